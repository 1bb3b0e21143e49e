/*
 * Shows a grid of meeting rooms and their bookings for one day, and lets the user step between
 * today and tomorrow. onResume and the arrow clicks stamp each room request with the current time,
 * record that stamp in timestamps, and call the controller with event 10039. The request callbacks
 * act only on results whose stamp is recorded and whose event is 10039. A successful result
 * replaces list, which the inner RoomsAdapter reads directly, and then refreshes the grid. Tapping
 * a room opens its booking screen, and the title's right button opens the user's own bookings.
 */
package com.hn.erp.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.MeetingRoomsResponse;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.SmartImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class MeetingActivity extends BaseTitleActivity implements View.OnClickListener{

    private GridView room_grid;
    private RoomsAdapter adapter;
    private SmartImageView add_img;
    private SmartImageView sub_img;
    private TextView cur_date_tv;

    /**
     * Rooms shown in the grid. Each accepted response replaces the whole list rather than editing
     * it, and RoomsAdapter reads it afresh on every call.
     */
    private ArrayList<MeetingRoomsResponse.MeetingRoomBean> list = new ArrayList<>();
    private MainController controller = new MainController();

    /**
     * Timestamps of the requests this screen has sent. A callback whose task stamp is not in here
     * is ignored, so results of other requests do not change the grid. Entries are only ever
     * added.
     */
    private Set<Long> timestamps = new HashSet();

    /**
     * Today's date as set in onResume, in yyyy-MM-dd form. The arrow handlers measure the new date
     * against it, not against the date on screen.
     */
    private String date_now;

    /**
     * Shared yyyy-MM-dd formatter used for both parsing and formatting, so the strings written to
     * cur_date_tv can be parsed back by addOrsubDay.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_layout);
        setActivityTitle("会议室", R.drawable.title_btn_back_selector,"我的预定");

        room_grid = (GridView) findViewById(R.id.room_grid);
        adapter = new RoomsAdapter(this);


        add_img = (SmartImageView) findViewById(R.id.add_img);
        sub_img = (SmartImageView) findViewById(R.id.sub_img);
        add_img.setOnClickListener(MeetingActivity.this);
        sub_img.setOnClickListener(MeetingActivity.this);
        cur_date_tv = (TextView) findViewById(R.id.cur_date_tv);

        room_grid.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the displayed date goes back to today and the
        // rooms are fetched again for it.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());

        date_now = date;

        cur_date_tv.setText(date);

        controller.getMeetingRooms(10039,date,timestamp);
    }

    @Override
    public void onClick(View v) {
        // The stamp is recorded before the handler knows whether a request will be sent, so a
        // refused click still leaves its stamp in the set.
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);

        switch (v.getId()){
            case R.id.add_img:
                try {
                    // date_now is today, while addOrsubDay steps from the date currently shown.
                    // Starting on today, one forward click gives tomorrow, a gap of one, which is
                    // shown and fetched. A second click from tomorrow gives a gap of two, which
                    // shows the toast and leaves the date unchanged.
                    Date d = df.parse(date_now);
                    String newdate = addOrsubDay(1);
                    Date new_d = df.parse(newdate);
                    if (StringUtils.differentDays(d,new_d)>1){
                        DialogUtil.showShortTimeToast(getApplicationContext(),"只能查看今明两天");
                    }else {
                        cur_date_tv.setText(newdate);
                        controller.getMeetingRooms(10039,newdate,timestamp);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.sub_img:
                try {
                    Date d = df.parse(date_now);
                    // Backwards uses the same anchor. From tomorrow, one click gives today, a gap
                    // of zero, which is shown. From today, it gives yesterday, a negative gap,
                    // which is refused with the same toast.
                    String newdate = addOrsubDay(-1);
                    Date new_d = df.parse(newdate);
                    if (StringUtils.differentDays(d,new_d)<0){
                        DialogUtil.showShortTimeToast(getApplicationContext(),"只能查看今明两天");
                    }else {
                        cur_date_tv.setText(newdate);
                        controller.getMeetingRooms(10039,newdate,timestamp);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    protected void onTitleRightBtnClick() {
        // Right-hand title button, labelled in onCreate, opens the list of the user's own
        // bookings.
        Intent intent = new Intent(MeetingActivity.this,MyMeetingOrderedListActivity.class);
        startActivity(intent);
    }

    /**
     * Only notifies the adapter, because the data has already been swapped into list, which
     * getCount and getItem read.
     */
    private void initData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the date shown in cur_date_tv moved by the given number of days, formatted as
     * yyyy-MM-dd. If the text cannot be parsed, the calendar keeps the current time, so the result
     * is counted from today instead. Adding to DAY_OF_YEAR lets Calendar carry into month and
     * year, so the last day of a year plus one gives the first day of the next.
     */
    private String addOrsubDay(int day){
        Calendar   calendar   =   Calendar.getInstance();

        try {
            calendar.setTime(df.parse(cur_date_tv.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(calendar.DAY_OF_YEAR, day);
        Date date = calendar.getTime();

        return df.format(date);
    }

    /**
     * True when both dates fall on the same year, month and day of month in the default calendar,
     * ignoring the time of day. Used to label a booking as today.
     */
    private static boolean isSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2
                .get(Calendar.DAY_OF_MONTH);

        return isSameDate;
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only handles room lists this screen asked for. A null payload keeps the rooms already
        // shown.
        if (timestamps.contains(bridgeTask.getTimestamp())){
            if(bridgeTask.getEvent()==10039){
                MeetingRoomsResponse responseBean = (MeetingRoomsResponse) bridgeTask.getData();
                if (responseBean!=null){
                    list = responseBean.getData();
                    initData();
                }
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Failures of other requests are dropped here, and this screen's own failures go to the
        // base class's handling.
        if (timestamps.contains(bridgeTask.getTimestamp())){
            if(bridgeTask.getEvent()==10039){
                super.onRequestFailed(bridgeTask);
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Same filter as onRequestFailed, applied to request errors.
        if (timestamps.contains(bridgeTask.getTimestamp())){
            if(bridgeTask.getEvent()==10039){
                super.onRequestError(bridgeTask);
            }
        }
    }

    /**
     * Builds one grid cell per room from list: the title, up to four booking lines or a
     * no-bookings note, and a click that opens that room's booking screen.
     */
    class RoomsAdapter extends BaseAdapter{

        private LayoutInflater minflater;

        public RoomsAdapter(Context context) {
            minflater = LayoutInflater.from(context);
        }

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
            // A new cell is inflated on each call rather than reusing convertView, so every cell
            // starts from the layout's defaults.
            View view = minflater.inflate(R.layout.room_layout,parent,false);
            HolderItem item = new HolderItem(view);
            final MeetingRoomsResponse.MeetingRoomBean bean = (MeetingRoomsResponse.MeetingRoomBean) getItem(position);

            // Room names containing 总裁 get the theme colour as their title background, and all
            // others get the gray.
            if (bean.getMr_name().contains("总裁")){
                item.title_tv.setText(bean.getMr_name());
                item.title_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
            }else {
                item.title_tv.setText(bean.getMr_name());
                item.title_tv.setBackgroundColor(getResources().getColor(R.color.app_main_gray));
            }


            // Bookings of this room. When the list is null or empty, the 暂无预订 note is shown in
            // place of the list.
            ArrayList<MyOrderMeetingRoomsResponse.MyOrderRoomBean> orlist = new ArrayList<>();
            orlist = bean.getData();
            if (orlist!=null&&orlist.size()>0){
                item.tips_tv.setVisibility(View.GONE);
                item.order_list_layout.setVisibility(View.VISIBLE);

                //移除所有的view
                item.order_list_layout.removeAllViews();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //如果超过四条就只显示前四条，然后加一个“...”
                if (orlist.size()>4){
                    // Five lines are built from indexes 0 to 4, which a size above four guarantees
                    // exist. The entry at index 4 is still read and parsed, but its line shows
                    // only the ellipsis. With seven bookings, the cell shows four time lines and
                    // then "...".
                    for (int i = 0;i<5;i++){
                        String pre_tip = "";
                        MyOrderMeetingRoomsResponse.MyOrderRoomBean bean2 = orlist.get(i);
                        try {
                            // The label is 今天 when the booking's day matches the device's current
                            // day, and 明天 for any other day. If parsing fails, the label stays
                            // empty and the line starts with a space.
                            Date order_date = df.parse(StringUtils.getStringToDateNoTimeStr(bean2.getOrderdate()));
                            Date now_date = new Date();
                            if (isSameDate(order_date,now_date)){
                                pre_tip = "今天";
                            }else {
                                pre_tip = "明天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Keeps the first five characters of each formatted begin and end time,
                        // joined by a dash. Each string needs at least five characters, since
                        // substring throws on shorter input.
                        final String times = StringUtils.getStringToTimeStr(bean2.getBegintime()).substring(0, 5) + "-" + StringUtils.getStringToTimeStr(bean2.getEndtime()).substring(0, 5);

                        TextView day_time_tv = new TextView(getApplicationContext());
                        day_time_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                        // The medium font dimension in pixels is passed through UIUtils.px2dip
                        // because the one-argument setTextSize reads its value as scaled pixels.
                        day_time_tv.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        day_time_tv.setPadding(UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 2));
                        day_time_tv.setBackgroundColor(getResources().getColor(R.color.white));
                        day_time_tv.setLayoutParams(params);

                        if (i==4){
                            day_time_tv.setText("...");
                        }else {
                            day_time_tv.setText(pre_tip + " " + times);
                        }
                        item.order_list_layout.addView(day_time_tv);

                    }
                }else {
                    // Four or fewer bookings are each listed in full, with the same styling and
                    // day labels as the longer case.
                    for (MyOrderMeetingRoomsResponse.MyOrderRoomBean bean2 : orlist){
                        TextView day_time_tv = new TextView(getApplicationContext());
                        day_time_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                        day_time_tv.setTextSize(UIUtils.px2dip(getApplicationContext(), getResources().getDimension(R.dimen.font_size_medium)));
                        day_time_tv.setPadding(UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 0), UIUtils.dpToPx(getResources(), 2));
                        day_time_tv.setBackgroundColor(getResources().getColor(R.color.white));
                        day_time_tv.setLayoutParams(params);

                        String pre_tip = "";
                        try {
                            Date order_date = df.parse(StringUtils.getStringToDateNoTimeStr(bean2.getOrderdate()));
                            Date now_date = new Date();
                            if (isSameDate(order_date,now_date)){
                                pre_tip = "今天";
                            }else {
                                pre_tip = "明天";
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        day_time_tv.setText(pre_tip + " " + StringUtils.getStringToTimeStr(bean2.getBegintime()).substring(0, 5) + "-" + StringUtils.getStringToTimeStr(bean2.getEndtime()).substring(0, 5));
                        item.order_list_layout.addView(day_time_tv);
                    }
                }
            }else {
                item.tips_tv.setText("暂无预订");
                item.tips_tv.setVisibility(View.VISIBLE);
                item.order_list_layout.setVisibility(View.GONE);
            }

            // The listener captures this row's bean, so the booking screen receives its room id
            // and name under the ROOMID and ROOMENAME keys.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeetingActivity.this,MeetingRoomOrderActivity.class);
                    intent.putExtra("ROOMID",bean.getMr_id());
                    intent.putExtra("ROOMENAME",bean.getMr_name());
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Looks up the three views of a newly inflated cell that getView then fills in.
         */
        private class HolderItem{

            private TextView title_tv;
            private LinearLayout order_list_layout;
            private TextView tips_tv;


            HolderItem(View view){
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                order_list_layout = (LinearLayout) view.findViewById(R.id.order_list_layout);
                tips_tv = (TextView) view.findViewById(R.id.tips_tv);
            }
        }
    }
}
