/*
 * Listens for scan-service broadcasts and turns them into scan lifecycle and device-discovery
 * callbacks, keeping a per-scan cache of discovered devices keyed by MAC. A start broadcast clears
 * the cache and arms a delayed stop task on the given Handler, using the configured duration. The
 * stop and failure broadcasts cancel that task, and so does stopScan. Discovered results are
 * filtered to QN scales that match the DeviceTemplate device. Matches are then reported either on
 * every advertisement or only on first sight, depending on the QNConfig read once at construction.
 * For that reason, setConfig must be called on ConfigManager before this receiver is built.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.DeviceTemplate;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 设备扫描的广播的注册
 */

public class QNDeviceReceiver extends BroadcastReceiver {

    private QNBleDeviceDiscoveryListener listener;

    private boolean scanning;

    /**
     * Cache for the current scan, cleared on start, stop and failure.
     */
    private List<QNBleDevice> devices = new ArrayList<>();

    private Handler handler;
    private Context context;
    private QNConfig config;

    public QNDeviceReceiver(@NonNull QNBleDeviceDiscoveryListener listener, @NonNull Handler handler, @NonNull Context context) {
        super();
        this.listener = listener;
        this.handler = handler;
        this.context = context;
        config = ConfigManager.getInstance().getConfig();
    }

    /**
     * Linear search comparing MACs with equals; returns -1 when the device is not cached.
     */
    private int indexOfDevice(QNBleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the cached entry with the newer scan, or appends when index is -1, so the cache
     * keeps one entry per MAC.
     */
    private void updateDevice(QNBleDevice device, int index) {
        if (index > -1) {
            devices.set(index, device);
        } else {
            devices.add(device);
        }
    }

    /**
     * 手动/自动也好,最终都会走这个方法去停止扫描
     */
    public void stopScan() {
        BleScanService.stopScan(context, this, "qn-sdk-scan");
        // Cancelling the pending timer means a manual stop does not lead to a second, automatic
        // stop later.
        handler.removeCallbacks(stopScanTask);
    }

    /**
     * 扫描时长到达后停止扫描
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "action_start_scan":
                //开始扫描
                scanning = true;
                devices.clear();
                listener.onStartScan();
                // Drops any timer left from an earlier start, so only one automatic stop is ever
                // pending.
                handler.removeCallbacks(stopScanTask);
                int duration = config.getDuration();
                // A duration of 0 disables the automatic stop. Any other value below 3000 ms is
                // raised to 3000, so 1000 and -5 both become 3000, while 5000 stays 5000.
                if (duration != 0 && duration < 3000) {
                    duration = 3000;
                }
                if (duration != 0) {
                    handler.postDelayed(stopScanTask, duration);
                }
                QNLogUtils.log("DeviceReceiver", "开始扫描，清除设备缓存");
                break;
            case "action_stop_scan":
                //停止扫描
                devices.clear();
                listener.onStopScan();
                scanning = false;
                handler.removeCallbacks(stopScanTask);
                QNLogUtils.log("DeviceReceiver", "停止扫描，清除设备缓存");
                break;
            case "action_device_appear":
                //发现设备
                ScanResult scanResult = intent.getParcelableExtra("data");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                    return;
                }
                // The template device acts as the matcher: it decides whether the result fits, and
                // its getBleDevice returns the device used from here on.
                QNBleDevice bleDevice = DeviceTemplate.getInstance().getDevice();
                if (!ScaleBleUtils.isQNScale(scanResult) || !bleDevice.isMatchScale(scanResult)) {
                    return;
                }
                bleDevice = bleDevice.getBleDevice(scanResult);
                int index = indexOfDevice(bleDevice);
                if (config == null) {
                    QNLogUtils.logAndWrite("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                    return;
                }
                // With duplicates allowed, every matching advertisement refreshes the cache and is
                // reported again. Otherwise, only a MAC not yet cached in this scan is added and
                // reported. In both modes, isOnlyScreenOn limits this to devices whose screen is
                // on. A device first seen with its screen off is therefore not cached, and it is
                // reported later once an advertisement shows the screen on.
                if (config.isAllowDuplicates()) {
                    if (config.isOnlyScreenOn()) {
                        //只处理亮屏的设备
                        if (bleDevice.isScreenOn()) {
                            updateDevice(bleDevice, index);
                            listener.onDeviceDiscover(bleDevice);
                        }
                    } else {
                        //添加或更新缓存中的设备
                        updateDevice(bleDevice, index);
                        listener.onDeviceDiscover(bleDevice);
                    }

                } else {
                    if (index == -1) {
                        //如果不存在设备，直接放入到缓存中直接更新,只是针对第一个发现的设备上层处理
                        if (config.isOnlyScreenOn()) {
                            if (bleDevice.isScreenOn()) {
                                updateDevice(bleDevice, index);
                                listener.onDeviceDiscover(bleDevice);
                            }
                        } else {
                            //如果不存在设备，直接放入到缓存中直接更新
                            updateDevice(bleDevice, index);
                            listener.onDeviceDiscover(bleDevice);
                        }
                    }
                }
                break;
            case "action_scan_fail":
                scanning = false;
                devices.clear();
                // A missing fail type extra reads as 0.
                int errCode = intent.getIntExtra("extra_scan_fail_type", 0);
                listener.onScanFail(errCode);
                //此时扫描停止，移除定时任务
                handler.removeCallbacks(stopScanTask);
                QNLogUtils.companyLog("DeviceReceiver", "ACTION_SCAN_FAIL:" + errCode);
                break;
            default:
                break;
        }
    }
}
