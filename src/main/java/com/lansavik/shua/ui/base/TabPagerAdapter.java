/*
 * Builds each tab page from the owning fragment's class-name array. The page count follows that
 * array, and page titles come from the parallel titles array.
 */
package com.lansavik.shua.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a CommonTabFragment: its fragment classes, under its titles.
 */
class TabPagerAdapter extends FragmentPagerAdapter {

	private final CommonTabFragment tabFragment;

	TabPagerAdapter(CommonTabFragment tabFragment, FragmentManager fm) {
		super(fm);
		this.tabFragment = tabFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment from the class name at this position, using the activity of the
		// owning fragment.
		return Fragment.instantiate(tabFragment.getActivity(), tabFragment.fragmentClassNames[position]);
	}

	@Override
	public int getCount() {
		// The class names alone decide how many pages exist.
		return tabFragment.fragmentClassNames.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles array may be null or shorter than the class names; such pages get a null
		// title.
		return tabFragment.titles != null && position < tabFragment.titles.length
				? tabFragment.titles[position] : null;
	}
}
