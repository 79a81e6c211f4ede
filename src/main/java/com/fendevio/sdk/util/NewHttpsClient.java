package com.fendevio.sdk.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client of the platform requests. Each call gives a new client, so the stream that a
 * request hands back stays with its own connection. http and https (system trust) are both
 * accepted, whichever the configured server address uses.
 */
public class NewHttpsClient {

  private static final int CONNECT_TIMEOUT = 10000;
  private static final int SOCKET_TIMEOUT = 20000;

  @SuppressWarnings("deprecation")
  public static HttpClient getHttpClient() {
    HttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
    return new DefaultHttpClient(params);
  }
}
