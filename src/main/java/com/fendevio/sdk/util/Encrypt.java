package com.fendevio.sdk.util;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * 数据编码: the encoding of the server's wire format (before gzip) and of the saved user file.
 * decode is the inverse of encode.
 */
public class Encrypt {

  public static String encode(String text) {
    if (text == null) {
      return null;
    }
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public static String decode(String data) {
    if (data == null) {
      return null;
    }
    try {
      return new String(Base64.decode(data.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      Logger.msg("数据解码异常:" + e.getMessage());
      return null;
    }
  }
}
