/*
 * Comment action sheet that reuses the post report layout and relabels its rows: report_user
 * becomes reply, block_user becomes copy, report_post becomes report comment and tvHidePost
 * becomes the hide row. The constructor's content decides whether copy is offered, and
 * isHideStatus decides how the hide row is set up. Every row tap forwards to
 * OnReportActionListener when one is set and then closes the sheet.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class ReportBlockCommentDialog extends BottomPopupView {

    /**
     * Only checked for null or empty; its text is not shown or passed to the listener.
     */
    private String content;
    private final boolean isHideStatus;

    public ReportBlockCommentDialog(Context context, String content, boolean isHideStatus) {
        super(context);
        this.content = content;
        this.isHideStatus = isHideStatus;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_report_block;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView reportUser = findViewById(R.id.report_user);
        reportUser.setText(getContext().getString(R.string.reply));
        // Reply and copy are set to black, while report comment below takes the theme assist
        // color.
        reportUser.setTextColor(getContext().getColor(R.color.black));
        reportUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onReplyComment();
                }
                dismiss();
            }
        });

        TextView tvBlockUser = findViewById(R.id.block_user);
        // With no comment text there is nothing to copy, so the copy row and its divider are
        // removed; content null or "" hides both, while "hi" keeps them.
        if (content == null || content.isEmpty()) {
            tvBlockUser.setVisibility(GONE);
            findViewById(R.id.vBlockSplit).setVisibility(GONE);
        }
        tvBlockUser.setText(getContext().getString(R.string.action_copy));
        tvBlockUser.setTextColor(getContext().getColor(R.color.black));
        tvBlockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onCopyComment();
                }
                dismiss();
            }
        });

        TextView tvReportPost = findViewById(R.id.report_post);
        tvReportPost.setText(getContext().getString(R.string.report_comment));
        tvReportPost.setTextColor(ThemeRepository.getInstance().getAssistColor1());
        tvReportPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportActionListener != null) {
                    onReportActionListener.onReportComment();
                }
                dismiss();
            }
        });

        TextView cancel = findViewById(R.id.tvHidePost);
        // When isHideStatus is true the row and its divider are set to GONE, so the unhide_comment
        // text set here is not seen; when false the row shows hide_comment.
        if (isHideStatus) {
            cancel.setVisibility(GONE);
            findViewById(R.id.vHideSplit).setVisibility(GONE);
            cancel.setText(R.string.unhide_comment);
        } else {
            cancel.setVisibility(VISIBLE);
            findViewById(R.id.vHideSplit).setVisibility(VISIBLE);
            cancel.setText(R.string.hide_comment);
        }
        // Fires onHideComment whichever text is set; onShowComment is not called from this sheet.
        findViewById(R.id.tvHidePost).setOnClickListener(v -> {
            if (onReportActionListener != null) {
                onReportActionListener.onHideComment();
            }
            dismiss();
        });

        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private OnReportActionListener onReportActionListener;

    public void setOnReportActionListener(OnReportActionListener onReportActionListener) {
        this.onReportActionListener = onReportActionListener;
    }

    public interface OnReportActionListener {
        void onReportComment();

        void onReplyComment();

        void onCopyComment();

        void onHideComment();

        void onShowComment();
    }
}
