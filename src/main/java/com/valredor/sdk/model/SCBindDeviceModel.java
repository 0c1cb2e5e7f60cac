/*
 * Plain bean for one row of table SCBIND_DEVICE_MODEL as mapped by SCBindDeviceModelDao: a
 * nullable Long key plus eleven String fields, all stored as TEXT. Setters copy the argument in
 * without checks, so null, empty or repeated values are kept as given, and nothing here stops two
 * rows from sharing a deviceMac or deviceId.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

public class SCBindDeviceModel extends SCBaseModel {

    /**
     * Primary key, column "_id"; it stays null until the DAO writes back the row id after insert.
     */
    private Long id;
    private String userId;
    /**
     * Distinct from id: a plain TEXT column, not the table key.
     */
    private String deviceId;
    private String deviceName;
    private String deviceAlias;
    /**
     * Kept as given, with no format or case normalisation applied.
     */
    private String deviceMac;
    private String deviceModel;
    private String deviceModelAlias;
    private String deviceScanedName;
    private String deviceSn;
    private String deviceType;
    /**
     * Stored in column DEVICE_VENDER, the last column, at ordinal 11.
     */
    private String deviceVender;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * No validation of the value.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModelAlias() {
        return deviceModelAlias;
    }

    public void setDeviceModelAlias(String deviceModelAlias) {
        this.deviceModelAlias = deviceModelAlias;
    }

    public String getDeviceScanedName() {
        return deviceScanedName;
    }

    public void setDeviceScanedName(String deviceScanedName) {
        this.deviceScanedName = deviceScanedName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVender() {
        return deviceVender;
    }

    public void setDeviceVender(String deviceVender) {
        this.deviceVender = deviceVender;
    }
}
