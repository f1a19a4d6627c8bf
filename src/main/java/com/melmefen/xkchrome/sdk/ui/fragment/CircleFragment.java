package com.melmefen.xkchrome.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.AppManager;
import com.melmefen.xkchrome.sdk.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.sdk.im.ui.IMMessageActivity;
import com.melmefen.xkchrome.sdk.listener.TeamCircleListener;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.FeedView;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;
import com.melmefen.xkchrome.sdk.ui.StoreActivity;

/**
 * The community feed tab of the host app: the feed with a top bar of logo, new post, store,
 * messages and profile, and badges for unread notifications and messages. The host hears through
 * CommentStateListener when the comment input needs the whole screen.
 */
public class CircleFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * How long the thumbnail of a just-favourited post stays on screen, in milliseconds.
     */
    private static final int FAVOURITE_THUMB_DURATION = 1500;

    private FeedView mFeedView;
    private ImageView mFavouriteThumb;
    private View mNotificationIcon;
    private TextView mNotificationNumber;
    private View mMessageLayout;
    private TextView mMessageNumber;
    private CommentStateListener commentStateListener;

    private final Runnable hideFavouriteThumb = () -> mFavouriteThumb.setVisibility(View.GONE);

    /**
     * Unread counts sent by the SDK while this tab is alive.
     */
    private final TeamCircleListener teamCircleListener = new TeamCircleListener() {
        @Override
        public void onNotificationStateChanged(int notificationNumber) {
            showNotificationNumber(notificationNumber);
        }

        @Override
        public void onMessageChanged(int conversationUnreadMessageNumber) {
            showCount(mMessageLayout, mMessageNumber, conversationUnreadMessageNumber);
        }
    };

    public static CircleFragment newInstance() {
        return new CircleFragment();
    }

    public void setCommentStateListener(CommentStateListener commentStateListener) {
        this.commentStateListener = commentStateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_fragment_circle, container, false);
        mFeedView = view.findViewById(R.id.feedView);
        mFavouriteThumb = view.findViewById(R.id.ivFavouriteThumb);
        mNotificationIcon = view.findViewById(R.id.notification_icon);
        mNotificationNumber = view.findViewById(R.id.notification_number);
        mMessageLayout = view.findViewById(R.id.rlMessage);
        mMessageNumber = view.findViewById(R.id.tvMessageNum);

        ThemeRepository themeRepository = ThemeRepository.getInstance();
        ImageView logo = view.findViewById(R.id.logo);
        // The logo is shown only when the host has set one.
        if (themeRepository.getIconLogo() != 0) {
            logo.setImageResource(themeRepository.getIconLogo());
        } else {
            logo.setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(R.id.add_post)).setImageResource(themeRepository.getIconNewPost());
        ((ImageView) view.findViewById(R.id.ivStore)).setImageResource(themeRepository.getIconStore());
        ((ImageView) view.findViewById(R.id.ivIm)).setImageResource(themeRepository.getIconChat());
        ((ImageView) view.findViewById(R.id.ivProfile)).setImageResource(themeRepository.getIconProfile());
        mFavouriteThumb.setVisibility(View.GONE);
        showNotificationNumber(0);
        showCount(mMessageLayout, mMessageNumber, 0);

        view.findViewById(R.id.add_post).setOnClickListener(this);
        view.findViewById(R.id.flStore).setOnClickListener(this);
        view.findViewById(R.id.im).setOnClickListener(this);
        view.findViewById(R.id.me).setOnClickListener(this);
        mNotificationIcon.setOnClickListener(this);

        // Set before the feed is attached: the circle feed has a header row above the tag strip.
        mFeedView.setFromCircle(true);
        mFeedView.setStateListener(new FeedView.StateListener() {
            @Override
            public void onInitFinished() {
                // An empty header row: in circle mode the feed's row 0 is the header and row 1 the
                // tag strip. One pixel high, so that the list at its top counts as not scrolled and
                // a pull down refreshes it.
                View header = new View(requireContext());
                header.setMinimumHeight(1);
                mFeedView.addHeadView(header);
            }

            @Override
            public void onCommentInputVisibleChanged(boolean isVisible) {
                if (commentStateListener != null) {
                    commentStateListener.onCommentStateChanged(isVisible);
                }
            }

            @Override
            public void onFavourite(String url) {
                showFavouriteThumb(url);
            }

            @Override
            public void onRefresh() {
                updateNotification();
            }
        });
        TeamCircleSDK.getInstance().registerTeamCircleListener(teamCircleListener);
        return view;
    }

    @Override
    protected void requestData() {
        updateNotification();
    }

    @Override
    public void onResume() {
        super.onResume();
        // "Back to feed" from the SDK's screens returns to the activity hosting this tab.
        AppManager.feedActivity = requireActivity();
    }

    @Override
    public void onDestroyView() {
        TeamCircleSDK.getInstance().unRegisterTeamCircleListener(teamCircleListener);
        mFavouriteThumb.removeCallbacks(hideFavouriteThumb);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (AppManager.feedActivity == getActivity()) {
            AppManager.feedActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Scrolls the feed back to its first post, e.g. when the host's tab is tapped again.
     */
    public void scrollTop() {
        if (mFeedView != null) {
            mFeedView.scrollToTop();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_post) {
            // A banned account gets a notice instead of the new-post flow, as on the profile.
            if (UserRepository.getInstance().isLogin()
                    && "BAN_ALL_ACTIVITIES".equals(UserRepository.getInstance().getMe().getMergeStatus())) {
                showToast(getString(R.string.ban_all_activities));
            } else {
                TeamCircleSDK.getInstance().openNewPostActivity(newPostDetail ->
                        TeamCircleSDK.getInstance().sendPost(newPostDetail, null));
            }
        } else if (UserRepository.getInstance().checkIfNeedSignIn()) {
            // The other buttons need a signed-in user; the check has asked the host to sign in.
            return;
        } else if (v.getId() == R.id.flStore) {
            StoreActivity.start(requireActivity());
        } else if (v.getId() == R.id.im) {
            IMMessageActivity.start(requireActivity());
        } else if (v.getId() == R.id.me) {
            AccountActivity.start(requireActivity(), UserRepository.getInstance().loadAccountId());
        } else if (v.getId() == R.id.notification_icon) {
            NotificationActivity.start(requireActivity());
        }
    }

    /**
     * Asks the server for the unread notification count of the signed-in user.
     */
    private void updateNotification() {
        if (!UserRepository.getInstance().isLogin()) {
            showNotificationNumber(0);
            return;
        }
        ApiHelperImpl.getInstance().accountNotificationUnReadNum(new DataConversionApiCallback<Integer>(this) {
            @Override
            protected void success(Integer count) {
                showNotificationNumber(count);
            }
        });
    }

    private void showNotificationNumber(int count) {
        // The entry opens the notification centre: only its count hides.
        showCount(mNotificationNumber, mNotificationNumber, count);
    }

    /**
     * A count of 0 hides the badge instead of showing "0".
     */
    private void showCount(View badge, TextView number, int count) {
        if (count > 0) {
            number.setText(Integer.toString(count));
        }
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        number.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the favourited post's thumbnail for a moment; posts without one show nothing.
     */
    private void showFavouriteThumb(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(this).load(url).into(mFavouriteThumb);
        mFavouriteThumb.setVisibility(View.VISIBLE);
        mFavouriteThumb.removeCallbacks(hideFavouriteThumb);
        mFavouriteThumb.postDelayed(hideFavouriteThumb, FAVOURITE_THUMB_DURATION);
    }

    public interface CommentStateListener {
        /**
         * @param noBackground true while the comment input is open and needs the whole screen
         */
        void onCommentStateChanged(boolean noBackground);
    }
}
