/*
 * Shows a news screen with a carousel of hot news above a pull-to-refresh list of news, both
 * loaded through MainController when the activity is created. Both requests carry one timestamp
 * stored in timestamps, and the request callbacks handle only results whose timestamp is in that
 * set, branching on event 10046 (carousel) or 10047 (list). Tapping a row or carousel page opens
 * NewsDetailActivity with content, title and id, and stores the id in read_id so a later 10071
 * result can clear that row's "new" marker. The carousel timer runs only between onResume and
 * onPause.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.CommonViewPagerBean;
import com.hn.erp.phone.bean.NewsResponse;
import com.hn.erp.phone.bean.NewsResponse.NewsBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.NewsViewPager;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NewsActivity extends BaseTitleActivity {

	private MainController controller = new MainController();
	// 用于控制接口的调用
	private Set<Long> timestamps = new HashSet<Long>();

	/**
	 * Reads news_list through the field on every call, so reassigning news_list must be followed
	 * by notifyDataSetChanged.
	 */
	private NewsListAdapter newsAdapter;
	private PullRefreshListView news_listview;
	private LayoutInflater mInflater;
	/**
	 * Replaced wholesale by each 10047 response; a null payload is swapped for an empty list so
	 * the adapter's size() call stays valid.
	 */
	private ArrayList<NewsBean> news_list = new ArrayList<NewsBean>();
	private ArrayList<NewsBean> hot_list = new ArrayList<NewsBean>();
	/**
	 * Empty-list footer, attached only while the list has no items.
	 */
	private View hintView;

	private NewsViewPager hot_viewpager;

	/**
	 * Id of the news item last opened from the list or the carousel; event 10071 clears the "new" flag of the item
	 * with this id.
	 */
	private String read_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the findViewById calls, which return null before a layout is set.
		setContentView(R.layout.activity_news_layout);
		newsAdapter = new NewsListAdapter();
		setActivityTitle("新闻", R.drawable.title_btn_back_selector);
		news_listview = (PullRefreshListView) findViewById(R.id.news_listview);
		hot_viewpager = (NewsViewPager) findViewById(R.id.hot_viewpager);
		mInflater = LayoutInflater.from(this);
		news_listview.setAdapter(newsAdapter);
		// Inflated without a parent so it can later be attached as a list footer.
		hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view,
				null);
		// Without login info no request is made and the progress dialog is never shown.
		if (HNApplication.getLoginInfo() != null) {
			// One timestamp serves both requests; the event code, not the timestamp, tells their
			// results apart.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			String man_id = HNApplication.getLoginInfo().getMan_id();
			// Dismissed by a 10047 success or by an error or failure of either request, but not by
			// a 10046 success.
			showProgressDialog("");
			controller.getHotNews(10046,
					man_id, timestamp);
			controller
					.getNewsList(10047,
							man_id, timestamp);
		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(),
					"登录信息错误，请重新登录");
		}
		hot_viewpager.setIndicatorsBottomMargin(15);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the carousel with a 5-unit change interval each time the screen returns;
		// onPause stops it so pages do not turn while hidden.
		hot_viewpager.setPhotoChangeTime(5);
		hot_viewpager.startTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hot_viewpager.stopTimer();
	}

	@Override
	protected void onRequestSuccess(final BridgeTask bridgeTask) {
		// a news item was marked as read: clear its "new" flag
		if (bridgeTask.getEvent() == 10071) {
			// Runs before and apart from the timestamp check, so a 10071 result is applied
			// whatever timestamp it carries; nothing changes while read_id is empty, and only the
			// first matching row is updated.
			for (int i = 0; i < news_list.size(); i++) {
				if (!StringUtils.isEmpty(read_id)) {
					if (news_list.get(i).getId().equals(read_id)) {
						news_list.get(i).setIsnew("0");
						newsAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		// Results from requests not started here are skipped but still reach the superclass at the
		// end.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10047: {
				dismissProgressDialog();
				NewsResponse newsResponse = (NewsResponse) bridgeTask.getData();
				if (newsResponse != null) {
					news_list = newsResponse.getData();
					if (news_list == null || news_list.size() <= 0) {
						news_list = new ArrayList<NewsBean>();
						// Removing before adding keeps a repeated empty response from attaching
						// the footer twice.
						news_listview.removeFooterView(hintView);
						news_listview.addFooterView(hintView, null, false);
					} else {
						news_listview.removeFooterView(hintView);
					}
					newsAdapter.notifyDataSetChanged();
				}
			}
				break;
			case 10046: {
				NewsResponse response = (NewsResponse) bridgeTask.getData();
				if (response != null) {
					hot_list = response.getData();
					if (hot_list == null) {
						hot_list = new ArrayList<NewsBean>();
					}
					// Final so the click listener below can read the pages built from this
					// response.
					final ArrayList<CommonViewPagerBean> list = new ArrayList<CommonViewPagerBean>();
					for (NewsBean newsBean : hot_list) {
						CommonViewPagerBean viewPagerBean = new CommonViewPagerBean();
						viewPagerBean.setImage_url(getImageUrl(newsBean
								.getImage()));
						viewPagerBean.setContent(newsBean.getContent());
						viewPagerBean.setTitle(newsBean.getTitle());
						viewPagerBean.setId(newsBean.getId());
						list.add(viewPagerBean);
					}
					// An empty response shows a placeholder image with no timer and no click
					// handling.
					if (list.isEmpty()) {
						hot_viewpager.update(list, R.drawable.user_image);
					} else {
						hot_viewpager.setPhotoChangeTime(5);
						hot_viewpager.startTimer();
						hot_viewpager.update(list, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The page clicked is found by the carousel's current index, not
								// by the clicked view.
								CommonViewPagerBean viewpager = list
										.get(hot_viewpager.getmCurrentItem());
								// Pages whose image URL could not be parsed (getImageUrl returned
								// "") do not open a detail screen.
								if (!StringUtils.isEmpty(viewpager
										.getImage_url())) {
									Intent intent = new Intent(
											NewsActivity.this,
											NewsDetailActivity.class);
									intent.putExtra("CONTENT", viewpager.getContent());
									intent.putExtra("TITLE", viewpager.getTitle());
									intent.putExtra("NEWSID", viewpager.getId());
									read_id = viewpager.getId();
									startActivity(intent);
								}
							}
						});
					}
				}
			}
				break;
			default:
				break;
			}
		}
		// The superclass is always called, for every event and timestamp.
		super.onRequestSuccess(bridgeTask);
	}

	/**
	 * Decodes the field as UTF-8, takes the text after the first '=' up to the next '&', and
	 * appends "/contents": "p?k=abc&x=1" gives "abc/contents". Any exception, such as null input
	 * or no '=', is printed and yields "".
	 */
	private String getImageUrl(String url) {
		String[] urltemp;
		String image_url = "";
		try {
			urltemp = URLDecoder.decode(url, "utf-8").split("=");
			image_url = urltemp[1].split("&")[0] + "/contents";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image_url;
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Only errors of this screen's two requests close the dialog and reach the superclass;
		// others are dropped.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10046:
			case 10047:
				dismissProgressDialog();
				super.onRequestError(bridgeTask);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		// Same filtering as onRequestError: other events and timestamps are ignored without
		// calling the superclass.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10046:
			case 10047:
				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;
			default:
				break;
			}
		}
	}

	class NewsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return news_list.size();
		}

		@Override
		public Object getItem(int position) {
			return news_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change whenever news_list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NewsBean bean = (NewsBean) getItem(position);
			HolderItem item = null;
			// A new row gets a fresh holder; a recycled row reuses the one stored by setTag below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_list_item_layout,
						parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}
			// Only "1" shows the marker; any other value, null included, hides it while keeping
			// its space.
			if ("1".equals(bean.getIsnew())) {
				item.read_sgin_img.setVisibility(View.VISIBLE);
			} else {
				item.read_sgin_img.setVisibility(View.INVISIBLE);
			}
			item.news_date.setText(StringUtils.getStringToDateNoTimeStr(bean
					.getReleasedate()));
			item.news_title.setText(bean.getTitle());
			item.news_img.loadImage(getImageUrl(bean.getImage_url()));
			// Reassigned on every bind so a recycled row opens the bean now shown in it.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsActivity.this,
							NewsDetailActivity.class);
					intent.putExtra("CONTENT", bean.getContent());
					intent.putExtra("TITLE", bean.getTitle());
					intent.putExtra("NEWSID", bean.getId());
					read_id = bean.getId();
					startActivity(intent);
				}
			});
			convertView.setTag(item);
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs once per inflated row.
		 */
		private class HolderItem {
			TextView news_title;
			TextView news_date;
			SmartImageView news_img;
			SmartImageView read_sgin_img;

			public HolderItem(View view) {
				news_title = (TextView) view.findViewById(R.id.news_title);
				news_date = (TextView) view.findViewById(R.id.news_date);
				news_img = (SmartImageView) view.findViewById(R.id.news_img);
				read_sgin_img = (SmartImageView) view
						.findViewById(R.id.read_sgin_img);
			}
		}
	}
}
