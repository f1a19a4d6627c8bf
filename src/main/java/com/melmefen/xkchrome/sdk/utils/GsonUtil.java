/*
 * Wraps one shared Gson instance that turns objects into JSON and back; malformed JSON is logged
 * and returns null instead of throwing.
 */
package com.melmefen.xkchrome.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvishew.xlog.XLog;

import java.lang.reflect.Type;

public class GsonUtil {


    private static final Gson INSTANCE = new Gson();

    /**
     * 将Object转成json
     */
    public static String gToJson(Object bean) {
        return INSTANCE.toJson(bean);
    }

    /**
     * 将json转换成对象
     */
    public static <T> T gToBean(String gsonStr, Type type) {
        try {
            return INSTANCE.fromJson(gsonStr, type);
        } catch (JsonSyntaxException e) {
            // Only the exception's cause is logged, and the caller gets null.
            XLog.e(e.getCause());
        }

        return null;
    }

}
