/*
 * Shows one daily article in an in-app WebView with a like button and a share button, all set up
 * from intent extras in onCreate. The header uses the title extra, or the page's own title when
 * that extra is empty. The like icon reflects is_parise, which also decides whether a tap sends
 * eliteParise or only shows a toast. A successful eliteParise response sets is_parise to "1", so
 * later taps no longer post. onDestroy releases the WebView before the base teardown.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ShareCardDialog;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Daily article from the article list (ArticleDailyFragment): the page at elite_url, like (social/eliteParise) and
 * share. Extras: elite_id, pic, elite_url, is_parise, parise_num, title.
 */
public class HomePageDetaileArticle extends BaseActivity {
    private WebView webview;
    private ImageView like;
    private TextView header_tv_title;
    /**
     * is_parise is "1" once the article is liked; any other value, including null, counts as not
     * liked.
     */
    private String elite_id, elite_url, pic, mytitle, is_parise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailearticle);
        elite_id = getIntent().getStringExtra("elite_id");
        elite_url = getIntent().getStringExtra("elite_url");
        pic = getIntent().getStringExtra("pic");
        mytitle = getIntent().getStringExtra("title");
        is_parise = getIntent().getStringExtra("is_parise");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(mytitle);
        like = (ImageView) findViewById(R.id.like);
        like.setImageResource("1".equals(is_parise) ? R.mipmap.icon_article_liked : R.mipmap.icon_article_like);
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setMixedContentMode(2);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                // Page titles fill the header only when no title extra was given.
                if (TextUtils.isEmpty(mytitle)) {
                    header_tv_title.setText(s);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // With no elite_url the WebView stays blank.
        if (!TextUtils.isEmpty(elite_url)) {
            webview.loadUrl(elite_url);
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share title is this app string, and the share text joins it and the article
                // title with a colon. The dialog also gets the article title, elite_url and pic.
                String title = getString(R.string.ihuoli_company_vigour_person);
                new ShareCardDialog(HomePageDetaileArticle.this, title, title + ":" + mytitle, mytitle, elite_url, pic).show();
            }
        });
        like.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The local is_parise flag decides the action: "1" only shows the already-liked
                // toast, and anything else posts the like.
                if ("1".equals(is_parise)) {
                    StringUtils.showLongToast(mApp, getString(R.string.favoured));
                } else {
                    eliteParise();
                }
            }
        });
    }

    private void eliteParise() {
        String method = "http://api.example:81/index.php/v5/social/eliteParise";
        JsonObject data = new JsonObject();
        // interfacekey comes from the URL and the stored user id, hashed again with getMD5Str. The
        // same user id is sent as client_user_id.
        data.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(method, SPUtils.get(mApp, "userid", "0"))));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("elite_id", elite_id);
        // Posted as a single data form field holding the JSON text.
        OkHttpUtils.post().url(method).addParams("data", data.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A transport failure changes neither the flag nor the icon, so the user can tap
                // again.
                StringUtils.showLongToast(mApp, getString(R.string.check_network));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("eliteParise" + response);
                try {
                    // Only code "1" counts as success, and it switches the flag and icon to liked.
                    // Any other code is shown as already liked and leaves the flag alone.
                    if (new JSONObject(response).getString("code").equals("1")) {
                        is_parise = "1";
                        like.setImageResource(R.mipmap.icon_article_liked);
                        StringUtils.showLongToast(mApp, getString(R.string.favour_add) + "+1");
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.favoured));
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks code is only logged, with no toast.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Releases the WebView before the base class finishes teardown.
            webview.destroy();
        }
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
