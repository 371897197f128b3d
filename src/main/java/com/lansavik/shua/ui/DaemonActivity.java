/*
 * Runs a screen-on activity as the front of a daemon. onCreate starts a DaemonMonitor that can ask
 * it to finish, binds a service through ServiceHolder and exposes itself through the static
 * instance field. When the NotificationCallback asks, the bound service is made foreground with a
 * notification. Foreground state and the binding are dropped both on a finish request and on
 * destroy. An intent extra "USB" equal to "1" reports a connection start to UsbConnectionManager.
 * In debug builds a timestamped log overlay is shown, and LogSaveTask saves its text on destroy.
 */
package com.lansavik.shua.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.lansavik.shua.R;
import com.lansavik.shua.core.daemon.DaemonCallback;
import com.lansavik.shua.core.daemon.DaemonMonitor;
import com.lansavik.shua.protector.UsbConnectionManager;
import com.lansavik.shua.service.NotificationCallback;
import com.lansavik.shua.service.ServiceHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DaemonActivity extends BaseActivity implements DaemonCallback,
		NotificationCallback {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static DaemonActivity instance = null;

	private DaemonMonitor daemonMonitor;

	/**
	 * Holds the "USB" extra, or null when the intent lacks it.
	 */
	private String usbFlag = "";

	private TextView logView;

	@Override
	protected final void initViews() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_daemon);
		container = (FrameLayout) findViewById(R.id.daemon_containter);

		// The overlay is a disabled EditText, so its text is an Editable that appendLog can
		// extend. It scrolls, is anchored to the bottom-left and is drawn over the layout on a
		// semi-transparent black background.
		if (Logger.isDebug()) {
			// 加载调试日志显示控件
			logView = new EditText(activity);
			logView.setPadding(5, 5, 5, 5);
			logView.setEnabled(false);
			logView.setBackgroundColor(0xaa000000);
			logView.setTextColor(Color.WHITE);
			logView.setTextSize(12);
			logView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			logView.setMovementMethod(ScrollingMovementMethod.getInstance());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			logView.setLayoutParams(params);
			container.addView(logView);
		}
	}

	/**
	 * Does nothing outside debug builds. Each entry starts on a new line with the time and then
	 * the text, for example "14:03:07.250: connected".
	 */
	public final void appendLog(String text) {
		if (logView != null) {
			Editable editable = (Editable) logView.getText();
			editable.append("\n");
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
			}
			editable.append(String.format("%s: %s", dateFormat.format(new Date(
					System.currentTimeMillis())), text));
		}
	}

	private FrameLayout container;

	@Override
	public final void onFinishRequest() {
		if (!isFinishing()) {
			finish();
			if (serviceHolder.isBound()) {
				serviceHolder.getService().stopForeground(true);
				serviceHolder.unbind();
			}
			System.out.println("finished");
		}
	}

	private ServiceHolder serviceHolder;

	/**
	 * Needs the service to be bound, because startForeground is called on it directly. Tapping the
	 * notification reopens this activity in a new task, and FLAG_UPDATE_CURRENT keeps one pending
	 * intent for request code 9000 while refreshing its extras.
	 */
	@Override
	public final void showForegroundNotification() {

		Notification notification = new Notification(R.drawable.icon,
				"\u5237\u673a\u5927\u5e08\u5df2\u8fde\u63a5PC",
				System.currentTimeMillis());
		Intent intent = new Intent(activity, DaemonActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 9000,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(activity,
				"\u5237\u673a\u5927\u5e08\u5b88\u62a4",
				"\u5237\u673a\u5927\u5e08\u5df2\u8fde\u63a5PC", pendingIntent);
		Service service = serviceHolder.getService();
		service.startForeground(99865, notification);
	}

	private SimpleDateFormat dateFormat;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daemonMonitor = new DaemonMonitor(activity);
		daemonMonitor.setCallback(this); // 用于通知应用退出
		daemonMonitor.start();
		System.out.println("==== create ====");

		instance = this;
		serviceHolder = new ServiceHolder(activity, this);
		serviceHolder.bind();
		Intent intent = getIntent();
		if (intent != null) {
			// Makes sure the backup directory exists before any work starts.
			File file = new File("/sdcard/flashtool/backup");
			if (!file.exists())
				file.mkdirs();
			usbFlag = intent.getStringExtra("USB");
			// A "1" here has the same effect as the receiver's start broadcast.
			if (usbFlag != null && usbFlag.equals("1")) {
				UsbConnectionManager.getInstance(this).onConnectStart();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		daemonMonitor.stop();
		System.out.println("====> destory <====");
		instance = null;

		// Same cleanup as onFinishRequest, again guarded by isBound, since either may run first.
		if (serviceHolder.isBound()) {
			serviceHolder.getService().stopForeground(true);
			serviceHolder.unbind();
		}
		if (logView != null) {
			String log = logView.getText().toString();
			if (!TextUtils.isEmpty(log)) {
				// The log file name is built from the current time, for example "14-03-07-250".
				String logName = new SimpleDateFormat("HH-mm-ss-SSS")
						.format(new Date(System.currentTimeMillis()));
				new LogSaveTask(this, log, logName).start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back sends the task to the background instead of finishing, so the daemon activity keeps
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("====> key back<====");

			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
