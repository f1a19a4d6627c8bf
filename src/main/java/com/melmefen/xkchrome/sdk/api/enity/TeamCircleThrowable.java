package com.melmefen.xkchrome.sdk.api.enity;

/**
 * Pairs one of the ErrorCode ints with the general throwable as its cause.
 */
public class TeamCircleThrowable extends Throwable {

    /**
     * Set once by the constructor. getCause returns the general throwable that was passed in
     * alongside it.
     */
    private final int errorCode;

    public TeamCircleThrowable(int errorCode, TeamCircleGeneralThrowable teamCircleGeneralThrowable) {
        super(teamCircleGeneralThrowable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
