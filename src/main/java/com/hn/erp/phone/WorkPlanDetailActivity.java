/*
 * Shows one work plan passed in as a serialized bean under the "DATA" intent extra, and decides
 * from its flags and current flow id which status text appears and whether the modify and complete
 * buttons show. The two buttons open the adjustment and completion screens with the plan id.
 * Tapping the status text or image opens the plan's current approval form when one exists.
 * onRequestSuccess is reached through BaseActivity.onEvent and, for events 10062 and 10063, sets
 * an approval-pending status and hides the buttons without reloading the bean.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.WorkPlanResponse;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.SmartImageView;

/**
 * 计划详情
 */
public class WorkPlanDetailActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private TextView project_name_tv;
	private TextView plan_name_tv;
	private TextView plan_level_tv;
	private TextView duty_dpt_tv;
	private TextView first_man_tv;
	private TextView second_man_tv;
	private TextView oper_man_tv;
	private TextView bdate_tv;
	private TextView edate_tv;
	private TextView real_edate_tv;
	private TextView status_tv;
	private SmartImageView status_img;
	
	private LinearLayout bottom_btn_layout;
	private Button modify_btn;
	private Button done_btn;
	
	/**
	 * Starts empty and is replaced by the bean's id in onCreate; both follow-up screens receive it
	 * as the "ID" extra.
	 */
	private String plan_id = "";
	
	/**
	 * Replaced in onCreate by the bean from the intent; initView and the status-tap branch of
	 * onClick both read it.
	 */
	private WorkPlanResponse.WorkPlanBean bean = new WorkPlanResponse.WorkPlanBean();
	
	/**
	 * Taken from the bean in initView and forwarded only to the adjustment screen.
	 */
	private String dept_id; // 责任部门id
	private String dept_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_work_plan_detail_layout);
		
		setActivityTitle("计划详情", R.drawable.title_btn_back_selector);
		
		project_name_tv = (TextView) findViewById(R.id.project_name_tv);
		plan_name_tv = (TextView) findViewById(R.id.plan_name_tv);
		plan_level_tv = (TextView) findViewById(R.id.plan_level_tv);
		duty_dpt_tv = (TextView) findViewById(R.id.duty_dpt_tv);
		first_man_tv = (TextView) findViewById(R.id.first_man_tv);
		second_man_tv = (TextView) findViewById(R.id.second_man_tv);
		oper_man_tv = (TextView) findViewById(R.id.oper_man_tv);
		bdate_tv = (TextView) findViewById(R.id.bdate_tv);
		edate_tv = (TextView) findViewById(R.id.edate_tv);
		real_edate_tv = (TextView) findViewById(R.id.real_edate_tv);
		status_tv = (TextView) findViewById(R.id.status_tv);
		status_img = (SmartImageView) findViewById(R.id.status_img);
		status_tv.setOnClickListener(this);
		status_img.setOnClickListener(this);
		
		bottom_btn_layout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		modify_btn = (Button) findViewById(R.id.modify_btn);
		done_btn = (Button) findViewById(R.id.done_btn);
		modify_btn.setOnClickListener(this);
		done_btn.setOnClickListener(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			// The bean must be read and plan_id set before initView runs, and initView needs the
			// views looked up above.
			bean = (WorkPlanResponse.WorkPlanBean) intent.getSerializableExtra("DATA");
			plan_id = bean.getId();
			initView();
		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
		}
	}
	
	private void initView() {
		if (bean != null) {
			// The buttons show only for a plan that is not over and has no current flow (id empty
			// or "0"); for example isover false with flow id "0" shows them, while any other flow
			// id hides them, matching the approval-pending statuses below.
			if (bean.isover()) {
				bottom_btn_layout.setVisibility(View.GONE);
			} else if (StringUtils.isEmpty(bean.getIcurdoflowid()) || bean.getIcurdoflowid().equals("0")) {
				bottom_btn_layout.setVisibility(View.VISIBLE);
			} else {
				bottom_btn_layout.setVisibility(View.GONE);
			}
			
			dept_id = bean.getLiabledeptnameid();
			dept_name = bean.getLiabledeptname();
			
			project_name_tv.setText(bean.getProject_name());
			plan_name_tv.setText(bean.getItemname());
			plan_level_tv.setText(bean.getPlangrade());
			duty_dpt_tv.setText(bean.getLiabledeptname());
			
			// The literal string "NULL" counts as missing, just like an empty value, and shows
			// "无".
			if (!StringUtils.isEmpty(bean.getLiablemanname()) && !bean.getLiablemanname().equals("NULL")) {
				first_man_tv.setText(bean.getLiablemanname());
			} else {
				first_man_tv.setText("无");
			}
			// The second person is always shown as "无"; no bean field is read for it.
			second_man_tv.setText("无");
			if (!StringUtils.isEmpty(bean.getDomanname()) && !bean.getDomanname().equals("NULL")) {
				oper_man_tv.setText(bean.getDomanname());
			} else {
				oper_man_tv.setText("无");
			}
			// Each date is formatted without its time part; an empty result shows "无" instead.
			String bdate = StringUtils.getStringToDateNoTimeStr(bean.getPlanbegindate());
			if (!StringUtils.isEmpty(bdate)) {
				bdate_tv.setText(bdate);
			} else {
				bdate_tv.setText("无");
			}
			
			String edate = StringUtils.getStringToDateNoTimeStr(bean.getPlanoverdate());
			if (!StringUtils.isEmpty(edate)) {
				edate_tv.setText(edate);
			} else {
				edate_tv.setText("无");
			}
			
			String real_edate = StringUtils.getStringToDateNoTimeStr(bean.getActualoverdate());
			if (!StringUtils.isEmpty(real_edate)) {
				real_edate_tv.setText(real_edate);
			} else {
				real_edate_tv.setText("无");
			}
			
			// A disabled plan shows the cancelled text whatever its other fields hold. Otherwise:
			// over means done, no flow means not done, and a flow with type "1" or "2" means
			// completion or adjustment approval. Any other type leaves the status text unchanged.
			if (bean.isenable()) {
				if (bean.isover()) {
					status_tv.setText("已完成");
				} else if (StringUtils.isEmpty(bean.getIcurdoflowid()) || bean.getIcurdoflowid().equals("0")) {
					status_tv.setText("未完成");
				} else {
					if (bean.getIcurdotypeid().equals("1")) {
						status_tv.setText("完成确认审批中");
					} else if (bean.getIcurdotypeid().equals("2")) {
						status_tv.setText("调整审批中");
					}
				}
			} else {
				status_tv.setText("计划已取消");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.modify_btn:
				Intent intent = new Intent(WorkPlanDetailActivity.this, WorkPlanAdjustActivity.class);
				// The plan id and the responsible department id and name captured in initView go
				// to the adjustment screen.
				intent.putExtra("ID", plan_id);
				intent.putExtra("DEPT_ID", dept_id);
				intent.putExtra("DEPT_NAME", dept_name);
				startActivity(intent);
				
				break;
			case R.id.done_btn:
				
				Intent intent1 = new Intent(WorkPlanDetailActivity.this, WorkPlanCompletedActivity.class);
				intent1.putExtra("ID", plan_id);
				startActivity(intent1);
				
				break;
			case R.id.status_tv:
			case R.id.status_img:
				if (bean.isenable()) {
					// A form opens only for an enabled plan whose flow id is non-empty and not
					// "0". The URL is SERVER_HTML_URL + "/" + flow id + "i.html", so flow id 57
					// gives ".../57i.html". The login user's id and the project name are passed
					// along with it.
					if (!StringUtils.isEmpty(bean.getIcurdoflowid()) && !bean.getIcurdoflowid().equals("0")) {
						Intent intent2 = new Intent(WorkPlanDetailActivity.this, FormDetailActivity.class);
						intent2.putExtra("URL", HttpConfigs.SERVER_HTML_URL + "/" + bean.getIcurdoflowid() + "i.html");
						intent2.putExtra("MID", bean.getIcurdoflowid());
						intent2.putExtra("MANID", HNApplication.getLoginInfo().getMan_id());
						intent2.putExtra("TYPE", 1);
						intent2.putExtra("DESC", bean.getProject_name());
						startActivity(intent2);
					}
				}
				
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// The task's event number picks the update; any other event is ignored.
		int handlerType = bridgeTask.getEvent();
		switch (handlerType) {
			case 10062:
				status_tv.setText("完成确认审批中");
				bottom_btn_layout.setVisibility(View.GONE);
				break;

			case 10063:
				status_tv.setText("调整审批中");
				bottom_btn_layout.setVisibility(View.GONE);
				break;
	
			default:
				break;
		}
	}
}
