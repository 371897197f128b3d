package com.lansavik.shua.ui;

/**
 * MainTabActivity's tools tab: the recommended tools fragment.
 */
public class ToolsPage extends MoreToolsFragment {
}
