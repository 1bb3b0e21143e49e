/*
 * Lets the user forward an approval item for review (type 0) or hand it to an authorized person
 * (type 1), with a signing opinion and optional attachments. Recipients come from the search
 * popup, which calls selected(), or from the list page, which returns through onActivityResult.
 * Both feed selectedManList, which initSelected() redraws. Submitting validates the form, then
 * either sends the transmit or authorize request at once, or first uploads the fragment's pictures
 * and sends it from onRequestSuccess when the file ids return. Every request carries a timestamp
 * stored in timestamps, and the callbacks react only to requests whose timestamp is in that set.
 */
package com.hn.erp.phone;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BaseResponse;
import com.hn.erp.phone.bean.SearchManResponse.SearchManBean;
import com.hn.erp.phone.bean.SelectManResponse.SelectManBean;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SelectManPopupWindow;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 描述：审批详情页面中使用 转发查阅与授权界面
 */
@SuppressLint("InflateParams")
public class TransmitDialogActivity extends BaseTitleActivity implements
		OnClickListener, SelectManPopupWindow.onCallBackPopuListener  {
	/**
	 * Ids read from the launching intent in onCreate and passed unchanged to the transmit,
	 * authorize and attachment requests; they stay null if the intent is missing.
	 */
	private String did;
	private String manid;
	private String nodeid;
	private SmartImageView attachment_img;
	/**
	 * Picture picker whose selected media decide at submit whether an upload runs before the main
	 * request; onActivityResult forwards it the results for request code 188.
	 */
	PhotoFragment pick_picture_fragment = new PhotoFragment();
	private TextView reply_tv;
	private String mid;
	private LinearLayout names_layout;
	private TextView tips_tv;
	private LayoutInflater mInflater;
	private MainController controller = new MainController();
	/**
	 * Timestamps of every request this activity issued; the request callbacks skip any task whose
	 * timestamp is not in this set.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	private EditText add_search_et;
	private Button add_btn;
	private EditText sign_et;
	/**
	 * Extra keys sent to SelectManListActivity: the type and the current selection go out under
	 * these names.
	 */
	public static final String SELECTED_MAN_LIST = "selected_man_list";
	public static final String TYPE = "type";
	private Button cancel_btn;
	private Button submit_btn;
	/**
	 * Chosen recipients in display order, kept unique by id through isAdded; for type 1 the list
	 * is cleared before each new pick, so only the latest pick remains.
	 */
	private ArrayList<SelectManBean> selectedManList = new ArrayList<SelectManBean>();
	private int type = 0;// 0转发查阅，1授权
	private String tips = "";
	private boolean OpinionAllowNull = false;//意见是否允许为空，true允许，false不允许

	/**
	 * Sent unchanged with every transmit and authorize request, next to the device model held in
	 * platformtypec.
	 */
	private String platformtype = "2";
	/** 添加手机机型 **/
	private String platformtypec = "";
	/** 附件ID **/
	private String annexids = "";
	/** 接收人/被授权人 id **/
	private String getmanids = "";
	/** 接收人/被授权人 姓名 **/
	private String getmannames = "";
	/** 提交时获取 **/
	private String opinion = "";
	private TextView add_tv;
	/**
	 * Only the latest search popup is kept, so it can be dismissed before the next keystroke opens
	 * another.
	 */
	private SelectManPopupWindow popupWindow;

	/**
	 * Reads the launch extras, adapts the title, labels, hint and tips text to the type, wires the
	 * click listeners and attaches the picture fragment; a missing intent only shows a toast and
	 * leaves the ids null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transmit_dialog_layout);
		/** 获取上个页面传递的数据 **/
		Intent intent = getIntent();
		if (intent != null) {
			mid = intent.getStringExtra("mid");
			did = intent.getStringExtra("curdid");
			nodeid = intent.getStringExtra("nodeid");
			manid = intent.getStringExtra("manid");
			type = intent.getIntExtra(TYPE, 0);//0查阅，1授权
			OpinionAllowNull = intent.getBooleanExtra("OpinionAllowNull", false);//意见是否允许为空，true允许，false不允许
		} else {
			DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
		}
		/** 获取设备型号 **/
		platformtypec = Build.MODEL;
		add_tv = (TextView) findViewById(R.id.add_tv);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		reply_tv = (TextView) findViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		attachment_img = (SmartImageView) findViewById(R.id.attachment_img);
		attachment_img.setOnClickListener(this);
		names_layout = (LinearLayout) findViewById(R.id.names_layout);
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		add_layout.setOnClickListener(this);
		/** 搜索人 **/
		add_search_et = (EditText) findViewById(R.id.add_search_et);
		// Every text change, including deleting down to an empty query, replaces the popup with a
		// new one built from the current text; the field then takes focus and the keyboard back.
		add_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				popupWindow = new SelectManPopupWindow(
						TransmitDialogActivity.this, s.toString());
				popupWindow.setCallBack(TransmitDialogActivity.this);
				popupWindow.showAsDropDown(add_search_et);

				add_search_et.setFocusable(true);
				add_search_et.setFocusableInTouchMode(true);
				add_search_et.requestFocus();
				showInputMethod(add_search_et);

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/**
		 * 根据Intent传递的数据 判断是转发查阅还是转发授权
		 */
		if (type == 0) {
			/** 转发查阅 **/
			setActivityTitle("转发查阅", R.drawable.title_btn_back_selector);
			add_tv.setText("接收人");
			add_search_et.setHint("搜索接收人");
			tips = "请选择接收人";
		} else {
			setActivityTitle("转发授权", R.drawable.title_btn_back_selector);
			add_tv.setText("被授权人");
			add_search_et.setHint("搜索被授权人");
			tips = "请选择授权人";
		}
		tips_tv.setText(tips);
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);
		sign_et = (EditText) findViewById(R.id.sign_et);
		mInflater = LayoutInflater.from(TransmitDialogActivity.this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		cancel_btn = (Button) findViewById(R.id.close_btn);
		submit_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		/** 添加选择图片的Fragment */
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The same fragment instance is queried later, in submit, for its picture list.
		fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
		fragmentTransaction.commit();
		

	}

	/**
	 * Rebuilds the name area from selectedManList in rows of at most four. The outer loop starts
	 * each row, and the inner loop moves i to the last index it placed. With six names, row one
	 * holds indexes 0–3, i becomes 3 and then 4, and row two holds 4–5. Each delete button keeps
	 * its own index, removes that entry and redraws everything, so the indexes stay current. An
	 * empty list shows the tips text and an empty area.
	 */
	private void initSelected() {
		if (selectedManList.size() < 1) {
			tips_tv.setVisibility(View.VISIBLE);
		} else {
			tips_tv.setVisibility(View.GONE);
		}
		names_layout.removeAllViews();
		/** 初始化姓名布局参数 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) getResources().getDimension(
				R.dimen.selected_man_name_margin);

		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsLayout.topMargin = (int) getResources().getDimension(
				R.dimen.selected_man_name_margin);
		for (int i = 0; i < selectedManList.size(); i++) {
			/** 添加若干子布局 每个子布局中4个姓名布局 */
			int num = 0;
			LinearLayout subLayout = new LinearLayout(this);
			subLayout.setLayoutParams(paramsLayout);
			for (int j = i; j < selectedManList.size(); j++) {
				SelectManBean selectManBean = selectedManList.get(j);
				View view = mInflater.inflate(R.layout.transmit_name_layout,
						null);
				view.setLayoutParams(params);
				TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
				name_tv.setText(selectManBean.getName());
				final int delete_pos = j;
				Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
				delete_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						selectedManList.remove(delete_pos);
						initSelected();

					}
				});
				subLayout.addView(view, num);
				num++;// 每次添加完view之后num++
				// Carries the inner position back to the outer loop, so its i++ starts the next
				// row after the last name placed.
				i = j;
				if (num == 4) {
					break;
				}
			}
			names_layout.addView(subLayout);
		}

	}

	private LinearLayout add_layout;

	/**
	 * Routes each button: the opinion, recipient and attachment pages return through
	 * onActivityResult with request codes 10018, 10012 and 10039; submit runs the send flow; close
	 * finishes without sending.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.reply_tv:
			/** 常规意见选择页面 ,并从OpinionSelectDialog页面获取 opinion **/
			intent = new Intent(TransmitDialogActivity.this,
					OpinionSelectDialog.class);
			startActivityForResult(intent, 10018);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.add_btn:
		case R.id.add_layout:
			/** 添加或者删除被授权人页面 **/
			intent = new Intent(TransmitDialogActivity.this,
					SelectManListActivity.class);
			intent.putExtra(TYPE, type);
			// The current selection goes along so the list page can show it; the result is merged
			// back without duplicates.
			intent.putExtra(SELECTED_MAN_LIST, selectedManList);
			startActivityForResult(intent, 10012);
			break;
		case R.id.attachment_img:
			/** 添加图片页面 **/
			intent = new Intent(TransmitDialogActivity.this,PickPicAndVideoActivity.class);
			intent.putExtra("MID", mid);
			intent.putExtra("MANID", manid);
			startActivityForResult(intent, 10039);
			break;
		case R.id.submit_btn:
			/** 若有图片，则先上传图片，上传成功后在上传其他字段 */
			getIntent();
			// One timestamp per submit attempt, registered before any request so its callbacks are
			// accepted.
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			
			StringBuilder Idbuilder = new StringBuilder();
			StringBuilder Namebuilder = new StringBuilder();
			// Ids and names are joined with commas in the same order, so ids 5 and 9 become "5,9";
			// an empty selection yields an empty string, which the next check rejects.
			for (int i = 0; i < selectedManList.size(); i++) {
				SelectManBean bean = selectedManList.get(i);
				if (i == 0) {
					Namebuilder.append(bean.getName());
					Idbuilder.append(bean.getId());
				} else {
					Namebuilder.append(",").append(bean.getName());
					Idbuilder.append(",").append(bean.getId());
				}
			}
			// These values are still needed after this click: when a picture upload succeeds,
			// onRequestSuccess sends them, so they must be set before the upload starts.
			getmanids = Idbuilder.toString();
			getmannames = Namebuilder.toString();
			opinion = sign_et.getText().toString();
			if(StringUtils.isEmpty(getmanids)){
				if(type == 0){
					DialogUtil.showShortTimeToast(getApplicationContext(), "请选择接收人");
				}else{
					DialogUtil.showShortTimeToast(getApplicationContext(), "请选择被授权人");
				}
				break;
			}
			// An empty opinion passes only when the launcher allowed it.
			if(StringUtils.isEmpty(opinion) && OpinionAllowNull == false){
				DialogUtil.showShortTimeToast(getApplicationContext(), "请输入签字意见");
				break;
			}
			
			List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
			// With pictures, only the upload (event 10037) runs here, and the transmit or
			// authorize request follows in onRequestSuccess. Without pictures, the request goes
			// out at once with the ids from the attachment page.
			if (pic_list != null && pic_list.size() > 0) {
				/** 从LocalMedia中 取出所有图片的路径 */
				ArrayList<String> urls = new ArrayList<String>();
				for (LocalMedia media : pic_list) {
					urls.add(media.getPath());
				}
				showProgressDialog("上传图片中...");
				boolean isOutValue = false;
				boolean isfeedback = false;
				boolean isAbout_flow_attach = false;
				new ImageUploadController().uploadPhotos(
						10037, mid, manid,
						urls, isfeedback, isAbout_flow_attach, isOutValue,
						timestamp);

			} else {
				showProgressDialog("");
				if (type == 0) {
					/** 转发查阅 */
					controller.doTransmit(
							10014,
							mid,
							did,
							nodeid,
							manid,
							getmanids,
							getmannames,
							opinion,
							platformtype,
							platformtypec,
							annexids, timestamp);
				} else {
					/** 转发授权 */
					controller.doAuthorize(
							10016,
							mid,
							did,
							nodeid,
							manid,
							getmanids,
							getmannames,
							opinion,
							platformtype,
							platformtypec,
							annexids, timestamp);
				}
			}
			break;

		case R.id.close_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Linear scan comparing ids with equals; it keeps selectedManList free of duplicate people
	 * whichever way they are added.
	 */
	private boolean isAdded(SelectManBean bean) {
		boolean isAdded = false;
		for (SelectManBean sBean : selectedManList) {
			if (sBean.getId().equals(bean.getId())) {
				isAdded = true;
				break;
			}
		}
		return isAdded;
	}

	/**
	 * Handles each returning page by request code and ignores any other code. For 10012, an
	 * authorize selection replaces the list, while a review selection is merged in and ids already
	 * present are skipped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for code 188 belong to the picture fragment, so they are passed on to it.
		if (requestCode == 188) {
            pick_picture_fragment.onActivityResult(requestCode,resultCode,data);
        }
		if (requestCode == 10012 && data != null) {
			/** 授权时清空数据,重新获取 **/
			ArrayList<SelectManBean> selectList = (ArrayList<SelectManBean>) data.getSerializableExtra("selected_man");
			if (type == 1) {
				selectedManList.clear();
			}
			for (SelectManBean selectManBean : selectList) {
				if (!isAdded(selectManBean)) {
					selectedManList.add(selectManBean);
				}
			}
			initSelected();
		}
		if(requestCode == 10018 && data!=null){
			/** 常规意见 **/
			String opinion = data.getStringExtra("OPINION");
			sign_et.setText(opinion);
		}
		if(requestCode == 10039 && data!=null){
			/** 附件添加页面 **/
			ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
			// Attachment ids are joined with commas and the trailing comma is cut, so ["3","4"]
			// gives "3,4"; a missing or empty list keeps the previous annexids, and any other list
			// replaces it.
			StringBuilder fileIds = new StringBuilder();
			if(ids != null){
				for (String id : ids) {
					fileIds.append(id).append(",");
				}
				if(fileIds != null && fileIds.length()>0){
					annexids = fileIds.substring(0, fileIds.length()-1);
				}
			}
		}
	}

	/**
	 * Only the three events started here, and only with a registered timestamp, close the progress
	 * dialog and get the base class's error handling; everything else is ignored.
	 */
	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10014:
			case 10016:
			case 10037:

				dismissProgressDialog();
				super.onRequestError(bridgeTask);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Same filter as onRequestError, applied to failed requests.
	 */
	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10014:
			case 10016:
			case 10037:

				dismissProgressDialog();
				super.onRequestFailed(bridgeTask);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Finishes the screen after a transmit or authorize reply with code 0; any other code leaves
	 * the dialog and screen as they are. An upload reply has its returned file ids turned into the
	 * attachment list, and the pending request is then issued.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
			case 10014:
				BaseResponse response = (BaseResponse) bridgeTask.getData();
				if (response.getCodeValue() == 0) {
					dismissProgressDialog();
					DialogUtil.showShortTimeToast(getApplicationContext(), "转发查阅成功");
					this.finish();
				}
				break;
			case 10016:
				BaseResponse response_auth = (BaseResponse) bridgeTask.getData();
				if (response_auth.getCodeValue() == 0) {
					dismissProgressDialog();
					DialogUtil.showShortTimeToast(getApplicationContext(), "转发授权成功");
					this.finish();
				}
				break;
			case 10037:
				dismissProgressDialog();
				ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
				StringBuilder fileIds = new StringBuilder();
				if (ids != null) {
					for (String id : ids) {
						fileIds.append(id).append(",");
					}
					if(fileIds != null && fileIds.length()>0){
						String uploadIds = fileIds.substring(0, fileIds.length()-1);
						// Uploaded ids are appended to those from the attachment page: annexids
						// "7" and uploaded ["8","9"] give "7,8,9". annexids itself is not changed,
						// so the next submit starts from the same base.
						String allIds = StringUtils.isEmpty(annexids) ? uploadIds : annexids + "," + uploadIds;
						
						/** 图片上传成功后继续执行转发查阅或者授权 **/
						long timestamp = System.currentTimeMillis();
						// A new timestamp is registered for the follow-up request so its reply
						// also passes the callback filter.
						timestamps.add(timestamp);
						showProgressDialog("");
						if (type == 0) {
							/** 转发查阅 */
							controller.doTransmit(
									10014,
									mid,
									did,
									nodeid,
									manid,
									getmanids,
									getmannames,
									opinion,
									platformtype,
									platformtypec,
									allIds, timestamp);
						} else {
							/** 转发授权 */
							controller.doAuthorize(
									10016,
									mid,
									did,
									nodeid,
									manid,
									getmanids,
									getmannames,
									opinion,
									platformtype,
									platformtypec,
									allIds, timestamp);
						}
					}else{
						// Reached when the upload returned an empty list; nothing is sent, and the
						// user must submit again.
						DialogUtil.showLongTimeToast(getApplicationContext(),
								"请重新上传图片");
					}
					
				} else {
					DialogUtil.showLongTimeToast(getApplicationContext(),
							"图片上传失败，请重试");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Search popup callback: converts the found person into a list entry, clears the list first
	 * for type 1, skips duplicates and redraws; a null bean changes nothing.
	 */
	@Override
	public void selected(SearchManBean bean) {
		if (bean != null) {
			SelectManBean searchMan = new SelectManBean();
			searchMan.setId(bean.getMan_id());
			searchMan.setName(bean.getMan_name());
			if (type == 1) {
				selectedManList.clear();
			}
			if (!isAdded(searchMan)) {
				selectedManList.add(searchMan);
			}
			initSelected();
		}
	}



}
