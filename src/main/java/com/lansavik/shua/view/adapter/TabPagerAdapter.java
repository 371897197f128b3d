/*
 * Backs a ViewPager with one tab per addTab call, in call order. Each tab stores a fragment class
 * and a title. getItem builds a new fragment from the class name when the pager asks for that
 * page, and getPageTitle returns the stored title, which setPageTitle can replace.
 */
package com.lansavik.shua.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments, one a tab, each made from its class when first shown; the titles can
 * change (e.g. to show counts).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private final Context mContext;
	private final List<Tab> mTabs = new ArrayList<Tab>();

	public TabPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	public void addTab(String tag, Class<? extends Fragment> fragment, String title) {
		mTabs.add(new Tab(fragment, title));
		notifyDataSetChanged();
	}

	public void setPageTitle(int position, String title) {
		mTabs.get(position).title = title;
	}

	@Override
	public Fragment getItem(int position) {
		// Fragment.instantiate needs the class to have a public no-argument constructor.
		return Fragment.instantiate(mContext, mTabs.get(position).fragment.getName());
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	private static class Tab {
		final Class<? extends Fragment> fragment;
		String title;

		Tab(Class<? extends Fragment> fragment, String title) {
			this.fragment = fragment;
			this.title = title;
		}
	}
}
