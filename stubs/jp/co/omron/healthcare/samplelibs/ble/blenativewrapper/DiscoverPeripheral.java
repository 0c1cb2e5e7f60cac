package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in (small working replacement) for the Omron sample library's scan result: the device
 * found, its signal strength and its advertisement.
 */
public class DiscoverPeripheral {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public DiscoverPeripheral(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
