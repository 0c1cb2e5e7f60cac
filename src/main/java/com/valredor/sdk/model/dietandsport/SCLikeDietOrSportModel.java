package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** A like ("1") or unlike ("0") of a post by a user. */
public class SCLikeDietOrSportModel extends SCBaseModel {

    /**
     * Setters only. Nothing in this class reads likeAction, tid or uid back.
     */
    private String likeAction;
    private String tid;
    private String uid;

    public void setLikeAction(String likeAction) {
        this.likeAction = likeAction;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
