/*
 * A ROM list entry that adds a publication date, download count, editor flag and screenshot URLs
 * to SimpleRom. RomJsonParse is a Gson JsonDeserializer: it reads the server's "RI..." keys
 * through GsonDeserializerHelper and copies them into a new Rom through the setters. The inherited
 * SimpleRom setters store name, icon, description, version name and URL in SimpleFile's generic
 * slots. The short date is derived lazily from the full date and then cached.
 */
package com.lansavik.shua.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lansavik.general.helper.GsonDeserializerHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;

import z.hol.model.SimpleFile;

public class RomInfo extends SimpleRom implements Serializable {
    /**
     * Serialized RomInfo objects depend on this value staying fixed.
     */
    private static final long serialVersionUID = 7408214625034052410L;
    /**
     * Holds the full publication text. shortedDate caches its part before the first space.
     */
    private String date;
    private String shortedDate;
    private int downloadCount = 0;
    private int mRieditor=0;
    private String[] screens = null;

	public RomInfo() {
    }

    public RomInfo(SimpleFile sFile) {
        super(sFile);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Computed on the first call and cached, so a later setDate does not change the result. "A B"
     * gives "A". A date without a space makes indexOf return -1, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException.
     */
    public String getShortedDate() {
        if (shortedDate == null && date != null) {
            shortedDate = date.substring(0, date.indexOf(' '));
        }
        return shortedDate;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
	
	public int getRIEditor() {
        return mRieditor;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
	
	public void setRieditor(int rieditor) {
        this.mRieditor = rieditor;
    }

    public String[] getScreens() {
        return screens;
    }

    public void setScreens(String[] screens) {
        this.screens = screens;
    }

    /**
     * Only date, downloadCount and screens appear here; the inherited fields are left out.
     */
    @Override
    public String toString() {
        return "RomInfo [date=" + date + ", downloadCount=" + downloadCount + ", screens=" + Arrays.toString(screens)
                + "]";
    }

    /**
     * Registered with Gson, this turns one server JSON object into a ROM entry.
     */
    public static class RomJsonParse implements JsonDeserializer<RomInfo> {

        @Override
        public RomInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Input that is not a JSON object, including JSON null, yields null instead of an
            // exception.
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                GsonDeserializerHelper helper = new GsonDeserializerHelper(object);

                // 基本信息
                long subid = helper.getLong("RIAutoID");
                String name = helper.getString("RIName");
                String formatedSize = helper.getString("RISize");
                int downloadCount = helper.getInt("RIDownTimes");
                // The two-argument form makes a missing "RIPubTime" come out as null, so
                // getShortedDate then returns null.
                String date = helper.getString("RIPubTime",null);
                String icon = helper.getString("RISmallCover");
				
				int editor=helper.getInt("RIEditor");
				
				String versionName = helper.getString("RIAndroidVersion");

                // 截图
                JsonArray array = helper.getJsonArray("RIPhotos");
                // screens stays null for an absent or empty "RIPhotos", never a zero-length array.
                // JSON null elements keep a null slot, so positions match the source array.
                String[] screens = null;
                if (array != null && array.size() > 0) {
                    screens = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement e = array.get(i);
                        if (e instanceof JsonNull) {
                            screens[i] = null;
                        } else {
                            // getAsString throws for a nested object or array element.
                            screens[i] = e.getAsString();
                        }
                    }
                }

                // 描述
                String description = helper.getString("RIDescBrief");
                String url = helper.getString("RIDirectUrl");// 下载地址

                // Rom can be assigned to a RomInfo variable, so it is a RomInfo subtype. Fields
                // not set below keep their defaults.
                RomInfo rom = new Rom();
                // subId also feeds the file name built by SimpleRom.getRomSavePath.
                rom.setSubId(subid);
                rom.setName(name);
                rom.setFormattedSize(formatedSize);
                rom.setDownloadCount(downloadCount);
                rom.setDate(date);
                rom.setIcon(icon);
				rom.setRieditor(editor);
				
                rom.setVersionName(versionName);
                rom.setScreens(screens);
                rom.setDescription(description);
                rom.setUrl(url);
                return rom;
            } else {
                return null;
            }
        }
        
    }

    /**
     * Plain holder of two public strings; nothing in this file fills or reads it.
     */
    public static class Detail {

        public String content;
        public String course;

        @Override
        public String toString() {
            return "Detail [content=" + content + ", course=" + course + "]";
        }

    }

}
