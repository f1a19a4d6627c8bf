/*
 * Pairs the post and the comment that a comment notification refers to. PostBean is a static
 * nested class, which Gson needs to create it without an enclosing instance.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Detail of a comment notification, parsed by Gson: the post and the comment it is about.
 */
public class NotificationDetailBean {

    private PostBean post;

    private CommentBean comment;

    public PostBean getPost() {
        return post;
    }

    public CommentBean getComment() {
        return comment;
    }

    /**
     * The post of a notification. postMaster tells whether the user is its author.
     */
    public static class PostBean {

        /**
         * The field names are the JSON keys; absent ones stay null, 0 or false.
         */
        private int postId;

        private String description;

        private String defaultImageUrl;

        private boolean postMaster;

        public int getPostId() {
            return postId;
        }

        public String getDescription() {
            return description;
        }

        public String getDefaultImageUrl() {
            return defaultImageUrl;
        }

        public boolean isPostMaster() {
            return postMaster;
        }
    }
}
