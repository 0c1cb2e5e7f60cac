/*
 * Single-method interface: sendWIFIInfo passes a network name, password and two int codes.
 */
package com.dravanex.scale.config;

import android.support.annotation.NonNull;

/**
 * 双模(蓝牙加 WIFI)秤的配网
 */
public interface DoubleDecoderAdapter {
    boolean sendWIFIInfo(@NonNull String SSID, @NonNull String SSIDSecret, int auth, int type);
}
