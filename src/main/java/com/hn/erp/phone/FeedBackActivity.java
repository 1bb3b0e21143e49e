/*
 * Collects a feedback title and body, optional pictures from an embedded PhotoFragment and
 * optional attachment ids from a picker screen, then submits them in one or two requests.
 * onTitleRightBtnClick validates the text and either uploads the pictures first (event 10037) or
 * submits straight away (event 10038). After a successful upload, onRequestSuccess joins the new
 * ids with annexids and sends the submission. Each request carries a timestamp stored in
 * timestamps, and the three callbacks react only to tasks with one of them; a successful
 * submission closes the screen.
 */
package com.hn.erp.phone;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedBackActivity extends BaseTitleActivity implements View.OnClickListener{
	private EditText suggest_title_et;
	private EditText suggest_et;
	/**
	 * Comma-joined ids from the attachment picker; it stays empty when nothing was picked there.
	 */
	private String annexids="";
	private LinearLayout attachment_layout;
	private MainController controller = new MainController();
	/**
	 * Kept in fields so that the submission sent after the upload uses the text read at click
	 * time.
	 */
	private String suggest,sug_title;
	/**
	 * Timestamps of the requests sent from this screen; callbacks for any other task are ignored.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	private String manid;
	PhotoFragment pick_picture_fragment=new PhotoFragment();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_layyout);
		setActivityTitle("意见反馈",R.drawable.title_btn_back_selector,"确定");
		suggest_et=(EditText)findViewById(R.id.suggest_et);
		attachment_layout=(LinearLayout)findViewById(R.id.attachment_layout);
		attachment_layout.setOnClickListener(this);
		suggest_title_et=(EditText)findViewById(R.id.suggest_title_et);
		if (HNApplication.getLoginInfo()!=null){
			manid=HNApplication.getLoginInfo().getMan_id();
		}else {
			DialogUtil.showShortTimeToast(getApplicationContext(),"登录信息错误，请重新登录");
			// finish() only schedules closing, so the fragment transaction below still runs.
			this.finish();
		}
		FragmentManager fragmentManager=getFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
		// Embeds the photo fragment in fragment_layout; its getPictList() is read when the user
		// submits.
		fragmentTransaction.add(R.id.fragment_layout,pick_picture_fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onTitleRightBtnClick() {
		suggest=suggest_et.getText().toString();
		sug_title=suggest_title_et.getText().toString();
		// The title is checked before the body, so each click shows at most one toast.
		if (StringUtils.isEmpty(sug_title)){
			DialogUtil.showShortTimeToast(getApplicationContext(),"请输入您的意见标题");
		}else if (StringUtils.isEmpty(suggest)){
			DialogUtil.showShortTimeToast(getApplicationContext(),"请输入您的意见");
		}else{
			List<LocalMedia> pic_list=pick_picture_fragment.getPictList();
			if (pic_list!=null&&pic_list.size()>0){
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				ArrayList<String> urls=new ArrayList<String>();
				for (LocalMedia media:pic_list){
					urls.add(media.getPath());
				}
				String mid="0";
				showProgressDialog("上传图片中...");
				ImageUploadController uploadController=new ImageUploadController();
				uploadController.uploadPhotos(10037, mid,
						HNApplication.getLoginInfo().getMan_id(),urls,true,false,false,timestamp);
				// The submission waits for the upload result, and onRequestSuccess sends it with
				// the uploaded ids.
				return;
			} else{
				long timestamp = System.currentTimeMillis();
				timestamps.add(timestamp);
				showProgressDialog("");
				// Without pictures, the submission carries only the picker ids in annexids, which
				// may be empty.
				controller.feedBack(10038,sug_title,suggest,manid,annexids,timestamp);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.attachment_layout:
				Intent intent=new Intent(FeedBackActivity.this,PickPicAndVideoActivity.class);
				intent.putExtra("MID","0");
				intent.putExtra("MANID",manid);//登录id
				intent.putExtra("ISFEEDBACK",true);//是否为反馈界面
				startActivityForResult(intent,10041);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==188){

			// Results with code 188 are passed to the embedded fragment so it can handle them
			// itself.
			pick_picture_fragment.onActivityResult(requestCode,resultCode,data);
		}
		if (requestCode == 10041 &&
				data!= null){
			// Joins the ids with commas and drops the trailing one, e.g. [12, 34] gives "12,34"; a
			// later result replaces earlier annexids instead of adding to them.
			ArrayList<String> ids = (ArrayList<String>)data.getSerializableExtra("IDS");
			StringBuilder fileIds = new StringBuilder();
			if(ids!= null){
				for(String id:ids)
					fileIds.append(id).append(",");
				if(fileIds != null && fileIds.length() > 0)
					annexids=fileIds.substring(0,fileIds.length() - 1);
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Upload and submit failures from this screen both close the progress dialog and then fall
		// back to the base handling.
		if(timestamps.contains(bridgeTask.getTimestamp())){
			switch (bridgeTask.getEvent()) {
				case 10037:
				case 10038:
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
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10037:
				case 10038:
					dismissProgressDialog();
					super.onRequestFailed(bridgeTask);
					break;
			}
		}

	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if (timestamps.contains(bridgeTask.getTimestamp())) {
			switch (bridgeTask.getEvent()) {
				case 10037:
					dismissProgressDialog();
					// The uploaded ids are added to any annexids set from the attachment picker. The
					// submit gets a fresh timestamp so that its callback is recognised.
					ArrayList<String> ids = (ArrayList<String>)bridgeTask.getData();
					StringBuilder fileIds = new StringBuilder();
					// A null list and an empty list show different toasts, and neither one sends
					// the submission.
					if(ids!= null){
						for(String id:ids)
							fileIds.append(id).append(",");
						if(fileIds != null && fileIds.length() > 0){
							String uploadIds=fileIds.substring(0,fileIds.length() - 1);
							// E.g. annexids "5" and uploaded ids "7,8" give "5,7,8"; with empty
							// annexids only "7,8" is sent.
							String allIds=StringUtils.isEmpty(annexids) ? uploadIds : annexids+","+uploadIds;
							long timestamp = System.currentTimeMillis();
							timestamps.add(timestamp);
							showProgressDialog("");
							controller.feedBack(10038,sug_title,suggest,manid,allIds,timestamp);
						}
						else {
							DialogUtil.showLongTimeToast(getApplicationContext(),"请重新上传图片");}
					}
					else{
						DialogUtil.showLongTimeToast(getApplicationContext(),"图片上传失败，请重试");
					}
					break;
				case 10038:
					dismissProgressDialog();
					// Only a successful submission closes the screen; the upload step alone never
					// does.
					DialogUtil.showShortTimeToast(getApplicationContext(),"提交成功");
					this.finish();
					break;
			}
		}
	}
}
