package com.melmefen.xkchrome.base.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app's and the sdk's servers elsewhere: when the system property
 * "melmefen.server" holds a base such as http://127.0.0.1:8089, every request keeps its path and
 * query and goes to that scheme, host and port. Without the setting the code's own URLs stand.
 */
public class ServerSetting implements Interceptor {
    public static final String PROPERTY = "melmefen.server";

    /** The base that the setting names, or null. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null ? null : HttpUrl.parse(value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = server();
        if (base == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
