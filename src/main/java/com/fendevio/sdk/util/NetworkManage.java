package com.fendevio.sdk.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Plain GET requests of the third-party login pages (WeChat, QQ); blocks, so not on the main thread.
 */
public class NetworkManage {

  private static NetworkManage instance;

  private NetworkManage() {
  }

  public static synchronized NetworkManage getInstance() {
    if (instance == null) {
      instance = new NetworkManage();
    }
    return instance;
  }

  /**
   * The reply body as UTF-8 text, or null when the request fails or the status is not 200.
   */
  public String doGetHttpResponse(String url) {
    try {
      HttpResponse response = NewHttpsClient.getHttpClient().execute(new HttpGet(url));
      if (response.getStatusLine().getStatusCode() != 200) {
        Logger.msg("请求失败:" + response.getStatusLine().getStatusCode() + " " + url);
        return null;
      }
      return EntityUtils.toString(response.getEntity(), "UTF-8");
    } catch (IOException e) {
      Logger.msg("网络连接异常:" + e.getMessage());
      return null;
    }
  }
}
