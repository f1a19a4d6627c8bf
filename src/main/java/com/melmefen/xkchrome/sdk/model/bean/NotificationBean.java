/*
 * Flat record covering every notification kind in one shape: the acting account, the post, the
 * comment, rich media and a share name. Fields absent from a notification's JSON stay null, 0 or
 * false after parsing. accountName and followStatus are the only fields with setters, so a row can
 * be updated in place without refetching.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;

/**
 * One notification, parsed by Gson; the field names are the JSON keys (richMidea* as the server
 * spells them). notificationType is e.g. "FOLLOW", "LIKE_POST" or "LIKE_COMMENT".
 */
public class NotificationBean {

    private int notificationId;

    private String notificationType;

    private long notificationTime;

    private String accountId;

    private String accountName;

    private String avatarUrl;

    /**
     * Null, not an empty list, when the key is missing.
     */
    private List<TagBean> accountTags;

    private boolean followStatus;

    /**
     * An absent id parses as 0, the same as commentId below.
     */
    private int postId;

    private String postContentType;

    private String defaultImageUrl;

    private int commentId;

    private String commentContent;

    /**
     * Gson matches these names to the keys exactly, so renaming either field would leave it null
     * after parsing.
     */
    private String richMideaType;

    private String richMideaUrl;

    private String optionDescription;

    private String shareJsonName;

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public long getNotificationTime() {
        return notificationTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public List<TagBean> getAccountTags() {
        return accountTags;
    }

    public boolean isFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(boolean followStatus) {
        this.followStatus = followStatus;
    }

    public int getPostId() {
        return postId;
    }

    public String getPostContentType() {
        return postContentType;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getRichMideaType() {
        return richMideaType;
    }

    public String getRichMideaUrl() {
        return richMideaUrl;
    }

    public String getOptionDescription() {
        return optionDescription;
    }

    public String getShareJsonName() {
        return shareJsonName;
    }
}
