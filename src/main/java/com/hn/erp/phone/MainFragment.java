/*
 * Builds the home screen as a grid of tiles from the function list the server returns for the
 * logged-in user. Once the activity exists, requestAuthority sends one permission request tagged
 * with a millisecond timestamp. The three request callbacks act only on tasks whose timestamp is
 * in this fragment's set and whose event is GET_APP_AUTHORTY, so tasks from other requests are
 * ignored. On success showFuncs stores the whole list in HNApplication and refills func_names, the
 * list the grid adapter reads. Tapping a tile looks up its screen in FUNC_SCREENS, starts it and
 * logs the visit.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeEvent;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.APPFuncAuthorResponse;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.outputvalue.ProContractTypeSearchActivity;
import com.hn.erp.phone.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页: one tile for each function the user may use, as answered by 「移动端权限控制APP」. The
 * answer is also kept in HNApplication, where screens read the permission codes of a function.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment {

    /**
     * Function name (the title of its entry screen) to the screen a tile opens. A function the
     * server names that is not here has no screen and gets no tile.
     */
    private static final Map<String, Class<?>> FUNC_SCREENS = new LinkedHashMap<String, Class<?>>();

    static {
        // The insertion order here does not set the tile order: showFuncs keeps the order of the
        // server's list and uses this map only to filter names and find screens.
        FUNC_SCREENS.put("新闻", NewsActivity.class);
        FUNC_SCREENS.put("公文", DocumentsActivity.class);
        FUNC_SCREENS.put("知识库", KnowledgeBaseActivity.class);
        FUNC_SCREENS.put("会议系统", MeetingListActivity.class);
        FUNC_SCREENS.put("计划", WorkPlanActivity.class);
        FUNC_SCREENS.put("土地信息", LandInfoActivity.class);
        FUNC_SCREENS.put("经营分析", BIsActivity.class);
        FUNC_SCREENS.put("城市指标分析", CityBIActivity.class);
        FUNC_SCREENS.put("产值确认", ProContractTypeSearchActivity.class);
    }

    /**
     * Set only by the LoginBean constructor; when it is null, as after the no-argument
     * constructor, requestAuthority falls back to HNApplication.getLoginInfo().
     */
    private LoginResponse.LoginBean loginBean;
    private MainController controller = new MainController();
    /**
     * Holds one timestamp for each request sent from here; the callbacks test a task's timestamp
     * against this set to tell this fragment's answers from others.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    private GridView func_grid;
    /**
     * Wraps func_names itself, not a copy, so the grid is refreshed by changing that list and then
     * calling notifyDataSetChanged.
     */
    private ArrayAdapter<String> funcAdapter;
    /**
     * Names of the tiles shown, in the order of the answer.
     */
    private List<String> func_names = new ArrayList<String>();

    /**
     * The system recreates a fragment through this constructor; loginBean then stays null and the
     * stored login is used.
     */
    public MainFragment() {
    }

    /**
     * A fragment recreated by the system comes back through the no-argument constructor, so the
     * bean passed here is not kept across recreation.
     */
    public MainFragment(LoginResponse.LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_main_layout, container, false);
        func_grid = (GridView) convertView.findViewById(R.id.func_grid);
        // Each tile is a main_func_item row whose func_name_tv shows the name string.
        funcAdapter = new ArrayAdapter<String>(getActivity(), R.layout.main_func_item, R.id.func_name_tv, func_names);
        func_grid.setAdapter(funcAdapter);
        func_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes func_names, the same list the adapter shows, so the name always
                // belongs to the tapped tile.
                String funcname = func_names.get(position);
                // The lookup finds a screen for every tile, because showFuncs adds only names that
                // FUNC_SCREENS contains.
                startActivity(new Intent(getActivity(), FUNC_SCREENS.get(funcname)));
                // Logs the opened function by its name; the other arguments are passed as fixed
                // strings.
                HNApplication.sendSysLog("20", "", funcname, "2");
            }
        });
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent after the base class has registered this fragment for the answer.
        requestAuthority();
    }

    private void requestAuthority() {
        // A bean given to the constructor wins over the stored one; with neither, a toast asks the
        // user to log in again and no request is sent.
        LoginResponse.LoginBean bean = loginBean != null ? loginBean : HNApplication.getLoginInfo();
        if (bean == null) {
            DialogUtil.showShortTimeToast(getActivity(), "登录信息错误，请重新登录");
            return;
        }
        // The current time in milliseconds tags this request, and the callbacks compare it with
        // the task's timestamp to match the answer.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        // onRequestSuccess closes this dialog when the matching answer arrives.
        showProgressDialog("");
        controller.getAPPAuthority(BridgeEvent.GET_APP_AUTHORTY, bean.getMan_id(), timestamp);
    }

    private void showFuncs(List<FuncItemBean> list) {
        // Stored before filtering, so functions that get no tile still keep their codes in the
        // application.
        HNApplication.getInstance().setFunc_item_list(list);
        // Cleared first so a repeated answer replaces the tiles instead of adding to them.
        func_names.clear();
        for (FuncItemBean item : list) {
            String funcname = item.getFuncname();
            // Drops names with no screen and repeated names; for example, an answer of 新闻, 新闻, 公文
            // and one name not in the map gives two tiles, 新闻 then 公文.
            if (FUNC_SCREENS.containsKey(funcname) && !func_names.contains(funcname)) {
                func_names.add(funcname);
            }
        }
        // Without this the grid keeps drawing the old tiles even though func_names has changed.
        funcAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // The timestamp and the event must both match; a task with a known timestamp but another
        // event is ignored.
        if (timestamps.contains(bridgeTask.getTimestamp())
                && bridgeTask.getEvent() == BridgeEvent.GET_APP_AUTHORTY) {
            dismissProgressDialog();
            APPFuncAuthorResponse response = (APPFuncAuthorResponse) bridgeTask.getData();
            // A null answer or a null data list becomes an empty list, which clears every tile and
            // stores an empty list in the application.
            List<FuncItemBean> list = new ArrayList<FuncItemBean>();
            if (response != null && response.getData() != null) {
                list = response.getData();
            }
            showFuncs(list);
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Only failures of this fragment's own permission request reach the base class handling.
        if (timestamps.contains(bridgeTask.getTimestamp())
                && bridgeTask.getEvent() == BridgeEvent.GET_APP_AUTHORTY) {
            super.onRequestFailed(bridgeTask);
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Errors pass the same timestamp and event test as failures before the base class sees
        // them.
        if (timestamps.contains(bridgeTask.getTimestamp())
                && bridgeTask.getEvent() == BridgeEvent.GET_APP_AUTHORTY) {
            super.onRequestError(bridgeTask);
        }
    }

    /**
     * One function the user may use: its name and its permission codes (for example "12" lets
     * 产值确认 confirm).
     */
    public static class FuncItemBean {

        /**
         * Compared with the keys of FUNC_SCREENS; an entry whose name is not a key gets no tile.
         */
        private String funcname;
        /**
         * The codes are held as strings, so a reader compares them as text.
         */
        private List<String> pi_list;

        public String getFuncname() {
            return funcname;
        }

        public void setFuncname(String funcname) {
            this.funcname = funcname;
        }

        public List<String> getPi_list() {
            return pi_list;
        }

        public void setPi_list(List<String> pi_list) {
            this.pi_list = pi_list;
        }
    }
}
