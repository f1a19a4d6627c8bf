package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Post and follow counts of an account, parsed by Gson.
 */
public class StatisticsBean {

    private int postNum;

    private int followerNum;

    private int followingNum;

    public int getPostNum() {
        return postNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public int getFollowingNum() {
        return followingNum;
    }
}
