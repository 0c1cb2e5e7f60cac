/*
 * Plain bean holding one scale reading as strings plus two flags. Each getter returns exactly what
 * was last set; nothing is parsed, computed, rounded or checked. Fields never set stay null, and
 * the two flags stay false.
 */
package com.valredor.yundimember.blemanage.bmi;

/**
 * One reading of the body-fat scale, as the weight page shows and uploads it: the live weight
 * while it is unsteady, then the final weight and body-composition values, all as text.
 */
public class BMIRecordModel {
    /**
     * Weight and the composition values below are kept as text. No unit or number format is
     * applied, so whoever fills them and whoever reads them must agree on one.
     */
    private String weight;
    private String fatFreeWeight;
    private String bodyFat;
    private String subFat;
    private String visfat;
    private String water;
    private String muscle;
    private String bone;
    private String protein;
    private String bmr;
    /**
     * Kept separately from weight, so the live value can change while the final weight is still
     * unset, or keep its last value after the final weight is set.
     */
    private String weightDynamicData;
    /**
     * Plain string; no time format is enforced here.
     */
    private String weightMeasureTime;
    /**
     * Defaults to false until a caller sets it. Nothing here clears it or ties it to
     * weightTestResult, so callers must reset both flags themselves between readings.
     */
    private boolean weightDynamicTesting;
    private boolean weightTestResult;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(String fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getSubFat() {
        return subFat;
    }

    public void setSubFat(String subFat) {
        this.subFat = subFat;
    }

    public String getVisfat() {
        return visfat;
    }

    public void setVisfat(String visfat) {
        this.visfat = visfat;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public String getWeightDynamicData() {
        return weightDynamicData;
    }

    public void setWeightDynamicData(String weightDynamicData) {
        this.weightDynamicData = weightDynamicData;
    }

    public String getWeightMeasureTime() {
        return weightMeasureTime;
    }

    public void setWeightMeasureTime(String weightMeasureTime) {
        this.weightMeasureTime = weightMeasureTime;
    }

    public boolean isWeightDynamicTesting() {
        return weightDynamicTesting;
    }

    public void setWeightDynamicTesting(boolean weightDynamicTesting) {
        this.weightDynamicTesting = weightDynamicTesting;
    }

    public boolean isWeightTestResult() {
        return weightTestResult;
    }

    public void setWeightTestResult(boolean weightTestResult) {
        this.weightTestResult = weightTestResult;
    }
}
