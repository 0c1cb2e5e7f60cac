/*
 * Apart from id, each field here has a getter and no setter, so no method in this class assigns
 * telephone, easeUser, nickName, avatar or duty. SCTelePhoneModelDao's Properties list only id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** A service phone number with the staff member who answers it. */
public class SCTelePhoneModel extends SCBaseModel {

    private Long id;
    private String telephone;
    private String easeUser;
    private String nickName;
    private String avatar;
    private String duty;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEaseUser() {
        return easeUser;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDuty() {
        return duty;
    }
}
