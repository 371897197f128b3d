package com.lansavik.umeng.pushutil;

import java.util.HashMap;

/**
 * 推送提醒者工厂
 */
public class PushDisposerFactory {

    /**
     * There is one static registry per process with one disposer per type, and it is not
     * synchronized.
     */
    private static HashMap<String,PushDisposer> sHandleMap = new HashMap<String, PushDisposer>();

    /**
     * 添加推送提醒者
     * @param type 消息类型
     * @param handle 处理者
     */
    public static void addDisposer(String type,PushDisposer handle) {
        sHandleMap.put(type,handle);
    }

    /**
     * 移除推送提醒者
     * @param type 消息类型
     */
    public static void removeDisposer(String type) {
        sHandleMap.remove(type);
    }

    /**
     * 清除所有推送提醒者
     */
    public static void cleanDisposer () {
        sHandleMap.clear();
    }

    /**
     * 获得消息处理者
     * @param type 消息类型
     * @return 处理者
     * @throws PushDisposerNoFoundException 没有当前类型提醒者
     */
    public static PushDisposer getDisposer(String type) throws PushDisposerNoFoundException {
        // An unknown or removed type, or one registered with a null handler, throws instead of
        // returning null.
        PushDisposer handler = sHandleMap.get(type);
        if (handler == null) {
            throw new PushDisposerNoFoundException("Can not found push handler for type " + type);
        }
        return handler;
    }
}
