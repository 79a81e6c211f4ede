package com.fendevio.sdk.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: an uncaught exception is logged and written to a file, then handed on to the handler
 * that was installed before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static CrashHandler instance;

  private Thread.UncaughtExceptionHandler defaultHandler;
  private File crashDir;

  private CrashHandler() {
  }

  public static synchronized CrashHandler getInstance() {
    if (instance == null) {
      instance = new CrashHandler();
    }
    return instance;
  }

  /**
   * @param path folder of the crash files; empty gives the app's own "crash" folder
   */
  public void init(Context context, String path) {
    crashDir = path == null || path.isEmpty() ? new File(context.getFilesDir(), "crash") : new File(path);
    if (Thread.getDefaultUncaughtExceptionHandler() != this) {
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    StringWriter sw = new StringWriter();
    ex.printStackTrace(new PrintWriter(sw));
    String report = "model: " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE
      + "\nthread: " + thread.getName() + "\n" + sw;
    Logger.msg("程序崩溃:" + report);
    String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
    crashDir.mkdirs();
    try (FileWriter writer = new FileWriter(new File(crashDir, "crash-" + time + ".log"))) {
      writer.write(report);
    } catch (IOException e) {
      Logger.msg("崩溃日志保存失败:" + e.getMessage());
    }
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    }
  }
}
