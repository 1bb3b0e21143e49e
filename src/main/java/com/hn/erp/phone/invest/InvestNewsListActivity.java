/*
 * Lists InvestNewsBean items. onCreate issues one request through MainController, onRequestSuccess
 * swaps the returned list into news_list, and the inner adapter renders it, opening
 * NewsDetailActivity when a row is tapped. The request's timestamp is kept in timestamps, and the
 * three request callbacks act only on tasks that carry one of those stamps and event 10108 or
 * 10111. An empty or missing result shows a single non-selectable footer with an empty-list
 * message instead of rows.
 */
package com.hn.erp.phone.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.NewsDetailActivity;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.invest.bean.InvestNewsResponse;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvestNewsListActivity extends BaseTitleActivity {

    private PullRefreshListView list_listview ;
    private TextView list_empty_txt_view;
    private MainController controller = new MainController();

    private View hintView ;
    /**
     * Stamps of the requests this screen started; callbacks for tasks with any other stamp are
     * ignored, which keeps replies meant for other screens out of this list.
     */
    private Set<Long> timestamps = new HashSet<>() ;

    /**
     * Replaced wholesale on each successful reply, and the adapter reads this field directly, so
     * notifyDataSetChanged must follow every replacement.
     */
    private  List<InvestNewsResponse.InvestNewsBean> news_list = new ArrayList<InvestNewsResponse.InvestNewsBean>();

    private InvestNewsListAdapter adapter = new InvestNewsListAdapter() ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("项目资讯",R.drawable.title_btn_back_selector);


        // Inflated once and reused as the empty-state footer; later code adds and removes this
        // same view rather than recreating it.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView)hintView.findViewById(R.id.list_empty_txt_view);

        list_listview = (PullRefreshListView) findViewById(R.id.list_listview);
        list_listview.setAdapter(adapter);
        // The stamp is recorded before the request starts, so it is already in the set when the
        // reply is checked.
        long stamp = System.currentTimeMillis();
        timestamps.add(stamp);
        showProgressDialog("");

        Intent intent = getIntent();
        // With ISDETAIL true the request is limited to the PRO_ID extra; otherwise, or with no
        // intent at all, project id "0" is sent.
        if(intent!=null){
            boolean isdetail = intent.getBooleanExtra("ISDETAIL", false);
            if(isdetail){
                String PRO_ID  = intent.getStringExtra("PRO_ID");
                controller.getProInvestNews(10111,PRO_ID, HNApplication.getLoginInfo().getMan_id(),stamp);

            }else{
                controller.getProInvestNews(10111,"0",HNApplication.getLoginInfo().getMan_id(),stamp);

            }
        }else{
            controller.getProInvestNews(10111,"0",HNApplication.getLoginInfo().getMan_id(),stamp);

        }

    }


    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if(timestamps.contains(bridgeTask.getTimestamp())){
            switch (bridgeTask.getEvent()) {
                case 10108:
                case 10111:
                    dismissProgressDialog() ;
                    // A null response takes the same path as an empty list: the empty-message
                    // footer is shown.
                    InvestNewsResponse response = (InvestNewsResponse) bridgeTask.getData();
                    if(response !=null){
                        news_list =  response.getData();
                        if(news_list!=null&& news_list.size()>0){
                            // Removing the footer before showing rows clears the message left by
                            // an earlier empty reply.
                            list_listview.removeFooterView(hintView);
                            adapter.notifyDataSetChanged();
                        }else{
                            list_empty_txt_view.setText("暂无项目资讯");
                            // Removing before adding keeps at most one copy of the footer when
                            // empty replies repeat; the false flag makes the footer not
                            // selectable.
                            list_listview.removeFooterView(hintView);
                            list_listview.addFooterView(hintView,null,false);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        list_empty_txt_view.setText("暂无项目资讯");
                        list_listview.removeFooterView(hintView);
                        list_listview.addFooterView(hintView,null,false);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    class InvestNewsListAdapter extends  BaseAdapter{


        @Override
        public int getCount() {
            // Zero rows when the list is null, for example after a reply whose data field was
            // null.
            return news_list != null?news_list.size():0;
        }

        @Override
        public Object getItem(int position) {
            // The empty-bean fallback covers a null list; since getCount returns 0 in that case,
            // rows are not normally requested then.
            return news_list != null? news_list.get(position):new InvestNewsResponse.InvestNewsBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final InvestNewsResponse.InvestNewsBean bean = (InvestNewsResponse.InvestNewsBean) getItem(position);
            HolderItem holderItem;
            // A new row gets a fresh HolderItem, and a recycled row reuses the one stored in its
            // tag by the setTag call below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.invest_news_list_item,parent,false);
                holderItem = new HolderItem(convertView);
            } else {
                holderItem = (HolderItem) convertView.getTag();
            }

            holderItem.pro_name_tv.setText(bean.getProjname() );
            holderItem.news_title_tv.setText(bean.getTitle() );
            // A release date that StringUtils.isEmpty reports as empty shows as a blank; otherwise
            // it is formatted without the time part.
            holderItem.news_date_tv.setText( StringUtils.isEmpty(bean.getReleasedate())?"":StringUtils.getStringToDateNoTimeStr(bean.getReleasedate())  );
            // Only an isnew value of exactly "0" hides the marker; null or any other value shows
            // it. INVISIBLE keeps the marker's space so rows stay aligned.
            if ("0".equals(bean.getIsnew())){
                holderItem.read_sgin_img.setVisibility(View.INVISIBLE);
            }else{
                holderItem.read_sgin_img.setVisibility(View.VISIBLE);
            }

            // The listener is set on every bind so a recycled row opens the bean it currently
            // shows, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(InvestNewsListActivity.this,NewsDetailActivity.class);
                    intent.putExtra("CONTENT",bean.getContent());
                    intent.putExtra("TITLE",bean.getTitle());
                    // mid is concatenated to an empty string so the extra is always stored as a
                    // String, whatever type getMid returns.
                    intent.putExtra("NEWSID",""+bean.getMid());
                    intent.putExtra("ISINVEST",true);
                    startActivity(intent);
                }
            });

            convertView.setTag(holderItem);
            return convertView;
        }

        private  class HolderItem {

            TextView pro_name_tv;
            TextView news_title_tv ;
            TextView news_date_tv;
            SmartImageView read_sgin_img;

            public HolderItem(View view){

                pro_name_tv = (TextView) view.findViewById(R.id.pro_name_tv);
                news_title_tv = (TextView)view.findViewById(R.id.news_title_tv);
                news_date_tv = (TextView) view.findViewById(R.id.news_date_tv);
                read_sgin_img = (SmartImageView)view.findViewById(R.id.read_sgin_img);
            }
        }
    }


    @Override
    protected void onRequestError(BridgeTask task) {
        if(timestamps.contains(task.getTimestamp())){
            switch (task.getEvent()) {
                case 10108:
                case 10111:

                    // For matching stamps an error only closes the progress dialog here and leaves
                    // the rest to BaseTitleActivity's handling; failures below follow the same
                    // pattern.
                    dismissProgressDialog() ;
                    super.onRequestError(task);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        if(timestamps.contains(task.getTimestamp())){
            switch (task.getEvent()) {
                case 10108:
                case 10111:
                    dismissProgressDialog() ;
                    super.onRequestFailed(task);
                    break;
                default:
                    break;
            }
        }
    }


}
