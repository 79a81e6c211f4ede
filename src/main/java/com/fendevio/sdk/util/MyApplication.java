package com.fendevio.sdk.util;

/**
 * The Application that a channel's Application extends.
 */
public class MyApplication extends BaseApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.msg("应用启动:" + getPackageName());
  }
}
