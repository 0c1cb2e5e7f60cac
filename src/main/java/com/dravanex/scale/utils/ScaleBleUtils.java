/*
 * Reads scan results to recognise these scales by name and to pull the model code and the screen
 * state from the manufacturer data.
 */
package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

/**
 * 秤的广播。代码里没有广播格式，这里的约定是: 设备名以 "QN-" 开头；厂商数据为
 * [公司标识 2 字节][内部型号 2 字节, 小端][状态, 第 0 位为亮屏]。
 * 型号按 "%02X%02X" 写成 4 位，与秤的型号帧(65)相同。
 */
public class ScaleBleUtils {
    public static final String NAME_PREFIX = "QN-";

    public static boolean isQNScale(ScanResult result) {
        String name = result.getDevice().getName();
        // Falls back to getTruthLocalName when the device reports no name.
        if (name == null) {
            name = result.getTruthLocalName();
        }
        return name != null && name.startsWith(NAME_PREFIX);
    }

    /**
     * 没有厂商数据时为 "0000"，即按默认型号处理
     */
    public static String decodeInternalModel(ScanRecord record) {
        byte[] data = record == null ? null : record.getManufacturerData();
        if (data == null || data.length < 4) {
            return "0000";
        }
        // High byte first: data[2] = 0x34 and data[3] = 0x12 give "1234", and %X prints a byte as
        // two unsigned hex digits.
        return String.format("%02X%02X", data[3], data[2]);
    }

    public static boolean decodeState(ScanRecord record) {
        byte[] data = record == null ? null : record.getManufacturerData();
        // Needs at least five bytes, and only bit 0 of the fifth byte is tested.
        return data != null && data.length >= 5 && (data[4] & 1) == 1;
    }
}
