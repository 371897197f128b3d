package com.lansavik.shua.helper;

/**
 * Contract for a resettable countdown from a maximum count.
 */
public interface CountDown {

    public static final int DEFAULT_COUNT = 10;
    void start();
    void stop();

    void restore();

    void setMaxCount(int count);

    int getMaxCount();
}
