package z.hol.task.listener;

/**
 * Hears how a task goes: its progress and its state changes.
 */
public interface TaskListener {
	void onProgress(long taskId, long current, long total);

	void onStateChanged(long taskId, int state);
}
