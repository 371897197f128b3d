package z.hol.utils.image.loader;

import android.content.Context;

/**
 * Loads app icons (by package name or APK path) into ImageViews off the main thread.
 */
public class IconLoader extends ImageLoader {

	public IconLoader(Context context) {
		super(context);
	}

	public void setDefaultIcon(int resId) {
		setDefaultImage(resId);
	}
}
