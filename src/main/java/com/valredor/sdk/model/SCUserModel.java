/*
 * Carries one user's profile, with nearly every value as a String, so numbers such as age, height
 * and weight must be parsed where they are used. Only id, weight, waist and hisMaxSystolic have
 * setters; the rest have getters alone, so nothing in this class changes them once filled.
 * SCUserModelDao stores the object keyed by id, and SCSDKOpenAPI.updateUserInfo sends userId with
 * the three body values.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** A user's profile: the signed-in member, or a family member looked after. */
public class SCUserModel extends SCBaseModel {

    /**
     * Boxed, so it can be null; SCUserModelDao.getKey hands it back unchanged and setKey writes it
     * here.
     */
    private Long id;
    private String userId;
    private String phone;
    private String name;
    private String nickName;
    private String avatar;
    private String gender;
    private String birth;
    /**
     * Kept as text; Utils.calBodyAge parses it and returns "" when it is not a whole number above
     * 0.
     */
    private String age;
    private String height;
    private String dataIntegrity;
    private String defaultComcode;
    private String serviceComCode;
    private String comCodeUrl;
    private String pageConfig;
    private String ease_user;
    private String ease_pwd;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getDataIntegrity() {
        return dataIntegrity;
    }

    public String getDefaultComcode() {
        return defaultComcode;
    }

    public String getServiceComCode() {
        return serviceComCode;
    }

    public String getComCodeUrl() {
        return comCodeUrl;
    }

    public String getPageConfig() {
        return pageConfig;
    }

    public String getEase_user() {
        return ease_user;
    }

    public String getEase_pwd() {
        return ease_pwd;
    }

    // user
    private String weight;
    private String waist;
    private String hisMaxSystolic;

    public String getWeight() {
        return weight;
    }

    /**
     * Takes any text with no number check; updateUserInfo sends it as given.
     */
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
