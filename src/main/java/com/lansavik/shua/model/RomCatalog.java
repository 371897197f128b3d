package com.lansavik.shua.model;

import android.util.SparseIntArray;

import com.lansavik.shua.R;

/**
 * The ROM list's category buttons: each button id stands for one of RomCategoryHepler's category
 * codes, whose request value the server filters by.
 */
public class RomCatalog {

	private static RomCatalog instance;

	private final SparseIntArray categories = new SparseIntArray();

	public static synchronized RomCatalog getInstance() {
		if (instance == null) {
			instance = new RomCatalog();
		}
		return instance;
	}

	private RomCatalog() {
		categories.put(R.id.main_category1, RomCategoryHepler.TYPE_SORT_NEW);
		categories.put(R.id.main_category2, RomCategoryHepler.TYPE_SORT_HOT);
		categories.put(R.id.main_category3, RomCategoryHepler.TYPE_SPECIAL_ALL);
		categories.put(R.id.second_category_essence, RomCategoryHepler.TYPE_SPECIAL_ESSENCE);
		categories.put(R.id.second_category_stable, RomCategoryHepler.TYPE_SPECIAL_STAND);
		categories.put(R.id.second_category_fast, RomCategoryHepler.TYPE_SPECIAL_FAST);
		categories.put(R.id.second_category_safe, RomCategoryHepler.TYPE_SPECIAL_SAFE);
		categories.put(R.id.second_category_power_saving, RomCategoryHepler.TYPE_SPECIAL_POWER_SAVING);
		categories.put(R.id.second_category_official, RomCategoryHepler.TYPE_SPECIAL_OFFICEAL);
		categories.put(R.id.second_category_beauty, RomCategoryHepler.TYPE_SPECIAL_BEAUTY);
		categories.put(R.id.second_category_lite, RomCategoryHepler.TYPE_SPECIAL_LITE);
	}

	/** The category code of a category button; -1 for no button (an empty group) or another view. */
	public int getCategory(int buttonId) {
		return categories.get(buttonId, -1);
	}

	/** The server's value for a category code; null means all ROMs. */
	public static String getCategoryKey(int category) {
		return RomCategoryHepler.getCategoryName(category);
	}
}
