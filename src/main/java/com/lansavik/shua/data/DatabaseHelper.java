/*
 * Stores ad records in an SQLite table named ads and reads them back, by id or as a full list. The
 * constructor opens a writable database once and keeps it in db, and every later call uses that
 * same handle. cacheAds replaces the whole table inside one transaction, while cacheAd appends a
 * single row. Reads map columns by their position in ADS_PROJECTION.
 */
package com.lansavik.shua.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lansavik.shua.model.Ads;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper implements LocalData {

    /**
     * Both read methods fetch columns by index, so this order fixes 0 as id, 1 as label, 2 as icon
     * and 3 as url; reordering it without changing the getters would put values into the wrong
     * fields.
     */
    private static final String[] ADS_PROJECTION = new String[]{
            Ad.ID, Ad.LABEL, Ad.PIC, Ad.URL
    };

    private SQLiteDatabase db;
    private DatabaseOpenHelper mHelper;

    /**
     * The writable database is opened here, so building this object can do disk work and run table
     * creation or upgrade in DatabaseOpenHelper.
     */
    public DatabaseHelper(Context context) {
        mHelper = new DatabaseOpenHelper(context);
        db = getWriteableDb();
    }

    @Override
    public void cacheAds(List<Ads> cacheAds) {
        // A null or empty list returns at once and leaves the rows already cached in place, rather
        // than clearing the table.
        if (cacheAds != null && !cacheAds.isEmpty()) {
            beginTransaction();
            // The delete runs inside the transaction, so the old rows are removed only if the
            // inserts after it are committed too; if an insert throws, endTransaction rolls back
            // and the old rows stay.
            db.delete("ads", null, null);
            try {
                for (Ads catchAd : cacheAds) {
                    cacheAd(db, catchAd);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public void cacheAd(Ads cacheAd) {
        cacheAd(db, cacheAd);
    }

    public void cacheAd(SQLiteDatabase sqLiteDatabase, Ads cacheAd) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(LocalData.Ad.ID, cacheAd.id);
        contentValues.put(LocalData.Ad.LABEL, cacheAd.label);
        // The model's icon field goes into the PIC column, whose name is icon, and uri goes into
        // the URL column named url.
        contentValues.put(LocalData.Ad.PIC, cacheAd.icon);
        contentValues.put(LocalData.Ad.URL, cacheAd.uri);
        sqLiteDatabase.insert("ads", null, contentValues);
    }

    @Override
    public Ads getCachedAds(long id) {
        // The id is bound as an argument, so it is passed as plain digits whatever the locale.
        String selectString = Ad.ID + " = ?";
        Cursor cursor = db.query("ads", ADS_PROJECTION, selectString, new String[]{String.valueOf(id)}, null, null, null);
        Ads ads = null;
        // A cursor with no rows reports isAfterLast as true, so an unknown id skips this block and
        // the method returns null.
        if (cursor != null && !cursor.isAfterLast()) {
            cursor.moveToFirst();
            ads = new Ads();
            ads.id = cursor.getLong(0);
            ads.label = cursor.getString(1);
            ads.icon = cursor.getString(2);
            ads.uri = cursor.getString(3);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ads;
    }

    /**
     * 获取缓存的广告
     */
    @Override
    public List<Ads> getCachedAds() {
        Cursor cursor = db.query("ads", ADS_PROJECTION, null, null, null, null, null);
        // The list is null only when the query returns no cursor; an empty table gives an empty
        // list.
        List<Ads> cacheAds = null;
        if (cursor != null) {
            cacheAds = new ArrayList<>();
            while (cursor.moveToNext()) {
                Ads ads = new Ads();
                ads.id = cursor.getLong(0);
                ads.label = cursor.getString(1);
                ads.icon = cursor.getString(2);
                ads.uri = cursor.getString(3);
                cacheAds.add(ads);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cacheAds;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public SQLiteDatabase getReadableDb() {
        return mHelper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWriteableDb() {
        return mHelper.getWritableDatabase();
    }

    @Override
    public boolean isOpened() {
        // A null handle counts as closed, so this answers false instead of throwing.
        return db == null ? false : db.isOpen();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }
}
