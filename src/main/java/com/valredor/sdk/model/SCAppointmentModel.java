package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** An appointment of the member: what the list shows and the address of its page. */
public class SCAppointmentModel extends SCBaseModel {

    /**
     * Only id has a setter. The other four fields are never assigned in this class, so they read
     * null unless set from outside it.
     */
    private Long id;
    private String serviceName;
    private String appointmentTime;
    private String status;
    private String pageUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getStatus() {
        return status;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
