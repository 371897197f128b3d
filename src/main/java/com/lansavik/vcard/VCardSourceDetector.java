package com.lansavik.vcard;

/**
 * Tells the parser which charset a value without a CHARSET parameter is in: the first charset that
 * the source declared on any property, else UTF-8.
 */
public class VCardSourceDetector {

	private String mCharset;

	public VCardSourceDetector() {
	}

	void onCharset(String charset) {
		if (mCharset == null && charset != null) {
			mCharset = charset;
		}
	}

	String getEstimatedCharset() {
		return mCharset != null ? mCharset : "UTF-8";
	}
}
