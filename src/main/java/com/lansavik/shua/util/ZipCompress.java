/*
 * Writes a new zip archive at a given path, adding single files and whole directory trees under
 * entry names built from a base path, optionally pruned by a Filter. A ZipCompress opens its
 * output stream as soon as it is constructed, deleting any existing file at that path; callers
 * then add entries and call close() to end the archive. Compresser collects distinct files and
 * folders and runs the whole sequence in one compress() call: create, add each item at the archive
 * root, finish, close.
 */
package com.lansavik.shua.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompress {

    /**Buff size */
    private static final int BUFF_SIZE = 4096;
    private File mZipPath;
    /**
     * Stays null if the output file could not be opened; Compresser checks for that before adding
     * anything.
     */
    private ZipOutputStream mZipOut;
    private Filter mFilter;
    /**Enable crc checker*/
    private boolean mEnableCRC = false;

    public ZipCompress(File zipPath) {
        mZipPath = zipPath;
        init();
    }

    public ZipCompress(String zipPath) {
        this(new File(zipPath));
    }
    
    /**
     * Parent folders are created first, and an existing file is deleted so the archive starts
     * empty. The CRC wrapper applies only when mEnableCRC is true, and it starts as false.
     */
    private void init() {
        File f = mZipPath;
        File p = f.getParentFile();
        if (p != null && !p.exists()) {
            p.mkdirs();
        }

        /** If exist, delete it */
        if (f.exists()) {
            f.delete();
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(f));
            FilterOutputStream chechedStream = mEnableCRC ? 
                    new CheckedOutputStream(bos, new CRC32()) : bos;
            mZipOut = new ZipOutputStream(chechedStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public void setFilter(Filter filter) {
        mFilter = filter;
    }
    
    public ZipOutputStream getZipOutPutStream() {
        return mZipOut;
    }

    /**
     * 递归压缩文件夹(含子文件夹)<br/>
     * 
     * @param f
     * @param basePath
     * @throws IOException
     */
    public void compressDir(File f, String basePath) throws IOException {
        compressDir(f, basePath, mZipOut);
    }

    /**
     * Entry names nest by appending the folder name and a slash: compressDir(new File("/sd/pics"),
     * "") stores pics/a.jpg, and a subfolder raw holding b.jpg as pics/raw/b.jpg. A folder with no
     * children, or whose listing fails, becomes one entry named with a trailing slash. The folder
     * passed in is not filtered; subfolders pass the filter with isDir true, and files with isDir
     * false inside compressFile.
     */
    @SuppressWarnings("unused")
    private void compressDir(File f, String basePath, ZipOutputStream zout)
            throws IOException {
        String zipFileName = basePath + f.getName() + "/";
        File[] files = f.listFiles();
        /** 如果文件夹为空，那么仍然压它 */
        if (files == null || files.length == 0) {
            ZipEntry emptyDirEntry = new ZipEntry(zipFileName);
            zout.putNextEntry(emptyDirEntry);
            zout.closeEntry();
        } else {
            // Compose stuff for files in this dir
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    if (invokeFilter(file, true)) {
                        compressDir(file, zipFileName, zout);
                    }
                } else {
                    compressFile(file, zipFileName, zout);
                }
            }
        }
    }
    
    

    /**
     * 压缩文件
     * 
     * @param file
     * @param basePath
     * @throws IOException
     */
    public void compressFile(File file, String basePath)
            throws IOException {
        compressFile(file, basePath, mZipOut);
    }

    @SuppressWarnings("unused")
    private void compressFile(File file, String basePath, ZipOutputStream zout)
            throws IOException {
        // A file the filter rejects adds nothing; an accepted one is copied in BUFF_SIZE
        // (4096-byte) chunks, and its input is closed even if a read or write throws.
        if (invokeFilter(file, false)) {
            ZipEntry entry = new ZipEntry(basePath + file.getName());
            zout.putNextEntry(entry);
            int count;
            byte buff[] = new byte[BUFF_SIZE];
            FileInputStream in = new FileInputStream(file);
            try {
                while ((count = in.read(buff)) != -1) {
                    zout.write(buff, 0, count);
                }
            } finally {
                in.close();
            }
            zout.closeEntry();
        }
    }
    
    /**
     * With no filter set, every file and folder is included.
     */
    private boolean invokeFilter(File file, boolean isDir) {
        return mFilter != null ? mFilter.onFilter(file, isDir) : true;
    }

    /**
     * Closing a ZipOutputStream also writes the archive's end if finish() was not called; an
     * IOException here is only logged.
     */
    public void close() {
        if (mZipOut != null) {
            try {
                mZipOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Return true to include the file or folder; for a rejected folder nothing beneath it is
     * visited.
     */
    public static interface Filter {
        boolean onFilter(File file, boolean isDir);
    }
    
    public static class Compresser {
        
        private File mZipPath;
        private Filter mFilter;
        private List<File> mFiles;
        private ZipCompress mZipCompress;
        
        public Compresser(String zipPath) {
            this(new File(zipPath));
        }
        public Compresser(File zipPath) {
            mFiles = new ArrayList<File>();
            mZipPath = zipPath;
        }
        
        public Compresser setFilter(Filter filter) {
            mFilter = filter;
            return this;
        }
        
        public Compresser addFile(String file) {
            return addFile(new File(file));
        }
        
        /**
         * Duplicates are found with List.contains, which compares File paths as given, so the same
         * file reached by two different path strings is added twice.
         */
        public Compresser addFile(File f) {
            if (!mFiles.contains(f)) {
                mFiles.add(f);
            }
            return this;
        }
        
        /**
         * @return false when there is nothing to add or the archive could not be written whole
         */
        public boolean compress() {
            // An empty list returns before any ZipCompress is created, so nothing on disk is
            // touched.
            if (mFiles.isEmpty()) return false;
            try {
                doCompress();
                // The archive's end is written here, so that a failure there is reported too
                mZipCompress.getZipOutPutStream().finish();
                mZipCompress.getZipOutPutStream().flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on success and failure alike, so the output stream is released either way.
                mZipCompress.close();
            }
        }
        
        /**
         * Each call builds a fresh ZipCompress, which deletes any archive already at mZipPath.
         * Items go in with an empty base path, so each sits at the archive root under its own
         * name; two added files with the same name make ZipOutputStream throw a ZipException for
         * the duplicate entry, and compress() then returns false.
         */
        private void doCompress() throws IOException {
            mZipCompress = new ZipCompress(mZipPath);
            if (mFilter != null) {
                mZipCompress.setFilter(mFilter);
            }

            if (mZipCompress.getZipOutPutStream() != null) {
                for (File f : mFiles) {
                    if (f.isDirectory()) {
                        mZipCompress.compressDir(f, "");
                    } else {
                        mZipCompress.compressFile(f, "");
                    }
                }
            } else {
                // A null stream means opening the output file failed in init; this turns that into
                // an IOException, so compress() returns false.
                throw new FileNotFoundException(mZipPath.getPath());
            }
        }
    }

}
