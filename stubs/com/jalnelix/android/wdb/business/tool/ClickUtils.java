// Replacement of the host app's ClickUtils: detects a second click within the fast-click window.
package com.jalnelix.android.wdb.business.tool;

import android.os.SystemClock;

import com.fenvolin.Globals;

public class ClickUtils {
    private static final long FAST_CLICK_WINDOW_MS = 500;
    private static long sLastClickTime = -1;
    private static Object sLastClickApp;

    /** True when called again within 500 ms of the last accepted click in the same running app; such a call is not recorded. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        Object app = Globals.getApplication();
        if (app == sLastClickApp && sLastClickTime >= 0 && now >= sLastClickTime
                && now - sLastClickTime < FAST_CLICK_WINDOW_MS) {
            return true;
        }
        sLastClickTime = now;
        sLastClickApp = app;
        return false;
    }
}
