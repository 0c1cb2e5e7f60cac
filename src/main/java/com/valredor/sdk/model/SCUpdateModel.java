/*
 * Apart from id, each field here has a setter and no getter, so a caller fills appUpdateKey,
 * appPlatform, packageName, channel and versionName, and nothing in this class reads them back.
 * SCUpdateModelDao's Properties list only id, so none of these five values are among that DAO's
 * mapped properties.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** The app asking whether a newer version is out. */
public class SCUpdateModel extends SCBaseModel {

    private Long id;
    private String appUpdateKey;
    private String appPlatform;
    private String packageName;
    private String channel;
    private String versionName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAppUpdateKey(String appUpdateKey) {
        this.appUpdateKey = appUpdateKey;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
