/*
 * Bottom sheet of actions on another user's post: unfollow, report post, report user, block or
 * unblock, hide post and cancel. Both flags are fixed at construction: isFollow decides whether
 * the unfollow row and its divider show, and isBlockStatus decides both the block row's label and
 * which listener method it calls. Each action row forwards to OnReportActionListener when one is
 * set and then closes the sheet.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class ReportBlockActionDialog extends BottomPopupView {

    /**
     * Final for this instance, so showing a different block state needs a new dialog.
     */
    private final boolean isBlockStatus;

    private final boolean isFollow;

    public ReportBlockActionDialog(Context context, boolean isBlockStatus, boolean isFollow) {
        super(context);
        this.isBlockStatus = isBlockStatus;
        this.isFollow = isFollow;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_report_block;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvReportPost = findViewById(R.id.report_post);
        // Both report rows take the theme's assist color from ThemeRepository when the views are
        // bound.
        tvReportPost.setTextColor(ThemeRepository.getInstance().getAssistColor1());
        //unfollow
        TextView tvUnFollow = findViewById(R.id.tvUnFollow);
        tvUnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onUnFollow();
                }
                dismiss();
            }
        });
        View unFollowSplit = findViewById(R.id.vUnFollowSplit);
        // True shows the unfollow row and its divider; false sets both to GONE so they take no
        // space.
        if (isFollow) {
            tvUnFollow.setVisibility(VISIBLE);
            unFollowSplit.setVisibility(VISIBLE);
        } else {
            tvUnFollow.setVisibility(GONE);
            unFollowSplit.setVisibility(GONE);
        }


        tvReportPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onReport();
                }
                dismiss();
            }
        });

        TextView reportUser = findViewById(R.id.report_user);
        reportUser.setTextColor(ThemeRepository.getInstance().getAssistColor1());

        reportUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onReportUser();
                }
                dismiss();
            }
        });

        TextView tvBlockUser = findViewById(R.id.block_user);
        if (isBlockStatus) {
            tvBlockUser.setText(getContext().getString(R.string.unblock_user));
        } else {
            tvBlockUser.setText(getContext().getString(R.string.block_user));
        }
        // Reads the same final isBlockStatus as the label above, so text and callback always
        // match: true shows unblock_user and calls onUnBlockUser, false shows block_user and calls
        // onBlockUser.
        tvBlockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    if (isBlockStatus) {
                        onReportActionListener.onUnBlockUser();
                    } else {
                        onReportActionListener.onBlockUser();
                    }
                }
                dismiss();
            }
        });

        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // No flag changes this row; it is wired as laid out and fires onHidePost.
        findViewById(R.id.tvHidePost).setOnClickListener(v -> {
            if (onReportActionListener != null) {
                onReportActionListener.onHidePost();
            }
            dismiss();
        });

    }

    private OnReportActionListener onReportActionListener;

    public void setOnReportActionListener(OnReportActionListener onReportActionListener) {
        this.onReportActionListener = onReportActionListener;
    }

    /**
     * Only onUnFollow has a default body, so callers that never pass isFollow true need not
     * implement it.
     */
    public interface OnReportActionListener {

        void onReport();

        void onReportUser();

        void onBlockUser();

        void onUnBlockUser();

        void onHidePost();

        /**
         * Empty default: without an override, an unfollow tap just closes the sheet.
         */
        default void onUnFollow() {

        }
    }
}
