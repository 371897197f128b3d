/*
 * Sends one lookup result to a logging endpoint on a background thread. report starts a thread
 * unless an earlier one is still running. That thread merges the "result" and "hardinfo" maps, the
 * shape parseXML builds, into one JSON object with a productid entry and posts it as form fields.
 */
package com.lansavik.info.tutu;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lansavik.general.helper.Logger;
import com.lansavik.helper.ProductKeyHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;

public class TuTuReport {

	public static final String API_STATICS = "http://log.example/Log/Report";
	private HashMap mResult;
	private Context mContext;
	private Thread mReportThread;

	public TuTuReport(Context context, HashMap result) {
		mResult = result;
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two callers cannot both find no live thread and start two. A call made
	 * while a report is running is dropped, not queued.
	 */
	public synchronized void report() {
		if (mReportThread == null
				|| mReportThread.getState() == Thread.State.TERMINATED) {
			mReportThread = new Thread("tutu") {
				@Override
				public void run() {
					internalReport();
				}
			};
			mReportThread.start();
		}
	}

	private void internalReport() {
		// Nothing is sent unless both groups are present.
		if (mResult == null || mResult.isEmpty()) {
			return;
		}
		HashMap resultGroup = (HashMap) mResult.get("result");
		HashMap hardGroup = (HashMap) mResult.get("hardinfo");
		if (resultGroup == null || hardGroup == null) {
			return;
		}
		// A capacity of twice the combined size keeps the map under the default load factor; for
		// example, 3 + 4 entries give 14 slots. hardinfo is added second, so it wins on a shared
		// key, and productid overrides both.
		HashMap<String, String> mixGroup = new HashMap<String, String>(
				(resultGroup.size() + hardGroup.size()) * 2);
		mixGroup.putAll(resultGroup);
		mixGroup.putAll(hardGroup);
		String deviceKey = getCurrentDeviceKey();
		if (deviceKey == null) {
			deviceKey = "";
		}
		mixGroup.put("productid", deviceKey);
		Gson gson = GsonQuick.getGson();
		String dataJson = gson.toJson(mixGroup);
		if (!TextUtils.isEmpty(dataJson)) {
			sendToServer(dataJson);
		}
	}

	// 获取硬件标识key
	private String getCurrentDeviceKey() {
		ProductKeyHelper helper = ProductKeyHelper.getInstance();
		return helper.getDeviceId();
	}

	/**
	 * Returns true only for HTTP 200, but internalReport ignores the value.
	 */
	private boolean sendToServer(String dataJson) {
		boolean success = true;
		HttpDataFetch http = new HttpDataFetch();
		String subType = "1";
		List<NameValuePair> nv = HttpDataFetch.createNameValuePairs(
				new String[] { "LogType", "SubType", "UserData" },
				new String[] { "hardware", subType, dataJson });
		Response resp = http.httpPost(0, API_STATICS, nv, true);
		if (resp != null) {
			if (Logger.isDebug()) {
				Logger.get().d("tutu " + resp.getStatusCode());
			}
		} else {
			if (Logger.isDebug()) {
				Logger.get().d("tutu no response");
			}
		}
		if (resp == null || resp.getStatusCode()!=200) {
			success = false;
		}
		return success;
	}

}
