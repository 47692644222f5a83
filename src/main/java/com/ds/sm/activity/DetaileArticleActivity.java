/*
 * Shows an article whose address is fetched by elite_id, then reloads the page HTML with a footer
 * showing the reading count and the like count. eliteInfo stores url, hits, parise_num and
 * is_parise from the first record and calls inta. inta sets up the web view, the title callback
 * and the local_obj JavaScript bridge before loading url. When that page finishes, injected script
 * passes the document HTML to showSource, which hands it once to refreshHtmlContent; that method
 * reloads the HTML as static data with the footer and hides the progress view. The like button
 * calls eliteParise, and a success reply updates the icon and rebuilds the footer with the count
 * plus one.
 */
package com.ds.sm.activity;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ShareCardDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EliteDetaile;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class DetaileArticleActivity extends BaseActivity {
    private TextView share;
    private TextView header_tv_title;
    private String url;
    private ImageView like;
    private ProgressLayout progressLayout;
    private WebView webview;
    /**
     * Page HTML after the data-src rewrite; eliteParise reuses it to rebuild the page with a new
     * footer.
     */
    private String html_conent;
    private String hits;
    /**
     * Like count as returned by the server; parsed as an int when a like succeeds.
     */
    private String parise_num;
    /**
     * "0" means the user has not liked the article; any other value shows the liked icon and stops
     * a further like request.
     */
    private String is_parise = "0";
    private String elite_id;
    private String pic;
    private String mytitle;
    private GoodView goodView;
    /**
     * True until the first page's HTML has been captured; guards showSource so the reload that the
     * capture triggers is not captured again.
     */
    private boolean contentLoading = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailearticle);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // 先显示菊花,然后隐藏内容
        progressLayout.showProgress();
        elite_id = getIntent().getStringExtra("elite_id");
        pic = getIntent().getStringExtra("pic");
        mytitle = getIntent().getStringExtra("title");
        initViews();
        eliteInfo();
        initEvents();
        goodView = new GoodView(this);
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
        share = (TextView) findViewById(R.id.share);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        like = (ImageView) findViewById(R.id.like);
        webview = (WebView) findViewById(R.id.webview);
    }
    private void inta() {
        // Sets the like icon from the is_parise value received in eliteInfo.
        if (is_parise.equals("0")) {
            like.setImageResource(R.mipmap.icon_article_like);
        } else {
            like.setImageResource(R.mipmap.icon_article_liked);
        }
        WebSettings msetting = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // 2: mixed content compatibility mode
            webview.getSettings().setMixedContentMode(2);
        }
        String userAgent = msetting.getUserAgentString();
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
        msetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Copies each page's title into the header.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                header_tv_title.setText(s);
            }
        };
        webview.setWebChromeClient(webChromeClient);
        msetting.setBlockNetworkImage(false);
        msetting.setJavaScriptEnabled(true);
        // Exposes InJavaScriptLocalObj to page script as window.local_obj, the name used by the
        // script in onPageFinished.
        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Follows links inside this web view and returns true to mark the navigation as
                // handled.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page finish, including the later data reload. It sends the html
                // element's inner markup, wrapped in head tags, to showSource; only the first call
                // acts, because of contentLoading.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        webview.loadUrl(url);
    }

    private void refreshHtmlContent(final String html) {
        // delay 1s, wait for better result.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("网页内容" + html);
                // Turns data-src attributes into src, e.g. <img data-src="a.jpg"> becomes <img
                // src="a.jpg">, so those images load in the static copy.
                html_conent = html.replaceAll("data\\-src", "src");
                // Appends a grey footer with the reading count and the like count after the page
                // markup.
                String body = html_conent + "<div style=font-size:15px;padding:10px;color:#95949d;>" + getString(R.string.reading_num) + hits + getString(R.string.like) + parise_num + "</div>";
                // Loading this data finishes another page and fires the script again;
                // contentLoading is already false, so that call is ignored.
                webview.loadDataWithBaseURL("", body, "text/html", "utf-8", null);
                contentLoading = false;
                progressLayout.showContent();
            }
        }, 1000);
    }

    @Override
    protected void initEvents() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until eliteInfo has supplied the article url.
                if (url == null) return;
                String title = getString(R.string.ihuoli_company_vigour_person);
                String des = mytitle;
                String content = getString(R.string.ihuoli_company_vigour_person) + ":" + mytitle;
                String postimgurl = pic;
                new ShareCardDialog(DetaileArticleActivity.this, title, content, des, url, postimgurl).show();
            }
        });
        like.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only an unliked article sends a request; each of eliteParise's callback branches
                // dismisses the progress dialog shown here.
                if (is_parise.equals("0")) {
                    StringUtils.showCustomProgressDialog(DetaileArticleActivity.this);
                    eliteParise();
                } else {
                    StringUtils.showLongToast(DetaileArticleActivity.this, getString(R.string.favoured));
                }
            }
        });
    }
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            if (contentLoading) {
                // The flag is cleared before scheduling, so repeated page-finish events get
                // through only once.
                contentLoading = false;
                refreshHtmlContent(html);
            }
        }
    }

    private void eliteInfo() {
        String method = "http://api.example:81/index.php/v5/social/eliteInfo";
        String sign = Utils.md5Str(method, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(sign));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("elite_id", elite_id);
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.get().url(method).tag(this).addParams("data", data.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<EliteDetaile>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<EliteDetaile>> response) {
                // Reads only the first record of the response.
                url = response.data.get(0).elite_url;
                hits = response.data.get(0).hits;
                parise_num = response.data.get(0).parise_num;
                is_parise = response.data.get(0).is_parise;
                inta();
            }

            @Override
            public void onError(String e) {
                // On failure the progress view gives way to the content and the error text is
                // shown; inta is not called, so no page loads.
                progressLayout.showContent();
                StringUtils.showLongToast(DetaileArticleActivity.this, e);
            }
        });
    }
    private void eliteParise() {
        String method = "http://api.example:81/index.php/v5/social/eliteParise";
        String sign = Utils.md5Str(method, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(sign));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("elite_id", elite_id);
        Logger.i("请求参数" + data.toString());
        // Sent as POST with a plain string callback, unlike the info request, so the JSON code
        // field is parsed here.
        OkHttpUtils.post().url(method).tag(this).addParams("data", data.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("praiseUserShare" + response);
                JSONObject res;
                try {
                    res = new JSONObject(response);
                    String code = res.getString("code");
                    // code "1" means the like was recorded; any other code is reported as already
                    // liked.
                    if (code.equals("1")) {
                        StringUtils.dismissCustomProgressDialog();
                        goodView.setImage(R.mipmap.iv_share_sprise);
                        goodView.setDistance(500);
                        goodView.show(like);
                        StringUtils.showLongToast(DetaileArticleActivity.this, getString(R.string.favour_add) + "+1");
                        is_parise = "1";
                        like.setImageResource(R.mipmap.icon_article_liked);
                        // Counts up locally instead of refetching, e.g. parise_num "12" shows 13.
                        // parise_num keeps its old value, but is_parise now stops a second like.
                        int num = Integer.parseInt(parise_num) + 1;
                        // Rebuilds the page from the saved HTML with the new count.
                        String body1 = html_conent + "<div style=font-size:15px;padding:10px;color:#95949d;>" + getString(R.string.reading_num) + " " + hits + getString(R.string.like) + " " + num + "</div>";
                        webview.loadDataWithBaseURL("", body1, "text/html", "utf-8", null);
                    } else {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(DetaileArticleActivity.this, getString(R.string.favoured));
                    }
                } catch (Exception e) {
                    // A malformed reply or a non-numeric parise_num ends here, closing the dialog
                    // without changing the like state.
                    StringUtils.dismissCustomProgressDialog();
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Releases the web view before cancelling the requests still tagged with this
            // activity.
            webview.destroy();
        }
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
