package com.kitnew.ble.utils;

/**
 * Stand-in (plain) for the scale vendor's licence cipher. Its algorithm and key are not to be had,
 * so it never decrypts: every input yields null, the licence parse fails and QNBleApi.initSdk
 * reports ERROR_INIT_FILE. No key is made here, and no licence passes.
 */
public class EncryptUtils {
    public static String decrypt(String cipherText) {
        return null;
    }
}
