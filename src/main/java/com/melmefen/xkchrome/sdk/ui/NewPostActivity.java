/*
 * Builds a new post from typed text plus photos, a video or a poll, and hands it to
 * ReadyToPostActivity. initUI wires the views, the attach bottom sheet, a keyboard listener and
 * the text watcher. Typing updates the @-mention list and asks the API for a link preview
 * (getThumbnail). Taps on the attach controls open camera, picker or poll screens, first
 * confirming through showTipsDialog when they would discard a poll or media. onActivityResult
 * fills photoDataList or videoData and sizes the preview, and the done tap packs the shared fields
 * into a PostParameterBean.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.adapter.NewPostPhotoAdapter;
import com.melmefen.xkchrome.sdk.adapter.NewPostPollAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostPhotoAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.PostDescExtraField;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.KeyBoardListenerHelper;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.melmefen.xkchrome.sdk.view.RecyclerViewSpacesItemDecoration;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;
import com.melmefen.xkchrome.sdk.view.bottomsheet.OnSheetDismissedListener;
import cn.iwgang.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picking photos or a video usually clears the other kind, and the confirm dialog drops the poll
 * before media is chosen or the media before the poll editor opens.
 */
public class NewPostActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private PostPhotoAdapter postPhotoAdapter;
    private NewPostPhotoAdapter photoPagerAdapter;
    /**
     * Index of the photo shown in the pager, kept in step with the selection in the thumbnail
     * strip and used by delete and the full-screen viewer.
     */
    private int curPos = 0;
    private LinearLayout button_layout;
    private EditText edit_text;
    /**
     * Set by the sheet's dismiss listener and cleared when the keyboard appears. When the keyboard
     * hides, the sheet is shown again only while this is false.
     */
    private boolean isHidden = false;
    /**
     * Turned off once photos or a video are attached, so hiding the keyboard no longer brings the
     * attach sheet back.
     */
    private boolean isShowDialog = true;
    BottomSheetLayout bottomSheetLayout;
    private TextViewRegular head_tv;
    private TextViewRegular closing_time_text;
    private FrameLayout sound;
    private ImageView img_sound;
    private TextViewRegular des_tv, title_tv, provider_tv, done_text, expand_text;
    private NewPostPollAdapter pollOptionAdapter;
    private RelativeLayout photo_video_rl, url_rl;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, NewPostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_new_post);
        initUI();
    }

    /**
     * Views must be looked up here before any listener or result handler touches them, since all
     * later code reads these fields without null checks.
     */
    private void initUI() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.camera_iv).setOnClickListener(this);
        findViewById(R.id.photo_iv).setOnClickListener(this);
        findViewById(R.id.video_iv).setOnClickListener(this);
        findViewById(R.id.poll_iv).setOnClickListener(this);

        // The sheet content is inflated once and kept in view, so the keyboard listener can show
        // the same sheet again later.
        view = View.inflate(this, R.layout.bottom_sheet_add_post, null);
        view.findViewById(R.id.camera_ll).setOnClickListener(this);
        view.findViewById(R.id.photo_ll).setOnClickListener(this);
        view.findViewById(R.id.video_ll).setOnClickListener(this);
        view.findViewById(R.id.poll_ll).setOnClickListener(this);
        mSearchResultListView = findViewById(R.id.search_result);
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
        // The attach sheet is open as soon as the screen appears.
        bottomSheetLayout.showWithSheetView(view);

        viewPager = findViewById(R.id.view_pager);
        bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                isHidden = true;
            }
        });
        head_tv = findViewById(R.id.head_tv);
        sound = findViewById(R.id.sound);
        img_sound = findViewById(R.id.sound_image);
        img_sound.setOnClickListener(this);
        // Sets the sound icon to match the global mute flag before any video is attached.
        showMute();
        photo_video_rl = findViewById(R.id.photo_video_rl);
        photo_video_rl.setClipToOutline(true);
        option_fl = findViewById(R.id.option_fl);
        close_date_ll = findViewById(R.id.close_date_ll);
        closing_time_text = findViewById(R.id.closing_time_text);
        countdownView = findViewById(R.id.countDownView);
        expand_text = findViewById(R.id.expand_text);
        done_text = findViewById(R.id.done_text);
        url_rl = findViewById(R.id.url_rl);
        url_img_rv = findViewById(R.id.url_img_iv);
        provider_tv = findViewById(R.id.provider_tv);
        title_tv = findViewById(R.id.title_tv);
        des_tv = findViewById(R.id.des_tv);
        img_iv = findViewById(R.id.img_iv);
        img_iv.setOnClickListener(this);
        photo_rv = findViewById(R.id.photo_rv);
        // options_rv must be assigned before initPollOptions, which sets its adapter and layout
        // manager.
        options_rv = findViewById(R.id.option_rv);
        initPollOptions();
        delete_iv = findViewById(R.id.delete_iv);
        delete_iv.setOnClickListener(this);
        play_iv = findViewById(R.id.play_iv);
        time_tv = findViewById(R.id.time_tv);
        edit_text = findViewById(R.id.edit_text);
        button_layout = findViewById(R.id.button_layout);
        edit_text.addTextChangedListener(textWatcher);
        // The mention result list positions itself against the edit field and is tied to this
        // activity's lifecycle.
        mSearchResultListView.setAnchorView(edit_text);
        mSearchResultListView.setLifecycleProvider(this);
        // Link card colours follow the current theme, with one set for the dark theme and another
        // for every other theme.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            url_rl.setBackground(getResources().getDrawable(R.drawable.bg_poll_content));
            provider_tv.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
            des_tv.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
            title_tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            url_rl.setBackground(getResources().getDrawable(R.drawable.bg_poll_content_light));
            provider_tv.setTextColor(getResources().getColor(R.color.color_99000102));
            des_tv.setTextColor(getResources().getColor(R.color.color_99000102));
            title_tv.setTextColor(getResources().getColor(R.color.light_main_text_color));
        }
        // When the keyboard shows, the sheet closes and the tool buttons appear. When it hides,
        // the sheet returns unless the user dismissed it or media is attached.
        KeyBoardListenerHelper keyBoardListenerHelper = new KeyBoardListenerHelper(this);
        keyBoardListenerHelper.setOnKeyBoardChangeListener(new KeyBoardListenerHelper.OnKeyBoardChangeListener() {
            @Override
            public void OnKeyBoardChange(boolean isShow, int keyBoardHeight) {
                Log.d("OnKeyBoardChange", "isShow" + isShow + "---------keyBoardHeight" + keyBoardHeight);
                if (isShow) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                    button_layout.setVisibility(View.VISIBLE);
                    isHidden = false;
                } else {
                    if (!isHidden && isShowDialog) {
                        bottomSheetLayout.showWithSheetView(view);
                    }
                }
            }
        });

        // Swiping the pager updates curPos and moves the highlight in the thumbnail strip, which
        // exists only once more than one photo was picked.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPos = position;
                if (postPhotoAdapter != null) {
                    postPhotoAdapter.setSelectPos(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created once here. The result handlers call it without a null check, and a page tap
        // opens the full-screen viewer at curPos over the whole list.
        photoPagerAdapter = new NewPostPhotoAdapter(this);
        photoPagerAdapter.setPhotoPagerListener(new NewPostPhotoAdapter.PhotoPagerListener() {
            @Override
            public void onClick(int position) {
                PostParameterBean photoDataModel = new PostParameterBean(photoDataList);
                photoDataModel.setCurPos(curPos);
                ShowPhotosActivity.start(NewPostActivity.this, photoDataModel);
            }
        });
    }

    /**
     * The poll option list and its delete button are set up with an empty adapter. pollOptions is
     * the state that done and the attach checks consult.
     */
    private void initPollOptions() {
        findViewById(R.id.delete_poll).setOnClickListener(this);
        pollOptionAdapter = new NewPostPollAdapter();
        options_rv.setAdapter(pollOptionAdapter);
        options_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Watches the post text to drive both the mention search and the link preview.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 在这个方法中编辑文本[查询关键词]
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //@符号数组的最后游标加上添加的内容大小就是当前编辑的位置
            currentEditingPosition = start + count;
            //回去当前编辑的好友数据
            AtPersonData curUser = CommonUtils.findAtPerson(s, currentEditingPosition);
            // A null result from findAtPerson hides the list. Otherwise the list searches with
            // that person, and empty text always hides it, even if a match came back.
            if (mSearchResultListView != null) {
                if (curUser == null) {
                    mSearchResultListView.setVisibility(View.GONE);
                } else {
                    mSearchResultListView.updateText(curUser, edit_text);
                }
                if (s.toString().isEmpty()) {
                    mSearchResultListView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit drops the last preview, so a stale preview is never attached to the post.
            content = s.toString();
            postDescData = null;
            Log.d("afterTextChanged", "content" + content + "----ddd" + content.lastIndexOf("\n"));
            // The preview is requested only for non-empty text whose last character is not a
            // newline. For example, "hi\n" gives lastIndexOf 2 == length-1 and is skipped, while
            // "hi" gives -1 != 1 and is sent.
            if (content != null && !content.isEmpty() && content.lastIndexOf("\n") != content.length() - 1) {
                getThumbnail(content);
            }
            // The done colour is refreshed after every edit.
            updateDone();
        }
    };

    /**
     * Greys the done label under the same empty test that the done tap rejects: no text, no video
     * and no photos.
     */
    private void updateDone() {
        if ((content == null || content.isEmpty()) && videoData == null
                && (photoDataList == null || photoDataList.size() <= 0)) {
            done_text.setTextColor(getResources().getColor(R.color.color_B6B7B8));
        } else {
            done_text.setTextColor(getResources().getColor(R.color.dark_main_color));
        }
    }

    private void getThumbnail(String description) {
        // Sends the full text to loadPostContent, and the callback may turn it into a link card.
        ApiHelperImpl.getInstance().loadPostContent(description, new DataConversionApiCallback<PostDesc>(this) {
            @Override
            protected void success(PostDesc postDesc) {
                // A reply for text that has since changed is thrown away, so only the preview for
                // the current text is kept.
                if (!description.equals(edit_text.getText().toString())) {
                    return;
                }
                if (postDesc != null && postDesc.getContentType() != null) {
                    // Stored for any non-null content type, so done attaches it even when no card
                    // is shown.
                    postDescData = postDesc;
                    // Only LINK and LINK_VIDEO show the card. It replaces the photo or video
                    // preview area and the thumbnail strip.
                    if ("LINK".equals(postDesc.getContentType()) || "LINK_VIDEO".equals(postDesc.getContentType())) {
                        url_rl.setVisibility(View.VISIBLE);
                        photo_video_rl.setVisibility(View.GONE);
                        photo_rv.setVisibility(View.GONE);
                        // The card's image, provider, title and description are parsed from the
                        // JSON in extraFields. A null title or description hides that line.
                        PostDescExtraField postField = GsonUtil.gToBean(postDesc.getExtraFields(), PostDescExtraField.class);
                        RequestBuilder<Drawable> glideRequest = Glide.with(NewPostActivity.this)
                                .load(postField.getImageUrl()).centerCrop();
                        glideRequest.into(url_img_rv);
                        provider_tv.setText(postField.getProvider_display());
                        if (postField.getTitle() != null) {
                            title_tv.setVisibility(View.VISIBLE);
                            title_tv.setText(postField.getTitle());
                        } else {
                            title_tv.setVisibility(View.GONE);
                        }
                        if (postField.getDescription() != null) {
                            des_tv.setVisibility(View.VISIBLE);
                            des_tv.setText(postField.getDescription());
                        } else {
                            des_tv.setVisibility(View.GONE);
                        }

                        Log.d("description", "description" + description);
                        // The same text is set again after changing the auto-link mask so the new
                        // mask applies. The watcher is removed around setText so this does not
                        // fire afterTextChanged and request another preview.
                        edit_text.setAutoLinkMask(15);
                        edit_text.removeTextChangedListener(textWatcher);
                        edit_text.setText(description);
                        // setText moves the cursor, so the selection is put back at the end of the
                        // text.
                        if (description != null && description.length() > 0) {
                            edit_text.setSelection(description.length());
                        }
                        edit_text.addTextChangedListener(textWatcher);
                    } else {
                        // Other content types hide the card, but postDescData stays set.
                        url_rl.setVisibility(View.GONE);
                    }
                }


            }

            // Errors go to the base callback only, and the card is left as it was.
            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
            }
        });
    }

    private List<PhotoData> photoDataList;
    private VideoData videoData;
    private PostDesc postDescData;
    private ImageView img_iv, url_img_rv;
    private RecyclerView photo_rv;
    private RecyclerView options_rv;
    private FrameLayout option_fl;
    private LinearLayout close_date_ll;
    private CountdownView countdownView;
    private TextViewRegular time_tv;
    private ImageView delete_iv, play_iv;
    private View view;
    private SearchResultRecyclerView mSearchResultListView;
    private String pollCloseTime;
    /**
     * Starts empty. Entries are removed through delete_poll and the confirm dialog, and a
     * non-empty list blocks direct media picking.
     */
    private List<PollOption> pollOptions = new ArrayList<>();
    /**
     * Cursor index just after the latest change, passed to the mention lookup.
     */
    private int currentEditingPosition;
    /**
     * Last text seen by afterTextChanged, read by updateDone. The done tap reads the field text
     * directly instead.
     */
    private String content;

    @Override
    public void onClick(View v) {
        // The bean is replaced in order text, then photos, then video, so the last match wins. If
        // photoDataList and videoData were both set, only the video would be posted, with the text
        // copied into it.
        if (v.getId() == R.id.done) {
            String content = edit_text.getText().toString();
            if ((content == null || content.isEmpty()) && videoData == null
                    && (photoDataList == null || photoDataList.size() <= 0)) {
                showToast(getString(R.string.say_something));
                return;
            }
            PostParameterBean bean = new PostParameterBean(content);
            if (photoDataList != null) {
                bean = new PostParameterBean(photoDataList);
                bean.setContent(content);
            }
            if (videoData != null) {
                // The video carries the mute state from the global sound toggle at the moment of
                // posting.
                videoData.isMuted = TeamCircleGlobal.isMuted;
                bean = new PostParameterBean(videoData);
                bean.setContent(content);
            }
            // The preview, close time and poll options are added to whichever bean was built.
            if (postDescData != null) {
                bean.setPostDesc(postDescData);
            }
            if (pollCloseTime != null && !pollCloseTime.isEmpty()) {
                bean.setPollCloseTime(pollCloseTime);
            }
            if (pollOptions != null && pollOptions.size() > 0) {
                bean.setPollOptions(pollOptions);
            }
            bean.setShareJson(null);
            // Passes 2 when the bean holds a video and 1 otherwise.
            ReadyToPostActivity.start(this, bean.getVideoData() == null ? 1 : 2, bean);
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.camera_ll || v.getId() == R.id.camera_iv) {
            // With poll options present, camera, video and photo taps go through a confirm dialog
            // that clears the poll first. Codes 1, 2 and 3 pick which screen opens afterwards.
            if (pollOptions != null && pollOptions.size() > 0) {
                showTipsDialog(false, 1);
            } else {
                CameraActivity.start(this, 1);
            }
        } else if (v.getId() == R.id.video_ll || v.getId() == R.id.video_iv) {
            if (pollOptions != null && pollOptions.size() > 0) {
                showTipsDialog(false, 2);
            } else {
                PhotoPickerActivity.start(this, 2);
            }
        } else if (v.getId() == R.id.photo_ll || v.getId() == R.id.photo_iv) {
            if (pollOptions != null && pollOptions.size() > 0) {
                showTipsDialog(false, 3);
            } else {
                PhotoPickerActivity.start(this, 1);
            }
        } else if (v.getId() == R.id.poll_ll || v.getId() == R.id.poll_iv) {
            // Opening the poll editor with media attached asks to clear the media first. The 4
            // passed in is not read on that dialog path.
            if (videoData == null && (photoDataList == null || photoDataList.size() <= 0)) {
                PollContentActivity.start(this);
            } else {
                showTipsDialog(true, 4);
            }
        } else if (v.getId() == R.id.img_iv) {
            // Tapping the preview image only does something for a video, which opens the player
            // with the current mute state.
            if (videoData != null) {
                videoData.isMuted = TeamCircleGlobal.isMuted;
                PreviewVideoActivity.start(this, 0, videoData, null, 0);
            }
        } else if (v.getId() == R.id.delete_iv) {
            // Delete drops any video and removes the photo at curPos. The header title comes back
            // and the sound toggle is hidden.
            videoData = null;
            updateTitle(View.VISIBLE, View.GONE);
            if (photoDataList != null) {
                photoDataList.remove(curPos);
                if (photoDataList.size() > 0) {
                    // Selection steps back one place unless it was at 0. For example, with three
                    // photos and curPos 2, two remain and curPos becomes 1. At curPos 0 it stays 0
                    // and shows the former second photo.
                    if (curPos > 0) {
                        curPos = curPos - 1;
                    }
                    if (curPos >= 0) {
                        if (postPhotoAdapter != null) {
                            postPhotoAdapter.setList(photoDataList);
                            postPhotoAdapter.setSelectPos(curPos);
                        }
                        if (photoPagerAdapter != null) {
                            photoPagerAdapter.setPostData(photoDataList);
                            // The adapter is set again so the pager rebuilds its pages from the
                            // shortened list before jumping to curPos.
                            viewPager.setAdapter(photoPagerAdapter);
                            viewPager.setCurrentItem(curPos);
                        }
                    }
                }
            }
            // The preview area is hidden once no photos are left, which also covers deleting a
            // video when photoDataList is null.
            if (photoDataList == null || photoDataList.size() == 0) {
                photo_video_rl.setVisibility(View.GONE);
            }
            if (photoDataList == null || photoDataList.size() < 1) {
                photo_rv.setVisibility(View.GONE);
            }
            updateDone();
        } else if (v.getId() == R.id.delete_poll) {
            option_fl.setVisibility(View.GONE);
            close_date_ll.setVisibility(View.GONE);
            // Only the poll is removed, and attached text is kept.
            if (pollOptions != null) {
                pollOptions.clear();
            }
        } else if (v.getId() == R.id.sound_image) {
            // Flips the app-wide mute flag that videos copy on preview and on posting.
            TeamCircleGlobal.isMuted = !TeamCircleGlobal.isMuted;
            showMute();
        }
    }

    /**
     * The positive button either drops media and text and then opens the poll editor (clearPoll),
     * or drops the poll and opens the screen chosen by type. Cancel changes nothing.
     */
    private void showTipsDialog(boolean clearPoll, int type) {
        new AlertDialog.Builder(this).setCancelable(true).setMessage(
                getString(clearPoll ? R.string.clear_poll_content_tips : R.string.clear_post_tips)
        ).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clearPoll) {
                    videoData = null;
                    if (photoDataList != null) {
                        photoDataList.clear();
                    }
                    // Clearing the text also fires the watcher, which resets postDescData.
                    edit_text.setText("");
                    photo_video_rl.setVisibility(View.GONE);
                    photo_rv.setVisibility(View.GONE);
                    updateDone();
                    PollContentActivity.start(NewPostActivity.this);
                } else {
                    pollOptions.clear();
                    option_fl.setVisibility(View.GONE);
                    close_date_ll.setVisibility(View.GONE);
                    // 1 opens the camera, 2 opens the picker in video mode and 3 opens the picker
                    // in photo mode, the same mapping as the direct taps.
                    if (type == 1) {
                        CameraActivity.start(NewPostActivity.this, 1);
                    } else if (type == 2) {
                        PhotoPickerActivity.start(NewPostActivity.this, 2);
                    } else if (type == 3) {
                        PhotoPickerActivity.start(NewPostActivity.this, 1);
                    }
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored for every request code, even RESULT_OK.
        if (data == null) {
            return;
        }
        // For codes 14 and 13 the returned intent is passed up as this screen's result and the
        // screen closes.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // The PHOTO_PICKER_TYPE extra chooses photos (1) or video (2). Any other value leaves
            // the screen unchanged.
            int type = data.getIntExtra("PHOTO_PICKER_TYPE", 0);//判断区分拍照视频或者发帖的视频
            if (type == 1) {
                PostParameterBean postPostParameterBean = data.getParcelableExtra(
                        "ready_post_parameter_bean");
                // photoDataList is replaced before the size check, so an empty or null list hides
                // the preview below.
                photoDataList = postPostParameterBean.getPhotos();
                updateTitle(View.VISIBLE, View.GONE);
                updateDone();
                if (photoDataList != null && photoDataList.size() > 0) {
                    isShowDialog = false;
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                    videoData = null;
                    photo_video_rl.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    img_iv.setVisibility(View.GONE);
                    curPos = 0;
                    photoPagerAdapter.setPostData(photoDataList);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    layoutParams.width = DisplayUtils.getScreenWidth(this);
                    // The pager is screen-wide, with its height scaled by the first photo's aspect
                    // ratio. For example, a 1080 px screen and a 4000x3000 photo give
                    // 1080*3000/4000 = 810 px. Multiplying first keeps precision in the integer
                    // division.
                    layoutParams.height = DisplayUtils.getScreenWidth(this) * photoDataList.get(0).height / photoDataList.get(0).width;
                    viewPager.setLayoutParams(layoutParams);
                    viewPager.setAdapter(photoPagerAdapter);
                    play_iv.setVisibility(View.GONE);
                    time_tv.setVisibility(View.GONE);
                    // The thumbnail strip appears only for two or more photos, and tapping a
                    // thumbnail moves the pager and the highlight together.
                    if (photoDataList.size() > 1) {
                        photo_rv.setVisibility(View.VISIBLE);
                        postPhotoAdapter = new PostPhotoAdapter();
                        postPhotoAdapter.setWidth(38);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                        photo_rv.setLayoutManager(linearLayoutManager);
                        postPhotoAdapter.setList(photoDataList);
                        photo_rv.setAdapter(postPhotoAdapter);
                        HashMap<String, Integer> spaceValueMap = new HashMap<>();
                        spaceValueMap.put("right_decoration", DisplayUtils.dpToPx(this, 4f));
                        photo_rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));
                        postPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                curPos = position;
                                viewPager.setCurrentItem(position);
                                postPhotoAdapter.setSelectPos(position);
                            }
                        });
                    } else {
                        photo_rv.setVisibility(View.GONE);
                    }

                } else {
                    photo_video_rl.setVisibility(View.GONE);
                    photo_rv.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                // A trimmed video shows the header title, and an untrimmed one shows the sound
                // toggle instead.
                boolean isTrim = data.getBooleanExtra("PHOTO_PICKER_TYPE_VIDEO_TRIM", false);
                if (isTrim) {
                    updateTitle(View.VISIBLE, View.GONE);
                } else {
                    updateTitle(View.GONE, View.VISIBLE);
                }
                showMute();
                updateDone();
                if (videoData != null) {
                    photoDataList = null;
                    isShowDialog = false;
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                    photo_video_rl.setVisibility(View.VISIBLE);
                    photo_rv.setVisibility(View.GONE);
                    // The preview frame is read off the UI code path. The time is 1,500,000 µs
                    // when start is 0 and start*1500 µs otherwise (start 2000 gives 3,000,000).
                    // The frame is then cropped by the stored percentages, so a 1080-wide frame
                    // with startPercentX 0.1 and endPercentX 0.9 gives x 108 and width 864.
                    DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                        @Override
                        public void run() {

                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(NewPostActivity.this, Uri.parse(videoData.videoUrl));
                            Bitmap bitmap1 = mmr.getFrameAtTime(videoData.start == 0 ? 1500000L :
                                    videoData.start * 1500L);
                            int height = bitmap1.getHeight();
                            int width = bitmap1.getWidth();
                            Bitmap cropBitmap = Bitmap.createBitmap(bitmap1, (int) (width * videoData.startPercentX),
                                    (int) (height * videoData.startPercentY),
                                    (int) (width * (videoData.endPercentX - videoData.startPercentX)),
                                    (int) (height * (videoData.endPercentY - videoData.startPercentY)));
                            // View updates are handed to Platform.get().execute along with the
                            // cropped bitmap.
                            Platform.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    int cropW = (int) (videoData.width * (videoData.endPercentX - videoData.startPercentX));
                                    int cropH = (int) (videoData.height * (videoData.endPercentY - videoData.startPercentY));
                                    int viewWidth = DisplayUtils.getScreenWidth(NewPostActivity.this);
                                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img_iv.getLayoutParams();
                                    linearParams.width = viewWidth;
                                    // The image is screen-wide, with its height taken from the
                                    // video's own size times the crop fractions. For example, a
                                    // full-crop 1920x1080 video on a 1080 px screen gives
                                    // 1080*1080/1920 = 607 px.
                                    linearParams.height = viewWidth * cropH / cropW;
                                    img_iv.setLayoutParams(linearParams);
                                    img_iv.setVisibility(View.VISIBLE);
                                    viewPager.setVisibility(View.GONE);
                                    img_iv.setImageBitmap(cropBitmap);
                                }
                            });

                        }
                    });
                    play_iv.setVisibility(View.VISIBLE);
                    time_tv.setVisibility(View.VISIBLE);
                    Log.d("videoData.duration", "videoData.duration" + videoData.duration);
                    long duration;
                    // The shown length is the trimmed span end-start when end is set and after
                    // start, and the full duration otherwise, capped at 90000 either way. For
                    // example, start 10000 and end 120000 give 110000, which is cut to 90000.
                    if (videoData.end > 0 && videoData.end - videoData.start > 0) {
                        duration = videoData.end - videoData.start;
                        if (duration > 90000L) {
                            duration = 90000L;
                        }
                    } else {
                        duration = videoData.duration;
                        if (duration > 90000L) {
                            duration = 90000L;
                        }
                    }
                    time_tv.setText(TimeUtil.stringForTime2(duration));
                } else {
                    photo_video_rl.setVisibility(View.GONE);
                    photo_rv.setVisibility(View.GONE);
                }

            }


        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // Same type split as code 12, but read from this result's extras.
            int type = data.getIntExtra("PHOTO_PICKER_TYPE", 0);//判断区分拍照视频或者发帖的视频
            if (type == 1) {
                PostParameterBean postPostParameterBean = data.getParcelableExtra(
                        "ready_post_parameter_bean");
                // The bean and its photo list must be present, or nothing changes. Unlike code 12,
                // the thumbnail strip is always hidden here.
                if (postPostParameterBean != null && postPostParameterBean.getPhotos() != null) {
                    isShowDialog = false;
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                    videoData = null;
                    photoDataList = postPostParameterBean.getPhotos();
                    updateTitle(View.VISIBLE, View.GONE);
                    updateDone();
                    if (photoDataList != null) {
                        photo_video_rl.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        img_iv.setVisibility(View.GONE);
                        curPos = 0;
                        photoPagerAdapter.setPostData(photoDataList);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        layoutParams.width = DisplayUtils.getScreenWidth(this);
                        layoutParams.height = DisplayUtils.getScreenWidth(this) * photoDataList.get(0).height / photoDataList.get(0).width;
                        viewPager.setLayoutParams(layoutParams);
                        viewPager.setAdapter(photoPagerAdapter);
                        play_iv.setVisibility(View.GONE);
                        time_tv.setVisibility(View.GONE);
                        photo_rv.setVisibility(View.GONE);
                    }

                }

            } else if (type == 2) {
                // The video here comes from the trim_video extra and always shows the sound
                // toggle, not the header title.
                videoData = data.getParcelableExtra("trim_video");
                updateDone();
                updateTitle(View.GONE, View.VISIBLE);
                showMute();
                if (videoData != null) {
                    isShowDialog = false;
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                    photoDataList = null;
                    photo_video_rl.setVisibility(View.VISIBLE);
                    photo_rv.setVisibility(View.GONE);
                    DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                        @Override
                        public void run() {

                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(NewPostActivity.this, Uri.parse(videoData.videoUrl));
                            Bitmap bitmap1 = mmr.getFrameAtTime(videoData.start == 0 ? 1500000L :
                                    videoData.start * 1500L);
                            int height = bitmap1.getHeight();
                            int width = bitmap1.getWidth();
                            Bitmap cropBitmap = Bitmap.createBitmap(bitmap1, (int) (width * videoData.startPercentX),
                                    (int) (height * videoData.startPercentY),
                                    (int) (width * (videoData.endPercentX - videoData.startPercentX)),
                                    (int) (height * (videoData.endPercentY - videoData.startPercentY)));
                            Platform.get().execute(new Runnable() {
                                @Override
                                public void run() {
                                    int cropW = (int) (videoData.width * (videoData.endPercentX - videoData.startPercentX));
                                    int cropH = (int) (videoData.height * (videoData.endPercentY - videoData.startPercentY));
                                    int viewWidth = DisplayUtils.getScreenWidth(NewPostActivity.this);
                                    img_iv.setVisibility(View.VISIBLE);
                                    viewPager.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img_iv.getLayoutParams();
                                    linearParams.width = viewWidth;
                                    linearParams.height = viewWidth * cropH / cropW;
                                    img_iv.setLayoutParams(linearParams);
                                    img_iv.setImageBitmap(cropBitmap);
                                }
                            });

                        }
                    });
                    play_iv.setVisibility(View.VISIBLE);
                    time_tv.setVisibility(View.VISIBLE);
                    Log.d("videoData.duration", "videoData.duration" + videoData.duration);
                    long duration;
                    // Same span rule and 90000 cap as the code 12 branch.
                    if (videoData.end > 0 && videoData.end - videoData.start > 0) {
                        duration = videoData.end - videoData.start;
                        if (duration > 90000L) {
                            duration = 90000L;
                        }
                    } else {
                        duration = videoData.duration;
                        if (duration > 90000L) {
                            duration = 90000L;
                        }
                    }
                    time_tv.setText(TimeUtil.stringForTime2(duration));
                } else {
                    photo_video_rl.setVisibility(View.GONE);
                    photo_rv.setVisibility(View.GONE);
                }

            }

        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            updateTitle(View.VISIBLE, View.GONE);
            finish();
        }
    }

    /**
     * Swaps between the header text and the sound button by applying the two visibility constants
     * passed in.
     */
    private void updateTitle(int top_title, int sound) {
        head_tv.setVisibility(top_title);
        this.sound.setVisibility(sound);
    }

    /**
     * The icon is looked up from a theme attribute, so each theme supplies its own on and off
     * images.
     */
    private void showMute() {
        if (TeamCircleGlobal.isMuted) {
            img_sound.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this, R.attr.trim_video_sound_off_icon));
        } else {
            img_sound.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this,
                    R.attr.trim_video_sound_on_icon));
        }
    }
}
