/*
 * Formats a weight given in kilograms as text in the chosen unit: kg, lb, jin, or stone and
 * pounds, selected by ScaleBleService unit codes. Conversions round half-up through BigDecimal. An
 * unknown unit code falls back to kilograms and is logged.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.ble.ScaleBleService;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class WeightFormatter {
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    //只保留一位小数
    private static String formatOneDecimal(double value) {
        return oneDecimalFormat.format(value);
    }

    public static String formatWithUnit(double weightKg, int unit) {
        String result;
        switch (unit) {
            case ScaleBleService.UNIT_KG:
                // Kilograms always show two decimals ("70.00kg"). Pound and jin values use
                // double's own text, for example "154.4lb" and "120.0斤".
                result = formatTwoDecimal(weightKg) + "kg";
                break;
            case ScaleBleService.UNIT_LB:
                result = kgToPound(weightKg) + "lb";
                break;
            case ScaleBleService.UNIT_JIN:
                result = kgToJin(weightKg) + "斤";
                break;
            case ScaleBleService.UNIT_ST:
                result = formatStonePound(weightKg);
                break;
            default:
                result = formatTwoDecimal(weightKg) + "kg";
                QNLogUtils.logAndWrite("QNNumberUtils", "getValueStrWithUnit--unit:" + unit);
                break;
        }
        return result;
    }

    //按照指定的小数位数四舍五入
    private static double roundTo(double value, int newScale) {
        double roundValue = 0.0d;
        try {
            roundValue = new BigDecimal(String.valueOf(value)).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException nfe) {
        }
        return roundValue;
    }

    //只保留两位小数
    private static String formatTwoDecimal(double value) {
        return twoDecimalFormat.format(value);
    }

    //保留一位小数
    private static double roundOneDecimal(double value) {
        return roundTo(value, 1);
    }

    //保留两位小数
    private static double roundTwoDecimal(double value) {
        return roundTo(value, 2);
    }

    private static double kgToJin(double value) {
        // Twice the kilogram value, rounded to two and then one decimal; 60.37 kg gives 120.74,
        // then 120.7.
        return roundOneDecimal(roundTwoDecimal(2.0d * value));
    }

    private static double kgToPound(double value) {
        // Example, 70 kg: 7000 × 11023 = 77161000, plus 50000 = 77211000, divided by 100000 =
        // 772.11, truncated to 772, doubled by the shift to 1544, divided by 10 gives 154.4 lb.
        // The doubling makes every result a multiple of 0.2 lb, and the final rounding removes
        // float error from the division.
        return roundOneDecimal(((int) ((roundTwoDecimal(100.0d * value) * 11023.0d + 50000.0d) / 100000.0d) << 1) / 10.0f);
    }

    private static String formatStonePound(double weight) {
        String stonePound = "";
        double kLb = kgToPound(weight);
        // Below 14 lb only pounds are shown. Above that, for 154.4 lb: 154.4 / 14 truncates to 11
        // st, and the remainder rounds to 0.4, giving "11st0.4lb". An exact multiple such as 140.0
        // gives "10st".
        if (kLb < 14.0d) {
            stonePound = formatOneDecimal(kLb) + "lb";
        } else {
            if (kLb % 14.0d == 0) {
                stonePound = (int) (kLb / 14.0d) + "st";
            } else {
                stonePound = (int) (kLb / 14.0d) + "st" + roundOneDecimal(kLb % 14.0d) + "lb";
            }
        }
        return stonePound;
    }
}
