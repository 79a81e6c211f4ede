package com.galderen.sdk_juhe.bean;

/**
 * The juhe_pay pre-order reply.
 */
public class PayResultParam {
    public String username;
    public String orderId;
}
