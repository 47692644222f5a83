/*
 * Receives WeChat SDK results for both sharing and authorization, and runs the sign-in or
 * account-binding flow that follows an authorization. onResp reads the result code. On success
 * outside share mode it passes the auth code to a chain of asynchronous HTTP calls:
 * getAccessToken, getOpenId, getWeiXinInfo, then either weiXinLogin (followed by switchLanguage
 * and userInfo) or bindWeixin/forceBindWeixin. Each step starts the next one from its response
 * callback, so the nesting fixes the order. The global Constants.flag and Constants.WX_flag and
 * the stored click_bind preference choose the branches, and results are reported through EventBus
 * and shared preferences.
 */
package com.ds.sm.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserID;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.Constants;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * SDK handle built in onCreate. handleIntent hands the launching intent to it, and the result
     * comes back through onReq or onResp on this activity.
     */
    private IWXAPI api;
    /**
     * Read once in onCreate. When it equals "click_bind", the profile fetched later is bound to
     * the current account instead of being used to log in.
     */
    private String isclickbind;
    private Context context;

@Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // The handle must exist before handleIntent runs. Without the handleIntent call, onResp is not
    // reached for this launch.
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    api.handleIntent(getIntent(), this);
    // The fallback argument is the same string that getWeiXinInfo checks for. The value is only
    // read inside a network callback, so assigning it after handleIntent still sets it before it
    // is used.
    isclickbind = (String) SPUtils.get(this, "click_bind", "click_bind");
}

/**
 * Requests coming from WeChat are ignored; only responses are acted on.
 */
@Override public void onReq(BaseReq arg0) {

}

@Override public void onResp(BaseResp resp) {
    // Denied, cancelled and unrecognised codes all post "CANCEL" so listeners can stop waiting.
    // Only ERR_OK can start further work.
    switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            Logger.i("ERR_AUTH_DENIED");
            EventBus.getDefault().post("CANCEL");
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            Logger.i("ERR_USER_CANCEL");
            EventBus.getDefault().post("CANCEL");
            break;
        case BaseResp.ErrCode.ERR_OK:
            Logger.i("ERR_OK");
            // Constants.flag 1 marks a share in progress, so an OK result only shows the success
            // toast and makes no auth request.
            if (Constants.flag == 1) {
                StringUtils.showLongToast(context, getString(R.string.share_sussces));
            } else {
                // Only an authorization response carries the one-time code that getAccessToken
                // needs. Any other OK response goes straight to posting "CANCEL".
                if (resp instanceof SendAuth.Resp) {
                    final SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    getAccessToken(sendResp.code);
                }
                // Posted as soon as getAccessToken has started its request, so listeners are
                // released before the login or bind chain completes.
                EventBus.getDefault().post("CANCEL");
            }
            break;
        default:
            EventBus.getDefault().post("CANCEL");
            break;
    }
    // The activity finishes in every case. Network callbacks started above still run afterwards
    // and use context and the preferences.
    finish();
}

//获取第一步的code后，请求access_token
	public void getAccessToken(String code) {
        // Exchanges the auth code at the oauth2 access_token endpoint. Only the refresh_token
        // field of the reply is passed on, to getOpenId.
        Logger.i("getAccessToken");
        final String result = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        OkHttpUtils.get().url(result).build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                Logger.i("getAccessToken" + e);
                StringUtils.showLongToast(context, getString(R.string.data_error));
            }

            @Override public void onResponse(String response, int id) {
                Logger.i("getAccessToken");
                try {
                    JSONObject js = new JSONObject(response);
                    // getString throws JSONException when the key is absent, for example on an
                    // error reply, and the catch then shows data_error. A present but blank value
                    // fails the check and ends the chain with no message.
                    String string = js.getString("refresh_token");
                    if (string != null && !string.equals("")) {
                        getOpenId(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(context, getString(R.string.data_error));
                }
            }
        });
	}

    //刷新access token
    public void getOpenId(String access_token) {
        // The argument is the refresh_token read in getAccessToken. The reply supplies both the
        // openid and an access_token for the profile request.
        String result = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WECHAT_APP_ID&grant_type=refresh_token&refresh_token=" + access_token;
        OkHttpUtils.get().url(result).build().execute(new StringCallback() {
            @Override public void onResponse(String response, int id) {
                Logger.i("getOpenId");
                try {
                    JSONObject js = new JSONObject(response);
                    String openid = js.getString("openid");
                    String accessToken = js.getString("access_token");
                    // Both values are needed by getWeiXinInfo. If either is blank, nothing further
                    // happens and no message is shown.
                    if (openid != null && !openid.equals("") && accessToken != null && !accessToken.equals("")) {
                        getWeiXinInfo(openid, accessToken);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(context, getString(R.string.data_error));
                }
            }

            @Override public void onError(Call call, Exception e, int id) {
                Logger.i("getOpenId" + e);
                StringUtils.showLongToast(context, getString(R.string.data_error));
            }
        });
    }

    public void getWeiXinInfo(String openid, String access_token) {
        // Fetches the user profile. All eight fields read below must be present, otherwise the
        // whole reply is handled as a data error.
        String result = "https://api.weixin.qq.com/sns/userinfo?openid=" + openid + "&access_token=" + access_token + "&lang=zh_CN";
        OkHttpUtils.get().url(result).build().execute(new StringCallback() {

            @Override public void onResponse(String response, int id) {
                Logger.json(response);
                JSONObject js = null;
                try {
                    js = new JSONObject(response);
                    String headimgurl = js.getString("headimgurl");
                    String nickname = js.getString("nickname");
                    String sex = js.getString("sex");
                    String city = js.getString("city");
                    String province = js.getString("province");
                    String country = js.getString("country");
                    String openid = js.getString("openid");
                    String unionid = js.getString("unionid");
                    // unionid is sent to every backend call below. Without it neither the login
                    // nor the bind path runs.
                    if (unionid != null && !unionid.equals("")) {
                        if (isclickbind != null && isclickbind.equals("click_bind")) {
                            // WX_flag 3 requests a forced bind. It is reset to 0 before the call,
                            // so a later profile reply takes the normal bind path.
                            if (Constants.WX_flag == 3) { //强制绑定
                                Constants.WX_flag = 0;
                                forceBindWeixin(unionid);
                            } else {
                                bindWeixin(headimgurl, nickname, sex, city, province, country, openid, unionid);
                            }
                        } else {
                            // Avatar and nickname are saved before the login request is sent, so
                            // they are stored whether or not the login succeeds.
                            SPUtils.put(WXEntryActivity.this, "picture", headimgurl);
                            SPUtils.put(WXEntryActivity.this, "nickname", nickname);
                            weiXinLogin(headimgurl, nickname, sex, city, province, country, openid, unionid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(context, getString(R.string.data_error));
                }
            }

            @Override public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(context, getString(R.string.data_error));
            }
        });
    }

    /**
     * 微信登录
     */
    private void weiXinLogin(String headimgurl, String nickname, String sex, String city, String province, String country, String openid, String unionid) {
        // The MD5 input is the route name, the openid, the literal "temptime", the timestamp and a
        // fixed salt. The same timestamp string is sent in the temptime field.
        String temptime = Utils.getTempTime();
        String interfacekey = "login/weixinLogin" + openid + "temptime" + temptime + "YOUR_INTERFACE_SALT";
        String md5Str = Utils.getMD5Str(interfacekey);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", temptime);
        jsonObject.addProperty("headimgurl", headimgurl);
        jsonObject.addProperty("nickname", nickname);
        jsonObject.addProperty("wx_sex", sex);
        jsonObject.addProperty("wx_city", city);
        jsonObject.addProperty("wx_province", province);
        jsonObject.addProperty("wx_country", country);
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/login/weixinLogin").addParams("data",
                jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<UserID>>() {
            // On success the returned user_id is stored and switchLanguage runs next, which then
            // calls userInfo. Finishing the activity is left to those later callbacks.
            @Override public void onJsonResponse(CodeMessage<UserID> userID) {
                UserID id = userID.data;
                StringUtils.showLongToast(context, getString(R.string.license_success));
                SPUtils.put(context, "userid", id.user_id);
                SPUtils.put(context, "wechatLogin", "wechatLogin"); // the older pages hide their bind entry
                switchLanguage(id.user_id);
            }

            @Override public void onError(String message) {
                StringUtils.showLongToast(context, message);
                finish();
            }

        });
    }

    /**
     * 本人绑定微信
     */
    private void bindWeixin(String headimgurl, String nickname, String sex, String city, String province, String country, String openid, String unionid) {
        // Unlike weiXinLogin, the key comes from Utils.md5Str over the full endpoint URL and the
        // stored userid (fallback "0"), and that result is hashed again with getMD5Str.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/bindWeixin", SPUtils.get(context, "userid", "0"));
        String md5Str = Utils.getMD5Str(interfacekey);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", md5Str);
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("headimgurl", headimgurl);
        jsonObject.addProperty("nickname", nickname);
        jsonObject.addProperty("wx_sex", sex);
        jsonObject.addProperty("wx_city", city);
        jsonObject.addProperty("wx_province", province);
        jsonObject.addProperty("wx_country", country);
        jsonObject.addProperty("openid", openid);
        jsonObject.addProperty("unionid", unionid);
        jsonObject.addProperty("refer", "1");

        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/bindWeixin").addParams("data",
                jsonObject.toString()).build().execute(new StringCallback() {
            @Override public void onResponse(String response, int id) {
                Logger.i(response);
                try {
                    JSONObject js = new JSONObject(response);
                    // Branches on the string code. "1" succeeds, "-2" together with WX_flag 1
                    // hands off the occupied-account case, and any other code shows the server
                    // message. Parse failures are only printed.
                    String code = js.getString("code");
                    String message = js.getString("message");
                    if (code.equals("1")) { //第一次授权
                        String body = js.getString("data");
                        Gson mGson = new Gson();
                        UserID userID = mGson.fromJson(body, new TypeToken<UserID>() {
                        }.getType());
                        SPUtils.put(context, "userid", userID.user_id);
                        if (Constants.flag == 2) { //本人绑定：微信绑定状态改成已绑定
                            SPUtils.put(WXEntryActivity.this, "is_bind_weixin", "1");
                            SPUtils.put(WXEntryActivity.this, "bind", "alreadyBind"); // the older pages' bind flag
                            EventBus.getDefault().post("CANCEL");
                            finish();
                        } else {
                            // Outside flag 2 the bind continues as a login through userInfo, which
                            // navigates and finishes the activity.
                            userInfo(userID.user_id);
                        }
                    } else if (code.equals("-2") && Constants.WX_flag == 1) {
                        //code = -2  微信已被占用，是否强制绑定？
                        Constants.WX_flag = 0;
                        UserID wxid = new UserID();
                        // A new UserID is posted instead of the "CANCEL" string, so subscribers
                        // can tell this case apart by the event's type.
                        EventBus.getDefault().post(wxid);
                        finish();
                    } else {
                        StringUtils.showLongToast(context, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request ends the bind with no message; finish was already called in onResp.
            @Override public void onError(Call call, Exception e, int id) {
            }

        });
    }  //绑定微信

/**
 * 强制绑定微信
 */
private void forceBindWeixin(String unionid) {
    // Builds the key the same way as bindWeixin but from its own endpoint URL. Only the unionid
    // identifies the WeChat account in this request.
    String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/forceBindWeixin", SPUtils.get(context, "userid", "0"));
    String md5Str = Utils.getMD5Str(interfacekey);

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("interfacekey", md5Str);
    jsonObject.addProperty("temptime", Utils.getTempTime());
    jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
    jsonObject.addProperty("unionid", unionid);

    Logger.i("请求参数" + jsonObject.toString());
    OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/forceBindWeixin").addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
        @Override public void onResponse(String response, int id) {
            Logger.i(response);
            try {
                JSONObject js = new JSONObject(response);
                String code = js.getString("code");
                String message = js.getString("message");
                // On "1" it writes the same bound-state preferences as a self-bind and posts
                // "CANCEL". Any other code shows the server's message.
                if (code.equals("1")) {
                    SPUtils.put(WXEntryActivity.this, "is_bind_weixin", "1");//微信绑定状态改成已绑定
                    SPUtils.put(WXEntryActivity.this, "bind", "alreadyBind");
                    EventBus.getDefault().post("CANCEL");
                    finish();
                } else {
                    StringUtils.showLongToast(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(Call call, Exception e, int id) {
        }

    });
}


public void switchLanguage(final String user_id) {
    // Reads the language preference, with "中文" as the fallback. "中文" maps to "zh", and any other
    // stored value, such as "English", maps to "en".
    String language = (String) SPUtils.get(this, "lange", "中文");
    // The key and client_user_id use the userid that weiXinLogin stored just before this call, so
    // that value must be saved first.
    String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/home/switchLanguage", SPUtils.get(this, "userid", "0"));
    String md5Str = Utils.getMD5Str(interfacekey);

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("interfacekey", md5Str);
    jsonObject.addProperty("temptime", Utils.getTempTime());
    jsonObject.addProperty("client_user_id", (String) SPUtils.get(this, "userid", "0"));
    if (language.equals("中文")) {
        jsonObject.addProperty("language", "zh");
    } else {
        jsonObject.addProperty("language", "en");
    }
    Logger.i("请求参数" + jsonObject.toString());
    OkHttpUtils.post().url("http://api.example:81/index.php/v5/home/switchLanguage").addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
        @Override public void onError(Call call, Exception e, int id) {
            StringUtils.showLongToast(WXEntryActivity.this, getString(R.string.data_error));
            finish();
        }

        @Override public void onResponse(String response, int id) {
            Logger.i(response);
            // GsonUtil reads the code field. Only "1" continues to userInfo; any other code shows
            // a toast and stops the chain.
            if (!GsonUtil.getFieldValue(response, "code").equals("1")) {
                StringUtils.showLongToast(WXEntryActivity.this, getString(R.string.data_failed));
            } else {
                userInfo(user_id);
            }
        }
    });
}

/**
 * 微信登录-获取用户基本资料
 */
public void userInfo(final String user_id) {
    // Unlike the other calls, the key and client_user_id are built from the argument rather than
    // from the stored userid.
    String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/userInfo", user_id);
    String md5Str = Utils.getMD5Str(interfacekey);

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("interfacekey", md5Str);
    jsonObject.addProperty("temptime", Utils.getTempTime());
    jsonObject.addProperty("client_user_id", user_id);

    Logger.i("请求参数" + jsonObject.toString());
    OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/userInfo").addParams("data",
            jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
        @Override public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> userInfo) {
            // When Constants.flag is 2 the reply is ignored and the activity just finishes.
            if (Constants.flag != 2) {
                if (userInfo.code.equals("1")) {
                    // Only the first list entry is used. It is saved through RefreshUserInfo, and
                    // navigation happens only when that call returns "1".
                    UserInfo serializableUserInfo = userInfo.data.get(0);
                    if (RefreshUserInfo.putUserInfo(context, serializableUserInfo).equals("1")) {
                        if (userInfo.data.get(0).is_first_login.equals("1")) { //是否是第一次登陆（第一次设置主营行业）
                            //跳自定义主营行业界面
                            Intent mIntent = new Intent(context, MatrActivity.class);
                            startActivity(mIntent);
                            // LoginActivity.activity is a static reference to the open login
                            // screen, and it is closed once the next screen has been started.
                            LoginActivity.activity.finish();
                        } else {
                            // An isCertifiedCompany of "-1" opens CompanyNewBuildActivity. This is
                            // the only branch that leaves LoginActivity open.
                            if (userInfo.data.get(0).isCertifiedCompany.equals("-1")) {
                                Intent mIntent = new Intent(context, CompanyNewBuildActivity.class);
                                startActivity(mIntent);
                            } else {
                                Intent intent = new Intent(context, MTabActivity.class);
                                startActivity(intent);
                                LoginActivity.activity.finish();
                            }
                        }
                    }
                } else {
                    StringUtils.showLongToast(context, getString(R.string.data_failed));
                }
            }
            // Runs for every reply that reaches this callback, including flag 2 and codes other
            // than "1".
            finish();
        }

        @Override public void onError(String message) {
            // A failed request only shows a toast; this callback does not call finish.
            StringUtils.showLongToast(context, getString(R.string.data_error));
        }

    });
}
}
