package com.happysoftware.easyble;

/**
 * Stand-in (small working replacement) for the easyble library: one step of the interaction with a
 * connected device.
 */
public class BleStep {
    public final String action;

    public BleStep(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
