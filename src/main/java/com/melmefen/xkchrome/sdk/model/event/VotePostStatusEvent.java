/*
 * Carries a vote outcome as one object: the post id, the selected option id and a PostBean
 * reference, all set together by the constructor. Each field also has a setter, so whoever holds
 * the event can change it.
 */
package com.melmefen.xkchrome.sdk.model.event;

import com.melmefen.xkchrome.sdk.model.bean.PostBean;

public class VotePostStatusEvent {

    private int postId;

    private int selectOptionId;

    private PostBean postBean;

    public VotePostStatusEvent(int postId, int selectOptionId, PostBean postBean) {
        this.postId = postId;
        this.selectOptionId = selectOptionId;
        this.postBean = postBean;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getSelectOptionId() {
        return selectOptionId;
    }

    public void setSelectOptionId(int selectOptionId) {
        this.selectOptionId = selectOptionId;
    }

    public PostBean getPostBean() {
        return postBean;
    }

    public void setPostBean(PostBean postBean) {
        this.postBean = postBean;
    }
}
