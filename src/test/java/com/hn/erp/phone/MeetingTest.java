/*
 * Exercises the meeting screens end to end under Robolectric against a local server loaded with
 * the "meeting" scenario: the weekly meeting list and minutes tabs, the meeting and minutes detail
 * screens, room availability, room booking and the user's own bookings. Most tests enter through
 * openMeetingList, which starts the server, stores a login and opens the tile, while openRooms and
 * openOrder chain further screens on top of it. Checks read the requests the server recorded under
 * each key and compare their numbered params. tapAndWait is used for every tap that sends a
 * request, so each key has only one request in flight. One test changes the default time zone, so
 * restoreZone puts it back after every test.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hn.erp.stub.ErpStubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

public class MeetingTest extends StubTest {

    /**
     * Captured when the test instance is built, before the test body runs, so restoreZone restores
     * the JVM's own default even after bookingChecksFieldsTimesAndDateAndShowsTheServersRefusal
     * replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The server must be started before the login is stored and the tile opened. The man id
     * selects which answers come back: "1002" gets error codes, and "1003" gets the lifted booking
     * limit.
     */
    private MeetingListActivity openMeetingList(String manId) throws Exception {
        startServer("meeting");
        storeLogin(manId, "张三");
        return openTile("会议系统", MeetingListActivity.class);
    }

    /**
     * Resolves the fragment of the given type hosted by the activity and returns its root view,
     * which is where the list, arrow and radio ids are looked up.
     */
    private static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView();
    }

    /** Taps and waits until the stand-in has had the request and its answer has landed (one request per key at a time). */
    public static void tapAndWait(StubTest test, View button, String key) throws Exception {
        Thread.sleep(100); // lets the task of the last answer that landed end
        // Counted before the click so the wait below needs exactly one new request; if an earlier
        // request were still in flight, the count could match before this tap's answer arrived.
        int before = test.requests(key).size();
        button.performClick();
        // Besides the count, it waits until the latest dialog is gone or was never shown, which is
        // how the answer is taken to have landed.
        waitFor(() -> test.requests(key).size() == before + 1
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** paramN of the i-th request under key. */
    private String p(String key, int i, int n) {
        // For example, p("按周查询会议列表APP", 1, 3) reads param3 of the second request recorded under
        // that key; it fails if fewer requests were recorded.
        return requests(key).get(i).get("param" + n);
    }

    @Test
    public void myMeetingsByWeekOpenTheDetailThatDialsTheOrganiserAndShowsItsMinutes() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        View page = fragmentView(meetings, MeetingListFragment.class);
        ListView list = page.findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);
        // with(MONDAY) stays inside the ISO week, so on a Sunday it yields the Monday six days
        // earlier; the list request must span that Monday through the following Sunday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        assertEquals("1001", p("按周查询会议列表APP", 0, 1));
        // param2 "0" marks the meeting list query; the my-bookings screen sends "1" under the same
        // key.
        assertEquals("0", p("按周查询会议列表APP", 0, 2));
        assertEquals(monday.toString(), p("按周查询会议列表APP", 0, 3));
        assertEquals(monday.plusDays(6).toString(), p("按周查询会议列表APP", 0, 4));
        assertTrue(text(page, R.id.cur_date_tv).startsWith("本周"));
        assertEquals("周例会", text(row(list, 0), R.id.meeting_title_tv));
        assertEquals("09:00", text(row(list, 0), R.id.meeting_begintime_tv));
        assertEquals("周一", text(row(list, 0), R.id.cur_week_day_tv));

        // The back arrow steps one week earlier, so the second request (index 1) carries the
        // Monday a week before.
        tapAndWait(this, page.findViewById(R.id.sub_img), "按周查询会议列表APP");
        assertEquals(monday.minusWeeks(1).toString(), p("按周查询会议列表APP", 1, 3));
        assertTrue(text(page, R.id.cur_date_tv).endsWith("(上一周)"));
        // Two forward taps from last week pass through this week to next week, so the fourth
        // request (index 3) starts one week after this Monday.
        tapAndWait(this, page.findViewById(R.id.add_img), "按周查询会议列表APP");
        tapAndWait(this, page.findViewById(R.id.add_img), "按周查询会议列表APP");
        assertEquals(monday.plusWeeks(1).toString(), p("按周查询会议列表APP", 3, 3));
        assertTrue(text(page, R.id.cur_date_tv).endsWith("(下一周)"));

        // Waits again because each week answer replaces the rows before one is tapped.
        waitFor(() -> rowCount(list) == 2);
        row(list, 0).performClick();
        MeetingDetailActivity detail = next(meetings, MeetingDetailActivity.class);
        assertEquals("周例会", text(detail, R.id.meeting_theme_tv));
        assertEquals("2026-12-14  09:00-10:30", text(detail, R.id.meeting_time_tv));
        // CALL_PHONE is granted first so the call button dials at once instead of asking for the
        // permission, which the next test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.call_img).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // The right title button is shown only for a meeting with minutes, and it starts the
        // minutes screen with that meeting's id.
        detail.findViewById(R.id.title_btn_right_outer).performClick();
        assertEquals("m1", shadowOf(detail).getNextStartedActivity().getStringExtra("MEETING_ID"));
    }

    @Test
    public void meetingDetailWithoutPhoneOrMinutesAndARefusedCallPermission() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        ListView list = fragmentView(meetings, MeetingListFragment.class).findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);
        row(list, 1).performClick();
        MeetingDetailActivity plain = next(meetings, MeetingDetailActivity.class);
        // The second meeting has no minutes, so its minutes button stays hidden.
        assertTrue(plain.findViewById(R.id.title_btn_right).getVisibility() != View.VISIBLE);
        assertEquals("无", text(plain, R.id.cellphone_tv));
        // With no phone number, the tap stops at a toast before any permission request.
        plain.findViewById(R.id.call_img).performClick();
        assertEquals("电话号码为空", toast());
        row(list, 0).performClick();
        MeetingDetailActivity detail = next(meetings, MeetingDetailActivity.class);
        detail.findViewById(R.id.call_img).performClick();
        // The first meeting has a phone number but the permission is not granted, so the screen
        // asks for CALL_PHONE instead of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered directly with request code 10053; the screen must answer it
        // with a toast and must not dial.
        detail.onRequestPermissionsResult(10053, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("无法获取相应权限", toast());
        // Drains every intent the screen started, so no dial intent slipped through.
        for (Intent started; (started = shadowOf(detail).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_DIAL.equals(started.getAction()));
        }
    }

    @Test
    public void roomAvailabilityShowsTodayAndTomorrowOnly() throws Exception {
        MeetingActivity rooms = openRooms("1001");
        GridView grid = rooms.findViewById(R.id.room_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        LocalDate today = LocalDate.now();
        // The room query sends the day under a named "date" field rather than a numbered param.
        assertEquals(today.toString(), requests("会议室查询APP").get(0).get("date"));
        View first = row(grid, 0);
        assertEquals("总裁会议室", text(first, R.id.title_tv));
        // Each booked slot of a room is a child TextView; the first room has two, and the second
        // of them ends with its time range.
        ViewGroup slots = first.findViewById(R.id.order_list_layout);
        assertEquals(2, slots.getChildCount());
        assertTrue(((TextView) slots.getChildAt(1)).getText().toString().endsWith(" 14:00-15:30"));
        assertEquals("暂无预订", text(row(grid, 1), R.id.tips_tv));

        // Moves to tomorrow, which sends the second query.
        tapAndWait(this, rooms.findViewById(R.id.add_img), "会议室查询APP");
        assertEquals(today.plusDays(1).toString(), requests("会议室查询APP").get(1).get("date"));
        // A second forward tap is refused locally with a toast, no request is sent and the date
        // stays at tomorrow.
        rooms.findViewById(R.id.add_img).performClick();
        assertEquals("只能查看今明两天", toast());
        assertEquals(today.plusDays(1).toString(), text(rooms, R.id.cur_date_tv));
        tapAndWait(this, rooms.findViewById(R.id.sub_img), "会议室查询APP");
        assertEquals(today.toString(), requests("会议室查询APP").get(2).get("date"));
        // Stepping back past today is refused the same way. The final count of three shows that
        // neither refused tap reached the server.
        rooms.findViewById(R.id.sub_img).performClick();
        assertEquals(today.toString(), text(rooms, R.id.cur_date_tv));
        assertEquals(3, requests("会议室查询APP").size());
    }

    @Test
    public void minutesListFollowsItsDateFilterAndOpensTheMinutes() throws Exception {
        MeetingListActivity meetings = openMeetingList("1001");
        // The second tab holds the minutes list, which loads when the tab is selected.
        meetings.getTabList().get(1).getView().performClick();
        View page = fragmentView(meetings, MeetingMinutesFragment.class);
        ListView list = page.findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);
        ErpStubServer.Request first = requests("会议纪要列表APP").get(0);
        assertEquals("1001", first.get("param1"));
        // The default date filter sends param2 "1", "all" sends "0" and "last week" sends "2", as
        // the checks below show.
        assertEquals("1", first.get("param2"));
        assertEquals("0", first.get("param3"));
        assertEquals("月度经营会", text(row(list, 1), R.id.meeting_title_tv));
        // Missing meeting type and follow-up values are shown as fixed placeholder texts.
        assertEquals("无", text(row(list, 1), R.id.meeting_type_tv));
        assertEquals("——", text(row(list, 1), R.id.follow_tv));
        tapAndWait(this, page.findViewById(R.id.all_radio), "会议纪要列表APP");
        tapAndWait(this, page.findViewById(R.id.last_week_radio), "会议纪要列表APP");
        assertEquals("0", p("会议纪要列表APP", 1, 2));
        assertEquals("2", p("会议纪要列表APP", 2, 2));
        row(list, 0).performClick();
        // Tapping a minutes row starts the minutes screen with the meeting id as MEETING_ID.
        assertEquals("m1", shadowOf(meetings).getNextStartedActivity().getStringExtra("MEETING_ID"));
    }

    @Test
    public void weekAndMinutesListAnswersWithANonZeroCodeShowTheirMessage() throws Exception {
        dropEarlierScreens();
        // Man "1002" gets answers with a non-zero code for both lists, and each screen shows the
        // answer's message as a toast.
        MeetingListActivity meetings = openMeetingList("1002");
        waitFor(() -> toast() != null && toast().contains("会议服务维护中"));
        meetings.getTabList().get(1).getView().performClick();
        waitFor(() -> toast() != null && toast().contains("纪要查询失败"));
    }

    @Test
    public void minutesDetailOpensOrDownloadsItsAttachmentsAndListsTheFollowUp() throws Exception {
        startServer("meeting");
        storeLogin("1001", "张三");
        // Built straight from an intent carrying MEETING_ID, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingMinutesActivity.class).putExtra("MEETING_ID", "m1");
        MeetingMinutesActivity minutes = Robolectric.buildActivity(MeetingMinutesActivity.class, intent).setup().get();
        View base = fragmentView(minutes, MeetingMinutesBaseInfoFragment.class);
        ListView attachments = base.findViewById(R.id.attachment_listview);
        waitFor(() -> rowCount(attachments) == 2);
        assertEquals("m1", p("会议纪要详情APP", 0, 1));
        assertEquals("周例会", text(base, R.id.meeting_title_tv));
        assertEquals("minutes.docx", text(row(attachments, 0), R.id.attach_name_tv));
        assertEquals("plan.txt", text(row(attachments, 1), R.id.attach_name_tv));

        // A .docx attachment opens in DocDetailActivity with an office viewer URL instead of being
        // downloaded.
        row(attachments, 0).performClick();
        Intent online = shadowOf(minutes).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("http://doc/office/minutes.docx", online.getStringExtra("FILEURL"));
        // Storage permission is granted before the .txt attachment is tapped, because that
        // attachment is downloaded first.
        grantStorage();
        row(attachments, 1).performClick();
        // The download runs asynchronously, so the test waits until the view intent has been
        // started.
        waitFor(() -> shadowOf(minutes).peekNextStartedActivity() != null);
        Intent view = shadowOf(minutes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The server's request log holds the file path, which shows the file came from the server
        // before it was opened as text/plain.
        assertTrue(server.getRequests().toString().contains("/meeting/plan.txt"));

        // The second tab lists the follow-up plan, loaded for the same meeting id.
        minutes.getTabList().get(1).getView().performClick();
        View plans = fragmentView(minutes, MeetingMinutesFollowPlanFragment.class);
        ListView planList = plans.findViewById(R.id.list_listview);
        waitFor(() -> rowCount(planList) == 2);
        assertEquals("m1", p("跟踪与计划列表APP", 0, 1));
        assertEquals("完成图纸", text(row(planList, 0), R.id.title_tv));
        // Status texts differ between an item finished late and one still overdue.
        assertEquals("超期完成", text(row(planList, 0), R.id.status_day_tv));
        assertEquals("超期", text(row(planList, 1), R.id.status_day_tv));
    }


    @Test
    public void theMeetingListAndMinutesKeepTheirMeetingAfterTheScreenIsRebuilt() throws Exception {
        MeetingListActivity shown = openMeetingList("1001");
        // Recreating after setup checks that the list still loads its meetings once the activity
        // has been rebuilt from its intent and saved state.
        MeetingListActivity meetings = Robolectric.buildActivity(MeetingListActivity.class, shown.getIntent()).setup().recreate().get();
        ListView list = fragmentView(meetings, MeetingListFragment.class).findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingMinutesActivity.class).putExtra("MEETING_ID", "m1");
        MeetingMinutesActivity minutes = Robolectric.buildActivity(MeetingMinutesActivity.class, intent).setup().recreate().get();
        View base = fragmentView(minutes, MeetingMinutesBaseInfoFragment.class);
        waitFor(() -> "周例会".equals(text(base, R.id.meeting_title_tv)));
        // last() is used because the first instance and the recreated one may each send the detail
        // request.
        assertEquals("m1", last("会议纪要详情APP").get("param1"));
        minutes.getTabList().get(1).getView().performClick();
        ListView planList = fragmentView(minutes, MeetingMinutesFollowPlanFragment.class).findViewById(R.id.list_listview);
        waitFor(() -> rowCount(planList) == 2);
        assertEquals("m1", last("跟踪与计划列表APP").get("param1"));
    }

    /** 会议系统 tile, 新增预定. */
    private MeetingActivity openRooms(String manId) throws Exception {
        // The add-booking link on the meeting list opens the room availability screen.
        MeetingListActivity meetings = openMeetingList(manId);
        meetings.findViewById(R.id.add_meeting_tv).performClick();
        return next(meetings, MeetingActivity.class);
    }

    private MeetingRoomOrderActivity openOrder(String manId) throws Exception {
        MeetingActivity rooms = openRooms(manId);
        GridView grid = rooms.findViewById(R.id.room_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        row(grid, 0).performClick();
        MeetingRoomOrderActivity order = next(rooms, MeetingRoomOrderActivity.class);
        // The order screen is ready only once the meeting type and business type are filled in and
        // the booking-limit query has been sent; tests that fill the form before this could race
        // those answers.
        waitFor(() -> "例会".equals(text(order, R.id.meeting_type_tv)) && "住宅".equals(text(order, R.id.ye_type_tv))
                && !requests("会议室预定是否不做限制").isEmpty());
        return order;
    }

    private static void time(Activity a, int field, int hour, int minute) {
        // Finds the time field by id and sets it through the shared picker helper.
        pickTime(a.findViewById(field), hour, minute);
    }

    private static void date(Activity a, LocalDate day) {
        // The month is passed as getMonthValue() - 1 because pickDate takes a zero-based month, in
        // the way Android's DatePicker does.
        pickDate(a.findViewById(R.id.date_tv), day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    private static LocalDate shown(Activity a) {
        // Reads the date field back, assuming it shows year-month-day as three dash-separated
        // numbers.
        String[] p = text(a, R.id.date_tv).split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** Opens the people picker with this button, ticks these rows and confirms. */
    private void pickPeople(MeetingRoomOrderActivity order, int button, int... positions) throws Exception {
        order.findViewById(button).performClick();
        // The order screen starts the people picker for a result; the test builds the picker
        // itself from that intent (run through parcel), ticks the rows, confirms, and hands the
        // picker's result intent back with the original request code.
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        SelectManListActivity select = start(SelectManListActivity.class, parcel(request.intent));
        ListView people = select.findViewById(R.id.dept_man__listview);
        waitFor(() -> rowCount(people) == 2);
        for (int p : positions) {
            ((CheckBox) row(people, p).findViewById(R.id.select_radio)).setChecked(true);
        }
        select.findViewById(R.id.title_btn_right_outer).performClick();
        order.onActivityResult(request.requestCode, Activity.RESULT_OK, parcel(shadowOf(select).getResultIntent()));
    }

    @Test
    public void bookingARoomSendsWhatWasEntered() throws Exception {
        MeetingRoomOrderActivity order = openOrder("1001");
        assertEquals("1001", p("会议室预定是否不做限制", 0, 1));
        assertEquals("1001", p("获取会议类型列表APP", 0, 1));
        assertEquals("1", p("获取会议类型列表APP", 0, 2)); // first area is not 1679735
        assertEquals("设计", text(order, R.id.spec_tv));
        // Choosing wheel row 1 moves the spec from 设计 to 成本, and the area to 华东.
        order.findViewById(R.id.spec_tv).performClick();
        pickWheel(1);
        order.findViewById(R.id.area_tv).performClick();
        pickWheel(1);
        assertEquals("成本", text(order, R.id.spec_tv));
        assertEquals("华东", text(order, R.id.area_tv));
        type(order, R.id.meeting_theme_et, "季度总结");
        time(order, R.id.begintime_tv, 9, 0);
        time(order, R.id.endtime_tv, 10, 0);
        // The participant picker with both rows gives ids "2001,2002", and the manager picker with
        // row 1 gives "2002", as the expected params show.
        pickPeople(order, R.id.add_btn, 0, 1);
        pickPeople(order, R.id.add_manage_img, 1);
        order.findViewById(R.id.video_tg).performClick();
        type(order, R.id.subphone_et, "8001");
        type(order, R.id.cellphone_et, "13900000000");
        type(order, R.id.comment_et, "带投影");
        order.findViewById(R.id.right_btn).performClick();
        waitFor(() -> "预订成功".equals(toast()));
        assertTrue(order.isFinishing());
        ErpStubServer.Request r = requests("新建会议室预定APP").get(0);
        // These are the seventeen params in the order the screen sends them, from the room id "r1"
        // through theme, people, date and times, comment, man id and phones, to spec, area,
        // manager, type, video flag and business type.
        String[] expected = {"r1", "季度总结", "2001,2002", "王五,赵六", LocalDate.now().toString(), "09:00", "10:00",
                "带投影", "1001", "8001", "13900000000", "s2", "a2", "2002", "t1", "1", "y1"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("param" + (i + 1), expected[i], r.get("param" + (i + 1)));
        }
    }

    @Test
    public void bookingChecksFieldsTimesAndDateAndShowsTheServersRefusal() throws Exception {
        // For example, at 20:00 UTC the offset is -5 and it is 15:00 locally. At 00:00 UTC the raw
        // offset is 15, which is beyond +14, so -9 is used and it is 15:00 on the previous day.
        int offset = 15 - LocalTime.now(ZoneOffset.UTC).getHour(); // a zone where it is now afternoon
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset)));
        // The hour is read both before and after the screen opens, because the hour can roll over
        // in between; the picker must show one of the two.
        int hourBefore = LocalTime.now().getHour();
        MeetingRoomOrderActivity order = openOrder("1001");
        int hourAfter = LocalTime.now().getHour();
        order.findViewById(R.id.begintime_tv).performClick(); // the time picker opens on the hour of the day
        int shown = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TimePicker.class).getHour();
        assertTrue(shown == hourBefore || shown == hourAfter);
        ShadowDialog.getLatestDialog().dismiss();
        order.findViewById(R.id.right_btn).performClick();
        // Submitting checks the theme first, then the start time.
        assertEquals("请请输入会议主题", toast());
        type(order, R.id.meeting_theme_et, "冲突会议");
        order.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择开始时间", toast());
        time(order, R.id.begintime_tv, 9, 0);
        // An end time less than 30 minutes after the start is rejected as soon as it is picked,
        // and the end field is cleared, so the next submit asks for the end time.
        time(order, R.id.endtime_tv, 9, 20);
        assertEquals("会议时间应大于30分钟", toast());
        assertEquals("", text(order, R.id.endtime_tv));
        order.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择结束时间", toast());
        time(order, R.id.endtime_tv, 9, 30);
        // Without the lifted limit, a day three days ahead is refused and the date stays at today,
        // while tomorrow is accepted.
        date(order, LocalDate.now().plusDays(3));
        assertEquals("只能选今明两天", toast());
        assertEquals(LocalDate.now(), shown(order));
        date(order, LocalDate.now().plusDays(1));
        assertEquals(LocalDate.now().plusDays(1), shown(order));
        // None of the refused submits reached the server.
        assertEquals(0, requests("新建会议室预定APP").size());
        order.findViewById(R.id.right_btn).performClick();
        // The server refuses the slot; the screen shows the message and stays open.
        waitFor(() -> "该时段已被预订".equals(toast()));
        assertFalse(order.isFinishing());
        // param7 carries the end time 09:30, exactly 30 minutes after the start, which the
        // duration check accepted.
        assertEquals("09:30", p("新建会议室预定APP", 0, 7));
    }

    @Test
    public void aLiftedLimitAllowsAnyDayAndShortMeetingsAndBookedSlotsOpenTheirDetail() throws Exception {
        // Man "1003" lifts the limit, so a day five days ahead and a ten-minute meeting are both
        // accepted.
        MeetingRoomOrderActivity order = openOrder("1003");
        LocalDate later = LocalDate.now().plusDays(5);
        date(order, later);
        assertEquals(later, shown(order));
        time(order, R.id.begintime_tv, 9, 0);
        time(order, R.id.endtime_tv, 9, 10);
        assertEquals("09:10", text(order, R.id.endtime_tv));

        // The right title button lists the bookings for this room on the chosen date, sent as
        // param1 and param2 of the booked-list query.
        order.findViewById(R.id.title_btn_right_outer).performClick();
        Intent request = shadowOf(order).getNextStartedActivity();
        MeetingOrderdeListActivity booked = Robolectric.buildActivity(MeetingOrderdeListActivity.class, request).setup().get();
        GridView grid = booked.findViewById(R.id.ordered_list_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("r1", p("会议室预定查询APP", 0, 1));
        assertEquals(text(order, R.id.date_tv), p("会议室预定查询APP", 0, 2));
        assertTrue(((TextView) row(grid, 1)).getText().toString().endsWith(" 14:00-15:30"));
        row(grid, 1).performClick();
        // The booked list's result is fed back to the order screen, which then opens the detail of
        // the tapped booking.
        shadowOf(order).receiveResult(request, Activity.RESULT_OK, shadowOf(booked).getResultIntent());
        MeetingDetailActivity detail = next(order, MeetingDetailActivity.class);
        assertEquals("培训", text(detail, R.id.meeting_theme_tv));
        assertEquals("人力部", text(detail, R.id.dept_order_tv));
    }

    @Test
    public void myBookingsPageByWeekAndAreModifiedOrCancelled() throws Exception {
        MeetingActivity rooms = openRooms("1001");
        rooms.findViewById(R.id.title_btn_right_outer).performClick();
        ActivityController<MyMeetingOrderedListActivity> controller = Robolectric.buildActivity(
                MyMeetingOrderedListActivity.class, shadowOf(rooms).getNextStartedActivity()).setup();
        MyMeetingOrderedListActivity mine = controller.get();
        ListView list = mine.findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);
        int sent = requests("按周查询会议列表APP").size();
        // The my-bookings list uses the weekly meeting key with param2 "1".
        assertEquals("1", requests("按周查询会议列表APP").get(sent - 1).get("param2"));
        tapAndWait(this, mine.findViewById(R.id.add_img), "按周查询会议列表APP");
        assertTrue(text(mine, R.id.cur_date_tv).endsWith("(下一周)"));
        waitFor(() -> rowCount(list) == 2);

        // Deleting needs confirmation in a dialog, and the row leaves the list once the answer
        // lands.
        row(list, 1).findViewById(R.id.meeting_delete_img).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> rowCount(list) == 1);
        ErpStubServer.Request cancel = requests("更新会议室预定APP").get(0);
        assertEquals("b2", cancel.get("param1"));
        // A cancel is sent as an update with param12 "0", and the booking's own date and time are
        // sent back unchanged.
        assertEquals("0", cancel.get("param12"));
        assertEquals("2026-12-17", cancel.get("param7"));
        assertEquals("15:00:00", cancel.get("param8"));

        // Editing opens the order screen filled in from the booking, with the submit button
        // labelled for modifying.
        row(list, 0).findViewById(R.id.meeting_edite_img).performClick();
        MeetingRoomOrderActivity edit = next(mine, MeetingRoomOrderActivity.class);
        waitFor(() -> "例会".equals(text(edit, R.id.meeting_type_tv)));
        assertEquals("预算会", text(edit, R.id.meeting_theme_et));
        assertEquals("成本", text(edit, R.id.spec_tv));
        assertEquals("修改", text(edit, R.id.right_btn));
        type(edit, R.id.meeting_theme_et, "预算复盘");
        time(edit, R.id.endtime_tv, 11, 30);
        edit.findViewById(R.id.right_btn).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(edit.isFinishing());
        ErpStubServer.Request modify = requests("更新会议室预定APP").get(1);
        // Only the params this edit sets or keeps are checked: the booking id, new theme, people,
        // date, the new end time 11:30 and the active flag "1".
        String[][] expected = {{"1", "b1"}, {"4", "预算复盘"}, {"5", "2001"}, {"7", "2026-12-15"},
                {"8", "10:00"}, {"9", "11:30"}, {"12", "1"}, {"14", "s2"}, {"16", "2002"}, {"18", "1"}};
        for (String[] e : expected) {
            assertEquals("param" + e[0], e[1], modify.get("param" + e[0]));
        }
        int before = requests("按周查询会议列表APP").size();
        // Pausing and resuming the list sends one more week query, so it refreshes after an edit.
        controller.pause().resume();
        waitFor(() -> requests("按周查询会议列表APP").size() == before + 1);
    }
}
