/*
 * Shows a list of meeting minutes for the logged-in user, filtered by a period chosen from four
 * radio buttons. Data is requested when the fragment both has its views and is visible (initData),
 * and again whenever a radio button is clicked (onClick). Both paths send event 10075 through
 * MainController, each with a fresh timestamp. Replies reach onRequestSuccess, onRequestError and
 * onRequestFailed, which act only on timestamps issued here. A successful reply replaces the
 * shared list field that ListAdapter reads and adds or removes an empty-state footer. Tapping a
 * row opens MeetingMinutesActivity with that row's id.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MeetingMinutesListResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class MeetingMinutesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by setUserVisibleHint. Together with isInitVIew it keeps initData from loading until the
     * fragment is shown and has its views, because getCurDateType reads select_layout.
     */
    private boolean isVisible = false;
    private boolean isInitVIew = false;
    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this fragment sends, and replies carrying any other
     * timestamp are ignored. Entries are never removed, so a late reply to an earlier request is
     * still applied, and whichever reply arrives last fills the list.
     */
    private Set<Long> timestamps = new HashSet<>();
    private PullRefreshListView list_listview;
    private LayoutInflater mInflater;
    private ListAdapter adapter = new ListAdapter();
    private RadioGroup select_layout;
    private RadioButton recent_month_radio, last_week_radio, cur_week_radio, all_radio;
    private View convertView;

    /**
     * Empty-state footer. It is inflated once in onCreateView and then added or removed by
     * onRequestSuccess.
     */
    private View hintView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_meeting_minutes_layout, container, false);
        list_listview = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        list_listview.setDividerHeight(0);
        mInflater = LayoutInflater.from(getActivity());

        list_listview.setAdapter(adapter);
        select_layout = (RadioGroup) convertView.findViewById(R.id.select_layout);
        select_layout.setVisibility(View.VISIBLE);
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        recent_month_radio = (RadioButton) convertView.findViewById(R.id.recent_month_radio);
        last_week_radio = (RadioButton) convertView.findViewById(R.id.last_week_radio);
        cur_week_radio = (RadioButton) convertView.findViewById(R.id.cur_week_radio);
        all_radio = (RadioButton) convertView.findViewById(R.id.all_radio);
        // All four buttons share onClick, and a click listener fires on every tap, so tapping the
        // button that is already checked also reloads.
        recent_month_radio.setOnClickListener(this);
        last_week_radio.setOnClickListener(this);
        cur_week_radio.setOnClickListener(this);
        all_radio.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The timestamp is recorded before sending, so the reply that carries it back passes the
        // check in the handlers.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        String man_id = HNApplication.getLoginInfo().getMan_id();
        // Codes sent for each button: all 0, current week 3, last week 2, recent month 1. An id
        // that matches no case keeps 0 here, whereas getCurDateType falls back to 1.
        String date_type = "0";
        String status = "0";
        switch (v.getId()) {
            case R.id.all_radio:
                date_type = "0";
                break;
            case R.id.cur_week_radio:
                date_type = "3";
                break;
            case R.id.last_week_radio:
                date_type = "2";
                break;
            case R.id.recent_month_radio:
                date_type = "1";
                break;
        }
        // The dialog is dismissed only in the 10075 branches of the three reply handlers.
        showProgressDialog("");
        controller.getMeetingMinutesList(10075, man_id, date_type, status, timestamp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInitVIew is set before initData runs, so a fragment that is already visible loads now.
        // If setUserVisibleHint(true) came earlier, that call did nothing and this call does the
        // loading.
        isInitVIew = true;
        initData(0);
    }

    /**
     * Sends the same request as onClick but takes the period from whichever button is checked;
     * mode is not read. It runs on every visibility change and once after the view is created, so
     * becoming visible again repeats the request.
     */
    public void initData(int mode) {
        if (isInitVIew && isVisible) {
            showProgressDialog("");
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            String man_id = HNApplication.getLoginInfo().getMan_id();
            String date_type = getCurDateType();
            String status = "0";
            controller.getMeetingMinutesList(10075, man_id, date_type, status, timestamp);

        }
    }

    /**
     * 获取当前单选按钮的枚举值
     *
     * @return 日期类型
     */
    private String getCurDateType() {
        // With no button checked, getCheckedRadioButtonId returns -1, no case matches, and the
        // result stays 1 (recent month).
        String date_type = "1";
        switch (select_layout.getCheckedRadioButtonId()) {
            case R.id.all_radio:
                date_type = "0";
                break;
            case R.id.cur_week_radio:
                date_type = "3";
                break;
            case R.id.last_week_radio:
                date_type = "2";
                break;
            case R.id.recent_month_radio:
                date_type = "1";
                break;
        }
        return date_type;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment sets isVisible to false, so the initData call that follows does
        // nothing.
        isVisible = isVisibleToUser;
        initData(0);
    }

    List<MeetingMinutesListResponse.MeetingMinutesBean> list = new ArrayList<>();
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only replies to this fragment's own requests with event 10075 are handled; all others
        // fall through with no effect.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10075:
                    dismissProgressDialog();
                    MeetingMinutesListResponse response = (MeetingMinutesListResponse) bridgeTask.getData();
                    // A null response leaves the old list and footer as they were, even though the
                    // progress dialog is already gone.
                    if (response != null) {
                        list = response.getData();
                        // A null or empty result becomes an empty list, so getCount can still call
                        // size(). The footer is removed before it is added, so repeated empty
                        // replies never stack two copies; passing false makes it unselectable.
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                            list_listview.removeFooterView(hintView);
                            list_listview.addFooterView(hintView, null, false);
                        } else {
                            list_listview.removeFooterView(hintView);
                        }
                        // Needed because the adapter reads list through the outer field.
                        // Reassigning the field does not redraw the rows by itself.
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10075:
                    dismissProgressDialog();
                    // After closing the dialog, this hands the reply to BaseFragment's own error
                    // handling.
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10075:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * 列表适配器
     */
    class ListAdapter extends BaseAdapter {
        private int pre_week = -1;
        @Override
        public int getCount() {
            // Reads the fragment's list field on every call, so it reflects the latest reply
            // without keeping its own copy.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView. A new row inflates the layout and builds a
            // HolderItem; a reused row takes the HolderItem stored in its tag, so findViewById
            // runs once per row view.
            final MeetingMinutesListResponse.MeetingMinutesBean bean = (MeetingMinutesListResponse.MeetingMinutesBean) getItem(position);
            HolderItem item = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.meeting_minutes_list_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            item.meeting_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
            // A blank title, topic or type shows 无, and a blank tracking or plan field shows ——.
            item.meeting_title_tv.setText(StringUtils.isEmpty(bean.getTitle()) ? "无" : bean.getTitle());
            item.spec_meett_name_tv.setText(StringUtils.isEmpty(bean.getSpec_name()) ? "无" : bean.getSpec_name());
            item.meeting_type_tv.setText(StringUtils.isEmpty(bean.getMeet_typename()) ? "无" : bean.getMeet_typename());
            item.follow_tv.setText(StringUtils.isEmpty(bean.getIgz()) ? "——" : bean.getIgz());
            item.plan_tv.setText(StringUtils.isEmpty(bean.getIplan()) ? "——" : bean.getIplan());

            // The listener is replaced on every bind, so a recycled row opens the bean it shows
            // now, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MeetingMinutesActivity.class);
                    intent.putExtra("MEETING_ID", bean.getId());
                    getActivity().startActivity(intent);
                }
            });

            // The holder is stored on every bind, including reuse, so it stays attached to the
            // view.
            convertView.setTag(item);
            return convertView;
        }

        private class HolderItem {
            /**
             * 议题
             */
            TextView spec_meett_name_tv;
            /**
             * 会议类型
             */
            TextView meeting_type_tv;
            /**
             * 会议主题
             */
            TextView meeting_title_tv;
            /**
             * 日期
             */
            TextView meeting_date_tv;

            /**
             * 跟踪决议
             */
            TextView follow_tv;

            /**
             * 行动计划
             */
            TextView plan_tv;

            /**
             * Looks up the six TextViews once. The row layout must contain all of these ids, or
             * the setText calls in getView will throw on a null view.
             */
            public HolderItem(View view) {
                spec_meett_name_tv = (TextView) view.findViewById(R.id.spec_meett_name_tv);
                meeting_type_tv = (TextView) view.findViewById(R.id.meeting_type_tv);
                meeting_title_tv = (TextView) view.findViewById(R.id.meeting_title_tv);
                meeting_date_tv = (TextView) view.findViewById(R.id.meeting_date_tv);
                follow_tv = (TextView) view.findViewById(R.id.follow_tv);
                plan_tv = (TextView) view.findViewById(R.id.plan_tv);
            }
        }
    }

}
