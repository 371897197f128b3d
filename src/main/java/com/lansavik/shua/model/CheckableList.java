/*
 * Contract for a list that tracks a checked state for each item by int id. It has a switch that
 * enables checking, and it reports the checked ids as longs, strings or a count.
 */
package com.lansavik.shua.model;

/**
 * A inline interface for item state save.
 * 
 */
public interface CheckableList {

	void restoreAllChecked(boolean clear);

	long[] getCheckedIds();

	String[] getCheckedStrIds();

	int getCheckedCount();

	void setCheckEnable(boolean checkEnable);

	boolean isCheckEnable();

	boolean isItemCheck(int id);

	void setChecked(int id, boolean value);

	void toggle(int id);
}
