/*
 * Process-wide settings for the statistics upload, held in a lazily created single instance:
 * device id, device name, a number set through setDisNum, upload address, debug flag and a code
 * string. StSender reads the id, device and address while building and posting each record, and
 * several classes check the debug flag before logging.
 */
package com.lansavik.sta.sta;

import android.text.TextUtils;

public class LansavikStatistics {

    public static final String URL_DEFAULT = "http://log.stats.example/Log/Report";
    private static LansavikStatistics sInstance;
    private String mStCode = "mgyunst";
    private String mUrl;
    private String mAndroidId;
    private String mDevice;

    private int mDisNum;
    private boolean mDebug = false;

    public static LansavikStatistics getInstance() {
        if (sInstance == null) {
            sInstance = new LansavikStatistics();
        }
        return sInstance;
    }



    public String getAndroidId() {
        return mAndroidId;
    }

    public void setAndroidId(String hardId) {
        this.mAndroidId = hardId;
    }

    public int getDisNum() {
        return mDisNum;
    }

    public void setDisNum(int disNum) {
        this.mDisNum = disNum;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        // A null or empty address falls back to URL_DEFAULT, so calling setUrl with an empty
        // string restores the default.
        return TextUtils.isEmpty(mUrl) ? URL_DEFAULT : mUrl;
    }


    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public String getStCode() {
        return mStCode;
    }

    public void setStCode(String code) {
        mStCode = code;
    }


}
