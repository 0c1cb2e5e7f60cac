/*
 * Mutable holder of two display settings that starts at unit 1 and light interval 16; the setters
 * store whatever value they are given.
 */
package com.dravanex.scale.model;

/**
 * 秤的显示设置: 单位 1 公斤, 2 磅, 4 斤, 8 英石；亮屏时间 10 到 20
 */
public class BleScaleConfig {
    private int scaleUnit = 1;
    private int lightInterval = 16;

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getLightInterval() {
        return lightInterval;
    }

    public void setLightInterval(int lightInterval) {
        this.lightInterval = lightInterval;
    }
}
