package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: a device's link state.
 */
public enum BleDeviceState {
    BLE_DEVICE_STATE_DISCONNECTED,
    BLE_DEVICE_STATE_CONNECTING,
    BLE_DEVICE_STATE_CONNECTED
}
