/*
 * Lets the user build a list of people to add as extra signers on a workflow node and then submit
 * that list. People come back from SelectManListActivity through onActivityResult (request 10024)
 * and are merged into `list` without repeating an id. ListAdapter shows them as rows, each with a
 * checkbox and a number field changed by plus and minus buttons. Checked rows are kept in
 * `selectedList`, which drives the delete button's colour and the delete action, while the
 * `isFromList` flag coordinates row checkboxes with select-all. The title's right button calls
 * controller.addSign with event 10029 and a timestamp stored in `timestamps`, so the request
 * callbacks handle only this screen's replies.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Description : 加签
 *
 */
public class AddSignActivity extends BaseTitleActivity implements View.OnClickListener {
    private LayoutInflater mInflater;
    private CheckBox select_all_radio;
    private TextView delete_tv, add_bottom_sign_tv, list_empty_txt_view;
    private LinearLayout add_top_sign_layout, bottom_menu_layout;
    private PullRefreshListView list_listview;
    private View hintView;

    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this activity sent; the request callbacks handle a reply only if
     * its timestamp is in this set.
     */
    private Set<Long> timestamps = new HashSet<>();
    private ListAdapter adapter = new ListAdapter();
    /**
     * People chosen so far, in the order they arrived; onActivityResult skips any bean whose id is
     * already here, so each id appears at most once.
     */
    private ArrayList<SelectManResponse.SelectManBean> list = new ArrayList<>();
    /**
     * Rows currently checked; it holds the same bean objects as `list`, which lets the delete
     * action's removeAll and a row's remove find them.
     */
    private ArrayList<SelectManResponse.SelectManBean> selectedList = new ArrayList<>();
    /**
     * Taken from the launching intent and passed unchanged to addSign.
     */
    private String mid, nodeid, manid;
    /**
     * Tells the select-all listener that an uncheck was triggered by a row being unchecked, so it
     * should keep the other rows selected rather than clear them all.
     */
    private boolean isFromList = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sign_layout);
        setActivityTitle("加签", R.drawable.title_btn_back_selector, "确定");
        // Hint footer shown under the list while no one has been chosen.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        list_empty_txt_view.setText("请选择加签人");

        Intent intent = getIntent();
        // Views and listeners are bound only when there is an intent; without one, only a toast is
        // shown.
        if (intent != null) {
            mid = intent.getStringExtra("mid");
            nodeid = intent.getStringExtra("nodeid");
            manid = intent.getStringExtra("manid");
            mInflater = LayoutInflater.from(this);
            add_top_sign_layout = (LinearLayout) findViewById(R.id.add_top_sign_layout);
            list_listview = (PullRefreshListView) findViewById(R.id.list_listview);
            select_all_radio = (CheckBox) findViewById(R.id.select_all_radio);
            delete_tv = (TextView) findViewById(R.id.delete_tv);
            add_bottom_sign_tv = (TextView) findViewById(R.id.add_bottom_sign_tv);
            bottom_menu_layout = (LinearLayout) findViewById(R.id.bottom_menu_layout);

            add_top_sign_layout.setOnClickListener(this);
            delete_tv.setOnClickListener(this);
            add_bottom_sign_tv.setOnClickListener(this);
            select_all_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking marks every row selected and adds each one to selectedList unless
                    // an entry with the same id is already there; once anything is selected, the
                    // delete button turns yellow.
                    if (isChecked) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelect(isChecked);
                            if (!isAdded(list.get(i), true)) {
                                selectedList.add(list.get(i));
                            }
                            //设置删除按钮背景
                            if (selectedList.size() > 0) {
                                delete_tv.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                            } else {
                                delete_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                            }

                            isFromList = false;
                        }
                    } else {
                        // When a row's uncheck turns select-all off while other rows are still
                        // selected, only the flag is reset and those rows stay selected; otherwise
                        // every row is deselected and taken out of selectedList.
                        if (isFromList && selectedList.size() > 0) {
                            isFromList = false;
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelect(isChecked);
                            selectedList.remove(list.get(i));
                        }

                        //设置删除按钮背景
                        if (selectedList.size() > 0) {
                            delete_tv.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                        } else {
                            delete_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                        }
                    }
                    // Redraws the rows so their checkboxes match the new setSelect values.
                    adapter.notifyDataSetChanged();
                }
            });
            // Removing the footer first keeps it from being added twice; isSelectable false makes
            // the hint unclickable, and adding it before setAdapter suits older ListView versions.
            list_listview.removeFooterView(hintView);
            list_listview.addFooterView(hintView, null, false);
            list_listview.setAdapter(adapter);

        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据出错");
        }
    }

    @Override
    protected void onTitleRightBtnClick() {
        // With no one chosen, a toast is shown and no request is sent.
        if (list.size() == 0) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "还没有选择加签人");
        } else {
            // Ids and numbers are joined in list order; for example, ids 7 and 9 with numbers 1
            // and 2 become "7,9" and "1,2". A non-empty list guarantees a trailing comma, which
            // substring then cuts off.
            StringBuilder domanids = new StringBuilder();
            StringBuilder operRecnos = new StringBuilder();

            for (SelectManResponse.SelectManBean bean : list) {
                domanids.append(bean.getId()).append(",");
                operRecnos.append(bean.getOperRecno()).append(",");
            }
            String manids = domanids.substring(0, domanids.length() - 1);
            String opers = operRecnos.substring(0, operRecnos.length() - 1);
            // The timestamp is recorded before the call, so the reply can be matched in the
            // callbacks.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.addSign(10029, mid, nodeid, manid, manids, opers, timestamp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top and bottom add buttons both open the same picker with request 10024.
            case R.id.add_top_sign_layout:
                Intent intent = new Intent(this, SelectManListActivity.class);
                startActivityForResult(intent, 10024);
                break;
            case R.id.delete_tv:
                if (selectedList.size() == 0) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请至少选中一个删除项");
                    return;
                }
                // Drops the checked people, clears the selection and greys the delete button.
                // setChecked(false) may fire the select-all listener, which then finds
                // selectedList empty and deselects the remaining rows.
                list.removeAll(selectedList);
                delete_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                selectedList.clear();
                select_all_radio.setChecked(false);
                adapter.notifyDataSetChanged();
                // An empty list brings back the top add button and the hint footer; otherwise the
                // bottom menu stays and the footer is removed.
                if (list.size() == 0) {
                    bottom_menu_layout.setVisibility(View.GONE);
                    add_top_sign_layout.setVisibility(View.VISIBLE);
                    list_listview.removeFooterView(hintView);
                    list_listview.addFooterView(hintView, null, false);
                } else {
                    bottom_menu_layout.setVisibility(View.VISIBLE);
                    add_top_sign_layout.setVisibility(View.GONE);
                    list_listview.removeFooterView(hintView);
                }
                break;
            case R.id.add_bottom_sign_tv:
                Intent intent1 = new Intent(this, SelectManListActivity.class);
                startActivityForResult(intent1, 10024);
                break;
        }
    }


    /**
     * Linear search by id, using equals on getId: isSelet true searches selectedList, false
     * searches list.
     */
    private boolean isAdded(SelectManResponse.SelectManBean bean, boolean isSelet) {
        ArrayList<SelectManResponse.SelectManBean> list;
        if (isSelet) {
            list = selectedList;
        } else {
            list = this.list;
        }
        for (SelectManResponse.SelectManBean sBean : list) {
            if (sBean.getId().equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker's request and only when data is present; resultCode is not
        // checked.
        if (requestCode == 10024 && data != null) {
            ArrayList<SelectManResponse.SelectManBean> selectList = (ArrayList<SelectManResponse.SelectManBean>) data.getSerializableExtra("selected_man");
            // A null extra replaces list with a new empty list; otherwise each returned bean is
            // appended unless its id is already in list.
            if (selectList == null) {
                list = new ArrayList<>();
            } else {
                for (SelectManResponse.SelectManBean selectManBean : selectList) {
                    if (!isAdded(selectManBean, false)) {
                        list.add(selectManBean);
                    }
                }
            }
            // A non-empty list hides the top button, shows the bottom menu, unchecks select-all
            // and sets isFromList before removing the hint footer.
            if (list != null && list.size() > 0) {
                add_top_sign_layout.setVisibility(View.GONE);
                bottom_menu_layout.setVisibility(View.VISIBLE);
                select_all_radio.setChecked(false);
                isFromList = true;
                list_listview.removeFooterView(hintView);
            } else {
                add_top_sign_layout.setVisibility(View.VISIBLE);
                bottom_menu_layout.setVisibility(View.GONE);
                list_listview.removeFooterView(hintView);
                list_listview.addFooterView(hintView, null, false);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only a reply to this activity's own addSign request (event 10029) counts; it returns
        // RESULT_OK with ADD_SIGN 10086 and closes the screen.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            if (bridgeTask.getEvent() == 10029) {
                Intent intent = new Intent();
                intent.putExtra("ADD_SIGN", 10086);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Error replies to this screen's addSign request go to the base handling; all other
        // replies are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            if (bridgeTask.getEvent() == 10029)
                super.onRequestError(bridgeTask);
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Failed replies are filtered the same way as error replies.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            if (bridgeTask.getEvent() == 10029)
                super.onRequestFailed(bridgeTask);
        }
    }

    /**
     * Reads the outer `list` field directly, so it also sees a list replaced in onActivityResult;
     * each change must be followed by notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HolderItem item;
            final SelectManResponse.SelectManBean bean = (SelectManResponse.SelectManBean) getItem(position);
            // Rows are recycled; the holder is stored as the view's tag at the end of getView.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.add_sign_list_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            // A recycled row still carries a listener bound to its old position, so it is removed
            // before the checked state is set; otherwise that state change would alter another
            // bean's selection.
            item.select_radio.setOnCheckedChangeListener(null);
            if (bean.isSelect()) {
                item.select_radio.setChecked(true);
            } else {
                item.select_radio.setChecked(false);
            }

            item.user_name_tv.setText(bean.getName());
            // Removing the previous watcher before setText keeps the number shown here from being
            // written into the bean the row displayed before.
            if (item.num_watcher != null) {
                item.num_et.removeTextChangedListener(item.num_watcher);
            }
            item.num_et.setText(bean.getOperRecno());

            // A fresh listener on each bind captures this row's position and bean.
            item.select_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds the bean to selectedList once. Unchecking sets isFromList and
                    // unchecks select-all, so that listener keeps the other selected rows.
                    if (isChecked) {
                        list.get(position).setSelect(isChecked);
                        if (!isAdded(bean, true)) {
                            selectedList.add(bean);

                            //设置删除按钮背景
                            if (selectedList.size() > 0) {
                                delete_tv.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                            } else {
                                delete_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                            }
                        }
                    } else {
                        list.get(position).setSelect(isChecked);
                        isFromList = true;
                        selectedList.remove(bean);
                        select_all_radio.setChecked(false);

                        //设置删除按钮背景
                        if (selectedList.size() > 0) {
                            delete_tv.setBackgroundColor(getResources().getColor(R.color.light_yellow));
                        } else {
                            delete_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                        }
                    }
                }
            });

            item.add_num_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds one to the shown number; an empty field is left unchanged, and the new
                    // text reaches the bean through the watcher.
                    if (!StringUtils.isEmpty(item.num_et.getText().toString())) {
                        item.num_et.setText("" + (Integer.parseInt(item.num_et.getText().toString()) + 1));
                    }
                }
            });

            item.sub_num_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting stops at zero: "1" becomes "0", while "0" stays as it is.
                    if (!StringUtils.isEmpty(item.num_et.getText().toString())) {
                        if (Integer.parseInt(item.num_et.getText().toString()) > 0) {
                            item.num_et.setText("" + (Integer.parseInt(item.num_et.getText().toString()) - 1));
                        }
                    }
                }
            });
            item.num_watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field is rewritten as "0". That setText runs this watcher again,
                    // which stores "0", and the outer call then stores "0" too.
                    if (StringUtils.isEmpty(s.toString())) {
                        item.num_et.setText("0");
                    }
                    bean.setOperRecno(item.num_et.getText().toString());
                }
            };
            item.num_et.addTextChangedListener(item.num_watcher);

            // Stores the holder so getView can reuse it for this view.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches a row's views and its current text watcher.
         */
        private class HolderItem {

            CheckBox select_radio;

            SmartImageView add_num_img,sub_num_img;

            EditText num_et;

            TextView user_name_tv;

            /**
             * Kept so the next bind of this row can remove the watcher before setting new text.
             */
            TextWatcher num_watcher;

            public HolderItem(View view) {
                select_radio = (CheckBox) view.findViewById(R.id.select_radio);
                add_num_img = (SmartImageView) view.findViewById(R.id.add_num_img);
                num_et = (EditText) view.findViewById(R.id.num_et);
                sub_num_img = (SmartImageView) view.findViewById(R.id.sub_num_img);
                user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
            }
        }
    }
}
