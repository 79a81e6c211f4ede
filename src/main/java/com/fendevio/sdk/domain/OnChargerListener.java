package com.fendevio.sdk.domain;

/**
 * 充值界面的监听，由 ChargeActivity 交给 ChargeView。目前没有调用方调用其方法
 */
public interface OnChargerListener {
}
