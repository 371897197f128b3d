/*
 * Wraps a lookup result map so that callers get display strings: get turns "yes", "no" and missing
 * or empty values into the texts chosen in the constructor. getRaw and isEmpty read the map
 * unchanged.
 */
package com.lansavik.info.tutu;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 打开TuTu的结果数据的对象化， 以维护显示字体的映射关系。
 */
public class TuTuResult {
    /** 返回字符是否为真时的的结果处理 */
    public static final String V_YES = "yes";
    /** 返回字符是否为假时的的结果处理 */
    public static final String V_NO = "no";

    public HashMap mTuTuResult;

    public String mSupportStr;

    public String mUnSupportStr;

    public String mUnknownStr;

    /**
     * Null or empty texts fall back to "yes", "no" and "unknown", and with those defaults get
     * returns yes or no unchanged.
     */
    public TuTuResult(HashMap pTuTuResult, String pSupportStr,
            String pUnspportStr, String pUnknownStr) {
        mTuTuResult = pTuTuResult;

        if (TextUtils.isEmpty(pSupportStr)) {
            mSupportStr = V_YES;
        } else {
            mSupportStr = pSupportStr;
        }

        if (TextUtils.isEmpty(pUnspportStr)) {
            mUnSupportStr = V_NO;
        } else {
            mUnSupportStr = pUnspportStr;
        }
        
        if (TextUtils.isEmpty(pUnknownStr)) {
            mUnknownStr = "unknown";
        } else {
            mUnknownStr = pUnknownStr;
        }
    }

    /**
     * Only values equal to the Strings "yes" or "no" are translated. With the support text
     * "Supported", "yes" returns "Supported", and an absent key returns the unknown text.
     */
    public Object get(Object pKey) {
        Object v = mTuTuResult.get(pKey);
        
        if (v == null || TextUtils.isEmpty(String.valueOf(v))) {
            v = mUnknownStr;
        } else if (V_YES.equals(v)) {
            v = mSupportStr;
        } else if (V_NO.equals(v)) {
            v = mUnSupportStr;
        } 
        return v;
    }

    public Object getRaw(Object pKey) {
        return mTuTuResult.get(pKey);
    }

    /**
     * Only null values and empty CharSequences count as empty; any other object does not.
     */
    public boolean isEmpty(Object pKey) {
        boolean empty = false;
        Object v = mTuTuResult.get(pKey);
        if (v== null) {
            empty = true;
        } else if (v instanceof CharSequence) {
            empty = TextUtils.isEmpty((CharSequence) v);
        }
        
        return empty;
    }
}
