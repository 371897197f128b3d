package z.hol.net.download.file;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.SimpleFileDownloader;

import static z.hol.net.download.AbsDownloadManager.STATE_PAUSED;

/**
 * A FileDownloadManager task: the SimpleFile it fetches, where it goes, and how far it got.
 */
public class FileDownloadTask extends AbsDownloadManager.Task {
	private final SimpleFile mFile;
	SimpleFileDownloader mDownloader;
	long mTaskId = -1;
	volatile int mStatus = STATE_PAUSED;
	volatile long mTotal;
	volatile long mCurrentPos;
	long mAddTime;
	long mDoneTime;

	public FileDownloadTask(SimpleFile file) {
		mFile = file;
	}

	@Override
	public long getTaskId() {
		return mTaskId;
	}

	@Override
	public int getStatus() {
		return mStatus;
	}

	@Override
	public long getTotal() {
		return mTotal;
	}

	@Override
	public long getCurrentPos() {
		return mCurrentPos;
	}

	@Override
	public long getAddTime() {
		return mAddTime;
	}

	@Override
	public long getDoneTime() {
		return mDoneTime;
	}

	public SimpleFile getSimpeFile() {
		return mFile;
	}

	public String getFileSavePath() {
		return mFile.getFileSavePath();
	}

	public String getUrl() {
		return mFile.getUrl();
	}
}
