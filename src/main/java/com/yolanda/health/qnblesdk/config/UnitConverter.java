package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.constant.QNUnit;

/**
 * QNUnit 的单位转为秤的单位码: 1 公斤, 2 磅, 4 斤, 8 英石；其它值按公斤
 */
public class UnitConverter {
    public static int toScaleUnit(int qnUnit) {
        switch (qnUnit) {
            case QNUnit.WEIGHT_UNIT_LB:
                return 2;
            case QNUnit.WEIGHT_UNIT_JIN:
                return 4;
            case QNUnit.WEIGHT_UNIT_ST:
                return 8;
            default:
                return 1;
        }
    }
}
