/*
 * Entity with a Long id key and a String drugId, which SCDrugModelDao stores in columns _id and
 * DRUG_ID; either may be null.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCDrugModel extends SCBaseModel {

    private Long id;
    private String drugId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }
}
