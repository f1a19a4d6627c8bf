/*
 * Shows a user's profile page: a header with name, avatar, bio, tags and counters, above a paged
 * list of that account's posts. The account id comes from the launch intent, or from the signed-in
 * user when the extra is empty. Whether that id is the signed-in user decides the layout: the own
 * profile gets a second tab, an add-post button, a notification badge and an upload stripe, while
 * another user's profile gets follow, block and message actions. loadData fetches the profile and,
 * only after it succeeds, the statistics; both fill mUserData and redraw the header through
 * updateUserData. Refresh and load-more go to the AccountPostFragment on the current page, and the
 * fragments answer through fragmentLoadComplete, updateRefresh and setEnableLoadMore, while upload
 * progress and follow changes arrive through SendPostCallBack and EventBus.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.mmkv.MMKV;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.adapter.UserTagAdapter;
import com.melmefen.xkchrome.sdk.api.AmazonS3Helper;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.ui.ChatActivity;
import com.melmefen.xkchrome.sdk.listener.FileUploadCallback;
import com.melmefen.xkchrome.sdk.listener.NewPostCallback;
import com.melmefen.xkchrome.sdk.listener.SendPostCallBack;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.model.TabEntity;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.NewPostDetail;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ProfileBean;
import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;
import com.melmefen.xkchrome.sdk.model.bean.StatisticsBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.bean.UserIdentityInfo;
import com.melmefen.xkchrome.sdk.model.event.PersonalBlockedStatusEvent;
import com.melmefen.xkchrome.sdk.model.event.PersonalFollowStatusEvent;
import com.melmefen.xkchrome.sdk.repository.AnimatedStripeHelper;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.RequestPostRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.AccountPostFragment;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.utils.L;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.utils.NotificationUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import me.drakeet.support.toast.ToastCompat;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.CircleFilletTextView;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.dialog.AccountEditDialog;
import com.melmefen.xkchrome.sdk.view.dialog.UserMoreOperatorDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single click listener for every header control, with onClick dispatching on view
 * id. It also receives SendPostCallBack events, but it registers for them only on the own profile.
 */
public class AccountActivity extends BaseActivity
        implements android.view.View.OnClickListener, SendPostCallBack {

    /**
     * Intent extra that holds the account id to display; a missing or empty value falls back to
     * the signed-in account in onCreate.
     */
    public static final String ACCOUNT_ACCOUNT_ID = "account_account_id";
    public static final int CELL_NUMBER_IN_ROW = 3;
    /**
     * Boolean intent extra; when it is true, logoutSuccess opens the feed activity or the launcher
     * activity before finishing this screen.
     */
    public static final String EXTRA_IS_FROM_IM = "extra_is_from_im";

    /**
     * Account shown on this screen, fixed in onCreate. It is passed to every account API call and
     * to the page fragments, and it is tested with isSelf to choose between own-profile and
     * other-user behaviour.
     */
    private String mAccountId;

    private TextView mUsername, tvUserName;
    private TextView mPostNum;
    private TextView mFollowerNum;
    private TextView mFollowingNum;
    private LinearLayout mFollowers;
    private LinearLayout mFollowing;
    private LinearLayout mNotification;
    private LinearLayout mEditProfile;
    private LinearLayout mMeLayout;
    private ImageView mProfileImage, ivAvatar;
    private TextView mBio;
    private CircleFilletTextView mNotificationNum;
    private View mNotificationIcon;
    private TextView tvFollow, tvSendMessage;
    private ImageView mAddPostImage;

    private NetworkErrorView mNetworkErrorView;
    private FrameLayout mActions;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private AnimatedStripe mAnimationView;

    /**
     * Page fragments in tab order. Index 0 (type 0) is always created in onCreate; index 1 (type
     * 1) is appended only for the own profile. Upload placeholders and finished posts always go to
     * index 0.
     */
    private List<AccountPostFragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private CommonTabLayout commonTabLayout;
    private boolean isAdapterSet = false;

    private LinearLayout llAction;

    /**
     * Profile snapshot rebuilt on each successful profile response. It stays null until the first
     * response arrives, so handlers that can run earlier test it before use.
     */
    private UserData mUserData;

    /**
     * Read once from EXTRA_IS_FROM_IM in onCreate; it only changes what logoutSuccess does before
     * it finishes.
     */
    private boolean isFromIM;

    /**
     * Registered with TeamCircleSDK in onCreate and removed in onDestroy. Both callbacks end this
     * screen; logout can also start another screen first.
     */
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void logoutSuccess() {
            // Clears the stored account through UserRepository before any navigation, so it
            // happens whether or not isFromIM is set.
            UserRepository.getInstance().logout();
            if (isFromIM) {
                // When AppManager holds a feed activity, a new instance of that class is started.
                // Otherwise the launcher activity resolved by NotificationUtils is started with
                // CLEAR_TOP; if none resolves, the screen simply finishes.
                if (AppManager.feedActivity != null) {
                    Intent intent = new Intent(AccountActivity.this, AppManager.feedActivity.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ComponentName componentName = NotificationUtils.getLauncherComponentName(AccountActivity.this);
                    if (componentName != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(componentName);
                        startActivity(intent);
                    }
                }
            }
            // Runs on every logout path, so this profile never stays open for a logged-out user.
            finish();
        }

        @Override
        public void onDeleteAccount() {
            finish();
        }
    };

    /**
     * A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so this
     * overload always adds it.
     */
    public static void start(Context activity, String accountId) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(ACCOUNT_ACCOUNT_ID, accountId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * With an Activity caller the new screen joins the caller's task, so no flag is added.
     */
    public static void start(Activity activity, String accountId) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(ACCOUNT_ACCOUNT_ID, accountId);
        activity.startActivity(intent);
    }

    /**
     * Also passes the IM flag; unlike the first Context overload, it adds no NEW_TASK flag.
     */
    public static void start(Context activity, String accountId, boolean isFromIM) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(ACCOUNT_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_IS_FROM_IM, isFromIM);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.circle_activity_account);

        // Listener registration paired with the unregister call in onDestroy.
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);

        // Registers so that onMessageEvent receives PersonalFollowStatusEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        mAccountId = getIntent().getStringExtra(ACCOUNT_ACCOUNT_ID);
        isFromIM = getIntent().getBooleanExtra(EXTRA_IS_FROM_IM, false);
        // A missing or empty extra means the signed-in user's own profile.
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = UserRepository.getInstance().loadAccountId();
        }

        mUsername = (TextView) findViewById(R.id.username);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Field declared further down; tab selection and a tap on the post count collapse the
        // header through it.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mActions = (FrameLayout) findViewById(R.id.actions);
        mActions.setOnClickListener(this);
        mAnimationView = (AnimatedStripe) findViewById(R.id.animation);
        mNetworkErrorView = (NetworkErrorView) findViewById(R.id.network_error);

        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);
        findViewById(R.id.llPostNum).setOnClickListener(this);

        mPostNum = (TextView) findViewById(R.id.post_number);
        mFollowerNum = (TextView) findViewById(R.id.follower_num);
        mFollowingNum = (TextView) findViewById(R.id.following_num);
        mMeLayout = (LinearLayout) findViewById(R.id.me_layout);

        mProfileImage = (ImageView) findViewById(R.id.profile_image);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        findViewById(R.id.flAvatar).setOnClickListener(this);

        mBio = (TextView) findViewById(R.id.bio);
        mBio.setOnClickListener(this);

        mNotificationNum = (CircleFilletTextView) findViewById(R.id.notification_number);
        mNotificationIcon = findViewById(R.id.notification_icon);

        tvFollow = (TextView) findViewById(R.id.follow_button);
        tvFollow.setOnClickListener(this);
        tvSendMessage = (TextView) findViewById(R.id.tvSendMessage);
        tvSendMessage.setOnClickListener(this);

        mFollowers = (LinearLayout) findViewById(R.id.followers_layout);
        mFollowers.setOnClickListener(this);

        mFollowing = (LinearLayout) findViewById(R.id.following_layout);
        mFollowing.setOnClickListener(this);

        mNotification = (LinearLayout) findViewById(R.id.notification);
        mNotification.setOnClickListener(this);

        mEditProfile = (LinearLayout) findViewById(R.id.edit_profile);
        mEditProfile.setOnClickListener(this);

        // Sets the offline banner's initial state only; later network changes arrive through
        // onActivityConnected.
        mNetworkErrorView.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);

        llAction = (LinearLayout) findViewById(R.id.llAction);

        // Must run before initUserInfoView, which hides commonTabLayout for other users and needs
        // the field assigned.
        initTabLayout();

        // A pull refreshes both the header and the current page's list, restarting that list from
        // its first page.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
                loadPostData(true);
            }
        });
        // Load-more asks only the fragment on the visible page for its next page.
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadPostData(false));

        // Fragment 0 must be added before initUserInfoView may append fragment 1, and both must be
        // in the list before initViewPager gives it to the pager adapter. loadData runs last so
        // the header views it fills are already bound.
        fragmentList.add(AccountPostFragment.newInstance(mAccountId, 0,viewPager));
        initUserInfoView();
        initViewPager();
        loadData();
    }

    /**
     * Called only from initUserInfoView on the own profile. setAddPostIconVisible depends on
     * mAddPostImage being bound here.
     */
    public void initAddPostView(){
        mAddPostImage = (ImageView) findViewById(R.id.add_post);
        mAddPostImage.setImageResource(ThemeRepository.getInstance().getIconNewPost());
        mAddPostImage.setOnClickListener(this);
    }

    /**
     * Splits the layout by isSelf. The own profile keeps the tab bar and the me-layout and gains a
     * second fragment. Another user's profile hides those and shows the follow/message action row
     * instead.
     */
    private void initUserInfoView() {
        if (UserRepository.getInstance().isSelf(mAccountId)) {
            // Hooks the upload progress stripe and registers for post-send callbacks; onDestroy
            // undoes both under the same isSelf check.
            AnimatedStripeHelper.getInstance().addAnimatedStripe(mAnimationView);
            RequestPostRepository.getInstance().registerSendPostCallBack(this);
            llAction.setVisibility(View.GONE);

            fragmentList.add(AccountPostFragment.newInstance(mAccountId, 1,viewPager));

            initAddPostView();

        } else {
            mMeLayout.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            llAction.setVisibility(View.VISIBLE);
            commonTabLayout.setVisibility(View.GONE);
            // With IM enabled, the message button starts hidden until showFollowState decides
            // whether this user can be messaged.
            if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                tvSendMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header bar; collapsing it moves the post list into view.
     */
    private AppBarLayout appBarLayout;

    /**
     * Builds two icon-only tabs (the titles are empty strings), each with a theme-supplied
     * selected and unselected icon.
     */
    private void initTabLayout() {
        commonTabLayout = findViewById(R.id.commonTabLayout);
        //tab 标题
        final String[] mTitles = {"", ""};
        //tab 未选中图标
        final int[] mIconUnselectIds = {
                ThemeRepository.getInstance().getIconProfileMyPost(),
                ThemeRepository.getInstance().getIconProfileFavorite()};
        //tab 选中图标
        final int[] mIconSelectIds = {
                ThemeRepository.getInstance().getIconProfileMyPostSelected(),
                ThemeRepository.getInstance().getIconProfileFavoriteSelected()};
        final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // The three arrays must have the same length; tab i pairs mIconSelectIds[i] with
        // mIconUnselectIds[i].
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        commonTabLayout.setTabData(mTabEntities);

        // A tap moves the pager, applies the load-more state of that page's fragment and collapses
        // the header. This needs a fragment at every tab index, which holds because the tabs are
        // hidden on other users' profiles, where only one fragment exists.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                setEnableLoadMore(fragmentList.get(position).isCanLoadMore());
                appBarLayout.setExpanded(false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Keeps tabs and pager in sync in both directions: a tab tap sets the page, and a swipe sets
     * the tab and that fragment's load-more state.
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setEnableLoadMore(fragmentList.get(i).isCanLoadMore());
                commonTabLayout.setCurrentTab(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Toggles the add-post button; valid only after initAddPostView has bound it, that is, on the
     * own profile.
     */
    public void setAddPostIconVisible(boolean visible){
        mAddPostImage.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Issues two chained requests. The statistics request is made only inside the profile success
     * callback, so both responses fill the same fresh mUserData. The profile callback does not
     * override error, so a failure there gets DataConversionApiCallback's default handling and no
     * statistics call.
     */
    private void loadData() {
        ApiHelperImpl.getInstance().accountProfile(mAccountId, new DataConversionApiCallback<ProfileBean>(AccountActivity.this) {
            @Override
            protected void success(ProfileBean data) {
                // A new object on every load, so state from an earlier response is dropped. Post
                // and following counts are not in the profile response and are filled in when the
                // statistics arrive.
                mUserData = new UserData();
                mUserData.setAccountId(data.getAccountId());
                mUserData.setAccountName(data.getAccountName());
                mUserData.setAvatarUrl(data.getAvatarUrl());
                // Set from the profile first so the first render shows a value; the statistics
                // response overwrites it.
                mUserData.setFollowerNum(data.getFollowerNum());
                mUserData.setFollowStatus(data.isFollowStatus());
                mUserData.setFollowedStatus(data.isFollowedStatus());
                mUserData.setBlockStatus(data.isBlockStatus());
                mUserData.setAccountEmail(data.getAccountEmail());
                mUserData.setBio(data.getBio());
                mUserData.setEmUserName(data.getEmUserName());
                mUserData.setOfficialState(data.isOfficialState());
                // Tags are copied only when the response has a list; otherwise the new UserData
                // keeps whatever default it has.
                if (data.getAccountTags() != null) {
                    ArrayList<PostTagData> tag = new ArrayList<>();
                    for (TagBean bean : data.getAccountTags()) {
                        tag.add(new PostTagData(bean.getTagId(), bean.getTagName()));
                    }
                    mUserData.setAccountTags(tag);
                }
                // First render, before the statistics arrive; the statistics callback renders
                // again.
                updateUserData();
                showUserTag(data);

                ApiHelperImpl.getInstance().accountStatistics(mAccountId, new DataConversionApiCallback<StatisticsBean>(AccountActivity.this) {
                    @Override
                    protected void success(StatisticsBean data2) {
                        // The statistics response is authoritative for all three counters and
                        // replaces them before the second redraw.
                        mUserData.setPostNum(data2.getPostNum());
                        mUserData.setFollowerNum(data2.getFollowerNum());
                        mUserData.setFollowingNum(data2.getFollowingNum());
                        updateUserData();

                        // For the own account it persists the profile and statistics together with
                        // the third-party id and merge status, so later UserRepository.getMe calls
                        // reflect them.
                        if (UserRepository.getInstance().isSelf(mAccountId)) {
                            UserRepository.getInstance().saveAccount(UserRepository.getInstance().getThirdPartyId(), mAccountId, data.getMergeStatus(), data, data2);
                        }
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable exception) {
                        super.error(exception);
                        // Keeps the base class handling and adds a toast with the server message.
                        showToast(exception.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Redraws the whole header from mUserData; the counters go through
     * CommonUtils.formatNumberWithOneDecimal. It is called after every load, follow change and
     * profile-edit result.
     */
    private void updateUserData() {
        mUsername.setText(mUserData.getAccountName());
        ImageUtils.loadAvatar(mUserData.getAvatarUrl(), mProfileImage);

        mPostNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getPostNum()));
        mFollowerNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getFollowerNum()));
        mFollowingNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getFollowingNum()));

        tvUserName.setText(mUserData.getAccountName());

        if (!TextUtils.isEmpty(mUserData.getBio())) {
            mBio.setVisibility(View.VISIBLE);
            mBio.setText(mUserData.getBio());
            // Waits for layout so the text is measured, then records in the tag whether the bio
            // was cut off. The listener removes itself at once, so it runs one time per new bio.
            mBio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mBio.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Reset to 0 before measuring because onClick casts the tag to int; a bio that
                    // fits then leaves 0 rather than a stale 1.
                    mBio.setTag(0);
                    Layout layout = mBio.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            // A positive ellipsis count on the last visible line means text was
                            // cut at the view's line limit, so tag 1 marks the bio as expandable
                            // on tap.
                            if (layout.getEllipsisCount(lines - 1) > 0) {
                                mBio.setTag(1);
                            }
                        }
                    }
                }
            });
        } else {
            mBio.setVisibility(View.GONE);
        }

        // Follow, unblock and message controls apply only to other users; the own profile never
        // shows them.
        if (!UserRepository.getInstance().isSelf(mAccountId)) {
            showFollowState();
        }
    }

    /**
     * Rebuilds the horizontal tag list on every profile load; it is hidden when the tag list is
     * null or empty and no adapter is attached then.
     */
    private void showUserTag(ProfileBean data) {
        RecyclerView rvUserTag = (RecyclerView) findViewById(R.id.rvUserTag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AccountActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserTag.setLayoutManager(linearLayoutManager);

        UserTagAdapter userTagAdapter = new UserTagAdapter();
        if (data.getAccountTags() == null || data.getAccountTags().size() == 0) {
            rvUserTag.setVisibility(View.GONE);
        } else {
            rvUserTag.setVisibility(View.VISIBLE);
            userTagAdapter.setList(data.getAccountTags());
            rvUserTag.setAdapter(userTagAdapter);
        }
    }

    /**
     * Chooses one of three button states: blocked gives the unblock label; followed gives the
     * bordered following button; otherwise the filled button reads follow back when that user
     * follows this one, else follow. The message button appears only in the two unblocked states,
     * and only with IM enabled and a non-empty IM user name.
     */
    private void showFollowState() {
        // Resets the message button to hidden so each call starts clean before a branch may show
        // it.
        tvFollow.setVisibility(View.VISIBLE);
        tvSendMessage.setVisibility(View.GONE);

        if (mUserData.isBlockStatus()) { // 拉黑了
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_view_button));
            tvFollow.setText(R.string.user_center_unblock_user);
        } else if (mUserData.isFollowStatus()) {
            // 未拉黑，已关注
            tvFollow.setTextColor(ThemeRepository.getInstance().getMainTextColor());
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_view_border_button));
            tvFollow.setText(R.string.following);
            if (MMKV.defaultMMKV().getBoolean("customer.has.im", false) && !TextUtils.isEmpty(mUserData.getEmUserName())) {
                tvSendMessage.setVisibility(View.VISIBLE);
            }
        } else {
            // 未拉黑，未关注
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_text_view_button));
            if (mUserData.isFollowedStatus()) {
                tvFollow.setText(R.string.follow_back);
            } else {
                tvFollow.setText(R.string.follow);
            }

            if (MMKV.defaultMMKV().getBoolean("customer.has.im", false) && !TextUtils.isEmpty(mUserData.getEmUserName())) {
                tvSendMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Routes the request to the fragment on the visible page, which is always page 0 on another
     * user's profile.
     */
    private void loadPostData(boolean isFirstPage) {
        AccountPostFragment fragment = fragmentList.get(viewPager.getCurrentItem());
        fragment.loadData(isFirstPage);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the unread badge each time the screen returns to the foreground, not just once
        // at creation.
        updateNotification();
    }

    /**
     * Applies only to the own account. A count of 5 shows the icon with text 5; 0 or less hides
     * the icon.
     */
    private void updateNotification() {
        if (UserRepository.getInstance().isSelf(mAccountId)) {
            ApiHelperImpl.getInstance().accountNotificationUnReadNum(new DataConversionApiCallback<Integer>(this) {
                @Override
                protected void success(Integer data1) {
                    if (data1 > 0) {
                        mNotificationIcon.setVisibility(View.VISIBLE);
                        mNotificationNum.setText(Integer.toString(data1));
                    } else {
                        mNotificationIcon.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Undoes the registrations made in onCreate and initUserInfoView. The isSelf check matches the
     * condition under which the upload callback and stripe were added.
     */
    @Override
    protected void onDestroy() {
        if (UserRepository.getInstance().isSelf(mAccountId)) {
            RequestPostRepository.getInstance().unRegisterSendPostCallBack(this);
            AnimatedStripeHelper.getInstance().removeAnimatedStripe(mAnimationView);
        }
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
        super.onDestroy();
        // Unregisters after super.onDestroy, so events may still arrive while the base class tears
        // down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 with RESULT_OK reloads mUserData from the stored own account
        // (UserRepository.getMe) and redraws; for other users' profiles the result is ignored.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (UserRepository.getInstance().isSelf(mAccountId)) {
                    mUserData = UserRepository.getInstance().getMe();
                    updateUserData();
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int photoPickerType = data.getIntExtra("PHOTO_PICKER_TYPE", 0);
                    if (photoPickerType == 0) {
                        final ArrayList<PhotoResult> photoResults = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                        // Only a result with exactly one photo changes the avatar; zero or several
                        // are ignored.
                        if (photoResults != null && photoResults.size() == 1) {
                            final String filePath = photoResults.get(0).getPath();
                            saveProfileImage(filePath);
                        }
                    } else if (photoPickerType == 1) {
                        final PostParameterBean postParameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                        final String postContent = data.getStringExtra("ready_post_result_text");
                        RequestPostRepository.getInstance().savePhotos(postContent, postParameterBean);
                    } else if (photoPickerType == 2) {
                        final PostParameterBean postParameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                        final String postContent = data.getStringExtra("ready_post_result_text");
                        RequestPostRepository.getInstance().saveVideo(postContent, postParameterBean);
                    } else if (photoPickerType == 3) {
                        final PostParameterBean postParameterBean = data.getParcelableExtra("ready_post_parameter_bean");
                        final String postContent = data.getStringExtra("ready_post_result_text");
                        RequestPostRepository.getInstance().saveVotePhotoOrVideo(postContent, postParameterBean);
                    }
                }
            }
        }
    }

    /**
     * Changes the avatar in two steps: upload the file through AmazonS3Helper, then resubmit
     * accountLogin with the stored name, email and bio plus the new remote URL. Only after that
     * succeeds are the SDK listener, the stored account, the header image, mUserData and, with IM
     * enabled, the IM profile updated. A failure in either step goes to onError.
     */
    private void saveProfileImage(String filePath) {
        AmazonS3Helper.getInstance().uploadImage(0, filePath, new FileUploadCallback() {
            @Override
            public void onComplete(String localPath, String remoteUrl) {
                ApiHelperImpl.getInstance().accountLogin(UserRepository.getInstance().getThirdPartyId(), UserRepository.getInstance().getMe().getAccountName(), remoteUrl, UserRepository.getInstance().getMe().getAccountEmail(), UserRepository.getInstance().getMe().getBio(), new DataConversionApiCallback<UserIdentityInfo>(AccountActivity.this) {
                    @Override
                    protected void success(UserIdentityInfo userIdentityInfo) {
                        // Null arguments leave the other fields unchanged; only the avatar URL is
                        // reported.
                        TeamCircleSDK.getInstance().onEditProfile(null, remoteUrl, null);
                        UserRepository.getInstance().getMe().setAvatarUrl(remoteUrl);
                        UserRepository.getInstance().saveAccount();
                        ImageUtils.loadAvatar(UserRepository.getInstance().getAvatarUrl(), mProfileImage);
                        mUserData.setAvatarUrl(UserRepository.getInstance().getAvatarUrl());

                        // Built only to carry identity fields to IMUserRepository; it is not shown
                        // or stored here.
                        ProfileBean userData = new ProfileBean();
                        userData.setAccountId(userIdentityInfo.getAccountId());
                        userData.setEmUserName(userIdentityInfo.getEmUserName());
                        userData.setAccountName(UserRepository.getInstance().getMe().getAccountName());
                        userData.setAvatarUrl(UserRepository.getInstance().getAvatarUrl());
                        userData.setOfficialState(UserRepository.getInstance().getMe().isOfficialState());
                        if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                            IMUserRepository.getInstance().saveOrUpdateIMUserInfo(userData);
                            // The outcome of the IM avatar update is only logged; the UI does not
                            // wait for it.
                            EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.AVATAR_URL, UserRepository.getInstance().getAvatarUrl(), new EMValueCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    XLog.e("Update IM user info success, value:" + value);
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    XLog.e("Update IM user info fail, error:" + error + ", errorMsg:" + errorMsg);
                                }
                            });
                        }
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable exception) {
                        super.error(exception);
                        AccountActivity.this.onError(exception);
                    }
                });
            }

            @Override
            public void onError(TeamCircleGeneralThrowable exception) {
                AccountActivity.this.onError(exception);
            }
        });
    }

    @Override
    protected void onActivityConnected(NetworkUtils.NetworkType status) {
        // The banner shows only for NETWORK_NO; any connected type hides it.
        mNetworkErrorView.setVisibility(status == NetworkUtils.NetworkType.NETWORK_NO ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by a fragment after it loads, with that fragment's count. The header count is filled
     * only while it still reads 0 and the fragment reports more, e.g. 0 and 7 shows 7, while 12
     * and 7 keeps 12. On the own profile every pending upload is then re-added to page 0 as a
     * processing item, so uploads in progress show in the reloaded list. Nothing runs until the
     * profile has loaded.
     */
    public void fragmentLoadComplete(int postNum) {
        if (mUserData != null) {
            if (mUserData.getPostNum() == 0 && postNum > 0) {
                mUserData.setPostNum(postNum);
                mPostNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getPostNum()));
            }

            if (UserRepository.getInstance().isSelf(mAccountId)) {
                List<RequestPostData> requestPostDataList = RequestPostRepository.getInstance().postList();
                for (RequestPostData requestPostData : requestPostDataList) {
                    onPostPrepare(requestPostData);
                }
            }
        }
    }

    /**
     * Ends the indicator the fragment's request started: the refresh header for a first-page load,
     * the load-more footer otherwise.
     */
    public void updateRefresh(boolean isFirstPage, boolean success) {
        if (isFirstPage) {
            mSwipeRefreshLayout.finishRefresh(success);
        } else {
            mSwipeRefreshLayout.finishLoadMore(success);
        }
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mSwipeRefreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * Dispatches by view id; every view that registered this listener in onCreate or
     * initAddPostView has a branch here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.actions) {
            // The same actions button opens the edit menu on the own profile and the report/block
            // menu on another user's.
            if (UserRepository.getInstance().isSelf(mAccountId)) {
                showEditActions();
            } else {
                showBlockActions();
            }
        } else if (v.getId() == R.id.flAvatar) {
            // The avatar picker opens only for a signed-in user viewing their own loaded profile.
            if (mUserData != null && !UserRepository.getInstance().checkIfNeedSignIn() && UserRepository.getInstance().isSelf(mUserData.getAccountId())) {
                PhotoPickerActivity.start(AccountActivity.this, 0);
            }
        } else if (v.getId() == R.id.llPostNum) {
            // A tap on the post count collapses the header so the post list comes into view.
            appBarLayout.setExpanded(false);
        } else if (v.getId() == R.id.bio) {
            // Expands a truncated bio one time; resetting the tag to 0 makes later taps do nothing
            // until the next bio is measured.
            if (mBio != null && ((int) mBio.getTag()) == 1) {
                mBio.setTag(0);
                mBio.setMaxLines(Integer.MAX_VALUE);
            }
        } else if (v.getId() == R.id.follow_button) {
            if (mUserData != null && !UserRepository.getInstance().checkIfNeedSignIn()) {
                // One button serves two toggles: when blocked it calls blockUser to unblock,
                // otherwise follow switches between follow and unfollow.
                if (mUserData.isBlockStatus()) {
                    blockUser();
                } else {
                    follow();
                }
            }
        } else if (v.getId() == R.id.followers_layout) {
            FollowActivity.start(AccountActivity.this, mUserData, true);
        } else if (v.getId() == R.id.following_layout) {
            FollowActivity.start(AccountActivity.this, mUserData, false);
        } else if (v.getId() == R.id.notification) {
            NotificationActivity.start(AccountActivity.this);
        } else if (v.getId() == R.id.edit_profile) {
            EditProfileActivity.start(AccountActivity.this);
        } else if (v.getId() == R.id.add_post) {
            // A BAN_ALL_ACTIVITIES merge status blocks posting with a toast; an empty or null
            // status allows it.
            if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus()) &&
                    UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")) {
                showToast(getResources().getString(R.string.ban_all_activities));
            } else {
                sendPost();
            }
        } else if (v.getId() == R.id.tvSendMessage) {
            if (!UserRepository.getInstance().checkIfNeedSignIn()) {
                // With IM already logged in, the chat opens at once; otherwise it logs in first
                // and opens the chat on success.
                if (EMClient.getInstance().isLoggedIn()) {
                    ChatActivity.actionStart(AccountActivity.this, mUserData.getEmUserName(), 1);
                } else {
                    loginIMAndOpenChatActivity();
                }
            }
        }
    }

    /**
     * The chat opens only from onSuccess. The error toast is posted through tvSendMessage so it
     * shows on the UI thread whichever thread the callback uses.
     */
    private void loginIMAndOpenChatActivity() {
        loginIM(new EMCallBack() {
            @Override
            public void onSuccess() {
                ChatActivity.actionStart(AccountActivity.this, mUserData.getEmUserName(), 1);
            }

            @Override
            public void onError(int code, String error) {
                L.e("Login IM failed. code:" + code + ", error:" + error);
                tvSendMessage.post(() -> ToastCompat.makeText(AccountActivity.this, "Login IM Service error:" + error, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Login is attempted only when both the IM user name and the token are non-empty.
     */
    private void loginIM(EMCallBack callBack) {
        UserData userData = UserRepository.getInstance().getMe();
        if (!TextUtils.isEmpty(userData.getEmUserName()) && !TextUtils.isEmpty(userData.getEmUserToken())) {
            EMClient.getInstance().loginWithToken(userData.getEmUserName(), userData.getEmUserToken(), callBack);
        }
    }

    /**
     * The SDK opens the composer and returns the finished post detail, which is sent with a null
     * callback.
     */
    private void sendPost() {
        TeamCircleSDK.getInstance().openNewPostActivity(new NewPostCallback() {
            @Override
            public void onNewPost(NewPostDetail newPostDetail) {
                TeamCircleSDK.getInstance().sendPost(newPostDetail, null);
            }
        });
    }

    /**
     * Own-profile menu: privacy policy, edit profile and settings, each opening its screen.
     */
    private void showEditActions() {
        AccountEditDialog dialog = new AccountEditDialog(this);
        new XPopup.Builder(this).asCustom(dialog).show();
        dialog.setOnAccountEditListener(new AccountEditDialog.OnAccountEditListener() {
            @Override
            public void onPrivacyPolicy() {
                AgentWebActivity.newInstance(AccountActivity.this, TeamCircleSDK.getInstance().getPrivacyPolicy());
            }

            @Override
            public void onEdit() {
                EditProfileActivity.start(AccountActivity.this);
            }

            @Override
            public void onSettings() {
                AccountSettingsActivity.start(AccountActivity.this);
            }
        });
    }

    /**
     * Other-user menu. The dialog gets the current block state, and both confirm dialogs call the
     * same blockUser, which toggles that state. Nothing opens before the profile has loaded.
     */
    private void showBlockActions() {
        if (mUserData != null) {
            boolean isBlocked = mUserData.isBlockStatus();
            UserMoreOperatorDialog moreOperatorDialog = new UserMoreOperatorDialog(this);
            moreOperatorDialog.setUserMoreOperatorListener(new UserMoreOperatorDialog.UserMoreOperatorListener() {
                @Override
                public void onReportUser() {
                    showReportUserDialog();
                }

                @Override
                public void onBlockUser() {
                    AlertDialog alertDialog = new AlertDialog.Builder(AccountActivity.this).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getString(R.string.want_to_block_this_user));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            blockUser();
                        }
                    });
                    alertDialog.show();
                }

                @Override
                public void onUnBlockUser() {
                    AlertDialog alertDialog = new AlertDialog.Builder(AccountActivity.this).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getString(R.string.want_to_unblock_this_user));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            blockUser();
                        }
                    });
                    alertDialog.show();
                }
            });
            moreOperatorDialog.setBlocked(isBlocked);
            new XPopup.Builder(this).asCustom(moreOperatorDialog).show();
        }
    }

    /**
     * Report dialog with a free-text note that is sent to accountReport for mAccountId.
     */
    private void showReportUserDialog() {
        View topic = LayoutInflater.from(this).inflate(R.layout.report_view, null);

        // The positive button is created with a null listener and rebound after show, so empty
        // input can keep the dialog open instead of the default dismiss.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.DialogStyle).setPositiveButton(getString(R.string.report), null).create();
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.report));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText notesEditText = (EditText) topic.findViewById(R.id.notes);
        notesEditText.setTextColor(getResources().getColor(R.color.black));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(topic);

        // AlertDialog.getButton returns the buttons only after show, so the listener and colours
        // are set after this call.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String report = notesEditText.getText().toString();
                // An empty note shows a tip and returns, leaving the dialog open for input.
                if (TextUtils.isEmpty(report)) {
                    showToast(getString(R.string.common_report_user_input_tips));
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(notesEditText.getWindowToken(), 0);
                // The dialog closes right after the request is sent, without waiting for the
                // reply; a failure later opens a separate alert with the server message.
                ApiHelperImpl.getInstance().accountReport(mAccountId, report, new DataConversionApiCallback(AccountActivity.this) {
                    @Override
                    protected void success(Object data1) {
                        showToast(getString(R.string.common_report_success));
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable exception) {
                        super.error(exception);
                        AlertDialog alertDialog = new AlertDialog.Builder(AccountActivity.this).create();
                        alertDialog.setCancelable(true);
                        alertDialog.setMessage(exception.getMessage());
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                });
                alertDialog.dismiss();
            }
        });
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.btn_blue_normal));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.btn_blue_normal));
        notesEditText.requestFocus();
    }

    /**
     * Toggles block state. The old value is captured before the request, then on success it is
     * flipped, the follow button is redrawn and PersonalBlockedStatusEvent is broadcast. With IM
     * enabled the IM blacklist is mirrored; Hyphenate failures there are only printed.
     */
    private void blockUser() {
        final boolean alreadyBlock = mUserData.isBlockStatus();

        ApiHelperImpl.getInstance().accountBlock(mAccountId, new DataConversionApiCallback(AccountActivity.this) {
            @Override
            protected void success(Object data) {
                mUserData.setBlockStatus(!alreadyBlock);
                showFollowState();

                EventBus.getDefault().post(new PersonalBlockedStatusEvent(mUserData.getAccountId(), mUserData.isBlockStatus(), mUserData.getAccountName(), mUserData.getAvatarUrl()));

                try {
                    if (MMKV.defaultMMKV().getBoolean("customer.has.im", false)) {
                        if (alreadyBlock) { // I unblock this user.
                            EMClient.getInstance().contactManager().removeUserFromBlackList(mUserData.getEmUserName());
                        } else {
                            EMClient.getInstance().contactManager().addUserToBlackList(mUserData.getEmUserName(), true);
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same endpoint serves follow and unfollow, as success simply flips the status. Counts in
     * UserRepository are then adjusted, the header is redrawn and PersonalFollowStatusEvent is
     * broadcast; this activity's own onMessageEvent ignores it here because it acts only on the
     * own profile.
     */
    private void follow() {
        ApiHelperImpl.getInstance().accountFollow(mUserData.getAccountId(), new DataConversionApiCallback(AccountActivity.this) {
            @Override
            protected void success(Object data) {
                mUserData.setFollowStatus(!mUserData.isFollowStatus());
                UserRepository.getInstance().followingNumber(mUserData.isFollowStatus());
                UserRepository.getInstance().followingUserDataNumber(mUserData, mUserData.isFollowStatus());
                updateUserData();
                EventBus.getDefault().post(new PersonalFollowStatusEvent(mUserData.getAccountId(), mUserData.isFollowStatus(), mUserData.getAccountName(), mUserData.getAvatarUrl()));
            }
        });
    }

    /**
     * Replaces the processing placeholder with the same uuid in page 0 with the finished post.
     * IMAGE posts use the first thumbnail; VIDEO posts use the video URL, the formatted duration
     * and the muted flag. The post count then rises by one, e.g. 9 to 10.
     */
    @Override
    public void onPostSuccess(RequestPostData requestPostData) {
        PostData postData = requestPostData.getPostData();
        SimplePostBean simplePostBean = new SimplePostBean();
        simplePostBean.setPostId(postData.postId);
        simplePostBean.setPostContentType(postData.postContentType);
        if (simplePostBean.getPostContentType().equals("IMAGE")) {
            simplePostBean.setDefaultImageUrl(postData.thumbnails.get(0));
        } else if (simplePostBean.getPostContentType().equals("VIDEO")) {
            VideoData videoData = postData.video;
            simplePostBean.setDefaultImageUrl(videoData.videoUrl);
            simplePostBean.setVideoDuration(TimeUtil.stringForTime2((postData.video.duration)));
            simplePostBean.setMultipleStatus(videoData.isMuted);
        }

        if(fragmentList!=null&&fragmentList.size()>0) {
            fragmentList.get(0).updateReal(requestPostData.getUuid(), simplePostBean);
        }

        if (mUserData != null) {
            mUserData.setPostNum(mUserData.getPostNum() + 1);
            mPostNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getPostNum()));
        }
    }

    @Override
    public void onPostPrepare(RequestPostData requestPostData) {
        if(fragmentList!=null&&fragmentList.size()>0) {
            AccountPostFragment fragment = fragmentList.get(0);
            SimplePostBean simplePostBean1 = new SimplePostBean();
            simplePostBean1.setPostContentType(requestPostData.getPostContentType());
            if (simplePostBean1.getPostContentType().equals("IMAGE")) {
                if (requestPostData.getPostParameterBean().getPhotos() != null && requestPostData.getPostParameterBean().getPhotos().size() > 0) {
                    simplePostBean1.setDefaultImageUrl(requestPostData.getPostParameterBean().getPhotos().get(0).photoUrl);
                } else {
                    simplePostBean1.setDescription(requestPostData.getPostParameterBean().getContent());
                    simplePostBean1.setPostContentType("TEXT");
                }
            } else if (simplePostBean1.getPostContentType().equals("VIDEO")) {
                VideoData videoData = requestPostData.getPostParameterBean().getVideoData();
                simplePostBean1.setDefaultImageUrl(videoData.photoUrl);
                simplePostBean1.setVideoDuration(TimeUtil.stringForTime2((videoData.duration)));
                simplePostBean1.setMultipleStatus(videoData.isMuted);
            }
            simplePostBean1.isProcessing = true;
            simplePostBean1.uuid = requestPostData.getUuid();
            fragment.updatePrepare(simplePostBean1);
        }
    }

    @Override
    public void onPostError(RequestPostData requestPostData) {
        super.onError(requestPostData.getTeamCircleGeneralThrowable());
        if(fragmentList!=null&&fragmentList.size()>0) {
            fragmentList.get(0).removePrepare(requestPostData.getUuid());
        }
    }

    /**
     * Adds num to the post count and redraws it; mUserData must already be loaded.
     */
    public void updatePostNum(int num) {
        mUserData.setPostNum(mUserData.getPostNum() + num);
        mPostNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getPostNum()));
    }

    /**
     * Runs on the main thread. Only the own profile's following count changes: +1 for a follow, -1
     * for an unfollow, e.g. 20 becomes 21.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonalFollowStatusEvent event) {
        if (!UserRepository.getInstance().isSelf(mAccountId)) {
            return;
        }

        boolean isFollow = event.isFollowStatus();
        if (mUserData != null) {
            mUserData.setFollowingNum(isFollow ? mUserData.getFollowingNum() + 1 : mUserData.getFollowingNum() - 1);
            mFollowingNum.setText(CommonUtils.formatNumberWithOneDecimal(mUserData.getFollowingNum()));
        }
    }
}
