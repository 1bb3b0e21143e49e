/*
 * Robolectric tests of the news screen opened from its home tile, run against the stub server's
 * "news" data set. Each test stores a login, opens NewsActivity, waits for its list (and in one
 * case the hot-news pager) to fill, then checks what is shown and the parameters the server
 * recorded. Two tests follow a tap into NewsDetailActivity and check that the read-mark request is
 * sent and that the unread marker on the matching list row turns invisible. The third uses a login
 * whose list answer carries a non-zero code.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.widgets.NewsViewPager;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;


public class NewsTest extends StubTest {

    /**
     * Goes through the home tile labelled 新闻, so the same entry path as a user's is exercised.
     */
    private NewsActivity openNews() throws Exception {
        return openTile("新闻", NewsActivity.class);
    }

    @Test
    public void newsFromTheHomeTileShowsCarouselAndListAndClearsTheMarkOfAReadItem() throws Exception {
        startServer("news");
        storeLogin("1001", "张三");
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_listview);
        // For man id 1001 the data set yields three rows, and both the hot and the plain list
        // queries must carry that id as param1.
        waitFor(() -> rowCount(list) == 3);
        assertEquals("1001", requests("最热新闻查询APP").get(0).get("param1"));
        assertEquals("1001", requests("新闻查询APP").get(0).get("param1"));

        View first = row(list, 0);
        assertEquals("公司年会通知", text(first, R.id.news_title));
        assertEquals("2026-12-10", text(first, R.id.news_date));
        // Row 0 is unread, so its read_sgin_img marker is shown; row 1 is already read, so its
        // marker is INVISIBLE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_sgin_img).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.read_sgin_img).getVisibility());
        // the carousel's and the list's pictures come from the stand-in's .../contents files
        waitFor(() -> server.getRequests().toString().contains("/news/3/contents"));
        // Checked without waiting, because item 1's picture is expected to be requested no later
        // than item 3's, which was awaited just above.
        assertTrue(server.getRequests().toString().contains("/news/1/contents"));

        row(list, 0).performClick();
        // The row click only queues an intent in Robolectric; it is taken from the shadow and
        // started by hand so its NEWSID extra can be checked.
        Intent detailIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("n1", detailIntent.getStringExtra("NEWSID"));
        NewsDetailActivity detail = start(NewsDetailActivity.class, detailIntent);
        assertEquals("公司年会通知", text(detail, R.id.news_title_tv));
        // Opening the detail sends the mark-read request with the news id as param1 and the
        // logged-in man id as param2.
        waitFor(() -> requests("新闻标记已读APP").size() == 1);
        ErpStubServer.Request read = requests("新闻标记已读APP").get(0);
        assertEquals("n1", read.get("param1"));
        assertEquals("1001", read.get("param2"));
        // NewsActivity stays alive behind the detail and must hide row 0's marker; this waits
        // because the update follows the request.
        waitFor(() -> row(list, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void readingAHotNewsItemClearsTheMarkOfThatItemInTheList() throws Exception {
        startServer("news");
        storeLogin("1001", "张三");
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_listview);
        NewsViewPager hot = news.findViewById(R.id.hot_viewpager);
        // The pager's pages exist only after the hot query answers, so the list and the pager are
        // awaited together.
        waitFor(() -> rowCount(list) == 3
                && hot.getViewPager().getChildCount() > 0);
        // Titles are joined with ";" so that each contains() check below ends at a title boundary.
        String titles = "";
        for (int i = 0; i < hot.getViewPager().getChildCount(); i++) {
            titles += ((TextView) hot.getViewPager().getChildAt(i).findViewById(R.id.title_tv)).getText() + ";";
        }
        assertTrue(titles, titles.contains("公司年会通知;") && titles.contains("新项目开工;"));
        // Pager page 0 is item n1, the same item as list row 0, so reading it must clear that
        // row's marker while row 2 keeps its marker.
        hot.getViewPager().getChildAt(0).findViewById(R.id.top_img).performClick();
        Intent detailIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("n1", detailIntent.getStringExtra("NEWSID"));
        start(NewsDetailActivity.class, detailIntent);
        waitFor(() -> row(list, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
        assertEquals("n1", requests("新闻标记已读APP").get(0).get("param1"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.read_sgin_img).getVisibility());
    }

    @Test
    public void aNewsListAnswerWithANonZeroCodeShowsItsMessageAndAnEmptyList() throws Exception {
        startServer("news");
        storeLogin("1002", "李四");
        NewsActivity news = openNews();
        // For login 1002 the data set answers with a non-zero code; its message arrives as a toast
        // and the list stays empty.
        waitFor(() -> "新闻服务暂不可用".equals(toast()));
        ListView list = news.findViewById(R.id.news_listview);
        assertEquals(0, rowCount(list));
    }
}
