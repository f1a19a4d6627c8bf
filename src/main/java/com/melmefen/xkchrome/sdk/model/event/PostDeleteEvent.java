package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when a post is deleted, so it is dropped from the lists.
 */
public class PostDeleteEvent {

    private final int postId;

    public PostDeleteEvent(int postId) {
        this.postId = postId;
    }

    public int getPostId() {
        return postId;
    }
}
