/*
 * Base service that creates its BleManager once in onCreate through initializeManager and
 * registers itself as that manager's listener. Each start command validates mDeviceAddress, arms
 * the timeout and calls connect. Every listener call becomes a local broadcast carrying the device
 * address. A disconnect or link loss also calls stopSelf, and onDestroy cancels the timeout and
 * closes the GATT.
 */
package com.dravanex.qnble.blemanage.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.BleUtils;

/**
 * 持有一个 BleManager 连接 mDeviceAddress 的服务，连接过程以本地广播报告:
 * BROADCAST_CONNECTION_STATE(-1 连接丢失, 0 已断开, 1 已连接, 2 连接中, 3 断开中)、
 * BROADCAST_SERVICES_DISCOVERED、DEVICE_READY、BROADCAST_ERROR、BROADCAST_CONNECT_OUTTIME。
 * 超过 ScanConfig 的连接超时仍未连上时报告超时并断开；断开后服务结束。
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.dravanex.ble.DEVICE_READY";
    public static final String BROADCAST_ERROR = "com.dravanex.ble.BROADCAST_ERROR";
    public static final String BROADCAST_CONNECT_OUTTIME = "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_ERROR_CODE = "com.dravanex.ble.EXTRA_ERROR_CODE";
    public static final String EXTRA_ERROR_MESSAGE = "com.dravanex.ble.EXTRA_ERROR_MESSAGE";

    /**
     * The subclass must set this before onStartCommand; a null or malformed address ends the
     * service with an error broadcast.
     */
    protected String mDeviceAddress;
    /**
     * True from onDeviceConnected until a disconnect or link loss.
     */
    protected boolean mConnected;
    private BleManager<BleManagerCallbacks> mBleManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * disconnect returns false when no GATT exists. No disconnect event can then arrive to stop
     * the service, so it stops itself here.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            broadcast(new Intent(BROADCAST_CONNECT_OUTTIME));
            if (!mBleManager.disconnect()) {
                stopSelf();
            }
        }
    };

    /**
     * Called once from onCreate; the raw return type is why onCreate suppresses the unchecked
     * warning.
     */
    protected abstract BleManager initializeManager();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {
        super.onCreate();
        mBleManager = initializeManager();
        mBleManager.setGattCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BleUtils.getAdapter(this);
        if (mDeviceAddress == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(mDeviceAddress)) {
            onError("无法连接设备:" + mDeviceAddress, 0);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Removing first keeps a single pending timeout when the service is started again. The
        // delay is the shared ScanConfig's connectOutTime, 10000 ms by default.
        mHandler.removeCallbacks(connectTimeout);
        mHandler.postDelayed(connectTimeout, ScanConfigManager.getInstance().getConfig().getConnectOutTime());
        mBleManager.connect(adapter.getRemoteDevice(mDeviceAddress));
        return START_NOT_STICKY;
    }

    private void broadcast(Intent intent) {
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendState(int state) {
        Intent intent = new Intent(BROADCAST_CONNECTION_STATE);
        intent.putExtra(EXTRA_CONNECTION_STATE, state);
        broadcast(intent);
    }

    @Override
    public void onDeviceConnecting() {
        sendState(2);
    }

    @Override
    public void onDeviceConnected() {
        // The timeout covers only reaching the connected state, not discovery or setup.
        mHandler.removeCallbacks(connectTimeout);
        mConnected = true;
        sendState(1);
    }

    @Override
    public void onDeviceDisconnecting() {
        sendState(3);
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        sendState(0);
        stopSelf();
    }

    @Override
    public void onLinklossOccur() {
        mConnected = false;
        sendState(-1);
        stopSelf();
    }

    @Override
    public void onServicesDiscovered() {
        broadcast(new Intent(BROADCAST_SERVICES_DISCOVERED));
    }

    @Override
    public void onDeviceReady() {
        broadcast(new Intent(BROADCAST_DEVICE_READY));
    }

    @Override
    public void onDeviceNotSupported() {
        // Sent as a generic error with code 0. BleManager then disconnects, which ends the service
        // through onDeviceDisconnected.
        onError("设备不支持", 0);
    }

    @Override
    public void onError(String message, int errorCode) {
        Intent intent = new Intent(BROADCAST_ERROR);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(EXTRA_ERROR_MESSAGE, message);
        broadcast(intent);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(connectTimeout);
        // Releases the GATT client whatever state the connection is in.
        mBleManager.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; callers follow it through the broadcasts.
        return null;
    }
}
