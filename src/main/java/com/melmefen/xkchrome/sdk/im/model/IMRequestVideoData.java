/*
 * Describes one pending chat video send. The three constructors build a lookup key (message id
 * only), a failure (id plus error) or a full request (conversation, id and video). Equality and
 * hashing use messageId alone, so any of the three finds the others in a set or map.
 */
package com.melmefen.xkchrome.sdk.im.model;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.model.VideoData;

/**
 * One chat video on its way: the conversation, the message that shows it and the video. Two
 * requests are equal when they are for the same message, so a request built from a message id
 * alone finds the pending one.
 */
public class IMRequestVideoData {
    /**
     * Null unless the full constructor was used.
     */
    private String conversationId;
    /**
     * Final because equals and hashCode depend on it; an entry whose id changed could no longer be
     * found in a hash set.
     */
    private final String messageId;
    private VideoData videoData;
    /**
     * Set only by the error constructor; otherwise null.
     */
    private TeamCircleGeneralThrowable teamCircleGeneralThrowable;

    public IMRequestVideoData(String messageId) {
        this.messageId = messageId;
    }

    public IMRequestVideoData(String messageId, TeamCircleGeneralThrowable teamCircleGeneralThrowable) {
        this.messageId = messageId;
        this.teamCircleGeneralThrowable = teamCircleGeneralThrowable;
    }

    public IMRequestVideoData(String conversationId, String messageId, VideoData videoData) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.videoData = videoData;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public TeamCircleGeneralThrowable getTeamCircleGeneralThrowable() {
        return teamCircleGeneralThrowable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMRequestVideoData)) {
            return false;
        }
        String other = ((IMRequestVideoData) o).messageId;
        // Null-safe: two requests that both have null ids are equal.
        return messageId == null ? other == null : messageId.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: requests for the same id share a hash, and a null id hashes to
        // 0.
        return messageId == null ? 0 : messageId.hashCode();
    }
}
