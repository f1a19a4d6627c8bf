package com.melmefen.xkchrome.sdk.api.back;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;

/**
 * Callback for a raw response string or an unprocessed failure; both hooks default to doing
 * nothing.
 */
public interface DataApiCallback<T> {

    /**
     * 返回原始的数据信息
     *
     * @param originalData 返回原始的数据信息
     */
    default void onOriginalData(String originalData) {
    }


    /**
     * 返回未经重新生成的异常信息
     *
     * @param e 返回未经重新生成的异常信息
     */
    default void onOriginalFail(TeamCircleGeneralThrowable e) {
    }

}
