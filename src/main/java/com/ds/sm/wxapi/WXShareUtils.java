/*
 * Keeps one process-wide WeChat API handle, registered with the app id when first created, and
 * sends web-page or image share requests through it. getInstance creates the single instance
 * lazily. Each share method builds a media message, tags the request with a time-based transaction
 * string and passes the caller's scene value straight to sendReq.
 */
package com.ds.sm.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.ds.sm.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareUtils {
    /**
     * Static, so every caller uses the handle created by the first getInstance call.
     */
    private static IWXAPI weixinApi;
    /**
     * Holds the context from the first getInstance call. Later calls with other contexts get the
     * same instance back unchanged.
     */
    private final Context context;
    private static WXShareUtils mWXShareUtils;
    private static WXWebpageObject webpageObject;
    private static WXImageObject wxImageObject;

    private WXShareUtils(Context context) {
        weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        this.context = context;
    }

    public static WXShareUtils getInstance(Context context) {
        // Only the first call constructs and registers. After that the context argument has no
        // effect.
        if (mWXShareUtils == null) {
            mWXShareUtils = new WXShareUtils(context);
        }
        return mWXShareUtils;
    }

    /**
     * 微信分享url
     *
     * @param shareUrl  分享url
     * @param webTitle  标题
     * @param webDes    描述
     * @param thumb     图片-缩略图
     * @param shareFlag 分享flag -  WXSceneSession是分享到好友会话、WXSceneTimeline是分享到朋友圈、WXSceneFavorite是分享到微信收藏
     */
    public void shareWxUrl(String shareUrl, String webTitle, String webDes, Bitmap thumb, int shareFlag) {
        webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = webTitle;
        msg.description = webDes;
        // The thumbnail bitmap is converted to bytes by Utils.bmpToByteArray and sent as thumbData
        // along with the title and description.
        msg.thumbData = Utils.bmpToByteArray(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the fixed prefix plus the current millisecond time. For example, the
        // time 12345 gives "wxpyqwxpyq12345", so requests sent at different milliseconds get
        // different tags.
        req.transaction = "wxpyqwxpyq" + System.currentTimeMillis();
        req.message = msg;
        // shareFlag is passed through unchanged as the target scene, using the values listed in
        // the doc comment.
        req.scene = shareFlag;
        weixinApi.sendReq(req);
    }

    /**
     * 微信分享 img
     *
     * @param shareImg  分享图片
     * @param shareFlag 分享flag -  WXSceneSession是分享到好友会话、WXSceneTimeline是分享到朋友圈、WXSceneFavorite是分享到微信收藏
     */
    public void shareWxImg(Bitmap shareImg, int shareFlag) {
        // A null image returns before any request is built, so nothing is sent to WeChat.
        if (shareImg == null) {
            return;
        }
        wxImageObject = new WXImageObject(shareImg);
        // The image object is attached as mediaObject. Unlike shareWxUrl, no title, description or
        // thumbnail is set.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wxpyqwxpyq" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareFlag;
        weixinApi.sendReq(req);
    }

}
