/*
 * Holds one post as a plain mutable data object: two ids, the description text and its parsed
 * pieces, the author as UserData, the content list, like, comment and visit counters, viewer
 * flags, share data, tags and an optional vote. It links to the other beans here by holding
 * CommentBean objects for the last comment and friend comments, DescParseBean pieces for the
 * description, a ShareJsonBean and a VoteBean. It has no Parcel support. Each getter only returns
 * what its setter stored, or Java's default when nothing was set.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.UserData;

import java.util.List;

public class PostBean {

    /**
     * Both ids are ints, so a post that never had them set reports 0, not null.
     */
    private int postId;
    private int productId;
    private String description;
    /**
     * Parsed segments of description; nothing in this class rebuilds one from the other, so they
     * agree only if callers set both.
     */
    private List<DescParseBean> descParseData;
    private String postMaster;
    private UserData account;
    /**
     * A String, while NewPostDetail uses int constants for its post type; this class does no
     * mapping between the two.
     */
    private String postContentType;
    private List<PostContentBean> postContents;
    private boolean muteStatus;
    private boolean collectionStatus;
    private boolean likedStatus;
    /**
     * Counters are stored as given. setLikedNum and setCommentNum do no range checks, and
     * commentNum is not tied to lastComment or friendComments.
     */
    private int likedNum;
    private int commentNum;
    /**
     * Two separate name lists, this one and likedPostFollowingNames, each held by reference; the
     * class neither merges nor compares them.
     */
    private List<String> likedFollowingNames;
    private long createTime;
    private List<String> likedPostFollowingNames;
    /**
     * A single CommentBean, null when unset; its own subComments can nest further replies.
     */
    private CommentBean lastComment;
    /**
     * The list reference is kept as passed to setFriendComments, so edits through
     * getFriendComments change this post's data directly.
     */
    private List<CommentBean> friendComments;
    private boolean reportable;
    private ShareJsonBean shareJson;
    private int visitNum;
    private List<PostTagData> postTags;
    /**
     * Stays null unless setVote is called; no check ties it to postContentType.
     */
    private VoteBean vote;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DescParseBean> getDescParseData() {
        return descParseData;
    }

    public void setDescParseData(List<DescParseBean> descParseData) {
        this.descParseData = descParseData;
    }

    public String getPostMaster() {
        return postMaster;
    }

    public void setPostMaster(String postMaster) {
        this.postMaster = postMaster;
    }

    public UserData getAccount() {
        return account;
    }

    public void setAccount(UserData account) {
        this.account = account;
    }

    public String getPostContentType() {
        return postContentType;
    }

    public void setPostContentType(String postContentType) {
        this.postContentType = postContentType;
    }

    public List<PostContentBean> getPostContents() {
        return postContents;
    }

    public void setPostContents(List<PostContentBean> postContents) {
        this.postContents = postContents;
    }

    public boolean isMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public boolean isCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(boolean collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public boolean isLikedStatus() {
        return likedStatus;
    }

    public void setLikedStatus(boolean likedStatus) {
        this.likedStatus = likedStatus;
    }

    public int getLikedNum() {
        return likedNum;
    }

    public void setLikedNum(int likedNum) {
        this.likedNum = likedNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public List<String> getLikedFollowingNames() {
        return likedFollowingNames;
    }

    public void setLikedFollowingNames(List<String> likedFollowingNames) {
        this.likedFollowingNames = likedFollowingNames;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getLikedPostFollowingNames() {
        return likedPostFollowingNames;
    }

    public void setLikedPostFollowingNames(List<String> likedPostFollowingNames) {
        this.likedPostFollowingNames = likedPostFollowingNames;
    }

    public CommentBean getLastComment() {
        return lastComment;
    }

    public void setLastComment(CommentBean lastComment) {
        this.lastComment = lastComment;
    }

    public List<CommentBean> getFriendComments() {
        return friendComments;
    }

    public void setFriendComments(List<CommentBean> friendComments) {
        this.friendComments = friendComments;
    }

    public boolean isReportable() {
        return reportable;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public ShareJsonBean getShareJson() {
        return shareJson;
    }

    public void setShareJson(ShareJsonBean shareJson) {
        this.shareJson = shareJson;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public List<PostTagData> getPostTags() {
        return postTags;
    }

    public void setPostTags(List<PostTagData> postTags) {
        this.postTags = postTags;
    }

    public VoteBean getVote() {
        return vote;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
