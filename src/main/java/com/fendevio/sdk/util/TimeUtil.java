package com.fendevio.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

  /** The local time now as yyyyMMddHHmmss, the request time of a pay order. */
  public static String getCurrentTime() {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
  }
}
