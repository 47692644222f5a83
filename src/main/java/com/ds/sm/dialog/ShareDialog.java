/*
 * Builds a bottom-sheet dialog that shares one ready-made bitmap to WeChat as an image message.
 * The chat and timeline buttons each check that WeChat is installed and then call a send method.
 * Each send method wraps the bitmap in a new WXImageObject, sends it to its scene with its own
 * transaction prefix, dismisses the dialog, and then notifies the optional ItemListener.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareDialog extends Dialog {
    IWXAPI weixinApi =null;
    Bitmap bitmap;
    /**
     * Replaced with a fresh object around the bitmap on every share, so the instance made in the
     * constructor is never sent.
     */
    WXImageObject wxImageObject;
    Context context;
    public ShareDialog(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        // Creates the SDK client and registers the app id once per dialog; both send methods reuse
        // it.
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        wxImageObject = new WXImageObject();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_share);
        // -1 is MATCH_PARENT, so the dialog fills the screen and the backdrop View1 receives
        // outside taps.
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
                    share2Weixin();
                }
            }
        });
        weixin_squre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!weixinApi.isWXAppInstalled()) {

                    StringUtils.showLongToast(context, getContext().getResources().getString(R.string.check_weixin));
                }else{
                    share2WeixinsSquare();
                }
            }
        });


        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private void share2Weixin() {
        Constants.flag = 1;
        wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "wxhy" prefix plus the current milliseconds gives a chat share its own transaction
        // id.
        req.transaction = "wxhy"+ System.currentTimeMillis();// transaction字段用于唯一标识一个请求
        req.message =  msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
        dismiss();
        // The listener runs after dismiss and receives 1 whichever button was used, so it cannot
        // tell chat shares from timeline shares.
        if(mListener != null)
        {
            mListener.OnListener(1);
        }
    }

    private void share2WeixinsSquare() {
        Constants.flag = 1;
        wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Timeline shares use the "wxpyq" prefix, which keeps their transaction ids distinct from
        // chat shares.
        req.transaction = "wxpyq"+ System.currentTimeMillis();// transaction字段用于唯一标识一个请求
        req.message =  msg;
        req.scene =  SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        weixinApi.sendReq(req);
        dismiss();
        if(mListener != null)
        {
            mListener.OnListener(1);
        }
    }
    /**
     * Optional callback set through setListener; while it is null, sharing proceeds with no
     * notification.
     */
    private ItemListener mListener;
    public static interface ItemListener{
        void OnListener(int position);

    }
    public void setListener(ItemListener listener) {
        mListener = listener;
    }


}
