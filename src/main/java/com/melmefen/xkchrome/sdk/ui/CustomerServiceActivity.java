/*
 * A contact screen with back, phone, email and three image links. Phone and email start with their
 * layout text and are filled later by getCompanyInfo. Taps on phone and email read the text views
 * at tap time, so a tap before the response uses the layout values. The image links open fixed
 * URLs through AgentWebActivity.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melmefen.xkchrome.base.api.exception.XkSocialGeneralThrowable;
import com.melmefen.xkchrome.circle.helper.ApiHelper;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.T;

import org.json.JSONObject;

public class CustomerServiceActivity extends BaseActivity {

    TextView email;
    TextView phone;
    TextView hour;
    TextView report;
    ImageView melmefen;
    ImageView facebook;
    ImageView instagram;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_customer_service);
        FrameLayout mBack = findViewById(R.id.back);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.email = findViewById(R.id.company_email);
        this.phone = findViewById(R.id.company_phone);
        this.hour = findViewById(R.id.office_hour);
        this.report = findViewById(R.id.report_issue);
        // Tapping the number opens the dialer with the number shown, not a direct call.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialContactNo();
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means the email opens with no subject line.
                openEmailBox(null);
            }
        });
        melmefen = findViewById(R.id.melmefen);
        melmefen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite("https://www.vendor.example/");
            }
        });

        facebook = findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite("https://www.facebook.com/ExampleBrand/");
            }
        });

        instagram = findViewById(R.id.instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite("https://www.instagram.com/ExampleBrand/");
            }
        });

        getCompanyInfo();
    }

    private void dialContactNo() {
        // Use format with "tel:" and phone number to create the dial URI
        String p = "tel:" + phone.getText().toString();
        // ACTION_DIAL only fills in the dialer, so no call permission is needed. For example, the
        // text "123" becomes "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(p));
        startActivity(intent);
    }

    private void openEmailBox(@Nullable String title) {
        // Uri.fromParts with the mailto scheme makes the address the scheme-specific part.
        // ACTION_SENDTO with a mailto URI narrows the handlers to email apps.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", this.email.getText().toString(), null));
        if (title != null) {
            email.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        // Wrapping in a chooser shows the app picker on every tap instead of a saved default.
        startActivity(Intent.createChooser(email, "Send email..."));
    }

    private void openWebsite(String url) {
        // Every link goes through AgentWebActivity.newInstance with this activity as context.
        AgentWebActivity.newInstance(this, url);
    }

    /**
     * Phone and e-mail come from the app server; on a failure the placeholders stay.
     */
    private void getCompanyInfo() {
        ApiHelper.getInstance().getCompanyInfo(new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString returns an empty string for a missing key, so an absent phone or email
                // blanks that view instead of keeping its text.
                JSONObject company = result.optJSONObject("resultData");
                phone.setText(company.optString("phone"));
                email.setText(company.optString("email"));
            }

            @Override
            public void onFail(XkSocialGeneralThrowable throwable) {
                // The failure message goes to T.toast, and both views keep their current text.
                T.toast(throwable.getMessage());
            }
        });
    }
}
