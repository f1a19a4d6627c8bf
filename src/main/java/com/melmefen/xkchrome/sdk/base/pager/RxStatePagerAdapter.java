/*
 * Pages a caller-supplied fragment list through FragmentStatePagerAdapter, which removes the
 * fragments of destroyed pages and keeps their saved state; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed.
 */
package com.melmefen.xkchrome.sdk.base.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

@Deprecated
public class RxStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    private final List<String> titles;

    public RxStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public RxStatePagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 4 fragments and 4 titles, position 2 returns titles.get(2); a null or differently
        // sized title list yields the base title.
        if (titles != null && titles.size() == fragments.size()) return titles.get(position);
        return super.getPageTitle(position);
    }
}
