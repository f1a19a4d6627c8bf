/*
 * Bottom sheet with an unfollow row and a cancel row; unfollow notifies OnUnFollowListener when
 * one is set, and both rows close the sheet.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class UnFollowDialog extends BottomPopupView {
    public UnFollowDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_follow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        TextView tvUnFollow = findViewById(R.id.unfollow);
        tvUnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss is requested, so the listener acts while the
                // sheet is still open.
                if (onUnFollowListener != null) {
                    onUnFollowListener.onUnFollow();
                }
                dismiss();
            }
        });


        View cancel = findViewById(R.id.cancel);
        // Cancel only closes the sheet; it reports nothing.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private OnUnFollowListener onUnFollowListener;

    /**
     * Stored for click time; a later call replaces the earlier listener.
     */
    public void setOnUnFollowListener(OnUnFollowListener onReportActionListener) {
        this.onUnFollowListener = onReportActionListener;
    }

    public interface OnUnFollowListener {

        void onUnFollow();
    }
}
