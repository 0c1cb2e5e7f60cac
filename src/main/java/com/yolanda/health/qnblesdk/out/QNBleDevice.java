/*
 * Turns one Bluetooth scan advertisement into a description of a supported scale and carries it
 * between Android components as a Parcelable. buildDevice parses the raw scan bytes, asks
 * ScaleBleUtils whether the result looks like a QN scale, then isMatchScale checks it against the
 * device table held in DeviceStore. getBleDevice then fills this object's fields from the scan
 * result and from the table entry for the decoded internal model. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.util.DeviceStore;

import java.util.Arrays;
import java.util.List;

public class QNBleDevice implements Parcelable {
    /**
     * Bluetooth names that isMatchScale accepts even when the decoded model is absent from the
     * device table, provided connecting to other devices is enabled.
     */
    private static final List<String> SUPPORTED_NAMES = Arrays.asList("QN-Scale", "QN-Scale1");
    private String bluetoothName;
    private int deviceType;
    private String mac;
    /**
     * Same value as the internal model of the fallback entry that DeviceStore.findModel returns
     * for unknown models.
     */
    private String modeId = "0000";
    private String name = "Scale";
    private int rssi;
    private boolean screenOn;

    /**
     * Reads fields in exactly the order writeToParcel writes them: mac, name, bluetoothName, rssi,
     * screenOn byte, modeId, deviceType. Changing the order on one side only would shift every
     * later field.
     */
    protected QNBleDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.bluetoothName = in.readString();
        this.rssi = in.readInt();
        this.screenOn = in.readByte() != 0;
        this.modeId = in.readString();
        this.deviceType = in.readInt();
    }

    int getDeviceType() {
        return this.deviceType;
    }

    QNBleDevice() {
    }

    /**
     * Returns null when the bytes cannot be parsed, when the result is not recognised as a QN
     * scale, or when isMatchScale rejects it. Otherwise it returns this same instance with its
     * fields overwritten, not a new object, so earlier references returned from the same instance
     * then show the latest device.
     */
    public QNBleDevice buildDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        QNBleDevice bleDevice = null;
        ScanRecord parsedRecord = ScanRecord.parseFromBytes(scanRecord);

        if (parsedRecord == null) {
            QNLogUtils.logAndWrite("QNBleDevice", "buildDevice--scanRecord为null");
        } else {
            QNLogUtils.log("QNBleDevice", "buildDevice--广播数据：" + QNLogUtils.byte2hex(scanRecord));
            ScanResult result = new ScanResult(device, parsedRecord, rssi);
            if (ScaleBleUtils.isQNScale(result)) {
                if (isMatchScale(result)) {
                    bleDevice = getBleDevice(result);
                }
            }
        }
        return bleDevice;
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public QNBleDevice getBleDevice(ScanResult scanResult) {
        this.mac = scanResult.getMac();
        // An internal model that is not in the table gets the fallback entry from findModel, so
        // name and deviceType become the current DeviceStore defaults instead of failing.
        this.modeId = ScaleBleUtils.decodeInternalModel(scanResult.getScanRecord());
        this.name = DeviceStore.findModel(this.modeId).getModel();

        String deviceName = scanResult.getDevice().getName();
        // The system name can be null, for example when the device has not been cached, so the
        // local name from the scan record is used instead.
        this.bluetoothName = deviceName == null ? scanResult.getTruthLocalName() : deviceName;

        this.rssi = scanResult.getRssi();
        this.screenOn = ScaleBleUtils.decodeState(scanResult.getScanRecord());
        this.deviceType = DeviceStore.findModel(this.modeId).getMethod();
        return this;
    }

    public String getBluetoothName() {
        return this.bluetoothName;
    }

    public String getMac() {
        return this.mac;
    }

    public String getModeId() {
        return this.modeId;
    }

    public String getName() {
        return this.name;
    }

    public int getRssi() {
        return this.rssi;
    }

    /**
     * Accepts when the model is in the table. When it is not, rejects if connectOther is not 1; if
     * connectOther is 1, accepts only when the Bluetooth name is in SUPPORTED_NAMES. Example:
     * connectOther 1, name "QN-Scale1", unknown model gives true; name "Other" gives false.
     */
    public boolean isMatchScale(ScanResult scanResult) {
        boolean ok = false;
        String deviceName = scanResult.getDevice().getName();
        String internalModel = ScaleBleUtils.decodeInternalModel(scanResult.getScanRecord());
        boolean supportedName = SUPPORTED_NAMES.contains(deviceName);
        boolean canConnectOther = DeviceStore.connectOther == 1;
        boolean matched = DeviceStore.containsModel(internalModel);
        if (!matched && canConnectOther && !supportedName) {
            QNLogUtils.logAndWrite("QNBleDevice", "能连接其他设备，且扫描的设备不包含在设备信息表中，也不是公司的设备：" + deviceName + scanResult.getMac() + ";defaultModel:" + internalModel);
        } else if (!canConnectOther && !matched) {
            QNLogUtils.logAndWrite("QNBleDevice", "不能连接其他设备，且扫描的设备不包含在设备信息表中：" + scanResult.getMac() + ";defaultModel:" + internalModel);
        } else {
            ok = true;
        }
        return ok;
    }

    public boolean isScreenOn() {
        return this.screenOn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.rssi);
        // Stored as one byte, 1 or 0, and read back as true for any non-zero value.
        dest.writeByte(this.screenOn ? (byte) 1 : (byte) 0);
        dest.writeString(this.modeId);
        dest.writeInt(this.deviceType);
    }
}
