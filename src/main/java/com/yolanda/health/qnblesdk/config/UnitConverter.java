/*
 * Maps QNUnit values to ScaleBleService unit constants with a switch. Unknown values and
 * WEIGHT_UNIT_KG (0) both fall to the default branch and give UNIT_KG.
 */
package com.yolanda.health.qnblesdk.config;

import com.dravanex.scale.ble.ScaleBleService;
import com.yolanda.health.qnblesdk.constant.QNUnit;

/**
 * QNUnit 的单位转为秤的单位码: 1 公斤, 2 磅, 4 斤, 8 英石；其它值按公斤
 */
public class UnitConverter {
    public static int toScaleUnit(int qnUnit) {
        switch (qnUnit) {
            case QNUnit.WEIGHT_UNIT_LB:
                return ScaleBleService.UNIT_LB;
            case QNUnit.WEIGHT_UNIT_JIN:
                return ScaleBleService.UNIT_JIN;
            case QNUnit.WEIGHT_UNIT_ST:
                return ScaleBleService.UNIT_ST;
            default:
                return ScaleBleService.UNIT_KG;
        }
    }
}
