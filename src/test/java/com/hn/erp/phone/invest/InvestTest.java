/*
 * Drives the 我的跟投 screens under Robolectric against the stub server's "news" scenario. The path
 * runs from MainActivity's Mine tab into MyInvestActivity, then on to the project list, project
 * info and news screens. openMyInvest stores a login for a man id and makes the taps. The tests
 * then wait for views that load asynchronously before asserting on what is shown and on the params
 * each request sent, read back by request key. Man id 1001 gets data, while 1002 gets a
 * project-list answer with a nonzero code.
 */
package com.hn.erp.phone.invest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.hn.erp.phone.MainActivity;
import com.hn.erp.phone.NewsDetailActivity;
import com.hn.erp.phone.R;
import com.hn.erp.phone.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import lecho.lib.hellocharts.view.PieChartView;

public class InvestTest extends StubTest {

    /** Mine tab, then 我的跟投. */
    private MyInvestActivity openMyInvest(String manId) throws Exception {
        // The server scenario and the stored login are both prepared before MainActivity is built
        // and set up.
        startServer("news");
        storeLogin(manId, "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        // The Mine tab fills in its layout later, so the invest row is waited for before it is
        // clicked.
        waitFor(() -> mine.findViewById(R.id.invest_layout) != null);
        mine.findViewById(R.id.invest_layout).performClick();
        return next(main, MyInvestActivity.class);
    }

    @Test
    public void myInvestFromTheMineTabShowsTotalsChartAndUnreadCount() throws Exception {
        MyInvestActivity invest = openMyInvest("1001");
        // This waits for three separate loads at once: the project totals, the unread-count
        // request and the visible count view. Asserting after only one of them could race the
        // others.
        waitFor(() -> "2".equals(text(invest, R.id.total_invest_pro_num_tv)) && !requests("跟投项目咨询未读条数APP").isEmpty()
                && invest.findViewById(R.id.invest_msg_count_tv).getVisibility() == View.VISIBLE);
        // Totals show thousands separators and no decimals. The pie labels below use two decimals
        // and a 元 suffix instead, for example "滨江: 300,000.00元".
        assertEquals("500,000", text(invest, R.id.total_invest_money_tv));
        assertEquals("75,000", text(invest, R.id.total_profit_money_tv));
        assertEquals("300,000", text(invest, R.id.refund_money_tv));
        assertEquals("200,000", text(invest, R.id.unrefund_money_tv));
        assertEquals("3", text(invest, R.id.invest_msg_count_tv));
        PieChartView chart = invest.findViewById(R.id.piechart);
        assertEquals(2, chart.getPieChartData().getValues().size());
        assertEquals("滨江: 300,000.00元", new String(chart.getPieChartData().getValues().get(0).getLabelAsChars()));
        // The project list is asked for with the man id in param1 and "0" in param2. The unread
        // count is asked for with "0" in param1.
        assertEquals("1001", requests("跟投项目列表APP").get(0).get("param1"));
        assertEquals("0", requests("跟投项目列表APP").get(0).get("param2"));
        assertEquals("1001", requests("所有跟投项目咨询列表APP").get(0).get("param1"));
        assertEquals("0", requests("跟投项目咨询未读条数APP").get(0).get("param1"));
        // Opened from here, the news list covers all projects, so its request carries "0" in
        // param1 rather than a project id.
        invest.findViewById(R.id.title_btn_right_outer).performClick(); // 项目资讯: all projects
        ListView all = next(invest, InvestNewsListActivity.class).findViewById(R.id.list_listview);
        waitFor(() -> rowCount(all) == 2);
        assertEquals("0", requests("跟投项目咨询列表APP").get(0).get("param1"));
    }

    @Test
    public void projectListAndDetailShowNodesReturnedCapitalAndABonusListFailure() throws Exception {
        MyInvestActivity invest = openMyInvest("1001");
        waitFor(() -> "2".equals(text(invest, R.id.total_invest_pro_num_tv)));
        invest.findViewById(R.id.all_pro_tv).performClick();
        InvestProListActivity proList = next(invest, InvestProListActivity.class);
        ListView list = proList.findViewById(R.id.invest_pro_listview);
        // Rows keep the server's order: row 0 is 未结算, and row 1, 城南广场, is 已结算.
        assertEquals(2, rowCount(list));
        View second = row(list, 1);
        assertEquals("城南广场", text(second, R.id.pro_name_tv));
        assertEquals("已结算", text(second, R.id.pro_status_tv));
        assertEquals("未结算", text(row(list, 0), R.id.pro_status_tv));

        row(list, 0).performClick();
        InvestProInfoActivity info = next(proList, InvestProInfoActivity.class);
        ListView nodes = info.findViewById(R.id.plan_fact_listview);
        ListView capital = info.findViewById(R.id.benjin_back_listview);
        // Nodes, returned capital and the bonus-list failure toast each load on their own, so all
        // three are waited for together. The failed bonus list leaves profit_back_listview empty.
        waitFor(() -> rowCount(nodes) == 4 && rowCount(capital) == 2 && "分红记录查询失败".equals(toast()));
        assertEquals("100,000.50元", text(info, R.id.total_capital_back_money_tv));
        assertEquals("计划首次分红 : ", text(row(nodes, 2), R.id.plan_item_name_tv));
        assertEquals("(开盘满一年)", text(row(nodes, 2), R.id.item_desc_tv));
        // The fourth node has no fact part, so its fact layout is hidden.
        assertEquals(View.GONE, row(nodes, 3).findViewById(R.id.fact_item_layout).getVisibility());
        assertEquals(0, rowCount(info.findViewById(R.id.profit_back_listview)));
        // Each of the three detail requests carries project id P1 in param1 and the man id in
        // param2.
        for (String key : new String[]{"跟投分红节点APP", "本金返还列表APP", "分红记录列表APP"}) {
            assertEquals("P1", requests(key).get(0).get("param1"));
            assertEquals("1001", requests(key).get(0).get("param2"));
        }
        waitFor(() -> "1".equals(text(info, R.id.invest_msg_count_tv)));
    }

    @Test
    public void projectNewsOpensTheItemAndMarksItRead() throws Exception {
        MyInvestActivity invest = openMyInvest("1001");
        waitFor(() -> "2".equals(text(invest, R.id.total_invest_pro_num_tv)));
        invest.findViewById(R.id.all_pro_tv).performClick();
        InvestProListActivity proList = next(invest, InvestProListActivity.class);
        row(proList.findViewById(R.id.invest_pro_listview), 0).performClick();
        InvestProInfoActivity info = next(proList, InvestProInfoActivity.class);
        info.findViewById(R.id.title_btn_right_outer).performClick();
        InvestNewsListActivity news = next(info, InvestNewsListActivity.class);
        ListView list = news.findViewById(R.id.list_listview);
        waitFor(() -> rowCount(list) == 2);
        // Opened from a project's info screen, the news list request carries that project's id P1
        // instead of "0".
        assertEquals("P1", requests("跟投项目咨询列表APP").get(0).get("param1"));
        View second = row(list, 1);
        assertEquals("滨江二期", text(second, R.id.news_title_tv));
        second.performClick();
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        assertEquals("滨江二期", text(detail, R.id.news_title_tv));
        // Opening a project news item marks it read through the invest key, with the item id 33
        // and the man id. No request goes to the general news key.
        waitFor(() -> requests("跟投项目咨询标记已读APP").size() == 1);
        assertEquals("33", requests("跟投项目咨询标记已读APP").get(0).get("param1"));
        assertEquals("1001", requests("跟投项目咨询标记已读APP").get(0).get("param2"));
        assertEquals(0, requests("新闻标记已读APP").size());
    }

    @Test
    public void aProjectListAnswerWithANonZeroCodeShowsItsMessage() throws Exception {
        MyInvestActivity invest = openMyInvest("1002");
        // For man id 1002 the project list answer's own message is shown as a toast.
        waitFor(() -> "跟投数据维护中".equals(toast()));
        assertEquals("1002", requests("跟投项目列表APP").get(0).get("param1"));
    }
}
