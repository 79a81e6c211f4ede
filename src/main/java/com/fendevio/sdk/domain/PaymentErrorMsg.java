/*
 * Error code, amount and message handed to OnPaymentListener.paymentError.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：支付失败回调信息
 */

public class PaymentErrorMsg {

    public int code;
    public double money;
    public String msg;
}
