package com.lansavik.vcard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.lansavik.shua.util.ProgressListener;

import java.util.List;

/**
 * Stores each vCard entry as one new raw contact with its data rows, and reports (type, total,
 * entries stored so far, userData) to the listener after every entry.
 */
public class EntryCommitter {

	private final ContentResolver mResolver;
	private final int mType;
	private final Object mUserData;
	private final int mTotal;
	private final ProgressListener mListener;
	private int mCount;

	public EntryCommitter(ContentResolver resolver, int type, Object userData, int total,
			ProgressListener listener) {
		mResolver = resolver;
		mType = type;
		mUserData = userData;
		mTotal = total;
		mListener = listener;
	}

	void onEntryCreated(List<ContentValues> rows) {
		Uri raw = mResolver.insert(RawContacts.CONTENT_URI, new ContentValues());
		if (raw == null) {
			return;
		}
		long rawId = ContentUris.parseId(raw);
		for (ContentValues row : rows) {
			row.put(Data.RAW_CONTACT_ID, rawId);
			mResolver.insert(Data.CONTENT_URI, row);
		}
		mCount++;
		if (mListener != null) {
			mListener.onProgress(mType, mTotal, mCount, mUserData);
		}
	}
}
