/*
 * Lets the user edit their account name, which must be 3 to 16 ASCII letters or digits. Each text
 * change updates isValidUsername and the colour of the Done text, and Done does nothing while the
 * name is invalid. A successful accountLogin pushes the name to the SDK and the cached account.
 * When the MMKV flag "customer.has.im" is set, it also upserts the IM profile record and sets the
 * Hyphenate nickname. On failure the field is cleared and an error message is shown, which hides
 * again when the field regains focus.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.elvishew.xlog.XLog;

import java.util.regex.Pattern;

public class ChangeUsernameActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private TextView errorText;
    private TextView tvDone;
    /**
     * Written only by checkUserNameIfValid and read by onClick. onCreate recomputes it from the
     * prefilled name, so its false default holds only until then.
     */
    private boolean isValidUsername = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeUsernameActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_change_username);
        FrameLayout mBack = findViewById(R.id.back);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        FrameLayout mDone = findViewById(R.id.done);
        tvDone = findViewById(R.id.done_text);
        editText = findViewById(R.id.edit_text);
        errorText = findViewById(R.id.error_message);
        mBack.setOnClickListener(this);
        mDone.setOnClickListener(this);
        // Check if user name is valid while it changed
        editText.setText(UserRepository.getInstance().getMe().getAccountName());
        // The prefilled name is set before the text watcher is attached, so it is validated once
        // here. Otherwise Done would stay grey and disabled even for a valid existing name.
        checkUserNameIfValid();

        // The error message is made visible only by the failure callback, and focusing the field
        // again clears it so the user can retry.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // focussed
                    errorText.setVisibility(View.GONE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation runs after every edit, including the clear() in the error path, so
                // the flag and the Done colour follow the text.
                checkUserNameIfValid();
            }
        });
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Derives isValidUsername and the Done colour from the current text: the theme main colour
     * when it matches, a fixed grey otherwise. For example, "ab" (length 2) fails, so the flag
     * becomes false and Done turns grey. The pattern is compiled again on each call.
     */
    private void checkUserNameIfValid() {
        // This pattern describes an allowed name: 3 to 16 ASCII letters or
        // digits and nothing else. For example, "abc123" matches, while "ab", "a_b" and "名字" do
        // not.
        final Pattern VALID_USERNAME = Pattern.compile("^[a-zA-Z0-9]{3,16}$");
        if (VALID_USERNAME.matcher(editText.getText().toString()).matches()) {
            isValidUsername = true;
            tvDone.setTextColor(ThemeRepository.getInstance().getMainColor());
        } else {
            isValidUsername = false;
            tvDone.setTextColor(Color.parseColor("#76797c"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.done) {
            // An invalid name makes the tap a no-op. No message is shown; only the grey Done text
            // signals it.
            if (isValidUsername) {
                // Update user info
                ApiHelperImpl.getInstance().accountLogin(
                        UserRepository.getInstance().getThirdPartyId(),
                        editText.getText().toString(),
                        UserRepository.getInstance().getAvatarUrl(),
                        UserRepository.getInstance().getMe().getAccountEmail(),
                        UserRepository.getInstance().getMe().getBio(), new DataConversionApiCallback<UserIdentityInfo>(this) {
                            @Override
                            protected void success(UserIdentityInfo userIdentityInfo) {
                                // The SDK gets the new name only, with nulls for avatar and bio.
                                TeamCircleSDK.getInstance().onEditProfile(editText.getText().toString(), null, null);
                                UserRepository.getInstance().getMe().setAccountName(editText.getText().toString());
                                UserRepository.getInstance().saveAccount();

                                // The ids come from the server response. Name, avatar and official
                                // state come from the cached account just updated, so the record
                                // holds the new name.
                                ProfileBean profileBean = new ProfileBean();
                                profileBean.setAccountId(userIdentityInfo.getAccountId());
                                profileBean.setEmUserName(userIdentityInfo.getEmUserName());
                                profileBean.setAccountName(UserRepository.getInstance().getMe().getAccountName());
                                profileBean.setAvatarUrl(UserRepository.getInstance().getAvatarUrl());
                                profileBean.setOfficialState(UserRepository.getInstance().getMe().isOfficialState());


                                // The IM steps run only when the default MMKV store holds true for
                                // "customer.has.im". An absent key counts as false.
                                if (MMKV.defaultMMKV().getBoolean("customer.has.im", false))  {
                                    IMUserRepository.getInstance().saveOrUpdateIMUserInfo(profileBean);

                                    // 要在im中更新用户name
                                    EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.NICKNAME, UserRepository.getInstance().getMe().getAccountName(), new EMValueCallBack<String>() {
                                        // The nickname update is asynchronous, and finish below
                                        // does not wait for it. Both outcomes are only logged.
                                        @Override
                                        public void onSuccess(String s) {
                                            XLog.e("Update IM user info success, value:" + s);
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            XLog.e("Update IM user info fail, error:" + i + ", errorMsg:" + s);
                                        }
                                    });
                                }



                                // Closing here follows the synchronous cache save, so
                                // EditProfileActivity's onResume reads the new name.
                                ChangeUsernameActivity.this.finish();
                            }

                            @Override
                            protected void error(TeamCircleGeneralThrowable throwable) {
                                // Clearing the text fires the watcher, so the empty string fails
                                // validation, the flag becomes false and Done turns grey until a
                                // valid name is typed.
                                super.error(throwable);
                                ChangeUsernameActivity.this.onError(throwable);
                                editText.getText().clear();
                                // Show error
                                errorText.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    }
}
