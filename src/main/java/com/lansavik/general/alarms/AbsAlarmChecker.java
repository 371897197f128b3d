/*
 * Base class for scheduling a subclass-supplied PendingIntent with AlarmManager using RTC_WAKEUP,
 * either repeating or once. The constructor keeps the application context and calls
 * getPendingIntent through init, so that override runs before the subclass's own fields are
 * initialised. start cancels any earlier alarm, then takes the trigger time and interval from
 * overridable hooks: an interval above zero repeats, otherwise the alarm fires once.
 */
package com.lansavik.general.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 这是一个周期性执行任务的工具类，同时你也可以用此类来设置一次性的任务.
 */
public abstract class AbsAlarmChecker {
    public static final long DEFAULT_REPEAT_INTERVAL = 1000L;
    public static final long HOUR = 3600000L;

    private Context mContext;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    
    /**
     * Defaults to 0, so start sets a one-shot alarm until setRepeatInterval receives a positive
     * value.
     */
    private long mRepeatInterval = 0;
    private boolean mIsStarted = false;
    
    public AbsAlarmChecker(Context context) {
        mContext = context.getApplicationContext();
        init();
    }
    
    public Context getContext() {
        return mContext;
    }
    
    protected void init() {
        mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        mPendingIntent = getPendingIntent();
    }

    abstract protected PendingIntent getPendingIntent();
    
    /* 设置重复执行的时间间隔 */
    public void setRepeatInterval(long tick) {
        mRepeatInterval = tick;
    }

    /**
     * 判断是否已开启此checker
     */
    public boolean isStarted() {
        return mIsStarted;
    }
    
    /**
     *  执行checker.
     */
    public void start() {
        // 如重复启动alarm则取消上一个alarm
        cancel();
        
        long repeatInterval = getRepeatInterval();
        long triggerMillis = onStartGetTrigger();
        if (repeatInterval > 0) {
            // Example: with an interval of HOUR, the alarm first fires 10 s after start and then
            // about every 3,600,000 ms.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerMillis, repeatInterval, mPendingIntent);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, mPendingIntent);
        }
        
        mIsStarted = true;
    }
    
    /**
     * 取得时间间隔.
     */
    protected long getRepeatInterval() {
        return mRepeatInterval;
    }
    
    protected long onStartGetTrigger() {
        // 默认均从当前时间开始，延迟10秒开始执行
        return System.currentTimeMillis() + 10000L;
    }
    
    /**
     * 取消此checker.
     */
    public void cancel() {
        // mIsStarted only follows calls to start and cancel, so a one-shot alarm that has already
        // fired still reads as started.
        mIsStarted = false;
        
        mAlarmManager.cancel(mPendingIntent);
    }
}
