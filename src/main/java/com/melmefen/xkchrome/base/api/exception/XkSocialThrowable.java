/*
 * Wraps a general throwable as its cause and pairs it with a separate integer code, returned by
 * getErrorCode.
 */
package com.melmefen.xkchrome.base.api.exception;

public class XkSocialThrowable extends Throwable {

    private final int errorCode;

    public XkSocialThrowable(int errorCode, XkSocialGeneralThrowable xkSocialGeneralThrowable) {
        super(xkSocialGeneralThrowable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
