/*
 * Shows a hot-sales ranking as a column chart for one area over a month range, and re-queries it
 * whenever a filter changes. The filters (area, price type, parked or unparked, start month and
 * end month) live in fields. Each change writes its field, records the current time in timestamps,
 * shows a progress dialog and calls controller.getBIHotlist with event 10087 and every current
 * filter. Results return through the BaseFragment callbacks, which act only on timestamps this
 * page recorded; a successful result stores the list and draws it through setCoboChartData. The
 * first automatic query waits until the view is built and the page is visible.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import com.hn.erp.phone.bean.HotlistResponse;
import com.hn.erp.phone.bean.HotlistResponse.HotlistBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class HotListFragment extends BaseFragment implements View.OnClickListener
{

    private RadioGroup pricetype_group,select_park_group;
    private LinearLayout area_selcet_layout, start_date_layout, end_date_layout;
    /**
     * Selected range in 1-based months, sent with every query; set in onCreateView and changed
     * afterwards only by the two date pickers.
     */
    private int start_year, start_month, end_year, end_month;
    private TextView start_year_tv, start_month_tv, end_year_tv, end_month_tv, area_select_tv;
    private ComboLineColumnChartView comboChart;
    private View convertView;//顶层View
    private CheckBox display_detail_check;
    /**
     * Year and month when the view was created; the pickers reject any later month.
     */
    private int cur_year = 0, cur_month = 0;
    private MainController controller = new MainController();
    //本页发起请求的时间戳，用于识别属于本页的回调
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Index 0 is the default area, and the picker's first option index looks up an entry here;
     * with the no-argument constructor it stays empty and area_id stays 0.
     */
    private List<Pickers> area_list = new ArrayList<>();
    private boolean isFirst = false;
    /**
     * 1 for the park radio, 0 for the unpark radio, sent unchanged to the query.
     */
    private int ispark = 0;
    /**
     * 0 selects total price and 1 average; it also picks the header unit on success and is passed
     * to the column builder.
     */
    private int price_type = 0;
    private TextView top_tip_tv;

    private AddColumnLineData addColumnLineData = new AddColumnLineData();
    /**
     * Last list received; the detail checkbox redraws from it without a new request, and it
     * becomes null if a response carries no list.
     */
    private List<HotlistBean> hotlit_list = new ArrayList<>();

    /**
     * requestData sends only when both flags are true, and each setter calls it, so whichever
     * arrives last triggers the first query.
     */
    private boolean isInitView = false;
    private boolean isVisible = false;

    /**
     * Parsed from Pickers.getShowId with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException.
     */
    private int area_id = 0;
    private OptionsPickerView IDPickerView;
    private int order_type=0;

    public HotListFragment()
    {
    }

    @SuppressLint("ValidFragment")
    public HotListFragment(List<Pickers> list)
    {
        this.area_list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        convertView = inflater.inflate(R.layout.fragment_hotlist_layout, container, false);
        top_tip_tv= (TextView) convertView.findViewById(R.id.top_tip_tv);
        pricetype_group = (RadioGroup) convertView.findViewById(R.id.pricetype_group);
        // Any change, even to an unmatched id that leaves price_type as it was, re-sends the query
        // with all current filters.
        pricetype_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId)
                {
                    case R.id.pricetotal_radio:
                        price_type=0;
                        break;
                    case R.id.priceavg_radio:
                        price_type=1;
                        break;
                    default:
                        break;
                }

                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getBIHotlist(10087, area_id, start_year, start_month,
                        end_year, end_month,price_type, ispark, timestamp);
            }
        });
        select_park_group = (RadioGroup) convertView.findViewById(R.id.select_park_group);
        select_park_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId)
                {
                    case R.id.park_radio:
                        ispark=1;
                        break;
                    case R.id.unpark_radio:
                        ispark=0;
                        break;
                    default:
                        break;
                }

                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getBIHotlist(10087, area_id, start_year, start_month,
                        end_year, end_month,price_type, ispark, timestamp);
            }
        });
        area_selcet_layout = (LinearLayout) convertView.findViewById(R.id.area_selcet_layout);
        area_selcet_layout.setOnClickListener(this);
        area_select_tv = (TextView) convertView.findViewById(R.id.area_select_tv);
        start_date_layout = (LinearLayout) convertView.findViewById(R.id.start_date_layout);
        end_date_layout = (LinearLayout) convertView.findViewById(R.id.end_date_layout);
        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);
        start_year_tv = (TextView) convertView.findViewById(R.id.start_year_tv);
        start_month_tv = (TextView) convertView.findViewById(R.id.start_month_tv);
        end_year_tv = (TextView) convertView.findViewById(R.id.end_year_tv);
        end_month_tv = (TextView) convertView.findViewById(R.id.end_month_tv);
        display_detail_check = (CheckBox) convertView.findViewById(R.id.display_detail_check);
        // Only redraws the stored list in detail or summary mode; no request is sent.
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    disPlayDetailData(true);
                }
                else
                {
                    disPlayDetailData(false);
                }
            }
        });
        // The first area is shown and queried until another is picked.
        if (!area_list.isEmpty()) {
            area_select_tv.setText(area_list.get(0).getShowConetnt());
            area_id = Integer.parseInt(area_list.get(0).getShowId());
        }
        // The default range is the twelve months ending with the current one: in month 5 the start
        // is month 6 of the previous year, and in month 12 start_month becomes 13 and wraps to
        // month 1 of the same year.
        Calendar calendar = Calendar.getInstance();
        end_year = calendar.get(Calendar.YEAR);
        end_month = calendar.get(Calendar.MONTH) + 1;
        cur_year = end_year;
        cur_month = end_month;
        start_year = end_year - 1;
        start_month = end_month + 1;
        if (start_month > 12)
        {
            start_month = 1;
            start_year = end_year;
        }
        // Written unpadded here while the pickers write zero-padded months; both forms parse back
        // with Integer.parseInt when a picker opens.
        start_year_tv.setText("" + start_year);
        start_month_tv.setText("" + start_month);
        end_year_tv.setText("" + end_year);
        end_month_tv.setText("" + end_month);
        initComboChart();
        initIDPickerView();
        return convertView;
    }

    private void initIDPickerView() {
        // options1 indexes area_list, which onClick hands to the picker just before showing it; a
        // null entry keeps the old area but still re-queries.
        IDPickerView=new OptionsPickerView.Builder(getActivity(),new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v)
            {
                Pickers pickbean=area_list.get(options1);
                if(pickbean!=null)
                {
                    area_id = Integer.parseInt(pickbean.getShowId());
                    area_select_tv.setText(pickbean.getShowConetnt());
                }
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getBIHotlist(10087, area_id, start_year, start_month,
                        end_year, end_month,price_type, ispark, timestamp);
            }
        }).setTitleText("").setContentTextSize(20).setDividerColor(R.color.theme_color)
                .setSelectOptions(0,1).setBgColor(Color.WHITE)
                .setTitleBgColor(R.color.main_bg).setTitleColor(Color.LTGRAY).setCancelColor(R.color.white)
                .setSubmitColor(R.color.white).setTextColorCenter(Color.LTGRAY).isCenterLabel(true).setLabels("","","").build();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready; the query goes out here only if the page is already visible.
        isInitView = true;
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This may run before the view exists, in which case requestData does nothing; after that,
        // each switch to visible sends a fresh query.
        isVisible = isVisibleToUser;
        requestData();
    }

    private void requestData()
    {
        if (isInitView && isVisible)
        {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            controller.getBIHotlist(10087, area_id, start_year, start_month,
                    end_year, end_month,price_type, ispark, timestamp);
        }

    }

    /**
     * Redraws hotlit_list, passing isDetail on to the column builder.
     */
    private void disPlayDetailData(boolean isDetail)
    {
        setCoboChartData(hotlit_list, isDetail);
    }

    /**
     * 初始化图表
     */
    private void initComboChart()
    {

        comboChart = (ComboLineColumnChartView) convertView.findViewById(R.id.combochart);
        comboChart.setZoomEnabled(true);//设置是否支持缩放图表
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener()
        {
            @Override
            public void onValueDeselected()
            {

            }

            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value)
            {
            }

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value)
            {
            }
        });
        comboChart.setInteractive(true);//允许交互
        comboChart.setValueSelectionEnabled(false);//不允许选择
    }

    private Viewport initViewPort()
    {
        // Starts from the full data extent, then fixes the bottom at 0 and shows x from -3 to 5,
        // an 8-unit window the user can pan and zoom from.
        Viewport viewport = new Viewport(comboChart.getMaximumViewport());
        viewport.bottom = 0;
        viewport.left = -3;
        viewport.right = 5;

        return viewport;
    }

    /**
     * 设置图表数据并绘制图表
     */
    private void setCoboChartData(List<HotlistBean> hotlit_list, boolean isDetail)
    {
        // The success handler checks for an empty list before calling, so only the checkbox path
        // reaches the toast below.
        if(hotlit_list!=null&&hotlit_list.size()>0)
        {
            isFirst = true;
            ComboLineColumnChartData ComboLineColumnChartData = new ComboLineColumnChartData();
            comboChart.setComboLineColumnChartData(ComboLineColumnChartData);
            //初始化柱子的数据和颜色
            List<Column> dataColumn = addColumnLineData.initHotlistColumnLine(hotlit_list, isDetail, price_type);
            //初始化柱子的一些数据
            ColumnChartData columnch = addColumnLineData.initColumnCharData(dataColumn, comboChart);
            columnch.setColumns(dataColumn);
            ComboLineColumnChartData.setColumnChartData(columnch);
            ComboLineColumnChartData.setValueLabelBackgroundEnabled(false);//柱子上的数据，不设置背景
            ComboLineColumnChartData.setValueLabelsTextColor(Color.BLACK);
            ComboLineColumnChartData.setValueLabelTextSize(12);
            ComboLineColumnChartData.setValueLabelTypeface(Typeface.MONOSPACE);
            Axis  axisX = new Axis().setHasLines(true);//x轴分割线
            Axis axisY = new Axis().setHasLines(false);//y轴分割线
            //设置x轴坐标
            axisX.setMaxLabelChars(6);
            // Axis labels are read from the same helper after initHotlistColumnLine has built the
            // columns for this list.
            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);//设置不倾斜显示x轴的文字
            axisY.setValues(addColumnLineData.getaxixYValues());//设置y轴坐标值
            axisY.setMaxLabelChars(11);//设置y轴标签的最大字符数
            axisY.setAutoGenerated(true);//设置自动生成合适的y轴的值，根据最高点和最低点
            axisY.setTextColor(Color.BLACK);
            ComboLineColumnChartData.setAxisXBottom(axisX);//设置x轴
            ComboLineColumnChartData.setAxisYLeft(axisY);//设置y轴
            //设置column图表
            comboChart.setComboLineColumnChartData(ComboLineColumnChartData);

            // Set after the new data is installed, so the copy made in initViewPort starts from
            // the new extent.
            Viewport viewport = initViewPort();
            comboChart.setCurrentViewport(viewport);
        } else
        {
            DialogUtil.showShortTimeToast(getActivity(),"数据为空");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.area_selcet_layout:
            {
                // The current area_list is loaded into the picker each time it opens, so option
                // indexes match the list that onOptionsSelect reads.
                hideInputMethod();
                IDPickerView.setPicker(area_list);
                IDPickerView.show();
                break;
            }
            case R.id.start_date_layout: {
                // The dialog opens on the shown start month. Its listener month is zero-based,
                // hence the -1 going in and the +1 coming out. A month after the creation-time
                // year and month is rejected with a toast and changes nothing.
                new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        if (startYear > cur_year) {
                            DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                        }else
                        if(startYear == cur_year && (startMonthOfYear + 1) > cur_month)
                        {
                            DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                        } else {

                            // Months below 10 are shown zero-padded, e.g. 3 shows as 03.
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
                            // startYear and startMonthOfYear + 1 equal the start_year and
                            // start_month just stored.
                            controller.getBIHotlist(10087, area_id, startYear, startMonthOfYear + 1,
                                    end_year, end_month,price_type, ispark, timestamp);
                        }
                    }
                }, Integer.parseInt(start_year_tv.getText().toString()), Integer.parseInt(start_month_tv.getText().toString()) - 1, (Calendar.getInstance()).get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            case R.id.end_date_layout: {
                new DateCustomPickerDialog(getActivity(), 3, new DateCustomPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {

                        // Same limits as the start picker, checked against the same creation-time
                        // year and month.
                        if (startYear > cur_year) {
                            DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                        } else if (startYear == cur_year && (startMonthOfYear + 1) > cur_month) {
                            DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                        } else {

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
                            // The end values passed here equal the end_year and end_month just
                            // stored.
                            controller.getBIHotlist(10087, area_id, start_year, start_month,
                                    startYear, startMonthOfYear + 1,price_type, ispark, timestamp);
                        }

                    }
                }, Integer.parseInt(end_year_tv.getText().toString()), Integer.parseInt(end_month_tv.getText().toString()) - 1, (Calendar.getInstance()).get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask task)
    {
        // Only answers to requests this page sent are handled; every query of the page shares this
        // one set.
        if (timestamps.contains(task.getTimestamp()))
        {
            switch (task.getEvent())
            {
                case 10087:
                {
                    // The header unit follows the current price_type: ten thousand yuan for
                    // totals, yuan for averages.
                    if(price_type==0)
                    {
                        top_tip_tv.setText("热销排名（单位：万元）");
                    }else if(price_type==1)
                    {
                        top_tip_tv.setText("热销排名（单位：元）");
                    }
                    dismissProgressDialog();
                    // If the box was checked, this fires its listener and redraws the previous
                    // list in summary mode before the new list replaces it.
                    display_detail_check.setChecked(false);
                    HotlistResponse hotlistRes = (HotlistResponse) task.getData();
                    if (hotlistRes != null)
                    {
                        // A null list is stored as it is; on an empty result the toast shows and
                        // the chart keeps its earlier drawing.
                        hotlit_list = hotlistRes.getData();
                        if(hotlit_list!=null&&hotlit_list.size()>0)
                        {
                            setCoboChartData(hotlit_list, false);
                        }else
                        {
                            DialogUtil.showShortTimeToast(getActivity(),"数据为空");
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Only this page's 10087 requests close the dialog and pass on to the base handling;
        // anything else is ignored.
        if (timestamps.contains(task.getTimestamp()))
        {
            switch (task.getEvent())
            {
                case 10087:
                    dismissProgressDialog();
                    super.onRequestError(task);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // Same filtering as onRequestError: only this page's 10087 requests reach the base
        // handler.
        if (timestamps.contains(task.getTimestamp()))
        {
            switch (task.getEvent())
            {
                case 10087:
                    dismissProgressDialog();
                    super.onRequestFailed(task);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10063 returns a Pickers under "selected_result"; a null bean keeps the
        // current area but still re-queries.
        if (data != null)
        {
            switch (requestCode)
            {
                case 10063:
                    Pickers bean = (Pickers) data.getSerializableExtra("selected_result");
                    if (bean != null)
                    {
                        area_id = Integer.parseInt(bean.getShowId());
                        area_select_tv.setText(bean.getShowConetnt());
                    }

                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.getBIHotlist(10087, area_id, start_year, start_month,
                            end_year, end_month,price_type, ispark, timestamp);
                    break;
                default:
                    break;
            }
        }
    }
}
