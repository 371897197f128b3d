package com.brivetec.tools;

import android.content.Context;
import android.os.Environment;

import java.net.NetworkInterface;
import java.util.Collections;

public class MachineUtil {

	/**
	 * The external storage path, or null when it isn't mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/**
	 * The hardware address ("aa:bb:cc:dd:ee:ff") of the first network interface that has one and
	 * isn't the loopback, or null.
	 */
	public static String getLocalMacAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) sb.append(':');
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
