/*
 * Returns one device identifier per process. It is read from preferences once and cached. If
 * nothing is stored, it is built by MD5-hashing the concatenated IdGen.gen, NetIdGen.gen and
 * Android ID values.
 */
package com.lansavik.sta.sta.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.lansavik.general.utils.PhoneIdUtils;

import z.hol.utils.codec.DigestUtils;

public final class UuidGen {

    private static String sUuid = null;

    public static String gen(Context context) {
        if (TextUtils.isEmpty(sUuid)) {
            sUuid = UuidSetting.getUUID(context);
            // A new id is built and saved only when none is stored, so later launches return the
            // same value.
            if (TextUtils.isEmpty(sUuid)) {
                StringBuilder sb = new StringBuilder();
                sb.append(IdGen.gen(context)).append(NetIdGen.gen(context)).append(
                        PhoneIdUtils.getAndroidId(context));
                sUuid = DigestUtils.md5Hex(sb.toString());
                UuidSetting.setUUID(context, sUuid);
            }
        }
        return sUuid;
    }
}
