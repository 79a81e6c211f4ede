/*
 * Holds the decoded result of many server calls in one mutable object with public fields. Each
 * parse method reads its own key layout, mostly "z" for the status and short letter keys for the
 * rest, though some use "code", "data" and "msg", and the same key maps to different fields from
 * one method to the next. A method sets only its own fields, so the others keep their defaults or
 * the values from an earlier call on the same instance. Every method that reads a JSONObject
 * catches JSONException and prints it, so fields assigned before the failing key stay set.
 * parseLoginJson also writes WancmsSDKAppService.userLoginTime and LoginMsgConfig.IS_OPEN_HEZI.
 */
package com.fendevio.sdk.domain;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.model.Msg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析处理结果字段z
 */

public class ResultCode implements JsonParseInterface {

    /**
     * Starts at 0, and most parsers store 0 for an absent or JSON-null status key.
     * parseDeductionJson, parseTrumpetJson and parseWXH5payJson never set it, so after those it
     * keeps its last value.
     */
    public int code;
    public String username;
    public String password;
    public String sign;
    public String auth_code;
    public long logintime;
    /**
     * msg and Msg are separate fields that differ only by case. Msg is set from MsgSender in
     * parseSFTWXJson and from "code" in parseWXH5payJson.
     */
    public String msg;
    public String md5;//加密秘钥
    public String data;
    public String url;
    public String orderid;
    public String notiurl;//通知地址
    public String Msg;//加密方
    public String severid;//区服ID
    /**
     * Stays 0.0 until parseDiscountJson runs, which stores 1.00 when "data" is absent or null.
     */
    public double discount;
    public String rz; //1表示实名认证了，0表示没实名认证
    /**
     * parseTrumpetJson fills datas and appends to mdatas without clearing it, so a second call on
     * the same instance adds a second set of entries.
     */
    public TrumpetResult datas = new TrumpetResult();//喇叭
    public List<TrumpetResult.DataBean> mdatas = new ArrayList<>();//喇叭
    public Msg loginMsg;
    /**
     * Null unless parseLoginJson found a non-null "sdk_url".
     */
    public LoginUrl sdk_url;
    public String paysucpic;
    public String paysucpicurl;

    /**
     * parseDeductionJson appends here without clearing, so entries pile up over repeated calls.
     */
    public List<DeductionInfo> Dedumdatas = new ArrayList<>();

    /**
     * Reads keys z, b, c, d, e and f in that order. A JSONException, e.g. "z" holding text that is
     * not a number, stops at that key and leaves the later fields untouched.
     */
    @Override
    public void parseJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.password = jo.isNull("c") ? "" : jo.getString("c");
            this.sign = jo.isNull("d") ? "" : jo.getString("d");
            // optString gives "" for a missing "e", so a missing or empty "e" yields 0 as well.
            this.logintime = "".equals(jo.optString("e")) || jo.isNull("e") ? 0 : jo.getLong("e");
            this.msg = jo.isNull("f") ? "" : jo.getString("f");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both interface methods below return null, so the object supplies no name or request body of
     * its own.
     */
    @Override
    public String getShotName() {
        return null;
    }

    @Override
    public JSONObject buildJson(Context c) {
        return null;
    }

    //用户注册解析子类重写方法
    public void regJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.password = jo.isNull("c") ? "" : jo.getString("c");
            // msg and sign are both read from "d", so after this call they hold the same text.
            this.msg = jo.isNull("d") ? "" : jo.getString("d");
            this.sign = jo.isNull("d") ? "" : jo.getString("d");
            // A missing "e" throws before isNull is checked. Nothing follows, so only logintime is
            // left unset.
            this.logintime = "".equals(jo.getString("e")) || jo.isNull("e") ? 0 : jo.getLong("e");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //统计上报解析子类重写方法
    public void uaJson(JsonObject jo) {

    }

    //一键注册，解析子类重写方法
    public void oneregJson(JSONObject jo) {
        try {
            // Here "c" fills msg, whereas parseJson and regJson put "c" into password. Keep each
            // method paired with its own reply layout.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.msg = jo.isNull("c") ? "" : jo.getString("c");

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //一键注册2,解析子类重写方法
    public void oneregJson2(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.msg = jo.isNull("c") ? "" : jo.getString("c");
            // isNull is true for a missing or JSON-null "b", which gives null here, so paysucpic
            // and paysucpicurl stay null rather than "". A "b" that is not an object makes
            // getJSONObject throw.
            JSONObject jsonObject = jo.isNull("b") ? null : jo.getJSONObject("b");
            if (jsonObject != null){
                this.paysucpic = jsonObject.isNull("paysucpic") ? "" : jsonObject.getString("paysucpic");
                this.paysucpicurl = jsonObject.isNull("paysucpicurl") ? "" : jsonObject.getString("paysucpicurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }


    //忘记密码,解析子类重写方法
    public void authJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            // Only this method reads "a", which goes into auth_code.
            this.auth_code = jo.isNull("a") ? "" : jo.getString("a");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.password = jo.isNull("c") ? "" : jo.getString("c");
            this.msg = jo.isNull("d") ? "" : jo.getString("d");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //解析登录接口
    public void parseLoginJson(JSONObject jo) {
        try {
            // Login reply layout: "h" goes to orderid, "sid" to severid, and "x" carries msg, a
            // key no other parser uses.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.password = jo.isNull("c") ? "" : jo.getString("c");
            this.sign = jo.isNull("d") ? "" : jo.getString("d");
            this.orderid = jo.isNull("h") ? "" : jo.getString("h");
            this.rz = jo.isNull("rz") ? "" : jo.getString("rz");
            this.severid = jo.isNull("sid") ? "" : jo.getString("sid");
            // A missing or empty "e" sets logintime to 0 but leaves
            // WancmsSDKAppService.userLoginTime at its previous value.
            if ("".equals(jo.optString("e"))) {
                this.logintime = 0;
            } else {
                // Reached only when "e" has non-empty text. getLong also takes numeric strings,
                // e.g. "42" gives 42. Non-numeric text throws and leaves userLoginTime, msg and
                // sdk_url unset.
                this.logintime = jo.isNull("e") ? 0 : jo.getLong("e");
                WancmsSDKAppService.userLoginTime = this.logintime;
            }
            this.msg = jo.isNull("x") ? "" : jo.getString("x");
            if (!jo.isNull("sdk_url")){
                // getString returns the nested object as JSON text, which Gson then maps onto
                // LoginUrl. A Gson parse error is not a JSONException, so the handler below does
                // not catch it.
                sdk_url = new Gson().fromJson(jo.getString("sdk_url"),LoginUrl.class);
                if (sdk_url !=null ){
                    // Overwrites the global with this reply's flag; a reply without "sdk_url"
                    // leaves the earlier value in place.
                    LoginMsgConfig.IS_OPEN_HEZI =  sdk_url.getIs_open_hezi();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //解析公告弹窗
    public void parseNoticeBoardJson(JSONObject jo) {
        try {
            // Uses the "code", "data" and "msg" keys rather than the letter keys.
            this.code = jo.isNull("code") ? 0 : jo.getInt("code");
            this.data = jo.isNull("data") ? "" : jo.getString("data");
            this.msg = jo.isNull("msg") ? "" : jo.getString("msg");
            // data is "" when the key is absent, and Gson returns null for empty input, so
            // loginMsg is then null. Text in data that is not valid JSON makes Gson throw an
            // exception this catch does not handle.
            loginMsg = new Gson().fromJson(data,Msg.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //解析代金券查询接口
    public void parseDeductionJson(JSONObject jo) {//我的代金券列表
        try {
            // Every listed key is required: getString throws on the first one missing, which ends
            // the loop, and items added before it stay. For example, if the third item lacks "av",
            // the list keeps only the first two. code and msg are not set.
            JSONArray dataArray = jo.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject obj = dataArray.getJSONObject(i);
                DeductionInfo deduction = new DeductionInfo();
                deduction.setAgent(obj.getString("agent"));
                deduction.setCoupon_money(obj.getString("coupon_money"));
                deduction.setCoupon_name(obj.getString("coupon_name"));
                deduction.setEnd_time(obj.getString("end_time"));
                deduction.setGamename(obj.getString("gamename"));
                deduction.setGid(obj.getString("gid"));
                deduction.setId(obj.getString("id"));
                deduction.setPay_money(obj.getString("pay_money"));
                deduction.setStart_time(obj.getString("start_time"));
                deduction.setStatus(obj.getString("status"));
                deduction.setAv_time(obj.getString("av_time"));//限制时间
                deduction.setAv(obj.getString("av"));//是否限时
                deduction.setType(obj.getString("type"));//代金券类型
                deduction.setAmount(obj.getString("amount"));//满减金额
                deduction.setRest_time(obj.getString("rest_time"));//距代金券到期剩余天数
                deduction.setLeast_money(obj.getString("least_money"));//剩余领取额度
                deduction.setDead_line(obj.getString("dead_line"));//领取截止日期
                Dedumdatas.add(deduction);

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //游戏币微信支付接口Json解析
    public void parseTTBJson(JSONObject jo) {
        try {
            // Here "b" is orderid and "c" is msg.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.orderid = jo.isNull("b") ? "" : jo.getString("b");
            this.msg = jo.isNull("c") ? "" : jo.getString("c");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏币微信支付第二次接口Json解析
    public void parseTTBTwoJson(JSONObject jo) {
        try {
            // Same keys as parseTTBJson, but "b" goes to data.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.data = jo.isNull("b") ? "" : jo.getString("b");//解析微信SDK和支付宝WAP的字段
            this.msg = jo.isNull("c") ? "" : jo.getString("c");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //充值和游戏币支付宝支付接口Json解析
    public void parseAlipayJson(JSONObject jo) {
        try {
            // Swapped relative to the TTB methods: "b" is msg and "c" is data. parseWPJson and
            // parseWXJson use the same layout.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.msg = jo.isNull("b") ? "" : jo.getString("b");
            this.data = jo.isNull("c") ? "" : jo.getString("c");//解析微信SDK和支付宝WAP的字段

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //下单接口Json解析
    public void parseWPJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.msg = jo.isNull("b") ? "" : jo.getString("b");
            this.data = jo.isNull("c") ? "" : jo.getString("c");//解析微信SDK和支付宝WAP的字段

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信支付接口Json解析
    public void parseWXJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.data = jo.isNull("c") ? "" : jo.getString("c");//解析微信SDK和支付宝WAP的字段
            this.msg = jo.isNull("b") ? "" : jo.getString("b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信下单接口Json解析
    public void parseSFTWXJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            // "c" is read twice, first as text into data and then as an object. A missing or
            // non-object "c" throws after data is set, leaving Msg, notiurl, md5 and msg unset.
            this.data = jo.isNull("c") ? "" : jo.getString("c");//解析微信SDK和支付宝WAP的字段
            JSONObject obj = jo.getJSONObject("c");//解析微信SDK和支付宝WAP的字段
            this.Msg = obj.getString("MsgSender");
            this.notiurl = obj.getString("SHENGURLWX_NOTIFY_URL");
            this.md5 = obj.getString("SHENGURL_MD5_KEY");
            this.msg = jo.isNull("b") ? "" : jo.getString("b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //充值二维码地址回调接口Json解析
    public void parseCFTJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            // Here "b" is url and "d" is orderid.
            this.url = jo.isNull("b") ? "" : jo.getString("b");
            this.msg = jo.isNull("c") ? "" : jo.getString("c");
            this.orderid = jo.isNull("d") ? "" : jo.getString("d");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信H5支付接口Json解析
    public void parseWXH5payJson(JSONObject jo) {
        try {
            // The "code" value is kept as a String in Msg; the int field code is not changed.
            this.Msg = jo.isNull("code") ? "" : jo.getString("code");
            this.data = jo.isNull("data") ? "" : jo.getString("data");
            this.msg = jo.isNull("msg") ? "" : jo.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //优惠券数量查询接口Json解析
    public void parsegCouponsNumJson(JSONObject jo) {
        try {

            JSONObject objs = jo.getJSONObject("data");
            String coupon_num = objs.getString("all_count");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //折扣游戏微信接口Json解析
    public void parseGFWXJson(JSONObject jo) {
        try {
            // Same "code"/"data"/"msg" layout as parseNoticeBoardJson, without the Gson step.
            this.code = jo.isNull("code") ? 0 : jo.getInt("code");
            this.data = jo.isNull("data") ? "" : jo.getString("data");
            this.msg = jo.isNull("msg") ? "" : jo.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏币折扣下单接口Json解析
    public void parseGFJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.data = jo.isNull("c") ? "" : jo.getString("c");//解析微信SDK和支付宝WAP的字段
            this.msg = jo.isNull("b") ? "" : jo.getString("b");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏币折扣率查询接口Json解析
    public void parseDiscountJson(JSONObject jo) {
        try {
            this.code = jo.isNull("code") ? 0 : jo.getInt("code");
           // getDouble also accepts numeric text, e.g. "0.85" gives 0.85. Only an absent or null
           // "data" yields the 1.00 default.
           this.discount = jo.isNull("data") ? 1.00 : jo.getDouble("data");
            this.msg = jo.isNull("msg") ? "" : jo.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //游戏币线上发货接口Json解析
    public void parseOrderidJson(JSONObject jo) {
        try {
            // Sets only code and msg; data and orderid keep their earlier values.
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
           this.msg = jo.isNull("b") ? "" : jo.getString("b");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //热云上报接口Json解析
    public void parseReYunSubmitDataJson(JSONObject jo) {
        try {
            // Uses the "code" and "msg" keys.
            this.code = jo.isNull("code") ? 0 : jo.getInt("code");
            this.msg = jo.isNull("msg") ? "" : jo.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //喇叭消息Json解析
    public void parseTrumpetJson(JSONObject jo) {
        try {
            // "code" and "msg" go into datas as strings, not into this.code or this.msg. Both keys
            // are required, and a missing one throws before any list item is read.
            datas.setCode(jo.getString("code"));
            datas.setMsg(jo.getString("msg"));
            JSONArray dataArray = jo.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {

                // Any missing item key throws and ends the loop; entries already added stay in
                // mdatas.
                JSONObject obj = dataArray.getJSONObject(i);
                TrumpetResult.DataBean trumpet = new TrumpetResult.DataBean();
                trumpet.setUsername(obj.getString("username"));
                trumpet.setNickname(obj.getString("nickname"));
                trumpet.setNickname1(obj.getString("nickname1"));
                trumpet.setNickname2(obj.getString("nickname2"));
                trumpet.setSign(obj.getString("sign"));
                trumpet.setLogin_time(obj.getString("login_time"));
                trumpet.setStatus(obj.getString("status"));
                mdatas.add(trumpet);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //用户登出解析
    public void loginoutJson(JSONObject jo) {
        try {
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            // msg comes from "d", and password is not read.
            this.msg = jo.isNull("d") ? "" : jo.getString("d");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游客绑定解析子类重写方法
    public void parseVisitorBindingJson(JSONObject jo) {
        try {
            // Same b/c/d layout as authJson, without "a".
            this.code = jo.isNull("z") ? 0 : jo.getInt("z");
            this.username = jo.isNull("b") ? "" : jo.getString("b");
            this.password = jo.isNull("c") ? "" : jo.getString("c");
            this.msg = jo.isNull("d") ? "" : jo.getString("d");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
