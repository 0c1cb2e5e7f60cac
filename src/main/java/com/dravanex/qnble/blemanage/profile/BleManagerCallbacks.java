/*
 * Stages of a BleManager connection, reported on the main thread; BleProfileService implements
 * each one as a broadcast.
 */
package com.dravanex.qnble.blemanage.profile;

/**
 * BleManager 报告连接过程的回调
 */
public interface BleManagerCallbacks {
    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    /** 连接不是由 disconnect 主动断开的 */
    void onLinklossOccur();

    void onServicesDiscovered();

    /** 初始化队列全部执行完 */
    void onDeviceReady();

    void onDeviceNotSupported();

    /**
     * errorCode carries the GATT status from BleManager, or 0 for errors raised elsewhere.
     */
    void onError(String message, int errorCode);
}
