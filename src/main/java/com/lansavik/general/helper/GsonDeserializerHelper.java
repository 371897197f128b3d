package com.lansavik.general.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads typed values from a JsonObject; a missing, null or ill-typed value gives the default
 * ("" for strings, 0, false, null for arrays). A number read as boolean is true when not 0.
 */
public class GsonDeserializerHelper {
	private final JsonObject mObject;

	public GsonDeserializerHelper(JsonObject object) {
		mObject = object;
	}

	private JsonElement get(String key) {
		JsonElement e = mObject == null ? null : mObject.get(key);
		return e == null || e.isJsonNull() ? null : e;
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String def) {
		JsonElement e = get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int def) {
		try {
			JsonElement e = get(key);
			return e != null ? e.getAsInt() : def;
		} catch (RuntimeException ex) {
			return def;
		}
	}

	public long getLong(String key) {
		try {
			JsonElement e = get(key);
			return e != null ? e.getAsLong() : 0;
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	public float getFloat(String key) {
		try {
			JsonElement e = get(key);
			return e != null ? e.getAsFloat() : 0;
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	public boolean getBoolean(String key) {
		try {
			JsonElement e = get(key);
			if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
				return e.getAsInt() != 0;
			}
			return e != null && e.getAsBoolean();
		} catch (RuntimeException ex) {
			return false;
		}
	}

	public JsonArray getJsonArray(String key) {
		JsonElement e = get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	/**
	 * The array's entries as strings (JSON nulls stay null); null for a null array.
	 */
	public static String[] getStringArrayFromJsonArray(JsonArray array) {
		if (array == null) {
			return null;
		}
		String[] result = new String[array.size()];
		for (int i = 0; i < result.length; i++) {
			JsonElement e = array.get(i);
			result[i] = e == null || e.isJsonNull() ? null : e.getAsString();
		}
		return result;
	}
}
