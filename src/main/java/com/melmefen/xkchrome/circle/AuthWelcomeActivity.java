/*
 * Shows a welcome screen after authentication where the user can either skip ahead or pick one
 * photo as their avatar. Skipping posts a FINISH_AUTH event on the default EventBus and closes the
 * screen. Picking a photo starts a chain of callbacks. The file is uploaded through
 * AmazonS3Helper, the returned S3 path is sent to editProfile, the local account is updated and
 * saved, and the user is signed in again before AccountActivity opens. A progress dialog stays up
 * across the whole chain, and whichever branch ends it dismisses it.
 */
package com.melmefen.xkchrome.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AuthWelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_welcome);

        TextView tvLater = findViewById(R.id.later);
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FINISH_AUTH is posted before this activity finishes, so subscribers learn that
                // the avatar step was skipped.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.FINISH_AUTH));
                AuthWelcomeActivity.this.finish();
            }
        });

        Button mBtnProfileUpload = findViewById(R.id.upload_profile_btn);
        mBtnProfileUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen photo comes back through onActivityResult, not through this call.
                PhotoPickerActivity.start(AuthWelcomeActivity.this, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK is handled. A cancelled picker or any other request
        // code leaves the screen unchanged and shows no dialog.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            ArrayList<PhotoResult> results = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
            // Exactly one picked photo is required. An empty list or several photos do nothing.
            if (results != null && results.size() == 1) {
                saveProfileImage(results.get(0).getPath());
            }
        }
    }

    /**
     * url is the local file path from the picker. It is uploaded first, and only the resulting
     * s3Path is stored as the avatar.
     */
    private void saveProfileImage(String url) {
        showProgressDialog();
        AmazonS3Helper.getInstance().uploadImage(0, url, new FileUploadCallback() {
            @Override
            public void onComplete(String filePath, final String s3Path) {
                ApiHelper.getInstance().editProfile(s3Path, null, null, new ApiHelper.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The in-memory account is updated and persisted only after the server
                        // accepts the new avatar, so a failed editProfile leaves the stored avatar
                        // untouched.
                        UserRepository.getInstance().getMe().setAvatarUrl(s3Path);
                        UserRepository.getInstance().saveAccount();

                        // Runs sign-in again for the current userId with false as the second
                        // argument. Only its success leads on to AccountActivity.
                        AppSocialGlobal.getInstance().signIn(AppSocialGlobal.getInstance().userId, false, new AppSocialGlobal.FoundationCallback() {
                            @Override
                            public void onSuccess() {
                                // The dialog stays up for a further 3000 ms before AccountActivity
                                // opens with the stored account id and this screen finishes.
                                mMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        AccountActivity.start(AuthWelcomeActivity.this, UserRepository.getInstance().loadAccountId());
                                        finish();
                                    }
                                }, 3000);
                            }

                            @Override
                            public void onError(XkSocialGeneralThrowable throwable) {
                                dismissProgressDialog();
                                AuthWelcomeActivity.this.onError(throwable);
                            }
                        });
                    }

                    @Override
                    public void onFail(XkSocialGeneralThrowable t) {
                        AuthWelcomeActivity.this.onError(t);
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onError(TeamCircleGeneralThrowable e) {
                // Upload errors are turned into XkSocialGeneralThrowable for the shared onError.
                // External errors are wrapped directly, and others are rebuilt from their error
                // code and message through a BaseBean.
                if (e.isFromExternal()) {
                    AuthWelcomeActivity.this.onError(new XkSocialGeneralThrowable(e));
                } else {
                    XkSocialGeneralThrowable throwable = new XkSocialGeneralThrowable(new BaseBean(e.getErrorCode(), e.getMessage()));
                    AuthWelcomeActivity.this.onError(throwable);
                }
                dismissProgressDialog();
            }
        });
    }
}
