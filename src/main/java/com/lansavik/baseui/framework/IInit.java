package com.lansavik.baseui.framework;

import android.content.Context;

/**
 * A register or module that ModuleOperator initialises once all registers are in.
 */
public interface IInit {
	boolean init(Context context);
}
