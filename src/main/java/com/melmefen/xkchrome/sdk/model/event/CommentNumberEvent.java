package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the comment count of a post changes. parent tells that the comment was a top-level
 * comment of the post.
 */
public class CommentNumberEvent {

    private final int postId;

    private final int commentNum;

    private final boolean parent;

    private final int commentId;

    public CommentNumberEvent(int postId, int commentNum, boolean parent, int commentId) {
        this.postId = postId;
        this.commentNum = commentNum;
        this.parent = parent;
        this.commentId = commentId;
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isParent() {
        return parent;
    }

    public int getCommentId() {
        return commentId;
    }
}
