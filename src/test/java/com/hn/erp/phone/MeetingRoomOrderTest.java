package com.hn.erp.phone;

import static com.hn.erp.phone.MeetingTest.next;
import static com.hn.erp.phone.MeetingTest.row;
import static com.hn.erp.phone.MeetingTest.rows;
import static com.hn.erp.phone.MeetingTest.text;
import static com.hn.erp.phone.MeetingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.wheelview.WheelView;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class MeetingRoomOrderTest extends StubTest {

    /** 会议系统 tile, 新增预定, the first room. */
    private MeetingActivity openRooms(String manId) throws Exception {
        server = NewsTest.startWithBase("meeting");
        storeLogin(manId, "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeetingListActivity meetings = Robolectric.buildActivity(MeetingListActivity.class, NewsTest.tapHomeTile(main, "会议系统")).setup().get();
        meetings.findViewById(R.id.add_meeting_tv).performClick();
        return next(meetings, MeetingActivity.class);
    }

    private MeetingRoomOrderActivity openOrder(String manId) throws Exception {
        MeetingActivity rooms = openRooms(manId);
        GridView grid = rooms.findViewById(R.id.room_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        row(grid, 0).performClick();
        MeetingRoomOrderActivity order = next(rooms, MeetingRoomOrderActivity.class);
        waitFor(() -> "例会".equals(text(root(order), R.id.meeting_type_tv)) && "住宅".equals(text(root(order), R.id.ye_type_tv))
                && !requests("会议室预定是否不做限制").isEmpty());
        return order;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WheelView wheel(View v) {
        if (v instanceof WheelView) {
            return (WheelView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Turns the open picker's wheel to the entry and taps 确定. */
    private static void pick(int index) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(picker).setCurrentItem(index);
        withText(picker, "确定").performClick();
    }

    private static void time(Activity a, int field, int hour, int minute) {
        a.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void date(Activity a, LocalDate day) {
        a.findViewById(R.id.date_tv).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocalDate shown(Activity a) {
        String[] p = text(root(a), R.id.date_tv).split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static void type(Activity a, int field, String value) {
        ((EditText) a.findViewById(field)).setText(value);
    }

    /** Opens the people picker with this button, ticks these rows and confirms. */
    private void pickPeople(MeetingRoomOrderActivity order, int button, int... positions) throws Exception {
        order.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        SelectManListActivity select = Robolectric.buildActivity(SelectManListActivity.class, parceled(request.intent)).setup().get();
        ListView people = select.findViewById(R.id.dept_man__listview);
        waitFor(() -> rows(people) == 2);
        for (int p : positions) {
            ((CheckBox) row(people, p).findViewById(R.id.select_radio)).setChecked(true);
        }
        select.findViewById(R.id.title_btn_right_outer).performClick();
        order.onActivityResult(request.requestCode, Activity.RESULT_OK, parceled(shadowOf(select).getResultIntent()));
    }

    /** The intent as another activity gets it: its extras copied through a Parcel, as between processes. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void bookingARoomSendsWhatWasEntered() throws Exception {
        MeetingRoomOrderActivity order = openOrder("1001");
        assertEquals("1001", requests("会议室预定是否不做限制").get(0).get("param1"));
        assertEquals("1001", requests("获取会议专业列表APP").get(0).get("param1"));
        assertEquals("1001", requests("获取会议类型列表APP").get(0).get("param1"));
        assertEquals(1, requests("区域查询APP").size());
        assertEquals(1, requests("获取会议业态列表APP").size());
        assertEquals("设计", text(root(order), R.id.spec_tv));
        order.findViewById(R.id.spec_tv).performClick();
        pick(1);
        order.findViewById(R.id.area_tv).performClick();
        pick(1);
        assertEquals("成本", text(root(order), R.id.spec_tv));
        assertEquals("华东", text(root(order), R.id.area_tv));
        type(order, R.id.meeting_theme_et, "季度总结");
        time(order, R.id.begintime_tv, 9, 0);
        time(order, R.id.endtime_tv, 10, 0);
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
        String[] expected = {"r1", "季度总结", "2001,2002", "王五,赵六", LocalDate.now().toString(), "09:00", "10:00",
                "带投影", "1001", "8001", "13900000000", "s2", "a2", "2002", "t1", "1", "y1"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("param" + (i + 1), expected[i], r.get("param" + (i + 1)));
        }
    }

    @Test
    public void bookingChecksFieldsTimesAndDateAndShowsTheServersRefusal() throws Exception {
        MeetingRoomOrderActivity order = openOrder("1001");
        order.findViewById(R.id.right_btn).performClick();
        assertEquals("请请输入会议主题", toast());
        type(order, R.id.meeting_theme_et, "冲突会议");
        order.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择开始时间", toast());
        time(order, R.id.begintime_tv, 9, 0);
        time(order, R.id.endtime_tv, 9, 20);
        assertEquals("会议时间应大于30分钟", toast());
        assertEquals("", text(root(order), R.id.endtime_tv));
        order.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择结束时间", toast());
        time(order, R.id.endtime_tv, 9, 30);
        date(order, LocalDate.now().plusDays(3));
        assertEquals("只能选今明两天", toast());
        assertEquals(LocalDate.now(), shown(order));
        date(order, LocalDate.now().plusDays(1));
        assertEquals(LocalDate.now().plusDays(1), shown(order));
        assertEquals(0, requests("新建会议室预定APP").size());
        order.findViewById(R.id.right_btn).performClick();
        waitFor(() -> "该时段已被预订".equals(toast()));
        assertFalse(order.isFinishing());
        assertEquals("09:30", requests("新建会议室预定APP").get(0).get("param7"));
    }

    @Test
    public void aLiftedLimitAllowsAnyDayAndShortMeetingsAndBookedSlotsOpenTheirDetail() throws Exception {
        MeetingRoomOrderActivity order = openOrder("1003");
        LocalDate later = LocalDate.now().plusDays(5);
        date(order, later);
        assertEquals(later, shown(order));
        time(order, R.id.begintime_tv, 9, 0);
        time(order, R.id.endtime_tv, 9, 10);
        assertEquals("09:10", text(root(order), R.id.endtime_tv));

        order.findViewById(R.id.title_btn_right_outer).performClick();
        Intent request = shadowOf(order).getNextStartedActivity();
        MeetingOrderdeListActivity booked = Robolectric.buildActivity(MeetingOrderdeListActivity.class, request).setup().get();
        GridView grid = booked.findViewById(R.id.ordered_list_grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("r1", requests("会议室预定查询APP").get(0).get("param1"));
        assertEquals(text(root(order), R.id.date_tv), requests("会议室预定查询APP").get(0).get("param2"));
        assertTrue(((TextView) row(grid, 1)).getText().toString().endsWith(" 14:00-15:30"));
        row(grid, 1).performClick();
        shadowOf(order).receiveResult(request, Activity.RESULT_OK, shadowOf(booked).getResultIntent());
        MeetingDetailActivity detail = next(order, MeetingDetailActivity.class);
        assertEquals("培训", text(root(detail), R.id.meeting_theme_tv));
        assertEquals("人力部", text(root(detail), R.id.dept_order_tv));
    }

    @Test
    public void myBookingsPageByWeekAndAreModifiedOrCancelled() throws Exception {
        MeetingActivity rooms = openRooms("1001");
        rooms.findViewById(R.id.title_btn_right_outer).performClick();
        ActivityController<MyMeetingOrderedListActivity> controller = Robolectric.buildActivity(
                MyMeetingOrderedListActivity.class, shadowOf(rooms).getNextStartedActivity()).setup();
        MyMeetingOrderedListActivity mine = controller.get();
        ListView list = mine.findViewById(R.id.list_listview);
        waitFor(() -> rows(list) == 2);
        int sent = requests("按周查询会议列表APP").size();
        assertEquals("1", requests("按周查询会议列表APP").get(sent - 1).get("param2"));
        MeetingTest.tapAndWait(this, mine.findViewById(R.id.add_img), "按周查询会议列表APP");
        assertTrue(text(root(mine), R.id.cur_date_tv).endsWith("(下一周)"));
        waitFor(() -> rows(list) == 2);

        row(list, 1).findViewById(R.id.meeting_delete_img).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> rows(list) == 1);
        ErpStubServer.Request cancel = requests("更新会议室预定APP").get(0);
        assertEquals("b2", cancel.get("param1"));
        assertEquals("0", cancel.get("param12"));
        assertEquals("2026-12-17", cancel.get("param7"));
        assertEquals("15:00:00", cancel.get("param8"));

        row(list, 0).findViewById(R.id.meeting_edite_img).performClick();
        MeetingRoomOrderActivity edit = next(mine, MeetingRoomOrderActivity.class);
        waitFor(() -> "例会".equals(text(root(edit), R.id.meeting_type_tv)));
        assertEquals("预算会", text(root(edit), R.id.meeting_theme_et));
        assertEquals("成本", text(root(edit), R.id.spec_tv));
        assertEquals("修改", text(root(edit), R.id.right_btn));
        type(edit, R.id.meeting_theme_et, "预算复盘");
        time(edit, R.id.endtime_tv, 11, 30);
        edit.findViewById(R.id.right_btn).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(edit.isFinishing());
        ErpStubServer.Request modify = requests("更新会议室预定APP").get(1);
        String[][] expected = {{"1", "b1"}, {"3", "r1"}, {"4", "预算复盘"}, {"5", "2001"}, {"6", "王五"}, {"7", "2026-12-15"},
                {"8", "10:00"}, {"9", "11:30"}, {"12", "1"}, {"14", "s2"}, {"15", "a1"}, {"16", "2002"}, {"17", "t1"}, {"18", "1"}, {"19", "y1"}};
        for (String[] e : expected) {
            assertEquals("param" + e[0], e[1], modify.get("param" + e[0]));
        }
        int before = requests("按周查询会议列表APP").size();
        controller.pause().resume();
        waitFor(() -> requests("按周查询会议列表APP").size() == before + 1);
    }
}
