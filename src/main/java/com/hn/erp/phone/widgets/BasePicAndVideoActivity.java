/*
 * An Activity base for photo and video screens. It offers subclasses a runtime-permission check, a
 * permission request wrapper and a long-duration toast. startCamera() and
 * onRequestPermissionsResult() are empty here and are meant to be overridden.
 */
package com.hn.erp.phone.widgets;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.hn.erp.phone.base.BaseActivity;

/**
 * 本类的使用方式：<br/>
 * 1、继承本类<br/>
 * 2、重写两个空方法<br/>
 * 3、使用showToast方法进行吐丝提示，有需要的可以使用hasPermission和requestPermission方法
 */
public class BasePicAndVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 判断照片相关权限是否已被允许
     *
     * @param perms
     * @return
     */
    protected boolean hasPermission(String... perms) { //启动相机等操作先判断权限
        // Returns false at the first permission that is not granted; passing no permissions
        // returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清求新的权限
     *
     * @param requestCode
     * @param perms
     */
    protected void requestPermission(int requestCode, String... perms) {
        // Asynchronous; the user's answer arrives later in onRequestPermissionsResult with the
        // same requestCode.
        ActivityCompat.requestPermissions(this, perms, requestCode);
    }

    protected void startCamera() {
//方法需要子类重写
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty, so a subclass must override it to act on the result of requestPermission().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
