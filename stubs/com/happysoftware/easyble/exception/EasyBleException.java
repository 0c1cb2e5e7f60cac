package com.happysoftware.easyble.exception;

/**
 * Stand-in (small working replacement) for the easyble library: see BleCenterManager.
 */
public class EasyBleException extends Exception {
    public EasyBleException(String message) {
        super(message);
    }
}
