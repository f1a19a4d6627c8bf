/*
 * Pages through a list of PhotoData in a ViewPager, one inflated frame per photo. setPostData
 * stores the caller's list reference and refreshes the pager. instantiateItem loads each photo
 * with Glide and reports taps through an optional PhotoPagerListener, and destroyItem cancels the
 * load before removing the page. The list must be set before the pager queries the adapter,
 * because getCount reads its size directly.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewPostPhotoAdapter extends PagerAdapter {
    private final Context mContext;

    private HashMap<Integer, PhotoPagerAdapter.Heart> mHeartImageViewMap = new HashMap<>();
    private List<PhotoData> mPostData;
    private List<ImageView> imageViewList = new ArrayList<>();
    private PhotoPagerListener photoPagerListener;
    private int height;

    public NewPostPhotoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout photoLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.rv_item_new_post_photo, container, false);

        PhotoData photoData = mPostData.get(position);
        ImageView imageView = photoLayout.findViewById(R.id.photo_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPagerListener != null){
                    // The position is captured when the page is built, so it is the index into the
                    // list as it stood at that time.
                    photoPagerListener.onClick(position);
                }
            }
        });
        // Center crop fills the frame, and the theme's placeholder shows until the photo arrives.
        RequestBuilder requestBuilder = Glide.with(mContext).load(photoData.photoUrl).centerCrop();
        ((RequestBuilder) requestBuilder.placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())).into(imageView);

        container.addView(photoLayout);
        return photoLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        ImageView imageCover = view.findViewById(R.id.photo_iv);
        if (imageCover != null) {
            // Clearing the Glide target cancels any pending load and frees its resource before the
            // page view is dropped.
            Glide.with(mContext).clear(imageCover);
        }

        container.removeView(view);

    }

    @Override
    public int getCount() {
        return mPostData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page object, so an identity
        // comparison is enough.
        return view == object;
    }

    public List<PhotoData> getmPostData() {
        return mPostData;
    }

    public void setPostData(List<PhotoData> postData) {
        mPostData = postData;
        notifyDataSetChanged();
    }

    public PhotoPagerListener getPhotoPagerListener() {
        return photoPagerListener;
    }

    public void setPhotoPagerListener(PhotoPagerListener photoPagerListener) {
        this.photoPagerListener = photoPagerListener;
    }

    public interface  PhotoPagerListener{
        void onClick(int position);
    }
}
