/*
 * Returns a new adapter factory named "AiKangGlucose", matched on the library's GLUCOSE_SERVICE
 * constant, on each call.
 */
package com.valredor.yundimember.ble;

import com.happysoftware.easyble.BleCenterManager;
import com.happysoftware.easyble.BleDeviceAdapterFactory;

/**
 * AiKangGlucose 血糖仪: 按蓝牙标准的血糖服务 0x1808识别
 */
public class AiKangGlucoseFactory {
    public static BleDeviceAdapterFactory create(BleCenterManager manager) {
        return new BleDeviceAdapterFactory("AiKangGlucose", BleDeviceAdapterFactory.GLUCOSE_SERVICE);
    }
}
