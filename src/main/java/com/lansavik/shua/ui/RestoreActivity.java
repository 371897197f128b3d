/*
 * Lets the user pick saved backups and restore contacts, call logs, SMS and apps from them.
 * LoadBackupsTask fills the list, and a long press offers a single delete entry that runs
 * DeleteBackupTask. The start button starts a RestoreTask with the chosen positions, plus the app
 * list when the apps item is checked. The static restoreRecords and restoreApps helpers read
 * backup files from a fixed folder under the SD card path and report through a ProgressListener;
 * updateProgress pushes messages to the progress dialog.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.common.util.FileUtil;
import com.common.util.SystemUtil;
import com.lansavik.shua.R;
import com.lansavik.shua.backup.CallLogRestorer;
import com.lansavik.shua.backup.SmsRestorer;
import com.lansavik.shua.model.BackupAppInfo;
import com.lansavik.shua.model.BackupItemClickListener;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.root.RootShell;
import com.lansavik.shua.util.ApkHelper;
import com.lansavik.shua.util.BackupAppUtils;
import com.lansavik.shua.util.ContactRestorer;
import com.lansavik.shua.util.InstallQueue;
import com.lansavik.shua.util.ProgressListener;
import com.lansavik.shua.view.BackUpItemView2;
import com.lansavik.shua.view.RestoreProgressDialog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

public class RestoreActivity extends AbsSubTitleActivity 
{
	ListView backupList ;
	Button restoreButton;
	BackupListAdapter adapter ;
	BackUpItemView2 appsItem ;
	List appsList;
	RestoreProgressDialog progressView ;
	/**
	 * Formats a backup timestamp for the context menu header.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Comparator comparator = new BackupComparator(this);

	static void updateProgress(RestoreActivity activity, String message, int progress) {
		activity.progressView.setMessage(message);
		activity.progressView.setProgress(progress);
	}

	// Installs the backed-up apks, copying them into /data/app directly when root is available
	static void restoreApps(RestoreActivity activity, List list, ProgressListener listener) throws IOException {
		Activity context = activity.thisActivity;
		RootShell.init();
		// hasRoot decides the whole path: copying apks straight into /data/app, or queueing them
		// for normal installs.
		boolean hasRoot = RootShell.hasRoot();
		if (hasRoot) {
			// Makes /system writable and /data/app open before copying; the finally block below
			// puts both back.
			RootShell.exec(true, "mount -o remount,rw /system");
			RootShell.exec(true, "chmod 777 /data/app");
		}
		// The listener first gets the total with 0 done, then i + 1 after each app; for 3 apps it
		// sees (3,0), (3,1), (3,2), (3,3).
		int size = list.size();
		if (listener != null) {
			listener.onProgress(ProgressListener.TYPE_APPS, size, 0, null);
		}
		try {
			for (int i = 0; i < size; i++) {
				BackupAppInfo app = (BackupAppInfo) list.get(i);
				String path = app.getSourcePath();
				int state = ApkHelper.getInstallState(context, app);
				// Apps whose installed state is FLAG_SAME_INSTALLED are skipped, though they still
				// count toward progress.
				if (state != BackupAppUtils.FLAG_SAME_INSTALLED) {
					if (hasRoot) {
						if (state == BackupAppUtils.FLAG_UNINSTALLED) {
							Log.d("install_apk", "uninstalled");
							File file = new File(path);
							// The copy keeps the apk's own file name inside /data/app.
							File target = new File("/data/app/" + file.getName());
							FileUtil.copy(file, target);
							// 644 gives the owner read-write and everyone else read access to the
							// copied apk.
							RootShell.exec(true, "chmod 644 " + target.getAbsolutePath());
							try {
								// Waits 5 seconds after each copied apk, so 4 uninstalled apps add
								// 20 seconds.
								Thread.sleep(5000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (state == BackupAppUtils.FLAG_LOW_VERSION_INSTALLED) {
							Log.d("install_apk", "low version");
							ApkHelper.install(context, path);
						}
					} else {
						// Without root, every app not already installed at the same version is
						// queued; the queue starts once, after the loop.
						InstallQueue.getInstance().add(app);
					}
				} else {
					Log.d("install_apk", "installed");
				}
				if (listener != null) {
					listener.onProgress(ProgressListener.TYPE_APPS, size, i + 1, null);
				}
			}
		} finally {
			// The folder and /system go back to their usual modes however the copies went
			if (hasRoot) {
				RootShell.exec(true, "chmod 771 /data/app");
				RootShell.exec(true, "mount -o remount,ro /system");
			}
		}
		if (!hasRoot) {
			InstallQueue.getInstance().start(context);
		}
	}

	// Restores contacts, call logs and sms of the selected backups
	static void restoreRecords(RestoreActivity activity, int[] positions, ProgressListener listener) {
		// Each record type sits in its own try block, so a missing or broken file for one type
		// only logs and the others still restore.
		for (int i = 0; i < positions.length; i++) {
			BackupBean record = (BackupBean) activity.adapter.getItem(positions[i]);
			Activity context = activity.thisActivity;
			long time = record.time;
			try {
				// Files are found by the backup's time value; a time of 42 reads
				// contact_backup_42.vcf.
				new ContactRestorer(context)
						.restore(String.valueOf(SystemUtil.getSdcardPath()) + File.separator
						+ "lansavik/backup/contact_backup_" + time + ".vcf", record.contact, listener);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				CallLogRestorer callLogRestorer = new CallLogRestorer(context);
				File file = new File(String.valueOf(SystemUtil.getSdcardPath()) + File.separator
						+ "lansavik/backup", "calllog_backup_" + time + ".csv");
				// A missing file throws FileNotFoundException, which is an IOException and is
				// caught below; once opened, the reader is closed in finally even if the restore
				// fails.
				FileReader reader = new FileReader(file);
				try {
					callLogRestorer.restore(reader, record.calls, listener);
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				SmsRestorer smsRestorer = new SmsRestorer(context);
				File file = new File(String.valueOf(SystemUtil.getSdcardPath()) + File.separator
						+ "lansavik/backup", "sms_backup_" + time + ".csv");
				FileReader reader = new FileReader(file);
				try {
					smsRestorer.restore(reader, record.sms, listener);
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.layout_restore);
		setSubTitle(R.string.title_restore);
		restoreButton = (Button)findViewById(R.id.start_restore);
		restoreButton.setOnClickListener(this);
		backupList = (ListView)findViewById(android.R.id.list);
		backupList.setOnItemClickListener(new BackupItemClickListener());
		appsItem = (BackUpItemView2)findViewById(R.id.backup4);
		appsItem.setTitle(getString(R.string.restore_apps));
		progressView = new RestoreProgressDialog(thisActivity);
		progressView.init();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.start_restore:
			// This may be null or empty, and the restore only proceeds when at least one backup or
			// the apps item is chosen.
			int selected[] = adapter.getSelectedPositions();
			boolean appsChecked = appsItem.isChecked();
			if((selected == null || selected.length == 0) && (!appsChecked)){
				Toast.makeText(thisActivity, R.string.toast_restore_nothing_selected, Toast.LENGTH_SHORT).show();
				break;
			}
			// appsList goes to the task only when the apps item is checked; otherwise null is
			// passed.
			new RestoreTask(this, selected, appsChecked ? appsList: null).execute();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo  info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// Id 0 is the single delete entry added in onCreateContextMenu.
		if(item.getItemId() == 0) {
			int i = info.position;
			new DeleteBackupTask(this).execute(i);
		}
		return super.onContextItemSelected(item); 
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		new LoadBackupsTask(this).execute();
		if(backupList !=  null)
			registerForContextMenu(backupList);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		BackupBean backup = (BackupBean)adapter.getItem(info.position);
		// The header shows the backup's time in the yyyy-MM-dd HH:mm:ss format.
		menu.setHeaderTitle(dateFormat.format(Long.valueOf(backup.time)));
		menu.add(0, 0, 0, R.string.menu_resotre_delete);                            
		super.onCreateContextMenu(menu, view, menuInfo);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(backupList !=  null)
			unregisterForContextMenu(backupList);
	}
}
