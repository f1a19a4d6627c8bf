/*
 * A transparent-themed host that opens the Giphy picker dialog as soon as it is created. Picking a
 * GIF returns its original rendition's URL, width and height as a GifData extra under GIF_DATA
 * with RESULT_OK. Dismissing the dialog finishes the activity with no result set, which the caller
 * receives as RESULT_CANCELED. Both start variants use request code 19; one delivers the result to
 * the activity, the other to the fragment.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.GifData;

public class CommentGifActivity extends AppCompatActivity {

    /**
     * Extra key the caller uses to read the GifData back from the result intent.
     */
    public static final String GIF_DATA = "gif_data";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CommentGifActivity.class);
        activity.startActivityForResult(intent, 19);
    }

    public static void start(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, CommentGifActivity.class);
        fragment.startActivityForResult(intent, 19);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate, or the window would not get the
        // transparent style.
        setTheme(R.style.TeamTransparentAppTheme);
        super.onCreate(savedInstanceState);
        // Select gif from gph
        GPHSettings settings = new GPHSettings();
        // The dialog shows a confirmation step after a GIF is tapped, before the selection
        // callback runs.
        settings.setShowConfirmationScreen(true);
        GiphyDialogFragment dialogFragment = GiphyDialogFragment.Companion.newInstance(settings);
        dialogFragment.show(getSupportFragmentManager(), "giphy_dialog");
        dialogFragment.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(@NonNull Media media, @Nullable String s) {
                // URL and size come from the same original rendition, so the width and height
                // describe the image the URL points to.
                String gifUrl = media.getImages().getOriginal().getGifUrl();
                int width = media.getImages().getOriginal().getWidth();
                int height = media.getImages().getOriginal().getHeight();
                GifData data = new GifData(gifUrl, width, height);
                Intent intent = new Intent();
                intent.putExtra(GIF_DATA, data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void didSearchTerm(@NonNull String s) {
            }

            // Without this the empty transparent activity would stay on screen after the dialog
            // closes.
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
}
