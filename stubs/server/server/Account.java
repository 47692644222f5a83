// Server stand-in (no part of the app): the endpoints of sign-up, password reset and joining a company (the first-login
// profile's editUserInfo/editUserPicture are Mine's).
// Codes sent by SMS or e-mail are random, go to the log and stay in the table "sms" ({to, code}) until used; the
// table "inbox" keeps the last code sent to each phone or address (what its owner reads).
// The seed's "more_companies" join the table "companies"; a company's "join_status" 2 asks for an employee number
// (table "employees": company_id, cwid), 3 for a company e-mail at its "email_domain"; "max_staff" caps its members.
// validCompanyCode answers code -8 for an employee number the company lacks, -7 for an address outside its domain.
// quickLogin logs an employee of a company with "quick_login" 1 in by its number (cwid) or e-mail (an employee's
// "email"): status -1 no such company, -3 no quick log-in there, -2 no such employee; the first time a user is made.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static server.StubServer.str;

final class Account {
    private Account() { }

    static final SecureRandom RND = new SecureRandom();

    static void register(StubServer s) {
        s.table("companies").addAll(s.table("more_companies"));
        s.on("v5/login/smsVerification", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Refuse("手机号格式不正确");
            send(s, phone, "sms");
            return "";
        });
        s.on("v5/user/sendAccessKey", r -> {
            String mail = r.need("email");
            if (!mail.contains("@")) throw new StubServer.Refuse("邮箱格式不正确");
            r.me();
            send(s, mail, "mail");
            return "";
        });
        s.on("v5/login/phoneReg", r -> {
            String phone = r.need("phone"), pw = r.need("password");
            if (s.find("users", "phone", phone) != null) throw new StubServer.Refuse("该手机号已注册");
            if (pw.length() < 6) throw new StubServer.Refuse("密码至少6位");
            check(s, phone, r.s("validkey"));
            JsonObject u = new JsonObject();
            u.addProperty("user_id", s.nextId("users", "user_id"));
            u.addProperty("phone", phone);
            u.addProperty("password", pw);
            u.addProperty("is_first_login", "1");
            u.addProperty("language", "zh");
            s.table("users").add(u);
            JsonObject d = new JsonObject();
            d.add("user_id", u.get("user_id"));
            return d;
        });
        s.on("v5/login/forgetPassword", r -> {
            JsonObject u = s.find("users", "phone", r.need("phone"));
            if (u == null) throw new StubServer.Refuse("该手机号尚未注册");
            if (r.need("password").length() < 6) throw new StubServer.Refuse("密码至少6位");
            check(s, r.s("phone"), r.s("validkey"));
            u.addProperty("password", r.s("password"));
            return new StubServer.Msg("密码已重置", "");
        });
        s.on("v5/company/bindCompanyCode", r -> {
            JsonObject u = r.me(), c = s.find("companies", "company_code", r.s("company_code")), d = new JsonObject();
            String st = c == null ? "-1" : str(c, "company_id", "").equals(str(u, "company_id", "")) ? "-2"
                    : full(s, c) ? "-3" : str(c, "join_status", "11");
            d.addProperty("status", st);
            if (st.equals("11")) join(u, c);
            else if (c != null) {
                d.addProperty("message", st.equals("2") ? "请输入您在" + str(c, "company_name", "") + "的工号" : "请验证企业邮箱");
                d.add("company_name", c.get("company_name"));
                d.addProperty("company_img", str(c, "company_image", ""));
            }
            return d;
        });
        s.on("v5/company/validCompanyCode", r -> {
            JsonObject u = r.me(), c = s.find("companies", "company_code", r.need("company_code"));
            if (c == null) throw new StubServer.Refuse("该企业不存在");
            if (full(s, c)) throw new StubServer.Refuse("该企业人数已满");
            if (str(c, "join_status", "").equals("2")) {
                String cwid = r.need("cwid");
                JsonObject e = null;
                for (JsonObject o : s.all("employees", "company_id", str(c, "company_id", ""))) if (str(o, "cwid", "").equals(cwid)) e = o;
                if (e == null) throw new StubServer.Refuse("-8", "工号不存在");
                if (!str(e, "user_id", str(u, "user_id", "")).equals(str(u, "user_id", ""))) throw new StubServer.Refuse("该工号已被绑定");
                e.add("user_id", u.get("user_id"));
                u.addProperty("cwid", cwid);
            } else if (str(c, "join_status", "").equals("3")) {
                String mail = r.need("company_email");
                if (!mail.toLowerCase().endsWith("@" + str(c, "email_domain", "-"))) throw new StubServer.Refuse("-7", "请使用企业邮箱验证");
                check(s, mail, r.s("accesskey"));
            }
            join(u, c);
            return "";
        });
        s.on("v5/login/quickLogin", r -> {
            JsonObject c = s.find("companies", "company_code", r.need("company_code")), d = new JsonObject(), e = null;
            String cwid = r.s("cwid"), mail = r.s("email");
            if (c != null) for (JsonObject o : s.all("employees", "company_id", str(c, "company_id", "")))
                if (!cwid.isEmpty() ? str(o, "cwid", "").equals(cwid) : !mail.isEmpty() && str(o, "email", "").equalsIgnoreCase(mail)) e = o;
            d.addProperty("status", c == null ? "-1" : !str(c, "quick_login", "0").equals("1") ? "-3" : e == null ? "-2" : "1");
            if (e == null || c == null || !str(c, "quick_login", "0").equals("1")) return d;
            if (!e.has("user_id")) {
                JsonObject u = new JsonObject();
                u.addProperty("user_id", s.nextId("users", "user_id"));
                u.addProperty("cwid", str(e, "cwid", ""));
                u.addProperty("is_first_login", "1");
                u.addProperty("language", "zh");
                join(u, c);
                s.table("users").add(u);
                e.add("user_id", u.get("user_id"));
            }
            d.add("user_id", e.get("user_id"));
            return d;
        });
        s.on("v5/company/companyBaseInfo", r -> {
            JsonObject u = r.me(), c = s.find("companies", "company_id", str(u, "company_id", "")), d = new JsonObject();
            d.addProperty("company_id", c == null ? "0" : str(c, "company_id", "0"));
            d.add("isCertifiedCompany", s.userInfoOf(u).get("isCertifiedCompany"));
            d.addProperty("company_name", c == null ? "" : str(c, "company_name", ""));
            d.addProperty("company_image", c == null ? "" : str(c, "company_image", ""));
            d.addProperty("company_type", c == null ? "0" : str(c, "company_type", "1"));
            d.addProperty("user_cwid", str(u, "cwid", "").isEmpty() ? "0" : "1");
            for (String k : new String[]{"fitness_center", "notice_num", "withdraw_limit"}) d.addProperty(k, c == null ? "0" : str(c, k, "0"));
            d.addProperty("isAppAdmin", c != null && Company.admin(s, str(c, "company_id", ""), str(u, "user_id", "")) ? "1" : "0");
            java.util.List<JsonObject> std = c == null ? new java.util.ArrayList<>() : Company.standard(s, str(c, "company_id", ""), "0");
            d.addProperty("today_standard_user_num", String.valueOf(std.size()));
            d.add("today_standard_list", new com.google.gson.Gson().toJsonTree(std.subList(0, Math.min(3, std.size()))));
            return d;
        });
    }

    /** A random 6-digit code to a phone or an address, kept in the table "sms". */
    static void send(StubServer s, String to, String how) {
        String code = String.valueOf(100000 + RND.nextInt(900000));
        JsonObject o = s.find("sms", "to", to);
        if (o == null) s.table("sms").add(o = new JsonObject());
        o.addProperty("to", to);
        o.addProperty("code", code);
        JsonObject in = s.find("inbox", "to", to);
        if (in == null) s.table("inbox").add(in = new JsonObject());
        in.addProperty("to", to);
        in.addProperty("code", code);
        System.err.println("[stub] " + how + " " + to + " " + code);
    }

    /** Refuses a code that was not sent to this phone or address; a right code is used up. */
    static void check(StubServer s, String to, String code) {
        JsonObject o = s.find("sms", "to", to);
        if (o == null || code.isEmpty() || !str(o, "code", "").equals(code)) throw new StubServer.Refuse("验证码错误");
        s.table("sms").remove(o);
    }

    static boolean full(StubServer s, JsonObject c) {
        String max = str(c, "max_staff", "");
        return !max.isEmpty() && s.all("users", "company_id", str(c, "company_id", "")).size() >= Integer.parseInt(max);
    }

    static void join(JsonObject u, JsonObject c) {
        u.add("company_id", c.get("company_id"));
    }
}
