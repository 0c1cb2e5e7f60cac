package com.dravanex.scale;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.DeviceTemplate;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.receiver.QNConnectionReceiver;
import com.yolanda.health.qnblesdk.receiver.QNDataReceiver;
import com.yolanda.health.qnblesdk.util.AgeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scale link below the licence check: ScaleBleService over a shadow GATT, its broadcasts heard
 * by the SDK's receivers as QNBleApi registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleBleServiceTest {
    private static final String MAC = "C4:7C:8D:00:00:02";
    private final List<String> events = new ArrayList<>();
    private QNScaleData scaleData;

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void connectedScaleMeasurementReachesTheDataListener() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice bt = BleUtils.getAdapter(app).getRemoteDevice(MAC);
        shadowOf(bt).setName("QN-Scale");
        QNBleDevice device = DeviceTemplate.getInstance().getDevice().getBleDevice(
                new ScanResult(bt, ScanRecord.parseFromBytes(bytes(9, 0xFF, 0x01, 0x00, 0x02, 0x01, 0x01, 0, 0, 0)), -50));
        QNResultCallback ignore = new QNResultCallback() {
            public void onResult(int code, String msg) { }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        IntentFilter connection = new IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        connection.addAction("com.dravanex.ble.DEVICE_READY");
        connection.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        lbm.registerReceiver(new QNConnectionReceiver(new QNBleConnectionChangeListener() {
            public void onConnecting(QNBleDevice d) { events.add("connecting"); }
            public void onConnected(QNBleDevice d) { events.add("connected"); }
            public void onServiceSearchComplete(QNBleDevice d) { events.add("services"); }
            public void onDisconnecting(QNBleDevice d) { }
            public void onDisconnected(QNBleDevice d) { }
            public void onConnectError(QNBleDevice d, int code) { }
            public void onScaleStateChange(QNBleDevice d, int state) { events.add("state " + state); }
        }, device), connection);
        lbm.registerReceiver(new QNDataReceiver(device,
                QNBleApi.getInstance(app).buildUser("", 170, "male", AgeCalculator.birthdayForAge(30), ignore),
                new QNDataListener() {
                    public void onGetUnsteadyWeight(QNBleDevice d, double weight) { }
                    public void onGetScaleData(QNBleDevice d, QNScaleData data) { scaleData = data; }
                    public void onGetStoredScale(QNBleDevice d, List<QNScaleStoreData> list) { }
                }), new IntentFilter("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA"));

        BleScale scale = new BleScale();
        scale.setMac(MAC);
        scale.setAlgorithm(4);
        BleUser user = new BleUser();
        user.setHeight(170);
        user.setGender(1);
        user.setBirthday(AgeCalculator.birthdayForAge(30));
        Intent start = new Intent(app, ScaleBleService.class)
                .putExtra(ScaleBleService.EXTRA_SCALE, scale).putExtra(ScaleBleService.EXTRA_USER, user);
        Robolectric.buildService(ScaleBleService.class, start).create().startCommand(0, 1);

        BluetoothGatt gatt = shadowOf(bt).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleConst.UUID_IBT_SERVICES, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(BleConst.UUID_IBT_READ,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        read.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(read);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConst.UUID_IBT_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(read);
        shadowOf(bt).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[connecting, connected, services]", events.toString());

        read.setValue(bytes(18, 15, 0, 0, 0, 0, 0, 0, 0, 9, 0x01, 3, 0, 0, 0));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(CmdBuilder.buildCmd(19, 0, 1, 16, 170, 30, 0), shadowOf(gatt).getLatestWrittenBytes());
        read.setValue(bytes(16, 11, 0, 0x1B, 0x58, 1, 0x01, 0xF4, 0x01, 0xC2, 0));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, read);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("state 9"));
        assertEquals(70.0, scaleData.getItemValue(1), 0);
        assertEquals(24.2, scaleData.getItemValue(2), 0);
        assertEquals(2, scaleData.getAllItem().size());   // the default model reports weight and BMI only
    }
}
