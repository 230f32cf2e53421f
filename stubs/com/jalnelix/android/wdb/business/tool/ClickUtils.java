// Replacement of the host app's ClickUtils: detects a second click within the fast-click window.
package com.jalnelix.android.wdb.business.tool;

import android.os.SystemClock;

public class ClickUtils {
    private static final long FAST_CLICK_WINDOW_MS = 500;
    private static long sLastClickTime = -1;

    /** True when called again within 500 ms of the last accepted click; such a call is not recorded. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (sLastClickTime >= 0 && now - sLastClickTime < FAST_CLICK_WINDOW_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
