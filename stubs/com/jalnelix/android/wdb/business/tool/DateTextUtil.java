// Replacement of the host app's DateTextUtil: countdown text of a duration.
package com.jalnelix.android.wdb.business.tool;

import java.util.Locale;

public class DateTextUtil {
    /** A duration in ms as "HH:mm:ss", led by "N天" when a day or more remains. */
    public static String mss2Time(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
