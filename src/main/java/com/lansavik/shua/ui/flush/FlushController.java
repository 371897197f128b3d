package com.lansavik.shua.ui.flush;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.model.SelectedRom;
import com.lansavik.shua.ui.FlushActivity;

import java.io.File;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

/**
 * The flash wizard's controller behind its step pages: message 17 records the chosen ROM
 * ("CurrentRomPath", "SelectedRom"), message 4 (Next) starts the flash on it. A ROM from the online
 * list that isn't on storage yet is first downloaded by the download manager, as the ROM detail
 * screen does, and flashed once its download completes.
 */
public class FlushController {

	static final int MSG_NEXT = 4;
	static final int MSG_ROM_SELECTED = 17;

	private final Context context;
	private String romPath;
	private SelectedRom rom;

	public FlushController(Context context) {
		this.context = context;
	}

	public void dispatch(Message msg) {
		switch (msg.what) {
		case MSG_ROM_SELECTED:
			Bundle data = msg.getData();
			romPath = data.getString("CurrentRomPath");
			rom = (SelectedRom) data.getSerializable("SelectedRom");
			break;
		case MSG_NEXT:
			if (rom != null && rom.isOnlineRom() && !new File(romPath).exists()) {
				download(rom.getOnlineFile(), romPath);
			} else if (romPath != null) {
				FlushActivity.start(context, romPath);
			}
			break;
		}
	}

	private void download(SimpleFile file, final String path) {
		FileDownloadManager manager = FileDownloadManager.getInstance(context);
		long id = manager.getTaskIdWithSubId(file.getSubId(), file.getType());
		if (id == -1) {
			id = manager.addTask(file, false);
		}
		final long taskId = id;
		manager.registUIHandler(new AbsDownloadManager.DownloadUIHandler() {
			@Override
			protected boolean filterId(long id) {
				return id == taskId;
			}

			@Override
			public void onComplete(long id) {
				FileDownloadManager.getInstance(context).unregistUIHandler(this);
				FlushActivity.start(context, path);
			}
		});
		manager.startTask(taskId);
		Toast.makeText(context, R.string.download_state_downloading, Toast.LENGTH_SHORT).show();
	}
}
