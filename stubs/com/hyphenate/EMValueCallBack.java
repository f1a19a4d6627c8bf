// Stand-in for the Hyphenate IM client's EMValueCallBack (the served client cannot run here): the
// result of an IM call that returns a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
