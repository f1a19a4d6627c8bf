package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when a post is reported, so it is dropped from the lists.
 */
public class ReportDeleteEvent {

    private final int postId;

    public ReportDeleteEvent(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
