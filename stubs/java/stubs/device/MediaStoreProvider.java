package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the device's media store (authority "media"), which the test host lacks: a query
 * of the files table walks external storage and lists each file whose MIME type the selection
 * names ("mime_type == 'application/zip'" gives the .zip files; no selection gives all), with the
 * columns asked for among _id, _data, _size and date_modified, largest first. Register it for
 * the "media" authority.
 */
public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String[] cols = projection != null ? projection : new String[] { "_id", "_data", "_size", "date_modified" };
		java.util.List<File> files = new java.util.ArrayList<File>();
		walk(Environment.getExternalStorageDirectory(), selection != null && selection.contains("application/zip"), files);
		java.util.Collections.sort(files, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.length(), a.length());
			}
		});
		MatrixCursor c = new MatrixCursor(cols);
		long id = 1;
		for (File f : files) {
			Object[] row = new Object[cols.length];
			for (int i = 0; i < cols.length; i++) {
				String col = cols[i];
				row[i] = "_id".equals(col) ? (Object) id : "_data".equals(col) ? f.getAbsolutePath()
						: "_size".equals(col) ? (Object) f.length() : "date_modified".equals(col) ? (Object) (f.lastModified() / 1000) : null;
			}
			c.addRow(row);
			id++;
		}
		return c;
	}

	private static void walk(File dir, boolean zipOnly, java.util.List<File> out) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File f : list) {
			if (f.isDirectory()) {
				walk(f, zipOnly, out);
			} else if (!zipOnly || f.getName().toLowerCase().endsWith(".zip")) {
				out.add(f);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
