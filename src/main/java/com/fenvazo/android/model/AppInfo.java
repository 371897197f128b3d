/*
 * Holds an app's detail data on top of SimpleApp's generic file slots. The nested Gson
 * deserializer AppJsonParse builds it from server JSON: it reads each key, falls back across icon
 * sizes and description keys, and fills the object through its setters. Several getters derive
 * display text on first use and cache it in fields: the download count scaled for the locale, the
 * date part of the update and promotion times, and the promotion date's year and day of year. The
 * source string given to setSourse is stored in data3 and also decides the file type.
 */
package com.fenvazo.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lansavik.general.helper.GsonDeserializerHelper;
import com.lansavik.module.i.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppInfo extends SimpleApp {

    private static final long serialVersionUID = 3466427996634219739L;

    public static final String SOURCE_APPCOOL = "appcool";
    public static final String SOURCE_HAINA = "haina";

    /**
     * Equals 1025: the 1024 value of TYPE_APP with the low bit also set.
     */
    public static final int TYPE_GAME = 1024 | 1;

    private String description;
    private int commentCount;
    private float rank;
    private int downloadCount;
    /**
     * Cache for getFormatedDownloadCount; null means not yet built. Only setDownloadCount resets
     * it, so the text keeps the locale that was active when it was first built.
     */
    private String mFormatedDownloadCount = null;
    private String developer;
    private String lastUpdateFormatedDate;
    /**
     * Cache for getLastUpdateFormatedDateLite; setLastUpdateFormatedDate does not clear it.
     */
    private String lastUpdateFormatedDateLite = null;
    private boolean favoed;
    private String favoTime;
    private String[] screens;
    private String[] screensLite;

    private String categorys;

    /**
     * -1 means the user has not rated. isRated counts only values above zero, so 0 also reads as
     * unrated.
     */
    private int myRate = -1;
    private int rateCount;

    private String cornerMark;
    private String[] labelMarks;
    private String[] labels;

    private String bigCover;

    private String promotTime;

    /**
     * Cache for getPromotTimeLite, filled on first use; setPromotTime does not clear it.
     */
    private String mPromotTimeLite = null;

    /**
     * AppJsonParse does not fill this; only setScreenLiteSize sets it.
     */
    private int[] screenLiteSize;

    private int minsdkversion;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public float getRank() {
        return rank;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
        // Drops the cached text so the next getFormatedDownloadCount call rebuilds it from the new
        // count.
        mFormatedDownloadCount = null;
    }

    /**
     * Builds the text once and caches it. Above 99999999, Chinese locales divide by 100000000 into
     * the global_yi format, so 250000000 gives 2.5; other locales divide by 1000000 into
     * global_wan. From 10000 up, Chinese locales divide by 10000, so 123456 gives 12.3; other
     * locales divide by 1000000. Below 10000 the plain integer is printed. The Context supplies
     * both the locale and the format strings.
     */
    public String getFormatedDownloadCount(Context context) {

        if (mFormatedDownloadCount == null) {
            // Always one decimal place and at least one integer digit.
            final DecimalFormat df = new DecimalFormat("#####0.0");

            if (downloadCount > 99999999) {

                if (isLangZh(context)) {
                    float newnum = Float.valueOf(downloadCount) / 100000000F;
                    mFormatedDownloadCount = String.format(context.getString(R.string.global_yi), df.format(newnum));
                } else {
                    float newnum = Float.valueOf(downloadCount) / 1000000F;
                    mFormatedDownloadCount = String.format(context.getString(R.string.global_wan), df.format(newnum));
                }

            } else if (downloadCount > 9999) {
                float newnum;
                if (isLangZh(context)) {
                    newnum = Float.valueOf(downloadCount) / 10000F;
                } else {

                    newnum = Float.valueOf(downloadCount) / 1000000F;
                }

                mFormatedDownloadCount = String.format(context.getString(R.string.global_wan), df.format(newnum));
            } else {
                mFormatedDownloadCount = String.format("%d", downloadCount);
            }
        }

        return mFormatedDownloadCount;
    }

    /**
     * True when the configured language code ends in zh. Both size thresholds use this test.
     */
    private boolean isLangZh(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        return l.getLanguage().endsWith("zh");
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getLastUpdateFormatedDate() {
        return lastUpdateFormatedDate;
    }

    public void setLastUpdateFormatedDate(String lastUpdateFormatedDate) {
        this.lastUpdateFormatedDate = lastUpdateFormatedDate;
    }

    /**
     * Returns the text before the first space of lastUpdateFormatedDate, so A B gives A, or the
     * whole value when it has no space. An empty cached value counts as unset and is recomputed on
     * each call.
     */
    public String getLastUpdateFormatedDateLite() {
        if (TextUtils.isEmpty(lastUpdateFormatedDateLite)) {
            if (lastUpdateFormatedDate == null)
                return null;
            lastUpdateFormatedDateLite = lastUpdateFormatedDate.split(" ")[0];
        }
        return lastUpdateFormatedDateLite;
    }

    public void setLastUpdateFormatedDateLite(String lastUpdateFormatedDateLite) {
        this.lastUpdateFormatedDateLite = lastUpdateFormatedDateLite;
    }

    /**
     * Transient, so it is not serialized. After deserialization it is null and is rebuilt on the
     * next ensurePromotDate call.
     */
    private transient DateDASM mPromotDate = null;

    /**
     * Parses getPromotTimeLite with the caller's format once and caches the year and day of year.
     * On a ParseException it prints the trace and returns null without caching, so the next call
     * parses again. Once a result is cached, later calls ignore the sdf argument.
     */
    public DateDASM ensurePromotDate(SimpleDateFormat sdf) {
        if (mPromotDate == null) {

            Date date;
            try {
                date = sdf.parse(getPromotTimeLite());
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

            mPromotDate = new DateDASM();

            // Fields are read in a fixed GMT+8 zone, so the day of year does not follow the
            // device's zone.
            final Calendar cale = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            cale.clear();
            cale.setTime(date);
            mPromotDate.year = cale.get(Calendar.YEAR);
            mPromotDate.dayInYear = cale.get(Calendar.DAY_OF_YEAR);
        }
        return mPromotDate;
    }

    public String[] getScreens() {
        return screens;
    }

    public void setScreens(String[] screens) {
        this.screens = screens;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public boolean isFavoed() {
        return favoed;
    }

    public void setFavoed(boolean favoed) {
        this.favoed = favoed;
    }

    public int getMyRate() {
        return myRate;
    }

    public void setMyRate(int myRate) {
        this.myRate = myRate;
    }

    public boolean isRated() {
        return myRate > 0;
    }

    public String getFavoTime() {
        return favoTime;
    }

    public void setFavoTime(String favoTime) {
        this.favoTime = favoTime;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public String[] getScreensLite() {
        return screensLite;
    }

    public void setScreensLite(String[] screensLite) {
        this.screensLite = screensLite;
    }

    public boolean hasCornerMark() {
        // A null or empty mark both count as no corner mark.
        return !TextUtils.isEmpty(cornerMark);
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public boolean hasLabelMarks() {
        return labelMarks != null && labelMarks.length > 0;
    }

    public String[] getLabelMarks() {
        return labelMarks;
    }

    public void setLabelMarks(String[] labelMarks) {
        this.labelMarks = labelMarks;
    }

    public String[] getLabels() {
        return labels;
    }

    public boolean hasLabels() {
        return labels != null && labels.length > 0;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getSourse() {
        return getData3();
    }

    /**
     * Besides storing the source, it picks the type. haina gives TYPE_APP_HAINA; appcool, null or
     * any other value give TYPE_APP, replacing any type set earlier.
     */
    public void setSourse(String sourse) {
        setData3(sourse);
        if (SOURCE_APPCOOL.equals(sourse)) {
            setType(TYPE_APP);
        } else if (SOURCE_HAINA.equals(sourse)) {
            setType(TYPE_APP_HAINA);
        } else {
            setType(TYPE_APP);
        }
    }

    public String getBigCover() {
        return bigCover;
    }

    public void setBigCover(String bigCover) {
        this.bigCover = bigCover;
    }

    public String getPromotTime() {
        return promotTime;
    }

    public void setPromotTime(String promotTime) {
        this.promotTime = promotTime;
    }

    public int[] getScreenLiteSize() {
        return screenLiteSize;
    }

    public void setScreenLiteSize(int[] screenLiteSize) {
        this.screenLiteSize = screenLiteSize;
    }

    /**
     * Turns one app JSON object into an AppInfo: it reads each key through GsonDeserializerHelper
     * and applies the matching setter.
     */
    public static class AppJsonParse implements JsonDeserializer<AppInfo> {

        @Override
        public AppInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            AppInfo info = null;

            // Any element that is not a JSON object, such as an array or JSON null, yields null
            // rather than an exception.
            if (json.isJsonObject()) {
                JsonObject jo = json.getAsJsonObject();
                GsonDeserializerHelper jh = new GsonDeserializerHelper(jo);
                long id = jh.getLong("id");
                String name = jh.getString("name");
                // The short descbrief text is the default; when the JSON has a description key,
                // that value replaces it.
                String description = jh.getString("descbrief");
                if (jo.has("description")) {
                    description = jh.getString("description");
                }

                String versionName = jh.getString("version");
                int versionCode = jh.getInt("versioncode");
                int minsdkversion = jh.getInt("minsdkversion");
                String clss = jh.getString("class");

                String icon = pareseIcon(jh);

                String formatedSize = jh.getString("size");

                float rank = jh.getFloat("userrate");
                int rateCount = jh.getInt("ratetimes");
                int commentCount = jh.getInt("commenttimes");
                int downCount = jh.getInt("downtimes");
                String pkg = jh.getString("packagename");
                String developer = jh.getString("developer");
                String lastUpdateFormatedDate = jh.getString("pubtime");
                String url = jh.getString("directurl");
                boolean favo = jh.getBoolean("favourited");
                // A missing myrate falls back to -1, the unrated marker checked by isRated.
                int myRate = jh.getInt("myrate", -1);
                String source = jh.getString("source");

                JsonArray screensArray = jh.getJsonArray("photos");
                String[] screens = null;
                // A missing or empty photos array leaves screens null rather than zero-length.
                if (screensArray != null && screensArray.size() > 0) {

                    screens = new String[screensArray.size()];

                    for (int i = 0; i < screensArray.size(); i++) {

                        JsonElement jei = screensArray.get(i);
                        // JSON null entries stay as null slots, so each screenshot keeps its
                        // index.
                        if (jei instanceof JsonNull) {
                            screens[i] = null;
                        } else {

                            screens[i] = jei.getAsString();
                        }
                    }
                }

                String[] screensLite = GsonDeserializerHelper.getStringArrayFromJsonArray(jh
                        .getJsonArray("photos_s"));

                String cornerMark = jh.getString("cornermark");
                String[] labelMarks = GsonDeserializerHelper.getStringArrayFromJsonArray(jh.getJsonArray("marks"));
                String[] labels = GsonDeserializerHelper.getStringArrayFromJsonArray(jh.getJsonArray("labels"));

                String favoTime = jh.getString("addtime");
                String bigCover = jh.getString("promocover");
                String promotime = jh.getString("promotime");

                String editTitle = jh.getString("editortitle");
                String editWordDesc = jh.getString("editorworddesc");

                String hash = jh.getString("hash");

                info = new AppInfo();

                info.setAppId(id);
                info.setName(name);
                info.setDescription(description);

                info.setVersionName(versionName);
                info.setVersionCode(versionCode);
                info.setMinsdkversion(minsdkversion);

                info.setCategorys(clss);

                info.setIcon(icon);
                info.setFormattedSize(formatedSize);

                info.setRank(rank);
                info.setRateCount(rateCount);
                info.setCommentCount(commentCount);
                // Goes through setDownloadCount, which also resets the cached formatted count.
                info.setDownloadCount(downCount);
                info.setPackageName(pkg);

                info.setDeveloper(developer);
                info.setLastUpdateFormatedDate(lastUpdateFormatedDate);

                info.setFavoed(favo);
                info.setMyRate(myRate);

                info.setUrl(url);

                info.setScreens(screens);
                info.setFavoTime(favoTime);
                // Also sets the type from the source, overriding the TYPE_APP set by the
                // constructor.
                info.setSourse(source);

                info.setCornerMark(cornerMark);
                info.setLabelMarks(labelMarks);
                info.setLabels(labels);

                info.setScreensLite(screensLite);

                info.setBigCover(bigCover);
                info.setPromotTime(promotime);

                // The nested class writes these private fields directly; mFileHash has no setter.
                info.mEditTitle = editTitle;
                info.mEditWordDesc = editWordDesc;
                info.mFileHash = hash;
            }

            return info;
        }

        /**
         * Returns the first non-empty value of icon72, icon48 and icon32. If all three are empty,
         * it returns the icon32 value as it stands.
         */
        private String pareseIcon(GsonDeserializerHelper jh) {
            String icon = jh.getString("icon72");
            if (TextUtils.isEmpty(icon)) {
                icon = jh.getString("icon48");
                if (TextUtils.isEmpty(icon)) {
                    icon = jh.getString("icon32");
                }
            }
            return icon;
        }

    }

    private String mEditTitle;
    private String mEditWordDesc;
    private String mFileHash;

    public String getEditTitle() {
        return mEditTitle;
    }

    public void setEditTitle(String title) {
        this.mEditTitle = title;
    }

    public int getMinsdkversion() {
        return minsdkversion;
    }

    public void setMinsdkversion(int minsdkversion) {
        this.minsdkversion = minsdkversion;
    }

    public String getEditWordDesc() {
        return mEditWordDesc;
    }

    public void setEditrWordDesc(String desc) {
        this.mEditWordDesc = desc;
    }

    /**
     * Returns and caches the text before the first T in promotTime, or the whole value if it has
     * no T. Returns null when promotTime is null. ensurePromotDate parses this value.
     */
    public String getPromotTimeLite() {
        if (TextUtils.isEmpty(mPromotTimeLite)) {

            if (promotTime == null)
                return null;

            mPromotTimeLite = promotTime.split("T")[0];
        }
        return mPromotTimeLite;
    }

    /**
     * Takes the last path segment of a URL, without its query, in lower case. For example,
     * a/b/File.APK?x=1 gives file.apk. With no slash, everything before the query is used. url
     * must not be null.
     */
    public static String getUrlFileName(String url) {
        int i = url.lastIndexOf("/");
        int j = url.lastIndexOf("?");

        // A ? before the last slash belongs to the path, so only a ? after it ends the name.
        String substring = (j == -1 || i > j) ? url.substring(i + 1) : url.substring(i + 1, j);

        return substring.toLowerCase();
    }

    public String getFileHash() {
        return mFileHash;
    }

    /**
     * Year and day of year of the promotion date, filled by ensurePromotDate in GMT+8.
     */
    public static class DateDASM {
        public int year;
        public int dayInYear;
    }

}
