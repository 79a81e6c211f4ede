/*
 * Sends the SDK's HTTP requests to its backend and turns the replies into result objects. There
 * are two transports. doRequest POSTs a body that is passed through Encrypt.encode and then
 * gzipped, and every caller reads its reply through unzip, which gunzips and applies
 * Encrypt.decode. doRequest1 sends a GET whose query string the caller builds, and the reply is
 * read as plain text by stream2jobject, stream2String or getStringFromInputStream, except in
 * getNavigationBarIcon, which uses unzip. The request methods read static session values from
 * WancmsSDKAppService (gameid, agentid, appid, userinfo) and some write back to it, to UConstants
 * or to LoginMsgConfig. Both transports block with a retry pause, so callers must run off the UI
 * thread; most methods swallow JSONException and return either an empty result object or null,
 * depending on the method.
 */
package com.fendevio.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.config.LoginMsgConfig;
import com.fendevio.sdk.domain.BaseResult;
import com.fendevio.sdk.domain.ChannelMessage;
import com.fendevio.sdk.domain.DealResult;
import com.fendevio.sdk.domain.DjqEdResult;
import com.fendevio.sdk.domain.DoMainResult;
import com.fendevio.sdk.domain.DongResult;
import com.fendevio.sdk.domain.DongWxResult;
import com.fendevio.sdk.domain.GameInfoResult;
import com.fendevio.sdk.domain.GiftReceiveResult;
import com.fendevio.sdk.domain.GiftResult;
import com.fendevio.sdk.domain.GongLueResult;
import com.fendevio.sdk.domain.MainNavigationBarIcon;
import com.fendevio.sdk.domain.MainfragmentResult;
import com.fendevio.sdk.domain.OpenWindowResult;
import com.fendevio.sdk.domain.RedSoptResult;
import com.fendevio.sdk.domain.ResultCode;
import com.fendevio.sdk.domain.ServerResult;
import com.fendevio.sdk.domain.VerifiedResult;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
  private static final String TAG = GetDataImpl.class.getSimpleName();
  /**
   * Static, yet assigned by the private constructor through this.ctx, so each new instance
   * replaces the Context that getInstance checks; within this class only getInstance reads it.
   */
  private static Context ctx;

  /**
   * Cached instance handed out by getInstance; it is replaced whenever it or ctx is null.
   */
  private static GetDataImpl getdataImpl;

  /**
   * Private so instances come only from getInstance; the assignment writes the shared static ctx,
   * not a per-instance field.
   */
  private GetDataImpl(Context ctx) {
    this.ctx = ctx;
  }

  /**
   * Gzips everything readable from in into out, up to 1024 bytes per pass. finish() writes the
   * gzip trailer and close() also closes out, so out cannot be written after this returns; in is
   * left open for the caller.
   */
  public static void compress(InputStream in, OutputStream out)throws IOException  {

    GZIPOutputStream gzipOut=new GZIPOutputStream(out);
      byte[] buf= new byte[1024];
      int len = -1;
      while( (len=in.read(buf, 0, buf.length))!=-1){
              gzipOut.write(buf, 0, len);
      }

    gzipOut.finish();
    gzipOut.close();

  }
  /**
   * Gzips a whole byte array in memory and returns the compressed bytes, or logs and returns null
   * if any exception occurs; doRequest uses it to build POST bodies. The array is taken from bos
   * before flush and close, which do nothing for a ByteArrayOutputStream, so no data is lost by
   * that order.
   */
  public static byte[] compress(byte[] data) {
    try {
      byte[] output = null;
      ByteArrayInputStream bis = new ByteArrayInputStream(data);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      compress(bis, bos);
      output = bos.toByteArray();
      bos.flush();
      bos.close();
      bis.close();
      return output;
    } catch (Exception e) {

      Logger.msg("数据压缩异常!");
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Lazily builds the shared instance. A new one is created when none exists or when the stored
   * ctx is null, so after a call with a null Context every later call builds a fresh instance
   * until a non-null Context is passed.
   */
  public static GetDataImpl getInstance(Context ctx) {
    if (null == getdataImpl || null == GetDataImpl.ctx) {
      getdataImpl = new GetDataImpl(ctx);
    }
    return getdataImpl;

  }

  /**
   * Reads the stream to its end in 1 KB chunks and decodes the bytes with the platform default
   * charset, closing the stream in finally. Returns null on IOException. is must not be null
   * because is.read runs before any test, which is why getua and getub check for null before
   * calling.
   */
  public static String getStringFromInputStream(InputStream is) {
    int len = -1;
    byte[] buffer = new byte[1024];

    ByteArrayOutputStream outStream = null;
    try {
      outStream = new ByteArrayOutputStream();
      while ((len = is.read(buffer)) != -1) {
        outStream.write(buffer, 0, len);
      }

      return new String(outStream.toByteArray());
    } catch (IOException e) {

      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (outStream != null)
          outStream.close();
      } catch (IOException e) {

        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * URL-encodes a query value as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c". A null input
   * yields the four-letter text null, the same text plain string concatenation would give. If
   * UTF-8 were unsupported, the raw value is returned.
   */
  private static String encodeParam(String value) {
    if (value == null) {
      return "null";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * True only when an active network exists, is connected or connecting, and reports itself
   * available; a missing ConnectivityManager, no active network or any exception all give false.
   */
  public static boolean isNetWorkConneted(Context context) {
    try {
      ConnectivityManager mConnectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (mConnectivityManager != null) {
        NetworkInfo mNetworkInfo = mConnectivityManager
            .getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
          return mNetworkInfo.isAvailable();
        }
      }
    } catch (Exception e) {
    }
    return false;

  }

  /**
   * Reads the stream as UTF-8 line by line and joins the lines with \n after every line, so
   * "a\r\nb" comes back as "a\nb\n". A null stream yields "". An IOException mid-read returns the
   * text read so far. Callers test the result with TextUtils.isEmpty, so a failed request skips
   * JSON parsing.
   */
  public static String stream2String(InputStream is) {
    if (is != null) {
      BufferedReader br = null;
      StringBuilder sb = new StringBuilder();
      String line;
      try {
        br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
      } catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();
      }
      try {
        while ((line = br.readLine()) != null) {
          sb.append(line + "\n");
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally { // 关闭输入流
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

      }

      return sb.toString();

    } else {
      return "";
    }
  }

  /**
   * 将流转为JSONObject字符串
   *
   * @param inStream 流
   */
  public static String stream2jobject(InputStream inStream) {
    // Never returns null: a null stream or an IOException yields "". Callers' str != null checks
    // therefore always pass, and an empty reply reaches new JSONObject(""), which throws
    // JSONException and leaves each caller's default result in place.
    StringBuffer resultTotal = new StringBuffer();
    if (inStream != null) {
      byte[] tempbytes = new byte[4096];
      int i = 0;
      try {
        // Each chunk of up to 4096 bytes is decoded on its own with the default charset and
        // appended.
        while ((i = inStream.read(tempbytes)) != -1) {
          resultTotal.append(new String(tempbytes, 0, i));
        }
        inStream.close();//关闭流
        //顶层为数组时包装成对象
        if (resultTotal.length() > 0 && resultTotal.charAt(0) == '[') {
          // Example: a reply of [1,2] becomes {"jarray":[1,2]}, so callers can always build a
          // JSONObject and a result class can map the list under the key jarray. Only a first
          // character of [ triggers this; leading whitespace does not.
          return "{\"jarray\":" + resultTotal.toString() + "}";
        }
        return resultTotal.toString();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return "";
  }

  /**
   * 解压服务返回数据成字符串
   */
  public static String unzip(InputStream in) {


    // Expects a gzip body whose inflated bytes, decoded with the default charset, are passed to
    // Encrypt.decode; the decoded text is returned. A null stream returns null, and any
    // IOException, including a body that is not gzip, is logged and returns null. Closing the
    // GZIPInputStream also closes the response stream it wraps.
    try {
      if (in == null) {
        Logger.msg("没有输入流========");
        return null;
      }

      // The GZIPInputStream constructor reads the gzip header at once, so a non-gzip body fails
      // here, before the success log line.
      GZIPInputStream gzipInputStream = new GZIPInputStream(new BufferedInputStream(in));
      Logger.msg("文件解压成功");
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      byte[] buffer = new byte[1024];
      int n;
      // The loop runs while read returns a positive count; read returns -1 at end of data.
      while ((n = gzipInputStream.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      gzipInputStream.close();
      out.close();
      String str = new String(out.toByteArray());
      // In debug builds the decoded reply is logged, which runs Encrypt.decode a second time on
      // the same text.
      if (UConstants.isdebug) {
        Logger.msg("service back data:" + Encrypt.decode(str));
      }
      return Encrypt.decode(str);
    } catch (IOException e) {

      Logger.msg("解压文件异常:"+e.getMessage());
      e.printStackTrace();
    }
    return null;

  }

  //礼包加载
  public GiftResult GetGiftDatas(String pagecode) {
    // gameid, pagecode and username are concatenated into the query without encodeParam, so they
    // must already be URL-safe to arrive intact. userinfo must be set: a null userinfo throws
    // NullPointerException, which the JSONException catch does not stop.
    InputStream is = doRequest1(
        UConstants.getInstance().getGiftData() +
            "?gid=" + WancmsSDKAppService.gameid + "&pagecode=" + pagecode + "&username=" + WancmsSDKAppService.userinfo.username);
    // This default is returned unchanged when the reply is empty or not JSON.
    GiftResult result = new GiftResult();
    try {
      String str = stream2jobject(is);
      Logger.msg("str:  " + str);
      if (str != null) {
        // Parsing into a JSONObject before handing its text to Gson makes malformed text fail as a
        // JSONException, which is caught, instead of reaching Gson.
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), GiftResult.class);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //领取礼券
  public GiftReceiveResult GetGiftReceive(String cardid) {
    // Posts {"cardid":…, "username":…} through doRequest and decodes the reply with unzip. A
    // JSONException from put or from parsing leaves this empty GiftReceiveResult as the answer, so
    // the return value is never null.
    GiftReceiveResult result = new GiftReceiveResult();
    JSONObject obj = null;
    try {
      obj = new JSONObject();
      obj.put("cardid", cardid);
      obj.put("username", WancmsSDKAppService.userinfo.username);
      InputStream is = doRequest(UConstants.getInstance().getGetGiftReceive(), obj.toString());

      String str = unzip(is);
      Logger.msg("str:  " + str);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), GiftReceiveResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    result.getA();
    return result;

  }

  //活动加载
  public GongLueResult GetGonglueDatas(String num, String pagecode) {
    // num and pagecode are passed through as text into the GET query together with the current
    // gameid. The reply is read by stream2jobject, and an empty or non-JSON reply returns the
    // empty GongLueResult.
    InputStream is = doRequest1(
        UConstants.getInstance().getGetMainGONGLUE() +
            "?gid=" + WancmsSDKAppService.gameid + "&num=" + num + "&pagecode=" + pagecode);
    GongLueResult result = new GongLueResult();
    try {
      String str = stream2jobject(is);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), GongLueResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //首页加载
  public MainfragmentResult GetMainDatas() {
    // Needs a logged-in userinfo, since its username forms the query together with gid. The empty
    // MainfragmentResult is returned when the reply is neither a JSON object nor a wrapped array.
    MainfragmentResult result = new MainfragmentResult();

    JSONObject obj = null;
    try {
      obj = new JSONObject();
      InputStream is = doRequest1(UConstants.getInstance().getMainDatas() +
          "?username=" + WancmsSDKAppService.userinfo.username + "&gid=" + WancmsSDKAppService.gameid);

      String str = stream2jobject(is);
      Logger.msg("str:  " + str);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), MainfragmentResult.class);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Posts only the username under key z to the getPaySucceed endpoint and lets
   * ResultCode.oneregJson2 fill the result. Both JSONExceptions are swallowed silently, so an
   * unreachable server gives an empty ResultCode rather than null.
   */
  public ResultCode GetPayWay() {
    ResultCode result = new ResultCode();
    JSONObject systemObjectData = new JSONObject();
    try {
      systemObjectData.put("z", WancmsSDKAppService.userinfo.username);
    } catch (JSONException e1) {
    }
    InputStream inputStream = doRequest(UConstants.getInstance().getPaySucceed(), systemObjectData.toString());
    String str = unzip(inputStream);
    if (str != null) {
      try {
        result.oneregJson2(new JSONObject(str));
      } catch (JSONException e) {
      }
    }
    return result;
  }

  //获取各项数据
  public RedSoptResult GetRedSopt() {
    // Guarded on userinfo: without a logged-in user no request is made and the empty RedSoptResult
    // is returned. The query also carries the agentid.
    RedSoptResult result = new RedSoptResult();
    if (WancmsSDKAppService.userinfo != null) {
      try {
        InputStream is = doRequest1(
            UConstants.getInstance().getGetDataNumber() +
                "?username=" + WancmsSDKAppService.userinfo.username + "&gid=" + WancmsSDKAppService.gameid
                + "&agent=" + WancmsSDKAppService.agentid);
        String str = stream2jobject(is);
        Logger.msg("str:  " + str);
        if (str != null) {
          JSONObject jsonObject = new JSONObject(str);
          result = new Gson().fromJson(jsonObject.toString(), RedSoptResult.class);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Builds the order body under single-letter keys, posts it to getUrlChargerHfh5 and parses the
   * reply with parseAlipayJson. Returns null, not an empty ResultCode, when no reply arrives or
   * the JSON fails, so callers must null-check.
   */
  public ResultCode Huifubaopayserver(String z,
                                      double b,
                                      String c,
                                      String d,
                                      String e,
                                      String f,
                                      String x,
                                      String h,
                                      String j,
                                      String k,
                                      String l,
                                      String os,
                                      String fcallbackurl,
                                      String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      // org.json drops a key whose value is null, so a null string argument leaves that key out of
      // the body instead of sending null.
      obj.put("z", z);
      // put(String, double) throws JSONException for a NaN or infinite amount, which ends the
      // method with a null result.
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      // os is written as the literal an.
      obj.put("os", "an");
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("json :" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerHfh5(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;

  }

  /**
   * 获取一键注册的用户名与密码
   */
  public ResultCode UserOneKeyRegister(String dataByte) {

    // dataByte is caller-built JSON text sent as the POST body, and oneregJson fills the result
    // from the reply. The returned object is never null, so a failure shows only as fields
    // oneregJson never set.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserOnkey2register(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("一键注册获取用户名返回数据=:" + str);
      if (str != null) {
        regmsg.oneregJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;

  }

  /**
   * Same body shape as Huifubaopayserver but without os and fcallbackurl. Posts to
   * getUrlWftWechat, parses with parseWXJson, and returns null when no usable reply arrives.
   */
  public ResultCode WFTServer(String z,
                              double b,
                              String c,
                              String d,
                              String e,
                              String f,
                              String x,
                              String h,
                              String j,
                              String k,
                              String l,
                              String os,
                              String fcallbackurl,
                              String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      if (UConstants.isdebug) {
        Logger.msg("盛付通h5json :" + obj.toString());
      }
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlWftWechat(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseWXJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;
  }

  //WAGPAY支付
  public ResultCode WPServer(String z,
                             double b,
                             String c,
                             String d,
                             String e,
                             String f,
                             String x,
                             String h,
                             String j,
                             String k,
                             String l,
                             String os,
                             String fcallbackurl,
                             String n) {
    // Posts the order body to getUrlChargerWp and parses it with parseWPJson. The body is logged
    // on every call, not only in debug. Returns null when there is no reply or the JSON is bad.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      Logger.msg("WPjson :" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerWp(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseWPJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;

  }

  /**
   * 微信第三方登录接口
   */
  public ResultCode WeixinLogin(String dataByte) {
    // Sends the caller's JSON text to the login endpoint; regJson parses the reply into a
    // ResultCode that is never null, even when the request fails.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlWeichatLogin(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("微信第三方登录 = :" + str);
      }
      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;

  }

  /**
   * Same body as Huifubaopayserver, including the literal os; it differs only in posting to
   * getUrlChargerYouynagWechat. Returns null without a parsed reply.
   */
  public ResultCode YouYangAlipayserver(String z, double b, String c, String d, String e, String f, String x, String h, String j, String k, String l, String os, String fcallbackurl, String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("os", "an");
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("json :" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerYouynagWechat(), obj.toString());
      String str = unzip(inputStream);
      Logger.msg("str:" + str);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;

  }

  /**
   * 验证码获取
   */
  public ResultCode YzmRegister(String dataByte) {
    // Posts the caller's JSON text to getUrlUserMobileYzm and parses the reply with regJson; the
    // result is empty rather than null on failure.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserMobileYzm(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("test = :" + str);
      }
      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return regmsg;

  }

  /**
   * 添加小号
   */

  public ResultCode addtrumpet(String dataByte) {

    // Posts the caller's JSON text to getURLAddTRUMPET; parseTrumpetJson reads the reply, the same
    // parser gettrumpet uses. The result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getURLAddTRUMPET(), dataByte);

    ResultCode trumpet = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("添加小号返回数据：" + str);
      if (str != null) {
        JSONObject object = new JSONObject(str);
        trumpet.parseTrumpetJson(object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return trumpet;
  }

  /**
   * 东方支付宝
   */
  public DongResult alipay2Dong(String z,
                                double b, String cid, String c,
                                String tr,
                                String d,
                                String e,
                                Double xx,
                                Double p,
                                String f,
                                String x,
                                String h,
                                String j,
                                String k,
                                String l,
                                String y, String fcallbackurl,
                                String n) {
    // Unlike the ResultCode payment calls, this starts from an empty DongResult, so a failed
    // request returns that object rather than null. The reply is mapped by Gson field names
    // instead of a hand-written parser.
    DongResult result = new DongResult();
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("cid", cid);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      // xx and p are boxed Doubles: a null one is dropped from the body by org.json, while a
      // non-null value is written as a number.
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      // set_header is sent as the string 1; among the payment bodies here only this call adds it.
      obj.put("set_header", "1");
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("json :" + obj.toString());
      }
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlPayDong(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new Gson().fromJson(reply.toString(), DongResult.class);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;
  }

  /**
   * 支付宝自服务器
   */
  public ResultCode alipay2server(String z,
                                  double b, String cid, String c,
                                  String tr,
                                  String d,
                                  String e,
                                  Double xx,
                                  Double p,
                                  String f,
                                  String x,
                                  String h,
                                  String j,
                                  String k,
                                  String l,
                                  String y, String fcallbackurl,
                                  String n) {
    // Same body as alipay2Dong without set_header, posted to getUrlChargerZifubao and parsed by
    // parseAlipayJson; returns null when there is no reply.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("cid", cid);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("json :" + obj.toString());
      }
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerZifubao(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;
  }

  /**
   * 第三方授权登录
   */
  public ResultCode auth_login(String dataByte) {

    // Posts the caller's JSON text to getAuthLogin and fills the result through authJson. The
    // result is never null, and its fields stay unset when the request or parse fails.
    InputStream inputStream = doRequest(UConstants.getInstance().getAuthLogin(), dataByte);
    ResultCode authcode = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("授权登录用户信息：" + str);
      if (str != null) {
        authcode.authJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return authcode;

  }

  // 绑定实名认证
  public BaseResult bindVerified(String username, String realname, String idcard) {
    // Each user-supplied value goes through encodeParam, so a realname containing a space arrives
    // with +, while gameid is appended as is. The reply is plain JSON read by stream2String.
    InputStream is = doRequest1(
        UConstants.getInstance().bindVerified() +
            "?username=" + encodeParam(username) + "&realname=" + encodeParam(realname) + "&idcard=" + encodeParam(idcard) +
            "&gameid=" + WancmsSDKAppService.gameid);
    BaseResult result = new BaseResult();
    try {
      String str = stream2String(is);
      // TextUtils.isEmpty covers the "" that stream2String returns for a failed request, so
      // parsing is skipped and the default BaseResult is returned.
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), BaseResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 修改密码
   */
  public ResultCode changePwd(String dataByte) {
    // Posts the caller's JSON text to getUrlChangePwdcode and parses the reply with regJson, like
    // the registration calls; the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlChangePwdcode(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("验证码错误返回数据= :" + str);
      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return regmsg;

  }

  /**
   * 充值代金券
   */
  public ResultCode chargeDZQ(String z,
                              double b,
                              String c,
                              String d,
                              String e,
                              String f,
                              String tr,
                              String x,
                              String h,
                              String j,
                              String k, String l,
                              String y, String fcallbackurl) {
    // Sends the same body to one of two endpoints chosen by z, then parses the reply with
    // parseTTBJson. The result is null when there is no reply.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("y", y);
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("json :" + obj.toString());
      }
      InputStream inputStream = null;
      // Only the exact text "ptb" selects getUrlUserChagettb; any other value, including a
      // different case, goes to getUrlUserChagedjq. A null z throws NullPointerException here,
      // which the JSONException catch does not stop.
      if (z.equals("ptb")) {
        inputStream = doRequest(UConstants.getInstance().getUrlUserChagettb(), obj.toString());
      } else {
        inputStream = doRequest(UConstants.getInstance().getUrlUserChagedjq(), obj.toString());
      }
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseTTBJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;
  }

  //金猪宝
  public ResultCode chargeHaiBei(String z,
                                 double b,
                                 String c,
                                 String tr,
                                 String d,
                                 String e,
                                 Double xx,
                                 Double p,
                                 String f,
                                 String x,
                                 String h,
                                 String j,
                                 String k,
                                 String l,
                                 String y,
                                 String fcallbackurl,
                                 String n, String cid) {
    // Posts the full order body, including cid, xx and p, to getUrlChargerHaaibeiZifubao, the same
    // URL haiBeiAlipayserver uses with a shorter body. The reply is parsed with parseAlipayJson,
    // and the result is null on failure.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("cid", cid);

      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("金猪宝请求本地服务器数据:" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerHaaibeiZifubao(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e2) {
      e2.printStackTrace();
    }
    return result;

  }

  /**
   * 金猪宝
   */
  public ResultCode chargeJZ(String z,
                             double b,
                             String c,
                             String tr,
                             String d,
                             String e,
                             Double xx,
                             Double p,
                             String f,
                             String x,
                             String h,
                             String j,
                             String k,
                             String l,
                             String y,
                             String fcallbackurl,
                             String n, String cid) {
    // Same body and parsing as chargeHaiBei; only the endpoint, getUrlJzpay, differs.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("cid", cid);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("金猪宝请求本地服务器数据:" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlJzpay(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e2) {
      e2.printStackTrace();
    }
    return result;

  }

  /**
   * 充值爽币
   */
  public ResultCode chargeTTB(String z,
                              double b,
                              double xx,
                              double p,
                              String c,
                              String d,
                              String e,
                              String f,
                              String tr,
                              String x,
                              String h,
                              String j,
                              String k,
                              String l,
                              String y,
                              String fcallbackurl,
                              String cid) {
    // Unlike chargeDZQ, the amounts b, xx and p are primitive doubles, so all three are always
    // present in the body; a NaN or infinity throws JSONException and yields null. cid is added
    // too, and the endpoint is chosen from z exactly as in chargeDZQ.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      // Log.i writes the amounts to the system log on every call, whatever isdebug is set to.
      Log.i("aaa", b + "");
      obj.put("b", b);
      Log.i("aaa", p + "");
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("y", y);
      obj.put("cid", cid);
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("json :" + obj.toString());
      }
      InputStream inputStream = null;
      if (z.equals("ptb"))
        inputStream = doRequest(UConstants.getInstance().getUrlUserChagettb(), obj.toString());
      else
        inputStream = doRequest(UConstants.getInstance().getUrlUserChagedjq(), obj.toString());
      String str = unzip(inputStream);

      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseTTBJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;
  }

  /**
   * 东方微信支付
   */
  public DongWxResult chargeWXDong(String z,
                                   double b,
                                   String cid,
                                   String c,
                                   String tr,
                                   String d,
                                   String e,
                                   Double xx,
                                   Double p,
                                   String f,
                                   String x,
                                   String h,
                                   String j,
                                   String k,
                                   String l, String y,
                                   String fcallbackurl,
                                   String n) {
    // Starts from null, unlike alipay2Dong, so a failed request returns null here; a successful
    // reply is mapped to DongWxResult by Gson.
    DongWxResult result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("cid", cid);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("金猪宝请求本地服务器数据:" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerWxh5Dong(), obj.toString());
      String str = unzip(inputStream);
      Logger.msg("金猪宝请求本地服务器数据2:" + str);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new Gson().fromJson(reply.toString(), DongWxResult.class);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();

    }
    return result;

  }

  /**
   * 微信H5充值
   */
  public ResultCode chargeWXH5(String z,
                               double b,
                               String cid,
                               String c,
                               String tr,
                               String d,
                               String e,
                               Double xx,
                               Double p,
                               String f,
                               String x,
                               String h,
                               String j,
                               String k,
                               String l, String y,
                               String fcallbackurl,
                               String n) {
    // Posts the order body to getUrlChargerWxh5 and parses the reply with parseWXH5payJson. The
    // decoded reply is also written through LogUtils.e. Returns null when there is no reply.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("cid", cid);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("xx", xx);
      obj.put("p", p);
      obj.put("tr", tr);
      obj.put("x", x);
      obj.put("y", y);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("金猪宝请求本地服务器数据:" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerWxh5(), obj.toString());

      String str = unzip(inputStream);

      LogUtils.e("-h5-微信支付" + str);
      Logger.msg("金猪宝请求本地服务器数据2:" + str);

      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseWXH5payJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();

    }
    return result;
  }

  // 查询成人
  public VerifiedResult checkAdult(String username) {
    // Only username is escaped; gameid comes from WancmsSDKAppService. An empty or failed reply
    // yields the default VerifiedResult.
    InputStream is = doRequest1(
        UConstants.getInstance().checkAdult() +
            "?username=" + encodeParam(username) + "&gameid=" + WancmsSDKAppService.gameid);
    VerifiedResult result = new VerifiedResult();
    try {
      String str = stream2String(is);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), VerifiedResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 服务器代金券与优惠券
   */

  public ResultCode checkDeduction(String dataByte) {
    // Posts the caller's JSON text to getUrlCheckdeduction and fills the result with
    // parseDeductionJson. The ResultCode is created up front, so it is returned non-null even when
    // nothing was parsed.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlCheckdeduction(), dataByte);
    ResultCode result = new ResultCode();
    try {

      String str = unzip(inputStream);
      Logger.msg("查询代金券：" + str);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result.parseDeductionJson(reply);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  // 查询是否绑定
  public VerifiedResult checkOpenBind(String username) {
    // Same request shape and reply handling as checkAdult, against the checkOpenBind endpoint.
    InputStream is = doRequest1(
        UConstants.getInstance().checkOpenBind() +
            "?username=" + encodeParam(username) + "&gameid=" + WancmsSDKAppService.gameid);
    VerifiedResult result = new VerifiedResult();
    try {
      String str = stream2String(is);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), VerifiedResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 客户端与服务器交互
   *
   * @param path 地址
   * @return 结果
   */
  @SuppressWarnings("deprecation")
  public InputStream doRequest(String path, String data) {

    // Returns the live response stream on HTTP 200. The caller owns it, and reading it through
    // unzip closes it. Returns null when NewHttpsClient provides no client or both attempts fail.
    HttpClient httpClient = null;
    HttpResponse httpResponse = null;
    InputStream inputStream = null;
    httpClient = NewHttpsClient.getHttpClient();
    if (httpClient == null) {
      return null;
    }
    HttpPost httpPost = new HttpPost(path);
    httpPost.setHeader("content-type", "text/html");

    if (UConstants.isdebug) {
      Logger.msg("request url:::"+path);
      Logger.msg("request data:::"+data);
    }

    // Body pipeline: text, then Encrypt.encode, then bytes in the default charset, then gzip via
    // compress. A null data sends a POST with no entity, while an empty string still sends a
    // compressed payload.
    if (data != null) {
      String base64data = Encrypt.encode(data);
      byte[] bt = compress(base64data.getBytes());
      ByteArrayEntity arrayEntity = new ByteArrayEntity(bt);
      httpPost.setEntity(arrayEntity);

    }
    // Two attempts. A non-200 status, ClientProtocolException or IOException each leads to a
    // 3-second sleep and a retry. The sleep also follows the second failure, so a dead server
    // costs two request timeouts plus 6 s before null is returned, which is why callers must not
    // run on the UI thread.
    for (int i = 0; i < 2; i++) {
      try {
        httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
          inputStream = httpResponse.getEntity().getContent();
          return inputStream;

        }
      } catch (ClientProtocolException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      } catch (IOException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      }
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * GET counterpart of doRequest. path must already contain any query string, no body is sent, and
   * the reply is returned unprocessed, so each caller chooses how to read it. It has the same
   * null-client check and the same two-attempt loop with 3-second pauses.
   */
  @SuppressWarnings("deprecation")
  public InputStream doRequest1(String path) {

    HttpClient httpClient = null;
    HttpResponse httpResponse = null;
    InputStream inputStream = null;

    httpClient = NewHttpsClient.getHttpClient();
    if (httpClient == null) {
      return null;
    }
    HttpGet httpGet = new HttpGet(path);
    httpGet.setHeader("content-type", "text/html");
    if (UConstants.isdebug) {
      Logger.msg("request url:::"+path);
    }

    for (int i = 0; i < 2; i++) {
      try {
        httpResponse = httpClient.execute(httpGet);

        if (httpResponse.getStatusLine().getStatusCode() == 200) {
          inputStream = httpResponse.getEntity().getContent();
          return inputStream;

        }
      } catch (ClientProtocolException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      } catch (IOException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      }
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        Logger.msg("网络连接异常");
        e.printStackTrace();
      }
    }

    return null;
  }

  //获取所有使用的代金券
  public DjqEdResult getAllDjq(String pagecode) {
    // Lists vouchers for the logged-in user and current game, one page per pagecode. userinfo must
    // be set; an empty or failed reply returns the empty DjqEdResult.
    InputStream is = doRequest1(
        UConstants.getInstance().getAllgameDjq() +
            "?pagecode=" + pagecode + "&username=" + WancmsSDKAppService.userinfo.username
            + "&gid=" + WancmsSDKAppService.gameid);
    DjqEdResult djqEdResult = new DjqEdResult();
    try {
      String str = stream2jobject(is);
      Logger.msg("str" + str);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        djqEdResult = new Gson().fromJson(jsonObject.toString(), DjqEdResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return djqEdResult;
  }

  /**
   * 获取支付渠道
   */
  public List<ChannelMessage> getChannelMsg(String ChannelName) {
    // Posts the channel name with the user, game and agent ids and returns the parsed list of
    // payment channels. Returns null when the request fails or a JSONException occurs; an empty
    // data array gives an empty list.
    try {
      JSONObject channelobject = new JSONObject();
      channelobject.put("z", ChannelName);
      channelobject.put("zz", WancmsSDKAppService.userinfo.username);//用户名
      channelobject.put("b", WancmsSDKAppService.gameid);//游戏id
      channelobject.put("bb", WancmsSDKAppService.agentid);//渠道号
      InputStream inputStream = doRequest(UConstants.getInstance().geChargerchannel(), channelobject.toString());
      String str = unzip(inputStream);

      if (str != null) {
        if (UConstants.isdebug) {
          Logger.msg("支付渠道返回json=" + str);
        }
        ChannelMessage channelMessage = null;
        JSONObject jsonObject = new JSONObject(str);
        // data must be an array. ttb and djq are read with getString, which also accepts JSON
        // numbers, then with Integer.parseInt, so "12" and 12 both give 12, while 12.5 throws
        // NumberFormatException, which is not caught.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        int ttb = Integer.parseInt(new JSONObject(str).getString("ttb"));
        // The shared balances are written before the list is built, so they stay updated even if a
        // later item throws and the method returns null.
        WancmsSDKAppService.ttb = ttb;
        int djq = Integer.parseInt(new JSONObject(str).getString("djq"));
        WancmsSDKAppService.djq = djq;
        List<ChannelMessage> channelList = new ArrayList<ChannelMessage>();
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject item = jsonArray.getJSONObject(i);
          // Missing or null fields default to 0 for z and t and to "" for c, b and d; e.g.
          // {"z":3,"c":"x"} becomes (3, 0, "x", "", "").
          channelMessage = new ChannelMessage(item.isNull("z") ? 0 : item.getInt("z"),
              item.isNull("t") ? 0 : item.getInt("t"),
              item.isNull("c") ? "" : item.getString("c"),
              item.isNull("b") ? "" : item.getString("b"),
              item.isNull("d") ? "" : item.getString("d"));
          channelList.add(channelMessage);

        }
        Logger.msg("WancmsSDKAppService:::获取到的支付类型不为null");
        return channelList;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 获取用户代金券数量
   */
  public String getCouponsNum(String ChannelName) {
    // ChannelName is the whole POST body, not a JSON field. Returns data.all_count as text, or "0"
    // when there is no reply, a key is missing or parsing fails.
    String num = "0";
    InputStream inputStream = doRequest(UConstants.getInstance().getCouponsNum(), ChannelName);
    try {
      String str = unzip(inputStream);

      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        JSONObject data = jsonObject.getJSONObject("data");
        num = data.getString("all_count");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return num;
  }

  //获取拥有优惠券
  public DjqEdResult getEdDjq(String pagecode) {
    // Same query and reply handling as getAllDjq, against the getEdDjq endpoint; userinfo must be
    // set.
    InputStream is = doRequest1(
        UConstants.getInstance().getEdDjq() +
            "?pagecode=" + pagecode + "&username=" + WancmsSDKAppService.userinfo.username
            + "&gid=" + WancmsSDKAppService.gameid);

    DjqEdResult djqEdResult = new DjqEdResult();
    try {
      String str = stream2jobject(is);
      Logger.msg("str" + str);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        djqEdResult = new Gson().fromJson(jsonObject.toString(), DjqEdResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return djqEdResult;

  }

  // 获取当前游戏信息
  public GameInfoResult getGameInfo(String gameid) {
    // Uses the gameid argument, not WancmsSDKAppService.gameid, in the query, and reads the reply
    // as plain JSON with stream2String.
    InputStream is = doRequest1(UConstants.getInstance().getGameInfo() + "?gameid=" + gameid);
    GameInfoResult result = new GameInfoResult();
    try {
      String str = stream2String(is);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), GameInfoResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 注册前验证码的生成
   */
  public ResultCode getIdentifyCode(String dataByte) {
    // Posts the caller's JSON text to getUrlUserIdentifycode and parses the reply with regJson;
    // the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserIdentifycode(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("验证码错误返回数据= :" + str);
      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return regmsg;

  }

  // 获取悬浮图标信息
  public MainNavigationBarIcon getNavigationBarIcon(String channel, String version, String oaid) {
    // The only GET here whose reply is read with unzip, so this endpoint's body must be gzipped,
    // encoded text like the POST replies. channel, version and oaid go into the query unescaped.
    InputStream is = doRequest1(
        UConstants.getInstance().getNavigationBarIcon() + "?channel=" + channel + "&gid=" + WancmsSDKAppService.gameid
            + "&version=" + version + "&oaid=" + oaid);
    MainNavigationBarIcon result = new MainNavigationBarIcon();
    try {
      String str = unzip(is);
      // unzip returns null on failure, and TextUtils.isEmpty treats that like an empty reply, so
      // the default is kept.
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), MainNavigationBarIcon.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 公告板
   */
  public ResultCode getNoticeBoard(String dataByte) {
    // Posts the caller's JSON text to getUrlNoticeBoard and fills the result with
    // parseNoticeBoardJson; the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlNoticeBoard(), dataByte);
    ResultCode board = new ResultCode();
    try {

      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("公告返回数据：" + str);
      }
      if (str != null) {
        board.parseNoticeBoardJson(new JSONObject(str));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return board;
  }

  /**
   * 获取消息变化的公告板
   */
  public ResultCode getNoticeBoardMsgChange(String dataByte) {
    // Same parsing as getNoticeBoard, against the getUrlNoticeBoardMsgchange endpoint.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlNoticeBoardMsgchange(), dataByte);
    ResultCode board = new ResultCode();
    try {

      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("公告栏返回数据：" + str);
      }
      if (str != null) {
        board.parseNoticeBoardJson(new JSONObject(str));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return board;
  }

  // 开服
  public OpenWindowResult getOpenWindow(String username, String gameid) {
    // Here username and gameid travel in a POST body, not in the query. The reply string is parsed
    // without a null test, and a JSONException leaves the default OpenWindowResult.
    JSONObject object = new JSONObject();
    try {
      object.put("username", username);
      object.put("gameid", gameid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    InputStream is = doRequest(UConstants.getInstance().getOpenWindow(), object.toString());
    OpenWindowResult result = new OpenWindowResult();
    try {
      String str = unzip(is);
      JSONObject jsonObject = new JSONObject(str);
      result = new Gson().fromJson(jsonObject.toString(), OpenWindowResult.class);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //根据订单获取支付信息
  public JSONObject getPayInfoByOrder(String orderid) {
    // Returns the decoded reply as a raw JSONObject so the caller reads the fields itself. Returns
    // null when there is no reply or it is not a JSON object. The string is printed to stdout on
    // every call.
    JSONObject object = new JSONObject();
    try {
      object.put("orderid", orderid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    InputStream is = doRequest(UConstants.getInstance().getPayInfoByOrder(), object.toString());
    JSONObject jsonObject = null;
    try {
      String str = unzip(is);
      System.out.println("getPayInfoByOrder str = " + str);
      if (str != null) {
        jsonObject = new JSONObject(str);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  //平台公告
  public GongLueResult getPlatformSpecificActivities(String num, String pagecode) {
    // Same query shape and GongLueResult parsing as GetGonglueDatas, against the
    // getPlatformSpecificActivities endpoint.
    InputStream is = doRequest1(
        UConstants.getInstance().getPlatformSpecificActivities() +
            "?gid=" + WancmsSDKAppService.gameid + "&num=" + num + "&pagecode=" + pagecode);
    GongLueResult result = new GongLueResult();
    try {
      String str = stream2jobject(is);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), GongLueResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //刷新主界面数据
  public ResultCode getRefreshMainMessage(String gameid, String username, String time, String sign) {
    // time and sign are passed through as given; this method does not compute the signature. The
    // reply is mapped to ResultCode by Gson field names, not by one of ResultCode's parse methods.
    InputStream is = doRequest1(
        UConstants.getInstance().getRefreshMainMessage() + "?gameid=" + gameid + "&username=" + username + "&time="
            + time + "&sign=" + sign);
    ResultCode result = new ResultCode();
    try {
      String str = stream2String(is);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), ResultCode.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //获取开服时间
  public ServerResult getServertime(String pagecode, String is_display) {
    // Only the GET query reaches the server. The reply is read with stream2jobject, so a top-level
    // array arrives under the key jarray.
    ServerResult result = new ServerResult();
    JSONObject obj = null;
    try {
      obj = new JSONObject();
      obj.put("pagecode", pagecode);
      obj.put("gid", WancmsSDKAppService.gameid);
      obj.put("is_display", is_display);
      InputStream is = doRequest1(
          UConstants.getInstance().getServerTime() +
              "?pagecode=" + pagecode + "&is_display=" + is_display + "&gid=" + WancmsSDKAppService.gameid);
      String str = stream2jobject(is);
      Logger.msg("str:  " + str);

      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), ServerResult.class);
        // The log shows the day of the first list entry, or a parse-failure message when the list
        // is null or empty; the result is returned in both cases.
        String message =
            result.getLists() != null && result.getLists().size() != 0 ? "serverResult:  " + result
                .getLists().get(0).getDay() : "Gson解析失败";
        Logger.msg(message);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  //获取爽币数量
  public int getTTB(String dataByte) {
    // Reads the balance from key b of the decoded reply. Returns 0 when there is no reply, b is
    // absent or null, or parsing fails; getInt also accepts numeric strings such as "25".
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserPayttb(), dataByte);

    try {
      String str = unzip(inputStream);
      Logger.msg("test = www:" + str);
      int balance = 0;
      if (str != null) {

        JSONObject re = new JSONObject(str);

        if (!re.isNull("b")) {
          balance = re.getInt("b");
        }
      }
      return balance;

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 0;

  }

  //获取项目中需要用的qq与tel
  public void getTelAndQQ() {
    // Stores service contact data and settings in WancmsSDKAppService instead of returning them.
    // With no reply nothing is changed.
    try {
      Logger.msg("WancmsSDKManager:::获取qq与tel");
      JSONObject obj = new JSONObject();
      obj.put("z", WancmsSDKAppService.appid);
      obj.put("f", WancmsSDKAppService.agentid);
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlGetserviceTelandqq(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        // getString also returns a nested object as its JSON text, so data is read correctly
        // whether the server sends an object or a string holding JSON.
        String data = reply.getString("data");
        JSONObject jsonObject = new JSONObject(data);
        // Null or missing fields fall back to fixed defaults; the rate defaults to 10 and isgift
        // to 0.
        WancmsSDKAppService.service_tel = jsonObject.isNull("z") ? "13000000000" : jsonObject.getString("z");
        WancmsSDKAppService.service_qq = jsonObject.isNull("b") ? "100000000" : jsonObject.getString("b");
        WancmsSDKAppService.ttbrate = jsonObject.isNull("c") ? 10 : jsonObject.getInt("c");
        WancmsSDKAppService.notice = jsonObject.isNull("d") ? "" : jsonObject.getString("d");
        WancmsSDKAppService.isgift = jsonObject.isNull("e") ? 0 : jsonObject.getInt("e");
      }
      return;
    } catch (Exception e) {
      WancmsSDKAppService.service_tel = "13000000000";
      WancmsSDKAppService.service_qq = "100000000";
      e.printStackTrace();
    }
  }

  //获取交易数据
  public DealResult getdealdata(String pagecode) {
    // Only the GET query built from pagecode and gameid reaches the server. The reply goes through
    // stream2jobject and Gson into DealResult, and the empty result is returned on failure.
    DealResult result = new DealResult();
    JSONObject obj = null;
    try {
      obj = new JSONObject();
      obj.put("pagecode", pagecode);
      obj.put("gid", WancmsSDKAppService.gameid);
      InputStream is = doRequest1(
          UConstants.getInstance().getGetDealData() +
              "?pagecode=" + pagecode + "&gid=" + WancmsSDKAppService.gameid);
      String str = stream2jobject(is);
      Logger.msg("str:  " + str);
      if (str != null) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), DealResult.class);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 获取小号
   */
  public ResultCode gettrumpet(String dataByte) {

    // Posts the caller's JSON text to getUrlTrumpet and fills the result with parseTrumpetJson;
    // the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlTrumpet(), dataByte);
    ResultCode trumpet = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("小号返回数据：" + str);
      if (str != null) {
        JSONObject object = new JSONObject(str);
        trumpet.parseTrumpetJson(object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return trumpet;
  }

  /**
   * 首次加载域名A
   */
  public DoMainResult getua() {
    // Requests domain URL A as plain text. The null check is needed because
    // getStringFromInputStream reads before testing its argument. A failed request gives the
    // default DoMainResult.
    InputStream is = doRequest1(UConstants.getInstance().getDoMainUrlA());
    DoMainResult result = new DoMainResult();
    try {
      String str = null;
      if (is != null) {
        str = getStringFromInputStream(is);
      }
      System.out.println("str-----" + str);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), DoMainResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 首次加载域名B
   */
  public DoMainResult getub() {
    // Same as getua, against getDoMainUrlB.
    InputStream is = doRequest1(UConstants.getInstance().getDoMainUrlB());
    DoMainResult result = new DoMainResult();
    try {
      String str = null;
      if (is != null) {
        str = getStringFromInputStream(is);
      }

      System.out.println("str-----" + str);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), DoMainResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Short order body with the literal os an, posted to the same URL as chargeHaiBei. Returns null
   * unless parseAlipayJson ran on a reply.
   */
  public ResultCode haiBeiAlipayserver(String z, double b, String c, String d, String e, String f,
                                       String x, String h, String j, String k, String l,
                                       String os, String fcallbackurl, String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("os", "an");
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      Logger.msg("json :" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerHaaibeiZifubao(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;
  }

  /**
   * Sends six order fields to getUrlChargerHaaibeiStatus and reuses parseAlipayJson on the reply;
   * returns null when nothing comes back.
   */
  public ResultCode haiBeiStatusServer(String c,
                                       String d, String f, String x, String j, String k) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("c", c);
      obj.put("d", d);
      obj.put("f", f);
      obj.put("x", x);
      obj.put("j", j);
      obj.put("k", k);
      Logger.msg("json :" + obj.toString());
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerHaaibeiStatus(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseAlipayJson(reply);
      } else {
        result = null;
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;

  }

  /**
   * 实名认证
   */

  public ResultCode identify(String dataByte) {
    // Parses the reply with parseTTBTwoJson, the same parser refreshDjq and refreshTTB use; the
    // result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlIdentify(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      Logger.msg("实名认证返回数据：" + str);
      if (str != null) {
        regmsg.parseTTBTwoJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;

  }

  /**
   * 登录解析json数据
   */
  public ResultCode login(String dataByte) {

    // Before parsing the login reply, stores two of its values in shared configuration, so they
    // are set even if parseLoginJson later throws.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserLogin(), dataByte);
    ResultCode loginInfo = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("登陆返回数据：" + str);
      }
      if (str != null) {
        JSONObject re = new JSONObject(str);
        // optString yields "" for a missing key. A non-empty mash gets a leading slash, so "v2" is
        // stored as "/v2" and an absent one as ""; LOGOPIC likewise becomes "" when logopic is
        // absent.
        String mash = re.optString("mash");
        LoginMsgConfig.LOGOPIC = re.optString("logopic");
        mash = TextUtils.isEmpty(mash) ? "" : "/" + mash;
        UConstants.getInstance().setMash(mash);
        loginInfo.parseLoginJson(re);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return loginInfo;
  }

  /**
   * 用户登出接口
   */

  public ResultCode loginOut(String dataByte) {
    // Posts the caller's JSON text to getUrlUserLoginOut and fills the result with loginoutJson;
    // the result is never null.
    Logger.msg("loginOut = :用户登出");
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserLoginOut(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);

      if (str != null) {
        regmsg.loginoutJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;
  }

  /**
   * 手机注册
   */
  public ResultCode mobileRegister(String dataByte) {
    // Posts the caller's JSON text to getUrlUserMobileRegister and parses the reply with regJson;
    // the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserMobileRegister(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("test = :" + str);
      }

      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;

  }

  /**
   * 进入游戏请求服务器是否打折
   */
  public ResultCode payDiscount() {
    // Sends username, game id and agent id under z, b and c and parses the reply with
    // parseDiscountJson. Returns null when there is no reply, and the log line then prints null
    // too.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", WancmsSDKAppService.userinfo.username);
      obj.put("b", WancmsSDKAppService.gameid);
      obj.put("c", WancmsSDKAppService.agentid);
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserPaycut(), obj.toString());
      String str = unzip(inputStream);

      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseDiscountJson(reply);
      }
      Logger.msg("折扣信息反回：" + str);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;

  }

  /**
   * 提交reYun支付数据
   */
  public ResultCode reYunSubmitPayData(String orderid,
                                       String plat,
                                       String devicetype,
                                       String idfa,
                                       String idfv,
                                       String imei,
                                       String androidid,
                                       String oaid,
                                       String mac) {
    // Posts the order id with device identifiers; org.json omits any identifier that is null. The
    // reply is parsed by parseReYunSubmitDataJson, and the result is null on failure.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("orderid", orderid);
      obj.put("plat", plat);
      obj.put("devicetype", devicetype);
      obj.put("idfa", idfa);
      obj.put("idfv", idfv);
      obj.put("imei", imei);
      obj.put("androidid", androidid);
      obj.put("oaid", oaid);
      obj.put("mac", mac);
      if (UConstants.isdebug) {
        Logger.msg("json :" + obj.toString());
      }
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserReYunSubmitData(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseReYunSubmitDataJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return result;
  }

  public ResultCode reYunSubmitPayDataWithNoEncode(String orderid,
                                                   String plat,
                                                   String devicetype,
                                                   String idfa,
                                                   String idfv,
                                                   String imei,
                                                   String androidid,
                                                   String oaid,
                                                   String mac,
                                                   String reyunAppKey) {
    // Same data as reYunSubmitPayData plus reyunappkey, sent as a GET to the same URL with the
    // values concatenated unescaped, so a null argument appears as the text null. The reply is
    // read as plain JSON, not through unzip.
    InputStream is = doRequest1(
        UConstants.getInstance().getUrlUserReYunSubmitData() +
            "?orderid=" + orderid + "&plat=" + plat + "&devicetype=" + devicetype + "&idfa=" + idfa + "&idfv=" + idfv
            + "&imei=" + imei + "&androidid=" + androidid + "&oaid=" + oaid + "&mac=" + mac +
            "&reyunappkey=" + reyunAppKey);
    Log.e("reYunOrderid", "reYunOrderid====" + orderid);
    Log.e("reyunappkey", "reyunappkey====" + reyunAppKey);
    Log.e("oaidoaid", "oaidoaid====" + oaid);
    String str = stream2jobject(is);
    Logger.msg("str" + str);
    ResultCode result = null;
    // stream2jobject never returns null, so this test always passes; an empty reply fails in new
    // JSONObject and the method returns null.
    if (str != null) {
      try {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseReYunSubmitDataJson(reply);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * 验证代金券
   */
  public ResultCode refreshDjq(String dataByte) {
    // With no reply, re stays an empty JSONObject and parseTTBTwoJson still runs on {}, so this
    // returns a non-null ResultCode unless parsing throws.
    ResultCode result = null;
    try {
      JSONObject re = new JSONObject();
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserPaydjq(), dataByte);
      String str = unzip(inputStream);
      if (str != null) {
        re = new JSONObject(str);
      }
      result = new ResultCode();
      result.parseTTBTwoJson(re);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 验证爽币
   */
  public ResultCode refreshTTB(String dataByte) {
    // Same as refreshDjq, against getUrlUserPayttb, the endpoint getTTB also reads.
    ResultCode result = null;
    try {
      JSONObject re = new JSONObject();
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserPayttb(), dataByte);
      String str = unzip(inputStream);
      if (str != null) {
        re = new JSONObject(str);
      }
      result = new ResultCode();
      result.parseTTBTwoJson(re);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 注册解析json数据
   */
  public ResultCode register(String dataByte) {
    // Posts the caller's JSON text to getUrlUserRegister and parses the reply with regJson; the
    // result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserRegister(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("注册返回数据 = :" + str);
      }
      if (str != null) {
        regmsg.regJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;

  }

  /***
   * 自动登录，获取用户名与密码
   */
  public String searchLoginUserinfoByImel(String imei, String agent) {
    // Returns the decoded reply text unparsed, or null when the request or decoding fails.
    try {
      JSONObject object = new JSONObject();
      object.put("z", imei);
      object.put("b", agent);
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlImsiUserinfo(), object.toString());
      return unzip(inputStream);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * gameOrder is written as a JSON number under d. The decoded reply text is returned for the
   * caller to parse, or null on failure.
   */
  public String searchOrderByUsername(String gameid, String agent, String gaid, int gameOrder) {
    try {
      JSONObject object = new JSONObject();
      object.put("z", gameid);
      object.put("c", agent);
      object.put("b", gaid);
      object.put("d", gameOrder);
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlOrderSearch(), object.toString());
      return unzip(inputStream);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reports role data for the logged-in user. userinfo is required, since username and
   * trumpetusername are read without a null check; a null trumpetusername drops the xiaohao key.
   * Returns the raw reply object, or null.
   */
  public JSONObject setRoleDate(String a, String b, String c, String d, String e, JSONObject h) {
    JSONObject re = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", WancmsSDKAppService.userinfo.username);
      obj.put("b", WancmsSDKAppService.gameid);
      obj.put("c", a);
      obj.put("d", b);
      obj.put("e", c);
      obj.put("f", d);
      obj.put("x", e);
      obj.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
      // h is included only when it has at least one key, and it is sent as its JSON text, a string
      // value rather than a nested object.
      if (h != null && h.length() > 0)
        obj.put("h", h.toString());
      obj.put("i", WancmsSDKAppService.appid);
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlSetRoleDate(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        re = new JSONObject(str);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return re;
  }

  /**
   * Posts to getUrlChargerSph5 and parses the reply with parseSFTWXJson. The body carries no os
   * key, and the result is null on failure.
   */
  public ResultCode shengfutongH5Server(String z,
                                        double b,
                                        String c,
                                        String d,
                                        String e,
                                        String f,
                                        String x,
                                        String h,
                                        String j,
                                        String k,
                                        String l,
                                        String os1,
                                        String fcallbackurl,
                                        String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("盛付通h5json :" + obj.toString());
      }
      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerSph5(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseSFTWXJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;
  }

  /**
   * 盛付通支付，z为"wx"时走微信接口
   */
  public ResultCode shengfutongServer(String z,
                                      double b,
                                      String c,
                                      String d,
                                      String e,
                                      String f,
                                      String x,
                                      String h,
                                      String j,
                                      String k,
                                      String l,
                                      String os1,
                                      String fcallbackurl,
                                      String n) {
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("x", x);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);
      obj.put("fcallbackurl", fcallbackurl);
      if (UConstants.isdebug) {
        Logger.msg("盛付通json :" + obj.toString());
      }
      InputStream inputStream;
      String str;
      // Only "wx" routes to getUrlChargerSpwx; other values go to getUrlChargerSp, and a null z
      // throws NullPointerException. Both replies go through parseWXJson.
      if (z.equals("wx")) {
        inputStream = doRequest(UConstants.getInstance().getUrlChargerSpwx(), obj.toString());
        str = unzip(inputStream);
      } else {
        inputStream = doRequest(UConstants.getInstance().getUrlChargerSp(), obj.toString());
        str = unzip(inputStream);
      }
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseWXJson(reply);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return result;
  }

  /**
   * 随机一键注册
   */
  public ResultCode suijiRegister() {
    // Passes "" rather than null, so doRequest still encodes and gzips an empty payload as the
    // body. The reply is parsed with oneregJson.
    InputStream inputStream = doRequest(UConstants.getInstance().getSuijiRegister(), "");
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("注册返回数据 = :" + str);
      }
      if (str != null) {
        regmsg.oneregJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;
  }

  //更新时间
  public BaseResult updateTime(String userName, String gameid) {
    // userName and gameid are concatenated unescaped; an empty or failed reply gives the default
    // BaseResult.
    InputStream is = doRequest1(
        UConstants.getInstance().updateTime() + "?username=" + userName + "&gameid=" + gameid);
    BaseResult result = new BaseResult();
    try {
      String str = stream2String(is);
      if (!TextUtils.isEmpty(str)) {
        JSONObject jsonObject = new JSONObject(str);
        result = new Gson().fromJson(jsonObject.toString(), BaseResult.class);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 游客登陆
   */
  public ResultCode visitorLogin(String dataByte) {
    // Parses the reply with parseLoginJson like login, but does not store mash or logopic.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserTourist(), dataByte);
    ResultCode loginInfo = new ResultCode();
    try {

      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("登陆返回数据：" + str);
      }
      if (str != null) {
        loginInfo.parseLoginJson(new JSONObject(str));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return loginInfo;

  }

  /**
   * 游客登陆手机绑定
   */
  public ResultCode visitorLoginBinding(String dataByte) {
    // Posts the caller's JSON text to getUrlUserTouristBinding and fills the result with
    // parseVisitorBindingJson; the result is never null.
    InputStream inputStream = doRequest(UConstants.getInstance().getUrlUserTouristBinding(), dataByte);
    ResultCode regmsg = new ResultCode();
    try {
      String str = unzip(inputStream);
      if (UConstants.isdebug) {
        Logger.msg("游客登陆手机绑定返回数据：" + str);
      }
      if (str != null) {
        regmsg.parseVisitorBindingJson(new JSONObject(str));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return regmsg;
  }

  public ResultCode wechat2server(String z,
                                  double b,
                                  String c,
                                  String d,
                                  String e,
                                  String f,
                                  String h,
                                  String j,
                                  String k,
                                  String l,
                                  String n) {
    // The body has no x, os or fcallbackurl key. The reply is parsed by parseGFWXJson, and the
    // result is null when there is no reply or the JSON fails.
    ResultCode result = null;
    try {
      JSONObject obj = new JSONObject();
      obj.put("z", z);
      obj.put("b", b);
      obj.put("c", c);
      obj.put("d", d);
      obj.put("e", e);
      obj.put("f", f);
      obj.put("h", h);
      obj.put("j", j);
      obj.put("k", k);
      obj.put("l", l);
      obj.put("n", n);

      InputStream inputStream = doRequest(UConstants.getInstance().getUrlChargerWx(), obj.toString());
      String str = unzip(inputStream);
      if (str != null) {
        JSONObject reply = new JSONObject(str);
        result = new ResultCode();
        result.parseGFWXJson(reply);
      } else {
        result = null;
      }
    } catch (JSONException e1) {
      Logger.msg("微信支付数据jiexi异常");
      e1.printStackTrace();
    }
    return result;
  }

}
