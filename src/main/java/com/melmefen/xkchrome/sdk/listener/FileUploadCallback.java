/*
 * Success pairs the local file with the URL it is now served from, so a caller with several
 * uploads can match each result to its source. Failure gives a TeamCircleGeneralThrowable.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

/**
 * Result of a file upload to storage.
 */
public interface FileUploadCallback {

    /**
     * @param localPath the uploaded local file
     * @param remoteUrl the URL the file is served from
     */
    void onComplete(String localPath, String remoteUrl);

    void onError(TeamCircleGeneralThrowable throwable);
}
