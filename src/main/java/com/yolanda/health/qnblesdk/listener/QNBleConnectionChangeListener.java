/*
 * Callbacks through which a caller follows a scale's connection lifecycle, each naming the
 * QNBleDevice concerned. Errors and scale state changes arrive as plain int codes.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 连接状态监听；onScaleStateChange 的状态与 ScaleBleService.STATE_* 相同(5 到 9)
 */
public interface QNBleConnectionChangeListener {
    void onConnecting(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onServiceSearchComplete(QNBleDevice device);

    void onDisconnecting(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onConnectError(QNBleDevice device, int code);

    void onScaleStateChange(QNBleDevice device, int state);
}
