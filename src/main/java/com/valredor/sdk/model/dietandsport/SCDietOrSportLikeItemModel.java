/*
 * Holds one user who liked a post; only nickName can be read back, while isDoctor, persionId and
 * persionName have setters and no getters.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** One user who liked a post. */
public class SCDietOrSportLikeItemModel extends SCBaseModel {

    private String nickName;
    /**
     * A String, not a boolean; nothing here checks its value.
     */
    private String isDoctor;
    private String persionId;
    private String persionName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIsDoctor(String isDoctor) {
        this.isDoctor = isDoctor;
    }

    public void setPersionId(String persionId) {
        this.persionId = persionId;
    }

    public void setPersionName(String persionName) {
        this.persionName = persionName;
    }
}
