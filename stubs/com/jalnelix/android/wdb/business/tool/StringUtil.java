// Replacement of the host app's StringUtil: sales counts rounded down to 万/亿 with one decimal.
package com.jalnelix.android.wdb.business.tool;

public class StringUtil {
    /** e.g. 9999 -> "9999", 12345 -> "1.2万", 10000 -> "1万", 123456789 -> "1.2亿". */
    public static String getSoldNumRoundDown(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long unit = count < 100000000L ? 10000L : 100000000L;
        long tenths = count / (unit / 10);
        String text = tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10);
        return text + (unit == 10000L ? "万" : "亿");
    }
}
