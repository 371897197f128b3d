package z.hol.utils.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import z.hol.utils.image.loader.ImageLoader;

/**
 * Loads the images of the files in one folder (for example the icons of downloaded APKs), a
 * source being a file name in that folder. One loader is shared per folder.
 */
public class ResourceLoader extends ImageLoader {

	private static final Map<String, ResourceLoader> LOADERS = new HashMap<String, ResourceLoader>();

	private final File mFolder;

	private ResourceLoader(Context context, String folder) {
		super(context);
		mFolder = new File(folder);
	}

	public static synchronized ResourceLoader getInstance(Context context, String folder) {
		ResourceLoader loader = LOADERS.get(folder);
		if (loader == null) {
			loader = new ResourceLoader(context, folder);
			LOADERS.put(folder, loader);
		}
		return loader;
	}

	@Override
	protected Drawable loadDrawable(String source) {
		return super.loadDrawable(new File(mFolder, source).getPath());
	}
}
