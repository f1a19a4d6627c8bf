package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.NotificationFragment;
import com.melmefen.xkchrome.sdk.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification centre: the heart tab lists unread notifications and the history tab the read
 * ones. Each tab is a NotificationFragment; the pager changes page only through the tabs.
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    private static final int UNREAD_POSITION = 0;
    private static final int HISTORY_POSITION = 1;

    private NoScrollViewPager viewPager;
    private ImageView heartImage;
    private ImageView historyImage;
    private final List<NotificationFragment> fragmentList = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_notification);

        heartImage = findViewById(R.id.heart_image);
        historyImage = findViewById(R.id.history_image);
        historyImage.setImageResource(android.R.drawable.ic_menu_recent_history);
        findViewById(R.id.heart).setOnClickListener(this);
        findViewById(R.id.history).setOnClickListener(this);

        // The order fixes the positions: 0 is unread, 1 is read.
        fragmentList.add(NotificationFragment.newInstance(ApiHelperImpl.NOTIFICATION_UNREAD));
        fragmentList.add(NotificationFragment.newInstance(ApiHelperImpl.NOTIFICATION_READ));
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList));
        selectTab(UNREAD_POSITION);
    }

    /**
     * Opened again, e.g. from a system notification: both lists reload.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        for (NotificationFragment fragment : fragmentList) {
            fragment.updateIntent();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.heart) {
            selectTab(UNREAD_POSITION);
        } else if (v.getId() == R.id.history) {
            selectTab(HISTORY_POSITION);
        }
    }

    /**
     * The selected tab shows its icon at full strength and the heart fills in.
     */
    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
        boolean isUnread = position == UNREAD_POSITION;
        heartImage.setImageResource(isUnread ? ThemeRepository.getInstance().getIconLikeSelected()
                : ThemeRepository.getInstance().getIconLike());
        heartImage.setAlpha(isUnread ? 1f : 0.4f);
        historyImage.setAlpha(isUnread ? 0.4f : 1f);
    }
}
