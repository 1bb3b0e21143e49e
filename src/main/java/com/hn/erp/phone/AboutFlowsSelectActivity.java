/*
 * Lets the user pick related flows, in one of two modes chosen by the boolean "SELECTED" extra. In
 * selection mode the rows start as the passed "SELECTED_LIST". The right title button then opens
 * BackLogSearchActivity, and onActivityResult merges the flows it returns into the rows. Otherwise
 * onCreate turns the passed FlowSearchReqBean into a search request, and onRequestSuccess fills
 * the rows from the reply. FormListAdapter renders the shared list field and ticks a row when
 * selectedList holds a flow with the same mid; every checkbox click edits selectedList, which is
 * returned under "SELECED_LIST".
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.SelectManResponse;
import com.hn.erp.phone.bean.TodoListResPonse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AboutFlowsSelectActivity extends BaseTitleActivity {

    private MainController controller;
    /**
     * Times of the requests this screen sent; the request callbacks ignore any task whose
     * timestamp is not in this set, so replies to requests it did not send are dropped.
     */
    private Set<Long> timestamps;
    private PullRefreshListView listView;
    private View hintView;
    private FormListAdapter adapter;
    /**
     * Rows shown by the adapter. getCount and getItem read this field on each call, so reassigning
     * it in onRequestSuccess and then notifying the adapter is enough to show the new data.
     */
    private List<TodoListResPonse.TodoBean> list;
    /**
     * Flows the user has ticked, matched against rows by mid through isRepeat. In selection mode
     * it becomes the list object passed in, and it is what the screen hands back.
     */
    private List<TodoListResPonse.TodoBean> selectedList;
    private boolean isSelected;
    private String man_id;
    /**
     * Parses flowdate in getView to count days from today; a value not in year-month-day form
     * throws there and blanks the time text.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fields are built here, before onCreate runs, so the adapter and both lists exist when the
     * list view is bound to the adapter.
     */
    public AboutFlowsSelectActivity() {
        controller = new MainController();
        timestamps = new HashSet<Long>();
        list = new ArrayList<TodoListResPonse.TodoBean>();
        adapter = new FormListAdapter();
        selectedList = new ArrayList<TodoListResPonse.TodoBean>();
        isSelected = false;
        man_id = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        listView = findViewById(R.id.list_listview);
        // Footer shown only when a search returns no rows; it is inflated once so onRequestSuccess
        // can remove and re-add the same view.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);

        listView.setAdapter(adapter);
        // Without login info nothing is loaded and only a toast asks the user to log in again.
        LoginResponse.LoginBean login = HNApplication.getLoginInfo();
        if(login != null){
            man_id = login.getMan_id();
            Intent intent = getIntent();
            if(intent != null){
                isSelected = intent.getBooleanExtra("SELECTED", false);
                if(isSelected){
                    setActivityTitle("选择相关流程", R.drawable.title_btn_back_selector,"搜索添加");
                    // Rows start as a copy of the passed selection, so every row starts ticked;
                    // rows added later from the search stay unticked until clicked.
                    selectedList = (ArrayList<TodoListResPonse.TodoBean>) intent.getSerializableExtra("SELECTED_LIST");
                    for(TodoListResPonse.TodoBean bean : selectedList){
                        list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    setActivityTitle("选择相关流程", R.drawable.title_btn_back_selector,"确定");
                    FlowSearchReqBean searchCacheBean = (FlowSearchReqBean)intent.getSerializableExtra("flow_search_type");
                    StringBuilder creatorStr = new StringBuilder();

                    // Creator ids are joined with commas and the trailing comma is cut, e.g. ids 3
                    // and 5 give "3,5," then "3,5"; an empty list gives "". When the list is null
                    // the creator ids are left as the bean holds them.
                    ArrayList<SelectManResponse.SelectManBean> selectedList = searchCacheBean.getSelectedManList();
                    if(selectedList != null){
                        for(SelectManResponse.SelectManBean manBean : selectedList){
                            creatorStr.append(manBean.getId()+",");
                        }
                        if(creatorStr.length() ==0){
                            searchCacheBean.setCreatorIdS("");
                        }else{
                            searchCacheBean.setCreatorIdS(creatorStr.substring(0, creatorStr.length()-1));
                        }
                    }

                    ArrayList<SelectManResponse.SelectManBean> joinList = searchCacheBean.getSelectedAuthorManList();
                    // Join ids are cleared first so they are sent only for search type "7", where
                    // they are built in the same comma-joined way.
                    searchCacheBean.setJoinManIds("");
                    if (searchCacheBean.getSearchType().equals("7")) {
                        StringBuilder joinmanstr = new StringBuilder();
                        for (SelectManResponse.SelectManBean manBean : joinList) {
                            joinmanstr.append(manBean.getId()+",");
                        }
                        if(joinmanstr.length() ==0){
                            searchCacheBean.setJoinManIds("");
                        }else{
                            searchCacheBean.setJoinManIds(joinmanstr.substring(0, joinmanstr.length()-1));
                        }
                    }

                    searchCacheBean.setManid(man_id);
                    // The timestamp tags this request; onRequestSuccess, onRequestError and
                    // onRequestFailed act only on tasks carrying a stored timestamp.
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    showProgressDialog("");
                    controller.requestFlowSearchList(10120, searchCacheBean, timestamp);
                }
            }
        }else{
            DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode the ticked flows are returned with RESULT_OK; otherwise the screen
        // closes without setting a result.
        if(isSelected) {
            Intent intent = new Intent();
            intent.putExtra("SELECED_LIST", (Serializable) selectedList);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            finish();
        }
    }
    @Override
    protected void onTitleLeftBtnClick() {
        // Same outcome as the back key.
        if(isSelected) {
            Intent intent = new Intent();
            intent.putExtra("SELECED_LIST", (Serializable) selectedList);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onTitleRightBtnClick() {
        // In selection mode this opens the search screen with an empty FlowSearchReqBean, and its
        // result arrives in onActivityResult under request code 10072. Otherwise it confirms and
        // returns the ticked flows.
        if(isSelected) {
            Intent intent = new Intent(this, BackLogSearchActivity.class);
            intent.putExtra("TYPE", 5);
            FlowSearchReqBean bean = new FlowSearchReqBean();
            intent.putExtra("flow_search_options", bean);
            startActivityForResult(intent, 10072);
        }else{
            Intent intent = new Intent();
            intent.putExtra("SELECED_LIST", (Serializable) selectedList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class FormListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TodoListResPonse.TodoBean bean = (TodoListResPonse.TodoBean) getItem(position);
            HolderItem holder;
            // A new row view gets a new holder. A recycled view reuses the holder stored as its
            // tag at the end of this method, so child views are looked up only once per row view.
            if (convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.list_form_layout_item, parent, false);
                holder = new HolderItem(convertView);
            }else{
                holder = (HolderItem) convertView.getTag();
            }
            // The tick is reset on every bind because a recycled view keeps the checked state of
            // the row it showed last.
            if(isRepeat(bean, selectedList)){
                holder.select_radio.setChecked(true);
            }else{
                holder.select_radio.setChecked(false);
            }
            holder.select_radio.setVisibility(View.VISIBLE);
            final HolderItem holderRef = holder;
            // The listener is set anew on each bind so it refers to this position's bean, not the
            // one the recycled view showed before. After the checkbox toggles, its new state
            // decides whether the bean is added (only if no flow with its mid is there yet) or
            // removed.
            holder.select_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holderRef.select_radio.isChecked()){
                        if(!isRepeat(bean, selectedList)){
                            selectedList.add(bean);
                        }
                    }else{
                        if(isRepeat(bean, selectedList))
                            selectedList.remove(bean);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            // Detail page address built from the mid, e.g. mid "123" gives SERVER_HTML_URL +
            // "/123i.html".
            holder.htmlUrl = HttpConfigs.SERVER_HTML_URL + "/" + bean.getMid() + "i" + ".html";
            holder.flow_desc_tv.setText(bean.getFlow_desc());
            holder.aliasname_tv.setText(bean.getProject_aliasname());
            try {
                // Flows dated within seven days of today, before or after, show a weekday; others
                // show the date without time.
                int differdays = StringUtils.differentDays(new Date(), df.parse(bean.getFlowdate()));
                if(Math.abs(differdays) < 7){
                    holder.time_tv.setText(DateUtils.dayForWeek(StringUtils.getStringToDateNoTimeStr(bean.getFlowdate())));
                }else{
                    if(Math.abs(differdays) == 0){
                        holder.time_tv.setText(StringUtils.getStringToTimeStr(bean.getFlowdate()));
                    }else{
                        holder.time_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getFlowdate()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.time_tv.setText("");
            }
            holder.creator_tv.setText(bean.getCreate_name());
            holder.state_tv.setVisibility(View.VISIBLE);
            // State label: "10" and any unknown value get the in-approval style, "40" is archived
            // in green and "80" is forced archive in red. A null state leaves the label's text and
            // background as they were.
            String flowstate = bean.getState_num();
            if(flowstate != null) {
                switch (flowstate) {
                    case "10":
                        holder.state_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_theme_color_rect_shpae));
                        holder.state_tv.setText("审批中");
                        break;
                    case "40":
                        holder.state_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_green_rect_shape));
                        holder.state_tv.setText("归档");
                        break;
                    case "80":
                        holder.state_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_red_rect_shape));
                        holder.state_tv.setText("强制归档");
                        break;
                    default:
                        holder.state_tv.setBackground(getResources().getDrawable(R.drawable.corner_back_theme_color_rect_shpae));
                        holder.state_tv.setText("审批中");
                        break;
                }
            }

            // "-1" and unknown values hide the dot; "0" and "1" show it with two different shapes.
            String state = bean.getFlowstate();
            if(state != null){
                switch (state){
                    case "-1":
                        holder.stat_dot_img.setVisibility(View.INVISIBLE);
                        break;
                    case "0":
                        holder.stat_dot_img.setVisibility(View.VISIBLE);
                        holder.stat_dot_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                        break;
                    case "1":
                        holder.stat_dot_img.setVisibility(View.VISIBLE);
                        holder.stat_dot_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                        break;
                    default:
                        holder.stat_dot_img.setVisibility(View.INVISIBLE);
                        break;

                }
            }
            // The avatar shows the second and third characters of a name longer than two, e.g.
            // "ABCD" gives "BC", and the whole name otherwise.
            if(!StringUtils.isEmpty(bean.getCreate_name())) {
                if (bean.getCreate_name().length() > 2) {
                    holder.user_img_tv.setText(bean.getCreate_name().substring(1, 3));
                } else {
                    holder.user_img_tv.setText(bean.getCreate_name());
                }
            }else{
                holder.user_img_tv.setText("");
            }
            // Avatar colour comes from the last digit of the creator id, e.g. id 1234 gives 4 and
            // the fifth shape; an empty id or "NULL" gives 0. Integer.parseInt throws on a
            // non-numeric id, and a negative id gives a negative remainder that matches no case.
            int create_id = 0;
            if(!StringUtils.isEmpty(bean.getCreate_id()) && !bean.getCreate_id().equals("NULL")) {
                int temp = Integer.parseInt(bean.getCreate_id());
                create_id = temp % 10;
            }
            switch (create_id){
                case 0:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
                    break;
                case 1:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
                    break;
                case 2:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
                    break;
                case 3:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
                    break;
                case 4:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                    break;
                case 5:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
                    break;
                case 6:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
                    break;
                case 7:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
                    break;
                case 8:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                    break;
                case 9:
                    holder.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
                    break;
            }
            // Tapping the row, rather than its checkbox, opens the flow's detail page with its
            // address, ids and description.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AboutFlowsSelectActivity.this, FormDetailActivity.class);
                    intent.putExtra("URL", holderRef.htmlUrl);
                    intent.putExtra("MID", bean.getMid());
                    intent.putExtra("MANID", man_id);
                    intent.putExtra("DID", bean.getDid());
                    intent.putExtra("TYPE", android.R.attr.type);
                    intent.putExtra("DESC", bean.getFlow_desc());
                    startActivity(intent);
                }
            });
            // Stores the holder so the next bind of this recycled view can reuse it.
            convertView.setTag(holder);
            return convertView;
        }
        /**
         * Caches a row's child views. htmlUrl starts empty and getView sets it on each bind, so
         * the click listener reads the address of the flow currently shown.
         */
        private class HolderItem{
            TextView user_img_tv;
            SmartImageView read_status_img;
            SmartImageView flow_status_img;
            TextView creator_tv;
            TextView time_tv;
            String htmlUrl;
            TextView proex_tv;
            TextView flow_desc_tv;
            TextView aliasname_tv;
            TextView state_tv;

            SmartImageView stat_dot_img;
            SmartImageView implevel_img;
            CheckBox select_radio;
            public HolderItem(View view) {
                user_img_tv = view.findViewById(R.id.user_img_tv);
                read_status_img = view.findViewById(R.id.read_status_img);
                flow_status_img = view.findViewById(R.id.flow_status_img);
                creator_tv = view.findViewById(R.id.creator_tv);
                time_tv = view.findViewById(R.id.time_tv);
                htmlUrl = "";
                flow_desc_tv = view.findViewById(R.id.flow_desc_tv);
                aliasname_tv = view.findViewById(R.id.aliasname_tv);
                stat_dot_img = view.findViewById(R.id.stat_dot_img);
                state_tv = view.findViewById(R.id.state_tv);
                select_radio = view.findViewById(R.id.select_radio);
            }
        }
    }

    /**
     * True when any flow in the list has the same mid as currentBean, so flows count as the same
     * by mid alone; an empty list gives false.
     */
    private boolean isRepeat(TodoListResPonse.TodoBean currentBean, List<TodoListResPonse.TodoBean> list){
        boolean repeat = false;
        for(TodoListResPonse.TodoBean bean : list){
            if(currentBean.getMid().equals(bean.getMid())){
                repeat = true;
                break;
            }
        }
        return repeat;
    }
    @Override
    protected void onRequestSuccess(BridgeTask task) {
        if(timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                // Event 10120 is the flow search sent from onCreate.
                case 10120:
                    dismissProgressDialog();
                    TodoListResPonse response = (TodoListResPonse) task.getData();

                    list = response.getData();
                    // An empty or missing reply becomes a new empty list and shows the hint
                    // footer. The footer is removed before it is added so it never appears twice.
                    if (list == null || list.size() == 0) {
                        list = new ArrayList<TodoListResPonse.TodoBean>();
                        listView.removeFooterView(hintView);
                        listView.addFooterView(hintView, null, false);
                    } else {
                        listView.removeFooterView(hintView);
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the list view's loading state after the rows are refreshed.
                    listView.onLoadingComplete();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        // Errors of the search go to the base class and close the progress dialog; other events
        // and unknown timestamps are ignored.
        if(timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10120:
                    super.onRequestError(task);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        // Failures are handled like errors: base class first, then the dialog is closed.
        if(timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10120:

                    super.onRequestFailed(task);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any result that carries data is used.
        if(data != null) {
            switch (requestCode) {
                case 10072:
                    // Flows from the search screen are appended unless a row with the same mid
                    // exists. They go into the rows, not selectedList, so they show unticked.
                    ArrayList<TodoListResPonse.TodoBean> temp = (ArrayList<TodoListResPonse.TodoBean>) data.getSerializableExtra("SELECED_LIST");
                    for(TodoListResPonse.TodoBean bean : temp) {
                        if(!isRepeat(bean, list)) {
                            list.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
