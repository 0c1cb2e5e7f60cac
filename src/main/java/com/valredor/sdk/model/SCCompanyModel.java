/*
 * Company record: a Long id that SCCompanyModelDao uses as key, plus four nullable string fields.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** An institution (studio) a member belongs to or can find. */
public class SCCompanyModel extends SCBaseModel {

    private Long id;
    private String comCode;
    private String comCName;
    private String comCodeUrl;
    private String pageConfig;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComCode() {
        return comCode;
    }

    public void setComCode(String comCode) {
        this.comCode = comCode;
    }

    /**
     * comCName and pageConfig have getters but no setters here, so only id, comCode and comCodeUrl
     * can be assigned through this class.
     */
    public String getComCName() {
        return comCName;
    }

    public String getComCodeUrl() {
        return comCodeUrl;
    }

    public void setComCodeUrl(String comCodeUrl) {
        this.comCodeUrl = comCodeUrl;
    }

    public String getPageConfig() {
        return pageConfig;
    }
}
