/*
 * Shows one meeting's minutes as header fields plus a list of attachment rows, and opens or
 * downloads an attachment when its row is tapped. Loading starts only once the view exists and the
 * page is visible: onViewCreated and setUserVisibleHint each call initData, which checks both
 * flags. Each request is tagged with a timestamp kept in timestamps, so the BaseFragment callbacks
 * act only on this fragment's own event 10076 replies. A successful reply feeds initView, which
 * fills the text views and rebuilds list for ListAdapter. Tapping a non-document row asks for
 * storage permission, downloads on a worker thread and reports through myHandler, whose code 0
 * leads to scanFile opening the file in another app.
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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.DocAttachResponse;
import com.hn.erp.phone.bean.MeetingMinutesBaseInfoResponse;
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
 * The annotation silences the lint rule against non-default fragment constructors; the
 * one-argument constructor still copies the id into the arguments bundle, which is what
 * onCreateView reads.
 */
@SuppressLint("ValidFragment")
public class MeetingMinutesBaseInfoFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; it is a different object from the convertView parameter
     * that ListAdapter.getView receives for each row.
     */
    private View convertView;

    private TextView meeting_type_tv;

    private TextView meeting_date_tv;

    private TextView meeting_title_tv;

    private TextView meeting_addr_tv;

    private TextView dept_name_tv;

    private TextView meeting_manage_tv;

    private TextView meeting_joins_tv;

    private TextView meeting_result_tv;

    private PullRefreshListView list_listview;

    /**
     * Both flags must be true before initData sends a request: isVisible follows
     * setUserVisibleHint, and isInitVIew becomes true once onViewCreated runs.
     */
    private boolean isVisible = false;
    private boolean isInitVIew = false;

    private MainController controller = new MainController();
    /**
     * Holds the timestamp of every request this fragment has sent; a callback whose timestamp is
     * not in the set came from some other sender and is ignored.
     */
    private Set<Long> timestamps = new HashSet<>();

    private ListAdapter adapter = new ListAdapter();
    private LayoutInflater mInflater;
    private View hintView;

    /**
     * Attachment rows read by ListAdapter; initView refills it with one bean per ';'-separated
     * piece of the annex URL.
     */
    List<DocAttachResponse.DocAttachBean> list = new ArrayList<>();

    private String meeting_id;

    /**
     * FILE_PATH is the local download target, set just before a download. filename supplies the
     * MIME type to scanFile; every getView bind overwrites it, and the tapped row sets it again
     * before its download starts.
     */
    private String FILE_PATH = "";
    private String filename = "";

    public MeetingMinutesBaseInfoFragment() {
    }

    /**
     * meeting_id is kept in the arguments too, so a fragment the system re-creates through the
     * empty constructor reads it back in onCreateView.
     */
    public MeetingMinutesBaseInfoFragment(String meeting_id) {
        this.meeting_id = meeting_id;
        Bundle args = new Bundle();
        args.putString("MEETING_ID", meeting_id);
        setArguments(args);
    }

    /**
     * Runs on the main thread and receives the download result code from the worker thread: 0
     * opens the file, 1 shows a download-failed toast and 2 a file-too-large toast. The progress
     * dialog is dismissed first for every code, unknown ones included.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    scanFile();
                    break;
                case 1:
                    DialogUtil.showShortTimeToast(getActivity(), "文件下载失败");
                    break;
                case 2:
                    DialogUtil.showShortTimeToast(getActivity(), "文件太大，请在电脑端查看");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resolves both paths canonically, so ".." parts and links are collapsed before comparing.
     * With folder "/s/HN_FILE", name "a.pdf" gives "/s/HN_FILE/a.pdf", which is inside (true), and
     * "../a.pdf" gives "/s/a.pdf" (false). An empty name resolves to the folder itself, which
     * lacks the trailing separator, so it is false; an IOException also returns false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the file at FtpAndZlibUtils.DOC_FILE_PATH, using a MIME
     * type derived from filename, and starts it with request code 10027. If the fragment is
     * detached, only a toast is shown, and it uses the application context because getActivity()
     * may be null.
     */
    private void scanFile() {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // Above API 22 the file is exposed as a content URI through the FileProvider
            // authority, with a read grant for the receiving app; older versions get a plain file
            // URI.
            if(Build.VERSION.SDK_INT >22) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
            }else{
                uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
            }
            intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
            startActivityForResult(intent, 10027);
        } else {
            DialogUtil.showShortTimeToast(HNApplication.getInstance().getApplicationContext(), "发生错误，请退出页面重试");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read back from the arguments so a fragment re-created through the empty
        // constructor still has it; getArguments() must be non-null here.
        meeting_id = getArguments().getString("MEETING_ID");
        convertView = inflater.inflate(R.layout.fragment_meeting_baseinfo_layout, container, false);
        mInflater = LayoutInflater.from(getActivity());
        // Footer shown when there are no attachments; it is inflated without a parent so initView
        // can attach it to the list later.
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_listview = (PullRefreshListView) convertView.findViewById(R.id.attachment_listview);
        list_listview.setAdapter(adapter);
        list_listview.setFocusable(false);
        meeting_title_tv = (TextView) convertView.findViewById(R.id.meeting_title_tv);
        meeting_type_tv = (TextView) convertView.findViewById(R.id.meeting_type_tv);
        meeting_addr_tv = (TextView) convertView.findViewById(R.id.meeting_addr_tv);
        dept_name_tv = (TextView) convertView.findViewById(R.id.dept_name_tv);
        meeting_manage_tv = (TextView) convertView.findViewById(R.id.meeting_manage_tv);
        meeting_date_tv = (TextView) convertView.findViewById(R.id.meeting_date_tv);
        meeting_joins_tv = (TextView) convertView.findViewById(R.id.meeting_joins_tv);
        meeting_result_tv = (TextView) convertView.findViewById(R.id.meeting_result_tv);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is marked ready before initData, so a page that is already visible loads at
        // once; otherwise the load waits for setUserVisibleHint(true).
        isInitVIew = true;
        initData();
    }


    /**
     * Sends one request per call once both flags are set, so every later switch back to visible
     * reloads the data. The current time in milliseconds serves both as the request's tag and as
     * the entry added to timestamps.
     */
    public void initData() {
        if (isInitVIew && isVisible) {
            showProgressDialog("");
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getMeetingMinutesBaseInfo(10076, meeting_id, timestamp);
        }
    }

    /**
     * Each header field falls back to the placeholder "无" when its value is empty.
     */
    public void initView(MeetingMinutesBaseInfoResponse.MeetingMinutesBaseInfoBean bean) {
        meeting_title_tv.setText(StringUtils.isEmpty(bean.getTitle()) ? "无" : bean.getTitle());
        meeting_type_tv.setText(StringUtils.isEmpty(bean.getMeet_typename()) ? "无" : bean.getMeet_typename());
        meeting_addr_tv.setText(StringUtils.isEmpty(bean.getMr_name()) ? "无" : bean.getMr_name());
        dept_name_tv.setText(StringUtils.isEmpty(bean.getManage_deptname()) ? "无" : bean.getManage_deptname());
        meeting_manage_tv.setText(StringUtils.isEmpty(bean.getManage_name()) ? "无" : bean.getManage_name());
        meeting_date_tv.setText(StringUtils.isEmpty(bean.getOrderdate()) ? "无" : bean.getOrderdate());
        meeting_joins_tv.setText(StringUtils.isEmpty(bean.getMan_names()) ? "无" : bean.getMan_names());
        meeting_result_tv.setText(StringUtils.isEmpty(bean.getMeeting_result()) ? "无" : bean.getMeeting_result());

        // Example: an annex value "a;b" yields two rows whose urls are "a" and "b", and getView
        // parses each one later. With no annex value, list is left as it was and the footer hint
        // is shown instead.
        if (!StringUtils.isEmpty(bean.getAnnex_url())) {
            list.clear();
            String files_url[] = bean.getAnnex_url().split(";");
            for (int i = 0; i < files_url.length; i++) {
                DocAttachResponse.DocAttachBean doc = new DocAttachResponse.DocAttachBean();
                doc.setUrl(files_url[i]);
                list.add(doc);
            }
            list_listview.removeFooterView(hintView);
            adapter.notifyDataSetChanged();
        }else{
            // Removing before adding keeps the footer from being attached twice when initView runs
            // again; the false argument makes the footer row unselectable.
            list_listview.removeFooterView(hintView);
            list_listview.addFooterView(hintView, null, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initData();
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // Only this fragment's own replies for event 10076 are handled. Only the first element of
        // the data is shown, and a null or empty reply gets a no-minutes toast instead.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10076:
                    dismissProgressDialog();
                    MeetingMinutesBaseInfoResponse response = (MeetingMinutesBaseInfoResponse) bridgeTask.getData();
                    if (response != null && response.getData().size() > 0) {
                        MeetingMinutesBaseInfoResponse.MeetingMinutesBaseInfoBean bean = (MeetingMinutesBaseInfoResponse.MeetingMinutesBaseInfoBean) response.getData().get(0);
                        initView(bean);
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(), "暂无会议纪要");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Same filter as onRequestSuccess; the base class error handling runs only after the
        // progress dialog is dismissed.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10076:
                    dismissProgressDialog();
                    super.onRequestError(bridgeTask);
                    break;
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        // Same filter again; other events or foreign timestamps fall through without any effect.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            switch (bridgeTask.getEvent()) {
                case 10076:
                    dismissProgressDialog();
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }

    /**
     * Reads the outer list field directly, so changes to it appear after notifyDataSetChanged.
     */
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DocAttachResponse.DocAttachBean bean = (DocAttachResponse.DocAttachBean) getItem(position);
            HolderItem item;
            // A reused row carries its HolderItem in the tag, which both return paths below set.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.attach_list_item_layout, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }

            try {
                // Parses the decoded url by position. Example: "u=/d/f.pdf&n=f.pdf&a=3&d=0" gives
                // urltemp "u" and leaves "/d/f.pdf&n=f.pdf&a=3&d=0", so filePath is "/d/f.pdf",
                // filename is "f.pdf", attrValue is "3" and isdoc is "0".
                final String urlStr = URLDecoder.decode(bean.getUrl(), "utf-8");
                String url[] = urlStr.split("=");
                String urltemp = url[0];
                String fileAtrrs[] = urlStr.replace(urltemp + "=", "").split("&");
                final String filePath = fileAtrrs[0];
                final String filename = fileAtrrs[1].split("=")[1];
                MeetingMinutesBaseInfoFragment.this.filename = filename;
                final String attrValue = fileAtrrs[2].split("=")[1];
                final String isdoc = fileAtrrs[3].split("=")[1];
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An isdoc value of "1" opens the in-app document screen with the remote
                        // path; any other value downloads the file and hands it to an outside app.
                        if (isdoc.equals("1")) {//打开系统文档
                            Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                            intent.putExtra("FILEURL", filePath);
                            intent.putExtra("FILENAME", filename);
                            startActivity(intent);
                        } else {//选择其他应用打开
                            // The dialog is dismissed later by myHandler, or right away when
                            // permission is denied.
                            showProgressDialog("");
                            MeetingMinutesBaseInfoFragment.this.filename = filename;
                            String fileLocal = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                            // Names that resolve outside HN_FILE, such as ones containing "..",
                            // are reported as a download failure and nothing is fetched.
                            if (!isInsideFolder(fileLocal, filename)) {
                                myHandler.sendEmptyMessage(1);
                                return;
                            }
                            FILE_PATH = fileLocal + File.separator + filename;
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            // The permission callback receives whether the permission was granted,
                            // and the download starts only in the granted case.
                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                // The download blocks, so it runs off the main
                                                // thread; its int result becomes msg.what, and
                                                // myHandler then acts on it on the UI thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            int result = FileDoadLoadUtils.downLoadFromUrl(filePath, filename, fileLocal);

                                                            Message msg = new Message();
                                                            msg.what = result;//0:成功， 1:下载失败 2:文件太大  ...
                                                            myHandler.sendMessage(msg);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            } else {
                                                dismissProgressDialog();
                                                DialogUtil.showShortTimeToast(getActivity(), "读写文件被拒绝");
                                            }
                                        }
                                    });
                        }

                    }
                });
            } catch (Exception e) {
                // Any parse failure ends up here, for example a url with fewer than four '&' parts
                // or a part without '='. The row then shows the raw url and has no click action.
                e.printStackTrace();
                item.attach_name_tv.setText(bean.getUrl());
                convertView.setOnClickListener(null);
                convertView.setTag(item);
                return convertView;
            }
            // This is reached only after a successful parse, so filename is the name decoded for
            // this row.
            item.attach_name_tv.setText(filename);
            convertView.setTag(item);
            return convertView;
        }

        private class HolderItem {
            TextView attach_name_tv;

            public HolderItem(View view) {
                this.attach_name_tv = (TextView) view.findViewById(R.id.attach_name_tv);
            }
        }
    }
}
