package com.lansavik.shua.testing;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from the stand-in server for the download screens' tests: a finished APK (promo app
 * com.example.tool1) and a ROM (1001) that stays running, half fetched, behind a slow link until
 * {@link #release()}.
 */
public final class Downloads {
	public static final String APK_PKG = "com.example.tool1";

	private final FileDownloadManager manager;
	private final CountDownLatch hold = new CountDownLatch(1);
	private HttpServer link;

	public Downloads(Context context) {
		manager = FileDownloadManager.getInstance(context);
	}

	/** Adds the APK and waits until it is downloaded; returns its task id. */
	public long finishedApk() throws Exception {
		SimpleFile f = file(2000, 1024, "Tool 1", "http://api.example/files/apk/" + APK_PKG + ".apk", "apk/" + APK_PKG + ".apk");
		f.setData2(APK_PKG);
		f.setInt1(10);
		final long id = manager.addTask(f);
		TestEnv.idleUntil(() -> manager.getTaskState(id) == AbsDownloadManager.STATE_COMPLETE);
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	/** Adds the ROM through the slow link and waits until half of it is in; returns its task id. */
	public long runningRom() throws Exception {
		startLink();
		SimpleFile f = file(1001, 1044, "MIUI 2.3 build 1", "http://api.example/files/rom/1001.zip", "rom/1001.zip");
		final long id = manager.addTask(f);
		TestEnv.idleUntil(() -> manager.getTaskState(id) == AbsDownloadManager.STATE_DOWNLOADING
				&& manager.getTask(id).getCurrentPos() == 1024);
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	/** Lets the slow link hand over the rest, and makes the stand-in the direct proxy again. */
	public void release() {
		hold.countDown();
		System.setProperty("http.proxyPort", String.valueOf(StubServer.port()));
	}

	/**
	 * Lets the held download go on and waits until no task runs, so that no download event
	 * reaches the main looper after the test.
	 */
	public void stop() throws Exception {
		release();
		TestEnv.idleUntil(() -> {
			for (AbsDownloadManager.Task t : manager.getTasks()) {
				int state = t.getStatus();
				if (state != AbsDownloadManager.STATE_PAUSED && state != AbsDownloadManager.STATE_COMPLETE) {
					return false;
				}
			}
			return true;
		});
		shadowOf(Looper.getMainLooper()).idle();
		if (link != null) {
			link.stop(0);
		}
	}

	private static SimpleFile file(long subId, int type, String name, String url, String save) {
		SimpleFile f = new SimpleFile();
		f.setSubId(subId);
		f.setType(type);
		f.setName(name);
		f.setUrl(url);
		f.setFileSavePath(new File(Environment.getExternalStorageDirectory(), "lansavik/" + save).getAbsolutePath());
		return f;
	}

	/** A proxy in front of the stand-in that sends the first half of a whole file and holds the rest. */
	private void startLink() throws Exception {
		link = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		link.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(ex.getRequestURI().toString()).openConnection(
							new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", StubServer.port())));
					String range = ex.getRequestHeaders().getFirst("Range");
					if (range != null) {
						c.setRequestProperty("Range", range);
					}
					byte[] body = read(c.getInputStream());
					ex.sendResponseHeaders(c.getResponseCode(), body.length);
					OutputStream out = ex.getResponseBody();
					int half = range == null ? body.length / 2 : body.length;
					out.write(body, 0, half);
					out.flush();
					hold.await(25, TimeUnit.SECONDS);
					out.write(body, half, body.length - half);
					out.close();
				} catch (Exception e) {
					// the client went away
				} finally {
					ex.close();
				}
			}
		});
		link.start();
		System.setProperty("http.proxyPort", String.valueOf(link.getAddress().getPort()));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
