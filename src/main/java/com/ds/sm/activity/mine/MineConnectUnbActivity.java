/*
 * Disconnect screen for a linked activity source, reusing the connect layout with its button
 * relabelled. The "item" extra chooses the icon and texts, as in MineConnectActivity, and is also
 * sent as the device to unbind. Pressing the button shows a progress dialog and unbunding posts
 * the request. On success, userInfo reloads the profile and stores it through RefreshUserInfo
 * before the screen closes. The dialog stays up across both requests and is dismissed in whichever
 * callback ends the chain.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class MineConnectUnbActivity extends BaseActivity {

    private String item;
    private TextView sure_bt, des_tv, title_tv;
    private ImageView gd_im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the connect screen; only the button text differs, and it is set at the
        // end of initViews.
        setContentView(R.layout.activity_mineconnect);
        Intent intent = getIntent();
        item = intent.getStringExtra("item");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        des_tv = (TextView) findViewById(R.id.des_tv);
        sure_bt = (TextView) findViewById(R.id.sure_bt);
        gd_im = (ImageView) findViewById(R.id.gd_im);
        // Any other item value gets the last branch's icon and texts.
        if (item.equals("codoon")) {
            gd_im.setImageResource(R.mipmap.iv_coodon);
            title_tv.setText(R.string.connect_to_gudong);
            des_tv.setText(R.string.mineconnectactivity_tips1);
        } else if (item.equals("fitbit")) {
            gd_im.setImageResource(R.mipmap.ic_fitbit);
            title_tv.setText(R.string.connect_to_fitbit);
            des_tv.setText(R.string.mineconnectactivity_tips2);
        } else if (item.equals("runkeeper")) {
            gd_im.setImageResource(R.mipmap.runkeeper);
            title_tv.setText(R.string.connect_to_runkeeper);
            des_tv.setText(R.string.mineconnectactivity_tips3);
        } else if (item.equals("garmin")) {
            gd_im.setImageResource(R.mipmap.garmin);
            title_tv.setText(R.string.connect_to_garmin);
            des_tv.setText(R.string.mineconnectactivity_tips_garmin);
        } else {
            gd_im.setImageResource(R.mipmap.ic_xiaomi);
            title_tv.setText(R.string.connect_to_xiaomi);
            des_tv.setText(R.string.mineconnectactivity_tips4);
        }
        // Set after the branch so the shared layout's confirm button reads as disconnect on this
        // screen.
        sure_bt.setText(R.string.disconnect);
    }

    @Override
    protected void initEvents() {
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown here and dismissed only in the network callbacks, so every
                // exit path of unbunding and userInfo has to dismiss it.
                StringUtils.showCustomProgressDialog(MineConnectUnbActivity.this);
                unbunding();
            }
        });

    }

    /**
     * Posts the stored user id and the item as "device", with the same Utils-derived key and time
     * value as the other requests, in a single "data" form parameter.
     */
    private void unbunding() {
        String url = "http://api.sportsapp.example:81/index.php/v5/user/unbunding";
        String md5Str = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());

        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("device", item);
        final String json = jsonObject.toString();
        Logger.i("请求参数" + json);
        OkHttpUtils.post()
                .url(url)
                .addParams("data", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("unbunding" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            // On code "1" the dialog stays open because userInfo dismisses it
                            // later. Other codes dismiss it and toast the server's message, while
                            // unparsable replies dismiss it silently.
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.unbind_success));
                                userInfo((String) SPUtils.get(mApp, "userid", "0"));
                            } else {
                                StringUtils.dismissCustomProgressDialog();
                                String message = object.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                        }
                    }
                });
    }

    //获取用户信息
    public void userInfo(String userId) {
        // Fetches the profile for userId after a successful unbind so the locally stored user data
        // is refreshed; only the first returned entry is used.
        String url = "http://api.sportsapp.example:81/index.php/v5/user/userInfo";
        String md5Str = Utils.md5Str(url, userId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userId);
        final String json = jsonObject.toString();
        Logger.i("请求参数" + json);

        OkHttpUtils.post()
                .url(url)
                .addParams("data", json)
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> response) {
                        StringUtils.dismissCustomProgressDialog();
                        // The screen closes only when code is "1" and RefreshUserInfo.putUserInfo
                        // returns "1"; any other result dismisses the dialog but leaves the screen
                        // open.
                        if (response.code.equals("1")) {
                            String re = RefreshUserInfo.putUserInfo(MineConnectUnbActivity.this, response.data.get(0));
                            if (re.equals("1")) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors only dismiss the dialog; no message is shown and the screen stays
                        // open.
                        StringUtils.dismissCustomProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged with this activity when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }


}
