// Stand-in for the ad SDK demo's LdkStringDecoder. The code hides its strings; they stay hidden:
// this decodes nothing and returns its argument.
package com.android.nds.ldk;

public class LdkStringDecoder {
	public static String decode(String s) {
		return s;
	}
}
