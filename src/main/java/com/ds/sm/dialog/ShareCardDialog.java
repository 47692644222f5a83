/*
 * Offers to share a web page link to WeChat, either into a chat or to the timeline. The
 * constructor creates and registers the WeChat API before the dialog is shown. Each share button
 * first checks that WeChat is installed, then sets index and calls share2Weixin. share2Weixin
 * builds the page message, optionally fetches a 60×60 thumbnail with Glide, sends the request and
 * closes the dialog. Taps on View1 or the dismiss button close it without sharing.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareCardDialog extends Dialog {

    String title;
    String contents;
    Context context;
    /**
     * Created once in the constructor and used for both the install check and sendReq.
     */
    IWXAPI weixinApi = null;
    /**
     * A single instance is reused across shares; share2Weixin rewrites its webpageUrl each time.
     */
    WXWebpageObject wXWebpageObject;
    /**
     * 1 selects the chat scene with title; any other value selects the timeline with title2. The
     * buttons set it just before share2Weixin, and the Glide callback reads it again later.
     */
    int index = 1;
    String title2;
    String url;
    String image;

    public ShareCardDialog(Context context, String title, String title2, String contents, String url, String image) {

        super(context);
        this.context = context;
        // The third argument asks the SDK to check the app signature; the same id is then
        // registered so sendReq can reach WeChat.
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        wXWebpageObject = new WXWebpageObject();
        this.title = title;
        this.title2 = title2;
        this.contents = contents;
        this.url = url;
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_share);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        View view = findViewById(R.id.View1);
        this.getWindow().setWindowAnimations(R.style.window_bottom);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCardDialog.this.dismiss();
            }
        });
        initView();

    }

    private void initView() {
        TextView weixin = (TextView) findViewById(R.id.weixin);
        TextView weixin_squre = (TextView) findViewById(R.id.weixin_squre);
        TextView dismiss = (TextView) findViewById(R.id.dismiss);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is missing, a toast is shown and index stays unchanged.
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                } else {
                    index = 1;
                    share2Weixin();
                }
            }
        });

        weixin_squre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                } else {
                    index = 2;
                    share2Weixin();
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCardDialog.this.dismiss();
            }
        });
    }

    private void share2Weixin() {
        Constants.flag = 1;
        wXWebpageObject.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wXWebpageObject;
        msg.description = contents;
        // With an image, the request is sent only after Glide delivers the thumbnail. With an
        // empty string, it is sent at once without thumbData.
        if (!image.equals("")) {
            Glide.with(context)
                    .load(image)
                    .asBitmap()
                    .override(60, 60)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ByteArrayOutputStream bos=new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            msg.thumbData = bos.toByteArray();
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Appending the current time in milliseconds gives each send its own
                            // transaction id.
                            req.transaction = "wxshare" + System.currentTimeMillis();
                            req.message = msg;
                            if (index == 1) {
                                msg.title = title;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            } else {
                                msg.title = title2;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            weixinApi.sendReq(req);
                            // On this path the dialog stays open until the thumbnail has loaded
                            // and the request is sent.
                            dismiss();
                        }
                    });
        } else {
            // Same request as the thumbnail branch, built synchronously with no thumbData.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wxshare" + System.currentTimeMillis();
            req.message = msg;
            if (index == 1) {
                msg.title = title;
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                msg.title = title2;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            weixinApi.sendReq(req);
            dismiss();
        }

    }
}
