/*
 * Holds a flashing plan read from a JSON string. The constructor only creates the directory
 * /sdcard/lansavik/config, which both fixed paths share. initFromJson then fills every field at
 * once, and the getters from FlushResource and FlushGuider return those values unchanged. Until
 * initFromJson succeeds, string fields are null, mRecoveryVersion is 0 and isNeedPerinsatll is
 * false. A caller therefore has to parse before reading anything.
 */
package com.lansavik.shua.model;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlushPlan implements FlushResource, FlushGuider {
	
	/**
	 * Both paths have the same parent, so after the first mkdirs succeeds the second check finds
	 * the directory already there. Neither file itself is created here.
	 */
	public FlushPlan() {
		File file1 = new File("/sdcard/lansavik/config/recovery.img");
		if (!file1.getParentFile().exists()) {
			file1.getParentFile().mkdirs();
		}
		File file = new File("/sdcard/lansavik/config/.flush.zip");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
	}

	/**
	 * Each field is written only by initFromJson, and the getters below hand it out as stored.
	 */
	private String mRecovery;
	private String mRecoveryMd5;
	private String mPreinstall;
	private String mPreinstallMd5;
	private String mFlushUrl;
	private String mAttachUrl;
	private String mProductId;
	private String mReplaceSdcard;
	private String[] mSdcardDevices;
	private int mRecoveryVersion;
	private String mFlashRecovery;
	private String mFlashRecoveryChecker;
	private String mRebootSpecial;
	private String mReboot;

	@Override
	public String getProductId() {
		return mProductId;
	}

	@Override
	public String getReplaceSdcard() {
		return mReplaceSdcard;
	}

	@Override
	public String[] getSdcardDevices() {
		return mSdcardDevices;
	}

	@Override
	public int getRecoveryVersion() {
		return mRecoveryVersion;
	}

	@Override
	public String getFlushRecovery() {
		return mFlashRecovery;
	}

	@Override
	public String getFlushRecoveryChecker() {
		return mFlashRecoveryChecker;
	}

	@Override
	public String getRebootRecoverySpecial() {
		return mRebootSpecial;
	}

	@Override
	public String getRebootRecovery() {
		return mReboot;
	}

	/**
	 * True only when "Preinstall" held a non-empty string. TextUtils.isEmpty counts null as empty,
	 * so this is false before any parse.
	 */
	@Override
	public boolean isNeedPerinsatll() {
		return !TextUtils.isEmpty(getPreinstallUrl());
	}

	@Override
	public String getRecoveryUrl() {
		return mRecovery;
	}

	@Override
	public String getRecoveryMd5() {
		return mRecoveryMd5;
	}

	@Override
	public String getPreinstallUrl() {
		return mPreinstall;
	}

	@Override
	public String getPreinstallMd5() {
		return mPreinstallMd5;
	}

	@Override
	public String getFlushUrl() {
		return mFlushUrl;
	}

	@Override
	public String getAttachUrl() {
		return mAttachUrl;
	}

	/**
	 * Returns false only when the text cannot be parsed as a JSON object. Missing or mistyped keys
	 * never make it fail. Every value is read into locals before any field is assigned, so a false
	 * return leaves the previous plan intact.
	 */
	public boolean initFromJson(String json) {
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// The "Recovery" key feeds getRecoveryUrl and "flush" feeds getFlushUrl. optString yields
		// an empty string for a missing key, never null.
		String recoveryUrl = object.optString("Recovery");
		String recoveryMd5 = object.optString("RecoveryMD5");
		String preinstallUrl = object.optString("Preinstall");
		String preinstallMd5 = object.optString("PreinstallMD5");
		String flushUrl = object.optString("flush");
		String attachUrl = object.optString("attachment");
		String productId = object.optString("ProductId");
		String replaceSdcard = object.optString("RecSdcard");
		// An absent or non-array "SdcardDevice" leaves sdcardDevices null, not a zero-length
		// array, so callers must check for null.
		JSONArray sdcardDevicesArray = object.optJSONArray("SdcardDevice");
		String[] sdcardDevices = null;
		if (null != sdcardDevicesArray) {
			int num = sdcardDevicesArray.length();
			sdcardDevices = new String[num];
			for (int i = 0; i < num; i++) {
				try {
					// If getString rejects an element, that slot stays null and the loop carries
					// on, so the array length always matches the JSON array.
					sdcardDevices[i] = sdcardDevicesArray.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// optInt gives 0 when "RecoveryVer" is missing or cannot be read as a number.
		int recoveryVersion = object.optInt("RecoveryVer");
		String flashRecovery = object.optString("FlashRecovery");
		String flashRecoveryChecker = object.optString("recoveryflashChecker");
		String rebootSpecial = object.optString("RebootRecoverySpecial");
		String reboot = object.optString("RebootRecovery");
		// All fields are assigned together only after parsing finished, so readers never see a
		// plan mixed from two JSON documents.
		mRecovery = recoveryUrl;
		mRecoveryMd5 = recoveryMd5;
		mPreinstall = preinstallUrl;
		mPreinstallMd5 = preinstallMd5;
		mFlushUrl = flushUrl;
		mAttachUrl = attachUrl;
		mProductId = productId;
		mReplaceSdcard = replaceSdcard;
		mSdcardDevices = sdcardDevices;
		mRecoveryVersion = recoveryVersion;
		mFlashRecovery = flashRecovery;
		mFlashRecoveryChecker = flashRecoveryChecker;
		mRebootSpecial = rebootSpecial;
		mReboot = reboot;
		return true;
	}
}
