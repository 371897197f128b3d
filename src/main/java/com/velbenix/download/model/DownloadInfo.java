/*
 * Holds constants for download type codes, numeric add-from source codes and string source tags.
 * The adapter compares a SimpleFile's type with TYPE_THEMES to pick the theme placeholder icon;
 * any other type gets the app placeholder.
 */
package com.velbenix.download.model;

public class DownloadInfo {

    // 下载类型
    public static final int TYPE_APP = 1024;

    public static final int TYPE_THEMES = 1034;

    // 下载来源
    public static final int ADD_FROM_MAIN = 1;

    public static final int ADD_FROM_TOOLS = 2;

    public static final int ADD_FROM_THEMES = 3;

    public static final int ADD_FROM_PRE_PROMO = 4;
    
    public static final int ADD_FROM_SHUFFLE = 5;

    public static final String FROM_THEME = "theme";

    public static final String FROM_MAIN = "main";

    public static final String FROM_TOOLS = "tools";

    public static final String FROM_PRE_PROMO = "promo_down";
    
    public static final String FROM_SHUFFLE = "shuffle";
    
    public static final String FROM_UPDATE_RECOMMED= "update_recommed";

    public static final String FROM_UNKNOWN = "unknown";

}
