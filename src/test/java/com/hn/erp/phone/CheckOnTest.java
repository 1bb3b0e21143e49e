/*
 * Robolectric tests for the attendance screen reached from the Mine tab, run against the "checkon"
 * stub fixture as user 1001. They check the count on the title button, the red dots on the month
 * calendar, the detail shown for a tapped day, the limits of month navigation, and the exception
 * form with its submission. markedDays and tapDay share one 7×7 grid: the first row is a header,
 * and day 1 sits in the column of its weekday. openCheckOn must run before any helper that reads
 * checkOn. Form rows use generated view ids, five per exception: 5r+2 is the remark, 5r+3 the
 * time, 5r+4 the type and 5r+5 the summary.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hn.erp.phone.widgets.MonthDateView;
import com.hn.erp.stub.ErpStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Calendar;
import java.util.Locale;

public class CheckOnTest extends StubTest {

    /**
     * Both calendars are taken when the test instance is built; setUp moves pre to the first day
     * of the previous month.
     */
    private final Calendar now = Calendar.getInstance();
    private final Calendar pre = Calendar.getInstance();
    private CheckOnActivity checkOn;

    @Before
    public void setUp() throws Exception {
        // Starts the stub with the "checkon" answers and logs in as 1001, the id the query later
        // carries as param1.
        startServer("checkon");
        storeLogin("1001", "张三");
        // The day is set to 1 before the month is subtracted, so the result is always the 1st of
        // the previous month; for example March 31 becomes March 1 and then February 1.
        pre.set(Calendar.DAY_OF_MONTH, 1);
        pre.add(Calendar.MONTH, -1);
    }

    /** Mine tab → 考勤, and waits for the exceptions to land. */
    private void openCheckOn() throws Exception {
        // The screen is ready once the query answer has turned the right title button into
        // "异常处理（n）".
        openCheckOn(() -> text(checkOn, R.id.title_btn_right).startsWith("异常处理"));
    }

    private void openCheckOn(java.util.concurrent.Callable<Boolean> landed) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).findViewById(R.id.check_layout).performClick();
        checkOn = next(main, CheckOnActivity.class);
        // Blocks until the caller's condition holds, so each test picks what counts as loaded
        // (title count or a toast).
        waitFor(landed);
    }

    /** The days the calendar draws a red dot on. */
    private Set<Integer> markedDays(Calendar month) {
        MonthDateView view = checkOn.findViewById(R.id.monthDateView);
        int red = checkOn.getResources().getColor(R.color.vk_text_red);
        // Each cell is a seventh of the view's width and height; the grid has seven rows, the
        // first of which is the header.
        float cellW = view.getWidth() / 7f;
        float cellH = view.getHeight() / 7f;
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Set<Integer> days = new TreeSet<>();
        // Draws the view into an off-screen bitmap whose canvas intercepts drawCircle; only
        // circles painted in the red resource colour are recorded as marked days.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == red) {
                    // Column is cx/cellW and row is cy/cellH less the header row. A circle in
                    // column 3 of the first day row gives index 3.
                    int index = (int) (cx / cellW) + 7 * ((int) (cy / cellH) - 1);
                    // Removes the weekday offset of the 1st (Sunday gives 0) and adds 1 for
                    // 1-based days; with the 1st on a Tuesday the offset is 2, so index 3 becomes
                    // day 2.
                    days.add(index - (first.get(Calendar.DAY_OF_WEEK) - 1) + 1);
                }
            }
        });
        return days;
    }

    /** Taps a day of the month the calendar shows, where it draws that day. */
    private void tapDay(Calendar month, int day) {
        MonthDateView view = checkOn.findViewById(R.id.monthDateView);
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This inverts markedDays: with the 1st on a Tuesday, day 3 gives index 4, so x is 4.5
        // cells across and y is 1.5 cells down, the centre of the first day row under the header.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float x = view.getWidth() / 7f * (index % 7 + 0.5f);
        float y = view.getHeight() / 7f * (index / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, which the calendar receives as one tap
        // on that cell.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String ym(Calendar c, String pattern) {
        // Locale.US keeps the digits plain, so "yyyy年M月" matches the header text and "yyyy-MM" the
        // detail date.
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    @Test
    public void exceptionsOfThisAndLastMonthAreMarkedAndCounted() throws Exception {
        openCheckOn();
        // The exception query carries the logged-in user's id as param1.
        assertEquals("1001", requests("考勤异常查询APP").get(0).get("param1"));
        // 迟到 on the 3rd, and both punches missing on the 8th (counted twice).
        assertEquals("异常处理（3）", text(checkOn, R.id.title_btn_right));
        assertEquals(ym(now, "yyyy年M月"), text(checkOn, R.id.date_text));
        assertEquals(new TreeSet<>(Arrays.asList(3, 8)), markedDays(now));
        tapDay(now, 3);
        assertEquals(View.VISIBLE, checkOn.findViewById(R.id.detail_scroll).getVisibility());
        assertEquals(ym(now, "yyyy-MM") + "-03", text(checkOn, R.id.date_tv));
        assertEquals("白班", text(checkOn, R.id.class_tv));
        assertEquals("08:30:00", text(checkOn, R.id.checkon_time_tv));
        assertEquals("08:52:00", text(checkOn, R.id.real_checkon_time_tv));
        assertEquals("迟到", text(checkOn, R.id.remark_tv));
        tapDay(now, 4);
        assertEquals("无", text(checkOn, R.id.remark_tv));

        // The left arrow moves back one month; the count and dots switch to last month's
        // exceptions.
        checkOn.findViewById(R.id.iv_left).performClick();
        assertEquals(ym(pre, "yyyy年M月"), text(checkOn, R.id.date_text));
        assertEquals("异常处理（1）", text(checkOn, R.id.title_btn_right));
        assertEquals(new TreeSet<>(Arrays.asList(10)), markedDays(pre));
        tapDay(pre, 10);
        assertEquals("早退", text(checkOn, R.id.remark_tv));
        assertEquals("16:40:00", text(checkOn, R.id.real_closing_time_tv));
    }

    @Test
    public void onlyThisAndLastMonthAndOnlyDaysWithRecords() throws Exception {
        openCheckOn();
        tapDay(now, 5);
        // A day without a record only shows a toast and leaves the detail hidden.
        assertEquals("无考勤记录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, checkOn.findViewById(R.id.detail_scroll).getVisibility());
        checkOn.findViewById(R.id.iv_right).performClick();
        assertEquals("已是当前月份", ShadowToast.getTextOfLatestToast());
        checkOn.findViewById(R.id.iv_left).performClick();
        // The second step back would pass last month, so it is refused with a toast and the shown
        // month stays put.
        checkOn.findViewById(R.id.iv_left).performClick();
        assertEquals("最多只能查看到上月考勤", ShadowToast.getTextOfLatestToast());
        assertEquals(ym(pre, "yyyy年M月"), text(checkOn, R.id.date_text));
        checkOn.findViewById(R.id.iv_right).performClick();
        assertEquals(ym(now, "yyyy年M月"), text(checkOn, R.id.date_text));
        assertEquals("异常处理（3）", text(checkOn, R.id.title_btn_right));
        // A single query served both months, so moving between them sends no further request.
        assertEquals(1, requests("考勤异常查询APP").size());
    }

    @Test
    public void aRefusedQueryShowsItsMessage() throws Exception {
        // Replaces the login from setUp; the stub refuses this user, so readiness here is the
        // refusal toast rather than the title count.
        storeLogin("1002", "李四");
        openCheckOn(() -> "考勤数据同步中，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1002", requests("考勤异常查询APP").get(0).get("param1"));
        // After a refusal the title shows no count, and tapping a day opens no detail.
        assertFalse(text(checkOn, R.id.title_btn_right).startsWith("异常处理"));
        tapDay(now, 3);
        assertEquals(View.GONE, checkOn.findViewById(R.id.detail_scroll).getVisibility());
    }

    /** Opens the exception form of this month; rows are built with view ids 1.., five per exception. */
    private CheckOnDealActivity openDeal() throws Exception {
        openCheckOn();
        // The counted title button opens the form for this month's exceptions.
        checkOn.findViewById(R.id.title_btn_right).performClick();
        return next(checkOn, CheckOnDealActivity.class);
    }

    private static void pickTime(CheckOnDealActivity deal, int row, int h, int m) {
        // Row r's time control has id 5r+3; row 1 is id 8.
        pickTime(deal.findViewById(5 * row + 3), h, m);
    }

    /** Taps the row's type; the types come in the background, so taps until the picker opens. */
    private static void pickType(CheckOnDealActivity deal, int row, int index) throws Exception {
        // The click is repeated inside the poll until a dialog whose class is exactly
        // android.app.Dialog is showing; subclasses do not count as the picker.
        waitFor(() -> {
            deal.findViewById(5 * row + 4).performClick();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.getClass() == android.app.Dialog.class && d.isShowing();
        });
        pickWheel(index);
    }

    @Test
    public void explainTheExceptionsAndStartTheFlow() throws Exception {
        CheckOnDealActivity deal = openDeal();
        String day = ym(now, "yyyy-MM");
        String[] remarks = {"缺上班卡", "缺下班卡", "迟到"};
        for (int row = 0; row < 3; row++) {
            // Remarks sit at 5r+2; the two missing punches of the 8th come before the lateness on
            // the 3rd.
            assertEquals(remarks[row], text(deal, 5 * row + 2));
        }
        pickTime(deal, 0, 8, 5);
        pickType(deal, 0, 0);
        ((EditText) deal.findViewById(5)).setText("指纹机故障");
        pickTime(deal, 1, 17, 45);
        pickType(deal, 1, 2);
        pickTime(deal, 2, 8, 52);
        pickType(deal, 2, 1);
        ((EditText) deal.findViewById(15)).setText("拜访客户");
        ((EditText) deal.findViewById(R.id.ex_comment_et)).setText("请审批");
        deal.findViewById(R.id.title_btn_right).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deal.isFinishing());

        ErpStubServer.Request r = requests("考勤异常流程发起APP").get(0);
        // param2 carries the user id and param3 the comment; param1 holds the rows as a JSON
        // array.
        assertFields(r, "param2", "1001", "param3", "请审批");
        JSONArray rows = new JSONArray(r.get("param1"));
        assertEquals(3, rows.length());
        // Each row sends its exception date, the picked time as HH:mm, the type at the picked
        // wheel index (0 忘记打卡, 2 设备故障, 1 外出公干) and its summary.
        String[][] expected = {{day + "-08", "08:05", "忘记打卡", "指纹机故障"}, {day + "-08", "17:45", "设备故障", ""},
                {day + "-03", "08:52", "外出公干", "拜访客户"}};
        for (int i = 0; i < 3; i++) {
            JSONObject o = rows.getJSONObject(i);
            assertEquals(expected[i][0], o.getString("date"));
            assertEquals(expected[i][1], o.getString("time"));
            assertEquals(expected[i][2], o.getString("type"));
            assertEquals(expected[i][3], o.getString("summary"));
        }
    }

    @Test
    public void theFormNeedsCommentTimeAndTypeAndShowsARefusal() throws Exception {
        CheckOnDealActivity deal = openDeal();
        View submit = deal.findViewById(R.id.title_btn_right);
        // Checks run in order, comment, then times, then types, and each message appears before
        // any request is sent.
        submit.performClick();
        assertEquals("请输入意见信息", ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.ex_comment_et)).setText("再次提交");
        submit.performClick();
        assertEquals("请选择异常时间", ShadowToast.getTextOfLatestToast());
        for (int row = 0; row < 3; row++) {
            pickTime(deal, row, 9, 0);
        }
        // Rows 0 and 1 get a type and row 2 does not, so only the type check fails.
        pickType(deal, 0, 0);
        pickType(deal, 1, 0);
        submit.performClick();
        assertEquals("请选择异常类型", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("考勤异常流程发起APP").isEmpty());

        pickType(deal, 2, 0);
        submit.performClick();
        // The server's refusal is shown as a toast and the form stays open.
        waitFor(() -> "该日期已有异常流程".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deal.isFinishing());
    }
}
