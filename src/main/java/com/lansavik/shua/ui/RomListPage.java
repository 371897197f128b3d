package com.lansavik.shua.ui;

/**
 * MainTabActivity's ROM list tab: the ROM list fragment.
 */
public class RomListPage extends RomListFragment {
}
