/*
 * Parcelable scan hit that can travel as the device-appear intent extra. Only the device, the raw
 * advertisement bytes and the RSSI go into the parcel. The reading side rebuilds the ScanRecord
 * from those bytes.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次扫描结果；广播数据以原始字节传递，读出时重新解析
 */
public class ScanResult implements Parcelable {
    private final BluetoothDevice device;
    private final ScanRecord scanRecord;
    private final int rssi;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    protected ScanResult(Parcel in) {
        // Reads in the order writeToParcel writes: device, record bytes, then rssi. A null array
        // reads back as a null record.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = ScanRecord.parseFromBytes(in.createByteArray());
        rssi = in.readInt();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public String getMac() {
        return device.getAddress();
    }

    /**
     * 广播中的设备名，系统记录的名字为空时使用
     */
    public String getTruthLocalName() {
        // Null when there is no record or the record holds no name structure.
        return scanRecord == null ? null : scanRecord.getLocalName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        // A null record is written as a null array, which the Parcel constructor maps back to
        // null.
        dest.writeByteArray(scanRecord == null ? null : scanRecord.getBytes());
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
