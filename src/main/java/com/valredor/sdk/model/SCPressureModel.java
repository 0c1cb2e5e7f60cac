/*
 * Plain entity for the SCPRESSURE_MODEL table. SCPressureModelDao binds id, userId and measureTime
 * in that order, and writes the SQLite row id back into id after each insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCPressureModel extends SCBaseModel {

    private Long id;
    private String userId;
    private String measureTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }
}
