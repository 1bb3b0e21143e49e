/*
 * A ViewPager that runs a looping carousel of images or of news cards, advancing one page on a
 * timer and pausing while a finger is down or moving on it. The constructor uses reflection to
 * swap the pager's internal scroller for one with a fixed one-second page animation. The two inner
 * adapters report Integer.MAX_VALUE pages and map each position onto a small list of reused views
 * by modulo. Their update() also sets the outer fields length, isScrollable and canImageHit, then
 * jumps to mDataList.size() * 5. Call update() before startTimer(), because startTimer() only
 * schedules when isScrollable is true. Each timer tick goes through the handler, which moves to
 * the next page when length > 1.
 */
package com.hn.erp.phone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.bean.CommonViewPagerBean;
import com.hn.erp.phone.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollerViewPager extends ViewPager {

	private boolean isScrollable = true;// 是否允许滚动
	private MyScroller myScroller;// 自定义转场动画持续时间
	/**
	 * Cleared on ACTION_DOWN and ACTION_MOVE and set again on other actions; timer ticks only post
	 * a page change while it is true.
	 */
	private boolean isContinue = true;
	/**
	 * Number of distinct items set by setData: 0, 1, 2 or the item count; the handler only
	 * advances when it is above 1.
	 */
	private int length;
	private Timer timer;
	/**
	 * Read only when views are built, so setImageHit() affects views created by later update()
	 * calls.
	 */
	private boolean canImageHit = true;
	/**
	 * Static, so it is shared by every instance; the default is 10000 ms, used as both delay and
	 * period when startTimer() schedules.
	 */
	private static int PHOTO_CHANGE_TIME = 10000;
	private int currentItem;
	private boolean isScale = false;
	/**
	 * 设置是否允许自动的时候缩放图片
	 */
	public boolean isScale() {
		return isScale;
	}

	public void setScale(boolean isScale) {
		this.isScale = isScale;
	}

	/**
	 * 设置轮播图标间隔时间
	 */
	public void setPhotoChangeTime(int second) {
		// Converts seconds to milliseconds, e.g. 3 becomes 3000; a timer that is already running
		// keeps its old period until startTimer() is called again.
		PHOTO_CHANGE_TIME = second * 1000;
	}

	public boolean isScrollable() {
		return isScrollable;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	public AutoScrollerViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	/**
	 * 利用反射替换mScroller，使图片切换动画时长为1s
	 **/
	private void initScroller() {
		Field mScroller;
		try {
			// Looks up ViewPager's private mScroller field; if the lookup or set fails, the
			// exception is printed and the pager keeps its own scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			myScroller = new MyScroller(getContext());

			myScroller.setDuration(1000);
			mScroller.set(this, myScroller);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting while scrolling is off lets child views receive every touch.
		if (!isScrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isScrollable) {
			// DOWN and MOVE pause auto-advance; UP and all other actions (e.g. CANCEL) resume it.
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				isContinue = false;
				break;
			case MotionEvent.ACTION_MOVE:
				isContinue = false;
				break;
			case MotionEvent.ACTION_UP:

				isContinue = true;
				break;
			default:
				isContinue = true;
				break;
			}
			return super.onTouchEvent(ev);
		}
		// Not consuming the event while scrolling is off disables swiping.
		return false;

	}

	private class MyScroller extends Scroller {
		private int duration;// 动画持续时间（毫秒）

		public MyScroller(Context context) {
			super(context);
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		// 透过重写startScroll方法，达到更改动画持续时间的目的
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignores the duration the pager asks for and always uses the value from
			// setDuration().
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}

	/**
	 * 轮播的幕布的适配器
	 */
	@SuppressLint("InlinedApi")
	public class AutoScrollerAdapter extends PagerAdapter {

		/**
		 * Reused page views; a pager position maps to index position % size.
		 */
		private List<SmartImageView> mImageList = new ArrayList<SmartImageView>();
		private OnClickListener mClickListener;
		private Context mContext;
		/**
		 * 图片信息 数据集
		 */
		private ArrayList<CommonViewPagerBean> mDataList = new ArrayList<CommonViewPagerBean>();
		private int defultDownLoadAndFailureImage;

		public AutoScrollerAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<CommonViewPagerBean>();
		}

		/**
		 * 更新轮播图数据内容
		 * 
		 * @description 1.检查数据是否有效 <br/>
		 *              2.更新data_list中的数据 <br/>
		 *              3.更新imageList中的图片数量及资源 <br/>
		 *              4.更新界面 <br/>
		 * @param data
		 */
		public void update(List<CommonViewPagerBean> data) {
			// Defaults to no click listener and to image resource 0.
			update(data, null);
		}

		public void update(List<CommonViewPagerBean> data,
				OnClickListener listener) {
			update(data, listener, 0);
		}

		public void update(List<CommonViewPagerBean> data,
				int defultDownLoadAndFailureImage) {
			update(data, null, defultDownLoadAndFailureImage);
		}

		public void update(List<CommonViewPagerBean> data,
				OnClickListener listener, int defultDownLoadAndFailureImage) {
			mClickListener = listener;
			this.defultDownLoadAndFailureImage = defultDownLoadAndFailureImage;
			setData(data);
			// Starts far from position 0 so the user can swipe backward. For example, 3 items give
			// 15, and 15 % 3 = 0 shows the first item; 2 items give 10, and 10 % 4 = 2 maps to a
			// view built for item 0.
			currentItem = mDataList.size() * 5;
			setCurrentItem(currentItem, false);

		}

		/**
		 * 初始化数据参数及标志位
		 * 
		 * @param data
		 *            图片路径
		 */
		private void setData(List<CommonViewPagerBean> data) {
			// Flags are set before each getImageView call in every branch, because getImageView
			// reads canImageHit and isEmpty.
			mImageList.clear();
			mDataList.clear();
			int itemCount = 0;
			if (data == null) {
				itemCount = 0;
			} else {
				itemCount = data.size();
			}
			if (data != null) {
				mDataList.addAll(data);
			}
			// With no data, a blank placeholder bean is added so getImageView(0) has an entry.
			// Three copies of the view are built so that neighbouring positions, which the pager
			// keeps attached together, never map to the same view.
			if (itemCount < 1) {// 没有图片
				CommonViewPagerBean bean = new CommonViewPagerBean();
				mDataList.add(bean);
				canImageHit = false;
				isEmpty = true;
				isScrollable = false;
				length = 0;
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(0));
			} else if (itemCount < 2) {// 只有1个图片
				canImageHit = true;
				isScrollable = false;
				isEmpty = false;
				length = 1;
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(0));
			} else if (itemCount < 3) {
				canImageHit = true;
				isEmpty = false;
				isScrollable = true;
				length = 2;
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(1));
				mImageList.add(getImageView(0));
				mImageList.add(getImageView(1));
			} else {// 超过2图片
				canImageHit = true;
				isEmpty = false;
				isScrollable = true;
				for (int i = 0; i < data.size(); i++) {
					mImageList.add(getImageView(i));
				}
				length = mImageList.size();
			}

		}

		@Override
		public int getCount() {
			// An effectively endless page count; real content repeats through the modulo in
			// instantiateItem.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SmartImageView iv = null;
			if (mImageList.size() > 0) {
				iv = mImageList.get(position % mImageList.size());
				// A view can have only one parent, and destroyItem never detaches views, so a
				// reused view is removed from the container before it is added again.
				if (container.equals(iv.getParent())) {
					container.removeView(iv);
				}

				container.addView(iv);
			}
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		private boolean isEmpty = false;// 判断图片是否为空。

		private SmartImageView getImageView(int position) {
			SmartImageView iv = new SmartImageView(mContext);
			if (isScale) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Click listeners go only on real, clickable items, never on the empty-data
			// placeholder.
			if (canImageHit && mDataList.size() > 0 && !isEmpty) {// 可以点击图片
				if (mClickListener != null) {// 给图片设置点击事件
					iv.setOnClickListener(mClickListener);

				}

			}
			// An empty URL shows the default resource for both the loading image and the failure
			// image.
			if (StringUtils.isEmpty(mDataList.get(position).getImage_url())) {
				iv.setDefultDownLoadAndFailureImage(
						defultDownLoadAndFailureImage, defultDownLoadAndFailureImage);
			} else {
				if (viewBigImgAble) {//点击放大图片
					// When big-image viewing is on, every URL in the data set is passed along with
					// the one being loaded.
					iv.loadImage(mDataList.get(position).getImage_url(), getUrls(), getUrls());
				} else {
					iv.loadImage(mDataList.get(position).getImage_url());
				}

			}
			return iv;
		}

		/**
		 * 图片的url集合，供查看图片大图用
		 */
		private ArrayList<String> urls = new ArrayList<String>();

		private ArrayList<String> getUrls() {
			// Built lazily on the first call from mDataList, skipping null URLs; later calls
			// return the same list object unchanged.
			if (urls.size() == 0) {
				for (CommonViewPagerBean model : mDataList) {
					if (model.getImage_url() != null) {
						String url = model.getImage_url();
						urls.add(url);
					}
				}
			}
			return urls;
		}

	}

	/**
	 * 轮播的幕布的适配器
	 */
	@SuppressLint("InlinedApi")
	public class NewsViewAdapter extends PagerAdapter {

		/**
		 * Same scheme as the image adapter, but each page is an inflated card holding an image and
		 * a title.
		 */
		private List<View> mViewList = new ArrayList<View>();
		private OnClickListener mClickListener;
		private Context mContext;
		/**
		 * 图片信息 数据集
		 */
		private ArrayList<CommonViewPagerBean> mDataList = new ArrayList<CommonViewPagerBean>();
		private int defultDownLoadAndFailureImage;

		public NewsViewAdapter(Context context) {
			mContext = context;
			mDataList = new ArrayList<CommonViewPagerBean>();
		}

		/**
		 * 更新轮播图数据内容
		 * 
		 * @description 1.检查数据是否有效 <br/>
		 *              2.更新data_list中的数据 <br/>
		 *              3.更新imageList中的图片数量及资源 <br/>
		 *              4.更新界面 <br/>
		 * @param data
		 */
		public void update(List<CommonViewPagerBean> data) {
			update(data, null);
		}

		public void update(List<CommonViewPagerBean> data,
				OnClickListener listener) {
			update(data, listener, 0);
		}

		public void update(List<CommonViewPagerBean> data,
				int defultDownLoadAndFailureImage) {
			update(data, null, defultDownLoadAndFailureImage);
		}

		public void update(List<CommonViewPagerBean> data,
				OnClickListener listener, int defultDownLoadAndFailureImage) {
			mClickListener = listener;
			this.defultDownLoadAndFailureImage = defultDownLoadAndFailureImage;
			setData(data);
			// Same start position rule as the image adapter: size * 5 lands on the first item.
			currentItem = mDataList.size() * 5;
			setCurrentItem(currentItem, false);

		}

		/**
		 * 初始化数据参数及标志位
		 * 
		 * @param data
		 *            图片路径
		 */
		private void setData(List<CommonViewPagerBean> data) {
			mViewList.clear();
			mDataList.clear();
			int itemCount = 0;
			if (data == null) {
				itemCount = 0;
			} else {
				itemCount = data.size();
			}
			if (data != null) {
				mDataList.addAll(data);
			}
			// Same branching as the image adapter: placeholder card for no data, three copies for
			// one item, 0,1,0,1 for two items, one card per item otherwise.
			if (itemCount < 1) {// 没有图片
				CommonViewPagerBean bean = new CommonViewPagerBean();
				mDataList.add(bean);
				canImageHit = false;
				isEmpty = true;
				isScrollable = false;
				length = 0;
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(0));
			} else if (itemCount < 2) {// 只有1个图片
				canImageHit = true;
				isScrollable = false;
				isEmpty = false;
				length = 1;
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(0));
			} else if (itemCount < 3) {
				canImageHit = true;
				isEmpty = false;
				isScrollable = true;
				length = 2;
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(1));
				mViewList.add(getNewsView(0));
				mViewList.add(getNewsView(1));
			} else {// 超过2图片
				canImageHit = true;
				isEmpty = false;
				isScrollable = true;
				for (int i = 0; i < data.size(); i++) {
					mViewList.add(getNewsView(i));
				}
				length = mViewList.size();
			}

		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View iv = null;
			if (mViewList.size() > 0) {
				// Positions wrap onto the card list by modulo, and an attached card is detached
				// before it is re-added.
				iv = mViewList.get(position % mViewList.size());

				if (container.equals(iv.getParent())) {
					container.removeView(iv);
				}
				container.addView(iv);
			}
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		private boolean isEmpty = false;// 判断图片是否为空。

		private View getNewsView(int position) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.news_viewpager_layout, null);
			SmartImageView iv = (SmartImageView) view.findViewById(R.id.top_img);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			// Titles longer than 18 characters are cut to their first 18 and followed by "..."; a
			// 20-character title shows 18 characters plus the ellipsis.
			String title = mDataList.get(position).getTitle();
			if (title.length() > 18) {
				title_tv.setText(title.substring(0, 18) + "...");
			} else {
				title_tv.setText(title);
			}
			if (isScale) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Only the card's image gets the click listener, under the same conditions as in the
			// image adapter.
			if (canImageHit && mDataList.size() > 0 && !isEmpty) {// 可以点击图片
				if (mClickListener != null) {// 给图片设置点击事件
					iv.setOnClickListener(mClickListener);
				}
			}
			if (StringUtils.isEmpty(mDataList.get(position).getImage_url())) {
				iv.setDefultDownLoadAndFailureImage(
						defultDownLoadAndFailureImage, defultDownLoadAndFailureImage);
			} else {
				if (viewBigImgAble) {//点击放大图片
					iv.loadImage(mDataList.get(position).getImage_url(), getUrls(), getUrls());
				} else {
					iv.loadImage(mDataList.get(position).getImage_url());
				}

			}
			return view;
		}

		/**
		 * 图片的url集合，供查看图片大图用
		 */
		private ArrayList<String> urls = new ArrayList<String>();

		private ArrayList<String> getUrls() {
			if (urls.size() == 0) {
				for (CommonViewPagerBean model : mDataList) {
					if (model.getImage_url() != null) {
						String url = model.getImage_url();
						urls.add(url);
					}
				}
			}
			return urls;
		}

	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so an existing timer is cancelled and
	 * replaced. Calling this more than once therefore leaves a single running schedule.
	 */
	public void startTimer() {
		if (isScrollable) {// 是否滚动
			if (timer == null) {
				timer = new Timer();
			} else {
				timer.purge();
				timer.cancel();
				timer = new Timer();
			}
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread; it sends a message rather than touching the view,
					// so the page change happens on the handler's thread.
					if (isContinue) {
						handler.sendEmptyMessage(1);
					}
				}
			}, PHOTO_CHANGE_TIME, PHOTO_CHANGE_TIME);
		}
	}

	/**
	 * Cancels pending ticks; the cancelled timer is left in the field and replaced by the next
	 * startTimer().
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
	}

	/**
	 * Created with the thread that constructs the view, so handleMessage runs there, normally the
	 * UI thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Calls setCurrentItem with animation, which uses the one-second scroller; with 0 or 1
			// items nothing moves.
			if (length > 1) {
				setCurrentItem(getCurrentItem() + 1);
			}

		}
	};
	/**
	 * 点击图片是否可以查看大图
	 */
	private boolean viewBigImgAble = false;

	/**
	 * Read only when views are built, so it must be set before update() to take effect.
	 */
	public void setViewBigImgAble(boolean able) {
		this.viewBigImgAble = able;
	}

	/**
	 * 是否能够点击图片
	 */
	public void setImageHit(boolean canHit) {
		canImageHit = canHit;
	}
}
