package com.valredor.yundimember.model;

/**
 * One cell of the body-composition grid: the indicator's title, its value and its unit.
 */
public class BmiInformationModel {
    /**
     * All three are plain text and start null. The unit is shown as set; no conversion happens
     * here.
     */
    private String title;
    private String value;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
