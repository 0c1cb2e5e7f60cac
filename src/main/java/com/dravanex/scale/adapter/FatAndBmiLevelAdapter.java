/*
 * Strategy that maps one BleScaleData reading to a body-fat level and a BMI level.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * 带心率的秤要显示的体脂率和 BMI 等级
 */
public abstract class FatAndBmiLevelAdapter {
    public abstract int getBodyfatLevel(BleScaleData bleScaleData);

    public abstract int getBmiLevel(BleScaleData bleScaleData);
}
