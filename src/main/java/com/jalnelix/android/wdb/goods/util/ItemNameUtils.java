package com.jalnelix.android.wdb.goods.util;

/**
 * Item title clean-up for display.
 */
public class ItemNameUtils {

    /** Line breaks become spaces and the ends are trimmed; null gives "". */
    public static String trimItemName(String name) {
        if (name == null) {
            return "";
        }
        return TextLineUtils.replaceNewlines(name).trim();
    }
}
