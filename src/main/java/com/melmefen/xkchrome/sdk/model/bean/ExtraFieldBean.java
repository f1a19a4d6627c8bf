/*
 * Read-only holder of a link's original URL, image URL and title; JSON keys that are absent leave
 * getters returning null.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Link data of a comment segment, parsed by Gson from its extraFields JSON.
 */
public class ExtraFieldBean {

    private String originalUrl;

    private String imageUrl;

    private String title;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
