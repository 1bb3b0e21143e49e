/*
 * Shows a list of contracts for one project and lets the user run the query again by area,
 * project, search text or the two confirmation buttons. onCreate reads the launch Intent for
 * names, area and project ids, picker lists and the type id, builds the breadcrumb path, then
 * sends a first request through MainController. Every request goes out as event 10095 with the
 * current year and month, the login man id and a fresh millisecond timestamp that is first
 * recorded in timestamps. The three response callbacks act only on tasks whose timestamp is in
 * that set. A successful response replaces contract_list, which the inner adapter reads directly,
 * and tapping a row opens one of two detail screens chosen by projectType.
 */
package com.hn.erp.phone.outputvalue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.bean.ContractListResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.AddrRecycleView;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProContractListActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView tips_tv;

    /**
     * onCreate hides top_info_layout and type_contract_layout, so only the list layout and the
     * breadcrumb are visible on this screen.
     */
    private LinearLayout top_info_layout, list_contract_layout, type_contract_layout;
    private TextView city_tv, project_tv, list_empty_txt_view;
    private LinearLayout city_layout, project_layout;
    private EditText contract_search_et;
    private Button unconfirm_contract_btn, confirmed_contract_btn;
    /**
     * Footer shown under the list when a response holds no contracts; it is inflated once, so the
     * same view instance can be removed and added again.
     */
    private View hintView;

    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this screen has sent; entries are only added and never
     * removed, so a late response to any earlier request is still accepted.
     */
    private Set<Long> timestamps = new HashSet<>();

    private PullRefreshListView list_contract_listview;
    /**
     * Replaced as a whole by each successful response rather than changed in place; the adapter
     * reads this field on every call, so the new list shows at the next notifyDataSetChanged.
     */
    private List<ContractListResponse.ContractBean> contract_list = new ArrayList<>();
    private ContractListAdapter adapter = new ContractListAdapter();

    private OptionsPickerView IDPickerView;
    private ArrayList<Pickers> area_list = new ArrayList<>();
    private ArrayList<Pickers> project_list = new ArrayList<>();
    private enum SELECTED_NOW {
        AREA,
        PROJECT
    }
    /**
     * Records which picker was opened last, so the single callback of the shared IDPickerView
     * knows whether the chosen index refers to area_list or to the project list of the current
     * area.
     */
    private SELECTED_NOW selected;

    /**
     * search keeps the last entered text and is reused by picker-driven requests; area_id is also
     * the key into project_hash.
     */
    private String area_id, project_id, search = "";
    private int type_id;
    private int year, month;
    /**
     * Project picker lists per area id, taken from the application object in onCreate; both the
     * project picker and the area selection look lists up here by area_id.
     */
    private HashMap<String, List<PickerScrollView.Pickers>> project_hash = new HashMap<>();
    private AddrRecycleView con_path_recview;
    private String projectType = "";
    /**
     * Breadcrumb entries shown by con_path_recview, filled once by initPathLine.
     */
    private ArrayList<SelectManBean> pathRecyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contracttype_search_layout);
        setActivityTitle("合同清单", R.drawable.title_btn_back_selector);

        con_path_recview = (AddrRecycleView) findViewById(R.id.con_path_recview);
        con_path_recview.setVisibility(View.VISIBLE);

        top_info_layout = (LinearLayout) findViewById(R.id.top_info_layout);
        top_info_layout.setVisibility(View.GONE);
        unconfirm_contract_btn = (Button) findViewById(R.id.unconfirm_contract_btn);
        confirmed_contract_btn = (Button) findViewById(R.id.confirmed_contract_btn);
        unconfirm_contract_btn.setOnClickListener(this);
        confirmed_contract_btn.setOnClickListener(this);

        city_layout = (LinearLayout) findViewById(R.id.city_layout);
        project_layout = (LinearLayout) findViewById(R.id.project_layout);
        city_layout.setOnClickListener(this);
        project_layout.setOnClickListener(this);
        city_tv = (TextView) findViewById(R.id.city_tv);
        project_tv = (TextView) findViewById(R.id.project_tv);
        contract_search_et = (EditText) findViewById(R.id.contract_search_et);
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        list_empty_txt_view.setText("暂无相关合同");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added: in March it returns 2 and month becomes
        // 3. Year and month are sent as strings with every request.
        month = calendar.get(Calendar.MONTH) + 1;

        tips_tv = (TextView) findViewById(R.id.tips_tv);
        tips_tv.setVisibility(View.GONE);

        list_contract_layout = (LinearLayout) findViewById(R.id.list_contract_layout);
        type_contract_layout = (LinearLayout) findViewById(R.id.type_contract_layout);
        list_contract_layout.setVisibility(View.VISIBLE);
        type_contract_layout.setVisibility(View.GONE);
        list_contract_listview = (PullRefreshListView) findViewById(R.id.list_contract_listview);

        Intent intent = getIntent();
        if (intent != null) {
            // The timestamp is registered before the request is sent, so even a quick response
            // passes the check in onRequestSuccess.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            city_tv.setText(intent.getStringExtra("CITY_NAME"));
            project_tv.setText(intent.getStringExtra("PRO_NAME"));
            area_list = intent.getParcelableArrayListExtra("CITY_LIST");
            project_list = intent.getParcelableArrayListExtra("PRO_LIST");
            type_id = intent.getIntExtra("TYPE_ID", 0);
            project_id = intent.getStringExtra("PRO_ID");
            area_id = intent.getStringExtra("AREA_ID");
            String path_1_name = intent.getStringExtra("PATH_1_NAME");
            // The adapter is attached before the first request, so the later notifyDataSetChanged
            // has a list to refresh.
            list_contract_listview.setAdapter(adapter);
            project_hash = HNApplication.getInstance().getProject_hash();
            String con_name = intent.getStringExtra("CON_NAME");
            projectType = intent.getStringExtra("PRO_TYPE");
            // initIDPickerView must run here because onClick uses IDPickerView; initPathLine must
            // follow the setText calls above because it reads city_tv and project_tv.
            initIDPickerView();
            initPathLine(path_1_name, con_name);

            boolean isSearch = intent.getBooleanExtra("ISEARCH", false);
            boolean isUnconfirmed = intent.getBooleanExtra("UN_CONFIRM", false);
            boolean isConfirmed = intent.getBooleanExtra("CONFIRMED", false);
            // The flags are checked in a fixed order: UN_CONFIRM wins over CONFIRMED, which wins
            // over ISEARCH. The second argument is "2", "3" or "0" in turn, and only the "0"
            // search passes the text from SEARCH_CONTENT.
            if (isUnconfirmed) {
                showProgressDialog("");
                controller.searchContractList(10095, "2", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", "", year + "", month + "", timestamp);
            } else if (isConfirmed) {
                showProgressDialog("");
                controller.searchContractList(10095, "3", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", "", year + "", month + "", timestamp);
            } else if (isSearch) {
                showProgressDialog("");
                search = intent.getStringExtra("SEARCH_CONTENT");
                controller.searchContractList(10095, "0", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", search, year + "", month + "", timestamp);
            } else {
                // With no flag set, only SEARCH_TYPE 0 sends a request, with type "1" and empty
                // text; 0 is also the default when the extra is absent. Any other value sends
                // nothing and leaves the list empty.
                switch (intent.getIntExtra("SEARCH_TYPE", 0)) {
                    case 0:
                        showProgressDialog("");
                        controller.searchContractList(10095, "1", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", "", year + "", month + "", timestamp);
                        break;
                }
            }
        }

        contract_search_et = (EditText) findViewById(R.id.contract_search_et);
        contract_search_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one Enter press, which also delivers ACTION_UP, from
                // sending two requests.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    search = contract_search_et.getText().toString();
                    // search is overwritten before this check, so after an empty attempt later
                    // picker requests also send empty text.
                    if (StringUtils.isEmpty(search)) {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "请输入搜索内容");
                        return false;
                    } else {
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        showProgressDialog("");
                        controller.searchContractList(10095, "0", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", search, year + "", month + "", timestamp);
                        hideInputMethod();
                    }
                }
                // Returning false on every path lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    /**
     * Builds the breadcrumb: "[city] project" first, then path_1_name, then con_name only when it
     * is non-empty. For city A, project B and no contract name the path has two entries, "[A] B"
     * and path_1_name.
     */
    private void initPathLine(String path_1_name, String con_name) {
        SelectManBean key1 = new SelectManBean();
        key1.setName("[" + city_tv.getText().toString() + "] " + project_tv.getText().toString());
        pathRecyList.add(key1);
        SelectManBean key2 = new SelectManBean();
        key2.setName(path_1_name);
        pathRecyList.add(key2);
        if (!StringUtils.isEmpty(con_name)) {
            SelectManBean key3 = new SelectManBean();
            key3.setName(con_name);
            pathRecyList.add(key3);
        }

        if (pathRecyList != null && pathRecyList.size() > 0) {
            con_path_recview.updateoutPath(pathRecyList);// 显示识别路径
            con_path_recview.setVisibility(View.VISIBLE);
        } else {
            con_path_recview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both layouts open the same picker with different data and set selected before show, so
        // the callback reads the right list. The two buttons query the current project again, with
        // types "2" and "3" and empty search text.
        switch (v.getId()) {
            case R.id.city_layout:
                IDPickerView.setPicker(area_list);
                selected = SELECTED_NOW.AREA;
                IDPickerView.show();
                break;
            case R.id.project_layout:
                // The project list comes from project_hash for the current area_id, which changes
                // when an area is picked.
                IDPickerView.setPicker(project_hash.get(area_id));
                selected = SELECTED_NOW.PROJECT;
                IDPickerView.show();
                break;
            case R.id.unconfirm_contract_btn:
                long timestamp1 = System.currentTimeMillis();
                timestamps.add(timestamp1);
                showProgressDialog("");
                controller.searchContractList(10095, "2", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", "", year + "", month + "", timestamp1);
                break;
            case R.id.confirmed_contract_btn:
                long timestamp2 = System.currentTimeMillis();
                timestamps.add(timestamp2);
                showProgressDialog("");
                controller.searchContractList(10095, "3", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", "", year + "", month + "", timestamp2);
                break;

        }
    }

    /**
     * The selection callback updates the labels and ids, then always sends a type "1" request that
     * carries the last search text, so a search typed earlier still filters the list after a new
     * area or project is chosen.
     */
    private void initIDPickerView() {
        IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (selected) {
                    case AREA:
                        // Picking an area also moves the project to the first project listed for
                        // that area when project_hash has one; if not, project_id keeps the
                        // project of the previous area.
                        city_tv.setText(area_list.get(options1).getShowConetnt());
                        area_id = area_list.get(options1).getShowId();
                        if (project_hash.get(area_id) != null) {
                            if (project_hash.get(area_id).get(0) != null) {
                                project_tv.setText(project_hash.get(area_id).get(0).getShowConetnt());
                                project_id = project_hash.get(area_id).get(0).getShowId();
                            }
                        }
                        break;
                    case PROJECT:
                        // options1 indexes the project list of the current area_id, which is the
                        // same list the picker was given in onClick.
                        project_tv.setText(project_hash.get(area_id).get(options1).getShowConetnt());
                        project_id = project_hash.get(area_id).get(options1).getShowId();
                        break;
                }
                long timestamp1 = System.currentTimeMillis();
                timestamps.add(timestamp1);
                showProgressDialog("");
                controller.searchContractList(10095, "1", project_id, HNApplication.getLoginInfo().getMan_id(), type_id + "", search, year + "", month + "", timestamp1);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(R.color.theme_color)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(R.color.main_bg)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(R.color.white)
                .setSubmitColor(R.color.white)
                .setTextColorCenter(0xFFCCCCCC)
                .isCenterLabel(true)
                .setLabels("", "", "")
                .build();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only event 10095 with one of this screen's own timestamps is handled; a null response
        // only closes the dialog and leaves the old rows in place.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10095:
                    dismissProgressDialog();
                    ContractListResponse response = (ContractListResponse) bridgeTask.getData();
                    if (response != null) {
                        contract_list = response.getData();
                        if (contract_list != null && contract_list.size() > 0) {
                            // The empty-state footer is removed whenever rows arrive, so it
                            // disappears after an earlier empty result.
                            list_contract_listview.removeFooterView(hintView);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing list becomes a fresh empty list. Removing the
                            // footer before adding it keeps a second empty result in a row from
                            // adding it twice.
                            contract_list = new ArrayList<>();
                            list_contract_listview.removeFooterView(hintView);
                            list_contract_listview.addFooterView(hintView, null, false);
                            adapter.notifyDataSetChanged();
                            DialogUtil.showLongTimeToast(getApplicationContext(), "没有相关合同");
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Errors for this screen's 10095 requests close the progress dialog before the base class
        // handles them; tasks with unknown timestamps or other events never reach super.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10095:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same filtering as onRequestError: only this screen's 10095 requests close the dialog and
        // are passed to the base class.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10095:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Reads the activity's contract_list field on every call, so it always shows whichever list
     * the last response stored.
     */
    class ContractListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getView are never asked for a
            // position in a missing list.
            return contract_list == null ? 0 : contract_list.size();
        }

        @Override
        public Object getItem(int position) {
            return contract_list == null ? 0 : contract_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is made for newly inflated rows and kept in the view's tag; the tag is
            // set at the end of this method, so recycled views return it here.
            final ContractListResponse.ContractBean bean = (ContractListResponse.ContractBean) getItem(position);
            HolderItem holderItem;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_contract_item, parent, false);
                holderItem = new HolderItem(convertView);
            } else {
                holderItem = (HolderItem) convertView.getTag();
            }

            holderItem.contract_title_tv.setText(bean.getContracttypename());
            holderItem.contract_number_tv.setText("合同编号：" + (StringUtils.isEmpty(bean.getContractphyno()) ? "--" : bean.getContractphyno()));
            holderItem.contract_name_tv.setText(bean.getContractname());
            holderItem.contract_company_tv.setText(bean.getSupname());
            //合同金额
            String contractmoney = bean.getContractmoney();
            if (StringUtils.isEmpty(contractmoney)) {
                holderItem.total_money_tv.setText("0.00");
            } else {
                // Money values are divided by 10000 before formatting with two decimals: a
                // contractmoney of "1234567" becomes 123.4567 and is passed to formatPrice with 2
                // digits. An empty value shows "0.00".
                holderItem.total_money_tv.setText(StringUtils.formatPrice((Double.parseDouble(contractmoney)) / 10000, false, 2));
            }
            //实际产值
            String contractfactoutvalue = bean.getContractfactoutvalue();
            if (StringUtils.isEmpty(contractfactoutvalue)) {
                holderItem.total_output_tv.setText("0.00");
            } else {
                holderItem.total_output_tv.setText(StringUtils.formatPrice((Double.parseDouble(contractfactoutvalue)) / 10000, false, 2));
            }
            //实际产值率
            String outvaluerate = bean.getOutvaluerate();
            if (StringUtils.isEmpty(outvaluerate)) {
                holderItem.fact_output_rate_tv.setText("0.00");
            } else {
                // The rate strings are shown as received, without scaling; only empty ones are
                // replaced by "0.00".
                holderItem.fact_output_rate_tv.setText(outvaluerate);
            }
            //产值应付率
            String contractpayableoutvaluerate = bean.getPayoutvaluerate();
            holderItem.pay_output_rate_tv.setText(StringUtils.isEmpty(contractpayableoutvaluerate) ? "0.00" : contractpayableoutvaluerate);
            //应付产值
            String contractpayableoutvalue = bean.getContractpayableoutvalue();
                // Uses the same divide-by-10000 scaling and "0.00" default as the contract amount
                // above.
                holderItem.total_pay_tv.setText(StringUtils.isEmpty(contractpayableoutvalue) ? "0.00" : StringUtils.formatPrice(Double.parseDouble(contractpayableoutvalue) / 10000, false, 2));

            // A new listener is set on each bind, so a recycled row opens the bean it now shows
            // and not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling equals on the literal keeps a null projectType from throwing. Type
                    // "1" opens OutputConfirmActivity, type "2" opens ContractListConfirmActivity
                    // and also passes the contract id, and any other value only shows a toast.
                    if ("1".equals(projectType)) {
                        startActivity(new Intent(ProContractListActivity.this, OutputConfirmActivity.class)
                                .putExtra("CONTRACT_BEAN", bean)
                                .putExtra("CITY_NAME", city_tv.getText().toString()));
                    } else if ("2".equals(projectType)) {
                        startActivity(new Intent(ProContractListActivity.this, ContractListConfirmActivity.class)
                                .putExtra("CON_ID", bean.getContractid())
                                .putExtra("CONTRACT_BEAN", bean)
                                .putExtra("CITY_NAME", city_tv.getText().toString()));
                    } else {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
                    }
                }
            });

            convertView.setTag(holderItem);
            return convertView;
        }

        /**
         * Caches the row's TextViews, so findViewById runs once per inflated row and not on every
         * bind.
         */
        private class HolderItem {
            TextView contract_title_tv, contract_number_tv, contract_name_tv, contract_company_tv,
                    total_money_tv, total_output_tv, completed_rate_v, uncompleted_rate_v, complete_detail_tv, fact_output_rate_tv, pay_output_rate_tv, total_pay_tv;

            public HolderItem(View view) {
                contract_title_tv = (TextView) view.findViewById(R.id.contract_title_tv);
                contract_number_tv = (TextView) view.findViewById(R.id.contract_number_tv);
                contract_name_tv = (TextView) view.findViewById(R.id.contract_name_tv);
                contract_company_tv = (TextView) view.findViewById(R.id.contract_company_tv);
                total_money_tv = (TextView) view.findViewById(R.id.total_money_tv);
                total_output_tv = (TextView) view.findViewById(R.id.total_output_tv);
                completed_rate_v = (TextView) view.findViewById(R.id.completed_rate_v);
                uncompleted_rate_v = (TextView) view.findViewById(R.id.uncompleted_rate_v);
                complete_detail_tv = (TextView) view.findViewById(R.id.complete_detail_tv);
                fact_output_rate_tv = (TextView) view.findViewById(R.id.fact_output_rate_tv);
                pay_output_rate_tv = (TextView) view.findViewById(R.id.pay_output_rate_tv);
                total_pay_tv = (TextView) view.findViewById(R.id.total_pay_tv);
            }
        }
    }
}
