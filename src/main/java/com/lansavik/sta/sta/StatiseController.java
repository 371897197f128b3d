/*
 * Schedules and runs the upload of stored statistics records. addStatis adds a record to the
 * DefaultStatisbase and restarts a timer on mHandler; when the timer fires, doStatis hands a
 * StatisTask to a single-thread executor, which sends each record through StSender and deletes the
 * delivered ones. Without a network the task writes the store to disk and reschedules itself three
 * minutes later. After each pass the optional StatiseActionDoneListener is called on the executor
 * thread.
 */
package com.lansavik.sta.sta;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lansavik.general.utils.NetworkUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import z.hol.utils.LimitedList;

public class StatiseController {

    private static volatile StatiseController sStatiseControler;
    /**
     * Zero-length array used only as the monitor while the single instance is created.
     */
    private static byte[] mLock = new byte[0];
    
    /** 统计任务的默认延时，见{@link #start()} */
    private static final long DELAY = 3 * 60 * 1000;
    /** 在网络可用情况下任务再执行一次延时 */
    private static final long NETWORK_VALIABLE_DELAY = 10 * 1000;
    /** 不发送数据给服务器 */
    public static boolean DONT_SEND_TO_SERVER = false;
    private ExecutorService mStExecutor = Executors.newSingleThreadExecutor();
    private AtomicBoolean mIsStTaskRunning = new AtomicBoolean(false);
    private StatisTask mSendTask;

    private Context mContext;
    private StSender mStSender;
    private Handler mHandler;
    private Statisebase mStatisebase;

    private StatiseActionDoneListener mActionDoneListener;

    public static StatiseController getInstance(Context context) {
        if (sStatiseControler == null) {
            // The second null check under the lock stops two threads that both saw null from
            // creating two controllers; the volatile field makes the finished object visible to
            // other threads.
            synchronized (mLock) {
                if (sStatiseControler == null) {
                    sStatiseControler = new StatiseController(context.getApplicationContext());
                }
            }
        }

        return sStatiseControler;
    }

    StatiseController(Context context) {
        this.mContext = context.getApplicationContext();
        mStatisebase = DefaultStatisbase.obtain(mContext);
        init();
    }

    private void init() {
        // Reuses the calling thread's looper when there is one; otherwise a dedicated
        // HandlerThread supplies a looper, so the timers work when called from any thread.
        if (Looper.myLooper() != null) {
            mHandler = new Handler();
        } else {
            HandlerThread stThread = new HandlerThread("stThread");
            stThread.start();
            mHandler = new Handler(stThread.getLooper());
        }
        mStSender = new StSender(mContext);
    }

    public void start() {
        mHandler.postDelayed(mStatisRunnable, DELAY);
    }

    public void stop() {
        mHandler.removeCallbacks(mStatisRunnable);
    }

    public void startImmediately() {
        // The 10 000 ms constant divided by 1000 gives 10, which postDelayed takes as
        // milliseconds, so the run starts almost at once.
        delayStatis(NETWORK_VALIABLE_DELAY / 1000);
    }

    /**
     * 设置一条需要统计的数据。<p>
     * @param Logtype   统计数据的主要分类
     * @param SubType   统计数据的次要分类
     * @param eventType
     * @param data      统计数据的值
     * @see #addStatis(String, String, int, String, int, Map)
     */
    public void addStatis(String Logtype, String SubType, int eventType, String data) {
        addStatis(Logtype, SubType, eventType, data, -1, null);
    }

    /**
     * 设置一条需要统计的数据。<p>
     * @param Logtype   统计数据的主要分类
     * @param SubType   统计数据的次要分类
     * @param eventType
     * @param data      统计数据的值
     * @param disnum
     * @param map      更详细的统计数据，其中String为键，String为值
     */
    public void addStatis(String Logtype, String SubType, int eventType, String data, int disnum, Map<String, String> map) {

        if (TextUtils.isEmpty(Logtype)) {
            throw new IllegalArgumentException("logType can not be empty");
        }

        if (TextUtils.isEmpty(SubType)) {
            throw new IllegalArgumentException("subType can not be empty");
        }

        // Each added record pushes the pending run back, to 10 s when connected or 3 min
        // otherwise, so a steady stream of adds keeps postponing the upload.
        delayStatis();

        Statise st = new Statise();
        st.logType = Logtype;
        st.subType = SubType;
        st.eventType = eventType;
        st.eventLabel = data;
        st.disnum = disnum;
        st.time = System.currentTimeMillis();
        st.map = map;
        // The record exists only in memory until a later save or deletion writes the file.
        mStatisebase.addStatise(st);
    }

    private void delayStatis() {
        delayStatis(NetworkUtils.isNetworkConnected(mContext) ? NETWORK_VALIABLE_DELAY : DELAY);
    }

    private void delayStatis(long delay) {
        // Removing first keeps at most one pending run of mStatisRunnable on the handler.
        mHandler.removeCallbacks(mStatisRunnable);
        mHandler.postDelayed(mStatisRunnable, delay);
    }

    private Runnable mStatisRunnable = new Runnable() {
        @Override
        public void run() {
            doStatis();
        }
    };

    private void doStatis() {
        if (LansavikStatistics.getInstance().isDebug()) {
            Log.i("STC", "do st");
        }
        // A pass already in progress is not doubled; the check is tried again after 10 s.
        if (mIsStTaskRunning.get()) {
            delayStatis(NETWORK_VALIABLE_DELAY);
        } else {
            mSendTask = new StatisTask();
            mStExecutor.execute(mSendTask);
        }
    }

    private class StatisTask implements Runnable {

        @Override
        public void run() {
            // The flag is set only once the executor starts this task, so a second task may be
            // queued meanwhile; the single-thread executor still runs them one after another.
            mIsStTaskRunning.set(true);
            doInBackground();
            mIsStTaskRunning.set(false);
        }

        protected void doInBackground() {
            // Offline: retry in 3 min and write the store so records added since the last write
            // survive a restart.
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                delayStatis(DELAY);
                // The cast holds because the constructor always assigns a DefaultStatisbase.
                DefaultStatisbase dstb = (DefaultStatisbase)mStatisebase;
                dstb.save();
                onPostExecute();
                return;
            }
            
            // Works on the list returned by getStatistics, so clearing it when the network drops
            // leaves the stored records untouched for the next pass.
            List<Statise> sts = mStatisebase.getStatistics();
            if (sts != null) {
                LimitedList<Long> limitedList = new LimitedList<Long>(10);
                for (Statise st : sts) {
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        delayStatis(DELAY);
                        sts.clear();
                        break;
                    }
                    boolean success;
                    // With DONT_SEND_TO_SERVER set, every record counts as delivered and is
                    // deleted without any request.
                    if (DONT_SEND_TO_SERVER) {
                        success = true;
                        if (LansavikStatistics.getInstance().isDebug()) {
                            Log.d("STC", "st done");
                        }
                    } else {
                        success = mStSender.sendStatise(st);
                    }
                    if (success) {
                        limitedList.add(st.id);
                        // When limitedList.canAdd() reports false, the collected ids are deleted
                        // in one batch, writing the file once instead of once per record.
                        if (!limitedList.canAdd()) {
                            mStatisebase.deleteStatistics(limitedList.getCurrentList());
                        }
                    }
                }
                // Ids collected after the last batch are deleted here; failed sends are never
                // added, so those records stay for the next pass.
                if (limitedList.hasData()) {
                    mStatisebase.deleteStatistics(limitedList.getCurrentList());
                }
            }
            // A pass that ends online posts no new run; the next one comes from addStatis, start
            // or startImmediately.
            onPostExecute();
        }

        protected void onPostExecute() {
            invokeActionDone();
        }
    }

    public void setActionDoneListener(StatiseActionDoneListener actionDoneListener) {
        mActionDoneListener = actionDoneListener;
    }

    private void invokeActionDone() {
        if (mActionDoneListener != null) {
            // Runs on the executor thread, not on the handler thread.
            mActionDoneListener.onActionDone(this);
        }
    }

    public static interface StatiseActionDoneListener {
        public void onActionDone(StatiseController controler);
    }

    public static class SimpleOnceActionDoneListener implements StatiseActionDoneListener {

        @Override
        public void onActionDone(StatiseController controler) {
            // Removes itself on its first call, so it reacts to a single finished pass only.
            controler.setActionDoneListener(null);
        }
    }
}
