/*
 * Robolectric tests of the report screens, run against an ErpStubServer loaded with the bi data
 * set and logged in under different manager ids. Each test opens a tile, switches tabs and
 * pickers, and checks two things: the fields of the query each change sends, read from the
 * server's recorded requests, and what the screen then shows in its text views and chart data.
 * Drill-downs are checked by selecting a chart value and taking the activity it starts. Waits
 * count recorded requests, so each picker change is expected to add one new query before the next
 * step.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class BIReportsTest extends StubTest {

    /** Logs in, opens the home tab and taps the tile; returns the screen the tile starts. */
    private <T extends Activity> T openTile(String manId, String tile, Class<T> cls) throws Exception {
        // The server starts once per test. A second openTile in the same test, as in the
        // refused-area and month-picker tests, reuses it together with its recorded requests.
        if (server == null) {
            startServer("bi");
        }
        storeLogin(manId, "李四");
        return openTile(tile, cls);
    }

    private static ComboLineColumnChartData combo(View root) {
        return ((ComboLineColumnChartView) root.findViewById(R.id.combochart)).getComboLineColumnChartData();
    }

    private static float bar(ComboLineColumnChartData data, int column, int sub) {
        // Value of sub-column sub in column column; for example bar(d, 1, 0) is the first bar of
        // the second column.
        return data.getColumnChartData().getColumns().get(column).getValues().get(sub).getValue();
    }

    private static Fragment tab(FragmentActivity activity, int index) {
        ((BIsActivity) activity).getTabList().get(index).getView().performClick();
        return ((BIsActivity) activity).getTabList().get(index).getFragment();
    }

    /** A tap on a column (or a line point) of the chart, as the chart reports it. */
    private static void tapValue(AbstractChartView chart, int index) {
        // Column index first, then value 0 within that column.
        chart.selectValue(new SelectedValue(index, 0, SelectedValue.SelectedValueType.COLUMN));
    }

    @Test
    public void signAndCollectionWithItsFiltersAndDrillDown() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        // The five tabs appear only after the area permission query, whose param1 is the logged-in
        // manager id.
        waitFor(() -> bis.getTabList().size() == 5);
        assertEquals("2001", requests("BI区域权限查询APP").get(0).get("param1"));
        final View page = tab(bis, 0).getView();
        // Waiting on the shown figure makes sure the first sign and collection query has been
        // answered and drawn.
        waitFor(() -> text(page, R.id.sign_fact_tv).equals("实际：1.50亿"));
        Calendar now = Calendar.getInstance();
        ErpStubServer.Request r = requests("BI签约回款多条件查询APP").get(0);
        // The default period is the current quarter. Calendar.MONTH counts from 0, so May (4)
        // gives 4 / 3 + 1 = 2.
        assertEquals("" + now.get(Calendar.YEAR), r.get("param1"));
        assertEquals("" + (now.get(Calendar.MONTH) / 3 + 1), r.get("param2"));
        // param5 is 0 until an area is picked; picking the second area later sends 11.
        assertEquals("0", r.get("param5"));
        assertEquals("计划：2.00亿", text(page, R.id.sign_plan_tv));
        assertEquals("实际：1.00亿", text(page, R.id.back_fact_tv));
        assertEquals("计划：4.00亿", text(page, R.id.back_plan_tv));

        // quarter, month and week
        page.findViewById(R.id.quarter_layout).performClick();
        // The second quarter entry sends quarter 1 with month 0.
        pickWheel(1);
        waitFor(() -> requests("BI签约回款多条件查询APP").size() == 2);
        r = requests("BI签约回款多条件查询APP").get(1);
        assertEquals("1", r.get("param2"));
        assertEquals("0", r.get("param3"));
        assertEquals("一季度", text(page, R.id.quarter_tv));
        page.findViewById(R.id.month_layout).performClick();
        pickWheel(1);
        // Month wheel index 1 goes out as param3 1.
        waitFor(() -> requests("BI签约回款多条件查询APP").size() == 3);
        assertEquals("1", requests("BI签约回款多条件查询APP").get(2).get("param3"));
        page.findViewById(R.id.week_layout).performClick();
        // Opening the week picker first fetches the weeks of the picked month (param2 1), and the
        // wheel shows once they arrive.
        waitFor(() -> last("BI签约回款月份周数据查询APP").get("param2").equals("1")
                && ShadowDialog.getLatestDialog().isShowing());
        // The week wheel index goes out unchanged: index 2 sends 2 and shows 第2周.
        pickWheel(2);
        waitFor(() -> requests("BI签约回款多条件查询APP").size() == 4);
        assertEquals("2", requests("BI签约回款多条件查询APP").get(3).get("param4"));
        assertEquals("第2周", text(page, R.id.week_tv));

        // sign chart of all regions, then by type → regions of a type → projects
        page.findViewById(R.id.quarter_layout).performClick();
        // Back to quarter index 0, which is sent as 0, before opening the sign chart.
        pickWheel(0);
        waitFor(() -> requests("BI签约回款多条件查询APP").size() == 5);
        page.findViewById(R.id.sign_layout).performClick();
        SignAndBack2Activity sb2 = next(bis, SignAndBack2Activity.class);
        final View root2 = sb2.getWindow().getDecorView();
        // The sign chart's first query has param1, param2, param4 and param6 at 0, and its second
        // column holds bars 4 and 3.
        waitFor(() -> combo(root2).getColumnChartData().getColumns().size() == 2);
        r = requests("BI签约回款报表周查询APP").get(0);
        assertEquals("0", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("0", r.get("param4"));
        assertEquals("0", r.get("param6"));
        assertEquals(4f, bar(combo(root2), 1, 0), 0.01);
        assertEquals(3f, bar(combo(root2), 1, 1), 0.01);
        assertEquals("6.00", text(root2, R.id.plan_value_tv));
        assertEquals("4.00", text(root2, R.id.real_value_tv));
        // all_tv sends a new query with param1 1, whose first bar is 5; both conditions are
        // awaited so the redraw has happened.
        root2.findViewById(R.id.all_tv).performClick();
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 2 && bar(combo(root2), 0, 0) == 5f);
        assertEquals("1", requests("BI签约回款报表周查询APP").get(1).get("param1"));
        // Tapping the first column drills down: the third screen queries with param1 1 and param3
        // 1, and the fourth with param2 11.
        tapValue((AbstractChartView) root2.findViewById(R.id.combochart), 0);
        SignAndBack3Activity sb3 = next(sb2, SignAndBack3Activity.class);
        final View root3 = sb3.getWindow().getDecorView();
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 3 && combo(root3).getColumnChartData().getColumns().size() == 2);
        r = requests("BI签约回款报表周查询APP").get(2);
        assertEquals("1", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("1", r.get("param3"));
        assertEquals(2.5f, bar(combo(root3), 0, 1), 0.01);
        tapValue((AbstractChartView) root3.findViewById(R.id.combochart), 0);
        SignAndBack4Activity sb4 = next(sb3, SignAndBack4Activity.class);
        final View root4 = sb4.getWindow().getDecorView();
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 4 && combo(root4).getColumnChartData().getColumns().size() == 2);
        r = requests("BI签约回款报表周查询APP").get(3);
        assertEquals("11", r.get("param2"));
        assertEquals("1", r.get("param3"));
        assertEquals(500f, bar(combo(root4), 1, 0), 0.01);

        // collection chart of one region
        page.findViewById(R.id.area_layout).performClick();
        pickWheel(1);
        waitFor(() -> text(page, R.id.sign_fact_tv).equals("实际：1.00亿"));
        assertEquals("11", last("BI签约回款多条件查询APP").get("param5"));
        assertEquals("华东区域", text(page, R.id.area_tv));
        page.findViewById(R.id.back_layout).performClick();
        // The same SignAndBack2Activity opens from the collection block, here with plan 500 and
        // real 400.
        SignAndBack2Activity back = next(bis, SignAndBack2Activity.class);
        final View rootB = back.getWindow().getDecorView();
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 5 && combo(rootB).getColumnChartData().getColumns().size() == 2);
        assertEquals("11", requests("BI签约回款报表周查询APP").get(4).get("param2"));
        assertEquals(300f, bar(combo(rootB), 1, 1), 0.01);
        assertEquals("500", text(rootB, R.id.plan_value_tv));
        assertEquals("400", text(rootB, R.id.real_value_tv));
        assertEquals("实际回款", text(rootB, R.id.pre_real_tv));
        // The collection screen's own quarter pick sends param4 1, param6 1 and param7 0; month
        // index 2 then sends param7 2 and shows 2月.
        rootB.findViewById(R.id.quarter_selcet_layout).performClick();
        pickWheel(1);
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 6);
        r = requests("BI签约回款报表周查询APP").get(5);
        assertEquals("1", r.get("param4"));
        assertEquals("1", r.get("param6"));
        assertEquals("0", r.get("param7"));
        rootB.findViewById(R.id.month_selcet_layout).performClick();
        pickWheel(2);
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 7);
        assertEquals("2", requests("BI签约回款报表周查询APP").get(6).get("param7"));
        assertEquals("2月", text(rootB, R.id.month_select_tv));
        // The week picker first fetches the weeks of month 2. Week index 1 then goes out as param8
        // 1, alongside param4 2.
        rootB.findViewById(R.id.week_selcet_layout).performClick();
        waitFor(() -> last("BI签约回款月份周数据查询APP").get("param2").equals("2")
                && ShadowDialog.getLatestDialog().isShowing());
        pickWheel(1);
        waitFor(() -> requests("BI签约回款报表周查询APP").size() == 8);
        r = requests("BI签约回款报表周查询APP").get(7);
        assertEquals("2", r.get("param4"));
        assertEquals("1", r.get("param8"));
        assertEquals("第1周", text(rootB, R.id.week_select_tv));
    }

    @Test
    public void remainingStockByTypeDrillsDownToProjects() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View page = tab(bis, 1).getView();
        waitFor(() -> text(page, R.id.total_store_tv).equals("18.50"));
        // Tab 1 first queries with param1 and param2 at 0, and its first bar is 6.5.
        ErpStubServer.Request r = requests("BI剩余货值查询APP").get(0);
        assertEquals("0", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("11.50", text(page, R.id.get_store_tv));
        assertEquals("1234570.89", text(page, R.id.unget_store_tv));
        assertEquals(6.5f, bar(combo(page), 0, 0), 0.01);
        ((RadioButton) page.findViewById(R.id.type_radio)).performClick();
        waitFor(() -> text(page, R.id.total_store_tv).equals("18.50") && bar(combo(page), 0, 0) == 7f);
        assertEquals("1", last("BI剩余货值查询APP").get("param1"));
        // Tapping column 0 opens the second level, queried with param3 1. Tapping its column 1
        // opens the third level, queried with param2 12 and param3 still 1.
        tapValue((AbstractChartView) page.findViewById(R.id.combochart), 0);
        StoreList2Activity list2 = next(bis, StoreList2Activity.class);
        final View root2 = list2.getWindow().getDecorView();
        waitFor(() -> text(root2, R.id.total_store_tv).equals("12.00"));
        r = last("BI剩余货值查询APP");
        assertEquals("1", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("1", r.get("param3"));
        assertEquals("全集团住宅剩余存货", text(root2, R.id.top_tip_tv));
        assertEquals(3f, bar(combo(root2), 1, 0), 0.01);
        tapValue((AbstractChartView) root2.findViewById(R.id.combochart), 1);
        StoreList3Activity list3 = next(list2, StoreList3Activity.class);
        final View root3 = list3.getWindow().getDecorView();
        waitFor(() -> text(root3, R.id.total_store_tv).equals("8000"));
        r = last("BI剩余货值查询APP");
        assertEquals("12", r.get("param2"));
        assertEquals("1", r.get("param3"));
        assertEquals(4000f, bar(combo(root3), 1, 1), 0.01);
    }

    @Test
    public void premiumAndHotSalesFollowTheirPickers() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View premium = tab(bis, 2).getView();
        waitFor(() -> combo(premium).getColumnChartData().getColumns().size() == 2);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        ErpStubServer.Request r = requests("BI成交溢价查询APP").get(0);
        // The premium query sends the current year and month in param4 and param5, and in param3
        // the following month, wrapping to 1 after December: month 12 gives 1, month 5 gives 6.
        assertEquals("" + year, r.get("param4"));
        assertEquals("" + month, r.get("param5"));
        assertEquals(month == 12 ? "1" : "" + (month + 1), r.get("param3"));
        assertEquals(1200f, bar(combo(premium), 0, 1), 0.01);
        assertEquals(100f, combo(premium).getLineChartData().getLines().get(0).getValues().get(1).getY(), 0.01);
        premium.findViewById(R.id.area_selcet_layout).performClick();
        // The third area entry goes out as id 12 and shows 华南区域.
        pickWheel(2);
        waitFor(() -> requests("BI成交溢价查询APP").size() == 2);
        assertEquals("12", requests("BI成交溢价查询APP").get(1).get("param1"));
        assertEquals("华南区域", text(premium, R.id.area_select_tv));
        // Month picker indexes count from 0: index 2 sends month 3 and shows 03, padded to two
        // digits, with the picked year in param2.
        pickMonth(premium.findViewById(R.id.start_date_layout), year - 1, 2);
        waitFor(() -> requests("BI成交溢价查询APP").size() == 3);
        r = requests("BI成交溢价查询APP").get(2);
        assertEquals("" + (year - 1), r.get("param2"));
        assertEquals("3", r.get("param3"));
        assertEquals("03", text(premium, R.id.start_month_tv));

        final View hot = tab(bis, 3).getView();
        waitFor(() -> combo(hot).getColumnChartData().getColumns().size() == 2);
        // Hot sales start with param6 0.
        assertEquals("0", requests("BI热销排名查询APP").get(0).get("param6"));
        // The first bar is expected at 50 / 10000 = 0.005.
        assertEquals(50f / 10000, bar(combo(hot), 0, 0), 0.0001);
        ((RadioButton) hot.findViewById(R.id.priceavg_radio)).performClick();
        waitFor(() -> bar(combo(hot), 1, 0) == 20000f);
        assertEquals("1", last("BI热销排名查询APP").get("param6"));
        // End month index 9 goes out as 10, with the picked year in param4.
        pickMonth(hot.findViewById(R.id.end_date_layout), year - 1, 9);
        waitFor(() -> last("BI热销排名查询APP").get("param5").equals("10"));
        assertEquals("" + (year - 1), last("BI热销排名查询APP").get("param4"));
    }

    @Test
    public void aPickedMonthIsWhatTheNextQuerySends() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        final View premium = tab(bis, 2).getView();
        waitFor(() -> requests("BI成交溢价查询APP").size() == 1);
        // After each month pick another control is changed, and the final query must still carry
        // the picked month and year: start index 4 is still month 5 after the area change to id
        // 11.
        pickMonth(premium.findViewById(R.id.start_date_layout), lastYear, 4);
        waitFor(() -> requests("BI成交溢价查询APP").size() == 2);
        premium.findViewById(R.id.area_selcet_layout).performClick();
        pickWheel(1);
        waitFor(() -> requests("BI成交溢价查询APP").size() == 3);
        assertFields(last("BI成交溢价查询APP"), "param1", "11", "param2", "" + lastYear, "param3", "5");

        final View hot = tab(bis, 3).getView();
        waitFor(() -> requests("BI热销排名查询APP").size() == 1);
        pickMonth(hot.findViewById(R.id.end_date_layout), lastYear, 9);
        waitFor(() -> requests("BI热销排名查询APP").size() == 2);
        ((RadioButton) hot.findViewById(R.id.priceavg_radio)).performClick();
        waitFor(() -> requests("BI热销排名查询APP").size() == 3);
        // Likewise, end index 9 survives the average-price switch as month 10.
        assertFields(last("BI热销排名查询APP"), "param4", "" + lastYear, "param5", "10", "param6", "1");

        final View price = tab(bis, 4).getView();
        waitFor(() -> requests("BI价格趋势查询APP").size() == 1);
        pickMonth(price.findViewById(R.id.start_date_layout), lastYear, 6);
        waitFor(() -> requests("BI价格趋势查询APP").size() == 2);
        ((RadioButton) price.findViewById(R.id.park_radio)).performClick();
        waitFor(() -> requests("BI价格趋势查询APP").size() == 3);
        // On the price tab, start index 6 survives the park switch as month 7, with param2 1.
        assertFields(last("BI价格趋势查询APP"), "param2", "1", "param5", "" + lastYear, "param6", "7");
    }

    @Test
    public void premiumAndHotSalesQueryTheFirstAreaTheyShow() throws Exception {
        // Manager 2004 gets a different area list. Both tabs show its first area, 江北片区, and query
        // its id 31 rather than 0.
        final BIsActivity bis = openTile("2004", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View premium = tab(bis, 2).getView();
        waitFor(() -> requests("BI成交溢价查询APP").size() == 1);
        assertEquals("江北片区", text(premium, R.id.area_select_tv));
        assertEquals("31", requests("BI成交溢价查询APP").get(0).get("param1"));
        final View hot = tab(bis, 3).getView();
        waitFor(() -> requests("BI热销排名查询APP").size() == 1);
        assertEquals("江北片区", text(hot, R.id.area_select_tv));
        assertEquals("31", requests("BI热销排名查询APP").get(0).get("param1"));
    }

    @Test
    public void priceTrendTabDrawsLinesAndOpensTheAreaTrend() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View page = tab(bis, 4).getView();
        final LineChartView chart = (LineChartView) page.findViewById(R.id.linechart);
        // Two lines are awaited, so the first price-trend answer has been drawn.
        waitFor(() -> chart.getLineChartData().getLines().size() == 2);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ErpStubServer.Request r = requests("BI价格趋势查询APP").get(0);
        assertEquals("0", r.get("param1"));
        assertEquals("0", r.get("param2"));
        // The first price-trend query sends the current year in param7 and zeros in param1 and
        // param2.
        assertEquals("" + Calendar.getInstance().get(Calendar.YEAR), r.get("param7"));
        List<PointValue> first = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(14000f, first.get(0).getY(), 0.01);
        assertEquals(15000f, first.get(1).getY(), 0.01);
        assertEquals("华东区域", text(page, R.id.tip_1_tv));
        assertEquals("华南区域", text(page, R.id.tip_2_tv));
        ((RadioButton) page.findViewById(R.id.park_radio)).performClick();
        waitFor(() -> requests("BI价格趋势查询APP").size() == 2);
        assertEquals("1", requests("BI价格趋势查询APP").get(1).get("param2"));
        // After the park switch, the chart is redrawn with two x-axis values.
        waitFor(() -> chart.getLineChartData().getAxisXBottom().getValues().size() == 2);
        // Start index 5 goes out as month 6 with last year.
        pickMonth(page.findViewById(R.id.start_date_layout), lastYear, 5);
        waitFor(() -> requests("BI价格趋势查询APP").size() == 3);
        assertEquals("" + lastYear, requests("BI价格趋势查询APP").get(2).get("param5"));
        assertEquals("6", requests("BI价格趋势查询APP").get(2).get("param6"));
        chart.selectValue(new SelectedValue(0, 1, SelectedValue.SelectedValueType.NONE));
        Price2Activity price2 = next(bis, Price2Activity.class);
        final LineChartView chart2 = (LineChartView) price2.findViewById(R.id.linechart);
        waitFor(() -> requests("BI价格趋势查询APP").size() == 4 && chart2.getLineChartData().getLines().size() == 2);
        r = requests("BI价格趋势查询APP").get(3);
        assertEquals("11", r.get("param3"));
        assertEquals("1", r.get("param2"));
        assertEquals("" + lastYear, r.get("param5"));
        assertEquals("6", r.get("param6"));
        assertEquals("华东区域价格趋势", ((TextView) price2.findViewById(R.id.top_tip_tv)).getText().toString());
        assertEquals(16000f, chart2.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.01);
        assertEquals("西湖项目", ((TextView) price2.findViewById(R.id.tip_2_tv)).getText().toString());
    }

    @Test
    public void cityIndicatorsFollowTheCityAndPlatePickers() throws Exception {
        final CityBIActivity city = openTile("2001", "城市指标分析", CityBIActivity.class);
        final View page = city.getTabList().get(0).getFragment().getView();
        page.findViewById(R.id.city_selcet_layout).performClick();
        // The city wheel appears after the dictionary query with param1 1.
        waitForDialog();
        assertEquals("1", requests("城市地图字典APP").get(0).get("param1"));
        pickWheel(1);
        waitFor(() -> combo(page).getColumnChartData().getColumns().size() == 3);
        // Picking city index 1 sends city 2 to the latest-month query and then to the trend query,
        // with plate 0.
        assertEquals("2", requests("城市地图BI获取最大年月APP").get(0).get("param1"));
        ErpStubServer.Request r = requests("城市地图BI供销价走势APP").get(0);
        assertEquals("2", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("01", r.get("param4"));
        assertEquals("2026", r.get("param5"));
        assertEquals("03", r.get("param6"));
        assertEquals(15000f, bar(combo(page), 1, 0), 0.01);
        assertEquals(9000f, bar(combo(page), 1, 1), 0.01);
        // The second line point is expected at 12500 / 50 = 250.
        assertEquals(12500f / 50, combo(page).getLineChartData().getLines().get(0).getValues().get(1).getY(), 0.01);
        assertTrue(text(page, R.id.top_tip_tv).endsWith("长沙供销价走势"));
        page.findViewById(R.id.plate_selcet_layout).performClick();
        waitFor(() -> requests("城市地图字典APP").size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        // The plate dictionary is queried with the picked city's id 2; plate index 0 then goes out
        // as 21.
        assertEquals("2", requests("城市地图字典APP").get(1).get("param2"));
        pickWheel(0);
        waitFor(() -> combo(page).getColumnChartData().getColumns().size() == 2);
        assertEquals("21", last("城市地图BI供销价走势APP").get("param2"));
        assertEquals("岳麓", text(page, R.id.plate_select_tv));
        ((RadioButton) page.findViewById(R.id.quarter_radio)).performClick();
        // The quarter radio sends param7 1, and the same line point becomes 9500 / 25 = 380.
        waitFor(() -> last("城市地图BI供销价走势APP").get("param7").equals("1")
                && combo(page).getLineChartData().getLines().get(0).getValues().get(1).getY() == 9500f / 25);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // End index 10 goes out as month 11, with last year in param5.
        pickMonth(page.findViewById(R.id.end_date_layout), year - 1, 10);
        // the answer landed: the tab has saved the query that the next tab starts from
        waitFor(() -> last("城市地图BI供销价走势APP").get("param6").equals("11")
                && "11".equals(city.getPubReqparam().getPub_end_month()));
        assertEquals("" + (year - 1), last("城市地图BI供销价走势APP").get("param5"));

        // The deal tab's first query carries city 2, plate 21 and end month 11, and the tab shows
        // 长沙.
        city.getTabList().get(1).getView().performClick();
        final View deal = city.getTabList().get(1).getFragment().getView();
        final PieChartView pie = (PieChartView) deal.findViewById(R.id.piechart);
        waitFor(() -> pie.getPieChartData().getValues().size() == 3);
        r = requests("城市地图BI成交分段占比APP").get(0);
        assertEquals("2", r.get("param1"));
        assertEquals("21", r.get("param2"));
        assertEquals("11", r.get("param6"));
        assertEquals(35.5f, pie.getPieChartData().getValues().get(1).getValue(), 0.01);
        assertEquals("长沙", text(deal, R.id.city_select_tv));
        ((RadioButton) deal.findViewById(R.id.price_count_radio)).performClick();
        waitFor(() -> requests("城市地图BI成交分段占比APP").size() == 2);
        // The count radio on the deal tab resends with param7 1.
        assertEquals("1", requests("城市地图BI成交分段占比APP").get(1).get("param7"));
        // Selecting slice 1 writes its range and count into select_result_tv.
        pie.selectValue(new SelectedValue(1, 0, SelectedValue.SelectedValueType.NONE));
        assertEquals("90-120㎡ 成交 355套", text(deal, R.id.select_result_tv));
    }

    @Test
    public void aNewCityWithoutAPlateReachesTheOtherTabWithoutOne() throws Exception {
        final CityBIActivity city = openTile("2001", "城市指标分析", CityBIActivity.class);
        final View page = city.getTabList().get(0).getFragment().getView();
        page.findViewById(R.id.city_selcet_layout).performClick();
        waitForDialog();
        pickWheel(1);
        // Each wait below checks the shared query state that the other tab reads.
        waitFor(() -> city.getPubReqparam().getPub_city() != null);
        page.findViewById(R.id.plate_selcet_layout).performClick();
        waitFor(() -> requests("城市地图字典APP").size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        pickWheel(0);
        waitFor(() -> city.getPubReqparam().getPub_plate() != null);
        // Changing the city after a plate was picked sends plate 0.
        page.findViewById(R.id.city_selcet_layout).performClick();
        pickWheel(0);
        waitFor(() -> "1".equals(city.getPubReqparam().getPub_city().getShowId()));
        assertEquals("0", last("城市地图BI供销价走势APP").get("param2"));

        city.getTabList().get(1).getView().performClick();
        final View deal = city.getTabList().get(1).getFragment().getView();
        // The deal tab then queries city 1 with plate 0, and shows 武汉 and an empty plate.
        waitFor(() -> requests("城市地图BI成交分段占比APP").size() == 1);
        assertFields(requests("城市地图BI成交分段占比APP").get(0), "param1", "1", "param2", "0");
        assertEquals("武汉", text(deal, R.id.city_select_tv));
        assertEquals("", text(deal, R.id.plate_select_tv));
    }

    @Test
    public void areaListRefusedOrEmptyLeavesNoTabs() throws Exception {
        // Manager 2003 is refused with a toast and 2002 gets an empty list. Both leave the tab
        // list empty, and the shared server records both permission queries.
        BIsActivity refused = openTile("2003", "经营分析", BIsActivity.class);
        waitFor(() -> "无BI权限".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, refused.getTabList().size());
        BIsActivity empty = openTile("2002", "经营分析", BIsActivity.class);
        waitFor(() -> "获取权限列表失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, empty.getTabList().size());
        assertEquals(2, requests("BI区域权限查询APP").size());
    }

    @Test
    public void anAreaWithoutRealDataHidesTheFiguresAndTheCharts() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View page = tab(bis, 0).getView();
        waitFor(() -> text(page, R.id.sign_fact_tv).equals("实际：1.50亿"));
        page.findViewById(R.id.area_layout).performClick();
        // Area index 2, id 12, has no real figures. The sign query fails with a toast, the real
        // value becomes invisible while the plan stays, and tapping the sign block only toasts and
        // starts no activity.
        pickWheel(2);
        waitFor(() -> text(page, R.id.sign_fact_tv).equals("实际：0亿"));
        assertEquals("12", last("BI签约回款多条件查询APP").get("param5"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("签约数据查询失败"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.sign_fact_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sign_plan_tv).getVisibility());
        page.findViewById(R.id.sign_layout).performClick();
        assertEquals("没有查看权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bis).getNextStartedActivity());
    }

    @Test
    public void monthPickersRefuseTheFutureAndCityComesFirst() throws Exception {
        final BIsActivity bis = openTile("2001", "经营分析", BIsActivity.class);
        waitFor(() -> bis.getTabList().size() == 5);
        final View page = tab(bis, 4).getView();
        waitFor(() -> requests("BI价格趋势查询APP").size() == 1);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        // A year after the current one is refused with a toast before any query.
        pickMonth(page.findViewById(R.id.end_date_layout), year + 1, 0);
        assertEquals("年份不能大于今年", ShadowToast.getTextOfLatestToast());
        // In December no later month of this year exists, so that check is skipped.
        if (month < 12) {
            pickMonth(page.findViewById(R.id.end_date_layout), year, month); // next month (month counts from 1)
            assertEquals("月份不能大于当前月份", ShadowToast.getTextOfLatestToast());
        }
        // The shown end month stays the current month.
        assertEquals("" + month, text(page, R.id.end_month_tv));
        // After the looper drains, still only the first query exists, so neither refused pick sent
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests("BI价格趋势查询APP").size());

        CityBIActivity city = openTile("2001", "城市指标分析", CityBIActivity.class);
        View cityPage = city.getTabList().get(0).getFragment().getView();
        // Without a city, the plate and start-date pickers only toast and query no dictionary.
        cityPage.findViewById(R.id.plate_selcet_layout).performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        cityPage.findViewById(R.id.start_date_layout).performClick();
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests("城市地图字典APP").size());
    }
}
