package com.lansavik.shua.ui.base;

/**
 * A checkable list that can leave its selection mode.
 */
public interface CheckListListener {
	void finishActionMode();
}
