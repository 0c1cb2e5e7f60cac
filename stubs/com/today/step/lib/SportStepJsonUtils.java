/*
 * Stand-in for TodayStepCounter's SportStepJsonUtils (com.today.step.lib), a source module not served by the
 * registry: the calories of a number of steps, for a 0.6 m stride and a 60 kg walker (1.036 kcal per kg and km).
 */
package com.today.step.lib;

import java.util.Locale;

public class SportStepJsonUtils {

    public static String getCalorieByStep(long steps) {
        return String.format(Locale.US, "%.1f", steps * 0.6 / 1000 * 60 * 1.036);
    }
}
