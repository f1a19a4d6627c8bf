/*
 * Picks a username and then signs the user in, reaching the welcome screen either way. A userId
 * extra of -1 means no account exists yet, so continue calls ApiHelper.signUp with the email and
 * password that earlier screens left in AppSocialGlobal. Any other id names an existing account,
 * so continue calls createUsername for it instead. Both paths then call AppSocialGlobal.signIn and
 * start AuthWelcomeActivity on success. Otherwise they reveal the error view. As on the password
 * screen, a regex check run on every edit gates the button. The activity stays registered on
 * EventBus until onDestroy so that FINISH_AUTH closes it.
 */
package com.melmefen.xkchrome.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.model.MessageEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AuthCreateUsernameActivity extends BaseActivity {

    EditText usernameText;
    TextView errorText;
    boolean isValidUsername;
    Button continueBtn;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sign_up_final);
        EventBus.getDefault().register(this);

        // The -1 default selects the signUp branch when the caller passes no id.
        final int userId = getIntent().getIntExtra("userId", -1);
        type = getIntent().getIntExtra("type", 0);

        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        continueBtn = findViewById(R.id.continue_btn);
        continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
        continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the previous error before each attempt so it reappears only if this attempt
                // fails.
                errorText.setVisibility(View.GONE);
                if (isValidUsername) {
                    final String username = usernameText.getText().toString();
                    if (userId == -1) {
                        // Email and password come from AppSocialGlobal, filled in by earlier
                        // screens (the password by AuthCreatePasswordActivity); only the username
                        // comes from this screen.
                        ApiHelper.getInstance().signUp(AppSocialGlobal.getInstance().userEmail, AppSocialGlobal.getInstance().userPassword, username, new ApiHelper.ApiCallback() {
                            @Override
                            public void onSuccess(JSONObject resultData) {
                                // The new account's id is read from the reply's resultData key.
                                // org.json optInt returns 0 when that key is missing or not
                                // numeric.
                                AppSocialGlobal.getInstance().signIn(resultData.optInt("resultData"), true, new AppSocialGlobal.FoundationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The welcome screen is started without finishing this
                                        // one, so this activity stays on the stack until back is
                                        // pressed or a FINISH_AUTH event arrives.
                                        startActivity(new Intent(AuthCreateUsernameActivity.this, AuthWelcomeActivity.class));
                                    }

                                    @Override
                                    public void onError(XkSocialGeneralThrowable xkError) {
                                        AuthCreateUsernameActivity.this.onError(xkError);
                                        errorText.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onFail(XkSocialGeneralThrowable xkError) {
                                // On this branch a failed sign-up only reveals the error view; it
                                // does not call the activity's onError.
                                errorText.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // Existing account: only the username is attached, and sign-in reuses the
                        // id from the intent rather than anything in the reply.
                        ApiHelper.getInstance().createUsername(userId, username, new ApiHelper.ApiCallback() {
                            @Override
                            public void onSuccess(JSONObject resultData) {
                                AppSocialGlobal.getInstance().signIn(userId, true, new AppSocialGlobal.FoundationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        startActivity(new Intent(AuthCreateUsernameActivity.this, AuthWelcomeActivity.class));
                                    }

                                    @Override
                                    public void onError(XkSocialGeneralThrowable xkError) {
                                        AuthCreateUsernameActivity.this.onError(xkError);
                                        errorText.setVisibility(View.VISIBLE);
                                    }
                                });
                            }

                            @Override
                            public void onFail(XkSocialGeneralThrowable xkError) {
                                // Unlike the signUp branch, a failure here is passed to onError
                                // before the error view is shown.
                                AuthCreateUsernameActivity.this.onError(xkError);
                                errorText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });

        usernameText = findViewById(R.id.username_text);
        usernameText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        usernameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Allows 3 to 16 ASCII letters or digits and nothing else. For example, "ab" is
                // too short, "abc" passes, and "user_1" fails on the underscore. The pattern is
                // compiled again on every edit.
                Pattern username = Pattern.compile("^[a-zA-Z0-9]{3,16}$");
                Matcher usernameMatch = username.matcher(usernameText.getText().toString());
                if (usernameMatch.matches()) {
                    isValidUsername = true;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_red_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.whiteColor));
                } else {
                    isValidUsername = false;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
                }
            }
        });

        // Looked up last, but it is only touched from click and network callbacks, which cannot
        // run before onCreate returns.
        errorText = findViewById(R.id.error);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so a FINISH_AUTH event posted with postSticky before this screen registers still
     * closes it at registration.
     */
    @Subscribe(sticky = true)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case FINISH_AUTH:
                finish();
                break;
            default:
                break;
        }
    }
}
