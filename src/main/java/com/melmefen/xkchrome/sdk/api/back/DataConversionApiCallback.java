/*
 * Turns a raw server response string into a typed BaseBean<T> and reports the outcome to a
 * subclass through success or error. The constructor reads T from the subclass's generic
 * superclass, onOriginalData parses the text with that type, and the result is handed to the
 * Platform executor before any callback runs. Both the data path and the failure path meet in
 * onFail, which can open the login screen before calling error.
 */
package com.melmefen.xkchrome.sdk.api.back;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.base.lifecycle.LifecycleEvent;
import com.melmefen.xkchrome.base.lifecycle.LifecycleProvider;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class DataConversionApiCallback<T> implements DataApiCallback<BaseBean<T>> {
    private Type mType;
    private final LifecycleProvider mLifecycleProvider;

    protected DataConversionApiCallback(LifecycleProvider lifecycleProvider) {
        mLifecycleProvider = lifecycleProvider;
        // Reads the type argument of the concrete subclass, so an anonymous subclass such as new
        // DataConversionApiCallback<Foo>(provider){} yields BaseBean<Foo>; a class with no
        // parameterized superclass leaves mType null.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) superType).getActualTypeArguments();
            if (typeArguments.length > 0) {
                mType = TypeToken.getParameterized(BaseBean.class, typeArguments[0]).getType();
            }
        }
    }

    private Type getSuperRawType() {
        // With no captured type the raw BaseBean class is used, so the result data is not
        // converted to T.
        return mType == null ? new TypeToken<BaseBean>() {
        }.getRawType() : mType;
    }

    @Override
    public void onOriginalData(String originalData) {
        // Parsing happens on the calling thread; only the delivery is posted to the executor.
        BaseBean baseBean = (BaseBean) GsonUtil.gToBean(originalData, getSuperRawType());
        Platform.get().execute(() -> {
            // Results are delivered only when bindToLifecycle returns the first LifecycleEvent
            // constant; otherwise they are dropped without any callback.
            if (mLifecycleProvider.bindToLifecycle() == LifecycleEvent.values()[0]) {
                if (baseBean != null) {
                    if (baseBean.isResultStatus()) {
                        onSuccess(baseBean);
                    } else {
                        onFail(new TeamCircleGeneralThrowable(baseBean));
                    }
                } else {
                    // A null parse result is reported as a JsonSyntaxException that carries the
                    // raw response text.
                    onFail(new TeamCircleGeneralThrowable(new JsonSyntaxException(originalData)));

                }
            }
        });
    }

    @Override
    public void onOriginalFail(TeamCircleGeneralThrowable e) {
        // Failures skip the lifecycle check used on the data path.
        Platform.get().execute(() -> onFail(e));
    }

    private void onSuccess(BaseBean<T> baseBean) {
        success(baseBean.getResultData());
    }

    private void onFail(TeamCircleGeneralThrowable throwable) {

        // Error code "000403" together with a message starting "Login expired." opens the login
        // screen, and error is still called afterwards.
        if (throwable.getErrorCode() != null && throwable.getErrorCode().equals("000403") && throwable.getMessage().startsWith("Login expired.")) {
            TeamCircleSDK.getInstance().toLoginActivity();
        }
        error(throwable);
    }

    protected abstract void success(T resultData);

    protected void error(TeamCircleGeneralThrowable throwable) {
    }
}
