/*
 * Keeps key-value configuration in one in-memory JSONObject, loaded from a .cfg file and written
 * back as indented JSON. The constructor builds the path, creates the parent directory and loads
 * the file. put* methods change only memory until commit rewrites the whole file, and get* methods
 * read with caller defaults. getInstance shares one instance on the default path, and release
 * commits it and drops it so that the next getInstance reloads from disk.
 */
package com.lansavik.shua.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用JSON格式的文件作为配置文件
 */
public class JsonConfig {
    /**
     * 配置文件所在目录
     */
    public static final String CONFIG_DIR = "/sdcard/lansavik/config";
    /**
     * 默认配置文件名
     */
    public static final String DEFAULT_NAME = "config";
    /**
     * 配置文件的扩展名
     */
    public static final String CONFIG_EXT_NAME = ".cfg";

    private JSONObject mJsonObj;
    private String mConfigPath = null;

    private static JsonConfig jsonConfig = null;

    public JsonConfig(String dir, String name) {
        // For example, dir "/sdcard/lansavik/config" and name "config" give
        // "/sdcard/lansavik/config/config.cfg".
        mConfigPath = dir + File.separator + name + CONFIG_EXT_NAME;
        File f = new File(mConfigPath);
        // The parent directory is created here so that a later save can create the file.
        if (!f.getParentFile().exists())
            f.getParentFile().mkdirs();
        // A missing, unreadable or non-JSON file leaves mJsonObj null, which is replaced by an
        // empty object so every get returns its default.
        openFile();
        if (mJsonObj == null)
            mJsonObj = new JSONObject();
    }

    public static JsonConfig getInstance() {

        if (jsonConfig == null) {
            // Created on the default path on the first call.
            jsonConfig = new JsonConfig();
        }
        return jsonConfig;
    }

    public static void release() {
        if (jsonConfig != null) {
            jsonConfig.commit();
            // After release the old instance has no object, so commit on it writes nothing.
            jsonConfig.mJsonObj = null;
            jsonConfig = null;
        }
    }

    /**
     * 使用默认的文件名为config
     */
    public JsonConfig() {
        this(CONFIG_DIR, DEFAULT_NAME);
    }

    public JsonConfig putString(String k, String v) {
        try {
            // JSONException is printed and ignored. Returning this lets calls be chained before
            // commit.
            mJsonObj.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }


    public JsonConfig putInt(String k, int i) {
        try {
            mJsonObj.put(k, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonConfig putBoolean(String k, boolean b) {
        try {
            mJsonObj.put(k, b);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getString(String k, String def) {
        // The opt* readers return def when the key is missing or its value cannot be converted.
        return mJsonObj.optString(k, def);
    }

    public int getInt(String k, int def) {
        return mJsonObj.optInt(k, def);
    }

    public boolean getBoolean(String k, boolean def) {
        return mJsonObj.optBoolean(k, def);
    }

    /**
     * 保存到配置文件
     */
    public void commit() {
        saveFile();
    }

    /**
     * 如果不存在该文件，则创建
     */
    private void prepareFile() {
        File f = new File(mConfigPath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean saveFile() {
        boolean ret = false;
        // Writes nothing and returns false when the object was cleared by release. Otherwise the
        // file is overwritten with toString(4), which uses a 4-space indent.
        if (mJsonObj != null) {
            prepareFile();
            try {
                BufferedWriter buffW = new BufferedWriter(new FileWriter(mConfigPath));
                String str = mJsonObj.toString(4);
                buffW.write(str);
                buffW.flush();
                buffW.close();
                ret = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private boolean openFile() {
        boolean ret = false;
        try {


            BufferedReader bf = new BufferedReader(new FileReader(mConfigPath));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // Lines are joined without separators before parsing.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();

            mJsonObj = new JSONObject(json);
            bf.close();
            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
