/*
 * Row with an id and two string keys, doseId and drugId, which SCUserDoseDetailModelDao stores as
 * DOSE_ID and DRUG_ID. That DAO never reads or writes drugModel, so an entity it loads carries a
 * null drug until setDrugModel is called.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCUserDoseDetailModel extends SCBaseModel {

    private Long id;
    private String doseId;
    private String drugId;

    /** The detail's drug; not stored, filled by query. */
    private SCDrugModel drugModel;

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

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public SCDrugModel getDrugModel() {
        return drugModel;
    }

    public void setDrugModel(SCDrugModel drugModel) {
        this.drugModel = drugModel;
    }
}
