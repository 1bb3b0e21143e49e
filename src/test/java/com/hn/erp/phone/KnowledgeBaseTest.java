/*
 * Tests the 知识库 screens with Robolectric against the stub server's "doc" answers: folder browsing
 * through 知识库分类查询APP, document lists through 知识库文档查询APP, opening files, and the search flow. The
 * @Before opens the tile and waits for the two top folders, so each test starts at the root with
 * exactly one folder request already sent. The breadcrumb is a RecyclerView whose item count
 * follows the folder depth, and tapping its first entry goes back to the root.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.hn.erp.stub.ErpStubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Jobs 39 and 40: the 知识库 tile, its folders, breadcrumb and documents, and the search. */
public class KnowledgeBaseTest extends StubTest {

    private static final String FOLDERS = "知识库分类查询APP";
    private static final String DOCS = "知识库文档查询APP";
    private KnowledgeBaseActivity kb;
    private ListView list;

    @Before
    public void openKnowledgeBase() throws Exception {
        dropEarlierScreens();
        startServer("doc");
        storeLogin("1001", "张三");
        // Storage is granted up front because the tests open documents that are fetched and then
        // opened from a file.
        grantStorage();
        kb = openTile("知识库", KnowledgeBaseActivity.class);
        list = (ListView) kb.findViewById(R.id.path_listview);
        // The null check lets the wait poll before the list has an adapter.
        waitFor(() -> list.getAdapter() != null && data(list).getCount() == 2);
    }

    /** Taps the breadcrumb entry at position, as the strip shows it. */
    private void tapPath(int position) {
        // Position 0 is the root entry, and each folder opened adds one entry.
        adapterItem(kb.findViewById(R.id.path_recview), position).performClick();
    }

    private int pathLength() {
        return ((RecyclerView) kb.findViewById(R.id.path_recview)).getAdapter().getItemCount();
    }

    @Test
    public void browseFoldersOpensAndDownloadsDocuments() throws Exception {
        assertEquals("1001", requests(FOLDERS).get(0).get("param1"));
        // The root is asked for with param2 "0"; a subfolder is asked for by its id, such as K1.
        assertEquals("0", requests(FOLDERS).get(0).get("param2"));
        assertEquals("制度", text(adapterRow(list, 0), R.id.title_tv));
        assertEquals("流程文件", text(adapterRow(list, 1), R.id.title_tv));

        adapterRow(list, 0).performClick();
        waitFor(() -> "人事制度".equals(text(adapterRow(list, 0), R.id.title_tv)));
        assertEquals("K1", last(FOLDERS).get("param2"));
        // One folder opened makes the breadcrumb two entries long.
        assertEquals(2, pathLength());

        adapterRow(list, 0).performClick();
        // K11 holds documents, so opening it sends the first document request instead of another
        // folder request.
        waitFor(() -> requests(DOCS).size() == 1 && "考勤管理办法.pdf".equals(text(adapterRow(list, 0), R.id.title_tv)));
        ErpStubServer.Request docs = requests(DOCS).get(0);
        assertEquals("1001", docs.get("param1"));
        assertEquals("K11", docs.get("param2"));
        // The document request carries the folder id K11 in param2 and 1 in param8, the same
        // param8 the search sends.
        assertEquals("1", docs.get("param8"));
        assertEquals(3, pathLength());
        assertEquals("请假流程.docx", text(adapterRow(list, 1), R.id.title_tv));

        // A .docx opens in DocDetailActivity with the file's full URL and name, while the .pdf
        // below is opened through a content provider with its MIME type and content checked.
        adapterRow(list, 1).performClick();
        Intent viewer = shadowOf(kb).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/office/leave.docx", viewer.getStringExtra("FILEURL"));
        assertEquals("请假流程.docx", viewer.getStringExtra("FILENAME"));

        adapterRow(list, 0).performClick();
        assertOpenedThroughProvider(kb, "考勤管理办法.pdf", "application/pdf", "kq rules\n");

        // the root of the breadcrumb goes back to the top folders
        tapPath(0);
        waitFor(() -> "制度".equals(text(adapterRow(list, 0), R.id.title_tv)));
        assertEquals("0", last(FOLDERS).get("param2"));
        // Going back to the root shrinks the breadcrumb to one entry.
        assertEquals(1, pathLength());
    }

    @Test
    public void aFolderAnswerWhoseCodeIsNotZeroIsReportedAndClosesTheProgress() throws Exception {
        // The failing folder sits inside 制度, so that folder is opened first.
        adapterRow(list, 0).performClick();
        waitFor(() -> "人事制度".equals(text(adapterRow(list, 0), R.id.title_tv)));
        // 归档制度: the stand-in answers this folder with code 1
        adapterRow(list, 2).performClick();
        waitFor(() -> "分类查询失败".equals(toast()));
        assertEquals("K9", last(FOLDERS).get("param2"));
        // The progress dialog is closed on a failed answer as well, not only on a good one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchSendsLevelNumberAndName() throws Exception {
        // The right title button opens KnowledgeSearchActivity.
        kb.findViewById(R.id.title_btn_right).performClick();
        KnowledgeSearchActivity search = start(KnowledgeSearchActivity.class, shadowOf(kb).getNextStartedActivity());
        search.findViewById(R.id.doc_level_tv).performClick();
        // Wheel position 2 is the level 二级, and its text, not a number, is sent as param3.
        pickWheel(2);
        assertEquals("二级", text(search.getWindow().getDecorView(), R.id.doc_level_tv));
        ((EditText) search.findViewById(R.id.doc_no_et)).setText("Q-01");
        ((EditText) search.findViewById(R.id.doc_name_et)).setText("办法");
        search.findViewById(R.id.search_btn).performClick();

        KnowledgeSearchResultActivity result = start(KnowledgeSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity());
        ListView results = (ListView) result.findViewById(R.id.list_listview);
        waitFor(() -> data(results).getCount() == 2);
        // This test sends no other document request before, so the search is the first one
        // recorded.
        ErpStubServer.Request r = requests(DOCS).get(0);
        // The search is not tied to a folder, so param2 is the root value "0".
        assertEquals("0", r.get("param2"));
        assertEquals("二级", r.get("param3"));
        assertEquals("Q-01", r.get("param4"));
        assertEquals("办法", r.get("param5"));
        assertEquals("1", r.get("param8"));
        assertEquals("薪酬管理办法.docx", text(adapterRow(results, 1), R.id.title_tv));
        // As in folder browsing, the .docx result opens in the viewer and the .pdf through the
        // provider.
        adapterRow(results, 1).performClick();
        assertEquals(server.getBaseUrl() + "/office/pay.docx",
                shadowOf(result).getNextStartedActivity().getStringExtra("FILEURL"));
        adapterRow(results, 0).performClick();
        assertOpenedThroughProvider(result, "考勤管理办法.pdf", "application/pdf", "kq rules\n");

        // 全部 is sent as no level; an answer whose code is not 0 shows its message
        search.findViewById(R.id.reset_btn).performClick();
        ((EditText) search.findViewById(R.id.doc_name_et)).setText("坏");
        search.findViewById(R.id.search_btn).performClick();
        // Each search opens a new result screen, which sends its own request.
        start(KnowledgeSearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        waitFor(() -> "文档查询失败".equals(toast()));
        // After reset the level is 全部, which is sent as an empty param3.
        assertEquals("", requests(DOCS).get(1).get("param3"));
    }
}
