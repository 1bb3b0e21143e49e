/*
 * Lets the user pick recipients and enter a signing opinion, then sends a copy-flow request (event
 * 10083) for the flow given by the launching intent's mid and manid. Recipients reach
 * selectedManList from two places: the SelectManListActivity result and the search dropdown's
 * selected callback; both skip ids already present, and initSelected redraws the name rows after
 * each change. Submit joins the list into comma-separated ids and names. Request callbacks are
 * matched against the timestamps set, and only a success with code 0 and no data closes the
 * screen.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CopyFlowDialogActivity extends BaseTitleActivity implements View.OnClickListener,SelectManPopupWindow.onCallBackPopuListener {
    public static final String TYPE = "type";
    /**
     * Intent extra key under which the current selection is passed to SelectManListActivity, so
     * that screen can show who is already chosen.
     */
    public static final String SELECTED_MAN_LIST = "selected_man_list";
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this screen sends; the onRequest callbacks ignore any
     * task whose timestamp is not here.
     */
    private Set<Long> timestamps = new HashSet<>();
    private String mid;
    private String manid;
    private LinearLayout names_layout;
    private Button submit_btn;
    private Button cancel_btn;
    private Button add_btn;
    private TextView add_tv;
    private EditText add_search_et;
    private TextView tips_tv;
    private EditText sign_et;
    private LayoutInflater mInflater;
    /**
     * Single source for both the drawn name rows and the ids and names sent on submit; entries are
     * kept unique by id through isAdded.
     */
    private ArrayList<SelectManResponse.SelectManBean> selectedManList = new ArrayList<>();
    private String tips = "";
    private LinearLayout add_layout;
    private TextView reply_tv;
    private SmartImageView attachment_img;
    private boolean OpinionAllowNull = false;
    private String did;
    private String nodeid;
    private String platformtype = "2";
    private String platformtypec = "";
    private String annexids = "";
    /**
     * The search dropdown currently shown, or null; it is replaced on every text change and
     * dismissed in onDestroy.
     */
    private SelectManPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transmit_dialog_layout);
        Intent intent = getIntent();
        // With no intent, mid and manid stay null; only a toast is shown and the screen still
        // opens.
        if (intent != null) {
            mid = intent.getStringExtra("mid");
            manid = intent.getStringExtra("manid");
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
        platformtypec = Build.MODEL;
        add_tv = (TextView) findViewById(R.id.add_tv);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        reply_tv = (TextView) findViewById(R.id.reply_tv);
        // The shared layout's reply and attachment controls are hidden here; their listeners are
        // set, but onClick has no case for them.
        reply_tv.setVisibility(View.GONE);
        reply_tv.setOnClickListener(this);
        attachment_img = (SmartImageView) findViewById(R.id.attachment_img);
        attachment_img.setVisibility(View.GONE);
        attachment_img.setOnClickListener(this);
        names_layout = (LinearLayout) findViewById(R.id.names_layout);
        add_layout = (LinearLayout) findViewById(R.id.add_layout);
        add_layout.setOnClickListener(this);
        add_search_et = (EditText) findViewById(R.id.add_search_et);
        add_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke closes the previous dropdown and opens a new one for the whole
                // current text, so only one dropdown is visible at a time.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = new SelectManPopupWindow(CopyFlowDialogActivity.this, s.toString());
                popupWindow.setCallBack(CopyFlowDialogActivity.this);
                popupWindow.showAsDropDown(add_search_et);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActivityTitle("流程复制", R.drawable.title_btn_back_selector);
        add_tv.setText("接收人");
        add_search_et.setHint("搜索接收人");
        tips = "请选择接收人";
        tips_tv.setText(tips);
        add_btn = (Button) findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        sign_et = (EditText) findViewById(R.id.sign_et);
        mInflater = LayoutInflater.from(this);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        cancel_btn = (Button) findViewById(R.id.close_btn);
        submit_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Rebuilds the name rows from selectedManList; every add or delete calls it so the view
     * matches the list.
     */
    @SuppressLint("InflateParams")
    private void initSelected() {
        // The "choose a recipient" tip shows only while the list is empty.
        if (selectedManList.size() < 1) {
            tips_tv.setVisibility(View.VISIBLE);
        } else {
            tips_tv.setVisibility(View.GONE);
        }
        // All rows are cleared first, so the method can run repeatedly without duplicating names.
        names_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout.topMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        // names are laid out in rows of four
        for (int i = 0; i < selectedManList.size(); i++) {
            // Tracing 6 names: the inner loop fills a row with 0 to 3 and stops at num 4 with i
            // set to 3; the outer i++ gives 4, and the next row holds 4 and 5.
            int num = 0;
            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setLayoutParams(paramsLayout);
            for (int j = i; j < selectedManList.size(); j++) {
                // The index is captured per view, and the delete button uses it to remove that
                // entry; the full redraw after removal gives every remaining view a fresh index.
                final int delete_pos = j;
                final SelectManResponse.SelectManBean selectManBean = selectedManList.get(j);
                View view = mInflater.inflate(R.layout.transmit_name_layout, null);
                view.setLayoutParams(params);
                TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                name_tv.setText(selectManBean.getName());
                Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedManList.remove(delete_pos);
                        initSelected();
                    }
                });
                subLayout.addView(view, num);
                num++;
                // Moves the outer index to the last placed name, so the outer loop's i++ starts
                // the next row right after it.
                i = j;
                if (num == 4)
                    break;
            }
            names_layout.addView(subLayout);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.add_btn:
            case R.id.add_layout:
                Intent intent = new Intent(this, SelectManListActivity.class);
                intent.putExtra(SELECTED_MAN_LIST, selectedManList);
                // Request code 10012 is the one onActivityResult checks to merge the returned
                // recipients.
                startActivityForResult(intent, 10012);
                break;
            case R.id.submit_btn:
                // The timestamp is recorded before validation, so it is kept even when no request
                // is sent.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                StringBuilder Idbuilder = new StringBuilder();
                StringBuilder Namebuilder = new StringBuilder();
                // Ids and names are joined with commas and no trailing comma, e.g. ids 7 and 9
                // give "7,9"; an empty list gives an empty string.
                for (int i = 0; i < selectedManList.size(); i++) {
                    SelectManResponse.SelectManBean bean = selectedManList.get(i);
                    if (i == 0) {
                        Namebuilder.append(bean.getName());
                        Idbuilder.append(bean.getId());
                    } else {
                        Namebuilder.append(",").append(bean.getName());
                        Idbuilder.append(",").append(bean.getId());
                    }
                }
                String getmanids = Idbuilder.toString();
                String getmannames = Namebuilder.toString();
                String opinion = sign_et.getText().toString();

                // The recipient check runs first; the opinion is required only when
                // OpinionAllowNull is false, which it always is on this screen.
                if (StringUtils.isEmpty(getmanids)) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请选择接收人");
                } else if (StringUtils.isEmpty(opinion)&&!OpinionAllowNull) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请输入签字意见");
                } else {
                    showProgressDialog("");
                    // The same timestamp goes with the request, so the result comes back to this
                    // screen's callbacks.
                    controller.copyFlow(10083, mid, manid, getmanids, getmannames, opinion, timestamp);
                }
                break;

        }

    }


    /**
     * Compares by id only, so the same person coming from the list screen and from search is added
     * once.
     */
    private boolean isAdded(SelectManResponse.SelectManBean bean) {
        for (SelectManResponse.SelectManBean sBean : selectedManList) {
            if (sBean.getId().equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Merges the returned list into the current one instead of replacing it, skipping ids
        // already chosen, then redraws.
        if (requestCode == 10012 && data != null) {
            ArrayList<SelectManResponse.SelectManBean> selectList = (ArrayList<SelectManResponse.SelectManBean>) data.getSerializableExtra("selected_man");
            for (SelectManResponse.SelectManBean selectManBean : selectList) {
                if (!isAdded(selectManBean)) {
                    selectedManList.add(selectManBean);
                }
            }
            initSelected();
        }
        // Result 10018 places the returned opinion text into the signing box, replacing what was
        // typed.
        if (requestCode == 10018 && data != null) {
            String opinion = data.getStringExtra("OPINION");
            sign_et.setText(opinion);
        }
        // Result 10039 stores the returned ids in annexids joined by commas: ids 3 and 5 give
        // "3,5," and the last comma is cut off. A null or empty list leaves annexids unchanged.
        if (requestCode == 10039 && data != null) {
            ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
            StringBuilder fileIds = new StringBuilder();
            if (ids != null) {
                for (String id : ids) {
                    fileIds.append(id).append(",");
                }
                if (fileIds != null && fileIds.length() > 0) {
                    annexids = fileIds.substring(0, fileIds.length() - 1);
                }
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only 10083 tasks sent from this screen are handled; the progress dialog is closed before
        // the base class shows the error.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10083:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10083:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // The data is cast to CommonResponse before the event is checked.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            CommonResponse response = (CommonResponse) bridgeTask.getData();
            switch (bridgeTask.getEvent()) {
                case 10083:
                    dismissProgressDialog();
                    // The screen closes only when the code is 0 and data is null; any other reply
                    // just closes the progress dialog and leaves the screen open for another try.
                    if (response.getCodeValue() == 0){
                        if (response.getData() == null){
                            DialogUtil.showShortTimeToast(getApplicationContext(),"流程复制成功");
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callback from the search dropdown: the chosen search result is turned into a SelectManBean
     * with the same id and name, so it goes through the same duplicate check as list results.
     */
    @Override
    public void selected(SearchManResponse.SearchManBean bean) {
        if (bean != null){
            SelectManResponse.SelectManBean searchMan = new SelectManResponse.SelectManBean();
            searchMan.setId(bean.getMan_id());
            searchMan.setName(bean.getMan_name());
            if (!isAdded(searchMan)) {
                selectedManList.add(searchMan);
            }
            initSelected();
        }
    }

}
