package com.lansavik.vcard;

/**
 * vCard 3.0: folded lines drop the one leading blank, and text values escape '\', ';', ',' and
 * newlines.
 */
public class VCardParser_V30 extends VCardParser_V21 {

	public VCardParser_V30() {
		super(null);
	}

	@Override
	protected String getVersion() {
		return "3.0";
	}

	@Override
	protected String unfold(String line) {
		return line.substring(1);
	}

	@Override
	protected String unescape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char n = value.charAt(++i);
				sb.append(n == 'n' || n == 'N' ? '\n' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
