/*
 * Builds an update script whose device paths use colon prefixes. Each method turns one operation
 * into a format string plus arguments for the inherited appendLine. format and installZip first
 * rewrite their path with convertToRootPath. Callers add commands in the order they should run,
 * then call saveToCommand, which passes a command name looked up through FlushUtils to the
 * inherited two-argument saveToCommand.
 */
package com.lansavik.shua.engine;

import android.content.Context;

public class AmendBuilder extends ScriptBuilder {

    /**
     * The calls nest, so "/system" is mapped first and "/sd-ext" last; "/datadata" is mapped before
     * "/data", which it starts with. Each mapping sees the previous result, so reordering them
     * changes the output.
     */
    public static String convertToRootPath(String path)
    {
        return replaceStart(replaceStart(replaceStart(replaceStart(replaceStart(replaceStart(replaceStart(path, "/system", "SYSTEM:"), "/datadata",
                "DATADATA:"), "/data", "DATA:"), "/cache", "CACHE:"), "/sdcard", "SDCARD:"), "/mnt/sdcard", "SDCARD:"), "/sd-ext", "SDEXT:");
    }

    public void backup(String str)
    {
        // The backup target goes in unchanged, unlike format and installZip, which map their path
        // to a root prefix first.
        appendLine("backup_rom %s", str);
    }

    public void format(String str)
    {
        appendLine("format %s", convertToRootPath(str));
    }

    public void installZip(String str)
    {
        appendLine("install_zip %s", convertToRootPath(str));
    }

    public void print(String format, Object... args)
    {
        // Quotes are escaped after formatting, so a quote inside an argument reaches the script as
        // \" and cannot end the printed string.
        appendLine(FlushUtils.getString(ShuaString.strUiPrint), String.format(format, args).replace("\"", "\\\""));
    }

    public void restore(String str, boolean boot, boolean system, boolean data, boolean cache, boolean sdext)
    {
        appendLine(FlushUtils.getString(ShuaString.strRestoreRom), str, (boot ? "boot" : "noboot"), (system ? "system" : "nosystem"),
                (data ? "data" : "nodata"), (cache ? "cache" : "nocache"), (sdext ? "sd-ext" : "nosd-ext"));
    }

    public void runProgram(String program, String... args)
    {
        String arg = "";
        // Each argument gets a leading space, so args {"a","b"} build " a b" and the line reads
        // run_program prog a b. With no args nothing follows the program name.
        for (int i = 0; i < args.length; i++) {
            arg = arg + " " + args[i];
        }

        appendLine("run_program %s%s", program, arg);
    }

    public boolean saveToCommand(Context context)
    {
        return saveToCommand(context, FlushUtils.getString(ShuaString.strExtendCmd));
    }
}
