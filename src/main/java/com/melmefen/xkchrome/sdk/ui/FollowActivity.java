/*
 * Shows one user's followers and the accounts that user follows as two swipeable pages under a tab
 * bar, with each tab title carrying a formatted count. onCreate reads a UserData and a page flag
 * from the launch Intent, builds the titles with refreshTabTitle, then creates one fragment per
 * page for the account id and links the ViewPager and CommonTabLayout so each follows the other.
 * titleList is shared between the pager adapter and the tab data. The public updateFollowingCount
 * applies a change to the following count and rebuilds the titles.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.TabEntity;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.FollowersFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.FollowingFragment;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝和已关注的tab
 *
 */
public class FollowActivity extends BaseActivity {

    /**
     * Extra keys written by start and read back in onCreate.
     */
    private static final String USER_DATA = "user_data";
    private static final String FOLLOW_FOLLOWER = "follow_follower";

    /**
     * Stays null when no UserData extra was passed, and that null then goes to isSelf and to both
     * fragments.
     */
    private String mAccountId;
    private boolean mIsFollowers;
    private UserData mUser;
    private UserData userData;

    /**
     * Launches for a result with request code 10, so the caller's onActivityResult sees that code;
     * isFollowers true opens the followers page (index 0), false the following page (index 1).
     */
    public static void start(Activity activity, UserData userData, boolean isFollowers) {
        final Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra(USER_DATA, userData);
        intent.putExtra(FOLLOW_FOLLOWER, isFollowers);
        activity.startActivityForResult(intent, 10);
    }
    /**
     * Given to RxPagerAdapter by reference; refreshTabTitle clears and refills this same list,
     * with index 0 for followers and index 1 for following.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private CommonTabLayout commonTabLayout;
    /**
     * Groups thousands for counts under 10000, e.g. 1234 becomes "1,234" (the separator follows
     * the default locale).
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_follow);

        // Read before any view work, because the user name, the tab titles and the fragment
        // account id all come from it.
        userData = getIntent().getParcelableExtra(USER_DATA);
        if (userData != null) mAccountId = userData.getAccountId();
        mIsFollowers = getIntent().getBooleanExtra(FOLLOW_FOLLOWER, false);
        if (UserRepository.getInstance().isSelf(mAccountId)) {
            mUser = UserRepository.getInstance().getMe();
        }

        commonTabLayout = findViewById(R.id.commonTabLayout);
        FrameLayout frameLayout = findViewById(R.id.back);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setImageResource(ThemeRepository.getInstance().getIconBack());

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (userData != null) {
            TextView tvUserName = findViewById(R.id.tvUserName);
            tvUserName.setText(userData.getAccountName());
        }
        viewPager = findViewById(R.id.viewPager);
        // Must run before the adapter is built so titleList already holds both titles; with no
        // UserData the list stays empty and the tab bar gets no data.
        refreshTabTitle();

        // Fragment order must match the title order and the page indexes chosen at the end of
        // onCreate: followers at 0, following at 1.
        fragmentList.add(FollowersFragment.newInstance(mAccountId));
        fragmentList.add(FollowingFragment.newInstance(mAccountId));
        RxPagerAdapter<Fragment> rxPagerAdapter = new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(rxPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the tab highlight; the tab listener below does the
                // reverse, so the two stay in step.
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Runs after both listeners are attached, so moving to page 1 also selects the matching
        // tab through onPageSelected.
        if (mIsFollowers) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Rebuilds both titles from userData: a count under 10000 goes through decimalFormat (9999
     * gives "9,999" plus the followers string), a larger one through
     * CommonUtils.formatNumberWithOneDecimal. Each tab gets the same icon for its selected and
     * unselected state, and the full tab list replaces the tab bar's data. With null userData the
     * list is only cleared.
     */
    private void refreshTabTitle() {
        titleList.clear();
        if (userData != null) {
            if (userData.getFollowerNum() < 10000) {
                titleList.add(decimalFormat.format(userData.getFollowerNum()) + " " + getString(R.string.followers));
            } else {
                titleList.add(CommonUtils.formatNumberWithOneDecimal(userData.getFollowerNum()) + " " + getString(R.string.followers));
            }
            if (userData.getFollowingNum() < 10000) {
                titleList.add(decimalFormat.format(userData.getFollowingNum()) + " " + getString(R.string.following));
            } else {
                titleList.add(CommonUtils.formatNumberWithOneDecimal(userData.getFollowingNum()) + " " + getString(R.string.following));

            }
            String[] mTitles = new String[]{titleList.get(0), titleList.get(1)};
            int[] mIconUnselectIds = {R.drawable.icon_drop, R.drawable.icon_drop};
            int[] mIconSelectIds = {R.drawable.icon_drop, R.drawable.icon_drop};
            ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            }
            commonTabLayout.setTabData(mTabEntities);
        }
    }

    /**
     * Adds dValue to the following count and redraws the titles, e.g. a count of 5 with dValue -1
     * becomes 4; the followers count is left alone, and nothing happens once the activity is
     * finishing.
     */
    public void updateFollowingCount(int dValue) {
        if (isFinishing()) return;
        if (userData != null) {
            userData.setFollowingNum(userData.getFollowingNum() + dValue);
        }
        refreshTabTitle();
    }

}
