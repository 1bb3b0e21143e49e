/*
 * Shows a dialog-style list of common opinions from which the user picks one. On resume, while the
 * list is empty, it requests the opinions (event 10027) tagged with a timestamp; a matching
 * success replaces the list and shows an empty-state footer when no opinions come back. Tapping a
 * row returns its text under "OPINION" with RESULT_OK and closes with a fade; tapping the
 * background or the cancel button closes without setting a result.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.OpinionSelectResponse;
import com.hn.erp.phone.bean.OpinionSelectResponse.OpinionSelectBean;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OpinionSelectDialog extends BaseActivity implements OnClickListener {

	private MainController controller = new MainController();
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Replaced by each 10027 response; the adapter reads this field directly.
	 */
	private ArrayList<OpinionSelectBean> list = new ArrayList<OpinionSelectBean>();
	private PullRefreshListView opinion_listview;
	private LayoutInflater mInflater;
	private View hintView;
	private View view_bg;
	private Button submit_btn;
	private Button cancel_btn;
	/**
	 * Created at field initialisation but inflates rows through mInflater, which onCreate assigns
	 * before setAdapter, so getView never sees it null.
	 */
	private ListAdapter adapter = new ListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_opinion_layout);
		hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view,
				null);
		((TextView) hintView.findViewById(R.id.list_empty_txt_view))
				.setText("暂无常用意见");
		opinion_listview = (PullRefreshListView) findViewById(R.id.opinion_listview);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		view_bg = (View) findViewById(R.id.view_bg);
		// Tapping outside the panel closes the dialog like the cancel button.
		view_bg.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		opinion_listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// Fetches only while the list is empty, so returning after a load does not refetch; an
		// empty server result leaves it empty and the request repeats on every resume.
		if (list != null && list.size() == 0) {
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			if (HNApplication.getLoginInfo() != null) {
				String manid = HNApplication.getLoginInfo().getMan_id();
				controller.requestSelcetOpinion(
						10027, manid,
						timestamp);
			} else {
				DialogUtil.showShortTimeToast(getApplicationContext(),
						"登录信息错误，请重新登录");
				// The superclass onResume must still run on this early-exit path.
				super.onResume();
				return;
			}
		}
		super.onResume();
	}

	/**
	 * The fade must be set right after finish to replace the default closing animation.
	 */
	private void closeActivity() {
		finish();
		OpinionSelectDialog.this.overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
		super.onBackPressed();
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		// Results from requests not started here skip the list update but still reach the
		// superclass.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10027: {
				OpinionSelectResponse response = (OpinionSelectResponse) bridgeTask
						.getData();
				list = response.getData();
				if (list == null || list.size() == 0) {
					list = new ArrayList<OpinionSelectResponse.OpinionSelectBean>();
					// Removing first keeps repeated empty responses from stacking duplicate
					// footers.
					opinion_listview.removeFooterView(hintView);
					opinion_listview.addFooterView(hintView, null, false);
				} else {
					opinion_listview.removeFooterView(hintView);
				}
				adapter.notifyDataSetChanged();
			}
			default:
				break;
			}
		}
		super.onRequestSuccess(bridgeTask);
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Only errors of this screen's own 10027 request are passed to the superclass.
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10027:
				super.onRequestError(bridgeTask);
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10027:
				super.onRequestFailed(bridgeTask);
			default:
				break;
			}
		}
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OpinionSelectBean bean = (OpinionSelectBean) getItem(position);
			HolderItem item = null;
			// A new row gets a fresh holder; a recycled row reuses the one stored by setTag below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.opinion_list_item,
						parent, false);
				item = new HolderItem(convertView);
			} else {
				item = (HolderItem) convertView.getTag();
			}
			item.opinion_tv.setText(bean.getOpinion());
			// The checkbox is always hidden: one tap on the row picks the opinion and closes.
			item.select_radio.setVisibility(View.GONE);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("OPINION", bean.getOpinion());
					// The caller receives the opinion text under the "OPINION" extra.
					setResult(Activity.RESULT_OK, intent);
					closeActivity();
				}
			});
			convertView.setTag(item);
			return convertView;
		}

		private class HolderItem {
			TextView opinion_tv;
			CheckBox select_radio;

			public HolderItem(View view) {
				select_radio = (CheckBox) view.findViewById(R.id.select_radio);
				opinion_tv = (TextView) view.findViewById(R.id.opinion_tv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Background taps and the cancel button both close without setting a result; other views
		// do nothing.
		if (v.getId() == R.id.view_bg) {
			closeActivity();
		} else {
			switch (v.getId()) {
			case R.id.cancel_btn:
				closeActivity();
				break;
			default:
				break;
			}
		}
	}
}
