/*
 * Lets the user pick a profile image from the gallery or the camera, crops it to a 150 by 150
 * square and saves it as a JPEG in a myHead folder under the app's files directory. The image's
 * path is then returned to the caller under "HEAD_URL". Control moves through request codes. Code
 * 1 is the gallery and code 2 is the camera; both lead to cropPhoto, which uses code 3. The
 * cropped bitmap from code 3 is saved by SavePicToSdAndService. Code 9527 passes on a path it
 * receives as "HEAD_IMAGE". A click on any other view, or pressing back, closes the screen with a
 * fade.
 */
package com.hn.erp.phone.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectPhotoActivity extends Activity implements View.OnClickListener
{
    private TextView select_cancel;
    private TextView select_album;
    private TextView select_photo;
    private TextView select_cloud;
    private SmartImageView user_icon;
    private Bitmap head;
    /**
     * The camera always writes to the same file name, HEAD_ICON, in this folder, so each new photo
     * overwrites the previous one.
     */
    private static String CAMERA_PATH = Environment.getExternalStorageDirectory().getPath() + "/myCameraPath/";
    private static String HEAD_ICON = "attatchment.jpg";
    /**
     * Set in onCreate to a myHead folder inside the app's files directory; this is where cropped
     * images are saved.
     */
    private String path = "";
    private LinearLayout select_layout;
    private View view_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_photo);
        path = getFilesDir() + "/myHead/";
        select_cancel = (TextView)findViewById(R.id.select_cancel);
        select_cancel.setOnClickListener(this);
        select_album = (TextView)findViewById(R.id.select_album);
        select_album.setOnClickListener(this);
        select_photo = (TextView)findViewById(R.id.select_photo);
        select_photo.setOnClickListener(this);
        select_layout = (LinearLayout)findViewById(R.id.select_layout);
        // The layout and the background view have no branch of their own in onClick, so tapping
        // them falls to the else branch and closes the screen.
        select_layout.setOnClickListener(this);
        view_bg = (View)findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.select_album)
        {
            // Request code 1; the chosen image's Uri comes back in the result intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
        else if (id == R.id.select_photo)
        {

            // The camera is opened only when the permission check passes; otherwise a toast tells
            // the user the camera permission is off.
            boolean permission = (getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.vision.manage.phone") == PackageManager.PERMISSION_GRANTED);
            if (permission)
            {
                try
                {
                    /**
                     * 保存拍摄照片的路径
                     */
                    File file = new File(CAMERA_PATH);
                    // mkdirs returns false when the folder already exists; its result is ignored.
                    file.mkdirs();// 创建文件夹
                    /**
                     * 指定了照片的保存路径
                     */
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 通过Uri.fromFile生成文件的Uri，作为相机的输出位置
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_PATH, HEAD_ICON)));
                    // Request code 2. Because EXTRA_OUTPUT names the file, the result handler
                    // reads that fixed file instead of the returned intent.
                    startActivityForResult(intent, 2);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                DialogUtil.showLongTimeToast(SelectPhotoActivity.this, "您没有开启相机权限");
            }

        }
        else
        {
            closeActivity();
        }
    }

    private void closeActivity()
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 供打开系统截图的intent调用的方法
     * 
     * @param uri
     *            图片所在的地址
     * @param outputX
     *            输出图片的宽
     * @param outputY
     *            输出图片的高
     */
    public void cropPhoto(Uri uri, int outputX, int outputY)
    {
        // The crop screen is asked for a 1:1 aspect ratio, and return-data asks it to return the
        // bitmap in the result extras under "data", which case 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 1.照片URI
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示View可以剪切
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // return-data=true 在返回的Intent中携带图片数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存截图之后的图片到本地，返回文件路径，失败时返回空串
     * 
     * @param mBitmap
     */
    private String SavePicToSdAndService(Bitmap mBitmap)
    {
        // Returns an empty string when the folder is on external storage that is not MEDIA_MOUNTED
        // or the file cannot be opened. Callers test isEmpty.
        FileOutputStream fos = null;
        String picFullPath = "";
        // Saving is skipped only when path lies on external storage and that storage is not
        // MEDIA_MOUNTED.
        if (path.startsWith(Environment.getExternalStorageDirectory().getPath())
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // 如果SD卡不存在或无法使用，则无法把图片保存到SD卡
            return picFullPath;
        }
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        // The same file name is used on every save, so each save overwrites the last one.
        picFullPath = path + HEAD_ICON;
        String filePath = path + HEAD_ICON;
        try
        {
            fos = new FileOutputStream(filePath);
            if (null != fos)
            {
                // JPEG quality 100, which is the highest setting.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            picFullPath = "";
            return picFullPath;
        }
        finally
        {
            // The stream is flushed and closed even after a failed open, and an IOException here
            // is only logged; the path is still returned.
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return picFullPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are dispatched by the request codes used in onClick and cropPhoto.
        switch (requestCode)
        {
        // 如果是直接从相册获取
            case 1:
                if (resultCode == RESULT_OK)
                {
                    /**
                     * 当选择的图片不为空的话，在获取到图片的途中加入了剪切Activity，
                     * 调用剪切功能的方法为cropPhoto()
                     */
                    if (data != null)
                    {
                        // Gallery and camera results both go to the crop screen at 150 by 150 px.
                        cropPhoto(data.getData(), 150, 150);// 裁剪图片
                    }
                }
                break;
            // 如果是调用相机拍照时
            case 2:
                if (resultCode == RESULT_OK)
                {
                    File temp = new File(CAMERA_PATH + HEAD_ICON);
                    cropPhoto(Uri.fromFile(temp), 150, 150);// 裁剪图片
                }
                break;
            case 3:
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        Bundle extras = data.getExtras();
                        if (extras != null && !extras.isEmpty())
                        {
                            // The cropped bitmap arrives as a Parcelable under "data", as
                            // requested by return-data in cropPhoto.
                            head = extras.getParcelable("data");
                            if (head != null)
                            {
                                String filePath = SavePicToSdAndService(head);
                                if (!filePath.isEmpty())
                                {
                                    // The saved path never changes between saves, so the memory
                                    // cache is cleared to keep a cached copy of an earlier image
                                    // from being shown.
                                    ImageLoader.getInstance().clearMemoryCache();
                                    Intent intent = new Intent();
                                    intent.putExtra("HEAD_URL", filePath);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                else
                                {
                                    DialogUtil.showLongTimeToast(SelectPhotoActivity.this, "头像上传失败");
                                }
                            }
                        }
                    }
                }
                break;
            // Passes the returned "HEAD_URL" to the caller as "HEAD_IMAGE" without checking
            // resultCode; a null intent shows a toast and returns before super is called.
            case 9527:
                Intent intent = new Intent();
                if (data != null)
                {
                    intent.putExtra("HEAD_IMAGE", data.getStringExtra("HEAD_URL"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else
                {
                    DialogUtil.showShortTimeToast(SelectPhotoActivity.this, "图片选择失败");
                    return;
                }
                break;

        }
        // Reached for every request code except 9527 with null data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Repeats case 3's save-and-return steps for a given bitmap and does nothing when pic is null.
     */
    private void saveToSD(Bitmap pic)
    {
        if (null != pic)
        {
            String filePath = SavePicToSdAndService(pic);
            Log.i("1", filePath);
            if (!filePath.isEmpty())
            {
                ImageLoader.getInstance().clearMemoryCache();
                Intent intent = new Intent();
                intent.putExtra("HEAD_URL", filePath);
                setResult(RESULT_OK, intent);
                finish();
            }
            else
            {
                DialogUtil.showLongTimeToast(SelectPhotoActivity.this, "头像上传失败");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // closeActivity finishes the activity and sets the fade transition before the default back
        // handling runs.
        closeActivity();
        super.onBackPressed();
    }
}
