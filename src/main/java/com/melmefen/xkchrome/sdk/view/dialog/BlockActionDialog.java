/*
 * Bottom sheet with a single block user row that tells an optional OnBlockActionListener about the
 * tap and then closes itself.
 */
package com.melmefen.xkchrome.sdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.BottomPopupView;

public class BlockActionDialog extends BottomPopupView {
    public BlockActionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottom_sheet_block;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvBlockUser = findViewById(R.id.block_user);
        tvBlockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is skipped, but dismiss runs either way, so a tap on this row
                // always closes the sheet.
                if (onBlockActionListener != null) {
                    onBlockActionListener.onBlockUser();
                }
                dismiss();
            }
        });
    }

    private OnBlockActionListener onBlockActionListener;

    /**
     * Read when the row is tapped, so setting it after the sheet is shown still takes effect; null
     * turns off the callback.
     */
    public void setOnBlockActionListener(OnBlockActionListener onBlockActionListener) {
        this.onBlockActionListener = onBlockActionListener;
    }

    public interface OnBlockActionListener {
        void onBlockUser();
    }
}
