/*
 * Shows two fragments as top tabs, a price-trend view and a deal-segment-share view, in a tab host
 * with swiping turned off. A FragmentReqParams object is kept as shared query settings (city,
 * plate, start and end year and month), exposed through a getter and a setter. onCreate adds the
 * tabs, applies tab styling, commits, and then selects the first tab.
 */
package com.hn.erp.phone;

import android.os.Bundle;
import android.view.View;

import com.hn.erp.phone.base.BaseTabFragmentActivity;
import com.hn.erp.phone.widgets.PickerScrollView;

public class CityBIActivity extends BaseTabFragmentActivity {
	// 供销价走势Fragment
	private CityBIPriceFragment cityBIPriceFragment;
	// 成交分段占比Fragment
	private CityBIDealFragment cityBIDealFragment;
	// 公共请求参数
	private FragmentReqParams pubReqparam = new FragmentReqParams();

	/**
	 * Replaces the whole shared object rather than copying its fields.
	 */
	public void setFragmentReqAgr(FragmentReqParams param) {
		this.pubReqparam = param;
	}

	public FragmentReqParams getPubReqparam() {
		return pubReqparam;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle("城市指标分析", R.drawable.title_btn_back_selector);
		cityBIDealFragment = new CityBIDealFragment();
		cityBIPriceFragment = new CityBIPriceFragment();
		// 设置Tab项信息
		addTab(cityBIPriceFragment, "供销价走势", R.drawable.main_icon_un,
				R.drawable.main_icon, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Page indexes follow the order of the addTab calls: 0 is the price tab
						// and 1 is the deal tab.
						CityBIActivity.this.getViewPager().setCurrentItem(0,
								false);
					}
				});
		addTab(cityBIDealFragment, "成交分段占比", R.drawable.todo_icon_un,
				R.drawable.todo_icon, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CityBIActivity.this.getViewPager().setCurrentItem(1,
								false);
					}
				});

		// Tabs and styling are all set up before commit, which applies them.
		showTopTab();

		// With swiping off, pages change only through the tab click handlers.
		setViewPagerScrollAble(false);
		setTabHeight(40);
		setShowTabImg(false);
		// 设置Tab风格
		setTabBackgroundResource(R.color.white);
		setTabItemTextSize(16);
		setTabItemTextNormalResource(R.color.hn_text_gray);
		setTabItemTextCheckedResource(R.color.theme_color);
		commit();
		// 设置当前页
		this.onTabCheckChanged(0);
	}

	/**
	 * A plain holder whose fields start null until set; the fields are package-private, so
	 * same-package code can also read them directly.
	 */
	public static class FragmentReqParams {
		// 公用选择城市
		PickerScrollView.Pickers pub_city;
		// 公用选择板块
		PickerScrollView.Pickers pub_plate;
		// 起始年
		String pub_start_year;
		// 起始月
		String pub_start_month;
		// 结束年
		String pub_end_year;
		// 结束月
		String pub_end_month;

		public PickerScrollView.Pickers getPub_city() {
			return pub_city;
		}

		public void setPub_city(PickerScrollView.Pickers pub_city) {
			this.pub_city = pub_city;
		}

		public PickerScrollView.Pickers getPub_plate() {
			return pub_plate;
		}

		public void setPub_plate(PickerScrollView.Pickers pub_plate) {
			this.pub_plate = pub_plate;
		}

		public String getPub_start_year() {
			return pub_start_year;
		}

		public void setPub_start_year(String pub_start_year) {
			this.pub_start_year = pub_start_year;
		}

		public String getPub_start_month() {
			return pub_start_month;
		}

		public void setPub_start_month(String pub_start_month) {
			this.pub_start_month = pub_start_month;
		}

		public String getPub_end_year() {
			return pub_end_year;
		}

		public void setPub_end_year(String pub_end_year) {
			this.pub_end_year = pub_end_year;
		}

		public String getPub_end_month() {
			return pub_end_month;
		}

		public void setPub_end_month(String pub_end_month) {
			this.pub_end_month = pub_end_month;
		}
	}
}
