/*
 * Wraps an auto-scrolling pager of CommonViewPagerBean pages with a row of dot indicators along
 * the bottom. Every update rebuilds the child views and the adapter, passes the new list to the
 * adapter and builds one dot per item. Indicator gravity and bottom margin therefore take effect
 * only at the next update. A page change listener maps the pager position onto the list, moves the
 * focused dot and reports the position as text to an optional registered listener.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.CommonViewPagerBean;
import com.hn.erp.phone.utils.UIUtils;

import java.util.List;

public class CommonViewPager extends RelativeLayout {
	private AutoScrollerViewPager mViewPager;
	private int mCurrentItem;
	private List<CommonViewPagerBean> mNoticeList;

	private Context mContext;
	private AutoScrollerViewPager.AutoScrollerAdapter mAdapter;
	private LinearLayout indicators;// 指示器父容器
	/**
	 * Zero means the default of 8 dp is used.
	 */
	private int bottomMargin = 0;// 指示器的布局在底部的偏移
	private boolean isShowIndicator = true;// 是否显示指示器
	/**
	 * Holds a RelativeLayout rule verb, not a Gravity constant; it is passed to addRule for the
	 * indicator row.
	 */
	private int gravity = RelativeLayout.CENTER_HORIZONTAL;

	public CommonViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public AutoScrollerViewPager getViewPager() {
		return mViewPager;
	}

	public int getmCurrentItem() {
		return mCurrentItem;
	}

	public void setmCurrentItem(int mCurrentItem) {
		this.mCurrentItem = mCurrentItem;
	}

	public CommonViewPager(Context context) {
		this(context, null);
	}

	public CommonViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置图片是否可以点击
	 */
	public void setImageHit(boolean imageHit) {
		mViewPager.setImageHit(imageHit);
	}

	public void setViewBigImgAble(boolean viewBigImgAble) {
		mViewPager.setViewBigImgAble(viewBigImgAble);
	}

	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * 设置伸缩模式
	 */
	public void setScale(boolean isScale) {
		mViewPager.setScale(isScale);
	}

	/**
	 * 初始化布局
	 * */
	private void initView() {
		// Clears both children so the method can run on every update; the pager object is reused
		// but gets a new adapter and a new indicator row each time.
		removeAllViews();
		if (mViewPager == null)
			mViewPager = new AutoScrollerViewPager(mContext);
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The adapter is an inner class of the pager, so it is created through the pager instance.
		mAdapter = mViewPager.new AutoScrollerAdapter(mContext);
		mViewPager.setAdapter(mAdapter);
		/* 指示器父容器 */
		indicators = new LinearLayout(mContext);

		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(gravity, RelativeLayout.TRUE);
		if (bottomMargin != 0) {
			params.bottomMargin = bottomMargin;
		} else {
			params.bottomMargin = UIUtils.dpToPx(getResources(), 8);
		}
		addView(mViewPager);
		addView(indicators, params);
		// The visibility set through showIndicator or hideIndicator carries over each rebuild.
		if (!isShowIndicator) {
			indicators.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化图片数据
	 * */
	public void update(List<CommonViewPagerBean> data) {
		// All four overloads run the same order: rebuild views, store the list, fill the adapter,
		// then build indicators, which read the stored list.
		initView();
		mNoticeList = data;
		mAdapter.update(data, null);
		initIndicators();
	}

	/**
	 * 初始化图片数据
	 * */
	public void update(List<CommonViewPagerBean> data, OnClickListener clickListener) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, clickListener);
		initIndicators();
	}

	public void update(List<CommonViewPagerBean> data, int defultDownLoadAndFailureImage) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, defultDownLoadAndFailureImage);
		initIndicators();
	}

	public void update(List<CommonViewPagerBean> data, OnClickListener clickListener, int defultDownLoadAndFailureImage) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, clickListener, defultDownLoadAndFailureImage);
		initIndicators();
	}

	/**
	 * 初始化图片条目
	 * */
	private void initIndicators() {
		// Resets the change interval to 10 on every update, so a setPhotoChangeTime call only
		// holds if it comes after update.
		mViewPager.setPhotoChangeTime(10);
		// Zero or one page shows no dots.
		if (mNoticeList == null || mNoticeList.size() <= 1) {
			indicators.setVisibility(View.GONE);
			return;
		}
		if (isShowIndicator) {
			indicators.setVisibility(View.VISIBLE);
		}
		indicators.removeAllViews();
		// Kept in a final array so the listener below can recolour the dots; a fresh listener is
		// installed on each update.
		final ImageView[] points = new ImageView[mNoticeList.size()];
		for (int i = 0; i < mNoticeList.size(); i++) {
			ImageView iv = new ImageView(mContext);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.rightMargin = UIUtils.dpToPx(getResources(), 5);
			iv.setImageResource(R.drawable.page_indicator_unfocused);
			if (i == 0) {
				iv.setImageResource(R.drawable.page_indicator_focused);
			}
			iv.setLayoutParams(param);
			indicators.addView(iv);
			points[i] = iv;
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int idx) {
				int position = idx;
				if (mNoticeList != null && 0 != mNoticeList.size()) {
					// Positions are folded onto the list size: position 7 with 3 pages becomes 1
					// and is reported as 2/3.
					position = idx % mNoticeList.size();
				}
				mCurrentItem = position;

				for (int i = 0; i < indicators.getChildCount(); i++) {
					if (i == position) {
						points[i].setImageResource(R.drawable.page_indicator_focused);
					} else {
						points[i].setImageResource(R.drawable.page_indicator_unfocused);
					}
				}
				if (listener != null) {
					// One-based page number over the page count.
					String mstext = mCurrentItem + 1 + "/" + mNoticeList.size();
					listener.onPageChangeListener(mstext);
				}

				indicators.invalidate();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 设置指示器的布局在底部的偏移
	 * */
	public void setIndicatorsBottomMargin(int dp) {
		// Converted to pixels now, but applied only when initView next runs.
		bottomMargin = UIUtils.dpToPx(getResources(), dp);
	}

	/**
	 * 显示指示器
	 * */
	public void showIndicator() {
		indicators.setVisibility(View.VISIBLE);
		isShowIndicator = true;
	}

	public void hideIndicator() {
		indicators.setVisibility(View.GONE);
		isShowIndicator = false;
	}

	/**
	 * 启动定时器
	 * */
	public void startTimer() {
		mViewPager.startTimer();
	}

	public void stopTimer() {
		mViewPager.stopTimer();
	}

	/**
	 * Receives the current page text, such as 2/3, on each page selection.
	 */
	public interface onEcPageChangeListener {
		void onPageChangeListener(String text);
	}

	onEcPageChangeListener listener;

	public void registerListener(onEcPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置图片变换时间
	 * */
	public void setPhotoChangeTime(int second) {
		mViewPager.setPhotoChangeTime(second);
	}

}
