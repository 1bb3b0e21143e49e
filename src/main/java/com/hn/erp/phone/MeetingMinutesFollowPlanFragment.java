/*
 * Lists the follow-up plan items of one meeting; each row shows the planned finish date and a
 * status badge derived from the finish flag and whole-day differences. Loading uses the same
 * gating as the base-info page: initData sends event 10077 only after onViewCreated has run and
 * while the page is visible. Each request is tagged with a timestamp kept in timestamps, so only
 * this fragment's own replies are handled. A successful reply replaces list, which ListAdapter
 * reads through the outer field, and a footer hint appears when the list is empty. getView parses
 * dates with df and picks the labels and circle colours.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MeetingFollowPlanResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class MeetingMinutesFollowPlanFragment extends BaseFragment {

    private PullRefreshListView list_listview;

    private LinearLayout select_layout;

    private boolean isVisible = false;
    private boolean isInitVIew = false;

    private MainController controller = new MainController();
    private Set<Long> timestamps = new HashSet<>();

    private ListAdapter adapter = new ListAdapter();
    private LayoutInflater mInflater;
    private View hintView;

    List<MeetingFollowPlanResponse.MeetingFollowPlanBean> list = new ArrayList<>();

    private View convertView;

    private String meeting_id;

    /**
     * Parses the plan and actual finish dates in the yyyy-MM-dd form; it is used only from
     * getView, where its ParseException is caught.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public MeetingMinutesFollowPlanFragment() {
    }

    /**
     * meeting_id is kept in the arguments too, so a fragment the system re-creates through the
     * empty constructor reads it back in onCreateView.
     */
    public MeetingMinutesFollowPlanFragment(String meeting_id) {
        this.meeting_id = meeting_id;
        Bundle args = new Bundle();
        args.putString("MEETING_ID", meeting_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id comes from the bundle written by the one-argument constructor, so getArguments()
        // must be non-null.
        meeting_id = getArguments().getString("MEETING_ID");
        convertView = inflater.inflate(R.layout.listview_layout, container, false);
        mInflater = LayoutInflater.from(getActivity());
        list_listview = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        // The divider height is in pixels and spaces the plan rows apart.
        list_listview.setDividerHeight(15);
        list_listview.setAdapter(adapter);
        select_layout = (LinearLayout) convertView.findViewById(R.id.select_layout);
        // The shared listview layout contains select_layout, which this page does not use, so GONE
        // removes it from layout.
        select_layout.setVisibility(View.GONE);
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitVIew = true;
        initData(0);
    }

    /**
     * mode is accepted but never read; every call reloads the whole list.
     */
    public void initData(int mode) {
        if (isInitVIew && isVisible) {
            showProgressDialog("");
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getMeetingFollowPlanList(10077, meeting_id, timestamp);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initData(0);
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10077:
                    dismissProgressDialog();
                    MeetingFollowPlanResponse response = (MeetingFollowPlanResponse) bridgeTask.getData();
                    // Clearing first means a null response leaves an empty page. A non-null
                    // response then replaces the list reference itself.
                    list.clear();
                    if (response != null) {
                        list = response.getData();
                        // Null or empty data becomes a fresh ArrayList so getCount never sees
                        // null, and the footer hint is re-attached after removal, so only one copy
                        // is ever present.
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                            list_listview.removeFooterView(hintView);
                            list_listview.addFooterView(hintView, null, false);
                        } else {
                            list_listview.removeFooterView(hintView);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only this fragment's own event 10077 failures dismiss the dialog and reach the base
        // class handling.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10077:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10077:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    class ListAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MeetingFollowPlanResponse.MeetingFollowPlanBean bean = (MeetingFollowPlanResponse.MeetingFollowPlanBean) getItem(position);
            HolderItem item;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.meeting_follow_plan_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }

            // end_date is the plan finish date reformatted by StringUtils without a time part. Its
            // three '-' parts become the day label and the year-month label, and an empty value
            // shows dashes.
            String end_date = StringUtils.getStringToDateNoTimeStr(bean.getPlan_finish_date());
            try {
                if (!StringUtils.isEmpty(end_date)) {
                    String year = end_date.split("-")[0];
                    String month = end_date.split("-")[1];
                    String day = end_date.split("-")[2];
                    item.day_tv.setText(day);
                    item.year_month_tv.setText(year + "年" + month + "月");
                } else {
                    item.day_tv.setText("--");
                    item.year_month_tv.setText("--年--月");
                }
                item.title_tv.setText(bean.getProcess_name());
                item.duty_tv.setText(bean.getManage_name());
                item.type_tv.setText(bean.getProcess_type());
                // The badge below compares dates by whole days through StringUtils.differentDays,
                // and a negative result always selects the overdue wording.
                String real_end_date = bean.getFinish_date();
                String plan_end_date = bean.getPlan_finish_date();
                Date now = new Date();
                // For a finished item the day counter is hidden and the circle is green; only the
                // label varies.
                if (bean.is_finish()) {//已完成
                    item.sub_day_tv.setVisibility(View.GONE);
                    item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_green_blank_shape));
                    item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    item.sub_day_layout.setVisibility(View.GONE);
                    // Cases: no actual date but a plan date compares now with the plan date; no
                    // plan date gives 0, whatever the actual date; both dates present compares the
                    // actual date with the plan date.
                    int sub_days = 0;
                    if (StringUtils.isEmpty(real_end_date) && !StringUtils.isEmpty(plan_end_date)) {//实际完成日期为空
                        sub_days = StringUtils.differentDays(now, df.parse(plan_end_date));
                    } else if (StringUtils.isEmpty(plan_end_date)) {//计划完成日期为空
                        sub_days = 0;
                    } else if (!StringUtils.isEmpty(real_end_date) && !StringUtils.isEmpty(plan_end_date)) {
                        sub_days = StringUtils.differentDays(df.parse(real_end_date), df.parse(plan_end_date));
                    }
                    if (sub_days < 0) {
                        item.status_day_tv.setText("超期完成");
                    } else {
                        item.status_day_tv.setText("已完成");
                    }
                } else {//未完成
                    // For an unfinished item with no plan date, sub_days stays 0 and the item
                    // falls into the same-day case.
                    item.sub_day_tv.setVisibility(View.VISIBLE);
                    item.sub_day_layout.setVisibility(View.VISIBLE);
                    int sub_days = 0;
                    if (StringUtils.isEmpty(plan_end_date)) {
                        sub_days = 0;
                    } else {
                        sub_days = StringUtils.differentDays(new Date(), df.parse(plan_end_date));
                    }
                    // Only the magnitude is shown. With sub_days -3 the badge shows 3 beside the
                    // overdue label, and with 5 it shows 5 beside the remaining label.
                    item.sub_day_tv.setText(Math.abs(sub_days) + "");
                    if (sub_days < 0) {//未完成，超期
                        item.status_day_tv.setText("超期");
                        item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_red_blank_shape));
                        item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    } else if (sub_days == 0) {//未完成，当天
                        item.sub_day_tv.setText("1");
                        item.status_day_tv.setText("不到");
                        item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_yellow_blank_shape));
                        item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    } else {//未完成，还有
                        item.status_day_tv.setText("还剩");
                        item.circle_layout.setBackground(getResources().getDrawable(R.drawable.circle_yellow_blank_shape));
                        item.status_day_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    }
                }
            } catch (Exception e) {
                // A parse error from df stops binding at that point; the row is still returned
                // with whatever fields were set so far.
                e.printStackTrace();
            }


            // An empty listener keeps the row clickable but takes no action on taps.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the row's views once per inflated row, so rebinding a reused row skips
         * findViewById.
         */
        private class HolderItem {
            TextView day_tv;
            TextView year_month_tv;
            TextView title_tv;
            TextView duty_tv;
            TextView type_tv;
            TextView sub_day_tv;
            RelativeLayout circle_layout;
            TextView status_day_tv;
            LinearLayout sub_day_layout;

            public HolderItem(View view) {
                this.day_tv = (TextView) view.findViewById(R.id.day_tv);
                this.year_month_tv = (TextView) view.findViewById(R.id.year_month_tv);
                this.title_tv = (TextView) view.findViewById(R.id.title_tv);
                this.duty_tv = (TextView) view.findViewById(R.id.duty_tv);
                this.type_tv = (TextView) view.findViewById(R.id.type_tv);
                this.sub_day_tv = (TextView) view.findViewById(R.id.sub_day_tv);
                this.circle_layout = (RelativeLayout) view.findViewById(R.id.circle_layout);
                this.status_day_tv = (TextView) view.findViewById(R.id.status_day_tv);
                this.sub_day_layout = (LinearLayout) view.findViewById(R.id.sub_day_layout);
            }
        }
    }
}
