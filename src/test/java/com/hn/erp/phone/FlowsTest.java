/*
 * Drives the 流程 tab of MainActivity with Robolectric against an ErpStubServer that records each
 * request, checking the parameters each flow list sends and how its rows render. Every test starts
 * with an empty search cache, the server's "flows" answers and a stored login for user 1001.
 * openFlowTab then opens the tab and waits for the 待办 list's first request and its two rows, so
 * later waits can count requests from there. The search, picker and selection screens are each
 * built by hand, and their result intents are passed back with receiveResult, so each chain of
 * screens runs in order inside one test.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.TodoListResPonse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 8, 9 and 19: the flow lists of the 流程 tab, their search and filter, picking related flows. */
public class FlowsTest extends StubTest {

    /**
     * Set by openFlowTab; every test that reads these calls it first.
     */
    private MainActivity main;
    private BackLogFragment backLog;

    @Before
    public void setUp() throws Exception {
        // The map is static and holds the applied search per list type, so it is emptied to start
        // each test with no stored filter.
        BackLogFragment.searchCacheMap.clear();
        // Loads the "flows" answers, which the expected values below come from: two 待办 rows, two
        // 已办 rows, a failing 抄送 answer and so on.
        startServer("flows");
        // User 1001 is what every flow request is expected to carry as param1.
        storeLogin("1001", "张三");
    }

    private void openFlowTab() throws Exception {
        // setup() runs the activity through create, start and resume, so its tabs exist before
        // they are clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the 流程 tab that holds BackLogFragment.
        main.getTabList().get(1).getView().performClick();
        backLog = fragment(main, BackLogFragment.class);
        // Waiting for exactly one request and two rows means the first answer has been shown, not
        // just sent.
        waitFor(() -> requests("流程查询APP").size() == 1 && rows(list(0)).size() == 2);
    }

    /** The CommonFragment of the given list (0 待办, 1 已办, 2 抄送, 3 查询). */
    private CommonFragment common(int index) {
        // The lists are child fragments of BackLogFragment, not of the activity, so they are
        // searched there.
        for (Fragment f : backLog.getChildFragmentManager().getFragments()) {
            // getType() counts from 1, so list index 0 (待办) matches type 1 and index 3 (查询)
            // matches type 4.
            if (f instanceof CommonFragment && ((CommonFragment) f).getType() == index + 1) {
                return (CommonFragment) f;
            }
        }
        // Failing here, not returning null, makes a missing list show up at the lookup instead of
        // as a later NullPointerException.
        throw new AssertionError("no list " + index);
    }

    private ListView list(int index) {
        return common(index).getView().findViewById(R.id.list_listview);
    }

    @Test
    public void browseTheListsAndOpenAToDoRow() throws Exception {
        openFlowTab();
        // The list codes sent as param2 in this test are 1 for 待办, 3 for 已办 and 5 for 抄送; the 查询
        // list sends 0 until a search type is picked.
        ErpStubServer.Request r = last("流程查询APP");
        assertEquals("1001", r.get("param1"));
        assertEquals("1", r.get("param2"));
        View row = rows(list(0)).get(0);
        assertEquals("请假申请", text(row, R.id.flow_desc_tv));
        assertEquals("李小四", text(row, R.id.creator_tv));
        assertEquals("小四", text(row, R.id.user_img_tv));
        assertEquals("一期", text(row, R.id.aliasname_tv));
        assertEquals("2020-03-01", text(row, R.id.time_tv));
        // A 待办 row shows the unread dot and hides the state text; the 已办 rows below show the state
        // instead.
        assertEquals(View.VISIBLE, row.findViewById(R.id.stat_dot_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.state_tv).getVisibility());

        // Opening the row starts the form; the form's openflow marks it read and the dot goes.
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("101", form.getStringExtra("MID"));
        assertEquals("11", form.getStringExtra("DID"));
        assertEquals("1001", form.getStringExtra("MANID"));
        assertEquals(1, form.getIntExtra("TYPE", 0));
        // The form URL ends with the flow's MID, 101, followed by i.html.
        assertTrue(form.getStringExtra("URL").endsWith("/101i.html"));
        // FormDetailActivity is not run, so the test makes the form's openflow call itself for
        // user 1001 and MID 101; the list is expected to react by hiding the row's dot.
        new MainController().openFlow(10012, "1001", "101", System.currentTimeMillis());
        // The dot becomes INVISIBLE, not GONE, so the row keeps its layout.
        waitFor(() -> rows(list(0)).get(0).findViewById(R.id.stat_dot_img).getVisibility() == View.INVISIBLE);
        assertEquals("101", last("openflow").get("mid"));

        // 已办: its own param2, and the state of each flow.
        backLog.getTabList().get(1).getView().performClick();
        // the list's answer landed: its progress dialog is gone
        waitFor(() -> "3".equals(last("流程查询APP").get("param2")) && rows(list(1)).size() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        // The two 已办 rows carry different states, so each row's state_tv is checked separately.
        assertEquals("归档", text(rows(list(1)).get(0), R.id.state_tv));
        assertEquals("强制归档", text(rows(list(1)).get(1), R.id.state_tv));

        // Pull to refresh and load more ask again for the same list.
        int before = requests("流程查询APP").size();
        // The count taken just before lets both waits below see only the requests sent by refresh
        // and load more.
        common(1).onRefresh();
        // the controller sends one list request at a time: let the refresh's task end first
        waitFor(() -> requests("流程查询APP").size() == before + 1);
        // The request can reach the server before the refresh task has finished; the short pause
        // lets it end, since otherwise onLoadMore may send nothing and the next wait would time
        // out.
        Thread.sleep(100);
        common(1).onLoadMore();
        waitFor(() -> requests("流程查询APP").size() == before + 2);
        // Load more keeps the 已办 code 3 rather than falling back to the 待办 code.
        assertEquals("3", last("流程查询APP").get("param2"));

        // 抄送: an answer whose code is not 0 shows its message.
        backLog.getTabList().get(2).getView().performClick();
        // The toast text is the message from the failed answer, and the request still carries the
        // 抄送 code 5.
        waitFor(() -> "抄送查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", last("流程查询APP").get("param2"));
    }

    @Test
    public void searchWithACreatorFiltersTheListAndTheChipClearsIt() throws Exception {
        openFlowTab();
        // The search icon sits on BackLogFragment and opens the search for the list currently
        // shown, here 待办 with TYPE 1.
        backLog.getView().findViewById(R.id.search_img).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        assertEquals(1, toSearch.getIntExtra("TYPE", 0));
        // Building the screen from the recorded intent gives it the same TYPE extra; with TYPE 1
        // its title is 流程搜索, while TYPE 4 and 5 show 流程查询.
        BackLogSearchActivity search = Robolectric.buildActivity(BackLogSearchActivity.class, toSearch).setup().get();
        assertEquals("流程搜索", ((TextView) search.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) search.findViewById(R.id.flow_comment_et)).setText("报销");

        // The creator is picked in SelectManListActivity.
        search.findViewById(R.id.add_btn).performClick();
        Intent toPicker = shadowOf(search).getNextStartedActivity();
        // The picker loads its people from the server, so its list is empty until the wait below
        // passes.
        SelectManListActivity picker = Robolectric.buildActivity(SelectManListActivity.class, toPicker).setup().get();
        ListView people = picker.findViewById(R.id.dept_man__listview);
        waitFor(() -> rows(people).size() == 2);
        ((CheckBox) rows(people).get(0).findViewById(R.id.select_radio)).setChecked(true);
        // The right title button confirms the checked people and sets the picker's result intent.
        picker.findViewById(R.id.title_btn_right_outer).performClick();
        // Separately built activities do not pass results to each other here, so the picker's
        // result is handed to the search screen by hand.
        shadowOf(search).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The hint under the creator field hides once a creator has been chosen.
        assertEquals(View.GONE, search.findViewById(R.id.tips_tv).getVisibility());

        search.findViewById(R.id.submit_btn).performClick();
        // Submitting sets the search options as the result and closes the screen.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The filtered answer has one row, against two before the search.
        waitFor(() -> rows(list(0)).size() == 1);
        ErpStubServer.Request r = last("流程查询APP");
        assertEquals("1", r.get("param2"));
        // The keyword goes in param7 and the first picked person, 2001, in param5, while param2
        // keeps the list code 1.
        assertEquals("报销", r.get("param7"));
        assertEquals("2001", r.get("param5"));
        assertEquals("报销单-王五", text(rows(list(0)).get(0), R.id.flow_desc_tv));
        // The chip shows while a search is applied to the list.
        TextView chip = backLog.getView().findViewById(R.id.clear_search_tv);
        assertEquals(View.VISIBLE, chip.getVisibility());

        // Tapping the chip sends the list request again without the keyword, hides the chip and
        // drops the stored search under key 1, the list's type.
        chip.performClick();
        waitFor(() -> rows(list(0)).size() == 2);
        assertNull(last("流程查询APP").get("param7"));
        assertEquals(View.GONE, chip.getVisibility());
        assertNull(BackLogFragment.searchCacheMap.get(1));

        // A search screen that returns no options says so and leaves the list unfiltered.
        backLog.getView().findViewById(R.id.search_img).performClick();
        // An empty result intent carries no search options, so the list reports 数据错误 and no filter
        // chip appears.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chip.getVisibility());
    }

    @Test
    public void queryListBySearchTypeAndParticipant() throws Exception {
        openFlowTab();
        // Tab 3 is the 查询 list, which first asks with code 0.
        backLog.getTabList().get(3).getView().performClick();
        waitFor(() -> "0".equals(last("流程查询APP").get("param2")));
        // Nothing found: the query list offers its search link.
        waitFor(() -> {
            View link = common(3).getView().findViewById(R.id.list_search_tv); // in the footer the answer adds
            return link != null && link.getVisibility() == View.VISIBLE;
        });
        // The link is in a footer, so the list holds no data rows.
        assertEquals(0, rows(list(3)).size());

        backLog.getView().findViewById(R.id.search_img).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        // TYPE 4 is the 查询 list's type, list index 3 plus one.
        assertEquals(4, toSearch.getIntExtra("TYPE", 0));
        BackLogSearchActivity search = Robolectric.buildActivity(BackLogSearchActivity.class, toSearch).setup().get();
        assertEquals("流程查询", ((TextView) search.findViewById(R.id.title_tv)).getText().toString());
        // The search type is picked on the wheel: 授权查询 (7) shows the participants.
        search.findViewById(R.id.type_sp_layout).performClick();
        // Wheel position 7 is 授权查询, the search type whose number is also sent as param2 below.
        pickWheel(7);
        assertEquals("授权查询", ((TextView) search.findViewById(R.id.type_tv)).getText().toString());
        // Only once this type is picked does the participant section become visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.scroll_author_layout).getVisibility());
        search.findViewById(R.id.add_author_btn).performClick();
        Intent toPicker = shadowOf(search).getNextStartedActivity();
        SelectManListActivity picker = Robolectric.buildActivity(SelectManListActivity.class, toPicker).setup().get();
        ListView people = picker.findViewById(R.id.dept_man__listview);
        waitFor(() -> rows(people).size() == 2);
        ((CheckBox) rows(people).get(1).findViewById(R.id.select_radio)).setChecked(true);
        picker.findViewById(R.id.title_btn_right_outer).performClick();
        shadowOf(search).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Picking a participant hides its hint, as with the creator above.
        assertEquals(View.GONE, search.findViewById(R.id.tips_author_tv).getVisibility());

        search.findViewById(R.id.submit_btn).performClick();
        shadowOf(main).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The answer for this search has two rows, against none before.
        waitFor(() -> rows(list(3)).size() == 2);
        ErpStubServer.Request r = last("流程查询APP");
        assertEquals("1001", r.get("param1"));
        // param2 now carries the picked search type 7 instead of 0, and the second picked person,
        // 2002, goes in param8.
        assertEquals("7", r.get("param2"));
        assertEquals("2002", r.get("param8"));
        assertEquals("授权审批乙", text(rows(list(3)).get(1), R.id.flow_desc_tv));
        assertEquals("归档", text(rows(list(3)).get(1), R.id.state_tv));
        // The chip also shows for a search applied to the 查询 list.
        assertEquals(View.VISIBLE, backLog.getView().findViewById(R.id.clear_search_tv).getVisibility());
    }

    @Test
    public void pickRelatedFlowsForAPlan() throws Exception {
        // As WorkPlanCompletedActivity opens the flow search for related flows.
        Intent fromPlan = new Intent(RuntimeEnvironment.getApplication(), BackLogSearchActivity.class);
        // TYPE 5 opens the search for picking related flows rather than for a list, and it is
        // given an empty FlowSearchReqBean as flow_search_options.
        fromPlan.putExtra("TYPE", 5);
        fromPlan.putExtra("flow_search_options", new FlowSearchReqBean());
        BackLogSearchActivity search = Robolectric.buildActivity(BackLogSearchActivity.class, fromPlan).setup().get();
        assertEquals("流程查询", ((TextView) search.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) search.findViewById(R.id.flow_number_et)).setText("LS-9");
        // In this mode submitting starts AboutFlowsSelectActivity with the options instead of
        // returning them to a list.
        search.findViewById(R.id.submit_btn).performClick();
        Intent toSelect = shadowOf(search).getNextStartedActivity();
        // The selection screen sends the query itself: code 0 in param2 and the flow number LS-9
        // in param6.
        AboutFlowsSelectActivity select = Robolectric.buildActivity(AboutFlowsSelectActivity.class, toSelect).setup().get();
        ListView lv = select.findViewById(R.id.list_listview);
        waitFor(() -> rows(lv).size() == 2);
        ErpStubServer.Request r = last("流程查询APP");
        assertEquals("1001", r.get("param1"));
        assertEquals("0", r.get("param2"));
        assertEquals("LS-9", r.get("param6"));
        assertEquals("设计变更", text(rows(lv).get(1), R.id.flow_desc_tv));

        // Clicking the checkbox of row 1 checks it and leaves row 0 unchecked.
        rows(lv).get(1).findViewById(R.id.select_radio).performClick();
        assertTrue(((CheckBox) rows(lv).get(1).findViewById(R.id.select_radio)).isChecked());
        assertFalse(((CheckBox) rows(lv).get(0).findViewById(R.id.select_radio)).isChecked());
        // A row opens the flow itself.
        rows(lv).get(0).performClick();
        Intent form = shadowOf(select).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("401", form.getStringExtra("MID"));

        // Confirming returns the checked flows under SELECED_LIST, a key different from the
        // SELECTED_LIST extra the screen takes in.
        select.findViewById(R.id.title_btn_right_outer).performClick();
        shadowOf(search).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The search screen closes once it receives the selection and passes it on in its own
        // result.
        assertTrue(search.isFinishing());
        @SuppressWarnings("unchecked")
        List<TodoListResPonse.TodoBean> chosen = (List<TodoListResPonse.TodoBean>)
                shadowOf(search).getResultIntent().getSerializableExtra("SELECED_LIST");
        assertEquals(1, chosen.size());
        assertEquals("402", chosen.get(0).getMid());

        // With flows already chosen, the plan screen opens the selection itself; unchecking drops one.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), AboutFlowsSelectActivity.class);
        // With SELECTED true the screen shows the flows from SELECTED_LIST: the two rows are there
        // right after setup, with no wait for an answer.
        again.putExtra("SELECTED", true);
        ArrayList<TodoListResPonse.TodoBean> both = new ArrayList<>();
        both.add(chosen.get(0));
        // The second flow is built by hand with the MID, description and date that its row needs.
        both.add(new TodoListResPonse.TodoBean());
        both.get(1).setMid("401");
        both.get(1).setFlow_desc("立项审批");
        both.get(1).setFlowdate("2020-01-09 10:00:00");
        again.putExtra("SELECTED_LIST", both);
        AboutFlowsSelectActivity edit = Robolectric.buildActivity(AboutFlowsSelectActivity.class, again).setup().get();
        ListView lv2 = edit.findViewById(R.id.list_listview);
        assertEquals(2, rows(lv2).size());
        assertTrue(((CheckBox) rows(lv2).get(0).findViewById(R.id.select_radio)).isChecked());
        // Unchecking row 0 drops flow 402, so only 401 stays selected.
        rows(lv2).get(0).findViewById(R.id.select_radio).performClick();
        // Going back returns the remaining selection as the result, under the same SELECED_LIST
        // key.
        edit.onBackPressed();
        @SuppressWarnings("unchecked")
        List<TodoListResPonse.TodoBean> kept = (List<TodoListResPonse.TodoBean>)
                shadowOf(edit).getResultIntent().getSerializableExtra("SELECED_LIST");
        assertEquals(1, kept.size());
        assertEquals("401", kept.get(0).getMid());
    }
}
