package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** The answer to a like: the post's like count. */
public class SCDietOrSportLikeModel extends SCBaseModel {

    private String praiseNumber;

    /**
     * The new count, as text.
     */
    public String getPraiseNumber() {
        return praiseNumber;
    }
}
