package com.melmefen.xkchrome.sdk.model.event;

/**
 * Posted when the user follows or unfollows a hashtag.
 */
public class HashTagEvent {

    private final String hashtagId;

    private final boolean followStatus;

    public HashTagEvent(String hashtagId, boolean followStatus) {
        this.hashtagId = hashtagId;
        this.followStatus = followStatus;
    }

    public String getHashtagId() {
        return hashtagId;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }
}
