package z.hol.general;

/**
 * A cancel flag that one thread sets and another polls.
 */
public class ConcurrentCanceler {
	private volatile boolean mCanceled = false;

	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	/** Clears the flag, for a new run. */
	public void restore() {
		mCanceled = false;
	}
}
