/*
 * Holds one reply's text and its author; SCDietOrSportTopicMdCjModel keeps these in postList, and
 * userInfo stays null until set.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/** One reply to a post. */
public class SCDietOrSportCommentModel extends SCBaseModel {

    private String content;
    private SCForumUserInfoModel userInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SCForumUserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SCForumUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
