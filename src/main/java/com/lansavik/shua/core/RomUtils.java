package com.lansavik.shua.core;

import android.os.Build;

import com.lansavik.shua.helper.RomHelper;

/**
 * ROM facts the flash needs.
 */
public class RomUtils {

	/**
	 * The key of the recovery that flashes this ROM on this device: the device name and the
	 * ROM's SDK level (from its build.prop), or the device name alone when the ROM has none.
	 */
	public static String getRecoveryKey(String romPath) {
		String sdk = romPath == null ? null : RomHelper.getRomSDK(romPath);
		return sdk == null ? Build.DEVICE : Build.DEVICE + "_" + sdk;
	}
}
