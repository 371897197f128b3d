/*
 * Builds contacts-provider rows while a parser reports properties. startEntry opens a new row
 * list, each property adds rows or fills them, and endEntry hands a non-empty list to every
 * committer. TYPE names are read back through VCardComposer's helpers, so imported types match
 * exported ones.
 */
package com.lansavik.vcard;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Turns each parsed vCard into the contacts-provider data rows (name, phones, e-mails, IM,
 * organisation, note) that {@link VCardComposer} writes, and hands every finished entry to its
 * {@link EntryCommitter}s.
 */
public class VCardDataBuilder implements VCardBuilder {

	private final List<EntryCommitter> mHandlers = new ArrayList<EntryCommitter>();
	private List<ContentValues> mRows;
	private ContentValues mName;
	private ContentValues mOrg;

	public void addEntryHandler(EntryCommitter handler) {
		mHandlers.add(handler);
	}

	@Override
	public void start() {
		// A parser that gave up on a version restarts here: drop its half-read entry.
		mRows = null;
	}

	@Override
	public void end() {
	}

	@Override
	public void startEntry() {
		// mName and mOrg are reset so the N/FN and ORG/TITLE values of one card never reach the
		// next.
		mRows = new ArrayList<ContentValues>();
		mName = null;
		mOrg = null;
	}

	@Override
	public void endEntry() {
		// A card with no usable property is not passed to any committer.
		if (mRows != null && !mRows.isEmpty()) {
			for (EntryCommitter handler : mHandlers) {
				handler.onEntryCreated(mRows);
			}
		}
		mRows = null;
	}

	@Override
	public void property(String name, Set<String> types, List<String> values) {
		// Covers properties outside BEGIN/END and those that follow a start() reset.
		if (mRows == null) {
			return;
		}
		String value = values.get(0);
		if ("N".equals(name) || "FN".equals(name)) {
			if (mName == null) {
				mName = row(StructuredName.CONTENT_ITEM_TYPE);
			}
			if ("FN".equals(name)) {
				mName.put(StructuredName.DISPLAY_NAME, value);
			} else {
				String[] keys = { StructuredName.FAMILY_NAME, StructuredName.GIVEN_NAME,
						StructuredName.MIDDLE_NAME, StructuredName.PREFIX, StructuredName.SUFFIX };
				// Parts map by position to family;given;middle;prefix;suffix, and empty or missing
				// parts set nothing, so N:Doe;John sets only the family and given names.
				for (int i = 0; i < keys.length && i < values.size(); i++) {
					if (values.get(i).length() > 0) {
						mName.put(keys[i], values.get(i));
					}
				}
			}
		} else if ("TEL".equals(name)) {
			ContentValues row = row(Phone.CONTENT_ITEM_TYPE);
			row.put(Phone.NUMBER, value);
			int type = VCardComposer.phoneType(types);
			row.put(Phone.TYPE, type);
			// Only a custom type keeps a label, which is the X- name without its prefix.
			if (type == Phone.TYPE_CUSTOM) {
				row.put(Phone.LABEL, VCardComposer.customLabel(types));
			}
		} else if ("EMAIL".equals(name)) {
			ContentValues row = row(Email.CONTENT_ITEM_TYPE);
			row.put(Email.ADDRESS, value);
			int type = VCardComposer.emailType(types);
			row.put(Email.TYPE, type);
			if (type == Email.TYPE_CUSTOM) {
				row.put(Email.LABEL, VCardComposer.customLabel(types));
			}
		} else if ("ORG".equals(name) || "TITLE".equals(name)) {
			if (mOrg == null) {
				mOrg = row(Organization.CONTENT_ITEM_TYPE);
			}
			// ORG and TITLE fill one shared row, and of a split ORG value only the first part, the
			// company, is kept.
			mOrg.put("ORG".equals(name) ? Organization.COMPANY : Organization.TITLE, value);
		} else if ("NOTE".equals(name)) {
			row(Note.CONTENT_ITEM_TYPE).put(Note.NOTE, value);
		} else {
			// Any other name is kept only when it is one of VCardComposer's IM names; the rest are
			// dropped.
			int protocol = VCardComposer.imProtocol(name);
			if (protocol != Im.PROTOCOL_CUSTOM) {
				ContentValues row = row(Im.CONTENT_ITEM_TYPE);
				row.put(Im.DATA, value);
				row.put(Im.PROTOCOL, protocol);
			}
		}
	}

	private ContentValues row(String mimeType) {
		ContentValues row = new ContentValues();
		row.put(Data.MIMETYPE, mimeType);
		// The row joins the entry at once and is then filled in place by the caller.
		mRows.add(row);
		return row;
	}
}
