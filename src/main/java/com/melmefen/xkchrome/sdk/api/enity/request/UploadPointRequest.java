/*
 * deviceType is the same for every instance. The token and the point list come from the
 * constructor, and the list is stored as given, not copied.
 */
package com.melmefen.xkchrome.sdk.api.enity.request;

import java.util.List;

/**
 * Body of tc/app/sdk/v1/customer/buried/points/add, the same keys ApiHelperImpl.uploadPoints
 * builds by hand.
 */
public class UploadPointRequest {
    private final String deviceToken;
    private final String deviceType = "ANDROID";
    private final List<CircleAgentRequest> buriedPoints;

    public UploadPointRequest(String deviceToken, List<CircleAgentRequest> buriedPoints) {
        this.deviceToken = deviceToken;
        this.buriedPoints = buriedPoints;
    }
}
