/*
 * Binds poll options for a new post. Each row shows the option text, the disable_choose icon, a
 * divider below every row but the last, and an optional media thumbnail. Type 7 marks an image,
 * and any other type is treated as a video, whose thumbnail is a frame grabbed on the IO executor
 * and then loaded through Platform. Tapping the thumbnail opens a photo viewer or a video preview.
 * The adapter's context must be an Activity, since the click handler casts it.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity;
import com.melmefen.xkchrome.sdk.ui.ShowPhotosActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewPostPollAdapter extends BaseQuickAdapter<PollOption, BaseViewHolder> {
    public NewPostPollAdapter() {
        super(R.layout.rv_item_post_poll_option);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PollOption item) {
        holder.setText(R.id.content_text, item.content);
        // Only the last row hides its divider: with three options, position 2 equals size - 1 and
        // drops the line, while positions 0 and 1 keep it.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            holder.setGone(R.id.viewLine, true);
        } else {
            holder.setGone(R.id.viewLine, false);
        }
        ImageView ivOption = holder.getView(R.id.ivOption);
        // The dark theme uses the icon as is and the light theme tints it; each branch also sets
        // the text color, so reused rows follow the current theme.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            holder.setTextColor(R.id.content_text, getContext().getResources().getColor(R.color.dark_main_text_color));
            ivOption.setImageDrawable(getContext().getDrawable(R.drawable.disable_choose));
        } else {
            holder.setTextColor(R.id.content_text, getContext().getResources().getColor(R.color.light_main_text_color));
            Drawable drawable = getContext().getDrawable(R.drawable.disable_choose);
            drawable.setTint(getContext().getResources().getColor(R.color.color_75787C));
            ivOption.setImageDrawable(drawable);
        }
        final ImageView img_iv = holder.getView(R.id.img_iv);
        final ImageView play_iv = holder.getView(R.id.play_iv);
        play_iv.setVisibility(View.GONE);
        // A null or empty path means the option has no media, and the thumbnail is hidden below.
        if (item.path != null && !item.path.isEmpty()) {
            img_iv.setVisibility(View.VISIBLE);
            // The same options serve image and video thumbnails, giving both a center-cropped,
            // rounded look; the local must stay effectively final so the inner Runnable can use
            // it.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(getContext(), 8)))
                    .transform(new CenterCrop(), new RoundedCorners(8));
            if (item.type == 7) { //图片
                RequestBuilder builder = Glide.with(getContext()).load(item.path).centerCrop();
                ((RequestBuilder) builder.placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())).apply(requestOptions).into(img_iv);
            } else { //视频
                // This runs after the earlier reset to GONE, so only video rows show the play
                // overlay.
                play_iv.setVisibility(View.VISIBLE);
                DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(getContext(), Uri.parse(item.path));// 本地视频的路径
                        // getFrameAtTime takes microseconds, so this grabs a frame at about 1.5
                        // seconds into the clip.
                        final Bitmap originBitmap = media.getFrameAtTime(1500000);
                        // release may throw, and any failure there is ignored so the thumbnail is
                        // still built from the frame already taken.
                        try {
                            media.release();
                        } catch (Exception ignored) {
                        }

                        final Bitmap b = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                                originBitmap.getHeight());
                        // The Glide load is handed to Platform instead of running on the IO thread
                        // that decoded the frame.
                        Platform.get().execute(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(getContext())
                                                .load(b)
                                                .apply(requestOptions)
                                                .into(img_iv);
                                    }
                                }
                        );
                    }
                });
            }
        } else {
            img_iv.setVisibility(View.GONE);
        }
        img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click mirrors the thumbnail logic: type 7 opens ShowPhotosActivity with a
                // one-photo list at index 0, and any other type opens PreviewVideoActivity with
                // the path and size as VideoData.
                if (item.type == 7) {
                    List<PhotoData> photoDataList = new ArrayList<>();
                    photoDataList.add(new PhotoData(item.path, item.width, item.height));
                    PostParameterBean postParameterBean = new PostParameterBean(photoDataList);
                    postParameterBean.setCurPos(0);
                    ShowPhotosActivity.start((Activity) getContext(), postParameterBean);
                } else {
                    VideoData videoData = new VideoData(item.path, item.width, item.height);
                    PreviewVideoActivity.start((Activity) getContext(), 0, videoData, null, 0);
                }
            }
        });
    }
}
