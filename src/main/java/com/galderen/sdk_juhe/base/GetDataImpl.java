/*
 * HTTP helpers for login and payment requests, and parsers for their JSON replies. login and pay
 * POST an encrypted bean over HttpURLConnection through doRequest, then parseIs2Str reads the
 * reply into a string and disconnects. The connection stays in the urlConn field between those two
 * steps, so a request and its read must run as a pair, one at a time. parseLoginResult and
 * parsePayResult build result beans only when the reply's code is 1 and data is present.
 * sendPostRequest and sendPostURL use the Apache HttpClient instead, with a form-encoded body from
 * buildQuery, and return the first line of the response or an empty string.
 */
package com.galderen.sdk_juhe.base;

import android.content.Context;
import android.util.Log;

import com.galderen.sdk_juhe.bean.BaseBean;
import com.galderen.sdk_juhe.bean.LoginBean;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayBean;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galderen.sdk_juhe.utils.EncryptInterceptor;
import com.galderen.sdk_juhe.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//http请求工具类

public class GetDataImpl {

    /**
     * Created by getInstance on first use and reused after that.
     */
    private static GetDataImpl instance;


    /**
     * Set by doRequest and disconnected by parseIs2Str; every request through this instance shares
     * it.
     */
    HttpURLConnection urlConn = null;


    private GetDataImpl() {

    }

    public static GetDataImpl getInstance() {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }


    public String login(Context context, String url, LoginBean params) {
        // When doRequest fails it returns null and parseIs2Str returns null too, so the caller
        // gets null instead of an exception.
        return parseIs2Str(doRequest(context, url, params));
    }

    public String pay(Context context, String url, PayBean params) {
        return parseIs2Str(doRequest(context, url, params));
    }

    /**
     * Opens a POST connection with a JSON content type, writes the encrypted bean and returns the
     * response stream. Any exception is printed and null is returned; getInputStream throws
     * IOException on an HTTP error status, so that case also gives null.
     */
    private InputStream doRequest(Context context, String url, BaseBean baseBean) {
        InputStream is = null;
        DataOutputStream dos = null;
        try {
            URL mURL = new URL(url);
            //建立连接
            urlConn = (HttpURLConnection) mURL.openConnection();//HttpURLConnection是基于Http协议的，其底层通过socket通信实现
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            urlConn.setDoInput(true);
            // 设置是否向httpURLConnection输出
            urlConn.setDoOutput(true);
            // 使用POST请求
            urlConn.setRequestMethod("POST");
            //设置本次连接是否使用缓存
            urlConn.setUseCaches(false);
            //设置请求类型
            urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // Request method and properties must be set before connect, because they cannot be
            // changed once the connection is open.
            urlConn.connect();
            //构建输出流
            dos = new DataOutputStream(urlConn.getOutputStream());

            EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
            // The request body is the byte array that EncryptInterceptor builds from the bean and
            // context.
            byte[] sendBytes = encryptInterceptor.encrypt(context, baseBean);

            System.out.println(new String(sendBytes,"utf-8"));
            System.out.println(StringUtil.getEncoding(new String(sendBytes,"utf-8")));

            // writeBytes keeps only the low eight bits of each char, so the text from getEncoding
            // must hold chars from 0 to 255 to arrive intact.
            dos.writeBytes(StringUtil.getEncoding(new String(sendBytes,"utf-8")));

            dos.flush();
            // Closing the output stream completes the request body before the response is
            // requested.
            dos.close();
            //读取数据流
            is = urlConn.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return is;
    }

    /**
     * Reads the whole stream in 1024-byte chunks. With a null stream, the NullPointerException is
     * caught and null is returned. The finally block always closes the stream and disconnects
     * urlConn when a connection was opened.
     */
    private String parseIs2Str(InputStream is) {
        byte[] buff = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }

            // Decodes with the platform default charset, which is UTF-8 on Android.
            return new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                baos.close();
                if (urlConn != null)
                    urlConn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Reached only after a caught exception; the success path returns from inside try once
        // finally has run.
        return null;
    }


    public LoginResultParam parseLoginResult(String jsonStr) throws JSONException {

        LoginResultParam loginResultParam = null;
        JSONObject json = new JSONObject(jsonStr);
        int code;
        // A missing or null code becomes -1, so it never counts as success; a code that is not a
        // number gives 0 from optInt.
        if (json.isNull("code")) {
            code = -1;
        } else {
            code = json.optInt("code");
        }
        String message = json.optString("message");

        JSONObject data = json.optJSONObject("data");
        // Success needs code 1, a data object and a non-null username. For example,
        // {"code":1,"data":{"username":"a","logintime":"5"}} gives a result with empty sign, token
        // and extparam, while {"code":0} gives null.
        if (code == 1 && data != null && data.isNull("username") == false) {
            loginResultParam = new LoginResultParam();
            String username = data.optString("username");
            loginResultParam.username = username;
            // Unlike the optString fields, logintime must be present, because getString throws
            // JSONException when it is missing.
            loginResultParam.logintime = data.getString("logintime");
            loginResultParam.sign = data.optString("sign");
            loginResultParam.token = data.optString("token");
            loginResultParam.extparam = data.optString("extparam");
            username.indexOf("___");

        } else {
            System.out.println("prefix error: " + code + "  " + message);
        }


        return loginResultParam;
    }

    /**
     * Uses the same code rules as parseLoginResult but needs only code 1 and a data object; a
     * missing username or orderid becomes an empty string.
     */
    public PayResultParam parsePayResult(String jsonStr) throws JSONException {
        PayResultParam payResultParam = null;
        JSONObject json = new JSONObject(jsonStr);
        int code;
        if (json.isNull("code")) {
            code = -1;
        } else {
            code = json.optInt("code");
        }
        String message = json.optString("message");

        JSONObject data = json.optJSONObject("data");
        if (code == 1 && data != null) {
            payResultParam = new PayResultParam();
            payResultParam.username = data.optString("username");
            payResultParam.orderId = data.optString("orderid");
        } else {
            System.out.println("prefix error: " + code + "  " + message);
        }
        return payResultParam;
    }

    /**
     * Form-encodes the map from doEncrypt and POSTs it with the Apache client. Returns only the
     * first line of a 200 response, or "" on any other status or on an exception.
     */
    public String sendPostRequest(Context context, String path, BaseBean baseBean) {
        String result = "";
        try {
            Map<String, String> ent = new HashMap<String, String>();
            ent.put("Content-type",
                    "application/x-www-form-urlencoded;charset=utf-8");

            HttpClient httpclient = new DefaultHttpClient();
            URL url = new URL(path);
            // getPort returns -1 when the URL has no explicit port, and HttpHost then uses the
            // scheme's default port.
            HttpHost httpHost = new HttpHost(url.getHost(), url.getPort(),
                    url.getProtocol());

            // Only the path goes into the request line, so any query string in path is dropped;
            // host and scheme come from httpHost.
            HttpPost post = new HttpPost(url.getPath());

            for (Map.Entry<String, String> entry : ent.entrySet()) {
                post.setHeader(entry.getKey(), entry.getValue());
            }

            EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
            Map<String, String> map = encryptInterceptor.doEncrypt(context, baseBean);

            HttpEntity entity = new StringEntity(buildQuery(map, "utf-8"), "utf-8");

            post.setEntity(entity);

            try {
                HttpResponse response = httpclient.execute(httpHost, post);// 执行post方法
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity en = response.getEntity();
                    InputStream is = en.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is));
                    // readLine stops at the first line break, so a body with several lines is cut
                    // there.
                    result = reader.readLine();
                    Log.d("HTTP", "POST:" + result);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same flow as sendPostRequest, but it posts the given params as they are, without the
     * encryption step.
     */
    public String sendPostURL(String path, Map<String, String> params) {
        String result = "";
        try {
            Map<String, String> ent = new HashMap<String, String>();
            ent.put("Content-type",
                    "application/x-www-form-urlencoded;charset=utf-8");

            HttpClient httpclient = new DefaultHttpClient();
            URL url = new URL(path);
            HttpHost httpHost = new HttpHost(url.getHost(), url.getPort(),
                    url.getProtocol());

            HttpPost post = new HttpPost(url.getPath());

            for (Map.Entry<String, String> entry : ent.entrySet()) {
                post.setHeader(entry.getKey(), entry.getValue());
            }

            HttpEntity entity = new StringEntity(buildQuery(params, "utf-8"), "utf-8");

            post.setEntity(entity);


            try {
                HttpResponse response = httpclient.execute(httpHost, post);// 执行post方法
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity en = response.getEntity();
                    InputStream is = en.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is));
                    result = reader.readLine();
                    Log.d("HTTP", "POST:" + result);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    //构建Post方式的请求参数
    public static String buildQuery(Map<String, String> params, String charset) throws IOException {
        // Each entry becomes a name/value pair, URL-encoded as name=value and joined by &, in the
        // map's iteration order. For example, {a=1, b=x y} gives "a=1&b=x+y".
        List<NameValuePair> pairs = new LinkedList<NameValuePair>();

        for(Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            pairs.add(new BasicNameValuePair(name,value));
        }

        return URLEncodedUtils.format(pairs, charset);
    }
}
