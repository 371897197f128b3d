/*
 * Holds string constants shared by the service code: intent action names for su checks, su log
 * handling and su authorization control, plus a server address.
 */
package com.lansavik.shua.service;

public class IntentActions {

    public static final String ACTION_CHECK_SU = "com.lansavik.shua.su.check.su";
    
    /**
     * 需要操作Su的log的Action
     */
    public static final String ACTION_LOG = "com.lansavik.superuser.log";
    
    /**
     * 需要操作Su授权操作的Action
     */
    public static final String ACTION_SU_CTRL = "com.lansavik.superuser.su.ctrl";
    
    /**
     *  iroot激活服务器地址
     */
    public static final String URL_IROOT = "http://products.appmaker.example/api/downjump?productcode=irootm";
}
