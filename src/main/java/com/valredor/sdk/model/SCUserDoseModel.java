/*
 * Dose record keyed by id with string fields doseId, userId and doseTime, which SCUserDoseModelDao
 * stores in that column order. drugList is never bound or read by that DAO, so entities it loads
 * start with a null list until setDrugList supplies one.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCUserDoseModel extends SCBaseModel {

    private Long id;
    private String doseId;
    private String userId;
    private String doseTime;

    /** The dose's detail rows; not stored, filled by query. */
    private List<SCUserDoseDetailModel> drugList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoseId() {
        return doseId;
    }

    public void setDoseId(String doseId) {
        this.doseId = doseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoseTime() {
        return doseTime;
    }

    public void setDoseTime(String doseTime) {
        this.doseTime = doseTime;
    }

    /**
     * Returns the list object last passed to setDrugList, not a copy, so changes made through
     * either reference show in both.
     */
    public List<SCUserDoseDetailModel> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<SCUserDoseDetailModel> drugList) {
        this.drugList = drugList;
    }
}
