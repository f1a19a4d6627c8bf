/*
 * Read-only login result of an access token, plan type, share-post URL and IM status; with no
 * setters, its fields are filled by reflection when parsed.
 */
package com.melmefen.xkchrome.sdk.model.bean;

/**
 * Result of the customer (app) login, parsed by Gson; the field names are the JSON keys.
 */
public class CustomerLoginBean {

    private String accessToken;

    private String planType;

    private String sharePostUrl;

    private boolean imStatus;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPlanType() {
        return planType;
    }

    public String getSharePostUrl() {
        return sharePostUrl;
    }

    public boolean isImStatus() {
        return imStatus;
    }
}
