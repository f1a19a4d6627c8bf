/*
 * Lets the user change their password using an old-password field and a new-password field. Every
 * edit in either field reruns checkPasswords. That method hides the error message, records in
 * isValidPassword whether both values pass CommonUtil.isPasswordValid, and tints the Done label
 * blue or gray to match. Tapping Done sends both values through ApiHelper.changePassword only
 * while that flag is set. Success closes the screen, and failure shows the error text until the
 * next edit.
 */
package com.melmefen.xkchrome.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.util.CommonUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mDoneText;
    private TextView mErrorText;
    private EditText mOldPasswordText;
    private EditText mNewPasswordText;

    /**
     * Starts false, so Done does nothing until both fields have been edited into valid values.
     */
    private boolean isValidPassword = false;

    /**
     * Launches the screen with no extras, because it reads nothing from its Intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        mDoneText = (TextView) findViewById(R.id.done_text);
        mErrorText = (TextView) findViewById(R.id.error_message);

        FrameLayout mBack = findViewById(R.id.back);
        ImageView mIvBack = findViewById(R.id.iv_back);
        mIvBack.setImageResource(R.drawable.xk_dark_back);
        FrameLayout mDone = findViewById(R.id.done);
        mOldPasswordText = (EditText) findViewById(R.id.old_password_text);
        mNewPasswordText = (EditText) findViewById(R.id.new_password_text);

        mBack.setOnClickListener(this);
        mDone.setOnClickListener(this);

        // Only afterTextChanged does work. Both watchers call the same check, so the flag always
        // reflects the current contents of both fields.
        mOldPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPasswords();
            }
        });

        mNewPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPasswords();
            }
        });
    }

    private void checkPasswords() {
        // Any error left by a previous failed request is hidden as soon as the user edits either
        // field.
        mErrorText.setVisibility(View.GONE);

        String oldPassword = mOldPasswordText.getText().toString();
        String newPassword = mNewPasswordText.getText().toString();

        // Each field is checked on its own and the two are never compared, so an old and new
        // password that are identical still enable Done.
        if (CommonUtil.isPasswordValid(oldPassword)
                && CommonUtil.isPasswordValid(newPassword)) {
            isValidPassword = true;
            mDoneText.setTextColor(getResources().getColor(R.color.lightBlueColor));
        } else {
            isValidPassword = false;
            mDoneText.setTextColor(getResources().getColor(R.color.lightGrayColor));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.done && isValidPassword) {
            ApiHelper.getInstance().changePassword(mOldPasswordText.getText().toString(), mNewPasswordText.getText().toString(), new ApiHelper.ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    finish();
                }

                @Override
                public void onFail(XkSocialGeneralThrowable t) {
                    // The same fixed message is shown for any failure, and the throwable is not
                    // displayed. The screen stays open so the user can edit and retry.
                    mErrorText.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
