/*
 * Runs the search screen: a search box above three tabs, top results, accounts and tags, each
 * backed by one fragment in a ViewPager. Every change to the query text and every switch to a
 * different tab calls switchFragment, which sends the current keyword only to the fragment on the
 * visible tab, so a tab picks up the latest keyword when it is selected. The activity also shows a
 * network error view while there is no connection and reports a page start to TeamCircleAgent on
 * each onStart.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.agent.TeamCircleAgent;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchAccountFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchTagFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchTopFragment;
import com.melmefen.xkchrome.sdk.utils.KeyboardUtils;
import com.melmefen.xkchrome.sdk.utils.NetworkUtils;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private SearchView searchView;
    private ViewPager viewPager;
    /**
     * Last selected page; onPageSelected compares against it so that re-selecting the same tab
     * does not search again.
     */
    private int currentTabPos = 0;
    private SlidingTabLayout slidingTabLayout;
    /**
     * The order must match the tab titles and the index checks in switchFragment: 0 top, 1
     * accounts, 2 tags.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitleList = new ArrayList<>();
    private NetworkErrorView mNetworkErrorView;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the Activity
     * overload leaves it out.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_search);

        tabTitleList.add(getString(R.string.common_search_top_tab));
        tabTitleList.add(getString(R.string.ACCOUNTS));
        tabTitleList.add(getString(R.string.TAGS));

        String[] mTitles = {tabTitleList.get(0), tabTitleList.get(1), tabTitleList.get(2)};

        TextView tvCancel = findViewById(R.id.tvCancel);
        searchView = findViewById(R.id.searchView);
        viewPager = findViewById(R.id.viewPager);
        mNetworkErrorView = findViewById(R.id.network_error);

        tvCancel.setOnClickListener(this);

        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        slidingTabLayout.setTabData(mTitles);

        fragmentList.add(SearchTopFragment.newInstance());
        fragmentList.add(SearchAccountFragment.newInstance());
        fragmentList.add(SearchTagFragment.newInstance());

        viewPager.setAdapter(new RxPagerAdapter<>(
                getSupportFragmentManager(), fragmentList, tabTitleList));
        // With three pages, a limit of 2 keeps every fragment alive from any tab, so results
        // already shown survive tab switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (currentTabPos != position) {
                    currentTabPos = position;
                    switchFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linked after the adapter is set so the tabs follow the pager's pages.
        slidingTabLayout.setViewPager(viewPager);

        searchView.setTextChangedListener(new SearchView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing searches only the visible tab; the others get the keyword when they are
                // selected.
                switchFragment();
            }
        });

        // Focuses the search box and opens the keyboard as soon as the screen appears.
        KeyboardUtils.showSoftKeyboardFocus(this, searchView.getInputEditText());
    }

    private void switchFragment() {
        String keyword = searchView.getText();
        // This local reads the pager directly and hides the field, so the visible tab decides the
        // target even when called from the text watcher.
        int currentTabPos = viewPager.getCurrentItem();
        Fragment fragment = fragmentList.get(currentTabPos);
        if (currentTabPos == 0) {
            // The instanceof checks keep a wrong fragment at an index from being cast.
            if (fragment instanceof SearchTopFragment) {
                ((SearchTopFragment) fragment).searchKeyword(keyword);
            }
        } else if (currentTabPos == 1) {
            if (fragment instanceof SearchAccountFragment) {
                ((SearchAccountFragment) fragment).searchKeyword(keyword);
            }
        } else {
            if (fragment instanceof SearchTagFragment) {
                ((SearchTagFragment) fragment).searchKeyword(keyword);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TeamCircleAgent.getInstance().pageStart("SEARCH");
    }

    @Override
    protected void onActivityConnected(NetworkUtils.NetworkType networkType) {
        // Only NETWORK_NO shows the error view; any other network type hides it.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
        } else {
            mNetworkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            finish();
        }
    }

    /**
     * Lets other classes reach the search box's EditText.
     */
    public EditText getInputEditText() {
        return searchView.getInputEditText();
    }
}
