package com.fendevio.sdk.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fendevio.sdk.WancmsSDKAppService;
import com.fendevio.sdk.domain.DeviceMsg;

import java.io.File;
import java.util.List;

/**
 * 设备与应用工具
 */
public class Util {

  /** Clicks closer together than this many milliseconds are dropped. */
  private static final long MIN_CLICK_DELAY_TIME = 1000;
  private static long lastClickTime;

  /**
   * 读取游戏配置: the ids the requests carry, from the manifest meta-data WANCMS_GAMEID,
   * WANCMS_APPID and WANCMS_AGENT, and the screen direction WANCMS_DIRECTION ("1" landscape,
   * "2" portrait). A missing key leaves the field as it was.
   */
  public static void getGameAndAppId(Context context) {
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
        PackageManager.GET_META_DATA);
      Bundle meta = appInfo.metaData;
      if (meta == null) {
        Logger.msg("未配置游戏参数");
        return;
      }
      WancmsSDKAppService.gameid = metaText(meta, "WANCMS_GAMEID", WancmsSDKAppService.gameid);
      WancmsSDKAppService.appid = metaText(meta, "WANCMS_APPID", WancmsSDKAppService.appid);
      WancmsSDKAppService.agentid = metaText(meta, "WANCMS_AGENT", WancmsSDKAppService.agentid);
      WancmsSDKAppService.direction = metaText(meta, "WANCMS_DIRECTION", WancmsSDKAppService.direction);
      Logger.msg("gameid=" + WancmsSDKAppService.gameid + " appid=" + WancmsSDKAppService.appid
        + " agentid=" + WancmsSDKAppService.agentid);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  // A number in the manifest is kept as an Integer, text as a String: both give their text.
  private static String metaText(Bundle meta, String key, String old) {
    Object value = meta.get(key);
    return value == null ? old : String.valueOf(value);
  }

  /**
   * 设备信息 for the login requests. status tells which permissions were refused: 1 none, 2 phone
   * state, 3 phone state and storage, 4 storage. The IMEI is read only while phone state is granted.
   */
  public static DeviceMsg getDeviceData(Context context, int status) {
    DeviceMsg dm = new DeviceMsg();
    boolean phoneGranted = status == 1 || status == 4;
    String imei = phoneGranted ? getIMEI(context) : "";
    dm.imeil = TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
    dm.device = 1;// 1 安卓
    dm.deviceinfo = Build.BRAND + " " + getSystemModel() + " Android " + Build.VERSION.RELEASE;
    return dm;
  }

  /**
   * 设备号: the IMEI where it can be read, else the Android ID.
   */
  public static String getDeviceId(Context context) {
    String imei = getIMEI(context);
    return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
  }

  /**
   * The IMEI, or "" without the phone-state permission or where the system keeps it from apps.
   */
  @SuppressWarnings({"deprecation", "MissingPermission"})
  public static String getIMEI(Context context) {
    if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
      != PackageManager.PERMISSION_GRANTED) {
      return "";
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String id = tm == null ? null : tm.getDeviceId();
      return id == null ? "" : id;
    } catch (SecurityException e) {
      return "";
    }
  }

  public static String getAndroidId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : id;
  }

  /** 手机型号 */
  public static String getSystemModel() {
    return Build.MODEL;
  }

  /**
   * 是否夜神模拟器: by the files that the Nox emulator puts on its system image.
   */
  public static boolean isNox(Context context) {
    boolean nox = new File("/system/bin/nox-prop").exists() || new File("/system/bin/nox").exists()
      || new File("/system/lib/libnoxspeedup.so").exists();
    Logger.msg("isNox:" + nox);
    return nox;
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Whether the client app (e.g. com.tencent.mm) is installed.
   */
  public static boolean isQQClientAvailable(Context context, String packageName) {
    return isAppInstalled(context, packageName);
  }

  /**
   * Whether a process of the package is running.
   */
  public static boolean isRunning(Context context, String packageName) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      if (packageName.equals(process.processName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Opens the installed app's launcher screen.
   */
  public static void openOtherApp(Context context, String packageName) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * True when the click may go on: at least a second since the last one that went on.
   */
  public static boolean isClickAllowed() {
    long now = System.currentTimeMillis();
    if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
      return false;
    }
    lastClickTime = now;
    return true;
  }
}
