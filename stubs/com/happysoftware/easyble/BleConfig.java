package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: BleCenterManager's settings.
 * stopScanAfterConnected pauses a running scan while a device is connected, and
 * startScanAfterDisconnected resumes a scan paused that way once it disconnects; enableAutoConnect
 * reconnects a device whose link was lost rather than ended on request.
 */
public class BleConfig {
    final boolean stopScanAfterConnected;
    final boolean startScanAfterDisconnected;
    final boolean enableAutoConnect;

    private BleConfig(BleConfigBuilder b) {
        stopScanAfterConnected = b.stopScanAfterConnected;
        startScanAfterDisconnected = b.startScanAfterDisconnected;
        enableAutoConnect = b.enableAutoConnect;
    }

    public static class BleConfigBuilder {
        private boolean stopScanAfterConnected;
        private boolean startScanAfterDisconnected;
        private boolean enableAutoConnect;

        public BleConfigBuilder setStopScanAfterConnected(boolean value) {
            stopScanAfterConnected = value;
            return this;
        }

        public BleConfigBuilder setStartScanAfterDisconnected(boolean value) {
            startScanAfterDisconnected = value;
            return this;
        }

        public BleConfigBuilder setEnableAutoConnect(boolean value) {
            enableAutoConnect = value;
            return this;
        }

        public BleConfig createBleConfig() {
            return new BleConfig(this);
        }
    }
}
