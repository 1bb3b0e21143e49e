/*
 * Builds and sends the form that moves a workflow item on, from data passed in the launching
 * Intent. onCreate reads the ids, the field list and any feedback list, and initAudit and
 * initRequest add one row of views per entry, storing each view id in IDMap or ReqIDMap. The
 * submit button sends a pre-check request, and only a pre-check success with an empty ret reaches
 * submitInit. submitInit reads those views back into the audit and request JSON objects, settles
 * agree and opinion, and asks for confirmation before submitFlow runs. Every request carries a
 * timestamp kept in timestamps, and the callbacks act only on tasks whose timestamp is in it.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.bean.OpenFlowResponse.OpenFlowBean;
import com.hn.erp.phone.bean.OpenFlowResponse.RequestFlowBean;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the view builders, the validation in submitInit and the
 * three onRequest callbacks, which tell requests apart by event code and timestamp.
 */
public class SubmitFlowActivity extends BaseActivity {

    private TextView title_tv;
    private EditText opinion_et;
    private RelativeLayout opinion_layout;
    private LinearLayout title_back_layout;
    private Button submit_btn, cancel_btn;
    private LinearLayout audit_layout;
    private LinearLayout raidoGroup;
    private RadioButton disagree_radio, agree_radio;
    private SmartImageView search_img;
    private SmartImageView attachment_img;
    private TextView reply_tv;

    /**
     * Ids read from the launching Intent. mid and manid go into every controller call and into the
     * attachment picker; did is passed only to the submitFlow requests.
     */
    private String mid = "";
    private String did = "";
    private String manid = "";
    /**
     * Filled by submitInit with one entry per IDMap field name. Entries stay between submit
     * attempts, and a later attempt overwrites them by the same key.
     */
    private JSONObject audit = new JSONObject(); // 审批项
    /**
     * Keyed by each feedback bean's did; each value is an object holding the isagree text and the
     * memo typed for that row.
     */
    private JSONObject request = new JSONObject();//审批反馈
    private ArrayList<OpenFlowBean> subList = new ArrayList<OpenFlowBean>();
    private ArrayList<RequestFlowBean> requestList = new ArrayList<RequestFlowBean>();
    /**
     * Written only by changeList, which collects beans under their field name.
     */
    private HashMap<String, ArrayList<OpenFlowBean>> submitMap = new HashMap<String, ArrayList<OpenFlowBean>>();
    /**
     * Maps an audit field name to the generated view id, data type and label of its row. A
     * repeated field name replaces the earlier entry, so only the last row built under that name
     * is read back.
     */
    private HashMap<String, Item> IDMap = new HashMap<String, Item>();
    /**
     * Maps a feedback bean's did to the ids of that row's agree button, disagree button and
     * opinion box.
     */
    private HashMap<String, ReqItem> ReqIDMap = new HashMap<String, ReqItem>();
    private LayoutInflater mInflater;
    private LinearLayout request_layout;
    /**
     * cal, year, month and day are reset to the current date each time a date row is built; the
     * date dialog opens on these values.
     */
    private Calendar cal; //时间选择器
    private int year, month, day;
    private String node_type; //节点类型
    /**
     * Empty for node types "2" and "3" until a radio button is picked, then "1" for the agree
     * button and "0" for the disagree button; "-1" for any other node type. Feedback mode replaces
     * it in submitInit.
     */
    private String agree;
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request sent from here. The callbacks skip any task whose
     * timestamp is not in this set.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * When true, an empty opinion is allowed through submitInit instead of being refused or
     * replaced.
     */
    private boolean OpinionAllowNull = false;

    /**
     * Sent with each submit: platformtype is fixed at "2", platformtypec is set to the device
     * model in onCreate, and annexids holds comma-joined attachment ids from the picker.
     */
    private String platformtype = "2";
    private String platformtypec = "";
    private String annexids = "";

    /**
     * Names read from the Intent and shown in the confirmation dialog; opinion is the text
     * actually submitted, settled in submitInit.
     */
    private String getmannames = "";
    private String ccmannames = "";
    private String opinion = "";
    /**
     * Reset to true on each submitInit pass and set false by any feedback row answered with
     * disagree; it then decides agree and opinion in feedback mode.
     */
    boolean isTotalagree = true;//是否同意
    /**
     * Added to the screen in onCreate; submitFlow reads its picture list to decide whether photos
     * are uploaded first.
     */
    PhotoFragment pick_picture_fragment = new PhotoFragment();

    /**
     * Sets up fixed views, then reads the Intent and builds the dynamic rows. Most listeners and
     * both row builders are set up only when the Intent is present.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit_flow);

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("提交");

        // The device model is sent as platformtypec with every submit.
        platformtypec = Build.MODEL;
        attachment_img = (SmartImageView) findViewById(R.id.attachment_img);
        attachment_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker gets mid and manid; its result comes back under 10038 and fills
                // annexids.
                Intent intent = new Intent(SubmitFlowActivity.this, PickPicAndVideoActivity.class);
                intent.putExtra("MID", mid);
                intent.putExtra("MANID", manid);
                startActivityForResult(intent, 10038);

            }
        });

        opinion_layout = (RelativeLayout) findViewById(R.id.opinion_layout);
        raidoGroup = (LinearLayout) findViewById(R.id.radio_group);
        request_layout = (LinearLayout) findViewById(R.id.request_layout);
        search_img = (SmartImageView) findViewById(R.id.search_img);
        search_img.setVisibility(View.GONE);
        title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
        title_back_layout.setVisibility(View.VISIBLE);
        title_back_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reply_tv = (TextView) findViewById(R.id.reply_tv);
        reply_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The chosen phrase returns under request code 10017 and is written into
                // opinion_et.
                Intent intent = new Intent(SubmitFlowActivity.this, OpinionSelectDialog.class);
                startActivityForResult(intent, 10017);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mid = intent.getStringExtra("mid");
            did = intent.getStringExtra("curdid");
            manid = intent.getStringExtra("manid");
            // Cast from the serializable extra; a missing extra leaves subList null, and initAudit
            // then builds no rows.
            subList = (ArrayList<OpenFlowBean>) intent.getSerializableExtra("submitbeanlist");
            node_type = intent.getStringExtra("node_type");
            OpinionAllowNull = intent.getBooleanExtra("OpinionAllowNull", false);
            getmannames = intent.getStringExtra("getmanname");
            ccmannames = intent.getStringExtra("ccmannames");

            // A non-empty feedback list switches the screen to feedback mode: the common opinion
            // box and agree buttons are hidden and each feedback row gets its own.
            requestList = (ArrayList<RequestFlowBean>) intent.getSerializableExtra("requestlist");
            if (requestList != null && requestList.size() > 0) {
                opinion_layout.setVisibility(View.GONE);
                raidoGroup.setVisibility(View.GONE);
            } else {
                opinion_layout.setVisibility(View.VISIBLE);
                raidoGroup.setVisibility(View.VISIBLE);
            }
            opinion_et = (EditText) findViewById(R.id.opinion_et);
            // This branch overrides the radio group visibility set just above. The group shows
            // only for node types "2" and "3" with no feedback rows, and only those types start
            // with an empty agree that must be picked.
            if (node_type.equals("2") || node_type.equals("3")) {
                if (requestList == null || requestList.size() == 0) {
                    raidoGroup.setVisibility(View.VISIBLE);
                } else {
                    raidoGroup.setVisibility(View.GONE);
                }
                agree = "";
            } else {
                raidoGroup.setVisibility(View.GONE);
                agree = "-1";
            }

            disagree_radio = (RadioButton) findViewById(R.id.disagree_radio);
            agree_radio = (RadioButton) findViewById(R.id.agree_radio);
            // Each button unchecks the other. Unchecking fires the other listener only if that
            // button was checked, and its unchecked branch writes the value of the button now
            // checked. For example, if disagree is checked and the user checks agree: agree
            // becomes "1", disagree is unchecked, and its listener sets "1" again.
            disagree_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        agree = "0";
                        agree_radio.setChecked(false);
                    } else
                        agree = "1";

                }
            });
            agree_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        agree = "1";
                        disagree_radio.setChecked(false);
                    } else
                        agree = "0";
                }
            });

            audit_layout = (LinearLayout) findViewById(R.id.audit_layout);
            submit_btn = (Button) findViewById(R.id.submit_btn);
            // The button does not submit directly; it starts the pre-check, and submitInit runs
            // only from the pre-check success callback.
            submit_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitBeforeCheck();
                }
            });
            cancel_btn = (Button) findViewById(R.id.cancel_btn);
            cancel_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mInflater = LayoutInflater.from(this);

            // audit_layout and request_layout must be looked up before these calls. Audit views
            // get ids counting up from 0 and feedback views ids counting up from 1001, and
            // submitInit finds each view by these ids.
            initAudit();
            initRequest();
            // Adds the photo picker fragment into fragment_layout; its picture list is read later
            // by submitFlow.
            android.app.FragmentManager fragmentManager = getFragmentManager(); //fragment管理器
            android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开启事务
            fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
            fragmentTransaction.commit();
        } else {
            // Without an Intent nothing past the fixed views is set up, so the submit button has
            // no listener.
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
    }

    /*
     * 提交数据规则
     */
    private void submitInit() {
        // Re-derived on each attempt, so a disagree from an earlier attempt does not carry over.
        isTotalagree = true;
        // Feedback rows are checked first. The first row without a choice or an opinion shows a
        // toast and ends the attempt. Rows already passed stay written in request.
        Iterator<Entry<String, ReqItem>> reqiter = ReqIDMap.entrySet().iterator();

        while (reqiter.hasNext()) {
            JSONObject object = new JSONObject();
            Entry<String, ReqItem> entry = reqiter.next();
            String key = entry.getKey();
            ReqItem item = entry.getValue();
            // Views are found by the ids stored in initRequest.
            RadioButton agree = (RadioButton) findViewById(item.getAgree_id());
            RadioButton disagree = (RadioButton) findViewById(item.getDisagree_id());
            EditText editText = (EditText) findViewById(item.getEdit_id());

            try {
                // A row with neither button checked stops the attempt; any row answered with
                // disagree makes the total result disagree.
                if (agree.isChecked()) {
                    object.put("isagree", "同意");
                } else if (disagree.isChecked()) {
                    object.put("isagree", "不同意");
                    isTotalagree = false;
                } else {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请选择是否同意");
                    return;
                }
                // Each feedback row needs its own opinion text whatever the choice.
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    object.put("memo", editText.getText().toString());
                } else {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "	请输入审批意见");
                    return;
                }
                // Written only after both checks for the row pass.
                request.put(key, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each audit row is then read by its type. Text and date rows must not be empty; toggle
        // and spinner rows always give a value.
        Iterator<Entry<String, Item>> iter = IDMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Item> entry = iter.next();
            String key = entry.getKey();
            Item item = entry.getValue();
            switch (item.getType()) {
                case "4":
                    ToggleButton radio = (ToggleButton) findViewById(item.getId());
                    try {
                        // The ternary yields an Object, so a checked toggle stores the number 1
                        // while an unchecked one stores the string "0".
                        audit.put(key, radio.isChecked() ? 1 : "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "1"://文本长度
                    TextView textView = (TextView) findViewById(item.getId());
                    // An empty field ends the attempt with a toast naming the row's label, taken
                    // from pointName.
                    if (StringUtils.isEmpty(textView.getText().toString())) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "请输入" + item.getPointName());
                        return;
                    } else {
                        try {
                            audit.put(key, textView.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "2"://文本日期
                    TextView timeView = (TextView) findViewById(item.getId());
                    if (StringUtils.isEmpty(timeView.getText().toString())) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "请输入" + item.getPointName());
                        return;
                    } else {
                        try {
                            audit.put(key, timeView.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "3"://数值
                case "9"://字典
                    Spinner spinner = (Spinner) findViewById(item.getId());
                    try {
                        // Sends the 1-based position as text: the third item gives "3". A spinner
                        // built without items has no selection and returns -1, which gives "0".
                        audit.put(key, spinner.getSelectedItemPosition() + 1 + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Types "5" and "8" add nothing to audit. initAudit stores no entry for "5", "6"
                // or "8", so these cases are not reached with the shown builders.
                case "5"://公式
                case "8":
                    break;
            }
        }

        // An empty agree can only occur for node types "2" and "3" with no feedback rows and no
        // button picked.
        if (StringUtils.isEmpty(agree) && (requestList == null || requestList.size() == 0)) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "请选择是否同意");
            return;
        } else {
            opinion = opinion_et.getText().toString();
            // Outside feedback mode an empty opinion is handled by node type. For types "2" and
            // "3", disagree needs an opinion, while agree gets "同意" unless empty is allowed. Other
            // types need an opinion unless empty is allowed, and agree is set back to "-1" when it
            // is refused.
            if (StringUtils.isEmpty(opinion) && (requestList == null || requestList.size() == 0)) {
                if (node_type.equals("2") || node_type.equals("3")) {
                    if (agree.equals("0")) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "请输入意见");
                        return;
                    } else {
                        if (!OpinionAllowNull) {
                            opinion = "同意";
                        }
                    }
                } else if (!OpinionAllowNull && (requestList == null || requestList.size() == 0)) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请输入意见");
                    agree = "-1";
                    return;
                }
            } else if (requestList != null && requestList.size() > 0) {
                if (isTotalagree) {
                    agree = "1";
                    opinion = "同意";
                } else {
                    agree = "0";
                    opinion = "不同意";
                }
            }
            // Shows the receiving and copied names and waits for the user; only the submit button
            // goes on to submitFlow, with the audit, request, agree and opinion values settled
            // above.
            DialogUtil.showTowMeassageDialog(this, "确认提交流程？", getmannames, ccmannames, "取消", "提交", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitFlow();
                        }
                    }

            );
        }
    }

    /**
     * 提交审核
     */
    private void submitBeforeCheck() {
        // The timestamp is stored before the call so the pre-check reply, tagged with it, passes
        // the filter in the callbacks.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.checkBeforSubmit(10064, mid, manid, "提交", "2", timestamp);
    }


    /**
     * 需求反馈
     */
    private void initRequest() {
        // Builds three rows per feedback bean: a title, an agree or disagree radio group, and an
        // opinion box. Nothing is built when the list is null.
        if (requestList != null) {
            // Each bean takes three ids through pre-increment: the first bean gets 1001 for agree,
            // 1002 for disagree and 1003 for the opinion box, and the next bean starts at 1004.
            int id = 1000;
            for (RequestFlowBean bean : requestList) {
                ReqItem item = new ReqItem();
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout layout = new LinearLayout(this);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(UIUtils.dpToPx(getResources(), 10), 0, 0, 0);
                params.topMargin = UIUtils.dpToPx(getResources(), 10);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(params);

                LinearLayout.LayoutParams params1t = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                TextView textView = new TextView(this);
                textView.setLayoutParams(params1t);
                textView.setText(bean.getItemname());
                textView.setTextColor(getResources().getColor(R.color.vk_text_black));
                // The dimension is in pixels; px2dip turns it back into a number that setTextSize
                // reads in scaled units.
                textView.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                layout.addView(textView);

                LinearLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout layout1 = new LinearLayout(this);
                layout1.setBackgroundColor(getResources().getColor(R.color.white));
                layout1.setGravity(Gravity.CENTER_VERTICAL);
                layout1.setPadding(UIUtils.dpToPx(getResources(), 10), 0, 0, 0);

                layout1.setOrientation(LinearLayout.HORIZONTAL);
                layout1.setLayoutParams(params2);
                TextView textView1 = new TextView(this);
                textView1.setText("是否同意：");
                textView1.setLayoutParams(params1t);
                textView1.setTextColor(getResources().getColor(R.color.vk_text_black));
                textView1.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_big)));

                layout1.addView(textView1);
                // Putting both buttons in one RadioGroup makes them exclusive without the manual
                // unchecking used by the fixed agree buttons.
                RadioGroup group = new RadioGroup(this);
                group.setOrientation(LinearLayout.HORIZONTAL);
                group.setLayoutParams(params1t);
                RadioButton radioButton1 = new RadioButton(this);
                radioButton1.setText("同意");
                radioButton1.setTextColor(getResources().getColor(R.color.vk_text_black));
                radioButton1.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_big)));
                radioButton1.setButtonDrawable(R.drawable.orange_round_checkbox_selector);
                radioButton1.setLayoutParams(params1t);
                radioButton1.setId(++id);
                item.setAgree_id(id);
                RadioButton radioButton2 = new RadioButton(this);
                radioButton2.setText("不同意");
                radioButton2.setTextColor(getResources().getColor(R.color.vk_text_black));
                radioButton2.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_big)));
                radioButton2.setButtonDrawable(R.drawable.orange_round_checkbox_selector);
                radioButton2.setLayoutParams(params1t);
                radioButton2.setId(++id);
                item.setDisagree_id(id);
                group.addView(radioButton1);
                group.addView(radioButton2);
                layout1.addView(group);

                LinearLayout layout2 = new LinearLayout(this);
                layout2.setBackgroundColor(getResources().getColor(R.color.white));
                layout2.setGravity(Gravity.CENTER_VERTICAL);
                layout2.setPadding(UIUtils.dpToPx(getResources(), 10), 0, 0, 0);
                layout2.setOrientation(LinearLayout.HORIZONTAL);
                layout2.setLayoutParams(params2);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                TextView textView2 = new TextView(this);
                params1t.rightMargin = UIUtils.dpToPx(getResources(), 15);
                textView2.setText("审批意见：");
                textView2.setLayoutParams(params1t);
                textView2.setTextColor(getResources().getColor(R.color.vk_text_black));
                textView2.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_big)));
                layout2.addView(textView2);
                EditText editText = new EditText(this);
                params1.height = UIUtils.dpToPx(getResources(), 40);
                params1.topMargin = UIUtils.dpToPx(getResources(), 5);
                params1.gravity = Gravity.TOP | Gravity.LEFT;
                editText.setPadding(UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5));
                editText.setTextColor(getResources().getColor(R.color.vk_text_black));
                editText.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_big)));
                editText.setBackgroundColor(getResources().getColor(R.color.transparent));
                editText.setHint("请输入审批意见");
                editText.setLayoutParams(params1);
                editText.setId(++id);
                item.setEdit_id(id);

                layout2.addView(editText);

                //添加到布局
                request_layout.addView(layout);
                request_layout.addView(layout1);
                request_layout.addView(layout2);
                // Keyed by did, so two beans sharing a did leave only the later row's ids to be
                // read.
                ReqIDMap.put(bean.getDid(), item);
            }

        }
    }

    /**
     * Adds one row per bean to audit_layout according to its data type and records the input
     * view's id and type in IDMap. The id counter moves only for types that build a view: types
     * "1", "5" and "4" in order give ids 0, none and 1.
     */
    private void initAudit() {
        // 初始化所提交的相关内容
        int id = 0;
        if (subList != null) {
            // 相关数据类型操作
            for (OpenFlowBean bean : subList) {
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout layout = new LinearLayout(this);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setPadding(UIUtils.dpToPx(getResources(), 10), 0, 0, 0);

                params.topMargin = UIUtils.dpToPx(getResources(), 15);
                layout.setLayoutParams(params);
                // Types "4", "1", "2", "3" and "9" build rows. Types "5", "6" and "8" build
                // nothing, and the layout made above is left unattached.
                switch (bean.getData_type()) {
                    // A label with a toggle switch that starts unchecked, so an untouched switch
                    // is sent as "0".
                    case "4":
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        layout.setPadding(UIUtils.dpToPx(getResources(), 10), UIUtils.dpToPx(getResources(), 10), UIUtils.dpToPx(getResources(), 10), UIUtils.dpToPx(getResources(), 10));
                        LinearLayout.LayoutParams params1t = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

                        TextView textView = new TextView(this);
                        textView.setTextColor(getResources().getColor(R.color.vk_text_black));
                        textView.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        textView.setText(bean.getDescribe());
                        textView.setLayoutParams(params1t);
                        layout.addView(textView);

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params1.width = UIUtils.dpToPx(getResources(), 50);
                        params1.height = UIUtils.dpToPx(getResources(), 26);
                        params1.rightMargin = UIUtils.dpToPx(getResources(), 15);
                        ToggleButton tgButton = new ToggleButton(this);
                        tgButton.setLayoutParams(params1);
                        tgButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ios7_btn));
                        tgButton.setChecked(false);
                        tgButton.setText("");
                        tgButton.setTextOff("");
                        tgButton.setTextOn("");
                        tgButton.setMinimumHeight(UIUtils.dpToPx(getResources(), 35));
                        tgButton.setMinimumWidth(UIUtils.dpToPx(getResources(), 65));
                        tgButton.setMinHeight(UIUtils.dpToPx(getResources(), 35));
                        tgButton.setMinHeight(UIUtils.dpToPx(getResources(), 65));
                        layout.addView(tgButton);
                        tgButton.setId(id);
                        audit_layout.addView(layout);
                        Item item = new Item();
                        item.setId(id);
                        item.setType(bean.getData_type());
                        // No pointName is set for toggle rows; submitInit never needs one because
                        // a toggle always has a value.
                        IDMap.put(bean.getField_name(), item);
                        id++;
                        break;
                    // A label and a free text box; pointName keeps the label for the empty-field
                    // toast.
                    case "1": // 文本长度
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams params1t1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        TextView textView1 = new TextView(this);
                        params1t1.rightMargin = UIUtils.dpToPx(getResources(), 20);
                        textView1.setText(bean.getDescribe() + ":");
                        textView1.setLayoutParams(params1t1);
                        textView1.setTextColor(getResources().getColor(R.color.vk_text_black));
                        textView1.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        layout.addView(textView1);
                        LinearLayout.LayoutParams params_edit = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

                        EditText editText = new EditText(this);
                        params_edit.height = UIUtils.dpToPx(getResources(), 40);
                        params_edit.topMargin = UIUtils.dpToPx(getResources(), 5);
                        params_edit.gravity = Gravity.TOP | Gravity.LEFT;
                        editText.setPadding(UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5));
                        editText.setTextColor(getResources().getColor(R.color.vk_text_black));
                        editText.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        editText.setBackgroundColor(getResources().getColor(R.color.transparent));
                        editText.setHint("请输入要素说明");
                        editText.setLayoutParams(params_edit);
                        editText.setId(id);
                        layout.addView(editText);
                        audit_layout.addView(layout);
                        Item item1 = new Item();
                        item1.setId(id);
                        item1.setType("1");
                        item1.setPointName(bean.getDescribe());
                        IDMap.put(bean.getField_name(), item1);
                        id += 1;
                        break;
                    // A label and a tappable text that opens a date dialog; the text stays empty,
                    // and fails submitInit, until a date is chosen.
                    case "2": // 日期
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);

                        LinearLayout.LayoutParams params2t1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                        TextView textView2 = new TextView(this);
                        params2t1.rightMargin = UIUtils.dpToPx(getResources(), 20);
                        textView2.setLayoutParams(params2t1);
                        textView2.setTextColor(getResources().getColor(R.color.vk_text_black));
                        textView2.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        textView2.setText(bean.getDescribe() + ":");
                        layout.addView(textView2);
                        cal = Calendar.getInstance();
                        year = cal.get(Calendar.YEAR);
                        month = cal.get(Calendar.MONTH);
                        day = cal.get(Calendar.DAY_OF_MONTH);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        final TextView timeText = new TextView(this);
                        params2.width = UIUtils.dpToPx(getResources(), 150);
                        params2.height = UIUtils.dpToPx(getResources(), 40);
                        params2.topMargin = UIUtils.dpToPx(getResources(), 3);
                        params2.rightMargin = UIUtils.dpToPx(getResources(), 15);
                        params2.gravity = Gravity.TOP | Gravity.LEFT;
                        timeText.setPadding(UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5), UIUtils.dpToPx(getResources(), 5));
                        timeText.setTextColor(getResources().getColor(R.color.vk_text_black));
                        timeText.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        timeText.setGravity(Gravity.CENTER_VERTICAL);
                        timeText.setLayoutParams(params2);
                        timeText.setId(id);
                        timeText.setHint("设置" + bean.getDescribe());
                        // In this listener year, month and day are the activity fields; the dialog
                        // parameters with the same names shadow them only inside onDateSet.
                        timeText.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                OnDateSetListener listener = new OnDateSetListener() {


                                    @Override
                                    public void onDateSet(DatePicker arg0, int year, int month, int day) {
                                        // The month from the dialog is 0-based, so 1 is added and
                                        // months below 10 get a leading zero: index 2 gives "03"
                                        // and index 10 gives "11". The day is written without
                                        // padding.
                                        if ((month + 1) < 10) {
                                            timeText.setText(year + "-0" + (month + 1) + "-" + day);
                                        } else {
                                            timeText.setText(year + "-" + (month + 1) + "-" + day);
                                        }

                                    }
                                };
                                DatePickerDialog dialog = new DatePickerDialog(SubmitFlowActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, listener, year, month, day);

                                dialog.show();
                            }
                        });
                        layout.addView(timeText);
                        audit_layout.addView(layout);
                        Item item2 = new Item();
                        item2.setId(id);
                        item2.setType("2");
                        item2.setPointName(bean.getDescribe());
                        IDMap.put(bean.getField_name(), item2);
                        id += 1;
                        break;
                    // Types "3" and "9" both become a spinner whose options come from the bean's
                    // comma-separated item_name.
                    case "3"://数值
                    case "9":
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams params1t2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                        params1t2.rightMargin = UIUtils.dpToPx(getResources(), 20);
                        TextView textView3 = new TextView(this);
                        textView3.setTextColor(getResources().getColor(R.color.vk_text_black));
                        textView3.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));

                        textView3.setText(bean.getDescribe() + ":");
                        textView3.setLayoutParams(params1t2);
                        layout.addView(textView3);

                        LinearLayout.LayoutParams spinner_layout_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        LinearLayout spinner_layout = new LinearLayout(this);
                        spinner_layout.setBackgroundColor(getResources().getColor(R.color.hn_light_gray));
                        spinner_layout.setOrientation(LinearLayout.HORIZONTAL);
                        spinner_layout.setGravity(Gravity.CENTER_VERTICAL);
                        spinner_layout.setPadding(UIUtils.dpToPx(getResources(), 0), 0, 0, 0);

                        spinner_layout_params.topMargin = UIUtils.dpToPx(getResources(), 0);
                        spinner_layout.setLayoutParams(spinner_layout_params);

                        LinearLayout.LayoutParams params_spinner = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                        params_spinner.gravity = Gravity.CENTER_VERTICAL;
                        params_spinner.rightMargin = UIUtils.dpToPx(getResources(), 0);
                        Spinner spinner = new Spinner(this);
                        spinner.setLayoutParams(params_spinner);
                        spinner.setMinimumHeight(UIUtils.dpToPx(getResources(), 40));
                        spinner.setId(id);
                        spinner.setBackground(getResources().getDrawable(R.drawable.spinner_back_shpae));

                        ArrayList<String> list = new ArrayList<String>();
                        // Splitting "A,B,C" gives three options in that order, and submitInit
                        // sends positions "1" to "3" for them. An empty item_name leaves the
                        // spinner without an adapter.
                        String str = bean.getItem_name();
                        if (!StringUtils.isEmpty(str)) {
                            String[] strs = str.split(",");
                            for (int i = 0; i < strs.length; i++) {
                                list.add(strs[i]);
                            }
                            setSpinner(spinner, list);
                        }
                        Item item3 = new Item();
                        item3.setId(id);
                        item3.setType(bean.getData_type());
                        spinner_layout.addView(spinner);

                        LinearLayout.LayoutParams params_icon = new LinearLayout.LayoutParams(UIUtils.dpToPx(getResources(), 20), UIUtils.dpToPx(getResources(), 20));
                        params_icon.width = UIUtils.dpToPx(getResources(), 20);
                        params_icon.height = UIUtils.dpToPx(getResources(), 20);
                        params_icon.gravity = Gravity.CENTER_VERTICAL;
                        params_icon.rightMargin = UIUtils.dpToPx(getResources(), 0);
                        ImageView down_arrow = new ImageView(this);
                        down_arrow.setImageDrawable(getResources().getDrawable(R.drawable.middle_triangle));
                        down_arrow.setLayoutParams(params_icon);
                        spinner_layout.addView(down_arrow);

                        layout.addView(spinner_layout);
                        audit_layout.addView(layout);
                        // Unlike the other view types, no pointName is stored for spinner rows.
                        IDMap.put(bean.getField_name(), item3);
                        id++;
                        break;
                    case "8":
                    case "6"://开窗选取
                        break;
                    case "5"://公式
                        break;
                }
            }
        }

    }

    /**
     * A fresh timestamp is stored before either request so its reply passes the callback filter.
     * With pictures picked, the upload is sent first and the submit follows from its success
     * callback; otherwise the submit goes out now.
     */
    private void submitFlow() {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
        if (pic_list != null && pic_list.size() > 0) {
            ArrayList<String> urls = new ArrayList<String>();

            for (LocalMedia media : pic_list) {
                // Only local file paths are handed to the upload controller.
                urls.add(media.getPath());
            }
            showProgressDialog("上传图片中...");

            // All three flags are false for this upload.
            boolean isOutValue = false;//是否是外部图纸
            boolean isfeedback = false;//是否是需求反馈
            boolean isAbout_flow_attach = false;//是否是动作(流程)
            ImageUploadController imageUploadController = new ImageUploadController();
            imageUploadController.uploadPhotos(10037, mid, manid, urls, isfeedback, isAbout_flow_attach, isOutValue, timestamp);
        } else {
            showProgressDialog("正在提交...");
            // Without pictures, only ids from the attachment picker are sent.
            controller.submitFlow(10017, mid, did, manid, audit, request, opinion, agree, platformtype, platformtypec, annexids, timestamp);
        }

    }

    /**
     * Holds what submitInit needs to read an audit row back: the view id, the data type that picks
     * how it is read, and the label for its toast.
     */
    private class Item {
        private int Id;
        private String type;
        private int oder;
        private String pointName;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getOder() {
            return oder;
        }

        public void setOder(int oder) {
            this.oder = oder;
        }
    }

    /**
     * Holds the generated view ids of one feedback row; submitInit reads the choice and text from
     * these views, not from the isagree and memo fields.
     */
    private class ReqItem {
        private int agree_id;
        private int disagree_id;
        private int edit_id;
        private boolean isagree;
        private String memo;

        public int getEdit_id() {
            return edit_id;
        }

        public void setEdit_id(int edit_id) {
            this.edit_id = edit_id;
        }

        public int getAgree_id() {
            return agree_id;
        }

        public void setAgree_id(int agree_id) {
            this.agree_id = agree_id;
        }

        public int getDisagree_id() {
            return disagree_id;
        }

        public void setDisagree_id(int disagree_id) {
            this.disagree_id = disagree_id;
        }

        public boolean isagree() {
            return isagree;
        }

        public void setIsagree(boolean isagree) {
            this.isagree = isagree;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }

    /**
     * Appends each bean to the list stored under its field name, creating the list on first sight,
     * so beans sharing a name keep their order in one list.
     */
    private void changeList(ArrayList<OpenFlowBean> list) {
        for (OpenFlowBean openFlowBean : list) {
            if (submitMap.get(openFlowBean.getField_name()) != null) {
                ArrayList<OpenFlowBean> list2 = submitMap.get(openFlowBean.getField_name());
                list2.add(openFlowBean);
                submitMap.put(openFlowBean.getField_name(), list2);
            } else {
                ArrayList<OpenFlowBean> list2 = new ArrayList<OpenFlowBean>();
                list2.add(openFlowBean);
                submitMap.put(openFlowBean.getField_name(), list2);
            }
        }
    }

    /**
     * 设置Spinner
     *
     * @param spinner
     */
    private void setSpinner(Spinner spinner, ArrayList<String> array) {
        // 数组适配对象
        ArrayAdapter<String> accountTypesAdapter =
                new ArrayAdapter<String>(this, R.layout.spinner_checked_text, array);
        // 设置适配样式 授权类型适配对象
        accountTypesAdapter
                .setDropDownViewResource(R.layout.spinner_drop_down_item);
        // Item and drop-down layouts come from the app's resources; the list is the split
        // item_name from initAudit.
        spinner.setAdapter(accountTypesAdapter);

        // The selection listener does nothing; submitInit reads the position directly when
        // submitting.
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                switch (position) {
                    case 0:
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Code 188 is passed on to the photo fragment. Then 10017 fills the opinion box and 10038 sets
     * annexids; a null data Intent changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188) {
            pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 10017:
                if (data != null) {
                    String opinion = data.getStringExtra("OPINION");
                    opinion_et.setText(opinion);
                }
                break;
            case 10038: //添加附件

                if (data != null) {
                    // The picker's ids are joined with commas and no trailing comma, so ["3","5"]
                    // gives "3,5". This replaces any earlier annexids. A null or empty list leaves
                    // annexids as it was.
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
                break;
            default:
                break;
        }

    }

    /**
     * Only tasks started here are handled. Upload and submit errors close the progress dialog and
     * go to the base handling, while a pre-check error only shows a toast, since no progress
     * dialog was opened for it.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10017:
                case 10037:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
                case 10064:
                    DialogUtil.showShortTimeToast(getApplicationContext(), "提交验证失败");
                    break;
            }
        }

    }

    /**
     * Same routing as onRequestError, with its own toast for the pre-check.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10017:
                case 10037:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
                case 10064:
                    DialogUtil.showShortTimeToast(getApplicationContext(), "提交验证发生错误");
                    break;
            }
        }
    }

    /**
     * The pre-check, upload and submit each continue the chain here, and only tasks whose
     * timestamp is in timestamps are handled.
     */
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                // A successful submit closes the screen.
                case 10017:
                    dismissProgressDialog();
                    DialogUtil.showShortTimeToast(getApplicationContext(), "提交成功");
                    finish();
                    break;
                // The first data entry's ret decides: empty means the server allows the submit and
                // submitInit runs; any other text is shown as a toast and the flow stops. A null
                // response or null data does nothing.
                case 10064:
                    CommonResponse response = (CommonResponse) bridgeTask.getData();
                    if (response != null && response.getData() != null) {
                        String ret = response.getData().get(0).getRet();
                        if (StringUtils.isEmpty(ret)) {
                            submitInit();
                        } else {
                            DialogUtil.showShortTimeToast(getApplicationContext(), ret);
                        }
                    }
                    break;
                case 10037:
                    dismissProgressDialog();
                    // Uploaded ids are joined with commas, with no trailing comma: ["7","9"] gives
                    // "7,9". They are added to any annexids from the attachment picker. The submit
                    // is sent only after the join, so it always carries the uploaded ids.
                    ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
                    StringBuilder fileIds = new StringBuilder();
                    // A null id list and an empty one show different toasts; in both cases nothing
                    // is submitted and the progress dialog is already closed.
                    if (ids != null) {
                        for (String id : ids) {
                            fileIds.append(id).append(",");
                        }
                        if (fileIds != null && fileIds.length() > 0) {
                            String uploadIds = fileIds.substring(0, fileIds.length() - 1);
                            String allIds = StringUtils.isEmpty(annexids) ? uploadIds : annexids + "," + uploadIds;
                            // The follow-up submit needs its own stored timestamp so its success
                            // passes the filter and closes the screen.
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("正在提交...");
                            controller.submitFlow(10017, mid, did, manid, audit, request, opinion, agree, platformtype, platformtypec, allIds, timestamp);
                        } else {
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
                        }
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");

                    }
                    break;
            }
        }
    }
}
