/*
 * An activity shown as a popup menu of flow actions (back, transfer, authorize, add sign, force
 * end, copy) that reports the chosen action to whoever started it for a result. onCreate binds the
 * labels and routes all their clicks and the background's to onClick. It then reads the page info
 * and error flag from the launching intent and styles each label white or grey from them. onClick
 * maps each label to a GO_ code, and cancelActivity sets RESULT_OK with "GO_TYPE" before finishing
 * with a fade; background and cancel taps finish without a result.
 */
package com.hn.erp.phone.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.OpenFlowResponse;
import com.hn.erp.phone.utils.DialogUtil;

public class FlowMorePopuWindow extends Activity implements View.OnClickListener {
	private TextView back_tv;
	private TextView trans_tv;
	private TextView authorize_tv;
	private TextView add_sign_tv;
	private TextView forceend_tv;
	private TextView cancel_tv;

	/**
	 * 流程复制
	 */
	private TextView flow_copy_tv;

	/**
	 * Values sent back under the "GO_TYPE" extra; the calling activity must compare against these
	 * same numbers, so changing one changes the protocol.
	 */
	public static final int GO_BACK = 1;
	public static final int GO_TRANS = 2;
	public static final int GO_AUTHOR = 3;
	public static final int GO_ADD_SIGN = 4;
	public static final int GO_FORCE_END = 5;
	public static final int GO_FLOW_COPY = 6;

	/**
	 * Replaced in onCreate by the intent's "PAGEINFO" extra; initView reads its can-flags to style
	 * the labels.
	 */
	private OpenFlowResponse curPageInfo = new OpenFlowResponse();
	/**
	 * Read from the "ISPAGE_ERROR" extra, default false; when true the copy label is drawn grey.
	 */
	private boolean ispage_error = false;
	/**
	 * 背景
	 */
	private View view_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_more_popuwindow_layout);

		back_tv = (TextView) findViewById(R.id.back_tv);
		trans_tv = (TextView) findViewById(R.id.trans_tv);
		authorize_tv = (TextView) findViewById(R.id.authorize_tv);
		add_sign_tv = (TextView) findViewById(R.id.add_sign_tv);
		forceend_tv = (TextView) findViewById(R.id.forceend_tv);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		flow_copy_tv = (TextView) findViewById(R.id.flow_copy_tv);
		view_bg = findViewById(R.id.view_bg);

		flow_copy_tv.setOnClickListener(this);
		back_tv.setOnClickListener(this);
		trans_tv.setOnClickListener(this);
		authorize_tv.setOnClickListener(this);
		add_sign_tv.setOnClickListener(this);
		forceend_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);
		view_bg.setOnClickListener(this);

		Intent intent = getIntent();
		// initView runs only when an intent is present; otherwise the labels keep their layout
		// styling and a toast is shown.
		if (null != intent) {
			curPageInfo = (OpenFlowResponse) intent
					.getSerializableExtra("PAGEINFO");
			ispage_error = intent.getBooleanExtra("ISPAGE_ERROR", false);
			initView(curPageInfo);
		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
		}

	}

	/**
	 * Each of the five flags chooses a white background with black text (true) or a grey
	 * background with grey text (false) for its label; the copy label uses the inverse of
	 * ispage_error. Styling is visual only, since onClick does not check these flags and a grey
	 * label still returns its code.
	 */
	private void initView(OpenFlowResponse bean) {
		if (bean.isCanback()) {
			back_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_back_shape));
			back_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
		} else {
			back_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back_shape));
			back_tv.setTextColor(getResources()
					.getColor(R.color.main_around_grey));
		}
		if (bean.isCanzfcy()) {
			trans_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_back_shape));
			trans_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
		} else {
			trans_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back_shape));
			trans_tv.setTextColor(getResources()
					.getColor(R.color.main_around_grey));
		}
		if (bean.isCangrant()) {
			authorize_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_back_shape));
			authorize_tv.setTextColor(getResources().getColor(
					R.color.vk_text_black));
		} else {
			authorize_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back_shape));
			authorize_tv.setTextColor(getResources().getColor(
					R.color.main_around_grey));
		}
		if (bean.isCansign()) {
			add_sign_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_back_shape));
			add_sign_tv.setTextColor(getResources().getColor(
					R.color.vk_text_black));
		} else {
			add_sign_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back_shape));
			add_sign_tv.setTextColor(getResources().getColor(
					R.color.main_around_grey));
		}
		if (bean.isCanforceend()) {
			forceend_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.white_back_shape));
			forceend_tv.setTextColor(getResources().getColor(
					R.color.vk_text_black));
		} else {
			forceend_tv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_back_shape));
			forceend_tv.setTextColor(getResources().getColor(
					R.color.main_around_grey));
		}
		// 流程复制
		if (!ispage_error) {

			flow_copy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_back_shape));
			flow_copy_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
		} else {
			flow_copy_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_back_shape));
			flow_copy_tv.setTextColor(getResources().getColor(R.color.main_around_grey));
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the dimmed background behaves like cancel: the activity finishes with no result
		// set, so the caller sees no "GO_TYPE".
		if (R.id.view_bg == v.getId()) {
			cancelActivity(false, 0);
		} else {
			switch (v.getId()) {
			// Each action label maps to its own GO_ code; for example trans_tv returns GO_TYPE 2.
			case R.id.back_tv:
				cancelActivity(true, GO_BACK);
				break;
			case R.id.trans_tv:
				cancelActivity(true, GO_TRANS);
				break;
			case R.id.authorize_tv:
				cancelActivity(true, GO_AUTHOR);
				break;
			case R.id.add_sign_tv:
				cancelActivity(true, GO_ADD_SIGN);
				break;
			case R.id.forceend_tv:
				cancelActivity(true, GO_FORCE_END);
				break;
			case R.id.cancel_tv:
				cancelActivity(false, 0);
				break;
			case R.id.flow_copy_tv:
				cancelActivity(true, GO_FLOW_COPY);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fade transition is applied here too, so leaving with the back key animates the same
		// way as leaving through cancelActivity.
		super.onBackPressed();
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * With isUse true, the chosen goType is stored as RESULT_OK; with false, no result is set and
	 * goType is ignored. setResult has to happen before finish for the caller to receive it.
	 */
	private void cancelActivity(boolean isUse, int goType) {
		if (isUse) {
			Intent intent = new Intent();
			intent.putExtra("GO_TYPE", goType);
			setResult(RESULT_OK, intent);
		}
		finish();
		// Called right after finish so the fade replaces the default exit animation.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
