/*
 * Holds the download URLs for the flush package, the recovery image and an attachment in a
 * process-wide singleton, created on first request. It also fixes file paths in a config
 * directory, one set under literal /sdcard and one under the external-storage path. Creating the
 * singleton creates that directory. The nested DeviceModel turns a device description in JSON into
 * public fields and chooses a recovery version string from SDK level and an optional rec_ver
 * override. AlternateRecovery parses an optional nested object.
 */
package com.lansavik.shua.model;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlushData implements Serializable {

	private static final long serialVersionUID = -1445327249425776244L;

	/**
	 * Resolved once when the class loads. The _SD paths built from it can differ from the literal
	 * /sdcard paths where external storage is mounted elsewhere.
	 */
	public static final String SDCARD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String FILE_DIR = "/data/data/com.lansavik.shua/files";
	public static final String LANSAVIK_DIR = "/sdcard/lansavik/config";
	public static final String FILE_ATTACH = LANSAVIK_DIR + "/attach.zip";
	public static final String FILE_FLUSH = LANSAVIK_DIR + "/.flush.zip";
	public static final String FILE_PRE_INSTALL = LANSAVIK_DIR + "/preinstall.zip";
	public static final String FILE_RECOVERY = LANSAVIK_DIR + "/recovery.img";

	public static final String LANSAVIK_DIR_SD = SDCARD_DIR + "/lansavik/config";
	public static final String FILE_ATTACH_SD = LANSAVIK_DIR_SD + "/attach.zip";
	public static final String FILE_RECOVERY_SD = LANSAVIK_DIR_SD
			+ "/recovery.img";
	public static final String FILE_FLUSH_SD = LANSAVIK_DIR_SD + "/.flush.zip";
	public static final String FILE_PRE_INSTALL_SD = LANSAVIK_DIR_SD
			+ "/preinstall.zip";

	/**
	 * Set by the first getInstance call and returned by every later call.
	 */
	private static FlushData sInstance = null;

	public String flushUrl = null;
	public String recoveryUrl = null;
	public String attachmentUrl = null;

	/**
	 * Both files live in LANSAVIK_DIR, so the second check normally finds the directory already
	 * there. The mkdirs result is ignored.
	 */
	private FlushData() {
		File file = new File(FILE_RECOVERY);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		file = new File(FILE_FLUSH);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
	}

	/**
	 * Creates the instance, and with it the config directory, only while none exists yet.
	 */
	public static FlushData getInstance() {
		if (sInstance == null) {
			sInstance = new FlushData();
		}
		return sInstance;
	}

	/**
	 * Requires non-empty recovery and flush URLs; the attachment URL may be missing.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(recoveryUrl) && !TextUtils.isEmpty(flushUrl);
	}

	@Override
	public String toString() {
		return "FlushData [flushUrl=" + flushUrl + ", recoveryUrl="
				+ recoveryUrl + ", attachmentUrl=" + attachmentUrl + "]";
	}

	public static final String KEY_RECOVERY_VERSION = "current_recovery_version";

	/**
	 * Device description. Its isValid flag is false only for instances made by
	 * getInvalidDeviceModel.
	 */
	public static final class DeviceModel {
		public String name;
		/** device version */
		public String version;
		public String v4version;
		public String init;
		public String key;
		private boolean mIsValid;
		public String[] keys = null;
		public String[] legacyVersions = null;
		public boolean officiallySupported = false;
		public AlternateRecovery alternateRecovery = null;
		public String lunch = null;
		public String touchVersion = null;

		/**
		 * These defaults apply only to a model built with new. fromJson falls back to false for
		 * each missing boolean key, so readOnlyRecovery is true for a plain new DeviceModel but
		 * false when parsed from JSON without "readonly_recovery".
		 */
		public boolean readOnlyRecovery = true;
		public String flashRecovery = null;
		public boolean googleRecovery = false;
		public boolean oldRootPath = true;
		public boolean reverseCMD = true;
		public boolean test = true;
		public String preInstall = null;
		public String rebootRecovery = null;

		public String recSdcard = null;
		/**
		 * -1 means no override, and getFinalVersion then uses version or v4version.
		 */
		public int recVersion = -1;

		public DeviceModel() {
			mIsValid = true;
		}

		public static DeviceModel getInvalidDeviceModel() {
			DeviceModel device = new DeviceModel();
			device.mIsValid = false;
			return device;
		}

		/**
		 * For "16" with v4version set, the version is parsed as 16 (at least 14), so v4version is
		 * used. For "abc", parsing fails and leaves 0, so version is used. If sdkVersion or
		 * v4version is empty, version is used and no parse happens.
		 */
		public String getVersion(String sdkVersion) {
			if (TextUtils.isEmpty(sdkVersion)) {
				return getFinalVersion(false);
			}
			if (TextUtils.isEmpty(v4version)) {
				return getFinalVersion(false);
			}
			int sdk = 0;
			try {
				sdk = Integer.valueOf(sdkVersion);
			} catch (NumberFormatException nfe) {
			}
			return sdk >= 14 ? getFinalVersion(true) : getFinalVersion(false);
		}

		public String getFinalVersion(boolean v4) {
			// A recVersion of 5 returns "5" whatever v4 is. With -1, v4 picks v4version, otherwise
			// version.
			return recVersion == -1 ? v4 ? v4version : version : String
					.valueOf(recVersion);
		}

		public boolean hasRecSdcard() {
			// True only when recSdcard is non-null and non-empty after the trimming fromJson
			// applies.
			return !TextUtils.isEmpty(recSdcard);
		}

		public boolean isValid() {
			return mIsValid;
		}

		@Override
		public String toString() {
			// Prints the fields except v4version, recSdcard and recVersion.
			return "DeviceModel [name=" + name + ", version=" + version
					+ ", init=" + init + ", key=" + key + ", keys="
					+ Arrays.toString(keys) + ", legacyVersions="
					+ Arrays.toString(legacyVersions) + ", officiallySupported="
					+ officiallySupported + ", alternateRecovery="
					+ alternateRecovery + ", lunch=" + lunch
					+ ", touchVersion=" + touchVersion + ", readOnlyRecovery="
					+ readOnlyRecovery + ", flashRecovery=" + flashRecovery
					+ ", googleRecovery=" + googleRecovery + ", oldRootPath="
					+ oldRootPath + ", reverseCMD=" + reverseCMD + ", test="
					+ test + ", preInstall=" + preInstall + ", rebootRecovery="
					+ rebootRecovery + "]";
		}

		/**
		 * Malformed text makes the JSONObject constructor throw JSONException before any field is
		 * read.
		 */
		public static DeviceModel fromJson(String json) throws JSONException {
			JSONObject obj = new JSONObject(json);
			return fromJson(obj);
		}

		public static DeviceModel fromJson(JSONObject obj)
				throws JSONException {
			String name = obj.optString("name", null);
			String version = obj.optString("version", null);
			String v4version = obj.optString("v4version", null);
			String init = obj.optString("init", null);
			String key = obj.optString("key", null);
			String[] keys = getStringArrayFromJson(obj, "keys");
			String[] legacyVersions = getStringArrayFromJson(obj,
					"legacy_versions");
			boolean officiallySupport = obj.optBoolean("officially_supported",
					false);
			// Null when "alternate_recovery" is missing or is not an object, which makes
			// alternateRecovery null.
			JSONObject recoveryObj = obj.optJSONObject("alternate_recovery");
			AlternateRecovery alternateRecovery = AlternateRecovery
					.fromJson(recoveryObj);
			String lunch = obj.optString("lunch", null);
			String touchVersion = obj.optString("touch_version", null);
			boolean readOnlyRecovery = obj.optBoolean("readonly_recovery",
					false);
			String flashRecovery = obj.optString("flash_recovery", null);
			boolean googleRecovery = obj
					.optBoolean("google_recovery", false);
			boolean oldRootPath = obj.optBoolean("old_root_path", false);
			boolean reverseCMD = obj.optBoolean("reverseCMD", false);
			boolean test = obj.optBoolean("test", false);
			String preInstall = obj.optString("preinstall", null);
			// Prefers "reboot_recovery_V2" and falls back to "reboot_recovery" only when the V2
			// value is missing or empty.
			String rebootRecovery = obj.optString("reboot_recovery_V2", null);
			if (TextUtils.isEmpty(rebootRecovery)) {
				rebootRecovery = obj.optString("reboot_recovery", null);
			}
			String recSdcard = obj.optString("rec_sdcard", null);
			// Trimmed so a whitespace-only value becomes empty, which hasRecSdcard treats as no
			// sdcard.
			if (recSdcard != null) {
				recSdcard = recSdcard.trim();
			}
			int recVersion = obj.optInt("rec_ver", -1);
			DeviceModel device = new DeviceModel();
			device.name = name;
			device.version = version;
			device.v4version = v4version;
			device.init = init;
			device.key = key;
			device.keys = keys;
			device.legacyVersions = legacyVersions;
			device.officiallySupported = officiallySupport;
			device.alternateRecovery = alternateRecovery;
			device.lunch = lunch;
			device.touchVersion = touchVersion;
			device.readOnlyRecovery = readOnlyRecovery;
			device.flashRecovery = flashRecovery;
			device.googleRecovery = googleRecovery;
			device.oldRootPath = oldRootPath;
			device.reverseCMD = reverseCMD;
			device.test = test;
			device.preInstall = preInstall;
			device.rebootRecovery = rebootRecovery;
			device.recSdcard = recSdcard;
			device.recVersion = recVersion;
			return device;
		}

		private static String[] getStringArrayFromJson(JSONObject obj,
				String arrayKey) throws JSONException {
			// A missing key or an explicit JSON null gives a null array. Any other non-array value
			// makes getJSONArray throw JSONException.
			if (!obj.has(arrayKey) || obj.get(arrayKey) == JSONObject.NULL) {
				return null;
			}

			JSONArray a = obj.getJSONArray(arrayKey);
			int count = a.length();
			String[] strArray = new String[count];
			for (int i = 0; i < count; i++) {
				strArray[i] = a.getString(i);
			}

			return strArray;
		}

		/**
		 * Optional second recovery choice: a name, a URL and a clockwork flag.
		 */
		public static final class AlternateRecovery {
			public boolean clockwork;
			public String name;
			public String url;

			@Override
			public String toString() {
				return "AlternateRecovery [clockwork=" + clockwork + ", name="
						+ name + ", url=" + url + "]";
			}

			public static AlternateRecovery fromJson(JSONObject obj) {
				AlternateRecovery alternateRecovery;
				// A null object gives a null result, so DeviceModel keeps alternateRecovery null
				// when the key is absent.
				if (obj == null) {
					alternateRecovery = null;
				} else {
					alternateRecovery = new AlternateRecovery();
					alternateRecovery.clockwork = obj.optBoolean("clockwork",
							false);
					alternateRecovery.name = obj.optString("name", null);
					alternateRecovery.url = obj.optString("url", null);
				}

				return alternateRecovery;
			}
		}
	}
}
