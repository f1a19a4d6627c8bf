/*
 * Provides one lazily created OkHttp client for the app through a holder-class singleton.
 * initOkHttpClient builds the client on its first call and returns that same instance afterward.
 * Each request passes first through ServerSetting, then through an interceptor that adds JSON
 * content-type and device and app identification headers, then through a body-level logger. The
 * client also retries on connection failure, uses a short connect timeout with longer read and
 * write timeouts, keeps a 100 MiB disk cache and applies the platform's default hostname
 * verification.
 */
package com.melmefen.xkchrome;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.melmefen.xkchrome.base.api.ServerSetting;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppOkHttpManager {

    private OkHttpClient okHttpClient;

    class SafeHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * The JVM initializes the holder class on first access from getInstance, giving lazy,
     * thread-safe creation without locking.
     */
    private static class OkHttpManagerHolder {
        private static final AppOkHttpManager singletonInstance = new AppOkHttpManager();
    }

    public static AppOkHttpManager getInstance() {
        return OkHttpManagerHolder.singletonInstance;
    }

    private AppOkHttpManager() {
    }

    public OkHttpClient initOkHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        }

        /* DEBUG interceptor */
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        };

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);

        //cache
        File httpCacheDirectory = new File(Environment.getDownloadCacheDirectory(), "okHttp");
        // 100 * 1024 * 1024 = 104,857,600 bytes, stored in an okHttp subdirectory of the download
        // cache directory.
        int cacheMaxSize = 100 * 1024 * 1024;//100M
        Cache mCache = new Cache(httpCacheDirectory, cacheMaxSize);

        Interceptor headerInterveptor = chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Content-Type","application/json;charset=UTF-8");
            requestBuilder.addHeader("system","android");
            requestBuilder.addHeader("systemVersion", Build.VERSION.RELEASE);
            requestBuilder.addHeader("appVersion", BuildConfig.VERSION_NAME);
            requestBuilder.addHeader("deviceModel", Build.MODEL);
            requestBuilder.addHeader("user-agent", "android");

            request = requestBuilder.build();
            return chain.proceed(request);
        };

        // Application interceptors run in the order they are added, so the logger sees the headers
        // that the previous interceptor attached.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerSetting())
                .addInterceptor(headerInterveptor)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .hostnameVerifier(new SafeHostnameVerifier())
                .cache(mCache)
                .build();

        okHttpClient = client;

        return okHttpClient;
    }

}
