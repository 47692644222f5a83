// Stand-in for the WeChat app (no part of the app; the host's part, like the driver). It is installed in Robolectric's
// package manager as com.tencent.mm with the signature the open SDK checks, so isWXAppInstalled() and sendReq pass. It
// takes the requests the app sends through the SDK (an activity start aimed at WeChat: SendAuth.Req to log in,
// SendMessageToWX.Req to share; through its content provider, WXLaunchMiniProgram.Req to open a mini program, which
// it prints, with nothing to answer) and, on the step "wechat ok|cancel|deny [openid]", answers the app's
// wxapi.WXEntryActivity as WeChat does, through the SDK's own channel and response classes: an authorisation code
// from the server stand-in's WeChat OAuth for the signed-in WeChat account (seed-weixin.json's wx_users), a share done,
// or cancelled / denied. It also points the JVM's HTTPS proxy at the server stand-in's tunnel and trusts its
// certificate, so the app's calls to https://api.weixin.qq.com reach the stand-in with their URLs unchanged.
package com.ds.sm.driver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import server.Tunnel;
import server.Weixin;

import static org.robolectric.Shadows.shadowOf;

public class WeChat {
    public static final String PKG = "com.tencent.mm";
    final Driver d;
    /** The WeChat account signed in on the phone (an openid of the stand-in's wx_users). */
    public String account;
    /** The request the app sent and WeChat has not answered yet. */
    public Intent pending;

    WeChat(Driver d) throws Exception {
        this.d = d;
        account = d.server.table("wx_users").get(0).get("openid").getAsString();
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PKG;
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        pi.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(d.app.getPackageManager()).installPackage(pi);
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(Tunnel.to(Driver.port)));
        System.setProperty("javax.net.ssl.trustStore", Tunnel.store().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", Tunnel.PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Takes an activity start aimed at WeChat (the SDK's sendReq); false for any other. */
    boolean take(Intent in) {
        if (in.getComponent() == null || !PKG.equals(in.getComponent().getPackageName())) return false;
        pending = in;
        String what = "log in as " + account;
        if (in.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req r = new SendMessageToWX.Req(in.getExtras());
            what = "share to " + (r.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments" : "a chat") + (r.message.title == null ? "" : ": " + r.message.title);
        }
        System.out.println("  (WeChat asked: " + what + "; step: wechat ok|cancel|deny)");
        return true;
    }

    /** WeChat's provider, where the SDK's sendReq queries what it hands over without an activity: a mini program opens. */
    public static class Provider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if ("/launchWXMiniprogram".equals(uri.getPath())) // args: appid, the mini program's user name, path, type, extData
                System.out.println("  (WeChat opened the mini program " + args[1] + (args[2] == null || args[2].isEmpty() ? "" : " at " + args[2]) + ")");
            return null;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Answers the pending request: "ok", "cancel" or "deny", optionally signed in as another openid first. */
    Driver answer(String how) throws Exception {
        String[] w = how.trim().split("\\s+");
        if (w.length > 1) account = w[1];
        if (pending == null) throw new AssertionError("WeChat has no request to answer");
        Bundle in = pending.getExtras();
        pending = null;
        String appid = in.getString("_mmessage_content", "").replaceFirst(".*appid=", "");
        BaseResp resp;
        if (in.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(in);
            SendAuth.Resp a = new SendAuth.Resp();
            a.state = req.state;
            if (w[0].equals("ok")) {
                a.code = Weixin.code(d.server, account);
                a.lang = "zh_CN";
                a.country = "CN";
            }
            a.transaction = req.transaction;
            resp = a;
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req(in);
            resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
        }
        switch (w[0]) {
            case "ok": resp.errCode = BaseResp.ErrCode.ERR_OK; break;
            case "cancel": resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL; break;
            case "deny": resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; break;
            default: throw new IllegalArgumentException("wechat ok|cancel|deny, not " + how);
        }
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = in.getString("_mmessage_appPackage");
        args.content = "weixin://sendresp?appid=" + appid;
        args.bundle = b;
        MMessageActV2.send(new ContextWrapper(d.app) { @Override public String getPackageName() { return PKG; } }, args);
        return d.after();
    }
}
