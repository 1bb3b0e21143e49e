/*
 * Downloads the new APK on a worker thread while a progress dialog shows the percentage.
 * showDownloadDialog creates the dialog and starts the thread; downloadApk streams apkUrl into the
 * file from ApkUpdateUtils.getApkFile and posts messages to a main-looper Handler. The Handler
 * updates the dialog, installs on success and shows a toast on failure. The cancelled flag is
 * shared: the dialog's button sets it on the main thread, and the worker reads it between reads.
 * progressDialog must exist before the first message arrives, so the thread is started only after
 * the dialog is shown.
 */
package com.hn.erp.phone.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hn.erp.phone.AppConfigs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK behind a progress dialog, then hands it to ApkUpdateUtils to install.
 */
public class UpdateManager {

    /** Where the new APK is fetched from; a run or test may point it elsewhere. */
    public static String apkUrl = AppConfigs.APKURL;

    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_FAILED = 3;

    private final Context context;
    private ProgressDialog progressDialog;
    /**
     * Volatile so that the worker thread sees a cancel made on the main thread without
     * synchronisation.
     */
    private volatile boolean cancelled;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though the worker
     * thread sends the messages; the dialog is touched only here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // arg1 carries the percentage, 0 to 100.
                    progressDialog.setProgress(msg.arg1);
                    break;
                case MSG_DONE:
                    progressDialog.dismiss();
                    ApkUpdateUtils.installApk(context, ApkUpdateUtils.getApkFile());
                    break;
                case MSG_FAILED:
                    progressDialog.dismiss();
                    DialogUtil.showShortTimeToast(context, "下载失败，请稍后重试");
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the download progress (in percent) and starts the download; "取消" stops it.
     */
    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelled = true;
                dialog.dismiss();
            }
        });
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    /**
     * Runs on the worker thread. A non-200 response or any exception leaves done false, so the
     * partial file is removed and a failure is reported unless the user cancelled.
     */
    private void downloadApk() {
        File apk = ApkUpdateUtils.getApkFile();
        HttpURLConnection conn = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                apk.getParentFile().mkdirs();
                int length = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    long count = 0;
                    int n;
                    // The flag is checked before each read, so a cancel stops the download within
                    // one 8 KB buffer.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        count += n;
                        // getContentLength gives -1 when the length is unknown; the file still
                        // downloads but no progress is posted. The count is a long, so count * 100
                        // cannot overflow: 500000 of 2000000 bytes gives 25.
                        if (length > 0) {
                            handler.obtainMessage(MSG_PROGRESS, (int) (count * 100 / length), 0).sendToTarget();
                        }
                    }
                    // A cancel during the loop leaves done false even though the stream closed
                    // normally.
                    done = !cancelled;
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (done) {
            handler.sendEmptyMessage(MSG_DONE);
        } else {
            apk.delete();
            // A cancelled download is dropped silently, because the user stopped it; only real
            // failures show the toast.
            if (!cancelled) {
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }
}
