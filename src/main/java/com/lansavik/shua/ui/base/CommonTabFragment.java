/*
 * Fragment that shows a tab strip over a ViewPager whose pages TabPagerAdapter builds from this
 * fragment's titles and fragment class names. By default it offers backup and restore tabs.
 * Arguments can replace both arrays.
 */
package com.lansavik.shua.ui.base;

import android.support.v4.view.ViewPager;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.tools.BackupFragment;
import com.lansavik.shua.ui.tools.RestoreListFragment;
import com.viewpagerindicator.TabPageIndicator;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;

public class CommonTabFragment extends BaseFragment {

	public static String titlesKey = "titles";
	public static String fragmentsKey = "fragments";

	@BindId(R.id.pager)
	private ViewPager viewPager;
	@BindId(R.id.indicator)
	private TabPageIndicator tabIndicator;

	private TabPagerAdapter tabAdapter;

	String[] titles;
	String[] fragmentClassNames = { BackupFragment.class.getName(),
			RestoreListFragment.class.getName() };

	@Override
	protected final int getLayoutId() {
		return R.layout.common_tab_layout;
	}

	@Override
	protected final void initViews() {
		titles = new String[] { getString(R.string.menu_backup), getString(R.string.menu_restore) };
		
		// Both arrays are replaced only when the fragments key is present. Titles then come from
		// the titles key and are null if that key is absent.
		if (getArguments() != null && getArguments().containsKey(fragmentsKey)) {
		titles = getArguments().getStringArray(titlesKey);
		fragmentClassNames = getArguments().getStringArray(fragmentsKey);
		}
		
		// Injection has to happen before viewPager and tabIndicator are used below, since they
		// come from the root view.
		ViewInject.inject(getRootView(), this);
		tabAdapter = new TabPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(tabAdapter);
		tabIndicator.setViewPager(viewPager);
		assert fragmentClassNames != null;
	}

}
