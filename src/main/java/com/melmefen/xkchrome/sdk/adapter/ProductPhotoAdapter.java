/*
 * Pages through product photo URLs in a ViewPager. Each page is a square as wide as the screen,
 * with the image center-cropped by Glide and an error drawable shown if loading fails. Pages are
 * created and attached in instantiateItem and detached in destroyItem.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;

public class ProductPhotoAdapter extends PagerAdapter {
    private final Context context;
    private final String[] photos;

    public ProductPhotoAdapter(Context context, String[] photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // The page count follows the array given to the constructor.
        return photos.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page view is its own key, since instantiateItem returns it.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int wh = DisplayUtils.getScreenWidth(context);
        FrameLayout layout = (FrameLayout) layoutInflater.inflate(R.layout.item_photo, container, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(wh, wh);
        layout.setLayoutParams(layoutParams);

        ImageView imageView = layout.findViewById(R.id.image_view);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(wh, wh);
        imageView.setLayoutParams(imageLayoutParams);

        // override(wh) requests a wh by wh decode, such as 1080x1080 on a 1080px screen. This
        // matches the view, so centerCrop fills it exactly.
        Glide.with(context).load(photos[position]).centerCrop().override(wh).error(R.drawable.error).into(imageView);

        container.addView(layout);
        return layout;
    }
}
