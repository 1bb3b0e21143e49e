/*
 * Shows the work plans for the id passed in the launching intent's "PLAN_ID" extra. On the first
 * onResume it records a timestamp, shows a progress dialog and asks MainController for event
 * 10066. The reply comes back through onRequestSuccess, onRequestError or onRequestFailed, and
 * each of them acts only when the reply's timestamp is one this screen recorded. A successful
 * reply replaces the list field that the inner ListAdapter reads. A null or empty list is swapped
 * for an empty one and the "暂无相关计划" footer is shown.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LandWorkPlanResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 工作计划列表
 */
public class LandWorkPlanActivity extends BaseTitleActivity {
    private PullRefreshListView listView;

    private MainController controller = new MainController();

    /**
     * Each request sent from this screen adds its timestamp here first. Replies whose timestamp is
     * not in the set are ignored by all three callbacks.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    /**
     * This view is attached as a non-selectable list footer only while the loaded list is empty,
     * and removed otherwise.
     */
    private View hintView; // 列表的提示view

    private ListAdapter adapter = new ListAdapter();

    /**
     * The adapter reads this field on every call, so it can be replaced wholesale on success. It
     * starts empty, so getCount returns 0 before any data arrives.
     */
    private List<LandWorkPlanResponse.LandWorkPlanBean> list = new ArrayList<>();

    //是否已进入过界面
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("工作计划", R.drawable.title_btn_back_selector);
        listView = (PullRefreshListView) findViewById(R.id.list_listview);
        // It is inflated with no parent because it is only used later through addFooterView.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        TextView hint_view_txt_v = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        hint_view_txt_v.setText("暂无相关计划");
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against refetching each time the screen resumes, for example after returning from
        // another screen. The flag is set even when the intent is null, so no later resume
        // retries.
        if (!isFirst) {
            Intent intent = getIntent();
            if (intent != null) {
                // If the extra is absent this is null, and it is passed on unchanged.
                String land_id = intent.getStringExtra("PLAN_ID");
                //获取工作计划列表
                long timestamp = System.currentTimeMillis();
                showProgressDialog("");
                // The timestamp is recorded before the request goes out, so the reply can be
                // matched in the callbacks.
                timestamps.add(timestamp);
                controller.getLandWorkPlan(10066, HNApplication.getLoginInfo().getMan_id(), land_id, timestamp);
            }
            isFirst = true;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10066:
                    dismissProgressDialog();
                    LandWorkPlanResponse response = (LandWorkPlanResponse) bridgeTask.getData();
                    // If the response is null, only the progress dialog is dismissed, and the list
                    // and footer keep their previous state.
                    if (response != null) {
                        list = response.getData();
                        if (list != null && list.size() != 0) {
                            // Removes a footer left over from an earlier empty result. When no
                            // footer is attached, this has no visible effect.
                            listView.removeFooterView(hintView);
                        } else {
                            list = new ArrayList<>();
                            // Removing before adding keeps at most one copy of the footer, even if
                            // two empty results arrive in a row. The false argument makes the
                            // footer unselectable.
                            listView.removeFooterView(hintView);
                            listView.addFooterView(hintView, null, false);
                        }
                        // Needed because the adapter itself is unchanged; only the list it reads
                        // was replaced.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10066:
                    // The base class handling runs first, then the dialog opened in onResume is
                    // closed.
                    super.onRequestError(bridgeTask);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10066:
                    super.onRequestFailed(bridgeTask);
                    dismissProgressDialog();
                    break;
                default:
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LandWorkPlanResponse.LandWorkPlanBean bean = (LandWorkPlanResponse.LandWorkPlanBean) getItem(position);
            final HolderItem item;
            // A recycled row already carries its HolderItem in the tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.land_workplan_list_item_layout,
                        parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            item.misson_status_tv.setText(bean.getBuildtypename());
            item.misson_name_tv.setText(bean.getPlanname());
            item.duty_name_tv.setText(bean.getDomanname());
            item.late_days_tv.setText(bean.getAdddays());
            // Both dates come through StringUtils.getStringToDateNoTimeStr, so only the date part
            // is shown.
            item.complete_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getPlanoverdate()));
            item.meeting_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getMeetdate()));
            // An empty memo shows "无" instead of a blank field.
            item.comment_tv.setText(StringUtils.isEmpty(bean.getMemodesc()) ? "无" : bean.getMemodesc());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The tag must be set on new rows so that the next time the row is recycled, the cast
            // to HolderItem finds the holder.
            convertView.setTag(item);
            return convertView;
        }


        /**
         * Caches the seven TextView lookups of one row so that rebinding a recycled row only calls
         * setText.
         */
        private class HolderItem {
            TextView misson_status_tv;
            TextView misson_name_tv;
            TextView duty_name_tv;
            TextView late_days_tv;
            TextView complete_date_tv;
            TextView meeting_date_tv;
            TextView comment_tv;

            public HolderItem(View view) {
                this.misson_status_tv = (TextView) view.findViewById(R.id.misson_status_tv);
                this.misson_name_tv = (TextView) view.findViewById(R.id.misson_name_tv);
                this.duty_name_tv = (TextView) view.findViewById(R.id.duty_name_tv);
                this.late_days_tv = (TextView) view.findViewById(R.id.late_days_tv);
                this.complete_date_tv = (TextView) view.findViewById(R.id.complete_date_tv);
                this.meeting_date_tv = (TextView) view.findViewById(R.id.meeting_date_tv);
                this.comment_tv = (TextView) view.findViewById(R.id.comment_tv);
            }
        }
    }
}
