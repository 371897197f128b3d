package com.lansavik.shua.sta;

import java.io.Serializable;
import java.util.Map;

public class Statise implements Serializable {

    /**
     * Fixed value, so instances written earlier can still deserialize after compatible class
     * changes.
     */
    private static final long serialVersionUID = 7894579444636065125L;
    // 表id
    public long id;
    // logType 日志类型
    public String logType;

    // subType 子类型
    public String subType;

    // 事件类型
    public int eventType;

    // 事件标签
    public String eventLabel;

    // 按钮编号
    public int disnum;

    // 联网状态
    public String net;

    // 附加数据
    public Map<String, String> map;

    // 时间
    public long time;
}
