package com.lansavik.shua.ui.flush;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.lansavik.shua.ui.FlushActivity;

/**
 * The flash wizard's controller behind its step pages: message 17 records the chosen ROM
 * ("CurrentRomPath"), message 4 (Next) starts the flash on it.
 */
public class FlushController {

	static final int MSG_NEXT = 4;
	static final int MSG_ROM_SELECTED = 17;

	private final Context context;
	private String romPath;

	public FlushController(Context context) {
		this.context = context;
	}

	public void dispatch(Message msg) {
		switch (msg.what) {
		case MSG_ROM_SELECTED:
			Bundle data = msg.getData();
			romPath = data.getString("CurrentRomPath");
			break;
		case MSG_NEXT:
			if (romPath != null) {
				FlushActivity.start(context, romPath);
			}
			break;
		}
	}
}
