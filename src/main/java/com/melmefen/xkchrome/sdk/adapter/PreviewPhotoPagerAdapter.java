/*
 * Pages through picked photos in a ViewPager, one inflated frame per page, and loads each photo
 * path into its PostImageView through ImageUtils. Pages are as wide as the screen with a 3:4
 * width-to-height ratio. Each page view is added in instantiateItem and removed in destroyItem,
 * and that same view is the key the ViewPager tracks.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.view.PostImageView;

import java.util.ArrayList;

public class PreviewPhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<PhotoResult> photos;

    public PreviewPhotoPagerAdapter(Context context, ArrayList<PhotoResult> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so identity is the whole match test.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int wh = DisplayUtils.getScreenWidth(context);
        int w = wh;
        // Height is four thirds of the width, so a 1080px screen gives 1080x1440 pages.
        int h = wh * 4 / 3;
        FrameLayout layout = (FrameLayout) layoutInflater.inflate(R.layout.tag_product_photo, container, false);
        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(w, h);
        layout.setLayoutParams(frameLayoutParams);

        PostImageView postImageView = (PostImageView) layout.findViewById(R.id.image_view);

        // The image gets the same box as its frame, so it fills the page.
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(w, h);
        postImageView.setLayoutParams(imageLayoutParams);

        ImageUtils.loadMediaImage(photos.get(position).getPath(), postImageView);

        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return photos.size();
    }
}
