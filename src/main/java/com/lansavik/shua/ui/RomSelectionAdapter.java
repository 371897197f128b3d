package com.lansavik.shua.ui;

import android.content.Context;

import com.lansavik.shua.model.RomItem;
import com.lansavik.shua.view.adapter.RomFileSelector;

import java.util.List;

/**
 * The rows of RomExplorerActivity2: the ROM explorer's rows over the ROM folder's zips.
 */
class RomSelectionAdapter extends RomFileSelector {

	RomSelectionAdapter(Context context, List<RomItem> roms) {
		super(context, roms);
	}
}
