package com.lansavik.shua.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.lansavik.baseui.view.dialog.CommonDialog;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;

import java.io.File;

/**
 * The external storage as the downloads use it.
 */
public class StorageUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The folder the downloads are saved in, made when missing. */
	public static String getDownloadPath(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "lansavik/download");
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * Runs onConfirm when a download may start: at once on Wi-Fi, after the user agrees on a
	 * mobile network; without a network it only says so.
	 */
	public static void confirmDownload(final DialogInterface.OnClickListener onConfirm, Activity activity) {
		switch (NetworkUtils.getNetworkType(activity)) {
			case NetworkUtils.TYPE_NONE:
				Toast.makeText(activity, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				break;
			case NetworkUtils.TYPE_WIFI:
				onConfirm.onClick(null, DialogInterface.BUTTON_POSITIVE);
				break;
			default:
				CommonDialog.Builder b = new CommonDialog.Builder(activity);
				b.setTitle(R.string.dialog_title_mobile_download);
				b.setMessage(R.string.dialog_msg_mobile_download);
				b.setPositiveButton(R.string.dialog_action_download, onConfirm);
				b.setNegativeButton(R.string.cancel, null);
				b.show();
				break;
		}
	}

	/** Bytes of a size text such as "350.5 MB"; throws when the text is no size. */
	public static long parseSize(String text) {
		return Utils.formateSizeToSize(text);
	}

	/** Whether the external storage has room for size bytes. */
	public static boolean hasEnoughSpace(long size) {
		return Utils.isEnoughSD(size);
	}
}
