// Replacement of the host app's FileUtils: strings kept in SharedPreferences.
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class FileUtils {
    private static final String PREFS = "wdb_file_utils";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
