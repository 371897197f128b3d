/*
 * Sends ROM download and flash events to StController through one shared instance built on the
 * application context.
 */
package com.lansavik.shua.record.event;

import android.content.Context;

import com.lansavik.shua.controller.st.StController;

/**
 * Records what the user does with a ROM through the app's statistics (StController).
 */
public class EventRecorder {

	private static EventRecorder sInstance;
	private final StController st;

	private EventRecorder(Context context) {
		st = StController.getInstance(context);
	}

	public static synchronized EventRecorder getInstance(Context context) {
		// Synchronized lazy creation; later calls reuse the first instance whatever context they
		// pass.
		if (sInstance == null) {
			sInstance = new EventRecorder(context.getApplicationContext());
		}
		return sInstance;
	}

	public void recordDownload(long romId) {
		st.stRomDownload(romId);
	}

	public void recordFlush() {
		st.stRomFlashFromDetail();
	}
}
