/*
 * Amount and message handed to OnPaymentListener.paymentSuccess after a payment.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：支付成功回调信息
 */

public class PaymentCallbackInfo {

    public double money;
    public String msg;
}
