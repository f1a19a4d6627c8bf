/*
 * Builds a comment composer bar: a text box plus GIF, photo/video and send icons, with a
 * horizontal preview strip that holds one kind of attachment. setData fills PreviewAdapter with
 * the attachments and a type tag of "GIF", "IMAGE" or "VIDEO". checkPreview then recomputes the
 * icon states, the visibility of the preview strip and the mIsReady flag from those attachments
 * and the text. Text edits run CommonUtils.findAtPerson to drive the optional mSearchResult list,
 * and setTextString writes a chosen nickname back over the mention. post() sends the text and
 * attachments to the matching OnAddCommentListener callback with the ids from setPostId and
 * setCommentId, then calls reset().
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PreviewAdapter;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.GifData;
import com.melmefen.xkchrome.sdk.model.PreviewData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddCommentView extends FrameLayout {

    private final ImageView mGifImg;
    private final ImageView mPhotoImg;
    private final ImageView mPostImg;
    private final LinearLayout mPreviewLayout;
    private RecyclerView mPreviewList;
    private final CustomEditText mAddCommentText;
    private final PreviewAdapter mPreviewAdapter;
    /**
     * True when the box has text or at least one attachment, as computed by checkPreview; post()
     * refuses to send while it is false.
     */
    private boolean mIsReady;
    private OnAddCommentListener listener;
    /**
     * Passed unchanged to every post callback; unlike the comment ids, reset() leaves it as it is,
     * so it survives across posts.
     */
    private int mPostId;
    private int mCommentId;
    private int mParentCommentId;
    /**
     * Offset just past the latest edit (start + count); for example, typing one character at
     * offset 5 gives 6.
     */
    private int currentEditingPosition;
    /**
     * Optional mention list; while it is null, mention results are computed but never shown.
     */
    private SearchResultRecyclerView mSearchResult;
    private final View mLine;
    private ThemeRepository themeRepository;

    public void setSearchResult(SearchResultRecyclerView mSearchResult) {
        this.mSearchResult = mSearchResult;
    }

    public void setPostId(int postId) {
        mPostId = postId;
    }

    /**
     * Both ids start at 0 and are set back to 0 by reset() after each post, so a reply target
     * lasts for one post only.
     */
    public void setCommentId(int commentId, int parentCommentId) {
        mCommentId = commentId;
        this.mParentCommentId = parentCommentId;
    }

    /**
     * StringBuffer.replace swaps the characters from startPosition up to, but not including,
     * endPosition for the nickname, and the caret lands just after the nickname. For example,
     * start 3, end 6 and a five-character nickname replace characters 3 to 5 and put the caret at
     * 8. Because the text goes through toString, any spans in the box are not carried over, and
     * setText fires the TextWatcher again.
     */
    public void setTextString(AtPersonData atPersonData, String nickname) {
        StringBuffer editable = new StringBuffer(mAddCommentText.getText().toString());
        StringBuffer replace = editable.replace(atPersonData.startPosition, atPersonData.endPosition, nickname);
        mAddCommentText.setText(replace);
        mAddCommentText.setSelection(atPersonData.startPosition + nickname.length());
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated without being attached and then added by hand, so it becomes this
        // frame's single child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.add_a_comment, this, false);
        addView(contentView);
        themeRepository = ThemeRepository.getInstance();
        mPostId = 0;
        mCommentId = 0;
        mParentCommentId = 0;
        mGifImg = contentView.findViewById(R.id.gif_img);
        mPhotoImg = contentView.findViewById(R.id.photo_img);
        mPostImg = contentView.findViewById(R.id.post_img);
        mPreviewLayout = contentView.findViewById(R.id.preview_layout);
        mPreviewList = contentView.findViewById(R.id.preview_list);
        mAddCommentText = contentView.findViewById(R.id.comment_edit_text);
        mIsReady = false;
        mPreviewAdapter = new PreviewAdapter();
        mPreviewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPreviewList.setAdapter(mPreviewAdapter);

        // A tap on a thumbnail opens the preview callback for the adapter's type; a tap on delete
        // removes that item.
        mPreviewAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PreviewData previewData = mPreviewAdapter.getItem(position);

                if (view.getId() == R.id.video_image || view.getId() == R.id.preview_image) {
                    if (TextUtils.equals(mPreviewAdapter.getType(), "GIF")) {
                        GifData data = previewData.getPreviewGif();
                        if (listener != null)
                            listener.onPreviewGif(data.url, null);

                    } else if (TextUtils.equals(mPreviewAdapter.getType(), "IMAGE")) {

                        // Image previews get every attached photo plus the tapped position, so the
                        // viewer can page through all of them.
                        List<PreviewData> imageList = mPreviewAdapter.getData();
                        ArrayList<PhotoResult> photoList = new ArrayList<>();
                        for (PreviewData item : imageList) {
                            photoList.add(item.getPreviewPhoto());
                        }
                        if (listener != null)
                            listener.onPreviewImage(photoList, position, null);

                    } else if (TextUtils.equals(mPreviewAdapter.getType(), "VIDEO")) {

                        VideoData videoData = previewData.getPreviewVideo();
                        if (listener != null)
                            listener.onPreviewVideo(videoData, null);
                    }
                } else if (view.getId() == R.id.delete) {
                    mPreviewAdapter.removeAt(position);
                    // Recomputing after a removal re-enables both media icons once the last item
                    // is gone.
                    checkPreview();
                }
            }
        });

        mAddCommentText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the listener reports that sign-in is needed, focus is dropped as soon as it
                // arrives.
                if (b && listener != null && listener.checkIfNeedSignIn()) {
                    mAddCommentText.clearFocus();
                }
            }
        });

        mAddCommentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.showSoftKeyboardFocus(getContext(), mAddCommentText);
            }
        });


        mAddCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentEditingPosition = start + count;
                // A null result means the caret is not inside a mention, so the list is hidden;
                // otherwise the mention span and the edit box go to the list.
                AtPersonData data = CommonUtils.findAtPerson(charSequence, currentEditingPosition);
                if (mSearchResult != null) {
                    if (data == null) {
                        mSearchResult.setVisibility(GONE);
                    } else {
                        mSearchResult.updateText(data, mAddCommentText);
                    }

                    // Emptied text always hides the list, even if a mention was found.
                    if (charSequence.toString().isEmpty()) {
                        mSearchResult.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit so the send icon and mIsReady follow the text.
                checkPreview();
            }
        });

        contentView.findViewById(R.id.comment_gif).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, or when sign-in is needed, the tap does nothing. The GIF
                // picker opens only when nothing is attached or the attachments are already GIFs,
                // so photos or a video block it.
                if (listener == null || listener.checkIfNeedSignIn()) {
                    return;
                }
                if (mPreviewAdapter.getData().size() == 0) {
                    if (listener != null)
                        listener.onGifClick();
                    KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);

                } else {
                    if (mPreviewAdapter.isGifType()) {
                        if (listener != null)
                            listener.onGifClick();
                        KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);
                    }
                }
            }
        });

        contentView.findViewById(R.id.comment_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null || listener.checkIfNeedSignIn())
                    return;
                // Mirror of the GIF button: the photo/video picker is blocked only while a GIF is
                // attached.
                if (mPreviewAdapter.getData().size() == 0) {
                    if (listener != null)
                        listener.onChoosePhotoVideo();
                    KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);

                } else {
                    if (mPreviewAdapter.isGifType()) {
                        return;
                    } else {
                        if (listener != null)
                            listener.onChoosePhotoVideo();
                        KeyboardUtils.hideSoftKeyboard(getContext(), mAddCommentText);
                    }
                }
            }
        });
        mLine = contentView.findViewById(R.id.line);
        initThemeUI();
    }

    /**
     * Applies ThemeRepository icons and colors; the send icon starts disabled, which matches
     * mIsReady being false.
     */
    private void initThemeUI() {
        mGifImg.setImageResource(themeRepository.getIconEnableSendGif());
        mPhotoImg.setImageResource(themeRepository.getIconEnableSendPhoto());
        mPostImg.setImageResource(themeRepository.getIconDisableSendComment());
        int splitLineColor = themeRepository.getSplitLineColor();
        View view = findViewById(R.id.line);
        view.setBackgroundColor(splitLineColor);
        View view1 = findViewById(R.id.llContentView);
        view1.setBackgroundColor(themeRepository.getSystemBackgroundColor());
        mAddCommentText.setTextColor(themeRepository.getMainTextColor());
        mAddCommentText.setHintTextColor(themeRepository.getAssistTextColor());
        //输入框圆角
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(themeRepository.getCommentInputBackgroundColor());
        // The input background becomes a drawable with a 20dp corner radius and the theme's input
        // color.
        shape.setCornerRadius(DisplayUtils.dpToPx(getContext(), 20.0F));
        findViewById(R.id.flInput).setBackground(shape);

    }

    /**
     * Returns the composer to its empty state but keeps mPostId and the listener; the icons match
     * initThemeUI.
     */
    public void reset() {
        mIsReady = false;
        mAddCommentText.getText().clear();
        mCommentId = 0;
        mParentCommentId = 0;
        mPreviewAdapter.clear();
        mPreviewAdapter.notifyDataSetChanged();
        mGifImg.setImageResource(themeRepository.getIconEnableSendGif());
        mPhotoImg.setImageResource(themeRepository.getIconEnableSendPhoto());
        mPostImg.setImageResource(themeRepository.getIconDisableSendComment());
        mPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Accepts a GifData, a List of PhotoResult (it must be an ArrayList because of the cast), or a
     * VideoData. A null or any other object gives an empty list with a null type, which clears the
     * previews. An empty list still gets the type "IMAGE" but has no items. The new data replaces
     * the old, never adding to it.
     */
    public void setData(Object originData) {
        List<PreviewData> dataList = new ArrayList<>();
        String type = null;

        if (originData != null) {
            if (originData instanceof GifData) {
                GifData data = (GifData) originData;
                if (data != null) {
                    dataList.add(new PreviewData(data));
                }
                type = "GIF";
            }

            if (originData instanceof List) {
                ArrayList<PhotoResult> list = (ArrayList) originData;
                if (list != null && list.size() > 0) {
                    for (PhotoResult item : list) {
                        dataList.add(new PreviewData(item));
                    }
                }
                type = "IMAGE";
            }

            if (originData instanceof VideoData) {
                VideoData data = (VideoData) originData;
                if (data != null) {
                    dataList.add(new PreviewData(data));
                }
                type = "VIDEO";
            }

        }
        mPreviewAdapter.setList(dataList, type);
        checkPreview();
    }

    /**
     * With attachments, both media icons are first disabled and then one is re-enabled: the GIF
     * icon for GIFs, the photo icon for images or video. For example, one attached video leaves
     * GIF disabled and photo and send enabled. Without attachments, readiness depends only on
     * whether the text is non-empty.
     */
    public void checkPreview() {
        if (mPreviewAdapter.getData().size() > 0) {
            mPreviewLayout.setVisibility(View.VISIBLE);
            mGifImg.setImageResource(themeRepository.getIconDisableSendGif());
            mPhotoImg.setImageResource(themeRepository.getIconDisableSendPhoto());
            if (mPreviewAdapter.isGifType()) {
                mGifImg.setImageResource(themeRepository.getIconEnableSendGif());
            } else {
                mPhotoImg.setImageResource(themeRepository.getIconEnableSendPhoto());
            }
            mIsReady = true;
            mPostImg.setImageResource(themeRepository.getIconEnableSendComment());
        } else {
            mPreviewLayout.setVisibility(View.GONE);
            mGifImg.setImageResource(themeRepository.getIconEnableSendGif());
            mPhotoImg.setImageResource(themeRepository.getIconEnableSendPhoto());
            if (mAddCommentText.getText().toString().isEmpty()) {
                mIsReady = false;
                mPostImg.setImageResource(themeRepository.getIconDisableSendComment());
            } else {
                mIsReady = true;
                mPostImg.setImageResource(themeRepository.getIconEnableSendComment());
            }
        }
    }

    public void setOnAddCommentListener(OnAddCommentListener listener) {
        this.listener = listener;
    }

    /**
     * When it is not ready, the listener is told through isReadyFail and the composer is kept as
     * it is. Otherwise the adapter type picks the callback, and reset() runs afterwards.
     */
    public void post() {
        String content = mAddCommentText.getText().toString();
        if (!mIsReady) {
            this.listener.isReadyFail();
            return;
        }
        if (!TextUtils.isEmpty(content) || mPreviewAdapter.getData().size() > 0) {
            // No type means text only, so postComment gets null for both type and url.
            if (TextUtils.isEmpty(mPreviewAdapter.getType())) {
                if (this.listener != null)
                    this.listener.postComment(mPostId, mCommentId, content, null, null, true, mParentCommentId);
            } else {
                if (TextUtils.equals(mPreviewAdapter.getType(), "GIF")) {
                    PreviewData data = mPreviewAdapter.getData().get(0);
                    GifData gifData = data.getPreviewGif();
                    // Width and height are appended to the GIF url; for example, 200 by 150 gives
                    // "...&size=200x150".
                    String gifUrl = gifData.url + "&size=" + gifData.width + "x" + gifData.height;
                    if (this.listener != null)
                        this.listener.postComment(mPostId, mCommentId, content, "GIF", gifUrl, true, mParentCommentId);

                } else if (TextUtils.equals(mPreviewAdapter.getType(), "IMAGE")) {
                    List<PreviewData> imageList = mPreviewAdapter.getData();
                    ArrayList<PhotoResult> photoList = new ArrayList<>();
                    for (PreviewData item : imageList) {
                        photoList.add(item.getPreviewPhoto());
                    }
                    if (this.listener != null)
                        this.listener.postImage(mPostId, mCommentId, content, photoList, mParentCommentId);

                } else if (TextUtils.equals(mPreviewAdapter.getType(), "VIDEO")) {
                    PreviewData data = mPreviewAdapter.getData().get(0);
                    VideoData videoData = data.getPreviewVideo();
                    CommentData commentData = new CommentData(UserRepository.getInstance().getMe());
                    commentData.setContent(content);
                    commentData.replyCommentId = mCommentId;
                    commentData.richMediaType = "VIDEO";
                    // Locale.US keeps '.' as the decimal separator on every device, and "%.9f"
                    // writes 0.5 as "0.500000000".
                    String videoUrl = videoData.videoUrl + "?size=" + videoData.width + "x" + videoData.height + "x" + String.format(Locale.US, "%.9f", videoData.startPercentX)
                            + "x" + String.format(Locale.US, "%.9f", videoData.endPercentX) + "x" + String.format(Locale.US, "%.9f", videoData.startPercentY) + "x" + String.format(Locale.US, "%.9f", videoData.endPercentY)
                            + "&photoUrl=" + videoData.photoUrl;
                    commentData.richMediaUrl = videoUrl;
                    if (this.listener != null)
                        this.listener.postVideo(mPostId, mCommentId, content, videoData, mParentCommentId);
                }
            }
        }
        reset();
    }

    /**
     * Implemented by the host screen. The post callbacks receive the current ids, and this view
     * always passes null as the CommentData of the preview callbacks.
     */
    public interface OnAddCommentListener {
        void postComment(int postId, int commentId, String content, String type, String url, boolean isReady, int parentId);

        void postImage(int postId, int commentId, String content, List<PhotoResult> list, int parentId);

        void postVideo(int postId, int commentId, String content, VideoData videoData, int parentId);

        boolean checkIfNeedSignIn();

        void onPreviewGif(String url, CommentData commentData);

        void onPreviewImage(ArrayList<PhotoResult> list, int position, CommentData commentData);

        void onPreviewVideo(VideoData videoData, CommentData commentData);

        void isReadyFail();

        void onGifClick();

        void onChoosePhotoVideo();
    }

}
