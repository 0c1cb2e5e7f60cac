/*
 * Describes one device model through seven nullable strings plus a Long id that
 * SCDeviceDetailModelDao uses as its key. SCDeviceModel collects these in its deviceList.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** One supported device model. */
public class SCDeviceDetailModel extends SCBaseModel {

    private Long id;
    private String deviceModelId;
    private String deviceModelCode;
    private String deviceModel;
    private String deviceModelAlias;
    private String deviceName;
    private String deviceType;
    private String deviceVender;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Every string field has only a getter, so within this class id is the one value that can be
     * assigned after construction.
     */
    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getDeviceModelCode() {
        return deviceModelCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceModelAlias() {
        return deviceModelAlias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVender() {
        return deviceVender;
    }
}
