package z.hol.track;

import android.os.SystemClock;

/**
 * Marks when something starts running: start() and stop() may repeat; a start() while running
 * keeps the first start time.
 */
public class Tracker {
	private long mStartAt = -1;

	public void start() {
		if (mStartAt < 0) {
			mStartAt = SystemClock.elapsedRealtime();
		}
	}

	public void stop() {
		mStartAt = -1;
	}
}
