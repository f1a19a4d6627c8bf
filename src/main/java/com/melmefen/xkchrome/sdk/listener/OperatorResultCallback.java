/*
 * Reports whether an operation succeeded, or failed with a message.
 */
package com.melmefen.xkchrome.sdk.listener;

/**
 * Outcome of an account operation such as deleting the account.
 */
public interface OperatorResultCallback {

    void onSuccess();

    void onFail(String message);
}
