/*
 * Holds four text values for one history entry of an app update as a plain bean. It has an empty
 * constructor, a constructor that sets every field, and a getter and setter per field that store
 * and return values unchanged with no checks. SCUpdateInfoModel keeps a list of these entries
 * alongside its own update data.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class AppHistoryModel extends SCBaseModel {

    private String id;
    private String updateContentH;
    private String updatePackAppId;
    private String versionNameH;

    public AppHistoryModel() {
    }

    /**
     * Assigns the arguments in field order; none is checked, so any of them may be null.
     */
    public AppHistoryModel(String id, String updateContentH, String updatePackAppId, String versionNameH) {
        this.id = id;
        this.updateContentH = updateContentH;
        this.updatePackAppId = updatePackAppId;
        this.versionNameH = versionNameH;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateContentH() {
        return this.updateContentH;
    }

    public void setUpdateContentH(String updateContentH) {
        this.updateContentH = updateContentH;
    }

    public String getUpdatePackAppId() {
        return this.updatePackAppId;
    }

    public void setUpdatePackAppId(String updatePackAppId) {
        this.updatePackAppId = updatePackAppId;
    }

    public String getVersionNameH() {
        return this.versionNameH;
    }

    public void setVersionNameH(String versionNameH) {
        this.versionNameH = versionNameH;
    }

}
