package com.fendevio.sdk.util;

import android.content.Context;

/**
 * OAID (the advertising id that device makers' identifier services give). No such service is
 * linked in, so the id is unknown: getOaid answers "" and the callers fall back to the IMEI, then
 * to the Android ID.
 */
public class OaidHelper {

  private static OaidHelper instance;

  private String oaid = "";

  private OaidHelper() {
  }

  public static synchronized OaidHelper getInstance() {
    if (instance == null) {
      instance = new OaidHelper();
    }
    return instance;
  }

  public String getOaid(Context context) {
    return oaid;
  }
}
