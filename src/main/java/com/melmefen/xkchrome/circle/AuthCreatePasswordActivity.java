/*
 * Collects a new password during sign-up and hands it to the username screen. Each edit re-runs
 * AppSocialGlobal.isPasswordValid, which sets isValidPassword and paints the continue button red
 * or gray. The button only moves on while that flag is true, and it stores the password in the
 * shared AppSocialGlobal singleton for the next screen. The subscribe checkbox also writes
 * straight into that singleton. The activity is registered on EventBus from onCreate to onDestroy
 * so that a FINISH_AUTH event can close it.
 */
package com.melmefen.xkchrome.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.circle.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthCreatePasswordActivity extends BaseActivity {

    EditText passwordText;
    /**
     * Kept in step with the field by afterTextChanged. It starts false, so the button does nothing
     * until the first valid edit.
     */
    boolean isValidPassword;
    Button continueBtn;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_create_password);
        EventBus.getDefault().register(this);

        // Sign-up mode, forwarded unchanged to AuthCreateUsernameActivity; it is 0 when the extra
        // is absent.
        type = getIntent().getIntExtra("type", 0);

        ((FrameLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        continueBtn = findViewById(R.id.continue_btn);
        // Start in the gray look so the button matches isValidPassword being false.
        continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
        continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidPassword) {
                    // AuthCreateUsernameActivity reads this back, together with userEmail, when it
                    // calls signUp.
                    AppSocialGlobal.getInstance().userPassword = passwordText.getText().toString();
                    Intent intent = new Intent(AuthCreatePasswordActivity.this, AuthCreateUsernameActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });

        passwordText = findViewById(R.id.password_text);
        passwordText.requestFocus();
        // Shows the keyboard on entry so the focused field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AppSocialGlobal.isPasswordValid(passwordText.getText().toString())) {
                    isValidPassword = true;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_red_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.whiteColor));
                } else {
                    isValidPassword = false;
                    continueBtn.setBackgroundResource(R.drawable.radius_corner_gray_5);
                    continueBtn.setTextColor(getResources().getColor(R.color.lightGrayColor));
                }
            }
        });

        // Set to true before the listener is attached. The listener fires only on changes, so the
        // value stays true unless the user toggles the box.
        AppSocialGlobal.getInstance().shouldSubscribe = true;
        ((CheckBox) findViewById(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSocialGlobal.getInstance().shouldSubscribe = isChecked;
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so a FINISH_AUTH event posted with postSticky before this screen registers is still
     * delivered at registration.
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
