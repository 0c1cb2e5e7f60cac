package com.happysoftware.easyble;

import java.util.UUID;

/**
 * Stand-in (small working replacement) for the easyble library: teaches BleCenterManager one family
 * of devices, recognised by the GATT service they advertise (16- or 128-bit service UUID lists in
 * the advertisement) and look for after connecting.
 */
public class BleDeviceAdapterFactory {
    /** Bluetooth SIG Glucose service */
    public static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    /** Bluetooth SIG Blood Pressure service */
    public static final UUID BLOOD_PRESSURE_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final UUID service;

    public BleDeviceAdapterFactory(String name, UUID service) {
        this.name = name;
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public UUID getService() {
        return service;
    }

    boolean matches(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int len = scanRecord[i] & 0xFF;
            int type = scanRecord[i + 1] & 0xFF;
            int end = Math.min(scanRecord.length, i + 1 + len);
            if (type == 0x02 || type == 0x03) {
                for (int p = i + 2; p + 1 < end; p += 2) {
                    int uuid16 = (scanRecord[p] & 0xFF) | (scanRecord[p + 1] & 0xFF) << 8;
                    if (UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", uuid16)).equals(service)) {
                        return true;
                    }
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int p = i + 2; p + 15 < end; p += 16) {
                    long lsb = 0, msb = 0;
                    for (int k = 7; k >= 0; k--) {
                        lsb = lsb << 8 | (scanRecord[p + k] & 0xFF);
                        msb = msb << 8 | (scanRecord[p + 8 + k] & 0xFF);
                    }
                    if (new UUID(msb, lsb).equals(service)) {
                        return true;
                    }
                }
            }
            i += len + 1;
        }
        return false;
    }
}
