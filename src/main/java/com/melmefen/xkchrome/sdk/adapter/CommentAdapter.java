/*
 * Binds CommentData items into comment rows, with a detail grade fixed at construction deciding
 * how much of each row is filled. Grade 1 sets the text and like icon, grade 2 adds avatar, time
 * and like count, and grade 3 adds reply and more buttons, selection and hidden states, GIF, video
 * or image attachments, link cards and a nested replies list. A full bind goes through
 * convertDefault, while a LIKE_CHANGE payload refreshes only the like views. The video player, its
 * option builder and the nested replies adapter are created once and stored on the CommentData
 * itself, then reattached on each bind. Events reach the optional OnCommentAdapterClickListener,
 * and events from a nested adapter come back up as the onChild callbacks with the parent comment
 * and its row position added.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;
import com.melmefen.xkchrome.sdk.listener.impl.SimpleCommentAdapterClick;
import com.melmefen.xkchrome.sdk.model.CommentContentData;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.AgentWebActivity;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.utils.TextViewUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are CommentData and rows use BaseQuickAdapter's generic BaseViewHolder, whose views are
 * looked up by id.
 */
@SuppressWarnings({"rawtypes", "ResultOfMethodCallIgnored", "NullableProblems"})
public class CommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {

    // Used as the play tag of every video player built here, so all players from this adapter
    // share one tag.
    public static final String TAG = "CommentAdapter";
    // Grades are compared with >= in convertDefault, so each grade includes everything the lower
    // grades set.
    public static final int SHOW_GRADE_1 = 1;
    public static final int SHOW_GRADE_2 = 2;
    public static final int SHOW_GRADE_3 = 3;
    // Payload string for notifyItemChanged that makes convert update only the like views instead
    // of rebinding the whole row.
    public static final String LIKE_CHANGE = "like_change";
    // Fixed for the adapter's life and passed unchanged to every nested replies adapter created by
    // this one.
    private final int mShowGrade;
    // May be null; every use checks for null first, so events are dropped until setListener is
    // called.
    private OnCommentAdapterClickListener listener;
    private int dp60;
    // Pixel value of 15dp, still 0 until the adapter has been attached; setLayoutParams uses it as
    // the avatar and site left inset.
    private int dp15;

    // Registers the six row views whose clicks BaseQuickAdapter routes to the
    // OnItemChildClickListener set by the owner. A grade below SHOW_GRADE_1 leaves convertDefault
    // doing nothing but the layout params.
    public CommentAdapter(int grade) {
        super(R.layout.comment_row);
        addChildClickViewIds(R.id.like, R.id.comment_profile, R.id.comment_text, R.id.reply_button,
                R.id.llMoreComment, R.id.more_button);
        this.mShowGrade = grade;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The super call comes first, then the pixel sizes are worked out once here rather than on
        // every bind.
        super.onAttachedToRecyclerView(recyclerView);
        dp60 = DisplayUtils.dpToPx(getContext(), 60);
        dp15 = DisplayUtils.dpToPx(getContext(), 15);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentData commentData, @NonNull List<?> payloads) {
        // An empty payload list means a full rebind, so it takes the same path as the two-argument
        // overload.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                // Non-string payloads and unknown strings are ignored, so several LIKE_CHANGE
                // payloads merged into one bind just repeat the same update.
                if (payload instanceof String) {
                    switch ((String) payload) {
                        case LIKE_CHANGE:
                            // Grade 1 rows show no like count, so only the icon is swapped.
                            if (mShowGrade == SHOW_GRADE_1) {
                                if (commentData.isLiked) {
                                    holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLikeSelected());
                                } else {
                                    holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLike());
                                }
                            }
                            if (mShowGrade == SHOW_GRADE_2 || mShowGrade == SHOW_GRADE_3) {
                                if (commentData.isLiked) {
                                    holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLikeSelected());
                                } else {
                                    holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLike());
                                }
                                // Same count rule as the full bind: 0 hides the label, 1 uses the
                                // singular string, and any other count is formatted in, so 12
                                // becomes the likes string with 12 substituted.
                                if (commentData.likeNumber == 0) {
                                    holder.setGone(R.id.like_number, true);
                                } else {
                                    if (commentData.likeNumber == 1) {
                                        holder.setGone(R.id.like_number, false);
                                        holder.setText(R.id.like_number, R.string.like_1);
                                    } else {
                                        holder.setGone(R.id.like_number, false);
                                        holder.setText(R.id.like_number, String.format(getContext().getString(R.string.likes), commentData.likeNumber));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            convertDefault(holder, commentData);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentData commentData) {
        // Bind without payloads; shares the full path with the payload overload.
        convertDefault(holder, commentData);
    }

    // The grade sections run in order, and a later section overrides visibility set by an earlier
    // one: grade 2 hides the reply and more buttons, and grade 3 shows them again. Holders are
    // recycled, so every view touched for one item is set again for each item; otherwise a
    // previous comment's state would remain.
    private void convertDefault(@NonNull BaseViewHolder holder, CommentData commentData) {
        // The like container is the frame whose right margin setLayoutParams adjusts.
        setLayoutParams(commentData, holder.findView(R.id.topView), holder.findView(R.id.bottomView), holder.findView(R.id.comment_profile), holder.findView(R.id.like), holder.findView(R.id.site));

        if (mShowGrade >= SHOW_GRADE_1) {
            // A comment without a parsed content list falls back to its raw contents; both forms
            // go through the same click-aware text helper in the theme's main text color.
            if (commentData.commentContentDataList == null) {
                TextViewUtils.normalTextClick(getContext(), (SpanTouchFixTextView) holder.findView(R.id.comment_text), commentData.user, commentData.contents, ThemeRepository.getInstance().getMainTextColor(), true);
            } else {
                TextViewUtils.normalTextClick(getContext(), (SpanTouchFixTextView) holder.findView(R.id.comment_text), commentData.user, commentData.commentContentDataList, ThemeRepository.getInstance().getMainTextColor(), true);
            }

            if (commentData.isLiked) {
                holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLikeSelected());
            } else {
                holder.setImageResource(R.id.like_image, ThemeRepository.getInstance().getIconLike());
            }
            // Alpha is reset because a recycled row may have been dimmed for a hidden comment.
            holder.getView(R.id.root_view).setAlpha(1);
        }

        if (mShowGrade >= SHOW_GRADE_2) {
            // The user is dereferenced without a null check, so at grade 2 and above each comment
            // must carry a user.
            String avatarUrl = commentData.user.getAvatarUrl();

            holder.setGone(R.id.comment_profile, false);
            ImageUtils.loadAvatar(avatarUrl, holder.findView(R.id.comment_profile));
            holder.setText(R.id.time, TimeUtil.formatTime(commentData.date));
            holder.setGone(R.id.bottom_layout, false);
            // Like label: 0 hides it, 1 shows the singular string, larger counts are filled into
            // the plural format.
            if (commentData.likeNumber == 0) {
                holder.setGone(R.id.like_number, true);
            } else {
                if (commentData.likeNumber == 1) {
                    holder.setGone(R.id.like_number, false);
                    holder.setText(R.id.like_number, R.string.like_1);
                } else {
                    holder.setGone(R.id.like_number, false);
                    holder.setText(R.id.like_number, String.format(getContext().getString(R.string.likes), commentData.likeNumber));
                }
            }
            // Grade 2 rows never offer reply or more actions; grade 3 turns both back on just
            // below.
            holder.setGone(R.id.reply_button, true);
            holder.setGone(R.id.more_button, true);

            holder.getView(R.id.root_view).setAlpha(1);
        }

        if (mShowGrade >= SHOW_GRADE_3) {
            holder.setGone(R.id.reply_button, false);
            holder.setGone(R.id.more_button, false);
            // The highlight view always has the theme color and is shown or hidden only through
            // alpha: 1 for the selected comment, 0 otherwise.
            holder.getView(R.id.background_view).setBackgroundColor(ThemeRepository.getInstance().getBackgroundEffectColor());
            if (commentData.isSelected) {
                holder.getView(R.id.background_view).setAlpha(1);
            } else {
                holder.getView(R.id.background_view).setAlpha(0);
            }

            // A hidden comment stays in the list but is drawn at 40 percent opacity.
            if (commentData.isHidden) {
                holder.getView(R.id.root_view).setAlpha(0.4f);
            } else {
                holder.getView(R.id.root_view).setAlpha(1);
            }

            // mediaSize is the fixed height of every attachment; replies use 100dp instead of
            // 130dp so nested media stays smaller.
            if (commentData.richMediaType != null) {
                int mediaSize = DisplayUtils.dpToPx(getContext(), 130);
                if (commentData.isReply) {
                    mediaSize = DisplayUtils.dpToPx(getContext(), 100);
                }

                holder.setGone(R.id.media_scroll_view, false);
                // A long press anywhere on the media strip, gaps included, reports the same long
                // click as the attachments themselves.
                GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(@NonNull MotionEvent e) {
                        if (listener != null) {
                            listener.onLongClick(commentData, holder.getLayoutPosition());
                        }
                    }
                };
                GestureDetector gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
                // The detector's result is returned; with only onLongPress overridden the scroll
                // view still gets the events and scrolls as usual.
                holder.getView(R.id.media_scroll_view).setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
                ((LinearLayout) holder.getView(R.id.media_layout)).removeAllViews();
                // The media row was emptied just above, because a recycled holder still holds the
                // previous item's attachments; an unrecognised type leaves the strip visible but
                // empty.
                switch (commentData.richMediaType) {
                    case "GIF":
                        // The GIF view starts square at mediaSize, and loadGifUrl narrows or
                        // widens it when the URL carries dimensions.
                        ImageView imageView = prepareGifImageView(mediaSize);
                        ((LinearLayout) holder.getView(R.id.media_layout)).addView(imageView);

                        String gifUrl = loadGifUrl(commentData, mediaSize, imageView);

                        // A click opens the GIF preview with the URL minus its size suffix; the
                        // long press below returns true, so it is consumed.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onPreviewGif(commentData, holder.getLayoutPosition(), gifUrl);
                                }
                            }
                        });

                        imageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (listener != null) {
                                    listener.onLongClick(commentData, holder.getLayoutPosition());
                                }
                                return true;
                            }
                        });
                        break;
                    case "VIDEO":
                        // Inflated without a parent, so its root layout attributes are not applied
                        // and the media row gives it default params when it is added.
                        View videoView = LayoutInflater.from(getContext()).inflate(R.layout.comment_video_preview, null, false);
                        FrameLayout videoItemPlayer = videoView.findViewById(R.id.video_item_player);
                        ImageView playImageView = videoView.findViewById(R.id.image_play);

                        // The rounded background together with outline clipping rounds the corners
                        // of the video surface.
                        videoItemPlayer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
                        videoItemPlayer.setClipToOutline(true);

                        ((LinearLayout) holder.getView(R.id.media_layout)).addView(videoView);

                        // richMediaUrl: <video>?size=<w>x<h>[&photoUrl=<thumbnail>]
                        String videoUrl = commentData.richMediaUrl.split("&photoUrl=")[0];
                        // Example: for "clip.mp4?size=1280x720&photoUrl=thumb.jpg" the first split
                        // leaves "clip.mp4?size=1280x720", giving the URL "clip.mp4" and the parts
                        // "1280" and "720". Commas are dropped and the parts are parsed as floats
                        // and truncated, so "1,280.5x720" also gives 1280 by 720. A URL without
                        // "?size=" or without an "x" throws ArrayIndexOutOfBoundsException here.
                        String originVideoUrl = videoUrl.split("\\?size=")[0];
                        String[] size = videoUrl.split("\\?size=")[1].replace(",", "").split("x");
                        int width = (int) Float.parseFloat(size[0]);
                        int height = (int) Float.parseFloat(size[1]);

                        VideoData videoData = new VideoData(originVideoUrl, width, height);
                        // Without a thumbnail address, the video URL itself becomes the thumbnail
                        // source for Glide.
                        if (commentData.richMediaUrl.contains("&photoUrl=")) {
                            videoData.photoUrl = commentData.richMediaUrl.split("&photoUrl=")[1];
                        } else {
                            videoData.photoUrl = originVideoUrl;
                        }
                        // Width is clamped between 3:4 and 4:3 of the fixed height. With mediaSize
                        // 390 px, a 1920x1080 clip (ratio 1.78) gets 390*4/3 = 520 px, a 1080x1920
                        // clip (ratio 0.56) gets 390*3/4 = 292 px, and a square clip keeps 390.
                        float whRatio = (float) width / height;
                        int surfaceWidth;
                        if (whRatio < 3F / 4) {
                            surfaceWidth = mediaSize * 3 / 4;
                        } else if (whRatio > 4F / 3) {
                            surfaceWidth = mediaSize * 4 / 3;
                        } else {
                            surfaceWidth = (int) (mediaSize * whRatio);
                        }
                        // The surface frame always gets the fixed height and the clamped width.
                        videoItemPlayer.setLayoutParams(new FrameLayout.LayoutParams(surfaceWidth, mediaSize));

                        // The thumbnail view is recreated on every bind at the surface size, with
                        // the loading color behind it until Glide finishes.
                        ImageView imageView2 = new ImageView(getContext());
                        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView2.setBackgroundColor(ThemeRepository.getInstance().getLoadingBackgroundColor());
                        // Falls back to loading from the video URL only when the thumbnail address
                        // is empty.
                        if (!TextUtils.isEmpty(videoData.photoUrl)) {
                            Glide
                                    .with(getContext())
                                    .load(videoData.photoUrl)
                                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                                    .into(imageView2);
                        } else {
                            Glide
                                    .with(getContext())
                                    .load(videoData.videoUrl)
                                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                                    .into(imageView2);
                        }
                        imageView2.setLayoutParams(new FrameLayout.LayoutParams(surfaceWidth, mediaSize));
                        // The player and its option builder are created once per CommentData and
                        // kept on it, so they survive scrolling and rebinding; the play position
                        // recorded here is the row's position at that first bind.
                        if (commentData.gsyVideoPlayer == null) {
                            commentData.gsyVideoPlayer = new SampleCoverVideo(getContext());
                            commentData.gsyVideoPlayer.setMuted(videoData.isMuted);
                            commentData.gsyVideoPlayer.setHeartImageView(height);
                            commentData.gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
                            // Touch gestures, auto rotation, looping, Wi-Fi tips and full-screen
                            // locking are switched off; playback starts as soon as the media is
                            // prepared and caches while it plays.
                            commentData.gsyVideoOptionBuilder
                                    .setShowFullAnimation(false)
                                    .setLooping(false)
                                    .setRotateViewAuto(false)
                                    .setIsTouchWiget(false)
                                    .setIsTouchWigetFull(false)
                                    .setNeedShowWifiTip(false)
                                    .setRotateWithSystem(false)
                                    .setPlayTag(TAG)
                                    .setPlayPosition(holder.getLayoutPosition())
                                    .setUrl(videoData.videoUrl)
                                    .setCacheWithPlay(true)
                                    .setStartAfterPrepared(true)
                                    .setThumbImageView(imageView2)
                                    .setNeedLockFull(false)
                                    .setVideoAllCallBack(new GSYSampleCallBack() {
                                        @Override
                                        public void onPrepared(String url, Object... objects) {
                                            // After preparation, the stored mute flag is applied
                                            // again through adjustVolume, on top of the setMuted
                                            // call made when the player was created.
                                            super.onPrepared(url, objects);
                                            commentData.gsyVideoPlayer.adjustVolume(videoData.isMuted);
                                        }
                                    })
                                    .build(commentData.gsyVideoPlayer);
                            // This click handler is attached only when the player is first built;
                            // on later binds, the play button and the player's own thumbnail
                            // handlers below open the preview.
                            imageView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPreviewVideo(commentData, holder.getLayoutPosition(), videoData);
                                    }
                                }
                            });
                            // Double taps on the player are received and ignored.
                            commentData.gsyVideoPlayer.setSampleCoverVideoListener(new SampleCoverVideo.SampleCoverVideoListener() {
                                @Override
                                public void onDoubleClick() {

                                }
                            });
                        }
                        // On each bind, the stored builder is given the freshly created thumbnail
                        // view.
                        commentData.gsyVideoOptionBuilder.setThumbImageView(imageView2);
                        videoItemPlayer.removeAllViews();
                        // A view can have only one parent, so the shared player is detached from
                        // the frame of an earlier bind before it is added here; that old frame is
                        // emptied completely.
                        ViewGroup parent = (ViewGroup) commentData.gsyVideoPlayer.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        videoItemPlayer.addView(commentData.gsyVideoPlayer);
                        playImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onPreviewVideo(commentData, holder.getLayoutPosition(), videoData);
                                }
                            }
                        });
                        // The thumbnail is read back from the player, so these handlers sit on
                        // whatever thumbnail it currently holds.
                        commentData.gsyVideoPlayer.getThumbImageView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onPreviewVideo(commentData, holder.getLayoutPosition(), videoData);
                                }
                            }
                        });
                        commentData.gsyVideoPlayer.getThumbImageView().setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (listener != null) {
                                    listener.onLongClick(commentData, holder.getLayoutPosition());
                                }
                                // Returns false, unlike the GIF and image views, so this long
                                // press is not consumed.
                                return false;
                            }
                        });
                        break;
                    case "IMAGE":
                        // One list is shared by every image of the comment and filled by the loop,
                        // so by the time any image is clicked it holds all of them, and the index
                        // picks where the preview opens.
                        ArrayList<PhotoData> photoDataArrayList = new ArrayList<>();

                        // Entries are separated by ";" and shaped "url?size=WxH"; for example
                        // "a.jpg?size=800x600;b.jpg?size=600x800" yields two images with those
                        // dimensions. An entry without "?size=" throws.
                        String[] split = commentData.richMediaUrl.split(";");
                        for (int index = 0; index < split.length; index++) {
                            String commentMediaUrl = split[index];
                            ImageView imageView1 = prepareImageView();

                            ((LinearLayout) holder.getView(R.id.media_layout)).addView(imageView1);
                            String photoUrl = commentMediaUrl.split("\\?size=")[0];
                            String[] size1 = commentMediaUrl.split("\\?size=")[1].split("x");
                            int originWidth = (int) Float.parseFloat(size1[0]);
                            int originHeight = (int) Float.parseFloat(size1[1]);
                            loadImageUrl(mediaSize, imageView1, photoUrl, originWidth, originHeight);
                            photoDataArrayList.add(new PhotoData(photoUrl, originWidth, originHeight));
                            // A final copy is needed because the anonymous listener can capture
                            // only effectively final locals.
                            int finalIndex = index;
                            imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPreviewImage(commentData, holder.getLayoutPosition(), photoDataArrayList, finalIndex);
                                    }
                                }
                            });
                            imageView1.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    if (listener != null) {
                                        listener.onLongClick(commentData, holder.getLayoutPosition());
                                    }
                                    return true;
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ((LinearLayout) holder.getView(R.id.media_layout)).removeAllViews();
                // Without rich media the row is emptied and the strip ends hidden, so a recycled
                // holder shows nothing from an earlier comment.
                holder.setGone(R.id.media_scroll_view, false);
                holder.getView(R.id.media_scroll_view).setVisibility(View.GONE);
            }

            // While a comment is processing, an overlay and its text cover the row, and the action
            // bar and like button are hidden.
            if (commentData.isProcessing) {
                holder.setGone(R.id.processing_view, false);
                holder.setGone(R.id.processing_text, false);
                holder.setGone(R.id.bottom_layout, true);
                holder.setGone(R.id.like, true);
                // Returning true consumes every touch on the overlay, so nothing beneath it can be
                // clicked or long pressed.
                holder.getView(R.id.processing_view).setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else {
                holder.setGone(R.id.processing_view, true);
                holder.setGone(R.id.processing_text, true);
                holder.setGone(R.id.bottom_layout, false);
                holder.setGone(R.id.like, false);
            }
            // Both link cards start hidden and are shown only for matching content items, and only
            // when the comment has no rich media.
            holder.setGone(R.id.url_preview, true);
            holder.setGone(R.id.url_video_preview, true);
            if (commentData.richMediaType == null && commentData.commentContentDataList != null) {
                // Every content item with a URL fills a card, but there is only one card of each
                // kind, so with several links the last one of each kind stays visible.
                for (CommentContentData commentContentData : commentData.commentContentDataList) {
                    if (commentContentData.url != null) {
                        // type is compared without a null check, so any item with a URL must also
                        // carry a type.
                        if (commentContentData.type.equals("LINK_VIDEO")) {
                            holder.setGone(R.id.url_video_preview, false);
                            holder.getView(R.id.url_video_preview).setClipToOutline(true);
                            // Only addresses starting with "http" are loaded into the preview
                            // image.
                            if (commentContentData.urlPhoto != null && commentContentData.urlPhoto.startsWith("http")) {
                                Glide
                                        .with(getContext())
                                        .load(commentContentData.urlPhoto)
                                        .centerCrop()
                                        .into(((ImageView) holder.getView(R.id.url_video_photo)));
                            }
                            holder.setText(R.id.url_video_title, commentContentData.urlTitle);
                            String youtubeVideoUrl = commentContentData.url;
                            // The click handler is attached only when a YouTube id can be
                            // extracted from the link; otherwise this bind sets no handler on the
                            // card.
                            String youtubeVideoId = CommonUtils.getYoutubeVideoId(youtubeVideoUrl);
                            if (youtubeVideoId != null) {
                                holder.getView(R.id.url_video_preview).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.onYoutubeVideo(commentContentData.url, youtubeVideoId);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Other link types use the generic card, whose image area is hidden
                            // when there is no http photo.
                            holder.setGone(R.id.url_preview, false);
                            holder.getView(R.id.url_preview).setClipToOutline(true);
                            if (commentContentData.urlPhoto != null && commentContentData.urlPhoto.startsWith("http")) {
                                Glide
                                        .with(getContext())
                                        .load(commentContentData.urlPhoto)
                                        .centerCrop()
                                        .into(((ImageView) holder.getView(R.id.url_photo)));
                                holder.setGone(R.id.url_photo_layout, false);
                            } else {
                                holder.setGone(R.id.url_photo_layout, true);
                            }
                            holder.setText(R.id.url_title, commentContentData.urlTitle);
                            // A click opens the link in the in-app web activity directly, without
                            // going through the listener.
                            holder.getView(R.id.url_preview).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AgentWebActivity.newInstance(getContext(), commentContentData.url);
                                }
                            });
                        }
                    }
                }
            }

            // Only top-level comments get a nested replies list; reply rows never nest further.
            if (!commentData.isReply) {
                // The nested adapter is built once and stored on the CommentData, so its data and
                // listeners survive rebinding; it uses the same grade as this adapter.
                if (commentData.commentAdapter == null) {
                    commentData.commentAdapter = new CommentAdapter(mShowGrade);
                    // Stable ids are set before the adapter is attached, because RecyclerView
                    // refuses this change once observers are registered; getItemId makes the ids
                    // equal to positions.
                    commentData.commentAdapter.setHasStableIds(true);
                    // Child clicks and long clicks are reported with the nested RecyclerView, the
                    // nested adapter and the parent comment, so the owner can tell which reply
                    // list they came from.
                    commentData.commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            if (listener != null) {
                                listener.onChildItemChildClick(((RecyclerView) holder.getView(R.id.repliesRecyclerView)), commentData.commentAdapter, view, commentData, position);
                            }
                        }
                    });
                    commentData.commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            if (listener != null) {
                                listener.onChildItemLongClick(((RecyclerView) holder.getView(R.id.repliesRecyclerView)), commentData.commentAdapter, view, commentData, position);
                            }
                            // Returning true consumes the long press on a reply row.
                            return true;
                        }
                    });
                    // Long presses on these six views of a reply row go to the handler set just
                    // below.
                    commentData.commentAdapter.addChildLongClickViewIds(R.id.comment_profile, R.id.comment_text, R.id.reply_button, R.id.more_button, R.id.url_preview, R.id.url_video_preview);
                    commentData.commentAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
                        @Override
                        public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            // position is the reply's index in the nested list; getItemPosition
                            // looks up the parent comment's current index in this adapter.
                            CommentData item = commentData.commentAdapter.getItem(position);
                            int itemPosition = getItemPosition(commentData);
                            if (listener != null) {
                                listener.onChildLongClick(commentData, item, itemPosition, position);
                            }
                            // Returns false, so the adapter does not consume the long press.
                            return false;
                        }
                    });
                    // Initial replies are loaded only when there are some; a null or empty list
                    // leaves the nested adapter empty.
                    if (commentData.subCommentDataList != null && commentData.subCommentDataList.size() > 0) {
                        commentData.commentAdapter.setList(commentData.subCommentDataList);
                    }
                }
                RecyclerView repliesRecyclerView = (RecyclerView) holder.getView(R.id.repliesRecyclerView);
                // A new LinearLayoutManager is set on every bind, since a layout manager cannot be
                // shared and the holder may have shown another comment before.
                repliesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                repliesRecyclerView.setAdapter(commentData.commentAdapter);
                // Change animations are turned off, so a payload update such as LIKE_CHANGE on a
                // reply redraws in place without a crossfade.
                if (repliesRecyclerView.getItemAnimator() != null) {
                    ((SimpleItemAnimator) repliesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                // The replies area is hidden only when the reply count is zero or less and no
                // replies are loaded.
                if (commentData.subCommentNum <= 0 && commentData.commentAdapter.getData().size() <= 0) {
                    holder.setGone(R.id.repliesLayout, true);
                    holder.setGone(R.id.site, true);
                    holder.setGone(R.id.llMoreComment, true);
                } else {
                    holder.setGone(R.id.repliesLayout, false);
                    holder.setGone(R.id.site, false);
                    holder.setGone(R.id.llMoreComment, false);
                    // currentSize counts the replies already shown and is seeded from the initial
                    // list, so a comment with 3 loaded replies starts at 3.
                    if (commentData.currentSize == 0 && commentData.subCommentDataList != null && commentData.subCommentDataList.size() > 0) {
                        commentData.currentSize = commentData.subCommentDataList.size();
                    }
                    if (commentData.currentSize == 0) {
                        if (commentData.subCommentNum == 0) {
                            holder.setGone(R.id.llMoreComment, true);
                        } else {
                            holder.setText(R.id.tvMoreComment, openReply(commentData.subCommentNum));
                        }
                    } else {
                        // The number of remaining replies picks the label. With 25 replies and 3
                        // shown, 22 remain and the formatted count is shown; with 8 remaining the
                        // generic more-comments string is used; at 0 or below the row is hidden.
                        int mLess = commentData.subCommentNum - commentData.currentSize;
                        if (mLess > 10) {
                            holder.setText(R.id.tvMoreComment, openReply(mLess));
                        } else if (mLess > 0) {
                            holder.setText(R.id.tvMoreComment, getContext().getString(R.string.video_browser_launch_comment_more));
                        } else {
                            holder.setGone(R.id.llMoreComment, true);
                        }
                    }
                }
                // The nested adapter's listener is replaced on every bind, so its events are
                // relayed with the parent comment and this holder's current layout position.
                commentData.commentAdapter.setListener(new SimpleCommentAdapterClick() {
                    @Override
                    public void onYoutubeVideo(String youtubeVideoUrl, String youtubeVideoId) {
                        if (listener != null) {
                            listener.onChildYoutubeVideo(youtubeVideoUrl, youtubeVideoId);
                        }
                    }

                    @Override
                    public void onLongClick(CommentData subCommentData, int position) {
                        if (listener != null) {
                            listener.onChildLongClick(commentData, subCommentData, holder.getLayoutPosition(), position);
                        }
                    }

                    @Override
                    public void onPreviewVideo(CommentData subCommentData, int position, VideoData videoData) {
                        if (listener != null) {
                            listener.onChildPreviewVideo(commentData, subCommentData, holder.getLayoutPosition(), position, videoData);
                        }
                    }

                    @Override
                    public void onPreviewGif(CommentData subCommentData, int position, String gifUrl) {
                        if (listener != null) {
                            listener.onChildPreviewGif(commentData, subCommentData, holder.getLayoutPosition(), position, gifUrl);
                        }
                    }

                    @Override
                    public void onPreviewImage(CommentData subCommentData, int position, ArrayList<PhotoData> photoDataArrayList, int photoIndex) {
                        if (listener != null) {
                            listener.onChildPreviewImage(commentData, subCommentData, holder.getLayoutPosition(), position, photoDataArrayList, photoIndex);
                        }
                    }
                });
            } else {
                // Reply rows hide the replies area and the site view but keep the more-comments
                // row visible.
                holder.setGone(R.id.repliesLayout, true);
                holder.setGone(R.id.site, true);
                holder.setGone(R.id.llMoreComment, false);
            }
        }
    }

    // Builds the load-more label: a count of 1 uses its own singular string, and any other count,
    // such as 22, is formatted into the plural string.
    private String openReply(int reply) {
        if (reply == 1) {
            return getContext().getString(R.string.video_browser_more_comment_1);
        } else {
            return String.format(getContext().getString(R.string.video_browser_more_comment_more), reply);
        }
    }

    // richMediaUrl is read as "url&size=WxH", and the part before "&size=" is always returned as
    // the GIF URL used for previews.
    @SuppressLint("CheckResult")
    private String loadGifUrl(CommentData commentData, int mediaSize, ImageView imageView) {
        String gifUrl = commentData.richMediaUrl.split("&size=")[0];
        // Only a URL with exactly one non-empty "&size=" part resizes the view; otherwise the GIF
        // loads at the square size set by prepareGifImageView. The dimensions must be integers
        // here, so "200.5x100" throws NumberFormatException.
        if (commentData.richMediaUrl.split("&size=").length == 2) {
            int fixWidth = Integer.parseInt(commentData.richMediaUrl.split("&size=")[1].split("x")[0]);
            int fixHeight = Integer.parseInt(commentData.richMediaUrl.split("&size=")[1].split("x")[1]);

            // Same 3:4 to 4:3 clamp as for video. With mediaSize 390 and "200x100" the ratio is 2,
            // so the view becomes 520 by 390, and Glide decodes at 200*390/100 = 780 by 390 before
            // center-cropping into it.
            float whRatio = (float) fixWidth / fixHeight;
            int surfaceWidth;
            if (whRatio < 3F / 4) {
                surfaceWidth = mediaSize * 3 / 4;
            } else if (whRatio > 4F / 3) {
                surfaceWidth = mediaSize * 4 / 3;
            } else {
                surfaceWidth = (int) (mediaSize * whRatio);
            }
            // The params object is edited in place; the cast holds because prepareGifImageView
            // gave the view LinearLayout params, and the view was already added to the media row.
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.width = surfaceWidth;
            imageLayoutParams.height = mediaSize;
            Glide
                    .with(getContext())
                    .asGif()
                    .load(gifUrl)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .override(fixWidth * mediaSize / fixHeight, mediaSize)
                    .centerCrop()
                    .into(imageView);
        } else {
            Glide
                    .with(getContext())
                    .asGif()
                    .load(gifUrl)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .centerCrop()
                    .into(imageView);
        }
        return gifUrl;
    }

    // Sizes one image to a height of mediaSize with a clamped width, then loads it from the
    // network or from a local file. With mediaSize 300, a 1000x500 photo (ratio 2) gets 400 by
    // 300, a 500x1000 photo gets 225 by 300, and an 800x800 photo stays 300 square.
    @SuppressLint("CheckResult")
    private void loadImageUrl(int mediaSize, ImageView imageView1, String photoUrl, float originWidth, float originHeight) {
        int fixWidth = mediaSize;
        int fixHeight = mediaSize;
        // Keep the width between 3:4 and 4:3 of the fixed height
        float whRatio = originWidth / originHeight;
        if (whRatio < 3F / 4) {
            fixWidth = fixWidth * 3 / 4;
        } else if (whRatio > 4F / 3) {
            fixWidth = fixWidth * 4 / 3;
        } else {
            fixWidth = (int) (fixWidth * whRatio);
        }
        // Edited in place: the WRAP_CONTENT params from prepareImageView are replaced by these
        // fixed sizes, which are read at the next layout.
        ViewGroup.LayoutParams imageLayoutParams = imageView1.getLayoutParams();
        imageLayoutParams.width = fixWidth;
        imageLayoutParams.height = fixHeight;
        // Anything not starting with "http" is treated as a local file path; if that file does not
        // exist, nothing is loaded and the view shows only its rounded background.
        if (photoUrl.startsWith("http")) {
            Glide
                    .with(getContext())
                    .load(photoUrl)
                    .override(fixWidth, fixHeight)
                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                    .error(R.drawable.error)
                    .centerCrop()
                    .into(imageView1);
        } else {
            File file = new File(photoUrl);
            if (file.exists()) {
                Glide
                        .with(getContext())
                        .load(file)
                        .override(fixWidth, fixHeight)
                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                        .error(R.drawable.error)
                        .centerCrop()
                        .into(imageView1);
            }
        }
    }

    // Builds an attachment view with a 10dp gap after it; loadImageUrl replaces its WRAP_CONTENT
    // size, and the rounded background with outline clipping rounds its corners.
    private ImageView prepareImageView() {
        ImageView imageView1 = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DisplayUtils.dpToPx(getContext(), 10));
        imageView1.setLayoutParams(layoutParams);
        imageView1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
        imageView1.setClipToOutline(true);
        return imageView1;
    }

    // Starts square at mediaSize and center-cropped; loadGifUrl may change its width.
    private ImageView prepareGifImageView(int mediaSize) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(mediaSize, mediaSize));
        imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setClipToOutline(true);
        return imageView;
    }

    // Sizes the avatar, the site view and the like frame from two flags, leftMargin and isReply. A
    // reply with leftMargin gets a 30dp avatar and a 30dp site view with no inset. A top-level
    // comment with leftMargin gets a 40dp avatar and a 40dp-wide, zero-height site view, both
    // inset by 15dp. Without leftMargin, both are 40dp square with no inset. The casts require
    // these views to sit in LinearLayouts.
    private void setLayoutParams(CommentData commentData, View contentDivider, View commentDivider, ImageView imageView, FrameLayout comment_layout, View site) {
        if (commentData.leftMargin) {
            DisplayUtils.dpToPx(getContext(), 5);
        } else {
            DisplayUtils.dpToPx(getContext(), 0);
        }

        LinearLayout.LayoutParams commentLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (commentData.leftMargin) {
            if (commentData.isReply) {
                commentLayoutParams.leftMargin = 0;
                commentLayoutParams.width = DisplayUtils.dpToPx(getContext(), 30);
                commentLayoutParams.height = DisplayUtils.dpToPx(getContext(), 30);
            } else {
                commentLayoutParams.leftMargin = dp15;
                commentLayoutParams.width = DisplayUtils.dpToPx(getContext(), 40);
                commentLayoutParams.height = DisplayUtils.dpToPx(getContext(), 40);
            }
        } else {
            commentLayoutParams.leftMargin = 0;
            commentLayoutParams.width = DisplayUtils.dpToPx(getContext(), 40);
            commentLayoutParams.height = DisplayUtils.dpToPx(getContext(), 40);
        }
        imageView.setLayoutParams(commentLayoutParams);

        LinearLayout.LayoutParams siteLayoutParams = (LinearLayout.LayoutParams) site.getLayoutParams();
        if (commentData.leftMargin) {
            if (commentData.isReply) {
                siteLayoutParams.leftMargin = 0;
                siteLayoutParams.width = DisplayUtils.dpToPx(getContext(), 30);
                siteLayoutParams.height = DisplayUtils.dpToPx(getContext(), 30);
            } else {
                siteLayoutParams.leftMargin = dp15;
                siteLayoutParams.width = DisplayUtils.dpToPx(getContext(), 40);
                siteLayoutParams.height = DisplayUtils.dpToPx(getContext(), 0);
            }
        } else {
            siteLayoutParams.leftMargin = 0;
            siteLayoutParams.width = DisplayUtils.dpToPx(getContext(), 40);
            siteLayoutParams.height = DisplayUtils.dpToPx(getContext(), 40);
        }
        site.setLayoutParams(siteLayoutParams);

        // The like frame gets a 15dp right margin only with leftMargin, matching the inset on the
        // left.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) comment_layout.getLayoutParams();
        if (commentData.leftMargin) {
            layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 15);
        } else {
            layoutParams.rightMargin = 0;
        }
        comment_layout.setLayoutParams(layoutParams);
    }

    // Can be replaced at any time; nested adapters relay through a listener that reads this field
    // when an event fires, so a later replacement reaches them too.
    public void setListener(OnCommentAdapterClickListener listener) {
        this.listener = listener;
    }

    // Ids are simply adapter positions, so with stable ids on, an item's id follows its position
    // rather than the comment shown there.
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Callbacks for taps and long presses inside rows. position is the row's position in this
    // adapter. In the onChild methods, the first CommentData is the parent comment and subPosition
    // is the reply's position in the nested adapter.
    public interface OnCommentAdapterClickListener {

        void onPreviewVideo(CommentData commentData, int position, VideoData videoData);

        void onPreviewGif(CommentData commentData, int position, String gifUrl);

        /**
         * photoIndex picks the image that the preview starts on, within the shared list of all the
         * comment's images.
         */
        void onPreviewImage(CommentData commentData, int position, ArrayList<PhotoData> photoDataArrayList, int photoIndex);

        /**
         * Called with the full link and the id taken from it, only when an id was found.
         */
        void onYoutubeVideo(String youtubeVideoUrl, String youtubeVideoId);

        void onChildYoutubeVideo(String youtubeVideoUrl, String youtubeVideoId);

        void onLongClick(CommentData commentData, int position);

        void onChildLongClick(CommentData commentData, CommentData subCommentData, int position, int subPosition);

        void onChildPreviewVideo(CommentData commentData, CommentData subCommentData, int position, int subPosition, VideoData videoData);

        void onChildPreviewGif(CommentData commentData, CommentData subCommentData, int position, int subPosition, String gifUrl);

        void onChildPreviewImage(CommentData commentData, CommentData subCommentData, int position, int subPosition, ArrayList<PhotoData> photoDataArrayList, int photoIndex);

        /**
         * These carry the nested RecyclerView and adapter, so the owner can update the reply list
         * directly.
         */
        void onChildItemChildClick(RecyclerView recyclerView, CommentAdapter itemAdapter, View view, CommentData commentData, int position);

        void onChildItemLongClick(RecyclerView recyclerView, CommentAdapter itemAdapter, View view, CommentData commentData, int position);
    }
}
