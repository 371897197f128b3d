/*
 * Schedules a repeating alarm that starts FlushService with the update-check action. The first
 * trigger is a random time of day, moved forward in 12-hour steps until it lies in the future, and
 * getRepeatInterval supplies the 12-hour repeat after that.
 */
package com.lansavik.shua.service.alarms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lansavik.general.alarms.AbsAlarmChecker;
import com.lansavik.shua.helper.NotifyUpdateChecker;
import com.lansavik.shua.service.FlushService;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmUpdateChecker extends AbsAlarmChecker {
    private Context mContext;
    private PendingIntent mPendingIntent;
    /**
     * 12 hours in milliseconds, that is 43,200,000.
     */
    public final static long CHECK_INTERVAL = 1000 * 60 * 60 * 12;// 每十二小时检查一次
    final int mTriggerHour = 9;

    public AlarmUpdateChecker(Context context) {
        super(context);
        init();
    }

    @Override
    protected PendingIntent getPendingIntent() {
        Intent initService = new Intent(getContext(), FlushService.class);
        initService.setAction(NotifyUpdateChecker.ACTION_CHECK_UPDATE);
        // FLAG_UPDATE_CURRENT reuses a matching existing pending intent with this intent's extras
        // instead of creating a second one.
        return PendingIntent.getService(getContext(), 9527, initService,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 获得离现在的延时时间戳
     * @return 毫秒
     */
    private long getDelay() {
        Date currentDate = new Date();
        Calendar cl = Calendar.getInstance(Locale.getDefault());
        // getRandomHour(12, 1) truncates Math.random() * 11 + 1, so the hour is 1 to 11; minute
        // and second use the same formula and fall in 1 to 58.
        cl.set(Calendar.HOUR_OF_DAY, getRandomHour(12, 1));
        cl.set(Calendar.MINUTE, getRandomHour(59, 1));
        cl.set(Calendar.SECOND, getRandomHour(59, 1));
        cl.set(Calendar.MILLISECOND, 0);
        // While the random time has already passed, it moves 12 hours later. For example,
        // 03:20:10 picked at 10:00 becomes 15:20:10, and picked at 22:00 03:20:10 the next day.
        while (cl.getTime().before(currentDate)) {
            cl.add(Calendar.HOUR_OF_DAY, 12);
        }
        // The value is the chosen moment as epoch milliseconds, not a length of time from now.
        return cl.getTimeInMillis();
    }

    private int getRandomHour(int max, int min) {
        return (int) (Math.random() * (max - min) + min);
    }

    @Override
    protected long onStartGetTrigger() {
        return getDelay();
    }

    @Override
    protected long getRepeatInterval() {
        return CHECK_INTERVAL;
    }
}
