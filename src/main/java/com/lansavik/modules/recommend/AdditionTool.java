package com.lansavik.modules.recommend;

import android.os.Parcelable;

/**
 * An extra tool that a caller adds to the recommend module's tools screen (handed over in its
 * arguments).
 */
public interface AdditionTool extends Parcelable {
}
