/*
 * onGranted reports success; onDenied receives the names of the refused permissions.
 */
package com.fendevio.sdk.domain;

import java.util.List;

/**
 * 运行时权限申请结果
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermission);
}
