/*
 * Login screen: it checks the account and password fields and sends a login request (event 10001)
 * through MainController. When the first returned record has code "0", it stores that record as
 * JSON under "LOGIN_BEAN", saves today's date under "LOGIN_DATE", sends a login log and opens
 * MainActivity with the record before finishing. When launched with "ISUPDATE" true, it first asks
 * for external storage write permission and then opens UpdateManager's download dialog. The
 * request callbacks react only to event 10001, and unlike the other screens they do not match
 * timestamps.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.LoginResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.ApkUpdateUtils;
import com.hn.erp.phone.utils.DateUtils;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UpdateManager;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_acount;
    private EditText et_passwd;
    private Button btn_login;
    private SmartImageView checkpwd_img;

    private TextView tv_forgetpasswd;

    /**
     * The extra key under which the successful LoginBean is handed to MainActivity. Because
     * putExtra accepts it, LoginBean must be Serializable or Parcelable.
     */
    public static final String LOGIN_DATA = "login_data";
    private MainController controller = new MainController();
    /**
     * True while the password is shown as plain text. It is flipped on every tap of the eye icon
     * and decides which input type and icon come next.
     */
    private boolean isCheckPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_acount = (EditText) findViewById(R.id.et_acount);
        et_passwd = (EditText) findViewById(R.id.et_passwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        checkpwd_img = (SmartImageView) findViewById(R.id.checkpwd_img);
        checkpwd_img.setOnClickListener(this);

        Intent intent = getIntent();
        if(intent != null){
            boolean isUpdate = intent.getBooleanExtra("ISUPDATE", false);
            if(isUpdate){
                RxPermissions rxPermissions = new RxPermissions(LoginActivity.this);
                // The permission is requested at runtime. The Consumer receives true only if the
                // user grants it.
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The download dialog opens only after permission is granted; a
                                // refusal just shows a toast.
                                if (aBoolean) {
                                    UpdateManager updateManager = new UpdateManager(LoginActivity.this);
                                    updateManager.showDownloadDialog();
                                } else {
                                    DialogUtil.showShortTimeToast(
                                            LoginActivity.this.getApplicationContext(),
                                            "下载文件被拒绝");
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                String acount = et_acount.getText().toString();
                String passwd = et_passwd.getText().toString();
                // The account is checked before the password, so at most one toast appears per
                // tap, and no request is sent while either field is empty.
                if(StringUtils.isEmpty(acount)){
                    DialogUtil.showShortTimeToast(LoginActivity.this,"账号不能为空");
                }else if (StringUtils.isEmpty(passwd)){
                    DialogUtil.showShortTimeToast(LoginActivity.this,"密码不能为空");
                }else{
                    // The dialog is dismissed in each 10001 callback, including the success path.
                    showProgressDialog("正在登录...");
                    controller.login(10001, acount,passwd);

                }
                break;
            case R.id.checkpwd_img:
                if(isCheckPwd){
                    // Switching back to the password variation hides the characters again; the
                    // icon is set to the unchecked state.
                    et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    checkpwd_img.setImageResource(R.drawable.uncheckpwd);
                    isCheckPwd = false;
                }else{
                    et_passwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    checkpwd_img.setImageResource(R.drawable.checkpwd);
                    isCheckPwd = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Events other than 10001 fall through silently, so they are not passed to the base class
        // handling.
        switch (bridgeTask.getEvent()) {
            case 10001:
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
                break;
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        switch (bridgeTask.getEvent()) {
            case 10001:
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        switch (bridgeTask.getEvent()) {
            case 10001:
                dismissProgressDialog();
                LoginResponse response = (LoginResponse) bridgeTask.getData();
                ArrayList<LoginResponse.LoginBean> bean = response.getData();
                if(bean != null && !bean.isEmpty()){
                    // Only the first record of the returned list is used; any further records are
                    // ignored.
                    LoginResponse.LoginBean loginBean = bean.get(0);
                    // Only the code "0" counts as a successful login. Any other code keeps the
                    // user on this screen with an error toast.
                    if(loginBean.getCode().equals("0")){
                        //转成json字符串，存入偏好设置
                        Gson gson = new Gson();
                        // The bean is turned into a JSON string because the preference store holds
                        // it as a string value.
                        String login_str = gson.toJson(loginBean);
                        PreferencesUtil.setValue(getApplicationContext(),"LOGIN_BEAN",login_str);

                        Intent intent = new Intent(this,MainActivity.class);
                        // The same bean object is passed directly as well as being saved in
                        // preferences.
                        intent.putExtra(LOGIN_DATA,loginBean);
                        startActivity(intent);

                        //发送登录日志
                        HNApplication.sendSysLog("10","","登录","2");
                        //保存登录日期
                        PreferencesUtil.setValue(getApplicationContext(),"LOGIN_DATE", DateUtils.getBirthdayDateString(new Date()));

                        // Finishing removes the login screen, so pressing back in MainActivity
                        // does not return here.
                        finish();
                    }else{
                        //账户和密码错误
                        DialogUtil.showShortTimeToast(getApplicationContext(),"账户或密码错误");
                    }
                }else{
                    //登录错误
                    DialogUtil.showShortTimeToast(getApplicationContext(),"登录错误");
                    dismissProgressDialog();
                }
                break;
        }
    }

    /**
     * Chooses how to fetch the package: if ApkUpdateUtils reports that the system download service
     * is unusable, it shows a long toast and opens the fixed address in a browser via ACTION_VIEW.
     * Otherwise it hands the address and the app name string to ApkUpdateUtils.download.
     */
    public void download(){
        String url = "https://downloads.example:16666/Android/app.apk";
        if(!ApkUpdateUtils.canDownloadState(getApplicationContext())){
            Toast.makeText(this,"系统下载服务不可用，请用浏览器下载更新",Toast.LENGTH_LONG).show();
            //开启系统浏览器进行下载
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }else{
            ApkUpdateUtils.download(this,url,getResources().getString(R.string.app_name));
        }
    }
}
