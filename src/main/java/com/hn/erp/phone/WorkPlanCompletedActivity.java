/*
 * Confirms that a work plan is complete: the user picks a completion date, writes a required
 * explanation, chooses downstream confirmers, and may add attachments, related flows and photos
 * before tapping the title's right button. Confirmers come either from the search popup driven by
 * the text field or from SelectManListActivity, and both paths merge into selectedManList and
 * redraw the name rows. Attachment ids and related flow ids and names are kept as comma-joined
 * strings filled in by onActivityResult. On submit, photos held by the embedded PhotoFragment are
 * uploaded first, and the returned file ids are added to the attachment ids before the completion
 * request is sent; without photos the request goes out at once. Every request carries a fresh
 * timestamp stored in timestamps, and the result callbacks ignore any task whose timestamp is not
 * in that set.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.bean.TodoListResPonse;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 计划完成确认
 *
 */
public class WorkPlanCompletedActivity extends BaseTitleActivity implements View.OnClickListener, SelectManPopupWindow.onCallBackPopuListener {

    /**
     * Intent extra keys read by SelectManListActivity, which is started from the add-people button
     * with the selection mode and the current selection.
     */
    public static final String TYPE="type";
    public static final String SELECTED_MAN_LIST = "selected_man_list";
    /**
     * Only one popup exists at a time; each text change dismisses the previous one before creating
     * a new one.
     */
    private SelectManPopupWindow selectManPopupWindow;


    private TextView date_complete_tv;
    private TextView tips_tv;
    /**
     * Today's date, read once in onCreate and used as the date picker's starting value; month is
     * zero-based, as Calendar returns it.
     */
    private int year, month, day;
    private Calendar cal;
    private SmartImageView add_people_img, date_img, attach_img, flow_img;
    private EditText next_people_et;
    private LinearLayout names_layout;
    /**
     * Sends the completion request; results come back through onRequestSuccess, onRequestError and
     * onRequestFailed.
     */
    private MainController controller = new MainController();
    private String date_complete, comment_complete;
    private EditText complete_comment_et;
    /**
     * Comma-joined confirmer ids and names, rebuilt from selectedManList by initIdsAndNames on
     * each submit.
     */
    private String ids, names;

    /**
     * Id of the logged-in user, sent with both the photo upload and the completion request; stays
     * null if no login info is present.
     */
    private String man_id;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Current downstream confirmers, with no two sharing an id (checked through isAdded); passed
     * to SelectManListActivity as the preselected list.
     */
    private ArrayList<SelectManResponse.SelectManBean> selectedManList = new ArrayList<SelectManResponse.SelectManBean>();
    private int type = 0;//下游确认人选择类型，为1时只保留一个确认人
    private String plan_id = "";
    /**
     * Timestamps of requests sent from this screen, used to recognise their results among all
     * bridge callbacks.
     */
    private Set<Long> timestamps = new HashSet<>();
    private TextView upload_attach_tv;
    /**
     * Comma-joined values sent with the completion request; empty strings mean nothing was chosen.
     */
    private String about_flows_names = "";
    private String about_flows_ids = "";
    private String about_attach_ids = "";
    private TextView flow_list_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workplan_compplete_layout);
        setActivityTitle("计划完成确认", R.drawable.title_btn_back_selector, "确认");
        date_complete_tv = (TextView) findViewById(R.id.date_complete_tv);
        next_people_et = (EditText) findViewById(R.id.next_people_et);
        add_people_img = (SmartImageView) findViewById(R.id.add_people_img);
        complete_comment_et = (EditText) findViewById(R.id.complete_comment_et);
        date_img = (SmartImageView) findViewById(R.id.date_img);
        attach_img = (SmartImageView) findViewById(R.id.attach_img);
        flow_img = (SmartImageView) findViewById(R.id.flow_img);
        upload_attach_tv = (TextView) findViewById(R.id.upload_attach_tv);
        flow_list_tv = (TextView) findViewById(R.id.flow_list_tv);

        // Each typed change reopens a search popup anchored under the field, using the whole
        // current text as the query; its choice comes back through selected().
        next_people_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (selectManPopupWindow != null) {
                    selectManPopupWindow.dismiss();
                }
                selectManPopupWindow = new SelectManPopupWindow(WorkPlanCompletedActivity.this, s.toString());
                selectManPopupWindow.setCallBack(WorkPlanCompletedActivity.this);
                selectManPopupWindow.showAsDropDown(next_people_et);
                next_people_et.setFocusable(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        names_layout = (LinearLayout) findViewById(R.id.names_layout);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        tips_tv.setText("请选择下游确认人");

        date_complete_tv.setOnClickListener(this);
        add_people_img.setOnClickListener(this);
        date_img.setOnClickListener(this);
        attach_img.setOnClickListener(this);
        flow_img.setOnClickListener(this);
        upload_attach_tv.setOnClickListener(this);
        flow_list_tv.setOnClickListener(this);

        // Only the starting values for the date picker; the picked date is kept in
        // date_complete_tv's text, not in these fields.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);

        Intent intent = getIntent();
        if (intent != null) {
            // Plan id sent with the upload and the completion request; a missing intent only shows
            // a toast, and the screen stays open with plan_id empty.
            plan_id = intent.getStringExtra("ID");

        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }

        if (HNApplication.getLoginInfo() != null) {
            man_id = HNApplication.getLoginInfo().getMan_id();

        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
        }

        // The photo picker fragment is placed in fragment_layout here; its picture list is read on
        // submit.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_layout, pick_picture_fragment);
        transaction.commit();

    }

    /**
     * Holds the locally picked photos; requestCode 188 results are forwarded to it in
     * onActivityResult.
     */
    PhotoFragment pick_picture_fragment=new PhotoFragment();


    @Override
    protected void onTitleRightBtnClick() {

        // Rebuilds ids and names from the current selection before they are sent directly or later
        // from the upload callback.
        initIdsAndNames();

        // Date and comment are stored in fields because the photo upload path sends the completion
        // request later, from onRequestSuccess, using these values.
        date_complete = date_complete_tv.getText().toString();
        comment_complete = complete_comment_et.getText().toString();

        // The explanation is the only input checked here; date and confirmers may be empty.
        if (StringUtils.isEmpty(comment_complete)) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "请输入计划完成说明");
            return;
        }

        List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
        if (pic_list != null && pic_list.size() > 0) {
            // A new timestamp is registered before the request so that its callback is accepted by
            // onRequestSuccess.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            ArrayList<String> urls = new ArrayList<>();
            for (LocalMedia media : pic_list) {
                urls.add(media.getPath());
            }
            showProgressDialog("上传图片中...");
            boolean isOutValue = false;
            boolean isfeedback = false;
            boolean isAbout_flow_attach = true;
            // Only uploads the photos; the completion request is sent when event 10037 succeeds,
            // with the returned file ids added to about_attach_ids.
            new ImageUploadController().uploadPhotos(10037, plan_id, man_id, urls, isfeedback, isAbout_flow_attach, isOutValue, timestamp);

        } else {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            // Without photos, about_attach_ids alone is sent as the attachment list.
            controller.completedWorkPlan(10062, man_id, plan_id, date_complete, comment_complete, ids, names, about_flows_ids, about_flows_names, about_attach_ids, timestamp);

        }

    }

    @Override
    public void onClick(View v) {
        // Request codes passed to startActivityForResult here are matched by the branches in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.date_complete_tv:
            case R.id.date_img:
                setCompleteDate();
                break;
            case R.id.add_people_img:
                // Passes the current selection so the list screen can show it; the returned list
                // is merged in onActivityResult under code 10062.
                Intent intent2 = new Intent(WorkPlanCompletedActivity.this, SelectManListActivity.class);
                intent2.putExtra(TYPE, type);
                intent2.putExtra(SELECTED_MAN_LIST, selectedManList);
                startActivityForResult(intent2, 10062);
                break;

            case R.id.attach_img:
            case R.id.upload_attach_tv:
                // PickPicAndVideoActivity uploads the files itself and returns their ids under
                // "IDS", which are added to about_attach_ids in onActivityResult.
                Intent intent_attach = new Intent(WorkPlanCompletedActivity.this, PickPicAndVideoActivity.class);
                intent_attach.putExtra("MID", plan_id);
                intent_attach.putExtra("MANID", man_id);
                intent_attach.putExtra("ISFEEDBACK", false);
                intent_attach.putExtra("ABOUT_FLOW_ATTACH", true);
                startActivityForResult(intent_attach, 10074);
                break;
            case R.id.flow_img:
            case R.id.flow_list_tv:
                // Once flows are chosen, tapping opens the selection screen with the current list
                // so it can be edited; otherwise it opens a search with TYPE 5 and default search
                // options.
                if (!StringUtils.isEmpty(about_flows_ids)) {
                    Intent intent = new Intent(WorkPlanCompletedActivity.this, AboutFlowsSelectActivity.class);
                    intent.putExtra("SELECTED", true);
                    intent.putExtra("SELECTED_LIST", (Serializable) about_flows_list);
                    startActivityForResult(intent, 10075);
                } else {
                    Intent intent_flow_list = new Intent(WorkPlanCompletedActivity.this, BackLogSearchActivity.class);
                    intent_flow_list.putExtra("TYPE", 5);
                    FlowSearchReqBean flow_search_options = new FlowSearchReqBean();
                    intent_flow_list.putExtra("flow_search_options", flow_search_options);
                    startActivityForResult(intent_flow_list, 10076);

                }
                break;

            default:
                break;
        }
    }


    /**
     * Related flows last returned by either flow screen; onActivityResult sets it again each time,
     * and about_flows_ids and about_flows_names are derived from it.
     */
    List<TodoListResPonse.TodoBean> about_flows_list = new ArrayList<TodoListResPonse.TodoBean>();

    /**
     * Joins ids and names with commas and trims the trailing comma; for two confirmers with ids 7
     * and 9 the builder holds "7,9," and ids becomes "7,9". An empty selection yields empty
     * strings.
     */
    private void initIdsAndNames() {

        StringBuilder idbuilder = new StringBuilder();
        StringBuilder namebuilder = new StringBuilder();

        for (SelectManResponse.SelectManBean bean : selectedManList) {
            idbuilder.append(bean.getId()).append(",");
            namebuilder.append(bean.getName()).append(",");
        }

        if (idbuilder != null && idbuilder.length() > 0) {
            ids = idbuilder.substring(0, idbuilder.length() - 1);

        } else {
            ids = "";
        }

        if (namebuilder != null && namebuilder.length() > 0) {
            names = namebuilder.substring(0, namebuilder.length() - 1);

        } else {
            names = "";
        }

    }

    private void setCompleteDate() {

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker arg0, int year, int month,
                                  int day) {
                // onDateSet gives a zero-based month, so month 2 becomes "-03-"; single-digit
                // months get a leading zero.
                if (month + 1 < 10)
                    date_complete_tv.setText(year + "-0" + (month + 1) + "-" + day);
                else
                    date_complete_tv.setText(year + "-" + (month + 1) + "-" + day);
            }
        };


        // Opens on the date captured in onCreate.
        DatePickerDialog datepickDialog = new DatePickerDialog(WorkPlanCompletedActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, dateListener, year, month, day);


        datepickDialog.show();

    }

    /**
     * 初始化下游确认人列表
     */
    @SuppressLint("InflateParams")
    private void initSelected() {

        // The hint "请选择下游确认人" shows only while no confirmer is selected.
        if (selectedManList.size() < 1) {
            tips_tv.setVisibility(View.VISIBLE);
        } else {
            tips_tv.setVisibility(View.GONE);
        }

        // All rows are rebuilt from selectedManList on each call, so indexes captured by delete
        // buttons always match the list as last drawn.
        names_layout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);

        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLayout.topMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        // 每行最多放4个名字
        for (int i = 0; i < selectedManList.size(); i++) {

            // Groups names into rows of up to four: the inner loop fills one row and moves i to
            // the last name placed, then the outer i++ starts the next row. With 6 names, rows
            // hold names 0–3 and 4–5.
            int num = 0;
            LinearLayout subLayout = new LinearLayout(this);
            subLayout.setLayoutParams(paramsLayout);

            for (int j = i; j < selectedManList.size(); j++) {

                final SelectManResponse.SelectManBean selectManBean = selectedManList.get(j);
                View view = getLayoutInflater().inflate(R.layout.transmit_name_layout, null);
                view.setLayoutParams(params);

                TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                name_tv.setText(selectManBean.getName());

                // Position in selectedManList as drawn; each deletion redraws everything, so
                // positions are recomputed.
                final int delete_pos = j;

                Button delete_btn = (Button) view.findViewById(R.id.delete_btn);

                delete_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        selectedManList.remove(delete_pos);
                        initSelected();
                    }
                });

                subLayout.addView(view, num);
                num++;
                // Moves the outer index past this name so that it is not placed again in the next
                // row.
                i = j;
                if (num == 4) {
                    break;
                }
            }
            names_layout.addView(subLayout);
        }
    }

    /**
     * 选择下游确认人回调方法
     */
    @Override
    public void selected(SearchManResponse.SearchManBean bean) {
        // Builds a SelectManBean from the popup's result so it can live in the same list as names
        // from SelectManListActivity.
        if (bean != null) {

            SelectManResponse.SelectManBean searchMan = new SelectManResponse.SelectManBean();
            searchMan.setId(bean.getMan_id());
            searchMan.setName(bean.getMan_name());

            // With type 1 the earlier choice is dropped so that only the new confirmer remains.
            if (type == 1) {
                selectedManList.clear();
            }

            if (!isAdded(searchMan)) {
                selectedManList.add(searchMan);
            }

            initSelected();
        }
    }

    /**
     * Matches by id only, so a confirmer returned by both the popup and the list screen is kept
     * once.
     */
    private boolean isAdded(SelectManResponse.SelectManBean bean) {

        boolean flag = false;
        for (SelectManResponse.SelectManBean sBean : selectedManList) {
            if (sBean.getId().equals(bean.getId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRequestSuccess(BridgeTask task) {

        // Callbacks for tasks this screen did not send are ignored because their timestamps are
        // not in the set.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10062:

                    dismissProgressDialog();

                    DialogUtil.showShortTimeToast(getApplicationContext(), "提交成功");
                    finish();

                    break;
                case 10037:
                    dismissProgressDialog();
                    // For the photo upload event the task data holds the list of uploaded file
                    // ids.
                    ArrayList<String> ids = (ArrayList<String>) task.getData();
                    StringBuilder fileIds = new StringBuilder();
                    if (ids != null) {
                        for (String id : ids) {
                            fileIds.append(id).append(",");
                        }
                        // Uploaded ids come after any ids from PickPicAndVideoActivity; with
                        // about_attach_ids "5,6" and upload ids [8], annexids becomes "5,6,8".
                        if (fileIds != null && fileIds.length() > 0) {
                            String annexids = fileIds.substring(0, fileIds.length() - 1);
                            if (!StringUtils.isEmpty(about_attach_ids)) {
                                annexids = about_attach_ids + "," + annexids;
                            }
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // The local ids shadows the field, so the joined confirmer ids are
                            // read through WorkPlanCompletedActivity.this.ids; the date and
                            // comment are those stored when the user submitted.
                            controller.completedWorkPlan(10062, man_id, plan_id, date_complete, comment_complete, WorkPlanCompletedActivity.this.ids, names, about_flows_ids, about_flows_names, annexids, timestamp);
                        } else {
                            // An empty id list from a non-null result leaves the plan unsubmitted
                            // and asks for the photos to be uploaded again.
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
                        }
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Only tracked upload or completion requests are passed to the base handler, which then
        // has the progress dialog dismissed.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10037:
                case 10062:
                    super.onRequestError(task);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10037:
                case 10062:
                    super.onRequestFailed(task);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the photo picker fragment are forwarded unchanged; the other branches below
        // handle this screen's own request codes.
        if (requestCode == 188) {
            pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Merges the returned confirmers into the selection, skipping ids already present; with
        // type 1 the old selection is cleared first.
        if (requestCode == 10062 && data != null) {
            ArrayList<SelectManResponse.SelectManBean> selectList = (ArrayList<SelectManResponse.SelectManBean>) data.getSerializableExtra("selected_man");
            if (type == 1) {
                selectedManList.clear();
            }
            for (SelectManResponse.SelectManBean selectManBean : selectList) {
                if (!isAdded(selectManBean)) {
                    selectedManList.add(selectManBean);
                }
            }

            initSelected();
        }
        // 附件上传成功
        if (requestCode == 10074 && data != null) {
            // Each return from PickPicAndVideoActivity adds to the stored attachment ids rather
            // than replacing them.
            ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
            StringBuilder fileIds = new StringBuilder();
            if (ids != null) {
                for (String id : ids) {
                    fileIds.append(id).append(",");
                }
                if (fileIds != null && fileIds.length() > 0) {
                    // When nothing was stored yet, the label uses the size of this batch;
                    // otherwise it counts all stored ids, so "5,6" plus [8] shows 3.
                    if (StringUtils.isEmpty(about_attach_ids)) {
                        about_attach_ids = fileIds.substring(0, fileIds.length() - 1);
                        upload_attach_tv.setText("已上传了" + ids.size() + "附件");
                    } else {
                        String temp = fileIds.substring(0, fileIds.length() - 1);
                        about_attach_ids = about_attach_ids + "," + temp;
                        upload_attach_tv.setText("已上传了" + about_attach_ids.split(",").length + "附件");
                    }

                }
            }
        }
        // 相关流程列表
        if ((requestCode == 10075 || requestCode == 10076) && data != null) {
            // The returned list replaces the previous selection completely; a missing list is
            // treated as empty, which also clears the stored ids and names.
            about_flows_list = (ArrayList<TodoListResPonse.TodoBean>) data.getSerializableExtra("SELECED_LIST");
            if (about_flows_list == null) {
                about_flows_list = new ArrayList<>();
            }
            int flows_num = about_flows_list.size();
            flow_list_tv.setText("已选择了" + flows_num + "个相关流程");
            StringBuilder builder_ids = new StringBuilder();
            StringBuilder builder_names = new StringBuilder();
            for (TodoListResPonse.TodoBean bean : about_flows_list) {
                builder_ids.append(bean.getMid()).append(",");
                builder_names.append(bean.getFlow_desc()).append(",");
            }
            // Trailing commas are trimmed the same way as in initIdsAndNames; an empty list leaves
            // both strings empty, so the next flow tap opens the search screen again.
            if (builder_ids.length() > 0) {
                about_flows_ids = builder_ids.substring(0, builder_ids.length() - 1);
            } else {
                about_flows_ids = "";
            }
            if (builder_names.length() > 0) {
                about_flows_names = builder_names.substring(0, builder_names.length() - 1);
            } else {
                about_flows_names = "";
            }

        }

    }
}
