/*
 * Shows the meeting-room bookings of one Monday-to-Sunday week in a pull-refresh list. Back and
 * forward buttons move the range one week at a time, and a label gives the week number and where
 * that week sits relative to the current week. initData loads the current week once the view
 * exists and the page is visible, and onClick shifts firstDate and endtDate; each path sends a
 * 10060 request through MainController, tagged with a fresh timestamp. onRequestSuccess accepts
 * only tasks whose timestamp is in timestamps, replaces list and refreshes ListAdapter, which
 * reads that same field. In the editable mode, a confirmed cancel sends a 10042 update and removes
 * the row at delete_position once it succeeds.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The inner ListAdapter and the click handlers read and write the fragment's fields directly, so
 * list, type, delete_position and the week range form the state shared by every method below.
 */
@SuppressLint("ValidFragment")
public class MeetingListFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Created in onCreateView, so any method that touches it or the other views must run after the
     * view has been inflated.
     */
    private PullRefreshListView list_listview;
    /**
     * Built with the fragment; its count and rows come from the list field, so reassigning list
     * and then calling notifyDataSetChanged is enough to redraw.
     */
    private ListAdapter adapter=new ListAdapter();
    private LayoutInflater mInflater;
    private View convertView;
    private int type=0;//0代表只读列表，1代表可编辑、删除的列表
    /**
     * Set from setUserVisibleHint; together with isInitVIew it gates initData and reInitData,
     * because the visibility hint can arrive before or after the view exists.
     */
    private boolean isVisible=false;
    private boolean isInitVIew=false;
    private MainController controller=new MainController();
    /**
     * Holds the timestamp of every request this fragment sends; the three response callbacks
     * ignore any BridgeTask whose timestamp is not in this set.
     */
    private Set<Long> timestamps=new HashSet<>();

    private SmartImageView sub_img,add_img;//前进后退按钮
    private TextView cur_date_tv;//当前时间要显示的TextView
    private String date_now;//当前日期

    private LinearLayout select_date_layout,select_layout;//切换布局，如果是草稿箱，由于不用，显示草稿列表的类型

    /**
     * Bounds of the week now requested, as df strings; firstDate is a Monday and endtDate the
     * following Sunday, and the buttons step from one to the other.
     */
    private String firstDate,endtDate;
    private String cur_firstday,cur_endday;//当前选中周的第一天和最后一天

    public MeetingListFragment() {
    }

    /**
     * type is set through this constructor and kept in the arguments, so a fragment the system
     * re-creates through the empty constructor reads it back in onCreateView. 0 is the read-only
     * list, and any other value gives the editable list.
     */
    public MeetingListFragment(int type) {
        this.type=type;
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        setArguments(args);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reading type back from the arguments lets the list mode survive when the fragment is
        // re-created through the empty constructor.
        type = getArguments().getInt("TYPE");
        convertView = inflater.inflate(R.layout.listview_layout, container, false);
        list_listview= (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        list_listview.setDividerHeight(1);//设置分割线的高度
        // Row views are inflated with the activity's inflater, kept here for ListAdapter.getView.
        mInflater= LayoutInflater.from(getActivity());
        list_listview.setAdapter(adapter);
        // The read-only list shows the week-navigation bar; the editable list hides it and shows
        // select_layout, so the week buttons work only in mode 0.
        if(type==0){
            select_date_layout= (LinearLayout) convertView.findViewById(R.id.select_date_layout);
            select_date_layout.setVisibility(View.VISIBLE);

            select_layout= (LinearLayout) convertView.findViewById(R.id.select_layout);
            select_layout.setVisibility(View.GONE);
        }else{
            select_date_layout= (LinearLayout) convertView.findViewById(R.id.select_date_layout);
            select_date_layout.setVisibility(View.GONE);

            select_layout= (LinearLayout) convertView.findViewById(R.id.select_layout);
            select_layout.setVisibility(View.VISIBLE);
        }


        sub_img= (SmartImageView) convertView.findViewById(R.id.sub_img);
        add_img= (SmartImageView) convertView.findViewById(R.id.add_img);
        sub_img.setOnClickListener(this);
        add_img.setOnClickListener(this);
        cur_date_tv= (TextView) convertView.findViewById(R.id.cur_date_tv);


        //设置当前日期
        String date=df.format(new Date());
        date_now=date;
        // Inflated without a parent because it is attached later as a non-selectable footer when a
        // week has no bookings.
        hintView=getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view,null);



        //当前人的id
        if(HNApplication.getLoginInfo()!=null){
            man_id=HNApplication.getLoginInfo().getMan_id();
        }else {
            DialogUtil.showShortTimeToast(getActivity(), "登录信息错误，请重新登录");
        }
        return convertView;
    }


    /**
     * 获取当前周的第一天,周一
     * @return
     */
    public static Date getWeekStartTime() {
        // Finds this week's Monday from today: DAY_OF_WEEK runs Sunday=1 to Saturday=7, and
        // subtracting 1 with Sunday moved to 7 gives Monday=1 to Sunday=7; going back w-1 days
        // lands on Monday. For a Sunday, w is 7 and the date moves back six days. The time of day
        // is kept; callers drop it by formatting through df.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // 返回当前日期的星期，1:星期一,2:星期二,3:星期三,4:星期四,5:星期五,6:星期六,7:星期日
        if (w == 0)
            w = 7;
        cal.add(Calendar.DATE, -w + 1);
        return cal.getTime();
    }

    /**
     * 获取当前周的最后一天,周日
     * @return
     */
    public static Date getWeekEndTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Same weekday numbering as getWeekStartTime, but moves forward 7-w days, so a Monday
        // (w=1) goes ahead six days and a Sunday (w=7) stays where it is.
        Calendar cal = Calendar.getInstance();
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // 返回当前日期的星期，1:星期一,2:星期二,3:星期三,4:星期四,5:星期五,6:星期六,7:星期日
        if (w == 0)
            w = 7;
        cal.add(Calendar.DATE, -w +7);
        return cal.getTime();
    }

    /**
     * 获得指定日期当前周的第一天(周一)
     * @param date
     * @return
     */
    public Date getFirstDayOfWeek(Date date) {
        Calendar c = new GregorianCalendar();
        // With Monday as the week's first day, setting DAY_OF_WEEK to MONDAY stays inside the
        // Monday-started week that holds the date, so a Sunday input moves back six days, not
        // forward one.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());// Monday
        return c.getTime();
    }

    /**
     * 获得指定日期当前周的最后一天(周日)
     * @param date
     * @return
     */
    @SuppressLint("WrongConstant")
    public  Date getLastDayOfWeek(Date date) {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // MONDAY+6 is 8, one past SATURDAY (7), which is why the lint check is suppressed; the
        // lenient calendar counts it as six days after the week's Monday, giving that week's
        // Sunday.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);//这个地方加六代表在第一天的基础上加6，这样就是星期天了
        return c.getTime();
    }

    /**
     * 获取上一周的同一天
     * @param date
     * @return
     */
    public Date getPreWeek(Date date){
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(date);
        // Adding to WEEK_OF_YEAR moves the date by exactly seven days and keeps the weekday, also
        // across a year boundary.
        gc.add(Calendar.WEEK_OF_YEAR, -1);
        return gc.getTime();
    }

    /**
     * 获取下一周的同一天
     * @param date
     * @return
     */
    public Date getNextWeek(Date date){
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.WEEK_OF_YEAR, 1);
        return gc.getTime();
    }

    /**
     * 根据日期获取是一年的第几周
     */
    public int getCurIndexWeek(Date date){
        Calendar cal = Calendar.getInstance();
        // Week numbers use Monday-first weeks, and a minimal of 7 days means week 1 is the first
        // week lying wholly in the new year; days before that Monday count in the previous year's
        // last week.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(7);

        cal.setTime(date);
        int weeks =  cal.get(Calendar.WEEK_OF_YEAR);
        return weeks;
    }

    /**
     * Returns how many whole weeks the given date lies from this week's Monday, which drives the
     * "this week", "next week" and "previous week" labels.
     */
    private long weeksFromCurrent(Date date) throws ParseException {
        // Formatting and re-parsing through df cuts the Monday down to midnight, so the difference
        // is measured between two midnights.
        long start = df.parse(df.format(getWeekStartTime())).getTime();
        // Dividing by one week in milliseconds and rounding turns, say, a Monday seven days later
        // into 1.0 and then 1; rounding also keeps a one-hour daylight-saving shift from changing
        // the count.
        return Math.round((date.getTime() - start) / (7 * 24 * 60 * 60 * 1000.0));
    }

    private String man_id="";
    /**
     * Shared format for all date strings here; its parse and format calls run on the main thread
     * from clicks, callbacks and getView.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onClick(View v) {
        // A fresh timestamp is registered before the request so that onRequestSuccess accepts the
        // answer to this click.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        switch (v.getId()){
            case R.id.sub_img:
                try {

                    // An empty firstDate means no week has been loaded yet, and the click does
                    // nothing.
                    if(!StringUtils.isEmpty(firstDate)){
                        // The day before the current Monday is the previous Sunday, which becomes
                        // the new end; its Monday becomes the new start. Both strings come back in
                        // df format.
                        String endDay=getPreDay(firstDate);
                        String firstDay=df.format(getFirstDayOfWeek(df.parse(endDay)));
                        firstDate=firstDay;
                        endtDate=endDay;

                        showProgressDialog("");
                        int indexweek=getCurIndexWeek(df.parse(firstDate));
                        // The label compares whole weeks from the current week: -1 is the
                        // previous week and 1 the next week.
                        long offset=weeksFromCurrent(df.parse(firstDate));
                        if(offset==0){
                            // The current-week label uses curIndexweek, saved when initData first
                            // loaded this week, not the number just computed.
                            cur_date_tv.setText("本周(第"+curIndexweek+"周)");
                        }else if(offset==1){
                            cur_date_tv.setText("第"+(indexweek)+"周(下一周)");
                        }else if(offset==-1){
                            cur_date_tv.setText("第"+(indexweek)+"周(上一周)");
                        }else{
                            cur_date_tv.setText("第"+(indexweek)+"周");
                        }
                        // Saving the range in cur_firstday and cur_endday lets initData and
                        // reInitData reload the same week later.
                        cur_firstday=firstDay;
                        cur_endday=endDay;
                        controller.getMeetingList(10060, man_id,"" +type, firstDay,endDay,timestamp);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.add_img:
                try {

                    // Steps forward from the current Sunday: the next day is a Monday and
                    // getLastDayOfWeek gives its Sunday, so the range stays a Monday-to-Sunday
                    // week.
                    if(!StringUtils.isEmpty(endtDate)){
                        String firstday= getNextDay(endtDate);
                        String endday=df.format(getLastDayOfWeek(df.parse(firstday)));
                        firstDate=firstday;
                        endtDate=endday;
                        showProgressDialog("");

                        cur_firstday=firstday;
                        cur_endday=endday;
                        int indexweek=getCurIndexWeek(df.parse(firstDate));
                        long offset=weeksFromCurrent(df.parse(firstDate));
                        if(offset==0){
                            cur_date_tv.setText("本周(第"+curIndexweek+"周)");
                        }else if(offset==1){
                            cur_date_tv.setText("第"+(indexweek)+"周(下一周)");
                        }else if(offset==-1){
                            cur_date_tv.setText("第"+(indexweek)+"周(上一周)");
                        }else{
                            cur_date_tv.setText("第"+(indexweek)+"周");
                        }
                        controller.getMeetingList(10060, man_id,"" +type, firstday,endday,timestamp);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 日期加减size
     * @param size
     * @return
     */
    private String addOrsubDay(int size){
        // Reads the date back from the label text with df and moves it by size days; if the text
        // does not parse, the calendar keeps the current time and the shift is taken from now.
        Calendar calendar=Calendar.getInstance();//创建Calendar实例
        try {
            calendar.setTime(df.parse(cur_date_tv.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, size);//加或减 size day
        Date result=calendar.getTime();//calendar的getTime()方法返回Date对象
        return df.format(result);
    }

    /**
     * 获取下一天的日期
     * @param Stime
     * @return
     */
    private String getNextDay(String Stime){
        // A string that fails to parse leaves the calendar at the current time, so the result is
        // tomorrow rather than an exception.
        Calendar calendar=Calendar.getInstance();//创建Calendar实例
        try {
            calendar.setTime(df.parse(Stime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE,1);//加1 day
        Date result=calendar.getTime();//calendar的getTime()方法返回Date对象
        return df.format(result);
    }

    /**
     * 获取前一天的日期
     * @param Stime
     * @return
     */
    private String getPreDay(String Stime){
        // Mirror of getNextDay with a shift of -1 day; a failed parse gives yesterday.
        Calendar calendar=Calendar.getInstance();//创建Calendar实例
        try {
            calendar.setTime(df.parse(Stime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE,-1);//减1 day
        Date result=calendar.getTime();//calendar的getTime()方法返回Date对象
        return df.format(result);
    }


    /**
     * 根据日期获取当前是星期几
     * @param Stime
     * @return
     */
    private int getIndexWeek(String Stime){
        // Subtracting 1 from DAY_OF_WEEK maps Sunday to 0 and Saturday to 6, the values
        // ListAdapter switches on; a failed parse yields today's weekday.
        Calendar calendar=Calendar.getInstance();//创建Calendar实例
        try {
            calendar.setTime(df.parse(Stime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //返回一周中的某一天，Sunday=1,Monday=2,Tuesday=3,Wednesday=4,Thursday=5,Friday=6,Saturday=7。
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, then tries a load; initData does nothing until the page is also
        // visible.
        isInitVIew=true;
        initData(0);
    }

    /**
     * The mode argument is not read. The first load of the current week only sets firstDate and
     * endtDate, while a range kept from the buttons is restored and relabelled. Either way a
     * progress dialog opens and a 10060 request is sent for the range.
     */
    public void initData(int mode){
        if(isInitVIew&&isVisible){
            if(StringUtils.isEmpty(cur_firstday)){
                firstDate=df.format(getWeekStartTime());
                endtDate=df.format(getWeekEndTime());
                try {
                    // curIndexweek is saved only here and is what every later "this week" label
                    // shows.
                    curIndexweek= getCurIndexWeek(df.parse(firstDate));
                    cur_date_tv.setText("本周(第"+curIndexweek+"周)");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else {
                endtDate=cur_endday;
                firstDate=cur_firstday;
                try {
                    int indexweek=getCurIndexWeek(df.parse(firstDate));
                    long offset=weeksFromCurrent(df.parse(firstDate));
                    if(offset==0){
                        cur_date_tv.setText("本周(第"+curIndexweek+"周)");
                    }else if(offset==1){
                        cur_date_tv.setText("第"+(indexweek)+"周(下一周)");
                    }else if(offset==-1){
                        cur_date_tv.setText("第"+(indexweek)+"周(上一周)");
                    }else{
                        cur_date_tv.setText("第"+(indexweek)+"周");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            showProgressDialog("");
            long timestamp=System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getMeetingList(10060, man_id,"" +type, firstDate,endtDate,timestamp);
        }
    }


    /**
     * Week number of the current week, 0 until initData has loaded it once.
     */
    private int curIndexweek=0;
    /**
     * Reloads the week last shown without moving it. It falls back to firstDate when no button has
     * been pressed, and returns without a request when nothing has been loaded yet.
     */
    public void reInitData(int mode){
        if(isInitVIew&&isVisible){
            try {

                if(StringUtils.isEmpty(cur_firstday)){
                    if(!StringUtils.isEmpty(firstDate)){
                        cur_firstday=firstDate;
                        cur_endday=endtDate;
                    }else{
                        return;
                    }

                }
                firstDate=cur_firstday;
                endtDate=cur_endday;

                int indexweek=getCurIndexWeek(df.parse(firstDate));
                long offset=weeksFromCurrent(df.parse(firstDate));
                if(offset==0){
                    cur_date_tv.setText("本周(第"+curIndexweek+"周)");
                }else if(offset==1){
                    cur_date_tv.setText("第"+(indexweek)+"周(下一周)");
                }else if(offset==-1){
                    cur_date_tv.setText("第"+(indexweek)+"周(上一周)");
                }else{
                    cur_date_tv.setText("第"+(indexweek)+"周");
                }

                showProgressDialog("");
                long timestamp=System.currentTimeMillis();
                timestamps.add(timestamp);
                controller.getMeetingList(10060, man_id,"" +type, firstDate,endtDate,timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible=isVisibleToUser;
        initData(0);
    }

    /**
     * Rows shown by ListAdapter; onRequestSuccess replaces it with the response data, or with an
     * empty list when the response holds none.
     */
    List<MyOrderMeetingRoomsResponse.MyOrderRoomBean> list=new ArrayList<>();
    /**
     * 请求成功，返回json
     * @param bridgeTask
     */
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Tasks whose timestamp this fragment did not register are ignored, so responses meant for
        // other requests are not applied here.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10060:
                    dismissProgressDialog();
                    MyOrderMeetingRoomsResponse response= (MyOrderMeetingRoomsResponse) bridgeTask.getData();
                    if(response!=null){
                        // An empty or null result swaps in a new empty list so getCount stays
                        // valid, and shows the hint footer. The footer is removed first so a
                        // second empty week does not add it twice.
                        list=response.getData();
                        if(list==null||list.size()==0){
                            list=new ArrayList<>();
                            list_listview.removeFooterView(hintView);
                            list_listview.addFooterView(hintView, null, false);
                        }else{
                            list_listview.removeFooterView(hintView);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 10042:
                    dismissProgressDialog();
                    // Removes the row whose cancel was confirmed; delete_position holds the most
                    // recently confirmed row only.
                    list.remove(delete_position);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * Set when a cancel is confirmed in getView and read when the 10042 response arrives.
     */
    private int delete_position=0;
    private View hintView;


    /**
     * 请求出错
     * @param bridgeTask
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Only the two events this fragment sends are passed on to the base handling, and each
        // closes the progress dialog first.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10060:
                case 10042:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    /**
     * 请求失败
     * @param bridgeTask
     */
    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10060:
                case 10042:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }


    /**
     * A row view is reused through its HolderItem tag, so every getView call resets visibility and
     * listeners for the current bean rather than relying on values left from an earlier row.
     */
    class ListAdapter extends BaseAdapter{

        /**
         * Weekday of the row above, recomputed on each getView from list.
         */
        private int pre_week=-1;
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
            // A recycled view already carries its HolderItem from the setTag at the end of an
            // earlier getView call.
            final MyOrderMeetingRoomsResponse.MyOrderRoomBean bean=(MyOrderMeetingRoomsResponse.MyOrderRoomBean) getItem(position);
            HolderItem holderItem = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.order_meeting_room_item_layout, parent, false);
                holderItem = new HolderItem(convertView);
            } else {
                holderItem = (HolderItem) convertView.getTag();
            }

            // Listeners are set again on each bind because they capture bean and position, which
            // change when the view is recycled.
            if(type==0){
                holderItem.right_img.setVisibility(View.VISIBLE);
                holderItem.meeting_edit_layout.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),MeetingDetailActivity.class);
                        intent.putExtra("ROOMBEAN",bean);
                        intent.putExtra("READ",true);
                        startActivity(intent);
                    }
                });
            }else{
                holderItem.right_img.setVisibility(View.GONE);
                holderItem.meeting_edit_layout.setVisibility(View.VISIBLE);
                holderItem.meeting_edite_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),MeetingRoomOrderActivity.class);
                        intent.putExtra("ROOMBEAN",bean);
                        intent.putExtra("MODIFY",true);
                        startActivity(intent);
                    }
                });
                holderItem.meeting_delete_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taken from DialogUtil, the first listener only closes the dialog; the
                        // second confirms the cancel.
                        DialogUtil.showAppCustomDialog(getActivity(), "", "确定取消该会议室？", "取消", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                long timestamp=System.currentTimeMillis();
                                timestamps.add(timestamp);

                                // The booking's date and times are rewritten through StringUtils,
                                // and it is marked invalid before being sent as an update under
                                // event 10042. The bean inside list is changed in place.
                                String order_date= StringUtils.getStringToDateNoTimeStr(bean.getOrderdate());
                                String begin_time=StringUtils.getStringToTimeStr(bean.getBegintime());
                                String end_time=StringUtils.getStringToTimeStr(bean.getEndtime());
                                bean.setOrderdate(order_date);
                                bean.setBegintime(begin_time);
                                bean.setEndtime(end_time);
                                bean.setIsvalid(false);

                                showProgressDialog("");
                                // Recorded so that the success callback for 10042 knows which row
                                // to remove.
                                delete_position=position;
                                controller.updateOrderMeetingRoom(10042,bean,bean.getTitle(),bean.getMan_ids(),bean.getMan_names(),timestamp);
                            }
                        });
                    }
                });
            }
            try {
                // Any ParseException from this parse skips the time, today and half-day settings
                // for the row, since they share this try block.
                df.parse(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
                Date date=new Date();
                // substring(0,5) keeps the HH:mm part of the converted time string.
                holderItem.meeting_begintime_tv.setText(StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0,5));
                holderItem.meeting_endtime_tv.setText(StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0,5));
                // The today badge appears only when the booking date equals today's date in df
                // format.
                if(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()).equals(df.format(date))){
                    holderItem.today_tv.setVisibility(View.VISIBLE);
                }else{
                    holderItem.today_tv.setVisibility(View.GONE);
                }

                // Uses the hour before the colon: "13:30" gives 13, above 12, so red; any time up
                // to 12:59 gives green.
                if(Integer.parseInt(StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0,5).split(":")[0])>12){
                    holderItem.half_day_view.setImageDrawable(getResources().getDrawable(R.color.red));
                }else {
                    holderItem.half_day_view.setImageDrawable(getResources().getDrawable(R.color.green));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holderItem.meeting_title_tv.setText(bean.getTitle());
            holderItem.meeting_room_tv.setText(bean.getMr_name());
            holderItem.cur_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
            String week="";
            // getIndexWeek returns 0 for Sunday to 6 for Saturday, mapped below to the character
            // shown after 周.
            int cur_week=getIndexWeek(bean.getOrderdate());
            switch (cur_week){
                case 0:
                    week="日";
                    break;
                case 1:
                    week="一";
                    break;
                case 2:
                    week="二";
                    break;
                case 3:
                    week="三";
                    break;
                case 4:
                    week="四";
                    break;
                case 5:
                    week="五";
                    break;
                case 6:
                    week="六";
                    break;
            }

            // pre_week holds the weekday of the preceding row in the list. The date header is
            // hidden when this row falls on the same weekday, and row 0 always shows it.
            pre_week=position>0?getIndexWeek(list.get(position-1).getOrderdate()):-1;
            if(pre_week!=-1&&pre_week==cur_week&&position!=0){
                holderItem.date_layout.setVisibility(View.GONE);
            }else {
                holderItem.date_layout.setVisibility(View.VISIBLE);
            }
            holderItem.cur_week_day_tv.setText("周"+week);
            // Stores the holder on the row so the next reuse of this view skips the findViewById
            // calls.
            convertView.setTag(holderItem);
            return convertView;
        }

        /**
         * Caches the row's child views, looked up once when a row view is first inflated.
         */
        private class HolderItem {
            TextView meeting_begintime_tv;
            TextView meeting_endtime_tv;
            TextView meeting_title_tv;
            TextView meeting_room_tv;
            SmartImageView right_img;//用于草稿箱中不显示，为了统一，将右边的图片作为右边布局的占位图
            LinearLayout meeting_edit_layout;//草稿箱中显示的编辑加删除
            SmartImageView meeting_delete_img,meeting_edite_img;
            SmartImageView half_day_view;//上下午显示

            TextView cur_date_tv; //当前日期，只有当前日期不同时显示
            TextView cur_week_day_tv;//一周中的哪天
            LinearLayout date_layout;//如果是一样的，就直接隐藏，不一样就显示
            TextView today_tv;


            public HolderItem(View item) {
                meeting_begintime_tv= (TextView) item.findViewById(R.id.meeting_begintime_tv);
                meeting_endtime_tv= (TextView) item.findViewById(R.id.meeting_endtime_tv);
                meeting_title_tv= (TextView) item.findViewById(R.id.meeting_title_tv);
                meeting_room_tv = (TextView) item.findViewById(R.id.meeting_room_tv);
                meeting_edit_layout= (LinearLayout) item.findViewById(R.id.meeting_edit_layout);
                meeting_delete_img= (SmartImageView) item.findViewById(R.id.meeting_delete_img);
                meeting_edite_img= (SmartImageView) item.findViewById(R.id.meeting_edite_img);
                right_img= (SmartImageView) item.findViewById(R.id.right_img);


                cur_date_tv = (TextView) item.findViewById(R.id.cur_date_tv);
                cur_week_day_tv = (TextView) item.findViewById(R.id.cur_week_day_tv);
                date_layout = (LinearLayout) item.findViewById(R.id.date_layout);
                half_day_view= (SmartImageView) item.findViewById(R.id.half_day_view);
                today_tv= (TextView) item.findViewById(R.id.today_tv);


            }
        }

    }

}
