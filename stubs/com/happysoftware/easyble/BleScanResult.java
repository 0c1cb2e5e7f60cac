package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: one advertisement of a recognised
 * device.
 */
public class BleScanResult {
    private final BleDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    BleScanResult(BleDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BleDevice getBleDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
