package com.lansavik.shua.phoneinfo;

import android.app.Activity;

import com.lansavik.info.infomation.InformationAdapter;

import java.util.List;

/**
 * InformationAdapter over the screen's list of entries (each one an Information).
 */
public class InfoListAdapter extends InformationAdapter {
	@SuppressWarnings({"unchecked", "rawtypes"})
	public InfoListAdapter(Activity activity, List<InfoEntry> entries) {
		super(activity, (List) entries);
	}
}
