/*
 * Backs a list of editable poll options, binding each PollOption to a newly inflated row with a
 * text field, an optional photo or video preview, and delete buttons. Text edits and media removal
 * are written back into pollOptions by the row's position. Typing runs an @-mention lookup that
 * drives the row's search result list. A video preview is a frame taken at 1.5 s on the IO
 * executor, then loaded through Glide from a Platform executor task. Adding media is left to
 * OnClickAddPhotoOrVideoListener, which is also told after an option is deleted.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.PollContentActivity;
import com.melmefen.xkchrome.sdk.ui.PreviewVideoActivity;
import com.melmefen.xkchrome.sdk.ui.ShowPhotosActivity;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PollOptionAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The list every row reads and writes; getCount and getItem are overridden to use this field.
     */
    private List<PollOption> pollOptions;
    private OnClickAddPhotoOrVideoListener onClickAddPhotoOrVideoListener;
    /**
     * Offset just after the latest inserted text, shared by all rows and overwritten on each text
     * change.
     */
    private int currentEditingPosition;

    public PollOptionAdapter(Context context, List<PollOption> objects) {
        super(context, R.layout.rv_item_poll_option, objects);
        this.context = context;
        this.pollOptions = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pollOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return pollOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and builds a new holder, and the
        // listeners below capture this call's position and option.
        final ListHolder holder = new ListHolder();
        final View view = layoutInflater.inflate(R.layout.rv_item_poll_option, parent, false);

        holder.ivPhoto = view.findViewById(R.id.ivPhoto);
        holder.ivDeleteOption = view.findViewById(R.id.ivDeleteOption);
        holder.ivDeletePhoto = view.findViewById(R.id.ivDeletePhoto);
        holder.rlPhoto = view.findViewById(R.id.rlPhoto);
        holder.tvAddPhoto = view.findViewById(R.id.tvAddPhoto);
        holder.etContent = view.findViewById(R.id.etContent);
        holder.ivPlay = view.findViewById(R.id.ivPlay);
        holder.mSearchResultListView = view.findViewById(R.id.search_result);
        final PollOption pollOption = pollOptions.get(position);
        // Restores saved text and puts the cursor at its end, e.g. content "Yes" sets the
        // selection to 3; null or empty content leaves the field as inflated.
        if (pollOption != null && pollOption.content != null && !pollOption.content.isEmpty()) {
            holder.etContent.setText(pollOption.content);
            holder.etContent.setSelection(pollOption.content.length());
        }

        // The play badge is hidden first and shown again only in the video branch below.
        holder.ivPlay.setVisibility(View.GONE);
        Log.d("pollOption.type", "pollOption.type" + pollOption.type + "pollOption.path" + pollOption.path);
        if (pollOption.path != null && !pollOption.path.isEmpty()) {
            holder.tvAddPhoto.setVisibility(View.GONE);
            holder.rlPhoto.setVisibility(View.VISIBLE);
            // The same options are applied to both the photo load and the video frame, so both
            // previews get the centre crop and rounded corners.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(
                            new RoundedCorners(DisplayUtils.dpToPx(getContext(), 8.0f)))
                    .transform(new CenterCrop(), new RoundedCorners(8));
            // type 7 is a photo, anything else a video
            if (pollOption.type == 7) {
                // Type 7 loads the path itself, with the theme's placeholder while loading.
                Glide.with(getContext()).load(pollOption.path)
                        .centerCrop().placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .apply(requestOptions)
                        .into(holder.ivPhoto);
            } else {
                Log.d("video pollOption.path", "pollOption.path" + pollOption.path);
                holder.ivPlay.setVisibility(View.VISIBLE);
                // Frame extraction runs on the IO executor; getFrameAtTime takes microseconds, so
                // 1500 * 1000 is the 1.5 second mark.
                DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(getContext(), Uri.parse(pollOption.path));
                        // 取 1.5 秒位置的画面
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1500 * 1000L);
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception ignored) {
                        }
                        // The frame is copied at full size, e.g. 1280x720 stays 1280x720, and that
                        // copy is what gets loaded into the row.
                        Bitmap b = Bitmap.createBitmap(bitmap,
                                0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the load once the Activity is destroyed; the cast requires
                                // context to be an Activity.
                                if (!AppUtils.isDestroy((Activity) context)) {
                                    Glide.with(getContext()).load(b).apply(requestOptions)
                                            .into(holder.ivPhoto);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            holder.tvAddPhoto.setVisibility(View.VISIBLE);
            holder.rlPhoto.setVisibility(View.GONE);
        }

        // Type 7 opens the photo viewer on a one-photo list at index 0; any other type opens the
        // video preview with the option's path and size.
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pollOption.type == 7) {
                    final List<PhotoData> photoList = new ArrayList<>();
                    photoList.add(new PhotoData(pollOption.path, pollOption.width, pollOption.height));
                    PostParameterBean postParameterBean = new PostParameterBean(photoList);
                    postParameterBean.setCurPos(0);
                    ShowPhotosActivity.start((Activity) getContext(), postParameterBean);
                } else {
                    VideoData videoData = new VideoData(pollOption.path, pollOption.width, pollOption.height);
                    PreviewVideoActivity.start((Activity) getContext(), 0, videoData, null, 0);
                }
            }
        });

        // Anchors the mention results to this row's text field; context must be a
        // PollContentActivity or the cast throws.
        holder.mSearchResultListView.setAnchorView(holder.etContent);
        holder.mSearchResultListView.setLifecycleProvider((PollContentActivity) context);
        holder.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing one character at offset 5 gives start 5 and count 1, so the mention is
                // looked up at offset 6, right after the new text.
                currentEditingPosition = start + count;
                AtPersonData user = CommonUtils.findAtPerson(s, currentEditingPosition);

                if (holder.mSearchResultListView != null) {
                    // 没有找到
                    if (user == null) {
                        holder.mSearchResultListView.setVisibility(View.GONE);
                    } else {
                        holder.mSearchResultListView.updateText(user, holder.etContent);
                    }
                    // Empty text hides the results even when a mention was found above.
                    if (s.toString().isEmpty()) {
                        holder.mSearchResultListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pollOptionContent = s.toString();
                // Empty text is written back too, so clearing the field clears the option's content.
                if (pollOptionContent != null) {
                    pollOptions.get(position).content = pollOptionContent;
                }
            }
        });

        holder.tvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAddPhotoOrVideoListener != null) {
                    // Only the row position is reported; picking media and setting the option's
                    // path are up to the listener.
                    onClickAddPhotoOrVideoListener.onClick(position);
                }
            }
        });

        holder.ivDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the path; type, width, height and the row's text stay as they were.
                holder.rlPhoto.setVisibility(View.GONE);
                holder.tvAddPhoto.setVisibility(View.VISIBLE);
                pollOptions.get(position).path = null;
            }
        });

        holder.ivDeleteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("setOnClickListener", "setOnClickListener" + position);
                // Removes by the position captured when the row was built; notifyDataSetChanged
                // then rebuilds the rows, so later rows pick up their shifted positions.
                pollOptions.remove(position);
                setPollOptions(pollOptions);
                notifyDataSetChanged();
                if (onClickAddPhotoOrVideoListener != null) {
                    onClickAddPhotoOrVideoListener.onDeleteOptionClick();
                }
            }
        });

        return view;
    }

    public OnClickAddPhotoOrVideoListener getOnClickAddPhotoOrVideoListener() {
        return onClickAddPhotoOrVideoListener;
    }

    public void setOnClickAddPhotoOrVideoListener(OnClickAddPhotoOrVideoListener onClickAddPhotoOrVideoListener) {
        this.onClickAddPhotoOrVideoListener = onClickAddPhotoOrVideoListener;
    }

    public List<PollOption> getPollOptions() {
        return pollOptions;
    }

    /**
     * Replaces the list read by getCount, getItem and getView.
     */
    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    /**
     * Built anew on each getView call and never stored on the view; it only groups the row's
     * widgets for the listeners.
     */
    private class ListHolder {
        ImageView ivPhoto;
        ImageView ivDeletePhoto;
        ImageView ivDeleteOption;
        RelativeLayout rlPhoto;
        TextView tvAddPhoto;
        EditText etContent;
        SearchResultRecyclerView mSearchResultListView;
        ImageView ivPlay;
    }

    /**
     * onClick asks for media for the given option; onDeleteOptionClick runs after an option is
     * removed and the adapter is notified.
     */
    public interface OnClickAddPhotoOrVideoListener {
        void onClick(int position);
        void onDeleteOptionClick();
    }
}
