// Stand-in for the ad SDK's InstanceLoader, which made the SDK's views by reflection from class names
// in a downloaded SDK. No SDK is fetched here: every request gets a PlaceholderAd. The class names
// are hidden (StringDecoder decodes nothing), so the kind of ad is told by the wrapper that asks:
// its method (initShop -> "shop", loadWebView -> "web") or, in a constructor, its class (PsView -> "ps").
package com.android.nds.loader;

import android.content.Context;

public class InstanceLoader {

	private static InstanceLoader instance;

	public static synchronized InstanceLoader getInstance() {
		if (instance == null) {
			instance = new InstanceLoader();
		}
		return instance;
	}

	/** @param args the SDK class's constructor arguments; the first is the Context */
	public Object create(Class[] paramTypes, Object[] args, String className) {
		if (args == null || args.length == 0 || !(args[0] instanceof Context)) {
			return null;
		}
		String adId = args.length > 1 && args[1] instanceof String ? (String) args[1] : null;
		String title = args.length > 2 && args[2] instanceof String ? (String) args[2] : null;
		return new PlaceholderAd((Context) args[0], kindOfCaller(), adId, title);
	}

	static String kindOfCaller() {
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			String cls = frame.getClassName();
			if (cls.equals(InstanceLoader.class.getName())) {
				continue;
			}
			String name = frame.getMethodName();
			if (name.equals("<init>")) {
				name = cls.substring(cls.lastIndexOf('.') + 1);
			}
			name = name.replaceFirst("^(init|load)", "").replaceFirst("View$", "");
			return name.toLowerCase(java.util.Locale.US);
		}
		return "ad";
	}
}
