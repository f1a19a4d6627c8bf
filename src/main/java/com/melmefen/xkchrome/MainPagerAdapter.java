package com.melmefen.xkchrome;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Keeps every fragment for the pager's lifetime. The list passed in is indexed directly, and
 * titles are used only when they match it one to one.
 */
@Deprecated
public class MainPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

	private final List<F> fragments;
	private final List<String> titles;

	/**
	 * Constructor of <code>FragmentPagerAdapter</code> that sets the fragment
	 * manager and a list of fragments for this adapter.
	 * 
	 * @param fm
	 *            fragment manager
	 * @param fragments
	 *            list of fragments
	 */
	public MainPagerAdapter(FragmentManager fm, List<F> fragments) {
		this(fm, fragments, null);
	}

	/**
	 * Constructor of <code>FragmentPagerAdapter</code> that sets the fragment
	 * manager, a list of fragments and a list of titles for this adapter.
	 * 
	 * @param fm
	 *            fragment manager
	 * @param fragments
	 *            list of fragments
	 * @param titles
	 *            list of pager titles
	 */
	public MainPagerAdapter(FragmentManager fm, List<F> fragments, List<String> titles) {
		// Only the primary page is resumed. instantiateItem also caps pages that are created while
		// not primary at CREATED.
		super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * Returns the total number of pages in the data set held by the adapter.
	 * 
	 * @return the number of pages to display
	 * @see androidx.viewpager.widget.PagerAdapter#getCount()
	 */
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the page title for the top indicator.
	 * 
	 * @return the title displayed for this page, or the default title if the
	 *         title list is <code>null</code> or does not match the fragments
	 * @see androidx.viewpager.widget.PagerAdapter#getPageTitle(int)
	 */
	public CharSequence getPageTitle(int position) {
		return (titles != null && titles.size() == fragments.size()) ? titles.get(position) : super.getPageTitle(position);
	}

	/**
	 * Return the {@link Fragment} associated with a specified position.
	 * 
	 * @return the associated {@link Fragment}
	 * @see FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Does nothing, so pages are never removed.
	 * 
	 * @see androidx.viewpager.widget.PagerAdapter#destroyItem(android.view.View, int,
	 *      Object)
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	/**
	 * Instantiate a page for the given position. This method make sure that the
	 * fragment is set to the max resume state only when it is the current
	 * primary item.
	 * 
	 * @see androidx.fragment.app.FragmentPagerAdapter#instantiateItem(android.view.ViewGroup,
	 *      int)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object = super.instantiateItem(container, position);
		if (object != null && object instanceof Fragment) {
			Fragment f = (Fragment) object;
			try {
				// Reads private fields of FragmentPagerAdapter by name. If they are missing, the
				// caught exceptions leave the page in whatever state the base class set.
				Field FragmentPagerAdapter_mCurrentPrimaryItem = FragmentPagerAdapter.class
						.getDeclaredField("mCurrentPrimaryItem");
				FragmentPagerAdapter_mCurrentPrimaryItem.setAccessible(true);
				// the instantiated fragment is already the current primary
				// item, no need to reset the max lifecycle
				if (f == (Fragment) FragmentPagerAdapter_mCurrentPrimaryItem.get(this)) {
					return object;
				}

				Field FragmentPagerAdapter_mCurTransaction = FragmentPagerAdapter.class
						.getDeclaredField("mCurTransaction");
				FragmentPagerAdapter_mCurTransaction.setAccessible(true);
				FragmentTransaction fragmentTransaction = (FragmentTransaction) FragmentPagerAdapter_mCurTransaction
						.get(this);
				// Added to the base class's pending transaction, so the cap applies in the same
				// commit that attaches the page.
				fragmentTransaction.setMaxLifecycle(f, Lifecycle.State.CREATED);
				f.setUserVisibleHint(false);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * Called to inform the adapter of which fragment is the current primary
	 * fragment, so that the adapter can fix up the order of
	 * <code>FragmentTransaction.setMaxLifecycle</code>
	 * 
	 * @see androidx.fragment.app.FragmentPagerAdapter#setPrimaryItem()
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		try {
			Field FragmentPagerAdapter_mCurrentPrimaryItem = FragmentPagerAdapter.class
					.getDeclaredField("mCurrentPrimaryItem");
			FragmentPagerAdapter_mCurrentPrimaryItem.setAccessible(true);
			Fragment currentPrimaryItem = (Fragment) FragmentPagerAdapter_mCurrentPrimaryItem.get(this);
			// The cast requires every page object to be a Fragment, as getItem returns.
			Fragment fragment = (Fragment) object;
			// Must run before super, which overwrites mCurrentPrimaryItem with the new page; after
			// that the old primary could no longer be told it lost visibility.
			if (fragment != currentPrimaryItem) {
				if (currentPrimaryItem != null) {
					currentPrimaryItem.setMenuVisibility(false);
					currentPrimaryItem.setUserVisibleHint(false);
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
