// Stand-in for the Hyphenate IM client's EMCallBack (the served client is Android-native and cannot
// run here): the result of an IM call that returns no value.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
