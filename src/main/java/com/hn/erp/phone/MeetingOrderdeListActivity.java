/*
 * Lists the bookings of one meeting room as tappable time slots and returns the chosen one to the
 * caller. onCreate reads ROOM_ID and DATE from the starting intent and sends event 10043 through
 * MainController with a fresh timestamp. Replies come back through the shared EventDispatcher to
 * onEvent, which routes codes 51, 52 and 53 to the success, failed and error handlers. The success
 * handler replaces the list field that MeetingAdapter reads and shows a tip when there are no
 * bookings. Tapping a slot finishes with RESULT_OK and the booking under DATA, while tapping the
 * background closes with no result.
 */
package com.hn.erp.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BridgeHandler;
import com.hn.erp.phone.base.BridgeListener;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.base.EventDispatcher;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingOrderdeListActivity extends Activity implements BridgeListener, View.OnClickListener {
    private GridView ordered_list_grid;
    private MeetingAdapter adapter;
    /**
     * Holds the timestamps of requests sent here. Replies with any other timestamp are skipped by
     * all three handlers.
     */
    private Set<Long> timestamps = new HashSet<>();
    private MainController controller = new MainController();
    private TextView tips_tv;
    private View background_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetingorderedlist_layout);
        // Paired with unregisterListener in onDestroy, so the dispatcher stops calling this
        // activity once it is destroyed. mEventDispatcher is already set here because field
        // initialisers run before onCreate.
        mEventDispatcher.registerListener(this);
        ordered_list_grid = (GridView) findViewById(R.id.ordered_list_grid);
        adapter = new MeetingAdapter(this);
        ordered_list_grid.setAdapter(adapter);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        background_view = findViewById(R.id.background_view);
        background_view.setOnClickListener(this);
        Intent intent = getIntent();
        // Without an intent, no request is sent and only a toast is shown. Missing extras are
        // passed on to the controller as null.
        if (intent != null) {
            String room_id = intent.getStringExtra("ROOM_ID");
            String now_date = intent.getStringExtra("DATE");
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getOrderedRooms(10043, room_id, now_date, timestamp);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }

    }

    /**
     * The reference to the EventDispatcher
     */
    protected EventDispatcher mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();

    @Override
    protected void onDestroy() {
        mEventDispatcher.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses a fade transition when leaving instead of the default one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onEvent(int event, Object task) {
        // Any other event code is ignored. The task is cast to BridgeTask for all three codes.
        switch (event) {
            case 51:
                onRequestSuccess((BridgeTask) task);
                break;
            case 52:
                onRequestFailed((BridgeTask) task);
                break;
            case 53:
                onRequestError((BridgeTask) task);
                break;
        }
    }

    private List<MyOrderMeetingRoomsResponse.MyOrderRoomBean> list = new ArrayList<>();
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    protected void onRequestSuccess(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10043:
                    MyOrderMeetingRoomsResponse response = (MyOrderMeetingRoomsResponse) bridgeTask.getData();
                    // A null response changes nothing. A null or empty list becomes an empty list,
                    // so getCount can still call size(), and tips_tv is shown; otherwise the tip
                    // is hidden.
                    if (response != null) {
                        list = response.getData();
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                            tips_tv.setVisibility(View.VISIBLE);
                        } else {
                            tips_tv.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10043:
                    if (list.size() == 0) {
                        tips_tv.setVisibility(View.GONE);
                    } else {
                        tips_tv.setVisibility(View.VISIBLE);
                    }
                    // The failed path shows the message carried by the task, while the error path
                    // below shows a fixed text.
                    DialogUtil.showLongTimeToast(getBaseContext(), bridgeTask.getFailedMsg());
                    break;
            }
        }
    }

    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10043:
                    if (list.size() == 0) {
                        tips_tv.setVisibility(View.GONE);
                    } else {
                        tips_tv.setVisibility(View.VISIBLE);
                    }
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请求失败");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the background closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.background_view:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    class MeetingAdapter extends BaseAdapter {
        private LayoutInflater minflater;

        public MeetingAdapter(Context context) {
            minflater = LayoutInflater.from(context);
        }

        /**
         * Reads the activity's list field each time, so calling notifyDataSetChanged after the
         * field is reassigned is enough to redraw.
         */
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
            // Every call builds a new TextView styled in code and returns it in place of the
            // inflated layout. convertView is not used.
            View view = null;
            view = minflater.inflate(R.layout.room_layout, parent, false);
            final MyOrderMeetingRoomsResponse.MyOrderRoomBean bean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) getItem(position);
            TextView textView = new TextView(MeetingOrderdeListActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setBackground(getResources().getDrawable(R.drawable.bigcorner_gray_back_shape));
            textView.setTextColor(getResources().getColor(R.color.vk_text_black));
            // getDimension returns pixels. Converting back with px2dip gives a plain number for
            // setTextSize, which reads it in its default scaled unit.
            textView.setTextSize(UIUtils.px2dip(getApplicationContext(),getResources().getDimension(R.dimen.font_size_big)));
            textView.setPadding(UIUtils.dpToPx(getResources(),10),UIUtils.dpToPx(getResources(),10),UIUtils.dpToPx(getResources(),10),UIUtils.dpToPx(getResources(),10));
            textView.setLayoutParams(params);
            try {
                // The order date is reduced to a day string and parsed with df (yyyy-MM-dd) so it
                // can be compared with today. A string df cannot parse throws ParseException,
                // which is printed, and the cell is left without text.
                Date order_date = df.parse(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()));
                Date now_date = new Date();
                String pre_tip = "";
                // A booking on the same day as now is labelled 今天, and any other date is labelled
                // 明天.
                if (DateUtils.isSameDate(order_date, now_date)) {
                    pre_tip = "今天";
                } else {
                    pre_tip = "明天";
                }
                // Each converted time string is cut to its first five characters, so a value such
                // as 09:30:00 shows as 09:30. A string shorter than five characters makes
                // substring throw.
                textView.setText(pre_tip + " " + StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0, 5) + "-" + StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0, 5));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            view = textView;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // putExtra with a bean compiles only if the bean class is Serializable or
                    // Parcelable. The caller reads the bean back under DATA in its result.
                    intent.putExtra("DATA", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            return view;
        }

    }
}
