/*
 * Bottom sheet for another user with report, block or unblock, and cancel rows, sharing the
 * bottom_sheet_unblock layout. Its isBlocked flag sets the block row's label and picks which
 * listener method a tap calls, and setBlocked can change it before or after the views exist.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class UserMoreOperatorDialog extends BottomPopupView {


    /**
     * Defaults to false, so without setBlocked the row reads block_user.
     */
    private boolean isBlocked;
    private TextView tvBlockUser;

    public UserMoreOperatorDialog(Context context) {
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
                if (userMoreOperatorListener != null) {
                    userMoreOperatorListener.onReportUser();
                }
                dismiss();
            }
        });

        tvBlockUser = findViewById(R.id.block_user);
        // Applies a value stored by setBlocked before the views were bound.
        tvBlockUser.setText(isBlocked ? R.string.unblock_user : R.string.block_user);
        tvBlockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips only when a listener is set; with isBlocked true and a listener,
                // a tap calls onUnBlockUser and leaves isBlocked false, but with no listener it
                // stays true.
                if (userMoreOperatorListener != null) {
                    if (isBlocked) {
                        isBlocked = false;
                        userMoreOperatorListener.onUnBlockUser();
                    } else {
                        isBlocked = true;
                        userMoreOperatorListener.onBlockUser();
                    }
                }
                dismiss();
            }
        });

        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismiss());

    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
        // tvBlockUser is null until onCreate, so an early call only stores the flag and onCreate
        // later shows the matching label.
        if (tvBlockUser != null) {
            tvBlockUser.setText(isBlocked ? R.string.unblock_user : R.string.block_user);
        }
    }

    private UserMoreOperatorListener userMoreOperatorListener;

    public void setUserMoreOperatorListener(UserMoreOperatorListener userMoreOperatorListener) {
        this.userMoreOperatorListener = userMoreOperatorListener;
    }

    public interface UserMoreOperatorListener {
        void onReportUser();

        void onUnBlockUser();

        void onBlockUser();
    }
}
