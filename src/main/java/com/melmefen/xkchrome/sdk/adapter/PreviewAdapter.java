/*
 * Shows previews of the media attached to a comment in a RecyclerView. A single type string given
 * to setList decides, for every row at once, whether a cell shows a GIF, a still photo or a frame
 * cut from a video. onAttachedToRecyclerView fixes the cell height in pixels, and convert derives
 * each cell's width from that height, so binding relies on attach having run first. GIFs and
 * photos load through Glide, while video frames are extracted on the IO executor and handed back
 * through Platform to the image view.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PreviewData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;

public class PreviewAdapter extends BaseQuickAdapter<PreviewData, BaseViewHolder> {
    private String mType;
    /**
     * Cell height in pixels, set to 90dp on attach. It stays 0 until then.
     */
    private int size;

    public static final String GIF = "GIF";
    public static final String IMAGE = "IMAGE";
    public static final String VIDEO = "VIDEO";

    public PreviewAdapter() {
        super(R.layout.comment_img_cell);
        // Clicks on the video marker, the preview image and the delete frame are reported as child
        // clicks to the adapter's listener.
        addChildClickViewIds(R.id.video_image, R.id.preview_image, R.id.delete);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        size = DisplayUtils.dpToPx(getContext(), 90);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, final PreviewData previewBean) {
        final ImageView imageView = (ImageView) baseViewHolder.findView(R.id.preview_image);
        imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
        //按背景轮廓裁剪出圆角
        imageView.setClipToOutline(true);

        final FrameLayout deleteLayout = (FrameLayout) baseViewHolder.findView(R.id.delete);

        final ImageView videoImageView = (ImageView) baseViewHolder.findView(R.id.video_image);

        ImageView ivDelete = (ImageView) baseViewHolder.getView(R.id.ivDelete);
        ivDelete.setImageResource(ThemeRepository.getInstance().getIconCommentReplyCancel());

        // A type that matches none of the three constants leaves the cell with only its background
        // and delete icon bound.
        if (TextUtils.equals(getType(), GIF)) {
            GifData gif = previewBean.getPreviewGif();
            videoImageView.setVisibility(View.GONE);
            // Keeps the GIF's aspect ratio at the fixed height. Multiplying before dividing keeps
            // integer precision, so a 400x200 GIF at size 270 loads as 540x270.
            Glide.with(getContext()).asGif().load(gif.url).placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable()).override(size * gif.width / gif.height, size).into(imageView);
        } else if (TextUtils.equals(getType(), IMAGE)) {
            videoImageView.setVisibility(View.GONE);
            PhotoResult photoResult = previewBean.getPreviewPhoto();
            float ratio = (float) photoResult.width / photoResult.height;
            int wh;
            // Clamps the width-to-height ratio between 3:4 and 4:3. At size 270, ratio 0.5 gives
            // 202, ratio 2.0 gives 360, and ratio 1.0 stays 270; centerCrop then fills that box.
            if (ratio < 0.75f) {
                wh = size * 3 / 4;
            } else if (ratio > 4.0f / 3) {
                wh = size * 4 / 3;
            } else {
                wh = (int) (size * ratio);
            }
            Glide.with(getContext()).load(photoResult.getPath()).placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .error(R.drawable.error)
                    .centerCrop()
                    .override(wh, size)
                    .into(imageView);
        } else if (TextUtils.equals(getType(), VIDEO)) {

            final VideoData previewVideo = previewBean.getPreviewVideo();
            videoImageView.setVisibility(View.VISIBLE);
            DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                    media.setDataSource(getContext(), Uri.parse(previewVideo.videoUrl));
                    // getFrameAtTime takes microseconds. A start of 0 picks 1,500,000, which is
                    // 1.5 seconds in; any other start is multiplied by 1500.
                    long milliseconds = previewVideo.start == 0 ? 1500 * 1000 : previewVideo.start * 1500;
                    Bitmap bitmap = media.getFrameAtTime(milliseconds); // unit in microsecond
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Crops the frame to the fractional rectangle stored on the video. A
                    // 1000px-wide frame with startPercentX 0.1 and endPercentX 0.6 yields x 100
                    // and width 500.
                    final Bitmap bmp = Bitmap.createBitmap(bitmap, (int) (previewVideo.startPercentX * width), (int) (previewVideo.startPercentY * height), (int) ((previewVideo.endPercentX - previewVideo.startPercentX) * width), (int) ((previewVideo.endPercentY - previewVideo.startPercentY) * height));
                    // Only the finished bitmap crosses back through Platform; extraction and
                    // cropping stay on the IO thread.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bmp);
                        }
                    });
                    } finally {
                        try {
                            // Release sits in finally so the retriever is freed even when reading
                            // or cropping throws. Errors from release itself are swallowed.
                            media.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

        }
    }

    public boolean isGifType() {
        return TextUtils.equals(getType(), GIF);
    }

    /**
     * The type is stored before the base class takes the list, so binds triggered by the new data
     * already see it.
     */
    public void setList(@Nullable Collection<? extends PreviewData> list, String type) {
        this.mType = type;
        super.setList(list);
    }

    /**
     * Empties the backing list in place and forgets the type. No notify call is made here.
     */
    public void clear() {
        mType = null;
        getData().clear();
    }

    public String getType() {
        return mType;
    }
}
