package com.fendevio.sdk.config;

/**
 * 详情：浮标动画是否在运行
 */

public class FloatViewConfig {

    /** 浮标动画是否在运行*/
    public static boolean ANIMATOR_RUNNING = false;
}
