package com.lansavik.shua.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;

/**
 * The flash's statistics: the events of one flash (cancel, no network, ...) and, on success, the
 * ROM's file name and recovery key; upload sends them to the log server and tells the callback.
 */
public class LogoutHelper {

	public static final String LOG_URL = "http://log.example/Log/Report";

	/** Hears whether the upload reached the server (on the main thread). */
	public interface Callback {
		void onUploaded(boolean success);
	}

	private static LogoutHelper sInstance;

	private JSONArray mEvents = new JSONArray();
	private String mRomName;
	private String mRecoveryKey;
	private Callback mCallback;

	private LogoutHelper() {
	}

	public static synchronized LogoutHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LogoutHelper();
		}
		return sInstance;
	}

	public synchronized void reset() {
		mEvents = new JSONArray();
		mRomName = null;
		mRecoveryKey = null;
		mCallback = null;
	}

	public synchronized void logEvent(String event) {
		mEvents.put(event);
	}

	public synchronized void setFlushInfo(String romName, String recoveryKey) {
		mRomName = romName;
		mRecoveryKey = recoveryKey;
	}

	public synchronized void setCallback(Callback callback) {
		mCallback = callback;
	}

	public synchronized String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("events", mEvents);
			o.put("rom", mRomName);
			o.put("recovery", mRecoveryKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	/** Sends the report off the main thread. */
	public void upload() {
		final String data = toJson();
		final Callback callback;
		synchronized (this) {
			callback = mCallback;
		}
		new Thread("flush-report") {
			@Override
			public void run() {
				Response r = new HttpDataFetch().httpPost(1, LOG_URL, HttpDataFetch.createNameValuePairs(
						new String[] { "LogType", "SubType", "UserData" }, new String[] { "flush", "result", data }), true);
				final boolean ok = r != null && r.getStatusCode() == 200;
				if (callback != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onUploaded(ok);
						}
					});
				}
			}
		}.start();
	}
}
