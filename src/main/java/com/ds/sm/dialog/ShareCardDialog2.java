/*
 * Builds a bottom-sheet dialog that shares an item to WeChat in one of three forms, chosen from
 * the constructor arguments. The chat button routes on show_schedule: "1" and "2" send
 * mini-program cards through shareMinWeixin and miniGoHra, and any other value sends a web-page
 * card through share2Weixin. The timeline button always sends the web-page card. Mini-program
 * cards take their thumbnail from the supplied bitmap or a bundled drawable. Web-page cards either
 * load the image URL with Glide before sending or send at once when the URL is empty.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.hyphenate.easeui.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareCardDialog2 extends Dialog {
    IWXAPI weixinApi =null;
    /**
     * Only sub_title_en starts as ""; the other strings start as null until the constructor
     * assigns them.
     */
    String title,title2,contents,image,url,show_schedule,sub_title_en = "";
    /**
     * Optional cover for mini-program shares; when null, a bundled background is decoded instead,
     * and whichever bitmap ends up here is recycled after scaling.
     */
    Bitmap bitmap;
    WXWebpageObject wXWebpageObject;
    /**
     * 1 selects the chat scene and title; 2 selects the timeline scene and title2.
     */
    int index=1;
    Context context;

    public ShareCardDialog2(Context context, String title, String title2, String contents, String url,String image, String show_schedule, Bitmap bitmap, String sub_title_en)
    {
        super(context);
        this.context = context;

        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");

        wXWebpageObject = new WXWebpageObject();
        this.title = title;
        this.title2 = title2;
        this.contents = contents;
        this.show_schedule = show_schedule;
        this.url = url;
        this.image = image;
        this.bitmap = bitmap;
        // A null or empty argument leaves the "" default in place, so the mini-program path never
        // gets "null" appended to it.
        if(sub_title_en!=null&&!sub_title_en.equals(""))
        {
            this.sub_title_en = sub_title_en;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(-1, -1);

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
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                }else{
                    // show_schedule must be non-null, since equals is called on it directly; "1"
                    // and "2" pick the two mini-program variants and any other value falls through
                    // to the web-page share in a chat.
                    if(show_schedule.equals("1"))
                    {//小程序分享
                        shareMinWeixin();
                    }else if(show_schedule.equals("2"))
                    {//小程序分享（hra）
                        miniGoHra();
                    }else{
                        index=1;
                        share2Weixin();
                    }
                }
            }
        });
        weixin_squre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!weixinApi.isWXAppInstalled()) {

                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                }else{
                    // The timeline button ignores show_schedule and always sends the web-page card
                    // to the timeline.
                    index=2;
                    share2Weixin();
                }
            }
        });


        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Sends a mini-program card to a chat session and closes the dialog; it makes no network call
     * and loads no image asynchronously.
     */
    private void shareMinWeixin() {
        Constants.flag = 1;
        //初始化一个WXMiniProgramObject，填充相应的参数
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // Fallback page for WeChat clients that cannot open mini programs.
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // sub_title_en is appended as raw query text: with "id=5" the path becomes
        // "pages/index/index/index?fromApp=1&id=5", and with "" it ends in a bare "&".
        miniProgramObj.path = "pages/index/index/index?fromApp=1&"+sub_title_en;            // 小程序页面路径
        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title joins the nickname stored in preferences ("" if absent), the invitation
        // phrase, and title.
        msg.title = SPUtils.get(context,"nickname","")+"邀请您一起参加"+title;                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        Bitmap bmp;
        // With no supplied bitmap, the bundled background is scaled to 350×280; otherwise each
        // side is divided by 6 using integer division, so 1200×900 becomes 200×150.
        if(bitmap==null)
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.weixin_sharewxmin_bg);
            bmp = Bitmap.createScaledBitmap(bitmap,350,280 ,true);
        }else{
            bmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/6, bitmap.getHeight()/6, true);
        }
        // Recycles the source bitmap in the field once the scaled copy exists; from here on only
        // bmp carries the image.
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(bmp,true);  // 小程序消息封面图片
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wxhy"+ System.currentTimeMillis();// transaction字段用于唯一标识一个请求
        req.message =  msg;
        // Mini-program cards are sent only to a chat session, never to the timeline.
        req.scene =  SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
        dismiss();
    }
    /**
     * 小程序跑步赛跑分享
     */
    private void miniGoHra() {
        // Same flow as shareMinWeixin, but with a different mini-program id, a shorter page path,
        // and the hra background as the default thumbnail.
        Constants.flag = 1;
        //初始化一个WXMiniProgramObject，填充相应的参数
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_HRA_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "pages/index/index?fromApp=1&"+sub_title_en;            // 小程序页面路径
        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = SPUtils.get(context,"nickname","")+"邀请您一起参加"+title;                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        Bitmap bmp;
        if(bitmap==null)
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.weixin_sharewxmin_hra_bg);
            bmp = Bitmap.createScaledBitmap(bitmap,350,280 ,true);
        }else{
            // Same one-sixth scaling as shareMinWeixin; for example, a 600×600 bitmap becomes
            // 100×100.
            bmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/6, bitmap.getHeight()/6, true);
        }
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(bmp,true);  // 小程序消息封面图片
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wxhy"+ System.currentTimeMillis();// transaction字段用于唯一标识一个请求
        req.message =  msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
        dismiss();
    }
    /**
     * Sends a web-page card whose title depends on index; image must be non-null, because equals
     * is called on it.
     */
    private void share2Weixin() {
        Constants.flag = 1;
        wXWebpageObject.webpageUrl = url;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wXWebpageObject;
        msg.description = contents;

        // An empty image URL skips thumbnail loading and sends at once; otherwise the send waits
        // for Glide.
        if (!image.equals(""))
        {
            // The image is center-cropped to 60×60 before PNG encoding. Only onResourceReady is
            // overridden, so a failed load sends nothing and the dialog stays open.
            Glide.with(context).load(image).asBitmap().override(60,60).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    msg.thumbData = byteArrayOutputStream.toByteArray();

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "wxshare"+ System.currentTimeMillis();
                    req.message =  msg;

                    // Chat shares use title and timeline shares use title2, read from index when
                    // the image arrives.
                    if (index == 1) {
                        msg.title = title;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }else{
                        msg.title = title2;
                        req.scene =  SendMessageToWX.Req.WXSceneTimeline;
                    }
                    weixinApi.sendReq(req);
                    dismiss();
                }
            });
        }else {
            // Same request as the image branch, but with no thumbData set.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wxshare"+ System.currentTimeMillis();
            req.message =  msg;

            if (index == 1) {
                msg.title = title;
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else{
                msg.title = title2;
                req.scene =  SendMessageToWX.Req.WXSceneTimeline;
            }
            weixinApi.sendReq(req);
            dismiss();
        }
    }
}
