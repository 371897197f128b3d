package com.lansavik.shua.ui;

/**
 * A tap on a search result opens its detail screen.
 */
class SearchItemClickListener extends RomItemClickListener {

	SearchItemClickListener(RomSearchResultActivity activity) {
		super(activity);
	}
}
