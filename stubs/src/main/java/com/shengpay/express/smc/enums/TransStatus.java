// Stand-in for the ShengPay SDK's TransStatus: reads the status that the pay screen returns as
// "returnValue".
package com.shengpay.express.smc.enums;

public enum TransStatus {
    SUCCESS, FAILED, UNPAID;

    public static boolean isSuccess(String returnValue) {
        return SUCCESS.name().equals(returnValue);
    }

    public static boolean isFailed(String returnValue) {
        return FAILED.name().equals(returnValue);
    }
}
