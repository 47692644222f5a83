// Server stand-in (no part of the app): the older generation's VIP, account and WeChat Pay endpoints (index.php/i/user/...
// and pay/...). Orders (table "orders": order_id, user_id, product, product_title, total_fee, status "0" unpaid,
// package, prepay_id, add_time) are kept as the app adds them and stay unpaid: nothing here marks one paid (only
// WeChat's payment notice would, and there is none). Pay access tokens are kept in "pay_tokens". The balance, the
// withdrawal account and the money log are MineMore's (users' balance, pay_accounts, cash_log), so a withdrawal here
// follows the wallet's rules. Operator data in seed-pay.json: "vip_price".
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.StubServer.str;

final class LegacyPay {
    private LegacyPay() { }

    static void register(StubServer s) {
        s.on("i/user/vipPrice/", r -> {
            r.me();
            JsonObject d = new JsonObject();
            d.addProperty("vip_price", vipPrice(s));
            return d;
        });
        // an unpaid order: a VIP membership at its price (the price when the app sends none), or another product
        s.on("i/user/addUserOrder/", r -> {
            JsonObject u = r.me(), o = new JsonObject();
            String product = r.s("product").isEmpty() ? "vip" : r.s("product"), fee = r.s("total_fee");
            if (product.equals("vip") && fee.isEmpty()) fee = vipPrice(s);
            if (!fee.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(fee).signum() <= 0) throw new StubServer.Refuse("订单金额有误");
            if (product.equals("vip") && new BigDecimal(fee).compareTo(new BigDecimal(vipPrice(s))) != 0) throw new StubServer.Refuse("订单金额有误");
            o.addProperty("order_id", s.nextId("orders", "order_id"));
            o.addProperty("user_id", str(u, "user_id", ""));
            o.addProperty("product", product);
            o.addProperty("product_title", r.s("product_title"));
            o.addProperty("total_fee", fee);
            o.addProperty("status", "0");
            o.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("orders").add(o);
            return "";
        });
        s.on("pay/buildAccessToken", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("user_id", str(r.me(), "user_id", ""));
            t.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            s.table("pay_tokens").add(t);
            JsonObject d = new JsonObject();
            d.add("access_token", t.get("access_token"));
            return d;
        });
        // the package of the user's latest unpaid order, its signature and trace id
        s.on("pay/bulidPackageAndSign", r -> {
            JsonObject o = unpaid(s, token(s, r));
            String fen = new BigDecimal(str(o, "total_fee", "0")).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            String pkg = "bank_type=WX&body=" + str(o, "product", "") + "&fee_type=1&out_trade_no=" + str(o, "order_id", "") + "&total_fee=" + fen;
            o.addProperty("package", pkg);
            JsonObject d = new JsonObject();
            d.addProperty("package", pkg);
            d.addProperty("app_signature", sha1(pkg + r.s("access_token")));
            d.addProperty("traceid", str(o, "user_id", ""));
            return d;
        });
        // the prepay id of the order whose package the app sends, and the sign of the pay request
        s.on("pay/buildPrepareidSign", r -> {
            JsonObject o = unpaid(s, token(s, r));
            if (!str(o, "package", "").equals(r.need("package"))) throw new StubServer.Refuse("订单信息有误");
            o.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
            JsonObject d = new JsonObject();
            d.add("prepayid", o.get("prepay_id"));
            d.addProperty("sign", sha1(r.s("appid") + r.s("noncestr") + r.s("package") + str(o, "prepay_id", "") + r.s("timestamp")));
            return d;
        });
        s.on("i/user/userPayInfo/", r -> {
            JsonObject u = r.me(), d = new JsonObject(), a = null;
            for (JsonObject p : s.all("pay_accounts", "user_id", str(u, "user_id", ""))) a = p;
            d.addProperty("money", MineMore.money(Double.parseDouble(str(u, "balance", "0"))));
            d.addProperty("vip", str(u, "vip", "0"));
            d.addProperty("vip_end_date", str(u, "vip_end_date", ""));
            d.addProperty("pay_account", a == null ? "" : str(a, "pay_account", ""));
            d.addProperty("realname", a == null ? "" : str(a, "realname", ""));
            d.addProperty("bank_name", "");
            d.addProperty("bank_card", "");
            return d;
        });
        // a withdrawal to the user's pay account, as the wallet takes it (held from the balance, refused above it)
        s.on("i/user/cashMoney/", r -> s.routes.get("v5/pcenter/applyToCash").answer(r));
        // the money log, newest first, as the account detail rows read it (title, add_date, money)
        s.on("i/user/userAccountDetails/", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.all("cash_log", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(c, "source", ""));
                o.addProperty("add_date", StubServer.date(c, "yyyy-MM-dd"));
                o.addProperty("money", (str(c, "type", "1").equals("9") ? "-" : "+") + str(c, "money", "0"));
                o.addProperty("status", str(c, "status", ""));
                out.add(0, o);
            }
            return out;
        });
    }

    static String vipPrice(StubServer s) {
        return s.table("vip_price").isEmpty() ? "0" : str(s.table("vip_price").get(0), "price", "0");
    }

    /** The caller, when the access token it sends is one it was given. */
    static JsonObject token(StubServer s, StubServer.Req r) {
        JsonObject u = r.me();
        for (JsonObject t : s.all("pay_tokens", "access_token", r.need("access_token")))
            if (str(t, "user_id", "").equals(str(u, "user_id", ""))) return u;
        throw new StubServer.Refuse("access_token无效");
    }

    static JsonObject unpaid(StubServer s, JsonObject u) {
        JsonObject last = null;
        for (JsonObject o : s.all("orders", "user_id", str(u, "user_id", ""))) if (str(o, "status", "").equals("0")) last = o;
        if (last == null) throw new StubServer.Refuse("没有待支付的订单");
        return last;
    }

    static String sha1(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
