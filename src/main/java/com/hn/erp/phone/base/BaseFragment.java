package com.hn.erp.phone.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.hn.erp.phone.Cache;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.NetUtils;
import com.hn.erp.phone.widgets.CustomDialog;

/**
 * Base for fragments that receive app events through the shared EventDispatcher. It tracks
 * visibility from the pager hint and the resume state, and keeps at most one progress dialog.
 */
public abstract class BaseFragment extends Fragment implements BridgeListener {

	/**
	 * The mobClickAgent page name
	 */
	protected String mobclickAgentPageName = "";

	private CustomDialog progressDialog = null;

	/**
	 * Activity dispatch message service interface
	 */
	protected EventDispatcher mEventDispatcher;

	/**
	 * This Fragment Visibility
	 */
	protected boolean isResume = false;
	protected boolean isCurrent = false;
	protected boolean isCreated = false;

	/** Soft Keyboard Service */
	private InputMethodManager mInputMethodManager;

	public BaseFragment() {
		// Only the dispatcher is fetched here. Registration waits for onActivityCreated and is
		// undone in onDestroy, so events reach this fragment only between those two calls.
		mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEventDispatcher.registerListener(this);
		// Cached for hideInputMethod, which must not run before onActivityCreated or the manager
		// is still null.
		mInputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A pager hints its pages before onCreate; that hint is taken over here.
		isCreated = true;
		isCurrent = getUserVisibleHint();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 只有在当前fragment创建了之后才将当前fragment状态赋值
		if (isCreated) {
			// 只有当前页面对用户才是可见的
			isCurrent = isVisibleToUser;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		isResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
	}

	@Override
	public void onDestroy() {
		mEventDispatcher.unregisterListener(this);
		dismissProgressDialog();
		super.onDestroy();
		// Cleared after super.onDestroy, so visibility hints delivered after destruction no longer
		// change isCurrent.
		isCreated = false;
	}

	/**
	 * return the fragment show/hide status.
	 */
	public boolean isShowing() {
		// Both flags must be true. A fragment never hinted visible always reports false, so its
		// failure toasts and keyboard hiding are suppressed.
		return isCurrent && isResume;
	}

	/**
	 * HTTP request success callback to load the data in local
	 * 
	 * @param bridgeTask
	 */
	protected void onRequestSuccess(BridgeTask bridgeTask) {
	}

	/**
	 * HTTP request fail callback to called by onEvent()
	 * 
	 * @param bridgeTask
	 */
	protected void onRequestFailed(BridgeTask bridgeTask) {
		// The dialog is always dismissed, but the toast appears only while the fragment is showing
		// and the task has a message.
		dismissProgressDialog();
		// network success, but data error
		if (isShowing() && bridgeTask.getFailedMsg() != null) {
			DialogUtil.showShortTimeToast(getActivity(),
					bridgeTask.getFailedMsg());
		}
	}

	/**
	 * HTTP request error callback to called by onEvent()
	 * 
	 * @param bridgeTask
	 */
	protected void onRequestError(BridgeTask bridgeTask) {
		dismissProgressDialog();

		// Unlike onRequestFailed, these toasts are shown whether or not the fragment is visible.
		int state = NetUtils.getNetWorkState(getActivity());
		// -1: no network available
		if (state != -1) {
			if (bridgeTask.getFailedMsg() != null) {
				// Failure message from the task
				DialogUtil.showShortTimeToast(getActivity(),
						bridgeTask.getFailedMsg());
			} else {
				// Data error
				DialogUtil
						.showShortTimeToast(getActivity(), "返回数据错误");
			}
		} else {
			// Network unavailable
			DialogUtil.showShortTimeToast(getActivity(), "网络错误");
		}
	}

	/**
	 * The App has receive the special command of inner type
	 **/
	protected void onAppEvent(Message msg) {
	}

	/**
	 * Network ON callback to called by onEvent()
	 */
	protected void onNetworkON() {
	}

	/**
	 * Network OFF callback to called by onEvent()
	 */
	protected void onNetworkOFF() {
	}

	/**
	 * Bluetooth ON callback to called by onEvent()
	 */
	protected void onBluetoothON() {
	}

	/**
	 * Bluetooth OFF callback to called by onEvent()
	 */
	protected void onBluetoothOFF() {
	}

	/**
	 * Switch to background mode callback to called by onEvent()
	 */
	protected void onAppToBackground() {
	}

	/**
	 * Hide input method
	 */
	protected void hideInputMethod() {

		if (isShowing()) {
			if (getActivity().getWindow().getDecorView() != null) {

				mInputMethodManager.hideSoftInputFromWindow(getActivity()
						.getWindow().getDecorView().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Event dispatcher callback
	 * 
	 * @param msgType
	 * @param extra
	 */
	@Override
	public void onEvent(int msgType, Object extra) {
		// Call back when the App receive a command message
		switch (msgType) {
		// Network ON callback
		case 1:
			// The subclass hook runs before the Cache update, so inside onNetworkON the Cache
			// still holds the previous connection state.
			onNetworkON();
			Cache.getInstance().setNetworkConnected(true);
			break;

		// Network OFF callback
		case 2:
			onNetworkOFF();
			Cache.getInstance().setNetworkConnected(false);
			break;

		// Bluetooth ON callback
		case 3:
			onBluetoothON();
			break;

		// Bluetooth OFF callback
		case 4:
			onBluetoothOFF();
			break;

		// Switch to background mode callback
		case 5:
			onAppToBackground();
			break;

		// HTTP request success callback
		case 51:
			// Codes 51 to 53 must carry a BridgeTask in extra; any other type throws
			// ClassCastException here.
			onRequestSuccess((BridgeTask) extra);
			break;

		// HTTP request fail callback
		case 52:
			onRequestFailed((BridgeTask) extra);
			break;

		// HTTP request fail (network timeout or error) callback
		case 53:
			onRequestError((BridgeTask) extra);
			break;

		// Unknown codes are ignored. This switch never calls onAppEvent.
		default:
			break;
		}
	}

	/**
	 * Show progress dialog
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param message
	 *            The message of the dialog
	 * @param isCancelAble
	 *            Whether the dialog cancelable
	 * 
	 */
	protected void showProgressDialog(final String title,
			final String message, final boolean isCancelAble) {

		// Drops any earlier dialog first, so the field holds only the newest one and none is left
		// on screen without a reference.
		dismissProgressDialog();

		CustomDialog.Builder builder = new CustomDialog.Builder(
				getActivity());
		builder.setProgressEnable(true);

		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		progressDialog = builder.create();
		progressDialog.setCancelable(isCancelAble);
		// Back can cancel the dialog when isCancelAble is true and then calls handleCancel, but a
		// touch outside never cancels it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handleCancel();
			}
		});

		progressDialog.show();
	}

	/**
	 * Dismiss the progress dialog
	 */
	protected void dismissProgressDialog() {

		// Repeated calls are no-ops once the field is null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * When the progress dialog is cancel
	 */
	protected void handleCancel() {
	}

	public void updateProgressMessage(String message) {

	}

	/**
	 * Show progress dialog
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param message
	 *            The message of the dialog
	 */
	public void showProgressDialog(String title, String message) {
		// Overloads without a flag default to a cancelable dialog.
		showProgressDialog(title, message, true);
	}

	/**
	 * Show progress dialog
	 * 
	 * @param message
	 *            The message of the dialog
	 * @param isCancelAble
	 *            Whether the dialog cancelable
	 */
	public void showProgressDialog(String message, boolean isCancelAble) {
		showProgressDialog(null, message, isCancelAble);
	}

	/**
	 * Show progress dialog
	 * 
	 * @param message
	 *            The message of the dialog
	 */
	public void showProgressDialog(String message) {
		showProgressDialog(null, message);
	}

	/**
	 * Show progress dialog
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param messageResId
	 *            The string resource id of the message
	 * 
	 */
	public void showProgressDialog(String title, int messageResId) {
		// getString needs the fragment attached to an activity, otherwise it throws
		// IllegalStateException.
		showProgressDialog(title, getString(messageResId));
	}

	/**
	 * Show progress dialog
	 * 
	 * @param titleResId
	 *            The string resource id of the title
	 * @param message
	 *            The message of the dialog
	 * 
	 */
	public void showProgressDialog(int titleResId, String message) {
		showProgressDialog(getString(titleResId), message);
	}

	/**
	 * Show progress dialog
	 * 
	 * @param titleResId
	 *            The string resource id of the title
	 * @param messageResId
	 *            The string resource id of the message
	 * 
	 */
	public void showProgressDialog(int titleResId, int messageResId) {
		showProgressDialog(getString(titleResId), getString(messageResId));
	}
}
