// Replacement of the host app's NumberUtils: lenient number parsing.
package com.jalnelix.android.wdb.business.tool;

public class NumberUtils {
    /** The whole number in the text, 0 for null or text that is no whole number. */
    public static long toLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
