/*
 * Shows the nodes of one contract for confirmation, filtered by status, month range, building and
 * a search text. Every list load calls MainController.getOutvalueNodeByBuilding with event 10098
 * and the current filter fields, so each picker choice, search, clear or date result first updates
 * those fields and then reloads. Each request is tagged with a fresh timestamp kept in timestamps,
 * and the result callbacks only act on tasks whose timestamp is in that set. A second list (event
 * 10116) fills the pending count and decides whether the submit button works, and the isCustom
 * flag moves the reload after the custom date dialog from onResume to onActivityResult.
 */
package com.hn.erp.phone.outputvalue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.outputvalue.bean.ContractRoomsResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.DateSelectDialog;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述：  确认分类型的工程量/完成进度列表
 */
public class ContractListConfirmActivity extends BaseTitleActivity implements View.OnClickListener {
    @BindView(R.id.search_node_et)
    EditText search_node_et;//搜索
    @BindView(R.id.iv_del)
    SmartImageView iv_del;//删除input

    @BindView(R.id.status_layout)
    LinearLayout status_layout;//状态筛选器
    @BindView(R.id.status_tv)
    TextView status_tv;//状态筛选器
    @BindView(R.id.month_layout)
    LinearLayout month_layout;//月份筛选器
    @BindView(R.id.month_tv)
    TextView month_tv;//月份筛选器
    @BindView(R.id.building_layout)
    LinearLayout building_layout;//楼栋筛选器
    @BindView(R.id.building_tv)
    TextView building_tv;//楼栋筛选器
    @BindView(R.id.node_listview)
    PullRefreshListView node_listview;

    @BindView(R.id.payable_num_tv)
    TextView payable_num_tv;//待申报数量
    @BindView(R.id.payable_submit_tv)
    TextView payable_submit_tv;//待申报提交

    private SmartImageView info_detail_icon;
    /**
     * One picker instance serves the status, month and building filters. onClick loads the
     * matching list with setPicker and sets selected before show, so the selection callback knows
     * which list options1 indexes.
     */
    private OptionsPickerView IDPickerView;// 选择器
    //弹出器选中项
    private enum SELECTED_NOW {MONTH, BUILDING, STATUS}

    /**
     * Set only in onClick before the picker is shown. onOptionsSelect reads it to choose the list
     * and field to update, and it stays null until the first filter tap.
     */
    private SELECTED_NOW selected;

    private TextView list_empty_txt_view; //空视图
    private View hintView;

    private String contract_id, status_id, building_id, month_id;//合同ID，状态Id，楼栋Id，月份筛选
    private String city_name;
    private ContractListResponse.ContractBean contract_bean;
    private List<PickerScrollView.Pickers> status_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> month_list = new ArrayList<>();
    private List<PickerScrollView.Pickers> building_list = new ArrayList<>();
    /**
     * payList backs the adapter and is replaced as a whole by each event 10098 response.
     * payableList is replaced by each event 10116 response, and only its size is used here, for
     * the counter and the submit guard.
     */
    private ArrayList<ContractOutNodesResponse.ContractOutNodeBean> payList = new ArrayList<>();
    private ArrayList<ContractOutNodesResponse.ContractOutNodeBean> payableList = new ArrayList<>();
    private ListAdapter adapter = new ListAdapter();
    /**
     * Timestamps of every request this screen has sent. Callbacks whose task timestamp is not in
     * the set are ignored, and entries are added per request and never removed in this code.
     */
    private Set<Long> timestamps = new HashSet<>();
    private MainController controller = new MainController();
    /**
     * Custom date range from DateSelectDialog, empty until a range comes back. It is sent with
     * every list request, so a range chosen earlier still travels with later non-custom month
     * filters.
     */
    private String begin_date = "";
    private String end_date = "";
    /**
     * True after the custom date dialog is opened, so onResume does not reload and
     * onActivityResult does instead. It is set back to false before any other screen is launched,
     * so returning from that screen reloads in onResume.
     */
    private boolean isCustom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_list_confirm_layout);
        setActivityTitle("合同名称", R.drawable.title_btn_back_selector);
        // ButterKnife.bind must follow setContentView so the bound views exist; the listener calls
        // below depend on those fields.
        ButterKnife.bind(this);
        // The empty-list hint is inflated once and kept, so onRequestSuccess can add and remove
        // the same footer view.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        list_empty_txt_view.setText("暂无相关节点");
        info_detail_icon = (SmartImageView) findViewById(R.id.info_detail_icon);
        info_detail_icon.setOnClickListener(this);
        info_detail_icon.setVisibility(View.VISIBLE);
        month_layout.setOnClickListener(this);
        building_layout.setOnClickListener(this);
        status_layout.setOnClickListener(this);
        payable_submit_tv.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        node_listview.setAdapter(adapter);
        // Picker and filter lists are set up before any request, so status_id, month_id and
        // building_id already hold their defaults "1", "1" and "-1" when onResume sends the first
        // list request.
        initIDPickerView();
        initSelectList();
        //接收来自上个列表的合同ID
        Intent intent = getIntent();
        if (intent != null) {
            contract_id = intent.getStringExtra("CON_ID");
            contract_bean = intent.getParcelableExtra("CONTRACT_BEAN");
            city_name = intent.getStringExtra("CITY_NAME");
            // CONTRACT_BEAN is read straight from the intent, and its contract name replaces the
            // placeholder title set above.
            setActivityTitle(contract_bean.getContractname(), R.drawable.title_btn_back_selector);
            //获取楼栋的数据
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getOutValueBuildingList(10096, contract_id, timestamp);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
        search_node_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//这里注意要加判断是否是ACTION_DOWN,不然会调用两次
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter sends a search using the typed text together with the current
                        // status, building, month and date filters.
                        String search = search_node_et.getText().toString();
                        // Blank input shows a toast and sends nothing.
                        if (StringUtils.isEmpty(search)) {
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请输入搜索内容");
                        } else {
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            controller.getOutvalueNodeByBuilding(10098, contract_id, building_id,
                                    search, status_id, month_id, begin_date, end_date, HNApplication.getLoginInfo().getMan_id(), timestamp);
                            hideInputMethod();
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    @Override
    protected void onTitleRightBtnClick() {
        super.onTitleRightBtnClick();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the node list with an empty search and the pending list on each return to this
        // screen, except when returning from the custom date dialog. Both requests share one
        // timestamp, which works because the callbacks tell them apart by event number.
        if (!isCustom) {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            controller.getOutvalueNodeByBuilding(10098, contract_id, building_id,
                    "", status_id, month_id, begin_date, end_date, HNApplication.getLoginInfo().getMan_id(), timestamp);
            // The fixed status argument "2" matches the 待申报 entry of status_list. The response
            // sets payable_num_tv and the submit button state.
            controller.getPayableList(10116, contract_id, "2", HNApplication.getLoginInfo().getMan_id(), timestamp);
        }
    }

    //初始化状态，月份，楼栋
    private void initSelectList() {
        // Picker ids are the strings sent with the request. The status filter starts on "1" (未确认),
        // so a new screen first lists unconfirmed nodes.
        PickerScrollView.Pickers pickers1 = new PickerScrollView.Pickers("0", "全部");
        PickerScrollView.Pickers pickers2 = new PickerScrollView.Pickers("1", "未确认");
        PickerScrollView.Pickers pickers3 = new PickerScrollView.Pickers("2", "待申报");
        PickerScrollView.Pickers pickers4 = new PickerScrollView.Pickers("3", "已申报");
        status_list.add(pickers1);
        status_list.add(pickers2);
        status_list.add(pickers3);
        status_list.add(pickers4);
        status_tv.setText("未确认");
        status_id = "1";
        // Month id "4" is the custom-range entry, which onOptionsSelect turns into the date dialog
        // instead of a reload.
        PickerScrollView.Pickers month_pickers1 = new PickerScrollView.Pickers("0", "全部");
        PickerScrollView.Pickers month_pickers2 = new PickerScrollView.Pickers("1", "本月");
        PickerScrollView.Pickers month_pickers3 = new PickerScrollView.Pickers("2", "近两月");
        PickerScrollView.Pickers month_pickers4 = new PickerScrollView.Pickers("3", "近三月");
        PickerScrollView.Pickers month_pickers5 = new PickerScrollView.Pickers("4", "自定义");
        month_list.add(month_pickers1);
        month_list.add(month_pickers2);
        month_list.add(month_pickers3);
        month_list.add(month_pickers4);
        month_list.add(month_pickers5);
        month_tv.setText("本月");
        month_id = "1";
        // The building list starts with the "-1" all-buildings entry, and the 10096 response
        // appends the real buildings after it, so index 0 is always the unfiltered choice.
        PickerScrollView.Pickers build_pickers1 = new PickerScrollView.Pickers("-1", "全部楼栋");
        building_list.add(build_pickers1);
        building_id = "-1";
        building_tv.setText("全部楼栋");
    }

    //初始化数据选择框
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes whichever list onClick handed to setPicker, and selected was
                // set in that same onClick, so the two stay in step. Example: choosing the third
                // status row gives options1 = 2, status_id "2" and the label 待申报.
                switch (selected) {
                    case STATUS:
                        status_id = status_list.get(options1).getShowId();
                        status_tv.setText(status_list.get(options1).getShowConetnt());
                        break;
                    case MONTH:
                        month_id = month_list.get(options1).getShowId();
                        month_tv.setText(month_list.get(options1).getShowConetnt());
                        // The month label font goes back to the medium size, replacing the small
                        // size used for a two-line custom range.
                        month_tv.setTextSize(UIUtils.px2dip(ContractListConfirmActivity.this, ContractListConfirmActivity.this.getResources().getDimension(R.dimen.font_size_medium)));
                        break;
                    case BUILDING:
                        building_id = building_list.get(options1).getShowId();
                        building_tv.setText(building_list.get(options1).getShowConetnt());
                        break;
                }
                //自定义时间
                if (month_id.equals("4") && selected == SELECTED_NOW.MONTH) {
                    isCustom = true;
                    // Request code 10086 is matched in onActivityResult. The current range is
                    // passed in so the dialog can start from it.
                    startActivityForResult(new Intent(ContractListConfirmActivity.this, DateSelectDialog.class).putExtra("END_DATE", end_date).putExtra("BEGIN_DATE", begin_date), 10086);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    // Picker reloads send an empty search string, so text typed in search_node_et
                    // is not applied to them.
                    controller.getOutvalueNodeByBuilding(10098, contract_id, building_id,
                            "", status_id, month_id, begin_date, end_date, HNApplication.getLoginInfo().getMan_id(), timestamp);
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(true)
                .setLabels("", "", "")
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_detail_icon:
                // Leaving for the detail screen clears isCustom so the list reloads in onResume on
                // return.
                isCustom = false;
                startActivity(new Intent(this, TopDetailInfoActivity.class).putExtra("BEAN", contract_bean).putExtra("CITY_NAME", city_name));
                break;
            case R.id.status_layout:
                selected = SELECTED_NOW.STATUS;
                // Each filter tap swaps the shared picker's data and records which filter is open
                // before showing it.
                IDPickerView.setPicker(status_list);
                IDPickerView.show();
                break;
            case R.id.month_layout:
                selected = SELECTED_NOW.MONTH;
                IDPickerView.setPicker(month_list);
                IDPickerView.show();
                break;
            case R.id.building_layout:
                selected = SELECTED_NOW.BUILDING;
                IDPickerView.setPicker(building_list);
                IDPickerView.show();
                break;
            case R.id.payable_submit_tv:
                // payableList comes from the last 10116 response, and when it is null or empty
                // nothing is opened. onRequestSuccess also makes the button non-clickable in that
                // case.
                if (payableList == null || payableList.size() <= 0) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "暂无可提交的申报");
                } else {
                    isCustom = false;
                    startActivity(new Intent(this, PayableListActivity.class).putExtra("CON_BEAN", contract_bean).putExtra("ISNEW", true));
                }
                break;
            case R.id.iv_del:
                // Clearing the search box reloads with an empty search and the current filters.
                search_node_et.setText("");
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.getOutvalueNodeByBuilding(10098, contract_id, building_id,
                        "", status_id, month_id, begin_date, end_date, HNApplication.getLoginInfo().getMan_id(), timestamp);
                break;
        }
    }

    /**
     * Reads the payList field on every call, so a new list from a 10098 response shows after
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return payList != null ? payList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The empty fallback bean is only reached when payList is null, and in that case
            // getCount returns 0.
            return payList != null ? payList.get(position) : new ContractOutNodesResponse.ContractOutNodeBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ContractOutNodesResponse.ContractOutNodeBean bean = (ContractOutNodesResponse.ContractOutNodeBean) getItem(position);
            HolderItem item;
            // A newly inflated row gets a new HolderItem, and a reused row gets the one stored by
            // setTag at the end of this method.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contract_node_list_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }

            // Groups rows by room. The room header is hidden when this row's room equals the
            // previous row's in the list, except at position 0.
            if (position != 0 && TextUtils.equals(((ContractOutNodesResponse.ContractOutNodeBean) getItem(position - 1)).getRoomname(), bean.getRoomname())) {
                // Example: rooms A, A, B at positions 0, 1, 2 show a room header at 0 and 2 only.
                // The divider is hidden in both branches.
                item.divider.setVisibility(View.GONE);
                item.build_num_tv.setVisibility(View.GONE);
            } else {
                item.divider.setVisibility(View.GONE);
                item.build_num_tv.setVisibility(View.VISIBLE);
            }

            //待提交 ---2   已提交---3
            if ("2".equals(bean.getNodecompletestatusnum())) {
                // Each branch sets visibility explicitly because a recycled row may still carry
                // the previous row's icon. Any status other than "2" or "3" hides it.
                item.node_status_img.setVisibility(View.VISIBLE);
                item.node_status_img.setImageDrawable(ContractListConfirmActivity.this.getResources().getDrawable(R.drawable.icon_approving));
            } else if ("3".equals(bean.getNodecompletestatusnum())) {
                item.node_status_img.setVisibility(View.VISIBLE);
                item.node_status_img.setImageDrawable(ContractListConfirmActivity.this.getResources().getDrawable(R.drawable.icon_approved));
            } else {
                item.node_status_img.setVisibility(View.GONE);
            }

            // Empty fields fall back to "--" for text and "0" for progress and attachment count. A
            // present plan end date is reformatted by StringUtils.getStringToDateNoTimeStr.
            item.build_num_tv.setText(StringUtils.isEmpty(bean.getRoomname()) ? "--" : bean.getRoomname());
            item.pay_title_tv.setText(StringUtils.isEmpty(bean.getOutnodename()) ? "--" : bean.getOutnodename());
            item.pay_rate_tv.setText(StringUtils.isEmpty(bean.getNodecurendvalue()) ? "0" : bean.getNodecurendvalue());
            item.plan_end_date_tv.setText(StringUtils.isEmpty(bean.getPlanenddate()) ? "--" : StringUtils.getStringToDateNoTimeStr(bean.getPlanenddate()));
            item.attach_num_tv.setText(StringUtils.isEmpty(bean.getAnnexnum()) ? "0" : bean.getAnnexnum());
            // A new listener is set on every bind, so a recycled row opens the node it now shows,
            // captured as the final bean.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screens opened below receive this newly created ContractBean, not this
                    // screen's contract_bean.
                    ContractListResponse.ContractBean contractBean = new ContractListResponse.ContractBean();
                    // confirmbase "10" opens the floor confirmation screen and "50" opens the rate
                    // confirmation screen. Any other value only shows an error toast.
                    if ("10".equals(bean.getConfirmbase())) {
                        //合同节点id
                        if (!StringUtils.isEmpty(bean.getContractpaynodeid())) {
                            bean.getContractpaynodeid();
                        }
                        isCustom = false;
                        startActivity(new Intent(ContractListConfirmActivity.this, ProFloorConfirmActivity.class).putExtra("CONTRACT_NODE", bean).putExtra("CONTRACT_BEAN", contractBean));
                    } else if ("50".equals(bean.getConfirmbase())) {
                        isCustom = false;
                        // TYPE carries the node status number as an int, or 0 when it is empty.
                        // For a node with status "3" it is 3.
                        startActivity(new Intent(ContractListConfirmActivity.this, ProRateConfirmActivity.class).putExtra("CONTRACT_NODE", bean).putExtra("CONTRACT_BEAN", contractBean).putExtra("TYPE", !StringUtils.isEmpty(bean.getNodecompletestatusnum()) ? Integer.parseInt(bean.getNodecompletestatusnum()) : 0).putExtra("ISNEW", true));
                    } else {
                        DialogUtil.showLongTimeToast(ContractListConfirmActivity.this, "数据发生错误");
                    }
                }
            });
            // Storing the holder lets the next getView on this recycled view skip the findViewById
            // lookups.
            convertView.setTag(item);
            return convertView;
        }

        private class HolderItem {
            TextView build_num_tv;//房号
            View divider;//分割线
            TextView pay_title_tv;//节点名称
            TextView pay_rate_tv;//目前节点进度
            TextView plan_end_date_tv;//计划完成日期
            TextView attach_num_tv;//附件数量
            ImageView node_status_img;

            /**
             * Looks up the row's child views once per inflated row, for reuse across later binds.
             */
            public HolderItem(View view) {
                build_num_tv = (TextView) view.findViewById(R.id.build_num_tv);
                divider = view.findViewById(R.id.divider);
                pay_title_tv = (TextView) view.findViewById(R.id.pay_title_tv);
                pay_rate_tv = (TextView) view.findViewById(R.id.pay_rate_tv);
                plan_end_date_tv = (TextView) view.findViewById(R.id.plan_end_date_tv);
                attach_num_tv = (TextView) view.findViewById(R.id.attach_num_tv);
                node_status_img = (ImageView) view.findViewById(R.id.node_status_img);
            }
        }
    }


    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only tasks sent by this screen, whose timestamp is in timestamps, are handled here.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098:
                    dismissProgressDialog();
                    ContractOutNodesResponse response = (ContractOutNodesResponse) bridgeTask.getData();
                    if (response != null) {
                        // The list is replaced, not appended to. A null data list leaves getCount
                        // at 0.
                        payList = response.getData();
                        if (payList != null && payList.size() > 0) {
                            // The hint footer is removed first in both branches so it is never
                            // added twice. It is added back, as a non-selectable row, only for an
                            // empty result.
                            node_listview.removeFooterView(hintView);
                        } else {
                            node_listview.removeFooterView(hintView);
                            node_listview.addFooterView(hintView, null, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 10096:
                    dismissProgressDialog();
                    ContractRoomsResponse response1 = (ContractRoomsResponse) bridgeTask.getData();
                    if (response1 != null) {
                        List<ContractRoomsResponse.ContractRoomBean> listtemp = response1.getData();
                        if (listtemp != null && listtemp.size() > 0) {
                            // Each building is appended after the 全部楼栋 entry as an id/name picker,
                            // and the next building picker shows it.
                            for (ContractRoomsResponse.ContractRoomBean bean : listtemp) {
                                building_list.add(new PickerScrollView.Pickers(bean.getBuilding_id(), bean.getBuilding_name()));
                            }
                        }
                    }
                    break;
                case 10116:
                    // This event does not dismiss the progress dialog. The 10098 response sent
                    // alongside it does.
                    ContractOutNodesResponse response2 = (ContractOutNodesResponse) bridgeTask.getData();
                    if (response2 != null) {
                        payableList = response2.getData();
                        if (payableList != null && payableList.size() > 0) {
                            // Example: three pending nodes show "3" and enable the submit button
                            // with the light theme colour. None shows "0" with a grey,
                            // non-clickable button.
                            payable_num_tv.setText(payableList.size() + "");
                            payable_submit_tv.setClickable(true);
                            payable_submit_tv.setFocusable(true);
                            payable_submit_tv.setBackgroundColor(getResources().getColor(R.color.theme_color_light));
                        } else {
                            payable_num_tv.setText("0");
                            payable_submit_tv.setClickable(false);
                            payable_submit_tv.setFocusable(false);
                            payable_submit_tv.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only list-load errors (10098) are handled: the dialog is closed and the base class
        // handles the error. Errors for events 10096 and 10116 are dropped here.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same rule as onRequestError: only a failed list load closes the dialog and reaches the
        // base handling.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the date dialog returns with data. month_id is still "4", so the reload below
        // uses the custom range.
        if (requestCode == 10086 && data != null) {
            begin_date = data.getStringExtra("BEGIN_DATE");
            end_date = data.getStringExtra("END_DATE");
            // With both dates empty the label falls back to 自定义 at medium size. Otherwise it shows
            // the begin date over the end date on two lines in the smaller font.
            if (StringUtils.isEmpty(end_date) && StringUtils.isEmpty(begin_date)) {
                month_tv.setText("自定义");
                month_tv.setTextSize(UIUtils.px2dip(ContractListConfirmActivity.this, ContractListConfirmActivity.this.getResources().getDimension(R.dimen.font_size_medium)));
            } else {
                month_tv.setText(begin_date + "\n" + end_date);
                month_tv.setTextSize(UIUtils.px2dip(ContractListConfirmActivity.this, ContractListConfirmActivity.this.getResources().getDimension(R.dimen.font_size_small)));
            }
            // Android delivers this result before onResume, so this reload takes the place of the
            // one isCustom suppresses there. isCustom stays true afterwards, so later onResume
            // calls skip reloading until another screen is opened from here.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            showProgressDialog("");
            controller.getOutvalueNodeByBuilding(10098, contract_id, building_id,
                    "", status_id, month_id, begin_date, end_date, HNApplication.getLoginInfo().getMan_id(), timestamp);
        }
    }
}
