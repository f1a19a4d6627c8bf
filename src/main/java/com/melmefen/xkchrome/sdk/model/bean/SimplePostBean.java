/*
 * Holds a lightweight post record with content type, image and thumbnail links, video details,
 * visit count and description, plus two public fields that no constructor sets. Identity rests on
 * postId alone: equals and hashCode ignore every other field. Two instances with the same postId
 * therefore count as the same post in sets, maps and list lookups.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.Objects;

public class SimplePostBean {

    private int postId;
    private String postContentType;
    private String defaultImageUrl;
    private String thumbnailUrl;
    private String videoDuration;
    private boolean multipleStatus;
    private int visitNum;
    private String description;
    private String videoUrl;
    /**
     * This field is public and outside every constructor, so it stays null until a caller assigns
     * it directly.
     */
    public String uuid;
    /**
     * It starts false under every constructor, and only direct assignment changes it.
     */
    public boolean isProcessing;

    /**
     * Leaves every field at its default: postId 0, booleans false and strings null.
     */
    public SimplePostBean() {}

    public SimplePostBean(int postId, String postContentType, String defaultImageUrl, String thumbnailUrl, String videoDuration, boolean multipleStatus, int visitNum, String description) {
        this.postId = postId;
        this.postContentType = postContentType;
        this.defaultImageUrl = defaultImageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.videoDuration = videoDuration;
        this.multipleStatus = multipleStatus;
        this.visitNum = visitNum;
        this.description = description;
    }

    /**
     * Sets only postId, which is all equality needs. For example, new SimplePostBean(42) equals a
     * fully filled bean whose postId is 42.
     */
    public SimplePostBean(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getPostContentType() {
        return postContentType;
    }

    public void setPostContentType(String postContentType) {
        this.postContentType = postContentType;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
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

    public void setMultipleStatus(boolean multipleStatus) {
        this.multipleStatus = multipleStatus;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // SimplePostBean, even with the same postId.
        if (o == null || getClass() != o.getClass()) return false;

        SimplePostBean that = (SimplePostBean) o;
        return postId == that.postId;
    }

    @Override
    public int hashCode() {
        // Hashes only postId to stay consistent with equals. Changing postId while the bean sits
        // in a HashSet or HashMap leaves it filed under the old hash.
        return Objects.hash(postId);
    }
}
