/*
 * Bottom sheet for a comment's delete and hide actions, where setCommentInfo decides before
 * display whether the hide row appears and whether it reads as hide or unhide. onCreate wires
 * delete, hide, cancel and the root view, and each of them closes the sheet. onShow applies the
 * stored flags to the hide row each time the sheet is shown, and closing reports onDismiss to the
 * listener.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class CommentMenuDialog extends BottomPopupView {

    private TextView delete;
    private TextView hide;
    private boolean isHidden;
    private boolean isVisibility;

    public CommentMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_edit_comment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        delete = findViewById(R.id.delete_comment);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentMenuListener != null) {
                    onCommentMenuListener.onDelete();
                }
                dismiss();
            }
        });
        hide = findViewById(R.id.hide_comment);
        hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentMenuListener != null) {
                    onCommentMenuListener.onHide();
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
        // A tap on the root view area not taken by a row also closes the sheet.
        findViewById(R.id.root_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs on every show, so flags changed through setCommentInfo between shows reach the already
     * bound hide row; for example isHidden true and isVisibility false leaves the row gone with
     * the unhide text set.
     */
    @Override
    protected void onShow() {


        if (isHidden) {
            hide.setText(R.string.unhide_comment);
        } else {
            hide.setText(R.string.hide_comment);
        }
        if (isVisibility) {
            hide.setVisibility(VISIBLE);
        } else {
            hide.setVisibility(GONE);
        }
        super.onShow();

    }

    /**
     * Tells the listener onDismiss right after asking the base class to close, without waiting for
     * the close to finish.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (onCommentMenuListener != null) {
            onCommentMenuListener.onDismiss();
        }
    }

    /**
     * Sends onDismiss from the base class's after-dismiss hook as well, so the listener hears
     * about the close from this path too.
     */
    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (onCommentMenuListener != null) {
            onCommentMenuListener.onDismiss();
        }
    }

    private OnCommentMenuListener onCommentMenuListener;

    /**
     * Only stores the flags; they reach the view at the next onShow, so call this before showing.
     */
    public void setCommentInfo(boolean isHidden, boolean isVisibility) {
        this.isHidden = isHidden;
        this.isVisibility = isVisibility;
    }

    public void setOnCommentMenuListener(OnCommentMenuListener onMultiTypeClickListener) {
        this.onCommentMenuListener = onMultiTypeClickListener;
    }

    public interface OnCommentMenuListener {
        void onDelete();

        void onHide();

        void onDismiss();
    }
}
