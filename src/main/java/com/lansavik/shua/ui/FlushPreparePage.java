package com.lansavik.shua.ui;

import com.lansavik.shua.ui.flush.RomSelectFragment;

/**
 * MainTabActivity's flash tab: the page where a ROM is chosen for flashing.
 */
public class FlushPreparePage extends RomSelectFragment {
}
