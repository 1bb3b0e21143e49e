package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class MeetingTest extends StubTest {

    private MeetingListActivity openMeetingList(String manId) throws Exception {
        server = NewsTest.startWithBase("meeting");
        storeLogin(manId, "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = NewsTest.tapHomeTile(main, "会议系统");
        return Robolectric.buildActivity(MeetingListActivity.class, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View fragmentView(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    static View row(AbsListView list, int position) {
        layout(list);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getChildAt(position + headers);
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps and waits until the stand-in has had the request and its answer has landed (one request per key at a time). */
    static void tapAndWait(StubTest test, View button, String key) throws Exception {
        Thread.sleep(100); // lets the task of the last answer that landed end
        int before = test.requests(key).size();
        button.performClick();
        waitFor(() -> test.requests(key).size() == before + 1
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMeetingsByWeekOpenTheDetailThatDialsTheOrganiserAndShowsItsMinutes() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        View page = fragmentView(meetings, MeetingListFragment.class);
        ListView list = page.findViewById(R.id.list_listview);
        waitFor(() -> rows(list) == 2);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        ErpStubServer.Request week = requests("按周查询会议列表APP").get(0);
        assertEquals("1001", week.get("param1"));
        assertEquals("0", week.get("param2"));
        assertEquals(monday.toString(), week.get("param3"));
        assertEquals(monday.plusDays(6).toString(), week.get("param4"));
        assertTrue(text(page, R.id.cur_date_tv).startsWith("本周"));
        assertEquals("周例会", text(row(list, 0), R.id.meeting_title_tv));
        assertEquals("09:00", text(row(list, 0), R.id.meeting_begintime_tv));
        assertEquals("周一", text(row(list, 0), R.id.cur_week_day_tv));
        assertEquals("周三", text(row(list, 1), R.id.cur_week_day_tv));

        tapAndWait(this, page.findViewById(R.id.sub_img), "按周查询会议列表APP");
        assertEquals(monday.minusWeeks(1).toString(), requests("按周查询会议列表APP").get(1).get("param3"));
        assertEquals(monday.minusDays(1).toString(), requests("按周查询会议列表APP").get(1).get("param4"));
        assertTrue(text(page, R.id.cur_date_tv).endsWith("(上一周)"));
        tapAndWait(this, page.findViewById(R.id.add_img), "按周查询会议列表APP");
        tapAndWait(this, page.findViewById(R.id.add_img), "按周查询会议列表APP");
        assertEquals(monday.plusWeeks(1).toString(), requests("按周查询会议列表APP").get(3).get("param3"));
        assertEquals(monday.plusWeeks(1).plusDays(6).toString(), requests("按周查询会议列表APP").get(3).get("param4"));
        assertTrue(text(page, R.id.cur_date_tv).endsWith("(下一周)"));

        waitFor(() -> rows(list) == 2);
        row(list, 0).performClick();
        MeetingDetailActivity detail = next(meetings, MeetingDetailActivity.class);
        assertEquals("周例会", text(detail.getWindow().getDecorView(), R.id.meeting_theme_tv));
        assertEquals("2026-12-14  09:00-10:30", text(detail.getWindow().getDecorView(), R.id.meeting_time_tv));
        assertEquals("王五,赵六", text(detail.getWindow().getDecorView(), R.id.meeting_join_people_tv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.call_img).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        detail.findViewById(R.id.title_btn_right_outer).performClick();
        assertEquals("m1", shadowOf(detail).getNextStartedActivity().getStringExtra("MEETING_ID"));
    }

    @Test
    public void meetingDetailWithoutPhoneOrMinutesAndARefusedCallPermission() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        ListView list = fragmentView(meetings, MeetingListFragment.class).findViewById(R.id.list_listview);
        waitFor(() -> rows(list) == 2);
        row(list, 1).performClick();
        MeetingDetailActivity plain = next(meetings, MeetingDetailActivity.class);
        assertTrue(plain.findViewById(R.id.title_btn_right).getVisibility() != View.VISIBLE);
        assertEquals("无", text(plain.getWindow().getDecorView(), R.id.cellphone_tv));
        plain.findViewById(R.id.call_img).performClick();
        assertEquals("电话号码为空", toast());
        row(list, 0).performClick();
        MeetingDetailActivity detail = next(meetings, MeetingDetailActivity.class);
        detail.findViewById(R.id.call_img).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(10053, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取相应权限", toast());
        for (Intent started; (started = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_DIAL.equals(started.getAction()));
        }
    }

    @Test
    public void aWeekListAnswerWithANonZeroCodeShowsItsMessage() throws Exception {
        MeetingListActivity meetings = openMeetingList("1002");
        waitFor(() -> "会议服务维护中".equals(toast()));
    }

    @Test
    public void roomAvailabilityShowsTodayAndTomorrowOnly() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        meetings.findViewById(R.id.add_meeting_tv).performClick();
        MeetingActivity rooms = next(meetings, MeetingActivity.class);
        android.widget.GridView grid = rooms.findViewById(R.id.room_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), requests("会议室查询APP").get(0).get("date"));
        assertEquals("boardroom", requests("会议室查询APP").get(0).get("dotype"));
        View first = row(grid, 0);
        assertEquals("总裁会议室", text(first, R.id.title_tv));
        ViewGroup slots = first.findViewById(R.id.order_list_layout);
        assertEquals(2, slots.getChildCount());
        assertTrue(((TextView) slots.getChildAt(1)).getText().toString().endsWith(" 14:00-15:30"));
        assertEquals("暂无预订", text(row(grid, 1), R.id.tips_tv));

        tapAndWait(this, rooms.findViewById(R.id.add_img), "会议室查询APP");
        assertEquals(today.plusDays(1).toString(), requests("会议室查询APP").get(1).get("date"));
        rooms.findViewById(R.id.add_img).performClick();
        assertEquals("只能查看今明两天", toast());
        assertEquals(today.plusDays(1).toString(), text(rooms.getWindow().getDecorView(), R.id.cur_date_tv));
        tapAndWait(this, rooms.findViewById(R.id.sub_img), "会议室查询APP");
        assertEquals(today.toString(), requests("会议室查询APP").get(2).get("date"));
        rooms.findViewById(R.id.sub_img).performClick();
        assertEquals(today.toString(), text(rooms.getWindow().getDecorView(), R.id.cur_date_tv));
        assertEquals(3, requests("会议室查询APP").size());
    }

    private MeetingMinutesFragment minutesTab(MeetingListActivity meetings) {
        meetings.getTabList().get(1).getView().performClick();
        for (Fragment f : meetings.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetingMinutesFragment) {
                return (MeetingMinutesFragment) f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void minutesListFollowsItsDateFilterAndOpensTheMinutes() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        View page = minutesTab(meetings).getView();
        ListView list = page.findViewById(R.id.list_listview);
        waitFor(() -> rows(list) == 2);
        ErpStubServer.Request first = requests("会议纪要列表APP").get(0);
        assertEquals("1001", first.get("param1"));
        assertEquals("1", first.get("param2"));
        assertEquals("0", first.get("param3"));
        assertEquals("月度经营会", text(row(list, 1), R.id.meeting_title_tv));
        assertEquals("无", text(row(list, 1), R.id.meeting_type_tv));
        assertEquals("——", text(row(list, 1), R.id.follow_tv));
        assertEquals("2", text(row(list, 0), R.id.follow_tv));
        tapAndWait(this, page.findViewById(R.id.all_radio), "会议纪要列表APP");
        tapAndWait(this, page.findViewById(R.id.last_week_radio), "会议纪要列表APP");
        assertEquals("0", requests("会议纪要列表APP").get(1).get("param2"));
        assertEquals("2", requests("会议纪要列表APP").get(2).get("param2"));
        row(list, 0).performClick();
        assertEquals("m1", shadowOf(meetings).getNextStartedActivity().getStringExtra("MEETING_ID"));
    }

    @Test
    public void aMinutesListAnswerWithANonZeroCodeShowsItsMessage() throws Exception {
        MeetingListActivity meetings = openMeetingList("1002");
        minutesTab(meetings);
        waitFor(() -> !requests("会议纪要列表APP").isEmpty());
        waitFor(() -> "纪要查询失败".equals(toast()));
    }

    @Test
    public void minutesDetailOpensOrDownloadsItsAttachmentsAndListsTheFollowUp() throws Exception {
        server = NewsTest.startWithBase("meeting");
        storeLogin("1001", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingMinutesActivity.class).putExtra("MEETING_ID", "m1");
        MeetingMinutesActivity minutes = Robolectric.buildActivity(MeetingMinutesActivity.class, intent).setup().get();
        View base = fragmentView(minutes, MeetingMinutesBaseInfoFragment.class);
        ListView attachments = base.findViewById(R.id.attachment_listview);
        waitFor(() -> rows(attachments) == 2);
        assertEquals("m1", requests("会议纪要详情APP").get(0).get("param1"));
        assertEquals("周例会", text(base, R.id.meeting_title_tv));
        assertEquals("按期推进", text(base, R.id.meeting_result_tv));
        assertEquals("minutes.docx", text(row(attachments, 0), R.id.attach_name_tv));
        assertEquals("plan.txt", text(row(attachments, 1), R.id.attach_name_tv));

        row(attachments, 0).performClick();
        Intent online = shadowOf(minutes).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("http://doc/office/minutes.docx", online.getStringExtra("FILEURL"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(attachments, 1).performClick();
        waitFor(() -> shadowOf(minutes).peekNextStartedActivity() != null);
        Intent view = shadowOf(minutes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(server.getRequests().toString().contains("/meeting/plan.txt"));

        minutes.getTabList().get(1).getView().performClick();
        View plans = fragmentView(minutes, MeetingMinutesFollowPlanFragment.class);
        ListView planList = plans.findViewById(R.id.list_listview);
        waitFor(() -> rows(planList) == 2);
        assertEquals("m1", requests("跟踪与计划列表APP").get(0).get("param1"));
        assertEquals("完成图纸", text(row(planList, 0), R.id.title_tv));
        assertEquals("超期完成", text(row(planList, 0), R.id.status_day_tv));
        assertEquals("2026年12月", text(row(planList, 0), R.id.year_month_tv));
        assertEquals("超期", text(row(planList, 1), R.id.status_day_tv));
    }
}
