/*
 * The fields are final and have no getters, so an instance only carries its six values into the
 * JSON body. eventTime and postId go out as numbers, and the other fields as strings or null.
 */
package com.melmefen.xkchrome.sdk.api.enity.request;

/**
 * One analytics point of the buried/points/add body; Gson writes the fields under these names.
 */
public class CircleAgentRequest {
    private final String accountId;
    private final String appName;
    private final String pageName;
    private final String eventType;
    private final long eventTime;
    private final int postId;

    public CircleAgentRequest(String accountId, String appName, String pageName, String eventType, long eventTime, int postId) {
        this.accountId = accountId;
        this.appName = appName;
        this.pageName = pageName;
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.postId = postId;
    }
}
