/*
 * Shows premium figures for one area over a month range as a combined line and column chart, and
 * lets the user change the area, the start month and the end month. Each change sends a request
 * through MainController with event 10086 and a fresh timestamp kept in a shared set. A request is
 * also sent when the fragment first becomes both laid out and visible. The success, error and
 * failure callbacks drop any task whose timestamp is not in that set, then close the progress
 * dialog. A success stores the returned list and redraws the chart in summary form, and the detail
 * checkbox redraws that stored list without a new request.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.PremiumInfoResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.DateCustomPickerDialog;
import com.hn.erp.phone.widgets.PickerScrollView;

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
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class PremiumFragment extends BaseFragment implements View.OnClickListener {
    private OptionsPickerView IDPickerView;
    private TextView area_select_tv, start_year_tv, start_month_tv, end_year_tv, end_month_tv;
    /**
     * Months here are 1-based (1 to 12); cur_year and cur_month hold the current year and month
     * and bound what both date dialogs accept.
     */
    private int start_year, start_month, end_year, end_month, cur_year = 0, cur_month = 0;
    private LinearLayout area_selcet_layout, start_date_layout, end_date_layout;
    private CheckBox display_detail_check;
    private View convertView;
    private ComboLineColumnChartView comboChart;
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this fragment sends; a callback is handled only if its
     * task carries one of these.
     */
    private Set<Long> timestamps = new HashSet<>();
    private List<PickerScrollView.Pickers> area_list = new ArrayList<>();
    private boolean isFirst = false;
    private AddColumnLineData addColumnLineData = new AddColumnLineData();
    /**
     * Last list from a successful request, kept so the detail checkbox can redraw without asking
     * again.
     */
    private List<PremiumInfoResponse.PremiumInfoBean> premium_list = new ArrayList<>();
    /**
     * isInitView turns true in onActivityCreated and isVisible follows setUserVisibleHint;
     * requestData needs both.
     */
    private boolean isInitView = false, isVisible = false;
    /**
     * order_type is sent with every request and is never changed in this class; area_id stays 0
     * until an area list entry or picker result supplies one.
     */
    private int area_id = 0, order_type = 0;

    public PremiumFragment() {

    }

    /**
     * The list seeds the default area from its first entry and feeds the area picker, whose
     * selected index is read back from this same list.
     */
    @SuppressLint("ValidFragment")
    public PremiumFragment(List<PickerScrollView.Pickers> list) {
        this.area_list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        convertView = inflater.inflate(R.layout.fragment_premium_layout, container, false);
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
        // Toggling only redraws premium_list in detail or summary form; no request is sent.
        display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disPlayDetailData(true);
                } else {
                    disPlayDetailData(false);
                }
            }
        });

        // The no-argument constructor leaves area_list empty; then no area is shown.
        if (!area_list.isEmpty()) {
            area_select_tv.setText(area_list.get(0).getShowConetnt());
            // getShowId returns a string, parsed here into the numeric id sent with each request;
            // a non-numeric id throws NumberFormatException.
            area_id = Integer.parseInt(area_list.get(0).getShowId());
        }

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 to get the 1-based month used everywhere
        // else.
        cur_year = end_year = c.get(Calendar.YEAR);
        cur_month = end_month = c.get(Calendar.MONTH) + 1;
        // The default range ends at the current month and starts eleven months earlier, twelve
        // months inclusive. Example: current month 3 gives end month 3 and start month 4 of the
        // previous year; current month 12 gives start month 13, which wraps to month 1 of the same
        // year.
        start_year = end_year - 1;
        start_month = end_month + 1;
        if (start_month > 12) {
            start_month = 1;
            start_year = end_year;
        }
        // These texts are not zero-padded, unlike those the date dialogs write; the dialogs parse
        // them back with Integer.parseInt, which reads "3" and "03" alike.
        start_year_tv.setText(start_year + "");
        start_month_tv.setText(start_month + "");
        end_year_tv.setText(end_year + "");
        end_month_tv.setText(end_month + "");
        // The chart and picker are built before the view is returned, so onClick and the result
        // callbacks find them ready.
        initComboChart();
        initIDPickerView();
        return convertView;
    }

    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2,
                                        int options3, View v) {
                // options1 indexes area_list, the same list passed to setPicker in onClick, so the
                // two must match between showing and selecting.
                PickerScrollView.Pickers pickers = area_list.get(options1);
                if (pickers != null) {
                    area_id = Integer.parseInt(pickers.getShowId());
                    area_select_tv.setText(pickers.getShowConetnt());
                }
                // Every request records a new timestamp before it is sent; the result callbacks
                // look for it.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                // The request uses the stored month range, so a new area keeps the months already
                // picked.
                controller.getPremiumInfo(10086, area_id, start_year, start_month, end_year, end_month, order_type, timestamp);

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
                .setLabels("", "", "")
                .build();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can arrive before the view exists and then requests nothing; setting
        // the flag here lets this call make that request.
        isInitView = true;
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Runs on every visibility change: becoming visible after onActivityCreated refetches with
        // the current area and range, and becoming hidden returns without a request.
        requestData();

    }

    /**
     * 仅在视图已初始化且fragment可见时请求数据
     */

    private void requestData() {
        if (!isInitView || !isVisible) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        controller.getPremiumInfo(10086, area_id, start_year, start_month, end_year, end_month, order_type, timestamp);

    }

    private void disPlayDetailData(boolean isDetailData) {
        // premium_list may be empty or null after a response without data; setCoboChartData then
        // only shows the empty-data toast.
        setCoboChartData(premium_list, isDetailData);
    }

    private void initComboChart() {
        comboChart = (ComboLineColumnChartView) convertView.findViewById(R.id.combochart);
        // Zoom and interaction let the user scroll past the narrow starting window set by
        // initViewPort; value selection is off and the touch listener ignores each callback.
        comboChart.setZoomEnabled(true);
        comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
            @Override
            public void onColumnValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

            }

            @Override
            public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {

            }

            @Override
            public void onValueDeselected() {

            }
        });
        comboChart.setInteractive(true);
        comboChart.setValueSelectionEnabled(false);
    }

    private Viewport initViewPort() {
        // Starts from a copy of the full data extent, then sets y to start at 0 and x to run only
        // from -3 to 5; the rest of the data is reached by scrolling.
        Viewport port = new Viewport(comboChart.getMaximumViewport());
        port.bottom = 0f;
        port.left = -3f;
        port.right = 5;
        return port;
    }

    private void setCoboChartData(List<PremiumInfoResponse.PremiumInfoBean> premium_list, boolean isDetail) {
        // For null or empty input only a toast is shown and the chart already drawn stays as it
        // is.
        if (premium_list != null && premium_list.size() > 0) {
            isFirst = true;
            //保费折线表格
            ComboLineColumnChartData comData = new ComboLineColumnChartData();
            // The combo data is attached before it is filled and attached again below once its
            // axes are set, so the view ends up with the complete data.
            comboChart.setComboLineColumnChartData(comData);
            // Lines and columns are built from the same list with the same detail flag, so both
            // series switch between summary and detail together.
            List<Line> lines = addColumnLineData.initPremiumDataLine(premium_list, isDetail);
            LineChartData lineData = addColumnLineData.initLineCharData(lines);
            lineData.setLines(lines);
            comData.setLineChartData(lineData);
            //柱行图
            List<Column> columns = addColumnLineData.initPremiumColumnLine(premium_list, isDetail);
            ColumnChartData columnData = addColumnLineData.initColumnCharData(columns, comboChart);
            columnData.setColumns(columns);
            comData.setColumnChartData(columnData);
            comData.setValueLabelBackgroundEnabled(false); // 是否是显示表格背景
            comData.setValueLabelsTextColor(Color.BLACK);// 设置数据文字颜色
            comData.setValueLabelTextSize(12);// 设置数据文字大小
            comData.setValueLabelTypeface(Typeface.MONOSPACE); // 设置数据文字样式


            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(false);
            axisX.setMaxLabelChars(6);
            // X labels and Y values are read from the helper after it has built the lines and
            // columns from this list.
            axisX.setValues(addColumnLineData.getAxixValues());
            axisX.setTextColor(Color.BLACK);
            axisX.setTextSize(10);
            axisX.setHasTiltedLabels(false);
            axisY.setValues(addColumnLineData.getaxixYValues());
            axisY.setMaxLabelChars(7);
            axisY.setAutoGenerated(true);
            axisY.setTextColor(Color.BLACK);
            comData.setAxisXBottom(axisX);
            comData.setAxisYLeft(axisY);
            comboChart.setComboLineColumnChartData(comData);

            // The viewport is set after the data, because initViewPort copies the maximum viewport
            // that the new data defines.
            Viewport v = initViewPort();
            comboChart.setCurrentViewport(v);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "数据为空");
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_selcet_layout:
                hideInputMethod();
                // The picker is given area_list on each open, matching the index lookup in
                // onOptionsSelect.
                IDPickerView.setPicker(area_list);
                IDPickerView.show();
                break;
            case R.id.end_date_layout:
                // The dialog opens on the end month currently shown: the text is parsed back and
                // lowered by one to the dialog's zero-based month, with today's day.
                DateCustomPickerDialog dialog = new DateCustomPickerDialog(getActivity(), 3,
                        // 绑定监听器
                        new DateCustomPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // The dialog's month is zero-based. A year after the current one
                                // is refused, and in the current year so is any month after the
                                // current one; earlier years accept every month. Example: with
                                // current month 5, picking month index 5 of this year gives 6 > 5
                                // and is refused.
                                if (year > cur_year) {
                                    DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                                } else if (year == cur_year && month + 1 > cur_month) {
                                    DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                } else {
                                    // Months below 10 are shown zero-padded, so month index 2
                                    // shows as "03".
                                    if (month + 1 < 10) {
                                        end_month_tv.setText("0" + (month + 1));
                                        end_year_tv.setText(year + "");
                                    } else {
                                        end_month_tv.setText((month + 1) + "");
                                        end_year_tv.setText(year + "");
                                    }
                                    // The picked month is kept for the next queries too.
                                    end_year = year;
                                    end_month = month + 1;
                                    long timestamp = System.currentTimeMillis();
                                    timestamps.add(timestamp);
                                    showProgressDialog("");
                                    // The new end month goes straight into the request, paired
                                    // with the stored start month.
                                    controller.getPremiumInfo(10086, area_id, start_year, start_month, year, month + 1, order_type, timestamp);

                                }

                            }
                        }
                        // 设置初始日期
                        , Integer.parseInt(end_year_tv.getText().toString()), (Integer.parseInt(end_month_tv.getText().toString()) - 1)
                        , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.start_date_layout:
                // Mirrors the end dialog with the same bounds against the current month; it opens
                // on the start month shown, and a picked month replaces the start.
                dialog = new DateCustomPickerDialog(getActivity(), 3,
                        // 绑定监听器
                        new DateCustomPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                if (year > cur_year) {
                                    DialogUtil.showShortTimeToast(getActivity(), "年份不能大于今年");
                                } else if (year == cur_year && month + 1 > cur_month) {
                                    DialogUtil.showShortTimeToast(getActivity(), "月份不能大于当前月份");
                                } else {
                                    if (month + 1 < 10) {
                                        start_year_tv.setText(year + "");
                                        start_month_tv.setText("0" + (month + 1));
                                    } else {
                                        start_year_tv.setText(year + "");
                                        start_month_tv.setText((month + 1) + "");
                                    }
                                    // The picked month is kept for the next queries too.
                                    start_year = year;
                                    start_month = month + 1;
                                    long timestamp = System.currentTimeMillis();
                                    timestamps.add(timestamp);
                                    showProgressDialog("");
                                    // The new start month is sent together with the stored end
                                    // month.
                                    controller.getPremiumInfo(10086, area_id, year, month + 1, end_year, end_month, order_type, timestamp);

                                }

                            }
                        }
                        // 设置初始日期
                        , Integer.parseInt(start_year_tv.getText().toString())
                        , (Integer.parseInt(start_month_tv.getText().toString()) - 1)
                        , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        // Tasks with a timestamp this fragment never recorded are ignored, so results meant for
        // other screens leave the dialog and chart alone.
        if (!timestamps.contains(task.getTimestamp())) {
            return;
        }
        switch (task.getEvent()) {
            case 10086:
                dismissProgressDialog();
                // Unchecking first keeps the box in line with the summary chart drawn below; if it
                // was checked, its listener redraws the old list once before the new one replaces
                // it.
                display_detail_check.setChecked(false);
                PremiumInfoResponse response = (PremiumInfoResponse) task.getData();
                // A null response leaves premium_list and the chart as they were, though the
                // dialog is already closed.
                if (response != null) {
                    // premium_list is replaced even by an empty or null list, so a later checkbox
                    // toggle sees that value.
                    premium_list = response.getData();
                    if (premium_list != null && premium_list.size() > 0) {
                        setCoboChartData(premium_list, false);
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(), "数据为空");
                    }

                }
                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Same filtering as on success; only the progress dialog is closed here before the base
        // class handles the error.
        if (!timestamps.contains(task.getTimestamp())) {
            return;
        }
        switch (task.getEvent()) {
            case 10086:
                dismissProgressDialog();
                super.onRequestError(task);
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // Same filtering as on success; after closing the progress dialog the base class handles
        // the failure.
        if (!timestamps.contains(task.getTimestamp())) {
            return;
        }
        switch (task.getEvent()) {
            case 10086:
                dismissProgressDialog();
                super.onRequestFailed(task);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; request code 10063 carries the chosen area under the
        // "selected_result" extra.
        if (data != null) {
            switch (requestCode) {
                case 10063:
                    PickerScrollView.Pickers pickers = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
                    if (pickers != null) {
                        area_id = Integer.parseInt(pickers.getShowId());
                        area_select_tv.setText(pickers.getShowConetnt());
                    }
                    // The request is sent even when no area came back, reusing the current area
                    // and the stored month range.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.getPremiumInfo(10086, area_id, start_year, start_month, end_year, end_month, order_type, timestamp);
                    break;
            }

        }

    }
}
