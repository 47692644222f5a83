/*
 * Shows a web page in the Tencent X5 WebView. onCreate reads the link and title extras before
 * initViews, which shows the title and configures the view. initEvents then attaches the title and
 * navigation handlers and loads the link. onDestroy releases the view.
 */
package com.ds.sm.activity.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page for a link: extras "project_link" (url) and "title" (empty -> the page's own title).
 */
public class CompanyProjectlinkActivity extends BaseActivity {
    private WebView webview;
    private TextView header_tv_title;
    private String project_link;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyprojectlink);
        // Both extras must be read before initViews, which writes the title into the header.
        project_link = getIntent().getStringExtra("project_link");
        title = getIntent().getStringExtra("title");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings msetting = webview.getSettings();
        msetting.setJavaScriptEnabled(true);
        msetting.setDomStorageEnabled(true);
        msetting.setUseWideViewPort(true);
        // JavaScript, DOM storage and wide viewport are turned on for the loaded pages.
        msetting.setMixedContentMode(2);
    }

    @Override
    protected void initEvents() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                // The page's own title replaces the header only when no title extra was given. A
                // given title, even a short one, always wins.
                if (TextUtils.isEmpty(title)) {
                    header_tv_title.setText(s);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this same view, and returning true stops the SDK from handling
                // them in any other way.
                view.loadUrl(url);
                return true;
            }
        });
        // With no link, nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(project_link)) {
            webview.loadUrl(project_link);
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The view is destroyed before super.onDestroy so its resources go with the screen.
            webview.destroy();
        }
        super.onDestroy();
    }
}
