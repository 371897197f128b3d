package com.lansavik.shua.helper;

import android.content.Context;

import java.util.UUID;

/**
 * Makes fresh random ids (32 hex digits), e.g. for a flash session.
 */
public class RandomIdHelper {

	private static RandomIdHelper instance;

	private RandomIdHelper() {
	}

	public static synchronized RandomIdHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RandomIdHelper();
		}
		return instance;
	}

	public String newRandomId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
