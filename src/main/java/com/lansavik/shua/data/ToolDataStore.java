package com.lansavik.shua.data;

import android.content.Context;

/**
 * The Tools tab's data; it keeps the application context.
 */
public class ToolDataStore {
	private final Context context;

	public ToolDataStore(Context context) {
		this.context = context.getApplicationContext();
	}
}
