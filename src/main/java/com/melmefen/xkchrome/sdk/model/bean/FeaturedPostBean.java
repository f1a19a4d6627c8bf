/*
 * Item of the product photo strip: post id, product id, thumbnail, video duration text and a flag
 * for multiple items. postId and multipleStatus are read-only, while productId, thumbnailUrl and
 * videoDuration have setters so callers can fill or change them.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * A customer post shown in the product page's photo strip.
 */
public class FeaturedPostBean {

    private int postId;

    private int productId;

    private String thumbnailUrl;

    private String videoDuration;

    private boolean multipleStatus;

    public int getPostId() {
        return postId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isMultipleStatus() {
        return multipleStatus;
    }
}
