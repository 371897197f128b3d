/*
 * Contract through which flashing code reads device-specific details: product id, values for
 * rebooting to recovery (normal and special), values for flashing recovery and its checker, sdcard
 * device names and their replacement, whether a pre-install step is needed, and the recovery
 * version.
 */
package com.lansavik.shua.model;

/**
 * 刷机实现过程信息细节
 * 
 * 
 */
public interface FlushGuider {
    
    public String getProductId();
    public String getRebootRecovery();
    public String getRebootRecoverySpecial();
    public String getFlushRecovery();
    public String getFlushRecoveryChecker();
    public String[] getSdcardDevices();
    public String getReplaceSdcard();
    public boolean isNeedPerinsatll();
    public int getRecoveryVersion();

}
