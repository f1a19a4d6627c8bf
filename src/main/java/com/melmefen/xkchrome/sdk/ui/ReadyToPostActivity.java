/*
 * Builds the final review screen for a new post from a PostParameterBean passed in the launch
 * intent, and returns the edited bean as the activity result. onCreate fills in the caption, media
 * preview (a cropped video frame or a horizontal photo strip), link preview, poll options with
 * closing time and the selectable post tags loaded from the API, showing or hiding each section by
 * what the bean holds and by the team status. A local broadcast receiver, registered at the end of
 * onCreate and unregistered in onDestroy, keeps the optional share-JSON attachment in step with
 * TeamCircleSDK's share-JSON setting. Tapping done copies that attachment and the selected tags
 * into the bean, notifies the static newPostCallback, sets the result and finishes. Tag-editing
 * and photo-viewing screens hand an updated bean back through onActivityResult.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.NewPostPollAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostPhotoAdapter;
import com.melmefen.xkchrome.sdk.adapter.SelectPostTagAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.listener.NewPostCallback;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.NewPostDetail;
import com.melmefen.xkchrome.sdk.model.bean.PostDescExtraField;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.melmefen.xkchrome.sdk.view.RecyclerViewSpacesItemDecoration;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import cn.iwgang.countdownview.CountdownView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Review-and-confirm screen for a post; mPhotoPickerType steers the flow: 2 sends tag taps to
 * AddProductTagActivity and skips the photo viewer, 3 shows the email, terms and submit controls,
 * and only 1 or 2 let the done button return a result.
 */
public class ReadyToPostActivity extends BaseActivity implements View.OnClickListener {
    private static final String PHOTO_PICKER_TYPE = "PHOTO_PICKER_TYPE";
    public static final String READY_POST_PARAMETER_BEAN = "ready_post_parameter_bean";
    public static final String READY_POST_RESULT_TEXT = "ready_post_result_text";
    private boolean mAlsoPostOnFeed = true;
    private int mPhotoPickerType;
    private TextView mProductNumberText;
    private TextView mDoneText;
    private EditText mCaptionText;
    private EditText mEmailText;
    private CheckBox mCheckBox;
    private CheckBox mCheckBox2;
    private LinearLayout link_ll;
    private ImageView video_iv;
    private TextView des_tv;
    private TextView title_tv;
    private TextView provider_tv;
    private ImageView link_photo_iv;
    private RecyclerView options_rv;
    private LinearLayout close_date_ll;
    private TextView closing_time_text;
    private CountdownView countdownView;
    private ImageView photo_iv;
    private RecyclerView photo_rv;
    private FrameLayout video_fl;
    private LinearLayout link_text_ll;
    private NewPostPollAdapter pollOptionAdapter;
    private SelectPostTagAdapter postTagAdapter;
    private SearchResultRecyclerView mSearchResultListView;
    /**
     * Caption offset just after the latest inserted text, recomputed on every caption change and
     * used to look for an @-mention there.
     */
    private int currentEditingPosition;
    private TextView tvShareJson;
    /**
     * Share-JSON attachment built by the receiver when the setting is set and cleared to null when
     * it is unset; copied into the bean on done only when non-null.
     */
    private ShareJsonBean shareJsonBean;
    /**
     * Listens only for the share-JSON change action; a set flag of true rebuilds shareJsonBean
     * from the SDK setting on an IO thread, any other value clears it.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("tc.action.share.json.changed".equalsIgnoreCase(action)) {
                boolean isSet = intent.getBooleanExtra("tc.action.share.json.is.set", false);
                if (isSet) {
                    DispatcherExecutor.getIOExecutor().execute(() -> {
                        // Runs on the IO executor because resourceToFile below decodes a bitmap
                        // and writes a PNG to disk.
                        ShareJson shareJson = TeamCircleSDK.getInstance().getShareJsonSetting().getShareJson();
                        shareJsonBean = new ShareJsonBean();
                        shareJsonBean.setName(shareJson.getName());
                        shareJsonBean.setAppId(shareJson.getAppId());
                        shareJsonBean.setContent(shareJson.getContent());
                        shareJsonBean.setThumbnail(shareJson.getThumbnail());
                        // A logo id of 0 means no logo, so no file is written and the bean's logo
                        // path stays unset.
                        if (shareJson.getAppLogo() != 0) {
                            File logo = resourceToFile(ReadyToPostActivity.this, shareJson.getAppLogo());
                            if (logo != null) {
                                shareJsonBean.setAppLogo(logo.getAbsolutePath());
                            }
                        }
                        // tvShareJson stays null unless onCreate showed the share-JSON row, so the
                        // name is only displayed when that row exists; the text is posted back to
                        // the view's thread.
                        if (tvShareJson != null) {
                            tvShareJson.post(()->tvShareJson.setText(shareJson.getName()));
                        }
                    });

                }else {
                    shareJsonBean = null;
                    if (tvShareJson != null) {
                        tvShareJson.setText("");
                    }
                }
            }
        }
    };

    /**
     * The post being built; replaced wholesale when a tagging or photo screen returns a new one,
     * and sent back as the activity result on done.
     */
    private PostParameterBean mPostParameterBean;

    /**
     * Static so a caller can set it before start; it is notified with the type, caption and bean
     * just before the result is set.
     */
    public static NewPostCallback newPostCallback;

    /**
     * Launches for result with request code 14; type becomes mPhotoPickerType and the bean is read
     * back in onCreate.
     */
    public static void start(Activity context, int type, PostParameterBean postParameterBean) {
        Intent intent = new Intent(context, ReadyToPostActivity.class);
        intent.putExtra(PHOTO_PICKER_TYPE, type);
        intent.putExtra(READY_POST_PARAMETER_BEAN, postParameterBean);
        context.startActivityForResult(intent, 14);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_ready_to_post);
        //初始化后清空
        TeamCircleSDK.getInstance().getShareJsonSetting().clearShareJson();
        mPhotoPickerType = getIntent().getIntExtra(PHOTO_PICKER_TYPE, 0);
        mPostParameterBean = getIntent().getParcelableExtra(READY_POST_PARAMETER_BEAN);
        // Without a bean nothing is inflated or wired up, and the layout stays in its default
        // state.
        if (mPostParameterBean == null)
            return;
        // Started before the views below so the tag request to the API is sent as early as
        // possible; its result fills postTagAdapter on the main thread.
        showPostTag();
        mCaptionText = (EditText) findViewById(R.id.caption_text);
        ScrollView caption_sv = (ScrollView) findViewById(R.id.caption_sv);
        // The caption box is hidden for a null or empty caption, yet the text is still set so
        // onStart's cursor move and the mention watcher work on it.
        if (mPostParameterBean.getContent() != null && !mPostParameterBean.getContent().isEmpty()) {
            caption_sv.setVisibility(View.VISIBLE);
        } else {
            caption_sv.setVisibility(View.GONE);
        }
        mCaptionText.setText(mPostParameterBean.getContent());
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.back);
        ImageView btnBack = (ImageView) findViewById(R.id.iv_back);
        btnBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        photo_rv = (RecyclerView) findViewById(R.id.photo_rv);
        video_iv = (ImageView) findViewById(R.id.video_iv);
        video_fl = (FrameLayout) findViewById(R.id.video_fl);
        video_fl.setOnClickListener(this);
        link_photo_iv = (ImageView) findViewById(R.id.link_photo_iv);
        link_ll = (LinearLayout) findViewById(R.id.link_ll);
        link_ll.setClipToOutline(true);
        provider_tv = (TextView) findViewById(R.id.provider_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        des_tv = (TextView) findViewById(R.id.des_tv);

        options_rv = (RecyclerView) findViewById(R.id.option_rv);
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            options_rv.setBackgroundResource(R.drawable.bg_poll_content);
        } else {
            options_rv.setBackgroundResource(R.drawable.bg_poll_content_light);
        }
        close_date_ll = (LinearLayout) findViewById(R.id.close_date_ll);
        closing_time_text = (TextView) findViewById(R.id.closing_time_text);
        countdownView = (CountdownView) findViewById(R.id.countDownView);

        pollOptionAdapter = new NewPostPollAdapter();
        options_rv.setAdapter(pollOptionAdapter);
        options_rv.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout tag_product = (LinearLayout) findViewById(R.id.tag_product);
        View viewTagProduct = findViewById(R.id.viewTagProduct);
        // Poll options are shown only when the list is non-null and has at least one entry.
        if (mPostParameterBean.getPollOptions() != null && mPostParameterBean.getPollOptions().size() > 0) {
            options_rv.setVisibility(View.VISIBLE);
            pollOptionAdapter.setList(mPostParameterBean.getPollOptions());
            pollOptionAdapter.notifyDataSetChanged();
        } else {
            options_rv.setVisibility(View.GONE);
        }
        String closeTime = mPostParameterBean.getPollCloseTime();
        if (closeTime != null && !closeTime.isEmpty()) {
            close_date_ll.setVisibility(View.VISIBLE);
            // The closing time is parsed into epoch milliseconds by TimeUtil after ":00" is
            // appended to the stored string.
            Long mCloseTime = TimeUtil.getStringToDate(closeTime + ":00");
            Log.d("postData.vote.getOptions()", "closeTime.intValue()" + mCloseTime.longValue());
            // A past closing time shows "Poll Closed" in gray; in the light theme the clock
            // drawable is tinted to match the text.
            if (TimeUtil.isDeadline(mCloseTime)) {
                closing_time_text.setText("Poll Closed");
                if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
                    closing_time_text.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.time_over), null, null, null);
                    closing_time_text.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                } else {
                    Drawable timeDrawable = getDrawable(R.drawable.time_over);
                    timeDrawable.setTint(getResources().getColor(R.color.color_75787C));
                    closing_time_text.setCompoundDrawablesWithIntrinsicBounds(timeDrawable, null, null, null);
                    closing_time_text.setTextColor(getResources().getColor(R.color.color_75787C));
                }
            } else {
                closing_time_text.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.time), null, null, null);
                closing_time_text.setTextColor(getResources().getColor(R.color.color_44D7B6));
                // Less than one hour left switches to a live countdown; for example 40 minutes
                // left gives 2,400,000 ms, under 3,600,000, so the countdown starts from that
                // value and the label reads just "Poll ends in ".
                if (mCloseTime - new Date().getTime() < 60 * 60 * 1000L) {
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.start(mCloseTime - new Date().getTime());
                    closing_time_text.setText("Poll ends in ");

                } else {
                    countdownView.setVisibility(View.GONE);
                    closing_time_text.setText("Poll ends in " + TimeUtil.formatTimeVote(mCloseTime));
                }
            }
        } else {
            close_date_ll.setVisibility(View.GONE);
        }

        ImageView play_iv = (ImageView) findViewById(R.id.video_play);

        if (TeamCircleSDK.getInstance().isTeamStatusHigh()) {

            // && binds tighter than ||, so tagging is hidden when there is neither a video nor any
            // photo, or when there is no link preview and the post has poll options; otherwise it
            // is shown.
            if (mPostParameterBean.getVideoData() == null && mPostParameterBean.getPhotos().size() <= 0 || mPostParameterBean.getPostDesc() == null && mPostParameterBean.getPollOptions() != null && mPostParameterBean.getPollOptions().size() > 0) {
                tag_product.setVisibility(View.GONE);
                viewTagProduct.setVisibility(View.GONE);
            } else {
                tag_product.setVisibility(View.VISIBLE);
                viewTagProduct.setVisibility(View.VISIBLE);
            }

            ImageView ivTag = (ImageView) tag_product.findViewById(R.id.ivTag);
            ivTag.setImageResource(ThemeRepository.getInstance().getIconTag());
            ImageView imgTag = (ImageView) findViewById(R.id.ivPostTag);
            imgTag.setImageResource(ThemeRepository.getInstance().getIconPostTag());

        }
        // A link preview is shown when the bean has a post description; its extra-fields JSON is
        // parsed into PostDescExtraField for the image, provider, title and description.
        if (mPostParameterBean.getPostDesc() != null) {
            link_ll.setVisibility(View.VISIBLE);
            PostDescExtraField postDescExtraField = GsonUtil.gToBean(mPostParameterBean.getPostDesc().getExtraFields(), PostDescExtraField.class);
            Glide.with(this)
                    .load(postDescExtraField.getImageUrl())
                    .centerCrop()
                    .into(link_photo_iv);
            provider_tv.setText(postDescExtraField.getProvider_display());
            // Title and description rows collapse when their field is null, so a preview may show
            // only the image and provider.
            if (postDescExtraField.getTitle() != null) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(postDescExtraField.getTitle());
            } else {
                title_tv.setVisibility(View.GONE);
            }
            if (postDescExtraField.getDescription() != null) {
                des_tv.setVisibility(View.VISIBLE);
                des_tv.setText(postDescExtraField.getDescription());
            } else {
                des_tv.setVisibility(View.GONE);
            }
        }
        mProductNumberText = (TextView) findViewById(R.id.product_number);
        FrameLayout donelayout = (FrameLayout) findViewById(R.id.done);
        FrameLayout emailLayout = (FrameLayout) findViewById(R.id.email_layout);
        mEmailText = (EditText) findViewById(R.id.email_edit);
        mDoneText = (TextView) findViewById(R.id.done_text);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mCheckBox2 = (CheckBox) findViewById(R.id.checkbox2);
        mSearchResultListView = (SearchResultRecyclerView) findViewById(R.id.search_result);
        LinearLayout check_layout = (LinearLayout) findViewById(R.id.check_layout);
        LinearLayout post_layout = (LinearLayout) findViewById(R.id.post_layout);
        final TextView terms_and_conditions = (TextView) findViewById(R.id.terms_and_conditions);
        LinearLayout llShareJson = (LinearLayout)findViewById(R.id.llShareJson);

        // The share-JSON row appears only when a host activity action is stored in MMKV, the team
        // status is high and the post has no poll options; in every other case the row and its
        // divider are hidden and tvShareJson stays null.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().getString("tc.intent.param.share.json.activity.action", null)) && TeamCircleSDK.getInstance().isTeamStatusHigh() && (mPostParameterBean.getPollOptions() == null || mPostParameterBean.getPollOptions().size() <= 0)) {
            tvShareJson = llShareJson.findViewById(R.id.tvShareJson);
            TextView tvShareJsonTitle = findViewById(R.id.tvShareJsonTitle);
            final String shareJsonTitle = TeamCircleSDK.getInstance().getShareJsonSetting().getShareJsonTitle();
            if (!TextUtils.isEmpty(shareJsonTitle)) {
                tvShareJsonTitle.setText(shareJsonTitle);
            }
            llShareJson.setOnClickListener(this);
            ImageView ivShareJson = (ImageView) findViewById(R.id.ivShareJsonIcon);
            // An upload icon id of 0 keeps the icon from the layout.
            if (TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonUpload() != 0) {
                ivShareJson.setImageResource(TeamCircleSDK.getInstance().getShareJsonSetting().getIconShareJsonUpload());
            }
        } else {
            llShareJson.setVisibility(View.GONE);
            findViewById(R.id.vShareJsonSplit).setVisibility(View.GONE);
        }

        backLayout.setOnClickListener(this);
        tag_product.setOnClickListener(this);
        donelayout.setOnClickListener(this);
        terms_and_conditions.setOnClickListener(this);
        mCaptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The email field starts with the account email; each edit re-evaluates the submit
        // button's color.
        mEmailText.setText(UserRepository.getInstance().getMe().getAccountEmail());
        mEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkReadyToSubmit();
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkReadyToSubmit();
            }
        });
        mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mAlsoPostOnFeed = isChecked;
            }
        });
        // The mention results list is anchored to the caption and tied to this activity's
        // lifecycle before the watcher below can feed it text.
        mSearchResultListView.setAnchorView(mCaptionText);
        mSearchResultListView.setLifecycleProvider(this);
        mCaptionText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the offset right after the inserted characters; typing one
                // character at offset 5 gives 6, where findAtPerson looks for a mention being
                // typed.
                currentEditingPosition = start + count;
                AtPersonData info = CommonUtils.findAtPerson(s, currentEditingPosition);
                if (mSearchResultListView != null) {
                    if (info == null) {
                        mSearchResultListView.setVisibility(View.GONE);
                    } else {
                        mSearchResultListView.updateText(info, mCaptionText);
                    }
                    String text = s.toString();
                    // An empty caption always hides the results list, even if updateText had just
                    // shown it.
                    if (text.isEmpty()) {
                        mSearchResultListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
        // Video takes precedence over photos: when both are present only the video preview is
        // shown.
        if (mPostParameterBean.getVideoData() != null) {
            video_fl.setVisibility(View.VISIBLE);
            final VideoData videoData = mPostParameterBean.getVideoData();
            if (videoData != null) {
                play_iv.setVisibility(View.VISIBLE);
                // Frame extraction and cropping run on the IO executor; the cropped bitmap is
                // handed to Platform.get().execute to be set on the image view.
                DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(ReadyToPostActivity.this, Uri.parse(videoData.videoUrl));
                        // getFrameAtTime takes microseconds; a start of 0 gives 1,500,000 µs,
                        // otherwise start is multiplied by 1500, so a start of 4 gives 6000 µs.
                        long timeMs = videoData.start == 0L ? 1500000L : videoData.start * 1500L;
                        final Bitmap originBitmap = retriever.getFrameAtTime(timeMs);
                        int w = originBitmap.getWidth();
                        int h = originBitmap.getHeight();
                        // crop the frame to the selected region
                        final Bitmap cropped = Bitmap.createBitmap(originBitmap, (int) (videoData.startPercentX * w), (int) (videoData.startPercentY * h), (int) ((videoData.endPercentX - videoData.startPercentX) * w), (int) ((videoData.endPercentY - videoData.startPercentY) * h));
                        Platform.get().execute(new Runnable() {
                            @Override
                            public void run() {
                                video_iv.setImageBitmap(cropped);
                            }
                        });
                    }
                });
                video_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreviewVideoActivity.start(ReadyToPostActivity.this, 0, videoData, null, 0);
                    }
                });
            }
        } else if (mPostParameterBean.getPhotos() != null && mPostParameterBean.getPhotos().size() > 0) {
            photo_rv.setVisibility(View.VISIBLE);
            PostPhotoAdapter adapter = new PostPhotoAdapter();
            // Photos are shown in a horizontal strip with 4 dp on the right of each item; tapping
            // one records its index in the bean as the current position before opening
            // ShowPhotosActivity.
            adapter.setSelectPos(-1);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            photo_rv.setLayoutManager(layoutManager);
            adapter.setList(mPostParameterBean.getPhotos());
            photo_rv.setAdapter(adapter);
            HashMap<String, Integer> space = new HashMap<>();
            space.put("right_decoration", DisplayUtils.dpToPx(this, 4));
            photo_rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(space));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    mPostParameterBean.setCurPos(position);
                    ShowPhotosActivity.start(ReadyToPostActivity.this, mPostParameterBean);
                }
            });
        }
        // Type 3 switches the screen to the email, terms and submit layout; done starts gray until
        // checkReadyToSubmit finds a valid email and a checked box.
        if (mPhotoPickerType == 3) {
            emailLayout.setVisibility(View.VISIBLE);
            check_layout.setVisibility(View.VISIBLE);
            post_layout.setVisibility(View.VISIBLE);
            mDoneText.setText(R.string.submit);
            mDoneText.setTextColor(getResources().getColor(R.color.darkGrayColor));
        }
        // Registered last, after tvShareJson may have been set; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, new IntentFilter("tc.action.share.json.changed"));
    }

    /**
     * Sets up the tag list with a flexbox layout and 8 dp bottom spacing, toggles tags on tap and
     * loads the available tags from the API.
     */
    private void showPostTag() {
        RecyclerView rvTag = (RecyclerView) findViewById(R.id.rvTag);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        rvTag.setLayoutManager(flexboxLayoutManager);

        HashMap<String, Integer> space = new HashMap<>();
        space.put("bottom_decoration", DisplayUtils.dpToPx(this, 8));
        rvTag.addItemDecoration(new RecyclerViewSpacesItemDecoration(space));
        postTagAdapter = new SelectPostTagAdapter();
        rvTag.setAdapter(postTagAdapter);
        postTagAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TagBean item = (TagBean) adapter.getData().get(position);
                // Selection is keyed by tag id: tapping a selected tag removes it, tapping any
                // other adds it; the whole list is then redrawn to update the marks.
                if (postTagAdapter.isExistTag(item.getTagId())) {
                    postTagAdapter.removeSelectedTag(item.getTagId());
                } else {
                    postTagAdapter.addSelectedTag(item);
                }
                postTagAdapter.notifyDataSetChanged();

            }
        });
        ApiHelperImpl.getInstance().loadPostTag(new DataConversionApiCallback<List<TagBean>>(this) {
            @Override
            protected void success(List<TagBean> tagBean) {
                // The adapter is filled through runOnUiThread because RecyclerView data changes
                // must happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postTagAdapter.setList(tagBean);
                        postTagAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                super.error(throwable);
            }
        });
    }

    /**
     * Writes the drawable as a PNG to a fixed name, theme_logo.png, in the external cache (the
     * app's own cache when there is none), overwriting any earlier file. The File is returned even when writing failed and only an
     * error was logged.
     */
    private File resourceToFile(Context mContext, int resourceId) {
        Bitmap bitmap = decodeResource(mContext.getResources(), resourceId);
        String cachePath = (mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir()).getAbsolutePath() + "/";
        File appDir = new File(cachePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = cachePath + "/theme_logo.png";
        File file = new File(fileName);
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            XLog.e("Create file error:%s", e.getMessage());
        }
        return file;
    }

    /**
     * Reads the resource's own density into a TypedValue and uses it as the target density, so the
     * bitmap keeps the pixel size stored in the file instead of being scaled to the screen.
     */
    public Bitmap decodeResource(Resources res, int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().openRawResource(id, value);
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, id, opts);
    }


    private boolean checkReadyToSubmit() {
        if (checkEmailValid() && mCheckBox.isChecked()) {
            mDoneText.setTextColor(getResources().getColor(R.color.lightBlueColor));
            return true;
        }
        mDoneText.setTextColor(getResources().getColor(R.color.darkGrayColor));
        return false;
    }

    /**
     * Matches the whole field against Android's email pattern, so an empty field or one with
     * surrounding text is invalid.
     */
    private boolean checkEmailValid() {
        return Patterns.EMAIL_ADDRESS.matcher(mEmailText.getText().toString()).matches();
    }

    /**
     * Non-cancelable notice whose only button finishes the activity.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.ready_to_post_tip)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK && data != null) {
            mPostParameterBean = data.getParcelableExtra(READY_POST_PARAMETER_BEAN);
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            mPostParameterBean = data.getParcelableExtra(READY_POST_PARAMETER_BEAN);
        }
        setProductNumber();
    }

    /**
     * Sums the tags on every photo plus the video's tags; for example photos with 1 and 2 tags and
     * no video give 3, shown through the num_item format, while 1 uses one_item and 0 clears the
     * text.
     */
    private void setProductNumber() {
        List<PhotoData> photos = mPostParameterBean.getPhotos();
        int count = 0;
        for (PhotoData data : photos) {
            count += data.tags.size();
        }
        VideoData videoData = mPostParameterBean.getVideoData();
        if (videoData != null) {
            count += videoData.tags.size();
        }
        if (count == 0) {
            mProductNumberText.setText("");
        } else if (count == 1) {
            mProductNumberText.setText(R.string.one_item);
        } else {
            mProductNumberText.setText(String.format(getString(R.string.num_item), count));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.photo) {
            // Not available for type 2; the keyboard is hidden first and the photo viewer opens
            // 200 ms later.
            if (mPhotoPickerType != 2) {
                KeyboardUtils.hideSoftKeyboard(this, mCaptionText);
                mCaptionText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowPhotosActivity.start(ReadyToPostActivity.this, mPostParameterBean);
                    }
                }, 200);
            }
        } else if (view.getId() == R.id.tag_product) {
            // Type 2 uses AddProductTagActivity, every other type TagProductActivity; both receive
            // the current bean.
            if (mPhotoPickerType == 2) {
                AddProductTagActivity.start(this, mPostParameterBean);
            } else{
                TagProductActivity.start(this, mPostParameterBean);
            }
        } else if (view.getId() == R.id.done) {
            // Only types 1 and 2 return a result here; for any other type, including 3, the tap
            // does nothing.
            if (mPhotoPickerType == 1 || mPhotoPickerType == 2) {
                if (this.shareJsonBean != null) {
                    mPostParameterBean.setShareJson(this.shareJsonBean);
                }
                // The adapter's selected list replaces the bean's tag list whenever it is
                // non-null, even when it is empty.
                if (postTagAdapter.getSelectedTagList() != null) {
                    mPostParameterBean.setTagList(postTagAdapter.getSelectedTagList());
                }
                // A post with poll options is returned as type 3, so the caller sees type 3 in
                // both the callback and the result intent.
                if (mPostParameterBean.getPollOptions() != null && mPostParameterBean.getPollOptions().size() > 0) {
                    mPhotoPickerType = 3;
                }

                Intent intent = new Intent();
                intent.putExtra(READY_POST_PARAMETER_BEAN, mPostParameterBean);
                intent.putExtra(READY_POST_RESULT_TEXT, mCaptionText.getText().toString());
                intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                // The callback fires before setResult and finish, carrying the same type, caption
                // and bean as the intent.
                if (newPostCallback != null) {
                    newPostCallback.onNewPost(new NewPostDetail(mPhotoPickerType, mCaptionText.getText().toString(), mPostParameterBean));
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (view.getId() == R.id.terms_and_conditions) {
            AgentWebActivity.newInstance(this, "https://www.lighting-vendor.example/terms-and-conditions");
        } else if (view.getId() == R.id.llShareJson) {
            // Starts the host app's share-JSON picker by stored action and category, limited to
            // this package; nothing happens unless both are non-empty.
            String action = MMKV.defaultMMKV().getString("tc.intent.param.share.json.activity.action", null);
            String category = MMKV.defaultMMKV().getString("tc.intent.param.share.json.activity.category", null);
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(category)) {
                Intent intent = new Intent(action);
                intent.addCategory(category);
                intent.setPackage(getPackageName());
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible the cursor moves to the end of the caption; the
        // null check covers an onCreate that returned early without a bean.
        if (mCaptionText != null) {
            mCaptionText.setSelection(mCaptionText.getText().length());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Makes the field focusable and focused before asking the input method to show, since the soft
     * keyboard is only shown for a view that has focus.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard through the decor view's window token; before the window is attached the
     * token is null and nothing happens.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                IBinder iBinder = decorView.getWindowToken();
                if (iBinder != null) {
                    imm.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }
}
