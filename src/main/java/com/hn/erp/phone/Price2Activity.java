/*
 * Shows a price-trend line chart with one line per named group returned by a price query over a
 * start and end month. onCreate reads the filters from the Intent and sends the first getPriceInfo
 * request; the park and type radio groups and the two date pickers change those filter fields and
 * query again. Each request is tagged with a timestamp stored in timestamps, and only responses
 * carrying a stored timestamp are handled. A successful response fills price_list; initData groups
 * and sorts it, and initDataView builds the X labels, the chart and the tip texts. Tapping a point
 * can open a new instance of this screen filtered to the tapped group.
 */
package com.hn.erp.phone;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIPriceResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class Price2Activity extends BaseTitleActivity implements View.OnClickListener{
    private boolean isVisible = false;
    private boolean isInitView = false;
    private boolean isFirst = false;
    /**
     * Sends every price request; its replies come back through the onRequestSuccess,
     * onRequestError and onRequestFailed overrides below.
     */
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this screen has sent, so the three request callbacks
     * can ignore replies whose timestamp is not here.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    private RadioButton area_radio;
    private RadioButton type_radio;
    private LinearLayout start_date_layout;
    private LinearLayout end_date_layout;

    private TextView tip_1_tv,tip_2_tv,tip_3_tv;
    private TextView start_year_tv,start_month_tv;
    private TextView end_year_tv,end_month_tv;
    private TextView top_tip_tv;
    LineChartView lineChart;
    private CheckBox display_detail_check;

    private int showtype = 0;//0:区域，1：品类
    private int ispark = 0;//1:park_radio，0:unpark_radio
    private int area_id = 0;
    private int type_id = 0;
    private String type_name;
    private int start_year,end_year,cur_year;
    private int start_month,end_month,cur_month;
    /**
     * Raw rows of the last non-empty successful response; initData regroups it into
     * inited_price_list.
     */
    private List<BIPriceResponse.BIPriceBean> price_list = new ArrayList<>();
    /**
     * Distinct group names in first-seen order; index k here names the group at index k of
     * inited_price_list.
     */
    private List<String> city_list = new ArrayList<>();
    /**
     * One list per distinct name, each sorted by year and month; list i becomes chart line i.
     */
    private List<List<BIPriceResponse.BIPriceBean> > inited_price_list = new ArrayList<>();
    private RadioGroup select_park_group;
    private RadioGroup select_type_group;

    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();

    /**
     * Ten line colours, picked by line index in initLineChart.
     */
    private int colors_line[] = {R.color.blue,R.color.theme_color,R.color.red,R.color.gray,R.color.poi_play,
            R.color.vk_blue,R.color.app_main_black,R.color.circle_3_background,R.color.circle_4_background,
            R.color.orange2};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_price_layout);
        setActivityTitle("经营分析",R.drawable.title_btn_back_selector);
        area_radio = (RadioButton)findViewById(R.id.area_radio);
        type_radio = (RadioButton)findViewById(R.id.type_radio);

        start_date_layout = (LinearLayout) findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) findViewById(R.id.end_date_layout);
        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);

        start_year_tv = (TextView) findViewById(R.id.start_year_tv);
        start_month_tv = (TextView) findViewById(R.id.start_month_tv);
        end_year_tv = (TextView) findViewById(R.id.end_year_tv);
        end_month_tv = (TextView) findViewById(R.id.end_month_tv);
        top_tip_tv = (TextView) findViewById(R.id.top_tip_tv);

        select_park_group = (RadioGroup) findViewById(R.id.select_park_group);
        select_park_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The timestamp both tags this request and is recorded so the reply passes the
                // filter in the callbacks.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                switch (checkedId){
                    case R.id.park_radio:
                        ispark = 1;
                        break;
                    case R.id.unpark_radio:
                        ispark = 0;
                        break;
                }
                showProgressDialog("");
                // All other filters come from the current fields, so a switch keeps the chosen
                // dates, area and type.
                controller.getPriceInfo(10085,showtype,ispark,area_id,type_id,start_year,start_month,end_year,end_month,timestamp);
            }
        });

        select_type_group = (RadioGroup) findViewById(R.id.select_type_group);
        select_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                switch (checkedId){
                    case R.id.area_radio:
                        showtype = 0;
                        break;
                    case R.id.type_radio:
                        showtype = 1;
                        break;
                }
                showProgressDialog("");
                controller.getPriceInfo(10085,showtype,ispark,area_id,type_id,start_year,start_month,end_year,end_month,timestamp);
            }
        });

        // The current year and month set the upper limit that both date pickers enforce; Calendar
        // months start at 0, so 1 is added.
        Calendar calendar = Calendar.getInstance();
        cur_year = calendar.get(Calendar.YEAR);
        cur_month = calendar.get(Calendar.MONTH) + 1;
        tip_1_tv = (TextView) findViewById(R.id.tip_1_tv);
        tip_2_tv = (TextView) findViewById(R.id.tip_2_tv);
        tip_3_tv = (TextView) findViewById(R.id.tip_3_tv);
        lineChart = (LineChartView)findViewById(R.id.linechart);
        display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Redraws from the current inited_price_list, showing or hiding the value label on
                // each point; no new request is sent.
                initLineChart(isChecked?true:false);
            }
        });

        Intent intent = getIntent();
        if(intent!=null){
            // Every extra defaults to 0 when it is missing, so a start Intent without dates
            // queries with year and month 0.
            showtype = intent.getIntExtra("SHOW_TYPE",0);
            ispark = intent.getIntExtra("ISPARK",0);
            area_id = intent.getIntExtra("AREA_ID",0);
            type_id = intent.getIntExtra("TYPE_ID",0);
            start_year = intent.getIntExtra("START_YEAR",0);
            start_month = intent.getIntExtra("START_MONTH",0);
            end_year = intent.getIntExtra("END_YEAR",0);
            end_month = intent.getIntExtra("END_MONTH",0);
            // Months are shown here without a leading zero; the pickers later write "03" and
            // similar, and both forms parse back with Integer.parseInt.
            start_year_tv.setText(""+start_year);
            start_month_tv.setText(""+start_month);
            end_year_tv.setText(""+end_year);
            end_month_tv.setText(""+end_month);
            // For type mode the headline joins area and type names; with no area name a group-wide
            // prefix is used instead.
            if(showtype == 0){
                top_tip_tv.setText(intent.getStringExtra("AREA_NAME")+"价格趋势");
            }else{
                type_name = intent.getStringExtra("TYPE_NAME");
                String area_name = intent.getStringExtra("AREA_NAME");
                if(StringUtils.isEmpty(area_name))
                    top_tip_tv.setText("全集团"+type_name+"价格趋势");
                else
                    top_tip_tv.setText(area_name+type_name+"价格趋势");
                // In type mode the area and type radios are recoloured and made unclickable, so
                // the mode chosen by the caller cannot be switched here.
                type_radio.setBackgroundColor(getResources().getColor(R.color.white));
                area_radio.setBackgroundColor(getResources().getColor(R.color.diviler));
                type_radio.setClickable(false);
                area_radio.setClickable(false);

            }
            // The initial query runs inside the Intent check, so the chart stays empty until a
            // reply arrives.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            controller.getPriceInfo(10085,showtype,ispark,area_id,type_id,start_year,start_month,end_year,end_month,timestamp);
        }

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.start_date_layout:
                // The picker opens on the month shown in start_month_tv; the text is parsed and 1
                // is subtracted because DatePicker months start at 0, e.g. "03" becomes 2.
                DateCustomPickerDialog dialog1 = new DateCustomPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DateCustomPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePickerStart, int startYear, int startMonth, int startDay) {
                        // A date is rejected if its year is after the current year, or if it is in
                        // the current year but its 1-based month is later than the current month;
                        // for example, with the current date in May 2020, June 2020 gets the month
                        // toast.
                        if(startYear>cur_year)
                            DialogUtil.showShortTimeToast(Price2Activity.this,"年份不能大于今年");
                        else if(startYear == cur_year && (startMonth+1)>cur_month){
                            DialogUtil.showShortTimeToast(Price2Activity.this,"月份不能大于当前月份");
                        }else{
                            // Months below 10 get a leading zero, e.g. picker month 2 is shown as
                            // "03".
                            if(startMonth+1<10){
                                start_year_tv.setText(""+startYear);
                                start_month_tv.setText("0"+(startMonth+1));
                            }else{
                                start_year_tv.setText(""+startYear);
                                start_month_tv.setText(""+(startMonth+1));
                            }
                            // The picked month is kept for the next queries too.
                            start_year = startYear;
                            start_month = startMonth+1;
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // The query uses the picked values directly; they equal start_year and
                            // start_month, which were just set.
                            controller.getPriceInfo(10085,showtype,ispark,area_id,type_id,startYear,startMonth+1,end_year,end_month,timestamp);
                        }

                    }
                },Integer.parseInt(start_year_tv.getText().toString()),Integer.parseInt(start_month_tv.getText().toString())-1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;
            case R.id.end_date_layout:
                DateCustomPickerDialog dialog2 = new DateCustomPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DateCustomPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int startYear, int startMonth, int startDay) {
                        // Same limits as the start picker; the start and end dates are not
                        // compared with each other.
                        if(startYear>cur_year)
                            DialogUtil.showShortTimeToast(Price2Activity.this,"年份不能大于今年");
                        else if(startYear == cur_year && (startMonth+1)>cur_month){
                            DialogUtil.showShortTimeToast(Price2Activity.this,"月份不能大于当前月份");
                        }else{
                            if(startMonth+1<10){
                                end_month_tv.setText("0"+(startMonth+1));
                                end_year_tv.setText(""+startYear);
                            }else{
                                end_month_tv.setText(""+(startMonth+1));
                                end_year_tv.setText(""+startYear);
                            }
                            // The picked month is kept for the next queries too.
                            end_year = startYear;
                            end_month = startMonth+1;

                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            // The end date comes from the picked values, and the start date from
                            // the stored fields.
                            controller.getPriceInfo(10085,showtype,ispark,area_id,type_id,start_year,start_month,startYear,startMonth+1,timestamp);
                        }

                    }
                }
                , Integer.parseInt(end_year_tv.getText().toString()),Integer.parseInt(end_month_tv.getText().toString())-1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dialog2.show();
                break;
        }
    }

    private void initLineChart(boolean isDetail) {
        List<Line> lines = new ArrayList<Line>();
        // Each group in inited_price_list becomes one line, and a line's index is the series index
        // that onValueSelected receives.
        for(int i = 0;i<inited_price_list.size();i++){
            List<BIPriceResponse.BIPriceBean> list = inited_price_list.get(i);
            Line line = null;
            if(i<10){
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[i]));  //折线的颜色
            }else if(i<20){
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[i-10]));  //折线的颜色
            }else if(i<30){
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[i-20]));  //折线的颜色
            }else{
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[0]));  //折线的颜色
            }
            if(line  == null) return;
            line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
            line.setPointRadius(4);
            line.setCubic(false);//曲线是否平滑
            line.setStrokeWidth(2);//线条的粗细
            line.setFilled(false);//是否填充曲线的面积
            line.setHasLabels(isDetail);//曲线的数据坐标是否加上备注，是否显示数据
            line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示。
            line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示。
            lines.add(line);
        }
        // The X axis takes the labels built by getAxisXLables, so that must run first, as
        // initDataView does.
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#363636"));  //设置字体颜色
        axisX.setTextSize(12);//设置字体大小
        axisX.setMaxLabelChars(7); //X轴标签最多字符数
        axisX.setValues(mAxisXValues);
        data.setAxisXBottom(axisX); //X轴在底部
        axisX.setHasLines(false); //X 轴分割线

        // Y轴是根据数据的大小自动设置Y轴上限
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#363636"));
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);  //Y轴设置在左边


        //设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        lineChart.setMaxZoom(5f);//最大放大对图表
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // The view starts on X positions 0 to 7, i.e. the first eight months, with the Y range
        // starting at 0; zoom and pan show the rest.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        v.bottom = 0;
        lineChart.setCurrentViewport(v);
        lineChart.setValueSelectionEnabled(true);
        lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int i, int i1, PointValue pointValue) {
                // This condition holds only when type_id is non-zero, area_id is 0 and showtype is
                // non-zero, so only then does a tap open a drill-down screen.
                if((type_id == 0 || area_id == 0) && (type_id != 0 && showtype != 0)){
                    Intent intent = new Intent(Price2Activity.this,Price2Activity.class);
                    intent.putExtra("SHOW_TYPE",showtype);
                    intent.putExtra("ISPARK",ispark);
                    if(showtype == 0){
                        // The tapped series index i selects the group, and its first row gives the
                        // id and name passed as the new area filter.
                        intent.putExtra("AREA_ID",inited_price_list.get(i).get(0).getId());
                        intent.putExtra("AREA_NAME",inited_price_list.get(i).get(0).getName());
                        intent.putExtra("TYPE_ID",0);
                    }else{
                        intent.putExtra("TYPE_ID",type_id);
                        intent.putExtra("TYPE_NAME",type_name);
                        intent.putExtra("AREA_ID",inited_price_list.get(i).get(0).getId());
                        intent.putExtra("AREA_NAME",inited_price_list.get(i).get(0).getName());
                    }
                    // Dates are read back from the text views, so the new screen gets the range
                    // currently shown here.
                    intent.putExtra("START_YEAR",Integer.parseInt(start_year_tv.getText().toString()));
                    intent.putExtra("START_MONTH",Integer.parseInt(start_month_tv.getText().toString()));
                    intent.putExtra("END_YEAR",Integer.parseInt(end_year_tv.getText().toString()));
                    intent.putExtra("END_MONTH",Integer.parseInt(end_month_tv.getText().toString()));
                    startActivity(intent);
                }

            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    private void initData(){
        // Both lists are cleared first, so each response replaces the previous groups instead of
        // adding to them.
        city_list.clear();
        inited_price_list.clear();
        for(BIPriceResponse.BIPriceBean bean:price_list){
            // Rows are grouped by name: a new name starts a list, and a known name adds the row to
            // every list whose first row has the same name.
            if(city_list.contains(bean.getName())){
                for(List<BIPriceResponse.BIPriceBean> list:inited_price_list){
                    if(list.get(0).getName().equals(bean.getName()))
                        list.add(bean);
                }
            }else{
                city_list.add(bean.getName());
                List<BIPriceResponse.BIPriceBean> list = new ArrayList<>();
                list.add(bean);
                inited_price_list.add(list);
            }
        }
        for(List<BIPriceResponse.BIPriceBean> list:inited_price_list){
            // Within each group rows are ordered by year, then by month, e.g. (2019,12) comes
            // before (2020,1), so point index follows time.
            Collections.sort(list, new Comparator<BIPriceResponse.BIPriceBean>() {
                @Override
                public int compare(BIPriceResponse.BIPriceBean o1, BIPriceResponse.BIPriceBean o2) {
                    if(o1.getYear() == o2.getYear()){
                        return (o1.getMonth()>o2.getMonth())?1:((o1.getMonth() == o2.getMonth()) ? 0 : -1);
                    }
                    return (o1.getYear()>o2.getYear())?1:((o1.getYear() == o2.getYear()) ? 0 : -1);
                }
            });
        }
        initDataView();

    }

    private void initDataView(){
        getAxisXLables();
        initLineChart(false);
        // Only the first three group names fill the three tip views; views past the number of
        // groups keep their earlier text.
        if(city_list!=null && city_list.size()>0){
            tip_1_tv.setText(city_list.get(0));
            if(city_list.size()>1)
                tip_2_tv.setText(city_list.get(1));
            if(city_list.size()>2)
                tip_3_tv.setText(city_list.get(2));
        }
    }

    private void getAxisXLables(){
        mAxisXValues.clear();
        if (inited_price_list != null && inited_price_list.size()>0) {
            // Labels come only from the first group; label i is placed at X position i, the same
            // index that getAxisPoints uses for each group's points.
            List<BIPriceResponse.BIPriceBean> list = inited_price_list.get(0);
            for (int i = 0; i < list.size(); i++) {
                BIPriceResponse.BIPriceBean bean = list.get(i);
                // January labels include the year, e.g. "2020年1月", so each year change is marked
                // on the axis; other months show only the month, e.g. "2月".
                if(bean.getMonth() == 1)
                    mAxisXValues.add(new AxisValue(i).setLabel(bean.getYear()+"年"+bean.getMonth()+"月"));
                else
                    mAxisXValues.add(new AxisValue(i).setLabel(bean.getMonth()+"月"));
            }
        }
    }

    private List<PointValue> getAxisPoints(List<BIPriceResponse.BIPriceBean> list) {
        List<PointValue> mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < list.size(); i++) {
            BIPriceResponse.BIPriceBean bean = list.get(i);
            // Each point's X is its index in the sorted group, and its Y is the price cast to int,
            // which drops the fraction, e.g. 12.9 becomes 12.
            mPointValues.add(new PointValue(i, (int) bean.getPrice()));
        }
        return mPointValues;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRequestSuccess(BridgeTask task)
    {
        // Replies whose timestamp was never recorded by this screen are ignored, and the progress
        // dialog stays as it is.
        if(timestamps.contains(task.getTimestamp())){
            switch(task.getEvent()){
                case 10085:
                    // Unchecking resets the value labels; if the box was checked, its listener
                    // redraws the current data once before the new data is drawn.
                    display_detail_check.setChecked(false);
                    dismissProgressDialog();
                    BIPriceResponse response = (BIPriceResponse) task.getData();
                    if(response!=null){
                        // price_list is replaced even when the new data is null or empty; in that
                        // case only a toast is shown and the chart keeps its previous lines.
                        price_list = response.getData();
                        if(price_list!=null && price_list.size()>0){
                            initData();
                        }else
                            DialogUtil.showShortTimeToast(this,"数据为空");
                    }
                    break;
            }
        }

    }

    @Override
    protected void onRequestError(BridgeTask task){
        if(timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10085:
                    display_detail_check.setChecked(false);
                    dismissProgressDialog();
                    // After the dialog is closed, handling of the error goes to the base activity.
                    super.onRequestError(task);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task){
        if(timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10085:
                    display_detail_check.setChecked(false);
                    dismissProgressDialog();
                    // As with errors, the base activity handles the failure once this screen has
                    // closed its dialog.
                    super.onRequestFailed(task);
                    break;
            }
        }
    }
}
