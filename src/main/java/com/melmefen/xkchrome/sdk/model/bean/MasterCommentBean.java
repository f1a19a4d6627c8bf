/*
 * Read-only page of comments with its author flag; comments is null, not an empty list, when the
 * JSON lacks the key.
 */
package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;

/**
 * A page of comments of a post, parsed by Gson. postMaster tells whether the user is the author
 * of the post.
 */
public class MasterCommentBean {

    private boolean postMaster;

    private List<CommentBean> comments;

    public boolean isPostMaster() {
        return postMaster;
    }

    public List<CommentBean> getComments() {
        return comments;
    }
}
