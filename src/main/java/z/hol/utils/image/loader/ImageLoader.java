package z.hol.utils.image.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupAppInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews off the main thread and keeps the last ones in memory. A source is
 * an APK file (its icon), an image file, or an installed package's name (its icon). The view
 * shows the default image until its own source is loaded; a view that was given another source
 * meanwhile (a recycled list row) keeps that one.
 */
public class ImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Drawable> mCache = new LruCache<String, Drawable>(64);
	private int mDefaultImage;

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
	}

	public void loadImage(final ImageView view, final String source) {
		view.setTag(R.id.zhol_image_source, source);
		Drawable cached = mCache.get(source);
		if (cached != null) {
			view.setImageDrawable(cached);
			return;
		}
		if (mDefaultImage != 0) {
			view.setImageResource(mDefaultImage);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable image = loadDrawable(source);
				if (image == null) {
					return;
				}
				mCache.put(source, image);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (source.equals(view.getTag(R.id.zhol_image_source))) {
							view.setImageDrawable(image);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs on a worker thread; null when the source gives no image.
	 */
	protected Drawable loadDrawable(String source) {
		PackageManager pm = mContext.getPackageManager();
		File file = new File(source);
		if (file.isFile()) {
			if (source.endsWith(".apk")) {
				return BackupAppInfo.getApkIcon(mContext, source);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(source);
			return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
		}
		try {
			return pm.getApplicationIcon(source);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
