/*
 * Shows one contract's output-value summary, a grid of its buildings and a count of pending
 * payable entries, and opens the building or payable screens on tap. onCreate reads the contract
 * and city from the launching intent, fills the header once and requests the building list.
 * onResume requests the payable list each time the screen comes to the front. Replies come back
 * through the onRequest* overrides, which act only on tasks whose timestamp this screen stored, so
 * replies to requests sent elsewhere are ignored.
 */
package com.hn.erp.phone.outputvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.TabViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 产值确认列表界面
 */

public class OutputConfirmActivity extends BaseTitleActivity implements View.OnClickListener{
    /**
     * Payable bar: the number of pending entries and the button that opens them.
     */
    private LinearLayout payable_layout;
    private TextView payable_num_tv,payable_submit_tv;
    /**
     * Parts of the shared layout that this screen does not use; onCreate hides each of them.
     */
    private TabViewPager center_view_pager;
    private RelativeLayout title_layout;
    private GridView building_list_grid;
    private LinearLayout pro_date_layout;
    private PullRefreshListView rate_listview;

    /**
     * Header values, filled once by initTopView from the contract bean.
     */
    private TextView area_pro_tv,pro_date_tv,contract_name_tv,output_month_tv,
            output_real_tv,output_month_stop_tv,pay_month_tv,pay_total_tv;

    /**
     * Requests sent through this controller are matched to their replies by the timestamp passed
     * as the last argument.
     */
    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this screen sent; a reply is handled only if its task timestamp
     * is in this set. Entries are added for each request and never removed.
     */
    private Set<Long> timestamps = new HashSet<>();
    private ContractListResponse.ContractBean contract_bean;
    /**
     * Grid data, kept non-null because the adapter calls size() on it without a check; a null or
     * empty reply is replaced by an empty list.
     */
    private List<ContractRoomsResponse.ContractRoomBean> building_list = new ArrayList<>();
    private BuildingListAdapter adapter = new BuildingListAdapter();
    private String contract_id,city_name;
    /**
     * Pending entries from the latest payable reply; while it is null or empty, the submit tap
     * does nothing.
     */
    private ArrayList<ContractOutNodesResponse.ContractOutNodeBean> payList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_confirm_layout);
        setActivityTitle("产值确认",R.drawable.title_btn_back_selector);
        payable_layout = (LinearLayout) findViewById(R.id.payable_layout);
        payable_layout.setVisibility(View.VISIBLE);
        payable_num_tv = (TextView) findViewById(R.id.payable_num_tv);
        payable_submit_tv = (TextView) findViewById(R.id.payable_submit_tv);
        payable_submit_tv.setOnClickListener(this);
        center_view_pager = (TabViewPager) findViewById(R.id.center_view_pager);
        center_view_pager.setVisibility(View.GONE);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);
        building_list_grid = (GridView) findViewById(R.id.building_list_grid);
        pro_date_layout = (LinearLayout) findViewById(R.id.pro_date_layout);
        pro_date_layout.setVisibility(View.INVISIBLE);
        rate_listview = (PullRefreshListView) findViewById(R.id.rate_listview);
        rate_listview.setVisibility(View.GONE);
        building_list_grid.setAdapter(adapter);
        area_pro_tv = (TextView)findViewById(R.id.area_pro_tv);
        pro_date_tv = (TextView)findViewById(R.id.pro_date_tv);
        contract_name_tv = (TextView)findViewById(R.id.contract_name_tv);
        output_month_tv = (TextView)findViewById(R.id.output_month_tv);
        output_real_tv = (TextView)findViewById(R.id.output_real_tv);
        output_month_stop_tv = (TextView)findViewById(R.id.output_month_stop_tv);
        pay_month_tv = (TextView)findViewById(R.id.pay_month_tv);
        pay_total_tv = (TextView)findViewById(R.id.pay_total_tv);
        // A null intent shows an error toast. A missing contract bean loads nothing and leaves the
        // screen empty.
        Intent intent  = getIntent();
        if(intent != null){
            contract_bean = intent.getParcelableExtra("CONTRACT_BEAN");
            city_name = intent.getStringExtra("CITY_NAME");
            if(contract_bean != null){
                // onResume also uses this id; if it is empty, no payable request is sent.
                this.contract_id = contract_bean.getContractid();
                initTopView();
                if(!StringUtils.isEmpty(contract_id)){
                    // The timestamp is stored before the request goes out, so the reply can be
                    // recognised in onRequestSuccess even if it arrives quickly.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    // The success, error and failed handlers for the building event each close
                    // this dialog.
                    showProgressDialog("");
                    controller.getOutValueBuildingList(10096,contract_id,timestamp);
                }else {
                    DialogUtil.showLongTimeToast(getApplicationContext(),"数据获取错误，请重试");
                }
            }
        }else {
            DialogUtil.showLongTimeToast(getApplicationContext(),"数据错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns, for example back from
        // PayableListActivity, so the pending count stays current. No progress dialog is shown for
        // this request.
        if(!StringUtils.isEmpty(contract_id)){
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getPayableList(10116,contract_id,"2", HNApplication.getLoginInfo().getMan_id(),timestamp);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.payable_submit_tv:
                // The listener stays attached even when the button is greyed out, so the list is
                // checked again here; ISNEW false is passed on to the list screen.
                if(payList != null && payList.size() > 0){
                    startActivity(new Intent(OutputConfirmActivity.this,PayableListActivity.class).putExtra("CON_BEAN",contract_bean).putExtra("ISNEW",false));
                }
                break;
        }
    }

    /**
     * Each amount string is parsed, divided by 10000 and formatted with 2 decimals, e.g. "1234500"
     * gives 123.45 before formatting; an empty value shows "0.00". A non-numeric string makes
     * parseDouble throw NumberFormatException. If CITY_NAME was absent, string concatenation
     * prints "null" before the dash.
     */
    private void initTopView(){
        area_pro_tv.setText(city_name +"-" +contract_bean.getProject_name());
        contract_name_tv.setText(contract_bean.getContractname());
        output_month_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthplan()) ? "0.00":
                StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthplan())/10000,false,2));
        output_real_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthfact()) ? "0.00":
                StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthfact())/10000,false,2));
        output_month_stop_tv.setText(StringUtils.isEmpty(contract_bean.getContractfactoutvalue()) ? "0.00":
                StringUtils.formatPrice(Double.parseDouble(contract_bean.getContractfactoutvalue())/10000,false,2));
        pay_total_tv.setText(StringUtils.isEmpty(contract_bean.getContractpayableoutvalue()) ? "0.00":
                StringUtils.formatPrice(Double.parseDouble(contract_bean.getContractpayableoutvalue())/10000,false,2));
        pay_month_tv.setText(StringUtils.isEmpty(contract_bean.getCurmonthpayable()) ? "0.00":
                StringUtils.formatPrice(Double.parseDouble(contract_bean.getCurmonthpayable())/10000,false,2));

    }
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Replies whose timestamp was not stored here are dropped for every event.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10096://获取楼栋列表
                    dismissProgressDialog();
                    ContractRoomsResponse buildingResponse = (ContractRoomsResponse) bridgeTask.getData();
                    if(buildingResponse != null){
                        // The field is replaced, not filled, so the adapter reads the new list
                        // directly after the notify.
                        this.building_list = buildingResponse.getData();
                        if(building_list != null && building_list.size() > 0){
                            adapter.notifyDataSetChanged();
                        }else {
                            // Replacing a null or empty result with a new empty list keeps the
                            // adapter's size() call from failing.
                            building_list = new ArrayList<>();
                            DialogUtil.showLongTimeToast(getApplicationContext(),"暂无相关楼栋");
                        }
                    }
                    break;
                case 10116://待提交列表
                    ContractOutNodesResponse nodesResponse = (ContractOutNodesResponse) bridgeTask.getData();
                    if(nodesResponse != null){
                        this.payList = nodesResponse.getData();
                        if(payList != null && payList.size() > 0){
                            // Clickability, focus and background colour all follow whether any
                            // entries exist; the count shows "0" otherwise.
                            payable_num_tv.setText(""+payList.size());
                            payable_submit_tv.setClickable(true);
                            payable_submit_tv.setFocusable(true);
                            payable_submit_tv.setBackgroundColor(getResources().getColor(R.color.theme_color_light));
                        }else {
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
        // Both request kinds get the same handling: close the progress dialog, then let the base
        // class report the error.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10096://获取楼栋列表
                case 10116://待提交列表
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same routing as onRequestError, applied to failed requests; other events and unknown
        // timestamps pass untouched.
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10096://获取楼栋列表
                case 10116://待提交列表
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Grid adapter over building_list; each item's id is its position.
     */
    class BuildingListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
                return building_list.size();
        }

        @Override
        public Object getItem(int position) {
            return building_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContractRoomsResponse.ContractRoomBean bean = (ContractRoomsResponse.ContractRoomBean) getItem(position);
            HolderItem holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.building_grid_item,parent,false);
                holder = new HolderItem(convertView);
            }else {
                holder = (HolderItem) convertView.getTag();
            }
            String build_name;
            // Empty names show "--". Names longer than 18 characters are cut to their first 18
            // plus "...", so a 20-character name shows as 21 characters.
            if(StringUtils.isEmpty(bean.getBuilding_name())){
                build_name = "--";
            }else {
                build_name = bean.getBuilding_name();
            }
            if(build_name.length() > 18){
                build_name =  build_name.substring(0,18) + "...";
            }
            holder.building_name_tv.setText(build_name);
            // The room-node count is shown in brackets, "(0)" when empty.
            holder.contract_count_tv.setText("(" + (StringUtils.isEmpty(bean.getRoomnodenum()) ? "0" : bean.getRoomnodenum()) + ")");
            // A new listener is set on every bind because recycled views move between items; it
            // captures this position's bean. The next screen gets the full building name, not the
            // shortened one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OutputConfirmActivity.this, RateConfirmActivity.class).putExtra("CONTRACT_ID",contract_id)
                            .putExtra("BUILDING_ID",bean.getBuilding_id()).putExtra("CITY_NAME",city_name)
                            .putExtra("BUILD_NAME",bean.getBuilding_name()).putExtra("BEAN",contract_bean));
                }
            });
            // The tag is set in both branches, so a newly inflated view carries its holder when it
            // is recycled later.
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Caches the two text views of a grid cell so that recycled cells skip findViewById.
         */
        private class HolderItem {
            TextView building_name_tv,contract_count_tv;
            public HolderItem(View view){
                building_name_tv = (TextView) view.findViewById(R.id.building_name_tv);
                contract_count_tv = (TextView) view.findViewById(R.id.contract_count_tv);
            }
        }
    }
}
