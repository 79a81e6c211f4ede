package com.fendevio.sdk.floatwindow.rom;

/**
 * Overlay permission on Qiku systems: the standard check and request of RomUtils
 * (checkFloatWindowPermission, applyPermission).
 */
public class QikuUtils extends RomUtils {
}
