/*
 * A ROM chosen by name, pointing either to a local location or to an online SimpleFile whose URL
 * becomes the location. isOnlineRom tells the two cases apart by whether an online file was given.
 */
package com.lansavik.shua.model;

import java.io.Serializable;

import z.hol.model.SimpleFile;

public class SelectedRom implements Serializable {
    private static final long serialVersionUID = 5776025366734415276L;

    private String mName;
    private String mLocation;
    private SimpleFile mOnlineFile;

    /**
     * mOnlineFile stays null here, so isOnlineRom returns false.
     */
    public SelectedRom(String name, String local) {
        mName = name;
        mLocation = local;
    }

    /**
     * onlieRom must be non-null. The location is copied from its URL once, so a later URL change
     * on that file is not reflected.
     */
    public SelectedRom(String name, SimpleFile onlieRom) {
        mName = name;
        mOnlineFile = onlieRom;
        mLocation = onlieRom.getUrl();
    }

    public boolean isOnlineRom() {
        return mOnlineFile != null;
    }

    public SimpleFile getOnlineFile() {
        return mOnlineFile;
    }

    public String getName() {
        return mName;
    }

    public String getLocation() {
        return mLocation;
    }
}
