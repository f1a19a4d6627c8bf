/*
 * Bottom sheet with report user, block_user and cancel rows, where the block_user row always asks
 * the listener to unblock; the two action rows notify OnUnBlockActionListener and every row closes
 * the sheet. It shares bottom_sheet_unblock with UserMoreOperatorDialog, which instead switches
 * that row between block and unblock.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class UnBlockActionDialog extends BottomPopupView {
    public UnBlockActionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_unblock;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvReportUser = findViewById(R.id.tvReportUser);
        tvReportUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUnBlockActionListener != null) {
                    onUnBlockActionListener.onReportUser();
                }
                dismiss();
            }
        });

        // No text is set here, so the row keeps the layout's label while still calling
        // onUnBlockUser.
        TextView tvBlockUser = findViewById(R.id.block_user);
        tvBlockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUnBlockActionListener != null) {
                    onUnBlockActionListener.onUnBlockUser();
                }
                dismiss();
            }
        });

        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismiss());

    }

    private OnUnBlockActionListener onUnBlockActionListener;

    /**
     * A null listener leaves both action rows as plain close buttons.
     */
    public void setOnUnBlockActionListener(OnUnBlockActionListener onBlockActionListener) {
        this.onUnBlockActionListener = onBlockActionListener;
    }

    public interface OnUnBlockActionListener {
        void onReportUser();

        void onUnBlockUser();
    }
}
