/*
 * Shows a combined line and column chart of signing (type 0) or payback (type 1) figures for one
 * area, filtered by quarter, month and week. onCreate reads the filters, area and request
 * parameters from the launching Intent, onResume sends the first event 10061 request, and
 * onRequestSuccess stores the reply in BI_list and redraws the chart and the summary texts. The
 * quarter, month and week selectors share one OptionsPickerView whose callback branches on the
 * selected field, which is set just before the picker is shown; each choice resets the narrower
 * filters, recomputes tasktype and requests again. Every request records its timestamp in
 * timestamps, and replies with unknown timestamps are ignored. Tapping a column opens
 * SignAndBack4Activity with the narrowed parameters.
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
 * 某一区域下的所有项目的列表
 */
public class SignAndBack3Activity extends BaseTitleActivity implements
		 View.OnClickListener {

	private TextView undone_tv;
	private TextView all_tv;
	/**
	 * True while the 区域 toggle (showtype 0) is active; onClick checks it so that tapping the
	 * toggle that is already active sends no request.
	 */
	private boolean isPro=true;
	private TextView project_tv;
	private TextView busness_tv;
	private TextView quarter_select_tv;
	private TextView month_select_tv;
	private TextView week_select_tv;
	private CheckBox display_detail_check;
	private LinearLayout quarter_selcet_layout;
	private LinearLayout month_selcet_layout;
	private LinearLayout week_selcet_layout;
	private TextView plan_value_tv;
	private TextView real_value_tv;
	private TextView plan_tip_tv;
	private TextView real_tip_tv;
	private TextView rate_tip_tv;
	private Calendar calendar;
	/**
	 * Year sent with every chart and week request; onCreate sets it from the YEAR extra, falling
	 * back to 0.
	 */
	private  int cur_year=0;
	/**
	 * Month number parsed from the MONTH extra and passed on to SignAndBack4Activity; the pickers
	 * change month_id, not this field.
	 */
	private int cur_month=0;
	private MainController controller=new MainController();
	private OptionsPickerView IDPickerView;
	/**
	 * Timestamps of requests sent from this screen; the request callbacks handle only tasks whose
	 * timestamp is in this set, so replies to other screens' requests are dropped.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	private ComboLineColumnChartView comboChart;
	/**
	 * 签约-0  回款-1，由上个界面传递
	 */
	private int type=0;
	private TextView pre_plan_tv;
	private TextView pre_real_tv;
	private TextView unit_1;
	private TextView unit_2;
	/**
	 * Area choices passed in by the previous screen; at area level a column tap reads this list
	 * one position past the column index.
	 */
	private	ArrayList<PickerScrollView.Pickers> area_list=new ArrayList<PickerScrollView.Pickers>();
	/**
	 * Picker contents; each Pickers pairs a showId sent to the server with the text shown, and a
	 * showId of "0" stands for 全部, meaning no filter at that level.
	 */
	private	ArrayList<PickerScrollView.Pickers> quarter_list=new ArrayList<PickerScrollView.Pickers>();
	private	ArrayList<PickerScrollView.Pickers> month_list=new ArrayList<PickerScrollView.Pickers>();
	private	ArrayList<PickerScrollView.Pickers> week_list=new ArrayList<PickerScrollView.Pickers>();
	private	ArrayList<PickerScrollView.Pickers> all_select_list=new ArrayList<PickerScrollView.Pickers>();
	/**
	 * Current filters as strings; "0" means the whole year, the whole quarter or the whole month,
	 * and initTaskType derives tasktype from the quarter and month values.
	 */
	private  String quarter_id;
	private  String month_id;
	private  String  week_id;
	private String area_id;
	private String area_tv;
	/**
	 * Set once a non-empty chart has been drawn; until then each onResume repeats the initial
	 * request.
	 */
	private boolean isFirst=false;
	private int usertypeid=0;
	private int tasktype=0;//所有的记录
	/**
	 * 0 for the area/project view, 1 for the business-type view; copied from the request bean in
	 * onResume and switched by the two toggles.
	 */
	private int showtype=0;
	/**
	 * Last chart rows received; the detail checkbox redraws from this list without a new request.
	 */
	private List<BIdetailResponse.BIdetailBean> BI_list=new ArrayList<BIdetailResponse.BIdetailBean>();
	private AddColumnLineData addColumnLineData=new AddColumnLineData();
	/**
	 * Request parameters from the REQUEST_PARAMS extra; onResume copies tasktype, usertypeid and
	 * showtype from it before the first request.
	 */
	private BIRequestBean bean=new BIRequestBean();
	private String type_name="";
	/**
	 * Today's year and month from the device clock, used to bound the quarter and month lists.
	 */
	private int real_year=0;
	private int real_month=0;
	/**
	 * Records which list the shared picker is showing, so its callback knows which filter the
	 * chosen index updates.
	 */
	private enum SELECTED_NOW{
    	WEEK,MONTH,QUARTER;
    }
    private SELECTED_NOW selected;
	/**
	 * Set when the user picks a week; initWeekList then keeps the picked week_id instead of
	 * replacing it with today's week.
	 */
	private boolean isHitFromSelect=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signandback_2_layout);
		
		//导航
		setActivityTitle(" ", R.drawable.title_btn_back_selector);
		
		// The switch bar toggles between the area view (undone_tv) and the business-type view
		// (all_tv); the area toggle starts highlighted.
		LinearLayout switch_layout=(LinearLayout)findViewById(R.id.switch_layout);
		switch_layout.setVisibility(View.VISIBLE);
		undone_tv = (TextView) findViewById(R.id.undone_tv);
		undone_tv.setText("区域");
		
		all_tv = (TextView) findViewById(R.id.all_tv);
		all_tv.setText("业态");
		undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
		undone_tv.setTextColor(getResources().getColor(R.color.white));
		all_tv.setBackgroundColor(getResources().getColor(R.color.white));
		all_tv.setTextColor(getResources().getColor(R.color.theme_color));
		undone_tv.setOnClickListener(this);
		all_tv.setOnClickListener(this);
		project_tv= (TextView) findViewById(R.id.project_tv);
		busness_tv = (TextView) findViewById(R.id.busness_tv);
		project_tv.setOnClickListener(this);
		busness_tv.setOnClickListener(this);
		quarter_select_tv =(TextView)findViewById(R.id.quarter_select_tv);
		month_select_tv =(TextView)findViewById(R.id.month_select_tv);
		week_select_tv=(TextView)findViewById(R.id.week_select_tv);
		quarter_selcet_layout=(LinearLayout)findViewById(R.id.quarter_selcet_layout);
		month_selcet_layout=(LinearLayout)findViewById(R.id.month_selcet_layout);
		week_selcet_layout=(LinearLayout)findViewById(R.id.week_selcet_layout);
		quarter_selcet_layout.setOnClickListener(this);
		month_selcet_layout.setOnClickListener(this);
		week_selcet_layout.setOnClickListener(this);
		display_detail_check = (CheckBox) findViewById(R.id.display_detail_check);
		// Toggling the checkbox only redraws BI_list with or without detail series; it sends no
		// request.
		display_detail_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					disPlayDetailData(true);
				}else{
					disPlayDetailData(false);
				}
				
			}
		});
		pre_plan_tv = (TextView) findViewById(R.id.pre_plan_tv);
		plan_value_tv = (TextView) findViewById(R.id.plan_value_tv);
		pre_real_tv = (TextView) findViewById(R.id.pre_real_tv);
		real_value_tv = (TextView) findViewById(R.id.real_value_tv);
		plan_tip_tv = (TextView) findViewById(R.id.plan_tip_tv);
		real_tip_tv = (TextView) findViewById(R.id.real_tip_tv);
		rate_tip_tv = (TextView) findViewById(R.id.rate_tip_tv);
		unit_1 = (TextView) findViewById(R.id.unit_1);
		unit_2 = (TextView) findViewById(R.id.unit_2);
		
		// initYearAndMonthList fills the lists up to today, but the quarter list is then replaced
		// by the QUARTER_LIST extra and the month list is rebuilt by initMonthkList.
		calendar=Calendar.getInstance();
		real_year=calendar.get(Calendar.YEAR);
		real_month=calendar.get(Calendar.MONTH)+1;
		initYearAndMonthList(real_year,real_month);
		Intent intent=getIntent();
		if(intent!=null){
			type=intent.getIntExtra("TYPE", 0);
			quarter_id=intent.getStringExtra("QUARTER_ID");
			area_id=intent.getStringExtra("AREA_ID");
			quarter_select_tv.setText(intent.getStringExtra("QUARTER_TV"));
			quarter_list=(ArrayList<PickerScrollView.Pickers>)intent.getSerializableExtra("QUARTER_LIST");
			// initMonthkList sets month_id to the current month, so the MONTH extra is read
			// afterwards to override it.
			initMonthkList(quarter_id);
			month_id=intent.getStringExtra("MONTH");
			// The MONTH, WEEK, AREA_ID and QUARTER_ID extras must be present, because equals and
			// parseInt are called on them directly; "0" selects the 全部 label.
			if(month_id.equals("0")){
				month_select_tv.setText("全部");
			}else{
				month_select_tv.setText(month_id+"月");
			}
			
			week_id=intent.getStringExtra("WEEK");
			if(week_id.equals("0")){
				week_select_tv.setText("全部");
			}else{
				week_select_tv.setText("第"+week_id+"周");
			}
			area_tv=intent.getStringExtra("AREA_TV");
			cur_year=intent.getIntExtra("YEAR", cur_year);
			cur_month=Integer.parseInt(month_id);
			area_list=(ArrayList<PickerScrollView.Pickers>)intent.getSerializableExtra("AREA_LIST");
			// An AREA_ID of "0" means the chart lists areas, so the first toggle reads 区域; any
			// other id means it lists projects inside that area.
			if(area_id.equals("0")){
				undone_tv.setText("区域");
				
			}else{
				undone_tv.setText("项目");
				
			}
			bean=(BIRequestBean)intent.getSerializableExtra("REQUEST_PARAMS");
			initComboChart();
			// In the business-type view (showtype 1) both toggles are made unclickable and
			// TYPENAME is added to the title; otherwise both toggles stay usable.
			if(bean.getShowtype()==1){
				isPro=false;
				undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				undone_tv.setTextColor(getResources().getColor(R.color.white));
				all_tv.setBackgroundColor(getResources().getColor(R.color.white));
				all_tv.setTextColor(getResources().getColor(R.color.theme_color));
				undone_tv.setClickable(false);
				all_tv.setClickable(false);
				type_name=intent.getStringExtra("TYPENAME");
				if(type==0){
					setActivityTitle(type_name+"-"+area_tv+"各区域签约图表", R.drawable.title_btn_back_selector);
				}else{
					setActivityTitle(type_name+"-"+area_tv+"各区域回款图表", R.drawable.title_btn_back_selector);
				}
			}else{
				isPro=true;
				undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				undone_tv.setTextColor(getResources().getColor(R.color.white));
				all_tv.setBackgroundColor(getResources().getColor(R.color.white));
				all_tv.setTextColor(getResources().getColor(R.color.theme_color));
				undone_tv.setClickable(true);
				all_tv.setClickable(true);
				if(type==0){
					setActivityTitle(area_tv+"签约图表", R.drawable.title_btn_back_selector);
				}else{
					setActivityTitle(area_tv+"回款图表", R.drawable.title_btn_back_selector);

				}
			}
			// tasktype is derived from the filters here, but onResume replaces it with the bean's
			// value for the first request.
			initTaskType();
			initIDPickerView();
			
		}else{
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");

		}

		
	}

	/**
	 * Builds the single picker shared by the quarter, month and week selectors. The callback
	 * indexes the list that matches selected with options1, so setPicker and selected must be set
	 * together before show, as onClick and the 10082 reply do.
	 */
	private void initIDPickerView() {
		IDPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int options2,int options3, View v) {
					  switch(selected){
			    			case WEEK:
			    				// A week choice keeps quarter and month; a non-全部 label such as
			    				// 第2周(MMdd-MMdd) is cut to its first three characters, 第2周.
			    				PickerScrollView.Pickers pickers_week=week_list.get(options1);
			    				isHitFromSelect=true;
			    				week_id=pickers_week.getShowId();
			    				if(!week_id.equals("0")){
									week_select_tv.setText(pickers_week.getShowConetnt().substring(0, 3));
								}else{
									week_select_tv.setText(pickers_week.getShowConetnt());
								}
			    				
			    				initTaskType();
			    				showProgressDialog("");
								requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);

			    			break;
			    			case MONTH:
			    				// A new month clears the week filter, since the week list depends
			    				// on the month.
			    				PickerScrollView.Pickers pickers_month=month_list.get(options1);
			    				month_select_tv.setText(pickers_month.getShowConetnt());
			    				month_id=pickers_month.getShowId();
			    				week_id="0";
			    				week_select_tv.setText("全部");
			    				initTaskType();
			    				showProgressDialog("");
								requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);

			    			break;
			    			case QUARTER:
			    				// A new quarter rebuilds the month list and clears month and week;
			    				// month_id is set to "0" after initMonthkList because that method
			    				// sets it to the current month.
			    				PickerScrollView.Pickers pickers=quarter_list.get(options1);
			    				quarter_select_tv.setText(pickers.getShowConetnt());
			    				quarter_id=pickers.getShowId();
			    				initMonthkList(quarter_id);
			    				month_select_tv.setText("全部");
			    				month_id="0";
			    				week_select_tv.setText("全部");
			    				week_id="0";
			    				initTaskType();
			    				showProgressDialog("");
								requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);

			    			break;
			    			default:
			    			break;
			    		}
				}
		}).setTitleText("").setContentTextSize(20)
		.setDividerColor(R.color.theme_color).setSelectOptions(0, 1).setBgColor(-1).setTitleBgColor(R.color.main_bg)
		.setTitleColor(-3355444).setCancelColor(R.color.white).setSubmitColor(R.color.white)
		.setTextColorCenter(-3355444).isCenterLabel(true).setLabels("", "", "").build();
	}
	/**
	 * Maps the filters to tasktype: quarter "0" gives 0 (whole year), a quarter with month "0"
	 * gives 1, and a quarter plus a month gives 2, so quarter "2" with month "5" gives 2. week_id
	 * plays no part.
	 */
	private void initTaskType() {
		
	    if(quarter_id.equals("0")){
	    	tasktype=0;
		    }else{
		    	if(month_id.equals("0")){
		    	    	tasktype=1;
				    }else{
				    	tasktype=2;
				    }
		    }
	
	}

	/**
	 * Rebuilds month_list for a quarter id: ids 1 to 4 start at months 1, 4, 7 and 10 and list
	 * three months after a 全部 entry, so quarter "3" yields 全部, 7月, 8月, 9月. Id "0" or any other
	 * number leaves only 全部 and sets month_id to "0"; for ids 1 to 4 month_id becomes the device's
	 * current month. The month label is updated to match, and a non-numeric id makes parseInt
	 * throw.
	 */
	private void initMonthkList(String quarter) {
		month_list.clear();
		int id=Integer.parseInt(quarter);
		int month=0;
		switch(id){
		case 0:
			month=0;
			break;
		case 1:
			month=1;
			break;
		case 2:
			month=4;
			break;
		case 3:
			month=7;
			break;
		case 4:
			month=10;
			break;
		}
		if(month==0){
			month_list.add(new PickerScrollView.Pickers("0", "全部"));
			month_id="0";
			
		}else{
			month_list.add(new PickerScrollView.Pickers("0", "全部"));
				for(int i=month;i<month+3;i++){
					month_list.add(new PickerScrollView.Pickers(""+i, i+"月"));
				}
				month_id=""+(calendar.get(Calendar.MONTH)+1);
		}
		
	     if(month_id.equals("0")){
				month_select_tv.setText("全部");
			}else{
				month_select_tv.setText(month_id+"月");
			}
		}

	/**
	 * Redraws from the cached BI_list; called by the detail checkbox listener.
	 */
	private void disPlayDetailData(boolean isDetail) {
		setCoboChartData(BI_list,isDetail);
	}

	/**
	 * Sends the first chart request (event 10061) with tasktype, usertypeid and showtype taken
	 * from the passed bean. Because isFirst turns true only after a non-empty chart is drawn,
	 * returning from SignAndBack4Activity does not reload a chart already shown, but it does retry
	 * while the chart is still empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!isFirst){
			if(bean!=null){
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				showProgressDialog("");
				tasktype=bean.getTasktype();
				usertypeid=bean.getUsertypeid();
				showtype=bean.getShowtype();
				controller.getBIdetail(10061,showtype, area_id, usertypeid, tasktype, cur_year,
						quarter_id, month_id, week_id, timestamp);
			}
		}
	}

	/**
	 * Finds the chart, enables zoom and value selection, and installs the listener that drills
	 * down on a column tap; point taps and deselection do nothing.
	 */
	private void initComboChart() {
		comboChart = (ComboLineColumnChartView) findViewById(R.id.combochart);
		comboChart.setZoomEnabled(true);
		comboChart.setOnValueTouchListener(new ComboLineColumnChartOnValueSelectListener() {
			
			@Override
			public void onValueDeselected() {
				
			}
			
			@Override
			public void onPointValueSelected(int lineIndex, int pointIndex,
					PointValue value) {
				
			}
			
			@Override
			public void onColumnValueSelected(int columnIndex, int subcolumnIndex,
					SubcolumnValue value) {
				// Columns map to BI_list rows by index. Drill-down happens only when showtype is
				// not 0; in showtype 0 a tap does nothing.
				BIdetailResponse.BIdetailBean bean=BI_list.get(columnIndex);
				if(area_id.equals("0")){
					if(showtype!=0){
						// At area level the tapped area comes from area_list at columnIndex+1, so
						// column 0 opens area_list entry 1 and the first entry is never used here.
						String areaid=area_list.get(columnIndex+1).getShowId();
						//进入项目列表流程
						BIRequestBean request_bean=initrequestParams(showtype,areaid,usertypeid, tasktype, cur_year, quarter_id, cur_month);

						Intent intent=new Intent(SignAndBack3Activity.this,SignAndBack4Activity.class);
						intent.putExtra("TYPE", type);
						intent.putExtra("AREA_TV", area_list.get(columnIndex+1).getShowConetnt());
						intent.putExtra("AREA_ID",areaid);
						intent.putExtra("QUARTER_TV", quarter_select_tv.getText().toString());
						intent.putExtra("QUARTER_ID", quarter_id);
						intent.putExtra("QUARTER_LIST", quarter_list);
						intent.putExtra("AREA_LIST", area_list);
						intent.putExtra("YEAR", cur_year);
						intent.putExtra("MONTH", cur_month);
						intent.putExtra("REQUEST_PARAMS", request_bean);
						intent.putExtra("TYPENAME", type_name);
						intent.putExtra("WEEK", week_id);
						intent.putExtra("MONTH", month_id);
						startActivity(intent);
					}
						
				}else{
					//显示项目列表界面
					if(showtype!=0){
						// At project level the tapped row's id becomes usertypeid, overwriting the
						// field, and its name is passed as TYPENAME; getId must hold an integer
						// string for parseInt.
						usertypeid=Integer.parseInt(bean.getId());
						BIRequestBean  request_bean=initrequestParams(showtype,area_id,usertypeid, tasktype, cur_year, quarter_id, cur_month);

						Intent intent=new Intent(SignAndBack3Activity.this,SignAndBack4Activity.class);//签约-0  回款-1
						intent.putExtra("TYPE", type);
						intent.putExtra("AREA_TV", area_tv);
						intent.putExtra("AREA_ID",area_id);
						intent.putExtra("QUARTER_TV", quarter_select_tv.getText().toString());
						intent.putExtra("QUARTER_ID", quarter_id);
						intent.putExtra("QUARTER_LIST", quarter_list);
						intent.putExtra("AREA_LIST", area_list);
						intent.putExtra("YEAR", cur_year);
						intent.putExtra("MONTH", cur_month);
						intent.putExtra("REQUEST_PARAMS", request_bean);
						intent.putExtra("TYPENAME", bean.getName());
						intent.putExtra("WEEK", week_id);
						intent.putExtra("MONTH", month_id);
						startActivity(intent);
					}
					
				}
			}
			// Copies the given filters into a fresh BIRequestBean; the month it receives is the
			// int cur_month, not month_id.
			private BIRequestBean initrequestParams(int showtype,String area_id, int usertypeid, int tasktype, int cur_year,
					String quarter_id, int month_id) {
				BIRequestBean  bean=new BIRequestBean();
				bean.setShowtype(showtype);
				bean.setArea_id(area_id);
				bean.setUsertypeid(usertypeid);
				bean.setTasktype(tasktype);
				bean.setCur_year(cur_year);
				bean.setQuarter_id(quarter_id);
				bean.setCur_month(month_id);
				return bean;
			}
		});
		comboChart.setInteractive(true);
		comboChart.setValueSelectionEnabled(true);
	}
	
	/**
	 * Starts from the full chart extent but shows x from -1 to 5 with the bottom pinned at 0, so
	 * only the first few columns are visible at once and the rest are reached by scrolling or
	 * zooming.
	 */
	private Viewport initViewPort() {
		Viewport v = new Viewport(comboChart.getMaximumViewport());
		v.bottom = 0;
		v.left = -1;
		v.right =5;
		return v;
	}

	/**
	 * Fills quarter_list with 全年 (id "0") plus quarters, month_list with months 1 to month, and
	 * all_select_list with the quarters followed by the months. For any year other than the
	 * current one, season is 5 and month 12, giving all four quarters and twelve months; for the
	 * current year the loop bound is StringUtils.getQuarterByMonth of the zero-based current
	 * month, plus one.
	 */
	private void initYearAndMonthList(int year,int month) {
		int season;
		if(year!=real_year){
			season=5;
			month=12;
			quarter_list.clear();
		}else{
			season=StringUtils.getQuarterByMonth(calendar.get(Calendar.MONTH))+1;
			quarter_list.clear();
		}
			PickerScrollView.Pickers pickers1=new PickerScrollView.Pickers();
			pickers1.setShowId("0");
			pickers1.setShowConetnt("全年");
			quarter_list.add(pickers1);
			for( int j=1;j<season;j++){
				PickerScrollView.Pickers pickers=new PickerScrollView.Pickers();
				pickers.setShowId(""+j);
				switch(j){
				case 1:
					pickers.setShowConetnt("一季度");
				break;
				case 2:
					pickers.setShowConetnt("二季度");
				break;
				case 3:
					pickers.setShowConetnt("三季度");

				break;
				case 4:
					pickers.setShowConetnt("四季度");

				break;
				}
				quarter_list.add(pickers);
			}
			month_list.clear();
			for(int i=1;i<=month;i++){
				PickerScrollView.Pickers picker=new PickerScrollView.Pickers();
				picker.setShowConetnt(i+"月份");
				picker.setShowId(""+i);
				month_list.add(picker);
			}
		
			all_select_list.clear();
			all_select_list.addAll(month_list);
			all_select_list.addAll(0, quarter_list);

	}

	/**
	 * 发送请求获取图表的数据
	 */
	private void requestBIdetail(int showtype, String area_id, int usertypeid,
			int tasktype, int curYear, String quarterId, String monthId,
			String weekId) {
		// Records the timestamp before sending so the callbacks accept the reply; event 10061
		// routes the reply to the chart branch of onRequestSuccess.
		long timestamp = System.currentTimeMillis();
		timestamps.add(timestamp);
		showProgressDialog("");
		controller.getBIdetail(10061,showtype, area_id, usertypeid, tasktype, cur_year,
				quarterId, monthId, weekId, timestamp);
	}

	/**
	 * A null or empty list clears the chart and shows a toast.
	 */
	private void setCoboChartData(List<BIdetailResponse.BIdetailBean> list,boolean isDetail) {
		if(list!=null&&list.size()>0){
			// Setting isFirst here stops onResume from re-requesting once real data has been
			// shown.
			isFirst=true;
			
			ComboLineColumnChartData cc = new ComboLineColumnChartData();
			comboChart.setComboLineColumnChartData(cc);
				List<Line> lines = addColumnLineData.initDataLine(list,type,isDetail);
				LineChartData ldata=addColumnLineData.initLineCharData(lines);
				ldata.setLines(lines);
				cc.setLineChartData(ldata);
				List<Column> colum_lines = addColumnLineData.initColumnLine(list,type,isDetail);
				// initTopTip runs after initDataLine and initColumnLine have been given the list,
				// and it reads the max* fields of addColumnLineData.
				initTopTip();
			ColumnChartData dd=addColumnLineData.initColumnCharData(colum_lines, comboChart);
			dd.setColumns(colum_lines);
			cc.setColumnChartData(dd);
			 cc.setValueLabelBackgroundEnabled(false);
		       cc.setValueLabelsTextColor(Color.BLACK);
		       cc.setValueLabelTextSize(12);
		       cc.setValueLabelTypeface(Typeface.MONOSPACE);
			Axis axisX = new Axis().setHasLines(true);
			Axis axisY = new Axis().setHasLines(false);
			// X labels and Y values are taken from addColumnLineData after the builders ran; the Y
			// axis also generates its own labels.
			axisX.setValues(addColumnLineData.getAxixValues());
			axisX.setTextColor(Color.BLACK);
			axisX.setTextSize(10);
			axisX.setHasTiltedLabels(false);
			axisX.setMaxLabelChars(6);
			axisY.setValues(addColumnLineData.getaxixYValues());
			axisY.setMaxLabelChars(7);
			axisY.setAutoGenerated(true);
			axisY.setTextColor(Color.BLACK);
			cc.setAxisXBottom(axisX);
			cc.setAxisYLeft(axisY);
			comboChart.setComboLineColumnChartData(cc);
			// The viewport is set after the data, because initViewPort copies the maximum viewport
			// that the chart computes from that data.
			Viewport viewport = initViewPort();
			comboChart.setCurrentViewport(viewport);
		}else{
			comboChart.setComboLineColumnChartData(new ComboLineColumnChartData());
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据为空");

		}
		
	}

	/**
	 * Fills the header with plan and actual totals for signing (type 0, maxCon* values) or payback
	 * (maxFee* values). At area level it shows 亿 using formatNum2Points; at project level it shows
	 * 万, rounded to a whole number by adding 0.5 and truncating, so 1234.6 shows as 1235 and
	 * 1234.4 as 1234.
	 */
	private void initTopTip() {
		if(type==0){
			String plan = "";
			String real = "";
				if(area_id.equals("0") ){
					unit_1.setText("亿");
					unit_2.setText("亿");
					plan = StringUtils.formatNum2Points(addColumnLineData.maxConPlanValue);
					real = StringUtils.formatNum2Points(addColumnLineData.maxConRealValue);
				}else{
					unit_1.setText("万");
					unit_2.setText("万");
					plan= ""+(int) (addColumnLineData.maxConPlanValue + 0.5);
					real = ""+(int) (addColumnLineData.maxConRealValue + 0.5);
				}

			pre_plan_tv.setText("计划签约");
			plan_value_tv.setText(plan);
			pre_real_tv.setText("实际签约");
			real_value_tv.setText(real);
			plan_tip_tv.setText("计划签约");
			real_tip_tv.setText("实际签约");
			rate_tip_tv.setText("完成率");
		}else{
			String plan = "";
			String real = "";
				if(area_id.equals("0") ){
					unit_1.setText("亿");
					unit_2.setText("亿");
					plan = StringUtils.formatNum2Points(addColumnLineData.maxFeePlanValue);
					real = StringUtils.formatNum2Points(addColumnLineData.maxFeeRealValue);
				}else{
					unit_1.setText("万");
					unit_2.setText("万");
					plan= ""+(int) (addColumnLineData.maxFeePlanValue + 0.5);
					real = ""+(int) (addColumnLineData.maxFeeRealValue + 0.5);
				}

			pre_plan_tv.setText("计划回款");
			plan_value_tv.setText(plan);
			pre_real_tv.setText("实际回款");
			real_value_tv.setText(real);
			plan_tip_tv.setText("计划回款");
			real_tip_tv.setText("实际回款");
			rate_tip_tv.setText("完成率");
		}
	}
	
	/**
	 * Turns a yyyy-MM-dd string into MMdd by joining the second and third dash-separated parts; a
	 * string with fewer than three parts throws.
	 */
	private String getStringDateNoYear(String date) {
		String[] strings=date.split("-");
		return strings[1]+strings[2];
	}

	/**
	 * Rebuilds week_list from the weeks-in-month reply and points week_id at the week that
	 * contains today.
	 */
	private void initWeekList(List<BIWeeksInMonthResponse.BIWeeksInMonthBean> list) {
		week_list.clear();
		int i=0;
		SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd");
		String picked_week=week_id;
		try {
			String curMonth=df.format(new Date()).split("-")[1];//new Date()为获取当前系统时间
			String curDay=df.format(new Date()).split("-")[2];
			for(i=0;i<list.size();i++){
				// The first reply entry is shown as 全部 with id "0" whatever its dates; each later
				// entry i becomes 第i周(MMdd-MMdd).
				if(i==0){
					week_list.add(new PickerScrollView.Pickers(""+i, "全部"));
					week_id="0";
				}else{
					String begin_date=getStringDateNoYear(list.get(i).getBegindate());
					String end_date=getStringDateNoYear(list.get(i).getEnddate());
					week_list.add(new PickerScrollView.Pickers(""+i, "第"+i+"周"+"("+begin_date+"-"+end_date+")"));
				}
			}

			// Scans every entry, including the first, for the week containing today; a hit at
			// index 0 yields "0", and when nothing matches week_id ends as "0".
			for(i=0;i<list.size();i++){
                String begin_date=getStringDateNoYear(list.get(i).getBegindate());
            	String begin_month="";
            	String begin_day="";
            	if(!StringUtils.isEmpty(begin_date)){
            		begin_month=begin_date.substring(0, 2);
                	begin_day=begin_date.substring(2, 4);
            	}

				String end_date=getStringDateNoYear(list.get(i).getEnddate());
            	String end_month="";
            	String end_day="";
            	if(!StringUtils.isEmpty(end_date)){
            		end_month=end_date.substring(0, 2);
                	end_day=end_date.substring(2, 4);
            	}
            	// 月日合并比较，跨月的周也能匹配到当天
            	int beginValue=Integer.parseInt(begin_month)*100+Integer.parseInt(begin_day);
            	int endValue=Integer.parseInt(end_month)*100+Integer.parseInt(end_day);
            	int curValue=Integer.parseInt(curMonth)*100+Integer.parseInt(curDay);
            	// For a week from month 1 day 28 to month 2 day 3, beginValue 128 and endValue 203
            	// bracket a current value of 201 (month 2 day 1), so that week matches.
            	if(beginValue<=curValue&&endValue>=curValue){
                        week_id=i+"";
                        break;
            	}else{
                	week_id="0";
            	}
            	
            }
			// The label follows today's week only when the user has not picked a week.
			if(!isHitFromSelect){
				if(week_id.equals("0")){
					week_select_tv.setText("全部");
				}else{
					week_select_tv.setText("第"+week_id+"周");
				}
			}
			
			
		} catch (Exception e) {
			// A parse failure, such as an empty date leaving begin_month blank, stops the scan and
			// is only printed; week_list keeps the entries already added.
			e.printStackTrace();
		}
		// After a user pick, the scan's result is discarded and the picked week_id is restored.
		if(isHitFromSelect){
			week_id=picked_week;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The month and quarter pickers open straight from the local lists, with no request.
		case R.id.month_selcet_layout:
			selected=SELECTED_NOW.MONTH;
			hideInputMethod();
			IDPickerView.setPicker(month_list);
			IDPickerView.show();
			break;
		case R.id.quarter_selcet_layout:
			selected=SELECTED_NOW.QUARTER;
			hideInputMethod();
			IDPickerView.setPicker(quarter_list);
			IDPickerView.show();
			break;
		case R.id.undone_tv:
			// Switching back to the area view sets showtype 0 and reloads with the current
			// filters; tapping while it is already active does nothing.
			if(!isPro){
				isPro=true;
				showtype=0;
				undone_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				undone_tv.setTextColor(getResources().getColor(R.color.white));
				all_tv.setBackgroundColor(getResources().getColor(R.color.white));
				all_tv.setTextColor(getResources().getColor(R.color.theme_color));
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
			}
			break;
		case R.id.all_tv:
			// The business-type view sets showtype 1 and clears usertypeid before reloading.
			if(isPro){
				isPro=false;
				showtype=1;
				usertypeid=0;
				undone_tv.setBackgroundColor(getResources().getColor(R.color.white));
				undone_tv.setTextColor(getResources().getColor(R.color.theme_color));
				all_tv.setBackgroundColor(getResources().getColor(R.color.theme_color));
				all_tv.setTextColor(getResources().getColor(R.color.white));
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);

			}
			break;
		case R.id.week_selcet_layout:

			// The timestamp is recorded even when no request is sent. With no month chosen only 全部
			// is offered; otherwise the month's weeks are fetched (event 10082) and the picker
			// opens from onRequestSuccess.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			if(month_id.equals("0")){
				week_list.clear();
				week_list.add(new PickerScrollView.Pickers("0", "全部"));
				selected=SELECTED_NOW.WEEK;
				hideInputMethod();
				IDPickerView.setPicker(week_list);
				IDPickerView.show();
			}else{
				controller.getBIWeeksInMonth(10082,cur_year+"", month_id, timestamp);
			}
				
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Only replies whose timestamp this screen recorded are handled; anything else is ignored.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10061:
				dismissProgressDialog();
				BIdetailResponse response=(BIdetailResponse)bridgeTask.getData();
				// A null reply dismisses the dialog and leaves the chart as it was.
				if(response!=null){
					// Resets the detail checkbox so the new chart starts without detail; if the
					// box was checked, this also fires its listener, which redraws the old BI_list
					// before it is replaced.
					display_detail_check.setChecked(false);
					BI_list=response.getData();
					setCoboChartData(BI_list,false);
				}
				break;
			case 10082:
				BIWeeksInMonthResponse response2=(BIWeeksInMonthResponse)bridgeTask.getData();
				List<BIWeeksInMonthResponse.BIWeeksInMonthBean> list=new ArrayList<BIWeeksInMonthResponse.BIWeeksInMonthBean>();
				list=response2.getData();
				// When the week list is null or empty the picker is not shown.
				if(list!=null&&list.size()>0){
					initWeekList(list);
					selected=SELECTED_NOW.WEEK;
					hideInputMethod();
					IDPickerView.setPicker(week_list);
					IDPickerView.show();
				}
				break;
						
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Errors for the two tracked events close the progress dialog and then defer to the base
		// class; other events and unknown timestamps are ignored.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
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
		// Failed requests are filtered the same way as in onRequestError before the dialog is
		// closed and the base class is called.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {

			case 10061:
			case 10082:
				dismissProgressDialog();

				super.onRequestFailed(bridgeTask);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies a choice returned in the selected_result extra: request code 10060 sets the
		// month, 10061 the week and 10063 the quarter, each with the same resets and reload as the
		// matching picker branch. Other codes and a null data intent change nothing.
		if (data != null) {
			PickerScrollView.Pickers selected=(PickerScrollView.Pickers) data.getSerializableExtra("selected_result");
			switch (requestCode) {
			case 10060:
				month_select_tv.setText(selected.getShowConetnt());
				month_id=selected.getShowId();
				week_id="0";
				week_select_tv.setText("全部");
				initTaskType();
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
			break;
			case 10061:
				isHitFromSelect=true;
				week_id=selected.getShowId();
				if(!week_id.equals("0")){
					week_select_tv.setText(selected.getShowConetnt().substring(0, 3));
				}else{
					week_select_tv.setText(selected.getShowConetnt());
				}
				
				initTaskType();
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);

			break;
		
			case 10063:
				quarter_select_tv.setText(selected.getShowConetnt());
				quarter_id=selected.getShowId();
				initMonthkList(quarter_id);
				month_select_tv.setText("全部");
				month_id="0";
				week_select_tv.setText("全部");
				week_id="0";
				initTaskType();
				showProgressDialog("");
				requestBIdetail(showtype, area_id, usertypeid, tasktype, cur_year, quarter_id, month_id, week_id);
			break;
			}
			
		}
	}
	

}
