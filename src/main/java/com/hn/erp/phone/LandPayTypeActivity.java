/*
 * Shows the payment entries of one land record in a pull-refresh list. The first onResume reads
 * "PLAN_ID" from the intent, shows a progress dialog and requests event 10067 with a timestamp. On
 * success the activity's `list` field is replaced with the response data, and the adapter is told
 * to redraw. An empty-hint footer appears when there are no entries. ListAdapter reads `list`
 * directly each time it is asked, so reassigning the field and then calling notifyDataSetChanged
 * is how new data reaches the screen.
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
import com.hn.erp.phone.bean.LandPayTypeResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LandPayTypeActivity extends BaseTitleActivity {
    private PullRefreshListView listView;
    /**
     * A footer with the no-entries text. It is attached only while the list is empty.
     */
    private View hintView;
    private MainController controller=new MainController();
    private Set<Long> timestamps=new HashSet<>();
    /**
     * Created with the field and reads `list` on every call, so it always sees the latest
     * reassignment.
     */
    private ListAdapter adapter=new ListAdapter();
    private List<LandPayTypeResponse.LandPayTypeBean> list=new ArrayList<>();
    /**
     * Becomes true after the first onResume, so later resumes do not send the request again.
     */
    private boolean isFirst=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("付款方式",R.drawable.title_btn_back_selector);

        listView= (PullRefreshListView) findViewById(R.id.list_listview);
        hintView = this.getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        TextView header = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        header.setText("暂无相关付款方式");
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check makes the load run once per activity instance, not on every return to the
        // screen.
        if(!isFirst){
            Intent intent=getIntent();
            if(intent!=null){
                // getStringExtra returns null when the extra is missing. That null is passed on to
                // the request unchanged.
                String land_id=intent.getStringExtra("PLAN_ID");
                long currTime=System.currentTimeMillis();
                showProgressDialog("");
                timestamps.add(currTime);
                controller.getLandPayType(10067, HNApplication.getLoginInfo().getMan_id(),land_id,currTime);
            }
            // Set even when there is no intent, so the load is not retried.
            isFirst=true;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10067:
                    // The dialog is dismissed before the response is checked, so it also closes
                    // when the response is null.
                    dismissProgressDialog();
                    LandPayTypeResponse response= (LandPayTypeResponse) bridgeTask.getData();
                    if(response!=null){
                        list=response.getData();
                        // A null or empty result becomes an empty list, so getCount returns 0.
                        // Removing the footer before adding it keeps only one copy, however many
                        // times this runs.
                        if(list==null||list.size()==0){
                            list=new ArrayList<>();
                            listView.removeFooterView(hintView);
                            listView.addFooterView(hintView, null, false);
                        }else{
                            // When there is data, the hint is removed in case an earlier empty
                            // result added it.
                            listView.removeFooterView(hintView);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10067:
                    // The base class handles the error first, then the progress dialog opened in
                    // onResume is closed.
                    super.onRequestError(bridgeTask);
                    dismissProgressDialog();
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()){
                case 10067:
                    // Failures follow the same order as errors: base handling, then dismissing the
                    // dialog.
                    super.onRequestFailed(bridgeTask);
                    dismissProgressDialog();
                    break;
            }
        }
    }

    class ListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Counts whatever `list` holds right now. It is never null, because an empty result is
            // replaced with a new list.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LandPayTypeResponse.LandPayTypeBean bean= (LandPayTypeResponse.LandPayTypeBean) getItem(position);
            HolderItem item;
            // New rows are inflated and get a fresh holder. Reused rows take back the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.land_paytype_list_item_layout, parent, false);
                item=new HolderItem(convertView);
            } else {
                item= (HolderItem) convertView.getTag();
            }
            item.pay_type_tv.setText(bean.getPayname());
            // Amounts and rates are joined as the getters return them, for example a paymoney1 of
            // 120 shows as "金额：120万".
            item.start_price_tv.setText("金额："+bean.getPaymoney1()+"万");
            item.start_rate_tv.setText("比例："+bean.getPayrate1()+"%");
            item.expect_price_tv.setText("金额："+bean.getPaymoney2()+"万");
            item.expect_rate_tv.setText("比例："+bean.getPayrate2()+"%");
            // The raw pay date goes through StringUtils to a date-only string before it is shown.
            String sdate=StringUtils.getStringToDateNoTimeStr(bean.getPaydate());
            item.pay_date_tv.setText(sdate);
            // An empty memo shows "无", so the row never has a blank comment line.
            item.comment_tv.setText(StringUtils.isEmpty(bean.getMemodesc())?"无":bean.getMemodesc());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The tag is written on every call. For a reused row it is the same holder it already
            // had.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Holds the row's view lookups, so findViewById runs only when a row is first inflated.
         */
        private class HolderItem{
            TextView pay_type_tv;
            TextView start_price_tv;
            TextView start_rate_tv;
            TextView expect_price_tv;
            TextView expect_rate_tv;
            TextView pay_date_tv;
            TextView comment_tv;
            public HolderItem(View view){
                start_price_tv= (TextView) view.findViewById(R.id.start_price_tv);
                start_rate_tv= (TextView) view.findViewById(R.id.start_rate_tv);
                expect_price_tv= (TextView) view.findViewById(R.id.expect_price_tv);
                expect_rate_tv= (TextView) view.findViewById(R.id.expect_rate_tv);
                pay_type_tv= (TextView) view.findViewById(R.id.pay_type_tv);
                pay_date_tv= (TextView) view.findViewById(R.id.pay_date_tv);
                comment_tv= (TextView) view.findViewById(R.id.comment_tv);
            }
        }
    }
}
