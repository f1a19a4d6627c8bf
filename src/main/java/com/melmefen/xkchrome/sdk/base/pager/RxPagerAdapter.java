/*
 * Pages a caller-supplied list of fragments, with optional titles, through FragmentPagerAdapter in
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT mode. Two reflective reads of the base adapter's private
 * fields, mCurrentPrimaryItem and mCurTransaction, do two jobs: instantiateItem holds pages other
 * than the primary one at CREATED, and setPrimaryItem moves the user visible hint from the old
 * primary fragment to the new one. destroyItem does nothing, so this adapter never detaches pages.
 */
package com.melmefen.xkchrome.sdk.base.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;
import java.util.List;

@Deprecated
public class RxPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Stored by reference, so later changes to the caller's list change getCount and getItem.
     */
    private final List<F> fragments;

    private final List<String> titles;

    public RxPagerAdapter(FragmentManager fm, List<F> fragments) {
        this(fm, fragments, null);
    }

    public RxPagerAdapter(FragmentManager fm, List<F> list, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.fragments = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0..size-1, or List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches: 3 fragments with 2 titles falls back to
        // the base title, which PagerAdapter returns as null.
        if (titles != null && titles.size() == fragments.size()) return titles.get(position);
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reads the adapter's private state by reflection to cap non-primary
        // fragments at CREATED and clear their user visible hint
        Object object = super.instantiateItem(container, position);
        if (object != null && object instanceof Fragment) {
            Fragment target = (Fragment) object;
            try {
                Field field = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                field.setAccessible(true);
                // only fragments other than the current primary item are capped
                if (target != (Fragment) field.get(this)) {
                    // Read after super.instantiateItem, which has opened the pending transaction
                    // this cap is added to.
                    Field field2 = FragmentPagerAdapter.class.getDeclaredField("mCurTransaction");
                    field2.setAccessible(true);
                    FragmentTransaction fragmentTransaction = (FragmentTransaction) field2.get(this);
                    fragmentTransaction.setMaxLifecycle(target, Lifecycle.State.CREATED);
                    target.setUserVisibleHint(false);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Fragments are kept attached
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Reads the adapter's private current item by reflection to update
        // the user visible hints of the old and new primary fragments
        try {
            Field field = FragmentPagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            field.setAccessible(true);
            Fragment curFragment = (Fragment) field.get(this);
            Fragment fragment = (Fragment) object;
            // curFragment is read before super.setPrimaryItem replaces mCurrentPrimaryItem, which
            // is why the base call comes last.
            if (fragment != curFragment) {
                if (curFragment != null) {
                    curFragment.setMenuVisibility(false);
                    curFragment.setUserVisibleHint(false);
                }
                fragment.setUserVisibleHint(true);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        super.setPrimaryItem(container, position, object);
    }
}
