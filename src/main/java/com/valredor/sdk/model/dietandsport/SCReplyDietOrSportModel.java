/*
 * Holds a reply to send: uid, tid and content have setters but no getters, so this class never
 * reads them back.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** A reply a user writes to a post. */
public class SCReplyDietOrSportModel extends SCBaseModel {

    private String uid;
    private String tid;
    private String content;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
