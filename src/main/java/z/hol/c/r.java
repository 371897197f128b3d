package z.hol.c;

import android.os.Build;

/**
 * Device facts (the name is the one the callers use).
 */
public class r {

	/**
	 * The device's model name, for example "Nexus 5".
	 */
	public static String e() {
		return Build.MODEL;
	}
}
