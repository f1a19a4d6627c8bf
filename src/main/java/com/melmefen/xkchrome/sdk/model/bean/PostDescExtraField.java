/*
 * Read-only link preview of title, description, image, original URL and provider name. Under
 * Gson's default naming, fields are filled by their exact names, so renaming provider_display or
 * any other field would leave it null.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Link preview of a post description, parsed by Gson from its extraFields JSON.
 */
public class PostDescExtraField {

    private String title;

    private String description;

    private String imageUrl;

    private String originalUrl;

    private String provider_display;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getProvider_display() {
        return provider_display;
    }
}
