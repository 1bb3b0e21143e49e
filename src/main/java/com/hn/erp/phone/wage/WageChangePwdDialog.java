/*
 * Sets or changes the wage-query password in a dialog-style activity. onCreate reads the SET_PWD
 * extra to decide whether the old-password row is shown. onClick validates the three fields and
 * sends one request through MainController under event 10114. The request callbacks handle only
 * replies whose timestamp this instance recorded in timestamps. A reply with recode "0" closes the
 * screen, and the reply message is shown as a toast.
 */
package com.hn.erp.phone.wage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WageChangePwdDialog extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.old_pwd_et)
    EditText old_pwd_et;
    @BindView(R.id.new_pwd_et)
    EditText new_pwd_et;
    @BindView(R.id.sure_pwd_et)
    EditText sure_pwd_et;
    @BindView(R.id.cancel_btn)
    Button cancel_btn;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.close_img)
    ImageView close_img;
    @BindView(R.id.old_pwd_layout)
    LinearLayout old_pwd_layout;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * True when opened to set a first password; the old-password row is then hidden and an empty
     * old password passes validation.
     */
    private boolean isSetPwd = false;
    private MainController controller=new MainController();
    /**
     * Send times of requests made here; a callback whose task timestamp is not in this set is
     * ignored. Entries are never removed, so replies to every earlier submit still pass.
     */
    private Set<Long> timestamps = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_change_pwd_layout);
        ButterKnife.bind(this);
        cancel_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        close_img.setOnClickListener(this);
        Intent intent = getIntent();
        // Without an intent, isSetPwd stays false and the title and old-password row keep whatever
        // the layout declares.
        if (intent!=null){
            isSetPwd = intent.getBooleanExtra("SET_PWD",false);
            if (isSetPwd){
                old_pwd_layout.setVisibility(View.GONE);
                title_tv.setText("设置工资查询密码");
            }else{
                old_pwd_layout.setVisibility(View.VISIBLE);
                title_tv.setText("修改工资查询密码");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // view_bg is registered as a listener but has no case, so a tap on it does nothing; only
        // close_img and cancel_btn close the screen.
        switch (v.getId()){
            case R.id.close_img:
            case R.id.cancel_btn:
                closeActivity();
                break;
            case R.id.submit_btn:
                String oldPwd = old_pwd_et.getText().toString();
                // Checks run in the order old, new, confirm, then equality, and the first failure
                // shows its toast and returns without sending. In set mode an empty old password
                // passes and is sent as an empty string.
                if (StringUtils.isEmpty(oldPwd)&&!isSetPwd){
                    DialogUtil.showShortTimeToast(getApplicationContext(),"请输入原始密码");
                    return;
                }
                String newPwd = new_pwd_et.getText().toString();
                if (StringUtils.isEmpty(newPwd)){
                    DialogUtil.showShortTimeToast(getApplicationContext(),"请输入新密码");
                    return;
                }
                String rePwd = sure_pwd_et.getText().toString();
                if (StringUtils.isEmpty(rePwd)){
                    DialogUtil.showShortTimeToast(getApplicationContext(),"请再次输入新密码");
                    return;
                }
                if (!newPwd.equals(rePwd)){
                    DialogUtil.showShortTimeToast(getApplicationContext(),"新密码与确认密码不一致");
                    return;
                }
                // The send time is recorded before the call, so the reply, which carries the same
                // timestamp, passes the filter in the callbacks.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                showProgressDialog("");
                controller.changeWagePwd(10114, HNApplication.getLoginInfo().getMan_id(), oldPwd, newPwd, rePwd, timestamp);
                break;
        }
    }

    private void closeActivity(){
        finish();
        // The transition override comes right after finish, so closing uses a fade instead of the
        // default animation.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Back is swallowed; the screen is left only through close_img, cancel_btn or a reply with
     * recode "0".
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        if (!timestamps.contains(task.getTimestamp())){
            return;
        }
        switch (task.getEvent()) {
            case 10114:
                // The progress dialog is dismissed before the body is read, so it also closes when
                // the response or its data list is null or empty; in that case no toast is shown.
                dismissProgressDialog();
                CommonResponse resultResponse = (CommonResponse) task.getData();
                if (resultResponse != null) {
                    List<CommonResponse.CommonReqBean> data = resultResponse.getData();
                    if (data != null && data.size() > 0) {
                        CommonResponse.CommonReqBean item = data.get(0);
                        // The toast with remsg appears whether or not the screen closes, and it
                        // uses the application context, so it still shows after finish.
                        if ("0".equals(item.getRecode())){
                            closeActivity();
                        }
                        DialogUtil.showShortTimeToast(getApplicationContext(),item.getRemsg());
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
        // Only event 10114 is handled: the progress dialog is dismissed and the base class then
        // reports the failure.
        switch (task.getEvent()){
            case 10114:
                dismissProgressDialog();
                super.onRequestFailed(task);
                break;
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        if (!timestamps.contains(task.getTimestamp())){
            return;
        }
        // Mirrors onRequestFailed but hands off to the base class's error handler.
        switch (task.getEvent()){
            case 10114:
                dismissProgressDialog();
                super.onRequestError(task);
                break;
        }
    }
}
