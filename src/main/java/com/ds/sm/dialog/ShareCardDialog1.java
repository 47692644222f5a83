/*
 * Builds a bottom-sheet share dialog that posts the signed-in user's weekly activity summary to
 * WeChat as a web-page card. A tap on the chat or timeline button first checks that WeChat is
 * installed, records the target scene in index, and calls activityWeekly, which fetches the weekly
 * data. A successful response is stored in mInfo and hands off to share2Weixin. That method builds
 * the message text, loads the stored avatar as a thumbnail, and sends the request from inside the
 * image callback, so the share completes only after both the network call and the image load
 * return.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.ActivityWeeklyInfo;
import com.ds.sm.util.Constants;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;

public class ShareCardDialog1 extends Dialog {
    IWXAPI weixinApi =null;
    String title,title2,contents,image,url;
    WXWebpageObject wXWebpageObject;
    /**
     * Selects the WeChat scene: 1 means a chat session, anything else means the timeline. It is
     * written by the click handlers and read later inside the asynchronous thumbnail callback, so
     * the most recent tap before that callback runs decides the scene.
     */
    int index=1;
    Context context;
    /**
     * Filled only when the weekly request returns code "1"; while it is null, share2Weixin builds
     * no message and sends nothing.
     */
    private ActivityWeeklyInfo mInfo;
    private Bitmap roundAvtar;
    public ShareCardDialog1(Context context, String url)
    {
        super(context);
        this.context = context;

        // Creates the SDK client and registers the app id with WeChat so later sendReq calls are
        // accepted; both share buttons reuse this single client.
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");

        wXWebpageObject = new WXWebpageObject();
        this.url = url;

        // Preloads the avatar URL saved under the "picture" preference into roundAvtar when the
        // dialog is built, falling back to icon2 if the load fails; an absent preference yields an
        // empty URL.
        Glide.with(getContext()).load((String) SPUtils.get(getContext(), "picture", "")).asBitmap().error(R.mipmap.icon2)
                .centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                roundAvtar = bitmap;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the window rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_share);
        // -1 is MATCH_PARENT for both dimensions, so the dialog covers the screen and the
        // transparent View1 backdrop can catch taps outside the buttons.
        getWindow().setLayout(-1, -1);

        // Any tap on the backdrop closes the dialog without sharing.
        View view = findViewById(R.id.View1);
        getWindow().setWindowAnimations(R.style.window_bottom);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    private void initView() {
        TextView weixin = (TextView) findViewById(R.id.weixin);

        TextView weixin_squre= (TextView) findViewById(R.id.weixin_squre);

        TextView dismiss = (TextView) findViewById(R.id.dismiss);
        weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The installation check runs before the network request, so no request is made
                // when WeChat is absent; only a toast is shown.
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                }else{
                    index=1;

                    activityWeekly();
                }
            }
        });
        weixin_squre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!weixinApi.isWXAppInstalled()) {

                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                }else{
                    index=2;
                    activityWeekly();
                }
            }
        });


        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    //获取周活力信息
    public void activityWeekly() {
        // The request is signed: parkKey is derived from the endpoint path and the stored user id
        // ("0" if none), then hashed again for interfacekey. The whole JSON object travels as one
        // "data" query parameter, together with a timestamp from getTempTime.
        String path = "http://api.example:81/index.php/v5/sport/activityWeekly";
        String parkKey = Utils.md5Str(path, (String) SPUtils.get(getContext(),"userid","0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey",Utils.getMD5Str(parkKey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getContext(),"userid","0"));
        // The call runs asynchronously; a transport failure only shows the exception message in a
        // toast and leaves the dialog open.
        OkHttpUtils.get()
                .url("http://api.example:81/index.php/v5/sport/activityWeekly")
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code "1" continues to sharing; any other code returns quietly with
                        // no message and no dismissal.
                        String flag = GsonUtil.getFieldValue(response, "code");
                        if (flag.equals("1")) {
                            mInfo = GsonUtil.parseJsonToBean(response, ActivityWeeklyInfo.class);
                            share2Weixin();
                        }
                    }
                });
    }
    private void share2Weixin() {
        // Sets the shared static flag in Constants to 1 before the request is built.
        Constants.flag = 1;
        wXWebpageObject.webpageUrl = url;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wXWebpageObject;
        // All message building and sending happens inside this check, so a missing mInfo produces
        // no share at all.
        if (mInfo != null) {
            final ActivityWeeklyInfo.DataBean bean = mInfo.getData();
            // For example, with a date range of A–B and a total of 120, the description becomes
            // this_week + "（A–B）" + total + "120" + num_hliz + "." followed by the vigour tips
            // text.
            msg.description = getContext().getResources().getString(R.string.this_week)
                    + "（" + bean.getDate_range() + "）"
                    + getContext().getResources().getString(R.string.total) + bean.getTotal_vigor() +
                    getContext().getResources().getString(R.string.num_hliz) + "."
                    + bean.getVigor_tips();

            // The avatar is fetched again here, and the WeChat request is built inside the
            // callback, so sending waits for this load to finish.
            Glide.with(context)
                    .load((String) SPUtils.get(getContext(), "picture", ""))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load is forwarded as a null bitmap, so the share still goes
                            // out, just without a thumbnail.
                            onResourceReady(null, null);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                // The thumbnail is scaled to 80×80 and encoded as PNG; PNG is
                                // lossless, so the quality value 100 has no effect.
                                Bitmap bmp = Bitmap.createScaledBitmap(resource, 80, 80, true);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                msg.thumbData = byteArrayOutputStream.toByteArray();
                            }

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The millisecond suffix gives each request its own transaction id,
                            // which lets WeChat's reply be matched to it.
                            req.transaction = "wxshare"+ System.currentTimeMillis();
                            req.message =  msg;

                            // Both branches set the same title; only the scene differs, and index
                            // is read at this moment rather than when the button was tapped.
                            if (index == 1) {
                                msg.title = bean.getNickname() + getContext().getResources().getString(R.string.vigour_weekly_news);
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }else{
                                msg.title = bean.getNickname() + getContext().getResources().getString(R.string.vigour_weekly_news);
                                req.scene =  SendMessageToWX.Req.WXSceneTimeline;
                            }
                            // The dialog is dismissed right after the request is handed to WeChat.
                            weixinApi.sendReq(req);
                            dismiss();
                        }
                    });

        }
    }
}
