/*
 * Two outcomes of a download: success gives the stored file name, and failure gives a
 * TeamCircleGeneralThrowable instead.
 */
package com.melmefen.xkchrome.sdk.listener;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

/**
 * Result of a file download from storage.
 */
public interface FileDownloadCallback {

    /**
     * @param fileName the name the file was stored under
     */
    void onComplete(String fileName);

    void onError(TeamCircleGeneralThrowable throwable);
}
