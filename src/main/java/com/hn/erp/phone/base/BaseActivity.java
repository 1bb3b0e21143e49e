/*
 * Base for the app's activities. onCreate registers each instance with the shared ActivityStack
 * and with the BridgeHandler's EventDispatcher, and onDestroy reverses both, so subclasses get
 * bridge events through onEvent. onEvent routes numeric codes to overridable hooks for network,
 * bluetooth, background and request outcomes. The resume and pause callbacks report page views to
 * Umeng and keep mActivityShowing, which decides whether error toasts and progress dialogs appear.
 * The class also adds a left-edge swipe to close, hides the keyboard on unconsumed touches, checks
 * for empty EditTexts, and offers progress-dialog overloads that all end in the three-argument
 * showProgressDialog.
 */
package com.hn.erp.phone.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hn.erp.phone.Cache;
import com.hn.erp.phone.HNApplication;
import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.NetUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements BridgeListener {

	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * The field initializer runs before onCreate, so registerListener there already has the
	 * dispatcher.
	 */
	protected EventDispatcher mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
	/**
	 * True only between onResume and onPause; isShowing, the request error handlers and
	 * showProgressDialog read it so that only the visible activity shows toasts or dialogs.
	 */
	protected boolean mActivityShowing;

	private InputMethodManager mInputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popupActivity in onDestroy so the stack holds only live activities.
		ActivityStack.getInstance().pushActivity(this);
		mEventDispatcher.registerListener(this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 崩溃异常自动记录
		MobclickAgent.setCatchUncaughtExceptions(true);
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared in onPause, so the resumed activity is null while none is in front.
		ActivityStack.getInstance().setResumeActivity(this);
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		mActivityShowing = true;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityStack.getInstance().setResumeActivity(null);
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
		mActivityShowing = false;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs when the whole app, not just this activity, has left the foreground. It sends code
		// 5, the same number onEvent routes to onAppToBackground.
		if (!HNApplication.isInForeground(this)) {
			// app切到background
			BridgeHandler.getInstance().sendEmptyMessage(5);
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before super.onDestroy so a destroyed activity stops
		// receiving events.
		mEventDispatcher.unregisterListener(this);
		ActivityStack.getInstance().popupActivity(this);
		super.onDestroy();
	}

	@Override
	public Resources getResources() {
		// Every resource lookup reapplies a default Configuration, so settings such as the system
		// font scale are reset to defaults instead of changing layouts. A failure is only printed,
		// and the unmodified resources are returned.
		Resources res = super.getResources();
		try {
			Configuration conf = new Configuration();
			conf.setToDefaults();
			res.updateConfiguration(conf, res.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	public boolean isShowing() {
		return mActivityShowing;
	}

	/**
	 * A no-op by default; subclasses override it to react to successful tasks delivered as event
	 * 51.
	 */
	protected void onRequestSuccess(BridgeTask bridgeTask) {

	}

	/**
	 * http请求返回值错误时调用
	 * 
	 * @param bridgeTask
	 */
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (mActivityShowing) {
			if (bridgeTask.getCode() != null) {
				// The code is read as an integer; code 0 shows nothing and any other value shows
				// the task's failure message. A null code shows nothing.
				int errorCode = Integer.valueOf(bridgeTask.getCode());
				if (errorCode != 0) {
					DialogUtil.showLongTimeToast(getBaseContext(), bridgeTask.getFailedMsg());
				}
			}
		}
	}

	/**
	 * http请求异常时调用 如解析异常、网络请求异常等
	 * 
	 * @param bridgeTask
	 */
	protected void onRequestError(BridgeTask bridgeTask) {
		if (mActivityShowing) {
			// Any state other than -1 shows the task's failure message, or a generic data-error
			// text when that message is null.
			int netWorkState = NetUtils.getNetWorkState(this);
			if (netWorkState != -1) { // 有网,服务器报的错误
				if (bridgeTask.getFailedMsg() != null) {
					DialogUtil.showShortTimeToast(getApplicationContext(), bridgeTask.getFailedMsg());
				} else
					DialogUtil.showShortTimeToast(getApplicationContext(), "返回数据错误");

			} else {
				DialogUtil.showShortTimeToast(getApplicationContext(), "网络错误");
			}

		}
	}

	protected void onAppEvent(android.os.Message msg) {

	}

	protected void onNetworkON() {

	}

	protected void onNetworkOFF() {

	}

	protected void onBluetoothON() {

	}

	protected void onBluetoothOFF() {

	}

	protected void onAppToBackground() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
		// closes the soft keyboard.
		hideInputMethod();
		return super.onTouchEvent(event);
	}

	protected void hideInputMethod() {
		if (getWindow().getDecorView() != null) {
			mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	protected void showInputMethod(View view) {
		if (getWindow().getDecorView() != null) {
			mInputMethodManager.showSoftInput(view, 0);
		}
	}

	/**
	 * 1 while the current gesture began within the left-edge strip, otherwise 0; it is reset on up
	 * or cancel.
	 */
	private int state;
	private boolean closeable = true;

	/**
	 * 设置是否允许从屏幕左边缘右滑关闭页面
	 */
	public void setClosedable(boolean closeable) {
		this.closeable = closeable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The strip is 20 density units wide, so at density 3 a press below 60 px raw X
				// starts an edge gesture.
				if (ev.getRawX() < 20 * UIUtils.getDensity()) {
					state = 1;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves of an edge gesture are consumed here and never reach child views, so the
				// swipe does not scroll content.
				if (state == 1) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The page closes only if the finger lifts past two thirds of the screen width and
				// closing is allowed; on a 1080 px screen that means beyond 720 px.
				if (ev.getRawX() > UIUtils.getScreenWidth() * 2 / 3 && state == 1 && closeable) {
					finish();
				}
				// An edge gesture that ends outside the strip is turned into a cancel so children
				// do not treat it as a click; lifting inside the strip passes through as a normal
				// tap.
				if (state == 1 && ev.getRawX() >= 20 * UIUtils.getDensity()) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				state = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				state = 0;
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onEvent(int event, Object task) {
		// Codes 1 and 2 run the hook first and then update the Cache network flag. Codes 51 to 53
		// cast the payload to BridgeTask, and unknown codes are ignored.
		switch (event) {
			case 1: // 网络连通
				onNetworkON();
				Cache.getInstance().setNetworkConnected(true);
				break;
			case 2: // 网络断开
				onNetworkOFF();
				Cache.getInstance().setNetworkConnected(false);
				break;
			case 3:
				onBluetoothON();
				break;
			case 4:
				onBluetoothOFF();
				break;
			case 5:
				onAppToBackground();
				break;
			case 51:
				onRequestSuccess((BridgeTask) task);
				break;
			case 52:
				onRequestFailed((BridgeTask) task);
				break;
			case 53:
				onRequestError((BridgeTask) task);
				break;
			default:
				break;
		}
	}

	public boolean checkEditTextIsEmpty() {
		// Walks every visible descendant of the window. The first enabled EditText with empty text
		// shows a toast and returns true, and disabled fields are skipped.
		List<View> list = getAllChildViews();
		for (View view : list) {

			if (view instanceof EditText && view.isEnabled()) {

				EditText ed = (EditText) view;
				String editValue = ed.getText().toString();

				if (StringUtils.isEmpty(editValue)) {

					DialogUtil.showShortTimeToast(this.getBaseContext(), this.getString(R.string.please_input_all));
					return true;
				}

			}
		}
		return false;
	}

	public List<View> getAllChildViews() {
		View view = getWindow().getDecorView();
		return getAllChildViews(view);
	}

	private List<View> getAllChildViews(View view) {
		List<View> allchildren = new ArrayList<View>();

		// A hidden ViewGroup is still listed by its parent, but its own descendants are skipped; a
		// hidden plain view is still included.
		if (view instanceof ViewGroup) {
			if (view.getVisibility() == View.VISIBLE) {
				ViewGroup vp = (ViewGroup) view;
				for (int i = 0; i < vp.getChildCount(); i++) {
					View viewchild = vp.getChildAt(i);
					allchildren.add(viewchild);
					allchildren.addAll(getAllChildViews(viewchild));
				}
			}
		}

		return allchildren;
	}

	protected CustomDialog progressDialog;

	protected void showProgressDialog(String title, String message, boolean isCancelAble) {
		// Any dialog already shown is dismissed first, so at most one is referenced; when the
		// activity is not showing, nothing new appears.
		dismissProgressDialog();
		if (isShowing()) {
			CustomDialog.Builder builder = new CustomDialog.Builder(BaseActivity.this);
			builder.setProgressEnable(true);
			if (title != null) {
				builder.setTitle(title);
			}
			if (message != null) {
				builder.setMessage(message);
			}
			progressDialog = builder.create();
			progressDialog.setCancelable(isCancelAble);
			progressDialog.setCanceledOnTouchOutside(false);
			// Cancelling, which is possible only when isCancelAble is true, calls the handleCancel
			// hook.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					handleCancel();
				}
			});
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null makes later dismiss calls harmless no-ops.
			progressDialog = null;
		}
	}

	protected void handleCancel() {

	}

	public void showProgressDialog(String title, String message) {
		showProgressDialog(title, message, true);
	}

	public void showProgressDialog(String message, boolean isCancelAble) {
		showProgressDialog(null, message, isCancelAble);
	}

	public void showProgressDialog(String message) {
		showProgressDialog(null, message);
	}

	public void showProgressDialog(String title, int resId) {
		showProgressDialog(title, getString(resId));
	}

	public void showProgressDialog(int titleRes, String message) {
		showProgressDialog(getString(titleRes), message);
	}

	public void showProgressDialog(int titleRes, int messageRes) {
		showProgressDialog(getString(titleRes), getString(messageRes));
	}

	public void showProgressDialogAutoDismiss(String message, long delayMillis) {
		showProgressDialog(message, false);

		// The Handler uses the calling thread's looper. After the delay it dismisses whichever
		// dialog is current then, even one shown later than this call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		}, delayMillis);
	}

}
