package com.galderen.sdk_juhe.callback;

public interface OnCtrlRegistCallback {
    /** false when the server closes registration for this channel. */
    void controlRegist(boolean canRegist);
}
