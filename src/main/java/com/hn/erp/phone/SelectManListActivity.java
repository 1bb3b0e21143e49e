/*
 * Lets the user browse an organisation tree one level at a time and pick people from it, several
 * or just one depending on the "type" extra, then hands the picks back to the caller. Every load
 * goes through controller.selMan with event 10013 and a fresh timestamp. The success callback
 * stores the reply in list, and initView splits it into the path shown by orglist_recview and the
 * rows shown by ListAdapter. Tapping a path entry or a department row starts another load, so both
 * views are rebuilt from whichever reply arrives. selectedList is shared by the checkboxes, the
 * search-result handler and the title button, which returns it under SELECTED_MAN.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.KnowledgeTypeResponse;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.AddrRecycleView;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 人员选择界面入口
 */
public class SelectManListActivity extends BaseTitleActivity implements AddrRecycleView.OnItemClickLitener {

    //标识选中的人
    public static final String SELECTED_MAN = "selected_man";
    /**
     * Extra key, set to true on the intent that opens AddrSearchListActivity.
     */
    public static final String ISSELECT = "isselect";
    private PullRefreshListView dept_man_listview;
    private AddrRecycleView orglist_recview;

    private RelativeLayout    search_layout;

    private LayoutInflater        mInflater;
    /**
     * Timestamps of the requests started here; callbacks whose task timestamp is not in this set
     * are ignored, so only replies to this screen's own loads are handled.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    private MainController                  controller            = new MainController();
    // 列表数据总数据
    private ArrayList<SelectManResponse.SelectManBean> list                  = new ArrayList<>();
    // 部门及人员列表的数据
    private ArrayList<SelectManResponse.SelectManBean> dept_man_List                  = new ArrayList<>();
    // Listview的数据适配器
    private ListAdapter                     adapter               = new ListAdapter();
    // recycleview的数据集合
    private ArrayList<SelectManResponse.SelectManBean> orgRecyList            = new ArrayList<>();
    // 选中的人
    private ArrayList<SelectManResponse.SelectManBean> selectedList           = new ArrayList<>();

    // 无数据时候显示的界面
    private View    hintView;

    private int type = 0;//0表示多选人，1表示选单人


    /**
     * Rebuilt from each search result and carries only id and name, with no level.
     */
    private SelectManResponse.SelectManBean searchMan = new SelectManResponse.SelectManBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_man_layout);
        setActivityTitle("人员选择", R.drawable.title_btn_back_selector, "确定");
        dept_man_listview = (PullRefreshListView) findViewById(R.id.dept_man__listview);
        orglist_recview = (AddrRecycleView) findViewById(R.id.orglist_recview);
        orglist_recview.setOnItemClickLitener(this);
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout_btn);
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectManListActivity.this,AddrSearchListActivity.class);
                intent.putExtra(SelectManListActivity.ISSELECT,true);
                startActivityForResult(intent,10014);
            }
        });
        mInflater = LayoutInflater.from(this);
        dept_man_listview.setAdapter(adapter);
        Intent                             intent            = getIntent();
        if(intent != null ){
            type = intent.getIntExtra("type",0);
            // An earlier selection passed in makes those people show as already checked; a missing
            // list becomes empty, so later code can rely on selectedList not being null.
            selectedList = (ArrayList<SelectManResponse.SelectManBean>)intent.getSerializableExtra("selected_man_list");
            if(selectedList == null ){
                selectedList = new ArrayList<>();
            }
        }
        // The first load shows the logged-in user's department. Its timestamp is registered before
        // the call so the reply passes the filter in onRequestSuccess.
        long              timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        controller.selMan(10013, HNApplication.getLoginInfo().getDept_id(), "", timestamp);
    }

    @Override
    protected void onTitleRightBtnClick() {
        // Returns the current selection even when it is empty.
        Intent data = new Intent();
        data.putExtra(SELECTED_MAN, selectedList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        orgRecyList.clear();
        dept_man_List.clear();
        // The path always starts with a fixed root entry at level 110, so a later entry with a
        // lower level is appended after it.
        SelectManResponse.SelectManBean bean = new SelectManResponse.SelectManBean();
        bean.setId("1");
        bean.setLevel("110");
        bean.setName("示例公司");
        orgRecyList.add(bean);
        // Entries with a blank or below-100 level become list rows; entries at level 100 or more
        // form the path. A path entry is appended when the current last entry has a higher level,
        // otherwise it is inserted just before that last entry. Example: root 110 then 100 gives
        // [110, 100]; a following 105 sees last 100, not higher, so it goes to index 1: [110, 105,
        // 100]. Levels must be blank or numeric, because parseInt throws on anything else.
        for (SelectManResponse.SelectManBean man : list) {
            String l = man.getLevel();
            int s = orgRecyList.size() - 1;
            SelectManResponse.SelectManBean be = orgRecyList.get(s);
            if(StringUtils.isEmpty(l)){
                dept_man_List.add(man);
            }else if (Integer.parseInt(l) >= 100) {
                if (Integer.parseInt(be.getLevel()) > Integer.parseInt(l)) {
                    orgRecyList.add(man);
                }else {
                    orgRecyList.add(s, man);
                }
            } else {
                dept_man_List.add(man);
            }
        }

        // 判断list是否有无数据更新UI
        if(dept_man_List.size() == 0){
            dept_man_listview.removeFooterView(hintView);
            dept_man_listview.addFooterView(hintView, null, false);
        }else{
            dept_man_listview.removeFooterView(hintView);
        }
        adapter.notifyDataSetChanged();

        // The path view gets the rebuilt list and is asked to show its last entry.
        orglist_recview.update(orgRecyList);
        orglist_recview.setCurrentShow(orgRecyList.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 判断人员是否已经被选中
     */
    private boolean isRepeat(SelectManResponse.SelectManBean man) {
        // Matches by id only, so a search result with no level still counts as the same person as
        // a list row with that id.
        boolean isrepeat = false;
        for (SelectManResponse.SelectManBean be : selectedList) {
            if (man.getId().equals(be.getId())) {
                isrepeat = true;
                break;
            }
        }
        return isrepeat;
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Only this screen's 10013 loads are handled here: the progress dialog is closed, then the
        // base class handles the error.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10013:
                    dismissProgressDialog();
                    super.onRequestError(task);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // Same filtering as onRequestError: close the dialog for this screen's 10013 loads, then
        // defer to the base class.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10013:
                    dismissProgressDialog();
                    super.onRequestFailed(task);
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10013:
                    dismissProgressDialog();
                    SelectManResponse res = (SelectManResponse) task.getData();
                    list = res.getData();
                    // A null data list becomes empty, so initView shows only the root path entry
                    // and the empty hint.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    initView();
                    break;

            }
        }
    }

    @Override
    public void onItemClick(View view, int position, SelectManResponse.SelectManBean man) {
        // Tapping a path entry reloads with that entry's id; the reply replaces list and rebuilds
        // both path and rows.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        controller.selMan(10013, man.getId(), "", timestamp);
    }

    @Override
    public void onPathItemClick(View view, int position, KnowledgeTypeResponse.KnowledgeTypeBean man) {

    }

    @Override
    public void onLastItemClick(View view) {

    }

    @Override
    public void onPathLastItemClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not looked at; a result is used whenever data came back and holds a
        // person.
        if(requestCode == 10014 && data != null ){
            SearchManResponse.SearchManBean man = (SearchManResponse.SearchManBean) data.getSerializableExtra("search_selected_man");
            if(man != null ){
                searchMan = new SelectManResponse.SelectManBean();
                searchMan.setId(man.getMan_id());
                searchMan.setName(man.getMan_name());
                // In single mode a different person replaces the current pick, and the same person
                // leaves it unchanged. With nothing picked yet, or in multi mode, the person is
                // added once.
                if (selectedList.size() > 0 && type == 1) {
                    // 判断是否改选人(如果点击的和上次点击的不是同一个人)
                    if (!isRepeat(searchMan)) {
                        selectedList.clear();
                        selectedList.add(searchMan);
                    }
                } else {
                    if (!isRepeat(searchMan)) {
                        selectedList.add(searchMan);
                    }
                }
                // Redraw so any row with the matching id shows as checked.
                adapter.notifyDataSetChanged();
            }
        }
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dept_man_List.size();
        }

        @Override
        public Object getItem(int position) {
            return dept_man_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SelectManResponse.SelectManBean bean = (SelectManResponse.SelectManBean)getItem(position);
            HolderItem                                        holder;
            // A holder is created for new views and read back from the tag on reused ones; the
            // setTag at the end of this method stores it.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.addr_list_item, parent, false);
                holder = new HolderItem(convertView);
            } else {
                holder = (HolderItem) convertView.getTag();
            }
            holder.select_radio.setVisibility(View.VISIBLE);
            holder.addr_dept_tv.setText(bean.getName());
            // Level "1" marks a person row with checkbox and avatar; any other level is drawn as a
            // department row with an arrow.
            if ("1".equals(bean.getLevel())) {
                holder.user_img_tv.setVisibility(View.VISIBLE);
                holder.addr_numm_tv.setVisibility(View.INVISIBLE);
                holder.arrow_img.setVisibility(View.INVISIBLE);
                holder.select_radio.setVisibility(View.VISIBLE);
                // 复用的视图上还挂着上一条数据的监听，先移除再设置选中状态
                holder.select_radio.setOnCheckedChangeListener(null);
                if (isRepeat(bean)) {
                    holder.select_radio.setChecked(true);
                } else {
                    holder.select_radio.setChecked(false);
                }
                holder.user_img_tv.setVisibility(View.VISIBLE);
                // Names longer than two characters show the characters at index 1 and 2, so a
                // three-character name ABC shows BC; shorter names show in full.
                if (bean.getName().length() > 2) {
                    holder.user_img_tv.setText(bean.getName().substring(1, 3));
                } else {
                    holder.user_img_tv.setText(bean.getName());
                }
                // The background is chosen from ten circle shapes by id modulo 10: id 23 gives 3
                // and circle_list_name_4_shape, and an empty id uses 0. A negative id gives a
                // negative remainder, falls to default and keeps whatever background the reused
                // view had. A non-empty id must be numeric.
                int colorType = 0;
                if (!StringUtils.isEmpty(bean.getId())) {
                    int id = Integer.parseInt(bean.getId());
                    colorType = id % 10;
                }
                switch (colorType) {
                    case 0:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
                        break;
                    case 1:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
                        break;
                    case 2:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
                        break;
                    case 3:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
                        break;
                    case 4:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                        break;
                    case 5:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
                        break;
                    case 6:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
                        break;
                    case 7:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
                        break;
                    case 8:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                        break;
                    case 9:
                        holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
                        break;
                    default:
                        break;
                }
            } else {
                // Department rows hide the avatar and checkbox and show the arrow.
                holder.user_img_tv.setVisibility(View.GONE);
                holder.addr_numm_tv.setText("");
                holder.arrow_img.setVisibility(View.VISIBLE);
                holder.addr_numm_tv.setVisibility(View.VISIBLE);
                holder.select_radio.setVisibility(View.GONE);
            }
            // Whichever branch ran, the count text ends up invisible.
            holder.addr_numm_tv.setVisibility(View.INVISIBLE);
            holder.select_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // In single mode any earlier pick is cleared before the new one is added. Only
                    // person rows (level "1") that are not already picked are added.
                    if (isChecked) {
                        if (selectedList.size() > 0 && type == 1) {
                            selectedList.clear();
                        }
                        if (!isRepeat(bean) && null!=bean.getLevel() && bean.getLevel().equals("1")) {
                            selectedList.add(bean);
                        }
                    } else {
                        // Unchecking removes every entry with this id; walking backwards keeps the
                        // remaining indices valid while removing.
                        for (int i = selectedList.size() - 1; i >= 0; i--) {
                            if (selectedList.get(i).getId().equals(bean.getId())) {
                                selectedList.remove(i);
                            }
                        }
                    }
                    // Only single mode with a pick redraws the list, so the previously checked row
                    // now shows unchecked; in multi mode each checkbox already shows its own
                    // state.
                    if (selectedList.size() > 0 && type == 1 )
                    adapter.notifyDataSetChanged();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A person row opens that person's card; a department row loads its contents,
                    // which replaces the list and the path.
                    if ("1".equals(bean.getLevel())) {
                        Intent intent = new Intent(SelectManListActivity.this, ManCardActivity.class);
                        intent.putExtra("MANID", bean.getId());
                        startActivity(intent);
                    } else {
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        showProgressDialog("");
                        controller.selMan(10013, bean.getId(), "", timestamp);
                    }
                }
            });
            convertView.setTag(holder);
            return convertView;

        }

        /**
         * Caches a row's child views so the lookups run once per inflated row.
         */
        private class HolderItem {

            TextView     user_img_tv;
            TextView     addr_dept_tv;
            TextView     addr_numm_tv;
            CheckBox select_radio;
            SmartImageView    arrow_img;

            public HolderItem(View v) {
                addr_dept_tv = (TextView) v.findViewById(R.id.addr_dept_tv);
                addr_numm_tv = (TextView) v.findViewById(R.id.addr_numm_tv);
                arrow_img = (SmartImageView) v.findViewById(R.id.arrow_img);
                select_radio = (CheckBox) v.findViewById(R.id.select_radio);
                user_img_tv = (TextView) v.findViewById(R.id.user_img_tv);
            }

        }
    }
}
