/*
 * Shows a notice page in a Tencent SDK WebView. The notice_id and content extras come from the
 * launching Intent. appNoticeInfo fetches the notice's record, and only after that does inta
 * configure the web view and load the content extra as a URL. inta runs on both the success path
 * and the error path, so the page loads even when the info request fails. onDestroy destroys the
 * web view and nulls it, which inta checks first.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.NoticeInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class DetaileAppNoticeActivity extends BaseActivity {
    private WebView webview;
    /**
     * Hit count taken from the first returned record; stays "0" when the list is empty or the
     * request fails.
     */
    private String hist = "0";
    private boolean contentLoading = true;
    private String notice_id;
    private String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileappnotice);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        notice_id = getIntent().getStringExtra("notice_id");
        // content holds the address that inta loads, not page text.
        content = getIntent().getStringExtra("content");
        initViews();
        appNoticeInfo();
        initEvents();
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
    }
    /**
     * Configures the web view and starts loading content; depends on initViews having found the
     * view.
     */
    private void  inta(){
        // onDestroy nulls the view, so a callback that arrives after it returns here.
        if (webview == null) {
            return;
        }
        WebSettings msetting = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // 2: mixed content compatibility mode
            webview.getSettings().setMixedContentMode(2);
        }
        msetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String userAgent = msetting.getUserAgentString();
        // Appends a marker and the app version to the default user agent, giving "...; HFWSH
        // /<version>", which the page receives with each request.
        userAgent += "; HFWSH " + "/" + Utils.getVersion(this);
        msetting.setUserAgentString(userAgent);
        msetting.setJavaScriptEnabled(true);
        msetting.setJavaScriptCanOpenWindowsAutomatically(true);
        msetting.setAllowFileAccess(true);
        msetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        msetting.setUseWideViewPort(true);
        msetting.setSupportMultipleWindows(true);
        msetting.setAppCacheEnabled(true);
        msetting.setDomStorageEnabled(true);
        msetting.setGeolocationEnabled(true);
        msetting.setAppCacheMaxSize(Long.MAX_VALUE);
        msetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Each load goes to the network instead of the HTTP cache.
        msetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(client);
        webview.loadUrl(content);
    }
    @Override
    protected void initEvents() {
    }
    private void appNoticeInfo() {
        String method = "http://api.example:81/index.php/v5/msg/appNoticeInfo";
        String sign = Utils.md5Str(method, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(sign));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("notice_id", notice_id);
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url(method).tag(this).addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<NoticeInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<NoticeInfo>> response) {
                // Only the first record is read; an empty list keeps the default hits.
                if (!response.data.isEmpty()) {
                    hist = response.data.get(0).hits;
                }
                inta();
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
                inta();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The view is destroyed and nulled before super so any later inta call exits at its null
        // check.
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
    /**
     * Keeps followed links inside this web view: the URL is loaded here, and returning true marks
     * the navigation as handled.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // url为要加载的网址
            view.loadUrl(url);
            return true;
        }
    };
}
