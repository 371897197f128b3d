package z.hol.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects items in batches of a fixed size: when full, canAdd() is false until
 * getCurrentList() hands the batch over and starts a new one.
 */
public class LimitedList<T> {
	private final int mLimit;
	private List<T> mList;

	public LimitedList(int limit) {
		mLimit = limit;
		mList = new ArrayList<T>(limit);
	}

	public boolean add(T item) {
		if (!canAdd()) {
			return false;
		}
		mList.add(item);
		return true;
	}

	public boolean canAdd() {
		return mList.size() < mLimit;
	}

	public boolean hasData() {
		return !mList.isEmpty();
	}

	/** Returns the batch and starts an empty one. */
	public List<T> getCurrentList() {
		List<T> list = mList;
		mList = new ArrayList<T>(mLimit);
		return list;
	}
}
