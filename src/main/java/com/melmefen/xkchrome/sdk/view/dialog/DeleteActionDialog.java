/*
 * Bottom sheet with a delete post row and a cancel row; the delete row notifies
 * OnDeleteActionListener through its onReport method, and both rows close the sheet.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class DeleteActionDialog extends BottomPopupView {
    public DeleteActionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_delete;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvDeletePost = findViewById(R.id.delete_post);
        tvDeletePost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete_post row fires onReport, the listener's only method; with a null
                // listener the tap just closes the sheet.
                if (onDeleteActionListener != null) {
                    onDeleteActionListener.onReport();
                }
                dismiss();
            }
        });

        // Cancel only closes the sheet and reports nothing to the listener.
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private OnDeleteActionListener onDeleteActionListener;

    /**
     * Read at click time, so the last value set is the one that receives the tap.
     */
    public void setOnDeleteActionListener(OnDeleteActionListener onDeleteActionListener) {
        this.onDeleteActionListener = onDeleteActionListener;
    }

    public interface OnDeleteActionListener {
        void onReport();
    }
}
