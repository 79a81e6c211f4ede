package com.galderen.sdk_juhe.bean;

/**
 * juhe_pay request: the pre-order sent before paying through the channel.
 */
public class PayBean extends BaseBean {
    public String amount;
    public String serverid;
    public String servername;
    public String roleid;
    public String rolename;
    public String attach;
    public String cp_order;
    public String system;
    /** "<package>*<versionName>". */
    public String packagename;
    public String account;
}
