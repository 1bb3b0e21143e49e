package com.hn.erp.phone;

import static com.hn.erp.phone.MeetingTest.row;
import static com.hn.erp.phone.MeetingTest.rows;
import static com.hn.erp.phone.MeetingTest.text;
import static com.hn.erp.phone.MeetingTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.widgets.NewsViewPager;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class NewsTest extends StubTest {

    /** Starts the stand-in with stub/NAME.json, its file links (@BASE@) pointing at the stand-in itself. */
    static ErpStubServer startWithBase(String name) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String text = new String(Files.readAllBytes(new File("src/test/resources/stub/" + name + ".json").toPath()), StandardCharsets.UTF_8);
        File run = new File("target/test-classes/stub/" + name + "-run.json"); // beside the copied files/ folder
        Files.write(run.toPath(), text.replace("@BASE@", "http://127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
        ErpStubServer server = ErpStubServer.start(run, port);
        server.pointAppHere();
        return server;
    }

    private void startNewsServer() throws Exception {
        server = startWithBase("news");
    }

    /** Opens MainActivity, taps the home tile with this name and returns the intent it started. */
    static Intent tapHomeTile(MainActivity main, String name) throws Exception {
        GridView grid = main.findViewById(R.id.func_grid);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private NewsActivity openNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapHomeTile(main, "新闻");
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    @Test
    public void newsFromTheHomeTileShowsCarouselAndListAndClearsTheMarkOfAReadItem() throws Exception {
        startNewsServer();
        storeLogin("1001", "张三");
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_listview);
        waitFor(() -> rows(list) == 3);
        assertEquals("1001", requests("最热新闻查询APP").get(0).get("param1"));
        assertEquals("1001", requests("新闻查询APP").get(0).get("param1"));

        View first = row(list, 0);
        assertEquals("公司年会通知", text(first, R.id.news_title));
        assertEquals("2026-12-10", text(first, R.id.news_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_sgin_img).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.read_sgin_img).getVisibility());
        // the carousel's and the list's pictures come from the stand-in's .../contents files
        waitFor(() -> server.getRequests().toString().contains("/news/3/contents"));
        assertTrue(server.getRequests().toString().contains("/news/1/contents"));

        row(list, 0).performClick();
        Intent detailIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("n1", detailIntent.getStringExtra("NEWSID"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, detailIntent).setup().get();
        assertEquals("公司年会通知", text(detail, R.id.news_title_tv));
        waitFor(() -> requests("新闻标记已读APP").size() == 1);
        ErpStubServer.Request read = requests("新闻标记已读APP").get(0);
        assertEquals("n1", read.get("param1"));
        assertEquals("1001", read.get("param2"));
        waitFor(() -> row(list, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void readingAHotNewsItemClearsTheMarkOfThatItemInTheList() throws Exception {
        startNewsServer();
        storeLogin("1001", "张三");
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_listview);
        NewsViewPager hot = news.findViewById(R.id.hot_viewpager);
        waitFor(() -> rows(list) == 3
                && hot.getViewPager().getChildCount() > 0);
        String titles = "";
        for (int i = 0; i < hot.getViewPager().getChildCount(); i++) {
            titles += ((TextView) hot.getViewPager().getChildAt(i).findViewById(R.id.title_tv)).getText() + ";";
        }
        assertTrue(titles, titles.contains("公司年会通知;") && titles.contains("新项目开工;"));
        hot.getViewPager().getChildAt(0).findViewById(R.id.top_img).performClick();
        Intent detailIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("n1", detailIntent.getStringExtra("NEWSID"));
        Robolectric.buildActivity(NewsDetailActivity.class, detailIntent).setup();
        waitFor(() -> row(list, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
        assertEquals("n1", requests("新闻标记已读APP").get(0).get("param1"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.read_sgin_img).getVisibility());
    }

    @Test
    public void aNewsListAnswerWithANonZeroCodeShowsItsMessageAndAnEmptyList() throws Exception {
        startNewsServer();
        storeLogin("1002", "李四");
        NewsActivity news = openNews();
        waitFor(() -> "新闻服务暂不可用".equals(toast()));
        ListView list = news.findViewById(R.id.news_listview);
        assertEquals(0, rows(list));
    }
}
