package z.hol.track;

import android.os.SystemClock;

/**
 * Tracks how long something runs: start() and stop() may repeat, and the time adds up.
 */
public class Tracker {
	private long mStartAt = -1;
	private long mElapsed = 0;

	public void start() {
		if (mStartAt < 0) {
			mStartAt = SystemClock.elapsedRealtime();
		}
	}

	public void stop() {
		if (mStartAt >= 0) {
			mElapsed += SystemClock.elapsedRealtime() - mStartAt;
			mStartAt = -1;
		}
	}

	public boolean isTracking() {
		return mStartAt >= 0;
	}

	/** Milliseconds tracked so far, including a running stretch. */
	public long getElapsed() {
		return mStartAt >= 0 ? mElapsed + SystemClock.elapsedRealtime() - mStartAt : mElapsed;
	}
}
