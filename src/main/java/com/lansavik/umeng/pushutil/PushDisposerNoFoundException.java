/*
 * Checked exception thrown by PushDisposerFactory.getDisposer when no disposer is registered for a
 * type. Its four constructors pass straight to Exception's.
 */
package com.lansavik.umeng.pushutil;

/**
 * 推送处理者未找到异常
 */
public class PushDisposerNoFoundException extends Exception {

    /**
     * Serialized instances stay compatible only while this value is unchanged.
     */
    private static final long serialVersionUID = -413750605620443829L;

    public PushDisposerNoFoundException() {
        super();
    }

    public PushDisposerNoFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PushDisposerNoFoundException(String detailMessage) {
        super(detailMessage);
    }

    public PushDisposerNoFoundException(Throwable throwable) {
        super(throwable);
    }
}
