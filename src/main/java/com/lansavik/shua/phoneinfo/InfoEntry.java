package com.lansavik.shua.phoneinfo;

/**
 * A row of the phone-info list: the tree's info.infomation.Information under the name the screen
 * uses; every InfoEntry is an Information (InfoGroup, InfoItem).
 */
public interface InfoEntry {
}
