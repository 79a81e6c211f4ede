package com.fendevio.sdk.floatwindow.rom;

/**
 * Overlay permission on Huawei systems: the standard check and request of RomUtils
 * (checkFloatWindowPermission, applyPermission).
 */
public class HuaweiUtils extends RomUtils {
}
