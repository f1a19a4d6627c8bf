/*
 * Centered popup whose body is the dialog_force_upload layout; once created, it looks up the
 * tvConfirm text view and attaches a click listener to it.
 */
package com.melmefen.xkchrome.sdk.base.force;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.CenterPopupView;

public class ForceUploadDialog extends CenterPopupView {

    private final Context context;

    private static final String GOOGLE_PLAY = "com.android.vending";

    public ForceUploadDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        // Returned to CenterPopupView, which inflates it as the popup content.
        return R.layout.dialog_force_upload;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tvConfirm)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
