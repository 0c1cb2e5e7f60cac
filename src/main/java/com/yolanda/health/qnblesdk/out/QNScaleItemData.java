/*
 * Serializable holder for one body indicator. name and valueType can be set but have no getters
 * here, while type and value can be both read and written. No value is checked on set.
 */
package com.yolanda.health.qnblesdk.out;

import java.io.Serializable;

/**
 * 一项身体指标；valueType 0 为小数，1 为整数类的值
 */
public class QNScaleItemData implements Serializable {
    private String name;
    private int type;
    private double value;
    private int valueType;

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
