/*
 * A plain holder with no setters. Gson fills the fields through the no-argument constructor. The
 * two-argument constructor leaves resultStatus false and resultData null, so a bean built for an
 * error reads as a failed response.
 */
package com.melmefen.xkchrome.sdk.api.enity;

/**
 * The envelope of every API response: {resultStatus, resultData, errorCode, errorMessage}.
 * DataConversionApiCallback parses it with Gson as BaseBean<T>, T being the callback's type.
 * The app's own API helper builds error beans through the (errorCode, errorMessage) constructor.
 */
public class BaseBean<T> {
    private boolean resultStatus;
    private T resultData;
    private String errorCode;
    private String errorMessage;

    public BaseBean() {
    }

    public BaseBean(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isResultStatus() {
        return resultStatus;
    }

    public T getResultData() {
        return resultData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
