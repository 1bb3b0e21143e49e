/*
 * Robolectric tests for the documents screen opened from the 公文 tile against the "doc" stub
 * fixture, logged in as 1001 with storage granted. They drive the tab lists, paging, refresh and
 * the unread filter, the viewer and its attachments, downloads opened through a provider, and the
 * search screen, whose result is handed back by hand. Each tab is a DocumentFragment found by its
 * type, and tab n is child n of top_layout. All tabs send the same list query and differ in its
 * params. setUp clears the static search cache so choices from an earlier test do not carry over.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;

import java.net.URLEncoder;

/** Jobs 37 and 38: the 公文 tile, its tabs, the viewer, attachments, downloads and the search. */
public class DocumentsTest extends StubTest {

    /**
     * The list query of every tab: param2 is the size (10, or 20 after load more), param8 the read
     * filter (-1 all, 0 unread), param9 the tab type, param3 the area, param4 the keyword, param6
     * and param7 the dates, and param10 the info type.
     */
    private static final String LIST = "移动端公文查询";
    private DocumentsActivity docs;

    @Before
    public void openDocuments() throws Exception {
        dropEarlierScreens();
        DocumentsActivity.searchCacheMap.clear();
        startServer("doc");
        storeLogin("1001", "张三");
        grantStorage();
        docs = openTile("公文", DocumentsActivity.class);
    }

    private View page(int type) {
        // Scans the live fragments for the tab with this type; a tab that has not been created
        // fails with an AssertionError.
        for (Fragment f : docs.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocumentFragment && ((DocumentFragment) f).getType() == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private ListView list(int type) {
        return (ListView) page(type).findViewById(R.id.list_listview);
    }

    @Test
    public void browseOpensTheViewerMarksReadAndListsAttachments() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 3);
        ErpStubServer.Request r = requests(LIST).get(0);
        assertEquals("1001", r.get("param1"));
        assertEquals("10", r.get("param2"));
        assertEquals("-1", r.get("param3"));
        assertEquals("-1", r.get("param8"));
        assertEquals("0", r.get("param9"));
        assertEquals("1", r.get("param11"));
        View first = adapterRow(list, 0);
        assertEquals("关于年度计划的通知", text(first, R.id.title_tv));
        assertEquals("总部  地产  红文", text(first, R.id.type_tv));
        assertEquals("2024-03-05", text(first, R.id.time_tv));
        // The visible read_sgin_img is the unread dot; the second row is already read.
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_sgin_img).getVisibility());
        assertEquals(View.INVISIBLE, adapterRow(list, 1).findViewById(R.id.read_sgin_img).getVisibility());

        first.performClick();
        DocDetailActivity detail = start(DocDetailActivity.class, shadowOf(docs).getNextStartedActivity());
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The viewer loads the DocScanServer prefix followed by the URL-encoded absolute address
        // of the document file.
        assertEquals(HttpConfigs.DocScanServer + URLEncoder.encode(server.getBaseUrl() + "/file/notice.docx", "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
        TextView attachBtn = (TextView) detail.findViewById(R.id.title_btn_right);
        // Both are polled together: the attachment query renames the button, and the mark-read
        // call clears the dot on the list row back in the documents screen.
        waitFor(() -> "查看附件".equals(attachBtn.getText().toString())
                && adapterRow(list, 0).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
        ErpStubServer.Request read = requests("移动端公文标记已读").get(0);
        assertEquals("1001", read.get("param1"));
        assertEquals("D1", read.get("param2"));
        assertEquals("D1", requests("移动端公文相关附件查询").get(0).get("param1"));

        attachBtn.performClick();
        DocAttachListActivity attach = start(DocAttachListActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView attachList = (ListView) attach.findViewById(R.id.list_listview);
        assertEquals(2, data(attachList).getCount());
        assertEquals("附件二.docx", text(adapterRow(attachList, 1), R.id.title_tv));
        adapterRow(attachList, 1).performClick();
        // A .docx attachment is handed to another screen with its /office/ address in FILEURL; the
        // .pdf one is downloaded and opened through the provider.
        assertEquals(server.getBaseUrl() + "/office/att2.docx",
                shadowOf(attach).getNextStartedActivity().getStringExtra("FILEURL"));
        adapterRow(attachList, 0).performClick();
        assertOpenedThroughProvider(attach, "att1.pdf", "application/pdf", "attachment one\n");
    }

    @Test
    public void moreRefreshDownloadAndFailures() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 3);
        // scrolled to the bottom, then pulled down: the list calls its listeners
        DocumentFragment page = (DocumentFragment) docs.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.center_view_pager + ":0");
        // The listeners are called directly: load more asks for 20 and the list grows to 4, and
        // refresh returns to 10 and 3 rows.
        page.onLoadMore();
        waitFor(() -> data(list).getCount() == 4);
        assertEquals("20", last(LIST).get("param2"));
        assertEquals("更早的通知", text(adapterRow(list, 3), R.id.title_tv));
        page.onRefresh();
        waitFor(() -> data(list).getCount() == 3);
        assertEquals("10", last(LIST).get("param2"));
        // 未读 only, then all again
        CheckBox unread = (CheckBox) page.getView().findViewById(R.id.read_check);
        // Checking 未读 sends param8 0 and shows two rows; unchecking sends -1 again.
        unread.performClick();
        waitFor(() -> data(list).getCount() == 2);
        assertEquals("0", last(LIST).get("param8"));
        unread.performClick();
        waitFor(() -> data(list).getCount() == 3);
        assertEquals("-1", last(LIST).get("param8"));

        adapterRow(list, 1).performClick();
        // Opening a PDF row downloads it, opens it through the provider and also marks D2 read.
        assertOpenedThroughProvider(docs, "pay.pdf", "application/pdf", "pay plan\n");
        waitFor(() -> requests("移动端公文标记已读").size() == 1);
        assertEquals("D2", requests("移动端公文标记已读").get(0).get("param2"));

        // the stand-in has no such file
        adapterRow(list, 2).performClick();
        waitFor(() -> "文件下载失败".equals(toast()));
        // A failed download starts no activity.
        assertEquals(null, shadowOf(docs).getNextStartedActivity());

        // the 地产 tab: an answer whose code is not 0
        ((ViewGroup) docs.findViewById(R.id.top_layout)).getChildAt(1).performClick();
        waitFor(() -> "地产公文查询失败".equals(toast()));
        // The 地产 tab sends param9 1; the refused answer leaves its list empty.
        assertEquals("1", last(LIST).get("param9"));
        assertEquals(0, data(list(1)).getCount());
    }

    @Test
    public void aDocumentOpenedFromAnotherTabLosesItsOwnDot() throws Exception {
        waitFor(() -> data(list(0)).getCount() == 3);
        ((ViewGroup) docs.findViewById(R.id.top_layout)).getChildAt(3).performClick();
        waitFor(() -> data(list(3)).getCount() == 2);
        assertEquals(View.VISIBLE, adapterRow(list(3), 1).findViewById(R.id.read_sgin_img).getVisibility());
        adapterRow(list(3), 1).performClick();
        start(DocDetailActivity.class, shadowOf(docs).getNextStartedActivity());
        waitFor(() -> adapterRow(list(3), 1).findViewById(R.id.read_sgin_img).getVisibility() == View.INVISIBLE);
        assertEquals("D7", requests("移动端公文标记已读").get(0).get("param2"));
        // Marking D7 read clears only that row in tab 3; the first row of tab 0 still shows its
        // dot.
        assertEquals(View.VISIBLE, adapterRow(list(0), 0).findViewById(R.id.read_sgin_img).getVisibility());
    }

    @Test
    public void aKeywordOnlyOrResetSearchSendsTheShownTypeAndArea() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 3);
        docs.findViewById(R.id.search_img).performClick();
        Intent searchIntent = shadowOf(docs).getNextStartedActivity();
        DocmentSearchActivity search = start(DocmentSearchActivity.class, searchIntent);
        // The area list loads in the background; the search is used only once 总部 is shown.
        waitFor(() -> "总部".equals(text(search, R.id.area_tv)));
        type(search, R.id.key_et, "年度");
        search.findViewById(R.id.submit_btn).performClick();
        // The search screen's result intent is passed back to the documents screen by hand.
        shadowOf(docs).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> data(list).getCount() == 2);
        // A keyword-only search still sends area -1 and info type 1, although the screen shows 总部.
        assertFields(last(LIST), "param4", "年度", "param3", "-1", "param10", "1");

        docs.findViewById(R.id.search_img).performClick();
        Intent againIntent = shadowOf(docs).getNextStartedActivity();
        DocmentSearchActivity again = start(DocmentSearchActivity.class, againIntent);
        again.findViewById(R.id.area_layout).performClick();
        pickWheel(1);
        again.findViewById(R.id.info_type_layout).performClick();
        pickWheel(1);
        // Reset restores 全部 and 总部, so the next search sends the same params as a keyword-only
        // one.
        again.findViewById(R.id.reset_btn).performClick();
        assertEquals("全部", text(again, R.id.info_type_tv));
        assertEquals("总部", text(again, R.id.area_tv));
        type(again, R.id.key_et, "年度");
        again.findViewById(R.id.submit_btn).performClick();
        // The count is taken before the result is delivered, so the wait can see the new request.
        int sent = requests(LIST).size();
        shadowOf(docs).receiveResult(againIntent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        waitFor(() -> requests(LIST).size() > sent);
        assertFields(last(LIST), "param4", "年度", "param3", "-1", "param10", "1");
    }

    @Test
    public void searchFiltersTheListAndClearingRestoresIt() throws Exception {
        ListView list = list(0);
        waitFor(() -> data(list).getCount() == 3);
        docs.findViewById(R.id.search_img).performClick();
        Intent searchIntent = shadowOf(docs).getNextStartedActivity();
        DocmentSearchActivity search = start(DocmentSearchActivity.class, searchIntent);
        TextView area = (TextView) search.findViewById(R.id.area_tv);
        waitFor(() -> "总部".equals(area.getText().toString()));
        ((EditText) search.findViewById(R.id.key_et)).setText("年度");
        search.findViewById(R.id.area_layout).performClick();
        pickWheel(1);
        assertEquals("华东", area.getText().toString());
        search.findViewById(R.id.info_type_layout).performClick();
        pickWheel(3);
        assertEquals("计划", text(search.getWindow().getDecorView(), R.id.info_type_tv));
        // The month argument counts from 0, so 0 is January and 11 is December.
        pickDate(search.findViewById(R.id.begintime_tv), 2024, 0, 1);
        pickDate(search.findViewById(R.id.endtime_tv), 2024, 11, 31);
        search.findViewById(R.id.submit_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(docs).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> data(list).getCount() == 2);
        assertEquals("年度计划（华东）", text(adapterRow(list, 0), R.id.title_tv));
        ErpStubServer.Request r = last(LIST);
        assertEquals("年度", r.get("param4"));
        assertEquals("2", r.get("param10"));
        assertEquals("2", r.get("param3"));
        // The day is sent unpadded ("1") while the month is padded to two digits.
        assertEquals("2024-01-1", r.get("param6"));
        assertEquals("2024-12-31", r.get("param7"));
        assertEquals("-1", r.get("param8"));

        // Clearing the options reloads the full list with an empty keyword.
        page(0).findViewById(R.id.clear_options_btn).performClick();
        waitFor(() -> data(list).getCount() == 3);
        assertEquals("", last(LIST).get("param4"));
    }
}
