package com.happysoftware.easyble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.happysoftware.easyble.exception.EasyBleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (small working replacement) for the easyble library, which is not served by the
 * registry: a BLE central over android.bluetooth. It scans (BluetoothAdapter.startLeScan), offers
 * the devices that an added adapter factory recognises, connects one device at a time over GATT,
 * looks for the factory's service after connecting, and reports everything to its listeners on
 * the main thread. It reads no measurements: nothing in the app asks for them.
 */
public class BleCenterManager {
    private static final BleCenterManager INSTANCE = new BleCenterManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BleDeviceAdapterFactory> factories = new ArrayList<>();
    private final List<BleDeviceListener> listeners = new ArrayList<>();
    private final Map<String, BleDevice> devices = new HashMap<>();
    private Context context;
    private BleConfig config = new BleConfig.BleConfigBuilder().createBleConfig();
    private boolean scanning;
    private boolean scanPausedByConnect;
    private BleDevice current;
    private BluetoothGatt gatt;
    private boolean disconnectRequested;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onScanResult(device, rssi, scanRecord);
                }
            });
        }
    };

    public static BleCenterManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, BleConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBLE() {
        return context != null && adapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public int getBluetoothAdapterState() {
        BluetoothAdapter adapter = adapter();
        return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    /**
     * Asks the user to switch Bluetooth on; the answer comes to the activity's onActivityResult.
     */
    public void openBluetooth(Activity activity, int requestCode) throws EasyBleException {
        if (adapter() == null) {
            throw new EasyBleException("no Bluetooth adapter");
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * A factory of the same name added again is ignored.
     */
    public void addDeviceAdapterFactory(BleDeviceAdapterFactory factory) {
        for (BleDeviceAdapterFactory f : factories) {
            if (f.getName().equals(factory.getName())) {
                return;
            }
        }
        factories.add(factory);
    }

    public void addBleDeviceListener(BleDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBleDeviceListener(BleDeviceListener listener) {
        listeners.remove(listener);
    }

    private List<BleDeviceListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void startScan() {
        scanPausedByConnect = false;
        startLeScan();
    }

    private void startLeScan() {
        BluetoothAdapter adapter = adapter();
        if (scanning || adapter == null) {
            return;
        }
        if (!adapter.isEnabled() || !adapter.startLeScan(scanCallback)) {
            for (BleDeviceListener l : listeners()) {
                l.onScanError(new EasyBleException("scan could not start"));
            }
            return;
        }
        scanning = true;
        for (BleDeviceListener l : listeners()) {
            l.onScanStart();
        }
    }

    public void stopScan() {
        scanPausedByConnect = false;
        stopLeScan();
    }

    private void stopLeScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = adapter();
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        for (BleDeviceListener l : listeners()) {
            l.onScanStop();
        }
    }

    private void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (!scanning) {
            return;
        }
        BleDevice bleDevice = devices.get(device.getAddress());
        if (bleDevice == null) {
            for (BleDeviceAdapterFactory f : factories) {
                if (f.matches(scanRecord)) {
                    bleDevice = new BleDevice(device, device.getName(), f);
                    devices.put(device.getAddress(), bleDevice);
                    break;
                }
            }
        }
        if (bleDevice != null) {
            for (BleDeviceListener l : listeners()) {
                l.onScanUpdate(new BleScanResult(bleDevice, rssi, scanRecord));
            }
        }
    }

    /**
     * Connects the device and, once connected, looks for its factory's service.
     */
    public void connectThenStart(BleDevice device) throws EasyBleException {
        if (context == null) {
            throw new EasyBleException("BleCenterManager is not initialised");
        }
        if (current != null && current != device) {
            throw new EasyBleException("another device is connected: " + current.getDeviceMacAddress());
        }
        if (device.state != BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED) {
            return;
        }
        current = device;
        disconnectRequested = false;
        setState(device, BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
        gatt = device.getBluetoothDevice().connectGatt(context, false, gattCallback);
    }

    public void disconnectCurrentDeviceIfPossible() {
        if (gatt != null) {
            disconnectRequested = true;
            gatt.disconnect();
        }
    }

    /**
     * Ends scanning and the connection and forgets the devices, factories and listeners.
     */
    public void prepareClose() {
        stopScan();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        if (current != null) {
            current.state = BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;
            current = null;
        }
        devices.clear();
        factories.clear();
        listeners.clear();
    }

    private void setState(BleDevice device, BleDeviceState state) {
        device.state = state;
        for (BleDeviceListener l : listeners()) {
            l.onDeviceStateChange(device, state);
        }
    }

    private void onConnectionChange(BluetoothGatt g, int status, int newState) {
        BleDevice device = current;
        if (g != gatt || device == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            if (config.stopScanAfterConnected && scanning) {
                stopLeScan();
                scanPausedByConnect = true;
            }
            setState(device, BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
            for (BleDeviceListener l : listeners()) {
                l.onInteractUpdate(device, new BleStep("discover services"));
            }
            g.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            g.close();
            gatt = null;
            current = null;
            boolean lost = !disconnectRequested;
            if (lost) {
                for (BleDeviceListener l : listeners()) {
                    l.onDataComing(device, BleDataType.BLE_DATA_TPYE_DISCONNECT, status);
                }
            }
            setState(device, BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
            if (lost && config.enableAutoConnect) {
                try {
                    connectThenStart(device);
                } catch (EasyBleException ignored) {
                    // another device took the link meanwhile
                }
            } else if (config.startScanAfterDisconnected && scanPausedByConnect) {
                scanPausedByConnect = false;
                startLeScan();
            }
        }
    }

    private void onServices(BluetoothGatt g, int status) {
        BleDevice device = current;
        if (g != gatt || device == null) {
            return;
        }
        BleStep step = new BleStep("discover services");
        if (status == BluetoothGatt.GATT_SUCCESS && g.getService(device.factory.getService()) != null) {
            for (BleDeviceListener l : listeners()) {
                l.onInteractComplete(device, device.factory.getName());
            }
        } else {
            for (BleDeviceListener l : listeners()) {
                l.onInteractError(device, new EasyBleException("service not found: " + device.factory.getService()), step);
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onServices(g, status);
                }
            });
        }
    };
}
