/*
 * Store home screen with one tab and one StoreFragment page per product category. Categories are
 * read from the StoreRepository cache, or fetched with the categories-tree API and written back
 * into that cache. Tapping the current tab passes the tap to that fragment's onClickTab; tapping
 * another tab switches pages. Back closes the screen and the contact view opens
 * CustomerServiceActivity.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.CategoryBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.StoreFragment;
import com.melmefen.xkchrome.sdk.view.StoreTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity implements View.OnClickListener {
    private StoreTabLayout tabLayout;
    private FrameLayout back;
    private final List<String> titleList = new ArrayList<>();
    /**
     * Filled together with titleList by updateTab, so the pager position doubles as an index here.
     */
    private final List<StoreFragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StoreActivity.class));
    }

    /**
     * This overload adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
     * started from a Context that is not an Activity.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_store);
        back = findViewById(R.id.back);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);
        TextView contact = findViewById(R.id.contact);
        contact.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        tabLayout.setSelectedTabIndicator(0);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabClickListener(new StoreTabLayout.OnTabClickListener() {
            @Override
            public void onClick(View tab, int position) {
                // Repeat taps on the selected tab go to the fragment; this depends on fragmentList
                // order matching the pager pages.
                int currentOption = viewPager.getCurrentItem();
                if (position == currentOption) {
                    fragmentList.get(currentOption).onClickTab();
                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        List<CategoryBean> categoryBeans = StoreRepository.getInstance().getCategoryBeans();
        // The cache slot is shared with SelectProductActivity, which fills it from a different API
        // call.
        if (categoryBeans != null && categoryBeans.size() > 0) {
            updateTab(categoryBeans);
        } else {
            ApiHelperImpl.getInstance().getCategoriesTree(new DataConversionApiCallback<List<CategoryBean>>(this) {
                @Override
                protected void success(List<CategoryBean> data) {
                    // A null or empty reply leaves the screen with no tabs and no pages.
                    if (data != null && data.size() > 0) {
                        StoreRepository.getInstance().putCategoryBeans(data);
                        updateTab(data);
                    }
                }
            });
        }
    }

    private void updateTab(List<CategoryBean> categoryBeans) {
        for (CategoryBean categoryBean : categoryBeans) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(categoryBean.getCategoryName());
            tabLayout.addTab(tab);
            titleList.add(categoryBean.getCategoryName());
            // Each fragment receives the whole CategoryBean, not just its id.
            StoreFragment fragment = StoreFragment.newInstance(categoryBean);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.initTab(titleList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.contact) {
            CustomerServiceActivity.start(this);
        }
    }
}
