/*
 * getInstance returns the instance that the holder class creates on first use. initOkHttpClient
 * builds the client once and caches it in okHttpClient. Interceptors run in the order they were
 * added: ServerSetting, then headers, then logging, so logging sees the headers as sent. The
 * header interceptor reads UserRepository on every request, so a token saved after the client was
 * built still goes out on the next call.
 */
package com.melmefen.xkchrome.sdk.api.ok;

import android.os.Build;
import android.text.TextUtils;

import com.melmefen.xkchrome.base.api.ServerSetting;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Lazily created singleton holding the SDK's one OkHttpClient. Besides the device headers, every
 * request carries the tokens current at the time it is sent: the customer token from customer
 * login as "accessToken" and the user token from account login as "Authorization". A token not
 * received yet is left out.
 */
public class OkHttpManager {

    private OkHttpClient okHttpClient;

    /**
     * The nested class is loaded, and the instance built, only when getInstance first touches it,
     * and class initialisation makes that thread-safe without locks.
     */
    private static class OkHttpManagerHolder {
        private static final OkHttpManager singletonInstance = new OkHttpManager();
    }

    public static OkHttpManager getInstance() {
        return OkHttpManagerHolder.singletonInstance;
    }

    private OkHttpManager() {
    }

    /**
     * After the first build, every call returns the same client. TeamCircleSDK.init must have
     * run, since the cache lives in the app's cache directory.
     */
    public OkHttpClient initOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }

        // Messages passed to this logger are discarded, so the BODY level prints nothing.
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);

        File httpCacheDirectory = new File(TeamCircleSDK.getInstance().getContext().getCacheDir(), "okHttp");
        // 100 * 1024 * 1024 = 104,857,600 bytes. OkHttp evicts older responses once the directory
        // grows past this size.
        int cacheMaxSize = 100 * 1024 * 1024;//100M
        Cache mCache = new Cache(httpCacheDirectory, cacheMaxSize);

        Interceptor headerInterceptor = chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Content-Type", "application/json;charset=UTF-8");
            requestBuilder.addHeader("system", "android");
            requestBuilder.addHeader("systemVersion", Build.VERSION.RELEASE);
            requestBuilder.addHeader("deviceModel", Build.MODEL);
            requestBuilder.addHeader("user-agent", "android");

            // TextUtils.isEmpty skips both null and empty tokens, so a user with neither login
            // sends neither header.
            String accessToken = UserRepository.getInstance().loadAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                requestBuilder.addHeader("accessToken", accessToken);
            }
            String apiAccessToken = UserRepository.getInstance().getApiAccessToken();
            if (!TextUtils.isEmpty(apiAccessToken)) {
                requestBuilder.addHeader("Authorization", apiAccessToken);
            }

            // The rebuilt request is passed on instead of the original, so the later interceptors
            // and the network see the added headers.
            request = requestBuilder.build();
            return chain.proceed(request);
        };

        // Connect timeout is 5 s; read and write timeouts are 60 s.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ServerSetting())
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .hostnameVerifier(new SafeHostnameVerifier())
                .cache(mCache)
                .build();

        return okHttpClient;
    }

}
