package com.dravanex.scale.config;

import android.support.annotation.IntRange;

/**
 * Implementations reject out-of-range values by returning false instead of throwing; true means
 * the new value was stored and sent to the scale.
 */
public interface DecoderConfigAdapter {
    /**
     * 设置灯光时间
     *
     * @param time
     */
    boolean setLightTime(@IntRange(from = 10, to = 20) int time);

    /**
     * 设置单位
     *
     * @param unit
     */
    boolean setUnit(int unit);
}
