/*
 * Wraps a shared OkHttpClient to send JSON requests to a versioned REST backend and hand the
 * results back through ApiCallback. Each endpoint method builds a relative path and, for writes, a
 * JSON string, then passes them to get, post, put or delete. Those methods prepend the base URL
 * that setup chose for the version number and enqueue the call asynchronously. Each OkHttp
 * callback then hops onto Platform.get().execute, where the body is read and parsed. A JSON body
 * with resultStatus true goes to onSuccess, and anything else becomes an onFail throwable. Both
 * base URL fields are static but are set only in the constructor, so they stay null until the
 * first getInstance call.
 */
package com.melmefen.xkchrome.circle.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppOkHttpManager;
import com.melmefen.xkchrome.BuildConfig;
import com.melmefen.xkchrome.MelmeFen;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.executor.Platform;
import com.elvishew.xlog.XLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {

    /**
     * Release and debug hosts each have a v1 and a v2 base, and setup copies one pair into
     * BASE_URL and BASE_URL_V2 according to BuildConfig.XK_IS_RELEASE.
     */
    private static final String BASE_URL_RELEASE = "https://api.vendor.example/v1/app/";
    private static final String BASE_URL_RELEASE_V2 = "https://api.vendor.example/v2/app/";
    private static final String BASE_URL_DEBUG = "http://api-test.vendor.example/v1/app/";
    private static final String BASE_URL_DEBUG_V2 = "http://api-test.vendor.example/v2/app/";
    /**
     * These are the active bases read by getAbsoluteUrl.
     */
    private static String BASE_URL;
    private static String BASE_URL_V2;
    /**
     * Declared volatile so that the double-checked lock in getInstance never hands another thread
     * a partly built instance.
     */
    private static volatile ApiHelper mInstance;
    private OkHttpClient okHttpClient;

    /**
     * 单例模式：双重校验锁机制
     */
    public static ApiHelper getInstance() {
        // The first, unlocked check skips synchronization once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (ApiHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApiHelper();
                }
            }
        }
        return mInstance;
    }

    private ApiHelper() {
        setup();
    }

    private void setup() {
        // The client comes from AppOkHttpManager and is shared by every request this helper sends,
        // including subscribe and the form post.
        okHttpClient = AppOkHttpManager.getInstance().initOkHttpClient();
        Log.d("ApiHelper","XK_IS_RELEASE:"+BuildConfig.XK_IS_RELEASE);
        // The flag is fixed at build time, so a given build always talks to one host pair.
        if(BuildConfig.XK_IS_RELEASE){
            BASE_URL = BASE_URL_RELEASE;
            BASE_URL_V2 = BASE_URL_RELEASE_V2;
        }else{
            BASE_URL = BASE_URL_DEBUG;
            BASE_URL_V2 = BASE_URL_DEBUG_V2;
        }
    }

    public void checkEmail(String email, ApiCallback callback) {
        get(1, "users/auth/email?email=" + Uri.encode(email), callback);
    }

    /**
     * Builds a JSON body with method fixed at 0 plus the credentials, and posts it to the v1
     * validate path. If building the JSON throws, the exception is swallowed, nothing is sent and
     * the callback never fires; the other JSON builders below behave the same way.
     */
    public void validatePassword(String email, String password, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("method", 0);
            obj.put("email", email);
            obj.put("password", password);
            post(1, "users/auth/password/validate", obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * The email and token are URL-encoded, while type is appended as a raw integer.
     */
    public void checkThirdParty(String email, String token, int type, ApiCallback callback) {
        get(1, "users/auth/thirdParty?email=" + Uri.encode(email) + "&userToken=" + Uri.encode(token) + "&type=" + type, callback);
    }

    public void signUp(String email, String password, String username, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("email", email);
            obj.put("password", password);
            obj.put("username", username);
            post(1, "users/signup", obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Renames the account given by userId. editProfile, by contrast, always targets the signed-in
     * id from AppSocialGlobal.
     */
    public void createUsername(int userId, String username, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("username", username);
            put(1, "users/" + userId, obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * The path uses AppSocialGlobal's current userId, so signIn or init must have set it first.
     * With no stored user the id is -1 and the path becomes users/-1/password/new.
     */
    public void changePassword(String oldPassword, String newPassword, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("oldPassword", oldPassword);
            obj.put("newPassword", newPassword);
            put(1, "users/" + AppSocialGlobal.getInstance().userId + "/password/new", obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    public void signOut(ApiCallback callback) {
        get(1, "users/" + AppSocialGlobal.getInstance().userId + "/signout", callback);
    }

    /**
     * Page size is fixed at 18, and isRead maps to the literal true or false. For example, isRead
     * false with pageNo 2 gives
     * users/{id}/notifications?notificationStatus=false&pageNo=2&pageSize=18.
     */
    public void getNotifications(boolean isRead, int pageNo, ApiCallback callback) {
        String isReadString = isRead ? "true" : "false";
        get(1, "users/" + AppSocialGlobal.getInstance().userId + "/notifications" + "?notificationStatus=" + isReadString + "&pageNo=" + pageNo + "&pageSize=18", callback);
    }

    public void queryAccountType(ApiCallback callback) {
        get(1, "users/" + AppSocialGlobal.getInstance().userId + "/userType", callback);
    }

    /**
     * Sends the push token together with Build.BRAND, Build.VERSION.RELEASE and Build.MODEL for
     * the signed-in user. AppSocialGlobal calls this after sign-in and whenever a new token
     * arrives.
     */
    public void reportDeviceInfo(String cloudMessageToken, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceToken", cloudMessageToken);
            obj.put("deviceBrand", Build.BRAND);
            obj.put("deviceSystem", Build.VERSION.RELEASE);
            obj.put("devicePlatform", "Android");
            obj.put("deviceModel", Build.MODEL);
            XLog.e("reportDeviceInfo");
            put(1, "users/" + AppSocialGlobal.getInstance().userId + "/device/report", obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * This is the only call here that uses the v2 base. The path carries the profile owner's
     * userId, the query carries the viewer's id from AppSocialGlobal, and pageSize is 1.
     * AppSocialGlobal.signIn reads the profile fields from the resultData of this response.
     */
    public void getUserPosts(int userId, int pageNo, ApiCallback callback) {
        get(2, "users/" + userId + "/posts/new?userId=" + AppSocialGlobal.getInstance().userId + "&pageNo=" + pageNo + "&pageSize=1", callback);
    }

    /**
     * A null argument leaves its key out of the body, because JSONObject.put with a null value
     * removes the mapping.
     */
    public void editProfile(String base64Image, String username, String description, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("avatar", base64Image);
            obj.put("username", username);
            obj.put("bio", description);
            put(1, "users/" + AppSocialGlobal.getInstance().userId, obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    //获取公司信息
    public void getCompanyInfo(ApiCallback callback) {
        get(1, "company", callback);
    }

    /**
     * Posts the email to an external subscribers endpoint outside BASE_URL, with its own auth
     * headers. There is no ApiCallback, so the outcome only reaches the log.
     */
    public void subscribe(String userEmail) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("email", userEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is given no media type, so the explicit Content-Type header below is what marks
        // it as JSON.
        RequestBody body = RequestBody.create(obj.toString(), null);

        Request request = new Request.Builder()
                .url("https://api.bigcommerce.com/stores/STORE_HASH_PLACEHOLDER/v3/customers/subscribers")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("X-Auth-Client", "CLIENT_ID_PLACEHOLDER")
                .header("X-Auth-Token", "ACCESS_TOKEN_PLACEHOLDER")
                .post(body)
                .build();

        // This callback runs on OkHttp's own threads and, unlike the base methods, is not routed
        // through Platform.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) {
                    Log.e("SUBSCRIBE FAIL", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.body() != null) {
                    Log.d("POST SUCCESS", response.body().string());
                }
            }
        });
    }

    /*************** Base http method ***************/
    public void get(int version, String url, final ApiCallback callback) {
        // get, post, put and delete share one pattern. Each resolves the URL, enqueues the call,
        // and moves onto Platform.get().execute before touching the callback, so callers receive
        // onSuccess and onFail from that executor rather than from OkHttp's worker threads.
        String absoluteUrl = getAbsoluteUrl(version, url);
        Request request = new Request.Builder()
                .url(absoluteUrl)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException whose message is null does not reach onFail, so for such errors
                // the caller hears nothing.
                Platform.get().execute(() -> {
                    if (callback != null && e.getMessage() != null) {
                        callback.onFail(new XkSocialGeneralThrowable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Platform.get().execute(() -> {
                    if (callback != null) {
                        try {
                            // The body is read inside the executor task. A non-JSON body throws
                            // JSONException and becomes onFail. The HTTP status code is not
                            // inspected, so any JSON body is judged only by resultStatus.
                            JSONObject obj = new JSONObject(response.body().string());
                            // optBoolean returns false when resultStatus is missing or not a
                            // boolean, so such responses take the failure branch.
                            boolean result = obj.optBoolean("resultStatus");
                            if (result) {
                                callback.onSuccess(obj);
                            } else {
                                String errorCode = obj.optString("errorCode");
                                String errorMessage = obj.optString("errorMessage");
                                // When errorCode equals "000306", a local force_upload_action
                                // broadcast goes out app-wide, and onFail is still delivered to
                                // this caller afterwards.
                                if (TextUtils.equals(errorCode, "000306")) {
                                    LocalBroadcastManager.getInstance(MelmeFen.getApplication()).sendBroadcast(new Intent("force_upload_action"));
                                }
                                // BaseBean carries the server's errorCode and errorMessage.
                                // optString yields an empty string for either one when it is
                                // absent.
                                callback.onFail(new XkSocialGeneralThrowable(new BaseBean(errorCode, errorMessage)));
                            }
                        } catch (JSONException e) {
                            callback.onFail(new XkSocialGeneralThrowable(e));
                        } catch (IOException e) {
                            // An IOException here comes from reading the body. It is printed and
                            // then reported like a parse error.
                            e.printStackTrace();
                            callback.onFail(new XkSocialGeneralThrowable(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Follows the same flow as get, but sends the JSON string as the body; here both exception
     * types share one catch.
     */
    public void post(int version, String url, String paramsJsonString, final ApiCallback callback) {
        String absoluteUrl = getAbsoluteUrl(version, url);
        // No media type is passed and no Content-Type header is set, so the JSON goes out without
        // a declared type; put and the body branch of delete do the same.
        RequestBody body = RequestBody.create(paramsJsonString, null);
        Request request = new Request.Builder()
                .url(absoluteUrl)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Platform.get().execute(() -> {
                    if (callback != null && e.getMessage() != null) {
                        callback.onFail(new XkSocialGeneralThrowable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Platform.get().execute(() -> {
                    if (callback != null) {
                        try {
                            JSONObject obj = new JSONObject(response.body().string());
                            boolean result = obj.optBoolean("resultStatus");
                            if (result) {
                                callback.onSuccess(obj);
                            } else {
                                String errorCode = obj.optString("errorCode");

                                if (TextUtils.equals(errorCode, "000306")) {
                                    LocalBroadcastManager.getInstance(MelmeFen.getApplication()).sendBroadcast(new Intent("force_upload_action"));
                                }

                                String errorMessage = obj.optString("errorMessage");
                                callback.onFail(new XkSocialGeneralThrowable(new BaseBean(errorCode, errorMessage)));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onFail(new XkSocialGeneralThrowable(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget form post to a full URL that bypasses the version bases. Failures are
     * ignored, and success only logs the response body.
     */
    public void post(final String url, FormBody formBody) {

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("POST SUCCESS", response.body().string());
            }
        });
    }

    /**
     * Identical to the JSON post apart from using the PUT method.
     */
    public void put(int version, String url, String paramsJsonString, final ApiCallback callback) {
        String absoluteUrl = getAbsoluteUrl(version, url);
        RequestBody body = RequestBody.create(paramsJsonString, null);
        Request request = new Request.Builder()
                .url(absoluteUrl)
                .put(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Platform.get().execute(() -> {
                    if (callback != null && e.getMessage() != null) {
                        callback.onFail(new XkSocialGeneralThrowable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Platform.get().execute(() -> {
                    if (callback != null) {
                        try {
                            JSONObject obj = new JSONObject(response.body().string());
                            boolean result = obj.optBoolean("resultStatus");
                            if (result) {
                                callback.onSuccess(obj);
                            } else {
                                String errorCode = obj.optString("errorCode");

                                if (TextUtils.equals(errorCode, "000306")) {
                                    LocalBroadcastManager.getInstance(MelmeFen.getApplication()).sendBroadcast(new Intent("force_upload_action"));
                                }

                                String errorMessage = obj.optString("errorMessage");
                                callback.onFail(new XkSocialGeneralThrowable(new BaseBean(errorCode, errorMessage)));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onFail(new XkSocialGeneralThrowable(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * A null or empty paramsJsonString sends a DELETE with no body. Otherwise the JSON string
     * becomes the request body, as with deleteAccount's credentials.
     */
    public void delete(int version, String url, String paramsJsonString, final ApiCallback callback) {
        String absoluteUrl = getAbsoluteUrl(version, url);
        Request request;
        if (TextUtils.isEmpty(paramsJsonString)) {
            request = new Request.Builder()
                    .url(absoluteUrl)
                    .delete()
                    .build();
        } else {
            RequestBody body = RequestBody.create(paramsJsonString, null);
            request = new Request.Builder()
                    .url(absoluteUrl)
                    .delete(body)
                    .build();
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Platform.get().execute(() -> {
                    if (callback != null && e.getMessage() != null) {
                        callback.onFail(new XkSocialGeneralThrowable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Platform.get().execute(() -> {
                    if (callback != null) {
                        try {
                            JSONObject obj = new JSONObject(new String(response.body().string()));
                            boolean result = obj.optBoolean("resultStatus");
                            if (result) {
                                callback.onSuccess(obj);
                            } else {
                                String errorCode = obj.optString("errorCode");

                                if (TextUtils.equals(errorCode, "000306")) {
                                    LocalBroadcastManager.getInstance(MelmeFen.getApplication()).sendBroadcast(new Intent("force_upload_action"));
                                }

                                String errorMessage = obj.optString("errorMessage");
                                callback.onFail(new XkSocialGeneralThrowable(new BaseBean(errorCode, errorMessage)));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onFail(new XkSocialGeneralThrowable(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes null, so the four-argument delete takes its bodiless branch.
     */
    public void delete(int version, String url, ApiCallback callback) {
        delete(version, url, null, callback);
    }

    /**
     * Only version 2 selects BASE_URL_V2; any other number, including 0 or 3, falls back to the v1
     * base. For example, version 1 with users/5/signout resolves to BASE_URL followed by
     * users/5/signout.
     */
    private String getAbsoluteUrl(int veresion, String relativeUrl) {
        String absoluteUrl = "";
        if (veresion == 2) {
            absoluteUrl = BASE_URL_V2 + relativeUrl;
        } else {
            absoluteUrl = BASE_URL + relativeUrl;
        }
        return absoluteUrl;
    }

    /**
     * userId is passed in explicitly. The JSON with userType, password and userToken is non-empty,
     * so it travels as the DELETE body.
     */
    public void deleteAccount(int userId, String userType, String userToken, String pwd, ApiCallback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userType", userType);
            obj.put("password", pwd);
            obj.put("userToken", userToken);
            delete(1, "users/" + userId, obj.toString(), callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Both methods are invoked from the Platform executor task. onSuccess receives the whole
     * parsed response, including resultStatus, not just its data part.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject result);

        void onFail(XkSocialGeneralThrowable throwable);
    }
}
