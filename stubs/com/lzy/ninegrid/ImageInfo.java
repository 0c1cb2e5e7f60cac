/*
 * Stand-in for NineGridView's ImageInfo (com.lzy.ninegrid), which the registry does not serve: one image of a
 * post, its thumbnail and full-size URLs, carried to the image viewer as a Serializable extra.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * Unlike NineGridView's ImageInfo, this has no thumbnail view size or position fields, which its
 * preview uses to animate the image open.
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
