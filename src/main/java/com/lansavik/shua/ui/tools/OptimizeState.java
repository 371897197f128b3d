package com.lansavik.shua.ui.tools;

/**
 * Where the phone check stands: not run or cancelled, checking, checked with something to
 * optimize, optimizing, done.
 */
enum OptimizeState {
	PAUSE, CHECKING, CHECKED, CLEANING, END
}
