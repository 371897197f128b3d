package com.lansavik.baseui.adapter;

/**
 * An adapter whose items can be removed.
 */
public interface Variable {
	void remove(int position);
}
