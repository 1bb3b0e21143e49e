/*
 * Tests the 土地信息 screens with Robolectric against the stub server's "land" answers.
 * LandInfoActivity holds one LandDealFragment per tab, found by getType, and each tab sends
 * 土地信息查询APP with its type in param1, the page in param2, a page size of 20 in param3 and the user
 * in param12. Card texts are checked against fixed answer values, and the day count is compared
 * with days(), computed from today's date, so the expectations hold on any run date. The search
 * screen loads its cities first, and the detail screen leads to attachment, payment and work plan
 * lists, each with its own query.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** Jobs 41 to 43: the 土地信息 tile, its tabs and cards, the search, the detail and its lists. */
public class LandInfoTest extends StubTest {

    private static final String LAND = "土地信息查询APP";
    private LandInfoActivity land;

    @Before
    public void openLand() throws Exception {
        dropEarlierScreens();
        startServer("land");
        storeLogin("1001", "张三");
        grantStorage();
        land = openTile("土地信息", LandInfoActivity.class);
    }

    private LandDealFragment tab(int type) {
        for (Fragment f : land.getSupportFragmentManager().getFragments()) {
            if (f instanceof LandDealFragment && ((LandDealFragment) f).getType() == type) {
                return (LandDealFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private ListView list(int type) {
        return (ListView) tab(type).getView().findViewById(R.id.list_listview);
    }

    private static String days(String date) {
        // Takes the absolute day count, so a past date gives a positive number too; 2020-01-01
        // gives the days since then, as shown next to 已过期.
        return "" + Math.abs(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)));
    }

    @Test
    public void cardsShowTheCountdownOrExpiredAndPageOn() throws Exception {
        // Tab 0 loads when the screen opens, with no click.
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 2);
        ErpStubServer.Request r = requests(LAND).get(0);
        // param1 is the tab type 0, param2 page 1, param3 the page size 20 and param12 the user.
        assertEquals("0", r.get("param1"));
        assertEquals("1", r.get("param2"));
        assertEquals("20", r.get("param3"));
        assertEquals("1001", r.get("param12"));

        View open = adapterRow(list, 0);
        // City and district share one bracket pair split over two views.
        assertEquals("[南京", text(open, R.id.city_tv));
        assertEquals("江宁区]", text(open, R.id.subarea_tv));
        // The long land use text is shortened and ends with "...".
        assertEquals("城镇住宅用地及商服用...", text(open, R.id.usenature_tv));
        assertEquals("120.50亩", text(open, R.id.usearea_mu_tv));
        assertEquals("立项", text(open, R.id.stutas_tv));
        assertEquals("起拍", text(open, R.id.gettype_roomface_tv));
        assertEquals("250000.00万", text(open, R.id.proprice_totallandprice_tv));
        assertEquals("18000.50元/平", text(open, R.id.startprice_roomface_tv));
        assertEquals("2099-12-31", text(open, R.id.selltime_tv));
        assertEquals("还剩", text(open, R.id.deal_state_tv));
        // A sale date in 2099 keeps this card in the 还剩 countdown.
        assertEquals(days("2099-12-31"), text(open, R.id.day_tv));

        View past = adapterRow(list, 1);
        assertEquals("已过期", text(past, R.id.deal_state_tv));
        assertEquals(days("2020-01-01"), text(past, R.id.day_tv));
        assertEquals("出让", text(past, R.id.gettype_roomface_tv));
        assertEquals("88000.00万", text(past, R.id.proprice_totallandprice_tv));
        assertEquals("放弃", text(past, R.id.stutas_tv));
        // a 协议 card drawn in a scrolled-away 挂牌 card shows no starting unit price
        assertEquals("", text(data(list).getView(1, adapterRow(list, 0), list), R.id.startprice_roomface_tv));

        // scrolled to the bottom: the list asks its load-more listener for page 2
        tab(0).onLoadMore();
        // Page 2 is appended to page 1, giving four rows.
        waitFor(() -> data(list).getCount() == 4);
        assertEquals("2", last(LAND).get("param2"));
        assertEquals("已成交", text(adapterRow(list, 2), R.id.stutas_tv));
        // a land without an approval state, drawn in a card that showed one, has no badge
        assertEquals(View.INVISIBLE, data(list).getView(3, adapterRow(list, 2), list).findViewById(R.id.stutas_tv).getVisibility());
    }

    @Test
    public void theTabsKeepTheirListsAfterTheScreenIsRebuilt() throws Exception {
        // recreate() destroys and rebuilds the activity; the restored tab fragments must still
        // load when their tab is clicked.
        land = Robolectric.buildActivity(LandInfoActivity.class, land.getIntent()).setup().recreate().get();
        ((ViewGroup) land.findViewById(R.id.top_layout)).getChildAt(2).performClick();
        // Child 2 of top_layout is the third tab, which sends type 2.
        waitFor(() -> "2".equals(last(LAND).get("param1")));
    }

    @Test
    public void searchByCityPickedInThePickerAndDates() throws Exception {
        waitFor(() -> data(list(0)).getCount() == 2);
        land.findViewById(R.id.search_img).performClick();
        Intent searchIntent = shadowOf(land).getNextStartedActivity();
        LandInfoSearchActivity search = start(LandInfoSearchActivity.class, searchIntent);
        // the answer, not just the request, must be in before the picker is opened
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(search, "city_list")).isEmpty());
        // The city request carries only the user.
        assertEquals("1001", requests("土地信息城市查询APP").get(0).get("param1"));

        search.findViewById(R.id.city_tv).performClick();
        // Wheel position 1 is 杭州 among the loaded cities.
        pickWheel(1);
        assertEquals("杭州", text(search.getWindow().getDecorView(), R.id.city_tv));

        search.findViewById(R.id.gettype_tv).performClick();
        // Wheel position 2 is 招拍挂, which is sent as param4.
        pickWheel(2);
        // Months are counted from 0, so 0 is January and 11 is December.
        pickDate(search.findViewById(R.id.sell_bdate_tv), 2099, 0, 1);
        pickDate(search.findViewById(R.id.sell_edate_tv), 2099, 11, 31);
        search.findViewById(R.id.search_btn).performClick();
        // The search result is handed back by hand, as the screens are built separately.
        shadowOf(land).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        ListView list = list(0);
        // The list had two rows before the search too, so the wait also checks for 杭州 to be sure
        // the new answer is shown.
        waitFor(() -> data(list).getCount() == 2 && "[杭州".equals(text(adapterRow(list, 0), R.id.city_tv)));
        ErpStubServer.Request r = last(LAND);
        assertEquals("0", r.get("param1"));
        // A search starts again on tab 0 at page 1.
        assertEquals("1", r.get("param2"));
        assertEquals("招拍挂", r.get("param4"));
        assertEquals("杭州", r.get("param5"));
        // The start date is sent as 2099-01-1, with the month padded to two digits but not the
        // day, while the end date reads 2099-12-31.
        assertEquals("2099-01-1", r.get("param8"));
        assertEquals("2099-12-31", r.get("param9"));
        assertEquals("钱江世纪城", text(adapterRow(list, 1), R.id.address_tv));
    }

    @Test
    public void detailOpensAttachmentsPaymentTermsAndWorkPlan() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 2);
        adapterRow(list, 0).performClick();
        LandInfoDetailActivity detail = start(LandInfoDetailActivity.class, shadowOf(land).getNextStartedActivity());
        View page = detail.getWindow().getDecorView();
        assertEquals("九龙湖地块", text(page, R.id.address_tv));
        // The area is shown in 亩 with the square metres in brackets.
        assertEquals("120.50亩(80333.67平米)", text(page, R.id.usearea_mu_tv));
        assertEquals("250000.00万元", text(page, R.id.startprice_totalLand_tv));
        assertEquals("20.08万平米", text(page, R.id.plan_totalbuildarea_tv));
        assertEquals("已上传", text(page, R.id.is_file_upload_tv));

        detail.findViewById(R.id.attachment_layout).performClick();
        AttachmentListActivity attach = start(AttachmentListActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView attachList = (ListView) attach.findViewById(R.id.list_listview);
        waitFor(() -> data(attachList).getCount() == 2);
        // The attachment query carries the user and the land id L1 of the opened card.
        assertEquals("1001", requests("土地信息相关附件查询APP").get(0).get("param1"));
        assertEquals("L1", requests("土地信息相关附件查询APP").get(0).get("param2"));
        assertEquals("出让公告.docx", text(adapterRow(attachList, 1), R.id.attach_name_tv));
        // As on the other screens, the .docx opens in the viewer and the .pdf through the
        // provider.
        adapterRow(attachList, 1).performClick();
        assertEquals(server.getBaseUrl() + "/office/notice.docx",
                shadowOf(attach).getNextStartedActivity().getStringExtra("FILEURL"));
        adapterRow(attachList, 0).performClick();
        assertOpenedThroughProvider(attach, "map.pdf", "application/pdf", "land map\n");

        detail.findViewById(R.id.pay_type_layout).performClick();
        LandPayTypeActivity pay = start(LandPayTypeActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView payList = (ListView) pay.findViewById(R.id.list_listview);
        waitFor(() -> data(payList).getCount() == 2);
        assertEquals("L1", requests("土地信息付款方式查询APP").get(0).get("param2"));
        View first = adapterRow(payList, 0);
        assertEquals("首付款", text(first, R.id.pay_type_tv));
        // Amount and rate are shown with their 金额 and 比例 labels.
        assertEquals("金额：125000万", text(first, R.id.start_price_tv));
        assertEquals("比例：48%", text(first, R.id.expect_rate_tv));
        assertEquals("2099-12-31", text(first, R.id.pay_date_tv));
        assertEquals("无", text(adapterRow(payList, 1), R.id.comment_tv));

        detail.findViewById(R.id.workplan_layout).performClick();
        LandWorkPlanActivity plan = start(LandWorkPlanActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView planList = (ListView) plan.findViewById(R.id.list_listview);
        waitFor(() -> data(planList).getCount() == 2);
        assertEquals("L1", requests("土地信息工作计划查询APP").get(0).get("param2"));
        assertEquals("完成地块踏勘", text(adapterRow(planList, 0), R.id.misson_name_tv));
        assertEquals("李四", text(adapterRow(planList, 0), R.id.duty_name_tv));
        assertEquals("2099-11-15", text(adapterRow(planList, 0), R.id.complete_date_tv));
        assertEquals("无", text(adapterRow(planList, 1), R.id.comment_tv));
    }

    @Test
    public void aFailedTabAndALandWithoutAttachmentsAreShown() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 2);
        ((ViewGroup) land.findViewById(R.id.top_layout)).getChildAt(1).performClick();
        // Tab 1 fails, and its toast shows the failed answer's message.
        waitFor(() -> "立项土地查询失败".equals(toast()));
        assertEquals("1", last(LAND).get("param1"));

        adapterRow(list, 1).performClick();
        LandInfoDetailActivity detail = start(LandInfoDetailActivity.class, shadowOf(land).getNextStartedActivity());
        // Land L2 has no area, so the detail shows 无.
        assertEquals("无", text(detail, R.id.usearea_mu_tv));
        detail.findViewById(R.id.attachment_layout).performClick();
        AttachmentListActivity attach = start(AttachmentListActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView attachList = (ListView) attach.findViewById(R.id.list_listview);
        // With no attachments the list gets a second footer holding the empty hint, so the wait is
        // on the footer count.
        waitFor(() -> attachList.getFooterViewsCount() == 2);
        assertEquals("L2", requests("土地信息相关附件查询APP").get(0).get("param2"));
        assertEquals(0, data(attachList).getCount());
        // Footers come after the data rows in the list's adapter, so the last position is the hint
        // footer.
        View hint = attachList.getAdapter().getView(attachList.getAdapter().getCount() - 1, null, attachList);
        assertEquals("暂无相关附件", text(hint, R.id.list_empty_txt_view));
    }
}
