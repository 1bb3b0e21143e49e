/*
 * Shows one tab of work-flow items as a pull-to-refresh list and loads that list from the server
 * through MainController. The tab kind is held in type: 1, 2, 3 or 4. It picks the search type and
 * the event id that each request is sent with. Loading starts from initView, onRefresh or
 * onLoadMore. Results come back through onRequestSuccess, onRequestError and onRequestFailed,
 * which switch on that event id and swap the shared list into FormListAdapter. Row clicks open
 * FormDetailActivity and record curPosition. Later action events remove or update the row at
 * curPosition, and a successful recall event switches the parent BackLogFragment to its first tab.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.bean.TodoListResPonse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One tab of the parent BackLogFragment. It is built with a tab type, or without one, in which
 * case initView reads the type from preferences.
 */
@SuppressLint("ValidFragment")
public class CommonFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener,
        PullRefreshListView.OnLoadMoreListener {

    /***
     * UI组件
     */
    private PullRefreshListView listView;
    /**
     * The fragment and the adapter hold this same list object, because setTempList keeps the
     * reference rather than copying it, so removing or editing an item here changes what the
     * adapter shows.
     */
    private List<TodoListResPonse.TodoBean> list = new ArrayList<TodoListResPonse.TodoBean>();
    /***
     * 常量定义
     */
    private final int UNDO = 1;
    /**
     * Values of type; each maps to one search type and one request event id in initView, onRefresh
     * and onLoadMore.
     */
    private final int DONE = 2;
    private final int CC = 3;
    private final int SEARCH = 4;

    /**
     * Created with the fragment so it exists before onCreateView attaches it to the list view.
     */
    private FormListAdapter adapter = new FormListAdapter();

    /**
     * Preferences key for the tab type, read when type is still 0 at load time.
     */
    public static final String CUR_FRGMENT_TYPE = "cur_fragment_type";
    private View convertView;

    private LoginResponse.LoginBean loginBean = new LoginResponse.LoginBean();
    private MainController controller = new MainController();
    /**
     * Each request's start time is added here and also passed to requestFlowSearchList.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    private boolean isShowing = false;

    /**
     * Set in onActivityCreated; together with isVisible it gates initView, so loading waits for
     * both the views and tab visibility.
     */
    private boolean isInitView = false;
    private boolean isVisible = false;

    /**
     * Index of the row last opened from this list; set in the row click listener and used by the
     * action events in onRequestSuccess.
     */
    private int curPosition = 0;

    /**
     * Parses only the yyyy-MM-dd part of a flow date for the day-distance check in getView.
     * DateFormat.parse(String) stops after the pattern, so trailing time text does not fail the
     * parse.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private TextView list_search_tv;
    /**
     * Footer shown under an empty list; its search link is visible only on the search tab.
     */
    private View hintView;

    //列表类型
    private int type;

    /**
     * Parent tab host; null after the no-argument constructor, in which case the recall success
     * case resolves it from getParentFragment.
     */
    private BackLogFragment fragment;

    public CommonFragment() {
        super();
    }

    /**
     * Takes the login info from HNApplication rather than from the bean argument.
     */
    public CommonFragment(BackLogFragment fragment, int type, LoginResponse.LoginBean bean) {
        super();
        this.type = type;
        loginBean = HNApplication.getLoginInfo();
        this.fragment = fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views created here are used by every result handler, so requests must not complete
        // before this runs; initView waits for onActivityCreated, which comes after it.
        convertView = inflater.inflate(R.layout.listview_layout,
                container, false);
        listView = (PullRefreshListView) convertView
                .findViewById(R.id.list_listview);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);

        // list is never null at this point, so the adapter is always attached, initially with an
        // empty list.
        if (list != null) {
            adapter.setTempList(list);
            listView.setAdapter(adapter);
            adapter.notifyDataSetInvalidated();
        }

        // Inflated once and reused as the empty-list footer; the handlers remove it before adding
        // it again so it appears at most once.
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_search_tv = (TextView) hintView.findViewById(R.id.list_search_tv);
        list_search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BackLogSearchActivity.class);
                intent.putExtra("TYPE", SEARCH);
                // Started from the parent fragment, so the result for request code 10016 goes to
                // the parent's onActivityResult and not to this tab.
                getParentFragment().startActivityForResult(intent, 10016);
            }
        });
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whichever of this and setUserVisibleHint(true) comes second triggers the first load.
        isInitView = true;
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tab visibility can be set before the views exist; initView does nothing until isInitView
        // is also true, and each later return to visibility reloads the list.
        isVisible = isVisibleToUser;
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the list request and sends it with the event id for this tab. A cached search for
     * this type from BackLogFragment.searchCacheMap is used when present; otherwise a new request
     * for the logged-in user at page 1 is built.
     */
    private void initView() {
        if (isVisible && isInitView) {
            // isCurrent is inherited from BaseFragment and marks this tab as the current one.
            isCurrent = true;
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);

            // A type of 0 means the fragment came from the no-argument constructor, so the saved
            // tab type is used; if none is saved it stays 0 and the default case shows an error
            // toast.
            if (type == 0) {
                type = PreferencesUtil.getIntValue(getActivity(), CUR_FRGMENT_TYPE, 0);
            }
            FlowSearchReqBean bean = new FlowSearchReqBean();
            if (BackLogFragment.searchCacheMap.get(type) != null) {
                bean = BackLogFragment.searchCacheMap.get(type);
            } else {
                bean.setManid(HNApplication.getLoginInfo().getMan_id());
                bean.setPageindex(1);
            }
            // A cached search with no user id gets the logged-in user and page 1, as a new request
            // would.
            if (StringUtils.isEmpty(bean.getManid())) {
                bean.setManid(HNApplication.getLoginInfo().getMan_id());
                bean.setPageindex(1);
            }
            showProgressDialog("");
            switch (type) {
                case UNDO:
                    bean.setSearchType("1");
                    controller.requestFlowSearchList(
                            10004, bean, timestamp);
                    break;
                case DONE:
                    bean.setSearchType("3");
                    controller.requestFlowSearchList(
                            10006, bean, timestamp);
                    break;
                case CC:
                    bean.setSearchType("5");
                    controller.requestFlowSearchList(
                            10009, bean, timestamp);
                    break;
                // The search tab keeps the search type already set on the cached request.
                case SEARCH:
                    //高级搜索
                    controller.requestFlowSearchList(
                            10026, bean, timestamp);
                    break;
                default:
                    DialogUtil.showShortTimeToast(getActivity(), "数据错误，请重启应用");
                    // No request is sent in this case, so the dialog opened above is closed here.
                    dismissProgressDialog();
                    break;
            }

        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onRequestSuccess(final BridgeTask bridgeTask) {
        // List-load events share one branch; the search event 10026 falls through into it.
        switch (bridgeTask.getEvent()) {
            case 10026:
                //高级搜索
            case 10004:
            case 10006:
            case 10009: {
                dismissProgressDialog();
                TodoListResPonse response = (TodoListResPonse) bridgeTask
                        .getData();
                // On a null response the dialog is closed but the pull-to-refresh state is not
                // reset.
                if (response != null) {
                    list = response.getData();
                    // An empty or missing result is replaced by an empty list so the adapter's
                    // getCount never sees null.
                    if (list == null || list.size() == 0) {
                        list = new ArrayList<TodoListResPonse.TodoBean>();
                        if (type == 4) {
                            list_search_tv.setVisibility(View.VISIBLE);
                        } else {
                            list_search_tv.setVisibility(View.GONE);
                        }
                        adapter.setTempList(list);
                        adapter.notifyDataSetInvalidated();
                        listView.removeFooterView(hintView);
                        // The footer is added as not selectable, so tapping the empty hint area
                        // does not fire a row click.
                        listView.addFooterView(hintView, null, false);
                    } else {
                        list_search_tv.setVisibility(View.GONE);
                        adapter.setTempList(list);
                        adapter.notifyDataSetChanged();
                        listView.removeFooterView(hintView);
                    }
                    listView.onLoadingComplete();
                }
            }
            break;
            // Action events on the opened item: on the to-do tab the row at curPosition is
            // removed, since the item has been handled. The size check skips the removal when
            // curPosition is past the end.
            case 10011:
            case 10015:
            case 10016:
            case 10017:
            case 10035:
                if (type == UNDO && list != null && list.size() > curPosition) {
                    list.remove(curPosition);
                    // Removing the last row brings back the empty footer, matching the
                    // empty-result handling above.
                    if (list.size() == 0) {
                        adapter.setTempList(list);
                        adapter.notifyDataSetInvalidated();
                        listView.removeFooterView(hintView);
                        listView.addFooterView(hintView, null, false);
                    } else {
                        adapter.setTempList(list);
                        adapter.notifyDataSetChanged();
                        listView.removeFooterView(hintView);
                    }
                }
                break;
            case 10012:
                if (type == UNDO && list != null && list.size() > curPosition) {
                    // Marks the opened row with flowstate "-1", which getView shows by hiding its
                    // status dot.
                    list.get(curPosition).setFlowstate("-1");
                    adapter.setTempList(list);
                    adapter.notifyDataSetChanged();

                }
                break;
            case 10036:
                ReCallResponse response = (ReCallResponse) bridgeTask.getData();
                if (response != null) {
                    // Only the first element of the response data is checked; an empty data list
                    // leaves bean null and nothing happens.
                    ReCallResponse.ReCallBean bean = response.getData().isEmpty() ? null : (ReCallResponse.ReCallBean) response.getData().get(0);
                    if (bean != null && bean.getCode().equals("0")) {
                        //撤回成功则切换到首个标签页
                        if (fragment == null && getParentFragment() instanceof BackLogFragment) {
                            fragment = (BackLogFragment) getParentFragment();
                        }
                        if (fragment != null) {
                            fragment.setCurrentTabItem(0);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        switch (bridgeTask.getEvent()) {
            case 10004:
            case 10006:
            case 10007:
            case 10008:
            case 10009:
            case 10026:
                // Error handling for the list-load events; unlike onRequestFailed, the list is
                // emptied so no stale rows stay on screen.
                super.onRequestError(bridgeTask);
                dismissProgressDialog();
                list = new ArrayList<TodoListResPonse.TodoBean>();
                adapter.setTempList(list);
                adapter.notifyDataSetInvalidated();
                listView.onLoadingComplete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        switch (bridgeTask.getEvent()) {
            case 10004:
            case 10006:
            case 10007:
            case 10008:
            case 10009:
            case 10026:
                super.onRequestFailed(bridgeTask);
                dismissProgressDialog();
                // Here the adapter and the field keep the list they had. Rows
                // already shown stay visible, unlike onRequestError, which empties the adapter.
                adapter.setTempList(list);
                adapter.notifyDataSetInvalidated();
                listView.onLoadingComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {

        // Builds the same request as onRefresh for the current tab. When no search is cached, the
        // new request asks for page 1.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);

        FlowSearchReqBean bean = new FlowSearchReqBean();
        if (BackLogFragment.searchCacheMap.get(type) != null) {
            bean = BackLogFragment.searchCacheMap.get(type);
        } else {
            bean.setManid(HNApplication.getLoginInfo().getMan_id());
            bean.setPageindex(1);
        }
        showProgressDialog(" ");

        switch (type) {
            case UNDO:
                bean.setSearchType("1");
                controller.requestFlowSearchList(
                        10004, bean, timestamp);
                break;
            case DONE:
                bean.setSearchType("3");
                controller.requestFlowSearchList(
                        10006, bean, timestamp);
                break;
            case CC:
                bean.setSearchType("5");
                controller.requestFlowSearchList(
                        10009, bean, timestamp);
                break;
            case SEARCH:
                controller.requestFlowSearchList(
                        10026, bean, timestamp);
                break;
            // Unlike initView, an unknown type sends nothing, and the progress dialog shown above
            // stays open.
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);

        FlowSearchReqBean bean = new FlowSearchReqBean();
        if (BackLogFragment.searchCacheMap.get(type) != null) {
            bean = BackLogFragment.searchCacheMap.get(type);
        } else {
            bean.setManid(HNApplication.getLoginInfo().getMan_id());
            bean.setPageindex(1);
        }
        showProgressDialog(" ");

        switch (type) {
            case UNDO:
                bean.setSearchType("1");
                controller.requestFlowSearchList(
                        10004, bean, timestamp);
                break;
            case DONE:
                bean.setSearchType("3");
                controller.requestFlowSearchList(
                        10006, bean, timestamp);
                break;
            case CC:
                bean.setSearchType("5");
                controller.requestFlowSearchList(
                        10009, bean, timestamp);
                break;
            case SEARCH:
                controller.requestFlowSearchList(
                        10026, bean, timestamp);
                break;
            default:
                break;
        }
    }

    public static String getHttpUrl() {
        String serverUrl = "http://" + HttpConfigs.FROM_REQUEST_URL + ":"
                + HttpConfigs.FROM_REQUEST_PORT;
        return serverUrl;
    }

    class FormListAdapter extends BaseAdapter {

        private List<TodoListResPonse.TodoBean> tempList = new ArrayList<TodoListResPonse.TodoBean>();

        public List<TodoListResPonse.TodoBean> getTempList() {
            return tempList;
        }

        public void setTempList(List<TodoListResPonse.TodoBean> tempList) {
            this.tempList = tempList;
        }

        @Override
        public int getCount() {
            // tempList must not be null; the handlers always pass a list, replacing a null result
            // with an empty one.
            return tempList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions, so they change when a row is removed.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final TodoListResPonse.TodoBean bean = (TodoListResPonse.TodoBean) getItem(position);
            HolderItem item;
            // A new row gets a fresh HolderItem; a recycled row reuses the one stored by setTag at
            // the end of this method.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.list_form_layout_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            // The detail page address is the HTML base plus the item's mid and "i.html", e.g. mid
            // "123" gives base + "/123i.html".
            item.htmlUrl = HttpConfigs.SERVER_HTML_URL + "/" + bean.getMid()
                    + "i.html";

            item.flow_desc_tv.setText(bean.getFlow_desc());
            item.aliasname_tv
                    .setText(StringUtils.isEmpty(bean.getProject_aliasname()) ? ""
                            : bean.getProject_aliasname());

            try {
                // Dates from the same day show the time. Dates under 7 days away in either
                // direction show the weekday. Older dates show the date. If parsing fails, the
                // exception is caught and the time text is cleared.
                int days = StringUtils.differentDays(new Date(), CommonFragment.this
                        .df.parse(bean.getFlowdate()));
                if (Math.abs(days) == 0) {
                    item.time_tv
                            .setText(StringUtils.getStringToTimeStr(bean.getFlowdate()));
                } else if (Math.abs(days) < 7) {
                    item.time_tv.setText(DateUtils.dayForWeek(StringUtils
                            .getStringToDateNoTimeStr(bean.getFlowdate())));
                } else {
                    item.time_tv.setText(StringUtils
                            .getStringToDateNoTimeStr(bean.getFlowdate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                item.time_tv.setText("");
            }
            item.creator_tv.setText(bean.getCreate_name());

            //待办事，去掉已办流程状态
            if (type != UNDO) {
                item.state_tv.setVisibility(View.VISIBLE);
                String flowstate = bean.getState_num();
                if (flowstate != null) {
                    switch (flowstate) {

                        // Codes 10, 40 and 80 each have their own background and label; any other
                        // code looks the same as 10.
                        case "10":
                            item.state_tv.setBackground(getResources().getDrawable(
                                    R.drawable.corner_back_theme_color_rect_shpae));
                            item.state_tv.setText("审批中");
                            break;
                        case "40":
                            item.state_tv.setBackground(getResources().getDrawable(
                                    R.drawable.corner_back_green_rect_shape));
                            item.state_tv.setText("归档");
                            break;
                        case "80":
                            item.state_tv.setBackground(getResources().getDrawable(
                                    R.drawable.corner_back_red_rect_shape));
                            item.state_tv.setText("强制归档");
                            break;
                        default:
                            item.state_tv.setBackground(getResources().getDrawable(
                                    R.drawable.corner_back_theme_color_rect_shpae));
                            item.state_tv.setText("审批中");
                            break;
                    }
                }
            } else {
                item.state_tv.setVisibility(View.GONE);
            }

            //流程状态
            String state = bean.getFlowstate();
            // A null flowstate leaves the dot as the recycled row had it; "-1" and unknown values
            // hide it while keeping its space.
            if (state != null) {
                switch (state) {
                    case "-1":
                        item.stat_dot_img.setVisibility(View.INVISIBLE);
                        break;
                    case "0":
                        item.stat_dot_img.setVisibility(View.VISIBLE);
                        item.stat_dot_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                        break;
                    case "1":
                        item.stat_dot_img.setVisibility(View.VISIBLE);
                        item.stat_dot_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                        break;
                    default:
                        item.stat_dot_img.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            if (!StringUtils.isEmpty(bean.getCreate_name())) {
                // Names longer than two characters show the characters at indexes 1 and 2, e.g.
                // "ABCD" shows "BC"; shorter names are shown whole.
                if (bean.getCreate_name().length() > 2) {
                    item.user_img_tv.setText(bean.getCreate_name().substring(1, 3));
                } else {
                    item.user_img_tv.setText(bean.getCreate_name());
                }
            } else {
                item.user_img_tv.setText("");
            }

            // The avatar colour comes from the creator id modulo 10, e.g. id "1234" gives 4 and
            // circle_list_name_5_shape. An empty or "NULL" id gives 0. The id must otherwise be a
            // decimal integer, as parseInt here is not inside the try block.
            int nameColor = 0;
            if (!StringUtils.isEmpty(bean.getCreate_id()) && !bean.getCreate_id().equals("NULL")) {
                int num = Integer.parseInt(bean.getCreate_id());
                nameColor = num % 10;
            }
            // A negative id gives a negative remainder, which matches no case and keeps the
            // recycled background.
            switch (nameColor) {
                case 0:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
                    break;
                case 1:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
                    break;
                case 2:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
                    break;
                case 3:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
                    break;
                case 4:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
                    break;
                case 5:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
                    break;
                case 6:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
                    break;
                case 7:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
                    break;
                case 8:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
                    break;
                case 9:
                    item.user_img_tv.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
                    break;
            }


            // The listener is replaced on each bind so it uses this row's bean, position and
            // detail URL, not those of an earlier item shown in the recycled view.
            final HolderItem item1 = item;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), FormDetailActivity.class);
                    if (bean != null) {
                        intent.putExtra("URL", item1.htmlUrl);
                        intent.putExtra("MID", bean.getMid());
                        intent.putExtra("MANID", HNApplication.getLoginInfo().getMan_id());
                        intent.putExtra("DID", bean.getDid());
                        intent.putExtra("TYPE", type);
                        //标题信息
                        intent.putExtra("DESC", bean.getFlow_desc());
                        startActivity(intent);
                        // Recorded after the detail screen is started; the action events in
                        // onRequestSuccess later use it to find this row.
                        curPosition = position;
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(), "数据有误，请尝试刷新");
                    }
                }
            });
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups. htmlUrl
         * is rewritten on every bind before the click listener reads it.
         */
        private class HolderItem {

            TextView user_img_tv;
            SmartImageView read_status_img;
            SmartImageView flow_status_img;
            TextView creator_tv;
            TextView time_tv;
            String htmlUrl = "";
            TextView flow_desc_tv;
            TextView aliasname_tv;
            //流程状态图标
            SmartImageView stat_dot_img;
            //流程状态名称：审批中、归档、强制归档
            TextView state_tv;
            TextView proex_tv;
            SmartImageView implevel_img;

            public HolderItem(View view) {

                user_img_tv = (TextView) view.findViewById(R.id.user_img_tv);
                read_status_img = (SmartImageView) view
                        .findViewById(R.id.read_status_img);
                flow_status_img = (SmartImageView) view
                        .findViewById(R.id.flow_status_img);
                creator_tv = (TextView) view.findViewById(R.id.creator_tv);
                time_tv = (TextView) view.findViewById(R.id.time_tv);
                htmlUrl = "";
                flow_desc_tv = (TextView) view
                        .findViewById(R.id.flow_desc_tv);
                aliasname_tv = (TextView) view.findViewById(R.id.aliasname_tv);
                stat_dot_img = (SmartImageView) view.findViewById(R.id.stat_dot_img);
                state_tv = (TextView) view.findViewById(R.id.state_tv);
            }
        }
    }
}
