/*
 * Turns BLE connection broadcasts into calls on a QNBleConnectionChangeListener for one bound
 * device, and records a coarse connection state that callers can poll through getConnectionState.
 * onReceive drops the broadcast when no device is bound, resets the state to 0, and then branches
 * on the action. For connection-state broadcasts it branches again on the integer state extra. The
 * device can be swapped with setDevice between broadcasts. The listener is fixed at construction
 * and is called without a null check, so it must be non-null.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

public class QNConnectionReceiver extends BroadcastReceiver {

    private QNBleConnectionChangeListener listener;

    private QNBleDevice device;

    //0 未连接, 1 已连接, 2 连接中/服务发现完成, 3 断开中/出错
    private int connectionState;

    public QNConnectionReceiver(QNBleConnectionChangeListener listener, QNBleDevice curDevice) {
        this.listener = listener;
        this.device = curDevice;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (device == null) {
            QNLogUtils.logAndWrite("BleEventReceiver", "当前绑定的设备为null");
            return;
        }
        // Reset before every broadcast, so an unrecognised action, an unknown state value or a
        // connect-timeout broadcast leaves the state at 0 instead of its previous value.
        connectionState = 0;
        switch (intent.getAction()) {
            //连接状态改变
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra reads as 0 and is reported as onDisconnected.
                int connectState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (connectState) {
                    // Both -1 and 3 report onDisconnecting, but -1 records state 0 while 3 records
                    // state 3.
                    case -1:
                        connectionState = 0;
                        listener.onDisconnecting(device);
                        break;
                    case 0:
                        connectionState = 0;
                        listener.onDisconnected(device);
                        break;
                    case 1:
                        connectionState = 1;
                        listener.onConnected(device);
                        break;
                    case 2:
                        connectionState = 2;
                        listener.onConnecting(device);
                        break;
                    case 3:
                        connectionState = 3;
                        listener.onDisconnecting(device);
                        break;
                    // Scale measurement phases count as connected (state 1) and are forwarded to
                    // onScaleStateChange as the raw ScaleBleService constant.
                    case ScaleBleService.STATE_START_MEASURE:
                        connectionState = 1;
                        listener.onScaleStateChange(device, ScaleBleService.STATE_START_MEASURE);
                        break;
                    case ScaleBleService.STATE_REAL_TIME:
                        connectionState = 1;
                        listener.onScaleStateChange(device, ScaleBleService.STATE_REAL_TIME);
                        break;
                    case ScaleBleService.STATE_BODYFAT:
                        connectionState = 1;
                        listener.onScaleStateChange(device, ScaleBleService.STATE_BODYFAT);
                        break;
                    case ScaleBleService.STATE_HEART_RATE:
                        connectionState = 1;
                        listener.onScaleStateChange(device, ScaleBleService.STATE_HEART_RATE);
                        break;
                    case ScaleBleService.STATE_MEASURE_COMPLETED:
                        connectionState = 1;
                        listener.onScaleStateChange(device, ScaleBleService.STATE_MEASURE_COMPLETED);
                        break;
                    default:
                        break;
                }
                break;
            //连接错误
            case "com.dravanex.ble.BROADCAST_ERROR":
                // The listener gets only the numeric code; the message, which may be null, is only
                // logged.
                connectionState = 3;
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String errorMsg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNLogUtils.log("BleEventReceiver", "出现蓝牙错误: " + errorCode + ";msg:" + errorMsg);
                listener.onConnectError(device, errorCode);
                break;
            // Updates the polled state only; no listener method is called.
            case "com.dravanex.ble.DEVICE_READY":
                connectionState = 1;
                break;
            //服务发现完成
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                connectionState = 2;
                listener.onServiceSearchComplete(device);
                break;
            // A timeout is reported with the code of CheckStatus.ERROR_BLE_CONNECT_OVERTIME, and
            // the state stays at the 0 set above.
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                QNLogUtils.log("BleEventReceiver", "出现连接超时错误");
                listener.onConnectError(device, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                break;
            default:
                break;
        }
    }
}
