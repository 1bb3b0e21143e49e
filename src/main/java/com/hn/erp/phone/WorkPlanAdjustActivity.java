/*
 * Gathers a work-plan adjustment from the user and submits it through MainController. The
 * adjustment type picked in a shared options picker decides which people and date sections are
 * shown, and which of them submit requires. People come either from SelectManListActivity results
 * or from a search popup; both paths feed the same four SelectManBean lists, routed by select_type
 * and drawn as deletable name chips by initSelected. Related flows and attachments return through
 * onActivityResult as comma-joined id strings. On submit the single AdjustPlanBean is filled,
 * pictures from the PhotoFragment are uploaded first as event 10037, then the adjustment is sent
 * as event 10063; request callbacks act only on tasks whose timestamp this screen recorded.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.AdjustPlanBean;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.SearchManResponse.SearchManBean;
import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.bean.TodoListResPonse.TodoBean;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.phone.widgets.SelectManPopupWindow.onCallBackPopuListener;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles clicks for every tappable row itself and is also the callback target of the name search
 * popup.
 */
public class WorkPlanAdjustActivity extends BaseTitleActivity implements OnClickListener, onCallBackPopuListener {
	/**
	 * Intent extra keys used when starting SelectManListActivity: TYPE carries cur_muli_type and
	 * SELECTED_MAN_LIST carries the role's current picks.
	 */
	public static final String SELECTED_MAN_LIST = "selected_man_list";
	public static final String TYPE = "type";
	/**
	 * At most one search popup is kept; each text change dismisses the previous popup before a new
	 * one is created.
	 */
	private SelectManPopupWindow popupWindow;

	private LinearLayout agree_layout;
	private EditText complete_comment_et;

	private LinearLayout person_1_layout;
	private LinearLayout person_2_layout;
	private LinearLayout operator_layout;
	private LinearLayout date_modify_layout;

	private SmartImageView add_person_1_img;
	private SmartImageView add_person_2_img;
	private SmartImageView add_operator_img;
	private SmartImageView add_people_img;

	private SmartImageView type_list_img;
	private TextView adjust_type_tv;

	private TextView adjust_reason_tv;
	private SmartImageView adjust_reason_img;

	private TextView date_modify_tv;
	private SmartImageView date_modify_img;
	/**
	 * Date captured once in onCreate and used as the starting selection of the completion-date
	 * dialog; month is zero-based, as Calendar returns it.
	 */
	private Calendar cal;
	private int year, month,day;

	private SmartImageView flow_list_img;
	private TextView flow_list_tv;

	private SmartImageView upload_attach_img;
	private TextView upload_attach_tv;

	/**
	 * One picker shared by the type and reason lists; it stays null when login info is missing,
	 * which onClick checks before using it.
	 */
	private OptionsPickerView IDPickerView;

	private EditText person_1_et;
	private EditText person_2_et;
	private EditText operator_et;
	private EditText next_people_et;

	private LinearLayout names_1_layout;
	private LinearLayout names_2_layout;
	private LinearLayout names_operator_layout;
	private LinearLayout names_next_layout;

	private RadioGroup radio_group;

	/**
	 * Timestamps of requests started here; the request callbacks ignore any BridgeTask whose
	 * timestamp is not in this set.
	 */
	private Set<Long> timestamps = new HashSet<>();
	private MainController controller = new MainController();

	/**
	 * Plan being adjusted, taken from the ID extra; it is also sent with picture and attachment
	 * uploads.
	 */
	private String plan_id = "";
	private ArrayList<Pickers> type_list = new ArrayList<>();
	private ArrayList<Pickers> reason_list = new ArrayList<>();

	/**
	 * True only while the agree radio button is checked; copied into the bean on submit.
	 */
	private boolean isAllow = false;

	/**
	 * Selects which person list a picked name goes into and which names container initSelected
	 * redraws: 0 person 1, 1 person 2, 2 operator, 3 next people. It is set by the text watchers,
	 * the add buttons and the chip delete handler.
	 */
	private int select_type = 0;
	/**
	 * When 1, a new pick replaces the list's contents (person 1 and operator); when 0, picks are
	 * added to the existing ones (person 2 and next people). Also passed to SelectManListActivity
	 * as the TYPE extra.
	 */
	private int cur_muli_type = 0;

	/**
	 * Chosen people per role; isAdded keeps ids unique within each list, and submit joins each
	 * list into id and name strings.
	 */
	private List<SelectManBean> person_1_select = new ArrayList<>();
	private List<SelectManBean> person_2_select = new ArrayList<>();
	private List<SelectManBean> person_operator_select = new ArrayList<>();
	private List<SelectManBean> person_next_select = new ArrayList<>();

	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * One request bean reused across submit attempts, so optional fields are set to null when
	 * empty instead of being left alone.
	 */
	private AdjustPlanBean bean = new AdjustPlanBean();

	/**
	 * Id string of the chosen type, "1" to "4"; it stays null until a type is picked, and while
	 * null submit is blocked.
	 */
	private String adjust_type;
	private String adjust_reason_id;

	private enum SELECTED_NOW {
		TYPE, REASON
	};

	/**
	 * Tells the shared picker's callback whether options1 indexes type_list or reason_list;
	 * onClick sets it just before the picker is shown.
	 */
	private SELECTED_NOW selected;

	/**
	 * Comma-joined ids and names of related flows and uploaded attachments; an empty
	 * about_flows_ids also makes the flow row open a search instead of the edit list.
	 */
	private String man_id = "";
	private String about_flows_names = "";
	private String about_flows_ids = "";
	private String about_attach_ids = "";

	List<TodoBean> about_flows_list = new ArrayList<>();
	/**
	 * Picture picker added in onCreate; its chosen pictures are uploaded on submit, and results
	 * with request code 188 are forwarded to it.
	 */
	PhotoFragment pick_picture_fragment = new PhotoFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workplan_adjust_layout);
		// The right title button is the submit action handled by onTitleRightBtnClick.
		setActivityTitle("计划调整", R.drawable.title_btn_back_selector, "提交");
		// Both lists are built before the picker exists; their id strings drive the section
		// visibility and the submit checks.
		initTypeList();
		initReasonList();
		cal = Calendar.getInstance();// 获取日期
		year = cal.get(Calendar.YEAR);// 获取年月日
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		agree_layout = (LinearLayout) findViewById(R.id.agree_layout);
		agree_layout.setVisibility(View.GONE);
		complete_comment_et = (EditText) findViewById(R.id.complete_comment_et);
		person_1_layout = (LinearLayout) findViewById(R.id.person_1_layout);
		person_2_layout = (LinearLayout) findViewById(R.id.person_2_layout);
		operator_layout = (LinearLayout) findViewById(R.id.operator_layout);
		date_modify_layout = (LinearLayout) findViewById(R.id.date_modify_layout);
		add_person_1_img = (SmartImageView) findViewById(R.id.add_person_1_img);
		add_person_2_img = (SmartImageView) findViewById(R.id.add_person_2_img);
		add_operator_img = (SmartImageView) findViewById(R.id.add_operator_img);
		add_people_img = (SmartImageView) findViewById(R.id.add_people_img);
		add_person_1_img.setOnClickListener(this);
		add_person_2_img.setOnClickListener(this);
		add_operator_img.setOnClickListener(this);
		add_people_img.setOnClickListener(this);

		type_list_img = (SmartImageView) findViewById(R.id.type_list_img);
		adjust_type_tv = (TextView) findViewById(R.id.adjust_type_tv);
		adjust_type_tv.setOnClickListener(this);
		type_list_img.setOnClickListener(this);

		adjust_reason_tv = (TextView) findViewById(R.id.adjust_reason_tv);
		adjust_reason_img = (SmartImageView) findViewById(R.id.adjust_reason_img);
		adjust_reason_tv.setOnClickListener(this);
		adjust_reason_img.setOnClickListener(this);
		date_modify_tv = (TextView) findViewById(R.id.date_modify_tv);
		date_modify_img = (SmartImageView) findViewById(R.id.date_modify_img);
		date_modify_tv.setOnClickListener(this);
		date_modify_img.setOnClickListener(this);

		flow_list_img = (SmartImageView) findViewById(R.id.flow_list_img);
		flow_list_tv = (TextView) findViewById(R.id.flow_list_tv);
		flow_list_tv.setOnClickListener(this);
		flow_list_img.setOnClickListener(this);

		upload_attach_img = (SmartImageView) findViewById(R.id.upload_attach_img);
		upload_attach_tv = (TextView) findViewById(R.id.upload_attach_tv);
		upload_attach_img.setOnClickListener(this);
		upload_attach_tv.setOnClickListener(this);

		// Without login info only a toast is shown, and the person fields, radio group, picture
		// fragment and picker are never set up; the IDPickerView null check in onClick keeps the
		// type and reason rows inert in that case.
		if(HNApplication.getLoginInfo() != null){
			man_id = HNApplication.getLoginInfo().getMan_id();
			bean.setMan_id(man_id);
			Intent intent = getIntent();
			if (intent != null) {
				// A missing ID extra leaves plan_id null, and the bean receives the same value.
				plan_id = intent.getStringExtra("ID");
				bean.setPlan_id(plan_id);
				bean.setAdjust_dept_id(intent.getStringExtra("DEPT_ID"));
				bean.setAdjust_dept_name(intent.getStringExtra("DEPT_NAME"));
			}
			radio_group = (RadioGroup) findViewById(R.id.radio_group);
			radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					isAllow = R.id.agree_radio == checkedId;
				}
			});

			person_1_et = (EditText) findViewById(R.id.person_1_et);
			person_2_et = (EditText) findViewById(R.id.person_2_et);
			operator_et = (EditText) findViewById(R.id.operator_et);
			next_people_et = (EditText) findViewById(R.id.next_people_et);

			// Typing in this field while it has focus opens a fresh search popup under it, seeded
			// with the text. It also sets select_type and cur_muli_type so that selected() files
			// the pick into person_1_select as a replacement. The isFocused check skips
			// programmatic text changes, such as the clear done when focus leaves.
			person_1_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (person_1_et.isFocused()) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						popupWindow = new SelectManPopupWindow(WorkPlanAdjustActivity.this, s.toString());
						popupWindow.setCallBack(WorkPlanAdjustActivity.this);
						popupWindow.showAsDropDown(person_1_et);
						person_1_et.setFocusable(true);
						select_type = 0;
						cur_muli_type = 1;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Same as the person 1 watcher, but for person_2_select, where picks accumulate
			// (cur_muli_type 0).
			person_2_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (person_2_et.isFocused()) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						popupWindow = new SelectManPopupWindow(WorkPlanAdjustActivity.this, s.toString());
						popupWindow.setCallBack(WorkPlanAdjustActivity.this);
						popupWindow.showAsDropDown(person_2_et);
						person_2_et.setFocusable(true);
						select_type = 1;
						cur_muli_type = 0;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Operator field: each pick replaces the previous one, as for person 1.
			operator_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (operator_et.isFocused()) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						popupWindow = new SelectManPopupWindow(WorkPlanAdjustActivity.this, s.toString());
						popupWindow.setCallBack(WorkPlanAdjustActivity.this);
						popupWindow.showAsDropDown(operator_et);
						operator_et.setFocusable(true);
						select_type = 2;
						cur_muli_type = 1;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Next-people field: picks accumulate, as for person 2.
			next_people_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (next_people_et.isFocused()) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						popupWindow = new SelectManPopupWindow(WorkPlanAdjustActivity.this, s.toString());
						popupWindow.setCallBack(WorkPlanAdjustActivity.this);
						popupWindow.showAsDropDown(next_people_et);
						next_people_et.setFocusable(true);
						select_type = 3;
						cur_muli_type = 0;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// These fields only serve as search boxes; chosen names show as chips in the names
			// layouts, so the typed text is cleared once focus leaves.
			person_1_et.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						person_1_et.setText("");
					}
				}
			});
			person_2_et.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						person_2_et.setText("");
					}
				}
			});
			operator_et.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						operator_et.setText("");
					}
				}
			});
			next_people_et.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						next_people_et.setText("");
					}
				}
			});

			names_1_layout = (LinearLayout) findViewById(R.id.names_1_layout);
			names_2_layout = (LinearLayout) findViewById(R.id.names_2_layout);
			names_operator_layout = (LinearLayout) findViewById(R.id.names_operator_layout);
			names_next_layout = (LinearLayout) findViewById(R.id.names_next_layout);

			// Puts the picture picker fragment into fragment_layout; submit later reads its
			// picture list.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
			fragmentTransaction.commit();

			initIDPickerView();
		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "登录信息错误，请重新登录");
		}
	}

	/**
	 * Builds the shared options picker. Its callback uses options1 as an index into whichever list
	 * the selected field names, so setPicker and selected must match before each show.
	 */
	private void initIDPickerView() {
		IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				switch (selected) {
					case TYPE:
						// Sections per type id: "1" shows people and date, "2" people only, "3"
						// date only, "4" neither. The next-people section is never hidden. These
						// pairs match the required-field checks in onTitleRightBtnClick.
						Pickers select = type_list.get(options1);
						if(select != null){
							adjust_type_tv.setText(select.getShowConetnt());
							adjust_type = select.getShowId();
							switch (select.getShowId()){
								case "1":
									person_1_layout.setVisibility(View.VISIBLE);
									person_2_layout.setVisibility(View.VISIBLE);
									operator_layout.setVisibility(View.VISIBLE);

									names_1_layout.setVisibility(View.VISIBLE);
									names_2_layout.setVisibility(View.VISIBLE);
									names_operator_layout.setVisibility(View.VISIBLE);

									date_modify_layout.setVisibility(View.VISIBLE);

									break;
								case "2":
									person_1_layout.setVisibility(View.VISIBLE);
									person_2_layout.setVisibility(View.VISIBLE);
									operator_layout.setVisibility(View.VISIBLE);

									names_1_layout.setVisibility(View.VISIBLE);
									names_2_layout.setVisibility(View.VISIBLE);
									names_operator_layout.setVisibility(View.VISIBLE);

									date_modify_layout.setVisibility(View.GONE);
									break;
								case "3":
									person_1_layout.setVisibility(View.GONE);
									person_2_layout.setVisibility(View.GONE);
									operator_layout.setVisibility(View.GONE);

									names_1_layout.setVisibility(View.GONE);
									names_2_layout.setVisibility(View.GONE);
									names_operator_layout.setVisibility(View.GONE);

									date_modify_layout.setVisibility(View.VISIBLE);
									break;
								case "4":
									person_1_layout.setVisibility(View.GONE);
									person_2_layout.setVisibility(View.GONE);
									operator_layout.setVisibility(View.GONE);

									names_1_layout.setVisibility(View.GONE);
									names_2_layout.setVisibility(View.GONE);
									names_operator_layout.setVisibility(View.GONE);

									date_modify_layout.setVisibility(View.GONE);
									break;
							}
						}
						break;
					case REASON:
						// Only the reason id is kept; submit sends adjust_reason_id as is, which
						// is null if no reason was picked.
						Pickers select_reason = reason_list.get(options1);
						if(select_reason != null){
							adjust_reason_tv.setText(select_reason.getShowConetnt());
							adjust_reason_id = select_reason.getShowId();
						}
						break;
					default:
						break;
				}

			}
		}).setTitleText("").setContentTextSize(20).setDividerColor(R.color.theme_color).setSelectOptions(0, 1).setBgColor(Color.WHITE).setTitleBgColor(R.color.main_bg)
				.setTitleColor(Color.LTGRAY).setCancelColor(R.color.white).setSubmitColor(R.color.white).setTextColorCenter(Color.LTGRAY).isCenterLabel(true).setLabels("", "", "").build();
	}

	/**
	 * Validates and fills the bean in this order: type, people for types 1 and 2, date for types 1
	 * and 3, next people, then the comment. Each failed check shows a toast and returns before any
	 * request is made, but fields set before that check stay in the bean.
	 */
	@Override
	protected void onTitleRightBtnClick() {
		if(StringUtils.isEmpty(adjust_type)){
			DialogUtil.showShortTimeToast(getApplicationContext(), "请选择调整类型");
		} else {
			bean.setAdjust_type(adjust_type);
			bean.setAllow(isAllow);
			bean.setAdjust_reason(adjust_reason_id);
			// Types 1 and 2 require person 1 and an operator; person 2 is optional.
			if(adjust_type.equals("1") || adjust_type.equals("2")){
				if(person_1_select.size()==0){
					DialogUtil.showShortTimeToast(getApplicationContext(), "请选择责任人1");
					return;
				} else if(person_operator_select.size()==0){
					DialogUtil.showShortTimeToast(getApplicationContext(), "请选择经办人");
					return;
				}
				// getPerson_idsAndnames returns "ids-names". For example, picks (7, A) and (9, B)
				// give "7,9-A,B", so index 0 is "7,9" and index 1 is "A,B". Both lists are known
				// to be non-empty here.
				bean.setPerson_1_id(getPerson_idsAndnames(person_1_select).split("-")[0]);
				bean.setPerson_1_name(getPerson_idsAndnames(person_1_select).split("-")[1]);
				if(person_2_select.size()>0){
					bean.setPerson_2_id(getPerson_idsAndnames(person_2_select).split("-")[0]);
					bean.setPerson_2_name(getPerson_idsAndnames(person_2_select).split("-")[1]);
				} else {
					// Set to null so a value from an earlier attempt does not stay in the reused
					// bean.
					bean.setPerson_2_id(null);
					bean.setPerson_2_name(null);
				}
				bean.setOperator_id(getPerson_idsAndnames(person_operator_select).split("-")[0]);
				bean.setOperator_name(getPerson_idsAndnames(person_operator_select).split("-")[1]);
			}
			// Types 1 and 3 require the date text that setCompleteDate writes.
			if(adjust_type.equals("1") || adjust_type.equals("3")) {
				if(StringUtils.isEmpty(date_modify_tv.getText().toString())){
					DialogUtil.showShortTimeToast(getApplicationContext(), "请选择调整完成日期");
					return;
				}
				bean.setAdjust_complete_date(date_modify_tv.getText().toString());
			}

			if(person_next_select.size()>0){
				bean.setPerson_next_id(getPerson_idsAndnames(person_next_select).split("-")[0]);
				bean.setPerson_next_name(getPerson_idsAndnames(person_next_select).split("-")[1]);
			} else {
				bean.setPerson_next_id(null);
				bean.setPerson_next_name(null);
			}

			if(StringUtils.isEmpty(complete_comment_et.getText().toString())){
				DialogUtil.showShortTimeToast(getApplicationContext(), "请输入调整说明");
			} else {
				bean.setAdjust_comment(complete_comment_et.getText().toString());
				// When pictures are uploaded first, onRequestSuccess replaces this annex id list
				// with one that includes the new picture ids.
				bean.setAbout_annexids(about_attach_ids);
				bean.setAbout_annexnames("");
				bean.setAbout_flow_ids(about_flows_ids);
				bean.setAbout_flow_names(about_flows_names);
				List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
				// With pictures, they go up first as event 10037, and the adjustment is sent only
				// after that succeeds. Without pictures, the adjustment goes straight out as event
				// 10063.
				if(pic_list!= null && pic_list.size()>0){
					// Recorded before the request starts, so that its callback passes the
					// timestamps check.
					long timestamp = System.currentTimeMillis();
					timestamps.add(timestamp);
					ArrayList<String> urls = new ArrayList<>();
					for (LocalMedia media: pic_list) {
						urls.add(media.getPath());
					}
					showProgressDialog("上传图片中...");
					boolean isOutValue = false;
					boolean isfeedback = false;
					boolean isAbout_flow_attach = true;
					ImageUploadController imageUploadController = new ImageUploadController();
					imageUploadController.uploadPhotos(
							10037,
							plan_id,
							man_id, urls,
							isfeedback,isAbout_flow_attach,
							isOutValue, timestamp);
				}else {
					long timestamp = System.currentTimeMillis();
					timestamps.add(timestamp);
					showProgressDialog("");
					controller.adjustWorkPlan(10063, bean, timestamp);
				}
			}
		}
	}

	/**
	 * Joins the ids and the names with commas, drops each trailing comma, and returns "ids-names";
	 * an empty list yields "-". Callers only pass non-empty lists.
	 */
	private String getPerson_idsAndnames(List<SelectManBean> list) {
		StringBuilder builder_ids = new StringBuilder();
		StringBuilder builder_names = new StringBuilder();
		StringBuilder builder = new StringBuilder();
		for (SelectManBean bean : list) {
			builder_ids.append(bean.getId()).append(",");
			builder_names.append(bean.getName()).append(",");
		}

		if (builder_ids.length() > 0) {
			builder.append(builder_ids.substring(0, builder_ids.length() - 1)).append("-");
			builder.append(builder_names.substring(0, builder_names.length() - 1));
		}else{
			builder.append("").append("-");
			builder.append("");
		}
		return builder.toString();
	}

	/**
	 * Builds four type entries with ids "1" to "4" in display order; the visibility switch and the
	 * submit checks compare against these id strings.
	 */
	private void initTypeList(){
		for (int i=0;i<4;i++){
			Pickers pickers = new Pickers();
			switch (i){
				case 0:
					pickers.setShowConetnt("调整责任人和时间");
					break;
				case 1:
					pickers.setShowConetnt("调整责任人");
					break;
				case 2:
					pickers.setShowConetnt("调整时间");
					break;
				case 3:
					pickers.setShowConetnt("取消计划");
					break;
			}
			pickers.setShowId(""+(i+1));
			type_list.add(pickers);
		}
	}

	/**
	 * Builds four reason entries with ids "1" to "4"; only the chosen id is submitted.
	 */
	private void initReasonList(){
		for (int i=0;i<4;i++){
			Pickers pickers = new Pickers();
			switch (i){
				case 0:
					pickers.setShowConetnt("因公司经营、战略调整");
					break;
				case 1:
					pickers.setShowConetnt("受公司资金安排影响（垄断...");
					break;
				case 2:
					pickers.setShowConetnt("受突发、重大政策类影响");
					break;
				case 3:
					pickers.setShowConetnt("经运营管理部线下先进行评审...");
					break;
				default:
					pickers.setShowConetnt("因公司经营、战略调整");
					break;
			}
			pickers.setShowId(""+(i+1));
			reason_list.add(pickers);
		}
	}

	/**
	 * Opens a date dialog at the date captured in onCreate and writes the pick into date_modify_tv
	 * as year-month-day. DatePicker months are zero-based, so 1 is added: month 2 is written as 03
	 * and month 10 as 11, while the day is appended as given.
	 */
	private void setCompleteDate(){
		OnDateSetListener od = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker arg0, int year, int month, int day) {
				if(month + 1 < 10){
					date_modify_tv.setText(year + "-0" + (month + 1)+ "-" + day );
				} else {
					date_modify_tv.setText(year + "-" + (month + 1) + "-" + day);
				}
			}
		};
		// year, month and day are never updated by a pick, because onDateSet's parameters shadow
		// them, so reopening the dialog starts at the creation-time date again.
		DatePickerDialog dialog = new DatePickerDialog(WorkPlanAdjustActivity.this, 3, od,year, month, day);
		dialog.show();
	}

	/**
	 * Routes each row tap. The add buttons open SelectManListActivity with the role's current
	 * picks and a role-specific request code (10064 to 10067); onActivityResult maps each code
	 * back to the same list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_person_1_img:
				Intent intent = new Intent(WorkPlanAdjustActivity.this, SelectManListActivity.class);
				cur_muli_type = 1;
				intent.putExtra(TYPE, cur_muli_type);
				intent.putExtra(SELECTED_MAN_LIST, (Serializable) person_1_select);
				startActivityForResult(intent, 10064);
				// The result arrives later; initSelected reads this select_type then to choose the
				// container to redraw.
				select_type = 0;
				break;
			case R.id.add_person_2_img:
				intent = new Intent(WorkPlanAdjustActivity.this, SelectManListActivity.class);
				cur_muli_type = 0;
				intent.putExtra(TYPE, cur_muli_type);
				intent.putExtra(SELECTED_MAN_LIST, (Serializable) person_2_select);
				startActivityForResult(intent, 10065);
				select_type = 1;
				break;
			case R.id.add_operator_img:
				intent = new Intent(WorkPlanAdjustActivity.this, SelectManListActivity.class);
				cur_muli_type = 1;
				intent.putExtra(TYPE, cur_muli_type);
				intent.putExtra(SELECTED_MAN_LIST, (Serializable) person_operator_select);
				startActivityForResult(intent, 10066);
				select_type = 2;
				break;
			case R.id.add_people_img:
				intent = new Intent(WorkPlanAdjustActivity.this, SelectManListActivity.class);
				cur_muli_type = 0;
				intent.putExtra(TYPE, cur_muli_type);
				intent.putExtra(SELECTED_MAN_LIST, (Serializable) person_next_select);
				startActivityForResult(intent, 10067);
				select_type = 3;
				break;
			case R.id.adjust_type_tv:
			case R.id.type_list_img:
				// IDPickerView is null when onCreate found no login info.
				if (IDPickerView == null) {
					break;
				}
				selected = SELECTED_NOW.TYPE;
				hideInputMethod();
				// setPicker swaps the shared picker's data before each show; selected was set just
				// before, so the callback reads the matching list.
				IDPickerView.setPicker(type_list);
				IDPickerView.show();
				break;
			case R.id.adjust_reason_tv:
			case R.id.adjust_reason_img:
				if (IDPickerView == null) {
					break;
				}
				selected = SELECTED_NOW.REASON;
				hideInputMethod();
				IDPickerView.setPicker(reason_list);
				IDPickerView.show();
				break;
			case R.id.date_modify_tv:
			case R.id.date_modify_img:
				setCompleteDate();
				break;
			// With no flows chosen yet, a flow search opens (request 10069); otherwise the current
			// list opens for editing (request 10073). onActivityResult handles both results the
			// same way.
			case R.id.flow_list_tv:
			case R.id.flow_list_img:
				//关联流程
				if(StringUtils.isEmpty(about_flows_ids)){
					Intent i_flow = new Intent(WorkPlanAdjustActivity.this, BackLogSearchActivity.class);
					i_flow.putExtra("TYPE", 5);
					FlowSearchReqBean flow_bean = new FlowSearchReqBean();
					i_flow.putExtra("flow_search_options", flow_bean);
					startActivityForResult(i_flow, 10069);
				} else {
					Intent i_flow = new Intent(this, AboutFlowsSelectActivity.class);
					i_flow.putExtra("SELECTED", true);
					i_flow.putExtra("SELECTED_LIST", (Serializable) about_flows_list);
					startActivityForResult(i_flow, 10073);
				}
				break;
			case R.id.upload_attach_tv:
			case R.id.upload_attach_img:
				// The attachment picker returns uploaded file ids, which are handled under request
				// code 10070.
				Intent p_intent = new Intent(WorkPlanAdjustActivity.this, PickPicAndVideoActivity.class);
				p_intent.putExtra("MID", plan_id);
				p_intent.putExtra("MANID", man_id);
				p_intent.putExtra("ISFEEDBACK", false);
				p_intent.putExtra("ABOUT_FLOW_ATTACH", true);
				startActivityForResult(p_intent, 10070);
				break;
			default:
				break;
		}
	}

	/**
	 * Code 188 goes to the picture fragment regardless of data; every other case needs non-null
	 * data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 188) {
			pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
		}
		if (null != data) {
			switch (requestCode) {
				case 10063:
					// Applies a returned Pickers type in the same way as the shared picker's TYPE
					// branch, including the section visibility.
					Pickers selected = (Pickers) data.getSerializableExtra("selected_result");
					if(selected != null){
						adjust_type_tv.setText(selected.getShowConetnt());
						adjust_type = selected.getShowId();
						switch (selected.getShowId()){
							case "1":
								person_1_layout.setVisibility(View.VISIBLE);
								person_2_layout.setVisibility(View.VISIBLE);
								operator_layout.setVisibility(View.VISIBLE);

								names_1_layout.setVisibility(View.VISIBLE);
								names_2_layout.setVisibility(View.VISIBLE);
								names_operator_layout.setVisibility(View.VISIBLE);

								date_modify_layout.setVisibility(View.VISIBLE);

								break;
							case "2":
								person_1_layout.setVisibility(View.VISIBLE);
								person_2_layout.setVisibility(View.VISIBLE);
								operator_layout.setVisibility(View.VISIBLE);

								names_1_layout.setVisibility(View.VISIBLE);
								names_2_layout.setVisibility(View.VISIBLE);
								names_operator_layout.setVisibility(View.VISIBLE);

								date_modify_layout.setVisibility(View.GONE);
								break;
							case "3":
								person_1_layout.setVisibility(View.GONE);
								person_2_layout.setVisibility(View.GONE);
								operator_layout.setVisibility(View.GONE);

								names_1_layout.setVisibility(View.GONE);
								names_2_layout.setVisibility(View.GONE);
								names_operator_layout.setVisibility(View.GONE);

								date_modify_layout.setVisibility(View.VISIBLE);
								break;
							case "4":
								person_1_layout.setVisibility(View.GONE);
								person_2_layout.setVisibility(View.GONE);
								operator_layout.setVisibility(View.GONE);

								names_1_layout.setVisibility(View.GONE);
								names_2_layout.setVisibility(View.GONE);
								names_operator_layout.setVisibility(View.GONE);

								date_modify_layout.setVisibility(View.GONE);
								break;
						}
					}

					break;
				case 10064:
					// cur_muli_type still holds the value set in onClick before the other screen
					// opened. At 1 the list is replaced; at 0 the returned people are merged, and
					// ids already present are skipped. The same pattern repeats for codes 10065 to
					// 10067.
					List<SelectManBean> selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
					if (cur_muli_type == 1) {
						person_1_select.clear();
					}
					for (SelectManBean selectManBean : selectList) {
						if (!isAdded(selectManBean, person_1_select)) {
							person_1_select.add(selectManBean);
						}
					}
					initSelected(person_1_select);
					break;
				case 10065:
					selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
					if (cur_muli_type == 1) {
						person_2_select.clear();
					}
					for (SelectManBean selectManBean : selectList) {
						if (!isAdded(selectManBean, person_2_select)) {
							person_2_select.add(selectManBean);
						}
					}
					initSelected(person_2_select);
					break;
				case 10066:
					selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
					if (cur_muli_type == 1) {
						person_operator_select.clear();
					}
					for (SelectManBean selectManBean : selectList) {
						if (!isAdded(selectManBean, person_operator_select)) {
							person_operator_select.add(selectManBean);
						}
					}
					initSelected(person_operator_select);
					break;
				case 10067:
					selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
					if (cur_muli_type == 1) {
						person_next_select.clear();
					}
					for (SelectManBean selectManBean : selectList) {
						if (!isAdded(selectManBean, person_next_select)) {
							person_next_select.add(selectManBean);
						}
					}
					initSelected(person_next_select);
					break;
				case 10068:
					Pickers selected_reason = (Pickers) data.getSerializableExtra("selected_result");
					if (selected_reason != null) {
						adjust_reason_tv.setText(selected_reason.getShowConetnt());
						adjust_reason_id = selected_reason.getShowId();
					}
					break;

				case 10073:
				case 10069:
					// A null list counts as no flows. Ids come from getMid and names from
					// getFlow_desc, each comma-joined without a trailing comma; two flows with
					// mids 5 and 8 give "5,8".
					about_flows_list = (List<TodoBean>) data.getSerializableExtra("SELECED_LIST");
					if (about_flows_list == null) {
						about_flows_list = new ArrayList<>();
					}
					int flows_num = about_flows_list.size();
					flow_list_tv.setText("已选择了" + flows_num + "个相关流程");
					StringBuilder builder_ids = new StringBuilder();
					StringBuilder builder_names = new StringBuilder();
					for (TodoBean bean : about_flows_list) {
						builder_ids.append(bean.getMid()).append(",");
						builder_names.append(bean.getFlow_desc()).append(",");
					}

					if (builder_ids.length() > 0) {
						about_flows_ids = builder_ids.substring(0, builder_ids.length() - 1);
					} else {
						about_flows_ids = "";
					}

					if (builder_names.length() > 0) {
						about_flows_names = builder_names.substring(0, builder_names.length() - 1);
					} else {
						about_flows_names = "";
					}
					break;
				case 10070:
					// New attachment ids are appended to the earlier ones. With earlier ids "4,5"
					// and a new list ["8"], about_attach_ids becomes "4,5,8" and the label shows
					// 3. For the first batch the label uses the list size instead.
					ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
					StringBuilder fileIds = new StringBuilder();
					if (ids != null){
						for (String id : ids) {
							fileIds.append(id).append(",");
						}
						if(fileIds!=null && fileIds.length()>0){
							if(StringUtils.isEmpty(about_attach_ids)){
								about_attach_ids = fileIds.substring(0, fileIds.length() - 1);
								upload_attach_tv.setText("已上传了"+ids.size()+"附件");
							} else {
								String temp = fileIds.substring(0, fileIds.length() - 1);
								about_attach_ids = about_attach_ids + "," +temp;
								upload_attach_tv.setText("已上传了"+about_attach_ids.split(",").length+"附件");
							}

						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Popup callback. It turns the searched person into a SelectManBean and files it into the list
	 * chosen by select_type, replacing or merging per cur_muli_type as set by the text watcher
	 * that opened the popup.
	 */
	@Override
	public void selected(SearchManBean bean) {
		List<SelectManBean> list = new ArrayList<>();
		if (bean != null) {
			switch (select_type) {
				case 0:
					list = person_1_select;
					break;
				case 1:
					list = person_2_select;
					break;
				case 2:
					list = person_operator_select;
					break;
				case 3:
					list = person_next_select;
					break;
			}

			SelectManBean searchMan = new SelectManBean();
			searchMan.setId(bean.getMan_id());
			searchMan.setName(bean.getMan_name());
			if (cur_muli_type == 1) {
				list.clear();
			}
			if (!isAdded(searchMan, list)) {
				list.add(searchMan);
			}

			initSelected(list);
		}
	}

	/**
	 * Clears the names container chosen by select_type and rebuilds it from the given list as rows
	 * of name chips, each with a delete button.
	 */
	@SuppressLint("InflateParams")
	private void initSelected(List<SelectManBean> select_list) {
		LinearLayout temp_layout;
		switch (select_type) {
			case 0:
				temp_layout = names_1_layout;
				break;
			case 1:
				temp_layout = names_2_layout;
				break;
			case 2:
				temp_layout = names_operator_layout;
				break;
			case 3:
				temp_layout = names_next_layout;
				break;
			default:
				temp_layout = names_1_layout;
				break;
		}

		temp_layout.removeAllViews();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
		LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLayout.topMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);
		paramsLayout.bottomMargin = (int) getResources().getDimension(R.dimen.selected_man_name_margin);

		// rows of at most four names each
		for (int i = 0; i < select_list.size(); i++) {
			int num = 0;
			LinearLayout subLayout = new LinearLayout(this);
			subLayout.setLayoutParams(paramsLayout);
			// The inner loop fills one row starting at i and writes the last index used back into
			// i, so the outer i++ starts the next row; six names give rows with indices 0-3 and
			// 4-5.
			for (int j = i; j < select_list.size(); j++) {
				// Index of this chip at build time; every removal is followed by a full redraw, so
				// the indices of the remaining chips stay current.
				final int delete_pos = j;
				SelectManBean selectManBean = select_list.get(j);
				View view = getLayoutInflater().inflate(R.layout.transmit_name_layout, null);
				view.setLayoutParams(params);
				TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
				name_tv.setText(selectManBean.getName());
				Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
				delete_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (select_list.size() == 0) {
							return;
						} else {
							select_list.remove(delete_pos);
							// select_type may have changed since this row was drawn, so it is
							// reset from the list's identity before the redraw targets the
							// matching container.
							if (select_list == person_1_select) {
								select_type = 0;
							} else if (select_list == person_2_select) {
								select_type = 1;
							} else if (select_list == person_operator_select) {
								select_type = 2;
							} else if (select_list == person_next_select) {
								select_type = 3;
							}
							initSelected(select_list);
						}
					}
				});
				subLayout.addView(view, num);
				i = j;
				if (++num == 4) {
					break;
				}
			}
			temp_layout.addView(subLayout);
		}
	}

	/**
	 * Linear search that treats two people as the same only by id, not by name.
	 */
	private boolean isAdded(SelectManBean bean, List<SelectManBean> list){
		for (SelectManBean sBean: list) {
			if(sBean.getId().equals(bean.getId())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles only tasks started here. A null or empty id list from the picture upload shows a
	 * toast and leaves the adjustment unsent; success of event 10063 shows a toast and closes the
	 * screen.
	 */
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10037:
					dismissProgressDialog();
					ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
					StringBuilder fileIds = new StringBuilder();
					if (ids != null) {
						for (String id : ids) {
							fileIds.append(id).append(",");
						}
						if (fileIds != null && fileIds.length() > 0) {
							String annexids = fileIds.substring(0,
									fileIds.length() - 1);
							// The ids returned for the uploaded pictures are added to the annex
							// ids set before the upload. The plan adjustment itself is
							// then sent as event 10063.
							bean.setAbout_annexids(StringUtils.isEmpty(about_attach_ids) ? annexids : about_attach_ids + "," + annexids);
							// A fresh timestamp is recorded so that the 10063 callback also passes
							// the timestamps check.
							long timestamp = System.currentTimeMillis();
							timestamps.add(timestamp);
							showProgressDialog("");
							controller.adjustWorkPlan(10063, bean, timestamp);
						} else {
							DialogUtil.showLongTimeToast(getApplicationContext(),
									"请重新上传图片");
						}
					} else {
						DialogUtil.showLongTimeToast(getApplicationContext(),
								"图片上传失败，请重试");
					}
					break;
				case 10063:
					dismissProgressDialog();
					DialogUtil.showShortTimeToast(getApplicationContext(), "提交成功");
					finish();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * For events 10037 and 10063 started here, passes the task to the base handler and closes the
	 * progress dialog opened on submit; other tasks are ignored.
	 */
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10037:
				case 10063:
					super.onRequestError(bridgeTask);
					dismissProgressDialog();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Uses the same filtering as onRequestError: passes the task to the base handler and closes
	 * the progress dialog.
	 */
	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10037:
				case 10063:
					super.onRequestFailed(bridgeTask);
					dismissProgressDialog();
					break;
				default:
					break;
			}
		}

	}

}
