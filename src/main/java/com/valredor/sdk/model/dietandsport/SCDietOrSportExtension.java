package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** A food of a meal, the sport done, or a day's steps: amount, unit, category and calories. */
public class SCDietOrSportExtension extends SCBaseModel {

    private String name;
    /**
     * The amount in unit. Like calorie, it is text as received, so parse it before any sum.
     */
    private String number;
    private String unit;
    private String cateTypeId;
    private String calorie;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUnit() {
        return unit;
    }

    public String getCateTypeId() {
        return cateTypeId;
    }

    public String getCalorie() {
        return calorie;
    }
}
