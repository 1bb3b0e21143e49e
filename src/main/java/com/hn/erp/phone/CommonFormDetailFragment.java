/*
 * Shows one workflow item in one of three modes chosen by `type`. Mode 1 loads the form HTML and
 * injects opinion tables into it. Mode 2 shows a detailed opinion table built from a bundled
 * template. Mode 3 lists the flow-map nodes in a list. Every controller request is tagged with a
 * timestamp that is stored in `timestamps`, and the request callbacks act only on tasks whose
 * timestamp is in that set. In mode 1 the calls are chained: open flow (10012), fetch the HTML on
 * a worker thread, `uiHandler`, audit values (10124), main opinion (10018), and finally
 * `changeHtmlStr`, which loads the page.
 */
package com.hn.erp.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseFragment;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.AuditResponse;
import com.hn.erp.phone.bean.DocListResponse;
import com.hn.erp.phone.bean.FlowBackListResponse;
import com.hn.erp.phone.bean.FlowMapResponse;
import com.hn.erp.phone.bean.FlowOpinionResponse;
import com.hn.erp.phone.bean.OpenFlowResponse;
import com.hn.erp.phone.bean.ReCallResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.FileDoadLoadUtils;
import com.hn.erp.phone.utils.FtpAndZlibUtils;
import com.hn.erp.phone.utils.StringUtils;
import com.hn.erp.phone.utils.UIUtils;
import com.hn.erp.phone.widgets.CustomPopWindow;
import com.hn.erp.phone.widgets.FlowMorePopuWindow;
import com.hn.erp.phone.widgets.PullRefreshListView;
import com.hn.erp.phone.widgets.SmartImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The annotation allows the argument constructor below, which is how mode and IDs arrive. When
 * Android recreates a fragment it uses the empty constructor, so these fields then keep their
 * defaults (type 0, UItype 1).
 */
@SuppressLint("ValidFragment")
public class CommonFormDetailFragment extends BaseFragment implements View.OnClickListener, CustomPopWindow.oncallBackPopuListener {

    /**
     * These public constants are Intent extra keys shared with the activities launched below, such
     * as SubmitFlowActivity, BackDialogActivity, TransmitDialogActivity and AddSignActivity.
     */
    public static final String MID = "mid";  //mid
    public static final String MANID = "manid";//man_id
    public static final String CURDID = "curdid";//curdid
    public static final String CCMANNAMES = "ccmannames";
    public static final String GETMANNAMES = "getmanname";
    public static final String NODEID = "nodeid";//当前节点id
    /**
     * The extra stored under this key is 0 for read forwarding in read() and 1 for delegated
     * handling in deal().
     */
    public static final String TYPE = "type";//读或者处理
    public static final String OpinionAllowNull = "OpinionAllowNull";//处理意见是否为空
    public static final String SUBMITBEANLIST = "submitbeanlist"; //批复对象
    public static final String REQUESTLIST = "requestlist"; //请示批复事项
    public static final String NODE_TYPE = "node_type"; //节点类型
    public static final String BACK_NODE_LIST = "backnodelist";//可退回节点
    /**
     * Single controller for every request; results come back through the onRequestSuccess,
     * onRequestFailed and onRequestError overrides, keyed by event number.
     */
    private MainController controller = new MainController();
    /**
     * Each request adds its send time here, and callbacks ignore tasks whose timestamp is absent.
     * The set is never cleared, so it grows by one per request. Two requests in the same
     * millisecond share one entry, which is harmless because only membership is checked.
     */
    private Set<Long> timestamps = new HashSet<Long>();
    private PullRefreshListView listView;
    /**
     * Replaced by the 10010 response and passed whole to BackDialogActivity in back().
     */
    private ArrayList<FlowBackListResponse.FlowBackBean> backList = new ArrayList<FlowBackListResponse.FlowBackBean>();//可退回列表
    private LinearLayout bottom_btn_layout;
    private View convertView;
    private Button submit_btn, recall_btn, more_btn;
    /**
     * 1 is the editable process form, 2 is the read-only view with the detailed opinion table, and
     * 3 is the flow map. It picks the layout in onCreateView and the requests sent in
     * setUserVisibleHint.
     */
    private int type;
    private WebView webView;
    private TextView error_page_tv;
    /**
     * Set by the constructor, then overwritten by the "URL" intent extra in onCreateView. In mode
     * 1 it is rebuilt again from the create date and mid after 10012 succeeds.
     */
    private String htmlUrl;
    /**
     * Filled from curPageInfo.getAudit() on 10012 and handed to SubmitFlowActivity as the list of
     * approval targets.
     */
    private List<OpenFlowResponse.OpenFlowBean> subBmitBeanList = new ArrayList<OpenFlowResponse.OpenFlowBean>();//批复对象列表
    private List<OpenFlowResponse.RequestFlowBean> requestList = new ArrayList<OpenFlowResponse.RequestFlowBean>();//请示意见对象
    /**
     * Every request/approval row from 10012; initRequestAll turns it into the table that replaces
     * the first "cxgrid" element.
     */
    private List<OpenFlowResponse.RequestFlowBean> requestAllList = new ArrayList<OpenFlowResponse.RequestFlowBean>();//请示批复意见
    /**
     * Backing data for FlowMapAdatpter. It is replaced on each 10020 response and swapped for an
     * empty list when the server sends none, so getCount always has a list.
     */
    private ArrayList<FlowMapResponse.FlowMapBean> list = new ArrayList<FlowMapResponse.FlowMapBean>();//流程图list
    private FlowMapAdatpter adapter = new FlowMapAdatpter();
    /**
     * Starts as a freshly constructed response. Every permission flag read by the buttons and the
     * more-menu comes from here, and is only meaningful after a 10012 success replaces it.
     */
    private OpenFlowResponse curPageInfo = new OpenFlowResponse();//当前页面信息
    private String Man_id, curDID, mid, nodeId;//页面部分参数
    /**
     * Set true in onActivityCreated and onResume, and false in onStop.
     */
    private boolean isViewInit = false;
    /**
     * When 1, the host activity's right title is hidden after the flow opens; any other value
     * shows it.
     */
    private int UItype = 1;
    /**
     * Asset template read by getOpinionModeHtml; its "{{content}}" marker receives the rows built
     * in initFlowOpinion.
     */
    private String fileName = "opinion.tpl";
    /**
     * Form HTML from getHtmlSource or from the page's getSource bridge call. changeHtmlStr
     * rewrites it in place, so later passes see earlier replacements: once "initial-scale=0.59"
     * has been replaced, that literal no longer matches.
     */
    private String htmlSource = "";
    /**
     * Viewer address prefixes; each ends in a query key that expects a document source appended
     * after it.
     */
    public static final String preDocFileUrl = "http://mobiledoc.example:16665/wv/WordViewer/request.pdf?z=V0%2E0%2E1&type=printpdf&WOPIsrc=";
    public static final String preExcelFileUrl = "http://mobiledoc.example:16665/x/_layouts/xlviewerinternal.aspx?WOPISrc=";
    public static final String prePDFFileUrl = "http://mobiledoc.example:16665/wv/wordviewerframe.aspx?embed=1&PdfMode=1&WOPISrc=";
    public static final String prePPTFileUrl = "http://mobiledoc.example:16665/p/PowerPointFrame.aspx?PowerPointView=ChromelessView&WOPISrc=";
    /**
     * Name of the last tapped attachment. It is set before the download starts and read by
     * scanFile to choose the MIME type.
     */
    private String filename = "";
    /**
     * Copied from curPageInfo on 10012; when true, submit shows a toast instead of opening
     * SubmitFlowActivity.
     */
    private boolean existnotnull = false;
    /**
     * Full download target, set on the UI thread before the download thread starts and later
     * opened by scanFile.
     */
    private String FILE_PATH = "";
    private static final String preImageFileUrl = "http://mobiledoc.example:16665";
    /**
     * Main-opinion table from initMainOpinionHtml; changeHtmlStr(true) puts it in place of the
     * "{$CONTENT}" marker.
     */
    private String opinionHtml = "";
    /**
     * Request/approval table from initRequestAll; it becomes the inner HTML of the first "cxgrid"
     * element.
     */
    private String requestHtml = "";

    /**
     * Node values from the 10124 response. Both opinion builders append each entry whose oper_id
     * and node_id match an opinion row.
     */
    private List<AuditResponse.AuditBean> audit_list = new ArrayList<AuditResponse.AuditBean>();//节点值列表

    public CommonFormDetailFragment() {
    }

    /**
     * Argument order is UItype, type, URL, mid, manid; curDID and nodeId stay null until 10012
     * succeeds.
     */
    public CommonFormDetailFragment(int UItype, int type, String URL, String MID, String MANID) {
        this.type = type;
        this.htmlUrl = URL;
        this.Man_id = MANID;
        this.mid = MID;
        this.UItype = UItype;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The HTML has arrived, so fetch the node values next. Their callback sends the
            // opinion request, and the progress dialog stays up until that finishes.
            if (msg.what == 1) {
                getAudit();
                FormDetailActivity.isError = false;
            } else {
                // Every failure code closes the dialog, but only 404 switches to the error text. A
                // 500, for example, leaves the WebView shown and isError unchanged.
                dismissProgressDialog();
                if (msg.what == 404) {
                    // isError is a static on FormDetailActivity, shared across instances; while it
                    // is true, submit, more and copy-flow refuse with a toast.
                    FormDetailActivity.isError = true;
                    initErroView();
                }
            }
        }
    };

    private void initErroView() {
        // Hides the WebView and shows the error text in its place.
        webView.setVisibility(View.GONE);
        error_page_tv.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Modes 1 and 2 share the WebView layout. Mode 3 has no WebView, so webView stays null
        // there, and changeHtmlStr skips loading for mode 3.
        if (type == 1 || type == 2) {// 正式流程流程||查看
            convertView = inflater.inflate(R.layout.fragment_form_detail_layout, container, false);
            bottom_btn_layout = (LinearLayout) convertView.findViewById(R.id.bottom_btn_layout);
            submit_btn = (Button) convertView.findViewById(R.id.submit_btn);
            more_btn = (Button) convertView.findViewById(R.id.more_btn);
            recall_btn = (Button) convertView.findViewById(R.id.recall_btn);
            recall_btn.setOnClickListener(this);
            submit_btn.setOnClickListener(this);
            more_btn.setOnClickListener(this);
            webView = (WebView) convertView.findViewById(R.id.webview);
            webView.setVisibility(View.VISIBLE);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false); //垂直不显示

            error_page_tv = (TextView) convertView.findViewById(R.id.error_page_tv);
            // The activity's "URL" extra replaces the constructor value. If the extra is absent,
            // getStringExtra gives null and the empty-path toast below is shown.
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                htmlUrl = intent.getStringExtra("URL");
            }
            if (StringUtils.isEmpty(htmlUrl)) {
                DialogUtil.showShortTimeToast(getActivity(), "表单路径错误");
            } else {
                // Both branches make the same call; the setting differences between modes 1 and 2
                // live inside initWebView, keyed on the `type` field.
                if (type == 1) {// 流程表单
                    initWebView(webView);
                } else if (type == 2) {
                    initWebView(webView);
                }
            }
        }
        if (type == 3) { //流程查看
            convertView = inflater.inflate(R.layout.fragment_flow_map_layout, container, false);
            listView = (PullRefreshListView) convertView.findViewById(R.id.list_listview);
            listView.setAdapter(adapter);
            bottom_btn_layout = (LinearLayout) convertView.findViewById(R.id.bottom_btn_layout);
            submit_btn = (Button) convertView.findViewById(R.id.submit_btn);
            more_btn = (Button) convertView.findViewById(R.id.more_btn);
            recall_btn = (Button) convertView.findViewById(R.id.recall_btn);
            recall_btn.setOnClickListener(this);
            submit_btn.setOnClickListener(this);
            more_btn.setOnClickListener(this);
        }
        // For a type outside 1–3 nothing is inflated, and the null field is returned, leaving the
        // fragment without a view.
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInit = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isViewInit = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewInit = true;
    }

    /**
     * Sends the main-opinion request 10018 with urltype "0", only in mode 1. Its success builds
     * opinionHtml through initMainOpinionHtml.
     */
    private void requestOpinion() {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        if (type == 1) {
            String urltype = "0";
            controller.getFlowOpinion(10018, mid, urltype, timestamp);
        }

    }

    /**
     * Fits the form to the screen by swapping the template's fixed viewport scale. With a 1080 px
     * wide screen at density 3, the width is 360 dp, and 360 × 0.94 / 533 ≈ 0.635 becomes the new
     * initial-scale. When `opinion` is true, the main-opinion table also replaces "{$CONTENT}".
     * The request table goes into the first "cxgrid" element only when request rows exist.
     */
    private void changeHtmlStr(boolean opinion) {
        UIUtils.initDisplayMetrics(getActivity());
        float maxWidth = (float) (UIUtils.getScreenWidth() / UIUtils.getDensity() * 0.94 / 533.0);//表格宽度占比0.94
        htmlSource = htmlSource.replace("initial-scale=0.59", "initial-scale=" + maxWidth);
        if (opinion) {
            htmlSource = htmlSource.replace("{$CONTENT}", opinionHtml);
        }
        // The document is parsed after the string replacements, so the injected opinion table is
        // part of the DOM that gets serialized below.
        Document document = Jsoup.parse(htmlSource);
        Elements elements = document.getElementsByClass("cxgrid");
        // Modes 2 and 3 only keep the updated htmlSource here; mode 2 shows its opinions through
        // initFlowOpinion instead.
        if (type == 3 || type == 2) {//修改只保存意见 不做处理
        } else if (elements == null || elements.size() == 0) {
            // With no "cxgrid" element the rewritten source is loaded as is. gb2312 matches the
            // charset used when the bytes were decoded in getHtmlSource.
            webView.loadDataWithBaseURL(null, htmlSource, "text/html", "gb2312", null);
        } else {
            if (requestAllList != null && requestAllList.size() > 0)
                elements.get(0).html(requestHtml);
            // document.toString() serializes the whole page, including the earlier viewport and
            // opinion replacements.
            String dom = document.toString();
            webView.loadDataWithBaseURL(null, dom, "text/html", "gb2312", null);
        }
    }

    /**
     * 取得网页源码
     *
     * @param path
     * @return
     */
    private String getHtmlSource(String path) {
        // Blocking network read, run from gethtml_thread off the main thread. The result travels
        // through the htmlSource field and a uiHandler message.
        HttpGet httpRequest = new HttpGet(path);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();
                // The 10 KB figure is only the starting capacity; append grows the buffer as more
                // chunks arrive.
                ByteArrayBuffer buffer = new ByteArrayBuffer(10 * 1024);
                try {
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        buffer.append(bytes, 0, len);
                    }
                } finally {
                    // Closes the stream even when a read throws. The exception then reaches the
                    // outer catch and is reported as 404.
                    is.close();
                }
                // The body is decoded as gb2312, the same charset later passed to
                // loadDataWithBaseURL.
                String html = new String(buffer.toByteArray(), "gb2312");
                Log.v("result==", html);
                // The field is written before the message is posted, so the handler chain that
                // ends in changeHtmlStr works on the new source.
                htmlSource = html;
                uiHandler.sendEmptyMessage(1);
                return html;
            } else {
                // The raw status code becomes the message code. Only 404 is treated specially in
                // uiHandler; other codes just close the dialog.
                uiHandler.sendEmptyMessage(responseCode);
            }
        } catch (Exception e) {
            Log.e("error==", e.getMessage() + "");
            // Any exception, including a network failure, is reported as 404, so it shows the
            // error page.
            uiHandler.sendEmptyMessage(404);
        }
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Only mode 1 turns on JavaScript, wide viewport, single-column layout and no-cache. Mode
        // 2 keeps the WebView defaults for these but still gets the zoom settings and the
        // JavaObject bridge below.
        if (type == 1) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR); //横向铺满屏幕
            // Images load automatically from API 19 onward and are held back on older versions.
            if (Build.VERSION.SDK_INT >= 19) {
                webSettings.setLoadsImagesAutomatically(true);
            } else {
                webSettings.setLoadsImagesAutomatically(false);
            }
        }
        webSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        // Page scripts reach JavaScriptObject under the name "JavaObject". Its methods are called
        // on a WebView background thread, which is why getSource hands work to uiHandler.
        webView.addJavascriptInterface(new JavaScriptObject(getActivity()), "JavaObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog is dismissed both here and at 100% progress below, so either event
                // closes the spinner shown in onPageStarted.
                dismissProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog("");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtils.isEmpty(url)) {
                    if (url.split(":") != null) {
                        if (!StringUtils.isEmpty(url.split(":")[0])) {
                            if (url.split(":")[0].equals("hnapp")) {
                                try {
                                    String action = url.substring(url.indexOf("//") + 2, url.indexOf("?"));
                                    if (action.equals("open-flow")) {//打开流程
                                        Intent intent = new Intent(getActivity(), FormDetailActivity.class);
                                        // The flow id is everything after the last "=". For the
                                        // example above, "ABC" opens SERVER_HTML_URL +
                                        // "/ABCi.html" in a new FormDetailActivity with the same
                                        // mode.
                                        String urlnew = url.substring(url.lastIndexOf("=") + 1, url.length());
                                        intent.putExtra("URL", HttpConfigs.SERVER_HTML_URL + "/" + urlnew + "i.html");
                                        intent.putExtra("MID", urlnew);
                                        intent.putExtra("MANID", Man_id);
                                        intent.putExtra("TYPE", type);
                                        getActivity().startActivity(intent);
                                    } else { //打开文件
                                        // The whole link is URL-decoded first. urlStr then drops
                                        // everything up to the first "=" and splits the rest on
                                        // "&". Parts 0 to 3 are read below, so a link with fewer
                                        // parts throws into the catch.
                                        String filurl = URLDecoder.decode(url, "utf-8");
                                        String[] urls = urlStr(filurl);
                                        final String fileurl = urls[0];
                                        // Each of the next values is the text after "=" in its
                                        // "key=value" part.
                                        filename = urls[1].split("=")[1];
                                        String newfileurl = urls[2].split("=")[1];
                                        String isonline = urls[3].split("=")[1];
                                        // "1" opens the file in DocDetailActivity for online
                                        // viewing; any other value downloads it locally.
                                        if (isonline.equals("1")) { //在线预览
                                            Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                                            intent.putExtra("FILEURL", fileurl);
                                            intent.putExtra("FILENAME", filename);
                                            getActivity().startActivity(intent);
                                        } else {
                                            showProgressDialog("");
                                            // Downloads go to the HN_FILE folder at the root of
                                            // external storage.
                                            final String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "HN_FILE";
                                            // Rejects names that resolve outside HN_FILE, such as
                                            // "../x". The IOException lands in the catch below,
                                            // which closes the dialog and shows the error toast.
                                            if (!isInsideDir(new File(dirPath), new File(dirPath, filename))) {
                                                throw new IOException("invalid file name: " + filename);
                                            }
                                            FILE_PATH = dirPath + File.separator + filename;
                                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                                            // The write permission is requested at tap time. The
                                            // download starts only if it is granted; otherwise the
                                            // dialog closes and a refusal toast is shown.
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            if (aBoolean) {
                                                                // The download runs on its own thread, and its
                                                                // result code goes to myHandler on the main thread,
                                                                // which opens the file on 0.
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            String realUrl = fileurl + File.separator + "contents";
                                                                            int doanloadMsg = FileDoadLoadUtils.downLoadFromUrl(realUrl, filename, dirPath);
                                                                            Message msg = new Message();
                                                                            msg.what = doanloadMsg;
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
                                    // Returning true stops the WebView from trying to load the
                                    // custom-scheme link itself.
                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                    DialogUtil.showShortTimeToast(getActivity(), "打开文件出错");
                                    return true;
                                }
                            }
                        }
                    }
                    try {
                        // A link without %27 has no index 1, so it throws into the catch. That
                        // catch shows a toast and consumes the link as well.
                        if (!StringUtils.isEmpty(url.split("%27")[1])) {
                            Intent intent = new Intent(getActivity(), ManCardActivity.class);
                            intent.putExtra("MANID", url.split("%27")[1]);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.showShortTimeToast(getActivity(), "打开文件出错");
                        return true;
                    }
                }
                // Reached for an empty URL or an empty quoted id; only then is the WebView left to
                // load the link.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Closes the spinner when loading completes, even when onPageFinished has not
                // fired yet.
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * JS向本地提供功能接口
     */
    public class JavaScriptObject {
        /**
         * Stored at construction; the bridge methods below use the fragment's getActivity()
         * instead.
         */
        Context mContxt;//定义上下文环境
        //javaScriptObject的构造函数，初始化上下文环境
        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void openManCard(String man_id) { //打开人员名片
            Intent intent = new Intent(getActivity(), ManCardActivity.class);
            intent.putExtra("MANID", man_id);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getSource(String html) {
            htmlSource = html;
            uiHandler.post(update_thread);
        }

    }

    /**
     * Reloads htmlSource with the request table in place of the first "cxgrid" element. Unlike
     * changeHtmlStr, it neither rescales nor inserts the main opinions. It also fills the element
     * even when requestHtml is still empty.
     */
    Runnable update_thread = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            Document document = Jsoup.parse(htmlSource);
            Elements elements = document.getElementsByClass("cxgrid");
            if (elements == null || elements.size() == 0) {
                webView.loadDataWithBaseURL(null, htmlSource, "text/html", "gb2312", null);
            } else {
                elements.get(0).html(requestHtml);
                String dom = document.toString();
                webView.loadDataWithBaseURL(null, dom, "text/html", "gb2312", null);
            }
        }
    };

    /**
     * Wraps the blocking fetch so it can be started on a new thread from the 10012 success
     * handler.
     */
    Runnable gethtml_thread = new Runnable() {
        @Override
        public void run() {
            getHtmlSource(htmlUrl);
        }
    };

    /**
     * 获取流程意见
     */
    private void getFlowOpinion() {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        showProgressDialog("");
        String urltype = "1";
        controller.getDetailFlowOpinion(10019, mid, urltype, timestamp);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            // The open-flow result sets the buttons, the permission flags and, in mode 1, the form
            // URL.
            if (type == 1 || type == 2 || type == 3) { //流程处理，数据加载
                controller.openFlow(10012, Man_id, mid, timestamp);
            }
            if (type == 2) { //查看
                // Mode 2 starts the node-value request immediately. Its callback then asks for the
                // detailed opinions through getFlowOpinion.
                getAudit();
            }
            if (type == 3) {
                showProgressDialog("");
                controller.getFlowMap(10020, mid, timestamp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: //提交
                if (FormDetailActivity.isError) {
                    DialogUtil.showShortTimeToast(getActivity(), "请在电脑端处理");
                } else {
                    // The server's dotype "1" turns submit into annotation; the button label is
                    // switched to match in the 10012 handler.
                    if (curPageInfo.getDotype().equals("1")) {//批注
                        comment();
                    } else {
                        if (existnotnull) {//表单项必填  不允许提交
                            DialogUtil.showShortTimeToast(getActivity(), "存在必填表单项，请在电脑客户端完成相关操作");
                        } else {
                            Intent intent = new Intent(getActivity(), SubmitFlowActivity.class);
                            intent.putExtra(MID, mid);
                            intent.putExtra(MANID, Man_id);
                            intent.putExtra(CURDID, curDID);
                            // The lists are sent as Serializable extras and rebuilt in
                            // SubmitFlowActivity together with the node type and the opinion-null
                            // flag.
                            intent.putExtra(SUBMITBEANLIST, (Serializable) subBmitBeanList);
                            intent.putExtra(REQUESTLIST, (Serializable) requestList);
                            intent.putExtra(NODE_TYPE, curPageInfo.getNode_type());//节点类型
                            intent.putExtra(OpinionAllowNull, curPageInfo.isOpinionallownull());
                            intent.putExtra(GETMANNAMES, curPageInfo.getGetmannames());
                            intent.putExtra(CCMANNAMES, curPageInfo.getCcmannames());
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.more_btn://流程更多
                if (FormDetailActivity.isError) {
                    DialogUtil.showShortTimeToast(getActivity(), "请在电脑端处理");
                } else {
                    // The more-menu is an activity started for result 10015. The choice comes back
                    // as the GO_TYPE extra and is dispatched in onActivityResult.
                    Intent intent = new Intent(getActivity(), FlowMorePopuWindow.class);
                    intent.putExtra("PAGEINFO", curPageInfo);
                    intent.putExtra("ISPAGE_ERROR", FormDetailActivity.isError);
                    startActivityForResult(intent, 10015);
                    // Uses a fade transition so the menu activity appears as an overlay rather
                    // than with a slide.
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pop-up above the given view, with its recall entry driven by
     * curPageInfo.isCanundo(). The choice comes back through reCall or copyflow.
     */
    public void popuMenu(View view) {
        CustomPopWindow popup = new CustomPopWindow(getActivity(), curPageInfo.isCanundo());
        popup.showPopupwindowUp(view);
        popup.setCallBack(this);
    }

    @Override
    public void reCall() {
        recall();
    }

    @Override
    public void copyflow() {
        copyFlow();
    }


    /**
     * 撤回
     */
    public void recall() {
        // Only the confirm button sends 10036; cancel just closes the dialog. The server's reply
        // is shown in the 10036 branch of onRequestSuccess.
        DialogUtil.showAppCustomDialog(getActivity(), "", "确定撤回该流程？", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                controller.reCall(10036, mid, Man_id, timestamp);
            }
        });
    }

    /**
     * 流程退回
     */
    public void back() {
        // canback was already narrowed by the 10010 handler, so it is true only when the server
        // allows a return and at least one return node exists.
        if (curPageInfo.isCanback()) {//可以退回
            Intent intent = new Intent(getActivity(), BackDialogActivity.class);
            intent.putExtra(MID, mid);
            intent.putExtra(MANID, Man_id);
            intent.putExtra(BACK_NODE_LIST, backList);
            // A return needs the current DID. Without it only a toast is shown and the dialog
            // activity is not started.
            if (StringUtils.isEmpty(curDID)) {
                DialogUtil.showShortTimeToast(getActivity(), "当前DID为空");
            } else {
                intent.putExtra(CURDID, curDID);
                intent.putExtra(OpinionAllowNull, curPageInfo.isOpinionallownull());
                startActivityForResult(intent, 10011);
            }
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "该流程不能被退回");
        }
    }

    /**
     * 流程传发
     */
    public void read() {
        // Circulation and delegation below both open TransmitDialogActivity; only the TYPE extra
        // (0 or 1) and the permission flag checked differ.
        if (curPageInfo.isCanzfcy()) {//可以转发传阅
            Intent intent = new Intent(getActivity(), TransmitDialogActivity.class);
            intent.putExtra(MID, mid);
            intent.putExtra(MANID, Man_id);
            intent.putExtra(CURDID, curDID);
            intent.putExtra(NODEID, nodeId);
            intent.putExtra(TYPE, 0);//0读文
            intent.putExtra(OpinionAllowNull, curPageInfo.isOpinionallownull());
            startActivity(intent);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "该流程不能被转发");
        }
    }

    /**
     * 流程授权
     */
    public void deal() {
        if (curPageInfo.isCangrant()) {//可以授权
            Intent intent = new Intent(getActivity(), TransmitDialogActivity.class);
            intent.putExtra(MID, mid);
            intent.putExtra(MANID, Man_id);
            intent.putExtra(CURDID, curDID);
            intent.putExtra(NODEID, nodeId);
            intent.putExtra(TYPE, 1);//1代理处理
            intent.putExtra(OpinionAllowNull, curPageInfo.isOpinionallownull());
            startActivity(intent);
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "该流程不能被授权");
        }
    }

    /**
     * 批注
     */
    public void comment() {
        // Annotation always opens without a permission check; submit calls it when dotype is "1".
        Intent intent = new Intent(getActivity(), DoCommentActivity.class);
        intent.putExtra(MID, mid);
        intent.putExtra(MANID, Man_id);
        intent.putExtra(CURDID, curDID);
        intent.putExtra(OpinionAllowNull, curPageInfo.isOpinionallownull());
        startActivity(intent);
    }

    /**
     * 强制结束
     */
    private void forceEnd() {
        // Archiving needs a confirmation. The confirm button sends 10035, whose success shows a
        // toast.
        if (curPageInfo.isCanforceend()) {//可以强制结束
            DialogUtil.showAppCustomDialog(getActivity(), "", "确定要强制归档？", "取消", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    controller.forceEnd(10035, mid, Man_id, timestamp);
                }
            });
        } else {
            DialogUtil.showShortTimeToast(getActivity(), "该流程不能强制归档");
        }
    }

    /**
     * 复制流程
     */
    private void copyFlow() {
        // Copying is blocked while the form page is in the shared error state.
        if (FormDetailActivity.isError) {
            DialogUtil.showShortTimeToast(getActivity(), "请在电脑端操作");
        } else {
            Intent intent = new Intent(getActivity(), CopyFlowDialogActivity.class);
            intent.putExtra(MID, mid);
            intent.putExtra(MANID, Man_id);
            startActivity(intent);
        }
    }

    @Override
    protected void onRequestError(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10010:
                case 10012:
                case 10018:
                case 10019:
                case 10020:
                case 10030:
                    dismissProgressDialog();
                    super.onRequestError(task);
                    break;
                case 10124://节点值
                    if (type == 1) { //非只读
                        requestOpinion();
                    } else if (type == 2) {//表单
                        getFlowOpinion();
                    }
            }
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask task) {
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10010:
                case 10012:
                case 10018:
                case 10019:
                case 10020:
                case 10030:
                    dismissProgressDialog();
                    super.onRequestFailed(task);
                    break;
                case 10124://节点值
                    if (type == 1) { //非只读
                        requestOpinion();
                    } else if (type == 2) {//表单
                        getFlowOpinion();
                    }
                    break;
            }
        }
    }

    /**
     * 拼接请示批复意见
     */
    private void initRequestAll() {
        if (requestAllList != null && requestAllList.size() != 0) {
            StringBuilder opinion_str = new StringBuilder();
            opinion_str.append("<table>" +
                    "<tr>" +
                    "<th>请示批复事项</th>" +
                    "<th>批复人</th>" +
                    "<th>是否同意</th>" +
                    "<th>意见</th>" +
                    "</tr>");
            for (OpenFlowResponse.RequestFlowBean bean : requestAllList) {
                //名称
                opinion_str.append("<tr>");
                opinion_str.append("<td>").append(bean.getItemname()).append("</td>");
                //批复人
                opinion_str.append("<td>");
                opinion_str.append(bean.getMan_name()).append("</td>");
                //是否同意 和 意见
                opinion_str.append("<td>");
                opinion_str.append(bean.getIsagree()).append("</td>");
                opinion_str.append("<td>");
                opinion_str.append(TextUtils.htmlEncode(bean.getMemo())).append("</td>");
                opinion_str.append("</tr>");
            }
            opinion_str.append("</table>");
            requestHtml = opinion_str.toString();
            changeHtmlStr(false);
        }
    }

    @Override
    protected void onRequestSuccess(BridgeTask task) {
        // Every branch first requires the task's timestamp to be in the set, so results from
        // requests this fragment did not send are ignored.
        if (timestamps.contains(task.getTimestamp())) {
            switch (task.getEvent()) {
                case 10010:// 退回
                    FlowBackListResponse backListResponse = (FlowBackListResponse) task.getData();
                    backList = backListResponse.getData();
                    // For example, if the server allows a return but the list is empty, canback
                    // becomes false, and back() then shows the cannot-return toast.
                    if (curPageInfo.isCanback() && backList != null && backList.size() > 0) {//可以退回
                        curPageInfo.setCanback(true);
                    } else {//不可以退回
                        curPageInfo.setCanback(false);
                    }
                    break;
                case 10012: //打开流程
                    dismissProgressDialog();
                    // Replaces the whole page state. A null result or a non-empty openinfo message
                    // shows a toast and closes the host activity.
                    curPageInfo = (OpenFlowResponse) task.getData();
                    if (curPageInfo == null) {
                        DialogUtil.showShortTimeToast(getActivity(), "页面信息错误，打开流程失败");
                        getActivity().finish();
                    } else if (!StringUtils.isEmpty(curPageInfo.getOpeninfo())) {
                        DialogUtil.showShortTimeToast(getActivity(), curPageInfo.getOpeninfo());
                        getActivity().finish();
                    } else {
                        existnotnull = curPageInfo.isExistnotnull();//表单项为空，不可提交
                        curDID = curPageInfo.getCurdid();
                        nodeId = curPageInfo.getCur_nodeid();
                        subBmitBeanList = curPageInfo.getAudit();
                        requestList = curPageInfo.getRequest();
                        requestAllList = curPageInfo.getRequestall();
                        if (type == 1) { //流程表单
                            String date = curPageInfo.getCreate_date();//拼接HTML
                            // The form address is SERVER_HTML_URL / create date / mid + "i.html".
                            // For example, date "D" and mid "M" give ".../D/Mi.html".
                            htmlUrl = HttpConfigs.SERVER_HTML_URL + "/" + date + "/" + mid + "i.html";
                            showProgressDialog("");
                            initRequestAll();
                            // The fetch runs after initRequestAll, so requestHtml is ready when
                            // the HTML arrives and the handler chain reaches changeHtmlStr.
                            new Thread(gethtml_thread).start();
                        }
                        if (curPageInfo.getDotype().equals("1")) {
                            submit_btn.setText("批注");
                        } else {
                            submit_btn.setText("提交");
                        }
                        // Read-only flows hide the whole bottom button bar.
                        if (curPageInfo.isReadonly()) { //只读 隐藏底部button
                            bottom_btn_layout.setVisibility(View.GONE);
                        } else {
                            bottom_btn_layout.setVisibility(View.VISIBLE);
                        }
                        // The cast assumes the host is a FormDetailActivity; the right title
                        // follows UItype.
                        FormDetailActivity activity = (FormDetailActivity) getActivity();
                        if (UItype != 1) {
                            activity.setRightTitleVisible(true);//表单详情
                        } else {
                            activity.setRightTitleVisible(false);
                        }
                        //退回
                        long timestamp = System.currentTimeMillis();
                        timestamps.add(timestamp);
                        // Every successful open also fetches the return nodes, so 10010 can narrow
                        // canback.
                        controller.requestFlowbacklist(10010, Man_id, mid, timestamp);
                    }
                    break;
                case 10018: //主要意见
                    dismissProgressDialog();
                    FlowOpinionResponse mainOpinionResponse = (FlowOpinionResponse) task.getData();
                    // The main-opinion list is handed over as returned, and initMainOpinionHtml
                    // copes with a null or empty list.
                    ArrayList<FlowOpinionResponse.FlowOpinionBean> mainlist = mainOpinionResponse.getData();
                    initMainOpinionHtml(mainlist);
                    break;
                case 10019://流程意见
                    dismissProgressDialog();
                    FlowOpinionResponse opinionResponse = (FlowOpinionResponse) task.getData();
                    ArrayList<FlowOpinionResponse.FlowOpinionBean> opinionList = opinionResponse.getData();
                    initFlowOpinion(opinionList);
                    break;
                case 10020: //流程图
                    dismissProgressDialog();
                    FlowMapResponse flowMapResponse = (FlowMapResponse) task.getData();
                    // A null list is swapped for an empty one, so the adapter's size and get calls
                    // always have a list to read.
                    list = flowMapResponse.getData();
                    if (list == null) {
                        DialogUtil.showShortTimeToast(getActivity(), "暂无流程图信息");
                        list = new ArrayList<FlowMapResponse.FlowMapBean>();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 10030://删除加签
                    // After a sign entry is deleted, the flow map is fetched again so the row
                    // redraws without it.
                    showProgressDialog("");
                    long timestamp = System.currentTimeMillis();
                    timestamps.add(timestamp);
                    controller.getFlowMap(10020, mid, timestamp);
                    break;
                case 10035: //强制归档
                    DialogUtil.showShortTimeToast(getActivity(), "强制归档成功");
                    break;
                case 10036: //强制收回
                    ReCallResponse reCallResponse = (ReCallResponse) task.getData();
                    if (reCallResponse != null) {
                        // Only the first result item is read, and an empty list shows nothing.
                        // Code "0" is reported as success; anything else shows the server's
                        // message.
                        ReCallResponse.ReCallBean bean = reCallResponse.getData().isEmpty() ? null : reCallResponse.getData().get(0);
                        if (bean != null) {
                            if (bean.getCode().equals("0")) { //返回成功
                                DialogUtil.showShortTimeToast(getActivity(), "强制收回成功");
                            } else {
                                DialogUtil.showShortTimeToast(getActivity(), bean.getMessage());
                            }
                        }
                    }
                    break;
                case 10124://节点值
                    AuditResponse audits = (AuditResponse) task.getData();
                    // A null response keeps the previous audit_list. Either way the chain moves on
                    // to the opinion request for the current mode.
                    if (audits != null) {
                        audit_list = audits.getData();
                    }
                    if (type == 1) { //非只读
                        requestOpinion();
                    } else if (type == 2) {//表单
                        getFlowOpinion();
                    }
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void initMainOpinionHtml(ArrayList<FlowOpinionResponse.FlowOpinionBean> list) {
        StringBuilder opinion_str = new StringBuilder("");
        opinion_str.append("<div style=\"height: 30px; line-height: 30px; text-align:center;" +
                "background-color: #E9E9E9; color: #5B5B5B; font-size: 15px; font-weight: bold; " +
                "border: 1px solid #D7D6D6;\">主要意见</div><table style=\"border: 1px solid rgb(205,205,205);" +
                "width: 100%; max-width: 100%; border-spacing: 0; border-collapse: collapse;" +
                "color: rgb(73,73,73)\">");
        if (list != null && list.size() > 0) {
            for (FlowOpinionResponse.FlowOpinionBean flowOpinionBean : list) {
                //意见节点的名称
                opinion_str.append("<tr>");
                opinion_str.append("<td style=\"padding: 5px; width:71px; border: 1px solid rgb(205,205,205)\">");
                opinion_str.append(flowOpinionBean.getNode_name()).append("</td>");
                //意见人
                opinion_str.append("<td style=\"padding: 5px;width:130px; " +
                        "border: 1px solid rgb(205,205,205)\">");
                // dotype "2" shows source person, "授权" and the acting person; "3" uses the same
                // layout with "代理". Any other value shows only the acting person. Each name links
                // to an address whose quoted id shouldOverrideUrlLoading extracts.
                if (flowOpinionBean.getDotype().equals("2")) {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getSrc_manid()+"'\">");
                    opinion_str.append(flowOpinionBean.getSrc_manname() + "</a>");
                    opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                    opinion_str.append("授权</font>");
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname() + "</a>");
                } else if (flowOpinionBean.getDotype().equals("3")) {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getSrc_manid()+"'\">");
                    opinion_str.append(flowOpinionBean.getSrc_manname()+ "</a>");
                    opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                    opinion_str.append("代理</font>");
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname() + "</a>");
                } else {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname()+ "</a>");
                }
                opinion_str.append("<br>");
                //意见时间
                opinion_str.append(StringUtils.getStringToHtmlDateStr(flowOpinionBean.getDotime())).append("</td>");

                //其他
                opinion_str.append("<td style=\"padding: 5px; border: 1px solid rgb(205,205,205)\">");
                // Every audit entry whose oper_id and node_id both match this opinion is listed,
                // so one opinion can show several node values.
                if (audit_list != null && audit_list.size() > 0) {//节点值列表
                    for (AuditResponse.AuditBean bean : audit_list) {
                        if (flowOpinionBean.getOper_id().equals(bean.getOper_id()) && flowOpinionBean.getNode_id().equals(bean.getNode_id())) {
                            opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                            opinion_str.append(bean.getDescribe() + ":&nbsp");
                            opinion_str.append("</font>");
                            opinion_str.append(bean.getValue_desc() + "<br>");
                        }
                    }
                }
                //意见
                if (flowOpinionBean.getIsagree().equals("NULL")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("无");
                    } else {
                        opinion_str.append(TextUtils.htmlEncode(flowOpinionBean.getOpinion()));
                    }
                } else if (flowOpinionBean.getIsagree().equals("1")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("无");
                    } else {
                        opinion_str.append(TextUtils.htmlEncode(flowOpinionBean.getOpinion()));
                    }
                } else if (flowOpinionBean.getIsagree().equals("0")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("<font color=\"#FF0000\">").append("</font>").append("无");
                    } else {
                        opinion_str.append("<font color=\"#FF0000\">").append("</font>").append(TextUtils.htmlEncode(flowOpinionBean.getOpinion()));
                    }
                }
                //意见附件
                String url = flowOpinionBean.getUrl();
                // Attachments are comma-separated links, and each shown name is the value of its
                // second "&" part. For example, "f?a=1&name=x.doc" shows "x.doc". One malformed
                // entry stops the remaining links and shows the file-error toast.
                if (!StringUtils.isEmpty(url) && !url.equals("NULL")) {
                    String[] murls = url.split(",");
                    try {
                        for (int j = 0; j < murls.length; j++) {//超链接
                            opinion_str.append("<br>");
                            opinion_str.append("<a style=\"word-wrap:break-word\" href='" + murls[j] + "'>");
                            String dofilename = murls[j].split("&")[1].split("=")[1];
                            opinion_str.append("<font color=\"#4472c4\">").append(dofilename + "</font></a>");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.showShortTimeToast(getActivity(), "文件错误");
                    }
                }
                //移动端类型
                String platform = flowOpinionBean.getPlatformtype();
                // A source-platform note is added only when the platform type is non-empty, not
                // "NULL" and not "0".
                if (!StringUtils.isEmpty(platform) && !platform.equals("NULL")&&!platform.equals("0")) {
                    opinion_str.append("<br>");
                    opinion_str.append("<br>");
                    opinion_str.append("<font style=\"font-size:15px;color:#C4C4C4\">");
                    opinion_str.append("来自" + flowOpinionBean.getPlatformtypec() + "</font>");
                }
                opinion_str.append("</td>");
                opinion_str.append("</tr>");
            }
            opinion_str.append("</table>");
            opinionHtml = opinion_str.toString();
        }
        changeHtmlStr(true);
    }

    /**
     * 获取节点值列表
     */
    private void getAudit() {
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.getAudit(10124, mid, timestamp);
    }

    /**
     * 从本地assets目录下读取html模板文件
     */
    private String getOpinionModeHtml() {
        String content = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            content = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Builds four-column rows: node, person with operation type and time, details, and receivers.
     * The rows are dropped into the template's "{{content}}" marker. Unlike the main-opinion
     * table, the opinion text is inserted without HTML encoding. Under isagree "1" the literal
     * "NULL" is also shown as "无".
     */
    private void initFlowOpinion(ArrayList<FlowOpinionResponse.FlowOpinionBean> list) {
        String html_content = getOpinionModeHtml();
        StringBuilder opinion_str = new StringBuilder("");
        if (list != null && list.size() > 0)
            for (FlowOpinionResponse.FlowOpinionBean flowOpinionBean : list) {
                //意见[第一列]-->节点名称
                opinion_str.append("<tr>");
                opinion_str.append("<td style=\"padding: 5px; width:65px; border: 1px solid rgb(205,205,205)\">");
                opinion_str.append(flowOpinionBean.getNode_name()).append("</td>");
                //意见人[第二列]
                opinion_str.append("<td style=\"padding: 5px;width:100px; " +
                        "border: 1px solid rgb(205,205,205)\">");
                if (flowOpinionBean.getDotype().equals("2")) {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getSrc_manid()+"'\">");
                    opinion_str.append(flowOpinionBean.getSrc_manname() + "</a>");
                    opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                    opinion_str.append("授权</font>");
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname() + "</a>");
                } else if (flowOpinionBean.getDotype().equals("3")) {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getSrc_manid()+"'\">");
                    opinion_str.append(flowOpinionBean.getSrc_manname() + "</a>");
                    opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                    opinion_str.append("代理</font>");
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname() + "</a>");
                } else {
                    opinion_str.append("<a href=\"http://www.app.example-jump-'"+flowOpinionBean.getDomanid()+"'\">");
                    opinion_str.append(flowOpinionBean.getDomanname() + "</a>");
                }
                //操作类型
                opinion_str.append(" " + flowOpinionBean.getOperationtype());
                opinion_str.append("<br>");
                //意见时间
                opinion_str.append(StringUtils.getStringToHtmlDateStr(flowOpinionBean.getDotime())).append("</td>");
                //其他
                opinion_str.append("<td style=\"padding: 5px; width:130px;border: 1px solid rgb(205,205,205)\">");
                // Node values are matched per opinion exactly as in initMainOpinionHtml, by both
                // oper_id and node_id.
                if (audit_list != null && audit_list.size() > 0) {//节点值列表
                    for (AuditResponse.AuditBean bean : audit_list) {
                        if (flowOpinionBean.getOper_id().equals(bean.getOper_id()) && flowOpinionBean.getNode_id().equals(bean.getNode_id())) {
                            opinion_str.append("<font style=\"font-weight:bold; color:\"#5a5a5a\"\">");
                            opinion_str.append(bean.getDescribe() + ":&nbsp");
                            opinion_str.append("</font>");
                            opinion_str.append(bean.getValue_desc() + "<br>");
                        }
                    }
                }
                if (flowOpinionBean.getIsagree().equals("NULL")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("无");
                    } else {
                        opinion_str.append(flowOpinionBean.getOpinion());
                    }
                } else if (flowOpinionBean.getIsagree().equals("1")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("无");
                    } else if (flowOpinionBean.getOpinion().equals("NULL")) {
                        opinion_str.append("无");
                    } else {
                        opinion_str.append(flowOpinionBean.getOpinion());
                    }
                } else if (flowOpinionBean.getIsagree().equals("0")) {
                    if (StringUtils.isEmpty(flowOpinionBean.getOpinion())) {
                        opinion_str.append("<font color=\"#FF0000\">").append("</font>").append("无");
                    } else {
                        opinion_str.append("<font color=\"#FF0000\">").append("</font>").append(flowOpinionBean.getOpinion());
                    }
                }
                //url
                String url = flowOpinionBean.getUrl();
                // Attachment names come from the second "&" part of each comma-separated link, as
                // in the main-opinion table; a malformed link shows the file-error toast.
                if (!StringUtils.isEmpty(url) && !url.equals("NULL")) {
                    String[] murls = url.split(",");
                    try {
                        for (int j = 0; j < murls.length; j++) {//超链接
                            opinion_str.append("<br>");
                            opinion_str.append("<a style=\"word-wrap:break-word\" href='" + murls[j] + "'>");
                            String dofilename = murls[j].split("&")[1].split("=")[1];
                            opinion_str.append("<font color=\"#4472c4\">").append(dofilename + "</font></a>");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.showShortTimeToast(getActivity(), "文件错误");
                    }
                }
                opinion_str.append("<br>");
                //移动端类型
                String platform = flowOpinionBean.getPlatformtype();
                // The source-platform note uses a 9 px font here, against 15 px in the
                // main-opinion table.
                if (!StringUtils.isEmpty(platform) && !platform.equals("NULL")&&!platform.equals("0")) {
                    opinion_str.append("<br>");
                    opinion_str.append("<font style=\"font-size:9px;color:#C4C4C4\">");
                    opinion_str.append("来自" + flowOpinionBean.getPlatformtypec() + "</font>");
                }
                opinion_str.append("</td>");
                //接收人
                opinion_str.append("<td style=\"padding: 5px; width:71px; border: 1px solid rgb(205,205,205)\">");
                // The last column lists the receivers' names exactly as the server sends them.
                opinion_str.append(flowOpinionBean.getGetmannames()).append("</td>");

                opinion_str.append("</tr>");
            }
        else{
            // An empty or null list still loads the template below with empty content, after this
            // toast.
            DialogUtil.showShortTimeToast(getActivity(), "暂无流程意见");
        }

        // The template is loaded as UTF-8, not gb2312 like the form page, matching how
        // getOpinionModeHtml decoded it. This method is reached only through 10019, which mode 2
        // requests, and mode 2 has a WebView.
        html_content = html_content.replace("{{content}}", opinion_str.toString());
        webView.loadDataWithBaseURL(null, html_content, "text/html", "UTF-8", null);
    }

    private void initFlowMap() {

    }

    /**
     * One row per flow-map node. It reads the outer `list` field on every call, so replacing that
     * field and calling notifyDataSetChanged refreshes the list.
     */
    class FlowMapAdatpter extends BaseAdapter {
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

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FlowMapResponse.FlowMapBean bean = (FlowMapResponse.FlowMapBean) getItem(position);
            HolderItem holder;
            // Standard view-holder reuse: new rows get a holder, and recycled rows carry theirs in
            // the tag set at the end of getView.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.flowmap_item, parent, false);
                holder = new HolderItem(convertView);
            } else {
                holder = (HolderItem) convertView.getTag();
            }
            //干道的颜色
            if (position == 0) {
                holder.View_logistic_tracking_line1.setVisibility(View.INVISIBLE);
            } else {
                holder.View_logistic_tracking_line1.setVisibility(View.VISIBLE);
            }
            // iscurnode 1 is done, 0 is the current step and -1 is pending. Any other value leaves
            // the recycled row's previous icon and colours in place.
            if (bean.getIscurnode() == 1) {//已完成
                holder.mgView_logistic_tracking_status.setImageDrawable(getResources().getDrawable(R.drawable.done));
                holder.View_logistic_tracking_line1.setBackgroundColor(getResources().getColor(R.color.vk_text_green));
                holder.View_logistic_tracking_line2.setBackgroundColor(getResources().getColor(R.color.vk_text_green));
            } else if (bean.getIscurnode() == 0) {//当前步骤
                holder.mgView_logistic_tracking_status.setImageDrawable(getResources().getDrawable(R.drawable.circle_yellow_shape));
                holder.View_logistic_tracking_line1.setBackgroundColor(getResources().getColor(R.color.vk_text_green));
                holder.View_logistic_tracking_line2.setBackgroundColor(getResources().getColor(R.color.vk_text_green));
            } else if (bean.getIscurnode() == -1) {//未完成
                holder.mgView_logistic_tracking_status.setImageDrawable(getResources().getDrawable(R.drawable.circle_black_shape));
                holder.View_logistic_tracking_line2.setBackgroundColor(getResources().getColor(R.color.vk_divider_color));
                holder.View_logistic_tracking_line1.setBackgroundColor(getResources().getColor(R.color.vk_divider_color));
            }
            holder.flow_action_tv.setText(bean.getNodename());
            //抄送
            if (StringUtils.isEmpty(bean.getCcids())&&StringUtils.isEmpty(bean.getCcnames())) {
                holder.cc_names_layout.setVisibility(View.GONE);
            } else {//抄送
                holder.cc_names_layout.setVisibility(View.VISIBLE);
                // Recycled rows still hold the previous node's name views, so they are cleared
                // before new ones are added.
                holder.flow_cc_tv_layout.removeAllViews();
                String[] cc_names_arr = bean.getCcnames().split(",");
                String[] cc_ids_arr = bean.getCcids().split(",");
                for (int i = 0; i < cc_ids_arr.length; i++) {
                    final String manid = cc_ids_arr[i];
                    TextView cc_name_tv = new TextView(getActivity());
                    cc_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(getResources(), 14));
                    cc_name_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    cc_name_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // Every name but the last gets a trailing comma, so "A,B" shows as "A,"
                    // followed by "B".
                    if (i == cc_ids_arr.length - 1) { //最后一个
                        cc_name_tv.setText(cc_names_arr[i]);
                    } else {
                        cc_name_tv.setText(cc_names_arr[i] + ",");
                    }
                    cc_name_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ManCardActivity.class);
                            intent.putExtra("MANID", manid);
                            startActivity(intent);
                        }
                    });
                    holder.flow_cc_tv_layout.addView(cc_name_tv);
                }
            }
            holder.flow_status_tv.setText(bean.getNodetype());
            holder.flow_man_tv_layout.removeAllViews();
            // Acting persons come as parallel comma lists of names, ids and sign ids; the sign id
            // is only used when delete labels are shown.
            if (!StringUtils.isEmpty(bean.getDomanids())) {
                String[] do_names_arr = bean.getDomannames().split(",");
                String[] do_ids_arr = bean.getDomanids().split(",");
                String[] signdids = bean.getSigndids().split(",");
                for (int i = 0; i < do_ids_arr.length; i++) {
                    final String manid = do_ids_arr[i];
                    TextView do_name_tv = new TextView(getActivity());
                    do_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(getResources(), 14));
                    do_name_tv.setTextColor(getResources().getColor(R.color.vk_text_black));
                    do_name_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    // In sign-editing mode the comma goes on the delete label instead of the name,
                    // so each name reads "name[删除],".
                    if (bean.isIssign() && FormDetailActivity.canSign) { //流程加签 不换行
                        do_name_tv.setText(do_names_arr[i]);
                    } else {
                        if (i == do_ids_arr.length - 1) { //最后一个
                            do_name_tv.setText(do_names_arr[i]);
                        } else {
                            do_name_tv.setText(do_names_arr[i] + ",");
                        }
                    }
                    do_name_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ManCardActivity.class);
                            intent.putExtra("MANID", manid);
                            startActivity(intent);
                        }
                    });
                    // Delete labels appear only for signed nodes while the static canSign flag is
                    // on. A tap sends 10030, and its success refetches the map.
                    if (bean.isIssign() && FormDetailActivity.canSign) { //流程加签,可删除
                        final String signdid = signdids[i];
                        TextView delete_tv = new TextView(getActivity());
                        if (i == do_ids_arr.length - 1) { //最后一个
                            delete_tv.setText("[删除]");
                        } else {
                            delete_tv.setText("[删除],");
                        }
                        delete_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dpToPx(getResources(), 14));
                        delete_tv.setTextColor(getResources().getColor(R.color.vk_text_red));
                        delete_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long timestamp = System.currentTimeMillis();
                                timestamps.add(timestamp);
                                controller.deleteSign(10030, Man_id, signdid, timestamp);
                            }
                        });
                        holder.flow_man_tv_layout.addView(do_name_tv);
                        holder.flow_man_tv_layout.addView(delete_tv);
                    } else {
                        holder.flow_man_tv_layout.addView(do_name_tv);
                    }
                }
            }
            //加签
            if (bean.isAllowsign() && FormDetailActivity.canSign) {
                holder.add_sign_tv.setVisibility(View.VISIBLE);
                holder.add_sign_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddSignActivity.class);
                        intent.putExtra(MID, mid);
                        intent.putExtra(MANID, Man_id);
                        intent.putExtra(CURDID, curDID);
                        intent.putExtra(NODEID, bean.getNodeid());
                        startActivityForResult(intent, 10025);
                    }
                });
            } else {
                holder.add_sign_tv.setVisibility(View.GONE);
            }

            // The holder is re-tagged on every call, which is needed only for rows inflated above.
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not search the layout on each recycle.
         */
        private class HolderItem {
            View View_logistic_tracking_line1, View_logistic_tracking_line2;
            SmartImageView mgView_logistic_tracking_status;
            TextView flow_action_tv, flow_status_tv, flow_man_tv, add_sign_tv;
            LinearLayout cc_names_layout, flow_cc_tv_layout, flow_man_tv_layout;

            public HolderItem(View v) {
                this.View_logistic_tracking_line1 = (View) v.findViewById(R.id.View_logistic_tracking_line1);
                this.View_logistic_tracking_line2 = (View) v.findViewById(R.id.View_logistic_tracking_line2);
                this.mgView_logistic_tracking_status = (SmartImageView) v.findViewById(R.id.mgView_logistic_tracking_status);
                this.flow_action_tv = (TextView) v.findViewById(R.id.flow_action_tv);
                this.flow_status_tv = (TextView) v.findViewById(R.id.flow_status_tv);
                this.flow_man_tv = (TextView) v.findViewById(R.id.flow_man_tv);
                this.add_sign_tv = (TextView) v.findViewById(R.id.add_sign_tv);
                this.cc_names_layout = (LinearLayout) v.findViewById(R.id.cc_names_layout);
                this.flow_cc_tv_layout = (LinearLayout) v.findViewById(R.id.flow_cc_tv_layout);
                this.flow_man_tv_layout = (LinearLayout) v.findViewById(R.id.flow_man_tv_layout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10015 && data != null) {
            switch (data.getIntExtra("GO_TYPE", 0)) {
                case 1: //退回
                    back();
                    break;
                case 2: //传发
                    read();
                    break;
                case 3: //授权
                    deal();
                    break;
                case 4://加签
                    // Adding a sign needs the cansign flag. In mode 3 it turns on the static
                    // canSign flag and reloads the map so the add and delete controls appear. In
                    // other modes it switches the host activity to its tab at index 2.
                    if (curPageInfo.isCansign()) {
                        if (type == 3) {//流程查看
                            FormDetailActivity.canSign = true;//加签
                            showProgressDialog("");
                            long timestamp = System.currentTimeMillis();
                            timestamps.add(timestamp);
                            controller.getFlowMap(10020, mid, timestamp);
                        } else {
                            Activity activity = getActivity();
                            if (activity != null && activity instanceof FormDetailActivity) { //流程处理
                                ((FormDetailActivity) activity).setCurrentTabItem(2);
                            }
                        }
                    } else {
                        DialogUtil.showShortTimeToast(getActivity(), "您没有加签权限");
                    }
                    break;
                case 5://强制归档
                    forceEnd();
                    break;
                case 6://复制流程
                    copyFlow();
                    break;
            }
        }
        // Any non-null result from AddSignActivity triggers a fresh flow map, so a new sign shows
        // up.
        if (requestCode == 10025 && data != null) {
            showProgressDialog("");
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            controller.getFlowMap(10020, mid, timestamp);
        }
    }

    /**
     * Runs the FTP download off the main thread. Status 1 is passed on as failure, 0 and 2 both as
     * success, and -1 as -1. An unlisted status leaves what at 0, so it too is taken as success.
     */
    private void downLoadFTPfile(final DocListResponse.DocBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int status = FtpAndZlibUtils.ftpLogin(bean);
                    Message msg = new Message();
                    switch (status) {
                        case 1://下载失败
                            msg.what = 1;
                            break;
                        case 0://下载成功
                            msg.what = 0;
                            break;
                        case -1:
                            msg.what = -1;
                            break;
                        case 2:
                            msg.what = 0;
                            break;
                    }
                    myHandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 0://下载成功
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

    /**
     * 查看源文件
     */
    private void scanFile() {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From API 23 upward it shares a FileProvider content URI under
            // "com.hn.erp.phone.provider" with a read grant; below that it uses a plain file URI.
            if (Build.VERSION.SDK_INT > 22) {//6.0以上通过FileProvider获取文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), "com.hn.erp.phone.provider", new File(FILE_PATH));
            } else {
                uri = Uri.fromFile(new File(FILE_PATH));
            }
            // This local `type` holds the MIME type from the file name and hides the mode field
            // inside this method.
            String type = FtpAndZlibUtils.getMIMEType(filename);
            intent.setDataAndType(uri, type);
            startActivity(intent);
        } else {
            // Once the fragment is detached getActivity() is unusable, so the toast uses the
            // application context.
            DialogUtil.showShortTimeToast(HNApplication.getInstance().getApplicationContext(), "发生错误，请退出页面重试");
        }
    }

    /**
     * 获取不带参数的url
     */
    private String[] urlStr(String str) {
        String urltemp = str.split("=")[0];
        return str.replace(urltemp + "=", "").split("&");
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

}
