/*
 * Builds a script in function-call syntax. Each method passes a format, either looked up through
 * FlushUtils or written inline, together with its arguments to the inherited appendLine.
 * saveToCommand passes a command name from FlushUtils to the inherited two-argument saveToCommand.
 */
package com.lansavik.shua.engine;

import android.content.Context;
import android.text.TextUtils;

public class EdifyBuilder extends ScriptBuilder {
    public void backup(String path) {
        appendLine(FlushUtils.getString(ShuaString.strBackUpRom), path);
    }

    public void format(String path) {
        appendLine(FlushUtils.getString(ShuaString.strFormat), path);
    }

    public void installZip(String path, String replaceSdcard) {
        if (TextUtils.isEmpty(replaceSdcard)) {
            appendLine(FlushUtils.getString(ShuaString.strInstallZip), replaceStart(path, "/mnt/sdcard", "/sdcard"));
            return;
        }
        // /mnt/sdcard is mapped to /sdcard first, so both spellings of the card path reach the
        // replaceSdcard mapping. An empty or null replaceSdcard skips that second mapping.
        String sdcardPath = replaceStart(path, "/mnt/sdcard", "/sdcard");
        appendLine(FlushUtils.getString(ShuaString.strInstallZip), replaceStart(sdcardPath, "/sdcard", replaceSdcard));
    }

    public void print(String format, Object... args) {
        appendLine(FlushUtils.getString(ShuaString.strUiPrint), String.format(format, args).replace("\"", "\\\""));
    }

    public void restore(String path, boolean boot, boolean system, boolean data, boolean cache, boolean sdext) {
        appendLine(FlushUtils.getString(ShuaString.strRestoreRom), path, boot ? "boot" : "noboot", system ? "system" : "nosystem", data ? "data" : "nodata", cache ? "cache" : "nocache", sdext ? "sd-ext" : "nosd-ext");
    }

    public void runProgram(String program, String... args) {
        String allArgs = "";
        for (int i = 0; i < args.length; i++) {
            // Each argument is quoted and comma-joined, so program "sh" with args {"-c","ls"}
            // yields run_program("sh", "-c", "ls");.
            allArgs = allArgs + ", \"" + args[i] + "\"";
        }

        appendLine("run_program(\"%s\"%s);", program, allArgs);
    }

    public boolean saveToCommand(Context context) {
        return saveToCommand(context, FlushUtils.getString(ShuaString.strExtendCmd));
    }
}
