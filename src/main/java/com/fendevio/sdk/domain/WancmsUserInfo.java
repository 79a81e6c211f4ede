/*
 * One mutable holder that the login, register, SMS, password and logout screens fill field by
 * field before asking it for a request body. Most builders start from deviceInfoToJson, so they
 * also carry the device ids, agent, gameid and appid. smsJson, changePwd and outInfoToJson build
 * fresh objects and send only their own keys plus the game id, and outInfoToJson also sends appid.
 * With Android's org.json, putting a null value removes the key, so any field left null is simply
 * missing from the body.
 */
package com.fendevio.sdk.domain;

import android.content.Context;

import com.fendevio.sdk.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息: the account the screens fill in, and the request bodies built from it. The game, app
 * and channel ids come from WancmsSDKAppService.
 */
public class WancmsUserInfo {

    public String username;
    public String password;
    /** 忘记密码时第二次输入的新密码 */
    public String newpassword;
    public String phone;
    /** 短信验证码 */
    public String identifycode;
    public String imeil;
    public String oaid;
    public String deviceinfo;
    public String agent;
    /** 是否模拟器 */
    public boolean simulator;
    /** 当前小号 */
    public String trumpetusername;
    public String auth_code;

    /** 短信验证码用途: 注册或绑定手机 */
    private static final String SMS_TYPE_REGISTER = "register";
    /** 短信验证码用途: 验证码登录 */
    private static final String SMS_TYPE_LOGIN = "login";
    /** 短信验证码用途: 忘记密码 */
    private static final String SMS_TYPE_FORGET = "forget";

    /**
     * 账号密码登录
     */
    public JSONObject buildJson(Context context) {
        // Starting from the device body puts imei, oaid, deviceinfo, agent, gameid and appid into
        // the login request as well.
        JSONObject json = deviceInfoToJson();
        try {
            json.put("username", username);
            json.put("password", password);
            // The flag is sent as the text "1" or "0", not as a JSON boolean.
            json.put("simulator", simulator ? "1" : "0");
            json.put("package", context.getPackageName());
        } catch (JSONException e) {
            // Keys are constant and non-null, and the values are strings, so put has no realistic
            // way to throw here; the catch only satisfies the checked exception.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 账号注册、手机注册与验证码登录
     */
    public JSONObject buildRegisterJson() {
        JSONObject json = deviceInfoToJson();
        try {
            json.put("username", username);
            json.put("password", password);
            // For account registration, phone and code may be null and then drop out of the body;
            // for phone registration, username may.
            json.put("phone", phone);
            json.put("code", identifycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 注册或绑定手机前获取验证码
     */
    public JSONObject buildIdentifyJson() {
        // The three SMS builders differ only in the type text they pass to smsJson.
        return smsJson(SMS_TYPE_REGISTER);
    }

    /**
     * 验证码登录前获取验证码
     */
    public JSONObject buildIdentifyJson2() {
        return smsJson(SMS_TYPE_LOGIN);
    }

    /**
     * 忘记密码前获取验证码
     */
    public JSONObject buildIdentifyJson3() {
        return smsJson(SMS_TYPE_FORGET);
    }

    /**
     * Carries no device info: only phone, purpose, username and gameid. A null username leaves the
     * key out.
     */
    private JSONObject smsJson(String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("type", type);
            json.put("username", username);
            json.put("gameid", WancmsSDKAppService.gameid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 忘记密码: 手机号、验证码和两次输入的新密码
     */
    public JSONObject changePwd() {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("code", identifycode);
            json.put("password", password);
            // Both password fields are sent, so the server receives both entries of the new
            // password.
            json.put("newpassword", newpassword);
            json.put("gameid", WancmsSDKAppService.gameid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 游客登录, 以设备号识别游客
     */
    public JSONObject buildVisitorJson(Context context) {
        // Apart from the package name, only the device fields identify the visitor; no username or
        // password is sent.
        JSONObject json = deviceInfoToJson();
        try {
            json.put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 游客绑定手机并设置密码
     */
    public JSONObject buildVisitorBindingJson(Context context) {
        JSONObject json = deviceInfoToJson();
        try {
            json.put("username", username);
            json.put("password", password);
            json.put("phone", phone);
            json.put("code", identifycode);
            json.put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 设备信息, also the body of the one-key register request
     */
    public JSONObject deviceInfoToJson() {
        // agent here is this object's field, whereas outInfoToJson sends
        // WancmsSDKAppService.agentid under the same key.
        JSONObject json = new JSONObject();
        try {
            json.put("imei", imeil);
            json.put("oaid", oaid);
            json.put("deviceinfo", deviceinfo);
            json.put("agent", agent);
            json.put("gameid", WancmsSDKAppService.gameid);
            json.put("appid", WancmsSDKAppService.appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 退出登录
     */
    public JSONObject outInfoToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            // The current sub-account goes under the key xiaohao; if no sub-account is chosen the
            // value is null and the key is left out.
            json.put("xiaohao", trumpetusername);
            json.put("gameid", WancmsSDKAppService.gameid);
            json.put("appid", WancmsSDKAppService.appid);
            json.put("agent", WancmsSDKAppService.agentid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
