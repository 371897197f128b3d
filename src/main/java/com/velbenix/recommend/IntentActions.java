/*
 * Holds intent action strings for superuser control, logging and su checks, plus two download page
 * addresses.
 */
package com.velbenix.recommend;

public class IntentActions {

    /**Superuser*/
    public static final String ACTION_SU_CTRL = "com.lansavik.superuser.su.ctrl";
    /**Superuser*/
    public static final String ACTION_LOG = "com.lansavik.superuser.log";
    /**SU**/
    public static final String ACTION_CHECK_SU = "com.lansavik.shua.su.check.su";


    /**
     * RootSubTipChangedListener opens this address in a browser when neither of its root master
     * checks passes.
     */
    public static final String URL_ROOT_MASTER_SU = "http://products.vendor.example/api/downjump?productcode=romastersu&channelcode=2074";
    public static final String URL_IROOT = "http://products.vendor.example/api/downjump?productcode=irootm";
}
