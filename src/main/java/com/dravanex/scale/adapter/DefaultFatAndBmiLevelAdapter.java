/*
 * Rates body fat and BMI for the scale with a fixed threshold, giving level 1 below 10 and level 2
 * otherwise.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

public class DefaultFatAndBmiLevelAdapter extends FatAndBmiLevelAdapter {
    @Override
    public int getBodyfatLevel(BleScaleData bleScaleData) {
        return bleScaleData.getBodyfat() < 10 ? 1 : 2;
    }

    @Override
    public int getBmiLevel(BleScaleData bleScaleData) {
        return bleScaleData.getBmi() < 10 ? 1 : 2;
    }
}
