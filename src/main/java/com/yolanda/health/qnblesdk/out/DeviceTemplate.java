/*
 * Singleton whose getDevice hands out a new QNBleDevice on every call, so no two callers share one
 * device object.
 */
package com.yolanda.health.qnblesdk.out;

/**
 * 包外(receiver)构建 QNBleDevice 的入口；每次返回新的对象，因为 getBleDevice 填充的是对象本身
 */
public class DeviceTemplate {
    private static final DeviceTemplate INSTANCE = new DeviceTemplate();

    public static DeviceTemplate getInstance() {
        return INSTANCE;
    }

    public QNBleDevice getDevice() {
        return new QNBleDevice();
    }
}
