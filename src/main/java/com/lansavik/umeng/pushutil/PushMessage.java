package com.lansavik.umeng.pushutil;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as the disposers see it: its type (the "type" extra), its notification texts and
 * the other extras.
 */
public class PushMessage {

    public static final String KEY_TYPE = "type";

    private final String mType;
    private final String mTitle;
    private final String mText;
    private final Map<String, String> mExtras;

    public PushMessage(UMessage message) {
        mExtras = new HashMap<String, String>(message.extra);
        mType = mExtras.get(KEY_TYPE);
        mTitle = message.title;
        mText = message.text;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getExtra(String key) {
        return mExtras.get(key);
    }
}
