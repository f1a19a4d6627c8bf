/*
 * Pages through PhotoData as square pages the width of the screen, each holding the photo and an
 * overlay of TagView markers, one per tag. When the PostImageView reports its measured size, that
 * size is stored for the position and a TagView is added for each tag. Taps on the photo reach the
 * listener as fractions of the image. Tag views change the shared TagData and PhotoData objects in
 * place: tapping a tag removes it from the overlay and from photoData.tags, and dragging one
 * writes new percentX and percentY values. updateTagData adds a tag to a page that has already
 * been measured.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.view.PostImageView;
import com.melmefen.xkchrome.sdk.view.TagView;

import java.util.HashMap;
import java.util.List;

public class TagPhotoPagerAdapter extends PagerAdapter {

    private List<PhotoData> mPhotos;

    private Context mContext;

    private ViewPager mViewPager;

    private OnTagPhotoPagerListener onTagPhotoPagerListener;

    /**
     * The measured image size for each page position, filled in onMeasureFinish and read by
     * updateTagData.
     */
    private HashMap<Integer, Size> mSizeMap;

    /**
     * The tag overlay for each page position, stored when the page is built. destroyItem does not
     * remove these entries, so a rebuilt page replaces its own entry.
     */
    private HashMap<Integer, FrameLayout> mTagLayoutMap;


    public TagPhotoPagerAdapter(Context context, List<PhotoData> mPhotos, ViewPager viewPager) {
        this.mContext = context;
        this.mPhotos = mPhotos;
        this.mViewPager = viewPager;
        this.mTagLayoutMap = new HashMap<>();
        this.mSizeMap = new HashMap<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        int screenWidth = DisplayUtils.getScreenWidth(mContext);

        final FrameLayout imageContentLayout = (FrameLayout) inflater.inflate(R.layout.tag_product_photo, container, false);
        imageContentLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));

        final PostImageView imageView = imageContentLayout.findViewById(R.id.image_view);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        imageView.setLayoutParams(imageLayoutParams);

        final FrameLayout tagsLayout = imageContentLayout.findViewById(R.id.tags_framelayout);
        FrameLayout.LayoutParams tagsLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        tagsLayout.setLayoutParams(tagsLayoutParams);


        final PhotoData photoData = mPhotos.get(position);

        // The image loads without a placeholder. Tags are placed only after the view reports its
        // measured size in onMeasureFinish.
        ImageUtils.loadImageWithoutPlaceHolder(photoData.photoUrl, imageView);

        imageView.setImageCallback(new PostImageView.ImageCallback() {
            @Override
            public void onClick(float percentX, float percentY) {
                if (onTagPhotoPagerListener != null) {
                    onTagPhotoPagerListener.onPhotoClick(percentX, percentY);
                }
            }

            @Override
            public void onScale(float scale, float totalScale) {

            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onMeasureFinish(float width, float height) {
                // The measured float size is cut down to whole pixels before the TagViews use it,
                // e.g. 1079.6 becomes 1079.
                Size size = new Size(((int) width), ((int) height));
                mSizeMap.put(position, size);
                for (TagData item : photoData.tags) {
                    addTagView(tagsLayout, photoData, item, size);
                }
            }
        });

        container.addView(imageContentLayout);
        mTagLayoutMap.put(position, tagsLayout);
        return imageContentLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((View) object));
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    public void setOnTagPhotoPagerListener(OnTagPhotoPagerListener onTagPhotoPagerListener) {
        this.onTagPhotoPagerListener = onTagPhotoPagerListener;
    }

    private void addTagView(final FrameLayout tagsLayout, final PhotoData photoData, final TagData item, Size size) {
        // Each TagView receives the ViewPager and the measured image size, and its layout fills
        // the whole overlay.
        final TagView tagView = new TagView(mContext, mViewPager, item, true, size.getWidth(), size.getHeight());
        tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tagView.setTagOnTouchCallback(new TagView.TagOnTouchCallback() {

            @Override
            public void onClick() {
                // Removes the tag from the screen and from the photo's tag list, so later reads of
                // photoData.tags no longer see it.
                tagsLayout.removeView(tagView);
                photoData.tags.remove(item);
            }

            @Override
            public void onMoveTo(float percentX, float percentY) {
                item.percentX = percentX;
                item.percentY = percentY;
            }
        });
        tagsLayout.addView(tagView);
    }

    /**
     * Call this only after the page at this position has been built and measured. Before that the
     * size lookup returns null, and addTagView cannot read its width.
     */
    public void updateTagData(PhotoData photoData, TagData tagData, int position) {
        FrameLayout frameLayout = mTagLayoutMap.get(position);
        Size size = mSizeMap.get(position);
        addTagView(frameLayout, photoData, tagData, size);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnTagPhotoPagerListener {
        void onPhotoClick(float percentX, float percentY);
    }
}
