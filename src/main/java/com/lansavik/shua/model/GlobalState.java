package com.lansavik.shua.model;

/**
 * App-wide state of the pagers.
 */
public class GlobalState {
	/** The page that a pager shows. */
	public static int currentScreen = 0;
	/** Set while a pager must not take touches. */
	public static boolean scrollLocked = false;
}
