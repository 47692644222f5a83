/*
 * Shows a fitted copy of the image held in HomeDailySinupActivity.bitmap with an entry transition,
 * and offers three actions: send it to a WeChat chat, post it to WeChat Moments, or save it to the
 * gallery. Starting either share sets hasShared and posts a share-count request to the server.
 * When the activity resumes after WeChat, hasShared makes it hide the button panel and play the
 * exit transition. Tapping the background or pressing back leaves the same way. The static source
 * bitmap must be set before launch, and the copy is recycled in onDestroy.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeDailySinupShareActivity extends BaseActivity {

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.wechat_friends)
    TextView wechatFriends;
    @Bind(R.id.wechat_squres)
    TextView wechatSqures;
    @Bind(R.id.down_Image)
    TextView downImage;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * Scaled copy of the source image; it is displayed, shared and saved, then recycled when the
     * activity is destroyed.
     */
    Bitmap bitmap;
    IWXAPI weixinApi = null;
    WXImageObject wxImageObject;
    private ExitActivityTransition exitTransition;
    /**
     * Read from the launching intent's "share_id" extra and sent unchanged in the share-count
     * request; null if the extra is missing.
     */
    String share_id;
    /**
     * Set when a share is started, so the next onResume, when the user comes back from WeChat,
     * closes this screen.
     */
    boolean hasShared = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homedailysinupshare);
        ButterKnife.bind(this);
        share_id = getIntent().getStringExtra("share_id");
        // Target width is the screen width minus dip2px(140). For example, if the screen is 1080
        // px wide and dip2px returns 420, the image is fitted to 660 px.
        int width = Utils.getScreenWidth(HomeDailySinupShareActivity.this) - Utils.dip2px(HomeDailySinupShareActivity.this, 140);//不让图片充满全屏
        bitmap = Utils.fitBitmap(HomeDailySinupActivity.bitmap, width);
        image.setImageBitmap(bitmap);
        // The exit transition comes from the transition data in the intent, is applied to the
        // image view with a 300 ms duration, and is kept for every later exit path.
        exitTransition = ActivityTransition.with(getIntent()).to(findViewById(R.id.image)).duration(300).start(savedInstanceState);
        //图片分享
        weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        // Placeholder only; each share method replaces it with an object wrapping the current
        // bitmap.
        wxImageObject = new WXImageObject();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button panel before the exit transition runs on the image.
                relativeLayout.setVisibility(View.GONE);
                exitTransition.exit(HomeDailySinupShareActivity.this);
            }
        });

    }

    @Override
    protected void initEvents() {
        wechatFriends.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //判断微信是否安装
                if (weixinApi.isWXAppInstalled()) {
                    // The share request is sent first, then hasShared is set and the count is
                    // reported. Nothing here waits for WeChat's result, so the count is posted
                    // even if the user cancels inside WeChat.
                    share2Weixin();
                    hasShared = true;
                    appShareNum();
                } else {
                    //如果没安装给用户提示
                    StringUtils.showLongToast(mApp, getString(R.string.check_weixin));
                }
            }
        });
        wechatSqures.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //判断微信是否安装
                if (weixinApi.isWXAppInstalled()) {
                    share2WeixinsSquare();
                    hasShared = true;
                    appShareNum();
                } else {
                    //如果没安装给用户提示
                    StringUtils.showLongToast(mApp, getString(R.string.check_weixin));
                }
            }
        });
        downImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When the storage permission is missing, this tap only requests it with request
                // code 1. The image is saved on a later tap, once permission is granted.
                if (ContextCompat.checkSelfPermission(HomeDailySinupShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeDailySinupShareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Saves the displayed scaled bitmap, not the original source, and shows a
                    // toast for success or failure.
                    if (Utils.saveImageToGallery(HomeDailySinupShareActivity.this, bitmap)) {
                        StringUtils.showLongToast(mApp, getString(R.string.is_down));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.fall));
                    }
                }
            }
        });
    }

    /**
     * super is not called, so back does the same as tapping the background: hide the panel and
     * exit.
     */
    @Override
    public void onBackPressed() {
        relativeLayout.setVisibility(View.GONE);
        exitTransition.exit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate; hasShared is still false
        // then, so the screen stays open.
        if (hasShared) {
            relativeLayout.setVisibility(View.GONE);
            exitTransition.exit(this);
        }
    }

    /**
     * 分享到微信好友
     */
    private void share2Weixin() {
        // Sets the shared static Constants.flag to 1 before each send. The Moments path does the
        // same.
        Constants.flag = 1;
        wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        // The chat message also gets a thumbnail: the bitmap scaled to 90×160 with filtering,
        // converted to bytes.
        msg.mediaObject = wxImageObject;
        // 设置缩略图
        msg.thumbData = Utils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 90, 160, true), true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current time in milliseconds makes each request id distinct, and the
        // prefix marks it as a chat share.
        req.transaction = "wxhy" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 好友列表
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
    }

    /**
     * 分享到朋友圈
     */
    private void share2WeixinsSquare() {
        // Same as share2Weixin except that no thumbnail is set, the prefix is "wxpyq" and the
        // scene is Moments.
        Constants.flag = 1;
        wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wxpyq" + System.currentTimeMillis(); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call the scaled bitmap is unusable.
        bitmap.recycle();
    }

    /**
     * Reports one share to the server without waiting for the result; nothing in the activity
     * depends on the reply.
     */
    private void appShareNum() {
        String inter = "http://api.example:81/index.php/v5/home/appShareNum";
        // The request key is Utils.getMD5Str applied to Utils.md5Str of the endpoint and the
        // stored user id, with "0" passed as the default.
        String md5 = Utils.md5Str(inter, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("share_id", share_id);
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object is sent as a single form field named "data".
        OkHttpUtils
                .post()
                .url(inter)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply is only logged and is not parsed.
                        Logger.i("response" + response);
                    }
                });
    }
}
