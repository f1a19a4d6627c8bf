package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user likes or unlikes a comment. parentCommentId is 0 for a top-level comment.
 */
public class LikeCommentStatusEvent {

    private final int postId;

    private final int currentCommentId;

    private final int parentCommentId;

    private final boolean like;

    private final int likeNumber;

    public LikeCommentStatusEvent(int postId, int currentCommentId, int parentCommentId, boolean like, int likeNumber) {
        this.postId = postId;
        this.currentCommentId = currentCommentId;
        this.parentCommentId = parentCommentId;
        this.like = like;
        this.likeNumber = likeNumber;
    }

    public int getPostId() {
        return postId;
    }

    public int getCurrentCommentId() {
        return currentCommentId;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNumber() {
        return likeNumber;
    }
}
