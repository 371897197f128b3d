/*
 * Groups phone-info rows: items join as child Information, and getItems hands the children back
 * typed as InfoEntry, which holds for children added through addItem.
 */
package com.lansavik.shua.phoneinfo;

import android.content.Context;

import com.lansavik.info.infomation.InformationGroup;

import java.util.Collection;

/**
 * A group of rows in the phone-info list: an InformationGroup.
 */
public class InfoGroup extends InformationGroup implements InfoEntry {
	public InfoGroup(Context context) {
		super(context);
	}

	public void addItem(InfoItem item) {
		addChildInformation(item);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Collection<InfoEntry> getItems() {
		return (Collection) getChilds();
	}

	public int getEntryCount() {
		return getCount();
	}
}
