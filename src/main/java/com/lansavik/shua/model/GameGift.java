/*
 * A Gson data object for a game gift: each field is filled from the JSON key named in its
 * SerializedName. clipTimeStrings must be called after deserialization to cut the four time
 * strings down to the part before "T". Several accessor pairs read or write the same field:
 * getTitle and getmTitle, getContent and getnContent, getIco and getnIco, getUuid and getGiftUUID,
 * setUuid and steGiftUUID.
 */
package com.lansavik.shua.model;

import com.google.gson.annotations.SerializedName;

public class GameGift{
    @SerializedName("id") private long mId;
    @SerializedName("code") private String mCode;
    @SerializedName("name") private String mTitle;
    @SerializedName("contains") private String mContent;
    @SerializedName("icon") private String mIco;
    @SerializedName("versioncode") private int mVersionCode;
    @SerializedName("getmintime") private String mGetMinTime;
    @SerializedName("getmaxtime") private String mGetMaxTime;
    @SerializedName("usemintime") private String mUseMinTime;
    @SerializedName("usemaxtime") private String mUseMaxTime;
    @SerializedName("usage") private String mUsage;
    @SerializedName("appid") private long mAppId;
    @SerializedName("appsource") private String mAppSource;
    @SerializedName("directurl") private String mAppUrl;
    @SerializedName("leftcount") private int mRemainingNumber;
    @SerializedName("ownid") private String mUuid;

    /**
     * Rewrites the four time fields in place. Calling it again changes nothing, because a clipped
     * value no longer contains "T".
     */
    public void clipTimeStrings() {
        mGetMaxTime = clipTime(mGetMaxTime);
        mGetMinTime = clipTime(mGetMinTime);
        mUseMinTime = clipTime(mUseMinTime);
        mUseMaxTime = clipTime(mUseMaxTime);
    }

    private static String clipTime(String date) {
        // Keeps the text before the first "T": "XTY" becomes "X", a value without "T" is returned
        // unchanged, and null stays null.
        return date != null ? date.split("T")[0] : null;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }
    
    
    public int getRemainingNumber() {
		return mRemainingNumber;
	}

	public void setRemainingNumber(int remainingNumber) {
		this.mRemainingNumber = remainingNumber;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getIco() {
		return mIco;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public long getId() {
        return mId;
    }

    /**
     * The id parameter is not stored; mId only changes through Gson.
     */
    public void setId(long id) {
    }

    /**
     * Returns the same field as getTitle.
     */
    public String getmTitle() {
        return mTitle;
    }
    
    public String getnContent() {
        return mContent;
    }
    
    public String getnIco() {
        return mIco;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getGetMinTime() {
        return mGetMinTime;
    }

    public String getGetMaxTime() {
        return mGetMaxTime;
    }

    public String getUseMinTime() {
        return mUseMinTime;
    }

    public String getUserMaxTime() {
        return mUseMaxTime;
    }

    public String getUsage() {
        return mUsage;
    }

    public long getAppId() {
        return mAppId;
    }

    public String getAppSource() {
        return mAppSource;
    }

    public String getAppUrl() {
        return mAppUrl;
    }
    
    /**
     * Writes the same field as setUuid; getGiftUUID and getUuid read it back.
     */
    public void steGiftUUID(String uuid){
        this.mUuid = uuid;
    }
    
    public String getGiftUUID(){
        return mUuid;
    }
    
    public String getGiftCode(){
    	return mCode;
    }

}
