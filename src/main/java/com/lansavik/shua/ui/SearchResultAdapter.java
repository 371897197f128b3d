package com.lansavik.shua.ui;

import android.content.Context;

/**
 * The rows of the search results: the same as the ROM list's.
 */
class SearchResultAdapter extends RomListAdapter {

	SearchResultAdapter(Context context) {
		super(context);
	}
}
