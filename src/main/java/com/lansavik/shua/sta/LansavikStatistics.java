/*
 * Process-wide holder for device values, the Android id, a device name and the DisNum value, that
 * other code sets and StSender reads when building reports.
 */
package com.lansavik.shua.sta;

public class LansavikStatistics {
	
	public static LansavikStatistics getInstance() {
		// The instance is created on the first call and reused after that.
		if (sInstance == null) {
			sInstance = new LansavikStatistics();
		}
		return sInstance;
	}

	private static LansavikStatistics sInstance;
	
	private String mAndroidId;
	private String mDevice;

	public String getAndroidId() {
		return mAndroidId;
	}

	public void setAndroidId(String mAndroidId) {
		this.mAndroidId = mAndroidId;
	}

	public int getDisNum() {
		return mDisNum;
	}

	public void setDisNum(int mDisNum) {
		this.mDisNum = mDisNum;
	}

	private int mDisNum;
	
	public String getDevice() {
		return mDevice;
	}
	
	public void setDevice(String device) {
		this.mDevice = device;
	}
}
