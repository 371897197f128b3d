package com.lansavik.shua.util;

import android.content.Context;

import java.io.IOException;

/**
 * Puts a contacts backup (a vCard file) back into the contacts provider through ContactUtil.
 */
public class ContactRestorer extends ContactUtil {

	public ContactRestorer(Context context) {
		super(context);
	}

	public void restore(String path, int total, ProgressListener listener) throws IOException {
		if (!importContactsVCF(path, ProgressListener.TYPE_CONTACT, null, total, listener) && !isCanceled()) {
			throw new IOException("contacts not restored from " + path);
		}
	}
}
