/*
 * Builds one page per photo of a post for a ViewPager. Every page is sized to the screen width and
 * to one shared height, which the constructor computes once from the tallest photo scaled to that
 * width. instantiateItem inflates a page and loads its thumbnail unless scrolling was flagged
 * through stateScrolling. It also lays numbered tag views over the photo, records them in mTagsMap
 * by position, and stores a Heart bundle for the like animation. reset, setFocus, showTagView and
 * animateHeart later act on those recorded entries by position. Image gestures go to an optional
 * PhotoPagerListener, and release clears the maps and recycles bitmaps on the Platform executor.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.util.Log;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.view.PostImageView;
import com.melmefen.xkchrome.sdk.view.TagNumberView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Responsible for loading photos on ViewPager.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * Tag views per page position, filled in instantiateItem; destroyItem does not remove entries,
     * so they stay until release clears the map.
     */
    private final HashMap<Integer, ArrayList<TagNumberView>> mTagsMap;
    private PostData mPostData;
    private int screenWidth;
    /**
     * Page height shared by all pages, equal to the largest photo height after scaling each photo
     * to screenWidth; getHeight exposes it.
     */
    private int height;
    private HashMap<Integer, Heart> mHeartImageViewMap = new HashMap<>();
    /**
     * Every image view created by instantiateItem is appended here, including pages created again
     * for the same position; only release walks the list.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private PhotoPagerListener photoPagerListener;

    /**
     * Set through stateScrolling; while true, instantiateItem builds pages without loading their
     * thumbnail.
     */
    private boolean isScroll;

    public PhotoPagerAdapter(Context context, PostData postData) {
        mContext = context;
        mPostData = postData;
        mTagsMap = new HashMap<>();
        screenWidth = DisplayUtils.getScreenWidth(context);
        //获取数组中最长的数据（图片高）
        int max = 0;
        // Multiplying before dividing keeps integer precision, e.g. screen 1080 with photos
        // 1000x500 and 800x1200 gives 540 and 1620, so height is 1620; an empty photo list leaves
        // height at 0.
        for (PhotoData photoData : postData.photos) {
            max = Math.max(max, screenWidth * photoData.height / photoData.width);
        }
        height = max;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        //获取图像
        final FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_product_photo, container, false);
        // mPostData.thumbnails is read with the same index below, so it needs at least as many
        // entries as photos.
        final PhotoData photoData = mPostData.photos.get(position);
        layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
        PostImageView imageView = layout.findViewById(R.id.image_view);
        imageView.setIsFullWidth(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, height);
        imageView.setLayoutParams(params);
        Log.d("PhotoPagerAdapter", "screenWidth" + screenWidth);

        String imageFileName = mPostData.thumbnails.get(position);
        // A page built while the scroll flag is set keeps an empty image view, because nothing in
        // this adapter loads it later.
        if (!isScroll) {
            ImageUtils.loadImageWithoutPlaceHolder(imageFileName, imageView);
        }

        imageViewList.add(imageView);

        final FrameLayout tagsContainer = layout.findViewById(R.id.tags_framelayout);
        params = new FrameLayout.LayoutParams(screenWidth, height);
        tagsContainer.setLayoutParams(params);
        final ArrayList<TagData> tags = photoData.tags;
        final ArrayList<TagNumberView> tagNumberViews = new ArrayList<>();
        //数字标签初始化
        if (tags.size() == 1) {
            //没有指示器
            TagData tagData = tags.get(0);
            // A lone tag gets index 0, while tags in a list of two or more get i + 1, so three
            // tags are numbered 1, 2 and 3.
            TagNumberView tagNumberView = new TagNumberView(mContext, tagData, 0, screenWidth, height);
            // The TagData kept as the view tag is what setFocus and showTagView read back to match
            // productId.
            tagNumberView.setTag(tagData);
            tagNumberView.setVisibility(View.VISIBLE);
            tagNumberView.reset(true);
            tagsContainer.addView(tagNumberView);
            tagNumberViews.add(tagNumberView);
        } else if (photoData.tags.size() > 1) {
            for (int i = 0; i < tags.size(); i++) {
                //有指示器，有标签索引
                TagData tagData = tags.get(i);
                TagNumberView tagNumberView = new TagNumberView(mContext, tagData, i + 1, screenWidth, height);
                tagNumberView.setTag(tagData);
                tagNumberView.setVisibility(View.VISIBLE);
                tagNumberView.reset(true);
                tagsContainer.addView(tagNumberView);
                tagNumberViews.add(tagNumberView);
            }
        }

        // Building a position again replaces its earlier tag list, so the map holds only the
        // latest views for each page.
        mTagsMap.put(position, tagNumberViews);


        final ImageView heartImage = layout.findViewById(R.id.heart_image);
        // Grows the heart from 1.0 to 1.3 times its size around its own centre over 500 ms; the
        // listener shows the heart at the start and hides it at the end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heartImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                heartImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Kept by position so animateHeart can replay the animation for whichever page was liked.
        mHeartImageViewMap.put(position, new Heart(imageView, heartImage, scaleAnimation));
        // A single tap goes to onClick, a double tap to onLike and a scale gesture to onScale. The
        // listener is read when the gesture happens, so it may be set after pages exist.
        imageView.setImageCallback(new PostImageView.ImageCallback() {
            @Override
            public void onClick(float x, float y) {
                if (photoPagerListener != null) {
                    photoPagerListener.onClick(imageView, position);
                }
            }

            @Override
            public void onDoubleClick() {
                if (photoPagerListener != null) {
                    photoPagerListener.onLike(position);
                }
            }

            @Override
            public void onMeasureFinish(float x, float y) {
            }

            @Override
            public void onScale(float percentX, float percentY) {
                if (photoPagerListener != null) {
                    photoPagerListener.onScale(imageView, position);
                }
            }
        });


        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes mContext is an Activity; the Glide request is cleared only while that
        // Activity is alive. The page's tag and heart map entries are kept.
        final View view = (View) object;
        ImageView imageView = view.findViewById(R.id.image_view);
        if (imageView != null && !AppUtils.isDestroy((Activity) mContext)) {
            Glide.with(mContext).clear(imageView);
        }
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the View that instantiateItem returns, so an identity check is
        // enough.
        return (view) == object;
    }

    @Override
    public int getCount() {
        return mPostData.photos.size();
    }

    public void reset() {
        // Walks every recorded position, including pages already destroyed, and resets and
        // unfocuses each tag view.
        for (int postion : mTagsMap.keySet()) {
            for (TagNumberView tagNumberView : mTagsMap.get(postion)) {
                tagNumberView.reset(false);
                tagNumberView.setFocus(false);
            }
        }
    }

    /**
     * Focuses the tags whose productId equals focusId, unfocuses the rest and makes all of them
     * visible; a position with no recorded tags does nothing.
     */
    public void setFocus(int positionInViewPager, int focusId) {
        ArrayList<TagNumberView> tagNumberViews = mTagsMap.get(positionInViewPager);
        if (tagNumberViews == null) {
            return;
        }
        for (int i = 0; i < tagNumberViews.size(); i++) {
            TagNumberView tagView = tagNumberViews.get(i);
            final Object tagData = tagView.getTag();
            if (tagData instanceof TagData) {
                tagView.setFocus(((TagData) tagData).productId == focusId);
                tagView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Clears focus on every tag of the page and makes them visible; an unknown position does
     * nothing.
     */
    public void showTagView(int positionInViewPager) {
        ArrayList<TagNumberView> tagNumberViews = mTagsMap.get(positionInViewPager);
        if (tagNumberViews == null) {
            return;
        }
        for (int i = 0; i < tagNumberViews.size(); i++) {
            final TagNumberView tagView = tagNumberViews.get(i);
            final Object tagData = tagView.getTag();
            if (tagData instanceof TagData) {
                tagView.setFocus(false);
                tagView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing for a position that was never instantiated; otherwise it shows the heart,
     * starts its animation and redraws the photo view.
     */
    public void animateHeart(int position) {
        Heart heart = mHeartImageViewMap.get(position);
        if (heart != null) {
            heart.imageView.setVisibility(View.VISIBLE);
            heart.imageView.startAnimation(heart.scaleAnimation);
            heart.scaleAnimation.start();
            heart.postImageView.invalidate();
        }
    }

    public void setPhotoPagerListener(PhotoPagerListener photoPagerListener) {
        this.photoPagerListener = photoPagerListener;
    }

    public void stateScrolling(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The work is queued on the Platform executor. Once it runs, both maps are empty, so setFocus,
     * showTagView and animateHeart do nothing until pages are built again.
     */
    public void release() {
        Platform.get().execute(() -> {
            mHeartImageViewMap.clear();
            mTagsMap.clear();
            for (ImageView imageView : imageViewList) {
                if (!AppUtils.isDestroy((Activity) mContext)) {
                    Glide.with(mContext).clear(imageView);
                }
                // Only a BitmapDrawable still on the view after the Glide clear has its bitmap
                // recycled, and the view is then emptied.
                if (imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
                    final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                    final Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    imageView.setImageBitmap(null);
                }
            }
        });
    }

    /**
     * Bundles a page's photo view, its heart overlay and the scale animation that shows and hides
     * the overlay.
     */
    public static class Heart {
        public ImageView postImageView;
        public ImageView imageView;
        public ScaleAnimation scaleAnimation;

        public Heart(ImageView postImageView, ImageView imageView, ScaleAnimation scaleAnimation) {
            this.postImageView = postImageView;
            this.imageView = imageView;
            this.scaleAnimation = scaleAnimation;
        }
    }

    /**
     * Gets taps, scale gestures and likes from pages, each with the page position.
     */
    public interface PhotoPagerListener {
        void onClick(ImageView imageView, int position);

        void onScale(ImageView imageView, int position);

        void onLike(int position);
    }
}
