/*
 * Serves the aggregation routes from the shared State. juhe_login turns a platform session into a
 * token kept in st.juheTokens, and pay, logout and CheckToken look that token up, so login must
 * come first. The two control routes answer from st.settings() alone.
 */
package stubserver;

import static stubserver.StubServer.obj;

import com.google.gson.JsonElement;

/**
 * The aggregation server's requests (com.galderen.sdk_juhe.BFSDKManager). Replies are
 * {"code":..,"msg":..,"data":..}; code 1 is success. juhe_login accepts a name only while the
 * platform holds a signed login for it, and answers with that login's time and sign plus a token.
 */
class Juhe {

    private final State st;

    Juhe(State st) {
        this.st = st;
    }

    void register(StubServer s) {
        StubServer.Wire w = StubServer.Wire.JSON;
        s.route("/juhe/juhe_login", w, this::login);
        s.route("/juhe/juhe_pay", w, this::pay);
        s.route("/juhe/juhe_logout", w, this::logout);
        s.route("/juhe/juhe_CheckToken", w, this::checkToken);
        s.route("/juhe/juhe_controlEnter", w, this::controlEnter);
        s.route("/juhe/juhe_ctrlRegist", w, this::ctrlRegist);
    }

    private Object login(StubServer.Request r) {
        State.Session s = st.sessions.get(r.s("username"));
        if (s == null) {
            return obj("code", 0, "msg", "登录已失效，请重新登录");
        }
        String token = State.md5(s.username + s.sign + st.random.nextLong());
        st.juheTokens.put(token, s.username);
        StubServer.log("聚合登录 " + s.username + " (" + r.s("prefix") + ")");
        return obj("code", 1, "msg", "登录成功", "data", obj("username", s.username,
                "logintime", String.valueOf(s.logintime), "sign", s.sign, "token", token, "extparam", ""));
    }

    private Object pay(StubServer.Request r) {
        String account = r.s("account");
        if (!account.equals(st.juheTokens.get(r.s("token")))) {
            return obj("code", 0, "msg", "登录已失效，请重新登录");
        }
        if (r.d("amount") <= 0) {
            return obj("code", 0, "msg", "金额错误");
        }
        State.Order o = new State.Order();
        o.id = st.newId("JH");
        o.username = account;
        o.paytype = "juhe";
        o.amount = r.d("amount");
        o.money = o.amount;
        o.roleid = r.s("roleid");
        o.serverid = r.s("serverid");
        o.gameid = r.s("gameid");
        o.attach = r.s("attach");
        o.cpOrder = r.s("cp_order");
        st.orders.put(o.id, o);
        StubServer.log("聚合预下单 " + o.id + " " + account + " " + o.amount + "元");
        return obj("code", 1, "msg", "下单成功", "data", obj("username", account, "orderid", o.id));
    }

    private Object logout(StubServer.Request r) {
        st.juheTokens.remove(r.s("token"));
        return obj("code", 1, "msg", "退出成功");
    }

    private Object checkToken(StubServer.Request r) {
        boolean ok = r.s("account").equals(st.juheTokens.get(r.s("token")));
        return ok ? obj("code", 1, "msg", "token有效") : obj("code", 0, "msg", "token已失效");
    }

    /** code 1 blocks entering the server. */
    private Object controlEnter(StubServer.Request r) {
        for (JsonElement id : st.settings().getAsJsonArray("closed_servers")) {
            if (id.getAsString().equals(r.s("serverid"))) {
                return obj("code", 1, "msg", "该区服暂未开放");
            }
        }
        return obj("code", 0, "msg", "允许进入");
    }

    /** code 1 blocks registering. */
    private Object ctrlRegist(StubServer.Request r) {
        if (st.settings().get("register_closed").getAsBoolean()) {
            return obj("code", 1, "msg", "当前渠道暂停注册");
        }
        return obj("code", 0, "msg", "允许注册");
    }
}
