/*
 * One pending statistics event, stored by DefaultStatisbase and posted by StSender; id is assigned
 * by the store and time holds milliseconds since the epoch.
 */
package com.lansavik.sta.sta;

import java.io.Serializable;
import java.util.Map;

public class Statise implements Serializable {

    private static final long serialVersionUID = 7894579444636065125L;

    public long id;
    public String logType;
    public String subType;
    public int eventType;
    public String eventLabel;
    public long time;
    public Map<String, String> map;
    public int disnum;

    public String net;
}
