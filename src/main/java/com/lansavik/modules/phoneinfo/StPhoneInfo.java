package com.lansavik.modules.phoneinfo;

/**
 * Statistics callbacks of the phone-info module.
 */
public interface StPhoneInfo {
	void stDownloadAntutu();
}
