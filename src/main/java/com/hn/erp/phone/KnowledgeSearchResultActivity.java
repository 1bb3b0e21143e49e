/*
 * Shows the results of a knowledge-document search and opens the document a user taps. On the
 * first onResume the activity reads the search criteria from its launching intent and sends one
 * search request through MainController, tagged with event 10068 and a timestamp. The request
 * callbacks handle only replies whose timestamp was recorded here. The result list is a field that
 * the inner DocAdapter reads directly, so a callback replaces it and notifies the adapter. Tapping
 * a row either starts DocDetailActivity or downloads the file on a worker thread, whose integer
 * outcome goes to myHandler on the main thread to open a viewer or show a toast.
 */
package com.hn.erp.phone;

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
import com.hn.erp.phone.bean.KnowldgeDocResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KnowledgeSearchResultActivity extends BaseTitleActivity
{

    private MainController controller = new MainController();
    /**
     * Timestamps of requests sent from this screen. Each callback drops any task whose timestamp
     * is not in this set, so only replies to these requests are handled.
     */
    private Set<Long> timestamps = new HashSet<>();
    private PullRefreshListView listView;
    private View hintView;
    private String man_id = "";
    private String FILE_PATH = "";
    private String filename = "";
    /**
     * DocAdapter reads this on every getCount and getItem call, so it must not be null; a null or
     * empty response is replaced with a new list for that reason.
     */
    private List<KnowldgeDocResponse.KnowldgeDocBean> list = new ArrayList<>();
    private DocAdapter adapter = new DocAdapter();
    /**
     * Set to true once the search is sent, so later onResume calls, such as returning from a
     * viewer or DocDetailActivity, do not repeat it. It stays false if the activity has no intent.
     */
    private boolean isFirst = false;

    /**
     * Receives the download outcome posted by the worker thread in DocAdapter and handles it on
     * the main thread: 0 opens the file, 1 shows a download-failed toast and 2 shows a
     * file-too-large toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The progress dialog shown when a download starts is dismissed for every code,
            // including codes not listed in the switch.
            dismissProgressDialog();

            switch (msg.what)
            {
                case 0:
                    scanFile();
                    break;
                case 1:
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件下载失败");
                    break;
                case 2:
                    DialogUtil.showShortTimeToast(getApplicationContext(), "文件太大，请在电脑端查看");
                    break;
            }
        }
    };


    /**
     * Asks another app to display the file at FtpAndZlibUtils.DOC_FILE_PATH. The MIME type comes
     * from the filename field, which the row click sets before the download starts.
     */
    private void scanFile()
    {
        //打开文件方式
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        //API 22以上通过FileProvider授权访问文件
        if (Build.VERSION.SDK_INT > 22)
        {
            // Above API 22 a content Uri from the FileProvider with authority
            // com.hn.erp.phone.provider is used, and the read grant lets the receiving app open
            // it. The authority string has to match the provider the app declares.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(KnowledgeSearchResultActivity.this, "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
        }
        else
        {
            uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
        }
        intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
        startActivityForResult(intent, 10027);
    }

    /**
     * Both paths are made canonical, so ".." parts and symbolic links are resolved first. For
     * example, folder "/sdcard/HN_FILE" with name "a.pdf" gives "/sdcard/HN_FILE/a.pdf" and
     * returns true, while name "../a.pdf" gives "/sdcard/a.pdf" and returns false.
     */
    private boolean isInsideFolder(String folder, String name) throws IOException
    {
        File baseDir = new File(folder).getCanonicalFile();
        File target = new File(baseDir, name).getCanonicalFile();
        // The appended separator stops a sibling folder such as "HN_FILE2" from matching. An empty
        // name resolves to the folder itself and returns false.
        return target.getPath().startsWith(baseDir.getPath() + File.separator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_layout);
        setActivityTitle("文档搜索结果", R.drawable.title_btn_back_selector);

        // Inflated once and reused as the list footer whenever a search returns nothing.
        hintView = getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        ((TextView) hintView.findViewById(R.id.list_empty_txt_view)).setText("无搜索结果");
        listView = (PullRefreshListView) findViewById(R.id.list_listview);
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The search runs only on the first resume. The id sent is the logged-in user's man_id
        // from HNApplication, held in a local that hides the field of the same name.
        if (!isFirst)
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                String man_id = HNApplication.getLoginInfo().getMan_id();
                String mid = "0";
                String doc_level = intent.getStringExtra("DOC_LEVEL");
                // The level "全部" is sent as an empty string instead of the literal label.
                if (doc_level.equals("全部"))
                {
                    doc_level = "";
                }
                String doc_no = intent.getStringExtra("DOC_NO");
                String doc_name = intent.getStringExtra("DOC_NAME");
                String b_date = "";
                String e_date = "";
                String isValid = "1";// 文档状态默认1

                long timestamp = System.currentTimeMillis();
                // Recorded before the request is sent so that onRequestSuccess and the error
                // callbacks can match the reply against it.
                timestamps.add(timestamp);
                // Each of the three request callbacks dismisses this dialog for event 10068.
                showProgressDialog("");
                controller.SearchKnowledgeList(10068, man_id, mid, doc_level, doc_no, doc_name, b_date, e_date, isValid, timestamp);
                isFirst = true;
            }
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask)
    {
        if (timestamps.contains(bridgeTask.getTimestamp()))
        {
            switch (bridgeTask.getEvent())
            {
                case 10068:
                    dismissProgressDialog();
                    KnowldgeDocResponse response = (KnowldgeDocResponse) bridgeTask.getData();
                    // On a null response the dialog is still dismissed, but the list and footer
                    // keep their current state.
                    if (response != null)
                    {
                        list = response.getData();
                        if (list == null || list.size() == 0)
                        {
                            list = new ArrayList<>();
                            // Removing before adding keeps the footer from being added twice.
                            // Passing false for isSelectable makes the hint row unclickable.
                            listView.removeFooterView(hintView);
                            listView.addFooterView(hintView, null, false);
                        }
                        else
                        {
                            listView.removeFooterView(hintView);
                        }
                        // The adapter reads the reassigned list field, so this refresh alone shows
                        // the new rows.
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask)
    {
        if (timestamps.contains(bridgeTask.getTimestamp()))
        {
            switch (bridgeTask.getEvent())
            {
                case 10068:
                    // Only event 10068 from a recorded request reaches the base class handling;
                    // any other event or timestamp is ignored.
                    super.onRequestError(bridgeTask);
                    dismissProgressDialog();
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask)
    {
        if (timestamps.contains(bridgeTask.getTimestamp()))
        {
            switch (bridgeTask.getEvent())
            {
                case 10068:
                    super.onRequestFailed(bridgeTask);
                    dismissProgressDialog();
                    break;
            }
        }
    }

    /**
     * Reads the activity's list field directly rather than keeping its own copy.
     */
    class DocAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            HolderItem item;
            final KnowldgeDocResponse.KnowldgeDocBean bean = (KnowldgeDocResponse.KnowldgeDocBean) getItem(position);
            // A new row view gets a new holder, and a recycled one reuses the holder stored in its
            // tag.
            if (convertView == null)
            {
                convertView = getLayoutInflater().inflate(R.layout.doc_attach_list_item, parent, false);
                item = new HolderItem(convertView);
            }
            else
            {
                item = (HolderItem) convertView.getTag();
            }
            item.title_tv.setText(bean.getDocname());
            try
            {
                // Everything up to the first "=" is dropped and the rest is split on "&". For
                // example "v?f=/d/a.pdf&x=1&y=2&z=0" gives filePath "/d/a.pdf" and isdoc "0".
                // Fewer than four fields throws, and the catch below then gives this row the
                // generic icon and no click action.
                String urlStr = URLDecoder.decode(bean.getUrl(), "utf-8");
                String urltemp = urlStr.split("=")[0];
                String[] fileAtrrs = urlStr.replace(urltemp + "=", "").split("&");

                final String filePath = fileAtrrs[0];
                final String filename = bean.getDocname();
                // Fields 2 and 3 must each contain "=" followed by a value. "z=" splits to a
                // single element, so the [1] index throws into the catch below.
                String s = fileAtrrs[2].split("=")[1];
                final String isdoc = fileAtrrs[3].split("=")[1];
                // The generic icon is set first, so a recycled row does not keep an earlier
                // document's icon when the path matches none of the extensions below. The checks
                // are case-sensitive, so "A.PDF" keeps the generic icon.
                item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
                if (!StringUtils.isEmpty(filePath))
                {
                    if (filePath.endsWith("doc") || filePath.endsWith("docx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.word));
                    }
                    else if (filePath.endsWith("ppt") || filePath.endsWith("pptx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.ppt));
                    }
                    else if (filePath.endsWith("xls") || filePath.endsWith("xlsx"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.excel));
                    }
                    else if (filePath.endsWith("pdf"))
                    {
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    }
                }
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // scanFile later reads this field for the MIME type, so it is set before
                        // either branch runs.
                        KnowledgeSearchResultActivity.this.filename = filename;
                        // When isdoc is "1", DocDetailActivity gets the remote path. Any other
                        // value downloads the file.
                        if (isdoc.equals("1"))
                        {
                            Intent intent = new Intent(KnowledgeSearchResultActivity.this, DocDetailActivity.class);
                            intent.putExtra("FILEURL", filePath);
                            intent.putExtra("FILENAME", filename);
                            startActivity(intent);
                        }
                        else
                        {
                            KnowledgeSearchResultActivity.this.showProgressDialog("");
                            // Downloads go to an HN_FILE folder under the external storage root.
                            final String fileLocal = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                            FILE_PATH = fileLocal + File.separator + filename;
                            RxPermissions rxPermissions = new RxPermissions(KnowledgeSearchResultActivity.this);
                            // Storage permission is requested before writing under external
                            // storage. On denial the dialog is dismissed and a toast is shown.
                            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>()
                            {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception
                                {
                                    if (aBoolean)
                                    {
                                        // Network and file work runs on a plain thread. Each
                                        // outcome reaches the main thread only through myHandler.
                                        new Thread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                try
                                                {
                                                    // A filename that would resolve outside HN_FILE,
                                                    // such as "../x.pdf", is reported as code 1, and
                                                    // nothing is fetched.
                                                    if (!isInsideFolder(fileLocal, filename))
                                                    {
                                                        Message failMsg = new Message();
                                                        failMsg.what = 1;
                                                        myHandler.sendMessage(failMsg);
                                                        return;
                                                    }
                                                    // The returned code is passed on unchanged as
                                                    // msg.what, so its values have to match the cases in
                                                    // myHandler.
                                                    int result = FileDoadLoadUtils.downLoadFromUrl(filePath, filename, fileLocal);
                                                    Message msg = new Message();
                                                    msg.what = result;
                                                    myHandler.sendMessage(msg);
                                                }
                                                catch (Exception e)
                                                {
                                                    // Any exception, including an IOException from the
                                                    // canonical path check, is reported as code 1.
                                                    e.printStackTrace();
                                                    Message errMsg = new Message();
                                                    errMsg.what = 1;
                                                    myHandler.sendMessage(errMsg);
                                                }
                                            }
                                        }).start();
                                    }
                                    else
                                    {
                                        KnowledgeSearchResultActivity.this.dismissProgressDialog();
                                        DialogUtil.showShortTimeToast(KnowledgeSearchResultActivity.this, "读写文件被拒绝");
                                    }
                                }
                            });
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Both the icon and the listener are reset here because convertView may be
                // recycled from a row that had another icon and click action.
                item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
                convertView.setOnClickListener(null);
            }
            // The tag is set on every call, for new and recycled views, so the next recycle finds
            // the holder.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the two child views so recycled rows skip the findViewById lookups.
         */
        private class HolderItem
        {
            TextView title_tv;
            SmartImageView type_img;

            public HolderItem(View view)
            {
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                type_img = (SmartImageView) view.findViewById(R.id.type_img);
            }
        }
    }

}
