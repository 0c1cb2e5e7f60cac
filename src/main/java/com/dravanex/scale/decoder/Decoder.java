/*
 * Contract for a scale decoder: decode takes a changed GATT characteristic, and sendFatAndBmiLevel
 * passes fat and BMI values with their levels.
 */
package com.dravanex.scale.decoder;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 秤的数据解码器
 */
public interface Decoder {
    void decode(BluetoothGattCharacteristic characteristic);

    void sendFatAndBmiLevel(double fat, int fatLevel, double bmi, int bmiLevel);
}
