// Replacement of the host app's FileUtil: booleans kept in SharedPreferences.
package com.fenvolin.qualator.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FileUtil {
    private static final String PREFS = "buyer_file_util";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
