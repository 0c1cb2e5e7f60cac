/*
 * Shares one platform LE scan among callers keyed by scanId, and delivers results and failures
 * through LocalBroadcastManager. The static startScan and stopScan hold the class lock and keep
 * the receivers map and scanningAdapter in step. The first start launches the scan, later starts
 * only register, and removing the last receiver stops it. The scan callback turns each parseable
 * advertisement into a ScanResult broadcast.
 */
package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描服务: 按 scanId 登记接收者，共用一次系统 BLE 扫描，把结果以本地广播发给接收者。
 * 服务本身只让进程在扫描期间保持运行，停止服务时结束扫描。
 */
public class BleScanService extends Service {
    public static final String ACTION_START_SCAN = "action_start_scan";
    public static final String ACTION_STOP_SCAN = "action_stop_scan";
    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String ACTION_SCAN_FAIL = "action_scan_fail";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SCAN_FAIL_TYPE = "extra_scan_fail_type";
    /** 没有蓝牙适配器或蓝牙未开启 */
    public static final int SCAN_FAIL_BLE_UNAVAILABLE = 1;
    /** 系统拒绝开始扫描 */
    public static final int SCAN_FAIL_START = 2;

    /**
     * Maps scanId to receiver; every receiver here is also registered for the device and fail
     * actions.
     */
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>();
    /**
     * Non-null exactly while a platform scan started by startScan is running.
     */
    private static BluetoothAdapter scanningAdapter;
    /**
     * Set by the first startScan; until then, scan results are dropped.
     */
    private static Context appContext;

    private static final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Advertisements that fail to parse are not broadcast.
            ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
            if (record == null || appContext == null) {
                return;
            }
            Intent intent = new Intent(ACTION_DEVICE_APPEAR);
            intent.putExtra(EXTRA_DATA, new ScanResult(device, record, rssi));
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    };

    public static boolean startService(Context context) {
        // Context.startService returns null when the service component cannot be found, so false
        // means it was not started.
        return context.startService(new Intent(context, BleScanService.class)) != null;
    }

    /**
     * 登记接收者(同一 scanId 的旧接收者被替换)并开始扫描；成功时接收者先收到 action_start_scan
     */
    public static synchronized void startScan(Context context, BroadcastReceiver receiver, String scanId) {
        appContext = context.getApplicationContext();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
        // Example: calling twice with scanId "w", first with receiver A and then B, unregisters A,
        // which gets no stop action, and leaves B in place.
        BroadcastReceiver old = receivers.put(scanId, receiver);
        if (old != null) {
            lbm.unregisterReceiver(old);
        }
        IntentFilter filter = new IntentFilter(ACTION_DEVICE_APPEAR);
        filter.addAction(ACTION_SCAN_FAIL);
        lbm.registerReceiver(receiver, filter);
        // Only the first caller starts the platform scan; later callers join the running one.
        if (scanningAdapter == null) {
            BluetoothAdapter adapter = BleUtils.getAdapter(appContext);
            if (adapter == null || !adapter.isEnabled()) {
                // failAll also reaches the receiver just registered, so it gets action_scan_fail
                // instead of action_start_scan.
                failAll(SCAN_FAIL_BLE_UNAVAILABLE);
                return;
            }
            if (!adapter.startLeScan(leScanCallback)) {
                failAll(SCAN_FAIL_START);
                return;
            }
            scanningAdapter = adapter;
            QNLogUtils.log("BleScanService", "开始系统扫描");
        }
        // Delivered by a direct onReceive call on the calling thread, not as a broadcast.
        receiver.onReceive(appContext, new Intent(ACTION_START_SCAN));
    }

    /**
     * 正在扫描的接收者先收到 action_stop_scan 再被注销；没有接收者时结束系统扫描
     */
    public static synchronized void stopScan(Context context, BroadcastReceiver receiver, String scanId) {
        // A receiver already replaced under this scanId, or an unknown scanId, is ignored.
        if (receivers.get(scanId) != receiver) {
            return;
        }
        receivers.remove(scanId);
        receiver.onReceive(context.getApplicationContext(), new Intent(ACTION_STOP_SCAN));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        if (receivers.isEmpty()) {
            stopLeScan();
        }
    }

    /**
     * Notifies and unregisters every receiver, empties the map and stops any running scan, so the
     * next startScan begins afresh.
     */
    private static void failAll(int type) {
        Intent intent = new Intent(ACTION_SCAN_FAIL);
        intent.putExtra(EXTRA_SCAN_FAIL_TYPE, type);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
        for (BroadcastReceiver r : receivers.values()) {
            r.onReceive(appContext, intent);
            lbm.unregisterReceiver(r);
        }
        receivers.clear();
        stopLeScan();
    }

    private static void stopLeScan() {
        if (scanningAdapter != null) {
            scanningAdapter.stopLeScan(leScanCallback);
            scanningAdapter = null;
            QNLogUtils.log("BleScanService", "结束系统扫描");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Takes the same class lock as startScan and stopScan, so this cannot interleave with
        // them.
        synchronized (BleScanService.class) {
            stopLeScan();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
