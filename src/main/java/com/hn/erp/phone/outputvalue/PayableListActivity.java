/*
 * Lists a contract's pending payable entries, grouped by room name, and leads to each entry's
 * confirmation screen and to a submit screen. onCreate takes the contract from the CON_BEAN extra
 * and finishes if it is absent. onResume reloads the list each time the screen shows, and replies
 * are accepted only for timestamps stored here. The title's right button opens
 * SubmitReportListActivity only when entries exist. onRequestSuccess also handles event 10118,
 * which either shows a dialog that closes this screen or shows the server hint as a toast.
 */
package com.hn.erp.phone.outputvalue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 待提交的付款申请
 */

public class PayableListActivity extends BaseTitleActivity{
    /**
     * Filled by ButterKnife.bind in onCreate through PayableListActivity_ViewBinding.
     */
    @BindView(R.id.list_listview)
    PullRefreshListView listview;
    private ListAdapter adapter = new ListAdapter();
    private MainController controller = new MainController();
    private Set<Long> timestamps = new HashSet<>();
    private ContractListResponse.ContractBean contractBean;
    private String contract_id;
    /**
     * Footer with the empty-list message; it is attached only when a reply has no entries.
     */
    private View hintView;
    private TextView list_empty_txt_view;
    /**
     * Null until the first reply; the adapter treats null as zero rows.
     */
    private ArrayList<ContractOutNodesResponse.ContractOutNodeBean> payList;
    /**
     * Read from the ISNEW extra, default false, and forwarded unchanged to every row's detail
     * screen.
     */
    private boolean isNew = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("待申报列表",R.drawable.title_btn_back_selector,"提交");
        // Must come after setContentView, because the binding looks the list up in the window's
        // decor view.
        ButterKnife.bind(this);
        listview.setDividerHeight(0);
        listview.setBackgroundColor(getResources().getColor(R.color.white));
        listview.setAdapter(adapter);
        // Inflated without a parent and attached later only as a list footer.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view,null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        list_empty_txt_view.setText("暂无可提交的申报");
        Intent intent = getIntent();
        if(intent != null){
            contractBean = intent.getParcelableExtra("CON_BEAN");
            isNew = intent.getBooleanExtra("ISNEW",false);
            if(contractBean != null){
                contract_id = contractBean.getContractid();
            }else {
                DialogUtil.showShortTimeToast(getApplicationContext(),"数据错误");
                // Without a contract bean there is no id to request with, so the screen closes.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes on return from the detail or submit
        // screens.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.getPayableList(10116,contract_id,"2", HNApplication.getLoginInfo().getMan_id(),timestamp);
    }

    @Override
    protected void onTitleRightBtnClick() {
        // Passes only the contract id; an empty or unloaded list shows a toast instead.
        if(payList != null && payList.size() > 0){
            startActivity(new Intent(this,SubmitReportListActivity.class).putExtra("CON_ID",contract_id));
        }else {
            DialogUtil.showShortTimeToast(getApplicationContext(),"暂无可提交的申报");
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Replies whose timestamp was not stored here are ignored for both events.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10116:
                    dismissProgressDialog();
                    ContractOutNodesResponse nodesResponse = (ContractOutNodesResponse) bridgeTask.getData();
                    if(nodesResponse != null){
                        this.payList = nodesResponse.getData();
                        if(payList != null && payList.size() > 0){
                            // The footer is removed whenever data is present, so it never stays
                            // below real rows.
                            listview.removeFooterView(hintView);
                            adapter.notifyDataSetChanged();
                        }else {
                            // An empty list replaces null so getCount returns 0. The footer is
                            // removed and then re-added so that repeated empty replies leave only
                            // one footer, and isSelectable false keeps it from being tapped.
                            payList = new ArrayList<>();
                            listview.removeFooterView(hintView);
                            listview.addFooterView(hintView,null,false);
                            adapter.notifyDataSetChanged();
                            DialogUtil.showShortTimeToast(getApplicationContext(),"暂无可申报的数据");
                        }
                    }
                    break;
                case 10118://申报提交
                    dismissProgressDialog();
                    CommonResponse commonResponse =  (CommonResponse) bridgeTask.getData();
                    if(commonResponse != null){
                        List<CommonResponse.CommonReqBean> list = commonResponse.getData();
                        if(list != null && list.size() > 0){
                            final CommonResponse.CommonReqBean bean = list.get(0);
                            // Only the first response item is read. Hinttype "1" shows a dialog
                            // whose confirm button closes this screen; any other value shows the
                            // hint as a short toast.
                            if("1".equals(bean.getHinttype())){
                                DialogUtil.showAppCustomDialog(this, "提交成功", bean.getHint(), "", "确定", null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(dialog != null){
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                                });
                            }else {
                                DialogUtil.showShortTimeToast(getApplicationContext(),bean.getHint());
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Both events share handling: close the progress dialog, then defer to the base class.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10116:
                case 10118:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Same routing as onRequestFailed, applied to error replies.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10116:
                case 10118:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }



    /**
     * List adapter over payList that tolerates a null list.
     */
    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return payList != null ? payList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The blank bean covers the null-list case; it is not reached while getCount returns 0
            // for null.
            return payList != null ? payList.get(position) : new ContractOutNodesResponse.ContractOutNodeBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContractOutNodesResponse.ContractOutNodeBean bean = (ContractOutNodesResponse.ContractOutNodeBean) getItem(position);
            HolderItem holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.payable_list_item,parent,false);
                holder = new HolderItem(convertView);
            }else {
                holder = (HolderItem) convertView.getTag();
            }
            holder.build_num_tv.setText(StringUtils.isEmpty(bean.getRoomname()) ? "--" : bean.getRoomname());
            holder.pay_type_tv.setText(StringUtils.isEmpty(bean.getMoneytypename()) ? "--" : bean.getMoneytypename());
            // Amounts are divided by 10000 and shown with 2 decimals, e.g. "50000" gives 5.00;
            // empty shows "0.00".
            holder.outvalue_tv.setText(StringUtils.isEmpty(bean.getOutamount()) ? "0.00" :
                    StringUtils.formatPrice(Double.parseDouble(bean.getOutamount())/10000,false,2));
            holder.payable_tv.setText(StringUtils.isEmpty(bean.getNodeamount()) ? "0.00" :
                    StringUtils.formatPrice(Double.parseDouble(bean.getNodeamount())/10000,false,2));
            holder.payable_title_tv.setText(StringUtils.isEmpty(bean.getNodename()) ? "--" : bean.getNodename());
            // A row whose room name matches the previous row hides its room label and shows the
            // divider, so consecutive entries for one room read as a group; row 0 always shows its
            // label. Rooms A, A, B show labels on rows 0 and 2 and a divider on row 1. An empty
            // previous name becomes "--" and is compared with the raw current name, so two empty
            // names do not group.
            if(position != 0){
                String preName;
                if(StringUtils.isEmpty(payList.get(position-1).getRoomname())){
                    preName = "--";
                }else {
                    preName = payList.get(position-1).getRoomname();
                }
                if(preName.equals(bean.getRoomname())){
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.build_num_tv.setVisibility(View.GONE);
                }else {
                    holder.divider.setVisibility(View.GONE);
                    holder.build_num_tv.setVisibility(View.VISIBLE);
                }
            }else {
                // Both branches set both views because a recycled row may keep the state of
                // another row.
                holder.divider.setVisibility(View.GONE);
                holder.build_num_tv.setVisibility(View.VISIBLE);
            }
            // TYPE is the parsed status number, or 0 when empty; a non-numeric value throws
            // NumberFormatException at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PayableListActivity.this,ProRateConfirmActivity.class)
                            .putExtra("CONTRACT_NODE",bean).putExtra("CONTRACT_BEAN",contractBean)
                            .putExtra("TYPE",StringUtils.isEmpty(bean.getNodecompletestatusnum()) ? 0 : Integer.parseInt(bean.getNodecompletestatusnum())).putExtra("ISNEW",isNew));
                }
            });
            // The holder is stored on fresh views so that the next recycle can read it back.
            convertView.setTag(holder);
            return convertView;
        }


        /**
         * Caches a row's views so that recycled rows skip findViewById.
         */
        private class HolderItem{
            TextView build_num_tv,pay_type_tv,outvalue_tv,payable_tv,payable_title_tv;
            View divider;
            public HolderItem(View view){
                build_num_tv =(TextView) view.findViewById(R.id.build_num_tv);
                divider = view.findViewById(R.id.divider);
                pay_type_tv =(TextView) view.findViewById(R.id.pay_type_tv);
                outvalue_tv =(TextView) view.findViewById(R.id.outvalue_tv);
                payable_tv =(TextView) view.findViewById(R.id.payable_tv);
                payable_title_tv =(TextView) view.findViewById(R.id.payable_title_tv);
            }
        }
    }
}
