/*
 * Bottom sheet offering edit profile, the sign_out row and an optional privacy policy row, each
 * forwarding a tap to one OnAccountEditListener and then closing the sheet. onCreate binds each
 * row to its listener call once the base popup has built its views. The listener is held in a
 * field that is read at click time, so it can be set before or after the sheet is shown.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class AccountEditDialog extends BottomPopupView {


    private TextView edit;
    private TextView out;

    public AccountEditDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The privacy policy row and its divider keep their layout state unless the SDK holds a
        // non-empty policy value; only then are they made visible and given a click handler.
        if (!TextUtils.isEmpty(TeamCircleSDK.getInstance().getPrivacyPolicy())) {
            TextView privacyPolicy = findViewById(R.id.tvPrivacyPolicy);
            privacyPolicy.setVisibility(VISIBLE);
            findViewById(R.id.vPrivacyPolicy).setVisibility(VISIBLE);
            privacyPolicy.setOnClickListener(v -> {
                if (onAccountEditListener != null) {
                    onAccountEditListener.onPrivacyPolicy();
                }
                dismiss();
            });
        }

        edit = findViewById(R.id.edit_profile);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAccountEditListener != null) {
                    onAccountEditListener.onEdit();
                }
                dismiss();
            }
        });

        // The sign_out row calls onSettings, not a separate sign-out callback, so the listener
        // decides what this row does.
        out = findViewById(R.id.sign_out);
        out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAccountEditListener != null) {
                    onAccountEditListener.onSettings();
                }
                dismiss();
            }
        });
        TextView cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * When null, taps still close the sheet but notify nobody.
     */
    private OnAccountEditListener onAccountEditListener;

    public void setOnAccountEditListener(OnAccountEditListener onMultiTypeClickListener) {
        this.onAccountEditListener = onMultiTypeClickListener;
    }

    public interface OnAccountEditListener {
        void onEdit();

        void onSettings();

        void onPrivacyPolicy();
    }
}
