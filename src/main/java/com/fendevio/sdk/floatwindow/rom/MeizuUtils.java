package com.fendevio.sdk.floatwindow.rom;

/**
 * Overlay permission on Meizu systems: the standard check and request of RomUtils
 * (checkFloatWindowPermission, applyPermission).
 */
public class MeizuUtils extends RomUtils {
}
