package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: what onDataComing delivers. The
 * only kind here is the device ending the link by itself (the spelling is the library's).
 */
public enum BleDataType {
    BLE_DATA_TPYE_DISCONNECT
}
