/*
 * Collapses every download-manager event and every package add, remove or replace broadcast into
 * one onTasksChanged call, so the screen reloads its whole list. register hooks the UI handler and
 * the package receiver together, and unregister removes both, with mRegistered keeping them
 * paired. start and stop make the same calls.
 */
package com.lansavik.shua.helper.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

/**
 * Watches the download manager and the installed packages, and tells its listener when a task
 * was added, finished, paused or removed, or an app was installed or removed (which turns a
 * downloaded APK's "install" into "open").
 */
public class DownloadedTaskLoader {

	private final Context mContext;
	private final FileDownloadManager mManager;
	private DataChangeListener mListener;
	private boolean mRegistered;

	private final AbsDownloadManager.DownloadUIHandler mHandler = new AbsDownloadManager.DownloadUIHandler() {
		@Override
		public void onAdd(long id) {
			changed();
		}

		@Override
		public void onComplete(long id) {
			changed();
		}

		@Override
		public void onCancel(long id) {
			changed();
		}

		@Override
		public void onRemove(long id) {
			changed();
		}
	};

	private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			changed();
		}
	};

	public DownloadedTaskLoader(Context context) {
		// Falls back to the given context when getApplicationContext returns null.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mManager = FileDownloadManager.getInstance(context);
	}

	public void setDataChangeListener(DataChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Same as setDataChangeListener.
	 */
	public void setListener(DataChangeListener listener) {
		setDataChangeListener(listener);
	}

	public void register() {
		if (mRegistered) {
			return;
		}
		// The flag is set before hooking, and a second register returns early, so the handler and
		// receiver are added once per register/unregister pair.
		mRegistered = true;
		mManager.registUIHandler(mHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
		filter.addDataScheme("package");
		mContext.registerReceiver(mPackageReceiver, filter);
	}

	public void unregister() {
		if (!mRegistered) {
			return;
		}
		mRegistered = false;
		mManager.unregistUIHandler(mHandler);
		mContext.unregisterReceiver(mPackageReceiver);
	}

	public void start() {
		register();
	}

	public void stop() {
		unregister();
	}

	/**
	 * The task id and the intent are ignored. With no listener, the change is dropped.
	 */
	private void changed() {
		if (mListener != null) {
			mListener.onTasksChanged();
		}
	}
}
