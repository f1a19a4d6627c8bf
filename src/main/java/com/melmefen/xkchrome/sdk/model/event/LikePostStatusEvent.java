package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user likes or unlikes a post.
 */
public class LikePostStatusEvent {

    private final int postId;

    private final boolean like;

    private final int likeNumber;

    public LikePostStatusEvent(int postId, boolean like, int likeNumber) {
        this.postId = postId;
        this.like = like;
        this.likeNumber = likeNumber;
    }

    public int getPostId() {
        return postId;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNumber() {
        return likeNumber;
    }
}
