/*
 * Sends one statistics record to the report endpoint. getStatiseData builds a JSON object from
 * device identifiers and the record's fields, and sendStatise posts it as the form fields LogType,
 * SubType and UserData. The MAC address and UUID are looked up once and cached in fields; the UUID
 * is also stored through StSetting so later runs reuse it.
 */
package com.lansavik.shua.sta;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brivetec.tools.Logger;
import com.brivetec.tools.MachineUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.android.PhoneState;
import z.hol.utils.android.PkgUtils;
import z.hol.utils.codec.DigestUtils;

public class StSender {

	public static final String API_STATICS = "http://log.appmaker.example"
			+ "/Log/Report";

	private Context mContext;

	private String mPhoneMac;
	private String mImei;
	private String mUUID;
	private int mVersionCode;
	private LansavikStatistics mStatistics;

	public StSender(Context context) {
		mContext = context;
		mStatistics = LansavikStatistics.getInstance();
		mVersionCode = PkgUtils.getVersionCode(mContext);
		mImei = PhoneState.get(mContext.getApplicationContext()).getPhoneId();
	}

	public boolean sendStatise(Statise st) {
		String data = getStatise(st);
		// A record whose JSON cannot be built falls through to return true, the same result as a
		// successful post.
		if (data == null) {
			Logger.e("STC", "st error");
		} else {
			String logType = st.logType;
			String subType = st.subType;
			HttpDataFetch http = new HttpDataFetch();
			List<NameValuePair> params = HttpDataFetch.createNameValuePairs(new String[] { "LogType",
					"SubType", "UserData" }, new String[] { logType, subType, data });
			Response resp = http.httpPost(0, API_STATICS, params, true);
			if (resp != null) {
				Logger.d("STC", "st code " + resp.getStatusCode());
			} else {
				Logger.d("STC", "st no response");
			}
			// Only status 200 counts as sent; a null response or any other code, such as 204 or
			// 500, returns false.
			if (resp != null && resp.getStatusCode() == HttpURLConnection.HTTP_OK) {
				return true;
			}
			return false;
		}
		return true;
	}

	private String getStatise(Statise st) {
		String data = null;
		try {
			data = getStatiseData(st);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return data;
	}

	private String getStatiseData(Statise st) throws JSONException {
		ensureMac();
		// ensureMac leaves the field null or empty when Wi-Fi gives no address, so MachineUtil is
		// tried next; colons are stripped either way, so AA:BB:CC:11:22:33 becomes AABBCC112233.
		if(TextUtils.isEmpty(mPhoneMac)) {
			String mac = MachineUtil.getLocalMacAddress(mContext);
			if (!TextUtils.isEmpty(mac)) {
				mPhoneMac = mac.replaceAll(":", "");
			}
		}
		// The UUID is resolved after the MAC because a newly derived UUID includes the MAC in its
		// input.
		ensureUUID();
		JSONObject json = new JSONObject();
		json.put("imei", mImei);
		json.put("disnum", st.disnum);
		json.put("androidid", mStatistics.getAndroidId());
		json.put("model", getDevice());
		json.put("version", mVersionCode);
		json.put("phonetype", Build.MODEL);
		json.put("mac", mPhoneMac);
		json.put("sdkversion", Build.VERSION.SDK_INT);
		json.put("uuid", mUUID);
		json.put("event", st.eventType);
		json.put("label", st.eventLabel);
		json.put("time", st.time);
		json.put("net", st.net);
		// Extra map entries are put last, and JSONObject.put replaces existing keys, so a map key
		// such as time overrides the record's standard field.
		Map<String, ?> map = st.map;
		if (map != null) {
			Set<? extends Map.Entry<String, ?>> entrys = map.entrySet();
			for (Map.Entry<String, ?> entry : entrys) {
				json.put(entry.getKey(), entry.getValue());
			}
		}
		return json.toString();
	}

	private String ensureMac() {
		// Only a null field triggers the lookup; an empty address is kept as it is here.
		if (mPhoneMac == null) {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				if (wifiInfo != null) {
					String mac = wifiInfo.getMacAddress();
					if (mac != null) {
						mPhoneMac = mac.replaceAll(":", "");
					}
				}
			}
		}
		return mPhoneMac;
	}

	private String ensureUUID() {
		if (TextUtils.isEmpty(mUUID)) {
			mUUID = StSetting.getUUID(mContext);
			// When nothing is stored, the UUID is the MD5 hex of the IMEI, MAC and Android id
			// joined, with any null part appended as the text null; it is saved so it stays fixed
			// even if those values change later.
			if (TextUtils.isEmpty(mUUID)) {
				StringBuilder sb = new StringBuilder();
				sb.append(mImei).append(mPhoneMac)
						.append(mStatistics.getAndroidId());
				mUUID = DigestUtils.md5Hex(sb.toString());
				StSetting.setUUID(mContext, mUUID);
			}
		}
		return mUUID;
	}
	
	/**
	 * A device name set in LansavikStatistics takes precedence over Build.DEVICE.
	 */
	private String getDevice() {
		LansavikStatistics ms = LansavikStatistics.getInstance();
		String device = ms.getDevice();
		if (TextUtils.isEmpty(device)) {
			device = Build.DEVICE;
		}
		return device;
	}
}
