// Stand-in for Giphy's GiphyDialogFragment (library and GIF search service not available here): a
// dialog that lists the GIFs a run or test hands to offer() (GIF search cannot be had); picking one
// reports onGifSelected, closing it reports onDismissed.
package com.giphy.sdk.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHSettings;

public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    private GPHSettings settings;
    private GifSelectionListener gifSelectionListener;
    private static final List<Media> offered = new ArrayList<>();

    /** The GIFs the dialog lists, in place of the search service's results. */
    public static void offer(Media... gifs) {
        offered.clear();
        for (Media gif : gifs) {
            offered.add(gif);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    public void setGifSelectionListener(GifSelectionListener gifSelectionListener) {
        this.gifSelectionListener = gifSelectionListener;
    }

    /**
     * Unlike the SDK's searchable grid, this shows a plain list of the offered GIFs' URLs, or a
     * message when none were offered. A tap reports the GIF with a null search term, and
     * didSearchTerm is never called.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] urls = new String[offered.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = offered.get(i).getImages().getOriginal().getGifUrl();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setNegativeButton(android.R.string.cancel, null);
        if (urls.length == 0) {
            builder.setMessage("GIF search is not available.");
        } else {
            builder.setItems(urls, (dialog, which) -> {
                if (gifSelectionListener != null) {
                    gifSelectionListener.onGifSelected(offered.get(which), null);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed();
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(@NonNull Media media, @Nullable String searchTerm);

        void didSearchTerm(@NonNull String term);

        void onDismissed();
    }
}
