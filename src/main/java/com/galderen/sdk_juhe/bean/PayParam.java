package com.galderen.sdk_juhe.bean;

/**
 * What the game pays for. money is text such as "100" or "1,000.00".
 */
public class PayParam {
    public String money;
    public String serverid;
    public String servername;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String productName;
    public String productDesc;
    public String attach;
    public String cp_order;
    public String fcallbackurl;
    public int gameid;
}
