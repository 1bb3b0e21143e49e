/*
 * Lets the user send a workflow item back to an earlier node. The launching intent supplies the
 * candidate nodes, and the user adds a signing opinion, a repeat or no-repeat choice and optional
 * attachments. With photos picked in the embedded fragment, they are uploaded first as event
 * 10037, then their ids plus any picker-screen attachment ids go into the back request, event
 * 10011. Otherwise the back request is sent at once. Each request's timestamp goes into a set, and
 * the callbacks act only on tasks whose timestamp is in it.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BaseResponse;
import com.hn.erp.phone.bean.FlowBackListResponse;
import com.hn.erp.phone.bean.FlowBackListResponse.FlowBackBean;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackDialogActivity extends BaseTitleActivity implements View.OnClickListener {
	private PullRefreshListView listView;
	private EditText sign_et;
	private Button back_btn, cancel_btn;
	private MainController controller = new MainController();
	/**
	 * Timestamps of requests started by this screen; entries are added but never removed, so the
	 * callbacks keep matching every request made here.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	/**
	 * Replaced in onCreate by the intent's node list, which may be null; the adapter reads this
	 * field directly, so the reassignment is seen on the next notify.
	 */
	private ArrayList<FlowBackBean> list = new ArrayList<FlowBackListResponse.FlowBackBean>();
	private ListAdapter adapter = new ListAdapter();
	private LayoutInflater mInflater;
	/**
	 * backDID stays empty until a row is tapped, annexids stays null until the attachment picker
	 * returns ids, and opinion is captured at click time and reused after the photo upload.
	 */
	private String MID, Man_Id, backDID = "", backType = "", opinion = "", curDID = "", annexids;
	private SmartImageView attachment_img;
	/**
	 * -1 means no row chosen yet; getView then leaves each radio's recycled state untouched.
	 */
	private int mCheckedPosition = -1;
	private RadioButton repeat_radio, unrepeat_radio;
	private TextView reply_tv;
	/**
	 * When false, an empty opinion blocks the back request.
	 */
	private boolean OpinionAllowNull = false;
	private String platformtype = "2", platformtypec = "";

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_dialog);
		setActivityTitle("退回", R.drawable.title_btn_back_selector);
		// The device model is sent with every back request, next to the fixed platformtype "2".
		this.platformtypec = Build.MODEL; 
		reply_tv = (TextView) findViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		listView = (PullRefreshListView) findViewById(R.id.back_listview);
		listView.setAdapter(adapter);
		sign_et = (EditText) findViewById(R.id.sign_et);
		back_btn = (Button) findViewById(R.id.back_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		back_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		repeat_radio = (RadioButton) findViewById(R.id.repeat_radio);
		unrepeat_radio = (RadioButton) findViewById(R.id.unrepeat_radio);
		// Starting with no-repeat checked makes backType "0" unless the user picks repeat.
		unrepeat_radio.setChecked(true);
		Intent intent = getIntent();
		if (intent != null) {
			MID = intent.getStringExtra("mid");
			Man_Id = intent.getStringExtra("manid");
			curDID = intent.getStringExtra("curdid");
			list = (ArrayList<FlowBackBean>) intent.getSerializableExtra("backnodelist");
			OpinionAllowNull = intent.getBooleanExtra("OpinionAllowNull", false);
			if (list != null && list.size() > 0) {
				adapter.notifyDataSetChanged();
			} else
				DialogUtil.showShortTimeToast(getApplicationContext(), "退回节点列表为空");
			// The attachment button and the photo fragment are set up only inside the non-null
			// intent branch.
			attachment_img = (SmartImageView) this.findViewById(R.id.attachment_img);
			attachment_img.setOnClickListener(this);  
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The fragment is added in code; its picked media list is read when the back button is
			// pressed.
			fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
			fragmentTransaction.commit();
		} else
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
	}

 
	@Override
	protected void onTitleLeftBtnClick() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRequestError(BridgeTask task) {
		// Only events 10011 and 10037 reach the base error handling and close the progress dialog;
		// anything else is dropped.
		if (timestamps.contains(task.getTimestamp())) {
			switch (task.getEvent()) {
			case 10011:
			case 10037:
				super.onRequestError(task);
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask task) {
		if (timestamps.contains(task.getTimestamp())) {
			switch (task.getEvent()) {
			case 10011:
			case 10037:
				dismissProgressDialog();
				super.onRequestFailed(task);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask task) {
		if (timestamps.contains(task.getTimestamp())) {
			switch (task.getEvent()) {
			case 10011:
				BaseResponse result = (BaseResponse) task.getData();
				// Only code 0 counts as success and closes the screen; other codes leave it open.
				switch (result.getCodeValue()) {
				case 0:
					DialogUtil.showShortTimeToast(getApplicationContext(), "退回成功");
					finish();
					break;
				default: 
					break;
				}
				break;
			// Photo upload finished: the returned ids are added to the attachment field of the back
			// request, which is sent next.
			case 10037:
				dismissProgressDialog();
				// Ids are joined with trailing commas and the last comma is cut, e.g. ["a","b"]
				// gives "a,b"; with annexids "c" the sent value is "c,a,b".
				ArrayList<String> ids = (ArrayList<String>) task.getData();
				StringBuilder fileIds = new StringBuilder();
				if (ids != null) {
					for (String id : ids)
						fileIds.append(id).append(",");
					// An empty id list yields a zero-length builder, so the user is asked to
					// upload again and no back request is sent.
					if (fileIds != null && fileIds.length() > 0) {
						String photoIds = fileIds.substring(0, fileIds.length() - 1);
						String allIds = StringUtils.isEmpty(annexids) ? photoIds : annexids + "," + photoIds;
						long timestamp = System.currentTimeMillis();
						timestamps.add(timestamp);
						showProgressDialog("");
						controller.doBackFlow(10011, "back", Man_Id, MID, curDID,
								backDID, backType, opinion, allIds, platformtype, platformtypec,  timestamp);
					} else
						DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
				} else
					DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only the system back key reports RESULT_OK; the cancel button and title button finish
		// without setting a result.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.attachment_img:
			Intent intent3 = new Intent(BackDialogActivity.this, PickPicAndVideoActivity.class);
			intent3.putExtra("MID", MID);
			intent3.putExtra("MANID", Man_Id);
			startActivityForResult(intent3, 10041);
			break;
		case R.id.back_btn:
			// backDID is filled only by tapping a row's radio in the adapter.
			if (StringUtils.isEmpty(backDID)) {
				DialogUtil.showShortTimeToast(getApplicationContext(), "请选择一个退回流程节点");
				return;
			}
			if (unrepeat_radio.isChecked())
				backType = "0";
			if (repeat_radio.isChecked())
				backType = "1";
			opinion = sign_et.getText().toString();
			if (StringUtils.isEmpty(opinion) && !OpinionAllowNull) {
				DialogUtil.showShortTimeToast(getApplicationContext(), "请输入签字意见");
				return;
			}
			// If photos are picked, the back request waits for the upload result; otherwise it is
			// sent right away.
			List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
			if (pic_list != null && pic_list.size() > 0) {
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				ArrayList<String> urls = new ArrayList<String>();
				for (LocalMedia p_img : pic_list)
					urls.add(p_img.getPath());
				showProgressDialog("上传照片中...");
				HNApplication.getLoginInfo().getMan_id();
				boolean isOutValue = false;   
				boolean isfeedback = false;
				boolean isAbout_flow_attach = false;
				// Success continues in onRequestSuccess under event 10037, which builds and sends
				// the back request.
				new ImageUploadController().uploadPhotos(10037, MID, Man_Id, urls, isfeedback, isAbout_flow_attach, isOutValue, timestamp);
			} else {
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				showProgressDialog("");
				// annexids is null here if the attachment picker never returned ids.
				controller.doBackFlow(10011, "back", Man_Id, MID, curDID,
						backDID, backType, opinion, annexids, platformtype, platformtypec, timestamp);
			}
			break;
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.reply_tv:
			Intent intent1 = new Intent(this, OpinionSelectDialog.class);
			// The chosen opinion comes back under request code 10019 and fills the edit text.
			startActivityForResult(intent1, 10019);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	PhotoFragment pick_picture_fragment = new PhotoFragment();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 188 are forwarded to the photo fragment.
		if (requestCode == 188) {// 图片选择
			pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 10019 && data != null) {
			// This local shadows the field; the field is only read from the edit text when the
			// back button is pressed.
			String opinion = data.getStringExtra("OPINION");
			sign_et.setText(opinion);
		}
		if (requestCode == 10041 && data != null) {
			// Each return from the attachment picker replaces annexids rather than appending; a
			// null or empty list keeps the previous value.
			ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
			StringBuilder fileIds = new StringBuilder();
			if (ids != null) {
				for (String id : ids)
					fileIds.append(id).append(",");
				if (fileIds != null && fileIds.length() > 0)
					annexids = fileIds.substring(0, fileIds.length() - 1);
			}
		}
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null node list shows zero rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FlowBackBean bean = (FlowBackBean) getItem(position);
			HolderItem item;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.flow_back_list_item, parent, false);
				item = new HolderItem(convertView);
			} else
				item = (HolderItem) convertView.getTag();
			item.node_tv.setText(bean.getNode_name());
			item.oper_tv.setText(bean.getDomanname());
			// Rows are recycled, so each one is checked only when its position matches the stored
			// selection, which unchecks all other rows.
			if (mCheckedPosition != -1)
				item.status_radio.setChecked(position == mCheckedPosition);
			// The listener is rebound every time so it captures this row's position and bean;
			// tapping stores the node's did and redraws all rows.
			item.status_radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCheckedPosition = position;
					backDID = bean.getDid();
					adapter.notifyDataSetChanged();
				}
			});
			// Setting the tag after binding lets a recycled view return its holder in the else
			// branch above.
			convertView.setTag(item);
			return convertView;
		}

		/**
		 * Holds the row's child views, looked up once per inflated view.
		 */
		private class HolderItem {
			private TextView node_tv;
			private TextView oper_tv;
			private RadioButton status_radio;

			public HolderItem(View view) {
				node_tv = (TextView) view.findViewById(R.id.node_tv);
				oper_tv = (TextView) view.findViewById(R.id.oper_tv);
				status_radio = (RadioButton) view.findViewById(R.id.status_radio);
			}
		}
	}
}
