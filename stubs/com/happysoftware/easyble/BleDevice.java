package com.happysoftware.easyble;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in (small working replacement) for the easyble library: a scanned device, the adapter
 * factory that recognised it and its link state.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;
    final BleDeviceAdapterFactory factory;
    BleDeviceState state = BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;

    BleDevice(BluetoothDevice device, String name, BleDeviceAdapterFactory factory) {
        this.device = device;
        this.name = name;
        this.factory = factory;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceMacAddress() {
        return device.getAddress();
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public BleDeviceState getConnectionState() {
        return state;
    }
}
