/*
 * Holds one post or step record with its likes, replies, images and food or sport entries. Every
 * list field starts as an empty ArrayList, and each getter returns that same list, so edits made
 * by callers change the model. likeNum, postNum, islike and postList are the only fields with
 * setters; the rest are read-only here.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

import java.util.ArrayList;
import java.util.List;

/** One diet or sport post, or one day's step record, with its likes and replies. */
public class SCDietOrSportTopicMdCjModel extends SCBaseModel {

    private String tid;
    /**
     * Ints, so they read 0 when never set; nothing here keeps likeNum equal to the size of
     * likeList, or postNum equal to the size of postList.
     */
    private int allPage;
    private int likeNum;
    private int postNum;
    private String islike;
    /**
     * Starts empty, not null, so a caller can loop over it without a null check.
     */
    private List<SCDietOrSportLikeItemModel> likeList = new ArrayList<>();
    private List<SCDietOrSportCommentModel> postList = new ArrayList<>();
    private String title;
    private String brief;
    private String jumpUrl;
    private List<String> thumbnailImage = new ArrayList<>();
    private List<String> imageUrl = new ArrayList<>();
    private String mealType;
    private List<SCDietOrSportExtension> extension = new ArrayList<>();
    private String dothingsTime;
    private String stepsFlag;
    private String todayFlag;

    public String getTid() {
        return tid;
    }

    public int getAllPage() {
        return allPage;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public List<SCDietOrSportLikeItemModel> getLikeList() {
        return likeList;
    }

    public List<SCDietOrSportCommentModel> getPostList() {
        return postList;
    }

    /**
     * Replaces the list outright; passing null makes getPostList return null instead of the
     * initial empty list.
     */
    public void setPostList(List<SCDietOrSportCommentModel> postList) {
        this.postList = postList;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<String> getThumbnailImage() {
        return thumbnailImage;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public String getMealType() {
        return mealType;
    }

    public List<SCDietOrSportExtension> getExtension() {
        return extension;
    }

    public String getDothingsTime() {
        return dothingsTime;
    }

    public String getStepsFlag() {
        return stepsFlag;
    }

    public String getTodayFlag() {
        return todayFlag;
    }
}
