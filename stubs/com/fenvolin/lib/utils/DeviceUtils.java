// Replacement of the host app's DeviceUtils: screen width from the display metrics.
package com.fenvolin.lib.utils;

import android.content.Context;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
