/*
 * Builds a two-level list. The outer adapter binds one DateMediaBean per row, and its convert
 * makes a fresh four-column grid with an inner MediaItemAdapter that is fed that month's messages.
 * The inner adapter draws an IMAGE message as a picture and treats every other message as a video
 * whose custom params supply the thumbnail URL, the length and the upload flags. The theme's text
 * colour is read again on every bind.
 */
package com.melmefen.xkchrome.sdk.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.model.DateMediaBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.Map;

/**
 * The media screen's months: each month's title over a grid of its pictures and videos. A video
 * shows its length and, while it is still uploading, a loading mark.
 */
public class DateMediaAdapter extends BaseQuickAdapter<DateMediaBean, BaseViewHolder> {
    /**
     * Number of columns in each month's grid.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Kept only to build each grid's layout manager.
     */
    private final Context context;

    public DateMediaAdapter(Context context) {
        super(R.layout.rv_item_im_media);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DateMediaBean bean) {
        holder.setText(R.id.tvDate, bean.getMonth());
        holder.setTextColor(R.id.tvDate, ThemeRepository.getInstance().getMainTextColor());
        RecyclerView rvPhoto = holder.getView(R.id.rvPhoto);
        // A new layout manager and a new adapter are made on every bind, so a recycled row never
        // keeps the previous month's items.
        rvPhoto.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        MediaItemAdapter itemAdapter = new MediaItemAdapter();
        rvPhoto.setAdapter(itemAdapter);
        itemAdapter.setList(bean.getMessages());
    }

    private static class MediaItemAdapter extends BaseQuickAdapter<EMMessage, BaseViewHolder> {
        MediaItemAdapter() {
            super(R.layout.rv_item_im_media_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, EMMessage message) {
            ImageView ivImage = holder.getView(R.id.ivImage);
            // Any message that is not IMAGE takes the video path below, even when its body is not
            // a custom body.
            if (message.getType() == EMMessage.Type.IMAGE) {
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                // The remote URL wins. The local URI is used only when there is no remote URL, and
                // path is null when both are missing.
                String path = body.getRemoteUrl() != null ? body.getRemoteUrl()
                        : body.getLocalUri() == null ? null : body.getLocalUri().toString();
                ImageUtils.loadImage(path, ivImage);
                // Both views are hidden explicitly because holders are recycled from video items
                // that showed them.
                holder.setGone(R.id.tvTime, true);
                holder.setGone(R.id.ivLoading, true);
                return;
            }
            // Params are null when the body is not custom, which gives a null thumbnail URL and a
            // length of "0:00".
            Map<String, String> params = message.getBody() instanceof EMCustomMessageBody
                    ? ((EMCustomMessageBody) message.getBody()).getParams() : null;
            ImageUtils.loadVideoImage(params == null ? null : params.get("VIDEO_URL"), ivImage);
            holder.setText(R.id.tvTime, duration(params));
            holder.setGone(R.id.tvTime, false);
            // A video message still uploading has not finished sending and has not failed.
            boolean uploading = message.getBooleanAttribute("remote_video", false)
                    && !message.getBooleanAttribute("IS_SEND_FINISH", false)
                    && message.status() != EMMessage.Status.FAIL;
            // Set on every bind, because a recycled holder would otherwise keep the previous
            // item's loading mark.
            holder.getView(R.id.ivLoading).setVisibility(uploading ? View.VISIBLE : View.GONE);
        }

        /** VIDEO_DURATION is in milliseconds; shown as m:ss, for example 125000 as "2:05". */
        private static String duration(Map<String, String> params) {
            // Stays 0 when params are null.
            long seconds = 0;
            if (params != null) {
                try {
                    // Long.parseLong also throws NumberFormatException for null, so a missing
                    // VIDEO_DURATION gives "0:00" as well. The division drops leftover
                    // milliseconds: 125999 becomes 125 seconds.
                    seconds = Long.parseLong(params.get("VIDEO_DURATION")) / 1000;
                } catch (NumberFormatException e) {
                    seconds = 0;
                }
            }
            // Minutes are not capped at 59, so 3725 seconds shows as "62:05".
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        }
    }
}
