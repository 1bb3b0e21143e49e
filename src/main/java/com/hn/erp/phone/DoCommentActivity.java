/*
 * Lets the user write an annotation on a flow entry and submits it as event 10015, optionally with
 * images picked in an embedded PhotoFragment and attachment ids returned by
 * PickPicAndVideoActivity. When images are picked, submit first uploads them as event 10037; the
 * upload success handler then joins the uploaded ids with any earlier attachment ids and sends the
 * annotation with a new timestamp. Without images, the annotation is sent at once. Every request
 * timestamp goes into the timestamps set, and the callbacks handle only tasks carrying one of
 * them.
 */
package com.hn.erp.phone;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.BaseResponse;
import com.hn.erp.phone.controller.ImageUploadController;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PickPicAndVideoActivity;
import com.hn.erp.phone.widgets.SmartImageView;
import com.hn.erp.phone.widgets.pickphoto.PhotoFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DoCommentActivity extends BaseTitleActivity implements View.OnClickListener{
    private MainController controller = new MainController();
    /**
     * Timestamps of the upload and annotation requests sent from this screen; callbacks for any
     * other timestamp are ignored.
     */
    private Set<Long> timestamps = new HashSet<>();
    private String mid;
    private String did;
    private Button submit_btn;
    private Button cancel_btn;
    private EditText comment_et;
    private TextView reply_tv;
    private SmartImageView attachment_img;
    /**
     * Read from the launching intent; when true, an empty annotation may be submitted.
     */
    private boolean OpinionAllowNull = false;
    private String manid;
    /**
     * Comma-separated attachment ids from the 10040 result; stays null until that result arrives.
     * The upload success handler treats null or empty as none.
     */
    private String annexids;
    private String platformtype = "2";
    private String platformtypec = "";
    /**
     * Holds the images picked for upload; onActivityResult forwards request code 188 to it, and
     * submit reads its list.
     */
    PhotoFragment pick_picture_fragment = new PhotoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_dialog);
        setActivityTitle("批注", R.drawable.title_btn_back_selector);
        platformtypec = Build.MODEL;

        submit_btn = (Button) findViewById(R.id.submit_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        comment_et = (EditText) findViewById(R.id.comment_et);
        reply_tv = (TextView) findViewById(R.id.reply_tv);
        attachment_img = (SmartImageView) findViewById(R.id.attachment_img);
        attachment_img.setOnClickListener(this);
        reply_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            mid = intent.getStringExtra("mid");
            did = intent.getStringExtra("curdid");
            manid = intent.getStringExtra("manid");
            // Missing extras leave mid, did and manid null and OpinionAllowNull false; only a
            // toast is shown.
            OpinionAllowNull = intent.getBooleanExtra("OpinionAllowNull",false);
        } else {
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }
        //创建fragment管理器
        FragmentManager fragmentManager = getFragmentManager();
        //开启一个事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Places the picture-picking fragment into fragment_layout when the screen is created.
        fragmentTransaction.add(R.id.fragment_layout, pick_picture_fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.attachment_img:
                // Opens the attachment picker with mid and manid; its ids come back under request
                // code 10040.
                Intent intent3 = new Intent(this, PickPicAndVideoActivity.class);
                intent3.putExtra("MID",mid);
                intent3.putExtra("MANID", manid);
                startActivityForResult(intent3,10040);
                break;
            case R.id.reply_tv:
                // Opens the stock-opinion picker; the chosen text comes back under 10020 and
                // replaces the annotation text.
                Intent intent1 = new Intent(this, OpinionSelectDialog.class);
                startActivityForResult(intent1,10020);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.submit_btn:
                // Recorded before validation, so a rejected submit still leaves its timestamp in
                // the set.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                String opinion = comment_et.getText().toString();
                if (StringUtils.isEmpty(opinion) && !OpinionAllowNull) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请输入批注信息");
                } else {
                    // Picked images take priority: the annotation is sent only after the upload
                    // succeeds, from the 10037 success handler.
                    List<LocalMedia> pic_list = pick_picture_fragment.getPictList();
                    if (pic_list != null && pic_list.size() > 0) {
                        ArrayList<String> urls = new ArrayList<>();
                        for (LocalMedia media : pic_list) {
                            urls.add(media.getPath());
                        }
                        showProgressDialog("上传图片中...");
                        // All three upload flags are false for annotation images.
                        boolean isOutValue = false;
                        boolean isfeedback = false;
                        boolean isAbout_flow_attach = false;
                        new ImageUploadController().uploadPhotos(10037, mid, manid, urls,
                                isfeedback, isAbout_flow_attach, isOutValue, timestamp);
                    } else {
                        showProgressDialog("");
                        // Direct path with no picked images: the annexids value from a 10040
                        // result is sent, or null if none arrived.
                        controller.doComment(10015, mid, did, manid, opinion, platformtype, platformtypec, annexids, timestamp);
                    }
                }
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results under code 188 go to the fragment so its picture list is updated.
        if (requestCode == 188) {
            pick_picture_fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10020 && data != null) {
            String opinion = data.getStringExtra("OPINION");
            comment_et.setText(opinion);
        }
        // Ids 3 and 5 are built as "3,5," and the last comma is cut off, giving "3,5"; a null or
        // empty list leaves annexids as it was.
        if (requestCode == 10040 && data != null) {
            ArrayList<String> ids = (ArrayList<String>) data.getSerializableExtra("IDS");
            StringBuilder fileIds = new StringBuilder();
            if (ids != null) {
                for (String id : ids) {
                    fileIds.append(id).append(",");
                }
                if (fileIds != null && fileIds.length() > 0) {
                    annexids = fileIds.substring(0, fileIds.length() - 1);
                }
            }
        }
    }

    /**
     * Either request failing closes the progress dialog and lets the base class report it; the
     * screen stays open.
     */
    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10015:
                case 10037:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10015:
                case 10037:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Both events share this filter, so the follow-up annotation sent after an upload must
        // register its own timestamp.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10015:
                    dismissProgressDialog();
                    BaseResponse response = (BaseResponse) bridgeTask.getData();
                    // A nonzero code only closes the progress dialog; the typed text and picked
                    // images stay, so the user can submit again.
                    if (response.getCodeValue() == 0) {
                        DialogUtil.showShortTimeToast(getApplicationContext(), "批注成功");
                        finish();
                    }
                    break;
                case 10037:
                    dismissProgressDialog();
                    // Data here is the list of uploaded file ids. They are added to any annexids
                    // set earlier from a 10040 result.
                    ArrayList<String> ids = (ArrayList<String>) bridgeTask.getData();
                    StringBuilder fileIds = new StringBuilder();
                    if (ids != null) {
                        for (String id : ids) {
                            fileIds.append(id).append(",");
                        }
                        if (fileIds != null && fileIds.length() > 0) {
                            String uploadIds = fileIds.substring(0, fileIds.length() - 1);
                            // With annexids "3" and uploaded ids 8 and 9, allIds is "3,8,9"; with
                            // no earlier attachments it is just "8,9".
                            String allIds = StringUtils.isEmpty(annexids) ? uploadIds : annexids + "," + uploadIds;
                            long timestamp = System.currentTimeMillis();
                            // A new timestamp is registered so the 10015 result passes the
                            // timestamps filter.
                            timestamps.add(timestamp);
                            showProgressDialog("");
                            String opinion = comment_et.getText().toString();
                            controller.doComment(10015, mid, did, manid, opinion, platformtype, platformtypec, allIds, timestamp);

                        } else {
                            // An empty upload id list sends nothing; the user is asked to upload
                            // the images again.
                            DialogUtil.showLongTimeToast(getApplicationContext(), "请重新上传图片");
                        }
                    } else {
                        DialogUtil.showLongTimeToast(getApplicationContext(), "图片上传失败，请重试");
                    }
                    break;
            }
        }
    }

}
