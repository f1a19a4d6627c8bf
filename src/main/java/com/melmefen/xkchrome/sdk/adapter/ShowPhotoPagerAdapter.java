/*
 * Pages through a list of PhotoData in a ViewPager, one square photo per page, sized to the screen
 * width. instantiateItem inflates the page, adds it to the container and returns the view itself
 * as the page key. That is why isViewFromObject compares by identity and destroyItem removes that
 * same view.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.List;

public class ShowPhotoPagerAdapter extends PagerAdapter {

    private List<PhotoData> mPhotoDataList;

    private Context mContext;

    public ShowPhotoPagerAdapter(Context context, List<PhotoData> mPhotoDataList) {
        this.mContext = context;
        this.mPhotoDataList = mPhotoDataList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        int screenWidth = DisplayUtils.getScreenWidth(mContext);

        final FrameLayout circlePhotoLayout = (FrameLayout) inflater.inflate(R.layout.circle_photo, container, false);
        // The frame and the image both get a width and height equal to the screen width, e.g. 1080
        // by 1080 pixels on a screen 1080 pixels wide.
        circlePhotoLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));

        ImageView imageView = circlePhotoLayout.findViewById(R.id.image_view);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        imageView.setLayoutParams(imageLayoutParams);

        ImageUtils.loadMediaImage(mPhotoDataList.get(position).photoUrl, imageView);

        container.addView(circlePhotoLayout);
        return circlePhotoLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The constructor's list is held by reference, so the count reflects later changes to that
        // same list.
        return mPhotoDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
