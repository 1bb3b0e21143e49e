/*
 * Shows, as one page of a list, the output nodes of a contract building whose completion status
 * matches the fragment's type, and opens a confirmation screen when a node is tapped. Loading
 * starts only once the view exists and the page is visible. Each request carries a timestamp kept
 * in a set, and the success, error and failure callbacks act only on tasks whose timestamp is in
 * that set. A successful reply is filtered into node_list, which the inner adapter reads to build
 * rows; a footer hint shows when nothing matches. Row clicks require the host activity to be a
 * RateConfirmActivity.
 */
package com.hn.erp.phone.outputvalue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.outputvalue.bean.ContractOutNodesResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lint check is suppressed because this fragment gets its arguments through the constructor.
 * The constructor keeps them in a Bundle too, so a fragment the system re-creates through the
 * empty constructor reads them back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class ContractListFragment extends BaseFragment {
    /**
     * Completion-status filter: 1, 2 or 3 keeps only nodes whose status number is that same digit;
     * any other value keeps none.
     */
    private int type = 0;

    /**
     * Values go both into fields and into the arguments Bundle, under the keys onCreateView reads
     * back.
     */
    public ContractListFragment(int type, String contract_id, String building_id, int yearOfCurrent, int month_num, ContractListResponse.ContractBean contractBean, String pro_area, String pro_date) {
        this.type = type;
        this.contract_id = contract_id;
        this.building_id = building_id;
        this.year = yearOfCurrent;
        this.month = month_num;
        this.pro_area = pro_area;
        this.pro_date = pro_date;
        this.contractBean = contractBean;
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putString("CONTRACT_ID", contract_id);
        args.putString("BUILDING_ID", building_id);
        args.putString("PRO_AREA", pro_area);
        args.putString("PRO_DATE", pro_date);
        args.putParcelable("CONTRACT_BEAN", contractBean);
        setArguments(args);
    }

    public ContractListFragment() {
    }

    /**
     * Both flags must be true before initData sends a request.
     */
    private boolean isVisible = false;//当前Fragment是否可见
    private boolean isInitVIew = false;//是否与View建立起映射关系
    private MainController controller = new MainController();

    private LayoutInflater mInflater;

    private View hintView;

    private View convertView;

    private PullRefreshListView list_listview;

    private LinearLayout bottom_btn_layout;

    /**
     * Timestamps of every request this fragment sends; entries are never removed, so a late reply
     * to any earlier request is still handled.
     */
    private Set<Long> timestamps = new HashSet<>();

    /**
     * Rows backing NodeListAdapter; it is cleared and refilled in place, never reassigned, so the
     * adapter always reads the current contents.
     */
    private List<ContractOutNodesResponse.ContractOutNodeBean> node_list = new ArrayList<>();

    private NodeListAdapter nodeListAdapter = new NodeListAdapter();

    private Set<Long> timstamps = new HashSet<>();

    private String contract_id;
    private String building_id;
    private String pro_area;
    private String pro_date;
    private int year;
    private int month;

    private ContractListResponse.ContractBean contractBean;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are required here: a fragment built without them gets null and this throws.
        // Values the constructor set are overwritten with the Bundle copies, which are what
        // survive re-creation.
        Bundle args = getArguments();
        type = args.getInt("TYPE");
        contract_id = args.getString("CONTRACT_ID");
        building_id = args.getString("BUILDING_ID");
        pro_area = args.getString("PRO_AREA");
        pro_date = args.getString("PRO_DATE");
        contractBean = args.getParcelable("CONTRACT_BEAN");
        convertView = inflater.inflate(R.layout.padding_listview_layout, container, false);

        list_listview = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        list_listview.setDividerHeight(10);

        bottom_btn_layout = (LinearLayout) convertView.findViewById(R.id.bottom_btn_layout);

        mInflater = LayoutInflater.from(getActivity());

        // Inflated without a parent and kept, so the same view can be removed and added again as
        // the list footer on each reply.
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);

        list_listview.setAdapter(nodeListAdapter);

        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view ready and retries loading, which covers a page that became visible before
        // its view existed.
        isInitVIew = true;
        initData();

    }

    public void initData() {
        // Called from both onViewCreated and setUserVisibleHint, so it runs once the second flag
        // turns true, and again each time the page becomes visible, reloading the list.
        if (isInitVIew && isVisible) {
            //加载数据
            long timestamp = System.currentTimeMillis();
            // The timestamp identifies this request; the callbacks match on it and on event 10098,
            // the id passed to the controller below.
            timestamps.add(timestamp);
            // The dialog stays up until a 10098 callback with a recorded timestamp dismisses it.
            showProgressDialog("");
            //按项目楼层进行查询
            controller.getOutvalueNodeByBuilding(10098, contract_id, building_id, "", "", "", "", "", HNApplication.getLoginInfo().getMan_id(), timestamp);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;


        initData();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only tasks whose timestamp this fragment recorded are handled; all others are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098: {
                    try {
                        // Dismissed first, so the dialog closes even if the parsing below throws.
                        dismissProgressDialog();
                        ContractOutNodesResponse response = (ContractOutNodesResponse) bridgeTask.getData();
                        if (response != null) {
                            List<ContractOutNodesResponse.ContractOutNodeBean> temp_list = response.getData();
                            if (temp_list != null && temp_list.size() > 0) {
                                node_list.clear();
                                for (ContractOutNodesResponse.ContractOutNodeBean bean : temp_list) {
                                    // Status is compared as text. For example, with type 2 and
                                    // statuses "1", "2", "2", only the last two beans are kept. A
                                    // bean with a null status makes equals throw, and the catch
                                    // below then refreshes the list with only the beans added so
                                    // far.
                                    if (type == 1 && bean.getNodecompletestatusnum().equals("1")) {
                                        node_list.add(bean);
                                    } else if (type == 3 && bean.getNodecompletestatusnum().equals("3")) {
                                        node_list.add(bean);
                                    } else if (type == 2 && bean.getNodecompletestatusnum().equals("2")) {
                                        node_list.add(bean);
                                    }
                                }
                                // Removing before adding keeps at most one hint footer, added as
                                // non-selectable, whether or not one was already shown.
                                if (node_list.size() == 0) {
                                    list_listview.removeFooterView(hintView);
                                    list_listview.addFooterView(hintView, null, false);
                                } else {
                                    list_listview.removeFooterView(hintView);

                                }

                            } else {

                                // An empty or null node list clears the rows, shows the hint
                                // footer and shows a toast.
                                list_listview.removeFooterView(hintView);

                                list_listview.addFooterView(hintView, null, false);

                                node_list.clear();
                                DialogUtil.showLongTimeToast(getActivity(), "暂无相关合同节点");
                            }
                            nodeListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Refreshes the rows so the adapter matches whatever node_list holds after
                        // the exception.
                        nodeListAdapter.notifyDataSetChanged();
                    }

                    break;
                }

            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Same timestamp and event check as the success path; the base class handles the error
        // after the dialog closes.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098: {

                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
                }

            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Mirrors onRequestError for failed requests: the dialog closes, then the base class
        // handles the failure.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10098: {

                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
                }

            }
        }
    }


    class NodeListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows node_list directly, so every change needs notifyDataSetChanged to
            // show.
            return node_list != null ? node_list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return node_list != null ? node_list.get(position) : new ContractOutNodesResponse.ContractOutNodeBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContractOutNodesResponse.ContractOutNodeBean bean = (ContractOutNodesResponse.ContractOutNodeBean) getItem(position);
            HolderItem item;
            // New rows are inflated and get a fresh holder; recycled rows reuse the holder stored
            // in their tag, which is set at the end of this method.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.rateconfirm_list_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }

            // Each text shows -- when StringUtils.isEmpty reports the value empty.
            item.node_name_tv.setText(StringUtils.isEmpty(bean.getOutnodename()) ? "--" : bean.getOutnodename());
            item.confirmed_node_floor_tv.setText(StringUtils.isEmpty(bean.getNodecurendvalue()) ? "--" : bean.getNodecurendvalue());
            item.total_node_floor_tv.setText(StringUtils.isEmpty(bean.getMaxnum()) ? "--" : bean.getMaxnum());
            item.node_unit_tv.setText(StringUtils.isEmpty(bean.getNodenumberunit()) ? "--" : bean.getNodenumberunit());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the host's three current output values into contractBean before
                    // launching; the cast throws unless the host is a RateConfirmActivity.
                    // contractBean is one object shared by every row, so each click overwrites
                    // these fields.
                    contractBean.setCurmonthplan(((RateConfirmActivity) getActivity()).getOutput_month_plan());
                    contractBean.setCurmonthfact(((RateConfirmActivity) getActivity()).getOutput_month_real());
                    contractBean.setContractfactoutvalue(((RateConfirmActivity) getActivity()).getOutput_month_stop());
                    //节点是楼层

                    if ("10".equals(bean.getConfirmbase())) {
                        if (!StringUtils.isEmpty(bean.getContractpaynodeid())) {
                            bean.getContractpaynodeid();
                        }

                        // Confirm base 10 opens the floor confirmation screen, 50 opens the rate
                        // confirmation screen with ISNEW false, and any other value only shows an
                        // error toast.
                        startActivity(new Intent(getActivity(), ProFloorConfirmActivity.class).putExtra("CONTRACT_NODE", bean)
                                .putExtra("CONTRACT_BEAN", contractBean)
                                .putExtra("PRO_AREA", pro_area)
                                .putExtra("PRO_DATE", pro_date)
                                .putExtra("TYPE", type)
                        );
                    } else if ("50".equals(bean.getConfirmbase())) {
                        //节点可认价
                        startActivity(new Intent(getActivity(), ProRateConfirmActivity.class).putExtra("CONTRACT_NODE", bean)
                                .putExtra("CONTRACT_BEAN", contractBean)
                                .putExtra("PRO_AREA", pro_area)
                                .putExtra("PRO_DATE", pro_date)
                                .putExtra("TYPE", type)
                                .putExtra("ISNEW", false));
                    } else {
                        DialogUtil.showLongTimeToast(getActivity(), "数据发生错误");
                    }
                }
            });

            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the row's views after one lookup, so recycled rows skip findViewById.
         */
        private class HolderItem {

            TextView node_name_tv, confirmed_node_floor_tv, total_node_floor_tv, node_unit_tv;

            SmartImageView node_status_img;

            public HolderItem(View view) {
                node_name_tv = (TextView) view.findViewById(R.id.node_name_tv);
                confirmed_node_floor_tv = (TextView) view.findViewById(R.id.confirmed_node_floor_tv);
                total_node_floor_tv = (TextView) view.findViewById(R.id.total_node_floor_tv);
                node_status_img = (SmartImageView) view.findViewById(R.id.node_status_img);
                node_unit_tv = (TextView) view.findViewById(R.id.node_unit_tv);
            }
        }

    }
}
