/*
 * Entity holding a Long key and two URL strings, help and mall. Of these, only the key can be set
 * through this class.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** The platform's config: the help page and the mall. */
public class SCPlatformModel extends SCBaseModel {

    private Long id;
    private String helpUrl;
    private String mallUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }
}
