/*
 * A full-screen dialog that slides up from the bottom and offers two WeChat targets: a friend chat
 * or the timeline. Which constructor is used fixes `type`. Type 100 sends a bitmap as an image
 * message through IWXAPI. Type 101 first fetches weekly activity data over HTTP, then shares
 * `web_page` as a link whose title and description come from that data, with the avatar Glide
 * loaded as the thumbnail. Type 102 shares a link with a title and description the caller
 * supplies. Each button records its target in `flag` before dispatching, and the asynchronous
 * weekly response reads `flag` back to pick the share method.
 */
package com.ds.sm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ds.sm.wxapi.WXShareUtils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShareDialog1 extends Dialog {
    Context context;
    IWXAPI weixinApi = null;
    Bitmap bitmap;
    WXImageObject wxImageObject;
    /**
     * Every constructor overwrites this value, so the click handlers and share methods never see
     * the -1 default.
     */
    private int type = -1;//100分享图片，101分享运动周刊，102分享网址
    private ItemListener mListener;
    private String title;
    private String descript;
    private String web_page;
    private ActivityWeeklyInfo mInfo;
    /**
     * Used as the thumbnail for the weekly link share. In the 101 constructor it is filled
     * asynchronously by Glide, so it stays null until the image arrives.
     */
    private Bitmap roundAvtar;

    public ShareDialog1(Activity context,String web_page) {
        super(context);
        type = 101;
        this.context = context;
        weixinApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);   //true=检查签名，false=不检查签名   key为APP id
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
        wxImageObject = new WXImageObject();
        this.web_page = web_page;
        // Loads the stored "picture" preference as a center-cropped bitmap, falling back to icon2
        // on error. The result is kept in a field rather than shown, so the weekly share can use
        // it later.
        Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).asBitmap().error(R.mipmap.icon2).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                roundAvtar = resource;
            }
        });
    }

    /**
     * Image-share constructor. The bitmap is wrapped in a new WXImageObject only when a share
     * button is tapped.
     */
    public ShareDialog1(Context context, Bitmap bitmap) {
        super(context);
        type = 100;
        this.context = context;
        this.bitmap = bitmap;
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);   //true=检查签名，false=不检查签名   key为APP id
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
        wxImageObject = new WXImageObject();
    }
    /**分享网址*/
    public ShareDialog1(Context context, String web_page, String title, String descript,Bitmap roundAvtar) {
        // Link-share constructor. Its path never touches wxImageObject, so it does not create one.
        super(context);
        type = 102;
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);   //true=检查签名，false=不检查签名   key为APP id
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");// 将该app注册到微信
        this.web_page = web_page;
        this.title = title;
        this.descript = descript;
        this.context = context;
        this.roundAvtar = roundAvtar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统提供的标题栏
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 要把Dialog背景设置透明，否则会有一个默认的背景色
        setContentView(R.layout.dialog_share);
        // The window is stretched to the full screen. Tapping View1 dismisses it, so View1 works
        // as a close area alongside the cancel button.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final View v1 = findViewById(R.id.View1);
        // Applies the window_bottom enter and exit animation to this dialog's window.
        getWindow().setWindowAnimations(R.style.window_bottom);
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }

    /**
     * The chat and timeline handlers are identical except for three things: the `flag` value, the
     * image-share method they call, and the trailing 0 or 1 passed to shareWxUrl.
     */
    private void initView() {
        final TextView weixin = (TextView) findViewById(R.id.weixin);
        final TextView weixin_squre = (TextView) findViewById(R.id.weixin_squre);
        final TextView dismiss = (TextView) findViewById(R.id.dismiss);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before anything else so that, for type 101, the later asynchronous response
                // still knows which target was tapped.
                flag = 200;
                // When WeChat is missing, the user only gets a toast and the dialog stays open; no
                // request is built.
                if (!weixinApi.isWXAppInstalled()) {
                    // 提醒用户没有按照微信
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                    return;
                } else if (type == 100) {
                    share2Weixin();
                } else if (type == 101) {
                    // Type 101 cannot share yet because the text depends on server data;
                    // activityWeekly calls share2Weixin once the response arrives.
                    activityWeekly();
                } else if (type == 102) {
                    // The link share decodes the bundled iv_custom image as its thumbnail on every
                    // tap. The trailing 0 here, versus 1 in the timeline handler, is the only
                    // difference between the two link shares.
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_custom);
                    WXShareUtils.getInstance(context).shareWxUrl(web_page, title, descript,bmp, 0);
                    dismiss();
                }
            }
        });

        weixin_squre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 201;
                if (!weixinApi.isWXAppInstalled()) {
                    // 提醒用户没有按照微信
                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                    return;
                } else if (type == 100) {
                    share2WeixinsSquare();
                } else if (type == 101) {
                    activityWeekly();
                } else if (type == 102) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_custom);
                    WXShareUtils.getInstance(context).shareWxUrl(web_page, title, descript,bmp, 1);
                    dismiss();
                }
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * Builds a JSON payload with interfacekey, temptime and client_user_id, and sends it as the
     * single "data" parameter of a GET request. The user id falls back to "0" when none is stored.
     */
    public void activityWeekly()
    {
        // The key is derived from both the endpoint URL and the user id, so changing either one
        // changes interfacekey.
        String str=Utils.md5Str("http://api.sport.example:81/index.php/v5/sport/activityWeekly", (String) SPUtils.get(getContext(),"userid","0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(str));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(getContext(),"userid","0"));

        OkHttpUtils.get().url("http://api.sport.example:81/index.php/v5/sport/activityWeekly")
                .addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the exception message is shown as a toast and the dialog
                // stays open.
                StringUtils.showLongToast(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Only a response whose code is "1" is parsed. Any other code produces no share,
                // no message and no dismiss.
                if(GsonUtil.getFieldValue(response,"code").equals("1"))
                {
                    mInfo = GsonUtil.parseJsonToBean(response, ActivityWeeklyInfo.class);
                    // Reads the shared `flag` field at response time, so the most recent button
                    // tap decides the target.
                    if(flag == 200)
                        share2Weixin();
                    else if(flag == 201)
                        share2WeixinsSquare();
                }
            }
        });
    }

    /**
     * Friend-chat share. Type 100 sends the bitmap directly and then notifies the listener. Type
     * 101 turns mInfo into a link share; when mInfo is null it only closes the dialog.
     */
    private void share2Weixin() {
        if (type == 100) {
            Constants.flag = 1;
            wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds makes each transaction tag distinct. The "wxhy"
            // prefix separates chat requests from the "wxpyq" timeline requests.
            req.transaction = "wxhy" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到微信的好友
            weixinApi.sendReq(req);
            dismiss();
            // Only image shares call back, and the value they pass is always 1.
            if (mListener != null) {
                mListener.OnListener(1);
            }
        } else if (type == 101) {
            if (mInfo != null) {
                ActivityWeeklyInfo.DataBean mBean = mInfo.getData();
                // For example, a date_range of r and a total_vigor of 120 give a description of
                // this_week, then（r）, then total, 120, num_hliz, a period and vigor_tips, all
                // joined with no spaces.
                String title = mBean.getNickname() + getContext().getResources().getString(R.string.vigour_weekly_news);
                String descript = getContext().getResources().getString(R.string.this_week) + "（" + mBean.getDate_range() + "）" + getContext().getResources().getString(R.string.total) + mBean.getTotal_vigor() + getContext().getResources().getString(R.string.num_hliz) + "." + mBean.getVigor_tips();
                // Uses the avatar loaded by the constructor as the thumbnail; it is null if Glide
                // has not delivered it yet.
                WXShareUtils.getInstance(context).shareWxUrl(web_page, title, descript,roundAvtar, 0);
            }
            dismiss();
        }
    }

    /**
     * Timeline counterpart of share2Weixin. It differs only in the "wxpyq" tag, the
     * WXSceneTimeline scene and the trailing 1 passed to shareWxUrl.
     */
    private void share2WeixinsSquare() {
        if (type == 100) {
            Constants.flag = 1;
            wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wxpyq" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 分享到朋友圈
            weixinApi.sendReq(req);
            dismiss();
            if (mListener != null) {
                mListener.OnListener(1);
            }
        } else if (type == 101) {
            if (mInfo != null) {
                ActivityWeeklyInfo.DataBean mBean = mInfo.getData();
                String title = mBean.getNickname() + getContext().getResources().getString(R.string.vigour_weekly_news);
                String descript = getContext().getResources().getString(R.string.this_week) + "（" + mBean.getDate_range() + "）" + getContext().getResources().getString(R.string.total) + mBean.getTotal_vigor() + getContext().getResources().getString(R.string.num_hliz) + "." + mBean.getVigor_tips();
                WXShareUtils.getInstance(context).shareWxUrl(web_page, title, descript,roundAvtar, 1);
            }
            dismiss();
        }
    }

    /**
     * Holds 200 for chat and 201 for timeline, or -1 until a button is tapped. The click handlers
     * write it and the weekly response reads it.
     */
    private int flag = -1;

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callback fired after an image share request has been sent. Despite the parameter name, the
     * only value passed is 1.
     */
    public interface ItemListener {
        void OnListener(int size);
    }

}
