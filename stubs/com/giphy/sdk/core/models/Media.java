// Stand-in for Giphy's core Media model (library not served): a GIF and its renditions.
package com.giphy.sdk.core.models;

public class Media {
    private final Images images;

    public Media(Images images) {
        this.images = images;
    }

    public Images getImages() {
        return images;
    }
}
