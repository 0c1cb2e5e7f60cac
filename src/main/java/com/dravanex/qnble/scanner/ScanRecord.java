/*
 * Walks the advertisement bytes once in parseFromBytes. It keeps the raw array and pulls out the
 * local name and the manufacturer data.
 */
package com.dravanex.qnble.scanner;

/**
 * 广播数据: 一串 [长度][类型][数据] 结构(蓝牙核心规范的 AD structure)
 */
public class ScanRecord {
    /**
     * Returned by getBytes unchanged, so ScanResult can parcel it and parse it again.
     */
    private final byte[] bytes;
    private String localName;
    private byte[] manufacturerData;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * 数据为空或结构长度越界时返回 null
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord(scanRecord);
        int i = 0;
        while (i < scanRecord.length) {
            // Each length byte counts the type byte plus the data, so the next structure starts
            // len + 1 bytes on. Example: 02 01 06 gives type 0x01 with data [06], and the next
            // index is 3. A zero length, such as trailing zero padding, ends the walk.
            int len = scanRecord[i] & 0xFF;
            if (len == 0) {
                break;
            }
            if (i + 1 + len > scanRecord.length) {
                return null;
            }
            int type = scanRecord[i + 1] & 0xFF;
            byte[] data = new byte[len - 1];
            System.arraycopy(scanRecord, i + 2, data, 0, len - 1);
            // 0x08 and 0x09 are the shortened and complete local-name types; if both appear, the
            // later one wins.
            if (type == 0x08 || type == 0x09) {
                record.localName = new String(data);
            } else if (type == 0xFF) {
                record.manufacturerData = data;
            }
            i += len + 1;
        }
        return record;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getLocalName() {
        return localName;
    }

    /**
     * 厂商数据(类型 0xFF)，前两个字节是公司标识
     */
    public byte[] getManufacturerData() {
        return manufacturerData;
    }
}
