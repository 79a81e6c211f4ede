package com.lanrerex.swdl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Two handlers: one on its own worker thread and one on the main thread. Each message is handed to
 * the callback given for its thread in setHandleBack.
 */
public class JMHandler {

    public interface IHandleBack {
        void handle(Message msg);
    }

    private HandlerThread mThread;
    private Handler mThreadHandler;
    private Handler mUiHandler;

    /**
     * threadBack gets the messages of the worker-thread handler, uiBack those of the main-thread
     * handler. The worker thread is started on the first call.
     */
    public void setHandleBack(final IHandleBack threadBack, final IHandleBack uiBack) {
        if (mThread == null) {
            mThread = new HandlerThread("JMHandler");
            mThread.start();
        }
        mThreadHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                threadBack.handle(msg);
            }
        };
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                uiBack.handle(msg);
            }
        };
    }
}
