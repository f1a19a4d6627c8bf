/*
 * Read-only media item of a post holding image or video URLs, a thumbnail, duration text, a
 * default-item flag and product tags; fields missing from the JSON stay null or false.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;

/**
 * One image or video of a post, parsed by Gson; the field names are the JSON keys. tags are the
 * product tags placed on it.
 */
public class PostContentBean {

    private String imageUrl;

    private String thumbnailUrl;

    private String videoUrl;

    private String videoDuration;

    private boolean defaultStatus;

    private List<ProductTagBean> tags;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Returns the parsed list itself, or null when the key is absent.
     */
    public List<ProductTagBean> getTags() {
        return tags;
    }
}
