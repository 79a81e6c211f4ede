/*
 * Static fields shared by the floating-button screens. The non-final fields can be read and
 * changed from anywhere and keep their values for as long as the process runs.
 */
package com.fendevio.sdk.config;

/**
 * 详情：用户点击浮标以上的图片保存的数据
 */

public class FloatDetailedConfig {


    /**
     * 当前点击浮标按钮的位置
     */
    public static int FLOAT_DETAILED_MAIN;

    /**
     * 更多界面点击效果：123处理交易、充值特权、返利福利
     */
    public static int  FLOAT_DETAILED_DEAL = 1;
    /**
     * FLOAT_DETAILED_DEAL and FLOAT_DETAILED_VIP are not final, so code can reassign their values
     * of 1 and 2.
     */
    public static int  FLOAT_DETAILED_VIP = 2;

    /**
     * Fixed indices 0 through 4; FLOAT_DETAILED_SERVER has the same value, 1, as
     * FLOAT_DETAILED_DEAL.
     */
    public static final int  FLOAT_DETAILED_HOME = 0;
    public static final int  FLOAT_DETAILED_SERVER = 1;
    public static final int  FLOAT_DETAILED_WELFARE = 2;
    public static final int  FLOAT_DETAILED_FIND = 3;
    public static final int  FLOAT_DETAILED_CUSTOMER_SERVICE = 4;

    /**是否跳转网页*/
    public static boolean FLOAT_DETAILED_INTO_WEB_URL_DIALOG;
    /**
     * Fixed key string, separate from the boolean flag above it.
     */
    public static final String FLOAT_DETAILED_INTO_WEB_URL = "web_url";

    /**是否在活动界面点击派券*/
    public static boolean CLICK_ON_THE_VOUCHER = false;


}
