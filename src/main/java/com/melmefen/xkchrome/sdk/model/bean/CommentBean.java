/*
 * Holds one comment as a plain mutable data object: an author, a second account in the at-fields,
 * the text and its parsed pieces, an optional rich media link and type, counters, flags and tags.
 * Replies nest as further CommentBean objects in subComments, so comments can form a tree of any
 * depth. No method computes or checks anything. Each getter returns exactly what the matching
 * setter last stored, or the Java default (0, false or null) when nothing was set, since the class
 * declares no constructor.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;

public class CommentBean {

    private int commentId;
    private String accountId;
    private String accountName;
    private String accountAvatarUrl;
    private String atAccountId;
    private String atAccountName;
    private String atAccountAvatarUrl;
    private String commentContent;
    /**
     * Parsed segments of the comment text; the class keeps no link between this list and
     * commentContent, so changing one leaves the other as it was.
     */
    private List<DescParseBean> contentParseData;
    /**
     * Stored and returned as given; nothing here requires this url and richMideaType to be set
     * together.
     */
    private String richMideaUrl;
    private String richMideaType;
    private boolean muteStatus;
    private boolean likedStatus;
    private boolean owner;
    /**
     * A free-form String; this class checks no fixed set of values.
     */
    private String commentStatus;
    private int likedNum;
    /**
     * Kept apart from subComments: the count is not derived from the list's size, so it can differ
     * from the number of replies actually loaded.
     */
    private int subCommentNum;
    private long createTime;
    /**
     * Self-referencing list of replies, and each element may carry its own subComments. The list
     * object is held by reference, so changes made through the getter show up in this comment.
     */
    private List<CommentBean> subComments;
    private boolean officialState;
    private List<TagBean> accountTags;

    /**
     * Defaults to false when never set, as every boolean field here does.
     */
    private boolean adminHide;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountAvatarUrl() {
        return accountAvatarUrl;
    }

    public void setAccountAvatarUrl(String accountAvatarUrl) {
        this.accountAvatarUrl = accountAvatarUrl;
    }

    public String getAtAccountId() {
        return atAccountId;
    }

    public void setAtAccountId(String atAccountId) {
        this.atAccountId = atAccountId;
    }

    public String getAtAccountName() {
        return atAccountName;
    }

    public void setAtAccountName(String atAccountName) {
        this.atAccountName = atAccountName;
    }

    public String getAtAccountAvatarUrl() {
        return atAccountAvatarUrl;
    }

    public void setAtAccountAvatarUrl(String atAccountAvatarUrl) {
        this.atAccountAvatarUrl = atAccountAvatarUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public List<DescParseBean> getContentParseData() {
        return contentParseData;
    }

    public void setContentParseData(List<DescParseBean> contentParseData) {
        this.contentParseData = contentParseData;
    }

    public String getRichMideaUrl() {
        return richMideaUrl;
    }

    public void setRichMideaUrl(String richMideaUrl) {
        this.richMideaUrl = richMideaUrl;
    }

    public String getRichMideaType() {
        return richMideaType;
    }

    public void setRichMideaType(String richMideaType) {
        this.richMideaType = richMideaType;
    }

    public boolean isMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public boolean isLikedStatus() {
        return likedStatus;
    }

    public void setLikedStatus(boolean likedStatus) {
        this.likedStatus = likedStatus;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(int likedNum) {
        this.likedNum = likedNum;
    }

    public int getSubCommentNum() {
        return subCommentNum;
    }

    public void setSubCommentNum(int subCommentNum) {
        this.subCommentNum = subCommentNum;
    }

    public boolean isAdminHide() {
        return adminHide;
    }

    public void setAdminHide(boolean adminHide) {
        this.adminHide = adminHide;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<CommentBean> getSubComments() {
        return subComments;
    }

    public void setSubComments(List<CommentBean> subComments) {
        this.subComments = subComments;
    }

    public boolean isOfficialState() {
        return officialState;
    }

    public void setOfficialState(boolean officialState) {
        this.officialState = officialState;
    }

    public List<TagBean> getAccountTags() {
        return accountTags;
    }

    public void setAccountTags(List<TagBean> accountTags) {
        this.accountTags = accountTags;
    }
}
