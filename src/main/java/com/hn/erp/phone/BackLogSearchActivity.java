package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.bean.FlowSearchReqBean;
import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.bean.TodoListResPonse.TodoBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;
import com.hn.erp.phone.widgets.SmartImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *	完成 代办流程 查询
 *
 */
public class BackLogSearchActivity extends BaseActivity implements OnClickListener {
	/**流程搜索方式**/
	public static final String FLOW_SEARCH_TYPE = "flow_search_type";

	private SmartImageView search_img;
	private LayoutInflater mInflater;
	private MainController controller = new MainController();

	private TextView title_tv;
	private LinearLayout title_back_layout;

	private LinearLayout date_layout;
	private Button submit_btn;
	private Button reset_btn;

	private Spinner type_sp;
	private TextView begintime_tv;
	private TextView endtime_tv;

	private TextView tips_tv;
	private Button add_tv;
	private LinearLayout names_layout;

	private TextView tips_author_tv;
	private Button add_author_btn;
	private LinearLayout names_author_layout;
	private LinearLayout scroll_author_layout;

	/**
	 * Seeds the start and end date fields, used only as the initial date each DatePickerDialog
	 * shows. onCreate sets both to today, and the pickers' callbacks only write text, so these
	 * never change.
	 */
	private Calendar cal;
	private int byear;
	private int bmonth;
	private int bday;

	private int eyear;
	private int emonth;
	private int eday;

	private EditText flow_number_et;
	private EditText flow_comment_et;

	private LinearLayout flow_number_et_layout;

	private int serachType;

	/**设置获取待办事宜列表/ 设置获取 查询列表**/
	private int requestCat;

	private LinearLayout type_sp_layout;
	private TextView type_tv;
	private OptionsPickerView IDPickerView;
	private Set<Long> timestamps = new HashSet<Long>();
	private ArrayList<SelectManBean> selectedManList = new ArrayList<SelectManBean>();
	private ArrayList<SelectManBean> selectedAuthorManList = new ArrayList<SelectManBean>();
	/**
	 * Id of the chosen flow type as a string from searchList, "0" by default. "7" shows the author
	 * section and adds the author list on submit.
	 */
	private String requestType = "0";
	/**
	 * Flow type choices whose ids run 0 to 7 in list order, so an id parsed to int is also its
	 * index, which onCreate relies on when restoring a saved type.
	 */
	private final ArrayList<Pickers> searchList = new ArrayList<Pickers>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to run before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_backlog_layout);

		search_img = (SmartImageView) findViewById(R.id.search_img);
		search_img.setVisibility(View.GONE);

		hideInputMethod();

		mInflater = getLayoutInflater();
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		tips_tv.setText("还没有选择创建人");
		names_layout = (LinearLayout) findViewById(R.id.names_layout);

		scroll_author_layout = (LinearLayout) findViewById(R.id.scroll_author_layout);

		cal = Calendar.getInstance();
		// Both dialogs open on today. Calendar.MONTH is zero based, which is also what
		// DatePickerDialog expects.
		byear = eyear = cal.get(Calendar.YEAR);
		bmonth = emonth = cal.get(Calendar.MONTH);
		bday = eday = cal.get(Calendar.DAY_OF_MONTH);

		submit_btn = (Button) findViewById(R.id.submit_btn);
		reset_btn = (Button) findViewById(R.id.reset_btn);
		flow_number_et=(EditText) findViewById(R.id.flow_number_et);
		flow_comment_et=(EditText) findViewById(R.id.flow_comment_et);
		submit_btn.setOnClickListener(this);
		reset_btn.setOnClickListener(this);

		type_sp = (Spinner) findViewById(R.id.type_sp);
		title_back_layout = (LinearLayout) findViewById(R.id.title_back_layout);
		title_back_layout.setVisibility(View.VISIBLE);
		title_back_layout.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		flow_number_et_layout = (LinearLayout) findViewById(R.id.flow_number_et_layout);

		searchList.add(new Pickers("0","全部流程"));
		searchList.add(new Pickers("1","我的待办"));
		searchList.add(new Pickers("2","我的请求"));
		searchList.add(new Pickers("3","我的已办"));
		searchList.add(new Pickers("4","我的归档"));
		searchList.add(new Pickers("5","我的抄送"));
		searchList.add(new Pickers("6","总裁批示"));
		searchList.add(new Pickers("7","授权查询"));

		type_tv.setText(searchList.get(0).getShowConetnt());
		type_sp_layout = (LinearLayout) findViewById(R.id.type_sp_layout);
		type_sp_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputMethod();
				// IDPickerView is built by initIDPickerView at the end of onCreate, so this
				// handler depends on that call. The list is passed again on every open.
				IDPickerView.setPicker(searchList);
				IDPickerView.show();
			}
		});
		begintime_tv = (TextView) findViewById(R.id.begintime_tv);
		begintime_tv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnDateSetListener callBack = new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker arg0, int year, int month, int day) {
						// month arrives zero based, so 1 is added. Only the month gets a leading
						// zero: month 2, day 5 gives "-03-5" after the year.
						if((month + 1) < 10){
							begintime_tv.setText(year + "-0" + (month + 1) + "-" + day);
						}else{
							begintime_tv.setText(year + "-" + (month + 1) + "-" + day);
						}
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(BackLogSearchActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, callBack, byear, bmonth, bday);
				dialog.show();
			}
		});

		endtime_tv = (TextView) findViewById(R.id.endtime_tv);
		endtime_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnDateSetListener callBack = new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker arg0, int year, int month, int day) {
						// Same text format as the start date, taken from this dialog's own
						// callback values.
						if((month + 1) < 10){
							endtime_tv.setText(year + "-0" + (month + 1) + "-" + day);
						}else{
							endtime_tv.setText(year + "-" + (month + 1) + "-" + day);
						}
					}
				};
				DatePickerDialog dialog = new DatePickerDialog(BackLogSearchActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, callBack, eyear, emonth, eday);
				dialog.show();
			}
		});
		add_tv = (Button) findViewById(R.id.add_btn);
		add_tv.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackLogSearchActivity.this, SelectManListActivity.class);
				// Request code 10013 marks a creator pick, which onActivityResult merges into
				// selectedManList.
				startActivityForResult(intent, 10013);
			}
		});

		tips_author_tv = (TextView) findViewById(R.id.tips_author_tv);
		tips_author_tv.setText("还没有选择流程参与人");
		names_author_layout = (LinearLayout) findViewById(R.id.names_author_layout);

		add_author_btn = (Button) findViewById(R.id.add_author_btn);
		add_author_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BackLogSearchActivity.this, SelectManListActivity.class);
				// Request code 10014 feeds selectedAuthorManList instead, which is only shown for
				// type 7.
				startActivityForResult(intent, 10014);
			}
		});

		Intent intent=getIntent();

		if (intent != null) {
			FlowSearchReqBean bean=(FlowSearchReqBean)intent.getSerializableExtra("flow_search_options");
			// Mode defaults to 1 when the extra is absent. Only 4 and 5 get the query layout
			// below.
			requestCat=intent.getIntExtra("TYPE", 1);

			if(bean!=null)
			{
				// The bean's list becomes the working list; initSelected swaps a null for an empty
				// list before drawing.
				selectedManList=bean.getSelectedManList();
				initSelected();
				flow_comment_et.setText(bean.getFlowDesc());

				begintime_tv.setText(bean.getbDate());
				endtime_tv.setText(bean.geteDate());
			}

			if(requestCat==4||requestCat==5)
			{
				title_tv.setText("流程查询");
				type_sp_layout.setVisibility(View.VISIBLE);
				flow_number_et_layout.setVisibility(View.VISIBLE);
				if(bean!=null)
				{
					selectedAuthorManList=bean.getSelectedAuthorManList();
					initAuthorSelected();
					// The saved type id doubles as an index into searchList. requestType is
					// rebuilt from the parsed int, so "07" would become "7".
					type_tv.setText(searchList.get(Integer.parseInt(bean.getSearchType())).getShowConetnt());
					requestType = ""+Integer.parseInt(bean.getSearchType());
					if (requestType != null && requestType.equals("7")) {
						scroll_author_layout.setVisibility(View.VISIBLE);
					} else {
						scroll_author_layout.setVisibility(View.GONE);
					}
					flow_number_et.setText(bean.getFlowNum());
				}
			}
			else
			{
				title_tv.setText("流程搜索");
				type_sp_layout.setVisibility(View.GONE);
				flow_number_et_layout.setVisibility(View.GONE);
			}

			// Built in every mode, after the layout is set up, so the type row's click handler
			// always finds a picker.
			initIDPickerView();

		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(),"参数错误");
		}
	}


	private void initIDPickerView() { // 初始化流程类型选择控件

		// The picker holds a single-level list, so only options1 is read, as a direct index into
		// searchList. The author section is toggled the same way as when restoring a saved type.
		IDPickerView = new OptionsPickerView.Builder(BackLogSearchActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {

				Pickers pickers = searchList.get(options1);
				if(pickers != null){
					type_tv.setText(pickers.getShowConetnt());
					requestType = pickers.getShowId();
					if (requestType != null && requestType.equals("7")) {
						scroll_author_layout.setVisibility(View.VISIBLE);
					} else {
						scroll_author_layout.setVisibility(View.GONE);
					}
				}

			}
		}).setTitleText("").setContentTextSize(20)
		.setDividerColor(R.color.theme_color).setSelectOptions(0, 1).setBgColor(0xffffffff).setTitleBgColor(R.color.main_bg).setTitleColor(Color.LTGRAY)
		.setCancelColor(R.color.white).setSubmitColor(R.color.white).setTextColorCenter(Color.LTGRAY).isCenterLabel(true).setLabels("", "", "")
		.build();
	}

	/**
	 * Linear scan that matches on id with equals, not on object identity, so the same person
	 * returned as a new bean instance still counts as already added.
	 */
	private boolean isAdded(SelectManBean man_bean, ArrayList<SelectManBean> mList) {
		boolean result = false;
		SelectManBean bean;

		for (Iterator<SelectManBean> it = mList.iterator(); it.hasNext();) {
			bean = it.next();
			if (bean.getId().equals(man_bean.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Rebuilds the creator name rows from selectedManList, at most four names per row, and shows
	 * the tip only when the list is empty.
	 */
	@SuppressLint("InflateParams")
	private void initSelected() {
		if (selectedManList == null) {
			selectedManList = new ArrayList<SelectManBean>();
		}

		if (selectedManList.size() < 1) {
			tips_tv.setVisibility(View.VISIBLE);
		} else {
			tips_tv.setVisibility(View.GONE);
		}

		// Drops the old rows first so every call redraws from scratch instead of appending.
		names_layout.removeAllViews();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) this.getResources().getDimension(R.dimen.selected_man_name_margin);
		LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLayout.topMargin = (int) this.getResources().getDimension(R.dimen.selected_man_name_margin);

		// The inner loop leaves i at the last index it placed, and the outer i++ steps past it.
		// With six names, row one holds indexes 0 to 3 and row two holds 4 and 5. An empty list
		// adds no rows.
		for (int i = 0; i < selectedManList.size(); i++) {
			LinearLayout subLayout = new LinearLayout(this);
			subLayout.setLayoutParams(paramsLayout);
			for (int k = 0, j = i; j < selectedManList.size(); j++) {
				final SelectManBean selectManBean = selectedManList.get(j);
				View view = mInflater.inflate(R.layout.transmit_name_layout, null);
				view.setLayoutParams(params);
				TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
				name_tv.setText(selectManBean.getName());
				// Each button keeps the index it was drawn at. A removal redraws every row, so all
				// buttons get fresh indexes before another press.
				final int delete_pos = j;

				Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
				delete_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedManList.remove(delete_pos);
						initSelected();
					}
				});
				subLayout.addView(view, k++);
				i = j;
				// 控制每行文本框不超过四个
				if (k == 4) {
					break;
				}
			}
			names_layout.addView(subLayout);
		}
	}

	/**
	 * Same four-per-row layout and delete handling as initSelected, but for selectedAuthorManList
	 * with its own tip and container.
	 */
	@SuppressLint("InflateParams")
	private void initAuthorSelected() {
		if (selectedAuthorManList == null) {
			selectedAuthorManList = new ArrayList<SelectManBean>();
		}

		if (selectedAuthorManList.size() < 1) {
			tips_author_tv.setVisibility(View.VISIBLE);
		} else {
			tips_author_tv.setVisibility(View.GONE);
		}

		names_author_layout.removeAllViews();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) this.getResources().getDimension(R.dimen.selected_man_name_margin);
		LayoutParams paramsLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLayout.topMargin = (int) this.getResources().getDimension(R.dimen.selected_man_name_margin);

		for (int i = 0; i < selectedAuthorManList.size(); i++) {

			LinearLayout subLayout = new LinearLayout(this);
			subLayout.setLayoutParams(paramsLayout);
			for (int k = 0, j = i; j < selectedAuthorManList.size(); j++) {
				final SelectManBean selectManBean = selectedAuthorManList.get(j);
				View view = mInflater.inflate(R.layout.transmit_name_layout, null);
				view.setLayoutParams(params);
				TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
				name_tv.setText(selectManBean.getName());
				final int delete_pos = j;

				Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
				delete_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedAuthorManList.remove(delete_pos);
						initAuthorSelected();
					}
				});
				subLayout.addView(view, k++);
				i = j;
				// 控制每行文本框不超过四个
				if (k == 4) {
					break;
				}
			}
			names_author_layout.addView(subLayout);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returned people are appended unless their id is already listed, then the rows are
		// redrawn. A pick closed without data leaves the list as it was.
		if (requestCode == 10013 && data != null) {
			ArrayList<SelectManBean> selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
			for (SelectManBean selectManBean : selectList) {
				if (!isAdded(selectManBean, selectedManList)) {
					selectedManList.add(selectManBean);
				}
			}
			initSelected();
		}

		if (requestCode == 10014 && data != null) {
			ArrayList<SelectManBean> selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
			for (SelectManBean selectManBean : selectList) {
				if (!isAdded(selectManBean, selectedAuthorManList)) {
					selectedAuthorManList.add(selectManBean);
				}
			}
			initAuthorSelected();
		}

		// A type chosen through this result is applied exactly as one chosen in IDPickerView,
		// including the author section toggle.
		if (requestCode == 10029 && data != null) {
			Pickers pickers = (Pickers)data.getSerializableExtra("selected_result");
			if(pickers != null){
				type_tv.setText(pickers.getShowConetnt());
				requestType = pickers.getShowId();
				if (requestType != null && requestType.equals("7")) {
					scroll_author_layout.setVisibility(View.VISIBLE);
				} else {
					scroll_author_layout.setVisibility(View.GONE);
				}
			}
		}

		if (requestCode == 10071 && data != null) {
			List<TodoBean> selected_list = (ArrayList<TodoBean>) data.getSerializableExtra("SELECED_LIST");
			if (selected_list == null) {
				selected_list = new ArrayList<TodoBean>();
			}

			Intent intent = new Intent();
			intent.putExtra("SELECED_LIST", (Serializable) selected_list);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.reset_btn:
			// Reset clears both dates, both text fields and both people lists, redraws the empty
			// rows, and returns the type to the first entry with the author section hidden.
			FlowSearchReqBean searchBean1=new FlowSearchReqBean();
			begintime_tv.setText("");
			endtime_tv.setText("");
			flow_comment_et.setText("");
			flow_number_et.setText("");
			selectedAuthorManList.clear();
			selectedManList.clear();
			initAuthorSelected();
			initSelected();
			type_sp.setSelection(0);
			type_tv.setText(searchList.get(0).getShowConetnt());
			requestType = "0";
			scroll_author_layout.setVisibility(View.GONE);
			break;

		case R.id.submit_btn:

			FlowSearchReqBean bean=new FlowSearchReqBean();

			// Dates are copied as the shown text, which is empty after a reset or when no date was
			// picked.
			bean.setManid(HNApplication.getLoginInfo().getMan_id());
			bean.setbDate(begintime_tv.getText().toString());
			bean.seteDate(endtime_tv.getText().toString());
			bean.setFlowDesc(flow_comment_et.getText().toString());
			bean.setSelectedManList(selectedManList);

			// Only modes 4 and 5 send the type and flow number. The author list is attached only
			// for type 7; otherwise the bean keeps its own value.
			if(requestCat==4)
			{
				bean.setSearchType(requestType);
				bean.setFlowNum(flow_number_et.getText().toString()); // 流水号
				if (requestType.equals("7")) {
					bean.setSelectedAuthorManList(selectedAuthorManList);
				}
			}

			if(requestCat==5)
			{
				bean.setSearchType(requestType);
				bean.setFlowNum(flow_number_et.getText().toString()); // 流水号
				if (requestType.equals("7")) {
					bean.setSelectedAuthorManList(selectedAuthorManList);
				}

				// Mode 5 hands the query to AboutFlowsSelectActivity and returns early, so this
				// screen stays open until the 10071 result arrives.
				Intent intent = new Intent(this, AboutFlowsSelectActivity.class);
				intent.putExtra(FLOW_SEARCH_TYPE, bean);
				startActivityForResult(intent, 10071);

				return;
			}

			// Other modes return the bean to the caller under a key equal to FLOW_SEARCH_TYPE and
			// close.
			Intent intent=new Intent();
			intent.putExtra("flow_search_type", bean);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
