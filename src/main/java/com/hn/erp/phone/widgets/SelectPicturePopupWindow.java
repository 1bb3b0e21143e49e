/*
 * Shows a popup for choosing a picture from the camera, from a gallery, or by a multi-select
 * screen, then reports the choice to the image-select view that opened it. Extras read in onCreate
 * decide which picker the album button opens and which view's notifyPictureSelected receives the
 * result. For the camera, an output file on external storage is created first and its Uri is kept
 * in saveImageUri, which survives activity recreation through the saved-state Bundle. After a
 * usable result the activity finishes; if nothing is chosen it stays open.
 */
package com.hn.erp.phone.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.ActivityStack;
import com.hn.erp.phone.bean.ImageInfoBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SelectPicturePopupWindow extends Activity
        implements View.OnClickListener {
    public static final String PICTURE_ID = "PictureID";
    public static final String SINGLE_SELECT = "IsSingleSelect";
    public static final String FROM_GRID = "fromgird";
    public static final String NEED_MULTI = "need_multi";
    public static final String PIC_NUM = "pic_num";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1000;
    private static final int REQUEST_CODE_PICK_PHOTO = 2000;
    /**
     * Id reported with the result; in multi-select each image gets pictureID plus its index, so 5
     * with three images gives 5, 6 and 7.
     */
    private int pictureID = 0;
    /**
     * Set each time the camera button is tapped; null when external storage is not mounted.
     */
    private Uri saveImageUri;
    private boolean isSingle = false;
    private boolean fromGrid;
    private boolean needMulti;
    /**
     * Read only when needMulti is set, otherwise it stays 0; it is passed on unchanged to the
     * multi-select screen.
     */
    private int picNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_photo);

        pictureID = getIntent().getIntExtra(PICTURE_ID, 0);
        isSingle = getIntent().getBooleanExtra(SINGLE_SELECT, false);
        fromGrid = getIntent().getBooleanExtra(FROM_GRID, false);
        needMulti = getIntent().getBooleanExtra(NEED_MULTI, false);
        if(needMulti){
            picNum = getIntent().getIntExtra(PIC_NUM, 0);
        }
        findViewById(R.id.view_bg).setOnClickListener(this);
        findViewById(R.id.select_photo).setOnClickListener(this);
        findViewById(R.id.select_album).setOnClickListener(this);
        findViewById(R.id.select_cancel).setOnClickListener(this);

        // 系统重建/恢复 时恢复拍照输出路径
        if (savedInstanceState != null) {
            // Recreation while the camera or picker was open: restore the path saved in
            // onSaveInstanceState so onActivityResult can report it once the camera succeeds.
            String path = savedInstanceState.getString("ImageFilePath");
            if (path != null) {
                saveImageUri = Uri.fromFile(new File(path));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the resumed one; onPause clears it again, so it is set only
        // while this popup is in front.
        ActivityStack.getInstance().setResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStack.getInstance().setResumeActivity(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the path under the same key onCreate reads back, and only when a camera output
        // file exists.
        if (saveImageUri != null) {
            outState.putString("ImageFilePath", saveImageUri.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        // RESULT_CANCELED and any other code return without finishing, so the user can pick again.
        if (resultCode != Activity.RESULT_OK && resultCode!= 1001)
            return;

        Uri imageUri = null;
        ArrayList<ImageInfoBean> imageList = null;
        if (REQUEST_CODE_PICK_PHOTO == requestCode) {
            if(resultCode==1001){//这是多选传回的
                // IDs are renumbered from pictureID in list order, overwriting whatever the
                // multi-select screen put there.
                imageList = (ArrayList<ImageInfoBean>) imageData.getSerializableExtra("checked_list");
                for(int i=0;i<imageList.size();i++){
                    imageList.get(i).setPicID(pictureID+i);
                }
            }else {
                if (imageData == null) {
                    Log.w(this.getClass().getSimpleName(), "Select Photo returned Null!");
                    return;
                }
                // Gallery results carry the chosen content Uri directly in the Intent data.
                imageUri = imageData.getData();
            }
        } else if (REQUEST_CODE_TAKE_PHOTO == requestCode) {
            // A null result Intent or one without data counts as success here; the photo is then
            // read from the file passed as EXTRA_OUTPUT.
            if (imageData == null || imageData.getData() == null) {
                if (saveImageUri != null) {
                    imageUri = saveImageUri;
                } else {
                    Log.w(this.getClass().getSimpleName(), "Take Photo Error, Null Uri!");
                }
            }
        }
        // Nothing usable came back: only a log line, and the popup stays open.
        if (imageUri == null&&imageList==null) {
            Log.w(this.getClass().getSimpleName(), "Select Picture returned Empty:" + imageData);
        } else {
            if (fromGrid) {
                // The list notification is used only for a non-empty multi-select list; otherwise
                // the single-Uri version is called.
                if (needMulti&&imageList!=null&&imageList.size()!=0) {
                    GridImageSelectView.notifyPictureSelected(getBaseContext(), imageList);
                } else {
                    GridImageSelectView.notifyPictureSelected(getBaseContext(), pictureID, imageUri);
                }
            } else {
                // Outside the grid, isSingle picks between the two common views; both receive the
                // same pictureID and Uri.
                if (!isSingle) {
                    CommonImageSelectView.notifyPictureSelected(getBaseContext(), pictureID, imageUri);
                } else {
                    CommonSingleImageSelectView.notifyPictureSelected(getBaseContext(), pictureID, imageUri);
                }
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bg:
            case R.id.select_cancel:
                finish();
                break;
            case R.id.select_photo:
                try {
                    // Creates a new timestamped file per tap and replaces any earlier saved Uri.
                    saveImageUri = getPhotoSavedUri();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (saveImageUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);
                    }
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.select_album:
                // Only grid callers that asked for multi-select get the in-app screen, whose
                // result arrives with code 1001 under the same request code.
                if(fromGrid&&needMulti){
                    Intent intent = new Intent(SelectPicturePopupWindow.this,SnsMultiSelectImageActivity.class);
                    intent.putExtra(PIC_NUM, picNum);
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }else {
                    try {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a file Uri for the prepared output file, or null when getPhotoSavedFile gives none.
     */
    private Uri getPhotoSavedUri() {
        File photoFile = getPhotoSavedFile();
        // no external storage: let the camera run without an output file
        if (photoFile == null) {
            return null;
        }
        Uri tempPhotoUri = Uri.fromFile(photoFile);
        return tempPhotoUri;
    }

    /**
     * Builds external storage /DCIM/Camera/IMG_<yyyyMMdd_HHmmss>.jpg and creates it empty; errors
     * are logged but the File is still returned.
     */
    private File getPhotoSavedFile() {
        File tempPhotoFile = null;
        if (isSDCARDMounted()) {
            // setup a filename
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String fileName = "IMG_" + formatter.format(new Date()) + ".jpg";
            String CAMERA_PATH = "/DCIM/Camera/";
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), CAMERA_PATH + fileName);
            try {
                File parentDir = tempPhotoFile.getAbsoluteFile().getParentFile();
                // A failed mkdirs is only logged; createNewFile then throws IOException, which is
                // caught below.
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    Log.w(this.getClass().getSimpleName(), "Create Photo Output Dir Failed:" + parentDir);
                }
                // Two taps within the same second produce the same name, so the earlier file is
                // deleted before the new empty one is created.
                if (tempPhotoFile.exists()) {
                    tempPhotoFile.delete();
                }
                tempPhotoFile.createNewFile();
            } catch (IOException e) {
                Log.w(this.getClass().getSimpleName(), "Create Photo Output File Failed:" + e.getLocalizedMessage());
            }
        }
        return tempPhotoFile;
    }

    private boolean isSDCARDMounted() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage yields false.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
