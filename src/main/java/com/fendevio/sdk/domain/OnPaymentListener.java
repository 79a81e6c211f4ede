/*
 * Called with a PaymentCallbackInfo on success or a PaymentErrorMsg on failure.
 */
package com.fendevio.sdk.domain;

/**
 * 支付结果回调
 */
public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
