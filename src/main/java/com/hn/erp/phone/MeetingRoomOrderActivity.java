/*
 * Drives one screen that books a meeting room, edits an existing booking or shows one read-only,
 * the mode being picked in onCreate from the intent's READ and MODIFY flags and kept in type.
 * onCreate sends the limit, specialty, area and business-type requests, each tagged with a
 * timestamp recorded in timestamps. onRequestSuccess acts only on replies carrying one of those
 * timestamps: it fills the four picker lists and, once the area list arrives, requests the
 * meeting-type list. Participants and the person in charge are held as lists and redrawn as rows
 * of names by initSelected and initManageSelected, which also rebuild the comma-joined id and name
 * strings. submitData reads the form and sends either an order or an update request, and a
 * successful reply closes the screen.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.AreaListResponse;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.MeetingSpecResponse;
import com.hn.erp.phone.bean.MeetingTypeResponse;
import com.hn.erp.phone.bean.MeetingYeTypeResponse;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.bean.SearchManResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.phone.widgets.SmartImageView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 预订会议室
 */
public class MeetingRoomOrderActivity extends BaseTitleActivity implements View.OnClickListener, SelectManPopupWindow.onCallBackPopuListener {
    private TextView date_tv, begintime_tv, endtime_tv, order_name_tv, dept_name_tv;
    private Button left_btn, right_btn;
    private SelectManPopupWindow popupWindow;
    private LinearLayout order_rooms_layout, ordered_layout, names_layout, names_manage_layout;
    /**
     * All server calls go through this controller; their results come back through
     * onRequestSuccess, onRequestError or onRequestFailed, tagged with the event code and
     * timestamp given here.
     */
    private MainController controller = new MainController();
    private Calendar cal;
    /**
     * Snapshot of the clock taken once in onCreate. It seeds the date and time pickers and serves
     * as "today" in the date-window check. Nothing later refreshes it.
     */
    private int year, month, day, hour, minute;
    private String now_date;//当前日期
    private String room_id;//会议室ID
    private EditText subphone_et, cellphone_et, comment_et;
    /**
     * Phone numbers from the login info, used only to pre-fill a new booking; submitData reads the
     * edit fields instead.
     */
    private String sub_phone, cell_phone;
    /**
     * Every timestamp this activity has tagged a request with. The three response callbacks ignore
     * any BridgeTask whose timestamp is not in this set. Entries are only ever added, never
     * removed.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Id of the booker, sent as the creator in orderMeetingRoom; taken from the login info and set
     * again when a read-only view switches to a new booking.
     */
    private String man_id = "";
    private boolean ismodify = false;//是否是修改
    /**
     * Booking currently shown or edited. In modify mode submitData writes the form values into it
     * before passing it to updateOrderMeetingRoom.
     */
    private MyOrderMeetingRoomsResponse.MyOrderRoomBean myOrderRoomBean = new MyOrderMeetingRoomsResponse.MyOrderRoomBean();
    /**
     * Shared yyyy-MM-dd format, used to parse order dates in initOderedRooms and to format today's
     * date in clearData and in the new-booking switch.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 添加参会人员
     */
    private Button add_btn;
    private LayoutInflater mInflater;
    /**
     * Participants in display order; the delete buttons drawn by initSelected remove entries by
     * their index in this list.
     */
    private List<SelectManResponse.SelectManBean> selectedManList = new ArrayList<>();
    /**
     * Comma-joined ids and names derived from selectedManList by initSelected, e.g. ids "a" and
     * "b" become "a,b". Both are sent with order and update requests and are reset to "" when the
     * list is empty.
     */
    private String man_ids = "";
    private String man_names = "";
    /**
     * Intent extra key under which the current selection is handed to SelectManListActivity.
     */
    public static final String SELECTED_MAN_LIST = "selected_man_list";
    public static final String TYPE = "type";
    private int type = 0;//0表示新增加，1表示查看已预约，2表示修改
    private LoginResponse.LoginBean login_bean = new LoginResponse.LoginBean();
    private boolean isRead = false;//是否是只读状态
    /**
     * 会议时间是否有限制
     */
    private boolean isLimit = true;
    /**
     * Copy of the booking taken by initModifyBean when modify mode starts; the right button in
     * type 3 rebuilds the form from it.
     */
    private MyOrderMeetingRoomsResponse.MyOrderRoomBean modify_bean = new MyOrderMeetingRoomsResponse.MyOrderRoomBean();

    //会议专业,附件安排,会议类型
    private LinearLayout spec_layout, area_layout, ye_layout, type_layout;
    private TextView spec_tv, area_tv, meeting_type_tv, ye_type_tv;
    /**
     * Ids of the current picker choices. Each is set from the first list entry, from the booking
     * in modify mode, or by the picker, and is passed as-is to the order and update requests.
     */
    private String spec_id, area_id, type_id, ye_type_id;
    /**
     * Which of the four lists the shared picker is showing. onClick sets it before show() and the
     * picker's select callback reads it.
     */
    private SELECTED_NOW selected;
    private OptionsPickerView IDPickerView;

    private int select_type = 0;//0表示参会人员,1表示会务负责人;
    /**
     * Passed as the TYPE extra when choosing the person in charge; when it is 1 the 10081 result
     * replaces manages instead of adding to it.
     */
    private int cur_muli_type = 0;

    private SmartImageView add_manage_img;
    private EditText manage_et;
    /**
     * Person or people in charge. The search popup always replaces it with one entry; the 10081
     * result either replaces or merges it, depending on cur_muli_type.
     */
    private List<SelectManResponse.SelectManBean> manages = new ArrayList<>();
    /**
     * Id sent as the person in charge. initManageSelected sets it to the last entry it draws, and
     * a delete or reset clears it.
     */
    private String manage_id;
    private String manage_man_ids = "";
    private String manage_man_names = "";
    /**
     * 搜索框
     */
    private EditText add_search_et;
    private TextView tips_tv;

    /**
     * Picker lists, each filled by appending items when its response arrives in onRequestSuccess;
     * no code here clears them.
     */
    private List<PickerScrollView.Pickers> spec_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> area_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> type_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> ye_type_list = new ArrayList<>();
    private ToggleButton video_tg;
    /**
     * Mirrors the toggle. A new booking sends it as a boolean, an update sends it as "1" or "0".
     */
    private boolean isVideo = false;
    private EditText meeting_theme_et;//会议主题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_meetingroom_layout);
        spec_layout = (LinearLayout) findViewById(R.id.spec_layout);
        area_layout = (LinearLayout) findViewById(R.id.area_layout);
        ye_layout = (LinearLayout) findViewById(R.id.ye_layout);
        type_layout = (LinearLayout) findViewById(R.id.type_layout);
        spec_layout.setOnClickListener(this);
        area_layout.setOnClickListener(this);
        ye_layout.setOnClickListener(this);
        type_layout.setOnClickListener(this);
        date_tv = (TextView) findViewById(R.id.date_tv);
        begintime_tv = (TextView) findViewById(R.id.begintime_tv);
        endtime_tv = (TextView) findViewById(R.id.endtime_tv);
        order_name_tv = (TextView) findViewById(R.id.order_name_tv);
        dept_name_tv = (TextView) findViewById(R.id.dept_name_tv);

        ye_type_tv = (TextView) findViewById(R.id.ye_type_tv);
        ye_type_tv.setOnClickListener(this);
        subphone_et = (EditText) findViewById(R.id.subphone_et);
        cellphone_et = (EditText) findViewById(R.id.cellphone_et);
        comment_et = (EditText) findViewById(R.id.comment_et);
        ordered_layout = (LinearLayout) findViewById(R.id.ordered_layout);
        order_rooms_layout = (LinearLayout) findViewById(R.id.order_rooms_layout);
        left_btn = (Button) findViewById(R.id.left_btn);
        right_btn = (Button) findViewById(R.id.right_btn);
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        mInflater = LayoutInflater.from(this);
        add_btn = (Button) findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        spec_tv = (TextView) findViewById(R.id.spec_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        meeting_type_tv = (TextView) findViewById(R.id.meeting_type_tv);
        spec_tv.setOnClickListener(this);
        area_tv.setOnClickListener(this);
        meeting_type_tv.setOnClickListener(this);

        add_manage_img = (SmartImageView) findViewById(R.id.add_manage_img);
        add_manage_img.setOnClickListener(this);
        manage_et = (EditText) findViewById(R.id.manage_et);
        // Each text change while the field has focus replaces the search popup with a fresh one
        // for the typed text. It also sets select_type to 1, so a pick from the popup goes to the
        // person in charge instead of the participants. Changes made while the field lacks focus
        // open no popup.
        manage_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (manage_et.isFocused()) {
                    // The old popup is dismissed first so that only one dropdown is open at a
                    // time.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow = new
                            SelectManPopupWindow(MeetingRoomOrderActivity.this, s.toString());
                    popupWindow.setCallBack(MeetingRoomOrderActivity.this);
                    popupWindow.showAsDropDown(manage_et);
                    manage_et.setFocusable(true);
                    select_type = 1;
                    cur_muli_type = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        video_tg = (ToggleButton) findViewById(R.id.video_tg);
        // Keeps isVideo in sync with the toggle, including the setChecked calls made in modify
        // mode and by clearData.
        video_tg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isVideo = isChecked;
            }
        });
        meeting_theme_et = (EditText) findViewById(R.id.meeting_theme_et);

        add_search_et = (EditText) findViewById(R.id.add_search_et);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        names_layout = (LinearLayout) findViewById(R.id.names_layout);
        names_manage_layout = (LinearLayout) findViewById(R.id.names_manage_layout);

        // All setup below needs the login info. Without it the screen only shows an error toast:
        // the date and time fields get no listeners and the picker is never built.
        if (HNApplication.getLoginInfo() != null) {
            login_bean = HNApplication.getLoginInfo();
            man_id = login_bean.getMan_id();
            sub_phone = login_bean.getSeatno();
            cell_phone = login_bean.getMobile();
            // Captures the current date and time into the snapshot fields; Calendar.MONTH is
            // 0-based, so display code adds 1.
            cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
            Intent intent = getIntent();
            if (intent != null) {
                ismodify = intent.getBooleanExtra("MODIFY", false);
                isRead = intent.getBooleanExtra("READ", false);
                // One timestamp is shared by the four requests below; their replies are told apart
                // by the event code.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                // Asks whether the booking date and time limits apply. Until the reply arrives
                // isLimit keeps its default of true.
                controller.getisLimit(10074, HNApplication.getLoginInfo().getMan_id(), timestamp);
                controller.getMeetingSpecList(10078, man_id, timestamp);//会议专业
                controller.getAreaList(10032, timestamp);//附件安排
                controller.getTypeList(10080, man_id, timestamp);//业务类型
                // READ is checked before MODIFY, so an intent carrying both opens in read-only
                // mode.
                if (isRead) {
                    type = 1;
                    // Read-only mode hides the tip and the bottom buttons, then lets initView fill
                    // the form from the booking passed under ROOMBEAN.
                    myOrderRoomBean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) intent.getSerializableExtra("ROOMBEAN");

                    setActivityTitle(myOrderRoomBean.getMr_name(), R.drawable.title_btn_back_selector);
                    TextView tip_tv = (TextView) findViewById(R.id.tip_tv);
                    tip_tv.setVisibility(View.GONE);
                    LinearLayout bottom_btn_layout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
                    bottom_btn_layout.setVisibility(View.GONE);
                    initView(myOrderRoomBean);
                    add_btn.setVisibility(View.INVISIBLE);
                } else if (ismodify) {
                    //是修改跳转过来的
                    type = 2;
                    add_btn.setVisibility(View.VISIBLE);
                    myOrderRoomBean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) intent.getSerializableExtra("ROOMBEAN");
                    // The untouched copy is taken before the form is filled, so the type 3 path
                    // can restore the original values later.
                    initModifyBean(myOrderRoomBean);
                    try {
                        // substring(0, 5) keeps the "HH:mm" part of the formatted time. Any
                        // failure here is caught, which leaves the date and time fields as they
                        // were.
                        begintime_tv.setText(StringUtils.getStringToTimeStr(myOrderRoomBean.getBegintime()).substring(0, 5));
                        endtime_tv.setText(StringUtils.getStringToTimeStr(myOrderRoomBean.getEndtime()).substring(0, 5));

                        date_tv.setText(StringUtils.getStringToDateNoTimeStr(myOrderRoomBean.getOrderdate()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // now_date is read back from the displayed text, so it holds the formatted
                    // date rather than the raw order date.
                    now_date = date_tv.getText().toString();
                    room_id = myOrderRoomBean.getMr_id();
                    comment_et.setText(StringUtils.isEmpty(myOrderRoomBean.getMemo()) ? "无" : myOrderRoomBean.getMemo());
                    setActivityTitle(myOrderRoomBean.getMr_name(), R.drawable.title_btn_back_selector, "查看已预订");
                    cellphone_et.setText(myOrderRoomBean.getMobile());
                    subphone_et.setText(myOrderRoomBean.getSeatno());
                    meeting_theme_et.setText(myOrderRoomBean.getTitle());
                    // Participants are rebuilt from two parallel comma lists paired by position:
                    // ids "a,b" with names "X,Y" give two beans. The names list needs at least as
                    // many entries as the ids list.
                    String man_ids = myOrderRoomBean.getMan_ids();
                    if (!StringUtils.isEmpty(man_ids)) {
                        String[] join_ids = man_ids.split(",");
                        String man_names = myOrderRoomBean.getMan_names();
                        String[] join_names = man_names.split(",");
                        for (int i = 0; i < join_ids.length; i++) {
                            SelectManResponse.SelectManBean bean = new SelectManResponse.SelectManBean();
                            bean.setId(join_ids[i]);
                            bean.setName(join_names[i]);
                            selectedManList.add(bean);
                        }
                        initSelected();
                    }

                    // The person in charge is shown from the booking's single manage id and name
                    // pair; manage_id is also set directly so it holds even before the list is
                    // drawn.
                    List<SelectManResponse.SelectManBean> list = new ArrayList<>();
                    SelectManResponse.SelectManBean man = new SelectManResponse.SelectManBean();
                    man.setId(myOrderRoomBean.getManage_id());
                    man.setName(myOrderRoomBean.getManage_name());
                    manage_id = myOrderRoomBean.getManage_id();
                    list.add(man);
                    initManageSelected(list);

                    //是否视频会议
                    if (!StringUtils.isEmpty(myOrderRoomBean.getIsvideo())) {
                        if (myOrderRoomBean.getIsvideo().equals("true")) {
                            video_tg.setChecked(true);
                        } else {
                            video_tg.setChecked(false);
                        }
                    }
                    right_btn.setText("修改");
                    left_btn.setText("重置");
                } else {
                    //如果是通过新增界面跳转过来
                    type = 0;
                    // New booking starts on today. The month is 0-based, hence the +1. Only the
                    // month gets a leading zero: month index 2 becomes "-03-", while day 5 stays
                    // "5".
                    if (month + 1 < 10) {
                        date_tv.setText(StringUtils.getStringToDateNoTimeStr(year + "-0" + (month + 1) + "-" + day));
                    } else {
                        date_tv.setText(StringUtils.getStringToDateNoTimeStr(year + "-" + (month + 1) + "-" + day));
                    }
                    cellphone_et.setText(cell_phone);
                    subphone_et.setText(sub_phone);
                    now_date = date_tv.getText().toString();
                    // Room id and display name come from the ROOMID and ROOMENAME extras;
                    // submitData refuses to send without the id.
                    room_id = intent.getStringExtra("ROOMID");
                    setActivityTitle(intent.getStringExtra("ROOMENAME"), R.drawable.title_btn_back_selector, "查看已预订");
                    right_btn.setText("预定");
                    left_btn.setText("重置");
                }
                date_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker arg0, int year, int month, int day) {
                                // Applies the same padding rule as the initial date: only months
                                // below 10 get a leading zero.
                                if (month + 1 < 10) {
                                    date_tv.setText(year + "-0" + (month + 1) + "-" + day);
                                } else {
                                    date_tv.setText(year + "-" + (month + 1) + "-" + day);
                                }
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    // "Today" is parsed from the snapshot fields, and the order
                                    // date from the text just set, so both go through the same
                                    // lenient yyyy-MM-dd parse.
                                    Date now = df.parse(MeetingRoomOrderActivity.this.year + "-" + (MeetingRoomOrderActivity.this.month + 1) + "-" + MeetingRoomOrderActivity.this.day);
                                    Date orderDate = df.parse(date_tv.getText().toString());
                                    // When isLimit holds, a differentDays result above 1 or below
                                    // 0 is rejected: a toast is shown and the field is reset to
                                    // the snapshot's date. When isLimit is false any date is kept.
                                    if (((StringUtils.differentDays(now, orderDate) > 1 ||
                                            (StringUtils.differentDays(now, orderDate)) < 0) && isLimit)) {
                                        DialogUtil.showShortTimeToast(getApplicationContext(), "只能选今明两天");
                                        date_tv.setText(MeetingRoomOrderActivity.this.year + "-" + (MeetingRoomOrderActivity.this.month + 1) + "-" + MeetingRoomOrderActivity.this.day);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // Both pickers open at the snapshot values, not at the currently displayed
                        // date or time.
                        DatePickerDialog dialog = new DatePickerDialog(MeetingRoomOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
                        dialog.show();
                    }
                });
                begintime_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MeetingRoomOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                //取到的时间格式化
                                String tempH, tempM;
                                // Hours and minutes are padded to two digits, e.g. 9 and 5 give
                                // "09:05", the "HH:mm" shape that isTimeValid splits on ':'.
                                if (hourOfDay < 10) {
                                    tempH = "0" + hourOfDay;
                                } else {
                                    tempH = "" + hourOfDay;
                                }
                                if (minute < 10) {
                                    tempM = "0" + minute;
                                } else {
                                    tempM = "" + minute;
                                }

                                // The length check runs only once an end time exists. With limits
                                // on, a begin time that leaves under 30 minutes clears the begin
                                // field instead of keeping the choice.
                                if (!StringUtils.isEmpty(endtime_tv.getText().toString())) {
                                    if (!isTimeValid(tempH + ":" + tempM, endtime_tv.getText().toString()) && isLimit) {
                                        DialogUtil.showShortTimeToast(getApplicationContext(), "会议时间应大于30分钟");
                                        begintime_tv.setText("");
                                    } else {
                                        begintime_tv.setText(tempH + ":" + tempM);
                                    }
                                } else {
                                    begintime_tv.setText(tempH + ":" + tempM);
                                }
                            }
                        }, hour, minute, true);
                        timePickerDialog.show();
                    }
                });
                endtime_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MeetingRoomOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                //取到的时间格式化
                                String tempH, tempM;
                                if (hourOfDay < 10) {
                                    tempH = "0" + hourOfDay;
                                } else {
                                    tempH = "" + hourOfDay;
                                }
                                if (minute < 10) {
                                    tempM = "0" + minute;
                                } else {
                                    tempM = "" + minute;
                                }
                                // Mirror of the begin-time rule: a too-short span clears the end
                                // field, and with no begin time yet the end time is taken as
                                // chosen.
                                if (!StringUtils.isEmpty(begintime_tv.getText().toString())) {
                                    if (!isTimeValid(begintime_tv.getText().toString(), tempH + ":" + tempM) && isLimit) {
                                        DialogUtil.showShortTimeToast(getApplicationContext(), "会议时间应大于30分钟");
                                        endtime_tv.setText("");
                                    } else {
                                        endtime_tv.setText(tempH + ":" + tempM);
                                    }
                                } else {
                                    endtime_tv.setText(tempH + ":" + tempM);
                                }
                            }
                        }, hour, minute, true);
                        timePickerDialog.show();
                    }
                });
                // Name and department text is set from the login info.
                LoginResponse.LoginBean bean = HNApplication.getLoginInfo();
                if (bean != null) {
                    order_name_tv.setText(bean.getMan_name());
                    dept_name_tv.setText(bean.getDept_name());
                }
                // The shared picker is built last; the spec, area and type clicks in onClick
                // depend on it being non-null.
                initIDPickerView();
            } else {
                DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
            }
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
    }

    /**
     * One OptionsPickerView serves all four lists. Its callback uses selected to route options1
     * into the matching text and id fields; options1 is an index into the list last given to
     * setPicker. Callers must therefore set selected and pass the matching list before show(), as
     * onClick does.
     */
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (selected) {
                    case SPEC:
                        PickerScrollView.Pickers pickers = spec_list.get(options1);
                        if (pickers != null) {
                            spec_tv.setText(pickers.getShowConetnt());
                            spec_id = pickers.getShowId();
                        }
                        break;
                    case AREA:
                        PickerScrollView.Pickers pickers1 = area_list.get(options1);
                        if (pickers1 != null) {
                            area_tv.setText(pickers1.getShowConetnt());
                            area_id = pickers1.getShowId();
                        }
                        break;
                    case TYPE:
                        PickerScrollView.Pickers pickers2 = type_list.get(options1);
                        if (pickers2 != null) {
                            meeting_type_tv.setText(pickers2.getShowConetnt());
                            type_id = pickers2.getShowId();
                        }
                        break;
                    case YE:
                        PickerScrollView.Pickers pickers3 = ye_type_list.get(options1);
                        if (pickers3 != null) {
                            ye_type_tv.setText(pickers3.getShowConetnt());
                            ye_type_id = pickers3.getShowId();
                        }
                        break;
                }
            }
        }).setTitleText("").setContentTextSize(20).setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(0xFFCCCCCC)
                .isCenterLabel(true)
                .setLabels("", "", "")
                .build();
    }

    /**
     * Fills the form from a booking according to type. It sets the button labels, shows the add
     * button unless read-only, and rebuilds the participant list. It makes bean the current
     * booking. The person in charge and the picker fields are left untouched.
     */
    private void initView(MyOrderMeetingRoomsResponse.MyOrderRoomBean bean) {
        //0表示新增加，1表示查看已预约，2表示修改
        switch (type) {
            case 0:
                right_btn.setText("预定");
                left_btn.setText("重置");
                break;
            case 1:
                right_btn.setText("新增预订");
                left_btn.setText("联系预订人");
                break;
            case 2:
                right_btn.setText("修改");
                left_btn.setText("重置");
                break;
            case 3:
                right_btn.setText("返回修改");
                left_btn.setText("联系预订人");
                break;
        }
        if (isRead) {
            add_btn.setVisibility(View.INVISIBLE);
        } else {
            add_btn.setVisibility(View.VISIBLE);
        }
        myOrderRoomBean = bean;
        // A new booking (type 0) blanks the times, theme and comment. Every other type copies them
        // from the bean, showing "无" for an empty memo.
        if (type == 0) {
            begintime_tv.setText("");
            endtime_tv.setText("");
            meeting_theme_et.setText("");
            comment_et.setText("");
        } else {
            begintime_tv.setText(StringUtils.getStringToTimeStr(myOrderRoomBean.getBegintime()).substring(0, 5));
            endtime_tv.setText(StringUtils.getStringToTimeStr(myOrderRoomBean.getEndtime()).substring(0, 5));
            meeting_theme_et.setText(myOrderRoomBean.getTitle());
            comment_et.setText(StringUtils.isEmpty(myOrderRoomBean.getMemo()) ? "无" : myOrderRoomBean.getMemo());
        }
        // Date, room, creator, department and phones are always taken from the bean, whatever the
        // type.
        date_tv.setText(StringUtils.getStringToDateNoTimeStr(myOrderRoomBean.getOrderdate()));
        now_date = date_tv.getText().toString();
        room_id = myOrderRoomBean.getMr_id();
        order_name_tv.setText(myOrderRoomBean.getCreate_name());
        dept_name_tv.setText(myOrderRoomBean.getCreate_deptname());
        setActivityTitle(myOrderRoomBean.getMr_name(), R.drawable.title_btn_back_selector, "查看已预订");
        cellphone_et.setText(myOrderRoomBean.getMobile());
        subphone_et.setText(myOrderRoomBean.getSeatno());

        String man_ids = myOrderRoomBean.getMan_ids();
        // Clearing first keeps repeated calls, e.g. from the right-button switches, from adding
        // duplicates.
        selectedManList.clear();
        if (!StringUtils.isEmpty(man_ids)) {
            String[] join_ids = man_ids.split(",");
            String man_names = myOrderRoomBean.getMan_names();
            String[] join_names = man_names.split(",");
            for (int i = 0; i < join_ids.length; i++) {
                SelectManResponse.SelectManBean bean1 = new SelectManResponse.SelectManBean();
                bean1.setId(join_ids[i]);
                bean1.setName(join_names[i]);
                selectedManList.add(bean1);
            }
        }
        // Called even when there are no ids, so the tip shows and man_ids and man_names are reset
        // to "".
        initSelected();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 判断时间是否合法
     */
    private boolean isTimeValid(String begin, String end) {
        // Accepts a span only if it is at least 30 minutes, both times being "HH:mm". Examples:
        // 09:50 to 10:10 spans one hour boundary and gives (60-50)+10 = 20, so invalid; 10:00 to
        // 10:45 gives 45, so valid; 11:00 to 10:00 has a negative hour gap, so invalid.
        boolean isValid = true;
        String[] b_str = begin.split(":");
        String[] e_str = end.split(":");
        int b_hour = Integer.parseInt(b_str[0]);
        int b_minute = Integer.parseInt(b_str[1]);
        int e_hour = Integer.parseInt(e_str[0]);
        int e_minute = Integer.parseInt(e_str[1]);
        // Only gaps of at most one hour need the minute check; with an end hour two or more past
        // the begin hour the span is accepted at once.
        if ((e_hour - b_hour) <= 1) {
            if ((e_hour - b_hour) == 1) {
                if (((60 - b_minute) + e_minute) < 30) {
                    isValid = false;
                }
            } else if (e_hour == b_hour) {
                if ((e_minute - b_minute) < 30) {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 标题栏右事件
     */
    @Override
    protected void onTitleRightBtnClick() {
        // Opens the list of bookings for this room on the shown date. Its result comes back under
        // request 10056, where onActivityResult opens the chosen booking read-only.
        Intent intent = new Intent(this, MeetingOrderdeListActivity.class);
        intent.putExtra("ROOM_ID", room_id);
        intent.putExtra("DATE", date_tv.getText().toString());
        startActivityForResult(intent, 10056);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * @desc 初始化已预订的动态TextView
     */
    private void initOderedRooms(ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> list) {
        // A null or empty list hides the whole booked-times section.
        if (list == null || list.size() == 0) {
            ordered_layout.setVisibility(View.GONE);
        } else {
            ordered_layout.setVisibility(View.VISIBLE);
            // Old labels are removed first so a repeated reply does not stack them.
            order_rooms_layout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin comes from px2dip of 15 rather than a dimension resource.
            params.rightMargin = UIUtils.px2dip(getApplicationContext(), 15);
            for (MyOrderMeetingRoomsResponse.MyOrderRoomBean bean : list) {
                TextView textView = new TextView(getApplicationContext());
                textView.setTextColor(getResources().getColor(R.color.vk_text_black));
                textView.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                textView.setPadding(UIUtils.dpToPx(getResources(), 2), UIUtils.dpToPx(getResources(), 2),
                        UIUtils.dpToPx(getResources(), 2), UIUtils.dpToPx(getResources(), 2));
                textView.setBackground(getResources().getDrawable(R.drawable.et_gray_border_shape));
                textView.setLayoutParams(params);
                // Only a booking dated today is labelled "今天"; any other date is labelled "明天". A
                // parse failure leaves the prefix empty.
                String pre_tip = "";
                try {
                    Date order_date = df.parse(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
                    Date now_date = new Date();
                    if (DateUtils.isSameDate(order_date, now_date)) {
                        pre_tip = "今天";
                    } else {
                        pre_tip = "明天";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each label reads prefix, begin and end as "HH:mm", e.g. "今天 09:00-10:30".
                textView.setText(pre_tip + " " + StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0, 5) + "-"
                        + StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0, 5));
                order_rooms_layout.addView(textView);
            }
        }
    }

    private void clearData() {
        meeting_theme_et.setText("");
        // Resets to today through df, which zero-pads both month and day, unlike the initial date
        // text.
        date_tv.setText(df.format(new Date()));
        begintime_tv.setText("");
        endtime_tv.setText("");
        cellphone_et.setText("");
        subphone_et.setText("");
        comment_et.setText("");
        selectedManList.clear();
        initSelected();
        // An empty list clears the drawn names of the person in charge; manages and manage_id are
        // cleared alongside it.
        List<SelectManResponse.SelectManBean> list = new ArrayList<>();
        manages.clear();
        manage_id = "";
        initManageSelected(list);
        // Each picker falls back to its first entry, but only if its list has already arrived.
        if (spec_list.size() > 0) {
            spec_tv.setText(spec_list.get(0).getShowConetnt());
            spec_id = spec_list.get(0).getShowId();
        }
        if (area_list.size() > 0) {
            area_tv.setText(area_list.get(0).getShowConetnt());
            area_id = area_list.get(0).getShowId();
        }
        if (type_list.size() > 0) {
            meeting_type_tv.setText(type_list.get(0).getShowConetnt());
            type_id = type_list.get(0).getShowId();
        }
        if (ye_type_list.size() > 0) {
            ye_type_tv.setText(ye_type_list.get(0).getShowConetnt());
            ye_type_id = ye_type_list.get(0).getShowId();
        }
        // Unchecking the toggle also resets isVideo through its listener.
        video_tg.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The chooser gets TYPE 0 and the current participants; its result returns under
            // request 10012 and is merged without duplicates.
            case R.id.add_btn:
                Intent intent = new Intent(this, SelectManListActivity.class);
                intent.putExtra(TYPE, 0);
                intent.putExtra(SELECTED_MAN_LIST, (Serializable) selectedManList);
                startActivityForResult(intent, 10012);
                break;
            case R.id.spec_layout:
            case R.id.spec_tv:
                selected = SELECTED_NOW.SPEC;
                // Each of the four picker cases sets selected, hides the keyboard, loads its own
                // list into the shared picker and shows it.
                hideInputMethod();
                IDPickerView.setPicker(spec_list);
                IDPickerView.show();
                break;
            case R.id.area_layout:
            case R.id.area_tv:
                selected = SELECTED_NOW.AREA;
                hideInputMethod();
                IDPickerView.setPicker(area_list);
                IDPickerView.show();
                break;
            case R.id.type_layout:
            case R.id.meeting_type_tv:
                selected = SELECTED_NOW.TYPE;
                hideInputMethod();
                IDPickerView.setPicker(type_list);
                IDPickerView.show();
                break;
            case R.id.ye_type_tv:
            case R.id.ye_layout:
                selected = SELECTED_NOW.YE;
                hideInputMethod();
                IDPickerView.setPicker(ye_type_list);
                IDPickerView.show();
                break;
            case R.id.left_btn:
                //重置,联系预订人
                if (type == 0 || type == 2) {
                    clearData();
                } else {
                    if (StringUtils.isEmpty(cellphone_et.getText().toString())) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "电话号码为空");
                        return;
                    }
                    // Without CALL_PHONE the permission is requested under code 10053, and
                    // onRequestPermissionsResult dials once it is granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请拨打电话权限
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                10053);
                    } else {
                        callPhone(cellphone_et.getText().toString());
                    }
                }
                break;
            case R.id.right_btn:
                //预定,新增预订,修改,返回修改
                switch (type) {
                    case 0:
                        submitData();
                        break;
                    case 1:
                        // The read-only booking object is reused for the new booking. It is
                        // refilled with the logged-in user's phones, department, name and today's
                        // date, and its participant ids are cleared, before initView redraws it as
                        // type 0.
                        type = 0;
                        myOrderRoomBean.setMobile(login_bean.getMobile());
                        myOrderRoomBean.setSeatno(login_bean.getSeatno());
                        myOrderRoomBean.setOrderdate(df.format(new Date()));
                        myOrderRoomBean.setCreate_deptid(login_bean.getDept_id());
                        myOrderRoomBean.setCreate_deptname(login_bean.getDept_name());
                        myOrderRoomBean.setCreate_id(login_bean.getMan_id());
                        myOrderRoomBean.setCreate_name(login_bean.getMan_name());
                        myOrderRoomBean.setMan_ids("");
                        man_id = login_bean.getMan_id();
                        meeting_theme_et.setText("");
                        comment_et.setText("");
                        isRead = false;
                        initView(myOrderRoomBean);
                        break;
                    case 2:
                        submitData();
                        break;
                    case 3:
                        // Restores the values saved by initModifyBean and returns to editable
                        // modify mode.
                        type = 2;
                        isRead = false;
                        initView(modify_bean);
                        right_btn.setText("修改");
                        left_btn.setText("重置");
                        break;
                }
                break;
            case R.id.add_manage_img:
                Intent intent_2 = new Intent(this, SelectManListActivity.class);
                // TYPE is 1 here, and cur_muli_type is set to 1 so the 10081 result replaces the
                // current person in charge.
                cur_muli_type = 1;
                intent_2.putExtra(TYPE, cur_muli_type);
                intent_2.putExtra(SELECTED_MAN_LIST, (Serializable) manages);
                startActivityForResult(intent_2, 10081);
                select_type = 1;
                break;
        }
    }

    /**
     * Checks the theme, then the begin time, then the end time; only the first missing one is
     * reported, and nothing is sent until all three are present. The timestamp is recorded before
     * any check, so a rejected attempt still adds one entry.
     */
    private void submitData() {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        String date = date_tv.getText().toString();
        String begin_time = begintime_tv.getText().toString();
        String end_time = endtime_tv.getText().toString();
        String sub_phone = subphone_et.getText().toString();
        String comment = comment_et.getText().toString();
        String cell_phone = cellphone_et.getText().toString();
        String meeting_theme = meeting_theme_et.getText().toString();

        if (StringUtils.isEmpty(meeting_theme)) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "请请输入会议主题");
        } else if (StringUtils.isEmpty(begin_time)) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "请选择开始时间");
        } else if (StringUtils.isEmpty(end_time)) {
            DialogUtil.showShortTimeToast(getApplicationContext(), "请选择结束时间");
        } else {
            // Modify mode writes the form values into the current booking and sends an update
            // (event 10042); the video flag goes as "1" or "0".
            if (type == 2) {
                myOrderRoomBean.setOrderdate(date);
                myOrderRoomBean.setBegintime(begin_time);
                myOrderRoomBean.setEndtime(end_time);
                myOrderRoomBean.setSeatno(sub_phone);
                myOrderRoomBean.setMemo(comment);
                myOrderRoomBean.setMobile(cell_phone);
                myOrderRoomBean.setSpec_id(spec_id);
                myOrderRoomBean.setArea_id(area_id);
                myOrderRoomBean.setMeet_typeid(type_id);
                myOrderRoomBean.setManage_id(manage_id);
                myOrderRoomBean.setIndusrty_id(ye_type_id);
                myOrderRoomBean.setIsvideo(isVideo ? "1" : "0");
                controller.updateOrderMeetingRoom(10042, myOrderRoomBean, meeting_theme,
                        man_ids, man_names, timestamp);
            } else {
                // A new booking needs a room id; otherwise a toast is shown and no request goes
                // out. The order is sent as event 10040 with the participant strings and the
                // current picker ids.
                if (StringUtils.isEmpty(room_id)) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "会议室ID错误");
                } else {
                    controller.orderMeetingRoom(10040, room_id, date, begin_time,
                            end_time, comment, man_id, sub_phone, cell_phone, meeting_theme, man_ids, man_names,
                            spec_id, area_id, manage_id, type_id, isVideo, ye_type_id, timestamp);
                }
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Replies whose timestamp this activity did not record are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10032:
                    AreaListResponse response3 = (AreaListResponse) bridgeTask.getData();
                    if (response3 != null) {
                        List<AreaListResponse.AreaBean> list = response3.getData();
                        if (list != null && list.size() > 0) {
                            for (AreaListResponse.AreaBean bean : list) {
                                PickerScrollView.Pickers pickers = new PickerScrollView.Pickers(bean.getArea_id(), bean.getArea_name());
                                area_list.add(pickers);
                            }
                            // In modify mode the booking's own area is kept; otherwise the first
                            // area is preselected.
                            if (ismodify) {
                                area_id = myOrderRoomBean.getArea_id();
                                area_tv.setText(myOrderRoomBean.getArea_name());
                            } else {
                                area_tv.setText(area_list.get(0).getShowConetnt());
                                area_id = area_list.get(0).getShowId();
                            }
                            // The meeting-type list is requested only after the areas arrive,
                            // under a fresh timestamp. The type argument is "0" when the first
                            // area's id equals the fixed value compared here and "1" otherwise,
                            // whichever area is selected.
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            String type_id = "";
                            if (area_list.get(0).getShowId().equals("1679735")) {
                                type_id = "0";
                            } else {
                                type_id = "1";
                            }
                            controller.getMeetingTypeList(10079, man_id, type_id, timestamp);//会议类型
                        }
                    }
                    break;
                case 10042:
                case 10040:
                    ReCallResponse response = (ReCallResponse) bridgeTask.getData();
                    if (response != null) {
                        ArrayList<ReCallResponse.ReCallBean> data = response.getData();
                        // An empty or missing data list means success: a toast chosen by ismodify
                        // is shown and the screen closes.
                        if (data == null || data.size() <= 0) {
                            String tips;
                            if (ismodify) {
                                tips = "修改成功";
                            } else {
                                tips = "预订成功";
                            }
                            DialogUtil.showShortTimeToast(getApplicationContext(), tips);
                            finish();
                        } else {
                            // When data is present, both branches show the first entry's message
                            // and the screen stays open.
                            if (!data.get(0).getCode().equals("0")) {
                                DialogUtil.showShortTimeToast(getApplicationContext(), data.get(0).getMessage());

                            } else {
                                DialogUtil.showShortTimeToast(getApplicationContext(), data.get(0).getMessage());
                            }
                        }
                    }
                    break;
                case 10043:
                    MyOrderMeetingRoomsResponse response2 = (MyOrderMeetingRoomsResponse) bridgeTask.getData();
                    if (response2 != null) {
                        ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> ordered_list = response2.getData();
                        initOderedRooms(ordered_list);
                    }
                    break;
                case 10074:
                    CommonResponse response4 = (CommonResponse) bridgeTask.getData();
                    // The part of codemsg between the first "[" and "]" decides the limit: "[0]"
                    // keeps limits on, "[1]" turns them off, and when both digits occur the later
                    // check wins, so limits are off. A missing bracket makes substring throw, and
                    // the exception is caught, leaving isLimit unchanged.
                    String msg = response4.getCodemsg();
                    if (!StringUtils.isEmpty(msg)) {
                        try {
                            //[]中含0则只能选今明两天,含1则不限制
                            if (((msg.substring(msg.indexOf("["), msg.indexOf("]"))).contains("0"))) {
                                isLimit = true;
                            }
                            if (((msg.substring(msg.indexOf("["), msg.indexOf("]")))).contains("1")) {
                                isLimit = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10078:
                    MeetingSpecResponse response2_1 = (MeetingSpecResponse) bridgeTask.getData();
                    if (response2_1 != null) {
                        List<MeetingSpecResponse.MeetingSpecBean> list = response2_1.getData();
                        if (list != null && list.size() > 0) {
                            for (MeetingSpecResponse.MeetingSpecBean bean : list) {
                                PickerScrollView.Pickers picker = new PickerScrollView.Pickers();
                                picker.setShowConetnt(bean.getSpec_name());
                                picker.setShowId(bean.getSpec_id());
                                spec_list.add(picker);
                            }

                        } else {
                            // With no specialties a toast is shown and the method returns, so
                            // spec_id stays unset.
                            DialogUtil.showShortTimeToast(getApplicationContext(), "会议专业列表为空");
                            return;
                        }
                        if (ismodify) {
                            spec_id = myOrderRoomBean.getSpec_id();
                            spec_tv.setText(myOrderRoomBean.getSpec_name());
                        } else {
                            spec_tv.setText(spec_list.get(0).getShowConetnt());
                            spec_id = spec_list.get(0).getShowId();
                        }
                    }
                    break;
                case 10080:
                    MeetingYeTypeResponse response5 = (MeetingYeTypeResponse) bridgeTask.getData();
                    if (response5 != null) {
                        List<MeetingYeTypeResponse.MeetingYeTypaBean> list = response5.getData();
                        if (list != null && list.size() > 0) {
                            for (MeetingYeTypeResponse.MeetingYeTypaBean bean : list) {
                                ye_type_list.add(new PickerScrollView.Pickers(bean.getIndustry_id(),
                                        bean.getIndustry_name()));
                            }
                        }
                        // The business-type field takes the booking's values in modify mode, and
                        // otherwise the first entry if any arrived.
                        if (ismodify) {
                            ye_type_id = myOrderRoomBean.getIndusrty_id();
                            ye_type_tv.setText(myOrderRoomBean.getIndusrty_name());
                        } else if (ye_type_list.size() > 0) {
                            ye_type_tv.setText(ye_type_list.get(0).getShowConetnt());
                            ye_type_id = ye_type_list.get(0).getShowId();
                        }
                    }
                    break;
                case 10079:
                    MeetingTypeResponse response2_2 = (MeetingTypeResponse) bridgeTask.getData();
                    if (response2_2 != null) {
                        List<MeetingTypeResponse.MeetingTypeBean> list = response2_2.getData();
                        if (list != null && list.size() > 0) {
                            for (MeetingTypeResponse.MeetingTypeBean bean : list) {
                                PickerScrollView.Pickers picker = new PickerScrollView.Pickers();
                                picker.setShowConetnt(bean.getDic_name());
                                picker.setShowId(bean.getDic_value());
                                type_list.add(picker);
                            }
                            // The meeting type also follows the booking in modify mode; an empty
                            // reply leaves the field untouched.
                            if (ismodify) {
                                type_id = myOrderRoomBean.getMeet_typeid();
                                meeting_type_tv.setText(myOrderRoomBean.getMeet_typename());
                            } else {
                                meeting_type_tv.setText(type_list.get(0).getShowConetnt());
                                type_id = type_list.get(0).getShowId();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only replies to this activity's own requests with the listed event codes are passed on
        // to the base class handler.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10032:
                case 10042:
                case 10040:
                case 10043:
                case 10074:
                case 10078:
                case 10080:
                case 10079:
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same filter as onRequestError: a failure is forwarded only for a recorded timestamp and
        // a listed event code.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10032:
                case 10042:
                case 10040:
                case 10043:
                case 10074:
                case 10078:
                case 10080:
                case 10079:
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initManageSelected(final List<SelectManResponse.SelectManBean> list) {
        // Joins the ids and names with commas, e.g. two people give "a,b"; for an empty list the
        // previous joined strings are kept.
        if (list != null) {
            StringBuilder fileIds = new StringBuilder();
            StringBuilder nameIds = new StringBuilder();
            for (SelectManResponse.SelectManBean bean : list) {
                fileIds.append(bean.getId()).append(",");
                nameIds.append(bean.getName()).append(",");
            }
            if (fileIds != null && fileIds.length() > 0) {
                manage_man_ids = fileIds.substring(0, fileIds.length() - 1);
                manage_man_names = nameIds.substring(0, nameIds.length() - 1);
            }

        }
        // Old rows are removed before redrawing, so each call shows exactly the current list.
        names_manage_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLayout.topMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        // 每行最多显示4个名字
        for (int i = 0; i < list.size(); i++) {
            // Rows hold at most four names. The inner loop moves i to the last drawn index, so
            // with six people the first row takes indices 0 to 3 and the next pass starts at 4.
            // Entries with an empty id or name are not drawn.
            int num = 0;
            final LinearLayout subLayout = new LinearLayout(this);
            subLayout.setLayoutParams(paramsLayout);
            for (int j = i; j < list.size(); j++) {
                final SelectManResponse.SelectManBean selectManBean = list.get(j);
                if (StringUtils.isEmpty(selectManBean.getId()) || StringUtils.isEmpty(selectManBean.getName())) {
                    continue;
                }
                final View view = mInflater.inflate(R.layout.transmit_name_layout, null);
                view.setLayoutParams(params);
                TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                // manage_id ends up as the id of the last entry drawn.
                manage_id = selectManBean.getId();
                name_tv.setText(selectManBean.getName());

                final int delete_pos = j;
                Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
                if (isRead) {
                    delete_btn.setVisibility(View.GONE);
                } else {
                    delete_btn.setVisibility(View.VISIBLE);
                }
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by position from the list passed in, which is manages itself
                        // when the caller passed it, then clears manage_id and redraws; the redraw
                        // sets manage_id again from any remaining entry.
                        list.remove(delete_pos);
                        manage_id = "";
                        initManageSelected(list);
                    }
                });
                subLayout.addView(view, num);
                num++;
                i = j;
                if (num == 4) {
                    break;
                }
            }
            names_manage_layout.addView(subLayout);
        }
    }

    @SuppressLint("InflateParams")
    private void initSelected() {
        // An empty list shows the tip and resets the joined strings to "", so a request sent after
        // removing everyone carries no participants.
        if (selectedManList.size() < 1) {
            tips_tv.setVisibility(View.VISIBLE);
            man_ids = "";
            man_names = "";
        } else {
            tips_tv.setVisibility(View.GONE);
            if (selectedManList != null) {
                StringBuilder fileIds = new StringBuilder();
                StringBuilder nameIds = new StringBuilder();
                for (SelectManResponse.SelectManBean bean : selectedManList) {
                    fileIds.append(bean.getId()).append(",");
                    nameIds.append(bean.getName()).append(",");
                }
                if (fileIds != null && fileIds.length() > 0) {
                    man_ids = fileIds.substring(0, fileIds.length() - 1);
                    man_names = nameIds.substring(0, nameIds.length() - 1);
                }

            }
        }

        names_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsLayout.topMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
        // 每行最多显示4个名字
        for (int i = 0; i < selectedManList.size(); i++) {
            int num = 0;
            final LinearLayout subLayout = new LinearLayout(this);
            subLayout.setLayoutParams(paramsLayout);
            for (int j = i; j < selectedManList.size(); j++) {
                final SelectManResponse.SelectManBean selectManBean = selectedManList.get(j);
                if (StringUtils.isEmpty(selectManBean.getId()) || StringUtils.isEmpty(selectManBean.getName())) {
                    continue;
                }
                final View view = mInflater.inflate(R.layout.transmit_name_layout, null);
                view.setLayoutParams(params);
                TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                name_tv.setText(selectManBean.getName());

                final int delete_pos = j;
                Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
                if (isRead) {
                    delete_btn.setVisibility(View.GONE);
                } else {
                    delete_btn.setVisibility(View.VISIBLE);
                }
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a removal the list is redrawn, which also rebuilds man_ids and
                        // man_names from what remains.
                        selectedManList.remove(delete_pos);
                        initSelected();
                    }
                });
                subLayout.addView(view, num);
                num++;
                i = j;
                if (num == 4) {
                    break;
                }
            }
            names_layout.addView(subLayout);
        }
    }

    @Override
    public void selected(SearchManResponse.SearchManBean bean) {
        // Callback from the search popup. select_type decides whether the chosen person replaces
        // the person in charge or joins the participants.
        if (bean != null) {
            SelectManResponse.SelectManBean searchMan = new SelectManResponse.SelectManBean();
            searchMan.setId(bean.getMan_id());
            searchMan.setName(bean.getMan_name());
            // The person in charge is single: the list is cleared, the new person added, and
            // manage_id set before redrawing.
            if (select_type == 1) {
                manages.clear();
                manages.add(searchMan);
                manage_id = searchMan.getId();
                initManageSelected(manages);
            } else {
                // Participants are de-duplicated by id, so picking someone already present changes
                // nothing.
                if (!isAdded(searchMan)) {
                    selectedManList.add(searchMan);
                    initSelected();
                }
            }
        }
    }

    /**
     * Matches by id only, so two entries with the same id and different names count as the same
     * person.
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
        // A result without data, e.g. a chooser closed with back, is ignored for every request
        // code.
        if (data != null) {
            switch (requestCode) {
                case 10012:
                    // New choices are merged into the participants, skipping ids already present,
                    // so the old selection is kept.
                    ArrayList<SelectManResponse.SelectManBean> selectList = (ArrayList<SelectManResponse.SelectManBean>) data.getSerializableExtra("selected_man");
                    if (selectList != null && selectList.size() > 0) {
                        for (SelectManResponse.SelectManBean selectManBean : selectList) {
                            if (!isAdded(selectManBean)) {
                                selectedManList.add(selectManBean);
                            }
                        }
                    }
                    // Resets the routing flags so the next popup pick goes to the participants.
                    select_type = 0;
                    cur_muli_type = 0;
                    initSelected();
                    break;
                case 10056:
                    // The booking picked in the list screen is opened read-only in
                    // MeetingDetailActivity, not in this activity.
                    MyOrderMeetingRoomsResponse.MyOrderRoomBean bean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) data.getSerializableExtra("DATA");
                    Intent intent = new Intent(this, MeetingDetailActivity.class);
                    intent.putExtra("ROOMBEAN", bean);
                    intent.putExtra("READ", true);
                    startActivity(intent);
                    break;
                case 10081:
                    ArrayList<SelectManResponse.SelectManBean> selectList1 = (ArrayList<SelectManResponse.SelectManBean>) data.getSerializableExtra("selected_man");
                    // When cur_muli_type is 1 the chosen people replace the current ones;
                    // otherwise they are merged, skipping duplicate ids.
                    if (cur_muli_type == 1) {
                        manages.clear();
                    }
                    for (SelectManResponse.SelectManBean selectManBean : selectList1) {
                        if (!isAdded(selectManBean, manages)) {
                            manages.add(selectManBean);
                        }
                    }
                    initManageSelected(manages);
                    break;
                case 10082://专业
                    // Results 10082 to 10085 each carry one picker item under "selected_result"
                    // and set the matching text and id; a null item leaves the field as it was.
                    PickerScrollView.Pickers spec_pickers = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
                    if (spec_pickers != null) {
                        spec_tv.setText(spec_pickers.getShowConetnt());
                        spec_id = spec_pickers.getShowId();
                    }
                    break;
                case 10083://安排
                    PickerScrollView.Pickers area_picker = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
                    if (area_picker != null) {
                        area_tv.setText(area_picker.getShowConetnt());
                        area_id = area_picker.getShowId();
                    }
                    break;
                case 10084://类型
                    PickerScrollView.Pickers type_picker = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
                    if (type_picker != null) {
                        meeting_type_tv.setText(type_picker.getShowConetnt());
                        type_id = type_picker.getShowId();
                    }
                    break;
                case 10085://业务类型
                    PickerScrollView.Pickers ye_picker = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
                    if (ye_picker != null) {
                        ye_type_tv.setText(ye_picker.getShowConetnt());
                        ye_type_id = ye_picker.getShowId();
                    }
                    break;
            }
        }
    }

    /**
     * Id-only duplicate check against any given list, used for the person-in-charge merge.
     */
    private boolean isAdded(SelectManResponse.SelectManBean bean, List<SelectManResponse.SelectManBean> list) {
        for (SelectManResponse.SelectManBean sBean : list) {
            if (sBean.getId().equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; when granted, the number currently in the phone
        // field is dialled.
        if (requestCode == 10053) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(cellphone_et.getText().toString());
            } else {
                // Permission Denied
                DialogUtil.showShortTimeToast(getApplicationContext(), "无法获取相应权限");
            }
        }
    }

    private void callPhone(String cellphone) {
        try {
            // ACTION_DIAL opens the dialer with a tel: URI built from the given number; any
            // exception while starting it is printed and otherwise ignored.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + cellphone);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the booking's fields one by one into modify_bean so later edits to myOrderRoomBean
     * leave this copy intact. Display names for the specialty, area and type are not among the
     * copied fields.
     */
    private void initModifyBean(MyOrderMeetingRoomsResponse.MyOrderRoomBean bean) {
        modify_bean.setMan_ids(bean.getMan_ids());
        modify_bean.setMobile(bean.getMobile());
        modify_bean.setEndtime(bean.getEndtime());
        modify_bean.setId(bean.getId());
        modify_bean.setBegintime(bean.getBegintime());
        modify_bean.setCreate_date(bean.getCreate_date());
        modify_bean.setCreate_id(bean.getCreate_id());
        modify_bean.setCreate_deptid(bean.getCreate_deptid());
        modify_bean.setCreate_deptname(bean.getCreate_deptname());
        modify_bean.setMan_names(bean.getMan_names());
        modify_bean.setMemo(bean.getMemo());
        modify_bean.setMr_id(bean.getMr_id());
        modify_bean.setMr_name(bean.getMr_name());
        modify_bean.setOrderdate(bean.getOrderdate());
        modify_bean.setCreate_name(bean.getCreate_name());
        modify_bean.setTitle(bean.getTitle());
        modify_bean.setSeatno(bean.getSeatno());
        // The copy is marked valid whatever the source booking says.
        modify_bean.setIsvalid(true);
        modify_bean.setSpec_id(bean.getSpec_id());
        modify_bean.setArea_id(bean.getArea_id());
        modify_bean.setMeet_typeid(bean.getMeet_typeid());
        modify_bean.setManage_id(bean.getManage_id());
        modify_bean.setIsvideo(bean.getIsvideo());
    }

    /**
     * Which list the shared picker is showing: specialty, area, meeting type or business type.
     */
    private enum SELECTED_NOW {
        SPEC, AREA, TYPE, YE
    }
}
