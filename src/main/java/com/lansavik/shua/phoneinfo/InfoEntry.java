package com.lansavik.shua.phoneinfo;

/**
 * A row of the phone-info list; every InfoEntry is an info.infomation.Information (InfoGroup,
 * InfoItem).
 */
public interface InfoEntry {
}
