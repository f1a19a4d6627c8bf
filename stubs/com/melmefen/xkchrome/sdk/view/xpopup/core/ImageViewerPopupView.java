// Stand-in for XPopup's ImageViewerPopupView (library not served): a small replacement showing the
// pictures full screen in a ViewPager on black, with the subclass's layout over the bottom, an
// optional "n/m" indicator and save button; tapping a picture closes the viewer. The source view
// only gives the start page (no zoom-in animation).
package com.melmefen.xkchrome.sdk.view.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.xpopup.interfaces.OnSrcViewUpdateListener;
import com.melmefen.xkchrome.sdk.view.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls = new ArrayList<>();
    private int position;
    private boolean showIndicator = true;
    private boolean showPlaceholder = true;
    private boolean showSaveButton = true;
    private SmartGlideImageLoader imageLoader;
    private OnSrcViewUpdateListener srcViewUpdateListener;
    private ViewPager pager;
    private TextView indicator;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
        implGravity = Gravity.BOTTOM;
    }

    public ImageViewerPopupView setImageUrls(List<Object> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        return this;
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.position = position;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean isShow) {
        showIndicator = isShow;
        return this;
    }

    public ImageViewerPopupView isShowPlaceholder(boolean isShow) {
        showPlaceholder = isShow;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        showSaveButton = isShow;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(SmartGlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    @Override
    void addContent() {
        pager = new ViewPager(getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotoAdapter());
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                updateIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, page);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addContent();
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        if (showIndicator) {
            indicator = new TextView(getContext());
            indicator.setTextColor(Color.WHITE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = margin;
            addView(indicator, lp);
            updateIndicator();
        }
        if (showSaveButton) {
            TextView save = new TextView(getContext());
            save.setText(R.string.save);
            save.setTextColor(Color.WHITE);
            save.setPadding(margin, margin / 2, margin, margin / 2);
            save.setOnClickListener(v -> saveCurrent());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            lp.bottomMargin = margin;
            addView(save, lp);
        }
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    /** Saves the picture being shown to the device's gallery. */
    private void saveCurrent() {
        // Only the bitmap already drawn on the page is saved, so a picture still loading, or not
        // drawn as a BitmapDrawable, gives the failure toast; XPopup's viewer saves the loaded
        // image file and asks for storage permission first.
        ImageView page = pager.findViewWithTag(position);
        Drawable drawable = page == null ? null : page.getDrawable();
        String uri = null;
        if (drawable instanceof BitmapDrawable) {
            uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                    ((BitmapDrawable) drawable).getBitmap(), "image_" + System.currentTimeMillis(), null);
        }
        Toast.makeText(getContext(), uri != null ? R.string.save_success : R.string.save_fail,
                Toast.LENGTH_SHORT).show();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int page) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(page);
            imageView.setOnClickListener(v -> dismiss());
            container.addView(imageView);
            if (imageLoader != null) {
                imageLoader.loadImage(page, urls.get(page), imageView,
                        showPlaceholder ? new ColorDrawable(Color.DKGRAY) : null);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
