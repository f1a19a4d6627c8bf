// Stands in for the Facebook SDK's LoginManager (facebook-login): the login opens Facebook's login
// screen for a result, which cannot run here (app id, servers). The screen's answer (RESULT_OK)
// carries the signed-in user's profile as the extras "id", "name" and "email"; else it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    /** Facebook's request code of the login screen. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            // Anything but RESULT_OK with an "id" extra is reported as a cancel here; the SDK
            // reports failed logins through onError.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }
}
