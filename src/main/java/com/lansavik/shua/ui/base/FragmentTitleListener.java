package com.lansavik.shua.ui.base;

/**
 * The title listener that a BaseTitleFragment registers with its activity.
 */
class FragmentTitleListener implements TitleListener {

	private final BaseTitleFragment fragment;

	FragmentTitleListener(BaseTitleFragment fragment) {
		this.fragment = fragment;
	}
}
