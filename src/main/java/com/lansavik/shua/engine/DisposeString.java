/*
 * Static helpers that build shell command text. They swap hard-coded busybox and flash_image paths
 * for paths looked up through FlushUtils, and fill the recovery image path into a caller's format
 * string.
 */
package com.lansavik.shua.engine;

public class DisposeString {
    public static String getBusyBox() {
        return FlushUtils.getString(ShuaString.strBusibox);
    }

    public static String replaceBusybox(String str) {
        String strBusibox = FlushUtils.getString(ShuaString.strBusibox);
        // The first pattern escapes the dot, so only a literal "./busybox" matches. Both spellings
        // end up as the same looked-up path.
        return str.replaceAll("\\./busybox", strBusibox).replaceAll("/data/local/tmp/busybox", strBusibox);
    }

    public static String getFlashImg() {
        return FlushUtils.getString(ShuaString.strFlashImg);
    }

    public static String replaceFlashImg(String str) {
        String strFlashImg = FlushUtils.getString(ShuaString.strFlashImg);
        return str.replaceAll("/data/local/tmp/flash_image", strFlashImg);
    }

    public static String formateDeviceRecovery(String str) {
        return String.format(str, "/sdcard/lansavik/config/recovery.img");
    }

    public static String getNewSyncString() {
        return getBusyBox() + " sync";
    }
}
