// Stand-in for the ad SDK's StringDecoder. The code hides its strings; they stay hidden: this
// decodes nothing and returns its argument.
package com.android.nds;

public class StringDecoder {
	public static String decode(String s) {
		return s;
	}
}
