/*
 * Queues analytics records and uploads them in the background. addStatis builds a record and posts
 * it to a handler thread, which stores it in the Statisebase. Each call also reschedules the
 * upload runnable: 10 seconds ahead with a network, 3 minutes ahead without one. When that
 * runnable fires, doStatis hands a StatisTask to a single-thread executor, which sends stored
 * records one at a time and deletes the ids that were sent. Records are stored on the handler
 * thread and uploaded on the executor thread, and the optional listener is called from the
 * executor thread after each task.
 */
package com.lansavik.shua.sta;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lansavik.general.utils.NetworkUtils;
import com.brivetec.tools.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import z.hol.utils.LimitedList;

public class StatiseController {

    /**
     * When true, every record counts as sent without any network call, so records are deleted from
     * storage unsent.
     */
    public static boolean DONT_SEND_TO_SERVER = false;

    /**
     * 统计监听器，当处理完一个任务的时候回调.
     */
    public interface StatiseActionDoneListener {
        void onActionDone(StatiseController controller);
    }

    /**
     * Clears itself from the controller on its first callback, so it reacts to one finished task
     * only.
     */
    public static class SimpleOnceActionDoneListener implements
            StatiseActionDoneListener {
        @Override
        public void onActionDone(StatiseController controller) {
            controller.setActionDoneListener(null);
        }
    }

    /**
     * 3 minutes in milliseconds (180000). It is the offline retry wait and the first wait after
     * start.
     */
    private static final long DELAY = 3 * 60 * 1000;
    /**
     * 10 seconds (10000). It is the upload wait while a network is connected, and the retry gap
     * while a task is still running.
     */
    private static final long NETWORK_VALIABLE_DELAY = 10 * 1000;
    private static final int MSG_ADD_ST = 1;
    private static byte[] mLock = new byte[0];
    private static StatiseController sInstance;
    private ExecutorService mStExecutor = Executors.newSingleThreadExecutor();;
    private Context mContext;
    private Statisebase mStatisebase;
    /**
     * Set for the whole run of a StatisTask; doStatis checks it so that a second pass is not
     * queued while one runs.
     */
    private AtomicBoolean mIsStTaskRunning = new AtomicBoolean(false);
    private StatisTask mSendTask;
    private Handler mHandler;
    private StSender mStSender;

    private StatiseActionDoneListener mActionDoneListener;

    /**
     * Double-checked lazy singleton guarded by mLock. The first caller's application context is
     * kept, and contexts passed later are ignored.
     */
    public static StatiseController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new StatiseController(
                            context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private StatiseController(Context context) {
        mContext = context.getApplicationContext();
        mStatisebase = DefaultStatisbase.obtain(mContext);
        init();
    }

    /**
     * The handler runs on its own looper thread, so storing records and scheduling uploads stay
     * off the caller's thread and run in arrival order.
     */
    private void init() {
        HandlerThread stThread = new HandlerThread("stThread");
        stThread.start();

        mHandler = new Handler(stThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_ADD_ST) {
                    Statise st = (Statise) msg.obj;
                    mStatisebase.addStatise(st);
                }
            }
        };

        mStSender = new StSender(mContext);
    }

    private Runnable mStatisRunnable = new Runnable() {
        public void run() {
            doStatis();
        };
    };

    /**
     * Does not remove an already pending run, unlike delayStatis.
     */
    public void start() {
        mHandler.postDelayed(mStatisRunnable, DELAY);
    }

    public void stop() {
        mHandler.removeCallbacks(mStatisRunnable);
    }

    /**
     * Replaces any pending upload with one 10 ms away.
     */
    public void startImmediately() {
        delayStatis(10);
    }

    public void addStatis(String logType, String subType, int eventType,
            String eventLabel) {
        addStatis(logType, subType, eventType, eventLabel, -1, null);
    }

    /**
     * id and net are left unset here, and time is the moment of the call. Example: calls every 5
     * seconds while online keep pushing the upload to 10 seconds after the latest call, so sending
     * starts only once the calls pause.
     */
    public void addStatis(String logType, String subType, int eventType,
            String eventLabel, int disnum, Map<String, String> map) {

        if (TextUtils.isEmpty(logType)) {
            throw new IllegalArgumentException("logType can not be empty");
        }
        if (TextUtils.isEmpty(subType)) {
            throw new IllegalArgumentException("subType can not be empty");
        }

        delayStatis();
        Statise st = new Statise();
        st.logType = logType;
        st.subType = subType;
        st.eventType = eventType;
        st.eventLabel = eventLabel;
        st.disnum = disnum;
        st.time = System.currentTimeMillis();
        st.map = map;

        asyncAddSt(st);
    }

    private void asyncAddSt(Statise st) {
        if (st != null) {
            Message msg = mHandler.obtainMessage(MSG_ADD_ST, st);
            msg.sendToTarget();
        }
    }

    /**
     * Online picks the 10 s delay and offline the 3 min delay; any earlier pending run is
     * replaced.
     */
    private void delayStatis() {
        boolean isNetworkAvaliable = NetworkUtils
                .isNetworkConnected(mContext);
        delayStatis(isNetworkAvaliable ? NETWORK_VALIABLE_DELAY : DELAY);
    }

    private void delayStatis(long delay) {
        mHandler.removeCallbacks(mStatisRunnable);
        mHandler.postDelayed(mStatisRunnable, delay);
    }

    private void doStatis() {
        Logger.i("STC", "do st");
        // A running task means the executor is busy; retrying in 10 s avoids queueing a second
        // pass over the same records.
        if (mIsStTaskRunning.get()) {
            delayStatis(NETWORK_VALIABLE_DELAY);
        } else {
            mSendTask = new StatisTask();
            mStExecutor.execute(mSendTask);
        }
    }

    public void setActionDoneListener(StatiseActionDoneListener listener) {
        mActionDoneListener = listener;
    }

    private void invokeActionDone() {
        if (mActionDoneListener != null) {
            mActionDoneListener.onActionDone(this);
        }
    }

    /**
     * The running flag is raised before doInBackground and lowered after it, both on the executor
     * thread.
     */
    private class StatisTask implements Runnable {
        @Override
        public void run() {
            mIsStTaskRunning.set(true);
            doInBackground();
            mIsStTaskRunning.set(false);
        }

        protected void doInBackground() {
            boolean isNetworkAvailable = NetworkUtils
                    .isNetworkConnected(mContext);

            // Offline: the next try is scheduled in 3 minutes and storage is persisted through
            // DefaultStatisbase.save, which requires mStatisebase to be a DefaultStatisbase.
            if (!isNetworkAvailable) {
                delayStatis(DELAY);
                DefaultStatisbase dstb = (DefaultStatisbase) mStatisebase;
                dstb.save();
                onPostExecute();
            } else {
                List<Statise> sts = mStatisebase.getStatistics();
                if (sts != null) {
                    LimitedList<Long> limitedList = new LimitedList<Long>(10);
                    // FIXME 如果发送失败，可以考虑当前网络是否还可用，决定是否直接退出.
                    for (Statise st : sts) {

                        // 任务过程中，网络断开
                        if (!NetworkUtils.isNetworkConnected(mContext)) {
                            // Network dropped mid-run: only the in-memory list is cleared, the
                            // unsent records stay stored, and the next try is in 3 minutes.
                            delayStatis(DELAY);
                            sts.clear();
                            break;
                        } else {
                            boolean success;
                            if (DONT_SEND_TO_SERVER) {
                                success = true;
                                Logger.d("STC", "st done");
                            } else {
                                success = mStSender.sendStatise(st);
                            }
                            // Failed sends are not collected, so those records stay in storage for
                            // a later pass.
                            if (success) {
                                limitedList.add(st.id);
                                // Once the list reports that it cannot take more ids, the ids
                                // gathered so far are deleted together.
                                if (!limitedList.canAdd()) {
                                    mStatisebase
                                            .deleteStatistics(limitedList.getCurrentList());
                                }
                            }
                        }
                    }
                    // Deletes the successful ids that were not yet removed in a batch.
                    if (limitedList.hasData()) {
                        mStatisebase.deleteStatistics(limitedList
                                .getCurrentList());
                    }
                }
                onPostExecute();
            }
        }

        /**
         * Called from the executor thread on both paths, the offline one included.
         */
        protected void onPostExecute() {
            invokeActionDone();
        }

    }

}
