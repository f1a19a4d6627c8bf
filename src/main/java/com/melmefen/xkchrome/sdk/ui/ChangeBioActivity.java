/*
 * Lets the user edit their bio in a multi-line field that starts with the cached account's bio. On
 * Done, it calls accountLogin with the cached third-party id, name, avatar URL and email, plus the
 * field's text as the bio. On success the bio goes to TeamCircleSDK.onEditProfile and into the
 * cached account, which is saved before the screen closes. On error the field is emptied. A text
 * watcher keeps the laid-out text from going past ten lines.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;

public class ChangeBioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The field is read once when the request is built and again inside the success callback, so
     * what gets stored is whatever the field holds when the response arrives.
     */
    private EditText editText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeBioActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_change_bio);
        FrameLayout mBack = findViewById(R.id.back);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        FrameLayout mDone = findViewById(R.id.done);
        editText = findViewById(R.id.edit_text);
        mBack.setOnClickListener(this);
        mDone.setOnClickListener(this);
        editText.setText(UserRepository.getInstance().getMe().getBio());
        editText.requestFocus();
        // Asking for focus and setting the visible soft-input state opens the keyboard as soon as
        // the screen appears, without a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // getLayout() is null before the first layout pass, so no trimming happens then. Past
            // ten lines, the last character of the whole text is removed, wherever the new input
            // went. That deletion changes the Editable, which calls this watcher again.
            @Override
            public void afterTextChanged(Editable editable) {
                // Limit the bio to 10 lines
                if(editText.getLayout()!=null && editText.getLayout().getLineCount()>10)
                    editText.getText().delete(editText.getText().length()-1, editText.getText().length());

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.done) {
            // Update user info
            ApiHelperImpl.getInstance().accountLogin(
                    UserRepository.getInstance().getThirdPartyId(),
                    UserRepository.getInstance().getMe().getAccountName(),
                    UserRepository.getInstance().getAvatarUrl(),
                    UserRepository.getInstance().getMe().getAccountEmail(),
                    editText.getText().toString(), new DataConversionApiCallback<UserIdentityInfo>(this) {
                        @Override
                        protected void success(UserIdentityInfo userIdentityInfo) {
                            // The SDK gets nulls for name and avatar and only the bio. The cache
                            // is then updated and persisted before finish, so screens that read
                            // UserRepository after this one see the new bio.
                            TeamCircleSDK.getInstance().onEditProfile(null, null, editText.getText().toString());
                            UserRepository.getInstance().getMe().setBio(editText.getText().toString());
                            UserRepository.getInstance().saveAccount();
                            ChangeBioActivity.this.finish();
                        }

                        @Override
                        protected void error(TeamCircleGeneralThrowable throwable) {
                            // The callback's default error handling runs first, then the
                            // activity's onError. Emptying the field leaves a blank bio for the
                            // next try.
                            super.error(throwable);
                            ChangeBioActivity.this.onError(throwable);
                            editText.getText().clear();
                        }
                    });
        }
    }
}
