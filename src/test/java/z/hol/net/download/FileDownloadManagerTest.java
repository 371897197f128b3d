/*
 * Serves 256 KiB of seeded random bytes from an in-process HTTP server on a free port and drives
 * one FileDownloadManager task through it. The first, unranged response sends half the bytes and
 * then blocks on mPaused, so the test can cancel while the stream is stalled. After cancelling it
 * releases that latch, restarts the task and waits for completion. The server thread fills
 * mRanges, which the test reads at the end. The test thread polls task position and state, idling
 * Robolectric's main looper so the UI handler's callbacks run.
 */
package z.hol.net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import z.hol.model.SimpleFile;
import z.hol.net.download.file.FileDownloadManager;

/**
 * Downloads from a local HTTP server, pauses half way, continues with a Range request and
 * checks the saved bytes and the events the UI handler got. A plain Application is enough here:
 * the manager needs only a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadManagerTest {
	/**
	 * 262144 bytes; the first response stalls after SIZE / 2 = 131072.
	 */
	private static final int SIZE = 256 * 1024;

	private final byte[] mData = new byte[SIZE];
	private final List<String> mRanges = new ArrayList<String>();
	private final CountDownLatch mPaused = new CountDownLatch(1);
	private HttpServer mServer;

	@Before
	public void setUp() throws IOException {
		// A fixed seed gives the same content on every run; the saved file is compared byte for
		// byte with it.
		new Random(7).nextBytes(mData);
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/rom.zip", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String range = ex.getRequestHeaders().getFirst("Range");
				mRanges.add(String.valueOf(range));
				// Drops every non-digit, so an open-ended header such as bytes=131072- gives
				// 131072.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
				ex.getResponseHeaders().add("Content-Type", "application/zip");
				// The length is the bytes still to send: 262144 for the first request, 131072 for
				// a resume from half; a ranged request gets 206.
				ex.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
				OutputStream out = ex.getResponseBody();
				try {
					if (range == null) {
						// first request: half, then hold until the test has paused the task
						out.write(mData, 0, SIZE / 2);
						out.flush();
						// await returns false after the 10-second timeout, and the second half is
						// written anyway.
						mPaused.await(10, TimeUnit.SECONDS);
						out.write(mData, SIZE / 2, SIZE / 2);
					} else {
						out.write(mData, from, SIZE - from);
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (IOException e) {
					// the client went away after pausing
				} finally {
					// Runs on every path, ending the exchange even when the client has gone.
					ex.close();
				}
			}
		});
		mServer.start();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	@Test
	public void downloadPauseAndContinue() throws Exception {
		FileDownloadManager manager = FileDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		final List<String> events = new ArrayList<String>();
		manager.registUIHandler(new AbsDownloadManager.DownloadUIHandler() {
			@Override
			public void onCancel(long id) {
				events.add("cancel");
			}

			@Override
			public void onComplete(long id) {
				events.add("complete");
			}

			@Override
			public void onError(long id, int errorCode) {
				events.add("error " + errorCode);
			}
		});
		File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/rom.zip");
		SimpleFile file = new SimpleFile();
		file.setSubId(42);
		file.setType(1044);
		file.setName("rom");
		file.setUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/rom.zip");
		file.setFileSavePath(dest.getAbsolutePath());

		// The task starts downloading here; subId 42 and type 1044 are the keys looked up on the
		// next line.
		long id = manager.addTask(file);
		assertEquals(id, manager.getTaskIdWithSubId(42, 1044));
		AbsDownloadManager.Task task = manager.getTask(id);
		// Position can reach 131072 but no further while the server is blocked, so the state must
		// still be downloading.
		waitFor(manager, task, SIZE / 2);
		assertEquals(AbsDownloadManager.STATE_DOWNLOADING, manager.getTaskState(id));

		// Cancel comes before countDown: released first, the server could send the rest and the
		// task could complete before it is cancelled.
		manager.cancelTask(id);
		mPaused.countDown();
		waitForState(manager, id, AbsDownloadManager.STATE_PAUSED);
		assertTrue(task.getCurrentPos() < SIZE);
		// The test expects nothing at the destination until the task completes.
		assertTrue(!dest.exists());

		// Expected to resume with a Range from the saved position, checked below.
		manager.startTask(id);
		waitForState(manager, id, AbsDownloadManager.STATE_COMPLETE);
		// Runs the completion callback posted to the main looper, so events holds "complete"
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertArrayEquals(mData, Files.readAllBytes(dest.toPath()));
		assertEquals(2, mRanges.size());
		assertEquals("null", mRanges.get(0));
		// Requires a non-zero start with no leading zero, so the resume did not start over from
		// byte 0.
		assertTrue(mRanges.get(1), mRanges.get(1).matches("bytes=[1-9][0-9]*-"));
		assertEquals(100, task.getPercent());
		assertEquals("[cancel, complete]", events.toString());
	}

	/**
	 * Polls every 10 ms for up to 10 seconds; the failure message gives the position and state it
	 * stalled at.
	 */
	private static void waitFor(FileDownloadManager manager, AbsDownloadManager.Task task, long pos) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (task.getCurrentPos() < pos) {
			assertTrue("timed out at " + task.getCurrentPos() + " in state " + manager.getTaskState(task.getTaskId()),
					System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/**
	 * Idles the main looper on each pass so callbacks the manager posts there run while waiting.
	 */
	private static void waitForState(FileDownloadManager manager, long id, int state) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (manager.getTaskState(id) != state) {
			assertTrue("timed out waiting for state " + state, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle flushes callbacks posted just before the state changed.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
