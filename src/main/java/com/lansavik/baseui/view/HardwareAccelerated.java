/*
 * Decides from a device-name blacklist whether hardware acceleration may be used, and lets a
 * single view fall back to software rendering.
 */
package com.lansavik.baseui.view;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class HardwareAccelerated {
    /**
     * Cached answer that stays null until first computed; after that Build.DEVICE is not checked
     * again.
     */
    private static Boolean sIsCanUseHardware = null;

    /**
     * <h1>根据机型黑名单来判断是否可以硬件加速</h1>
     * 
     * @return true 可以硬件加速; false 不可以硬件加速
     */
    public synchronized static boolean isCanUseHardware() {
        // synchronized guards this lazy setup so concurrent first callers compute it once. An
        // empty device name counts as allowed.
        if (sIsCanUseHardware == null) {
            String deviceName = Build.DEVICE;
            if (TextUtils.isEmpty(deviceName)) {
                sIsCanUseHardware = true;
                return sIsCanUseHardware;
            }
            String[] blackList = new String[] { "hwc8950D" };
            for (int i = 0; i < blackList.length; i++) {
                if (deviceName.equalsIgnoreCase(blackList[i])) {
                    sIsCanUseHardware = false;
                    break;
                }
            }
            if (sIsCanUseHardware == null) {
                sIsCanUseHardware = true;
            }
        }
        return sIsCanUseHardware;
    }
    
    public static void disableInView(View view) {
        // setLayerType 自 Honeycomb 起才可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
