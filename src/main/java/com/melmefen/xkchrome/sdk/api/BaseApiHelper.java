/*
 * Sends asynchronous HTTP requests through a shared OkHttpClient to a base URL chosen by the
 * build's release flag. setup must run first, because it builds the client and picks the base URL.
 * Each of the get, post, put and delete helpers resolves the relative path with getAbsoluteUrl and
 * enqueues the call. It then passes either the raw response body as a string to onOriginalData, or
 * a transport failure wrapped in TeamCircleGeneralThrowable to onOriginalFail.
 */
package com.melmefen.xkchrome.sdk.api;

import android.util.Log;

import com.melmefen.xkchrome.sdk.BuildConfig;
import com.melmefen.xkchrome.sdk.api.back.DataApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.api.ok.OkHttpManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseApiHelper {
    private static final String BASE_URL_DEBUG_V3 = "http://test-api.backend.example/";
    private static final String BASE_URL_RELEASE_V3 = "https://api.backend.example/";
    /**
     * Null until setup runs; before then, Java string concatenation gives "null" followed by the
     * relative path.
     */
    private String BASE_URL_V3;

    private OkHttpClient okHttpClient;

    protected void setup() {
        okHttpClient = OkHttpManager.getInstance().initOkHttpClient();

        Log.d("BaseApiHelper", "TC_IS_RELEASE:" + BuildConfig.TC_IS_RELEASE);

        // Decided at build time by BuildConfig.TC_IS_RELEASE, so a given build always talks to the
        // same host.
        if (BuildConfig.TC_IS_RELEASE) {
            BASE_URL_V3 = BASE_URL_RELEASE_V3; //release
        } else {
            BASE_URL_V3 = BASE_URL_DEBUG_V3;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    protected <T> void get(String url, final DataApiCallback<T> callback) {
        url = getAbsoluteUrl(url);
        Request request = new Request.Builder().url(url).get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onOriginalFail(new TeamCircleGeneralThrowable(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; OkHttp runs this callback on a
                // background thread, not the main thread.
                callback.onOriginalData(response.body().string());
            }
        });
    }

    protected <T> void post(String url, String jsonData, final DataApiCallback<T> callback) {
        url = getAbsoluteUrl(url);
        // With a null media type, the JSON text is sent as UTF-8 and the body supplies no
        // Content-Type header.
        RequestBody body = RequestBody.create(jsonData, null);
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onOriginalFail(new TeamCircleGeneralThrowable(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onOriginalData(response.body().string());
            }
        });
    }

    protected <T> void put(String url, String jsonData, final DataApiCallback<T> callback) {
        url = getAbsoluteUrl(url);
        RequestBody body = RequestBody.create(jsonData, null);
        Request request = new Request.Builder().url(url).put(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onOriginalFail(new TeamCircleGeneralThrowable(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onOriginalData(response.body().string());
            }
        });
    }

    protected <T> void delete(String url, final DataApiCallback<T> callback) {
        url = getAbsoluteUrl(url);
        Request request = new Request.Builder().url(url).delete().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onOriginalFail(new TeamCircleGeneralThrowable(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onOriginalData(response.body().string());
            }
        });
    }

    /**
     * Plain concatenation: the base ends with "/", so a path like "posts/1" yields base +
     * "posts/1", while a leading "/" would produce a double slash.
     */
    public String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL_V3 + relativeUrl;
    }
}
