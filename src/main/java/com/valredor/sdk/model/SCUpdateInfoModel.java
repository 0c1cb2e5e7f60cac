/*
 * Carries the details of one available app update as a plain bean, from version and download data
 * to a list of AppHistoryModel entries. Values are stored and returned unchanged, with no parsing
 * or checks, so update, forceUpdate and apkSize stay strings whose format is up to the code that
 * fills and reads them.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

public class SCUpdateInfoModel extends SCBaseModel {

    /**
     * Boxed so it can be null, as it is after the no-argument constructor; the one-argument
     * constructor sets only this field.
     */
    private Long id;
    private String appUpdateKey;
    private String appPlatform;
    private String packageName;
    private String channel;
    private String versionName;
    /**
     * Held as text rather than a boolean; its values are not checked here.
     */
    private String update;
    private String forceUpdate;
    private String appUrl;
    private String publishTime;
    private String apkSize;
    private String updateContent;
    /**
     * Stored as given; nothing in this class compares it with a downloaded file.
     */
    private String apkMd5;

    /**
     * The capitalised field name is used as is by the constructor and the accessors. The list is
     * held by reference, not copied, so changes that the caller makes to it, or that are made
     * through the getter, show in this object.
     */
    private List<AppHistoryModel> AppHistoryModelList;

    public SCUpdateInfoModel() {
    }

    public SCUpdateInfoModel(Long id) {
        this.id = id;
    }

    /**
     * Fills every field in one call, with the argument order matching the field order; no argument
     * is checked, so nulls are kept.
     */
    public SCUpdateInfoModel(Long id, String appUpdateKey, String appPlatform, String packageName, String channel, String versionName, String update, String forceUpdate, String appUrl, String publishTime, String apkSize, String updateContent, String apkMd5, List<AppHistoryModel> AppHistoryModelList) {
        this.id = id;
        this.appUpdateKey = appUpdateKey;
        this.appPlatform = appPlatform;
        this.packageName = packageName;
        this.channel = channel;
        this.versionName = versionName;
        this.update = update;
        this.forceUpdate = forceUpdate;
        this.appUrl = appUrl;
        this.publishTime = publishTime;
        this.apkSize = apkSize;
        this.updateContent = updateContent;
        this.apkMd5 = apkMd5;
        this.AppHistoryModelList = AppHistoryModelList;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppUpdateKey() {
        return this.appUpdateKey;
    }

    public void setAppUpdateKey(String appUpdateKey) {
        this.appUpdateKey = appUpdateKey;
    }

    public String getAppPlatform() {
        return this.appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdate() {
        return this.update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getForceUpdate() {
        return this.forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getApkSize() {
        return this.apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getUpdateContent() {
        return this.updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getApkMd5() {
        return this.apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public List<AppHistoryModel> getAppHistoryModelList() {
        return this.AppHistoryModelList;
    }

    /**
     * Replaces the reference. After passing null, getAppHistoryModelList returns null, so readers
     * should not assume that a list is present.
     */
    public void setAppHistoryModelList(List<AppHistoryModel> AppHistoryModelList) {
        this.AppHistoryModelList = AppHistoryModelList;
    }

}
