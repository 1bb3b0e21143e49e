/*
 * Lets the user add handling details to a list of attendance exceptions passed in through the
 * intent, then submits them. onCreate requests the exception-type list and builds one group of
 * input rows per exception in initView. Each group's view ids are kept in a CheckDealBean. The
 * type picker writes into whichever type field cur_position names. On submit, onTitleRightBtnClick
 * reads every group back by id into a JSON array and sends it. Request callbacks only act on
 * timestamps this activity registered in the timestamps set.
 */
package com.hn.erp.phone;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CheckOnResponse.CheckOnBean;
import com.hn.erp.phone.bean.CheckTypeListResponse;
import com.hn.erp.phone.bean.CheckTypeListResponse.CheckTypeBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOnDealActivity extends BaseTitleActivity {
	/**
	 * 获取异常类型列表
	 */
	private static final int REQ_GET_CHECK_TYPE_LIST = 10072;
	/**
	 * 异常申请流程单
	 */
	private static final int REQ_CHECK_DEAL_FLOW = 10073;
	// 选择结果
	private static final int REQ_ACT_RESULT = 10080;
	/**
	 * Sends the network requests; each result comes back through onRequestSuccess, onRequestError
	 * or onRequestFailed, carrying the event code and timestamp given here.
	 */
	private MainController controller = new MainController();

	// 事务ID集合
	private Set<Long> timestamps = new HashSet<Long>();
	// 获取时间
	private Calendar cal;

	/**
	 * Hour and minute captured once in onCreate; every time dialog opens at this creation time,
	 * not at a value chosen earlier in that row.
	 */
	private int hour;
	private int minute;
	// 异常类型列表
	private List<CheckTypeBean> etype_list = new ArrayList<>();
	// 考勤异常列表
	private List<CheckOnBean> e_list = new ArrayList<>();

	// 内容容器
	private LinearLayout ex_layout;
	// 意见
	private EditText ex_comment_et;

	// 异常数据集合
	private List<CheckDealBean> dealBeanList = new ArrayList<>();

	// 异常类型选择器
	private OptionsPickerView IDPickerView;
	// 异常类型
	private List<PickerScrollView.Pickers> ex_type_list = new ArrayList<>();

	// 选择项标识
	private int cur_position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkon_deal_layout);
		setActivityTitle("考勤异常处理", R.drawable.title_btn_back_selector, "提交");
		ex_comment_et = (EditText) findViewById(R.id.ex_comment_et);
		ex_layout = (LinearLayout) findViewById(R.id.checkon_list_layout);
		// Read the clock once so all time pickers start from the same initial time.
		cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		final long timestamp = System.currentTimeMillis();
		// The timestamp is registered before the request goes out, so the callback for this
		// request passes the timestamps.contains check.
		this.timestamps.add(timestamp);
		// The type list loads asynchronously; the type fields stay unusable until its success
		// response fills ex_type_list.
		controller.getCheckTypeList(REQ_GET_CHECK_TYPE_LIST, timestamp);
		// 获取异常列表
		Intent intent = getIntent();
		if (intent != null) {
			e_list = (List<CheckOnBean>) intent
					.getSerializableExtra("EX_LIST");
			// A missing or empty exception list leaves nothing to handle, so the screen shows a
			// toast and closes.
			if (e_list != null && e_list.size() != 0) {
				initView();
			} else {
				DialogUtil.showShortTimeToast(getApplicationContext(),
						"无考勤异常");
				finish();
			}

		} else {
			DialogUtil.showShortTimeToast(CheckOnDealActivity.this, "数据错误");
			finish();
		}
		// The picker is only reached from type-field clicks, which happen after onCreate returns,
		// so building it last is still in time.
		initIDPickerView();
	}

	/**
	 * Builds the single-level type picker. The select callback uses only options1 as an index into
	 * ex_type_list. It writes that entry's display text into the TextView whose id is in
	 * cur_position, which the type field's click listener sets just before showing the picker.
	 */
	private void initIDPickerView() {
		IDPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						Pickers plate = ex_type_list.get(options1);
						// 返回的分别是三个级别的选中位置
						if (plate != null) {
							final int cur_id = cur_position;
							// cur_position is -1 until a type field has been tapped, so nothing is
							// written then.
							if (cur_id != -1) {
								TextView tv = (TextView) findViewById(cur_id);
								tv.setText(plate.getShowConetnt());
							}
						}
					}
				}).setTitleText("")
				// 标题文字
				.setContentTextSize(20)
				// 设置滚轮文字大小
				.setDividerColor(R.color.theme_color)
				// 设置分割线的颜色
				.setSelectOptions(0, 1)
				// 设置默认选中项
				.setBgColor(Color.WHITE)
				// 设置背景颜色
				.setTitleBgColor(R.color.main_bg)
				// 标题背景颜色
				.setTitleColor(Color.LTGRAY).setCancelColor(R.color.white)
				// 取消按钮文字颜色
				.setSubmitColor(R.color.white)
				// 确定按钮文字颜色
				.setTextColorCenter(Color.LTGRAY) // 设置选中项的文字颜色
				.isCenterLabel(true)
				.setLabels("", "", "").build();

	}

	/**
	 * Submit. The overall comment must be non-empty. Rows are then checked in e_list order: the
	 * first row with an empty time or type shows a toast and returns, so nothing is sent. Date and
	 * per-row summary are not checked, so an empty summary is sent as "".
	 */
	@Override
	protected void onTitleRightBtnClick() {
		// 提交
		if (!StringUtils.isEmpty(ex_comment_et.getText().toString())) {
			JSONArray ex_array = new JSONArray();
			for (CheckDealBean bean : dealBeanList) {
				JSONObject ex_object = new JSONObject();
				// The ids stored in CheckDealBean map back to the views that initView created for
				// this exception.
				String ex_date = ((TextView) findViewById(bean
						.getEx_date_id())).getText().toString();
				String ex_time = ((TextView) findViewById(bean
						.getEx_time_id())).getText().toString();
				String ex_type = ((TextView) findViewById(bean
						.getEx_type_id())).getText().toString();
				String ex_summary = ((EditText) findViewById(bean
						.getEx_comment_id())).getText().toString();
				if (StringUtils.isEmpty(ex_time)) {
					DialogUtil.showShortTimeToast(CheckOnDealActivity.this,
							"请选择异常时间");
					return;
				}
				if (StringUtils.isEmpty(ex_type)) {
					DialogUtil.showShortTimeToast(CheckOnDealActivity.this,
							"请选择异常类型");
					return;
				}
				// If a put throws, ex_array.put is skipped, so that row is left out of the array
				// and the loop goes on.
				try {
					ex_object.put("date", ex_date);
					ex_object.put("time", ex_time);
					ex_object.put("type", ex_type);
					ex_object.put("summary", ex_summary);
					ex_array.put(ex_object);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			final String ex_comment = ex_comment_et.getText().toString();
			// A fresh timestamp per submission; the progress dialog shown here is dismissed in
			// whichever callback answers it.
			final long timestamp = System.currentTimeMillis();
			showProgressDialog("");
			this.timestamps.add(timestamp);
			controller.checkExEDealFlow(REQ_CHECK_DEAL_FLOW, HNApplication
					.getLoginInfo().getMan_id(), ex_array, ex_comment,
					timestamp);
		} else {
			DialogUtil.showShortTimeToast(CheckOnDealActivity.this, "请输入意见信息");
		}
	}

	/**
	 * 初始化内容
	 */
	private void initView() {
		// Builds four horizontal rows per exception into ex_layout: date and description, time,
		// type, and summary. Clearing dealBeanList keeps it in step with the views added below.
		dealBeanList.clear();
		// Ids are assigned by counting up from 0, five per exception: date, description, time,
		// type, summary. The first exception gets 1 to 5, the second 6 to 10. The description id
		// is set but not stored in the bean.
		int id = 0;
		for (CheckOnBean bean : e_list) {
			CheckDealBean item = new CheckDealBean();
			// 分割行参数
			LayoutParams params_sub = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// params_left (created below) is one object shared by the date, description, time and
			// type value views. A margin set on it later applies to all of them.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LinearLayout layout1 = new LinearLayout(this);
			// Only the first row of each group gets a top margin, which separates one exception's
			// group from the next.
			params.topMargin = UIUtils.dpToPx(getResources(), 10);
			layout1.setPadding(UIUtils.dpToPx(getResources(), 10),
					UIUtils.dpToPx(getResources(), 5), 0, 0);
			layout1.setGravity(Gravity.CENTER_VERTICAL);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setBackgroundColor(getResources().getColor(R.color.white));
			layout1.setLayoutParams(params);

			LayoutParams params_right = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// 文本框
			TextView ex_date = new TextView(this);
			ex_date.setText("异常日期：");
			ex_date.setTextColor(getResources()
					.getColor(R.color.vk_text_black));
			// getDimension returns pixels, while setTextSize treats its argument as scaled units,
			// so the value is converted back first.
			ex_date.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_date.setLayoutParams(params_right);
			layout1.addView(ex_date);

			LayoutParams params_left = new LayoutParams(
					UIUtils.dpToPx(getResources(), 100),
					LayoutParams.WRAP_CONTENT);
			TextView ex_date_tv = new TextView(this);
			// The raw date from getD9999 is formatted as a date without time for display.
			ex_date_tv.setText(StringUtils.getStringToDateNoTimeStr(bean
					.getD9999()));
			ex_date_tv.setTextColor(getResources().getColor(
					R.color.vk_text_gray));
			ex_date_tv.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_date_tv.setLayoutParams(params_left);
			id++;
			ex_date_tv.setId(id);
			item.setEx_date_id(id);
			layout1.addView(ex_date_tv);

			LayoutParams params_left_2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params_left_2.leftMargin = UIUtils.dpToPx(getResources(), 15);
			TextView ex_desc = new TextView(this);
			ex_desc.setText("异常描述：");
			ex_desc.setTextColor(getResources()
					.getColor(R.color.vk_text_black));
			ex_desc.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_desc.setLayoutParams(params_left_2);
			layout1.addView(ex_desc);

			TextView ex_desc_tv = new TextView(this);
			ex_desc_tv.setText(bean.getRemark());
			ex_desc_tv.setTextColor(getResources().getColor(
					R.color.vk_text_gray));
			ex_desc_tv.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_desc_tv.setLayoutParams(params_left);
			id++;
			ex_desc_tv.setId(id);
			layout1.addView(ex_desc_tv);

			// 添加布局
			ex_layout.addView(layout1);
			// 异常时间行
			LinearLayout layout2 = new LinearLayout(this);
			layout2.setPadding(UIUtils.dpToPx(getResources(), 10),
					UIUtils.dpToPx(getResources(), 5), 0, 0);
			layout2.setBackgroundColor(getResources().getColor(R.color.white));
			layout2.setGravity(Gravity.CENTER_VERTICAL);
			layout2.setOrientation(LinearLayout.HORIZONTAL);
			layout2.setLayoutParams(params_sub);
			TextView ex_time = new TextView(this);
			ex_time.setText("异常时间：");
			ex_time.setTextColor(getResources()
					.getColor(R.color.vk_text_black));
			ex_time.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_time.setLayoutParams(params_right);
			layout2.addView(ex_time);

			// This changes the shared params_left object, so the date and description views
			// already added also get this right margin.
			params_left.rightMargin = UIUtils.dpToPx(getResources(), 2);
			final TextView ex_time_tv = new TextView(this);
			ex_time_tv.setTextColor(getResources().getColor(
					R.color.vk_text_gray));
			ex_time_tv.setHint("选择异常时间");
			ex_time_tv.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_time_tv.setLayoutParams(params_left);
			id++;
			ex_time_tv.setId(id);
			// Opens a 24-hour TimePickerDialog starting at the creation-time hour and minute
			// fields.
			ex_time_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TimePickerDialog timePickerDialog = new TimePickerDialog(
							CheckOnDealActivity.this,
							TimePickerDialog.THEME_HOLO_LIGHT,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker view,
										int hourOfDay, int minute) {
									// Zero-pads each part: hour 9 and minute 5 become "09:05", and
									// 14 and 30 become "14:30".
									String tempH = "";
									if (hourOfDay < 10) {
										tempH = "0" + hourOfDay;
									} else {
										tempH = "" + hourOfDay;
									}
									String tempM = "";
									if (minute < 10) {
										tempM = "0" + minute;
									} else {
										tempM = "" + minute;
									}
									ex_time_tv.setText(tempH + ":" + tempM);
								}

							}, hour, minute, true);
					timePickerDialog.show();
				}
			});
			item.setEx_time_id(id);
			layout2.addView(ex_time_tv);
			ex_layout.addView(layout2);

			LinearLayout layout3 = new LinearLayout(this);
			layout3.setBackgroundColor(getResources().getColor(R.color.white));
			layout3.setPadding(UIUtils.dpToPx(getResources(), 10),
					UIUtils.dpToPx(getResources(), 5), 0, 0);
			layout3.setGravity(Gravity.CENTER_VERTICAL);
			layout3.setOrientation(LinearLayout.HORIZONTAL);
			layout3.setLayoutParams(params_sub);
			TextView ex_type = new TextView(this);
			ex_type.setText("异常类型：");
			ex_type.setTextColor(getResources()
					.getColor(R.color.vk_text_black));
			ex_type.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_type.setLayoutParams(params_right);
			layout3.addView(ex_type);
			params_left.rightMargin = UIUtils.dpToPx(getResources(), 2);
			TextView ex_type_tv = new TextView(this);
			ex_type_tv.setTextColor(getResources().getColor(
					R.color.vk_text_gray));
			ex_type_tv.setHint("选择异常类型");
			ex_type_tv.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_type_tv.setLayoutParams(params_left);
			id++;
			ex_type_tv.setId(id);
			// A final copy of id is needed because the listener must remember this row's type view
			// while id keeps increasing.
			final int cur = id;
			ex_type_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The list stays empty until the type-list response arrives, or for good if
					// that request failed.
					if (ex_type_list == null || ex_type_list.size() == 0) {
						DialogUtil.showShortTimeToast(
								CheckOnDealActivity.this, "无异常类型数据");
						return;
					}
					// Recording this view's id before showing the picker makes the shared select
					// callback write into this row.
					cur_position = cur;
					hideInputMethod();
					// The picker is given the current list on every open, so types that arrived
					// after initView are included.
					IDPickerView.setPicker(ex_type_list);
					IDPickerView.show();
				}
			});
			item.setEx_type_id(id);
			layout3.addView(ex_type_tv);
			ex_layout.addView(layout3);

			LinearLayout layout4 = new LinearLayout(this);
			layout4.setBackgroundColor(getResources().getColor(R.color.white));
			layout4.setPadding(UIUtils.dpToPx(getResources(), 10),
					UIUtils.dpToPx(getResources(), 5), 0, 0);
			layout4.setGravity(Gravity.CENTER_VERTICAL);
			layout4.setOrientation(LinearLayout.HORIZONTAL);
			layout4.setLayoutParams(params_sub);
			// params_right is shared by all four label views of this exception, so this margin
			// applies to every one of them.
			params_right.rightMargin = UIUtils.dpToPx(getResources(), 2);
			TextView ex_comment = new TextView(this);
			ex_comment.setText("异常说明：");
			ex_comment.setTextColor(getResources().getColor(
					R.color.vk_text_black));
			ex_comment.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_comment.setLayoutParams(params_right);
			layout4.addView(ex_comment);

			LinearLayout.LayoutParams params_right_1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// This local summary field shadows the activity field of the same name; the activity
			// field holds the overall comment checked on submit.
			final EditText ex_comment_et = new EditText(this);
			ex_comment_et.setHint("输入异常说明");
			ex_comment_et.setTextColor(getResources().getColor(
					R.color.vk_text_gray));
			ex_comment_et.setTextSize(UIUtils.px2dip(getApplicationContext(),
					getResources().getDimension(R.dimen.font_size_big)));
			ex_comment_et.setBackgroundColor(getResources().getColor(
					R.color.white));
			ex_comment_et.setGravity(Gravity.CENTER_VERTICAL);
			ex_comment_et.setPadding(0, UIUtils.dpToPx(getResources(), 5), 0,
					UIUtils.dpToPx(getResources(), 5));
			ex_comment_et.setLayoutParams(params_right_1);
			id++;
			ex_comment_et.setId(id);
			item.setEx_comment_id(id);
			layout4.addView(ex_comment_et);
			ex_layout.addView(layout4);

			// Beans are added in e_list order, which is the order the submitted array follows.
			dealBeanList.add(item);
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Tasks whose timestamp this activity did not register are ignored entirely.
		if (this.timestamps.contains(bridgeTask.getTimestamp())) {
			// 判断响应码
			switch (bridgeTask.getEvent()) {
			case REQ_GET_CHECK_TYPE_LIST:
				CheckTypeListResponse response = (CheckTypeListResponse) bridgeTask
						.getData();
				if (response != null) {
					// Each type becomes a Pickers entry with dic_name as both fields. Entries are
					// appended, not replaced, so a second successful response would duplicate
					// them.
					etype_list = response.getData();
					if (etype_list != null) {
						for (CheckTypeBean bean : etype_list) {
							ex_type_list.add(new PickerScrollView.Pickers(bean
									.getDic_name(), bean.getDic_name()));
						}
					}
				}
				break;
			// A successful submission closes the screen after dismissing the progress dialog.
			case REQ_CHECK_DEAL_FLOW:
				dismissProgressDialog();
				DialogUtil.showShortTimeToast(getApplicationContext(), "提交成功");
				finish();
				break;
			}
		}
	}

	// 错误
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Errors go to the base handler; a submission error also dismisses the progress dialog so
		// the user can retry.
		if (this.timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case REQ_GET_CHECK_TYPE_LIST:
				super.onRequestError(bridgeTask);
				break;
			case REQ_CHECK_DEAL_FLOW:
				super.onRequestError(bridgeTask);
				dismissProgressDialog();
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		// A failed type-list request leaves ex_type_list empty, so tapping a type field only shows
		// the no-data toast.
		if (this.timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case REQ_GET_CHECK_TYPE_LIST:
				super.onRequestFailed(bridgeTask);
				break;
			case REQ_CHECK_DEAL_FLOW:
				super.onRequestError(bridgeTask);
				dismissProgressDialog();
				break;
			}
		}
	}

	/**
	 * Fills a field from a picker result returned by another activity: "selected_result" is the
	 * chosen Pickers and "CUR_POSITION" is the target view id, just like cur_position in the
	 * in-page picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_ACT_RESULT && data != null) {
			// 获取选中结果
			Pickers result = (Pickers) data.getSerializableExtra("selected_result");
			if (result != null) {
				// 赋值
				int cur_id = data.getIntExtra("CUR_POSITION", -1);
				if (cur_id != -1) {
					TextView tv = (TextView) findViewById(cur_id);
					tv.setText(result.getShowConetnt());
				}
			}
		}
	}

	/**
	 * Holds the generated view ids of one exception's date, time, type and summary inputs, so
	 * onTitleRightBtnClick can find those views again.
	 */
	private class CheckDealBean {
		// 日期Id
		private int ex_date_id;
		// 时间Id
		private int ex_time_id;
		// 类型Id
		private int ex_type_id;
		// 说明
		private int ex_comment_id;

		public int getEx_date_id() {
			return ex_date_id;
		}

		public void setEx_date_id(int ex_date_id) {
			this.ex_date_id = ex_date_id;
		}

		public int getEx_time_id() {
			return ex_time_id;
		}

		public void setEx_time_id(int ex_time_id) {
			this.ex_time_id = ex_time_id;
		}

		public int getEx_type_id() {
			return ex_type_id;
		}

		public void setEx_type_id(int ex_type_id) {
			this.ex_type_id = ex_type_id;
		}

		public int getEx_comment_id() {
			return ex_comment_id;
		}

		public void setEx_comment_id(int ex_comment_id) {
			this.ex_comment_id = ex_comment_id;
		}
	}

}
