/*
 * Full-screen preview that lets the user confirm or retake a captured photo before it is sent. It
 * is started for result with request code 21 and shows the first PhotoResult of the list passed
 * in. It finishes with RESULT_OK in both cases, and the caller tells the two apart by the extras
 * it sets.
 */
package com.melmefen.xkchrome.sdk.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 确认发送图片
 */
public class ConfirmSendPhotoActivity extends BaseActivity {

    private String photoPath;

    private static final String PHOTO_PATH = "PHOTO_PATH";

    /**
     * The list goes in as a Parcelable ArrayList under PHOTO_PATH, and the result returns through
     * the caller's onActivityResult under request code 21.
     */
    public static void start(Activity activity, ArrayList<PhotoResult> photoPath) {
        Intent intent = new Intent(activity, ConfirmSendPhotoActivity.class);
        intent.putExtra(PHOTO_PATH, photoPath);
        activity.startActivityForResult(intent, 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_confirm_send_photo);
        // Hides the status and navigation bars in sticky immersive mode, so a swipe shows them
        // only briefly.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏，增加一个flag变换即可
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(option);


        ArrayList<PhotoResult> photoResults = getIntent().getParcelableArrayListExtra(PHOTO_PATH);
        // A missing or empty list closes the screen at once with no result set.
        if (photoResults == null || photoResults.isEmpty()) {
            finish();
            return;
        }
        ImageView ivImage = findViewById(R.id.ivImage);
        ImageUtils.loadMediaImage(photoResults.get(0).getPath(), ivImage);

        TextView tvRetake = findViewById(R.id.tvRetake);
        // Retake returns only the is_retake flag, so the caller can capture again.
        tvRetake.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("tc.intent.param.is_retake", true);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Send returns the whole list, not just the first photo shown in the preview, together
        // with picker type 6.
        findViewById(R.id.tvSend).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("PHOTO_PICKER_TYPE_PHOTO", photoResults);
            intent.putExtra("PHOTO_PICKER_TYPE", 6);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
