package com.melmefen.xkchrome.sdk.agent;

/**
 * Why the communication thread reported a failure; the codes are the message codes
 * CommunicationThread sends to its handler.
 */
public enum CommunicationError {
    /**
     * Code 2: no storage or no HTTP client, so the upload loop never started.
     */
    NOT_READY,
    /**
     * Code 3: a network read or write failed; the batch stays stored for the next pass.
     */
    IO_ERROR,
    /**
     * Code 4: the thread was interrupted while waiting for the next signal.
     */
    INTERRUPTED
}
