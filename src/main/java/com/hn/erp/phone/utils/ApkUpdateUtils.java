/*
 * Runs an in-app update in two steps: download deletes any earlier file, queues the URL with the
 * system DownloadManager to the fixed path from getApkFile, and registers an application-context
 * receiver for completion; when the matching download succeeds, installApk opens the installer on
 * that file. canDownloadState lets callers check beforehand whether the download service can be
 * used.
 */
package com.hn.erp.phone.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Downloads a new APK through the system download service and opens it in the package installer.
 */
public class ApkUpdateUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    /**
     * The file an update is saved to: <external storage>/HN_FILE/update.apk.
     */
    public static File getApkFile() {
        // The parent directory is created in download, not here.
        return new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE", "update.apk");
    }

    /**
     * False when the system download service is missing or disabled.
     */
    public static boolean canDownloadState(Context context) {
        try {
            // Throws when the package is not installed, which the catch turns into false; a
            // DEFAULT state counts as usable.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hands url to the system download service (title shown in its notification) and opens the
     * installer when that download completes successfully.
     */
    public static void download(Context context, String url, String title) {
        final File apk = getApkFile();
        // mkdirs just returns false when the folder already exists; an old update file is removed
        // so the file installed later is the one just downloaded.
        apk.getParentFile().mkdirs();
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_MIME_TYPE);
        // The notification stays up after the download finishes, so the user can also open the
        // file from there.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = manager.enqueue(request);
        // Registered on the application context so the receiver outlives the activity that started
        // the download.
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is sent for every finished download, so others are ignored and the
                // receiver stays registered until its own arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistered at once, so it handles this download only once, whatever its
                // outcome.
                appContext.unregisterReceiver(this);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                try {
                    if (cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        installApk(appContext, apk);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Opens the package installer on the APK, through the app's FileProvider from API 24 on.
     */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.hn.erp.phone.provider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        context.startActivity(intent);
    }
}
