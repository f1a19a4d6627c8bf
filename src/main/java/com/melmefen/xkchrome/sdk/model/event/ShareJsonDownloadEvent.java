package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the shared content of a post is downloaded, so its download count goes up.
 */
public class ShareJsonDownloadEvent {

    private final int postId;

    public ShareJsonDownloadEvent(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
