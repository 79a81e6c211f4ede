package com.fendevio.sdk.domain;

/**
 * 详情：设备信息
 */

public class DeviceMsg {

    public String imeil;
    public int device;
    public String deviceinfo;

    /**
     * Used where the object itself is put into a request JSON: the value sent is deviceinfo.
     */
    @Override
    public String toString() {
        return deviceinfo;
    }
}
