/*
 * Shows one person's card, fetched through MainController on every resume, using the id from the
 * MANID extra or else the logged-in user's id. Each request's timestamp is stored, and the three
 * request callbacks act only on REQUEST_MANCARD results whose timestamp is in that set. On
 * success, the first returned bean replaces manInfo and fills the text views and the header. The
 * call image opens the dialer and the add button writes a device contact; both first check runtime
 * permissions and continue from onRequestPermissionsResult once they are granted. Wave animation
 * updates move the header layout up and down.
 */
package com.hn.erp.phone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.ManCardResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.WaveView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ManCardActivity extends BaseTitleActivity{
	
	// 查询联系人电话时使用的列
	private static final String[] PHONES_PROJECTION = new String[] {
		    Phone.DISPLAY_NAME,Phone.NUMBER,Phone.PHOTO_ID,Phone.CONTACT_ID 
		};
	/**联系人显示名称**/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/**电话号码**/
	private static final int PHONES_NUMBER_INDEX = 1;
	/**头像ID**/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/**联系人的ID**/
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * The first two are permission request codes matched in onRequestPermissionsResult;
	 * REQUEST_MANCARD is the event id sent to the controller and checked in every request
	 * callback.
	 */
	private static final int REQUEST_CODE_CONTACT = 10050;
	private static final int REQUEST_CODE_CALL = 10053;
	private static final int REQUEST_MANCARD = 10005;
	private static final String MAN_ID = "MANID";
	
	private MainController controller=new MainController();
	/**
	 * Timestamps of card requests sent from onResume; entries are only added, so any result from
	 * an earlier resume is still accepted.
	 */
	private Set<Long> timestamps = new HashSet<Long>();
	private TextView name_tv,dept_tv,gangwei_tv,cellphone_tv,subphone_tv,mail_tv,status_tv,head_name_tv;
	/**
	 * Starts as an empty bean so the click handlers can call getters before any response arrives.
	 */
	private ManCardResponse.ManCardBean manInfo = new ManCardResponse.ManCardBean();
	private Button  add_con_btn;
	private SmartImageView head_img,call_img;
	
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
	
	private RelativeLayout name_layout;

	private WaveView waveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mancard_layout);
		setActivityTitle("个人信息", R.drawable.title_btn_back_selector);

		name_tv =(TextView) findViewById(R.id.name_tv);
		dept_tv =(TextView) findViewById(R.id.dept_tv);
		gangwei_tv =(TextView) findViewById(R.id.gangwei_tv);
		cellphone_tv = (TextView) findViewById(R.id.cellphone_tv);
		subphone_tv = (TextView) findViewById(R.id.subphone_tv);
		mail_tv = (TextView) findViewById(R.id.mail_tv);
		status_tv = (TextView) findViewById(R.id.status_tv);
		head_img = (SmartImageView) findViewById(R.id.head_img);
		head_name_tv = (TextView) findViewById(R.id.head_name_tv);
		add_con_btn = (Button) findViewById(R.id.add_con_btn);
		add_con_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mobile number is checked first, so an empty number blocks adding the contact
				// before any permission prompt.
				if (StringUtils.isEmpty(manInfo.getMobile())) {
					DialogUtil.showShortTimeToast(getApplicationContext(),"电话号码为空");
				} else if (manInfo != null) {
					// Only READ_CONTACTS is checked here, but the request asks for READ and WRITE
					// together, and the result handler needs both granted.
					if (ContextCompat.checkSelfPermission(ManCardActivity.this, android.Manifest.permission.READ_CONTACTS)
							== PackageManager.PERMISSION_GRANTED) {
						addContact();
					} else {
						ActivityCompat.requestPermissions(ManCardActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS,
								android.Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACT);
					}
				}

			}
		});
		
		call_img = (SmartImageView) findViewById(R.id.call_img);
		call_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(manInfo.getMobile())) {
					DialogUtil.showShortTimeToast(getApplicationContext(),"电话号码为空");
				}else if(ContextCompat.checkSelfPermission(ManCardActivity.this,android.Manifest.permission.CALL_PHONE)
						== PackageManager.PERMISSION_GRANTED){
					callPhone();
				}else{
					ActivityCompat.requestPermissions(ManCardActivity.this,new String[]{android.Manifest.permission.CALL_PHONE},REQUEST_CODE_CALL);
				}

			}
		});

		waveView = (WaveView)findViewById(R.id.wave_view);
		name_layout = (RelativeLayout)findViewById(R.id.head_layout);
		// One params object is shared by every wave callback; each update sets a bottom margin of
		// the wave height plus 2, e.g. y = 30 gives 32 px.
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		waveView.setOnWaveAnimationListener(new WaveView.OnWaveAnimationListener() {

			@Override
			public void OnWaveAnimation(float y) {
				lp.setMargins(0, 0, 0, (int) y + 2);
				name_layout.setLayoutParams(lp);
			}
		});
	}

	/**
	 * 初始化头部设置
	 */
	private void initHead() {
		String name = manInfo.getMan_name();
		if (!StringUtils.isEmpty(name)) {
			// Longer names show the characters at indexes 1 and 2, e.g. "ABCD" shows "BC"; names
			// of one or two characters are shown whole.
			if (name.length() > 2) {
				head_name_tv.setText(name.substring(1, 3));
			} else {
				head_name_tv.setText(name);
			}
			// The background shape comes from the last decimal digit of the numeric man id, e.g.
			// id 1237 gives 7 and circle_list_name_8_shape; with no id it stays 0 and uses the
			// first shape.
			int nameColor = 0;
			if (!StringUtils.isEmpty(manInfo.getMan_id())) {
				int num = Integer.parseInt(manInfo.getMan_id());
				nameColor = num % 10;
			}

			switch (nameColor) {
				case 0:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_1_shape));
					break;
				case 1:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_2_shape));
					break;
				case 2:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_3_shape));
					break;
				case 3:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_4_shape));
					break;
				case 4:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_5_shape));
					break;
				case 5:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_6_shape));
					break;
				case 6:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_7_shape));
					break;
				case 7:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_8_shape));
					break;
				case 8:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_9_shape));
					break;
				case 9:
					head_img.setBackground(getResources().getDrawable(R.drawable.circle_list_name_10_shape));
					break;
				// Reached only when the remainder is negative, as with a negative id; the
				// background is then left as it was.
				default:
					break;
			}
		}
	}
	
	private void callPhone(){
		try {
			
			// ACTION_DIAL opens the dialer with the number filled in and needs the user to press
			// call; any exception, such as no app handling the intent, is printed and ignored.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:"+manInfo.getMobile());
			dialIntent.setData(data);
			startActivity(dialIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查联系人是否已经存在
	 */
	private boolean isAdded(String name,String phone){
		
		Cursor phoneCursor = null;
		try {
			// No selection is given, so every phone row on the device is read and scanned one by
			// one.
			phoneCursor = getContentResolver().query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
			
			if(phoneCursor!=null){
				while (phoneCursor.moveToNext()) {
		            //得到手机号码
		            String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
		            //当手机号码为空的或者为空字段 跳过当前循环
		            if (StringUtils.isEmpty(phoneNumber))
		                continue;
		            //得到联系人名称
		            String  contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
		            // Both the number and the display name must match exactly, so the same number
		            // stored with different spacing or a different name is not a match.
		            if(phone.equals(phoneNumber) && name.equals(contactName)){
		            	return true;
		            }
		        }
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		
		// Also reached when the query throws or returns null, so addContact then goes on to
		// insert.
		return false;
	}

	/**
	 * 添加联系人到通讯录
	 */
		private void addContact() {

			// The duplicate check runs before any insert, so pressing the button twice adds the
			// contact only once.
			if(isAdded(manInfo.getMan_name(),manInfo.getMobile())){
				DialogUtil.showShortTimeToast(getApplicationContext(),"通讯录已有该联系人");
				return;
			}
			
			try {
				
				ContentValues values = new ContentValues();  
				if (StringUtils.isEmpty(manInfo.getMan_name())) {
					DialogUtil.showShortTimeToast(getApplicationContext(),"联系人姓名为空,同步失败");
				} else {
					// An empty raw contact is inserted first to get its id; each data row below
					// links to it through RAW_CONTACT_ID.
					Uri rawContactUri =  getContentResolver().insert(RawContacts.CONTENT_URI, values);  
					long rawContactId = ContentUris.parseId(rawContactUri);
					values.clear();  
					values.put(Data.RAW_CONTACT_ID, rawContactId);  
					values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
					values.put(StructuredName.GIVEN_NAME, manInfo.getMan_name());  
					getContentResolver().insert(Data.CONTENT_URI,values);

					//添加phoneNum
					if (StringUtils.isEmpty(manInfo.getMobile())) {
						DialogUtil.showShortTimeToast(getApplicationContext(),"手机号为空,同步失败");
					} else {
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactId);
						values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
						values.put(Phone.NUMBER, manInfo.getMobile());
						values.put(Phone.TYPE, Phone.TYPE_MOBILE);
						getContentResolver().insert(Data.CONTENT_URI, values);
						// The success toast is shown once the phone row is in, before the email
						// row is written.
						DialogUtil.showShortTimeToast(getApplicationContext(), "同步成功");

						values.clear();  
						values.put(Data.RAW_CONTACT_ID, rawContactId);  
						values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
						values.put(Email.DATA, manInfo.getEmail());
						values.put(Email.TYPE,Email.TYPE_WORK);
						getContentResolver().insert(Data.CONTENT_URI, values);

					}

				}

			} catch (Exception e) {
				// Rows inserted before the failure are kept; only the error toast is added.
				e.printStackTrace();
				DialogUtil.showShortTimeToast(getApplicationContext(), "同步出错");
			}
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen sends a fresh request with a new
		// timestamp.
		Intent intent=getIntent();
		if(intent!=null){
			long timestamp = System.currentTimeMillis();
			timestamps.add(timestamp);
			showProgressDialog("");
			
			String man_id=intent.getStringExtra(MAN_ID);
			if(StringUtils.isEmpty(man_id)){
				man_id=HNApplication.getLoginInfo().getMan_id();
			}
			// The second argument is the person to show and the third is always the logged-in
			// user's id; the timestamp is later matched in the callbacks.
			controller.requestManCard(REQUEST_MANCARD,man_id, HNApplication.getLoginInfo().getMan_id(), timestamp);
		}
	}
	
	private void initView(){
		String name = manInfo.getMan_name();
		String deptName = manInfo.getDept_name();
		String gangweiName = manInfo.getStation_name();
		String cellPhone = manInfo.getMobile();
		String subPhone = manInfo.getSeatno();
		String mail = manInfo.getEmail();
		String status = manInfo.getState_desc();
		name_tv.setText(StringUtils.isEmpty(name) ? "无" : name);
		dept_tv.setText(StringUtils.isEmpty(deptName) ? "无" : deptName);
		gangwei_tv.setText(StringUtils.isEmpty(gangweiName) ? "无" : gangweiName);
		cellphone_tv.setText(StringUtils.isEmpty(cellPhone)?"无":cellPhone);
		subphone_tv.setText(StringUtils.isEmpty(subPhone)?"无":subPhone);
		mail_tv.setText(StringUtils.isEmpty(mail)?"无":mail);
		status_tv.setText(StringUtils.isEmpty(status)?"无":status);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Both results must be granted because the add flow asked for READ and WRITE contact
		// permissions together.
		if (requestCode == REQUEST_CODE_CONTACT) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				addContact();
			} else {
				//用户否定该权限
				DialogUtil.showShortTimeToast(getApplicationContext(), "无法获取相应权限");
			}
		}
		if(requestCode==REQUEST_CODE_CALL){
			if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
				callPhone();
			} else {
				//用户否定该权限
				DialogUtil.showShortTimeToast(getApplicationContext(), "无法获取相应权限");
			}
		}
	}

	@Override
	protected void onRequestError(BridgeTask bridgeTask) {
		// Results for other events or other requests are ignored here and never reach the base
		// handling.
		if(bridgeTask.getEvent()==REQUEST_MANCARD&&timestamps.contains(bridgeTask.getTimestamp())){
			dismissProgressDialog();
			super.onRequestError(bridgeTask);
		}
	}

	@Override
	protected void onRequestFailed(BridgeTask bridgeTask) {
		if(bridgeTask.getEvent()==REQUEST_MANCARD&&timestamps.contains(bridgeTask.getTimestamp())){
			// Unlike the other two callbacks, the base handling runs before the progress dialog is
			// dismissed.
			super.onRequestFailed(bridgeTask);
			dismissProgressDialog();
		}
	}

	@Override
	protected void onRequestSuccess(BridgeTask bridgeTask) {
		if(bridgeTask.getEvent()==REQUEST_MANCARD&&timestamps.contains(bridgeTask.getTimestamp())){
			dismissProgressDialog();
			ManCardResponse response=(ManCardResponse) bridgeTask.getData();
			// Only the first element of the list is used; an empty list leaves manInfo unchanged
			// and shows a toast.
			ManCardResponse.ManCardBean bean=response.getData().isEmpty() ? null : (ManCardResponse.ManCardBean) response.getData().get(0);
			if(bean!=null){
				manInfo=bean;
				// initView and initHead both read the new manInfo, so it must be assigned before
				// they are called.
				initView();
				initHead();
			}else{
				DialogUtil.showShortTimeToast(getApplicationContext(), "个人信息为空");
			}
		}
	}
}
