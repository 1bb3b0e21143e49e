package com.hn.erp.phone.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hn.erp.phone.Cache;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.NetUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity base class
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		BridgeListener {
	/**
	 * TAG to debug
	 */
	private static final String TAG = BaseFragmentActivity.class
			.getSimpleName();

    /**
     * Activity dispatch message service object
     */
    protected EventDispatcher mEventDispatcher;

    /**
     * The current Activity is showing
     */
	protected boolean mActivityShowing;
	
    /** Soft Keyboard Service */
    private InputMethodManager mInputMethodManager;

    /**
     * Swipe-to-close is on unless a subclass calls setClosedable(false).
     */
    private boolean closeable = true;
 
	public BaseFragmentActivity() {
        mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created activity is pushed here and popped in onDestroy; the two calls must stay
		// paired.
		ActivityStack.getInstance().pushActivity(this);

        mEventDispatcher.registerListener(this);

		MobclickAgent.setCatchUncaughtExceptions(true);

	    mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	protected void onResume() {
		super.onResume();

		// Cleared in onPause, so between a pause and the next resume no activity is reported as
		// resumed.
		ActivityStack.getInstance().setResumeActivity(this);
		// Page start and end use the same class name so the analytics page pairs up.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);

        mActivityShowing = true;
	};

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
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
        mEventDispatcher.unregisterListener(this);

        ActivityStack.getInstance().popupActivity(this);

        dismissProgressDialog();
		
		super.onDestroy();
	}

	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every call, so the system font-size setting
		// (fontScale) does not scale this activity's text. A failure is only printed, and the
		// resources are returned anyway.
		Resources resources = super.getResources();
		try {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();// 设置默认
			resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resources;
	}

    /**
     * return the activity show/hide status.
     *
     */
    public boolean isShowing() {
        return mActivityShowing;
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
        dismissProgressDialog();

        // network success, but data error
        if (mActivityShowing && bridgeTask.getFailedMsg() != null) {
            // Toasts only while the activity is showing, whereas onRequestError toasts even in the
            // background.
            DialogUtil.showShortTimeToast(getBaseContext(), bridgeTask.getFailedMsg());
        }
    }

    /**
     * HTTP request error callback to called by onEvent()
     *
     * @param bridgeTask
     */
    protected void onRequestError(BridgeTask bridgeTask) {

        dismissProgressDialog();

        int state = NetUtils.getNetWorkState(this);
        // -1: no network available
        if (state != -1) {
            if (bridgeTask.getFailedMsg() != null) {
                // Failure message from the task
                DialogUtil.showShortTimeToast(getApplicationContext(), bridgeTask.getFailedMsg());
            } else {
                // Data error
                DialogUtil.showShortTimeToast(getApplicationContext(), "返回数据错误");
            }

        } else {
            // Network unavailable
            DialogUtil.showShortTimeToast(getApplicationContext(), "网络错误");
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Reached only for touches that no view consumed, so tapping empty space hides the
		// keyboard.
		hideInputMethod();
    	return super.onTouchEvent(event);
	}

	/**
	 * Hide input method
	 */
	protected void hideInputMethod() {
		
		if (getWindow().getDecorView() != null) {
			
			mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Show input method
	 * @param view
	 */
	protected void showInputMethod(View view) {

		if (getWindow().getDecorView() != null) {
			
			mInputMethodManager.showSoftInput(view, 0);
		}
	}

    public void setClosedable(boolean closedable) {
        this.closeable = closedable;
    }

	/**
	 * 1 while a swipe that began in the left edge zone is in progress, otherwise 0.
	 */
	private int state;

	/**
	 * Touch screen events: a swipe starting at the left edge and released
	 * past two thirds of the screen width closes the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = true;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The edge zone is 20 dp wide, for example 60 px at density 3.0.
				if(ev.getRawX() < 20 * UIUtils.getDensity()){
					state = 1;
				}
	            break;
			case MotionEvent.ACTION_MOVE:
				if (state == 1){
					// During an edge swipe, moves are swallowed so views under the finger do not
					// scroll. Down events still pass through, and a release outside the edge zone
					// is passed on as a cancel.
					return b;
				}
	            break;
			case MotionEvent.ACTION_UP:
				// The release point must be beyond two thirds of the screen width, for example 720
				// px on a 1080 px screen. closeable must also be true.
				if(ev.getRawX() > UIUtils.getScreenWidth() * 2 / 3 && state == 1 && closeable){
					this.finish();
				}
				if (state == 1 && ev.getRawX() >= 20 * UIUtils.getDensity()) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Cleared after every release, whether or not the activity closed.
				state = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				state = 0;
				break;
			default:
				break;

		}
		b = super.dispatchTouchEvent(ev);
		return b;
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
                // The hook runs before the Cache update, the same order as in BaseFragment.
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

            default:
                break;

        }
    }

    /**
     * Show progress dialog
     *
     * @param title The title of the dialog
     * @param message The message of the dialog
     * @param isCancelAble Whether the dialog cancelable
     */
    protected void showProgressDialog(final String title, final String message, final boolean isCancelAble) {

        dismissProgressDialog();

        if (!isShowing()){

            return;
        }


    }

    /**
     * Dismiss the progress dialog
     */
    protected void dismissProgressDialog() {

    }

    /**
     * When the progress dialog is cancel
     */
    protected void handleCancel() {
    }

    /**
     * Show progress dialog
     *
     * @param title The title of the dialog
     * @param message The message of the dialog
     */
    public void showProgressDialog(String title, String message) {
        // Defaults to a cancelable dialog.
        showProgressDialog(title, message, true);
    }

    /**
     * Show progress dialog
     * @param message The message of the dialog
     * @param isCancelAble Whether the dialog cancelable
     */
    public void showProgressDialog(String message, boolean isCancelAble) {
        showProgressDialog(null, message, isCancelAble);
    }

    /**
     * Show progress dialog
     *
     * @param message The message of the dialog
     */
    public void showProgressDialog(String message) {
        showProgressDialog(null, message);
    }

    /**
     * Show progress dialog
     *
     * @param title The title of the dialog
     * @param messageResId The string resource id of the message
     *
     */
    public void showProgressDialog(String title, int messageResId) {
        // Resource ids are resolved with getString, so an unknown id throws
        // Resources.NotFoundException.
        showProgressDialog(title, getString(messageResId));
    }

    /**
     * Show progress dialog
     *
     * @param titleResId The string resource id of the title
     * @param message The message of the dialog
     *
     */
    public void showProgressDialog(int titleResId, String message) {
        showProgressDialog(getString(titleResId), message);
    }

    /**
     * Show progress dialog
     *
     * @param titleResId The string resource id of the title
     * @param messageResId The string resource id of the message
     *
     */
    public void showProgressDialog(int titleResId, int messageResId) {
        showProgressDialog(getString(titleResId), getString(messageResId));
    }
}
