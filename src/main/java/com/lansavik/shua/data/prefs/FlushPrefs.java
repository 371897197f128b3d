/*
 * Keeps the flash wizard's session id in the private "flush" preferences file through one shared
 * instance. setSessionId stages the value on an editor that is opened on first use and kept, and
 * nothing reaches storage until commitSession writes it.
 */
package com.lansavik.shua.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the flash wizard: the id of the current flash session, kept until commitSession.
 */
public class FlushPrefs {

	private static FlushPrefs instance;

	private final Context appContext;
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private FlushPrefs(Context context) {
		appContext = context.getApplicationContext();
		prefs = appContext.getSharedPreferences("flush", Context.MODE_PRIVATE);
	}

	public static synchronized FlushPrefs getInstance(Context context) {
		// The cached instance is replaced whenever a different application context asks for it.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new FlushPrefs(context);
		}
		return instance;
	}

	public void setSessionId(String sessionId) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putString("session_id", sessionId);
	}

	public void commitSession() {
		if (editor != null) {
			// commit writes synchronously, and clearing the editor makes the next setSessionId
			// open a fresh edit.
			editor.commit();
			editor = null;
		}
	}
}
