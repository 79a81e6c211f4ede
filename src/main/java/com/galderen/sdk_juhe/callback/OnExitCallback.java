package com.galderen.sdk_juhe.callback;

/**
 * Passed to exit(); no channel calls it back yet.
 */
public interface OnExitCallback {
}
