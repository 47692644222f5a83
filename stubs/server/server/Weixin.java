// Server stand-in (no part of the app): WeChat's OAuth endpoints (api.weixin.qq.com: sns/oauth2/access_token,
// sns/oauth2/refresh_token, sns/userinfo, in WeChat's own JSON shape: fields, or errcode/errmsg), and the app server's
// WeChat endpoints (login/weixinLogin, user/bindWeixin, user/forceBindWeixin).
// WeChat accounts (table "wx_users": openid, unionid, nickname, headimgurl, sex, ...) come from seed-weixin.json. The
// WeChat app stand-in asks code() for a one-time code of its signed-in account; a code gives tokens (table
// "wx_tokens"), tokens give the account. An app account holds a WeChat account by its "unionid".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;

import static server.StubServer.str;

public final class Weixin {
    private Weixin() { }

    /** A one-time authorisation code for the WeChat account openid (what WeChat hands the app after "allow"). */
    public static String code(StubServer s, String openid) {
        synchronized (s) {
            if (s.find("wx_users", "openid", openid) == null) throw new IllegalArgumentException("no WeChat account " + openid);
            JsonObject c = new JsonObject();
            c.addProperty("code", token());
            c.addProperty("openid", openid);
            s.table("wx_codes").add(c);
            return c.get("code").getAsString();
        }
    }

    static String token() { return new BigInteger(96, Account.RND).toString(36); }

    static StubServer.Raw error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return new StubServer.Raw(o);
    }

    static StubServer.Raw tokens(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"access_token", "refresh_token", "openid", "scope", "unionid"}) o.add(k, t.get(k));
        // Tokens here never expire, though expires_in says 7200 seconds; WeChat stops accepting an
        // access token after that time.
        o.addProperty("expires_in", 7200);
        return new StubServer.Raw(o);
    }

    static void register(StubServer s) {
        s.on("sns/oauth2/access_token", r -> {
            if (r.s("appid").isEmpty() || r.s("secret").isEmpty()) return error(41002, "appid or secret missing");
            if (!r.s("grant_type").equals("authorization_code")) return error(40002, "invalid grant_type");
            JsonObject c = s.find("wx_codes", "code", r.s("code"));
            // A code here stays valid until it is used, unlike WeChat, where an unused code also
            // expires after a few minutes.
            if (c == null) return error(40029, "invalid code");
            s.table("wx_codes").remove(c);
            JsonObject u = s.find("wx_users", "openid", str(c, "openid", "")), t = new JsonObject();
            t.addProperty("access_token", token());
            t.addProperty("refresh_token", token());
            t.add("openid", u.get("openid"));
            t.add("unionid", u.get("unionid"));
            t.addProperty("scope", "snsapi_userinfo");
            s.table("wx_tokens").add(t);
            return tokens(t);
        });
        s.on("sns/oauth2/refresh_token", r -> {
            if (!r.s("grant_type").equals("refresh_token")) return error(40002, "invalid grant_type");
            JsonObject t = s.find("wx_tokens", "refresh_token", r.s("refresh_token"));
            if (t == null) return error(40030, "invalid refresh_token");
            t.addProperty("access_token", token());
            return tokens(t);
        });
        s.on("sns/userinfo", r -> {
            JsonObject t = s.find("wx_tokens", "access_token", r.s("access_token"));
            if (t == null) return error(40001, "invalid credential, access_token is invalid or not latest");
            if (!str(t, "openid", "").equals(r.s("openid"))) return error(40003, "invalid openid");
            JsonObject o = s.find("wx_users", "openid", r.s("openid")).deepCopy();
            o.addProperty("sex", Integer.parseInt(str(o, "sex", "0")));
            o.add("privilege", new JsonArray());
            return new StubServer.Raw(o);
        });
        s.on("v5/login/weixinLogin", r -> {
            String unionid = r.need("unionid");
            JsonObject u = s.find("users", "unionid", unionid);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("user_id", s.nextId("users", "user_id"));
                u.addProperty("nickname", r.s("nickname"));
                u.addProperty("picture", r.s("headimgurl"));
                u.addProperty("is_first_login", "1");
                u.addProperty("language", "zh");
                hold(u, r);
                s.table("users").add(u);
            }
            JsonObject d = new JsonObject();
            d.add("user_id", u.get("user_id"));
            return d;
        });
        s.on("v5/user/bindWeixin", r -> {
            JsonObject me = r.me(), holder = s.find("users", "unionid", r.need("unionid"));
            if (holder != null && holder != me) throw new StubServer.Refuse("-2", "该微信已被其他账号绑定");
            if (!str(me, "unionid", r.s("unionid")).equals(r.s("unionid"))) throw new StubServer.Refuse("该账号已绑定其他微信");
            hold(me, r);
            JsonObject d = new JsonObject();
            d.add("user_id", me.get("user_id"));
            return d;
        });
        s.on("v5/user/forceBindWeixin", r -> {
            JsonObject me = r.me(), holder = s.find("users", "unionid", r.need("unionid"));
            if (holder != null && holder != me) {
                holder.remove("unionid");
                holder.remove("openid");
                holder.addProperty("is_bind_weixin", "0");
            }
            hold(me, r);
            return new StubServer.Msg("绑定成功", "");
        });
    }

    /** The account u holds the request's WeChat account. */
    static void hold(JsonObject u, StubServer.Req r) {
        u.addProperty("unionid", r.s("unionid"));
        if (!r.s("openid").isEmpty()) u.addProperty("openid", r.s("openid"));
        u.addProperty("is_bind_weixin", "1");
    }
}
