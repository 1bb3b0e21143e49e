/*
 * Robolectric tests that open flow 88 in FormDetailActivity against the stub ERP server started
 * with the "flow" scenario, then drive each action on it and check both the screen and the
 * requests the stub recorded. Each test opens the flow with an intent like the one the list
 * builds, waits until the form's HTML is assembled, and then taps through the menus and dialogs.
 * Every screen the app starts is rebuilt from a parcelled copy of its intent, and its result is
 * fed back by hand with receiveResult. Because getNextStartedActivity consumes the started intent,
 * a caller that needs that intent for receiveResult must peek at it before calling nextParcelled.
 * The manager id passed in picks which scripted answer the stub gives, which is how the refusal
 * cases are reached.
 */
package com.hn.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Jobs 10-18: a flow opened from a 待办 row and the actions taken on it. */
public class FlowTest extends StubTest {

    /** Opens flow 88 with the intent CommonFragment builds for a 待办 (UNDO = 1) row. */
    private FormDetailActivity openFlow() throws Exception {
        // Manager 1001 is the id whose actions the stub accepts in the happy-path tests; the other
        // ids used below lead to refusals or to different buttons, as the assertions show.
        return openFlow("1001");
    }

    private FormDetailActivity openFlow(String manId) throws Exception {
        // Type 1 makes the row a 待办, so the form offers 提交 and the 更多 actions instead of the 已办
        // title menu.
        return openFlow(manId, 1);
    }

    /** type: the list the row is in (CommonFragment: 1 待办, 2 已办, 3 抄送, 4 查询). */
    private FormDetailActivity openFlow(String manId, int type) throws Exception {
        // The flow counts as open only when exactly one getopinion request was made and tab 0's
        // HTML already holds the merged opinion text. Waiting on the request alone would race the
        // page assembly that happens after the reply.
        FormDetailActivity activity = startFlow(manId, type);
        waitFor(() -> requests("getopinion").size() == 1 && html(activity, 0).contains("情况属实"));
        return activity;
    }

    /**
     * This does not wait for the page, so the failure tests can use it when the form never
     * finishes loading or the activity closes at once.
     */
    private FormDetailActivity startFlow(String manId, int type) throws Exception {
        // The server and the stored login must exist before the activity is built, because setup()
        // runs onCreate, which starts the requests.
        startServer("flow");
        storeLogin(manId, "张三");
        // The extras (URL, MID, MANID, DID, TYPE, DESC) follow what job18 shows a linked flow
        // receiving. DID 501 comes back as "did" in every flow request, and DESC becomes param4 of
        // the log request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDetailActivity.class);
        intent.putExtra("URL", HttpConfigs.SERVER_HTML_URL + "/88i.html");
        intent.putExtra("MID", "88");
        intent.putExtra("MANID", manId);
        intent.putExtra("DID", "501");
        intent.putExtra("TYPE", type);
        intent.putExtra("DESC", "费用报销");
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and their views exist when this returns.
        return Robolectric.buildActivity(FormDetailActivity.class, intent).setup().get();
    }

    private static View tab(FormDetailActivity activity, int index) {
        // Tabs are addressed by position in the fragment manager: 0 is the form, 1 the opinions
        // and 2 the flow map, as the tests use them. getView() is null until that fragment has
        // built its view.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String html(FormDetailActivity activity, int index) {
        View view = tab(activity, index);
        // This returns "" instead of failing so that waitFor predicates can poll a tab that has
        // not been created yet.
        if (view == null) {
            return "";
        }
        ShadowWebView web = shadowOf((WebView) view.findViewById(R.id.webview));
        // The page is read from the last loadDataWithBaseURL call, since the activity loads
        // assembled HTML rather than a URL. Before any such call the result is "".
        return web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the list shows a row with text. */
    static void waitForRow(ListView list, String text) throws Exception {
        waitFor(() -> {
            // Robolectric does not lay out a ListView, so rows are re-created from the adapter on
            // each poll; otherwise rows added after an asynchronous reply would never appear.
            shadowOf(list).populateItems();
            return findText(list, text) != null;
        });
    }

    /** The row of a list that shows text. */
    static View row(ListView list, String text) {
        // The matching text view must exist, or v is null and the loop throws.
        View v = findText(list, text);
        // The loop climbs to the list's direct child, so callers can reach other views in the same
        // row, such as its radio or its count button.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void job10_openAndReadAFlow() throws Exception {
        FormDetailActivity activity = openFlow();
        // 流程表单: the gb2312 page with the main opinions, the audit elements and the request replies merged in
        String form = html(activity, 0);
        // The message argument prints the whole page when the form title is missing, which makes a
        // failed load easy to see.
        assertTrue(form, form.contains("费用报销单"));
        assertTrue(form.contains("主要意见") && form.contains("请审批") && form.contains("800元"));
        assertTrue(form.contains("预算调整") && form.contains("改为月付"));
        // A 待办 opened as 1001 labels the form's button 提交; job14 shows that manager 1005 gets 批注
        // in the same place.
        assertEquals("提交", ((TextView) tab(activity, 0).findViewById(R.id.submit_btn)).getText().toString());
        assertFields(requests("openflow").get(0), "mid", "88");
        assertFields(requests("openflow").get(0), "manid", "1001");
        assertFields(requests("flowbacklist").get(0), "mid", "88");
        assertFields(requests("审批要素APP").get(0), "param1", "88");
        // detail 0 asks for the opinions merged into the form; the opinions tab later asks again
        // with detail 1.
        assertFields(requests("getopinion").get(0), "detail", "0");
        ErpStubServer.Request log = requests("记录系统日志APP").get(0);
        // The log request carries the action code 30, the flow id and the DESC extra.
        assertFields(log, "param2", "30", "param3", "88", "param4", "费用报销");

        // 流程意见: all opinions through opinion.tpl
        tapText(activity.getWindow().getDecorView(), "流程意见");
        // The opinions tab is filled only after it is shown, so the test must wait for its HTML.
        waitFor(() -> html(activity, 1).contains("金额偏高"));
        String opinions = html(activity, 1);
        assertTrue(opinions.contains("<th>接收人</th>") && opinions.contains("王五") && opinions.contains("授权"));
        assertFields(requests("getopinion").get(1), "detail", "1");

        // 流程图: the nodes
        tapText(activity.getWindow().getDecorView(), "流程图");
        ListView map = (ListView) tab(activity, 2).findViewById(R.id.list_listview);
        waitForRow(map, "财务审核");
        // Both named handlers appear in the map, and the map was fetched once.
        assertTrue(requests("getFlowMap").size() == 1 && findText(map, "王五") != null && findText(map, "孙八") != null);
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener directly, so nothing needs to be visible on screen or
        // laid out.
        activity.findViewById(id).performClick();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** Submits and confirms in the dialog that follows the check. */
    static void submitAndConfirm(SubmitFlowActivity submit) throws Exception {
        // The confirm dialog opens only after the asynchronous pre-submit check answers, hence
        // waitForDialog before the tap.
        click(submit, R.id.submit_btn);
        waitForDialog();
        tapDialog("提交");
    }

    /** Builds the screen the activity started last, which must be of this type, from a copy of the intent as
     *  the system hands it over (through a Parcel). */
    static <T extends Activity> T nextParcelled(Activity from, Class<T> type) {
        // This consumes the started intent. Callers that also need it for receiveResult peek at it
        // before calling this method.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Parcelling the intent copies its extras the way the system would, so an extra that
        // cannot survive a Parcel breaks here rather than on a device.
        return start(type, parcel(intent));
    }

    /** Taps a button of the latest dialog. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapText(dialog.getWindow().getDecorView(), text);
        // Idling the main looper runs the work the tap posted, such as the dialog's dismissal and
        // the request it starts, before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static EditText editWithHint(View root, String hint) {
        // A null hint counts as "", so views without a hint never match a non-empty hint.
        // contentEquals is used because getHint returns a CharSequence.
        return (EditText) find(root, v -> v instanceof EditText
                && hint.contentEquals(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint()));
    }

    private SubmitFlowActivity openSubmit(FormDetailActivity flow) {
        // The tap must start SubmitFlowActivity; the required-fields case in
        // submitIsStoppedByTheCheckOrByRequiredFormFields shows a case where nothing is started.
        tab(flow, 0).findViewById(R.id.submit_btn).performClick();
        return nextParcelled(flow, SubmitFlowActivity.class);
    }

    @Test
    public void job11_submitWithOpinionAuditAndPhoto() throws Exception {
        FormDetailActivity flow = openFlow();
        SubmitFlowActivity submit = openSubmit(flow);
        View root = submit.getWindow().getDecorView();
        // The audit element's value reaches the server as "amount":"900" inside the audit JSON.
        editWithHint(root, "请输入要素说明").setText("900");
        ToggleButton urgent = null;
        // The loop keeps the last ToggleButton among the touchables; turning it on shows up as
        // "urgent":1 in the audit JSON.
        for (View v : root.getTouchables()) {
            if (v instanceof ToggleButton) {
                urgent = (ToggleButton) v;
            }
        }
        urgent.performClick();
        // Choosing 同意 is what makes the request carry agree=1.
        click(submit, R.id.agree_radio);

        // 常用意见 → OpinionSelectDialog → tap a row → back into the opinion box
        tapText(root, "常用意见");
        // This is peeked, not taken, because nextParcelled consumes it and receiveResult needs the
        // same intent.
        Intent pickOpinion = shadowOf(submit).peekNextStartedActivity();
        OpinionSelectDialog dialog = nextParcelled(submit, OpinionSelectDialog.class);
        ListView list = (ListView) dialog.findViewById(R.id.opinion_listview);
        waitForRow(list, "同意，按程序办理");
        tapText(list, "同意，按程序办理");
        assertTrue(dialog.isFinishing());
        // The dialog's result intent is parcelled too before it goes back to SubmitFlowActivity,
        // which then fills the opinion box.
        shadowOf(submit).receiveResult(pickOpinion, shadowOf(dialog).getResultCode(), parcel(shadowOf(dialog).getResultIntent()));
        assertEquals("同意，按程序办理", ((EditText) submit.findViewById(R.id.opinion_et)).getText().toString());
        // The common opinions are looked up for the logged-in manager 1001.
        assertFields(requests("常用意见查询APP").get(0), "param1", "1001");

        // The photo is uploaded before the flow request, and its id comes back as annexids 1.
        pickPhoto(submit);
        click(submit, R.id.submit_btn);
        waitForDialog();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm dialog lists the next handlers returned by the check.
        assertTrue(findText(confirm, "李四") != null && findText(confirm, "王五") != null);
        tapDialog("提交");
        waitFor(() -> submit.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ErpStubServer.Request check = requests("流程处理前验证APP").get(0);
        assertFields(check, "param1", "88", "param2", "1001");
        ErpStubServer.Request upload = requests("upload").get(0);
        assertFields(upload, "mid", "88", "tablename", "H_WF_Inst_Opinion");
        // The upload must carry a real non-empty file, not only its fields.
        assertTrue(new File(upload.get("file")).length() > 0);
        ErpStubServer.Request sent = requests("flow").get(0);
        assertFields(sent, "type", "submit", "did", "501", "agree", "1", "opinion", "同意，按程序办理", "annexids", "1");
        assertTrue(sent.get("audit"), sent.get("audit").contains("\"amount\":\"900\"") && sent.get("audit").contains("\"urgent\":1"));
    }

    @Test
    public void submitChecksTheInputAndShowsTheServersRefusal() throws Exception {
        SubmitFlowActivity submit = openSubmit(openFlow());
        View root = submit.getWindow().getDecorView();
        // The checks run in a fixed order: amount, then the agree choice, then the opinion. Each
        // step fixes one and shows the next toast.
        click(submit, R.id.submit_btn);
        waitFor(() -> "请输入核定金额".equals(ShadowToast.getTextOfLatestToast()));
        editWithHint(root, "请输入要素说明").setText("900");
        click(submit, R.id.submit_btn);
        waitFor(() -> "请选择是否同意".equals(ShadowToast.getTextOfLatestToast()));
        click(submit, R.id.disagree_radio);
        click(submit, R.id.submit_btn);
        waitFor(() -> "请输入意见".equals(ShadowToast.getTextOfLatestToast()));
        // None of the failed checks reached the server.
        assertTrue(requests("flow").isEmpty());

        // The opinion 重复提交 makes the stub refuse the submit with 流程节点已变更, and the screen stays
        // open so the user can retry.
        type(submit, R.id.opinion_et, "重复提交");
        submitAndConfirm(submit);
        waitFor(() -> "流程节点已变更".equals(ShadowToast.getTextOfLatestToast()));
        assertFields(requests("flow").get(0), "agree", "0");
        assertTrue(!submit.isFinishing());
    }

    @Test
    public void submitRepliesToEachRequestItem() throws Exception {
        // For manager 1008 the form has request items to answer, so the general opinion box and
        // the agree radio group are hidden.
        SubmitFlowActivity submit = openSubmit(openFlow("1008"));
        assertEquals(View.GONE, submit.findViewById(R.id.opinion_layout).getVisibility());
        assertEquals(View.GONE, submit.findViewById(R.id.radio_group).getVisibility());
        editWithHint(submit.getWindow().getDecorView(), "请输入要素说明").setText("900");
        ViewGroup items = (ViewGroup) submit.findViewById(R.id.request_layout);
        // Each request item takes three children of request_layout: a title, a row of 同意/不同意, and
        // a row whose second child is the memo EditText. Items 401 and 402 therefore start at
        // children 0 and 3.
        assertTrue(findText(items.getChildAt(0), "预算调整") != null && findText(items.getChildAt(3), "付款方式") != null);
        findText(items.getChildAt(1), "同意").performClick();
        ((EditText) ((ViewGroup) items.getChildAt(2)).getChildAt(1)).setText("可以");
        findText(items.getChildAt(4), "不同意").performClick();
        ((EditText) ((ViewGroup) items.getChildAt(5)).getChildAt(1)).setText("改为月付");
        submitAndConfirm(submit);
        waitFor(() -> submit.isFinishing());
        ErpStubServer.Request sent = requests("flow").get(0);
        // With item 402 refused, the flow as a whole is sent as agree 0 with the opinion 不同意.
        assertFields(sent, "agree", "0", "opinion", "不同意");
        // The replies go as one JSON object keyed by request item id, each with isagree and memo.
        org.json.JSONObject replies = new org.json.JSONObject(sent.get("request"));
        assertEquals("同意", replies.getJSONObject("401").getString("isagree"));
        assertEquals("可以", replies.getJSONObject("401").getString("memo"));
        assertEquals("不同意", replies.getJSONObject("402").getString("isagree"));
        assertEquals("改为月付", replies.getJSONObject("402").getString("memo"));
    }

    @Test
    public void aReplyChangedToAgreeAfterACancelledSubmitIsSentAsAgreed() throws Exception {
        SubmitFlowActivity submit = openSubmit(openFlow("1008"));
        editWithHint(submit.getWindow().getDecorView(), "请输入要素说明").setText("900");
        ViewGroup items = (ViewGroup) submit.findViewById(R.id.request_layout);
        findText(items.getChildAt(1), "同意").performClick();
        ((EditText) ((ViewGroup) items.getChildAt(2)).getChildAt(1)).setText("可以");
        findText(items.getChildAt(4), "不同意").performClick();
        ((EditText) ((ViewGroup) items.getChildAt(5)).getChildAt(1)).setText("改为月付");
        click(submit, R.id.submit_btn);
        waitForDialog();
        // Cancelling the confirm dialog must leave the screen editable, and the answers given
        // before it must not stick.
        tapDialog("取消");
        // Switching item 402 to 同意 after the cancel makes every item agreed, so the flow must now
        // go as agree 1 with the opinion 同意.
        findText(items.getChildAt(4), "同意").performClick();
        submitAndConfirm(submit);
        waitFor(() -> submit.isFinishing());
        assertFields(requests("flow").get(0), "agree", "1", "opinion", "同意");
    }

    @Test
    public void submitIsStoppedByTheCheckOrByRequiredFormFields() throws Exception {
        // For 1002 the pre-submit check answers that someone else has handled the flow, so no
        // confirm dialog is left showing.
        SubmitFlowActivity submit = openSubmit(openFlow("1002"));
        click(submit, R.id.submit_btn);
        waitFor(() -> "该流程已被他人处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFields(requests("流程处理前验证APP").get(0), "param2", "1002");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        FormDetailActivity flow = openFlow("1004");
        // For 1004 the required-field rule stops the action at once, with a synchronous toast,
        // before SubmitFlowActivity is started.
        tab(flow, 0).findViewById(R.id.submit_btn).performClick();
        assertEquals("存在必填表单项，请在电脑客户端完成相关操作", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(flow).getNextStartedActivity() == null);
    }

    /** 更多 on a tab, then the menu entry; the menu's answer goes back to the tab. */
    static void more(FormDetailActivity flow, int tabIndex, String entry) {
        tab(flow, tabIndex).findViewById(R.id.more_btn).performClick();
        // This is peeked because nextParcelled consumes it, and the menu's answer must go back
        // against this same intent.
        Intent menuIntent = shadowOf(flow).peekNextStartedActivity();
        // The 更多 menu is an activity, so it is built like any other started screen.
        com.hn.erp.phone.widgets.FlowMorePopuWindow menu = nextParcelled(flow, com.hn.erp.phone.widgets.FlowMorePopuWindow.class);
        tapText(menu.getWindow().getDecorView(), entry);
        assertTrue(menu.isFinishing());
        // Delivering the result runs the flow's handler for the chosen entry. That handler either
        // starts the next screen or shows a refusal toast.
        shadowOf(flow).receiveResult(menuIntent, shadowOf(menu).getResultCode(), parcel(shadowOf(menu).getResultIntent()));
    }

    @Test
    public void job12_returnToAnEarlierNode() throws Exception {
        FormDetailActivity flow = openFlow();
        more(flow, 0, "退回");
        BackDialogActivity back = nextParcelled(flow, BackDialogActivity.class);
        ListView nodes = (ListView) back.findViewById(R.id.back_listview);
        // No wait is needed here, because the nodes are in the list as soon as it is populated and
        // no request has to answer first.
        shadowOf(nodes).populateItems();
        assertTrue(findText(nodes, "发起") != null && findText(nodes, "张三") != null);
        // Picking 部门审核 sends backdid 302; repeat_radio turns into backtype 1.
        row(nodes, "部门审核").findViewById(R.id.status_radio).performClick();
        click(back, R.id.repeat_radio);
        type(back, R.id.sign_et, "金额有误，请重新核算");
        pickPhoto(back);
        click(back, R.id.back_btn);
        waitFor(() -> back.isFinishing());
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        assertFields(requests("upload").get(0), "mid", "88");
        ErpStubServer.Request sent = requests("flow").get(0);
        assertFields(sent, "type", "back", "backdid", "302", "did", "501", "backtype", "1", "opinion", "金额有误，请重新核算", "annexids", "1");
    }

    @Test
    public void returnNeedsANodeAnOpinionAndTheServersConsent() throws Exception {
        FormDetailActivity flow = openFlow();
        more(flow, 0, "退回");
        BackDialogActivity back = nextParcelled(flow, BackDialogActivity.class);
        // The node is checked before the opinion, and both checks are local, so their toasts can
        // be asserted without waiting.
        click(back, R.id.back_btn);
        assertEquals("请选择一个退回流程节点", ShadowToast.getTextOfLatestToast());
        ListView nodes = (ListView) back.findViewById(R.id.back_listview);
        shadowOf(nodes).populateItems();
        // Without repeat_radio, backtype is 0.
        row(nodes, "发起").findViewById(R.id.status_radio).performClick();
        click(back, R.id.back_btn);
        assertEquals("请输入签字意见", ShadowToast.getTextOfLatestToast());
        // As in the submit case, 重复提交 makes the stub refuse, and the dialog stays open.
        type(back, R.id.sign_et, "重复提交");
        click(back, R.id.back_btn);
        waitFor(() -> "流程节点已变更".equals(ShadowToast.getTextOfLatestToast()));
        assertFields(requests("flow").get(0), "backtype", "0");
        assertTrue(!back.isFinishing());
    }

    /** Types into the search box and taps a name in the SelectManPopupWindow that drops down. */
    static void typeAndPickMan(EditText search, String typed, String name) throws Exception {
        // Setting the text starts a selman search with the typed text as manname, and its results
        // drop down in a popup.
        search.setText(typed);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView found = (ListView) popup.getContentView().findViewById(R.id.select_dialog_listview);
        waitForRow(found, name);
        tapText(found, name);
    }

    /** 添加 → SelectManListActivity: check a person, 确定, and the list goes back. */
    static void addManFromList(Activity from, String... names) throws Exception {
        // Most screens open the list from their add_btn; AddSignActivity passes its own trigger
        // view through the overload.
        addManFromList(from, from.findViewById(R.id.add_btn), names);
    }

    static void addManFromList(Activity from, View add, String... names) throws Exception {
        add.performClick();
        // This is peeked for the same reason as in more(): the list's result goes back against
        // this intent.
        Intent listIntent = shadowOf(from).peekNextStartedActivity();
        SelectManListActivity select = nextParcelled(from, SelectManListActivity.class);
        ListView people = (ListView) select.findViewById(R.id.dept_man__listview);
        // Only the first name is waited for, so the test assumes every requested name arrives in
        // the same reply.
        waitForRow(people, names[0]);
        for (String name : names) {
            ((android.widget.CheckBox) row(people, name).findViewById(R.id.select_radio)).setChecked(true);
        }
        // The title bar's right button confirms the checked people and finishes the list with its
        // result.
        click(select, R.id.title_btn_right);
        shadowOf(from).receiveResult(listIntent, shadowOf(select).getResultCode(), parcel(shadowOf(select).getResultIntent()));
    }

    @Test
    public void job13_forwardForReadingAndDelegate() throws Exception {
        FormDetailActivity flow = openFlow();
        more(flow, 0, "转发");
        TransmitDialogActivity transmit = nextParcelled(flow, TransmitDialogActivity.class);
        // 转发 and 授权 share TransmitDialogActivity; the label of add_tv shows which mode it was
        // opened in.
        assertEquals("接收人", ((TextView) transmit.findViewById(R.id.add_tv)).getText().toString());
        typeAndPickMan((EditText) transmit.findViewById(R.id.add_search_et), "孙", "孙小八");
        assertTrue(findText(transmit.findViewById(R.id.names_layout), "孙小八") != null);
        type(transmit, R.id.sign_et, "请阅");
        pickPhoto(transmit);
        click(transmit, R.id.submit_btn);
        waitFor(() -> transmit.isFinishing());
        assertEquals("转发查阅成功", ShadowToast.getTextOfLatestToast());
        assertFields(requests("selman").get(0), "manname", "孙");
        ErpStubServer.Request sent = requests("flow").get(0);
        // 孙小八 picked from the search arrives as manager 1018, and the flow request also names the
        // current node N3.
        assertFields(sent, "type", "transmit", "getmanids", "1018", "getmannames", "孙小八", "nodeid", "N3", "opinion", "请阅", "annexids", "1");

        more(flow, 0, "授权");
        TransmitDialogActivity grant = nextParcelled(flow, TransmitDialogActivity.class);
        assertEquals("被授权人", ((TextView) grant.findViewById(R.id.add_tv)).getText().toString());
        addManFromList(grant, "周九");
        // The second selman request comes from the list screen and filters by department 9.
        assertFields(requests("selman").get(1), "orgid", "9");
        assertTrue(findText(grant.findViewById(R.id.names_layout), "周九") != null);
        type(grant, R.id.sign_et, "请代为处理");
        click(grant, R.id.submit_btn);
        waitFor(() -> grant.isFinishing());
        assertEquals("转发授权成功", ShadowToast.getTextOfLatestToast());
        sent = requests("flow").get(1);
        assertFields(sent, "type", "authorize", "getmanids", "1009", "getmannames", "周九", "opinion", "请代为处理");
        // Delegating hands the flow over, so the flow screen closes as well; forwarding for
        // reading leaves it open.
        assertTrue(flow.isFinishing());
    }

    @Test
    public void forwardNeedsRecipientsAnOpinionAndTheServersConsent() throws Exception {
        FormDetailActivity flow = openFlow();
        more(flow, 0, "转发");
        TransmitDialogActivity transmit = nextParcelled(flow, TransmitDialogActivity.class);
        click(transmit, R.id.submit_btn);
        // The recipients are checked before the opinion, and both toasts are immediate.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        addManFromList(transmit, "孙八");
        click(transmit, R.id.submit_btn);
        assertEquals("请输入签字意见", ShadowToast.getTextOfLatestToast());
        type(transmit, R.id.sign_et, "重复提交");
        click(transmit, R.id.submit_btn);
        waitFor(() -> "流程节点已变更".equals(ShadowToast.getTextOfLatestToast()));
        // The request still went out with 孙八's id 1008 before the stub refused it.
        assertFields(requests("flow").get(0), "getmanids", "1008");
        assertTrue(!transmit.isFinishing());
    }

    @Test
    public void theMenuRefusesWhatTheFlowDoesNotAllow() throws Exception {
        // 1004 opening from the 已办 list (type 2) is refused by every entry of both menus.
        FormDetailActivity flow = openFlow("1004", 2);
        titleMenu(flow, "撤回");
        assertEquals("该流程不能撤回", ShadowToast.getTextOfLatestToast());
        more(flow, 0, "退回");
        assertEquals("该流程不能被退回", ShadowToast.getTextOfLatestToast());
        more(flow, 0, "转发");
        assertEquals("该流程不能被转发", ShadowToast.getTextOfLatestToast());
        more(flow, 0, "授权");
        assertEquals("该流程不能被授权", ShadowToast.getTextOfLatestToast());
        more(flow, 0, "加签");
        assertEquals("您没有加签权限", ShadowToast.getTextOfLatestToast());
        more(flow, 0, "强制归档");
        assertEquals("该流程不能强制归档", ShadowToast.getTextOfLatestToast());
        // No refused entry started a screen.
        assertTrue(shadowOf(flow).getNextStartedActivity() == null);
    }

    @Test
    public void job14_annotate() throws Exception {
        FormDetailActivity flow = openFlow("1005");
        // Manager 1005 may only annotate, so the form button reads 批注 and opens DoCommentActivity.
        Button button = (Button) tab(flow, 0).findViewById(R.id.submit_btn);
        assertEquals("批注", button.getText().toString());
        button.performClick();
        DoCommentActivity comment = nextParcelled(flow, DoCommentActivity.class);
        click(comment, R.id.submit_btn);
        assertEquals("请输入批注信息", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.comment_et, "附件第二页金额需复核");
        pickPhoto(comment);
        click(comment, R.id.submit_btn);
        waitFor(() -> comment.isFinishing());
        assertEquals("批注成功", ShadowToast.getTextOfLatestToast());
        ErpStubServer.Request sent = requests("flow").get(0);
        assertFields(sent, "type", "comment", "mid", "88", "did", "501", "manid", "1005", "opinion", "附件第二页金额需复核", "annexids", "1");
        // The upload names the annotating manager as domanid.
        assertFields(requests("upload").get(0), "domanid", "1005");
    }

    private static ListView flowMap(FormDetailActivity flow) {
        ListView map = (ListView) tab(flow, 2).findViewById(R.id.list_listview);
        // The map is re-populated on each call, so rows from a reload are seen.
        shadowOf(map).populateItems();
        return map;
    }

    @Test
    public void job15_addAndRemoveCoSigners() throws Exception {
        FormDetailActivity flow = openFlow();
        // 加签 works on the flow map tab, which was already loaded, so the map is not fetched again.
        more(flow, 0, "加签");
        ListView map = flowMap(flow);
        waitForRow(map, "财务审核");
        assertEquals(1, requests("getFlowMap").size());
        View node = row(map, "财务审核");
        // Only 财务审核 offers add_sign_tv; the node 部门审核 hides it.
        assertEquals(View.VISIBLE, node.findViewById(R.id.add_sign_tv).getVisibility());
        assertEquals(View.GONE, row(map, "部门审核").findViewById(R.id.add_sign_tv).getVisibility());
        click(node, R.id.add_sign_tv);
        // This is peeked so the map can be told to reload once AddSignActivity returns.
        Intent addIntent = shadowOf(flow).peekNextStartedActivity();
        AddSignActivity add = nextParcelled(flow, AddSignActivity.class);
        click(add, R.id.title_btn_right);
        assertEquals("还没有选择加签人", ShadowToast.getTextOfLatestToast());
        addManFromList(add, add.findViewById(R.id.add_top_sign_layout), "孙八", "周九");
        ListView signers = (ListView) add.findViewById(R.id.list_listview);
        shadowOf(signers).populateItems();
        // 周九's count is left as shown (0).
        row(signers, "孙八").findViewById(R.id.add_num_img).performClick();
        row(signers, "孙八").findViewById(R.id.add_num_img).performClick();
        click(add, R.id.title_btn_right);
        waitFor(() -> add.isFinishing());
        ErpStubServer.Request sign = requests("流程加签APP").get(0);
        assertFields(sign, "param1", "88", "param2", "N3", "param4", "1001", "param5", "1008,1009", "param6", "2,0");
        // Handing back AddSignActivity's result triggers a second getFlowMap request.
        shadowOf(flow).receiveResult(addIntent, shadowOf(add).getResultCode(), parcel(shadowOf(add).getResultIntent()));
        waitFor(() -> requests("getFlowMap").size() == 2);

        // Tapping the [删除] link of a co-signer deletes co-signer 601 for manager 1001 and reloads
        // the map a third time.
        tapText(flowMap(flow), "[删除],");
        waitFor(() -> requests("getFlowMap").size() == 3);
        assertFields(requests("删除加签APP").get(0), "param2", "601");
        assertFields(requests("删除加签APP").get(0), "param1", "1001");
    }

    /** The title bar's menu (CustomPopWindow) and one of its entries. */
    static void titleMenu(FormDetailActivity flow, String entry) {
        View menu = flow.findViewById(R.id.title_right_menu);
        // The title menu must be visible; job16 shows it is hidden for a 待办.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The entry is tapped inside the popup's content view, because a CustomPopWindow is not
        // part of the activity's window.
        assertTrue(popup instanceof com.hn.erp.phone.widgets.CustomPopWindow && popup.isShowing());
        tapText(popup.getContentView(), entry);
    }

    @Test
    public void job16_forceArchiveAndRecall() throws Exception {
        FormDetailActivity flow = openFlow();
        assertEquals(View.GONE, flow.findViewById(R.id.title_right_menu).getVisibility());
        more(flow, 0, "强制归档");
        // 强制归档 asks for confirmation in a dialog before it sends the request, and the flow closes
        // on success.
        tapDialog("确定");
        waitFor(() -> flow.isFinishing());
        assertEquals("强制归档成功", ShadowToast.getTextOfLatestToast());
        assertFields(requests("强制归档").get(0), "param1", "88");
        assertFields(requests("强制归档").get(0), "param2", "1001");

        // Recall is offered for a flow in the 已办 list, through the title menu.
        FormDetailActivity done = openFlow("1001", 2);
        titleMenu(done, "撤回");
        tapDialog("确定");
        waitFor(() -> done.isFinishing());
        assertEquals("强制收回成功", ShadowToast.getTextOfLatestToast());
        assertFields(requests("强制收回APP").get(0), "param1", "88");
        assertFields(requests("强制收回APP").get(0), "param2", "1001");
    }

    @Test
    public void aRecallTheServerRefusesLeavesTheFlowOpen() throws Exception {
        FormDetailActivity done = openFlow("1002", 2);
        titleMenu(done, "撤回");
        tapDialog("确定");
        // 1002 gets a refusal, and the flow stays open.
        waitFor(() -> "流程已被处理，不能收回".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!done.isFinishing());
    }

    @Test
    public void job17_copyAFlowToColleagues() throws Exception {
        FormDetailActivity flow = openFlow();
        more(flow, 0, "流程复制");
        CopyFlowDialogActivity copy = nextParcelled(flow, CopyFlowDialogActivity.class);
        // People picked from the list and from the search end up in one list, and both are shown.
        addManFromList(copy, "孙八");
        typeAndPickMan((EditText) copy.findViewById(R.id.add_search_et), "孙", "孙小八");
        View names = copy.findViewById(R.id.names_layout);
        assertTrue(findText(names, "孙八") != null && findText(names, "孙小八") != null);
        type(copy, R.id.sign_et, "供参考");
        click(copy, R.id.submit_btn);
        waitFor(() -> copy.isFinishing());
        assertEquals("流程复制成功", ShadowToast.getTextOfLatestToast());
        ErpStubServer.Request sent = requests("流程复制").get(0);
        // param3 and param4 keep the order the people were added in: 孙八 from the list first, then
        // 孙小八 from the search.
        assertFields(sent, "param1", "88", "param2", "1001", "param3", "1008,1018", "param4", "孙八,孙小八", "param5", "供参考");
    }

    @Test
    public void copyNeedsRecipientsAnOpinionAndTheServersConsent() throws Exception {
        FormDetailActivity done = openFlow("1001", 2);
        // From 已办 the same copy dialog is opened through the title menu's 复制流程.
        titleMenu(done, "复制流程");
        CopyFlowDialogActivity copy = nextParcelled(done, CopyFlowDialogActivity.class);
        click(copy, R.id.submit_btn);
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        addManFromList(copy, "周九");
        click(copy, R.id.submit_btn);
        assertEquals("请输入签字意见", ShadowToast.getTextOfLatestToast());
        type(copy, R.id.sign_et, "重复提交");
        click(copy, R.id.submit_btn);
        // this call hands the whole answer on as the message (HttpDataProvider.copyFlow)
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("接收人已有该流程"));
        assertTrue(!copy.isFinishing());
    }

    @Test
    public void job18_linksInTheForm() throws Exception {
        FormDetailActivity flow = openFlow();
        WebView web = (WebView) tab(flow, 0).findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The links are taken from the assembled page itself and fed to the WebView's client as
        // the WebView would.
        org.jsoup.nodes.Document page = org.jsoup.Jsoup.parse(html(flow, 0));

        // a linked flow opens in a new FormDetailActivity
        assertTrue(client.shouldOverrideUrlLoading(web, page.select("a[href^=hnapp://open-flow]").attr("href")));
        Intent linked = shadowOf(flow).getNextStartedActivity();
        assertEquals(FormDetailActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("99", linked.getStringExtra("MID"));
        assertEquals(HttpConfigs.SERVER_HTML_URL + "/99i.html", linked.getStringExtra("URL"));
        // The linked flow gets its own page URL and MID 99 but keeps the current MANID.
        assertEquals("1001", linked.getStringExtra("MANID"));

        // an opinion's attachment to be read online opens DocDetailActivity
        org.jsoup.nodes.Element attachment = page.select("a[href*=isonline=1]").first();
        assertEquals("预算表.xlsx", attachment.text());
        assertTrue(client.shouldOverrideUrlLoading(web, attachment.attr("href")));
        Intent doc = shadowOf(flow).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        // isonline=1 sends the file's address to DocDetailActivity instead of downloading it.
        assertEquals("http://docs.example/att/55", doc.getStringExtra("FILEURL"));
        assertEquals("预算表.xlsx", doc.getStringExtra("FILENAME"));

        // a person's name opens the card (the WebView hands ' over as %27)
        String person = page.select("a:contains(李四)").attr("href").replace("'", "%27");
        // The %27 form must still be parsed into MANID 1002.
        assertTrue(client.shouldOverrideUrlLoading(web, person));
        Intent card = shadowOf(flow).getNextStartedActivity();
        assertEquals(ManCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1002", card.getStringExtra("MANID"));

        // any other attachment is downloaded into HN_FILE and opened through the FileProvider
        grantStorage();
        String download = "hnapp://openfile?url=" + server.getBaseUrl() + "/flow/att/77&filename=合同说明.txt&newfileurl=x&isonline=0";
        assertTrue(client.shouldOverrideUrlLoading(web, download));
        // The download runs asynchronously, so the viewer intent appears later.
        waitFor(() -> shadowOf(flow).peekNextStartedActivity() != null);
        Intent view = shadowOf(flow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is offered through the FileProvider's content URI under hn_file, with its type
        // taken from the .txt ending.
        assertEquals("content://com.hn.erp.phone.provider/hn_file/%E5%90%88%E5%90%8C%E8%AF%B4%E6%98%8E.txt", view.getData().toString());
        assertEquals("text/plain", view.getType());
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "HN_FILE/合同说明.txt");
        assertEquals("合同说明", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
        // The last request the stub saw is for the attachment's contents path.
        assertEquals("/flow/att/77/contents", server.getRequests().get(server.getRequests().size() - 1).path);
    }

    @Test
    public void aFlowThatCannotBeShownSaysSo() throws Exception {
        // the server gives a reason not to open it: toast and close
        FormDetailActivity refused = startFlow("1007", 1);
        waitFor(() -> refused.isFinishing());
        assertEquals("该流程已被删除", ShadowToast.getTextOfLatestToast());

        // the form page is missing on the server: the error page, and the actions are refused
        FormDetailActivity missing = startFlow("1006", 1);
        waitFor(() -> tab(missing, 0).findViewById(R.id.error_page_tv).getVisibility() == View.VISIBLE);
        // The first GET the stub saw is for the form page, the one that failed for 1006.
        assertEquals("/flow/20991231/88i.html", server.getRequests().stream().filter(r -> r.method.equals("GET")).findFirst().get().path);
        assertEquals(View.GONE, tab(missing, 0).findViewById(R.id.webview).getVisibility());
        // With the form missing, the submit button only shows a toast and starts nothing.
        tab(missing, 0).findViewById(R.id.submit_btn).performClick();
        assertEquals("请在电脑端处理", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(missing).getNextStartedActivity() == null);
        // isError is a static flag, so it is reset here so that later tests start with it false.
        FormDetailActivity.isError = false;
    }

    @Test
    public void aDownloadThatFailsOrIsNotAllowedSaysSo() throws Exception {
        FormDetailActivity flow = openFlow();
        WebView web = (WebView) tab(flow, 0).findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "hnapp://openfile?url=" + server.getBaseUrl() + "/flow/att/78&filename=缺失.txt&newfileurl=x&isonline=0";
        // With write permission denied, following the download link asks for it instead of
        // downloading.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client.shouldOverrideUrlLoading(web, link);
        // the user says no in the platform's permission dialog
        Intent ask = shadowOf(flow).getNextStartedActivity();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(flow).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED}));
        // A denial shows 读写文件被拒绝 and downloads nothing.
        waitFor(() -> "读写文件被拒绝".equals(ShadowToast.getTextOfLatestToast()));
        grantStorage();
        client.shouldOverrideUrlLoading(web, link);
        // Attachment 78 fails to download, so the failure toast is shown and no viewer is started.
        waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(flow).getNextStartedActivity() == null);
        // A file name with a parent-directory segment gets 打开文件出错 at once, without any download.
        client.shouldOverrideUrlLoading(web, link.replace("缺失.txt", "../x.txt"));
        assertEquals("打开文件出错", ShadowToast.getTextOfLatestToast());
    }
}
