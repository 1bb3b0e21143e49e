/*
 * Shows a line chart of monthly prices over a chosen month range, one line per name returned by
 * the server, and lets the user switch data type and park filter, change the start and end months,
 * and toggle point labels. Every query goes through MainController.getPriceInfo with event 10085
 * and a timestamp kept in timestamps; the request callbacks ignore tasks whose timestamp is not in
 * that set. A successful reply is grouped by name and sorted by year and month in initData, then
 * initDataView builds the X labels, the chart and the tip texts. The first query waits until both
 * onActivityCreated has run and the fragment is visible.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIPriceResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;
import com.hn.erp.phone.widgets.PickerScrollView;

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

public class PriceFragment extends BaseFragment implements View.OnClickListener {

    private View convertView;

    /**
     * Set by setUserVisibleHint; together with isInitView it gates the query in initView, since
     * the visibility hint can arrive before the views exist.
     */
    private boolean isVisible = false;
    private boolean isInitView = false;


    private boolean isFirst = false;

    LineChartView lineChart;

    // 选择开始和结束日期
    private LinearLayout start_date_layout, end_date_layout;

    // 开始和结束的年月
    private int start_year, start_month, end_year, end_month;
    /**
     * These texts feed the date dialogs' initial values and the extras sent on point taps, so they
     * must always parse as integers.
     */
    private TextView start_year_tv, start_month_tv, end_year_tv, end_month_tv;

    // 选择数据类型及其他查看明细
    private RadioGroup select_park_group, select_type_group;
    private CheckBox display_detail_check;

    // 提示文字
    private TextView tip_1_tv, tip_2_tv, tip_3_tv;

    /**
     * The year and month at view creation, used as the upper limit when the user picks a start or
     * end month.
     */
    private int cur_year, cur_month;

    private MainController controller = new MainController();
    /**
     * Holds the timestamp of each query this fragment sends; the three request callbacks check a
     * task's timestamp here and return early when it is absent.
     */
    private Set<Long> timestamps = new HashSet<>();

    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();

    // region 变量

    private int showtype = 0;
    private int ispark = 0;
    private int area_id = 0;
    private int type_id = 0;
    /**
     * Raw rows of the latest successful reply; initData regroups them into inited_price_list.
     */
    private List<BIPriceResponse.BIPriceBean> price_list = new ArrayList<>();
    /**
     * Distinct names in the order first seen; index k matches group k in inited_price_list, and
     * the first three fill the tip texts.
     */
    private List<String> city_list = new ArrayList<>();
    /**
     * One list per name, each sorted by year then month; chart line k and the lineIndex of a
     * tapped point refer to group k.
     */
    private List<List<BIPriceResponse.BIPriceBean>> inited_price_list = new ArrayList<>();

    /**
     * Eight line colours; lines past the eighth reuse them cyclically.
     */
    private int[] colors_line = new int[]{R.color.bi_color_green, R.color.bi_color_yellow, R.color.bi_color_zong, R.color.bi_color_blue
            , R.color.bi_color_pink, R.color.bi_color_zi, R.color.bi_color_orange, R.color.bi_color_light_yellow};

    // endregion


    @SuppressLint("ValidFragment")
    public PriceFragment(ArrayList<PickerScrollView.Pickers> area_list) {
        // nothing to do..
    }

    /**
     * No-argument constructor needed so the system can recreate the fragment.
     */
    public PriceFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds views and listeners, and sets the default range before
        // returning the root view.
        convertView = inflater.inflate(R.layout.fragment_price_layout, container, false);
        lineChart = (LineChartView) convertView.findViewById(R.id.linechart);
        start_date_layout = (LinearLayout) convertView.findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) convertView.findViewById(R.id.end_date_layout);
        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);
        start_year_tv = (TextView) convertView.findViewById(R.id.start_year_tv);
        start_month_tv = (TextView) convertView.findViewById(R.id.start_month_tv);
        end_year_tv = (TextView) convertView.findViewById(R.id.end_year_tv);
        end_month_tv = (TextView) convertView.findViewById(R.id.end_month_tv);
        tip_1_tv = (TextView) convertView.findViewById(R.id.tip_1_tv);
        tip_2_tv = (TextView) convertView.findViewById(R.id.tip_2_tv);
        tip_3_tv = (TextView) convertView.findViewById(R.id.tip_3_tv);
        display_detail_check = (CheckBox) convertView.findViewById(R.id.display_detail_check);
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initLineChart(isChecked);
            }
        });
        select_type_group = (RadioGroup) convertView.findViewById(R.id.select_type_group);
        select_park_group = (RadioGroup) convertView.findViewById(R.id.select_park_group);
        RadioGroup.OnCheckedChangeListener optionListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both groups are read whatever group fired, so a change in either sends a query
                // with the current pair: showtype is 1 only when type_radio is checked and ispark
                // is 1 only when park_radio is checked.
                showtype = select_type_group.getCheckedRadioButtonId() == R.id.type_radio ? 1 : 0;
                ispark = select_park_group.getCheckedRadioButtonId() == R.id.park_radio ? 1 : 0;
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getPriceInfo(10085, showtype, ispark, area_id, type_id,
                        start_year, start_month, end_year, end_month, timestamp);
            }
        };
        select_type_group.setOnCheckedChangeListener(optionListener);
        select_park_group.setOnCheckedChangeListener(optionListener);
        // The last twelve months up to the current one, as on the other BI tabs.
        Calendar calendar = Calendar.getInstance();
        cur_year = end_year = calendar.get(Calendar.YEAR);
        cur_month = end_month = calendar.get(Calendar.MONTH) + 1;
        // Worked example: at month 3 of year Y the range starts at month 4 of Y-1; at month 12 it
        // starts at month 1 of Y, so start_month = 12 % 12 + 1 = 1.
        start_year = end_month == 12 ? end_year : end_year - 1;
        start_month = end_month % 12 + 1;
        start_year_tv.setText("" + start_year);
        start_month_tv.setText("" + start_month);
        end_year_tv.setText("" + end_year);
        end_month_tv.setText("" + end_month);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_date_layout:
                DateCustomPickerDialog endDatePickerDialog = new DateCustomPickerDialog(getActivity(), 3,
                        new DateCustomPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                                  int startDayOfMonth) {

                                if (startYear > cur_year) {
                                    DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                                } else {
                                    // The picker reports zero-based months, hence the +1 in every
                                    // comparison and assignment; a month after the current month
                                    // of the current year is rejected with a toast and no query.
                                    if (startYear == cur_year && (startMonthOfYear + 1) > cur_month) {
                                        DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                    } else {
                                        // Months below 10 get a leading zero for display;
                                        // Integer.parseInt still reads "03" as 3 when the texts
                                        // are parsed later.
                                        if (startMonthOfYear + 1 < 10) {
                                            end_month_tv.setText("0" + (startMonthOfYear + 1));
                                            end_year_tv.setText("" + startYear);
                                        } else {
                                            end_month_tv.setText("" + (startMonthOfYear + 1));
                                            end_year_tv.setText("" + startYear);
                                        }
                                        // The picked month is kept for the next queries too.
                                        end_year = startYear;
                                        end_month = startMonthOfYear + 1;

                                        long timestamp = System.currentTimeMillis();
                                        timestamps.add(timestamp);
                                        showProgressDialog("");
                                        // The new end month is sent with the stored start month,
                                        // so the range is start_year/start_month to the picked
                                        // month.
                                        controller.getPriceInfo(10085, showtype, ispark, area_id, type_id, start_year, start_month, startYear,
                                                startMonthOfYear + 1, timestamp);
                                    }

                                }

                            }
                        },
                        Integer.parseInt(end_year_tv.getText().toString()),
                        Integer.parseInt(end_month_tv.getText().toString()) - 1,
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                endDatePickerDialog.show();

                break;
            case R.id.start_date_layout:
                // Mirror of the end date case: the dialog opens at the month shown in the start
                // texts, minus one for the zero-based picker.
                DateCustomPickerDialog startDatePickerDialog = new DateCustomPickerDialog(getActivity(), 3,
                        new DateCustomPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
                                                  int startDayOfMonth) {
                                if (startYear > cur_year) {
                                    DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                                } else {
                                    if (startYear == cur_year && (startMonthOfYear + 1) > cur_month) {
                                        DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                    } else {
                                        if (startMonthOfYear + 1 < 10) {
                                            start_year_tv.setText("" + startYear);
                                            start_month_tv.setText("0" + (startMonthOfYear + 1));
                                        } else {
                                            start_year_tv.setText("" + startYear);
                                            start_month_tv.setText("" + (startMonthOfYear + 1));
                                        }
                                        // The picked month is kept for the next queries too.
                                        start_year = startYear;
                                        start_month = startMonthOfYear + 1;

                                        long timestamp = System.currentTimeMillis();
                                        timestamps.add(timestamp);
                                        showProgressDialog("");
                                        // The picked start month is sent with the stored end
                                        // month.
                                        controller.getPriceInfo(10085, showtype, ispark, area_id, type_id, startYear, startMonthOfYear + 1,end_year,end_month, timestamp);
                                    }

                                }
                            }
                        },
                        Integer.parseInt(start_year_tv.getText().toString()),
                        Integer.parseInt(start_month_tv.getText().toString()) - 1,
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                startDatePickerDialog.show();

                break;
        }
    }

    // 初始化折线图
    private void initLineChart(boolean isDetail) {
        // Cleared on every rebuild because getAxisPoints appends to it for every point of every
        // line.
        mAxisYValues.clear();

        List<Line> lines = new ArrayList<Line>();
        for(int i=0;i<inited_price_list.size();i++){
            List<BIPriceResponse.BIPriceBean> list = inited_price_list.get(i);
            Line line ;
            if(i<8) {
                // Line k takes colour k for the first eight groups; for more, i % 8 wraps around,
                // e.g. group 9 uses colors_line[1].
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[i]));
            }else{
                line = new Line(getAxisPoints(list)).setColor(getResources().getColor(colors_line[i%8]));
            }

            if(line==null){
                return;
            }

            line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
            line.setPointRadius(4);//折线点半径
            line.setCubic(false);//曲线是否平滑，即是曲线还是折线
            line.setStrokeWidth(2);//线条的粗细
            line.setFilled(false);//是否填充曲线的面积
            // Point labels follow the detail checkbox: initDataView passes false and the checkbox
            // listener passes its state.
            line.setHasLabels(isDetail);//曲线的数据坐标是否加上备注
            line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
            line.setHasPoints(true);//是否显示圆点

            lines.add(line);
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴X和Y
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);// 字体是否直着显示
        axisX.setTextColor(Color.parseColor("#363636"));
        axisX.setTextSize(12);
        axisX.setMaxLabelChars(7);//标签的最大字符数
        // X labels come from getAxisXLables, which reads only the first group, so other lines are
        // drawn against the same indexes.
        axisX.setValues(mAxisXValues);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false);//x轴分割线

        // Y轴
        Axis axisY = new Axis().setHasLines(false);
        axisY.setValues(mAxisYValues);
        axisY.setTextColor(Color.parseColor("#363636"));
        axisY.setTextSize(10);
        axisY.setAutoGenerated(true);
        data.setAxisYLeft(axisY);

        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        lineChart.setMaxZoom(5f);//最大放大比例

        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);


        // 固定X轴初始显示的范围
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        v.bottom = 0;

        lineChart.setCurrentViewport(v);


        lineChart.setValueSelectionEnabled(true);
        lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                // A tap opens Price2Activity for the tapped line's group: its first row supplies
                // the id and name, sent as area when showtype is 0 and as type otherwise, with the
                // other id set to 0.
                Intent intent = new Intent(getActivity(), Price2Activity.class);
                intent.putExtra("SHOW_TYPE",showtype);
                intent.putExtra("ISPARK",ispark);
                if(showtype==0) {
                    intent.putExtra("AREA_ID", inited_price_list.get(lineIndex).get(0).getId());
                    intent.putExtra("AREA_NAME", inited_price_list.get(lineIndex).get(0).getName());
                    intent.putExtra("TYPE_ID", 0);
                }else{
                    intent.putExtra("TYPE_ID", inited_price_list.get(lineIndex).get(0).getId());
                    intent.putExtra("TYPE_NAME", inited_price_list.get(lineIndex).get(0).getName());
                    intent.putExtra("AREA_ID",0);
                }
                // The range is read from the displayed texts rather than the int fields.
                intent.putExtra("START_YEAR",Integer.parseInt(start_year_tv.getText().toString()));
                intent.putExtra("START_MONTH",Integer.parseInt(start_month_tv.getText().toString()));
                intent.putExtra("END_YEAR",Integer.parseInt(end_year_tv.getText().toString()));
                intent.putExtra("END_MONTH",Integer.parseInt(end_month_tv.getText().toString()));
                startActivity(intent);
            }

            @Override
            public void onValueDeselected() {
            }
        });

    }

    // 初始化数据
    private void initData() {

        // Rebuilds every derived list from price_list, so a new reply fully replaces the previous
        // grouping and X labels.
        city_list.clear();
        inited_price_list.clear();
        mAxisXValues.clear();
        mAxisYValues.clear();


        // Groups rows by getName in first-seen order; e.g. rows A, B, A give city_list [A, B] and
        // groups [[A, A], [B]]. A repeated name is appended to each group whose first row has that
        // name.
        for (BIPriceResponse.BIPriceBean bean : price_list) {
            if (city_list.contains(bean.getName())) {
                for (List<BIPriceResponse.BIPriceBean> list : inited_price_list) {
                    if (list.get(0).getName().equals(bean.getName())) {
                        list.add(bean);
                    }
                }
            } else {
                city_list.add(bean.getName());
                List<BIPriceResponse.BIPriceBean> list = new ArrayList<>();
                list.add(bean);
                inited_price_list.add(list);
            }
        }

        for(List<BIPriceResponse.BIPriceBean> list:inited_price_list){
            // Orders each group by year, then month, ascending, so point index i is the i-th month
            // of that group.
            Collections.sort(list,  new Comparator<BIPriceResponse.BIPriceBean>() {
                public int compare(BIPriceResponse.BIPriceBean obj1, BIPriceResponse.BIPriceBean obj2) {
                    if (obj1.getYear() == obj2.getYear()) {
                        return obj1.getMonth() > obj2.getMonth() ? 1
                                : (obj1.getMonth() == obj2.getMonth() ? 0 : -1);
                    } else {
                        return obj1.getYear() > obj2.getYear() ? 1 : (obj1.getYear() < obj2.getYear() ? -1 : 0);
                    }
                }
            });
        }


        initDataView();

    }

    // 初始化数据视图
    private void initDataView() {
        // 初始化X轴标注  假定每个城市的X轴对应
        getAxisXLables();
        // 初始化图表
        initLineChart(false);
        // 初始化提示文字
        if(city_list!=null&&city_list.size()>0){
            // Tip texts are set only for as many names as exist, up to three; any others keep
            // their previous text.
            tip_1_tv.setText(city_list.get(0));
            if(city_list.size()>1){
                tip_2_tv.setText(city_list.get(1));
            }
            if(city_list.size()>2){
                tip_3_tv.setText(city_list.get(2));
            }
        }
    }


    /**
     * X 轴的显示
     */
    private void getAxisXLables() {
        // Labels use each row's index in the first group as the X value; January shows year and
        // month, other months only the month, e.g. "1月" for January would instead read year then
        // "1月".
        if(inited_price_list!=null&&inited_price_list.size()>0) {
            List<BIPriceResponse.BIPriceBean> list = inited_price_list.get(0);
            for (int i = 0; i < list.size(); i++) {
                BIPriceResponse.BIPriceBean bean = list.get(i);
                if (bean.getMonth() == 1) {
                    mAxisXValues.add(new AxisValue(i).setLabel(bean.getYear() + "年" + bean.getMonth() + "月"));
                } else {
                    mAxisXValues.add(new AxisValue(i).setLabel(bean.getMonth() + "月"));
                }
            }
        }
    }

    /**
     * 图表的每个点的显示
     */
    private List<PointValue> getAxisPoints(List<BIPriceResponse.BIPriceBean> list) {

        List<PointValue> mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < list.size(); i++) {
            BIPriceResponse.BIPriceBean bean = list.get(i);
            // Prices are truncated to int for both the point and the Y axis value; X is the row's
            // index in its sorted group.
            mPointValues.add(new PointValue(i, (int) bean.getPrice()));

            mAxisYValues.add(new AxisValue(i).setValue(((int) bean.getPrice())));
        }
        return mPointValues;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready and tries the first query; it only goes out if the fragment is
        // also visible.
        isInitView = true;
        initView();
    }

    // 记录是否对用户可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its views exist, initView sends a new query
        // with the current filters and range.
        isVisible = isVisibleToUser;
        initView();
    }


    private void initView() {
        if (isInitView && isVisible) {
            // The timestamp doubles as the request's identity, so it is stored before the call
            // that carries it.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            controller.getPriceInfo(10085, showtype, ispark, area_id, type_id,
                    start_year, start_month, end_year, end_month, timestamp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }

        switch (bridgeTask.getEvent()) {
            case 10085:
                // Unchecking before redrawing makes labels start hidden; if the box was checked
                // this also fires its listener, which redraws from the groups already held before
                // initData replaces them.
                display_detail_check.setChecked(false);
                dismissProgressDialog();
                BIPriceResponse response = (BIPriceResponse) bridgeTask.getData();
                // A null reply only closes the dialog; an empty list shows a toast and leaves the
                // previous chart in place.
                if (response != null) {
                    price_list = response.getData();
                    if (price_list != null && price_list.size() > 0) {
                        initData();
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(),"数据为空");
                    }
                }

                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }

        switch (bridgeTask.getEvent()) {
            case 10085:
                // Error and failure paths reset the detail checkbox and close the dialog, then
                // hand the task to the base class handling.
                display_detail_check.setChecked(false);
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (!timestamps.contains(bridgeTask.getTimestamp())) {
            return;
        }
        switch (bridgeTask.getEvent()) {
            case 10085:
                display_detail_check.setChecked(false);
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
                break;
        }
    }


}
