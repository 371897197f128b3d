package com.lansavik.shua.ui.base;

/**
 * Takes the up (home) button before the activity does; true when it handled it.
 */
public interface MenuClickHandler {
	boolean handleHomeClick();
}
