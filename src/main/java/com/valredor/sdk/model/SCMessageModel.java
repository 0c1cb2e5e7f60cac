/*
 * Message entity with a key, a finish time, a title and body text. Only the key has a setter, and
 * its DAO persists only the key.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** A message sent to the member; finishTime in milliseconds. */
public class SCMessageModel extends SCBaseModel {

    private Long id;
    private Long finishTime;
    private String title;
    private String messageContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
