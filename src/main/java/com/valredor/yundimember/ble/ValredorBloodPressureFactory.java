/*
 * Returns a new adapter factory named "ValredorBloodPressure", matched on the library's
 * BLOOD_PRESSURE_SERVICE constant, on each call.
 */
package com.valredor.yundimember.ble;

import com.happysoftware.easyble.BleCenterManager;
import com.happysoftware.easyble.BleDeviceAdapterFactory;

/**
 * ValredorBloodPressure 血压计: 按蓝牙标准的血压服务 0x1810识别
 */
public class ValredorBloodPressureFactory {
    public static BleDeviceAdapterFactory create(BleCenterManager manager) {
        return new BleDeviceAdapterFactory("ValredorBloodPressure", BleDeviceAdapterFactory.BLOOD_PRESSURE_SERVICE);
    }
}
