/*
 * Shows the details of one booked meeting passed in the intent under ROOMBEAN, with empty optional
 * fields shown as 无. A title button leading to the minutes screen appears only when the booking
 * has a minutes flow, and it then carries the booking's id. The phone icon opens the dialer for
 * the booker's mobile, first asking for the CALL_PHONE permission when it is not held. The
 * permission answer, matched by request code 10053, either dials or shows a toast.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.bean.MyOrderMeetingRoomsResponse;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.SmartImageView;

public class MeetingDetailActivity extends BaseTitleActivity{

    private TextView meeting_theme_tv,meeting_address_tv,meeting_time_tv,meeting_join_people_tv,person_order_tv,dept_order_tv,cellphone_tv,subphone_tv,comment_tv;

    private SmartImageView call_img;

    /**
     * Booker's mobile taken from the bean, read by both the click handler and the permission
     * callback.
     */
    private String phone;

    /**
     * Booking id for the minutes screen. It stays null when the booking has no minutes flow, which
     * is also when the title has no right button.
     */
    private String meeting_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail_layout);

        meeting_theme_tv = (TextView) findViewById(R.id.meeting_theme_tv);
        meeting_address_tv = (TextView) findViewById(R.id.meeting_address_tv);
        meeting_time_tv = (TextView) findViewById(R.id.meeting_time_tv);
        meeting_join_people_tv = (TextView) findViewById(R.id.meeting_join_people_tv);
        person_order_tv = (TextView) findViewById(R.id.person_order_tv);
        dept_order_tv = (TextView) findViewById(R.id.dept_order_tv);
        cellphone_tv = (TextView) findViewById(R.id.cellphone_tv);
        subphone_tv = (TextView) findViewById(R.id.subphone_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);

        call_img = (SmartImageView) findViewById(R.id.call_img);

        Intent intent = getIntent();

        if (intent != null){
            // The booking arrives as a Serializable extra, and every field shown below, along with
            // the phone number, comes from it.
            MyOrderMeetingRoomsResponse.MyOrderRoomBean bean = (MyOrderMeetingRoomsResponse.MyOrderRoomBean) intent.getSerializableExtra("ROOMBEAN");

            //先判断是否允许纪要
            if (StringUtils.isEmpty(bean.getJyflow_mid())){
                setActivityTitle("会议详情", R.drawable.title_btn_back_selector);
            }else {
                setActivityTitle("会议详情", R.drawable.title_btn_back_selector,"会议纪要");
                meeting_id = bean.getId();
            }

            phone = bean.getMobile();

            initView(bean);

            // An empty number only shows a toast. Otherwise the dial happens at once, or after the
            // permission answer returns to onRequestPermissionsResult under code 10053.
            call_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(phone)){
                        DialogUtil.showShortTimeToast(getApplicationContext(),"电话号码为空");
                    }else {
                        // 检查是否获得了权限（Android6.0运行时权限）
                        if (ContextCompat.checkSelfPermission(MeetingDetailActivity.this,
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            // 拨打电话
                            callPhone(phone);
                        } else {
                            // 没有获得授权，申请授权
                            ActivityCompat.requestPermissions(MeetingDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 10053);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onTitleRightBtnClick() {
        // meeting_id is set only when the button is added, so this extra is non-null whenever the
        // button exists.
        Intent intent = new Intent(MeetingDetailActivity.this,MeetingMinutesActivity.class);
        intent.putExtra("MEETING_ID",meeting_id);
        startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the tel: number filled in and does not place the call.
        // Any failure to start it is printed and otherwise ignored.
        try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(MyOrderMeetingRoomsResponse.MyOrderRoomBean bean) {
        meeting_theme_tv.setText(bean.getTitle());
        // Shows the date, then two spaces, then the first five characters of the begin and end
        // times joined by a dash.
        meeting_time_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getOrderdate()) + "  " + StringUtils.getStringToTimeStr(bean.getBegintime()).substring(0, 5) + "-" + StringUtils.getStringToTimeStr(bean.getEndtime()).substring(0, 5));
        meeting_address_tv.setText(bean.getMr_name());
        meeting_join_people_tv.setText(StringUtils.isEmpty(bean.getMan_names())?"无":bean.getMan_names());
        person_order_tv.setText(bean.getCreate_name());
        dept_order_tv.setText(bean.getCreate_deptname());
        cellphone_tv.setText(StringUtils.isEmpty(bean.getMobile())?"无":bean.getMobile());
        subphone_tv.setText(StringUtils.isEmpty(bean.getSeatno())?"无":bean.getSeatno());
        comment_tv.setText(StringUtils.isEmpty(bean.getMemo())?"无":bean.getMemo());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10053){
            // An empty results array, as when the request is interrupted, is treated the same as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // 用户同意使用CALL_PHONE
                callPhone(phone);
            }else {
                // 用户拒绝使用CALL_PHONE
                DialogUtil.showShortTimeToast(getApplicationContext(),"无法获取相应权限");
            }
        }
    }
}
