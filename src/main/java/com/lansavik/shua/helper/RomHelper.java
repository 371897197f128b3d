/*
 * Reads the Android SDK level recorded in a ROM zip. getRomSDK scans the archive for
 * system/build.prop, getRomSDk pulls the ro.build.version.sdk value from it, and getRomSDKInt
 * turns that text into a number, with 0 standing for an empty path or a value that was not found.
 */
package com.lansavik.shua.helper;

import android.text.TextUtils;

import com.brivetec.tools.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class RomHelper {

    /**
     * The returned stream owns the open file, so the caller must close it.
     */
    public static ZipInputStream getZipInput(String path) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream(path);
        return new ZipInputStream(inputStream);
    }

    public static int getRomSDKInt(String romPath) {
        if (TextUtils.isEmpty(romPath)) {
            return 0;
        }
        String sdk = getRomSDK(romPath);
        // For example, a value of 19 returns 19; a value that is not a plain integer makes
        // parseInt throw NumberFormatException.
        return sdk == null ? 0 : Integer.parseInt(sdk);
    }

    public static String getRomSDK(String romPath) {
        ZipFile zipFile = null;
        try {
            // If the archive cannot be opened, zipFile stays null and the method returns null.
            zipFile = new ZipFile(new File(romPath), ZipFile.OPEN_READ);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Interned so the identity check below works: an entry name with this text, once
        // lowercased and interned, is the very same String object.
        String buildeFile = "system/build.prop".intern();
        
        String sdkVersion = null;
        
        if (zipFile != null) {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();

                if (zipEntry.isDirectory()) {
                    continue;
                }

                String fileName = zipEntry.getName().toLowerCase();
                fileName = fileName.intern();
                if (fileName != buildeFile) {
                    continue;
                }

                InputStream inputStream;
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                    sdkVersion = getRomSDk(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only the first matching entry is read, even if reading it failed.
                break;
            }
            
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        Logger.d("Rom", "sdk" + sdkVersion);
        return sdkVersion;
    }

    public static String getRomSDk(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));

        String line;
        String sdkVersion = null;

        while ((line = bufferedReader.readLine()) != null) {
            if (line.startsWith("ro.build.version.sdk=")) {
                int index = line.indexOf('=');
                // Everything after the first '=' is kept untrimmed, so ro.build.version.sdk=19
                // gives 19.
                sdkVersion = line.substring(index + 1);
                return sdkVersion;
            }
        }
        return sdkVersion;
    }
}
