package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: what BleCenterManager reports,
 * always on the main thread.
 */
public interface BleDeviceListener {
    void onScanStart();

    void onScanUpdate(BleScanResult scanResult);

    void onScanError(Throwable throwable);

    void onScanStop();

    void onInteractComplete(BleDevice bleDevice, Object finalResult);

    void onDeviceStateChange(BleDevice bleDevice, BleDeviceState state);

    void onInteractError(BleDevice device, Throwable throwable, BleStep step);

    void onInteractUpdate(BleDevice bleDevice, BleStep step);

    void onDataComing(BleDevice device, BleDataType dataType, Object result);
}
