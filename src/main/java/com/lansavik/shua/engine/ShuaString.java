package com.lansavik.shua.engine;

/**
 * The flash commands' hidden strings (tool paths, script keywords, partitions). Their real values
 * are encoded strings that this tree does not hold; each constant stands here as its own name, and
 * nothing decodes it: {@link FlushUtils#getString(String)} hands it on as it is.
 */
public class ShuaString {
	public static final String strBusibox = "strBusibox";
	public static final String strFlashImg = "strFlashImg";
	public static final String strReboot = "strReboot";
	public static final String strRecoveryImg = "strRecoveryImg";
	public static final String strCache = "strCache";
	public static final String strData = "strData";
	public static final String strSdExt = "strSdExt";
	public static final String strBackUpRom = "strBackUpRom";
	public static final String strFormat = "strFormat";
	public static final String strInstallZip = "strInstallZip";
	public static final String strUiPrint = "strUiPrint";
	public static final String strRestoreRom = "strRestoreRom";
	public static final String strExtendCmd = "strExtendCmd";
}
