/*
 * Lets the logged-in user change their password. The title bar's right button checks the three
 * input fields, then sends one change request through MainController, tagged with event 10059 and
 * a fresh timestamp. The three request callbacks act only on tasks whose timestamp was recorded
 * here. On a success code of "0" they store the new password in preferences and close the screen;
 * on any other code they show the server's message.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.widget.EditText;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.PreferencesUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class ChangePasswordActivity extends BaseTitleActivity{
	
	private EditText oldpwd_et, newpwd_et, repeat_et;
	private MainController controller = new MainController();

	/**
	 * Timestamps of the requests this screen sent. Callbacks whose task carries any other
	 * timestamp are ignored.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Stays empty when there is no login info; in that case onCreate shows a toast and finishes
	 * the screen.
	 */
	private String manid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd_layout);
		setActivityTitle("修改密码", R.drawable.title_btn_back_selector, "确定");
		oldpwd_et = (EditText) findViewById(R.id.oldpwd_et);
		newpwd_et = (EditText) findViewById(R.id.newpwd_et);
		repeat_et = (EditText) findViewById(R.id.repeat_et);
		if(HNApplication.getLoginInfo()!=null){
			manid = HNApplication.getLoginInfo().getMan_id();
		}else{
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
			finish();
		}
	}
	
	@Override
	protected void onTitleRightBtnClick() {
		String old_pwd = oldpwd_et.getText().toString();
		String new_pwd = newpwd_et.getText().toString();
		String repeat_pwd = repeat_et.getText().toString();
		// The checks run in order and stop at the first failure, so only one toast appears. The
		// mismatch check is reached only when all three fields are non-empty.
		if(StringUtils.isEmpty(old_pwd)){
			DialogUtil.showShortTimeToast(getApplicationContext(), "请输入当前密码");
		}else if(StringUtils.isEmpty(new_pwd)){
			DialogUtil.showShortTimeToast(getApplicationContext(), "请输入新密码");
		}else if(StringUtils.isEmpty(repeat_pwd)){
			DialogUtil.showShortTimeToast(getApplicationContext(), "请输入确认密码");
		}else if(!new_pwd.equals(repeat_pwd)){
			DialogUtil.showShortTimeToast(getApplicationContext(), "新密码与确认密码不一致");
		}else{
			showProgressDialog("");
			// The current time serves as the request tag, so the callbacks can recognise the reply
			// to this request.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			controller.changePwd(10059, manid, old_pwd, new_pwd, timestamp);
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10059:
				dismissProgressDialog();
				CommonResponse response = (CommonResponse)bridgeTask.getData();
				if(response!=null&&response.getData()!=null){
					CommonResponse.CommonReqBean bean = (CommonResponse.CommonReqBean) response.getData().get(0);
					// Only the first bean of the response data is read. A code of "0" counts as
					// success; any other code shows the bean's codemsg and keeps the screen open.
					if(bean.getCode().equals("0")){
						DialogUtil.showShortTimeToast(getApplicationContext(), "密码修改成功");
						// The password is read from the field when the reply arrives, not from the
						// value that was sent.
						PreferencesUtil.setValue(HNApplication.getInstance(), "KEY_CURRENT_USER_PASSWORD", newpwd_et.getText().toString());
						finish();
					}else{
						DialogUtil.showShortTimeToast(getApplicationContext(), bean.getCodemsg());
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10059:
				// The base class handles the error first, then the dialog opened before the
				// request is closed.
				super.onRequestError(bridgeTask);
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10059:
				super.onRequestFailed(bridgeTask);
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	}

}
