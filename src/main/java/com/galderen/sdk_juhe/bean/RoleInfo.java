package com.galderen.sdk_juhe.bean;

/**
 * Role data the game reports. roletype: "0" role created, "1" login, "2" role info.
 */
public class RoleInfo {
    public String gameid;
    public String gamename;
    public String ip;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleBalance;
    public String roleCreateTime;
    public String roletype;
    public String packageinfo;
    public String machineid;
}
