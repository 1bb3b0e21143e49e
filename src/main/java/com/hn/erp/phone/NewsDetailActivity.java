/*
 * Fills the detail screen from the intent extras TITLE, CONTENT, NEWSID and ISINVEST. If a news id
 * and a login are both present, it sends one read-mark request, picking the project-news or the
 * news call by ISINVEST. Only the error and failure callbacks are overridden; they pass on to the
 * base class only for tasks whose timestamp this screen sent.
 */
package com.hn.erp.phone;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.hn.erp.phone.base.BaseTitleActivity;
import com.hn.erp.phone.base.BridgeEvent;
import com.hn.erp.phone.base.BridgeTask;
import com.hn.erp.phone.controller.MainController;
import com.hn.erp.phone.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one news item (or, with ISINVEST, one project news item): its title and its HTML content,
 * and marks it read for the logged-in user.
 */
public class NewsDetailActivity extends BaseTitleActivity {

    /**
     * Sends the read-mark request; the answer comes back through the request callbacks below.
     */
    private MainController controller = new MainController();
    /**
     * Timestamps of the requests this screen sent, used to filter the error and failure callbacks.
     */
    private Set<Long> timestamps = new HashSet<Long>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_layout);
        Intent intent = getIntent();
        // A missing extra means plain news; this one flag sets both the title and which read call
        // is sent.
        boolean isInvest = intent.getBooleanExtra("ISINVEST", false);
        setActivityTitle(isInvest ? "项目资讯" : "新闻", R.drawable.title_btn_back_selector);

        String title = intent.getStringExtra("TITLE");
        String content = intent.getStringExtra("CONTENT");
        String newsId = intent.getStringExtra("NEWSID");

        ((TextView) findViewById(R.id.news_title_tv)).setText(title == null ? "" : title);
        // The content arrives as an HTML fragment in the intent and is wrapped into a full page
        // below, not loaded from an address.
        WebView content_webview = (WebView) findViewById(R.id.news_content_webview);
        // Pictures in the content are fitted to the screen width.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
        // With a null base URL, relative links and image paths inside the content have no site to
        // resolve against, so they only work as absolute addresses.
        content_webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // The list screens clear the unread mark when event 10071 succeeds.
        if (!StringUtils.isEmpty(newsId) && HNApplication.getLoginInfo() != null) {
            String man_id = HNApplication.getLoginInfo().getMan_id();
            // The timestamp is added to the set before the request is sent, so the callbacks can
            // match its answer.
            long timestamp = System.currentTimeMillis();
            timestamps.add(timestamp);
            if (isInvest) {
                // Both calls take the same arguments: the news id from the intent and the user's
                // man_id.
                controller.setInvestNewsRead(BridgeEvent.SET_INVEST_NEWS_READ, newsId, man_id, timestamp);
            } else {
                controller.setNewsRead(BridgeEvent.SET_NEWS_READ, newsId, man_id, timestamp);
            }
        }
    }

    @Override
    protected void onRequestError(BridgeTask bridgeTask) {
        // Errors for tasks this screen did not send are dropped without any message.
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            super.onRequestError(bridgeTask);
        }
    }

    @Override
    protected void onRequestFailed(BridgeTask bridgeTask) {
        if (timestamps.contains(bridgeTask.getTimestamp())) {
            super.onRequestFailed(bridgeTask);
        }
    }
}
