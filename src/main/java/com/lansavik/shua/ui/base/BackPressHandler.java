package com.lansavik.shua.ui.base;

/**
 * Takes a key press before the activity does; true when it handled it.
 */
public interface BackPressHandler {
	boolean handleKey();
}
