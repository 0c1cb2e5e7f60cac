package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCUserModel extends SCBaseModel {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // user
    private String weight;
    private String waist;
    private String hisMaxSystolic;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHisMaxSystolic() {
        return hisMaxSystolic;
    }

    public void setHisMaxSystolic(String hisMaxSystolic) {
        this.hisMaxSystolic = hisMaxSystolic;
    }
}
