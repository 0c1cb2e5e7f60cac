/*
 * Int weight-unit codes 0 to 3; UnitConverter turns them into scale unit codes.
 */
package com.yolanda.health.qnblesdk.constant;

/**
 * 对外的重量单位(QNConfig.setUnit、convertWeightWithTargetUnit)，kg 为默认的 0
 */
public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
    int WEIGHT_UNIT_JIN = 2;
    int WEIGHT_UNIT_ST = 3;
}
