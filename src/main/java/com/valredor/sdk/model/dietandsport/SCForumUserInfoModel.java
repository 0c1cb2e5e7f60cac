/*
 * Holds the author of a reply; uid has only a getter, while name and nickName can also be set.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** The user who wrote a reply. */
public class SCForumUserInfoModel extends SCBaseModel {

    private String uid;
    private String name;
    private String nickName;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites the name; a null is kept as is.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
