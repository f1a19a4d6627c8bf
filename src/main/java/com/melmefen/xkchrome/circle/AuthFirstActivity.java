/*
 * Drives the first sign-in screen: the user either types an email, which is checked with the
 * server, or signs in through Google or Facebook. The server's reply decides whether to open the
 * create-password, password or create-username screen, or to sign in directly. Every entry path is
 * gated by a privacy-agreement toggle whose state lives in the checkbox image's tag. Email
 * validity is tracked in isValidEmail by a text watcher and read by the continue button. Google
 * results come back through onActivityResult under RC_GOOGLE_SIGN_IN, and all other results go to
 * the Facebook callback manager. Both third-party paths meet in continueWithThirdParty, which
 * stores the identity in the shared AppSocialGlobal singleton before routing.
 */
package com.melmefen.xkchrome.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melmefen.xkchrome.AgentWebActivity;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.helper.KeyboardUtil;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.utils.StatusBarUtil;
import me.drakeet.support.toast.ToastCompat;
import com.melmefen.xkchrome.style.CustomTypefaceSpan;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AuthFirstActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result; any other
     * code goes to the Facebook callback manager.
     */
    static final int RC_GOOGLE_SIGN_IN = 100;

    static final String TAG = "XKChromeSocial";

    /**
     * Created at the end of onCreate. It must exist before onActivityResult forwards non-Google
     * results and before signInWithFacebook registers its callback.
     */
    private CallbackManager mFacebookCallbackManager;

    private LinearLayout contentLayout;
    private LinearLayout logoLayout;
    private ImageView bgImage;
    private ImageView fgImage;
    private EditText emailText;
    private Button continueBtn;
    private ImageView ivPrivacy;
    /**
     * Written only by the email text watcher and read by the continue button, so a click with an
     * invalid address does nothing beyond the privacy check.
     */
    private boolean isValidEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_first);

        // On the light theme the status bar gets the dark background colour and light-mode icons;
        // other themes keep the default status bar.
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.LIGHT) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.xk_dark_background_color));
            StatusBarUtil.setLightMode(this);
        }

        // Registered here and unregistered in onDestroy, so the screen can receive FINISH_AUTH
        // events for its whole lifetime.
        EventBus.getDefault().register(this);

        FrameLayout backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = findViewById(R.id.content_layout);

        logoLayout = findViewById(R.id.logo_layout);
        // Deferred with post because the logo layout's height is only known after layout. The
        // foreground image is then sized to that height at full width; fgImage is assigned further
        // down in onCreate, before this runnable runs.
        logoLayout.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, logoLayout.getHeight());
                fgImage.setLayoutParams(lp);
            }
        });

        bgImage = findViewById(R.id.bg_img);
        // The background image is made square, screen width by screen width, e.g. 1080 by 1080
        // pixels on a screen 1080 pixels wide.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        bgImage.setLayoutParams(bgLp);

        fgImage = findViewById(R.id.fg_img);

        ivPrivacy = findViewById(R.id.ivPrivacy);
        // The tag string holds the agreement state: "off" until the user taps, and each tap flips
        // between "on" and "off" and swaps the image to match. Every sign-in button reads this
        // tag.
        ivPrivacy.setTag("off");
        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("off".equalsIgnoreCase(v.getTag().toString())) {
                    ivPrivacy.setImageResource(R.drawable.choosed);
                    ivPrivacy.setTag("on");
                } else {
                    ivPrivacy.setImageResource(R.drawable.choose);
                    ivPrivacy.setTag("off");
                }
            }
        });

        continueBtn = findViewById(R.id.continue_btn);
        // Starts in the grey look; the email watcher switches it to red with white text once the
        // field holds a valid address.
        continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
        continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement only a toast is shown and no sign-in step runs.
                if ("off".equalsIgnoreCase(ivPrivacy.getTag().toString())) {
                    ToastCompat.makeText(AuthFirstActivity.this, getString(R.string.xk_no_agree_privacy_tips), Toast.LENGTH_LONG).show();
                    return;
                }

                if (isValidEmail) {
                    final String email = emailText.getText().toString();
                    // Stored in the shared singleton so the following password screens can read
                    // the email; type 0 marks the plain email path, while the third-party paths
                    // use 1 and 2.
                    AppSocialGlobal.getInstance().userEmail = email;
                    AppSocialGlobal.getInstance().userThirdPartyType = 0;

                    ApiHelper.getInstance().checkEmail(email, new ApiHelper.ApiCallback() {

                        @Override
                        public void onSuccess(JSONObject result) {
                            JSONObject resultData = result.optJSONObject("resultData");

                            // bcUserTag true means the email already has an account, so the user
                            // goes to the password check; false sends them to create a password.
                            boolean isTpRegistered = resultData.optBoolean("bcUserTag");

                            if (!isTpRegistered) {
                                // 跳转到创建密码页面
                                Intent intent = new Intent(AuthFirstActivity.this, AuthCreatePasswordActivity.class);
                                startActivity(intent);

                            } else {
                                // 跳转到密码验证页面
                                Intent intent = new Intent(AuthFirstActivity.this, AuthPasswordActivity.class);
                                startActivity(intent);
                            }
                        }

                        // A failed check leaves the screen as it is, with no message.
                        @Override
                        public void onFail(XkSocialGeneralThrowable e) {
                        }
                    });
                }
            }
        });

        Button googleBtn = findViewById(R.id.google_btn);
        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("off".equalsIgnoreCase(ivPrivacy.getTag().toString())) {
                    ToastCompat.makeText(AuthFirstActivity.this, getString(R.string.xk_no_agree_privacy_tips), Toast.LENGTH_LONG).show();
                    return;
                }

                signInWithGoogle();
            }
        });

        Button fbBtn = findViewById(R.id.facebook_btn);
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("off".equalsIgnoreCase(ivPrivacy.getTag().toString())) {
                    ToastCompat.makeText(AuthFirstActivity.this, getString(R.string.xk_no_agree_privacy_tips), Toast.LENGTH_LONG).show();
                    return;
                }

                signInWithFacebook();
            }
        });

        TextView bottomText = findViewById(R.id.bottom_text);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Uses the regular font asset when AppSocialGlobal names one, else the default typeface.
        // The plain text spans and the link spans share this one typeface.
        Typeface typeface = AppSocialGlobal.textFontRegular != null ? Typeface.createFromAsset(this.getAssets(), AppSocialGlobal.textFontRegular) : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        SpannableString span11 = new SpannableString("I agree to VENDOR's ");
        int size11 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
        // Span end indices are fixed to each literal's length: 20 here, then 18, 5 and 14 for the
        // other pieces. Editing any of these strings means updating its index, or the span covers
        // the wrong text or throws for running past the end.
        span11.setSpan(new AbsoluteSizeSpan(size11), 0, 20, Spannable.SPAN_POINT_MARK);
        span11.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 20, Spannable.SPAN_POINT_MARK);
        span11.setSpan(new CustomTypefaceSpan("", typeface), 0, 20, Spannable.SPAN_POINT_MARK);
        builder.append(span11);
        SpannableString span12 = new SpannableString("Terms & Conditions");
        span12.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms page inside the app's web activity.
                AgentWebActivity.newInstance(AuthFirstActivity.this, "https://www.vendor.example/terms-and-conditions");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.lightBlueColor));
                ds.setTypeface(typeface);
                ds.setUnderlineText(false);
            }
        }, 0, 18, 0);
        builder.append(span12);
        SpannableString span13 = new SpannableString(" and ");
        span13.setSpan(new AbsoluteSizeSpan(size11), 0, 5, Spannable.SPAN_POINT_MARK);
        span13.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 5, Spannable.SPAN_POINT_MARK);
        span13.setSpan(new CustomTypefaceSpan("", typeface), 0, 5, Spannable.SPAN_POINT_MARK);
        builder.append(span13);
        SpannableString span14 = new SpannableString("Privacy Policy");
        span14.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page inside the app's web activity.
                AgentWebActivity.newInstance(AuthFirstActivity.this, "https://www.vendor.example/privacy-policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.lightBlueColor));
                ds.setTypeface(typeface);
                ds.setUnderlineText(false);
            }
        }, 0, 14, 0);
        builder.append(span14);
        bottomText.setText(builder, TextView.BufferType.NORMAL);
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the links
        // are drawn but do nothing.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());

        emailText = findViewById(R.id.email_text);
        // Focuses the email field and asks for the keyboard as soon as the screen is built.
        showSoftInputFromWindow(emailText);
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches()) {
                    isValidEmail = true;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_red_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.whiteColor));
                } else {
                    isValidEmail = false;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
                }
            }
        });

        // Paired with the removal in onDestroy; the listener's callback leaves keyboard visibility
        // changes unhandled.
        KeyboardUtil.addKeyboardToggleListener(this, softKeyboardToggleListener);

        mFacebookCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onDestroy() {
        // Both registrations are undone before super.onDestroy so the destroyed activity receives
        // no further keyboard or event callbacks.
        KeyboardUtil.removeKeyboardToggleListener(softKeyboardToggleListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private final KeyboardUtil.SoftKeyboardToggleListener softKeyboardToggleListener = new KeyboardUtil.SoftKeyboardToggleListener() {
        @Override
        public void onToggleSoftKeyboard(boolean isVisible) {
        }
    };

    /**
     * Sticky, so a FINISH_AUTH event that was posted as sticky before this screen registered is
     * still delivered at registration and finishes it. Any other event type is ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case FINISH_AUTH:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void signInWithGoogle() {
        // Asks for the email and basic profile on top of the default sign-in; a new client is
        // built on every tap.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent intent = mGoogleSignInClient.getSignInIntent();
        // The result comes back in onActivityResult under RC_GOOGLE_SIGN_IN.
        startActivityForResult(intent, RC_GOOGLE_SIGN_IN);
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed, which lands in the catch
            // below. A null account does nothing.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                final String email = account.getEmail();
                final String name = account.getDisplayName();
                Uri photoUrl = account.getPhotoUrl();
                String photo = photoUrl != null ? photoUrl.toString() : "";
                // The Google account ID is used as the third-party token sent to the server, and
                // type 1 marks Google in the calls below.
                final String token = account.getId();

                ApiHelper.getInstance().checkThirdParty(email, token, 1, new ApiHelper.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.d("APISignInGoogle success", result.toString());
                        continueWithThirdParty(email, token, 1, result);
                    }

                    @Override
                    public void onFail(XkSocialGeneralThrowable t) {
                        showToast(t.getMessage());
                    }
                });
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode() + ";message=" + e.getStatusMessage());

            // SIGN_IN_FAILED gets a hint to update Google services; every other code shows its raw
            // status code and message.
            if (GoogleSignInStatusCodes.SIGN_IN_FAILED == e.getStatusCode()) {
                showToast("Login failed. Please update google service to latest version.");
            } else {
                showToast("Login failed. errorCode:" + e.getStatusCode() + ", errorMessage:" + e.getMessage());
            }
        }
    }

    private void signInWithFacebook() {
        // The callback is registered before login starts so that the result forwarded from
        // onActivityResult reaches it.
        LoginManager.getInstance().registerCallback(mFacebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After login, a Graph me request fetches the profile with the new access
                        // token. Its callback then runs the same server check as the Google path,
                        // with type 2 for Facebook.
                        GraphRequest graphRequest = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject objects, GraphResponse response) {
                                        try {

                                            // optString returns an empty string for a missing
                                            // field, so a profile without an email still reaches
                                            // the server check, with an empty email.
                                            final String token = objects.optString("id");
                                            final String name = objects.optString("name");
                                            final String email = objects.optString("email");

                                            ApiHelper.getInstance().checkThirdParty(email, token, 2, new ApiHelper.ApiCallback() {
                                                @Override
                                                public void onSuccess(JSONObject result) {
                                                    Log.d("APISignInFB success", result.toString());
                                                    continueWithThirdParty(email, token, 2, result);
                                                }

                                                @Override
                                                public void onFail(XkSocialGeneralThrowable t) {
                                                    showToast(t.getMessage());
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Any exception thrown while reading the response or
                                            // starting the check is only printed, and the user
                                            // sees nothing.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        // Set before executeAsync so that the response carries exactly the id,
                        // name and email read in the callback above.
                        Bundle params = new Bundle();
                        params.putString("fields", "id,name,email");
                        graphRequest.setParameters(params);
                        graphRequest.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "facebook login cancelled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                    }
                });

        // Starts the Facebook login UI; its result comes back through onActivityResult to the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_friends"));
    }

    /**
     * Shared end of both third-party paths. It records email, token and type (1 Google, 2
     * Facebook) in the singleton and then routes on the server reply.
     */
    private void continueWithThirdParty(final String email, String token, final int type, JSONObject result) {
        AppSocialGlobal.getInstance().userEmail = email;
        AppSocialGlobal.getInstance().userThirdPartyToken = token;
        AppSocialGlobal.getInstance().userThirdPartyType = type;

        JSONObject resultData = result.optJSONObject("resultData");

        // userTokenTag false means the third-party identity has no account yet, so the user goes
        // on to create a password.
        boolean isTpRegistered = resultData.optBoolean("userTokenTag");
        boolean isEmailRegistered = resultData.optBoolean("bcUserTag");

        if (!isTpRegistered) {
            // 跳转到创建密码页面
            Intent intent = new Intent(AuthFirstActivity.this, AuthCreatePasswordActivity.class);
            // The type extra tells the next screen which provider started the flow.
            intent.putExtra("type", type);
            startActivity(intent);

        } else {

            JSONObject user = resultData.optJSONObject("user");
            final int userId = user.optInt("userId");

            // A registered account with a null username must pick one first; isNull is also true
            // when the key is absent. E.g. user {userId: 7, username: null} opens the username
            // screen with userId 7 and the provider type.
            if (user.isNull("username")) {
                // 跳转到会员ID页面
                Intent intent = new Intent(AuthFirstActivity.this, AuthCreateUsernameActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {

                // 自动登录
                AppSocialGlobal.getInstance().signIn(userId, true, new AppSocialGlobal.FoundationCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful automatic sign-in closes this screen. Errors go to the
                        // base activity's onError and leave it open.
                        finish();
                    }

                    @Override
                    public void onError(XkSocialGeneralThrowable error) {
                        AuthFirstActivity.this.onError(error);
                    }
                });
            }
        }
    }

    /**
     * Puts the cursor after the last character each time the screen becomes visible again, e.g.
     * after coming back from a later sign-in step.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (emailText != null) {
            emailText.setSelection(emailText.getText().length());
        }
    }

    /**
     * Makes the field focusable and focused before asking the input method to show. SHOW_IMPLICIT
     * marks the request as one the user did not explicitly ask for.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard using the decor view's window token, and does nothing if the window, view
     * or token is not available.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = this.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        }
    }
}
