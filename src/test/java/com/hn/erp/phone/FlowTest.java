package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 10-18: a flow opened from a 待办 row and the actions taken on it. */
public class FlowTest extends StubTest {

    /** Opens flow 88 with the intent CommonFragment builds for a 待办 (UNDO = 1) row. */
    private FormDetailActivity openFlow() throws Exception {
        startServer("flow");
        storeLogin("1001", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDetailActivity.class);
        intent.putExtra("URL", HttpConfigs.SERVER_HTML_URL + "/88i.html");
        intent.putExtra("MID", "88");
        intent.putExtra("MANID", "1001");
        intent.putExtra("DID", "501");
        intent.putExtra("TYPE", 1);
        intent.putExtra("DESC", "费用报销");
        FormDetailActivity activity = Robolectric.buildActivity(FormDetailActivity.class, intent).setup().get();
        waitFor(() -> requests("getopinion").size() == 1 && html(activity, 0).contains("情况属实"));
        return activity;
    }

    private static View tab(FormDetailActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String html(FormDetailActivity activity, int index) {
        View view = tab(activity, index);
        if (view == null) {
            return "";
        }
        ShadowWebView web = shadowOf((WebView) view.findViewById(R.id.webview));
        if (index == 1) {
            return web.getLastLoadData() == null ? "" : web.getLastLoadData().data;
        }
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    /** Taps the view showing text (or the nearest clickable parent). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void job10_openAndReadAFlow() throws Exception {
        FormDetailActivity activity = openFlow();
        // 流程表单: the gb2312 page with the main opinions, the audit elements and the request replies merged in
        String form = html(activity, 0);
        assertTrue(form, form.contains("费用报销单"));
        assertTrue(form.contains("主要意见") && form.contains("请审批") && form.contains("800元"));
        assertTrue(form.contains("预算调整") && form.contains("改为月付"));
        assertEquals("提交", ((TextView) tab(activity, 0).findViewById(R.id.submit_btn)).getText().toString());
        assertEquals("88", requests("openflow").get(0).get("mid"));
        assertEquals("1001", requests("openflow").get(0).get("manid"));
        assertEquals("88", requests("flowbacklist").get(0).get("mid"));
        assertEquals("88", requests("审批要素APP").get(0).get("param1"));
        assertEquals("0", requests("getopinion").get(0).get("detail"));
        ErpStubServer.Request log = requests("记录系统日志APP").get(0);
        assertEquals("30", log.get("param2"));
        assertEquals("88", log.get("param3"));
        assertEquals("费用报销", log.get("param4"));

        // 流程意见: all opinions through opinion.tpl
        tap(activity.getWindow().getDecorView(), "流程意见");
        waitFor(() -> html(activity, 1).contains("金额偏高"));
        String opinions = html(activity, 1);
        assertTrue(opinions.contains("<th>接收人</th>") && opinions.contains("王五") && opinions.contains("授权"));
        assertEquals("1", requests("getopinion").get(1).get("detail"));

        // 流程图: the nodes
        tap(activity.getWindow().getDecorView(), "流程图");
        waitFor(() -> requests("getFlowMap").size() == 1 && ((ListView) tab(activity, 2).findViewById(R.id.list_listview)).getAdapter().getCount() > 3);
        ListView map = (ListView) tab(activity, 2).findViewById(R.id.list_listview);
        shadowOf(map).populateItems();
        assertTrue(find(map, "财务审核") != null && find(map, "王五") != null && find(map, "孙八") != null);
    }
}
