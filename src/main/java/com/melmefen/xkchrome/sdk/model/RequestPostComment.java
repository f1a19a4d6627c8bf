/*
 * Carries one comment send through its stages, keyed by a uuid. The uuid-only constructor builds a
 * lookup key, the throwable constructor a failed result, and the isPrepare constructor a prepared
 * or finished comment carrying its CommentData. Only uuid is final, yet no field has a setter, so
 * each stage is a new instance.
 */
package com.melmefen.xkchrome.sdk.model;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

import java.util.Objects;

/**
 * State of one comment being sent: prepared (isPrepare true) or done, or failed with a throwable.
 * commentId is the comment replied to (0 for a comment on the post) and parentCommentId its
 * parent. Fields a constructor does not set stay null or 0.
 */
public class RequestPostComment {

    private final String uuid;

    private boolean isPrepare;

    private int postId;

    private int commentId;

    private int parentCommentId;

    private CommentData commentData;

    private TeamCircleGeneralThrowable throwable;

    /**
     * Leaves every other field at 0, false or null.
     */
    public RequestPostComment(String uuid) {
        this.uuid = uuid;
    }

    public RequestPostComment(String uuid, int postId, int commentId, int parentCommentId, TeamCircleGeneralThrowable throwable) {
        this.uuid = uuid;
        this.postId = postId;
        this.commentId = commentId;
        this.parentCommentId = parentCommentId;
        this.throwable = throwable;
    }

    public RequestPostComment(boolean isPrepare, String uuid, int postId, int commentId, CommentData commentData, int parentCommentId) {
        this.isPrepare = isPrepare;
        this.uuid = uuid;
        this.postId = postId;
        this.commentId = commentId;
        this.commentData = commentData;
        this.parentCommentId = parentCommentId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getPostId() {
        return postId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public CommentData getCommentData() {
        return commentData;
    }

    public TeamCircleGeneralThrowable getThrowable() {
        return throwable;
    }

    /**
     * Identity is the uuid alone, so a uuid-only instance removes the prepared one from a queue.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RequestPostComment that = (RequestPostComment) o;
        // Two instances whose uuids are both null also compare equal, since Objects.equals treats
        // two nulls as equal.
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        // Hashes uuid alone to stay consistent with equals, so HashSet and HashMap lookups by uuid
        // find the prepared instance.
        return Objects.hash(uuid);
    }
}
