/*
 * Collects document-search filters (info type, area, begin and end date, keyword) into a
 * SearchDocOpitionBean and hands it back to the calling activity as a RESULT_OK extra. Area
 * choices come from the list held by HNApplication, which is fetched through MainController with
 * event 10032 when it is empty. iniData fills the form once areas exist, either straight away in
 * onCreate or later from onRequestSuccess. The type and area rows share one OptionsPickerView, and
 * the selected field records which row opened it so the selection callback updates the matching
 * list and bean field.
 */
package com.hn.erp.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.AreaListResponse;
import com.hn.erp.phone.bean.SearchDocOpitionBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 公文搜索界面
 */
public class DocmentSearchActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Extra key under which submit returns the filled bean to the caller.
     */
    public static final String SEARCH_DOC_BEAN = "search_doc_bean";
    /**
     * Records which row opened the shared picker; onClick sets it before show so onOptionsSelect
     * reads from the matching list.
     */
    private enum SELECTED_NOW {TYPE, AREA};
    private TextView type_tv;
    private TextView info_type_tv;
    private TextView area_tv;
    private TextView begintime_tv;
    private TextView endtime_tv;
    private EditText key_et;
    private LinearLayout type_layout;
    private LinearLayout info_type_layout;
    private LinearLayout area_layout;
    private Button reset_btn;
    private Button submit_btn;
    /**
     * One picker serves both lists; its data is swapped with setPicker each time it opens.
     */
    private OptionsPickerView IDPickerView;

    /**
     * Info type options, filled only by iniData, so this stays empty until area data is available.
     */
    private ArrayList<PickerScrollView.Pickers> info_list = new ArrayList<>();
    private ArrayList<PickerScrollView.Pickers> area_list = new ArrayList<>();
    /**
     * Starts empty, but iniData replaces it with the bean passed by the caller or with a new
     * defaulted one.
     */
    private SearchDocOpitionBean bean = new SearchDocOpitionBean();
    private MainController controller = new MainController();
    private SELECTED_NOW selected;
    /**
     * Timestamps of requests this screen sent; responses carrying any other timestamp are ignored,
     * so results for the same event id issued elsewhere do not touch this form.
     */
    private Set<Long> timestamps = new HashSet<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docment_search_layout);
        setActivityTitle("公文搜索", R.drawable.title_btn_back_selector);
        type_tv = (TextView) findViewById(R.id.type_tv);
        info_type_tv = (TextView) findViewById(R.id.info_type_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
        begintime_tv = (TextView) findViewById(R.id.begintime_tv);
        endtime_tv = (TextView) findViewById(R.id.endtime_tv);
        key_et = (EditText) findViewById(R.id.key_et);
        type_layout = (LinearLayout) findViewById(R.id.type_layout);
        info_type_layout = (LinearLayout) findViewById(R.id.info_type_layout);
        area_layout = (LinearLayout) findViewById(R.id.area_layout);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        reset_btn = (Button) findViewById(R.id.reset_btn);
        reset_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        type_layout.setOnClickListener(this);
        info_type_layout.setOnClickListener(this);
        area_layout.setOnClickListener(this);

        // Both date dialogs open on the date read here; these fields are not reassigned later, so
        // a dialog starts at the day the screen was created, not at the last picked date.
        cal = Calendar.getInstance();
        byear = eyear = cal.get(Calendar.YEAR);
        bmonth = emonth = cal.get(Calendar.MONTH);
        bday = eday = cal.get(Calendar.DAY_OF_MONTH);
        begintime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added and single-digit months get a
                        // leading zero while the day is appended as is; month index 2 and day 5
                        // give year-03-5.
                        if ((monthOfYear + 1) < 10) {
                            begintime_tv.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                        } else {
                            begintime_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(DocmentSearchActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT, datelistener, byear, bmonth, bday);
                dialog.show();
            }
        });
        endtime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Same formatting as the begin date, written to the end field.
                        if ((monthOfYear + 1) < 10) {
                            endtime_tv.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                        } else {
                            endtime_tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(DocmentSearchActivity.this,
                        AlertDialog.THEME_HOLO_LIGHT, datelistener, eyear, emonth, eday);
                dialog.show();
            }
        });
        // With no cached areas a tagged request is sent and filling the form waits for
        // onRequestSuccess; otherwise the cached list is used and the form is filled now.
        if (HNApplication.getInstance().getArea_list().size() == 0) {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getAreaList(10032, timestamp);
        } else {
            area_list = HNApplication.getInstance().getArea_list();
            iniData();
        }
        // The picker is built here, but it only gets list data in onClick, so areas that arrive
        // after this point still show up.
        initIDPickerView();
    }

    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index within whichever list onClick last passed to
                // setPicker, which matches the value of selected.
                switch (selected) {
                    case TYPE:
                        PickerScrollView.Pickers p1 = info_list.get(options1);
                        if (selected != null) {
                            info_type_tv.setText(p1.getShowConetnt());
                            bean.setInfo_type(p1.getShowId());
                        }
                        break;
                    case AREA:
                        PickerScrollView.Pickers p3 = area_list.get(options1);
                        if (selected != null) {
                            area_tv.setText(p3.getShowConetnt());
                            bean.setArea_type(p3.getShowId());
                        }
                        break;
                }
            }
        }).setTitleText("")
                .setContentTextSize(20).setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff).setTitleBgColor(R.color.main_bg)
                .setTitleColor(0xffcccccc).setCancelColor(R.color.white)
                .setSubmitColor(R.color.white).setTextColorCenter(0xffcccccc)
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "").build();
    }

    /**
     * Needs a non-empty area_list, since defaults are read at index 0. Builds the fixed info types
     * with ids -1 to 2, then restores the caller's bean from doc_search_options if present, or
     * creates a bean defaulted to the first entry of each list.
     */
    private void iniData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // Cleared first so a repeated call, such as after a later area response, does not add
            // the fixed entries twice.
            info_list.clear();
            info_list.add(new PickerScrollView.Pickers("-1", "全部"));
            info_list.add(new PickerScrollView.Pickers("0", "红文"));
            info_list.add(new PickerScrollView.Pickers("1", "公告/通知"));
            info_list.add(new PickerScrollView.Pickers("2", "计划"));
            bean = (SearchDocOpitionBean) intent.getSerializableExtra("doc_search_options");
            if (bean != null) {
                if (StringUtils.isEmpty(bean.getArea_type())) {
                    area_tv.setText(area_list.get(0).getShowConetnt());
                } else {
                    // Linear scan by id; with no match the area label keeps its previous text, and
                    // with several matches the last one wins.
                    for (int i = 0; i < area_list.size(); i++) {
                        if (bean.getArea_type().equals(area_list.get(i).getShowId())) {
                            area_tv.setText(area_list.get(i).getShowConetnt());
                        }
                    }
                }
                if (StringUtils.isEmpty(bean.getInfo_type())) {
                    info_type_tv.setText(info_list.get(0).getShowConetnt());
                } else {
                    // Info ids sit one below their list positions because the list starts at id
                    // -1, so id 1 maps to index 2, the third entry.
                    info_type_tv.setText(info_list.get(Integer.parseInt(bean.getInfo_type()) + 1).getShowConetnt());
                }
                key_et.setText(bean.getKeyword());
                begintime_tv.setText(bean.getBeginTime());
                endtime_tv.setText(bean.getEndTime());
            } else {
                // Without a passed bean the defaults are shown in the labels and also stored as
                // ids, so submitting untouched sends -1 and the first area id.
                bean = new SearchDocOpitionBean();
                info_type_tv.setText(info_list.get(0).getShowConetnt());
                area_tv.setText(area_list.get(0).getShowConetnt());
                bean.setInfo_type(info_list.get(0).getShowId());
                bean.setArea_type(area_list.get(0).getShowId());
            }
        }
    }

    /**
     * Begin and end seeds for the date dialogs; Calendar.MONTH is zero-based, which is what
     * DatePickerDialog expects.
     */
    private int byear, bmonth, bday, eyear, emonth, eday;
    private Calendar cal;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_type_layout:
                selected = SELECTED_NOW.TYPE;
                hideInputMethod();
                IDPickerView.setPicker(info_list);
                IDPickerView.show();
                break;
            case R.id.area_layout:
                selected = SELECTED_NOW.AREA;
                hideInputMethod();
                IDPickerView.setPicker(area_list);
                IDPickerView.show();
                break;
            // Reset puts type and area back to their first entries and blanks dates and keyword in
            // both the views and the bean; the isEmpty checks cover a press before any area data
            // has loaded.
            case R.id.reset_btn:
                if (!info_list.isEmpty()) {
                    info_type_tv.setText(info_list.get(0).getShowConetnt());
                    bean.setInfo_type(info_list.get(0).getShowId());
                }
                if (!area_list.isEmpty()) {
                    area_tv.setText(area_list.get(0).getShowConetnt());
                    bean.setArea_type(area_list.get(0).getShowId());
                }
                begintime_tv.setText("");
                endtime_tv.setText("");
                key_et.setText("");
                bean.setBeginTime("");
                bean.setEndTime("");
                break;
            case R.id.submit_btn:
                // Dates and keyword are read from the views only here, so they reach the bean only
                // on submit; the type and area ids were already stored when picked.
                Intent intent = new Intent();
                bean.setBeginTime(begintime_tv.getText().toString());
                bean.setEndTime(endtime_tv.getText().toString());
                bean.setKeyword(key_et.getText().toString());
                intent.putExtra(SEARCH_DOC_BEAN, bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from separate chooser screens: request code 10032 sets the info type and 10033
        // the area, each from the Pickers stored under selected_result; a missing extra leaves the
        // form unchanged.
        if (data != null) {
            PickerScrollView.Pickers tmp = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            switch (requestCode) {
                case 10032:
                    if (tmp != null) {
                        info_type_tv.setText(tmp.getShowConetnt());
                        bean.setInfo_type(tmp.getShowId());
                    }
                    break;
                case 10033:
                    if (tmp != null) {
                        area_tv.setText(tmp.getShowConetnt());
                        bean.setArea_type(tmp.getShowId());
                    }
                    break;
            }
        }
        // Passed on to the base class whether or not this screen used the data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only area-list responses this screen asked for are used; the list is rebuilt from id and
        // name, stored on the application so later visits skip the request, and then the form is
        // filled.
        if (bridgeTask.getEvent() == 10032) {
            if (timestamps.contains(bridgeTask.getTimestamp())) {
                AreaListResponse response = (AreaListResponse) bridgeTask.getData();
                if (response != null) {
                    area_list.clear();
                    // The loop variable shadows the bean field, so only the response item is read
                    // inside the loop.
                    for (AreaListResponse.AreaBean bean : response.getData()) {
                        // The numeric area id becomes a string by concatenation, matching the
                        // string ids used elsewhere in the pickers.
                        area_list.add(new PickerScrollView.Pickers(bean.getArea_id() + "", bean.getArea_name()));
                    }
                    HNApplication.getInstance().setArea_list(area_list);
                    iniData();
                }
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Errors for requests this screen did not send are swallowed; only its own area request
        // reaches the base-class error handling.
        if (bridgeTask.getEvent() == 10032) {
            if (timestamps.contains(bridgeTask.getTimestamp())) {
                super.onRequestError(bridgeTask);
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same filtering as onRequestError: failures reach the base class only for this screen's
        // own area request.
        if (bridgeTask.getEvent() == 10032) {
            if (timestamps.contains(bridgeTask.getTimestamp())) {
                super.onRequestFailed(bridgeTask);
            }
        }
    }
}
