/*
 * Shows a combined line and column chart of plan versus actual amounts, for signing (TYPE 0) or
 * payment collection (other TYPE values), over a chosen quarter, month and week, grouped by region
 * (showtype 0) or by business type (showtype 1). onCreate reads the period and area from the
 * launching Intent. After that, onResume, the period pickers, the toggle buttons and
 * onActivityResult all send event 10061 through MainController, and each call is tagged with a
 * timestamp kept in timestamps. onRequestSuccess accepts only replies whose timestamp is in that
 * set, stores the list in BI_list and passes it to setCoboChartData, which builds the chart
 * through AddColumnLineData and fills the top labels. The week picker is filled from event 10082
 * unless the month is 全部, and tapping a column can open SignAndBack3Activity or
 * SignAndBack4Activity with the current filters.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BIRequestBean;
import com.hn.erp.phone.bean.BIWeeksInMonthResponse;
import com.hn.erp.phone.bean.BIdetailResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.wheelview.OptionsPickerView;
import com.hn.erp.phone.widgets.PickerScrollView;
import com.hn.erp.phone.widgets.PickerScrollView.Pickers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.listener.ComboLineColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * Acts as the click listener for the region/type toggle and the three period selectors; onClick
 * dispatches on the view id.
 */
public class SignAndBack2Activity extends BaseTitleActivity implements View.OnClickListener {
	
	private ComboLineColumnChartView comboChart;
	private TextView undone_tv,all_tv;//区域,业态
	private TextView project_tv,busness_tv;//项目，业态
	/**
	 * Mirrors showtype: true while showtype is 0. onClick uses it so that tapping the already
	 * active side sends no request.
	 */
	private boolean isPro = true;
	
	/**
	 * Set once in onCreate from the device calendar and never changed afterwards, so every request
	 * and every forwarded Intent uses the current year.
	 */
	private int cur_year = 0;
	private int cur_month = 0;
	
	private MainController controller = new MainController();
	/**
	 * Every outgoing request adds its timestamp here, and the request callbacks drop any reply
	 * whose timestamp is missing. Entries are never removed in this class.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	
	private int type = 0;//0 ：签约图表，1：回款图表
	
	private TextView quarter_select_tv,month_select_tv,week_select_tv;
	
	private LinearLayout quarter_selcet_layout;
	private LinearLayout month_selcet_layout;
	private LinearLayout week_selcet_layout;
	
	private TextView unit_1,unit_2;//两个单位
	
	private CheckBox display_detail_check;
	
    private String month_id;
	private String week_id;
	private String quarter_id;
	/**
	 * The value "0" means the region level: units are 亿, the first toggle reads 区域, and column
	 * taps go to SignAndBack3Activity. Any other value means a single project: units are 万 and
	 * taps go to SignAndBack4Activity.
	 */
	private String area_id;//列表请求的区域ID
	private String area_tv;//区域名称
	
	/**
	 * Column taps read this list at columnIndex+1, so the chart columns are expected to line up
	 * with this list minus its first entry.
	 */
	private ArrayList<PickerScrollView.Pickers> area_list =new ArrayList<PickerScrollView.Pickers>();////区域列表，从上一个界面带过来的
	private ArrayList<PickerScrollView.Pickers> quarter_list = new ArrayList<PickerScrollView.Pickers>();
	private ArrayList<PickerScrollView.Pickers> month_list = new ArrayList<PickerScrollView.Pickers>();
	private ArrayList<PickerScrollView.Pickers> week_list = new ArrayList<PickerScrollView.Pickers>();
	private ArrayList<PickerScrollView.Pickers> all_select_list = new ArrayList<PickerScrollView.Pickers>();////年月季度列表
	/**
	 * Becomes true only after a non-empty list has been drawn, and onResume keeps re-requesting
	 * until then.
	 */
	private boolean isFirst = false;
	
	private int usertypeid = 0;
	/**
	 * Derived from quarter_id and month_id by initTaskType, so it must be recomputed after either
	 * id changes and before a request is sent.
	 */
	private int tasktype = 0;
	private int showtype = 0;//0 区域，1 业态
	
	private                 AddColumnLineData addColumnLineData = new AddColumnLineData();//组合图工具类
	
	/**
	 * Holds the last list that was fetched, so toggling the detail checkbox can redraw it without
	 * a new request.
	 */
	private     List<BIdetailResponse.BIdetailBean> BI_list = new ArrayList<BIdetailResponse.BIdetailBean>();
	
	private TextView pre_plan_tv;
	private TextView plan_value_tv;//第一行  计划金额
	
	private TextView pre_real_tv;
	private TextView real_value_tv;//第一行  实际金额
	
	private TextView plan_tip_tv ; //第二行  计划金额
	
	private TextView real_tip_tv ;//第二行  实际金额
	
	private TextView rate_tip_tv ;//第二行  完成率
	
	
	private Calendar calendar;//获取当前年份，当前月份
	private int real_year = 0;//记录当前时间的年份
	
	
	private OptionsPickerView IDPickerView;////时间选择器
	
	
	private boolean isAll = false;//全部时候的详细显示
	
	/**
	 * Records which list the shared picker was last filled with, so onOptionsSelect knows which
	 * list options1 indexes. It must be set together with setPicker before show.
	 */
	private SELECTED_NOW   selected;
	private enum SELECTED_NOW{
		
		WEEK,MONTH,QUARTER;
		
	}
	
	/**
	 * Becomes true the first time the user picks a week and is never reset here. From then on,
	 * initWeekList keeps the user's week instead of the week that contains today.
	 */
	private boolean isHitFromSelect = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here: calendar must exist before initYearAndMonthList and
		// initMonthkList read it, and quarter_id must come from the Intent before initMonthkList
		// parses it.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_signandback_2_layout);
		setActivityTitle(" ",R.drawable.title_btn_back_selector);
		
		LinearLayout switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
		switch_layout.setVisibility(View.VISIBLE);
		
		
		undone_tv = (TextView) findViewById(R.id.undone_tv);
		all_tv = (TextView) findViewById(R.id.all_tv);
		undone_tv.setText("区域");
		all_tv.setText("业态");
		undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
		undone_tv.setTextColor(getResources().getColor(R.color.white));
		all_tv.setBackgroundColor(getResources().getColor(R.color.white));
		all_tv.setTextColor(getResources().getColor(R.color.theme_color));
		
		undone_tv.setOnClickListener(this);
		all_tv.setOnClickListener(this);
		
		project_tv = (TextView) findViewById(R.id.project_tv);
		busness_tv = (TextView) findViewById(R.id.busness_tv);
		project_tv.setOnClickListener(this);
		busness_tv.setOnClickListener(this);

		quarter_select_tv = (TextView) findViewById(R.id.quarter_select_tv);
		month_select_tv = (TextView) findViewById(R.id.month_select_tv);
		week_select_tv = (TextView) findViewById(R.id.week_select_tv);
		
		quarter_selcet_layout = (LinearLayout) findViewById(R.id.quarter_selcet_layout);
		month_selcet_layout = (LinearLayout) findViewById(R.id.month_selcet_layout);
		week_selcet_layout = (LinearLayout) findViewById(R.id.week_selcet_layout);
		
		quarter_selcet_layout.setOnClickListener(this);
		month_selcet_layout.setOnClickListener(this);
		week_selcet_layout.setOnClickListener(this);
		
		unit_1 = (TextView) findViewById(R.id.unit_1);
		unit_2 = (TextView) findViewById(R.id.unit_2);
		
		display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);
		
		display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 
				if (isChecked) {//选中
					disPlayDetailData(true);
					
				}else {
					disPlayDetailData(false);
				}
				
			}
			 
		});
		
		pre_plan_tv =(TextView) findViewById(R.id.pre_plan_tv);
		plan_value_tv = (TextView) findViewById(R.id.plan_value_tv);
		pre_real_tv = (TextView) findViewById(R.id.pre_real_tv);
		real_value_tv = (TextView) findViewById(R.id.real_value_tv);
		
		plan_tip_tv = (TextView) findViewById(R.id.plan_tip_tv);
		real_tip_tv = (TextView) findViewById(R.id.real_tip_tv);
		rate_tip_tv = (TextView) findViewById(R.id.rate_tip_tv);
		
		calendar = Calendar.getInstance();
		cur_year = real_year = calendar.get(Calendar.YEAR);
		cur_month = calendar.get(Calendar.MONTH)+1;
		// The quarter_list this builds is replaced a few lines below by the QUARTER_LIST extra, so
		// only month_list and all_select_list keep its result.
		initYearAndMonthList(cur_year,cur_month);
		
		Intent intent = getIntent();
		if (intent !=null) {
			// The MONTH, WEEK, AREA_ID and QUARTER_ID extras are dereferenced without null checks,
			// so a launching Intent must carry all of them as strings.
			type  = intent.getIntExtra("TYPE", 0);
			quarter_id = intent.getStringExtra("QUARTER_ID");
			area_id = intent.getStringExtra("AREA_ID");
			
			String quarter_pre = intent.getStringExtra("QUARTER_TV");
			quarter_select_tv.setText(quarter_pre);
			quarter_list = (ArrayList<PickerScrollView.Pickers>) intent.getSerializableExtra("QUARTER_LIST");
			
			// initMonthkList also sets month_id, but the MONTH extra read next overwrites it, so
			// only month_list is kept from that call.
			initMonthkList(quarter_id);
			
			month_id = intent.getStringExtra("MONTH");
			if (month_id.equals("0")) {
				month_select_tv.setText("全部");
			}else {
				month_select_tv.setText(month_id + "月");
			}
			
			week_id = intent.getStringExtra("WEEK");
			
			if (week_id.equals("0")) {
				week_select_tv.setText("全部");
			}else {
				week_select_tv.setText("第" + week_id +"周");
			}
			
			area_tv =  intent.getStringExtra("AREA_TV");
			area_list = (ArrayList<PickerScrollView.Pickers>) intent.getSerializableExtra("AREA_LIST");
			
			if (type ==0) {
				setActivityTitle(area_tv+"签约图表",R.drawable.title_btn_back_selector);
			}else {
				setActivityTitle(area_tv+"回款图表",R.drawable.title_btn_back_selector);
			}
			
			// Region totals are shown in 亿 and project totals in 万. initTopTip uses the same "0"
			// test to choose two-decimal formatting or whole-number rounding.
			if (area_id.equals("0")) {//说明是区域
				project_tv.setText("区域");
				unit_1.setText("亿");
				unit_2.setText("亿");
				
			}else {//说明是项目
				project_tv.setText("项目");
				unit_1.setText("万");
				unit_2.setText("万");
			}
			// Must run after the three ids are read, because it derives tasktype from quarter_id
			// and month_id.
			initTaskType();
			
			initComboChart();
			
			initIDPickerView();

		}else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
		}
		
		
	}
	
	
	private void initIDPickerView() {
		 // One picker is shared by the quarter, month and week selectors. onClick fills it with
		 // the matching list and sets selected, and this callback maps the chosen index back
		 // through that same list.
		 IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
		 	
			@Override
				 public void onOptionsSelect(int options1, int options2, int options3,View v) {
					 
					//完成回掉
					switch (selected) {
					// When the month is 全部, week_list holds only 全部 with id "0", so this branch
					// can only send week "0".
					case WEEK:
						PickerScrollView.Pickers time_week = week_list.get(options1);
						
						isHitFromSelect = true;//是否是选择的
						
						week_id = time_week.getShowId();
						
						// Week labels look like "第2周(MMdd-MMdd)", so the first three characters
						// give the short form "第2周" for the selector text.
						if (!week_id.equals("0")) {
							week_select_tv.setText(time_week.getShowConetnt().substring(0, 3));
						}else {
							week_select_tv.setText(time_week.getShowConetnt());
						}
						
						initTaskType();
						showProgressDialog("");
						requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
						break;
						
					// A new month invalidates the chosen week, so the week resets to 全部 before
					// tasktype is recomputed.
					case MONTH:
						PickerScrollView.Pickers time_month = month_list.get(options1);
						month_select_tv.setText(time_month.getShowConetnt());
						month_id = time_month.getShowId();
						
						week_id = "0";
						week_select_tv.setText("全部");
						
						initTaskType();
						
						showProgressDialog("");
						requestBIdetail(showtype, area_id, usertypeid,tasktype, cur_year,quarter_id,month_id,week_id);
						break;
						
					// A new quarter resets both the month and the week to 全部. Because month_id is
					// overwritten with "0" right after initMonthkList, the current-month value
					// that initMonthkList set is discarded.
					case QUARTER:
						PickerScrollView.Pickers time_quarter = quarter_list.get(options1);
						quarter_select_tv.setText(time_quarter.getShowConetnt());
						quarter_id  = time_quarter.getShowId();
						
						initMonthkList(quarter_id);
						month_select_tv.setText("全部");
						month_id = "0";
						
						week_select_tv.setText("全部");
						week_id = "0";
						
						initTaskType();
						
						showProgressDialog("");
						requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year,quarter_id,month_id,week_id);
						break;

					default:
						break;
					}
					
				 }
			 }) 
		
		 		.setTitleText("")
		 		.setContentTextSize(20)//设置滚轮文字大小  
		 		.setDividerColor(R.color.theme_color)//设置分割线的颜色  
		 		.setSelectOptions(0, 1)
		 		.setBgColor(Color.WHITE)
		 		.setTitleBgColor(R.color.main_bg)
		 		.setTitleColor(Color.LTGRAY)
		 		.setCancelColor(R.color.white)  
		 		.setSubmitColor(R.color.white)  
		 		.setTextColorCenter(Color.LTGRAY)
		 		.isCenterLabel(true) //是否只显示中间选中项的label文字
		 		.setLabels("", "", "")//设置选中项的label文字  
		 		.build(); 
	}
	
	/**
	 * Rebuilds month_list for a quarter: 全部 with id "0", followed by that quarter's three months.
	 * For example, quarter "2" sets cur_index to 4 and yields ids 4, 5 and 6 labelled 4月, 5月 and
	 * 6月.
	 */
	private void initMonthkList(String quarter) {
		
		month_list.clear();
		
		int cur_index = 0;
		// A value that is not numeric, or is null, throws NumberFormatException here. Numbers
		// outside 1 to 4 fall through to the default case and behave like 全部.
		switch (Integer.parseInt(quarter)) {
		case 0://全部
			cur_index = 0;
			break;
			
		case 1://一季度
			cur_index = 1;
			
			break;
			
		case 2:
			cur_index = 4;
			
			break;
			
		case 3:
			cur_index = 7;
			break;
			
		case 4:
			cur_index = 10;
			break;
			
		default:
			break;
		}
		
		if (cur_index ==0) {
			month_list.add(new Pickers("0", "全部"));
			month_id = "0";
			
		}else {
			month_list.add(new Pickers("0", "全部"));
			for (int i = cur_index; i < cur_index+3; i++) {
				month_list.add(new Pickers(""+i, i+"月"));
			}
			
			// For a specific quarter, month_id becomes the device's current month, even when that
			// month lies outside the quarter.
			month_id =""+(calendar.get(Calendar.MONTH)+1);
		}
		
		if (month_id.equals("0")) {
			month_select_tv.setText("全部");
		}else {
			month_select_tv.setText(month_id + "月");
		}
	}
	
	/**
	 * Redraws the stored BI_list with or without detail and sends no new request.
	 */
	private void disPlayDetailData(boolean isDetail) {
		setCoboChartData(BI_list,isDetail);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeats on every resume until a non-empty list has been drawn.
		if (!isFirst) {
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);

			showProgressDialog("");
			
			initTaskType();
			// The first load always uses showtype 0 and user type 0, whatever the toggle shows.
			// The timestamp is added first so that onRequestSuccess accepts the reply.
			controller.getBIdetail(10061,0,area_id, 0, tasktype, cur_year,quarter_id,month_id,week_id, timestamp);

		}
		
	}

	/**
	 * The value-touch listener routes column taps to the next drill-down screen. Point and
	 * deselect events are ignored.
	 */
	private void initComboChart() {
		
		comboChart = (ComboLineColumnChartView)findViewById(R.id.combochart);
		comboChart.setZoomEnabled(true);
		comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
			
			@Override
			public void onValueDeselected() {
				
			}
			
			@Override
			public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {

				
			}

			@Override
			public void onColumnValueSelected(int columnIndex, int subcolumnIndex,
					SubcolumnValue value) {
				//点击柱状图的回调
				BIdetailResponse.BIdetailBean bIdetailBean = BI_list.get(columnIndex);
				
				if (area_id.equals("0")) {//说明是区域,跳转第三个界面
					
					if (showtype ==0) {
						 //跳转
						String areaid  = area_list.get(columnIndex+1).getShowId();
						
						// The forwarded request carries cur_month, the calendar month, while the
						// chosen month_id is sent separately as MONTH.
						BIRequestBean params = initrequestParams(showtype, areaid, usertypeid, tasktype, cur_year, quarter_id, cur_month);
						Intent intent = new Intent(SignAndBack2Activity.this, SignAndBack3Activity.class);
						intent.putExtra("TYPE", type);
						intent.putExtra("AREA_TV", area_list.get(columnIndex+1).getShowConetnt());
						intent.putExtra("AREA_ID", areaid);
						intent.putExtra("QUARTER_TV", quarter_select_tv.getText().toString());
						intent.putExtra("QUARTER_ID", quarter_id);
						intent.putExtra("QUARTER_LIST", quarter_list);
						intent.putExtra("AREA_LIST", area_list);
						intent.putExtra("YEAR", cur_year);
						
						intent.putExtra("REQUEST_PARAMS", params);
						intent.putExtra("WEEK", week_id);
						intent.putExtra("MONTH", month_id);
						startActivity(intent);
						
					}else {
						// In type mode, the tapped bean's id becomes the user type id, so the id
						// must parse as an int or parseInt throws.
						String type_id = bIdetailBean.getId();
						BIRequestBean params = initrequestParams(showtype, area_id, Integer.parseInt(type_id), tasktype, cur_year, quarter_id, cur_month);
						Intent intent = new Intent(SignAndBack2Activity.this, SignAndBack3Activity.class);
						
						intent.putExtra("TYPE", type);
						intent.putExtra("AREA_TV", area_tv);
						intent.putExtra("AREA_ID", area_id);
						intent.putExtra("QUARTER_TV", quarter_select_tv.getText().toString());
						intent.putExtra("QUARTER_ID", quarter_id);
						intent.putExtra("QUARTER_LIST", quarter_list);
						intent.putExtra("AREA_LIST", area_list);
						intent.putExtra("YEAR", cur_year);
						
						intent.putExtra("REQUEST_PARAMS", params);
						intent.putExtra("TYPENAME", bIdetailBean.getName());
						intent.putExtra("WEEK", week_id);
						intent.putExtra("MONTH", month_id);
						startActivity(intent);
					}
					
				}else {//说明是项目，跳转到第四个界面
					
					// At project level, only type mode (showtype other than 0) opens the fourth
					// screen. A tap in region mode does nothing.
					if (showtype !=0) {
						String type_id = bIdetailBean.getId();
						BIRequestBean params = initrequestParams(showtype, area_id, Integer.parseInt(type_id), tasktype, cur_year, quarter_id, cur_month);
						Intent intent = new Intent(SignAndBack2Activity.this, SignAndBack4Activity.class);
						
						intent.putExtra("TYPE", type);
						intent.putExtra("AREA_TV", area_tv);
						intent.putExtra("AREA_ID", area_id);
						intent.putExtra("QUARTER_TV", quarter_select_tv.getText().toString());
						intent.putExtra("QUARTER_ID", quarter_id);
						intent.putExtra("QUARTER_LIST", quarter_list);
						intent.putExtra("AREA_LIST", area_list);
						intent.putExtra("YEAR", cur_year);
						
						intent.putExtra("REQUEST_PARAMS", params);
						intent.putExtra("TYPENAME", bIdetailBean.getName());
						intent.putExtra("WEEK", week_id);
						intent.putExtra("MONTH", month_id);
						startActivity(intent);
						
					}
				}
				
			}
			
		});
		comboChart.setInteractive(true);
		comboChart.setValueSelectionEnabled(false);
		
		
	}
	
	private void initSelectYear(int cur_year) {
		for (int i = 0; i < 12; i++) {
			Pickers pickers = new Pickers();
			pickers.setShowConetnt(""+(cur_year-i));
			pickers.setShowId(""+(cur_year-i));
			
		}
	}
	
	/**
	 * Starts from the full data range but shows x from -1 to 5 with the bottom pinned at 0. Wider
	 * data is reached by scrolling or by zooming, which is enabled.
	 */
	private Viewport  initViewPort() {
		
		Viewport viewport = new Viewport(comboChart.getMaximumViewport());//初始化屏幕显示
        viewport.bottom = 0;
        viewport.left = -1;
        viewport.right = 5;
        
        return viewport;
	}
	
	/**
	 * When cur_year differs from real_year, all four quarters and 12 months are listed. Otherwise
	 * the lists stop at the current quarter and month. all_select_list ends up as the quarters
	 * followed by the months.
	 */
	private void initYearAndMonthList(int cur_year,int cur_month) {
		
		int month=1;
		int season = 5;
		
		if (cur_year != real_year) {//全年
			month = 12;
			quarter_list.clear();
		}else {//当前月份
			
			month = cur_month;
			quarter_list.clear();
			// The month passed to getQuarterByMonth is the zero-based Calendar value. The +1 turns
			// season into the exclusive loop bound below.
			season = StringUtils.getQuarterByMonth(calendar.get(Calendar.MONTH))+1;//得知当前季度+1
		}
		//初始化季度
		Pickers pack1 = new Pickers();
		pack1.setShowId("0");
		pack1.setShowConetnt("全年");
		quarter_list.add(pack1);
		// Quarter ids run from 1 to season-1 after the "0" 全年 entry, so with the default season of
		// 5 the ids are 1 to 4.
		for (int i = 1; i <season; i++) {
			Pickers pack = new Pickers();
			pack.setShowId(""+i);
			
			switch (i) {
			case 1:
				pack.setShowConetnt("一季度");
				break;
			case 2:
				pack.setShowConetnt("二季度");
				break;
			case 3:
				pack.setShowConetnt("三季度");
				break;
			case 4:
				pack.setShowConetnt("四季度");
				break;
			}
			
			quarter_list.add(pack);
			
		}
		//初始化月份
		month_list.clear();
		for (int i = 1; i <=month; i++) {
			Pickers pickers = new Pickers();
			pickers.setShowConetnt(i+"月份");
			pickers.setShowId(""+i);
			month_list.add(pickers);
			
		}
		
		
		
		all_select_list.clear();//所有时间列表叠加
		all_select_list.addAll(month_list);
		// Inserting at index 0 puts the quarters in front of the months already added.
		all_select_list.addAll(0,quarter_list);
	}
	
	/**
	 * Records a fresh timestamp before calling the controller so that the reply passes the filter
	 * in the callbacks. The usertype parameter is not used, and the usertypeid field (0 in this
	 * class) is sent instead.
	 */
	private void requestBIdetail(int showtype, String area_id, int usertype, int tasktype, int cur_year,String quarter,String month_id,String week_id) {
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		
		showProgressDialog("");
		controller.getBIdetail(10061,showtype, area_id, usertypeid, tasktype, cur_year,quarter,month_id,week_id, timestamp);
	}
	
	/**
	 * Packs the filters into a BIRequestBean that is passed as the REQUEST_PARAMS extra to the
	 * drill-down screens.
	 */
	private BIRequestBean initrequestParams(int showtype,String area_id,int usertypeid,int tasktype,int cur_year,String quarter,int cur_month) {
		BIRequestBean params = new BIRequestBean();
		params.setShowtype(showtype);
		params.setArea_id(area_id);
		params.setUsertypeid(usertypeid);
		params.setTasktype(tasktype);
		params.setCur_year(cur_year);
		params.setQuarter_id(quarter);
		params.setCur_month(cur_month);
		
		return params;
	}
	
	/**
	 * Builds the line series and the column series from the same list with the same type and
	 * detail flag. initTopTip runs only after both builders have processed this list, because it
	 * reads addColumnLineData's max plan and real fields.
	 */
	private void setCoboChartData(List<BIdetailResponse.BIdetailBean>BI_list,boolean isDetail){
		// A null or empty list clears the chart and shows a toast, and isFirst stays false.
		if(BI_list!=null&&BI_list.size()>0){
			// Stops onResume from requesting again once real data is on screen.
			isFirst =true;
			ComboLineColumnChartData comboLineData = new ComboLineColumnChartData();
			comboChart.setComboLineColumnChartData(comboLineData);
			
			//初始化折线图
			List<Line> lines = addColumnLineData.initDataLine(BI_list,type,isDetail);
			LineChartData lineChartData = addColumnLineData.initLineCharData(lines);
			lineChartData.setLines(lines);
			comboLineData.setLineChartData(lineChartData);
			 
			//初始化柱状图
			List<Column> columnChartDatas = addColumnLineData.initColumnLine(BI_list,type,isDetail);
			
			//初始化头部展示值
			initTopTip();
			
			ColumnChartData columnChartData = addColumnLineData.initColumnCharData(columnChartDatas,comboChart);
			columnChartData.setColumns(columnChartDatas);
			
			
			
			comboLineData.setColumnChartData(columnChartData);
			
			comboLineData.setValueLabelBackgroundEnabled(false);  
			comboLineData.setValueLabelsTextColor(Color.BLACK); 
			comboLineData.setValueLabelTextSize(12);
			comboLineData.setValueLabelTypeface(Typeface.MONOSPACE);
			/*
			 *  设置X轴数据，展示X轴搞定
			 */
			Axis axisX = new Axis().setHasLines(true);
			Axis axisY = new Axis().setHasLines(false);
			// X labels come from the axis values that addColumnLineData produced while building
			// the columns, with at most six characters each.
			axisX.setMaxLabelChars(6);
			axisX.setValues(addColumnLineData.getAxixValues());
			axisX.setTextColor(Color.BLACK);
			axisX.setTextSize(10);
			axisX.setHasTiltedLabels(false);//设置刻度线倾斜
			
			axisY.setValues(addColumnLineData.getaxixYValues());
			axisY.setMaxLabelChars(7);
			axisY.setAutoGenerated(true);
			axisY.setTextColor(Color.BLACK);
			
			
			comboLineData.setAxisXBottom(axisX);
			comboLineData.setAxisYLeft(axisY);
			
			
			comboChart.setComboLineColumnChartData(comboLineData);
			 
			// The viewport is set after the data, because initViewPort copies the maximum viewport
			// that the new data defines.
			Viewport viewport = initViewPort();
			comboChart.setCurrentViewport(viewport);
		}else{
			comboChart.setComboLineColumnChartData(new ComboLineColumnChartData());
			 DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The two toggles send a request only when they switch sides. The period selectors fill
		// the shared picker, except the week selector, which may first need event 10082.
		switch (v.getId()) {
		case R.id.undone_tv:
			if (!isPro) {
				isPro = true;
				
				showtype = 0;
				
				undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				undone_tv.setTextColor(getResources().getColor(R.color.white));
				all_tv.setBackgroundColor(getResources().getColor(R.color.white));
				all_tv.setTextColor(getResources().getColor(R.color.theme_color));
				
				// Unchecking fires the checkbox listener only if the box was checked, which
				// redraws the old list without detail until the new reply arrives.
				display_detail_check.setChecked(false);
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id,month_id,week_id);
				
			}
			
			break;

		case R.id.all_tv:
			if (isPro) {
				isPro = false;
				
				showtype = 1;
				
				all_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				all_tv.setTextColor(getResources().getColor(R.color.white));
				undone_tv.setBackgroundColor(getResources().getColor(R.color.white));
				undone_tv.setTextColor(getResources().getColor(R.color.theme_color));
				
				display_detail_check.setChecked(false);
				
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year,quarter_id, month_id,week_id);
			}
			
			break;
			
		// Setting selected before setPicker keeps the callback's index tied to quarter_list.
		case R.id.quarter_selcet_layout:
			
			selected = SELECTED_NOW.QUARTER;
			hideInputMethod();
			IDPickerView.setPicker(quarter_list);
			IDPickerView.show();
			
			break;
			
		case R.id.month_selcet_layout:
			
			selected = SELECTED_NOW.MONTH;
			hideInputMethod();
			IDPickerView.setPicker(month_list);
			IDPickerView.show();
			
			break;
			
		// The timestamp is recorded here because the 10082 reply passes the same filter as the
		// chart requests.
		case R.id.week_selcet_layout:
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			
			// With month 全部 there are no weeks to fetch, so the picker opens at once with only the
			// 全部 choice.
			if (month_id.equals("0")) {//选择的是全年
				week_list.clear();
				week_list.add(new Pickers("0", "全部"));
				selected = SELECTED_NOW.WEEK;
				hideInputMethod();
				IDPickerView.setPicker(week_list);
				IDPickerView.show();
				
			}else {
				// With a specific month, the picker opens only after onRequestSuccess receives a
				// non-empty week list for that year and month.
				controller.getBIWeeksInMonth(10082, cur_year+"", month_id,timestamp);
			}
			
			break;	
			
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Replies are handled only for timestamps this screen recorded, which filters out
		// responses meant for other screens that share the controller.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10061://柱状图表

				dismissProgressDialog();
				// The checkbox is reset before BI_list is replaced, so a checked box triggers one
				// redraw of the previous list first. A null response leaves the chart as it was.
				display_detail_check.setChecked(false);
				BIdetailResponse biDetailResponse = (BIdetailResponse) bridgeTask.getData();
				
				if (biDetailResponse!=null) {
					BI_list =biDetailResponse.getData();
					setCoboChartData(BI_list,false);
					
				}
				
				break;
			case 10082:
				// No progress dialog was shown for this request, so none is dismissed.
				BIWeeksInMonthResponse biWeeksInMonthResponse = (BIWeeksInMonthResponse) bridgeTask.getData();
				
				List<BIWeeksInMonthResponse.BIWeeksInMonthBean> list = new ArrayList<BIWeeksInMonthResponse.BIWeeksInMonthBean>();
				list = biWeeksInMonthResponse.getData();
				
				if (list!=null&&list.size() >0) {
					
					// initWeekList runs before setPicker, because it rebuilds week_list in place.
					initWeekList(list);
					
					selected = SELECTED_NOW.WEEK;
					hideInputMethod();
					IDPickerView.setPicker(week_list);
					IDPickerView.show();
					
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	
	
	
	/**
	 * The first reply entry always becomes 全部 with id "0". Each later entry i becomes
	 * "第i周(MMdd-MMdd)" from its begin and end dates. A second pass sets week_id to the index whose
	 * range contains today. Any parse or format error is caught and printed, leaving week_list as
	 * far as it was built.
	 */
	private void initWeekList(List<BIWeeksInMonthResponse.BIWeeksInMonthBean> list) {
		week_list.clear();
		// Saved so that the user's earlier pick can be restored after the today-matching pass
		// overwrites week_id.
		String pre_week_id = week_id;
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		try {

			// Today's month and day are taken from a yyyy-MM-dd string, so both are two-digit
			// strings.
			String cur_curMonth =  dateFormat.format(new Date()).split("-")[1];//当前系统的月份
			String cur_curday = dateFormat.format(new Date()).split("-")[2];//当前系统的天
			
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					week_list.add(new Pickers(""+i, "全部"));
					week_id = "0";
				}else {
					String start_time = list.get(i).getBegindate();
					String start_time_date  = getStringDateNoYear(start_time);//去除年，月，日所组成的字符串 1031
					
					String end_time = list.get(i).getEnddate();
					String end_time_date = getStringDateNoYear(end_time);
					
					week_list.add(new Pickers(""+i, "第"+i+"周("+start_time_date+"-"+end_time_date+")"));
				}
			}
			
			// This pass includes index 0. It stops at the first range that contains today, and if
			// no range contains today, week_id ends as "0".
			for (int i = 0; i < list.size(); i++) {
				
				String start_time = list.get(i).getBegindate();
				String start_time_date  = getStringDateNoYear(start_time);//去除年，月，日所组成的字符串 1031
				
				String start_month ="";
				String start_day="";
				if(!StringUtils.isEmpty(start_time_date)){
					start_month = start_time_date.substring(0, 2);//10
					start_day = start_time_date.substring(2, 4);//31
				}
				
				
				String end_time = list.get(i).getEnddate();
				String end_time_date = getStringDateNoYear(end_time);
				
				String end_month ="";
				String end_day ="";
				if(!StringUtils.isEmpty(end_time_date)){
					end_month = end_time_date.substring(0, 2);
					end_day = end_time_date.substring(2, 4);
				}
				
				// 按“月*100+日”比较，跨月的周也能正确判断
				int start_value = Integer.parseInt(start_month) * 100 + Integer.parseInt(start_day);
				int end_value = Integer.parseInt(end_month) * 100 + Integer.parseInt(end_day);
				int cur_value = Integer.parseInt(cur_curMonth) * 100 + Integer.parseInt(cur_curday);
				
				// For example, a week from month 10 day 30 to month 11 day 5 gives 1030 and 1105.
				// Month 11 day 2 gives 1102, which falls inside the range, so that week's index is
				// chosen.
				if (start_value <= cur_value && end_value >= cur_value) {//说明是选中的
					week_id = i +"";
					
					break;
					
				}else{
					
					week_id= "0";
				}
				
			}
			
			// Once the user has picked a week, the label keeps that choice, and week_id keeps it
			// too.
			if (!isHitFromSelect) {
				if (week_id.equals("0")) {
					week_select_tv.setText("全部");
				}else {
					week_select_tv.setText("第" + week_id +"周");
				}
			}else {
				week_id = pre_week_id;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a "yyyy-MM-dd" string and returns month and day joined, such as "0305" for month 03
	 * day 05. Input without two dashes throws ArrayIndexOutOfBoundsException, which initWeekList
	 * catches.
	 */
	private String getStringDateNoYear(String start_time){
		
		String[] strings = start_time.split("-");
		return strings[1]+strings[2];
		
	}
	
	/**
	 * Fills the header from addColumnLineData's maxima: the contract (Con) fields for signing and
	 * the fee (Fee) fields for collection, with labels to match.
	 */
	private void initTopTip() {
		
		if (type ==0) {
			
			String plan_value = "";
			String real_value = "";

			if (area_id.equals("0")) {//区域亿
				
				plan_value = StringUtils.formatNum2Points(addColumnLineData.maxConPlanValue);
				real_value = StringUtils.formatNum2Points(addColumnLineData.maxConRealValue);
			}else {
				// Adding 0.5 before the int cast rounds non-negative amounts to the nearest whole
				// 万; for example, 1234.6 becomes 1235.
				plan_value = (int)(addColumnLineData.maxConPlanValue+0.5) + "";
				real_value = (int)(addColumnLineData.maxConRealValue+0.5) + ""; 
			}
			
			pre_plan_tv.setText("计划签约");
			plan_value_tv.setText(plan_value);//合同金额
			pre_real_tv.setText("实际签约");
			real_value_tv.setText(real_value);//合同金额
			
			plan_tip_tv.setText("计划签约");//计划金额
			real_tip_tv.setText("实际签约");//实际收款
			rate_tip_tv.setText("完成率");
			
		}else {
			
			String plan_value = "";
			String real_value = "";
			
			if (area_id.equals("0")) {//区域亿
				
				 plan_value = StringUtils.formatNum2Points(addColumnLineData.maxFeePlanValue);
				 real_value = StringUtils.formatNum2Points(addColumnLineData.maxFeeRealValue);
			}else {
				plan_value = (int)(addColumnLineData.maxFeePlanValue+0.5)+"";
				real_value = (int)(addColumnLineData.maxFeeRealValue+0.5) + "";
			}
		
			pre_plan_tv.setText("计划回款");
			plan_value_tv.setText(plan_value);//合同金额
			pre_real_tv.setText("实际回款");
			real_value_tv.setText(real_value);//合同金额
			
			plan_tip_tv.setText("计划回款");//计划金额
			real_tip_tv.setText("实际回款");//实际收款
			rate_tip_tv.setText("完成率");
			
		}
		
	}
	
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Only this screen's chart and week requests are handled here. The progress dialog is
		// closed before the base class reports the error.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
			case 10061:
			case 10082:
				dismissProgressDialog();
				super.onRequestError(bridgeTask);
				break;
			}
		}
	}
	
	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(timestamps.contains(bridgeTask.getTimestamp())){
		switch (bridgeTask.getEvent()) {
			case 10061:
			case 10082:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
		}
		}
	}

	/**
	 * The result depends on the order of the checks: a 全年 quarter gives 0 whatever month_id is,
	 * and a specific quarter gives 1 or 2 depending on whether a month is chosen.
	 */
	private void initTaskType() {
		/*
		 * tasktype:0  季度：年，选中一个季度  末钻取，按月度
		 * tasktype:1  季度：月，点开一个季度，选中一个月，末钻取，按周
		 * tasktype:2  季度：周，。。。。选中一个周，钻取结束。
		 */

		if (quarter_id.equals("0")) {
			tasktype = 0;
		}else if (month_id.equals("0")) {
			tasktype = 1;
		}else {
			tasktype = 2;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (data!=null) {
			// Does the same work as the shared picker callback, for results returned by other
			// screens. Request codes 10060, 10061 and 10063 mean month, week and quarter, and each
			// expects a Pickers object under "selected_result".
			PickerScrollView.Pickers selected = (PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
			
			switch (requestCode) {
			case 10060://月份选择
				
				month_select_tv.setText(selected.getShowConetnt());
				month_id = selected.getShowId();
				
				week_id = "0";
				week_select_tv.setText("全部");
				
				initTaskType();
				
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year,quarter_id, month_id,week_id);
				
				break;
				
			case 10061://周选择
				// As in the picker callback, marking a manual pick makes later week-list rebuilds
				// keep this week.
				isHitFromSelect = true;
				week_id = selected.getShowId();
				
				if (!week_id.equals("0")) {
					week_select_tv.setText(selected.getShowConetnt().substring(0, 3));
				}else {
					week_select_tv.setText(selected.getShowConetnt());
				}
				
				initTaskType();
				
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year,quarter_id, month_id,week_id);
				
				
				break;
				
			case 10063://季度选择
				
				quarter_select_tv.setText(selected.getShowConetnt());
				quarter_id = selected.getShowId();
				
				initMonthkList(quarter_id);
				month_select_tv.setText("全部");
				month_id = "0";
				
				week_select_tv.setText("全部");
				week_id = "0";
				
				initTaskType();
				
				showProgressDialog("");
				
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year,quarter_id, month_id,week_id);

				break;
			}
			
		}
	}
	
}
