/*
 * A centered popup built from dialog_force_upload, whose confirm text opens this app's details
 * page in the Play Store app. The intent is pinned to that store package, so no other store or
 * chooser is offered. If that app cannot take the intent, the click does nothing.
 */
package com.melmefen.xkchrome.base.force;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.sdk.view.xpopup.core.CenterPopupView;

public class ForceUploadDialog extends CenterPopupView {

    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Kept so the click handler can build the intent from the package name and start the activity.
     */
    private final Context context;

    public ForceUploadDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_force_upload;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store app's page of this app, where the user updates it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // Pinning the package stops the market URI from resolving to another store or to a
                // chooser.
                intent.setPackage(GOOGLE_PLAY);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The store app is missing or disabled; nothing can open the page.
                }
            }
        });
    }
}
