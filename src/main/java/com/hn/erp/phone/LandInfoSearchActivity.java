/*
 * Collects land-search filters from a form and hands them back to the calling activity as a
 * RequestLandInfoBean under "SEARCH_BEAN" with RESULT_OK. onCreate takes the type from the
 * launching intent's "TYPE" extra, fills the three fixed gettype options and requests the city
 * list (event 10057). That request is tagged with a timestamp, and the response fills city_list. A
 * single OptionsPickerView serves both the gettype and city fields: onClick sets `selected` and
 * loads the matching list before showing it, and the picker callback switches on `selected` to
 * know which list and text view to use. Each of the six date fields opens its own
 * DatePickerDialog, and the request callbacks only act on tasks whose timestamp this instance
 * recorded.
 */
package com.hn.erp.phone;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LandCityListResponse;
import com.hn.erp.phone.bean.RequestLandInfoBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.WheelSelectWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LandInfoSearchActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView gettype_tv;
    private TextView city_tv;
    private TextView notice_btime_tv;
    private TextView notice_etime_tv;
    private TextView sell_bdate_tv;
    private TextView sell_edate_tv;
    private TextView sign_up_bdate_tv;
    private TextView sign_up_edate_tv;
    private Button reset_btn;
    private Button search_btn;

    /**
     * Fixed gettype options with codes "0" to "2". A picker index maps straight to a position in
     * this list.
     */
    private ArrayList<PickerScrollView.Pickers> gettype_list = new ArrayList<>();
    /**
     * Starts empty and is only appended to, from the 10057 response. Until that response arrives,
     * the city picker has nothing to show.
     */
    private ArrayList<PickerScrollView.Pickers> city_list = new ArrayList<>();
    /**
     * Shared by both picker fields. The list it shows is swapped with setPicker on each tap.
     */
    private OptionsPickerView IDPickerView;

    //获取当前时间
    private Calendar cal;
    /**
     * Today's date is read once in onCreate and used as the starting date of every date dialog, so
     * a dialog does not reopen on a date picked earlier.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private MainController controller=new MainController();
    /**
     * Each request's send time is stored here, so the request callbacks can tell this screen's
     * tasks apart from tasks that other screens started.
     */
    private Set<Long> timestamps=new HashSet<>();
    /**
     * Reused for every search. All of its filter fields are overwritten from the form when search
     * is pressed.
     */
    private RequestLandInfoBean bean=new RequestLandInfoBean();
    private String type="0";

    /**
     * Records which field opened the shared picker, so its single callback can route the choice.
     */
    private enum SELECTED_NOW{
        TYPE,CITY;
    }
    /**
     * Stays null until a picker field is tapped. onClick always sets it before calling show.
     */
    private SELECTED_NOW selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landinfo_search_layout);
        setActivityTitle("土地查询",R.drawable.title_btn_back_selector);

        gettype_tv= (TextView) findViewById(R.id.gettype_tv);
        city_tv= (TextView) findViewById(R.id.city_tv);
        notice_btime_tv= (TextView) findViewById(R.id.notice_btime_tv);
        notice_etime_tv= (TextView) findViewById(R.id.notice_etime_tv);
        sell_bdate_tv= (TextView) findViewById(R.id.sell_bdate_tv);
        sell_edate_tv= (TextView) findViewById(R.id.sell_edate_tv);
        sign_up_bdate_tv= (TextView) findViewById(R.id.sign_up_bdate_tv);
        sign_up_edate_tv= (TextView) findViewById(R.id.sign_up_edate_tv);
        reset_btn= (Button) findViewById(R.id.reset_btn);
        search_btn= (Button) findViewById(R.id.search_btn);


        reset_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        gettype_tv.setOnClickListener(this);
        city_tv.setOnClickListener(this);

        notice_etime_tv.setOnClickListener(this);
        notice_btime_tv.setOnClickListener(this);
        sell_bdate_tv.setOnClickListener(this);
        sell_edate_tv.setOnClickListener(this);
        sign_up_bdate_tv.setOnClickListener(this);
        sign_up_edate_tv.setOnClickListener(this);

        //获取当前时间
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR);
        minute = cal.get(Calendar.MINUTE);

        gettype_list.add(new PickerScrollView.Pickers("0","全部"));
        gettype_list.add(new PickerScrollView.Pickers("1","协议"));
        gettype_list.add(new PickerScrollView.Pickers("2","招拍挂"));

        Intent intent=getIntent();
        if(intent!=null){
            // getIntExtra falls back to 0, so a missing extra gives "0", the same as the field
            // default. An extra of 2 becomes "2".
            type=""+intent.getIntExtra("TYPE",0);
        }

        // The city request is sent only with login info. Without it a toast is shown and city_list
        // stays empty for the life of the screen.
        if(HNApplication.getLoginInfo()!=null){
            // The timestamp is stored before the request goes out, so a fast callback already
            // finds it in timestamps.
            long currTime=System.currentTimeMillis();
            timestamps.add(currTime);
            controller.getLandCityList(10057,HNApplication.getLoginInfo().getMan_id(),currTime);
        }else{
            DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
        }
        // The picker's listener reads gettype_list and city_list when an option is chosen, not
        // when it is built, so building it after the request is sent is fine.
        initIDPickerView();
    }

    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes whichever list was last passed to setPicker. That is why
                // `selected` must be set together with that list in onClick.
                switch (selected){
                    case TYPE:
                        PickerScrollView.Pickers bean1=gettype_list.get(options1);
                        // Choosing the 全部 entry clears the field. The search then sends an empty
                        // getType rather than the label.
                        if(bean1.getShowConetnt().equals("全部")){
                            gettype_tv.setText("");
                        }else{
                            gettype_tv.setText(bean1.getShowConetnt());
                        }
                        break;
                    case CITY:
                        PickerScrollView.Pickers bean2=city_list.get(options1);
                        // Only the city label is shown. Its index-based code is not kept anywhere.
                        city_tv.setText(bean2.getShowConetnt());
                        break;

                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true)
                .setLabels("","","")
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gettype_tv:
                selected=SELECTED_NOW.TYPE;
                hideInputMethod();
                // The list must be loaded on each tap, because the same picker may last have shown
                // the city list.
                IDPickerView.setPicker(gettype_list);
                IDPickerView.show();
                break;
            case R.id.notice_btime_tv:
                DatePickerDialog.OnDateSetListener listener1 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added. Months below 10 get a
                        // leading zero, so month 2 becomes "03", while month 10 becomes "11".
                        if((month+1)<10){
                            notice_btime_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            notice_btime_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                // The dialog opens on the date captured in onCreate, whatever the field already
                // shows.
                DatePickerDialog dialog1 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener1, year, month, day);
                dialog1.show();
                break;
            case R.id.notice_etime_tv:
                DatePickerDialog.OnDateSetListener listener2 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Same year-month-day formatting as the notice start field, written to the
                        // notice end field.
                        if((month+1)<10){
                            notice_etime_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            notice_etime_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                DatePickerDialog dialog2 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener2, year, month, day);
                dialog2.show();
                break;
            case R.id.city_tv:
                Intent intent_gettype=new Intent(this, WheelSelectWindow.class);
                // The city field uses the same picker as gettype. If the 10057 response has not
                // arrived yet, city_list is empty and the picker shows nothing.
                selected=SELECTED_NOW.CITY;
                hideInputMethod();
                IDPickerView.setPicker(city_list);
                IDPickerView.show();
                break;
            case R.id.sell_bdate_tv:
                DatePickerDialog.OnDateSetListener listener3 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Sell start date, formatted with the same zero-padded-month rule.
                        if((month+1)<10){
                            sell_bdate_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            sell_bdate_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                DatePickerDialog dialog3 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener3, year, month, day);
                dialog3.show();
                break;
            case R.id.sell_edate_tv:
                DatePickerDialog.OnDateSetListener listener4 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Sell end date, formatted the same way.
                        if((month+1)<10){
                            sell_edate_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            sell_edate_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                DatePickerDialog dialog4 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener4, year, month, day);
                dialog4.show();
                break;
            case R.id.sign_up_bdate_tv:
                DatePickerDialog.OnDateSetListener listener5 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Sign-up start date, formatted the same way.
                        if((month+1)<10){
                            sign_up_bdate_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            sign_up_bdate_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                DatePickerDialog dialog5 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener5, year, month, day);
                dialog5.show();
                break;
            case R.id.sign_up_edate_tv:
                DatePickerDialog.OnDateSetListener listener6 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Sign-up end date, formatted the same way.
                        if((month+1)<10){
                            sign_up_edate_tv.setText(year + "-" + "0" + (month + 1) + "-"
                                    + dayOfMonth);
                        }else{
                            sign_up_edate_tv.setText(year + "-" + (month + 1) + "-"
                                    + dayOfMonth);
                        }
                    }
                };
                DatePickerDialog dialog6 = new DatePickerDialog(this,
                        DatePickerDialog.THEME_HOLO_LIGHT, listener6, year, month, day);
                dialog6.show();
                break;
            case R.id.reset_btn:
                // Only the visible text is cleared. That is enough because search rebuilds every
                // filter field of the bean from these texts.
                gettype_tv.setText("");
                city_tv.setText("");
                notice_btime_tv.setText("");
                notice_etime_tv.setText("");
                sell_bdate_tv.setText("");
                sell_edate_tv.setText("");
                sign_up_bdate_tv.setText("");
                sign_up_edate_tv.setText("");
                break;
            case R.id.search_btn:
                // type comes from the launching intent, not from the form, so reset does not
                // change it.
                bean.setType(type);
                // Every new search asks for the first page, with 20 rows per page.
                bean.setPageIndex(1);
                bean.setPageCount(20);
                // The texts are sent exactly as shown, so cleared fields go out as empty strings.
                bean.setGetType(gettype_tv.getText().toString());
                bean.setCity(city_tv.getText().toString());
                bean.setAnnounce_BDate(notice_btime_tv.getText().toString());
                bean.setAnnounce_EDate(notice_etime_tv.getText().toString());
                bean.setSell_BDate(sell_bdate_tv.getText().toString());
                bean.setSell_EDate(sell_edate_tv.getText().toString());
                bean.setSignUp_BDate(sign_up_bdate_tv.getText().toString());
                bean.setSignUp_EDate(sign_up_edate_tv.getText().toString());

                Intent intent=new Intent();
                intent.putExtra("SEARCH_BEAN",bean);
                // The caller receives the bean in onActivityResult. This screen closes right
                // after, so it does not run the search itself.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked, not resultCode. The chosen item is read from
        // "selected_result".
        if(data!=null){
            PickerScrollView.Pickers bean= (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
            // Request code 10045 fills the gettype field and applies the same 全部-to-empty rule as
            // the picker callback.
            if(requestCode==10045){
                if(bean.getShowConetnt().equals("全部")){
                    gettype_tv.setText("");
                }else{
                    gettype_tv.setText(bean.getShowConetnt());
                }
            }
            // Request code 10046 fills the city field with the item's label.
            if(requestCode==10046){
                city_tv.setText(bean.getShowConetnt());
            }
        }
        // The base class is called after local handling, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Tasks whose timestamp was not issued by this screen are ignored.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                // A 10045 event closes the screen.
                case 10045:
                    finish();
                    break;
                case 10057:
                    LandCityListResponse response= (LandCityListResponse) bridgeTask.getData();
                    // A null response leaves city_list as it was.
                    if(response!=null){
                        List<LandCityListResponse.CityBean> list=response.getData();
                        // Each city gets a code made from its position in the response. With three
                        // cities the codes are "0", "1" and "2", because of the post-increment.
                        int index=0;
                        for (LandCityListResponse.CityBean bean:list){
                            PickerScrollView.Pickers city=new PickerScrollView.Pickers(""+index++,bean.getCity());
                            city_list.add(city);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only this screen's 10045 and 10057 tasks reach the base error handling. Any other event
        // is dropped silently.
        if(timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()){
                case 10045:
                case 10057:
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Failures are filtered in the same way as errors before they are passed to the base
        // class.
        if(timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()){
                case 10045:
                case 10057:
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }
}
