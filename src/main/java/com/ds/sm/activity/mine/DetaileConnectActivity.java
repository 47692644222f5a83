/*
 * Links the user's account to one of several fitness platforms, chosen by the "item" intent extra.
 * onCreate picks a path: for "codoon", "garmin", "fitbit" and "runkeeper" it loads an
 * authorization page in the WebView, and a WebViewClient watches page URLs for a redirect that
 * carries a code or OAuth token; any other item runs the OpenAuthorize SDK flow, whose result
 * comes back through onActivityResult. Each path ends in a bind method that posts a signed JSON
 * "data" form field to a backend and, on a "1" code, stores a "1" flag in SPUtils under the item's
 * name. The fields item, url and callbackUrl are shared by setup and the client callbacks, so item
 * must be read before initViews, and initViews must run before any load method.
 */
package com.ds.sm.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.CardDialog;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.huami.android.oauth.AuthResults;
import com.huami.android.oauth.OpenAuthorize;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 连接各平台
 *
 */
public class DetaileConnectActivity extends BaseActivity {

    /**
     * Created and configured in initViews, loaded by the inta* methods, and torn down in
     * onDestroy.
     */
    private WebView webView;
    /**
     * The same settings object that initViews also reads into a local; used here only to set
     * render priority.
     */
    WebSettings webSettings;

    /**
     * Starts as a per-item base address; inta and intafitbit then append the encoded callback and
     * the scope before loading it.
     */
    private String url;
    /**
     * Set only on the SDK path in bindXiaomi; onActivityResult forwards every result to it.
     */
    OpenAuthorize mOpenAuthorize;
    /**
     * Prefix the shared client matches to spot the redirect; it is set only for "codoon" and
     * "fitbit", and stays null otherwise.
     */
    private String callbackUrl;
    CardDialog cd;

    /**
     * Platform key from the intent. The literal SPUtils keys written by the bind methods match
     * these item strings.
     */
    private String item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileconnect);
        ButterKnife.bind(this);
        // The extra is required, because item.equals is called on it without a null check, here
        // and in initViews.
        item = getIntent().getStringExtra("item");

        // Has to run before the branches below, because every load method uses webView and the
        // client that it installs.
        initViews();

        if (item.equals("codoon")) {

            // The callback is kept unencoded here for the prefix match in the shared client; inta
            // appends an encoded copy to url.
            callbackUrl = "http://api.vendor.example/index.php/codoon/getCode";
            url = "https://openapi.codoon.com/v8/oauth/template/index.html?client_id=YOUR_CODOON_CLIENT_ID&redirect_uri=";
            inta();
        } else if (item.equals("garmin")) {
            // No callback is appended for this item. Completion is detected by Grminclient when a
            // finished page URL holds both oauth_token and oauth_verifier.
            url = "https://garmin.vendor.example/index.php/garmin/generate_oauth_url";
            intaGarmin();
        } else if (item.equals("fitbit")) {
            callbackUrl = "http://fitbit.vendor.example/index.php/fitbit/getCode";
            url = "https://www.fitbit.com/oauth2/authorize?response_type=code&client_id=YOUR_FITBIT_CLIENT_ID&redirect_uri=";
            intafitbit();
        } else if(item.equals("runkeeper")){
            // Shows tips before the authorization page. The dialog closes only when the listener
            // reports which == 2.
            cd = new CardDialog(this
                    , 5, getString(R.string.detaileconnectactivity_connect_runkeeper_tips));
            cd.setListener(new CardDialog.SelectItemListener() {
                @Override
                public void OnSelectListener(int which) {
                    if(which == 2){
                        cd.dismiss();
                    }
                }
            });
            cd.show();
            // The redirect_uri is already percent-encoded inside this address, so intaKeeper loads
            // it unchanged; the class client matches the decoded form of that redirect in
            // onPageStarted.
            url = "https://runkeeper.com/apps/authorize?response_type=code&client_id=YOUR_RUNKEEPER_CLIENT_ID&redirect_uri=http%3A%2F%2Frunkeeper.vendor.example%2Findex.php%2Frunkeeper%2Fnotification";
            intaKeeper();

        }else{
            // Any item not matched above takes the SDK flow, and nothing is loaded into the
            // WebView.
            bindXiaomi();
        }
        initEvents();
    }

    /**
     * Builds the OpenAuthorize request and launches it with startGetAccessToken. Its callback
     * either toasts the SDK error message and finishes, or hands the AuthResults to
     * bindXiaomiDevice.
     */
    private void bindXiaomi() {
        mOpenAuthorize = new OpenAuthorize(this)
                .secretEnable(false)
                .setAppId("YOUR_HUAMI_APP_ID")
                .setAuthCallback(new com.huami.android.oauth.Callback<AuthResults>() {
                    @Override
                    public void onResults(AuthResults results) {
                        if (results.hasError()) {
                            // The error code is read but discarded; only the message reaches the
                            // user.
                            results.getErrorCode();
                            String errorMessage = results.getErrorMessage();
                            StringUtils.showLongToast(mApp, errorMessage);
                            finish();
                        } else {
                            bindXiaomiDevice(results);
                        }
                    }
                });
        mOpenAuthorize.startGetAccessToken(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mOpenAuthorize is assigned only on the SDK path, so this forwarding relies on that path
        // having run.
        super.onActivityResult(requestCode, resultCode, data);
        mOpenAuthorize.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        // Wipes WebView cookies so that each authorization page starts without an earlier login
        // session.
        clearCookies(this);
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mirrors the branching in onCreate, so an unknown item gets the last title, which fits
        // the SDK path it will take.
        if (item.equals("codoon")) {
            mHeaderLayout.setTitleText(getString(R.string.connect_to_gudong), true);
        } else if (item.equals("garmin")) {
            mHeaderLayout.setTitleText(getString(R.string.connect_to_garmin), true);
        } else if (item.equals("fitbit")) {
            mHeaderLayout.setTitleText(getString(R.string.connect_to_fitbit), true);
        }else if (item.equals("runkeeper")) {
            mHeaderLayout.setTitleText(getString(R.string.connect_to_runkeeper), true);
        } else {
            mHeaderLayout.setTitleText(getString(R.string.connect_to_xiaomi), true);
        }
        webView = (WebView) findViewById(R.id.webview);
        webSettings = webView.getSettings();
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode exists only from API 21; compatibility mode lets some insecure
            // subresources load on secure pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(true);

        settings.setAppCacheEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);

        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);


        //设置缓存策略
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String ua = settings.getUserAgentString();
        Logger.i("ua"+ua);
        // Appends a fixed tag and the app version to the stock user agent, so served pages can
        // recognise this app.
        settings.setUserAgentString(ua + "; HFWSH /" + Utils.getVersion(this));


        // Default client for every item; intaGarmin and intaKeeper replace it with their own
        // clients.
        webView.setWebViewClient(client);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Builds the full authorize URL. The single-argument URLEncoder.encode turns ":" into "%3A"
     * and "/" into "%2F", so the callback can sit inside redirect_uri, and then response_type and
     * scope are added.
     */
    private void inta() {
        String encodedCallback = URLEncoder.encode(callbackUrl);
        url = url + encodedCallback;
        url = url + "&response_type=code&scope=user,sports";
        webView.loadUrl(url);
        // Re-installs the same shared client that initViews already set, so codoon callbacks go to
        // it.
        webView.setWebViewClient(client);
    }

    private void intaGarmin() {
        webView.loadUrl(url);
        // Replaces the shared client, so pages in this flow go to Grminclient's onPageFinished,
        // not to the callbackUrl match.
        webView.setWebViewClient(new Grminclient());
    }
    private void intaKeeper(){
        webView.loadUrl(url);
        // A new instance of the named class client, not the shared field of the same name, so
        // runkeeper redirects are caught at page start.
        webView.setWebViewClient(new client());
    }

    /**
     * Garmin-flow client: it takes the OAuth token and verifier from a finished page's URL and
     * passes them on with that page's cookies.
     */
    private class Grminclient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The failing load is cancelled, and mixed content is then allowed for later loads on
            // API 21 and up.
            handler.cancel();
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The WebView cookies for this page are read before the match, so bindGarminDevice can
            // send the same session to the backend.
            final String cookieStr = cookieManager.getCookie(url);
            if (url.contains("https://garmin.vendor.example/index.php/garmin/getCode") && url.contains("oauth_token") && url.contains("oauth_verifier")) {
                // For a URL ending "?oauth_token=abc&oauth_verifier=xyz", the first split keeps
                // "abc&oauth_verifier=xyz", and the second yields "abc" here and "xyz" below. Any
                // parameter after the verifier stays part of the verifier.
                String oauth_token = url.split("oauth_token=")[1].split("&oauth_verifier=")[0];
                String oauth_verifier = url.split("oauth_token=")[1].split("&oauth_verifier=")[1];
                bindGarminDevice(oauth_token, oauth_verifier, cookieStr);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each navigation itself, so onPageFinished sees
            // every URL.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Left empty without calling super, so page starts in this flow trigger nothing.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }


    /**
     * Same construction as inta, with the fitbit scope list appended after the encoded callback.
     */
    private void intafitbit() {
        String encodedCallback = URLEncoder.encode(callbackUrl);
        url = url + encodedCallback;
        url = url + "&scope=activity%20nutrition%20heartrate%20location%20nutrition%20profile%20settings%20sleep%20social%20weight";
        Logger.i("url" + url);
        webView.loadUrl(url);
        webView.setWebViewClient(client);
    }

    /**
     * Shared client for the codoon and fitbit flows. Navigations outside callbackUrl are loaded
     * explicitly and consumed; the callback URL itself is allowed through, so that onPageFinished
     * can read the code from it.
     */
    private WebViewClient client = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith(callbackUrl)) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        public void onPageFinished(WebView view, String url) {
            Logger.i("onPageFinished" + url);
            // Only a finished callback page triggers a bind; every other page goes through default
            // handling.
            if (url.startsWith(callbackUrl)) {
                if (url.split("=")[1] != null) {
                    Logger.i(url.split("=")[1]);
                    if (item.equals("codoon")) {
                        // For codoon the whole text after the first "=" is passed as the code.
                        bindThirdDevice(url.split("=")[1]);
                    } else if (!item.equals("xiaomi")) {
                        // Reached for fitbit, the other item with a callbackUrl. For
                        // "...?code=abc#_=_", split("=") gives "abc#_" at index 1, and
                        // split("#")[0] leaves "abc".
                        String code = url.split("=")[1].split("#")[0];
                        bindFitbitDevice(code);
                    }
                }
            } else {
                super.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears the cache at each page start, so LOAD_CACHE_ELSE_NETWORK does not serve stale
            // authorization pages.
            webView.clearCache(true);
            super.onPageStarted(view, url, favicon);
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    /**
     * Removes all WebView cookies for the app. CookieSyncManager.createInstance is called first
     * because older platforms need that instance before CookieManager is used.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Runkeeper-flow client: it watches page starts, so the redirect is caught as soon as its load
     * begins.
     */
    private class client extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("bindRunkeeperDevice"+url);
            // The prefix is the decoded redirect_uri set in onCreate. For a redirect
            // "...?code=abc", split("=")[1] gives "abc"; super is skipped for that URL only.
            if(url.startsWith("http://runkeeper.vendor.example/index.php/runkeeper")){
                if (url.split("=")[1] != null) {
                    Logger.i(url.split("=")[1]);
                    bindRunkeeperDevice(url.split("=")[1]);
                }
            }else{
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Lets the WebView follow every link itself, so each navigation reaches onPageStarted.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Sends the Garmin token and verifier to the backend on an OkHttp background thread. The
     * outcome is posted to handler, so toasts and finish run on the main thread.
     */
    private void bindGarminDevice(String oauth_token, String oauth_verifier, final String cookieStr) {
        // Signing scheme shared by every bind method: md5Str over the endpoint and the stored user
        // id (default "0"), then getMD5Str of that result is sent as interfacekey with a
        // timestamp.
        String signature = Utils.md5Str("http://garmin.vendor.example/index.php/garmin/bindGarminDeviceV5", (String) SPUtils.get(mApp,
                "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signature));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("oauth_token", oauth_token);
        jsonObject.addProperty("oauth_verifier", oauth_verifier);
        jsonObject.addProperty("device_source", "android");
        Logger.i("请求参数" + jsonObject.toString());
        //创建okHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The cookie jar ignores response cookies and sends the cookies parsed from the WebView's
        // cookie string on every request.
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return getCookieByStr(url, cookieStr);
            }

        });
        OkHttpClient mOkHttpClient = builder.build();
        //创建一个Request
        FormBody.Builder builderr = new FormBody.Builder();
        builderr.add("data", jsonObject.toString());
        FormBody body = builderr.build();
        final Request request = new Request.Builder()
                .url("http://garmin.vendor.example/index.php/garmin/bindGarminDeviceV5")
                .post(body)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new okhttp3.Callback() {
            // A network failure is dropped without any message, and the activity stays open.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs off the main thread, which is why results go through handler rather than
                // touching views here.
                String body = response.body().string();
                Logger.i("bindGarminDevice" + body);
                try {
                    String code = new JSONObject(body).getString("code");
                    Logger.i("code:" + code);
                    // Only code "1" counts as success. Any other code, or a body that fails to
                    // parse, sends message 2.
                    if (code.equals("1")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    /**
     * Created on the main thread, so these messages run there. Message 1 stores the garmin flag,
     * toasts and finishes; message 2 only toasts and leaves the page open for a retry.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SPUtils.put(mApp, "garmin", "1");
                StringUtils.showLongToast(mApp, getString(R.string.bind_success));
                finish();
            } else if (msg.what == 2) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
            }
        }
    };

    /**
     * Binds the codoon code through OkHttpUtils. Both success and a failure code finish the
     * activity, but a network error or unparsable body only toasts and stays open.
     */
    private void bindThirdDevice(String code) {
        String signature = Utils.md5Str("http://api.vendor.example/index.php/bind/bindThirdDeviceV5", (String) SPUtils.get(mApp,
                "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signature));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("device_source", "android");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.vendor.example/index.php/bind/bindThirdDeviceV5")
                .addParams("data", jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("bindThirdDevice" + s);
                try {
                    String code = new JSONObject(s).getString("code");
                    if (code.equals("1")) {
                        SPUtils.put(mApp, "codoon", "1");
                        StringUtils.showLongToast(mApp, getString(R.string.bind_success));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.bind_fail));
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * Sends the SDK's access token, refresh token, expiry (as a string) and token type. Any parsed
     * or unparsed response finishes the activity, but onError only toasts.
     */
    private void bindXiaomiDevice(AuthResults mResult) {
        String signature = Utils.md5Str("http://mi.vendor.example/index.php/huami/bindXiaomiDevice", (String) SPUtils.get(mApp,
                "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signature));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("accessToken", mResult.getAccessToken());
        jsonObject.addProperty("refreshToken", mResult.getRefreshToken());
        jsonObject.addProperty("expiresIn", mResult.getExpiresIn() + "");
        jsonObject.addProperty("tokenType", mResult.getTokenType());
        jsonObject.addProperty("device_source", "android");
        OkHttpUtils.post().url("http://mi.vendor.example/index.php/huami/bindXiaomiDevice")
                .addParams("data", jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("bindXiaomiDevice" + s);
                try {
                    String code = new JSONObject(s).getString("code");
                    if (code.equals("1")) {
                        SPUtils.put(mApp, "xiaomi", "1");
                        StringUtils.showLongToast(mApp, getString(R.string.bind_success));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.bind_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
                finish();
            }
        });
    }

    /**
     * Same request and outcome pattern as bindThirdDevice, with the fitbit endpoint and the fitbit
     * flag key.
     */
    private void bindFitbitDevice(String code) {
        String signature = Utils.md5Str("http://fitbit.vendor.example/index.php/fitbit/bindFitbitDeviceV4", (String) SPUtils.get
                (mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signature));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("device_source", "android");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://fitbit.vendor.example/index.php/fitbit/bindFitbitDeviceV4").addParams("data",
                jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("bindFitbitDevice" + s);
                try {
                    String code = new JSONObject(s).getString("code");
                    if (code.equals("1")) {
                        SPUtils.put(mApp, "fitbit", "1");
                        StringUtils.showLongToast(mApp, getString(R.string.bind_success));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.bind_fail));
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * Same pattern as bindFitbitDevice, with the runkeeper endpoint and the runkeeper flag key.
     */
    private void bindRunkeeperDevice(String code) {
        String signature = Utils.md5Str("http://runkeeper.vendor.example/index.php/runkeeper/bindRunkeeperDeviceV4", (String) SPUtils
                .get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signature));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("device_source", "android");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://runkeeper.vendor.example/index.php/runkeeper/bindRunkeeperDeviceV4").addParams("data",
                jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("bindFitbitDevice" + s);
                try {
                    String code = new JSONObject(s).getString("code");
                    if (code.equals("1")) {
                        SPUtils.put(mApp, "runkeeper", "1");
                        StringUtils.showLongToast(mApp, getString(R.string.bind_success));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.bind_fail));
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 字符串转cookie
     */
    private List<Cookie> getCookieByStr(HttpUrl url, String cookieStr) {
        // Splits the WebView cookie header on ";" and parses each piece against the request URL;
        // "a=1; b=2" gives two cookies.
        String[] ss = cookieStr.split(";");
        List<Cookie> cookies = new ArrayList<>();
        for (int i = 0; i < ss.length; i++) {
            cookies.add(Cookie.parse(url, ss[i]));
        }
        return cookies;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache and history are cleared before destroy, because the WebView must not be used
        // once destroyed.
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    /**
     * Left empty; the back button is wired in initViews instead.
     */
    @Override
    protected void initEvents() {

    }
}
