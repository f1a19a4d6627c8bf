/*
 * Checks the password for the email that the first sign-in screen saved, then either opens the
 * create-username screen or signs the user in. A failed check or failed sign-in clears the field
 * and shows the error text, which is hidden again at the start of the next attempt. The
 * forgot-password link posts the stored email to the server and shows a confirmation dialog
 * without checking the reply. A sticky FINISH_AUTH event closes the screen, as on the first
 * screen.
 */
package com.melmefen.xkchrome.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AuthPasswordActivity extends BaseActivity {

  private EditText passwordText;
  private TextView errorText;
  private Button continueBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before the layout is set, so a pending sticky FINISH_AUTH event can finish the
    // screen during onCreate; undone in onDestroy.
    EventBus.getDefault().register(this);
    setContentView(R.layout.activity_auth_password);

    FrameLayout backLayout = findViewById(R.id.back);
    backLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 返回第一级
        finish();
      }
    });

    passwordText = findViewById(R.id.password_text);
    //设置光标
    passwordText.requestFocus();
    //默认打开键盘的状态
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    errorText = findViewById(R.id.error);

    continueBtn = findViewById(R.id.continue_btn);
    continueBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        errorText.setVisibility(View.GONE);
        // Reads the email from the shared singleton, where the first screen stored it before
        // opening this one.
        ApiHelper.getInstance().validatePassword(AppSocialGlobal.getInstance().userEmail, passwordText.getText().toString(), new ApiHelper.ApiCallback() {
          @Override
          public void onSuccess(JSONObject result) {
            final int userId = result.optJSONObject("resultData").optInt("userId");
            // A null or missing username in resultData means the account still needs one, so
            // userId goes to the username screen. Otherwise automatic sign-in runs and closes this
            // screen on success.
            if (result.optJSONObject("resultData").isNull("username")) {
              // 跳转到会员ID页面
              Intent intent = new Intent(AuthPasswordActivity.this, AuthCreateUsernameActivity.class);
              intent.putExtra("userId", userId);
              startActivity(intent);
            } else {
              // 自动登录
              AppSocialGlobal.getInstance().signIn(userId, true, new AppSocialGlobal.FoundationCallback() {
                @Override
                public void onSuccess() {
                  finish();
                }

                @Override
                public void onError(XkSocialGeneralThrowable t) {
                  AuthPasswordActivity.this.onError(t);
                  // Same recovery as a failed password check: the error reaches the base activity,
                  // the field is emptied and the error text shows.
                  passwordText.getText().clear();
                  errorText.setVisibility(View.VISIBLE);
                }
              });
            }
          }

          @Override
          public void onFail(XkSocialGeneralThrowable t) {
            AuthPasswordActivity.this.onError(t);
            passwordText.getText().clear();
            errorText.setVisibility(View.VISIBLE);
          }
        });
      }
    });

    TextView forgetPassword = findViewById(R.id.forget_password);
    forgetPassword.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Without a stored email there is nothing to send, so the user is told to go back instead.
        if (AppSocialGlobal.getInstance().userEmail == null || AppSocialGlobal.getInstance().userEmail.isEmpty()) {
          showToast("Please return to the previous page and try again");
          return;
        }

        FormBody reqBody = new FormBody.Builder()
                .add("email", AppSocialGlobal.getInstance().userEmail)
                .build();
        // No result of this request is checked; the dialog below appears whatever the server
        // answers.
        ApiHelper.getInstance().post("https://store.vendor.example/login.php?action=send_password_email", reqBody);

        // Not cancelable, so only the OK button closes the dialog.
        new AlertDialog.Builder(AuthPasswordActivity.this).setCancelable(false).setMessage("Thank you, you will receive an e-mail in the next 5 minutes with instructions for resetting your password. If you don't receive this e-mail, please check your junk mail folder or contact us for further assistance.").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create().show();
      }
    });
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(sticky = true)
  public void onEvent(MessageEvent event) {
    switch (event.type) {
      case FINISH_AUTH:
        finish();
        break;
    }
  }
}
