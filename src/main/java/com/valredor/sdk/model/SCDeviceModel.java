/*
 * Groups SCDeviceDetailModel entries under one device kind, keyed by a Long id for
 * SCDeviceModelDao.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.ArrayList;
import java.util.List;

/** A kind of supported device ("0" glucose, "1" pressure, "2" scale) with its models. */
public class SCDeviceModel extends SCBaseModel {

    private Long id;
    private String type;
    private String typeName;
    /**
     * Starts as an empty ArrayList, and getDeviceList returns this same list, so changes a caller
     * makes appear in the model.
     */
    private List<SCDeviceDetailModel> deviceList = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<SCDeviceDetailModel> getDeviceList() {
        return deviceList;
    }
}
