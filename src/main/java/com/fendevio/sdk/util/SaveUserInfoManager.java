/*
 * Keeps the SDK's small settings in Android SharedPreferences. getInstance returns one shared
 * instance, but each call stores the new context and rebuilds the static "data" preferences and
 * its editor. save, get, remove and getAll work only on that "data" file and pass every key and
 * value through Encrypt. Each of the other methods opens its own named preferences file from the
 * context it is given, with plain keys, so they work without getInstance. getInstance must run at
 * least once before save, get, remove or getAll, since those read the static fields it sets.
 */
package com.fendevio.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SaveUserInfoManager {


  private static Context context;

  /**
   * Preferences for the "data" file, set in initSharedPreferences; null until getInstance has run
   * once, so save, get, remove and getAll throw NullPointerException before that.
   */
  private static SharedPreferences mySharedPreferences;

  /**
   * Editor shared by save and remove; it is replaced whenever getInstance runs again.
   */
  private static SharedPreferences.Editor editor;

  private SaveUserInfoManager() {
  }

  private static SaveUserInfoManager saveUserInfoUtil;

  /**
   * Creates the instance only on the first call, but re-runs initSharedPreferences on every call,
   * so the static preferences and editor always come from the latest context passed in.
   */
  public static SaveUserInfoManager getInstance(Context context) {
    SaveUserInfoManager.context = context;
    if (saveUserInfoUtil == null) {
      saveUserInfoUtil = new SaveUserInfoManager();
    }
    initSharedPreferences(context);
    return saveUserInfoUtil;
  }

  // Temporarily points the context's preferences directory at a folder in the app's own files so
  // that the "data" preferences file lives there, then restores the directory it had before.
  private static void initSharedPreferences(Context context) {
    Logger.msg("初始化数据目录");
    try {
      // The context must be a ContextWrapper such as an Activity or Application; for any other
      // object, Field.get throws IllegalArgumentException, which the catches below do not handle.
      Field mBase = ContextWrapper.class.getDeclaredField("mBase");
      mBase.setAccessible(true);
      Object baseContext = mBase.get(context);
      // getDeclaredField searches only the base context's own runtime class, not its superclasses;
      // if the field is missing there, NoSuchFieldException leads to the default-directory
      // fallback.
      Field mPreferencesDir = baseContext.getClass().getDeclaredField("mPreferencesDir");
      mPreferencesDir.setAccessible(true);
      // Kept so the original directory can be put back once the "data" preferences exist.
      Object preferencesDir = mPreferencesDir.get(baseContext);
      // For a files directory F and package P this builds F/P/data.
      File file = new File(context.getFilesDir().getPath() + File
        .separator + getPackageName(context) + File.separator + "data");

      if (!file.exists()) {
        file.mkdirs();
      }

      // The preferences are fetched while the field points at the new folder, so the "data" file
      // is placed there; the field is put back right after, so other preference files keep the
      // default directory.
      mPreferencesDir.set(baseContext, file);
      mySharedPreferences = context.getSharedPreferences("data", Context
        .MODE_MULTI_PROCESS);
      editor = mySharedPreferences.edit();

      mPreferencesDir.set(baseContext, preferencesDir);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // The field lookup failed: the "data" file stays in the default preferences directory.
    if (mySharedPreferences == null) {
      // Runs only when no earlier call ever set the field; if a later call fails the lookup, the
      // preferences from the earlier call stay in use.
      mySharedPreferences = context.getSharedPreferences("data", Context.MODE_MULTI_PROCESS);
      editor = mySharedPreferences.edit();
    }

  }

  /**
   * Throws IllegalArgumentException for a null context instead of returning a value.
   */
  public static String getPackageName(Context context) {
    if (context == null) throw new IllegalArgumentException("Should not be null");
    return context.getPackageName();
  }

  /**
   * The key is encoded once and reused, so the remove and the put hit the same stored key; both
   * steps use commit, so each write finishes before the method returns.
   */
  public void save(String key, String value) {
    key = Encrypt.encode(key);
    editor.remove(key).commit();

    value = Encrypt.encode(value);
    editor.putString(key, value).commit();
  }


  /**
   * Uses the same "app_channel" key as saveAppChannel, but in the separate file
   * fendevio_app_domain, so the two values do not overwrite each other.
   */
  public void saveDomain(Context context, String domain) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_app_domain", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("app_channel", domain);
    editor.apply();
  }

  public String getDomain(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_app_domain", Context.MODE_PRIVATE);
    return preferences.getString("app_channel", "");
  }


  //保存authcode
  public void saveAuthCode(String authCode, Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_auth_code", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("auth_code", authCode);
    editor.apply();
  }

  //获取authcode
  public String getAuthCode(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_auth_code", Context.MODE_PRIVATE);
    return preferences.getString("auth_code", "");
  }

  /**
   * A missing key and an empty stored value both yield "", and Encrypt.decode is not called in
   * either case; any other stored value is decoded before it is returned.
   */
  public String get(String key) {
    key = Encrypt.encode(key);
    String value = mySharedPreferences.getString(key, "");
    if (!value.equals("")) {
      value = Encrypt.decode(value);
      return value;
    } else return "";
  }

  public void remove(String key) {
    key = Encrypt.encode(key);
    editor.remove(key).commit();
  }

  /**
   * Returns an empty map when the file has no entries. Both keys and values are decoded; in the
   * shown code only save writes to this file, and it stores only strings, so the cast holds for
   * those entries.
   */
  public Map<String, String> getAll() {
    Map<String, ?> all = mySharedPreferences.getAll();
    Map<String, String> map = new HashMap<String, String>();
    if (all != null && all.size() > 0) {
      for (String key : all.keySet()) {
        map.put(Encrypt.decode(key), Encrypt.decode((String) all.get(key)));
      }
    }
    return map;
  }

  /**
   * Plain keys used by the separate preference files below; they are not passed through Encrypt.
   */
  public static final String MAIN_MESSAGE_TIME_KEY =
    "main_message_time";//保存消息时间
  public static final String ANNOUNCEMENT_TIME_KEY = "announcement_time_stamp";//保存公告时间
  public static final String ANNOUNCEMENT_TIME_USER_NAME_KEY = "announcement_username";
  public static final String DO_MAIN_URL = "do_main_url",
    APP_CHANNEL_KEY = "app_channel";

  public void saveMessageTime(Context context, String timeStamp) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_main_message", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(MAIN_MESSAGE_TIME_KEY, timeStamp);
    editor.apply();
  }

  public String getMessageTime(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_main_message", Context.MODE_PRIVATE);
    return preferences.getString(MAIN_MESSAGE_TIME_KEY, "");
  }

  /**
   * Time and user name are written in one editor and applied together, so both change in the same
   * write.
   */
  public void saveAnnouncementTime(long timeStamp, String userName, Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_notice_board_fragment", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(ANNOUNCEMENT_TIME_KEY, timeStamp);
    editor.putString(ANNOUNCEMENT_TIME_USER_NAME_KEY, userName);
    editor.apply();
  }

  /**
   * Changes only the user name; any saved announcement time stays as it is.
   */
  public void setAnnouncementTimeUserNameKey(String userName, Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_notice_board_fragment", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(ANNOUNCEMENT_TIME_USER_NAME_KEY, userName);
    editor.apply();
  }

  /**
   * Returns 0 when no announcement time has been saved.
   */
  public long getAnnouncementTime(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_notice_board_fragment", Context.MODE_PRIVATE);
    return preferences.getLong(ANNOUNCEMENT_TIME_KEY, 0);
  }

  public String getAnnouncementTimeUserName(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_notice_board_fragment", Context.MODE_PRIVATE);
    return preferences.getString(ANNOUNCEMENT_TIME_USER_NAME_KEY, "");
  }

  /**
   * Stores the ad time and user name together in the fendevio_sdk_ad file, applied in one write.
   */
  public void saveAdTime(long timeStamp, String userName, Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_sdk_ad", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong("sdk_ad", timeStamp);
    editor.putString("sdk_ad_username", userName);
    editor.apply();
  }

  /**
   * Returns 0 when no ad time has been saved.
   */
  public long getAdTime(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_sdk_ad", Context.MODE_PRIVATE);
    return preferences.getLong("sdk_ad", 0);
  }

  public String getAdTimeUsername(Context context) {
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_sdk_ad", Context.MODE_PRIVATE);
    return preferences.getString("sdk_ad_username", "");
  }

  /**
   * Uses commit rather than apply, so the URL is on disk before the method returns.
   */
  public void saveDoMainUrl(Context context, String domainUrl){
    SharedPreferences preferences =
            context.getSharedPreferences("fendevio_do_main_url", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.putString(DO_MAIN_URL, domainUrl);
    editor.commit();
  }

  /**
   * clear removes every key in fendevio_do_main_url; in the shown code that file holds only
   * DO_MAIN_URL.
   */
  public void clearDoMainUrl(Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("fendevio_do_main_url", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.clear();
    editor.commit();
  }

  public String getDoMainUrl(Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("fendevio_do_main_url", Context.MODE_PRIVATE);
    return preferences.getString(DO_MAIN_URL, "");
  }

  /**
   * Writes to fendevio_app_channel, which getAppChannel reads; saveDomain uses a different file.
   */
  public void saveAppChannel(Context context, String appChannel){
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_app_channel", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.putString("app_channel", appChannel);
    editor.apply();
  }

  public String getAppChannel(Context context){
    SharedPreferences preferences =
      context.getSharedPreferences("fendevio_app_channel", Context.MODE_PRIVATE);
    return preferences.getString("app_channel","");
  }

  public void saveActivityRed(boolean activityred, Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("saveActivityRed", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.putBoolean("activityred", activityred);
    editor.apply();

  }

  /**
   * Returns false until saveActivityRed has stored a value.
   */
  public boolean getActivityRed(Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("saveActivityRed", Context.MODE_PRIVATE);
   return  preferences.getBoolean("activityred", false);

  }

  public void saveFloatRed(boolean floatred, Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("saveFloatRed", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.putBoolean("floatred", floatred);
    editor.apply();

  }

  /**
   * Returns false until saveFloatRed has stored a value.
   */
  public boolean getFloatRed(Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("saveFloatRed", Context.MODE_PRIVATE);
    return  preferences.getBoolean("floatred", false);

  }


  //保存短登录
  public void saveSmallLogin(String smallLogin, Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("fendevio_small_login", Context.MODE_PRIVATE);
    SharedPreferences.Editor  editor = preferences.edit();
    editor.putString("smallgonfin", smallLogin);
    editor.apply();

  }

  /**
   * Reads the same "smallgonfin" key that saveSmallLogin writes, and returns "" if nothing was
   * saved.
   */
  public String getSmallLogin(Context context){
    SharedPreferences preferences =
            context.getSharedPreferences("fendevio_small_login", Context.MODE_PRIVATE);
    return  preferences.getString("smallgonfin", "");

  }



}
