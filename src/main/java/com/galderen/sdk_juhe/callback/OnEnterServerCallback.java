package com.galderen.sdk_juhe.callback;

public interface OnEnterServerCallback {
    /** false when the server blocks entry to the game server. */
    void canEnterServer(boolean canEnter);
}
