/*
 * A profile hub that shows name, bio, email and avatar from the cached account. These are
 * refreshed in onResume, so edits saved by the username and bio screens appear on return. The
 * avatar row opens the photo picker. A result with request code 12 holding one photo is uploaded
 * to S3, then accountLogin runs with the uploaded URL and the other cached fields. Every call to
 * finish sets RESULT_OK, so the caller of start (request code 11) sees success on any exit through
 * finish.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.circle.ChangePasswordActivity;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.ArrayList;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mProfileImage;
    private TextView usernameText;
    private TextView bioText;
    private TextView emailText;

    public static void start(Activity activity) {
        // Request code 11 lets the launching activity know the profile screen closed so it can
        // refresh.
        activity.startActivityForResult(new Intent(activity, EditProfileActivity.class), 11);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_edit_profile);
        FrameLayout mBack = findViewById(R.id.back);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        usernameText = findViewById(R.id.username_text);
        bioText = findViewById(R.id.bio_text);
        emailText = findViewById(R.id.email_text);
        mProfileImage = findViewById(R.id.profile_image);
        TextView mChangeProfile = findViewById(R.id.change_profile);
        LinearLayout mChangeUsername = findViewById(R.id.change_username);
        LinearLayout mChangeBio = findViewById(R.id.change_bio);
        FrameLayout mChangePassword = findViewById(R.id.change_password);
        mChangeProfile.setOnClickListener(this);
        mChangeUsername.setOnClickListener(this);
        mChangeBio.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is where the views are first filled.
        // Running it again on return picks up changes the child screens saved.
        super.onResume();
        usernameText.setText(UserRepository.getInstance().getMe().getAccountName());
        bioText.setText(UserRepository.getInstance().getMe().getBio());
        emailText.setText(UserRepository.getInstance().getMe().getAccountEmail());
        ImageUtils.loadAvatar(UserRepository.getInstance().getAvatarUrl(), mProfileImage);
    }

    @Override
    public void finish() {
        // The result is set here rather than at each exit, so back taps and the system back action
        // (which calls finish) both report RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Each row starts a separate screen. Only the avatar change is handled here, through
        // onActivityResult.
        if (view.getId() == R.id.change_profile) {
            // Select an image file
            PhotoPickerActivity.start(this, 0);
        } else if (view.getId() == R.id.change_username) {
            ChangeUsernameActivity.start(this);
        } else if (view.getId() == R.id.change_bio) {
            ChangeBioActivity.start(this);
        } else if (view.getId() == R.id.change_password) {
            ChangePasswordActivity.start(this);
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 is handled, and only when it is RESULT_OK. Other results reach only
        // the superclass.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker's photos arrive as a parcelable list under "PHOTO_PICKER_TYPE_PHOTO".
                // An empty list or one with more than one photo changes nothing.
                ArrayList<PhotoResult> result = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                if (result != null && result.size() == 1) {
                    saveProfileImage(result.get(0).getPath());
                }
            }
        }
    }

    // Save selected image and update api user image url
    private void saveProfileImage(String path) {
        // The upload runs first. The profile update is sent only from its completion callback,
        // with the remote URL rather than the local path.
        AmazonS3Helper.getInstance().uploadImage(0, path, new FileUploadCallback() {
            @Override
            public void onComplete(String originPath, final String url) {
                // This callback overrides only success, so an accountLogin failure gets
                // DataConversionApiCallback's default handling.
                ApiHelperImpl.getInstance().accountLogin(
                        UserRepository.getInstance().getThirdPartyId(),
                        UserRepository.getInstance().getMe().getAccountName(),
                        url,
                        UserRepository.getInstance().getMe().getAccountEmail(),
                        UserRepository.getInstance().getMe().getBio(), new DataConversionApiCallback<UserIdentityInfo>(EditProfileActivity.this) {
                            @Override
                            protected void success(UserIdentityInfo userIdentityInfo) {
                                // The SDK gets the avatar URL alone, with nulls for name and bio.
                                TeamCircleSDK.getInstance().onEditProfile(null, url, null);
                                UserRepository.getInstance().getMe().setAvatarUrl(url);
                                UserRepository.getInstance().saveAccount();
                                // The avatar is reloaded here because onResume does not run again
                                // while this screen stays in front.
                                ImageUtils.loadAvatar(UserRepository.getInstance().getAvatarUrl(), mProfileImage);

                                // The IM record is built the same way as in the username screen:
                                // server ids plus cached name, new avatar and official state. It
                                // is stored only when "customer.has.im" is set.
                                ProfileBean profileBean = new ProfileBean();
                                profileBean.setAccountId(userIdentityInfo.getAccountId());
                                profileBean.setEmUserName(userIdentityInfo.getEmUserName());
                                profileBean.setAccountName(UserRepository.getInstance().getMe().getAccountName());
                                profileBean.setAvatarUrl(UserRepository.getInstance().getAvatarUrl());
                                profileBean.setOfficialState(UserRepository.getInstance().getMe().isOfficialState());


                                if (MMKV.defaultMMKV().getBoolean("customer.has.im", false))  {
                                    IMUserRepository.getInstance().saveOrUpdateIMUserInfo(profileBean);
                                }
                            }
                        });
            }

            @Override
            public void onError(TeamCircleGeneralThrowable throwable) {
                // An upload failure goes straight to the activity's onError, and no profile update
                // is sent.
                EditProfileActivity.this.onError(throwable);
            }
        });
    }
}
