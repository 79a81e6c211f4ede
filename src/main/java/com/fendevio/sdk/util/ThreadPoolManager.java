package com.fendevio.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: background tasks that need no reply on the main thread.
 */
public class ThreadPoolManager {

  private static ThreadPoolManager instance;

  private final ExecutorService pool = Executors.newFixedThreadPool(4);

  private ThreadPoolManager() {
  }

  public static synchronized ThreadPoolManager getInstance() {
    if (instance == null) {
      instance = new ThreadPoolManager();
    }
    return instance;
  }

  public void addTask(Runnable task) {
    pool.execute(task);
  }
}
