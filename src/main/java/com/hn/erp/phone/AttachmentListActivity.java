/*
 * Shows the attachments of one plan, whose id comes from the PLAN_ID intent extra, and opens or
 * downloads an attachment when its row is tapped. onResume sends a single list request tagged with
 * a timestamp, and the request callbacks act only on timestamps this activity recorded; on success
 * they replace the list that ListAdapter reads and redraw it. A tapped row's URL is decoded into a
 * server path, a file name and a display flag. Files marked for display go to DocDetailActivity;
 * the others are downloaded on a worker thread once storage permission is granted, and the result
 * code comes back to myHandler, which on success calls scanFile to open the file.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.AttachListResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 相关附件列表
 */

public class AttachmentListActivity extends BaseTitleActivity {

    private PullRefreshListView listView;
    private View hintView;
    private MainController controller = new MainController();
    /**
     * Timestamps of requests sent by this screen; every callback below ignores tasks whose
     * timestamp is not in this set.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    private ListAdapter adapter = new ListAdapter();
    /**
     * ListAdapter reads this field on every call, so reassigning it and then calling
     * notifyDataSetChanged is enough to show new data.
     */
    private List<AttachListResponse.AttachmentBean> list = new ArrayList<>();
    /**
     * Set after the first onResume, so coming back to this screen, for example from a file viewer,
     * does not send the list request again.
     */
    private boolean isFrist = false;
    /**
     * Full local path of the latest download, built as the HN_FILE folder plus a separator plus
     * the file name.
     */
    private String FILE_PATH = "";//本地路径

    /**
     * Name of the most recently tapped attachment; scanFile picks the MIME type from its
     * extension.
     */
    private String filename = "";

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed before the switch so that the progress dialog goes away for every result
            // code, including codes with no case.
            dismissProgressDialog();
            switch (msg.what) {
                case 0:     //下载成功
                    scanFile();
                    break;
                case 1:     //下载失败
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件下载失败");
                    break;
                case 2:    //文件太大，请在电脑端查看
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件太大，请在电脑端查看");
                    break;
            }
        }
    };

    /**
     * Both paths are made canonical, so "." and ".." parts and symbolic links are resolved before
     * comparing. Example with base /sdcard/HN_FILE: "a.pdf" gives /sdcard/HN_FILE/a.pdf and
     * returns true; "../a.pdf" gives /sdcard/a.pdf and returns false; an empty name resolves to
     * the base itself and returns false.
     */
    private static boolean isInsideFolder(File base, String name) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = new File(base, name).getCanonicalPath();
        // The trailing separator keeps a sibling folder such as HN_FILE2 from passing the prefix
        // test for HN_FILE.
        return path.startsWith(basePath + File.separator);
    }

    /**
     * 打开下载后的文件
     */

    private void scanFile() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        // On API levels above 22 the file is shared as a content URI from the app's FileProvider
        // with a temporary read grant; earlier levels use a plain file URI. The authority string
        // must match the one the provider declares.
        if (Build.VERSION.SDK_INT > 22) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
        } else {
            uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
        }

        intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
        startActivityForResult(intent, 10027);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("相关附件", R.drawable.title_btn_back_selector);

        listView = (PullRefreshListView) findViewById(R.id.list_listview);

        // The empty-state footer is inflated once here and later added or removed depending on
        // whether the loaded list is empty.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        TextView empty_tv = (TextView) hintView.findViewById(R.id.list_empty_txt_view);
        empty_tv.setText("暂无相关附件");
        listView.setDividerHeight(2);

        // The adapter is set before any data arrives; getCount returns 0 for the initial empty
        // list.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFrist) {
            Intent intent = getIntent();
            if (null != intent) {
                String plan_id = intent.getStringExtra("PLAN_ID");
                // The same timestamp tags the request and is stored, so that only the reply to
                // this request is handled below.
                long timestamp = System.currentTimeMillis();
                showProgressDialog("");
                timestamps.add(timestamp);
                // Event code 10065 marks this request; each callback switches on the same code.
                controller.getLandAttachList(10065, HNApplication.getLoginInfo().getMan_id(), plan_id, timestamp);
            }
            isFrist = true;
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {

        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10065:
                    dismissProgressDialog();
                    AttachListResponse response = (AttachListResponse) bridgeTask.getData();

                    // A null response leaves the current list and footer unchanged.
                    if (response != null) {
                        list = response.getData();
                        // A null or empty result is replaced by a new empty list, so getCount
                        // never sees null, and the footer with the empty message is shown.
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                            // The footer is removed before it is added, so repeated empty results
                            // never add it twice; false makes the footer unselectable.
                            listView.removeFooterView(hintView);
                            listView.addFooterView(hintView, null, false);
                        } else {
                            listView.removeFooterView(hintView);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // For this screen's request, errors and failures only close the progress dialog and then
        // fall back to the base class handling.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10065:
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
                case 10065:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
                default:
                    break;
            }
        }
    }


    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final AttachListResponse.AttachmentBean attachmentBean = (AttachListResponse.AttachmentBean) getItem(position);

            HolderItem holderItem = null;
            // A new row gets a HolderItem, and a recycled row reuses the one stored as its tag
            // further down.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.attach_list_item_layout, parent, false);
                holderItem = new HolderItem(convertView);
            } else {
                holderItem = (HolderItem) convertView.getTag();
            }

            String fileName = attachmentBean.getAnnex_name();
            holderItem.attach_name_tv.setText(fileName);

            // The listener is set again on every bind, so a recycled row always acts on the bean
            // for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String url = attachmentBean.getUrl();
                        if (StringUtils.isEmpty(url)) {
                            DialogUtil.showShortTimeToast(getApplicationContext(), "附件链接地址为空");
                        } else {
                            // Example: a decoded URL "x?p=/doc/a.pdf&name=a.pdf&s=2&show=0" loses
                            // its "x?p=" head, leaving "/doc/a.pdf&name=a.pdf&s=2&show=0".
                            // Splitting on "&" then gives filePath "/doc/a.pdf", filename "a.pdf"
                            // and isShowStr "0", so the file is downloaded.
                            String urlStr = URLDecoder.decode(url, "utf-8");
                            String urltemp = urlStr.split("=")[0];
                            urlStr = urlStr.replace(urltemp + "=", "");

                            String[] fileAtrrs = urlStr.split("&");

                            final String filePath = fileAtrrs[0];
                            final String filename = fileAtrrs[1].split("=")[1];
                            String s = fileAtrrs[2].split("=")[1];
                            String isShowStr = fileAtrrs[3].split("=")[1];

                            boolean isShow = true;
                            // Only the exact text "1" opens the file in DocDetailActivity; any
                            // other value starts a download.
                            if (isShowStr.equals("1")) {
                                isShow = true;
                            } else {
                                isShow = false;
                            }

                            // scanFile reads the activity-level filename for the MIME type.
                            AttachmentListActivity.this.filename = filename;
                            if (isShow) {
                                Intent it = new Intent(AttachmentListActivity.this, DocDetailActivity.class);
                                it.putExtra("FILEURL", filePath);     //文件链接
                                it.putExtra("FILENAME", filename);     //设置标题
                                startActivity(it);
                            } else {
                                final String fileLocal = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                                // A name that resolves outside HN_FILE is refused before the
                                // progress dialog is shown or any download begins.
                                if (!isInsideFolder(new File(fileLocal), filename)) {
                                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件下载失败");
                                    return;
                                }

                                showProgressDialog("");

                                FILE_PATH = fileLocal + File.separator + filename;

                                RxPermissions rxPermissions = new RxPermissions(AttachmentListActivity.this);
                                // The consumer receives true only if the write permission is
                                // granted.
                                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                // 获得读写权限后在后台线程下载文件
                                                if (aBoolean) {
                                                    // The download runs off the main thread, and its
                                                    // result code is passed to myHandler as a Message.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                int rs = FileDoadLoadUtils.downLoadFromUrl(filePath, filename, fileLocal);
                                                                Message msg = new Message();
                                                                msg.what = rs;
                                                                myHandler.sendMessage(msg);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).start();
                                                } else {
                                                    dismissProgressDialog();
                                                    DialogUtil.showShortTimeToast(AttachmentListActivity.this, "读写文件被拒绝");
                                                }
                                            }
                                        });
                            }
                        }
                    } catch (Exception e) {
                        // Also catches decoding errors and URLs with fewer than four "&" parts or
                        // parts missing "=", where the array indexing above throws; these are only
                        // logged.
                        e.printStackTrace();
                    }
                }
            });
            convertView.setTag(holderItem);

            return convertView;
        }

        private class HolderItem {
            TextView attach_name_tv;

            public HolderItem(View view) {
                attach_name_tv = (TextView) view.findViewById(R.id.attach_name_tv);
            }
        }
    }
}
