/*
 * Shows one fragment at a time inside a single container view, switching between them like tabs.
 * Tabs are registered in order under positions 0, 1, 2 and so on. switchFragment detaches the
 * previous tab's fragment and adds or re-attaches the chosen one in one transaction, applies it at
 * once and then tells the listener. mLastTab is the state shared by every navigation, query and
 * clear method, and next and previous positions are found by looking mLastTab up among the
 * registered tabs. A fragment is created on its first switch unless a fragment instance or an
 * existing tagged fragment was supplied.
 */
package com.lansavik.shua.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * fragment 切换工具
 * <p>
 * Example:
 *               FragmentSwitchHelper helper = new FragmentSwitchHelper(...);
 *               helper.addTabFragment(...);
 *               helper.setOnTabChangedListener(...);
 *               helper.switchTo(...);
 */
public class FragmentSwitchHelper {
    /**
     * Keys are insertion positions from 0 with no gaps, so size() is always the next free key.
     */
    private SparseArray<TabInfo> mTabs = new SparseArray<TabInfo>();
    /**
     * The tab now shown; null before the first switch and after cleanFragment.
     */
    private TabInfo mLastTab;
    private FragmentActivity mActivity;
    private FragmentManager mFm;
    /**
     * Grown with null entries so it covers each position passed to switchFragment.
     */
    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    private int mContainerId;

    private OnTabChangedListener mOnTabChangedListener;

    private boolean mShowAnimation = false;

    /**
     * @param activity FragmentActivity
     * @param fm       FragmentManager
     * @param id       fragment container view id
     */
    public FragmentSwitchHelper(FragmentActivity activity, FragmentManager fm, int id) {
        mActivity = activity;
        mContainerId = id;
        mFm = fm;
        init();
        refresh();
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        mOnTabChangedListener = onTabChangedListener;
    }

    private void init() {

    }

    public void refresh() {

    }

    /**
     * An untagged tab: its fragment is built from the class on the first switch.
     */
    public void addTabFragment(Class<?> clss, Bundle args) {
        addTabFragment(null, clss, args);
    }

    /**
     * With a tag, a fragment the FragmentManager already holds under that tag is reused as this
     * tab's fragment. It is detached so that only switchFragment attaches it, and counts as
     * already added.
     */
    public void addTabFragment(String tag, Class<?> clss, Bundle args) {
        int size = mTabs.size();
        TabInfo info = new TabInfo(tag, clss, args);
        if (tag != null) {
            info.fragment = mFm.findFragmentByTag(tag);
            if (info.fragment != null) {
                info.inited();
            }
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mFm.beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
        }
        // The key is the tab count before adding, so the first tab gets position 0 and the third
        // gets 2.
        mTabs.put(size, info);
    }

    /**
     * The given fragment gets args and is added on its first switch. A fragment the manager
     * already holds under the tag is detached but not reused, unlike in the class overload.
     */
    public void addTabFragment(String tag, Fragment fragment, Bundle args) {
        int size = mTabs.size();
        TabInfo info = new TabInfo(tag, fragment, args);
        if (tag != null) {
            Fragment frag = mFm.findFragmentByTag(tag);
            if (frag != null && !frag.isDetached()) {
                FragmentTransaction ft = mFm.beginTransaction();
                ft.detach(frag);
                ft.commit();
            }
        }
        mTabs.put(size, info);
    }

    public int getTabFragmentCount() {
        return mTabs.size();
    }

    public void openDetailAnimation(boolean tf) {
        mShowAnimation = tf;
    }

    /**
     * Returns true only when a fragment ends up shown. An unregistered position maps to a null
     * tab: the old fragment is still detached, mLastTab becomes null, the listener gets a null
     * fragment and false is returned.
     */
    private boolean switchFragment(int tabPos) {
        Fragment fragment = null;
        int id = tabPos;
        while (mSavedState.size() <= id) {
            mSavedState.add(null);
        }
        TabInfo newTab = mTabs.get(id);
        // Tabs are compared by reference, so switching to the current position does nothing and
        // returns false. The same holds for an unknown position while nothing is shown, since both
        // sides are null.
        if (mLastTab != newTab) {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mShowAnimation && id == 0) {
            }
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    ft.detach(mLastTab.fragment);
                }

            }
            if (newTab != null) {
                // On first display the fragment is created from the class and args, or the
                // supplied one receives args, and it is added under the tag. Later displays only
                // re-attach it.
                if (!newTab.isInited) {
                    if (newTab.fragment == null) {
                        newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(),
                                newTab.args);
                    } else {
                        newTab.fragment.setArguments(newTab.args);
                    }
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                    newTab.inited();
                } else if (newTab.fragment.getView() == null) {
                    ft.attach(newTab.fragment);
                } else {
                    ft.attach(newTab.fragment);
                }
                fragment = newTab.fragment;
            }
            mLastTab = newTab;
            // commitAllowingStateLoss lets a switch happen after the activity has saved its state.
            // executePendingTransactions applies the change at once, so the new fragment is in
            // place before the listener runs and before the method returns.
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            invokeOnTabChanged(id, mLastTab == null ? null : mLastTab.fragment);
            return fragment != null;
        } else {
            return false;
        }
    }

    private void restoreState(Fragment.SavedState fss, Fragment frag) {
        if (fss != null) {
            frag.setInitialSavedState(fss);
        }
    }

    /**
     * 重新加载最后的fragment
     */
    public boolean reattachCurrentFragment() {
        if (mLastTab != null && mLastTab.fragment != null) {
            FragmentTransaction ft = mFm.beginTransaction();
            if (mLastTab.fragment.isAdded()) {
                ft.detach(mLastTab.fragment).attach(mLastTab.fragment);
            } else {
                ft.add(mLastTab.fragment, mLastTab.tag);
            }
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            return true;
        }
        return false;
    }

    /**
     * @return 当前的Fragment, 不需要使用{@link #getFragmentAt(int)}
     */
    public Fragment getLastFragment() {
        return mLastTab != null && mLastTab.fragment != null ? mLastTab.fragment : null;
    }

    /**
     * 清除当前fragment
     */
    public boolean cleanFragment() {
        if (mLastTab != null) {
            FragmentTransaction ft = mFm.beginTransaction();
            ft.detach(mLastTab.fragment);
            mLastTab = null;
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            return true;
        } else {
            return false;
        }
    }

    public Fragment getFragmentAt(int pos) {
        TabInfo tabInfo = mTabs.get(pos);
        return tabInfo == null ? null : tabInfo.fragment;
    }

    public boolean switchTo(int pos) {
        return switchFragment(pos);
    }

    /**
     * @param circle true : 在最后一个位置在转向第一个位置
     */
    public boolean switchNext(boolean circle) {
        // With nothing shown, indexOfValue gives -1, so the next position is 0. With 3 tabs and
        // position 2 shown, next is 3: circle wraps it to 0, and without circle the method returns
        // false.
        int next = mTabs.indexOfValue(mLastTab) + 1;
        if (next >= mTabs.size() && circle) {
            next = 0;
        }
        return next < mTabs.size() ? switchTo(next) : false;
    }

    public boolean switchNext() {
        return switchNext(false);
    }

    /**
     * @param circle true : 在第一个位置在转向最后一个位置
     */
    public boolean switchPrevious(boolean circle) {
        // With nothing shown the index is -2, so circle picks the last tab, and without circle the
        // method returns false. From position 0, circle wraps to size - 1.
        int next = mTabs.indexOfValue(mLastTab) - 1;
        if (next < 0 && circle) {
            next = mTabs.size() - 1;
        }
        return next >= 0 ? switchTo(next) : false;
    }

    public boolean switchPrevious() {
        return switchPrevious(false);
    }

    public boolean switchToFrist() {
        return mTabs.size() > 0 ? switchTo(0) : false;
    }

    public boolean switchToLast() {
        return mTabs.size() > 0 ? switchTo(mTabs.size() - 1) : false;
    }

    /**
     * 返回当前fragment 位置
     */
    public int getCurrentTabPos() {
        return mLastTab == null ? -1 : mTabs.indexOfValue(mLastTab);
    }

    private void invokeOnTabChanged(int pos, Fragment frag) {
        if (mOnTabChangedListener != null) {
            mOnTabChangedListener.onTabChanged(pos, frag);
        }
    }

    public interface OnTabChangedListener {
        void onTabChanged(int postion, Fragment fragment);
    }

    /**
     * Holds either a fragment class or a ready fragment. isInited marks that the fragment is
     * already in the manager, so switches attach it instead of adding it.
     */
    private static final class TabInfo {
        private boolean isInited = false;
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Fragment _f, Bundle _args) {
            tag = _tag;
            fragment = _f;
            args = _args;
            clss = null;
        }

        /**
         * The fragment stays null until the first switch creates it or a tagged fragment is
         * adopted.
         */
        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }

        private final void inited() {
            isInited = true;
        }
    }
}
