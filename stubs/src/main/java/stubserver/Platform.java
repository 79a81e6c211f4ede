/*
 * Answers the platform routes from the shared State, where accounts, sessions, SMS codes, orders,
 * vouchers and settings live; the handlers change them in place. Login routes call st.signIn, and
 * juhe_login later needs the session it leaves. Coin and voucher payments settle at once. The
 * other pay routes only store an unpaid order and point at /cashier, and nothing in this class
 * marks such an order paid.
 */
package stubserver;

import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * The platform server's requests (com.fendevio.sdk.util.GetDataImpl, paths from UConstants). Reply
 * keys are the ones the callers parse (ResultCode and the Gson result classes); request keys of the
 * account requests are the ones WancmsUserInfo builds.
 */
class Platform {

    private static final String NAME = "[A-Za-z0-9]{6,12}";
    private static final String PHONE = "1\\d{10}";
    private static final String BAD_NAME = "账号只能由6到12位英文或数字组成";
    private static final String BAD_PASSWORD = "密码只能由6到12位英文或数字组成";

    private final State st;

    Platform(State st) {
        this.st = st;
    }

    void register(StubServer s) {
        StubServer.Wire auto = StubServer.Wire.AUTO;
        s.route("/domain/a", StubServer.Wire.JSON, this::domain);
        s.route("/domain/b", StubServer.Wire.JSON, this::domain);
        s.route("/user/register", auto, this::register);
        s.route("/user/mobile_register", auto, this::mobileRegister);
        s.route("/user/sms_code", auto, this::smsCode);
        s.route("/user/sms_login", auto, this::smsLogin);
        s.route("/user/onekey_name", auto, r -> obj("z", 1, "b", st.freeName("yx"), "c", "请设置密码后完成注册"));
        s.route("/user/random_name", auto, r -> obj("z", 1, "b", st.freeName("sj"), "c", ""));
        s.route("/user/login", auto, this::login);
        s.route("/user/visitor_login", auto, this::visitorLogin);
        s.route("/user/visitor_bind", auto, this::visitorBind);
        s.route("/user/forget_password", auto, this::forgetPassword);
        s.route("/user/logout", auto, this::logout);
        // Always refuses and echoes auth_code, whatever code is sent.
        s.route("/user/auth_login", auto, r -> obj("z", 0, "a", r.s("auth_code"), "d", "未获得盒子授权"));
        s.route("/user/wx_login", auto, this::wxLogin);
        s.route("/user/by_device", auto, this::byDevice);
        s.route("/user/identify", auto, this::identify);
        s.route("/user/bind_verified", auto, this::bindVerified);
        s.route("/user/check_open_bind", auto, this::checkOpenBind);
        s.route("/user/check_adult", auto, this::checkAdult);
        s.route("/user/online_time", auto, this::onlineTime);
        s.route("/trumpet/list", auto, r -> trumpets(r, null));
        s.route("/trumpet/add", auto, r -> trumpets(r, r.s("x")));
        s.route("/role/set", auto, this::role);
        s.route("/coin/balance", auto, this::coins);
        // count takes all unused vouchers with no price limit, while num takes only those usable
        // at price mm.
        s.route("/djq/count", auto, r -> obj("z", 1, "b", usable(st.account(r.s("b")), Double.MAX_VALUE).size(), "c", ""));
        s.route("/djq/num", auto, r -> obj("code", 1, "data", obj("all_count", usable(st.account(r.s("z")), r.d("mm")).size())));
        s.route("/djq/usable", auto, this::usableVouchers);
        s.route("/djq/mine", auto, r -> vouchers(r, true));
        s.route("/djq/all", auto, r -> vouchers(r, false));
        s.route("/pay/discount", auto, this::discount);
        s.route("/pay/channels", auto, this::channels);
        s.route("/pay/ttb", auto, this::payCoins);
        s.route("/pay/djq", auto, this::payVouchers);
        for (String p : Arrays.asList("alipay", "huifubao", "youyang", "haibei", "jinzhu", "wagpay",
                "shengpay_wx", "wft_wechat")) {
            s.route("/pay/" + p, auto, r -> cashier(r, "z", "b", "c", "下单成功"));
        }
        s.route("/pay/wechat", auto, this::wechatApp);
        s.route("/pay/wechat_h5", auto, r -> cashier(r, "code", "msg", "data", "下单成功"));
        s.route("/pay/alipay_h5", auto, this::sandOrder);
        s.route("/pay/wechat_sand", auto, this::sandOrder);
        s.route("/pay/shengpay_h5", auto, this::shengpayH5);
        s.route("/pay/shengpay", auto, this::shengpay);
        s.route("/pay/haibei_status", auto, this::orderStatus);
        s.route("/pay/state", auto, this::payState);
        s.route("/pay/order", auto, r -> st.orders.containsKey(r.s("orderid"))
                ? obj("code", 1, "data", orderJson(st.orders.get(r.s("orderid")))) : obj("code", 0, "msg", "订单不存在"));
        s.route("/pay/records", auto, this::records);
        s.route("/report/reyun", auto, r -> obj("code", 1, "msg", "上报成功"));
        s.route("/game/service", auto, this::service);
        s.route("/game/info", auto, r -> obj("data", st.content.get("game")));
        s.route("/game/nav", StubServer.Wire.ZIP, this::nav);
        s.route("/game/open_window", auto, r -> obj("code", 1, "data", st.content.get("open_window")));
        s.route("/notice/board", auto, r -> notice(r, false));
        s.route("/notice/closed", auto, r -> notice(r, true));
        s.route("/content/main", auto, this::main);
        s.route("/content/counts", auto, this::counts);
        s.route("/content/new_messages", auto, this::newMessages);
        s.route("/content/guides", auto, r -> obj("lists", page(st.array("news"), (int) r.d("num"), r.s("pagecode")).get("lists")));
        s.route("/content/activities", auto, r -> obj("lists", page(st.array("activities"), (int) r.d("num"), r.s("pagecode")).get("lists")));
        s.route("/content/deals", auto, r -> page(st.array("deals"), 10, r.s("pagecode")));
        s.route("/content/servers", auto, r -> page(st.array("servers"), 10, r.s("pagecode")));
        s.route("/content/gifts", auto, this::gifts);
        s.route("/content/gift_receive", auto, this::giftReceive);
        s.route("/sns/oauth2/access_token", StubServer.Wire.JSON, this::wxToken);
        s.route("/sns/userinfo", StubServer.Wire.JSON, r -> obj("openid", r.s("openid"),
                "nickname", "微信用户" + tail(r.s("openid")), "headimgurl", "{base}/img/avatar.png", "sex", 1));
        // QQ's /oauth2.0/me looks the openid up from the token; here it is built from the token's
        // last six characters instead, so "tok123456" gives "qq_123456".
        s.route("/oauth2.0/me", StubServer.Wire.TEXT, r -> "callback( " + obj("client_id", "stand-in",
                "openid", "qq_" + tail(r.s("access_token")), "unionid", "qq_union_" + tail(r.s("access_token"))) + " );");
        s.route("/cashier", StubServer.Wire.HTML, this::cashierPage);
        s.route("/notice/page", StubServer.Wire.HTML, r -> page("公告", st.content.getAsJsonObject("notice").get("content").getAsString()));
        s.route("/appview/kefu/myservice", StubServer.Wire.HTML, r -> page("客服中心", "客服电话 "
                + st.content.getAsJsonObject("service").get("tel").getAsString()));
        s.route("/web/", StubServer.Wire.HTML, r -> page(r.path.substring(5), "用户 " + r.s("username")));
        s.route("/img/", StubServer.Wire.PNG, r -> PNG);
    }

    // ---- accounts ----

    private Object domain(StubServer.Request r) {
        return obj("code", "1", "msg", "", "data", r.base);
    }

    private static JsonObject regFail(int code, String msg) {
        return obj("z", code, "d", msg, "e", "");
    }

    private static JsonObject regOk(State.Account a, String msg) {
        return obj("z", 1, "b", a.name, "c", a.password, "d", msg, "e", "");
    }

    private Object register(StubServer.Request r) {
        String name = r.s("username");
        String password = r.s("password");
        if (st.settings().get("register_closed").getAsBoolean()) {
            return regFail(-8, "当前暂停注册");
        }
        if (!name.matches(NAME)) {
            return regFail(-6, BAD_NAME);
        }
        if (!password.matches(NAME)) {
            return regFail(-5, BAD_PASSWORD);
        }
        if (st.accounts.containsKey(name)) {
            return regFail(-3, "该用户名已被注册");
        }
        StubServer.log("注册 " + name);
        return regOk(st.create(name, password), "注册成功");
    }

    private Object mobileRegister(StubServer.Request r) {
        String phone = r.s("phone").isEmpty() ? r.s("username") : r.s("phone");
        String password = r.s("password");
        if (st.byPhone(phone) != null || st.accounts.containsKey(phone)) {
            return regFail(-7, "此手机号已经注册过!");
        }
        if (!password.matches(NAME)) {
            return regFail(-5, BAD_PASSWORD);
        }
        if (!codeOk("register", phone, r.s("code"))) {
            return regFail(-4, "验证码错误");
        }
        State.Account a = st.create(phone, password);
        a.phone = phone;
        StubServer.log("手机注册 " + phone);
        return regOk(a, "注册成功");
    }

    private Object smsCode(StubServer.Request r) {
        String phone = r.s("phone");
        String type = r.s("type");
        if (!phone.matches(PHONE)) {
            return regFail(-1, "手机号码格式错误");
        }
        if ("register".equals(type) && st.byPhone(phone) != null) {
            return regFail(-7, "此手机号已经注册过!");
        }
        if ("forget".equals(type) && st.byPhone(phone) == null) {
            return regFail(-9, "该手机号未绑定账号");
        }
        // No text message goes out: the code is stored under "type:phone" and written to
        // StubServer.log, so it can be read there. A new request replaces the earlier code for
        // that pair.
        String code = st.digits(6);
        st.smsCodes.put(type + ":" + phone, code);
        StubServer.log("短信验证码 手机:" + phone + " 用途:" + type + " 验证码:" + code);
        return obj("z", 1, "d", "验证码已发送", "e", "");
    }

    private boolean codeOk(String type, String phone, String code) {
        if (code.isEmpty() || !code.equals(st.smsCodes.get(type + ":" + phone))) {
            return false;
        }
        st.smsCodes.remove(type + ":" + phone);
        return true;
    }

    /** Logs in by phone and code, making an account for a new phone; replies its name and password. */
    private Object smsLogin(StubServer.Request r) {
        String phone = r.s("phone").isEmpty() ? r.s("username") : r.s("phone");
        if (!codeOk("login", phone, r.s("code"))) {
            return regFail(-4, "验证码错误");
        }
        State.Account a = st.byPhone(phone);
        if (a == null) {
            // If another account already uses the phone as its name, a fresh "sj" name is taken
            // instead. The 8-digit password comes back in the reply.
            a = st.create(st.accounts.containsKey(phone) ? st.freeName("sj") : phone, st.digits(8));
            a.phone = phone;
            StubServer.log("验证码登录新建账号 " + a.name);
        }
        return regOk(a, "登录成功");
    }

    private JsonObject loginReply(State.Account a) {
        State.Session s = st.signIn(a.name, a.name);
        JsonObject set = st.settings();
        // rz asks for real-name verification only while identify_at_login is on and the account
        // has no id; h is "1" for a visitor with no bound phone.
        boolean identify = set.get("identify_at_login").getAsBoolean() && !a.verified();
        StubServer.log("登录 " + a.name);
        return obj("z", 1, "b", a.name, "c", a.password, "d", s.sign, "e", s.logintime,
                "h", a.visitor && a.phone.isEmpty() ? "1" : "0", "rz", identify ? "1" : "0", "sid", "",
                "x", "登录成功", "sdk_url", sdkUrl(),
                "logopic", "{base}/img/ball.png,{base}/img/ball_left.png,{base}/img/ball_right.png");
    }

    private JsonObject sdkUrl() {
        JsonObject u = new JsonObject();
        String[][] pages = {{"home", "home"}, {"vip", "vip"}, {"daijinquan", "djq"}, {"user_center", "user"},
                {"kefu", "kefu"}, {"piaofu", "float"}, {"message", "messages"}, {"fuli", "welfare"},
                {"faxian", "find"}, {"server", "servers"}, {"pingtaibi", "coin"}, {"zhanghaojiaoyi", "deal"}};
        for (String[] p : pages) {
            u.addProperty(p[0] + "_url", "{base}/web/" + p[1]);
            u.addProperty(p[0] + "_img", "{base}/img/" + p[1] + ".png");
        }
        u.addProperty("daijinquan_content", "代金券");
        u.addProperty("vip_content", "VIP特权");
        u.addProperty("pingtaibi_content", "平台币");
        u.addProperty("zhanghaojiaoyi_content", "账号交易");
        // the user centre's tab pages on the web; without them its tabs show the app's own pages
        if (st.settings().get("new_sdk_pages").getAsBoolean()) {
            u.addProperty("new_sdk_home", "{base}/web/home");
            u.addProperty("new_sdk_huodong", "{base}/web/activity");
            u.addProperty("new_sdk_kefu", "{base}/web/kefu");
            u.addProperty("new_sdk_faxian", "{base}/web/find");
        }
        for (String k : Arrays.asList("is_open_hezi", "fangchenmi_time", "huodong_status", "huodong_time")) {
            u.add(k, st.settings().get(k));
        }
        return u;
    }

    private Object login(StubServer.Request r) {
        State.Account a = st.account(r.s("username"));
        if (a == null) {
            return obj("z", -1, "e", "", "x", "用户名不存在");
        }
        if (!a.password.equals(r.s("password"))) {
            return obj("z", -2, "e", "", "x", "密码错误");
        }
        return loginReply(a);
    }

    /** One visitor account per device id. */
    private Object visitorLogin(StubServer.Request r) {
        String device = r.s("imei");
        for (State.Account a : st.accounts.values()) {
            if (a.visitor && a.device.equals(device)) {
                return loginReply(a);
            }
        }
        State.Account a = st.create(st.freeName("yk"), st.digits(8));
        a.visitor = true;
        a.device = device;
        return loginReply(a);
    }

    private Object visitorBind(StubServer.Request r) {
        State.Account a = st.account(r.s("username"));
        String phone = r.s("phone");
        if (a == null) {
            return regFail(-1, "用户名不存在");
        }
        if (st.byPhone(phone) != null) {
            return regFail(-7, "此手机号已经注册过!");
        }
        if (!r.s("password").matches(NAME)) {
            return regFail(-5, BAD_PASSWORD);
        }
        if (!codeOk("register", phone, r.s("code"))) {
            return regFail(-4, "验证码错误");
        }
        a.phone = phone;
        a.password = r.s("password");
        a.visitor = false;
        StubServer.log("绑定手机 " + a.name + " " + phone);
        return regOk(a, "绑定成功");
    }

    private Object forgetPassword(StubServer.Request r) {
        String phone = r.s("phone");
        String password = r.s("password");
        State.Account a = st.byPhone(phone);
        if (phone.isEmpty()) {
            return regFail(-1, "请输入手机号");
        }
        if (a == null) {
            return regFail(-9, "该手机号未绑定账号");
        }
        if (!password.matches(NAME)) {
            return regFail(-5, BAD_PASSWORD);
        }
        if (!password.equals(r.s("newpassword"))) {
            return regFail(-10, "两次输入的密码不一致");
        }
        if (!codeOk("forget", phone, r.s("code"))) {
            return regFail(-4, "验证码错误");
        }
        a.password = password;
        StubServer.log("重置密码 " + a.name);
        return regOk(a, "密码修改成功");
    }

    /** Ends the platform logins of the account and its small accounts, and their aggregation tokens. */
    private Object logout(StubServer.Request r) {
        State.Account a = st.account(r.s("username"));
        if (a == null) {
            return regFail(-1, "用户名不存在");
        }
        st.sessions.remove(a.name);
        for (State.SubAccount s : a.subs) {
            st.sessions.remove(s.name);
        }
        // Also drops any aggregation token held by the account or one of its small accounts, so
        // juhe_pay and CheckToken then fail for them.
        st.juheTokens.values().removeIf(n -> a.name.equals(n) || a.subs.stream().anyMatch(s -> s.name.equals(n)));
        StubServer.log("退出 " + a.name);
        return obj("z", 1, "b", a.name, "d", "退出成功", "e", "");
    }

    /** WeChat or QQ login: one account per openid; replies name, password, sign (d) and time. */
    private Object wxLogin(StubServer.Request r) {
        String openid = r.s("g");
        // a WeChat login carries the token that /sns/oauth2/access_token gave for this openid
        if (openid.isEmpty() || "weixin".equals(r.s("l")) && !r.s("h").equals("at_" + openid.replaceFirst("^wx_", ""))) {
            return regFail(-1, "授权信息错误");
        }
        State.Account a = null;
        for (State.Account o : st.accounts.values()) {
            if (o.openid.equals(openid)) {
                a = o;
            }
        }
        if (a == null) {
            a = st.create(st.freeName("wx"), st.digits(8));
            a.openid = openid;
        }
        State.Session s = st.signIn(a.name, a.name);
        StubServer.log(r.s("l") + "登录 " + a.name);
        return obj("z", 1, "b", a.name, "c", a.password, "d", s.sign, "e", s.logintime);
    }

    private Object byDevice(StubServer.Request r) {
        for (State.Account a : st.accounts.values()) {
            if (a.visitor && a.device.equals(r.s("z"))) {
                return obj("z", 1, "b", a.name, "c", a.password);
            }
        }
        return obj("z", 0, "d", "该设备没有账号");
    }

    /** null when the real name and id number are taken, else the refusal. */
    private String verify(State.Account a, String realname, String idcard) {
        if (a == null) {
            return "用户名不存在";
        }
        if (realname.trim().isEmpty()) {
            return "请填写真实姓名";
        }
        // Only the form is checked: 17 digits plus a digit or X, with characters 7 to 14 a valid
        // date not after today. Unlike a real-name service, no identity registry is asked.
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式错误";
        }
        try {
            LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return "身份证号码格式错误";
            }
        } catch (Exception e) {
            return "身份证号码格式错误";
        }
        a.realname = realname.trim();
        a.idcard = idcard.toUpperCase();
        StubServer.log("实名认证 " + a.name + (a.minor() ? " 未成年" : " 成年"));
        return null;
    }

    private Object identify(StubServer.Request r) {
        String refusal = verify(st.account(r.s("i")), r.s("r"), r.s("id"));
        return refusal == null ? obj("z", 1, "b", "", "c", "认证成功") : obj("z", -1, "b", "", "c", refusal);
    }

    private Object bindVerified(StubServer.Request r) {
        String refusal = verify(st.account(r.s("username")), r.s("realname"), r.s("idcard"));
        return refusal == null ? obj("code", "1", "msg", "实名认证成功") : obj("code", "0", "msg", refusal);
    }

    private Object checkOpenBind(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        boolean verified = a != null && a.verified();
        boolean ask = st.settings().get("realname_at_login").getAsBoolean() && !verified;
        return obj("had_idcard", verified ? "1" : "0", "is_need", ask ? "1" : "0",
                "is_force", st.settings().get("force_realname").getAsString());
    }

    /** A minor (by the id's birth date) is stopped, forced; an account without id is asked. */
    private Object checkAdult(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        boolean verified = a != null && a.verified();
        // An unverified account is asked, but forced only by the force_realname setting; a
        // verified minor is asked and forced with "1".
        boolean minor = verified && a.minor();
        return obj("had_idcard", verified ? "1" : "0", "is_need", minor || !verified ? "1" : "0",
                "is_force", minor ? "1" : st.settings().get("force_realname").getAsString());
    }

    private Object onlineTime(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        if (a == null) {
            return obj("code", "0", "msg", "用户名不存在");
        }
        // Adds a fixed 1800 seconds per call and reads nothing from the request but the username.
        a.onlineSeconds += 1800;
        return obj("code", "1", "msg", "在线时长已记录");
    }

    /** Lists the small accounts (the first list makes one), adding one when nickname is given. */
    private Object trumpets(StubServer.Request r, String nickname) {
        State.Account a = st.account(r.s("z"));
        if (a == null) {
            return obj("code", "0", "msg", "用户名不存在", "data", new JsonArray());
        }
        int max = st.settings().get("sub_accounts_max").getAsInt();
        if (nickname != null && nickname.trim().isEmpty()) {
            return obj("code", "0", "msg", "请输入小号昵称", "data", new JsonArray());
        }
        if (nickname != null && a.subs.size() >= max) {
            return obj("code", "0", "msg", "小号数量已达上限", "data", new JsonArray());
        }
        // The first listing of an account with no small accounts creates "小号1", named name_1.
        // Adding one appends name_N+1, so with two small accounts the next is name_3. Every
        // listing then calls st.signIn for each small account under the owner's name.
        if (a.subs.isEmpty() || nickname != null) {
            State.SubAccount s = new State.SubAccount();
            s.name = a.name + "_" + (a.subs.size() + 1);
            s.nickname = nickname != null ? nickname.trim() : "小号1";
            a.subs.add(s);
            StubServer.log("新建小号 " + s.name);
        }
        JsonArray list = new JsonArray();
        for (State.SubAccount s : a.subs) {
            State.Session session = st.signIn(s.name, a.name);
            list.add(obj("username", s.name, "nickname", s.nickname, "nickname1", s.name, "nickname2", s.nickname,
                    "sign", session.sign, "login_time", String.valueOf(session.logintime), "status", s.status));
        }
        return obj("code", "1", "msg", nickname != null ? "添加成功" : "", "data", list);
    }

    private Object role(StubServer.Request r) {
        State.Account a = st.account(r.s("z"));
        if (a == null) {
            return obj("code", 0, "msg", "用户名不存在");
        }
        JsonObject role = obj("roleid", r.s("c"), "rolename", r.s("d"), "rolelevel", r.s("e"), "serverid", r.s("f"),
                "servername", r.s("x"), "xiaohao", r.s("xiaohao"), "ext", r.s("h"));
        a.roles.removeIf(o -> o.get("roleid").equals(role.get("roleid")) && o.get("serverid").equals(role.get("serverid")));
        a.roles.add(role);
        StubServer.log("角色上报 " + a.name + " " + role);
        return obj("code", 1, "msg", "角色信息上报成功");
    }

    // ---- coins, vouchers, orders ----

    private Object coins(StubServer.Request r) {
        State.Account a = st.owner(r.s("b"));
        return a == null ? obj("z", -2, "b", 0, "c", "用户名不存在") : obj("z", 1, "b", a.coins, "c", "");
    }

    private static double value(JsonObject v) {
        return Double.parseDouble(v.get("3".equals(v.get("type").getAsString()) ? "amount" : "coupon_money").getAsString());
    }

    /** Unused vouchers that an amount can use: balance vouchers with balance, others from their minimum. */
    private static List<JsonObject> usable(State.Account a, double money) {
        List<JsonObject> out = new java.util.ArrayList<>();
        if (a != null) {
            for (JsonObject v : a.vouchers) {
                boolean balance = "3".equals(v.get("type").getAsString());
                // Status "1" means unused. A non-balance voucher also needs the price to reach its
                // pay_money.
                if ("1".equals(v.get("status").getAsString())
                        && (balance ? value(v) > 0 : Double.parseDouble(v.get("pay_money").getAsString()) <= money)) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private Object usableVouchers(StubServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject v : usable(st.owner(r.s("z")), r.d("mm"))) {
            data.add(v);
        }
        return obj("code", 1, "msg", "", "data", data);
    }

    private Object vouchers(StubServer.Request r, boolean unusedOnly) {
        JsonArray list = new JsonArray();
        State.Account a = st.owner(r.s("username"));
        if (a != null) {
            for (JsonObject v : a.vouchers) {
                if (!unusedOnly || "1".equals(v.get("status").getAsString())) {
                    list.add(v);
                }
            }
        }
        return page(list, 10, r.s("pagecode"));
    }

    private Object discount(StubServer.Request r) {
        State.Account a = st.owner(r.s("z"));
        if (a == null) {
            return obj("code", 0, "msg", "用户名不存在");
        }
        if (st.settings().get("realname_before_pay").getAsBoolean() && !a.verified()) {
            return obj("code", -51, "msg", "支付前请实名认证");
        }
        if (a.verified() && a.minor()) {
            return obj("code", -52, "msg", "未成年人不可支付");
        }
        return obj("code", 1, "data", st.settings().get("discount"), "msg", "");
    }

    private Object channels(StubServer.Request r) {
        State.Account a = st.owner(r.s("zz"));
        return obj("data", st.array("channels"), "ttb", String.valueOf(a == null ? 0 : a.coins),
                "djq", String.valueOf(usable(a, Double.MAX_VALUE).size()));
    }

    /** An order from the pay request keys (b to pay, p price, c user, tr small account, x order id). */
    private State.Order order(StubServer.Request r) {
        State.Order o = new State.Order();
        // The client's order id is kept unless it is empty or already used, in which case a new
        // "P" id is made. money falls back to amount when p is not above 0.
        o.id = r.s("x").isEmpty() || st.orders.containsKey(r.s("x")) ? st.newId("P") : r.s("x");
        o.paytype = r.s("z");
        o.amount = r.d("b");
        o.money = r.d("p") > 0 ? r.d("p") : o.amount;
        o.username = r.s("c");
        o.xiaohao = r.s("tr");
        o.roleid = r.s("d");
        o.serverid = r.s("e");
        o.gameid = r.s("f");
        o.productname = r.s("l");
        o.attach = r.s("n");
        o.cid = r.s("cid");
        o.fcallbackurl = r.s("fcallbackurl");
        return o;
    }

    private static JsonObject orderJson(State.Order o) {
        return obj("orderid", o.id, "username", o.username, "paytype", o.paytype, "amount", o.amount,
                "money", o.money, "productname", o.productname, "status", o.paid ? "1" : "0", "time", o.time);
    }

    /** The vouchers named in cid, used up to the amount they cover; returns what they cover. */
    private static double useVouchers(State.Account a, String cid, double upTo, boolean apply) {
        double covered = 0;
        for (JsonObject v : a.vouchers) {
            if (cid.isEmpty() || !Arrays.asList(cid.split(",")).contains(v.get("id").getAsString())
                    || !"1".equals(v.get("status").getAsString()) || covered >= upTo) {
                continue;
            }
            // Each listed unused voucher covers at most what is still missing. With apply, a
            // balance voucher keeps its rest, while other vouchers are spent whole. With upTo 30,
            // a balance voucher of 50 drops to 20, but a coupon worth 50 is marked "3" though only
            // 30 was used.
            double use = Math.min(value(v), upTo - covered);
            covered += use;
            if (apply && "3".equals(v.get("type").getAsString()) && value(v) - use > 0) {
                v.addProperty("amount", String.valueOf(value(v) - use));
            } else if (apply) {
                v.addProperty("status", "3");
            }
        }
        return covered;
    }

    /** 平台币支付: amount in yuan times the coin rate, taken from the balance at once. */
    private Object payCoins(StubServer.Request r) {
        State.Order o = order(r);
        State.Account a = st.owner(o.username);
        if (a == null) {
            return obj("z", -1, "b", "", "c", "用户名不存在");
        }
        int rate = st.content.getAsJsonObject("service").get("ttbrate").getAsInt();
        // Costs amount times ttbrate, rounded, so 6 yuan at rate 10 costs 60. Vouchers then cover
        // the gap between money and amount.
        int cost = (int) Math.round(o.amount * rate);
        if (a.coins < cost) {
            return obj("z", -2, "b", "", "c", "平台币余额不足");
        }
        a.coins -= cost;
        useVouchers(a, o.cid, o.money - o.amount, true);
        o.paid = true;
        st.orders.put(o.id, o);
        StubServer.log("平台币支付 " + o.id + " " + a.name + " -" + cost + " 余额" + a.coins);
        return obj("z", 1, "b", o.id, "c", "支付成功");
    }

    /** 代金券支付: the vouchers in cid (without cid, all usable ones) must cover the price. */
    private Object payVouchers(StubServer.Request r) {
        State.Order o = order(r);
        State.Account a = st.owner(o.username);
        if (a == null) {
            return obj("z", -1, "b", "", "c", "用户名不存在");
        }
        if (o.cid.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            for (JsonObject v : usable(a, o.money)) {
                ids.append(ids.length() > 0 ? "," : "").append(v.get("id").getAsString());
            }
            o.cid = ids.toString();
        }
        // A dry run comes first, so vouchers change only when together they cover the price; the
        // 0.001 absorbs double rounding.
        if (useVouchers(a, o.cid, o.money, false) < o.money - 0.001) {
            return obj("z", -2, "b", "", "c", "代金券余额不足");
        }
        useVouchers(a, o.cid, o.money, true);
        o.paid = true;
        st.orders.put(o.id, o);
        StubServer.log("代金券支付 " + o.id + " " + a.name);
        return obj("z", 1, "b", o.id, "c", "支付成功");
    }

    /** Outside payments: an unpaid order and the address of its cashier page. */
    private State.Order unpaid(StubServer.Request r) {
        State.Order o = order(r);
        st.orders.put(o.id, o);
        StubServer.log("下单(未支付) " + o.id + " " + o.username + " " + o.amount + "元 " + r.path);
        return o;
    }

    private Object cashier(StubServer.Request r, String codeKey, String msgKey, String dataKey, String msg) {
        if (st.owner(r.s("c")) == null) {
            return obj(codeKey, -1, msgKey, "用户名不存在");
        }
        State.Order o = unpaid(r);
        return obj(codeKey, 1, msgKey, msg, dataKey, "{base}/cashier?orderid=" + o.id);
    }

    /** 微信app支付: the pre-order the WeChat SDK is handed (prepayid is the order id). */
    private Object wechatApp(StubServer.Request r) {
        if (st.owner(r.s("c")) == null) {
            return obj("code", -1, "msg", "用户名不存在");
        }
        State.Order o = unpaid(r);
        // prepayid is the order id itself, and sign is an MD5 of the id and State.SIGN_KEY rather
        // than a WeChat Pay signature.
        return obj("code", 1, "msg", "下单成功", "data", obj("appid", "YOUR_WX_APP_ID", "partnerid", "stand-in",
                "prepayid", o.id, "noncestr", st.digits(16), "timestamp", String.valueOf(o.time),
                "package", "Sign=WXPay", "sign", State.md5(o.id + State.SIGN_KEY)));
    }

    private Object sandOrder(StubServer.Request r) {
        if (st.owner(r.s("c")) == null) {
            return obj("z", "-1", "b", "用户名不存在");
        }
        State.Order o = unpaid(r);
        JsonObject sand = new JsonObject();
        for (String k : Arrays.asList("mer_no", "mer_key", "version", "create_ip", "clear_cycle", "product_code",
                "gh_static_url", "jump_scheme", "store_id", "accsplit_flag", "sign_type", "pay_extra")) {
            sand.addProperty(k, "");
        }
        sand.addProperty("order_amt", String.valueOf(o.amount));
        sand.addProperty("goods_name", o.productname);
        sand.addProperty("mer_order_no", o.id);
        sand.addProperty("create_time", String.valueOf(o.time));
        sand.addProperty("expire_time", String.valueOf(o.time + 1800));
        sand.addProperty("notify_url", "{base}/cashier?orderid=" + o.id);
        sand.addProperty("return_url", "{base}/cashier?orderid=" + o.id);
        return obj("z", "1", "b", "下单成功", "c", obj("shande_url", sand), "d", "{base}/cashier?orderid=" + o.id);
    }

    private Object shengpayH5(StubServer.Request r) {
        if (st.owner(r.s("c")) == null) {
            return obj("z", -1, "b", "用户名不存在");
        }
        State.Order o = unpaid(r);
        return obj("z", 1, "b", "下单成功", "c", obj("MsgSender", "stand-in", "SHENGURLWX_NOTIFY_URL",
                "{base}/cashier?orderid=" + o.id, "SHENGURL_MD5_KEY", "", "url", "{base}/cashier?orderid=" + o.id));
    }

    /** 盛付通快捷支付: the member data the ShengPay screen is handed. */
    private Object shengpay(StubServer.Request r) {
        State.Account a = st.owner(r.s("c"));
        if (a == null) {
            return obj("z", -1, "b", "用户名不存在");
        }
        State.Order o = unpaid(r);
        return obj("z", 1, "b", "下单成功", "c", obj("SHENGDEFAULT_PARTNER", "stand-in", "outMemberRegistTime",
                String.valueOf(o.time), "outMemberRegistIP", "127.0.0.1", "outMemberMobile", a.phone,
                "outMemberName", a.name, "SHENGURL_NOTIFY_URL", "{base}/cashier?orderid=" + o.id).toString());
    }

    private Object orderStatus(StubServer.Request r) {
        State.Order o = st.orders.containsKey(r.s("x")) ? st.orders.get(r.s("x")) : st.latestOrder(r.s("c"));
        if (o == null) {
            return obj("z", 0, "b", "订单不存在");
        }
        return o.paid ? obj("z", 1, "b", "支付成功", "c", o.id) : obj("z", 0, "b", "订单未支付", "c", o.id);
    }

    /** The state of the user's latest order. */
    private Object payState(StubServer.Request r) {
        State.Order o = st.latestOrder(r.s("z"));
        JsonElement pics = st.content.get("pay_success");
        if (o == null) {
            return obj("z", 0, "c", "暂无订单", "b", pics);
        }
        return obj("z", o.paid ? 1 : 0, "c", o.paid ? "支付成功" : "订单未支付", "b", pics);
    }

    private Object records(StubServer.Request r) {
        JsonArray data = new JsonArray();
        for (State.Order o : st.orders.values()) {
            // Orders from Juhe.pay carry cp_order and are left out; order() never sets cpOrder.
            if (o.username.equals(r.s("b")) && o.cpOrder == null) {
                data.add(orderJson(o));
            }
        }
        return obj("z", 1, "b", data);
    }

    // ---- game, notices, content ----

    private Object service(StubServer.Request r) {
        JsonObject s = st.content.getAsJsonObject("service");
        return obj("data", obj("z", s.get("tel"), "b", s.get("qq"), "c", s.get("ttbrate"), "d", s.get("notice"),
                "e", s.get("isgift")));
    }

    private Object nav(StubServer.Request r) {
        JsonObject data = st.content.getAsJsonObject("nav").deepCopy();
        data.add("force_pupdate", st.settings().get("force_update"));
        return obj("data", data);
    }

    /** The login notice while the user has not closed it ("null" once closed), with the pictures. */
    private Object notice(StubServer.Request r, boolean close) {
        State.Account a = st.owner(r.s("z"));
        String id = st.content.getAsJsonObject("notice").get("id").getAsString();
        // Closing stores the tt id the client sends, but visibility checks the current notice id,
        // so closing any other id leaves the notice shown.
        if (close && a != null && !a.closedNotices.contains(r.s("tt"))) {
            a.closedNotices.add(r.s("tt"));
            StubServer.log("公告已关闭 " + a.name + " " + r.s("tt"));
        }
        boolean closed = a == null || a.closedNotices.contains(id);
        JsonObject data = obj("id", id, "new_sdk_gonggao", closed ? "null" : "{base}/notice/page?id=" + id);
        for (String k : Arrays.asList("pay_success", "logout_pic")) {
            for (java.util.Map.Entry<String, JsonElement> e : st.content.getAsJsonObject(k).entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        return obj("code", 1, "msg", "", "data", data);
    }

    private Object main(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        if (a == null) {
            return obj("a", "0", "c", null);
        }
        JsonObject c = st.content.getAsJsonObject("main").deepCopy();
        c.add("uinfo", obj("nicename", a.name, "avatar", "{base}/img/avatar.png", "money", String.valueOf(a.coins),
                "id_card", a.verified() ? "1" : "0", "vippic", "{base}/img/vip0.png", "vip_head_pic", "{base}/img/vip_head.png"));
        return obj("a", "1", "c", c);
    }

    private Object counts(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        int open = 0;
        for (JsonElement s : st.array("servers")) {
            open += "open".equals(s.getAsJsonObject().get("state").getAsString()) ? 1 : 0;
        }
        return obj("c", obj("server", obj("open", open, "future", st.array("servers").size() - open),
                "card", obj("total", st.array("gifts").size(), "log", a == null ? 0 : a.giftCodes.size()),
                "transaction", obj("log", st.array("deals").size()), "posts", obj("log", st.array("news").size())));
    }

    /** code 1 while a message is newer than the time (ms) the client last looked. */
    private Object newMessages(StubServer.Request r) {
        long since = (long) r.d("time");
        for (JsonElement m : st.array("messages")) {
            if (m.getAsJsonObject().get("time").getAsLong() > since) {
                return obj("code", 1, "msg", "您有新消息");
            }
        }
        return obj("code", 0, "msg", "");
    }

    /** One page ("pagecode" from 1) of a list: now_page, total_page, lists. */
    private static JsonObject page(JsonArray all, int size, String pagecode) {
        int n = size > 0 ? size : 10;
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pagecode));
        } catch (NumberFormatException e) {
            // first page
        }
        JsonArray lists = new JsonArray();
        // With 23 items, size 10 and pagecode 3, the page holds items 20 to 22 and total_page is
        // 3. A page past the end gives an empty list but keeps its number.
        for (int i = (page - 1) * n; i < Math.min(all.size(), page * n); i++) {
            lists.add(all.get(i));
        }
        return obj("now_page", page, "total_page", Math.max(1, (all.size() + n - 1) / n), "lists", lists);
    }

    private Object gifts(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        JsonArray list = new JsonArray();
        for (JsonElement g : st.array("gifts")) {
            JsonObject gift = g.getAsJsonObject().deepCopy();
            String code = a == null ? null : a.giftCodes.get(gift.get("id").getAsString());
            gift.addProperty("remain", gift.get("total").getAsInt() - claims(gift.get("id").getAsString()));
            gift.addProperty("status", code != null ? "1" : "0");
            gift.addProperty("code", code != null ? code : "");
            list.add(gift);
        }
        JsonObject reply = page(list, 10, r.s("pagecode"));
        reply.addProperty("a", "1");
        return reply;
    }

    private int claims(String giftId) {
        int n = 0;
        for (State.Account a : st.accounts.values()) {
            n += a.giftCodes.containsKey(giftId) ? 1 : 0;
        }
        return n;
    }

    /** Hands out a gift code once per user. */
    private Object giftReceive(StubServer.Request r) {
        State.Account a = st.owner(r.s("username"));
        String id = r.s("cardid");
        JsonObject gift = null;
        for (JsonElement g : st.array("gifts")) {
            gift = g.getAsJsonObject().get("id").getAsString().equals(id) ? g.getAsJsonObject() : gift;
        }
        if (a == null || gift == null) {
            return obj("a", "0", "b", a == null ? "用户名不存在" : "礼包不存在", "c", "");
        }
        if (a.giftCodes.containsKey(id)) {
            return obj("a", "0", "b", "您已领取过该礼包", "c", a.giftCodes.get(id));
        }
        if (claims(id) >= gift.get("total").getAsInt()) {
            return obj("a", "0", "b", "礼包已领完", "c", "");
        }
        String code = "LB" + id + st.digits(10);
        a.giftCodes.put(id, code);
        StubServer.log("领取礼包 " + a.name + " " + id + " " + code);
        return obj("a", "1", "b", "领取成功", "c", code);
    }

    // ---- WeChat, pages ----

    private Object wxToken(StubServer.Request r) {
        String code = r.s("code");
        if (code.isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        // Unlike WeChat, which checks the code with its own servers, any non-empty code is
        // accepted here, and the token and openid are built from it. Code "abc" gives "at_abc" and
        // "wx_abc", which wxLogin later checks against each other.
        return obj("access_token", "at_" + code, "openid", "wx_" + code, "expires_in", 7200,
                "refresh_token", "rt_" + code, "scope", "snsapi_userinfo", "unionid", "wx_union_" + code);
    }

    private static String tail(String s) {
        return s.length() > 6 ? s.substring(s.length() - 6) : s;
    }

    private Object cashierPage(StubServer.Request r) {
        State.Order o = st.orders.get(r.s("orderid"));
        if (o == null) {
            return page("收银台", "订单不存在");
        }
        return page("收银台", "订单 " + o.id + " 金额 " + o.amount + " 元: " + (o.paid ? "已支付" : "待支付"));
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    /** 1x1 grey PNG for every picture address. */
    private static final byte[] PNG = grey();

    private static byte[] grey() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0x999999);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
