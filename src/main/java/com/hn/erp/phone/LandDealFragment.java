/*
 * Shows a pageable list of land records of one type, loading the first page when the fragment is
 * both visible and has its view, reloading it on pull-to-refresh and appending later pages on
 * load-more. Each request goes through MainController with an event code (10044 first load or
 * search, 10052 refresh, 10053 next page) and a timestamp recorded in timestamps. The result comes
 * back in onRequestSuccess, onRequestFailed or onRequestError, which act only on recorded
 * timestamps. Results land in list, which the adapter shares by reference, while option_bean
 * carries the paging state between calls. ListAdapter renders each record's prices, area, status
 * and day count according to type and the record's acquisition type.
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
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LandInfoResponse;
import com.hn.erp.phone.bean.RequestLandInfoBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 说明 土地选项卡
 */
@SuppressLint("ValidFragment")
public class LandDealFragment extends BaseFragment implements PullRefreshListView.OnLoadMoreListener, PullRefreshListView.OnRefreshListener {
    private PullRefreshListView list_listview;
    private View convertView;
    private LayoutInflater mInflater;
    /**
     * Loading starts only once both flags are true. setUserVisibleHint can arrive before or after
     * the view exists, so each entry point sets its own flag and then calls initData.
     */
    private boolean isVisible = false;
    private boolean isInitVIew = false;
    private MainController controller = new MainController();
    /**
     * Timestamps of requests this fragment sent; results with any other timestamp are ignored,
     * except in the 10045 branch of onRequestSuccess.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    private ListAdapter adapter = new ListAdapter();
    /**
     * Current rows. After each success the adapter is given this same object, so appending to it
     * in the 10053 branch also changes what the adapter shows.
     */
    private ArrayList<LandInfoResponse.LandInfoBean> list = new ArrayList<>();
    /**
     * Empty-state footer, inflated once in onCreateView and attached or detached by initEmptyView.
     */
    private View hintView;
    private int type;

    public int getType() {
        return type;
    }

    public LandDealFragment() {
    }

    /**
     * type is sent as the request's type and picks the row display: type 0 shows a countdown and a
     * badge, types 1 to 3 show a fixed status. It is kept in the arguments too, so a fragment the
     * system re-creates through the empty constructor reads it back in onCreateView.
     */
    public LandDealFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("TYPE");
        convertView = inflater.inflate(R.layout.listview_layout, container, false);
        list_listview = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        mInflater = LayoutInflater.from(getActivity());
        list_listview.setAdapter(adapter);
        list_listview.setOnRefreshListener(this);
        list_listview.setOnLoadMoreListener(this);
        hintView = getActivity().getLayoutInflater().inflate(
                R.layout.list_empty_foot_view, null);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the flag before initData lets the first load run here if the fragment is already
        // visible.
        isInitVIew = true;
        initData(0);
    }

    /**
     * Runs on every visibility change, so the first page is requested again each time the tab
     * becomes visible; while hidden, initData does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initData(0);
    }

    /**
     * mode 0 sends event 10044 (first load) and any other mode sends 10052 (refresh). Both build a
     * fresh option_bean at page 1 with 20 rows, which also drops any search conditions and
     * load-more progress.
     */
    private void initData(int mode) {
        if (isVisible && isInitVIew) {
            int i = 0;
            if (mode == 0) {
                i = 10044;
            } else {
                i = 10052;
            }
            option_bean = new RequestLandInfoBean();
            option_bean.setType("" + type);
            option_bean.setPageCount(20);//页面容量
            option_bean.setPageIndex(1);//从第一页开始
            showProgressDialog("");
            // The timestamp is stored before the call so the result arriving in onRequestSuccess
            // can be matched against it.
            long timestamp=System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getLandInfo(i, option_bean,timestamp);
        }
    }

    //-----------------------条件查询
    RequestLandInfoBean option_bean = new RequestLandInfoBean();

    /**
     * Replaces the query bean with the caller's and requests it as event 10044, so its rows
     * replace the list. Unlike initData, it does not check visibility, set the type or show the
     * progress dialog.
     */
    public void searchLandInfo(RequestLandInfoBean bean) {
        option_bean = bean;
        long timestamp=System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.getLandInfo(10044, option_bean,timestamp);
    }


    /**
     * Keeps the empty hint in step with list: a null list is swapped for an empty one, an empty
     * list gets the footer, and a non-empty one loses it.
     */
    private void initEmptyView() {

        if (list == null) {
            list = new ArrayList<>();
            // Removing first keeps the footer from being added twice when two empty results arrive
            // in a row; it is added as not selectable.
            list_listview.removeFooterView(hintView);
            list_listview.addFooterView(hintView, null, false);
        } else if (list.size() == 0) {
            list_listview.removeFooterView(hintView);
            list_listview.addFooterView(hintView, null, false);
        } else {

            list_listview.removeFooterView(hintView);
        }

    }

    /**
     * Requests the page option_bean currently points at as event 10053. From page 1 it jumps to
     * page 2, and later pages advance only on a non-empty result. So after page 2 loads the index
     * is 3 and the next pull asks for page 3, while an empty or failed page is asked for again.
     */
    @Override
    public void onLoadMore() {
        option_bean.setPageCount(20);
        if (option_bean.getPageIndex() == 1) {
            option_bean.setPageIndex(option_bean.getPageIndex() + 1);//上拉加载 从第二页开始
        }
        option_bean.setType("" + type);
        long timestamp=System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.getLandInfo(10053, option_bean,timestamp);
    }

    /**
     * Pull-to-refresh reloads page 1 as event 10052, whose result also ends the list's loading
     * indicator.
     */
    @Override
    public void onRefresh() {
        initData(1);

    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Event 10045 is handled whatever its timestamp, like 10044 but with a null data list
        // replaced by an empty one. It then reaches the timestamp switch, which has no case for
        // it.
        if(bridgeTask.getEvent()==10045){
            dismissProgressDialog();
            LandInfoResponse response = (LandInfoResponse) bridgeTask.getData();
            if (response != null) {
                list = response.getData();
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            initEmptyView();
            adapter.setTempList(list);
            adapter.notifyDataSetChanged();
        }
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                // First load or search: a null response keeps the old rows, while a null data list
                // is turned into an empty one by initEmptyView before the adapter gets it.
                case 10044:
                    dismissProgressDialog();
                    LandInfoResponse response = (LandInfoResponse) bridgeTask.getData();
                    if (response != null) {
                        list = response.getData();
                    }
                    initEmptyView();
                    adapter.setTempList(list);
                    adapter.notifyDataSetChanged();
                    break;
                // Refresh: the same replacement as 10044, then onLoadingComplete hides the loading
                // footer.
                case 10052:
                    dismissProgressDialog();
                    response = (LandInfoResponse) bridgeTask.getData();
                    if (response != null) {
                        list = response.getData();
                    }
                    initEmptyView();
                    adapter.setTempList(list);
                    adapter.notifyDataSetChanged();
                    list_listview.onLoadingComplete();//隐藏正在加载footerview
                    break;

                case 10053:
                    dismissProgressDialog();
                    response = (LandInfoResponse) bridgeTask.getData();
                    ArrayList<LandInfoResponse.LandInfoBean> templist = new ArrayList<>();
                    if (response != null) {
                        templist = response.getData();
                    }
                    // No rows back means the last page was reached; onLoadingComplete(true) marks
                    // that, and pageIndex stays as it was.
                    if (templist == null || templist.size() == 0) {

                        list_listview.onLoadingComplete(true);//已经没有更多数据

                    } else {
                        // Only a non-empty page moves pageIndex on, so the index points at the
                        // next page to ask for.
                        option_bean.setPageIndex(option_bean.getPageIndex() + 1);//下次加载下一页

                        for (LandInfoResponse.LandInfoBean bean : templist) {
                            list.add(bean);
                        }
                        list_listview.onLoadingComplete();//隐藏正在加载footerview
                    }
                    initEmptyView();
                    adapter.setTempList(list);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * For a recorded request, 10044 only closes the dialog and passes on to the base handling, and
     * 10052 and 10053 also end the list's loading state. Any other event is dropped without
     * calling super.
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10044:

                    break;
                case 10052:
                case 10053:
                    dismissProgressDialog();
                    list_listview.onLoadingComplete();//隐藏正在加载footerview
                    break;
                default:
                    return;
            }
            dismissProgressDialog();
            super.onRequestFailed(bridgeTask);
        }
    }

    /**
     * Same routing as onRequestFailed, except that the base error handling runs before the dialog
     * is closed.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10044:

                    break;
                case 10052:
                case 10053:
                    dismissProgressDialog();
                    list_listview.onLoadingComplete();//隐藏正在加载footerview
                    break;
                default:
                    return;
            }
            super.onRequestError(bridgeTask);
            dismissProgressDialog();
        }
    }

    //发布时间距离当前时间的天数
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Keeps at least one integer digit and exactly two decimals, with no grouping: "3" shows as
     * 3.00 and "1234.5" as 1234.50.
     */
    DecimalFormat dataformat = new DecimalFormat("######0.00");//格式化100000这种

    /**
     * Binds records to rows. tempList is whatever list the fragment passed last, not a copy, and
     * it starts empty so getCount is 0 before any result.
     */
    class ListAdapter extends BaseAdapter {

        private ArrayList<LandInfoResponse.LandInfoBean> tempList = new ArrayList<>();

        public ArrayList<LandInfoResponse.LandInfoBean> getTempList() {
            return tempList;
        }

        public void setTempList(ArrayList<LandInfoResponse.LandInfoBean> tempList) {
            this.tempList = tempList;
        }

        @Override
        public int getCount() {
            return tempList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Most row fields are set or hidden on each pass, because convertView may be a recycled
         * row still showing another record.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LandInfoResponse.LandInfoBean bean = (LandInfoResponse.LandInfoBean) getItem(position);
            HolderItem item;
            // A new row gets a fresh HolderItem; a recycled row gets the holder stored by setTag
            // at the end of an earlier call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.land_info_item_layout, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }

            //城市[区
            item.city_tv.setText("[" + bean.getCity());
            item.subarea_tv.setText(bean.getSubarea() + "]");
            item.address_tv.setText(bean.getAddress());
            //------------------用地性质
            if (!StringUtils.isEmpty(bean.getUsenature())) {
                // Long land-use text is cut to its first 10 characters plus "...", so a
                // 14-character value shows 10 characters then the ellipsis; an empty value shows
                // 无.
                if (bean.getUsenature().length() > 10) {
                    item.usenature_tv.setText(bean.getUsenature().substring(0, 10) + "...");
                } else {
                    item.usenature_tv.setText(bean.getUsenature());
                }
            } else {
                item.usenature_tv.setText("无");
            }
            //出让 挂牌等
            item.gettype_tv.setText(bean.getGettype());
            //面积 亩，为空时显示 无，保留两位小数
            if (StringUtils.isEmpty(bean.getUsearea_mu())) {
                item.usearea_mu_tv.setText("无");
            } else {
                // Area must be numeric text, since it goes through Double.parseDouble. It is shown
                // with two decimals and the 亩 unit, so "2.5" becomes 2.50亩.
                item.usearea_mu_tv.setText(dataformat.format(Double.parseDouble(bean.getUsearea_mu())) + "亩");
            }

            item.selltime_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getSelltime()));
            //---------------------
            if (type == 0) {
                if (!StringUtils.isEmpty(bean.getSprojectapproval())) {
                    item.stutas_tv.setVisibility(View.VISIBLE);
                    switch (bean.getSprojectapproval()) {
                        case "立项":
                            item.stutas_tv.setText("立项");
                            item.stutas_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
                            break;
                        case "立项后放弃":
                            item.stutas_tv.setText("放弃");
                            item.stutas_tv.setBackgroundColor(getResources().getColor(R.color.red));
                            break;
                        case "拿地":
                            item.stutas_tv.setText("已成交");
                            item.stutas_tv.setBackgroundColor(getResources().getColor(R.color.vk_text_green));
                            break;
                        case "待立项":
                            item.stutas_tv.setText("待立项");
                            item.stutas_tv.setBackgroundColor(getResources().getColor(R.color.hn_text_gray));
                            break;
                        default:
                            item.stutas_tv.setVisibility(View.INVISIBLE);
                            break;
                    }
                } else {
                    item.stutas_tv.setVisibility(View.INVISIBLE);
                }

            } else {
                item.stutas_tv.setVisibility(View.INVISIBLE);
            }

            //--------挂牌和协议 的楼面价和总地价
            if (bean.getGettype().equals("协议")) {
                item.gettype_roomface_tv.setText("出让");
                //总地价
                if (StringUtils.isEmpty(bean.getProprice_totallandprice())) {
                    item.proprice_totallandprice_tv.setText("无");
                } else {
                    //确价总地价
                    item.proprice_totallandprice_tv.setText(dataformat.format(Double.parseDouble(bean.getProprice_totallandprice())) + "万");
                }
                //项目状态
                item.day_text_tv.setVisibility(View.INVISIBLE);
                item.day_tv.setVisibility(View.INVISIBLE);
                item.deal_state_tv.setText("协议用地");
                item.startprice_roomface_tv.setText("");
            } else {
                item.day_text_tv.setVisibility(View.VISIBLE);
                item.day_tv.setVisibility(View.VISIBLE);
                item.gettype_roomface_tv.setText("起拍");
                //起拍总地价
                if (StringUtils.isEmpty(bean.getStartprice_totalland())) {
                    item.proprice_totallandprice_tv.setText("无");
                } else {
                    //起拍总地价
                    item.proprice_totallandprice_tv.setText(dataformat.format(Double.parseDouble(bean.getStartprice_totalland())) + "万");
                }

                String strNum = bean.getStartprice_roomface();
                if (StringUtils.isEmpty(strNum)) {
                    item.startprice_roomface_tv.setText("无");
                } else {
                    item.startprice_roomface_tv.setText(dataformat.format(Double.parseDouble(strNum)) + "元/平");
                }
            }
            //前台显示 成交状态从0未成交 id=1立项 id=2放弃 id=3已成交
            try {
                // selltime is parsed with df (yyyy-MM-dd) on each bind. If it does not parse, this
                // whole block is skipped and the day and state views keep what they had.
                Date sellDate = df.parse(bean.getSelltime());
                Date now = new Date();

                //距离成交期
                int days = StringUtils.differentDays(now, sellDate);
                //未成交状态
                if (type == 0) {
                    // For type 0, days -3 shows 3 with 已过期, 0 shows 今 with 即将开始, and 5 shows 5
                    // with 还剩. A non-zero value also makes day_tv visible again for agreement rows
                    // hidden above, while 0 leaves its visibility as it was.
                    if (days < 0) {
                        item.day_tv.setVisibility(View.VISIBLE);
                        item.day_tv.setText("" + Math.abs(days));
                        item.deal_state_tv.setText("已过期");
                    } else {
                        if (days == 0) {
                            item.day_tv.setText("今");
                            item.deal_state_tv.setText("即将开始");
                        } else {
                            item.day_tv.setVisibility(View.VISIBLE);
                            item.day_tv.setText("" + days);
                            item.deal_state_tv.setText("还剩");
                        }
                    }
                } else {
                    //已成交 立即成交 距离今日
                    item.day_tv.setVisibility(View.VISIBLE);
                    item.day_tv.setText("" + Math.abs(days));
                    item.deal_state_tv.setText("已成交");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Runs after the date block so types 1 to 3 end with their own fixed state text; type
            // 0 keeps what was set above.
            switch (type) {
                case 0:

                    break;
                case 1://已立项
                    item.deal_state_tv.setText("已立项");
                    break;
                case 2://已放弃
                    item.deal_state_tv.setText("已放弃");
                    break;
                case 3://已成交
                    item.deal_state_tv.setText("已成交");
                    break;
            }


            //--跳转详情
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LandInfoDetailActivity.class);
                    intent.putExtra("LAND_INFO", bean);
                    startActivity(intent);
                }
            });

            convertView.setTag(item);
            return convertView;
        }

        /**
         * Holds the row's views, found once per inflated row, so recycled rows skip the
         * findViewById lookups.
         */
        private class HolderItem {
            TextView city_tv, subarea_tv, usearea_mu_tv, usenature_tv, gettype_tv, startprice_roomface_tv, address_tv, proprice_totallandprice_tv,
                    selltime_tv, gettype_roomface_tv, day_tv, deal_state_tv, stutas_tv,day_text_tv;

            public HolderItem(View view) {
                city_tv = (TextView) view.findViewById(R.id.city_tv);
                subarea_tv = (TextView) view.findViewById(R.id.subarea_tv);
                usearea_mu_tv = (TextView) view.findViewById(R.id.usearea_mu_tv);
                usenature_tv = (TextView) view.findViewById(R.id.usenature_tv);
                gettype_tv = (TextView) view.findViewById(R.id.gettype_tv);
                startprice_roomface_tv = (TextView) view.findViewById(R.id.startprice_roomface_tv);
                address_tv = (TextView) view.findViewById(R.id.address_tv);
                proprice_totallandprice_tv = (TextView) view.findViewById(R.id.proprice_totallandprice_tv);
                selltime_tv = (TextView) view.findViewById(R.id.selltime_tv);
                gettype_roomface_tv = (TextView) view.findViewById(R.id.gettype_roomface_tv);
                day_tv = (TextView) view.findViewById(R.id.day_tv);
                deal_state_tv = (TextView) view.findViewById(R.id.deal_state_tv);
                stutas_tv = (TextView) view.findViewById(R.id.stutas_tv);
                day_text_tv = (TextView) view.findViewById(R.id.day_text_tv);
            }
        }
    }


}
