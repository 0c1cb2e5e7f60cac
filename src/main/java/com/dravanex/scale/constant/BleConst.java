/*
 * GATT identifiers as constants, each built by uuid16 from a 16-bit value placed into the
 * Bluetooth base UUID.
 */
package com.dravanex.scale.constant;

import java.util.UUID;

/**
 * GATT 的服务和特征。电池服务 0x180F 和电量特征 0x2A19 是蓝牙标准值；
 * 秤的私有服务的值代码里没有，这里取 16 位的 0xFFE0/0xFFF0 段(常见的透传模块服务)。
 */
public class BleConst {
    private static UUID uuid16(int value) {
        // Example: 0x180F becomes 0000180f-0000-1000-8000-00805f9b34fb. %04x zero-pads to four
        // lowercase hex digits, which UUID.fromString accepts.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", value));
    }

    public static final UUID UUID_BATTERY_INFO_SERVICE = uuid16(0x180F);
    public static final UUID UUID_BATTERY_INFO_READER = uuid16(0x2A19);

    /** 标准方案的秤服务: 秤数据通知、写命令，蓝牙通道的指示和写，内部型号 */
    public static final UUID UUID_IBT_SERVICES = uuid16(0xFFE0);
    /**
     * The values do not follow name order: IBT_READ is 0xFFE1, IBT_BLE_READER 0xFFE2 and IBT_WRITE
     * 0xFFE3.
     */
    public static final UUID UUID_IBT_READ = uuid16(0xFFE1);
    public static final UUID UUID_IBT_WRITE = uuid16(0xFFE3);
    public static final UUID UUID_IBT_BLE_READER = uuid16(0xFFE2);
    public static final UUID UUID_IBT_BLE_WRITER = uuid16(0xFFE4);
    public static final UUID UUID_IBT_BLE_INTERNAL_MODEL = uuid16(0xFFE5);

    /** 名称服务 */
    public static final UUID UUID_IBT_NAME_SERVICES = uuid16(0xFFD0);
    public static final UUID UUID_IBT_NAME_READ = uuid16(0xFFD1);

    /** Holtek 方案的秤服务 */
    public static final UUID UUID_IBT_SERVICES_1 = uuid16(0xFFF0);
    public static final UUID UUID_IBT_READ_1 = uuid16(0xFFF1);
    public static final UUID UUID_IBT_WRITE_1 = uuid16(0xFFF2);
}
