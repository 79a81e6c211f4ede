/*
 * Reports the outcome of a payment: a success code, or an error code and message.
 */
package com.galderen.sdk_juhe.callback;

public interface OnPayCallback {
    void paySuccess(int code);

    void payError(int code, String msg);
}
