/*
 * Caches bitmaps fetched by URL in three layers: a hard access-ordered map of at most 30 bitmaps,
 * a static soft-reference map that receives entries evicted from it, and PNG files on external
 * storage named by the MD5 hex of the URL. loadDrawable downloads on a background thread through
 * loadImageFromUrl, which writes the image to storage and returns null when storage allows, then
 * reads the file back and hands the bitmap to a Handler callback. getBitmapFromCache checks both
 * memory maps before the file. removeCache and removeExpiredCache prune files by modification
 * time, which updateFileTime refreshes after each save or file read. A separate URL-to-path map
 * and item queue back downloadWithCache and downloadWithoutCache.
 */
package com.brivetec.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {
    private static final String TAG = "DownloadCache";
    private static final int CACHE_SIZE = 10;
    /**
     * The hard map evicts once a put takes it to 31 entries, and both maps start with an initial
     * capacity of 15.
     */
    private static final int HARD_CACHE_CAPACITY = 30;
    private static final int MB = 1024 * 1024;
    /**
     * 10 MB is 10,485,760 bytes; removeCache compares it in bytes with the directory size, and
     * divided by MB (giving 10) with free space in MB.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10 * MB;
    /**
     * Static, so setCacheLocation changes it for every instance; getBitmapFromCache appends the
     * file name directly, so the value needs a trailing separator.
     */
    private static String FILEPATH = "/sdcard/yiandroid/";
    /**
     * 400,000 ms, about 6.7 minutes, is the age past which removeExpiredCache deletes a file.
     */
    private static final int mTimeDiff = 400000;
    private Context mAppContext;
    private static CacheUtil clientInstance;
    private FileUtil mFileHelper;

    /**
     * Maps an image URL to a local file path; downloadWithCache decodes from it and isDownload
     * checks it.
     */
    private Map<String, String> cache;
    /**
     * Items waiting for download, added under this instance's lock.
     */
    private List<ImageDownloadItem> queue;

    /**
     * Private; instances come only from getInstance.
     */
    private CacheUtil(Context context) {
        cache = new HashMap<String, String>();
        queue = new ArrayList<ImageDownloadItem>();

        mAppContext = context;
        mFileHelper = FileUtil.getInstance(mAppContext);
    }

    /**
     * Adds an item to the download queue
     * 
     * @param item1
     */
    private synchronized void addDownloadItem(ImageDownloadItem item1) {
        queue.add(item1);
        // Wakes one thread waiting on this instance's monitor; the method is synchronized, so the
        // lock notify requires is held.
        notify();
    }

    /**
     * Get the cached file of the item, or queue the item for download
     * 
     * @param item1
     * @return
     */

    public Bitmap downloadWithCache(ImageDownloadItem item1) {
        // A null result means the URL had no mapped path and the item was queued instead.
        Bitmap mBitmap = null;
        // if file already in cache, decode it
        if (cache.containsKey(item1.imageUrl)) {
            mBitmap = BitmapFactory.decodeFile(cache.get(item1.imageUrl));
        } else {
            addDownloadItem(item1);
        }
        return mBitmap;
    }

    public void downloadWithoutCache(ImageDownloadItem item1) {
        addDownloadItem(item1);
    }

    public static CacheUtil getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A new instance, with empty hard cache, map and queue, replaces the held one whenever the
        // application context differs by reference; the static soft cache survives the swap.
        if (clientInstance == null) {
            clientInstance = new CacheUtil(applicationContext);
        } else if (clientInstance.mAppContext != applicationContext) {
            clientInstance = new CacheUtil(applicationContext);
        }
        return clientInstance;
    }

    public boolean isDownload(String url) {
        return cache.containsKey(url);
    }

    public void setCacheLocation(String strLoc) {
        FILEPATH = strLoc;
    }

    public static interface PostDownloadListener {
        void update(Bitmap bitmap, String url);
    }

    public static interface ImageCallback {
        void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    /* 根据URL算出MD5值作为文件名 */
    public String convertUrlToFileName(String url) {

        if (url == null || url.equals("")) {
            return null;
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
        } catch (Exception e) {
            // If MD5 is unavailable, uses the text between the last '/' and the last '.', e.g.
            // "pic" for ".../img/pic.png"; the last '.' must come after the last '/' or substring
            // throws.
            return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        }

        byte[] b = md.digest();
        int i;
        StringBuffer buf = new StringBuffer(64);
        for (int offset = 0; offset < b.length; offset++) {
            // Java bytes are signed, so -1 becomes 255 ("ff"), and values under 16 get a leading
            // zero, e.g. 10 gives "0a", keeping two characters per byte.
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16) {
                buf.append('0');
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /* 保存图片文件到sdcard */
    private void saveImageToSd(Bitmap bm, String url, String filepath) {
        // A null bitmap, too little free space or an empty file name each return without writing
        // anything.
        if (bm == null) {

            LogUtil.LogShow(TAG, " trying to savenull bitmap", 115);

            return;
        }
        // 判断sdcard上的空间
        if (!mFileHelper.isCanSaveSdcard(FREE_SD_SPACE_NEEDED_TO_CACHE)) {
            LogUtil.LogShow(TAG, "Low free space onsd, do not cache", 115);
            return;
        }

        String filename = null;
        mFileHelper.IsDirectory(filepath);
        filename = convertUrlToFileName(url);
        if (filename == null || filename.equals(""))
            return;
        String pathname = filepath + filename;
        try {
            File file = new File(pathname);

            // createNewFile returns false when the file already exists, so an existing cached file
            // is neither overwritten nor has its time refreshed.
            if (file.createNewFile()) {
                OutputStream outStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 is ignored.
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                updateFileTime(filepath, filename);
                LogUtil.LogShow(TAG, "Image saved tosd", 115);
            }

        } catch (FileNotFoundException e) {

            LogUtil.LogShow(TAG, "FileNotFoundException", 115);
        } catch (IOException e) {
            LogUtil.LogShow(TAG, "IOException" + e, 115);
        }
    }

    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free bytes divided by MB and truncated, e.g. 2,000 blocks of 4,096 bytes is 8,192,000
        // bytes, about 7.8, returned as 7.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;

        return (int) sdFreeMB;
    }

    /* 修改文件的最后修改时间 */
    private void updateFileTime(String path, String filename) {
        // Without storage access the timestamp is left unchanged.
        boolean issd = mFileHelper.isSDaccess();
        if (!issd)
            return;
        File file = new File(path, filename);
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    /* 清除缓存目录 */
    public void removeCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sums the byte lengths of the directory's entries as an int.
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }

        // freeSpaceOnSd() is in MB
        if (dirSize > FREE_SD_SPACE_NEEDED_TO_CACHE || FREE_SD_SPACE_NEEDED_TO_CACHE / MB > freeSpaceOnSd()) {
            // Removes 40% of the files plus one, capped at the file count, e.g. 10 files gives 5
            // and 1 file gives 1.
            int removeFactor = Math.min((int) ((0.4 * files.length) + 1), files.length);

            // Sorts ascending by modification time, so the loop below deletes the least recently
            // saved or read files first.
            Arrays.sort(files, new FileLastModifSort());
            LogUtil.LogShow(TAG, "Clear some expiredcache files ", 115);

            for (int i = 0; i < removeFactor; i++) {
                files[i].delete();
            }
        }
    }

    /* 删除过期文件 */
    public void removeExpiredCache(String dirPath, String filename) {

        File file = new File(dirPath, filename);

        // A missing file reports a lastModified of 0, so it always counts as expired and the
        // delete simply fails.
        if (System.currentTimeMillis() - file.lastModified() > mTimeDiff) {
            LogUtil.LogShow(TAG, "Clear some expiredcache files ", 115);
            file.delete();
        }
    }

    /* 从缓存文件获取图片 */
    public Bitmap getBitmapFromCache(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        // Memory is checked first; storage is read only on a miss and when storage is accessible.
        Bitmap bmp = getBitmapFromCacheNoSD(url);
        if (bmp == null && mFileHelper.isSDaccess()) {
            String filename = convertUrlToFileName(url);
            if (filename == null || filename.equals(""))
                return null;
            try {
                // Decodes from the file using options built for the same path and the first two
                // values of MachineUtil.getDisplayMetrics as size arguments.
                bmp = BitmapUtil.getBitmapByPath(FILEPATH + filename, BitmapUtil.getOptions(FILEPATH + filename), MachineUtil.getDisplayMetrics(mAppContext)[0],
                        MachineUtil.getDisplayMetrics(mAppContext)[1]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A file hit refreshes the file time, so removeCache keeps it longer, and promotes the
            // bitmap into the hard cache.
            if (bmp != null) {
                updateFileTime(FILEPATH, filename);
                synchronized (mHardBitmapCache) {
                    mHardBitmapCache.put(url, bmp);
                }
            }
        }

        return bmp;
    }

    /**
     * Static, so it is shared across instances and survives getInstance replacing the singleton;
     * the garbage collector may clear any entry.
     */
    private final static ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);

    /**
     * Access-ordered LinkedHashMap, so the eldest entry is the least recently used;
     * removeEldestEntry runs after each put and moves that entry into the soft map once size
     * exceeds 30.
     */
    private final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            if (size() > HARD_CACHE_CAPACITY) {
                mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            } else
                return false;
        }
    };

    public Bitmap getBitmapFromCacheNoSD(String url) {
        Bitmap bitmap = null;
        synchronized (mHardBitmapCache) {
            bitmap = mHardBitmapCache.get(url);
            if (bitmap != null) {
                // Removing and re-putting the entry places it at the most recently used end.
                mHardBitmapCache.remove(url);
                mHardBitmapCache.put(url, bitmap);
                return bitmap;
            }
        }

        // Read outside the lock because the map is a ConcurrentHashMap; a soft hit is returned
        // without being promoted back to the hard map.
        SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
        if (bitmapReference != null) {
            bitmap = bitmapReference.get();
            // The garbage collector cleared the bitmap, so the dead entry is dropped and null is
            // returned.
            if (bitmap == null) {
                mSoftBitmapCache.remove(url);
            }
        }
        return bitmap;

    }

    /** 取得图片byte */
    public Bitmap getPicFromBytes(byte[] bytes, boolean isThumbnail) {
        Bitmap bitmap = null;
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (isThumbnail) {
            // 1 is the decoder's default, so thumbnail and full requests both decode at full size.
            opts.inSampleSize = 1;
        }

        try {
            // Undecodable bytes give null rather than an exception.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 加载图片
    public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback, final boolean thumbnail) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, and the callback runs on that thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                callback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };

        new Thread() {
            public void run() {
                Bitmap drawable = null;
                // When storage is accessible with room to save, loadImageFromUrl saves the image
                // and returns null, so the file branch below then reads it back.
                drawable = loadImageFromUrl(imageUrl);
                if (drawable != null) {
                    synchronized (mHardBitmapCache) {
                        mHardBitmapCache.put(imageUrl, drawable);
                    }
                } else {
                    String filename = convertUrlToFileName(imageUrl);
                    // The file name here is joined with an added "/", unlike getBitmapFromCache.
                    byte[] bytes = mFileHelper.fileRead(FILEPATH + "/" + filename);
                    drawable = getPicFromBytes(bytes, thumbnail);
                    if (drawable != null) {
                        updateFileTime(FILEPATH, filename);
                        synchronized (mHardBitmapCache) {
                            mHardBitmapCache.put(imageUrl, drawable);
                        }
                    }
                }
                // Sends the result even when null, so the callback also fires on failure.
                handler.sendMessage(handler.obtainMessage(0, drawable));
            }
        }.start();
        // Always null; the bitmap arrives only through the callback.
        return null;
    }

    /**
     * Opens the URL twice: the first pass reads only bounds and leaves mBitmap null, the second
     * decodes scaled by the height ratio.
     */
    protected Bitmap loadImageFromUrl(String url) {
        Bitmap mBitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = new URL(url).openStream()) {
                mBitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            // Scales toward a height of 200 pixels, e.g. 1,000 pixels gives 5 and 150 pixels gives
            // 0, raised to 1.
            int heightRatio = (int) (opts.outHeight / 200F);
            if (heightRatio <= 0) {
                heightRatio = 1;
            }
            opts.inSampleSize = heightRatio;
            opts.inJustDecodeBounds = false;
            try (InputStream in = new URL(url).openStream()) {
                mBitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            // After saving, the bitmap is recycled and null is returned, so callers must read it
            // back from the file. Without room to save it, the bitmap itself is returned.
            if (mFileHelper.isSDaccess() && mFileHelper.isCanSaveSdcard(FREE_SD_SPACE_NEEDED_TO_CACHE)) {
                LogUtil.LogShow("AppConnect", "mFileHelper.isSDaccess()", 113);
                saveImageToSd(mBitmap, url, FILEPATH);
                mBitmap.recycle();
                mBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * Carries the image URL that the queue and the URL-to-path map are keyed by.
     */
    public static class ImageDownloadItem {
        public String imageUrl;
        public String imagePath;

        public ImageDownloadItem() {
        }

        public void setPostDownloadListener(PostDownloadListener postDownloadListener) {
        }
    }

    public void run() {
    }

    class FileLastModifSort implements Comparator<File> {
        /**
         * Orders files by ascending modification time, oldest first.
         */
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
