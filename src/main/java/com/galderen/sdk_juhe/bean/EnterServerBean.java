package com.galderen.sdk_juhe.bean;

/**
 * The game server a role wants to enter.
 */
public class EnterServerBean {
    private String serverid;
    private String servername;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }
}
