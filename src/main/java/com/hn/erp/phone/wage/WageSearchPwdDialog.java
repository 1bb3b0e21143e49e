/*
 * Asks for the wage-query password and then opens WageActivity with the first month's wage data.
 * Submitting stores the entered password in pwd and requests the available months (event 10121).
 * That reply fills month_list and sends the wage request (event 10113) for the first month
 * returned. The 10113 reply starts WageActivity with the response, the password and the month
 * list, then finishes this screen. The callbacks ignore replies whose timestamp is not in
 * timestamps.
 */
package com.hn.erp.phone.wage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wage.bean.WageMonthResponse;
import com.hn.erp.phone.wage.bean.WageResponse;
import com.hn.erp.phone.widgets.PickerScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>功能描述: 输入工资查询密码</p>
 */

public class WageSearchPwdDialog extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.search_pwd_et)
    EditText search_pwd_et;
    @BindView(R.id.modify_pwd_btn)
    Button modify_pwd_btn;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.close_img)
    ImageView close_img;

    private MainController controller=new MainController();
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Kept from submit until the 10113 reply, so the same password goes to the wage request and,
     * as PWD, to WageActivity.
     */
    private String pwd = "";
    /**
     * Month choices built from the 10121 reply and passed to WageActivity as MONTH_LIST; the list
     * is cleared only when a non-empty month list arrives.
     */
    private ArrayList<PickerScrollView.Pickers> month_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_pwd_layout);
        ButterKnife.bind(this);
        modify_pwd_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        close_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // view_bg has no case, and onBackPressed is empty, so close_img is the only way to leave
        // without submitting.
        switch (v.getId()){
            case R.id.close_img:
                closeActivity();
                break;
            case R.id.modify_pwd_btn:
                startActivity(new Intent(this,WageChangePwdDialog.class));
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            case R.id.submit_btn:
                // The password is only checked for emptiness here; it is not part of the month
                // request and first goes out in the 10113 request.
                pwd = search_pwd_et.getText().toString();
                if (StringUtils.isEmpty(pwd)){
                    DialogUtil.showShortTimeToast(getApplicationContext(),"请输入查询密码");
                    return;
                }
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                // The month request is keyed by the login's area id, while the later wage request
                // uses the man id.
                controller.getWageTwoMonth(10121, HNApplication.getLoginInfo().getArea_id(), timestamp);
                break;
        }
    }

    private void closeActivity(){
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        if (!timestamps.contains(task.getTimestamp())){
            return;
        }
        switch (task.getEvent()){
            case 10113:
                dismissProgressDialog();
                WageResponse wageResponse = (WageResponse) task.getData();
                if (wageResponse!=null){
                    // Only a non-null response opens WageActivity, and finish then removes this
                    // dialog from the back stack.
                    startActivity(new Intent(this,WageActivity.class)
                            .putExtra("BEAN",wageResponse)
                            .putExtra("PWD", pwd)
                            .putParcelableArrayListExtra("MONTH_LIST",month_list));
                    finish();
                }
                break;
            case 10121:
                dismissProgressDialog();
                WageMonthResponse monthResponse = (WageMonthResponse) task.getData();
                if (monthResponse!=null){
                    List<WageMonthResponse.WageMonthBean> list = monthResponse.getData();
                    if (list!=null&&list.size()>0){
                        month_list.clear();
                        for (WageMonthResponse.WageMonthBean bean:list){
                            // Each label is the year, 年, the month, then 月. A picker is built for
                            // every entry, but only entries with both parts non-empty get a
                            // numeric year and month and join month_list.
                            PickerScrollView.Pickers pickers = new PickerScrollView.Pickers("",bean.getFyear()+"年"+bean.getFmonth()+"月");
                            if (!StringUtils.isEmpty(bean.getFyear())&&!StringUtils.isEmpty(bean.getFmonth())){
                                pickers.setYear(Integer.parseInt(bean.getFyear()));
                                pickers.setMonth(Integer.parseInt(bean.getFmonth()));
                                month_list.add(pickers);
                            }
                        }
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        showProgressDialog("");
                        // The wage request uses list.get(0), the first entry of the raw reply,
                        // even if that entry was skipped above. A reply with no months only
                        // dismisses the progress dialog and stops there.
                        controller.getWageInfo(10113, HNApplication.getLoginInfo().getMan_id(), pwd, list.get(0).getFyear(), list.get(0).getFmonth(), "0", "1", timestamp);
                    }
                }
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        if (!timestamps.contains(task.getTimestamp())){
            return;
        }
        switch (task.getEvent()){
            case 10113:
                dismissProgressDialog();
                super.onRequestFailed(task);
                break;
            case 10121:
                // For 10121 the base class reports first and the dialog is dismissed after; for
                // 10113 the order is reversed. Either way the chain stops and the user can submit
                // again.
                super.onRequestFailed(task);
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        if (!timestamps.contains(task.getTimestamp())){
            return;
        }
        switch (task.getEvent()){
            case 10113:
                dismissProgressDialog();
                super.onRequestError(task);
                break;
            case 10121:
                super.onRequestError(task);
                dismissProgressDialog();
                break;
        }
    }
}
