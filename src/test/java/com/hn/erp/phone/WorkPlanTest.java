package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.bean.TodoListResPonse.TodoBean;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

public class WorkPlanTest extends StubTest {

    /**
     * Null until openPlans runs; the list checks and the detail screens later in a test go through
     * this same activity.
     */
    private WorkPlanActivity plans;

    @Before
    public void setUp() throws Exception {
        startServer("plan");
        storeLogin("1001", "张三");
        // Storage is granted because the document test downloads a file into external storage
        // before it is shown.
        grantStorage();
    }

    /** Home tab: waits for the tiles, taps 计划 and opens the screen it starts. */
    private void openPlans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.func_grid);
        // Waits for exactly two tiles, so a different authority answer fails here rather than at
        // the tap.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("计划", grid.getAdapter().getItem(1));
        plans = openTile(main, "计划", WorkPlanActivity.class);
    }

    /**
     * The view of the fragment the pager's adapter gives for a tab: 0 is the monthly list, 1 the
     * project documents and 2 the special plans, as the tests use them.
     */
    private View page(int tab) {
        return ((FragmentPagerAdapter) plans.getViewPager().getAdapter()).getItem(tab).getView();
    }

    private ListView tabList(int tab) {
        return page(tab).findViewById(R.id.list_listview);
    }

    /** Opens the detail of the plan in row pos of the monthly list. */
    private WorkPlanDetailActivity openDetail(int pos) throws Exception {
        openPlans();
        ListView list = tabList(0);
        waitFor(() -> rowCount(list) == 3);
        row(list, pos).performClick();
        return next(plans, WorkPlanDetailActivity.class);
    }

    /**
     * Takes id, name pairs, the same way assertFields does; an odd number of arguments throws on
     * the last name.
     */
    private static ArrayList<SelectManBean> men(String... idAndName) {
        ArrayList<SelectManBean> list = new ArrayList<>();
        for (int i = 0; i < idAndName.length; i += 2) {
            SelectManBean man = new SelectManBean();
            man.setId(idAndName[i]);
            man.setName(idAndName[i + 1]);
            list.add(man);
        }
        return list;
    }

    /**
     * The two flows the search screen hands back; their mids and descriptions reach the requests
     * comma-joined, as "501,502" and "设计变更审批,付款申请".
     */
    private static ArrayList<TodoBean> flows() {
        ArrayList<TodoBean> list = new ArrayList<>();
        for (String[] f : new String[][]{{"501", "设计变更审批"}, {"502", "付款申请"}}) {
            TodoBean bean = new TodoBean();
            bean.setMid(f[0]);
            bean.setFlow_desc(f[1]);
            list.add(bean);
        }
        return list;
    }

    /** Hands back the result of the screen the activity started for a result, as that screen does. */
    private static Intent answer(Activity a, String screen, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(screen, started.getComponent().getClassName());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private static File photo() throws Exception {
        File f = File.createTempFile("picked", ".jpg");
        Files.write(f.toPath(), "jpeg-bytes".getBytes("UTF-8"));
        return f;
    }

    @Test
    public void monthlyPlansShowTheAnswerAndFilterUndone() throws Exception {
        openPlans();
        ListView list = tabList(0);
        waitFor(() -> rowCount(list) == 3);
        Calendar now = Calendar.getInstance();
        // The first load asks for the current year and 1-based month, with param4 -1 for all
        // plans.
        assertFields(requests("工作计划查询APP").get(0), "param1", "1001", "param2", "" + now.get(Calendar.YEAR),
                "param3", "" + (now.get(Calendar.MONTH) + 1), "param4", "-1");

        View done = row(list, 0);
        assertEquals("主体结构封顶", text(done, R.id.title_plan_tv));
        assertEquals("20", text(done, R.id.day_tv));
        assertEquals("2026年11月", text(done, R.id.year_month_tv));
        assertEquals("提前", text(done, R.id.status_day_tv));
        assertEquals("2", text(done, R.id.sub_day_tv));
        assertEquals("已完成", text(done, R.id.plan_status_tv));
        assertEquals("进行中", text(row(list, 1), R.id.plan_status_tv));
        assertEquals("已超期", text(row(list, 2), R.id.plan_status_tv));

        // The undone filter sends param4 0, and the answer then has two rows; the filter is then
        // set back and forth to check that each tap sends its own request.
        plans.findViewById(R.id.undone_tv).performClick();
        waitFor(() -> rowCount(list) == 2);
        assertEquals("0", requests("工作计划查询APP").get(1).get("param4"));
        assertEquals("景观方案定稿", text(row(list, 0), R.id.title_plan_tv));
        plans.findViewById(R.id.all_tv).performClick();
        waitFor(() -> rowCount(list) == 3);
        assertEquals("-1", requests("工作计划查询APP").get(2).get("param4"));
        plans.findViewById(R.id.undone_tv).performClick();
        waitFor(() -> rowCount(list) == 2);

        // The plan whose flow is running: its detail shows the flow and opens it.
        row(list, 1).performClick();
        WorkPlanDetailActivity detail = next(plans, WorkPlanDetailActivity.class);
        assertEquals("调整审批中", text(detail, R.id.status_tv));
        assertEquals("赵六", text(detail, R.id.oper_man_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_btn_layout).getVisibility());
        detail.findViewById(R.id.status_tv).performClick();
        Intent flow = shadowOf(detail).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/flow/880i.html", flow.getStringExtra("URL"));
    }

    @Test
    public void monthArrowsStopAtThisMonthAndShowAFailedAnswer() throws Exception {
        openPlans();
        ListView list = tabList(0);
        waitFor(() -> rowCount(list) == 3);
        View page = page(0);
        // At the current month, the forward arrow only shows a toast; the count staying at 1 shows
        // that no request was sent.
        page.findViewById(R.id.add_img).performClick();
        assertEquals("已是当前月份", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests("工作计划查询APP").size());

        page.findViewById(R.id.sub_img).performClick();
        // The answer for the previous month is a failure. The toast arrives only after the
        // request's thread posts back, so the test waits for it.
        waitFor(() -> "计划数据维护中".equals(ShadowToast.getTextOfLatestToast()));
        // Last month is worked out the way startServer fills {PRE}, by going to the first day and
        // then back one month.
        Calendar pre = Calendar.getInstance();
        pre.set(Calendar.DAY_OF_MONTH, 1);
        pre.add(Calendar.MONTH, -1);
        assertFields(requests("工作计划查询APP").get(1), "param2", "" + pre.get(Calendar.YEAR), "param3", "" + (pre.get(Calendar.MONTH) + 1));

        // The month picker refuses a later year and asks for an earlier month.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Month 0 is January of next year. It is refused with no new request, so the count stays
        // at 2.
        pickMonth(page.findViewById(R.id.cur_date_tv), year + 1, 0);
        assertEquals("年份不能大于今年", ShadowToast.getTextOfLatestToast());
        assertEquals(2, requests("工作计划查询APP").size());
        // Month 2 is 0-based March, so the field shows "-03" and the request sends param3 3.
        pickMonth(page.findViewById(R.id.cur_date_tv), year - 1, 2);
        assertEquals((year - 1) + "-03", text(page, R.id.cur_date_tv));
        waitFor(() -> requests("工作计划查询APP").size() == 3);
        assertFields(requests("工作计划查询APP").get(2), "param2", "" + (year - 1), "param3", "3");
    }

    @Test
    public void projectAndSpecialPlanDocumentsOpenOnlineOrDownload() throws Exception {
        // The mark-read and download answers in this test then reach only the screens it opens.
        dropEarlierScreens();
        openPlans();
        plans.getTabList().get(1).getView().performClick();
        ListView docs = tabList(1);
        assertEquals(View.GONE, plans.findViewById(R.id.switch_layout).getVisibility());
        waitFor(() -> rowCount(docs) == 2);
        // Project documents are asked for with param1 0; the special tab later sends 1.
        assertFields(requests("工作计划APP").get(0), "param1", "0", "param2", "1001");
        View first = row(docs, 0);
        assertEquals("滨江一期总控计划.doc", text(first, R.id.title_tv));
        assertEquals("滨江一期 - 总控计划", text(first, R.id.type_tv));
        assertEquals("2026-11-02", text(first, R.id.time_tv));
        // The mark is visible on the unread document and hidden on the one already read.
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_sgin_img).getVisibility());
        assertEquals(View.INVISIBLE, row(docs, 1).findViewById(R.id.read_sgin_img).getVisibility());

        // isdoc=1: opened online.
        row(docs, 0).performClick();
        Intent online = shadowOf(plans).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/plan/plan_a.doc", online.getStringExtra("FILEURL"));
        assertEquals("D1", online.getStringExtra("MID"));
        // The viewer marks it read; the answer clears the row's mark.
        start(DocDetailActivity.class, online);
        waitFor(() -> row(docs, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
        assertFields(requests("移动端公文标记已读").get(0), "param2", "D1");

        // isdoc=0: downloaded, shown in a viewer as text and marked read.
        row(docs, 1).performClick();
        // A document with isdoc=0 is downloaded first. The mark-read request follows, and then an
        // ACTION_VIEW whose type text/plain comes from the .txt name.
        waitFor(() -> requests("移动端公文标记已读").size() == 2);
        Intent view = shadowOf(plans).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("plan_b.txt"));
        assertEquals("text/plain", view.getType());
        assertFields(requests("移动端公文标记已读").get(1), "param1", "1001", "param2", "D2");

        plans.getTabList().get(2).getView().performClick();
        ListView special = tabList(2);
        waitFor(() -> rowCount(special) == 2);
        assertEquals("1", requests("工作计划APP").get(1).get("param1"));
        assertEquals("精装专项计划.pdf", text(row(special, 0), R.id.title_tv));
        // A file the stand-in does not have.
        row(special, 0).performClick();
        waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmCompletionUploadsThePhotoThenSubmits() throws Exception {
        WorkPlanDetailActivity detail = openDetail(1);
        assertEquals("未完成", text(detail, R.id.status_tv));
        assertEquals("无", text(detail, R.id.oper_man_tv));
        detail.findViewById(R.id.done_btn).performClick();
        WorkPlanCompletedActivity done = next(detail, WorkPlanCompletedActivity.class);

        // Month 10 is 0-based November, so the request sends param3 2026-11-28.
        pickDate(done.findViewById(R.id.date_complete_tv), 2026, 10, 28);
        ((EditText) done.findViewById(R.id.complete_comment_et)).setText("方案已定稿");
        done.findViewById(R.id.add_people_img).performClick();
        answer(done, SelectManListActivity.class.getName(), new Intent().putExtra("selected_man", men("2002", "李四", "2003", "王五")));
        // The first row of names_layout holds one view for each picked person, two here.
        assertEquals(2, ((LinearLayout) ((LinearLayout) done.findViewById(R.id.names_layout)).getChildAt(0)).getChildCount());
        done.findViewById(R.id.flow_list_tv).performClick();
        answer(done, BackLogSearchActivity.class.getName(), new Intent().putExtra("SELECED_LIST", flows()));
        assertEquals("已选择了2个相关流程", text(done, R.id.flow_list_tv));
        pickPhoto(done, photo());

        // Submitting uploads the picked photo first, then sends the completion with the people,
        // flows and description, and closes the form after the success toast.
        done.findViewById(R.id.title_btn_right).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(done.isFinishing());
        ErpStubServer.Request upload = requests("upload").get(0);
        assertFields(upload, "mid", "P2", "domanid", "1001", "tablename", "H_WF_INST_M", "fieldname", "About_Annex");
        assertEquals("jpeg-bytes", new String(Files.readAllBytes(new File(upload.get("file")).toPath()), "UTF-8"));
        assertFields(requests("移动端计划完成确认").get(0), "param1", "1001", "param2", "P2", "param3", "2026-11-28",
                "param4", "方案已定稿", "param5", "2002,2003", "param6", "李四,王五", "param7", "501,502",
                "param8", "设计变更审批,付款申请", "param9", "1");
        // The detail screen under the form takes the new status from the answer.
        assertEquals("完成确认审批中", text(detail, R.id.status_tv));
        // The list keeps the flow the answer named, so the plan opens again with it.
        row(tabList(0), 1).performClick();
        WorkPlanDetailActivity again = next(plans, WorkPlanDetailActivity.class);
        assertEquals("完成确认审批中", text(again, R.id.status_tv));
        // The status icon opens the same flow as the status text, here the one named by the
        // completion answer.
        again.findViewById(R.id.status_img).performClick();
        assertEquals(server.getBaseUrl() + "/flow/9001i.html", shadowOf(again).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void completionNeedsADescriptionAndShowsARefusal() throws Exception {
        WorkPlanDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.done_btn).performClick();
        WorkPlanCompletedActivity done = next(detail, WorkPlanCompletedActivity.class);
        // An empty description is stopped on the phone with a toast, so no completion request is
        // sent.
        done.findViewById(R.id.title_btn_right).performClick();
        assertEquals("请输入计划完成说明", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("移动端计划完成确认").isEmpty());

        ((EditText) done.findViewById(R.id.complete_comment_et)).setText("已完成但被驳回");
        done.findViewById(R.id.title_btn_right).performClick();
        waitFor(() -> "计划已在审批中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
        // No people were picked, so param5 goes out as an empty string.
        assertEquals("", requests("移动端计划完成确认").get(0).get("param5"));
        assertEquals("未完成", text(detail, R.id.status_tv));
    }

    @Test
    public void requestAnAdjustmentWithPeoplePhotosAndFlows() throws Exception {
        WorkPlanDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.modify_btn).performClick();
        WorkPlanAdjustActivity adjust = next(detail, WorkPlanAdjustActivity.class);

        adjust.findViewById(R.id.adjust_type_tv).performClick();
        // Wheel index 0 gives 调整责任人和时间, and reason index 2 gives the policy reason. The request
        // below sends them as param13 1 and param14 3.
        pickWheel(0);
        assertEquals("调整责任人和时间", text(adjust, R.id.adjust_type_tv));
        adjust.findViewById(R.id.adjust_reason_tv).performClick();
        pickWheel(2);
        assertEquals("受突发、重大政策类影响", text(adjust, R.id.adjust_reason_tv));

        // Responsible person 1 through the search pop-up.
        EditText person1 = adjust.findViewById(R.id.person_1_et);
        // Typing 李 into the focused field sends selman with manname 李 and fills the pop-up list,
        // whose row 1 is 李小龙, sent as id 2005.
        person1.requestFocus();
        person1.setText("李");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView found = popup.getContentView().findViewById(R.id.select_dialog_listview);
        waitFor(() -> rowCount(found) == 2);
        assertEquals("李", requests("selman").get(0).get("manname"));
        row(found, 1).performClick();
        assertEquals("李小龙", text(((LinearLayout) ((LinearLayout) adjust.findViewById(R.id.names_1_layout)).getChildAt(0)).getChildAt(0), R.id.name_tv));

        adjust.findViewById(R.id.add_person_2_img).performClick();
        answer(adjust, SelectManListActivity.class.getName(), new Intent().putExtra("selected_man", men("2003", "王五", "2004", "赵六")));
        adjust.findViewById(R.id.add_operator_img).performClick();
        answer(adjust, SelectManListActivity.class.getName(), new Intent().putExtra("selected_man", men("2006", "孙七")));
        adjust.findViewById(R.id.add_people_img).performClick();
        answer(adjust, SelectManListActivity.class.getName(), new Intent().putExtra("selected_man", men("2008", "周八")));
        // Month 2 is 0-based March, so param4 becomes 2027-03-15.
        pickDate(adjust.findViewById(R.id.date_modify_tv), 2027, 2, 15);
        ((EditText) adjust.findViewById(R.id.complete_comment_et)).setText("政策调整顺延");
        adjust.findViewById(R.id.flow_list_tv).performClick();
        answer(adjust, BackLogSearchActivity.class.getName(), new Intent().putExtra("SELECED_LIST", flows()));
        pickPhoto(adjust, photo());

        // As in completion, the photo upload for P2 comes first. Each group of picked people lands
        // in its own id and name params, in the order shown below.
        adjust.findViewById(R.id.title_btn_right).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("P2", requests("upload").get(0).get("mid"));
        assertFields(requests("移动端计划调整").get(0), "param1", "1001", "param2", "P2", "param3", "政策调整顺延",
                "param4", "2027-03-15", "param5", "31", "param6", "设计部", "param7", "2005", "param8", "李小龙",
                "param9", "2006", "param10", "孙七", "param11", "2003,2004", "param12", "王五,赵六", "param13", "1",
                "param14", "3", "param16", "2008", "param17", "周八", "param18", "501,502",
                "param19", "设计变更审批,付款申请", "param20", "1");
        assertTrue(adjust.isFinishing());
        assertEquals("调整审批中", text(detail, R.id.status_tv));
    }

    @Test
    public void adjustmentChecksTypeAndPeopleBeforeSending() throws Exception {
        WorkPlanDetailActivity detail = openDetail(1);
        detail.findViewById(R.id.modify_btn).performClick();
        WorkPlanAdjustActivity adjust = next(detail, WorkPlanAdjustActivity.class);
        adjust.findViewById(R.id.title_btn_right).performClick();
        assertEquals("请选择调整类型", ShadowToast.getTextOfLatestToast());
        // The icon opens the same type wheel as the text.
        adjust.findViewById(R.id.type_list_img).performClick();
        // With type index 1, the date row stays hidden and the check asks for person 1.
        pickWheel(1);
        adjust.findViewById(R.id.title_btn_right).performClick();
        assertEquals("请选择责任人1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, adjust.findViewById(R.id.date_modify_layout).getVisibility());
        adjust.findViewById(R.id.type_list_img).performClick();
        // With type index 2, the check asks for the completion date instead.
        pickWheel(2);
        adjust.findViewById(R.id.title_btn_right).performClick();
        assertEquals("请选择调整完成日期", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("移动端计划调整").isEmpty());
    }
}
