// Replacement of the host app's LogUtil: a logger writing to android.util.Log.
package com.fenvolin.qualator.buyer.util;

import android.util.Log;

public class LogUtil {
    private static final Logger LOGGER = new Logger("buyer");

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void w(String msg, Exception e) {
            Log.w(tag, msg, e);
        }
    }
}
