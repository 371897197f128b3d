/*
 * Reads a bundled JSON asset that lists recommended apps and parses it into AppInfo objects. The
 * asset is the Chinese or the English variant, chosen from the device locale. The loader then
 * drops null entries and any entry whose package matches the running app. On devices below Jelly
 * Bean it also drops the entry for the launcher package. Reading errors are only printed, so
 * callers get null when the asset cannot be read.
 */
package com.velbenix.recommend.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.fenvazo.android.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import z.hol.gq.GsonQuick;
import z.hol.utils.file.FileUtilsEx;

public class MasterAppLoader {
    public static final String PKG_QLANUNCER = "com.qlauncher";
    public static final String ASSET_NAME_EN = "master_en";
    public static final String ASSET_NAME = "master";

    private Context mContext;
    /**
     * Captured once in the constructor and compared against each entry's package in filterApp.
     */
    private String mCurrentPkg;

    public MasterAppLoader(Context ctx) {
        this.mContext = ctx;
        this.mCurrentPkg = ctx.getPackageName();
    }

    private boolean isLangZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The check uses endsWith rather than equals, so any language code ending in those letters
        // counts as Chinese; every other locale gets the English asset.
        if (language.endsWith("zh")) {
            return true;
        }
        return false;
    }

    public List<AppInfo> loadApp() {
        AssetManager am = mContext.getAssets();
        boolean isZh = isLangZh(mContext);
        String fileName = isZh ? ASSET_NAME : ASSET_NAME_EN;
        InputStream in = null;
        String appJson = null;
        try {
            in = am.open(fileName);
            appJson = FileUtilsEx.readTextStream(in, 0, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream whether or not reading threw; a failed
            // close is only printed and does not discard the text already read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        boolean apiPassed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        // The list stays null when the asset could not be read; otherwise it is whatever GsonQuick
        // returns for the text.
        List<AppInfo> list = null;

        if (appJson != null) {
            list = GsonQuick.toList(appJson, AppInfo.class);
            if (list != null && !list.isEmpty()) {
                Iterator<AppInfo> iter = list.iterator();
                while (iter.hasNext()) {
                    AppInfo app = iter.next();
                    if (filterApp(app)) {
                        iter.remove();
                        // continue skips the API check for an entry already removed, since calling
                        // remove twice for one element would make the iterator throw
                        // IllegalStateException.
                        continue;
                    }
                    if (!apiPassed && PKG_QLANUNCER.equals(app.getPackageName())) {
                        iter.remove();
                    }
                }
            }
        }

        return list;
    }

    private boolean filterApp(AppInfo app) {
        // The null test comes first, so getPackageName is only called on real entries.
        return app == null || mCurrentPkg.equals(app.getPackageName());
    }

}
