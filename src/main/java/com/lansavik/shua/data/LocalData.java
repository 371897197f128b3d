/*
 * Declares caching of ad records, as a list or by id, on top of DatabaseHandler's calls; Ad names
 * the columns the implementation reads and writes.
 */
package com.lansavik.shua.data;

import com.lansavik.shua.model.Ads;

import java.util.List;

import z.hol.db.DatabaseHandler;

public interface LocalData extends DatabaseHandler {

    public interface Ad {
        String ID = "_id";
        String LABEL = "label";
        String PIC = "icon";
        String URL = "url";
    }

    void cacheAds(List<Ads> cacheAds);

    void cacheAd(Ads cacheAd);

    Ads getCachedAds(long id);

    /**
     * 获取缓存的广告
     */
    List<Ads> getCachedAds();


}
