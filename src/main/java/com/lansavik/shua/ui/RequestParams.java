package com.lansavik.shua.ui;

/**
 * What a ROM list asks the server for: category values (RomCatalog keys; null means all) and a
 * keyword filter.
 */
class RequestParams {

	String mainCategory;
	String subCategory;
	String filter;

	/** The main category wins; with none (all), the second category's value is asked for. */
	final String category() {
		return mainCategory != null ? mainCategory : subCategory;
	}
}
