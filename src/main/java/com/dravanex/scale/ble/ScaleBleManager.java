/*
 * Wraps the GATT link to one scale and hands every read, notified or indicated characteristic to
 * the callback's onReceiveData. When services are discovered it picks one of two characteristic
 * layouts by checking which service exists, then queues setup requests for the characteristics it
 * found. The resolved characteristics live in fields that the GATT callback and the public write
 * and read methods share. They are null before discovery and are cleared on disconnect, so the
 * write and read methods do nothing outside a connection. Two of the write methods fall back to
 * the main write characteristic when their dedicated one was not found.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.BleConst;

import java.util.LinkedList;
import java.util.Queue;

public class ScaleBleManager extends BleManager<ScaleBleManager.ScaleBleManagerCallback> {
    /**
     * Resolved for each connection; the layout chosen when UUID_IBT_SERVICES_1 exists sets only
     * the read, write and battery characteristics, so the other four keep their prior value, which
     * is null on a new instance or after onDeviceDisconnected.
     */
    private BluetoothGattCharacteristic yolandaReadBgc, yolandaWriteBgc, yolandaBleReadBgc,
            yolandaBleWriteBgc, batteryBgc, yolandaNameReadBgc, yolandaBleInfoWriterBgc;

    public ScaleBleManager(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return bleManagerGattCallback;
    }

    /**
     * 回调该设备的行为
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        /**
         * 收到体脂设备的数据时回调
         */
        void onReceiveData(BluetoothGattCharacteristic bgc);

        void setHoltek();
    }

    /**
     * Returned by getGattCallback; it fills the shared characteristic fields and forwards incoming
     * data to mCallbacks.
     */
    private final BleManagerGattCallback bleManagerGattCallback = new BleManagerGattCallback() {

        // 这个方法中获取该设备所有的Characteristic
        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            // The presence of the UUID_IBT_SERVICES_1 service chooses the layout; the battery
            // characteristic is looked up in both cases and may be null.
            boolean holtek = gatt.getService(BleConst.UUID_IBT_SERVICES_1) != null;
            batteryBgc = getCharacteristic(gatt, BleConst.UUID_BATTERY_INFO_SERVICE, BleConst.UUID_BATTERY_INFO_READER);
            if (holtek) {
                // Tells the service this is a Holtek scale before the characteristics are
                // resolved; the service clears the flag again on each start.
                mCallbacks.setHoltek();
                yolandaReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_READ_1);
                yolandaWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_WRITE_1);
            } else {
                yolandaReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_READ);
                yolandaWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_WRITE);

                yolandaBleReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_READER);
                yolandaBleWriteBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_WRITER);

                yolandaNameReadBgc = getCharacteristic(gatt, BleConst.UUID_IBT_NAME_SERVICES, BleConst.UUID_IBT_NAME_READ);
                yolandaBleInfoWriterBgc = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_INTERNAL_MODEL);
            }

            // Only the main read and write characteristics are required; optional ones that are
            // missing stay null and are skipped by initGatt and by the write methods.
            return yolandaReadBgc != null && yolandaWriteBgc != null;
        }

        @NonNull
        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            // Requests run in list order: notifications on the main read characteristic, then
            // indications on the second read characteristic if present, then a read of the name
            // characteristic or, only when that is absent, a fixed two-byte write to the model
            // characteristic.
            LinkedList<Request> requests = new LinkedList<>();
            requests.add(Request.newEnableNotificationsRequest(yolandaReadBgc));
            if (yolandaBleReadBgc != null) requests.add(Request.newEnableIndicationsRequest(yolandaBleReadBgc));
            if (yolandaNameReadBgc != null) {
                requests.add(Request.newReadRequest(yolandaNameReadBgc));
            } else if (yolandaBleInfoWriterBgc != null) {
                requests.add(Request.newWriteRequest(yolandaBleInfoWriterBgc, new byte[]{0x42, 0x04}));
            }

            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            // Clearing every reference turns the write and read methods into no-ops until the next
            // discovery resolves them again.
            yolandaReadBgc = null;
            yolandaWriteBgc = null;

            yolandaBleReadBgc = null;
            yolandaBleWriteBgc = null;

            yolandaNameReadBgc = null;
            yolandaBleInfoWriterBgc = null;

            batteryBgc = null;
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic bgc) {
            // Reads, notifications and indications all reach one callback, which receives the
            // whole characteristic rather than just its value.
            mCallbacks.onReceiveData(bgc);
        }

        @Override
        protected void onCharacteristicNotified(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic bgc) {
            mCallbacks.onReceiveData(bgc);
        }

        @Override
        protected void onCharacteristicIndicated(@NonNull final BluetoothGatt gatt, @NonNull final BluetoothGattCharacteristic bgc) {
            mCallbacks.onReceiveData(bgc);
        }
    };

    /**
     * 写命令给体脂设备
     *
     * @param bytes 要写入的命令
     */
    public void writeScaleData(byte[] bytes) {
        // Before connecting or after a disconnect the field is null and the command is silently
        // dropped; the write result is not reported.
        if (yolandaWriteBgc != null) {
            yolandaWriteBgc.setValue(bytes);
            writeCharacteristic(yolandaWriteBgc);
        }
    }

    /**
     * 写命令给蓝牙，没有蓝牙写入特征时改用体脂设备的写入特征
     *
     * @param bytes 要写入的命令
     */
    public void writeBleData(byte[] bytes) {
        // Uses the second write characteristic when discovery found one, otherwise the main one;
        // in the UUID_IBT_SERVICES_1 layout that second one is never set, so commands go to the
        // main write characteristic.
        BluetoothGattCharacteristic bgc = null == yolandaBleWriteBgc ? yolandaWriteBgc : yolandaBleWriteBgc;
        if (null != bgc) {
            bgc.setValue(bytes);
            writeCharacteristic(bgc);
        }
    }

    public void writeModelData(byte[] bytes) {
        // Falls back to the main write characteristic when no model characteristic was found, the
        // same way writeBleData does.
        BluetoothGattCharacteristic bgc = null == yolandaBleInfoWriterBgc ? yolandaWriteBgc : yolandaBleInfoWriterBgc;
        if (null != bgc) {
            bgc.setValue(bytes);
            writeCharacteristic(bgc);
        }
    }

    /**
     * 读取设备电量
     */
    public boolean readBattery() {
        // Returns false without queuing anything when no battery characteristic was found; the
        // value read arrives later through onCharacteristicRead and onReceiveData like any other
        // data.
        return batteryBgc != null && readCharacteristic(batteryBgc);
    }
}
