/*
 * Shows one document in a WebView and, when a MID extra is given, offers its attachment list. The
 * incoming FILEURL is rewritten, URL-encoded and appended to HttpConfigs.DocScanServer; loading it
 * also sends a mark-read request. The attachment request uses event 10054. If it returns a
 * non-empty list, a "查看附件" title button appears, and tapping it passes the list to
 * DocAttachListActivity. Each request's timestamp is recorded, and the result callbacks ignore any
 * task whose timestamp is not in that set.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.bean.DocAttachResponse;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.network.HttpConfigs;
import com.hn.erp.phone.utils.DialogUtil;
import com.hn.erp.phone.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public class DocDetailActivity extends BaseTitleActivity
{
    private WebView webview;
    private String fileTitle = "", fileUrl = "";
    private DocAttachResponse response;

    private LinearLayout bottom_btn_layout;

    /**
     * Function name sent with the mark-read request.
     */
    private final String DOC_SET_READED = "移动端公文标记已读";

    //事务ID保存下
    private Set<Long> timestamps = new HashSet<>();
    private MainController controller = new MainController();

    private String mid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_form_detail_layout);
        Intent intent = getIntent();

        if (intent != null)
        {

            fileUrl = intent.getStringExtra("FILEURL");

            fileTitle = intent.getStringExtra("FILENAME");

            mid = intent.getStringExtra("MID");

            setActivityTitle(fileTitle, R.drawable.title_btn_back_selector);
            bottom_btn_layout = (LinearLayout) findViewById(R.id.bottom_btn_layout);

            //判断是否有附件，标记是否显示查看附件按钮
            bottom_btn_layout.setVisibility(View.GONE);
            // DocAttachListActivity starts this screen without MID, so the attachment lookup runs
            // only when the caller supplies one.
            if (!StringUtils.isEmpty(mid))
            {
                // The timestamp marks this request as one of this screen's own; the callbacks
                // below check the set before acting on a result.
                long timestamp = System.currentTimeMillis();
                timestamps.add(timestamp);
                controller.getDocAttachList(10054, mid, timestamp);
            }

            if (!StringUtils.isEmpty(fileUrl))
            {
                // Example: "/office/wopi/files/a.docx" becomes "/file/a.docx", is encoded to
                // "%2Ffile%2Fa.docx", and is then appended to the scan server base.
                fileUrl = fileUrl.replace("office/", "file/");
                fileUrl = fileUrl.replace("wopi/files/", "");
                try
                {
                    fileUrl = URLEncoder.encode(fileUrl, "UTF-8");
                    fileUrl = HttpConfigs.DocScanServer + fileUrl;

                    webview = (WebView) findViewById(R.id.webview);
                    if (!StringUtils.isEmpty(fileUrl))
                        initView(webview);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                //数据错误
                DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
            }
        }
        else
        {
            //数据错误
            DialogUtil.showShortTimeToast(getApplicationContext(), "数据错误");
        }

    }

    private void initView(WebView webview)
    {
        // Besides configuring the view, this loads the rewritten URL and fires the mark-read
        // request as soon as loading begins.
        WebSettings webSettings = webview.getSettings();// 获得设置属性

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Images load automatically only on API 19 and above.
        if (currentapiVersion >= 19)
        {
            webSettings.setLoadsImagesAutomatically(true);
        }
        else
        {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setJavaScriptEnabled(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        //设置不可见
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDomStorageEnabled(true);// 开启本地DOM存储
        webSettings.setAllowFileAccess(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Together with overview mode below, the page is laid out at its full width and scaled
        // down to fit the screen.
        webSettings.setUseWideViewPort(true); // 启用广域视窗
        webview.requestFocus();
        webSettings.setLoadWithOverviewMode(true); // 适配分辨率。

        webview.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);

                // The dialog shown in onPageStarted is closed here at 100 percent and again in
                // onPageFinished, whichever comes first.
                if (newProgress == 100)
                {

                    dismissProgressDialog();
                }
            }

        });

        webview.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap Bitmap)
            {
                super.onPageStarted(view, url, Bitmap);
                showProgressDialog("");
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                dismissProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Links are loaded in this same WebView instead of being handed to another app.
                view.loadUrl(url); // 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }

        });

        webview.loadUrl(fileUrl);

        //标记已读
        setDocReaded();
    }

    private String exChangeUrl(String url)
    {
        String temp = url;
        if (!StringUtils.isEmpty(url) && url.contains("docs.erp.example") && !url.contains("16665"))
        {
            temp = url.replace("docs.erp.example", "docs.erp.example:16665");
        }
        return temp;
    }


    //标记已读
    private void setDocReaded()
    {
        // Mark-read is sent with event 10024, the logged-in user's man_id and the MID extra.
        String funname = DOC_SET_READED;
        long timestamp = System.currentTimeMillis();
        timestamps.add(timestamp);
        controller.setDocReaded(10024, funname, HNApplication.getLoginInfo().getMan_id(), mid, timestamp);
    }


    @Override
    protected void onTitleRightBtnClick()
    {
        //直接打开附件List
        Intent intent = new Intent(this, DocAttachListActivity.class);
        // The response field is set only by a successful 10054 result, which is also the only
        // place the title button that leads here is added.
        intent.putExtra("DATA", response.getData());
        startActivity(intent);
    }

    @Override
    protected void onRequestSuccess(BridgeTask bridgeTask)
    {
        // Results from requests this screen did not start are ignored.
        if (timestamps.contains(bridgeTask.getTimestamp()))
        {

            switch (bridgeTask.getEvent())
            {
                case 10054:
                    response = (DocAttachResponse) bridgeTask.getData();
                    // An empty or missing list leaves the title with no attachment button.
                    if (response != null && response.getData() != null && response.getData().size() > 0)
                    {
                        setActivityTitle(fileTitle, R.drawable.title_btn_back_selector, "查看附件");
                    }

                    break;
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask)
    {
        // Only attachment-list errors reach the base handler; errors for the mark-read request are
        // dropped here without notice.
        if (timestamps.contains(bridgeTask.getTimestamp()))
        {
            switch (bridgeTask.getEvent())
            {
                case 10054:
                    super.onRequestError(bridgeTask);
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
                case 10054:
                    super.onRequestFailed(bridgeTask);
                    break;
            }
        }
    }
}
