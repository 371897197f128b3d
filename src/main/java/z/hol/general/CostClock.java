package z.hol.general;

import android.os.SystemClock;

/**
 * A cost clock: start(), end(), then cost() gives the milliseconds between them.
 */
public class CostClock {
	private long mStart;
	private long mEnd;

	public void start() {
		mStart = SystemClock.elapsedRealtime();
		mEnd = mStart;
	}

	public void end() {
		mEnd = SystemClock.elapsedRealtime();
	}

	public long cost() {
		return mEnd - mStart;
	}
}
