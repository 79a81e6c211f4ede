// Stand-in for the ShengPay SDK's StringUtils.
package com.shengpay.express.smc.utils;

public class StringUtils {
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }
}
