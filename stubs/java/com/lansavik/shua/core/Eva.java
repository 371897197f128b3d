package com.lansavik.shua.core;

/**
 * STAND-IN for the app's native key library, which encodes the device-key request to the product
 * server and decodes its reply. The library can't be had, so this stand-in refuses every library
 * key: no request is built and nothing is decoded, and ProductKeyHelper keeps its fallback key.
 */
public class Eva {

	/** Whether the library accepts the key: never. */
	public static boolean baf149b31f6(String libKey) {
		return false;
	}

	/** The encoded request body: none. */
	public static byte[] ec1b4a07af9() {
		return new byte[0];
	}

	/** The decoded reply: none. */
	public static String a73d7d35516(byte[] data) {
		return null;
	}
}
