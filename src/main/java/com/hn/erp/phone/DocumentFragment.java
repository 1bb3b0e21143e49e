/*
 * Shows one category of documents in a pull-to-refresh list, loads them through MainController,
 * and opens a row either in DocDetailActivity or by downloading the file and handing it to a
 * viewer app. Every list request carries a fresh timestamp that is stored in timestamps, and the
 * reply handlers act on most replies only when that timestamp belongs to this instance, so several
 * instances, each with its own type, can share one controller. Search filters live in
 * DocumentsActivity.searchCacheMap under type, and the read checkbox, the clear button, initView
 * and onLoadMore read or write that entry to choose between all-documents and unread-only
 * requests. The first load waits until both onActivityCreated and a visible hint have happened.
 * Opening a document sends a mark-read request whose reply marks the clicked row as read.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.DocListResponse;
import com.hn.erp.phone.bean.DocListResponse.DocBean;
import com.hn.erp.phone.bean.SearchDocOpitionBean;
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
import java.util.Set;

/**
 * ValidFragment is suppressed because of the constructor that takes a type; the no-argument
 * constructor leaves type at 0.
 */
@SuppressLint("ValidFragment")
public class DocumentFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {

    private static final String PreFileURL = "http://docs.example/op/embed.aspx?src=";
    /**
     * Set once onActivityCreated runs; together with isVisible it gates initView, so the first
     * request is sent only after the views exist and the tab is on show.
     */
    private boolean isInitView = false;
    private boolean isVisible = false;
    private PullRefreshListView listView;
    /**
     * Rows shown by the adapter; after setTempList it is the same object as the adapter's
     * tempList, so the mark-read handler can change a shown row through it.
     */
    private ArrayList<DocBean> list = new ArrayList<>();
    /**
     * unreadList and allList hold the last unread-only and all-documents replies before they are
     * copied into list.
     */
    private ArrayList<DocBean> unreadList = new ArrayList<>();
    private ArrayList<DocBean> allList = new ArrayList<>();
    private DocumentsAdapter adapter = new DocumentsAdapter();
    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this instance sent; a reply counts as this instance's own when
     * its timestamp is in the set.
     */
    private Set<Long> timestamps = new HashSet<>();
    /**
     * Function names handed to the controller with each list query and each mark-read request.
     */
    private final String DOC_SE_FUNNAME = "移动端公文查询";
    private final String DOC_SET_READED = "移动端公文标记已读";
    private TextView list_empty_txt_view;
    private View hintView;
    private LinearLayout bottom_layout;
    private CheckBox read_check;
    private Button clear_options_btn;
    /**
     * Document category sent with every list request and used as the key into
     * DocumentsActivity.searchCacheMap.
     */
    private int type;
    private String fileType = "";
    /**
     * mid of the last clicked row, sent with the mark-read request.
     */
    private String mid = "";
    private String FILE_PATH = "";
    private String filename = "";
    private String isdoc = "";
    private String fileid = "";
    private View convertView;
    /**
     * Row count asked for; initView resets it to 10 and each onLoadMore adds 10 before asking
     * again from the start, so loads go 10, 20, 30 rows and each reply replaces the whole list.
     */
    private int cur_count = 10;
    private static int refresh_count = 0;
    /**
     * Index in list of the last clicked row; the mark-read reply changes this row.
     */
    private int position;
    private String man_id = "";

    public DocumentFragment() {
    }

    public DocumentFragment(int type2) {
        this.type = type2;
    }

    @SuppressLint("HandlerLeak")
    public int getType() {
        return type;
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // The progress dialog shown when the download began is closed first for every code; 0
            // opens the file, 1 and 2 show a toast, and any other code only closes the dialog.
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
            }
        }
    };

    //打开下载的文件
    private void scanFile() {
        // The download may finish after the fragment was detached, when getActivity would be null,
        // so the viewer is started only while attached.
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // On API 23 and above the file is shared through the FileProvider authority with a
            // read grant for the receiving app; older releases get a plain file Uri.
            if (Build.VERSION.SDK_INT > 22) {
				//使用FileProvider
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(),
                        "com.hn.erp.phone.provider", new File(FtpAndZlibUtils.DOC_FILE_PATH));
            } else {
                uri = Uri.fromFile(new File(FtpAndZlibUtils.DOC_FILE_PATH));
            }
            // The MIME type comes from the name of the last clicked file, which the row click
            // stored in filename.
            intent.setDataAndType(uri, FtpAndZlibUtils.getMIMEType(filename));
            // The viewer starts with request code 10027, and the mark-read request is sent right
            // away rather than waiting for a result.
            startActivityForResult(intent, 10027);
            // 设置已读函数
            setDocReaded();
        } else {
            DialogUtil.showShortTimeToast(HNApplication.getInstance().getApplicationContext(), "发生错误，请退出页面重试");
        }
    }

    /**
     * Both paths are resolved canonically, so ".." and symbolic links are followed before
     * comparing. With dir /sd/HN_FILE the base is "/sd/HN_FILE/": "a.pdf" gives
     * "/sd/HN_FILE/a.pdf" and passes, "../x.pdf" gives "/sd/x.pdf" and fails. The trailing
     * separator stops a sibling such as /sd/HN_FILE2 from matching. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    //设置已读函数
    private void setDocReaded() {
        // Sends event 10024 for the clicked document's mid; its timestamp is recorded, though the
        // 10024 branch of onRequestSuccess does not check it.
        String funname = DOC_SET_READED;
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.setDocReaded(10024, funname, man_id, mid, timestamp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The listeners are wired before the login check, so they are set even when the method
        // then returns no view.
        convertView = inflater.inflate(R.layout.listview_layout, container, false);
        listView = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        // Without login info no view is returned and man_id stays empty.
        if (HNApplication.getLoginInfo() == null) {
            DialogUtil.showShortTimeToast(getActivity(), "登录信息错误，请重新登录");
            return null;
        }
        man_id = HNApplication.getLoginInfo().getMan_id();

        // Footer shown when a reply is empty; every branch removes it before adding it, so it
        // appears at most once.
        hintView = getActivity().getLayoutInflater().inflate(R.layout.list_empty_foot_view, null);
        list_empty_txt_view = (TextView) hintView.findViewById(R.id.list_empty_txt_view);

        bottom_layout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
        bottom_layout.setVisibility(View.VISIBLE);

        read_check = (CheckBox) convertView.findViewById(R.id.read_check);
        // Checking the box switches to unread only ("0") with event 10033, unchecking it to all
        // documents ("-1") with event 10021; both ask for the first 10 rows with the cached
        // filters.
        read_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                // A missing entry is created and stored so the setAll call below has an object to
                // change and the read choice is still there for the next initView.
                if (DocumentsActivity.isObjectNull(bean)) {
                    bean = new SearchDocOpitionBean();
                    DocumentsActivity.searchCacheMap.put(type, bean);
                }
                if (isChecked) {
                    DocumentsActivity.searchCacheMap.get(type).setAll(false);
                    showProgressDialog("");
                    String isViewed = "0";
                    controller.requestDocList(10033, DOC_SE_FUNNAME, man_id, 10, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), isViewed, 1, timestamp);
                } else {
                    DocumentsActivity.searchCacheMap.get(type).setAll(true);
                    showProgressDialog("");
                    String isViewed = "-1";
                    controller.requestDocList(10021, DOC_SE_FUNNAME, man_id, 10, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), isViewed, 1, timestamp);
                }
            }
        });
        clear_options_btn = (Button) convertView.findViewById(R.id.clear_options_btn);
        clear_options_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops the cached filter for this type and reloads with empty keyword,
                // area and dates and info_type "-1", keeping the read or unread choice from the
                // checkbox.
                DocumentsActivity.searchCacheMap.put(type, null);
                showProgressDialog(" ");
                String funname = DOC_SE_FUNNAME;

                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                if (read_check.isChecked()) {
                    controller.requestDocList(10033, funname, man_id, 10, type, "", "", "-1", "", "", "0", 1, timestamp);
                } else {
                    controller.requestDocList(10021, funname, man_id, 10, type, "", "", "-1", "", "", "-1", 1, timestamp);
                }
            }
        });
        return convertView;
    }

    /**
     * （三）onActivityCreated：当与Fragment相关联的Activity完成onCreate（）
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isInitView = true;
        initView(0, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        initView(0, 1);
    }

    //远程下载文件
    private void downLoadFTPfile(final  DocBean bean){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = FtpAndZlibUtils.ftpLogin(bean);
                    Message msg=new Message();
                    switch (result){
                        case -1:
                            msg.what=-1;
                            break;
                        case 0:
                        case 2:
                            msg.what=0;
                            break;
                        case 1:
                            msg.what=1;
                            break;
                    }
                    myHandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * mode 0 is a first load using events 10021 or 10033, any other mode a pull refresh using
     * 10050 or 10051, whose replies also end the refresh spinner; curmonth is passed on unchanged.
     * A null cache entry is replaced by a fresh bean that is not stored. Example: mode 1 with a
     * cached bean whose isAll is false sends 10051 with isViewed "0" and the bean's filters.
     */
    public void initView(int mode, int curmonth) {
        if (isVisible && isInitView) {
            String funname = DOC_SE_FUNNAME;
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            cur_count = 10;
            SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
            if (bean == null) {
                bean = new SearchDocOpitionBean();
            }
            // 初始状态
            if (DocumentsActivity.isObjectNull(bean) && bean.isAll()) {
                int event;
                if (mode == 0) {
                    event = 10021;
                } else {
                    event = 10050;
                }
                showProgressDialog("");
                controller.requestDocList(event, funname, man_id, 10, type, "", "", "-1", "", "", "-1", curmonth, timestamp);
            } else if (bean.isAll()) {
                int event;
                if (mode == 0) {
                    event = 10021;
                } else {
                    event = 10050;
                }
                showProgressDialog("");
                controller.requestDocList(event, funname, man_id, 10, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), "-1", curmonth, timestamp);
            } else {
                int event;
                if (mode == 0) {
                    event = 10033;
                } else {
                    event = 10051;
                }
                showProgressDialog("");
                controller.requestDocList(event, funname, man_id, 10, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), "0", curmonth, timestamp);
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            if (bridgeTask.getEvent() == 10021) {
                dismissProgressDialog();
                super.onRequestError(bridgeTask);
            }
            if (bridgeTask.getEvent() == 10033) {
                dismissProgressDialog();
            }
        }
        if (10050 == bridgeTask.getEvent() || bridgeTask.getEvent() == 10051) {
            dismissProgressDialog();
            listView.onLoadingComplete();
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            if (bridgeTask.getEvent() == 10021) {
                dismissProgressDialog();
                super.onRequestFailed(bridgeTask);
            }
            if (bridgeTask.getEvent() == 10033) {
                dismissProgressDialog();
            }
        }
        if (10050 == bridgeTask.getEvent() || bridgeTask.getEvent() == 10051) {
            dismissProgressDialog();
            listView.onLoadingComplete();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask) {
        // The clear button is greyed and disabled when no filter is cached for this type and
        // styled and enabled otherwise; the same check runs for 10033 and for the load replies.
        if (timestamps.contains(bridgeTask.getTimestamp()) && bridgeTask.getEvent() == 10021) {
            dismissProgressDialog();
            SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
            if (DocumentsActivity.isObjectNull(bean)) {
                clear_options_btn.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                clear_options_btn.setClickable(false);
            } else {
                clear_options_btn.setBackground(getResources().getDrawable(R.drawable.theme_rect_back_selector));
                clear_options_btn.setClickable(true);
            }

            DocListResponse response = (DocListResponse) bridgeTask.getData();
            // A null or empty reply becomes an empty list, the empty text is set and the footer
            // added; the clear and addAll that follow leave list empty. The adapter is handed list
            // again because list may now be a new object.
            allList = response.getData();
            if (allList == null || allList.size() == 0) {
                allList = new ArrayList<DocBean>();
                list_empty_txt_view.setText("暂无数据");
                list = new ArrayList<>();
                listView.removeFooterView(hintView);
                listView.addFooterView(hintView, null, false);
            } else {
                listView.removeFooterView(hintView);
            }
            list.clear();
            list.addAll(allList);
            adapter.setTempList(list);
            adapter.notifyDataSetChanged();
        }
        // Same handling as 10021, but the reply is kept in unreadList.
        if (timestamps.contains(bridgeTask.getTimestamp()) && bridgeTask.getEvent() == 10033) {
            dismissProgressDialog();
            SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
            if (DocumentsActivity.isObjectNull(bean)) {
                clear_options_btn.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                clear_options_btn.setClickable(false);
            } else {
                clear_options_btn.setBackground(getResources().getDrawable(R.drawable.theme_rect_back_selector));
                clear_options_btn.setClickable(true);
            }

            DocListResponse response = (DocListResponse) bridgeTask.getData();
            unreadList = response.getData();
            if (unreadList == null || unreadList.size() == 0) {
                unreadList = new ArrayList<DocBean>();
                list_empty_txt_view.setText("暂无数据");
                list = new ArrayList<>();
                listView.removeFooterView(hintView);
                listView.addFooterView(hintView, null, false);
            } else {
                listView.removeFooterView(hintView);
            }
            list.clear();
            list.addAll(unreadList);
            adapter.setTempList(list);
            adapter.notifyDataSetChanged();
        }
        // A mark-read reply is handled only by the tab on show, while the static refresh_count is 0.
        // It is set to 1 here and reset only when a row with isdoc "1" is clicked, so at most one
        // reply flips a row per such click. All DocumentFragment instances share this flag.
        // position must still index list when the reply arrives.
        if (bridgeTask.getEvent() == 10024 && refresh_count == 0 && isCurrent) {
            // 刷新标识符
            list.get(position).setIsview("1");
            adapter.notifyDataSetChanged();
            refresh_count = 1;
        }
        // Search results under 10023 are taken without a timestamp check, and the reply's own list
        // becomes list and the adapter's data.
        if (bridgeTask.getEvent() == 10023) {
            DocListResponse response = (DocListResponse) bridgeTask.getData();
            list = response.getData();
            if (list == null || list.size() == 0) {
                list_empty_txt_view.setText("没有搜索到相关公文");
                list = new ArrayList<>();
                listView.removeFooterView(hintView);
                listView.addFooterView(hintView, null, false);
            } else {
                listView.removeFooterView(hintView);
            }
            adapter.setTempList(list);
            adapter.notifyDataSetChanged();
        }
        // 10050 and 10051 replies are checked against this instance's timestamps.
        if (timestamps.contains(bridgeTask.getTimestamp()) && (bridgeTask.getEvent() == 10050 || 10051 == bridgeTask.getEvent())) {
            dismissProgressDialog();
            SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
            if (DocumentsActivity.isObjectNull(bean)) {
                clear_options_btn.setBackgroundColor(getResources().getColor(R.color.main_around_grey));
                clear_options_btn.setClickable(false);
            } else {
                clear_options_btn.setBackground(getResources().getDrawable(R.drawable.theme_rect_back_selector));
                clear_options_btn.setClickable(true);
            }
            DocListResponse response = (DocListResponse) bridgeTask.getData();
            unreadList = response.getData();
            // An empty reply leaves the empty text as an earlier branch set it; onLoadingComplete
            // ends the pull or load-more spinner whether or not rows came back.
            if (unreadList == null || unreadList.size() == 0) {
                unreadList = new ArrayList<DocBean>();

                list = new ArrayList<>();
                listView.removeFooterView(hintView);
                listView.addFooterView(hintView, null, false);
                listView.onLoadingComplete();
            } else {
                listView.removeFooterView(hintView);
            }
            list.clear();
            list.addAll(unreadList);
            adapter.setTempList(list);
            listView.onLoadingComplete();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore() {
        showProgressDialog(" ");
        String funname = DOC_SE_FUNNAME;
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        SearchDocOpitionBean bean = DocumentsActivity.searchCacheMap.get(type);
        if (bean == null) {
            bean = new SearchDocOpitionBean();
        }
        cur_count += 10;
        if (DocumentsActivity.isObjectNull(bean) && bean.isAll()) {
            controller.requestDocList(10050, funname, man_id, cur_count, type, "", "", "-1", "", "", "-1", 1, timestamp);
        } else if (bean.isAll()) {
            controller.requestDocList(10050, funname, man_id, cur_count, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), "-1", 1, timestamp);
        } else {
            controller.requestDocList(10051, funname, man_id, cur_count, type, bean.getKeyword(), "" + bean.getArea_type(), "" + bean.getInfo_type(), bean.getBeginTime(), bean.getEndTime(), "0", 1, timestamp);
        }
    }

    @Override
    public void onRefresh() {
        initView(1, 1);
    }

    /**
     * Shows tempList, which setTempList replaces by reference rather than copying; positions given
     * to getView index this list.
     */
    class DocumentsAdapter extends BaseAdapter {
        private ArrayList<DocBean> tempList = new ArrayList<DocBean>();

        public ArrayList<DocBean> getTempList() {
            return tempList;
        }

        public void setTempList(ArrayList<DocBean> tempList) {
            this.tempList = tempList;
        }

        @Override
        public int getCount() {
            return tempList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row position serves as its id.
            return id;
        }

        /**
         * Reuses a recycled row and its HolderItem when given one; otherwise inflates a row and
         * creates a holder, which is stored as the tag at the end.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 公文列表
            final DocBean bean = (DocBean) getItem(position);
            HolderItem item = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.document_list_item, parent, false);
                item = new HolderItem(convertView);
            } else {
                item = (HolderItem) convertView.getTag();
            }
            // 根据已读 未读设置状态
            if (bean.getIsview().equals("1") || bean.getIsview().equals("-1")) {
                item.read_sgin_img.setVisibility(View.INVISIBLE);
            } else {
                item.read_sgin_img.setVisibility(View.VISIBLE);
            }
            // 公文头
            item.title_tv.setText(bean.getTitle());
            item.type_tv.setText(bean.getArea_name() + "  " + bean.getIndustry_name() + "  " + bean.getTypename());
            item.time_tv.setText(StringUtils.getStringToDateNoTimeStr(bean.getFwdate()));

            // 文件类型
            item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
            // The icon and click listener are reset before parsing, so a recycled row does not
            // keep the previous document's icon or listener when this row's URL cannot be parsed.
            convertView.setOnClickListener(null);
            try {
                // The decoded URL is cut at its first '=' and that prefix is removed, leaving
                // parts split on '&': [0] is the file path, then "key=value" pairs whose values
                // are the file name, fileid and isdoc. For "v?src=/a/b.docx&n=b.docx&id=7&isdoc=0"
                // this gives "/a/b.docx", "b.docx", "7" and "0". With fewer than four parts an
                // exception is thrown and caught below, so that row keeps the plain file icon and
                // no click listener.
                String urlStr = URLDecoder.decode(bean.getUrl(), "utf-8");
                String urltemp = urlStr.split("=")[0];
                final String[] fileAtrrs = urlStr.replace(urltemp + "=","").split("&");
                final String filePath = fileAtrrs[0];
                final String filename = fileAtrrs[1].split("=")[1];
                // fileid and isdoc are fragment fields, so each bound row overwrites them.
                fileid = fileAtrrs[2].split("=")[1];
                isdoc = fileAtrrs[3].split("=")[1];
                item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.file));
                if (!StringUtils.isEmpty(filePath)) {
                    // The icon is chosen by the path's ending; other endings keep the generic file
                    // icon.
                    if (filePath.endsWith("doc") || filePath.endsWith("docx")) { //word
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.word));
                    } else if (filePath.endsWith("ppt") || filePath.endsWith("pptx")) { //ppt
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.ppt));
                    } else if (filePath.endsWith("xls") || filePath.endsWith("xlsx")) { //excel
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.excel));
                    } else if (filePath.endsWith("pdf")) { //pdf
                        item.type_img.setImageDrawable(getResources().getDrawable(R.drawable.pdf));
                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mid, position and filename go into fragment fields because scanFile and
                        // the mark-read reply handler read them later.
                        mid = bean.getMid();
                        // 设置点击行的position
                        DocumentFragment.this.position = position;
                        // 使用点击行自身的isdoc
                        isdoc = fileAtrrs[3].split("=")[1];

                        DocumentFragment.this.filename = filename;
                        // isdoc "1" opens DocDetailActivity with the path, name and mid instead of
                        // downloading.
                        if (isdoc.equals("1")) {
                            refresh_count = 0;
                            Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                            intent.putExtra("FILEURL", filePath);
                            intent.putExtra("FILENAME", filename);
                            intent.putExtra("MID", mid);
                            getActivity().startActivity(intent);
                        } else {
                            // Other rows are downloaded into an HN_FILE directory on external
                            // storage; a name that resolves outside it is refused with the failure
                            // toast before any download starts.
                            String fileLocal = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                            if (!isInsideDir(new File(fileLocal), filename)) {
                                DialogUtil.showShortTimeToast(getActivity(), "文件下载失败");
                                return;
                            }
                            showProgressDialog("");
                            FILE_PATH = fileLocal + File.separator + filename;
                            // Storage write permission is requested first; once granted the
                            // download runs on a new thread, and a denial closes the dialog and
                            // shows a toast.
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if(aBoolean){
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The result code goes straight into msg.what, so
                                                    // its values must match the handler's cases 0, 1 and
                                                    // 2.
                                                    int result = FileDoadLoadUtils.downLoadFromUrl(filePath, filename, fileLocal);
                                                    Message msg=new Message();
                                                    msg.what=result;
                                                    myHandler.sendMessage(msg);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }else{
                                        dismissProgressDialog();
                                        DialogUtil.showShortTimeToast(getActivity(),"读写文件被拒绝");
                                    }
                                }
                            });
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag is set on every call so a newly inflated row carries its holder for later
            // reuse.
            convertView.setTag(item);
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class HolderItem {
            SmartImageView read_img;
            TextView title_tv;
            TextView type_tv;
            TextView time_tv;
            SmartImageView read_sgin_img;
            SmartImageView type_img;

            public HolderItem(View view) {
                read_img = (SmartImageView) view.findViewById(R.id.read_img);
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                type_tv = (TextView) view.findViewById(R.id.type_tv);
                time_tv = (TextView) view.findViewById(R.id.time_tv);
                read_sgin_img = (SmartImageView) view.findViewById(R.id.read_sgin_img);
                type_img = (SmartImageView) view.findViewById(R.id.type_img);
            }
        }
    }
}
