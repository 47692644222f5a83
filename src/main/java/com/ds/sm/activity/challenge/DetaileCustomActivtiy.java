package com.ds.sm.activity.challenge;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ShareCardDialog2;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout1;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DetaileCustomActivtiy extends BaseActivity {
    private WebView webView;
    private String challenge_link;
    private String challenge_id;
    private String title;
    private String sub_title_en;
    /**
     * A value of "1" or "2" makes sharing attach a bitmap of the current page.
     */
    private String show_schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailecustom);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        sub_title_en = getIntent().getStringExtra("sub_title_en");
        title = getIntent().getStringExtra("title");
        challenge_id = getIntent().getStringExtra("id");
        challenge_link = getIntent().getStringExtra("challenge_link");
        // These extras must be read before initViews, which uses title, challenge_link and
        // show_schedule.
        show_schedule = getIntent().getStringExtra("show_schedule");

        initViews();
        joinChallenge();
    }


    @Override
    protected void initViews() {


        HeaderLayout1 headerbar = (HeaderLayout1) findViewById(R.id.headerbar);
        headerbar.setTitleText(title, true);
        // challenge_link must be non-null here. The privacy page skips the whole share tab setup.
        if(!challenge_link.equals("http://www.app.example/privacy.html")) {
            TextView tv_title_right = headerbar.getRightTab();
            tv_title_right.setText(getString(R.string.share));
            tv_title_right.setTextSize(13);
            tv_title_right.setGravity(Gravity.CENTER);
            tv_title_right.setTextColor(getResources().getColor(R.color.tv_login_bg));
            tv_title_right.setCompoundDrawables(Utils.Id2Drawable(this, R.mipmap.iv_share_icon), null, null, null);//此处表示设置文字前面的小图标
            // The tab is made visible only when a link extra is present; otherwise it keeps the
            // visibility set in its layout.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("challenge_link"))) {
                tv_title_right.setVisibility(View.VISIBLE);
            }

            tv_title_right.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Uses the same user-id query as the loaded page, ending in ?userid=0 when no
                    // user id is stored.
                    String shareUrl = challenge_link + "?userid=" + SPUtils.get(mApp, "userid", "0");
                    String description = getIntent().getStringExtra("sub_title");
                    String img = getIntent().getStringExtra("img");

                    Bitmap pic = null;
                    if (show_schedule.equals("1") || show_schedule.equals("2")) {
                        // Turning the drawing cache off and then on drops any earlier bitmap, so
                        // getDrawingCache renders the page as it looks now.
                        webView.setDrawingCacheEnabled(false);
                        webView.setDrawingCacheEnabled(true);
                        webView.getDrawingCache();
                        pic = webView.getDrawingCache();
                    }
                    new ShareCardDialog2(DetaileCustomActivtiy.this, title, title, description, shareUrl, img, show_schedule, pic, sub_title_en).show();
                }

            });
        }
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView= (WebView) findViewById(R.id.webview);
        webView.clearHistory();
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();

        settings.setAppCacheEnabled(false);

        if (Build.VERSION.SDK_INT >= 21){
            // mixed content: compatibility mode
            webView.getSettings().setMixedContentMode(2);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        // This later call overrides the false value set above, so the app cache ends up enabled.
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // no cache
        settings.setCacheMode(2);
        // Pages loaded here see the stock user agent extended with the HFWSH marker and the
        // version returned by Utils.getVersion.
        String mUserAgentString = settings.getUserAgentString()+"; HFWSH /"
                + Utils.getVersion(this);
        settings.setUserAgentString(mUserAgentString);
        // client is set by a field initializer, so it already exists before onCreate runs.
        webView.setWebViewClient(client);
        webView.loadUrl(challenge_link+ "?userid=" + SPUtils.get(mApp, "userid", "0"));

    }

    /**
     * Intercepts every navigation and always returns true. The two weapp prefixes hand off to a
     * mini program, and any other URL is loaded into this same WebView.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean  shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("url:"+url);
            if(url.startsWith("weapp://walking")){
                String[] split = url.split("\\?");
                String s1 = split[1];
                miniGo(s1);
                return true;
            }else if(url.startsWith("weapp://hra")){
                String[] split = url.split("\\?");
                String s1 = split[1];
                miniGoHra(s1);
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Registers with the WeChat SDK, then shows a toast and stops if WeChat is not installed.
     * Otherwise it opens the release build of the mini program at its index page with fromApp=1
     * plus the passed query, for example pages/index/index/index?fromApp=1&id=7.
     */
    private void miniGo(String s1) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            StringUtils.showLongToast(this, getResources().getString(R.string.check_weixin));
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 替换为微信上的小程序的原始id
        req.path = "pages/index/index/index?fromApp=1"+ "&"+s1;//拉起小程序页面的可带参路径，不填默认拉起
        // 小程序主页。

        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        wxapi.sendReq(req);
    }

    /**
     * Follows the same flow as miniGo, but targets a different mini program with a path one
     * segment shorter: pages/index/index?fromApp=1 plus the query.
     */
    private void miniGoHra(String s1) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            StringUtils.showLongToast(this, getResources().getString(R.string.check_weixin));
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_HRA_MINI_PROGRAM_ID"; // 替换为微信上的小程序的原始id
        req.path = "pages/index/index?fromApp=1"+ "&"+s1;//拉起小程序页面的可带参路径，不填默认拉起

        // 可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        wxapi.sendReq(req);
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Posts the user id and challenge id when the page opens. Both callbacks are empty, so neither
     * a failure nor a reply changes the screen.
     */
    private void joinChallenge() {
        // interfacekey is derived from this endpoint URL and the stored user id, the same way as
        // in the other challenge requests.
        String s = Utils.md5Str("http://api.example:81/index.php/v5/challenge/joinChallenge", SPUtils.get(mApp, "userid", "0"));
        String md5Str = Utils.getMD5Str(s);
        String tempTime = Utils.getTempTime();
        String userid = (String) SPUtils.get(mApp, "userid", "0");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", tempTime);
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("challenge_id", challenge_id);

        Logger.i("请求参数" + jsonObject.toString());

        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/challenge/joinChallenge")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // webView is null only if initViews never ran. It is destroyed before super.onDestroy so
        // the view releases its resources while the activity still exists.
        if(webView!=null){
            webView.destroy();
        }
        super.onDestroy();

    }


}
