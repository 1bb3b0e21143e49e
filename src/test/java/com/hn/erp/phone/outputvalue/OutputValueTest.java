/*
 * Walks the 产值确认 screens under Robolectric against the stub server's "output" scenario, checking
 * what each screen shows and the params each request sends. The navigation helpers build on one
 * another. openTileNoWait stores a login and starts the server, and openTile then waits for the
 * contract types. contracts goes on to a contract list, switching first to the second project when
 * confirming by node. rateConfirm and nodeConfirm go on from there to the first contract's
 * building tabs or its node list. floors and progress build the per-floor and per-progress screens
 * straight from a captured Intent, so one Intent can give a fresh screen for a second scenario.
 */
package com.hn.erp.phone.outputvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Button;

import com.hn.erp.phone.R;
import com.hn.erp.phone.StubTest;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.stub.ErpStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/**
 * The 产值确认 tile (jobs 49-53), from the home tile down the screens, against the stand-in with
 * stub/output.json. Helpers at the bottom make the taps a user makes in lists, pickers and dialogs.
 */
public class OutputValueTest extends StubTest {

    /**
     * Calendar.MONTH is 0-based, so one is added: in December MONTH is "12". Both values are the
     * current period the screens send by default and are compared as strings.
     */
    protected static final String YEAR = "" + Calendar.getInstance().get(Calendar.YEAR);
    protected static final String MONTH = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

    @Test
    public void job49_pickRegionProjectAndContractCategory() throws Exception {
        ProContractTypeSearchActivity a = openTile("3001");
        // The region/project request carries the man id. The contract-type request carries the
        // selected project P1 and the man id.
        assertEquals("3001", last("产值确认获取区域项目APP").get("param1"));
        assertEquals("P1", last("产值确认获取合同类别APP").get("param1"));
        assertEquals("3001", last("产值确认获取合同类别APP").get("param2"));
        assertEquals("长沙", text(a.getWindow().getDecorView(), R.id.city_tv));
        assertEquals("一期", text(a.getWindow().getDecorView(), R.id.project_tv));
        assertEquals(2, data(a, R.id.type_contract_listview).getCount());
        assertEquals("安装类", text(adapterRow(a, R.id.type_contract_listview, 1), R.id.type_contract_name_radio));
        // the level-2 types of 土建类 as groups, their level-3 types with counts as rows
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.contract_list_rv);
        // There are five items: header 主体工程 at 0 with children at 1 and 2, then header 基础工程 at 3
        // with its child at 4. Each child shows its contract count in brackets.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("主体工程", text(recyclerItem(rv, 0), R.id.group_header_tv));
        assertEquals("混凝土(1)", text(recyclerItem(rv, 2), R.id.group_child_tv));
        assertEquals("基础工程", text(recyclerItem(rv, 3), R.id.group_header_tv));
        assertEquals("桩基(2)", text(recyclerItem(rv, 4), R.id.group_child_tv));

        // a level-1 type without level-2 types keeps the list
        adapterRow(a, R.id.type_contract_listview, 1).findViewById(R.id.type_contract_name_radio).performClick();
        // 安装类 has no level-2 types, so a toast is shown and the recycler keeps its five items.
        assertEquals("没有二级合同目录", toast());
        assertEquals(5, rv.getAdapter().getItemCount());

        // project picker: 二期 of 长沙
        a.findViewById(R.id.project_layout).performClick();
        // Wheel index 1 is 二期, and picking it sends a fresh contract-type request with P2.
        pickWheel(1);
        waitFor(() -> requests("产值确认获取合同类别APP").size() == 2);
        assertEquals("P2", last("产值确认获取合同类别APP").get("param1"));
        assertEquals("二期", text(a.getWindow().getDecorView(), R.id.project_tv));

        // a level-3 type opens its contracts
        recyclerItem(rv, 1).performClick();
        // A level-3 row passes type id 111, project P2, project type "2" and the type's name as
        // extras.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(111, intent.getIntExtra("TYPE_ID", 0));
        assertEquals("P2", intent.getStringExtra("PRO_ID"));
        assertEquals("2", intent.getStringExtra("PRO_TYPE"));
        assertEquals("钢筋", intent.getStringExtra("CON_NAME"));

        // the search box and the two status buttons
        EditText search = (EditText) a.findViewById(R.id.contract_search_et);
        // An empty search only toasts and starts no screen, so getNextStartedActivity gives null.
        typeAndEnter(search, "");
        assertEquals("请输入搜索内容", toast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        typeAndEnter(search, "总包");
        intent = shadowOf(a).getNextStartedActivity();
        // A typed search sets ISEARCH and SEARCH_CONTENT. The two status buttons set UN_CONFIRM or
        // CONFIRMED instead.
        assertTrue(intent.getBooleanExtra("ISEARCH", false));
        assertEquals("总包", intent.getStringExtra("SEARCH_CONTENT"));
        a.findViewById(R.id.unconfirm_contract_btn).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("UN_CONFIRM", false));
        a.findViewById(R.id.confirmed_contract_btn).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("CONFIRMED", false));
    }

    @Test
    public void aTapOnTheNoContractsRowOpensNothing() throws Exception {
        ProContractTypeSearchActivity a = openTile("3003");
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.contract_list_rv);
        // For man id 3003, position 1 is the placeholder row. Tapping it neither starts a screen
        // nor finishes this one.
        assertEquals("暂无相关合同", text(recyclerItem(rv, 1), R.id.group_child_tv));
        recyclerItem(rv, 1).performClick();
        assertFalse(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void job50_findContracts() throws Exception {
        ProContractTypeSearchActivity home = openTile("3001");
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.contract_list_rv);
        recyclerItem(rv, 1).performClick();
        final ProContractListActivity a = next(home, ProContractListActivity.class);
        waitFor(() -> data(a, R.id.list_contract_listview).getCount() == 2);
        // Opened from a type row, the list hides its search icon.
        assertEquals(View.GONE, a.findViewById(R.id.search_img).getVisibility());
        // param1 is "1" for this first query, "0" for a typed search and "2" for the unconfirmed
        // button. param2 to param4 are project, man id and type id, and param6 and param7 are the
        // current year and month.
        ErpStubServer.Request r = last("产值确认查询合同APP");
        assertEquals("1", r.get("param1"));
        assertEquals("P1", r.get("param2"));
        assertEquals("3001", r.get("param3"));
        assertEquals("111", r.get("param4"));
        assertEquals(YEAR, r.get("param6"));
        assertEquals(MONTH, r.get("param7"));
        View row = adapterRow(a, R.id.list_contract_listview, 0);
        assertEquals("一标段总包合同", text(row, R.id.contract_name_tv));
        assertEquals("合同编号：HT-001", text(row, R.id.contract_number_tv));
        // Amounts show two decimals. A contract without a number shows "--".
        assertEquals("1,250.00", text(row, R.id.total_money_tv));
        assertEquals("300.00", text(row, R.id.total_pay_tv));
        assertEquals("合同编号：--", text(adapterRow(a, R.id.list_contract_listview, 1), R.id.contract_number_tv));

        // a contract of a project confirmed by building opens OutputConfirmActivity
        row.performClick();
        // Project 一期 is confirmed by building, so the row opens OutputConfirmActivity with the
        // contract bean as a Parcelable extra.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(OutputConfirmActivity.class.getName(), intent.getComponent().getClassName());
        ContractListResponse.ContractBean bean = intent.getParcelableExtra("CONTRACT_BEAN");
        assertEquals("c1", bean.getContractid());

        // typed search, then the unconfirmed list
        typeAndEnter((EditText) a.findViewById(R.id.contract_search_et), "无此合同");
        waitFor(() -> requests("产值确认查询合同APP").size() == 2);
        // The search that matches nothing empties the list and toasts.
        waitFor(() -> "没有相关合同".equals(toast()));
        assertEquals("0", last("产值确认查询合同APP").get("param1"));
        assertEquals("无此合同", last("产值确认查询合同APP").get("param5"));
        assertEquals(0, data(a, R.id.list_contract_listview).getCount());
        a.findViewById(R.id.unconfirm_contract_btn).performClick();
        waitFor(() -> data(a, R.id.list_contract_listview).getCount() == 2);
        assertEquals("2", last("产值确认查询合同APP").get("param1"));
        assertEquals("未确认合同乙", text(adapterRow(a, R.id.list_contract_listview, 1), R.id.contract_name_tv));
    }

    @Test
    public void job51_confirmByBuilding() throws Exception {
        final RateConfirmActivity a = rateConfirm("3001");
        // The building output query sends contract c1, building b1, the current year and the
        // current month.
        ErpStubServer.Request r = last("产值确认查询楼栋产值APP");
        assertEquals("c1", r.get("param1"));
        assertEquals("b1", r.get("param2"));
        assertEquals(YEAR, r.get("param3"));
        assertEquals(MONTH, r.get("param4"));
        View top = a.getWindow().getDecorView();
        assertEquals("长沙-一期:1号楼", text(top, R.id.area_pro_tv));
        // The period label joins YEAR, 年, MONTH and 月, for example "2026年12月".
        assertEquals(YEAR + "年" + MONTH + "月", text(top, R.id.pro_date_tv));
        assertEquals("80.00", text(top, R.id.output_real_tv));
        r = last("产值确认查询合同楼栋产值节点APP");
        assertEquals("c1", r.get("param1"));
        assertEquals("b1", r.get("param2"));
        assertEquals("3001", r.get("param8"));
        // 未确认 keeps the nodes of status 1, 待申报 those of status 2
        final ListView unconfirmed = tabList(a, 0);
        assertEquals(2, ((HeaderViewListAdapter) unconfirmed.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("装饰装修", text(adapterRow(unconfirmed, 1), R.id.node_name_tv));
        assertEquals("5", text(adapterRow(unconfirmed, 0), R.id.total_node_floor_tv));
        // Switching to 待申报 sends a second node request, so the wait covers that request and the
        // tab's rows.
        tapText(top, "待申报");
        final ListView pending = tabList(a, 1);
        waitFor(() -> requests("产值确认查询合同楼栋产值节点APP").size() == 2 && ((HeaderViewListAdapter) pending.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertEquals("主体封顶", text(adapterRow(pending, 0), R.id.node_name_tv));

        // a node counted by floor opens ProFloorConfirmActivity, one counted by progress ProRateConfirmActivity
        adapterRow(unconfirmed, 0).performClick();
        // getNextStartedActivity takes started intents in turn, so each tap's intent is read right
        // after that tap.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProFloorConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1", ((ContractOutNodesResponse.ContractOutNodeBean) intent.getParcelableExtra("CONTRACT_NODE")).getOutnodeid());
        assertEquals("长沙-一期:1号楼", intent.getStringExtra("PRO_AREA"));
        adapterRow(unconfirmed, 1).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProRateConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // From this tab the progress screen gets TYPE 1. The pending-declaration list passes TYPE
        // 2 with ISNEW instead.
        assertEquals(1, intent.getIntExtra("TYPE", 0));
    }

    @Test
    public void theNodeTabsKeepTheirContractAfterTheScreenIsRebuilt() throws Exception {
        RateConfirmActivity shown = rateConfirm("3001");
        // recreate() destroys and rebuilds the screen after setup. The test checks that the node
        // tab still requests c1 and still passes the area label.
        RateConfirmActivity a = Robolectric.buildActivity(RateConfirmActivity.class, shown.getIntent()).setup().recreate().get();
        ListView unconfirmed = (ListView) fragment(a, ContractListFragment.class).getView().findViewById(R.id.list_listview);
        waitFor(() -> data(unconfirmed).getCount() == 2);
        assertEquals("c1", last("产值确认查询合同楼栋产值节点APP").get("param1"));
        adapterRow(unconfirmed, 0).performClick();
        assertEquals("长沙-一期:1号楼", shadowOf(a).getNextStartedActivity().getStringExtra("PRO_AREA"));
    }

    @Test
    public void job51_confirmByNodeWithBuildingSearchAndDates() throws Exception {
        final ContractListConfirmActivity a = nodeConfirm("3001");
        assertEquals("c1", last("产值确认查询合同楼栋APP").get("param1"));
        ErpStubServer.Request r = last("产值确认查询合同楼栋产值节点APP");
        // Before a building is picked, param2 is "-1". The later wheel pick at index 2 sends b2,
        // shown as 2号楼.
        assertEquals("-1", r.get("param2"));
        assertEquals("1", r.get("param4"));
        assertEquals("1", r.get("param5"));
        View row = adapterRow(a, R.id.node_listview, 0);
        assertEquals("1号楼", text(row, R.id.build_num_tv));
        assertEquals("主体结构", text(row, R.id.pay_title_tv));
        assertEquals("2026-12-30", text(row, R.id.plan_end_date_tv));
        assertEquals("2", text(adapterRow(a, R.id.node_listview, 1), R.id.attach_num_tv));

        // building picker
        a.findViewById(R.id.building_layout).performClick();
        pickWheel(2);
        // Each change of building, search text or date range sends another node request. That is
        // why the counts rise to 2, 3 and 4.
        waitFor(() -> requests("产值确认查询合同楼栋产值节点APP").size() == 2);
        assertEquals("b2", last("产值确认查询合同楼栋产值节点APP").get("param2"));
        assertEquals("2号楼", text(a.getWindow().getDecorView(), R.id.building_tv));

        // search for a node that does not exist
        typeAndEnter((EditText) a.findViewById(R.id.search_node_et), "无此节点");
        waitFor(() -> requests("产值确认查询合同楼栋产值节点APP").size() == 3);
        waitFor(() -> data(a, R.id.node_listview).getCount() == 0);
        assertEquals("无此节点", last("产值确认查询合同楼栋产值节点APP").get("param3"));

        // a custom date range from DateSelectDialog
        a.findViewById(R.id.month_layout).performClick();
        // Wheel index 4 starts DateSelectDialog for a result. The test builds that dialog from the
        // captured intent and hands its result back with receiveResult.
        pickWheel(4);
        Intent dates = shadowOf(a).getNextStartedActivityForResult().intent;
        DateSelectDialogHelper d = new DateSelectDialogHelper(dates);
        // The picker's months are 0-based, so 2026, 11, 10 becomes 2026-12-10.
        d.date(R.id.begin_date_tv, 2026, 11, 10);
        d.submit();
        // Submit checks that both dates are set, then that the start is not after the end. Only
        // the third submit gives a result worth delivering.
        assertEquals("请选择开始日期和结束日期", toast());
        d.date(R.id.end_date_tv, 2026, 11, 1);
        d.submit();
        assertEquals("开始日期不能大于结束日期", toast());
        d.date(R.id.end_date_tv, 2026, 11, 20);
        shadowOf(a).receiveResult(dates, Activity.RESULT_OK, d.submit());
        waitFor(() -> requests("产值确认查询合同楼栋产值节点APP").size() == 4);
        r = last("产值确认查询合同楼栋产值节点APP");
        // The custom range sends param5 "4" with the two dates in param6 and param7. month_tv
        // shows them on two lines.
        assertEquals("4", r.get("param5"));
        assertEquals("2026-12-10", r.get("param6"));
        assertEquals("2026-12-20", r.get("param7"));
        assertEquals("2026-12-10\n2026-12-20", text(a.getWindow().getDecorView(), R.id.month_tv));

        // the contract's details
        a.findViewById(R.id.info_detail_icon).performClick();
        TopDetailInfoActivity info = next(a, TopDetailInfoActivity.class);
        View v = info.getWindow().getDecorView();
        assertEquals("长沙-一期", text(v, R.id.area_pro_tv));
        assertEquals("一标段总包合同", text(v, R.id.contract_name_tv));
        assertEquals("100.00", text(v, R.id.output_month_tv));
        assertEquals("60.00", text(v, R.id.pay_month_tv));
    }

    @Test
    public void job52_confirmAndCancelPerFloor() throws Exception {
        RateConfirmActivity rate = rateConfirm("3001");
        adapterRow(tabList(rate, 0), 0).performClick();
        // The intent is kept so a fresh floor screen can be built from it again for the cancel
        // case.
        Intent floorIntent = shadowOf(rate).getNextStartedActivity();
        ProFloorConfirmActivity a = floors(floorIntent);
        ErpStubServer.Request r = last("产值确认查询合同楼栋应付节点楼层APP");
        assertEquals("c1", r.get("param1"));
        assertEquals("n1", r.get("param2"));
        assertEquals("b1", r.get("param3"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.confirm_btn).getVisibility());
        assertEquals("主体结构", text(a.getWindow().getDecorView(), R.id.pro_item_name_tv));
        assertEquals("60.00", text(a.getWindow().getDecorView(), R.id.pay_month_stop_tv));
        assertEquals("300.00", text(a.getWindow().getDecorView(), R.id.pay_total_tv));
        // floors -1..5 without 0; the pay floors 3 and 5 are marked
        assertEquals(6, data(a, R.id.floors_grid).getCount());
        assertEquals("3", text(adapterRow(a, R.id.floors_grid, 3), R.id.floor_grid_item_tv));
        assertEquals(View.VISIBLE, adapterRow(a, R.id.floors_grid, 3).findViewById(R.id.pay_mark_tv).getVisibility());
        assertEquals(View.INVISIBLE, adapterRow(a, R.id.floors_grid, 4).findViewById(R.id.pay_mark_tv).getVisibility());

        // what the confirm button asks for, in turn: a floor, a comment, a photo
        a.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请选择相应楼层", toast());
        adapterRow(a, R.id.floors_grid, 4).findViewById(R.id.floor_grid_item_tv).performClick();
        a.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入说明", toast());
        ((EditText) a.findViewById(R.id.comment_et)).setText("四层完成");
        a.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请上传相关图片", toast());
        pickPhoto(a);
        a.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "确认成功".equals(toast()));
        // A successful confirm finishes the screen.
        assertTrue(a.isFinishing());
        ErpStubServer.Request upload = last("upload");
        // The photo goes to table H_OPM_OutValue_Month_Fact_Annex with the man id, and the file it
        // sent is not empty.
        assertEquals("H_OPM_OutValue_Month_Fact_Annex", upload.get("tablename"));
        assertEquals("3001", upload.get("domanid"));
        assertTrue(new File(upload.get("file")).length() > 0);
        r = last("产值确认保存确认产值APP");
        // The upload is recorded before the save, so the photo is sent first.
        assertTrue(server.getRequests().indexOf(upload) < server.getRequests().indexOf(r));
        // Ten params are read: c1, n1, p1, b1, then "3" and "4" after floor 4 was picked, the
        // typed comment, "1", "1" and the man id.
        assertEquals("c1,n1,p1,b1,3,4,四层完成,1,1,3001", params(r, 10));

        // tapping below the confirmed floor 2 asks whether floors from 1 up may be cancelled
        a = floors(floorIntent);
        // Index 1 is floor 1. Tapping it sends the revoke check with floor 1, and an allowed
        // answer turns the button into 取消产值.
        adapterRow(a, R.id.floors_grid, 1).findViewById(R.id.floor_grid_item_tv).performClick();
        final Button confirm = (Button) a.findViewById(R.id.confirm_btn);
        waitFor(() -> "取消产值".equals(confirm.getText().toString()));
        assertEquals("c1,n1,p1,b1,1,3001", params(last("产值确认判断是否允许撤销产值APP"), 6));
        ((EditText) a.findViewById(R.id.comment_et)).setText("多报了");
        confirm.performClick();
        waitFor(() -> "取消确认成功".equals(toast()));
        // The cancel save sends "2" and "1", the comment, an empty param8 and "-1" in param9. No
        // photo was picked, so the upload count stays at one.
        assertEquals("c1,n1,p1,b1,2,1,多报了,,-1,3001", params(last("产值确认保存确认产值APP"), 10));
        assertEquals(1, requests("upload").size());
    }

    @Test
    public void job52_confirmAndCancelByProgress() throws Exception {
        RateConfirmActivity rate = rateConfirm("3001");
        adapterRow(tabList(rate, 0), 1).performClick();
        Intent rateIntent = shadowOf(rate).getNextStartedActivity();
        ProRateConfirmActivity a = progress(rateIntent);
        // The progress screen asks for the payment nodes of c1 and p2, and for the attachment list
        // of c1, n2 and p2.
        assertEquals("c1,p2", params(last("产值确认查询合同付款节点APP"), 2));
        assertEquals("c1,n2,p2", params(last("产值确认取节点附件清单APP"), 3));
        View v = a.getWindow().getDecorView();
        assertEquals("20.00", text(v, R.id.output_amount_tv));
        assertEquals("15.00", text(v, R.id.node_amount_tv));
        assertEquals("2027-01-17", text(v, R.id.plan_pay_date_tv));
        // the completion date must lie inside the server's window
        pickDate(a.findViewById(R.id.complete_date_tv), 2026, 10, 20);
        assertEquals("日期不能小于2026-12-01", toast());
        pickDate(a.findViewById(R.id.complete_date_tv), 2027, 0, 5);
        assertEquals("日期不能大于2026-12-31", toast());
        assertEquals("2026-12-17", text(v, R.id.complete_date_tv));
        pickDate(a.findViewById(R.id.complete_date_tv), 2026, 11, 20);
        // In both cases shown the plan pay date is a month after the completion date: 2026-12-17
        // gives 2027-01-17, and 2026-12-20 gives 2027-01-20.
        assertEquals("2027-01-20", text(v, R.id.plan_pay_date_tv));
        // drag from 40% to 62%, which snaps to 60%; drop one of the two saved photos
        drag(a, 62);
        assertEquals("60%", text(v, R.id.seek_seleted_tv));
        View oldPic = adapterRow(a, R.id.pic_gridview, 0);
        oldPic.findViewById(R.id.ll_del).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("完成六成");
        pickPhoto(a);
        a.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "确认成功".equals(toast()));
        ErpStubServer.Request r = last("产值确认保存确认产值APP");
        // Fifteen params are read: progress 40 to 60, the comment, "1", "1", the man id, an empty
        // param11, the two dates, "2" and "k1".
        assertEquals("c1,n2,p2,b1,40,60,完成六成,1,1,3001,,2026-12-20,2027-01-20,2,k1", params(r, 15));
        assertEquals("H_OPM_OutValue_Month_Fact_Annex", last("upload").get("tablename"));

        // dragging below 40% asks first; the confirm button then asks again and cancels
        a = progress(rateIntent);
        // 21 is below the saved 40 and snaps to 20, so the revoke check sends 20.
        drag(a, 21);
        final Button confirm = (Button) a.findViewById(R.id.confirm_btn);
        waitFor(() -> "取消产值".equals(confirm.getText().toString()));
        assertEquals("c1,n2,p2,b1,20,3001", params(last("产值确认判断是否允许撤销产值APP"), 6));
        ((EditText) a.findViewById(R.id.comment_et)).setText("退回两成");
        confirm.performClick();
        waitFor(() -> "取消确认成功".equals(toast()));
        // Two revoke checks are made, one on release of the slider and one on the confirm tap.
        assertEquals(2, requests("产值确认判断是否允许撤销产值APP").size());
        // The cancel save goes from 40 to 20 with an empty param8 and "-1". No new upload is made.
        assertEquals("c1,n2,p2,b1,40,20,退回两成,,-1", params(last("产值确认保存确认产值APP"), 9));
        assertEquals(1, requests("upload").size());
    }

    @Test
    public void job53_submitPendingDeclarations() throws Exception {
        ContractListConfirmActivity nodes = nodeConfirm("3001");
        // The pending count request sends c1, "2" and the man id. The screen waited for its count
        // of "2".
        assertEquals("c1,2,3001", params(last("产值确认获取待申报列表APP"), 3));
        nodes.findViewById(R.id.payable_submit_tv).performClick();
        final PayableListActivity a = next(nodes, PayableListActivity.class);
        waitFor(() -> data(a, R.id.list_listview).getCount() == 2);
        View row = adapterRow(a, R.id.list_listview, 0);
        assertEquals("1号楼", text(row, R.id.build_num_tv));
        assertEquals("进度款", text(row, R.id.pay_type_tv));
        assertEquals("20.00", text(row, R.id.outvalue_tv));
        assertEquals("15.00", text(row, R.id.payable_tv));
        assertEquals("主体封顶付款", text(row, R.id.payable_title_tv));
        // the second row is of the same building, which is shown once
        assertEquals(View.GONE, adapterRow(a, R.id.list_listview, 1).findViewById(R.id.build_num_tv).getVisibility());
        row.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProRateConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // Opened from a pending row, the progress screen gets TYPE 2 and ISNEW.
        assertEquals(2, intent.getIntExtra("TYPE", 0));
        assertTrue(intent.getBooleanExtra("ISNEW", false));

        a.findViewById(R.id.title_btn_right).performClick(); // 提交
        SubmitReportListActivity submit = next(a, SubmitReportListActivity.class);
        ((EditText) submit.findViewById(R.id.opinion_et)).setText("请审核");
        // 保存 sends auto "0"; this answer is not a success, so its hint is only shown
        submit.findViewById(R.id.save_btn).performClick();
        // Each button first shows a confirmation dialog, and only its 确定 sends the request.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "仅保存，未生成流程".equals(toast()));
        // 保存 sends "0" as param3, and 提交 sends "1".
        assertEquals("c1,3001,0,请审核", params(last("产值确认提交待申报列表APP"), 4));
        submit.findViewById(R.id.submit_btn).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // the answer's dialog, not the progress dialog shown while the request runs
        waitFor(() -> requests("产值确认提交待申报列表APP").size() == 2 && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof com.hn.erp.phone.widgets.AppCustomDialog);
        assertEquals("c1,3001,1,请审核", params(last("产值确认提交待申报列表APP"), 4));
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(done, "已生成ERP流程待办"));
        tapText(done, "确定");
        // Tapping 确定 in the answer's dialog finishes the submit screen.
        assertTrue(submit.isFinishing());
    }

    @Test
    public void withoutPermission12TheConfirmButtonStaysHidden() throws Exception {
        // Man id 3002 gets the view-only toast, and confirm_btn is hidden on both confirm screens.
        RateConfirmActivity rate = rateConfirm("3002");
        adapterRow(tabList(rate, 0), 0).performClick();
        ProFloorConfirmActivity floor = floors(shadowOf(rate).getNextStartedActivity());
        assertEquals("您只有查看权限", toast());
        assertEquals(View.GONE, floor.findViewById(R.id.confirm_btn).getVisibility());
        // Clearing the toasts means the next check can only pass on the progress screen's own
        // toast.
        ShadowToast.reset();
        adapterRow(tabList(rate, 0), 1).performClick();
        ProRateConfirmActivity progress = progress(shadowOf(rate).getNextStartedActivity());
        assertEquals("您只有查看权限", toast());
        assertEquals(View.GONE, progress.findViewById(R.id.confirm_btn).getVisibility());
    }

    @Test
    public void refusalsAndFailedAnswersShowTheServersMessage() throws Exception {
        // an answer whose code is not 0: the contract types of 武汉's project
        ProContractTypeSearchActivity home = openTile("3001");
        // City wheel index 1 selects 武汉, whose project P3 (三期) gets a failing contract-type
        // answer.
        home.findViewById(R.id.city_layout).performClick();
        pickWheel(1);
        waitFor(() -> "合同类别查询失败".equals(toast()));
        assertEquals("P3", last("产值确认获取合同类别APP").get("param1"));
        assertEquals("三期", text(home.getWindow().getDecorView(), R.id.project_tv));

        // a node already declared (n5 of 2号楼): cancelling its floors is refused
        ContractListConfirmActivity nodes = nodeConfirm("3001");
        // Row 3 of the node list is n5 of 2号楼.
        adapterRow(nodes, R.id.node_listview, 3).performClick();
        ProFloorConfirmActivity a = floors(shadowOf(nodes).getNextStartedActivity());
        adapterRow(a, R.id.floors_grid, 0).findViewById(R.id.floor_grid_item_tv).performClick();
        // The revoke check is refused, so the toast shows and the button keeps 确认产值.
        waitFor(() -> "已申报的产值不能撤销".equals(toast()));
        assertEquals("c1,n5,p5,b2,1,3001", params(last("产值确认判断是否允许撤销产值APP"), 6));
        assertEquals("确认产值", ((Button) a.findViewById(R.id.confirm_btn)).getText().toString());

        // the save answered with hint type 0: its hint shows and the screen stays open
        adapterRow(a, R.id.floors_grid, 0).findViewById(R.id.floor_grid_item_tv).performClick();
        ((EditText) a.findViewById(R.id.comment_et)).setText("超出");
        pickPhoto(a);
        a.findViewById(R.id.confirm_btn).performClick();
        // An answer with hint type 0 shows its hint, and the screen stays open.
        waitFor(() -> "确认进度超出计划".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aUserWithoutProjectsIsTold() throws Exception {
        // openTile would wait for a contract-type request, but none is sent for 3009.
        openTileNoWait("3009");
        waitFor(() -> "没有要确认产值的项目".equals(toast()));
        assertTrue(requests("产值确认获取合同类别APP").isEmpty());
    }

    /**
     * The screen is built straight from a captured intent. The wait checks that the grid's adapter
     * is not null before reading its count.
     */
    private ProFloorConfirmActivity floors(Intent intent) throws Exception {
        final ProFloorConfirmActivity a = Robolectric.buildActivity(ProFloorConfirmActivity.class, intent).setup().get();
        waitFor(() -> data(a, R.id.floors_grid) != null && data(a, R.id.floors_grid).getCount() > 0);
        return a;
    }

    /**
     * The wait also requires the completion date 2026-12-17, so each test starts from a loaded
     * screen.
     */
    private ProRateConfirmActivity progress(Intent intent) throws Exception {
        final ProRateConfirmActivity a = Robolectric.buildActivity(ProRateConfirmActivity.class, intent).setup().get();
        waitFor(() -> data(a, R.id.pic_gridview) != null && data(a, R.id.pic_gridview).getCount() > 0
                && "2026-12-17".equals(text(a.getWindow().getDecorView(), R.id.complete_date_tv)));
        return a;
    }

    /** Moves the slider and lets go of it, as a user's drag does. */
    private static void drag(ProRateConfirmActivity a, int progress) {
        SeekBar seek = (SeekBar) a.findViewById(R.id.rate_seek);
        seek.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called on
        // release the way a finished drag would call it.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
    }

    /** param1..paramN of a request, joined with commas. */
    private static String params(ErpStubServer.Request r, int n) {
        // For example, a request with param1 "c1" and param2 "p2" gives "c1,p2" for n of 2. Params
        // are always read from param1 upward.
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append(r.get("param" + i));
        }
        return sb.toString();
    }

    /** Drives DateSelectDialog as started by ContractListConfirmActivity. */
    private static class DateSelectDialogHelper {
        /**
         * The dialog is an activity, built from the intent that ContractListConfirmActivity
         * started for a result.
         */
        final com.hn.erp.phone.widgets.DateSelectDialog dialog;

        DateSelectDialogHelper(Intent intent) {
            dialog = Robolectric.buildActivity(com.hn.erp.phone.widgets.DateSelectDialog.class, intent).setup().get();
        }

        /**
         * field is the id of the date text to tap. Month is 0-based, as in pickDate.
         */
        void date(int field, int year, int month, int day) {
            pickDate(dialog.findViewById(field), year, month, day);
        }

        /**
         * The result intent the dialog set is returned, so a valid submit can be passed to
         * receiveResult.
         */
        Intent submit() {
            dialog.findViewById(R.id.submit_btn).performClick();
            return shadowOf(dialog).getResultIntent();
        }
    }

    /** The list of the tab at index in RateConfirmActivity. */
    private static ListView tabList(RateConfirmActivity a, int index) {
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) a.findViewById(R.id.center_view_pager)).getAdapter();
        // The tab's list is reached through the fragment that the pager adapter's getItem returns.
        return (ListView) pages.getItem(index).getView().findViewById(R.id.list_listview);
    }

    /** From the tile to the contracts of 钢筋, in 一期 (confirmed by building) or 二期 (by node). */
    protected ProContractListActivity contracts(String manId, boolean byNode) throws Exception {
        ProContractTypeSearchActivity home = openTile(manId);
        // 一期 is confirmed by building. By node needs 二期, so the project wheel is switched and the
        // second contract-type request is awaited.
        if (byNode) {
            home.findViewById(R.id.project_layout).performClick();
            pickWheel(1);
            waitFor(() -> requests("产值确认获取合同类别APP").size() == 2);
        }
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.contract_list_rv);
        // Position 1 is the first level-3 row, so the contract list opened is the one under that
        // row.
        recyclerItem(rv, 1).performClick();
        final ProContractListActivity a = next(home, ProContractListActivity.class);
        waitFor(() -> data(a, R.id.list_contract_listview).getCount() == 2);
        return a;
    }

    /** On to the first contract's buildings and the progress of its first building. */
    protected RateConfirmActivity rateConfirm(String manId) throws Exception {
        ProContractListActivity list = contracts(manId, false);
        adapterRow(list, R.id.list_contract_listview, 0).performClick();
        final OutputConfirmActivity oc = next(list, OutputConfirmActivity.class);
        // There are two buildings, and position 0 is 1号楼 (b1).
        waitFor(() -> data(oc, R.id.building_list_grid).getCount() == 2);
        adapterRow(oc, R.id.building_list_grid, 0).performClick();
        final RateConfirmActivity a = next(oc, RateConfirmActivity.class);
        // The conditions are checked in order, so the pager, then its adapter, are known to exist
        // before the first tab's rows are counted.
        waitFor(() -> a.findViewById(R.id.center_view_pager) != null
                && ((android.support.v4.view.ViewPager) a.findViewById(R.id.center_view_pager)).getAdapter() != null
                && ((HeaderViewListAdapter) tabList(a, 0).getAdapter()).getWrappedAdapter().getCount() > 0);
        return a;
    }

    /** On to the first contract's nodes (a project confirmed by node). */
    protected ContractListConfirmActivity nodeConfirm(String manId) throws Exception {
        ProContractListActivity list = contracts(manId, true);
        adapterRow(list, R.id.list_contract_listview, 0).performClick();
        final ContractListConfirmActivity a = next(list, ContractListConfirmActivity.class);
        // This waits for all four nodes and for the pending count "2", which load separately.
        waitFor(() -> data(a, R.id.node_listview).getCount() == 4
                && "2".equals(text(a.getWindow().getDecorView(), R.id.payable_num_tv)));
        return a;
    }

    /** Logs in as manId, opens the home tab and taps the 产值确认 tile. */
    protected ProContractTypeSearchActivity openTile(String manId) throws Exception {
        final ProContractTypeSearchActivity a = openTileNoWait(manId);
        // The contract types follow the region/project answer, so their request and the level-1
        // list are both waited for.
        waitFor(() -> !requests("产值确认获取合同类别APP").isEmpty() && data(a, R.id.type_contract_listview).getCount() > 0);
        return a;
    }

    protected ProContractTypeSearchActivity openTileNoWait(String manId) throws Exception {
        // The login is stored and the server started before the tile is opened.
        storeLogin(manId, "张三");
        startServer("output");
        return openTile("产值确认", ProContractTypeSearchActivity.class);
    }

    /** The adapter of the list with this id, without its header and footer views. */
    protected static Adapter data(Activity a, int id) {
        return data(a.findViewById(id));
    }

    /** The row view the adapter of the list with this id makes for position. */
    protected static View adapterRow(Activity a, int id, int position) {
        return adapterRow(a.findViewById(id), position);
    }

    /** Types into an EditText and presses Enter, as the search boxes expect. */
    protected static void typeAndEnter(EditText et, String value) {
        et.setText(value);
        // Both the down and the up event of Enter are sent, as a real key press does.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Lays a RecyclerView out and returns the view of an adapter position. */
    protected static View recyclerItem(RecyclerView rv, int position) {
        // A RecyclerView makes no item views until it is measured and laid out. 480 by 2000 pixels
        // gives room for the items these tests read, so findViewHolderForAdapterPosition finds
        // them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

}
