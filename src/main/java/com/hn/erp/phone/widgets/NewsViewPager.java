/*
 * Wraps an AutoScrollerViewPager that fills this RelativeLayout and pins a row of dot indicators
 * over it at the bottom right. Each update overload rebuilds the children through initView and
 * hands the data to a fresh NewsViewAdapter. initIndicators then draws one dot per item and
 * installs a page listener. That listener moves the focused dot, records mCurrentItem and reports
 * a position text to any registered onEcPageChangeListener. Settings that initView reads (bottom
 * margin, indicator visibility) take effect on the next update; timer and change-time calls pass
 * straight to the inner pager.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.CommonViewPagerBean;
import com.hn.erp.phone.utils.UIUtils;

import java.util.List;

public class NewsViewPager extends RelativeLayout {
	private AutoScrollerViewPager.NewsViewAdapter mAdapter;
	private LinearLayout indicators;
	private AutoScrollerViewPager mViewPager;
	private Context mContext;
	private int bottomMargin = 0;
	private boolean isShowIndicator = true;
	private int mCurrentItem;
	private int gravity = 14;

	public AutoScrollerViewPager getViewPager() {
		return mViewPager;
	}

	public int getmCurrentItem() {
		return mCurrentItem;
	}

	public void setmCurrentItem(int mCurrentItem) {
		this.mCurrentItem = mCurrentItem;
	}

	public NewsViewPager(Context context) {
		this(context,null);
	}

	public NewsViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, so the pager and the indicator row exist before any setter that
	 * forwards to mViewPager can be called.
	 */
	public NewsViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public void setImageHit(boolean imageHit) {
		mViewPager.setImageHit(imageHit);
	}
	public void setViewBigImgAble(boolean viewBigImgAble) {
		mViewPager.setViewBigImgAble(viewBigImgAble);
	}

	/**
	 * Only stores the value in this class; the RelativeLayout's own gravity is not changed here.
	 */
	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setScale(boolean isScale) {
		mViewPager.setScale(isScale);
	}

	/**
	 * Clears all children and re-adds them. It reuses the pager once it has been created but
	 * always gives it a new adapter and a new indicator row.
	 */
	private void initView() {
		removeAllViews();
		if (mViewPager == null) {
			mViewPager = new AutoScrollerViewPager(mContext);
		}
		mViewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mAdapter = mViewPager.new NewsViewAdapter(mContext);
		mViewPager.setAdapter(mAdapter);

		indicators = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// A zero margin means none was set, so the default of 8 dp is used.
		// setIndicatorsBottomMargin therefore only takes effect on the next update.
		if (bottomMargin != 0) {
			params.bottomMargin = bottomMargin;
		} else {
			params.bottomMargin = UIUtils.dpToPx(getResources(), 8);
		}
		addView(mViewPager);
		addView(indicators, params);
		if (!isShowIndicator)
			indicators.setVisibility(View.GONE);
	}

	/** 初始化数据源 */
	private List<CommonViewPagerBean> mNoticeList; 

	/**
	 * Every overload follows the same order: rebuild the views, store the list, fill the adapter,
	 * then build the dots. The dots need mNoticeList to be set first.
	 */
	public void update(List<CommonViewPagerBean> data) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, null);
		initIndicators();
	}

	public void update(List<CommonViewPagerBean> data,OnClickListener l) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, l);
		initIndicators();
	}

	public void update(List<CommonViewPagerBean> data,int defultDownLoadAndFailureImage) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, defultDownLoadAndFailureImage);
		initIndicators();
	}

	public void update(List<CommonViewPagerBean> data,OnClickListener l,int defultDownLoadAndFailureImage) {
		initView();
		mNoticeList = data;
		mAdapter.update(data, l, defultDownLoadAndFailureImage);
		initIndicators();
	}

	
	private void initIndicators() {
		// Resets the change time to 10 on every update, so a custom setPhotoChangeTime must be
		// called after update to stick.
		mViewPager.setPhotoChangeTime(10);
		// With no list or a single item, the dots are hidden and no page listener is installed
		// here.
		if (mNoticeList != null && mNoticeList.size() > 1) {
			if (isShowIndicator)
				indicators.setVisibility(View.VISIBLE);
			indicators.removeAllViews();
			final ImageView[] points= new ImageView[mNoticeList.size()];
			for (int i = 0; i < mNoticeList.size(); i++) {
				ImageView iv = new ImageView(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.rightMargin = UIUtils.dpToPx(getResources(), 5);
				iv.setImageResource(R.drawable.page_indicator_unfocused);
				if (i == 0) {
					iv.setImageResource(R.drawable.page_indicator_focused);
				}
				iv.setLayoutParams(param);
				indicators.addView(iv);
				points[i]=iv;
			}
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int index) {
					if (mNoticeList != null && mNoticeList.size() != 0) {
						// Folds the pager index onto the data list. With 3 items, index 7 gives 1,
						// which focuses the second dot and sends 2/3 to the listener.
						index = index % mNoticeList.size();
					}
					int position = index;
					mCurrentItem = position;
					for (int i = 0; i < indicators.getChildCount(); i++) {
						if (i == position)
							points[i].setImageResource(R.drawable.page_indicator_focused);
						else
							points[i].setImageResource(R.drawable.page_indicator_unfocused);
					}
					if (listener != null) {
						String s = (mCurrentItem + 1)+ "/" + mNoticeList.size();
						listener.onPageChangeListener(s);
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
		} else {
			indicators.setVisibility(View.GONE);
		}
	}

	public void setIndicatorsBottomMargin(int dp) {
		bottomMargin = UIUtils.dpToPx(getResources(), dp);
	}

	public void showIndicator() {
		indicators.setVisibility(View.VISIBLE);
		isShowIndicator = true;
	}

	/**
	 * Also clears isShowIndicator, so later updates keep the row hidden even when there are
	 * several items.
	 */
	public void hideIndicator() {
		indicators.setVisibility(View.GONE);
		isShowIndicator = false;
	}

	public void startTimer() {
		mViewPager.startTimer();
	}

	public void stopTimer() {
		mViewPager.stopTimer();
	}

	public interface onEcPageChangeListener {
		public void onPageChangeListener(String text);
	}

	/**
	 * Optional; when it is null, onPageSelected skips the text callback.
	 */
	onEcPageChangeListener listener;

	public void registerListener(onEcPageChangeListener listener) {
		this.listener = listener;
	}

	public void setPhotoChangeTime(int second) {
		mViewPager.setPhotoChangeTime(second);
	}
	
	
}
