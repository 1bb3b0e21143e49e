/*
 * Hosts three plan lists as swipeable top tabs, plus a switch between all and unfinished plans
 * that is shown only on the first tab. Each tab is a WorkPlanFragment built with its own number,
 * and tab indexes follow the addTab order. The switch keeps its state in isAll and reloads the
 * first tab's fragment, passing 0 for unfinished plans or -1 for all.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTabFragmentActivity;

/**
 * 描述：工作计划
 */
public class WorkPlanActivity extends BaseTabFragmentActivity implements
		OnClickListener {
	/** 项目计划 */
	private WorkPlanFragment monthFragment;
	/** 专项计划 */
	private WorkPlanFragment projectFragment;
	/** 月度计划 */
	private WorkPlanFragment personalPlanfragment;

	private LinearLayout switch_layout;
	private TextView undone_tv;
	private TextView all_tv;
	/** 是否显示全部计划 */
	private boolean isAll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 标题 */
		setActivityTitle("计划", R.drawable.title_btn_back_selector);
		/** 全部任务/未完成任务 */
		switch_layout = (LinearLayout) findViewById(R.id.switch_layout);
		undone_tv = (TextView) findViewById(R.id.undone_tv);
		all_tv = (TextView) findViewById(R.id.all_tv);
		/** 创建各计划页面 */
		personalPlanfragment = new WorkPlanFragment(1);
		monthFragment = new WorkPlanFragment(2);
		projectFragment = new WorkPlanFragment(3);
		undone_tv.setOnClickListener(this);
		all_tv.setOnClickListener(this);

		// Tabs are indexed in the order they are added, so each click handler's index (0, 1, 2)
		// must match this order; the page changes without a scroll animation.
		addTab(personalPlanfragment, "月度计划", R.drawable.visitor_normal,
				R.drawable.main_icon, new OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(0, false);
					}
				});

		addTab(monthFragment, "项目计划", R.drawable.visitor_normal,
				R.drawable.main_icon, new OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(1, false);
					}
				});
		addTab(projectFragment, "专项计划", R.drawable.visitor_normal,
				R.drawable.main_icon, new OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewPager().setCurrentItem(2, false);
					}
				});

		setViewPagerScrollAble(true);
		setShowTabImg(false);
		setTabHeight(43);
		setTabBackgroundResource(R.color.white);
		setTabItemTextSize(16);
		setTabItemTextNormalResource(R.color.vk_black);
		setTabItemTextCheckedResource(R.color.theme_color);
		showTopTab();
		commit();
		// Called directly once the tabs are committed, so the switch's visibility matches the
		// first tab from the start.
		onTabCheckChanged(0);
	}

	/**
	 * The all/unfinished switch acts only on the first tab's fragment, so it is hidden on the
	 * other tabs.
	 */
	@Override
	protected void onTabCheckChanged(int checkedId) {
		if (checkedId == 0) {
			switch_layout.setVisibility(View.VISIBLE);
		} else {
			switch_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clicking the option that is already active does nothing; otherwise the two options swap
	 * colors and the first tab's fragment reloads with the matching filter.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.undone_tv:
			if (isAll) {
				isAll = false;
				undone_tv.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				undone_tv.setTextColor(getResources().getColor(R.color.white));
				all_tv.setBackgroundColor(getResources().getColor(R.color.white));
				all_tv.setTextColor(getResources().getColor(R.color.theme_color));
				personalPlanfragment.requestData(0);
			}
			break;
		case R.id.all_tv:
			if (!isAll) {
				isAll = true;
				all_tv.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				all_tv.setTextColor(getResources().getColor(R.color.white));
				undone_tv.setBackgroundColor(getResources().getColor(R.color.white));
				undone_tv.setTextColor(getResources().getColor(R.color.theme_color));
				personalPlanfragment.requestData(-1);
			}
			break;
		default:
			break;
		}
	}
}
