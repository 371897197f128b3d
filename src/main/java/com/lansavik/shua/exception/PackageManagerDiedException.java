/*
 * A checked exception with the usual four constructors. Its static helper blocks the calling
 * thread for 200 ms with SystemClock.sleep, which does not throw on interrupt, and then returns
 * the PackageManager of the application context.
 */
package com.lansavik.shua.exception;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class PackageManagerDiedException extends Exception {

    private static final long serialVersionUID = -654480143210993667L;

    public PackageManagerDiedException() {
    }

    public PackageManagerDiedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PackageManagerDiedException(String detailMessage) {
        super(detailMessage);
    }

    public PackageManagerDiedException(Throwable throwable) {
        super(throwable);
    }

    public static PackageManager tryToGetPackageManger(Context context) {
        SystemClock.sleep(200);
        return context.getApplicationContext().getPackageManager();
    }
}
