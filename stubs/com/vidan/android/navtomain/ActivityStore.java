// Stand-in for the host's task bookkeeping (ActivityStore): logs page starts and task checks.
package com.vidan.android.navtomain;

import android.app.Activity;
import android.util.Log;

public class ActivityStore {
    private static final String TAG = "ActivityStore";

    /** Logs that the activity starts another page. */
    public static void recordStartNext(Activity activity) {
        record("startNext " + name(activity));
    }

    /** Logs whether the activity is the root of its task (the host would open its home page then). */
    public static void detectAppTask(Activity activity) {
        record("detectAppTask " + name(activity) + (activity != null && activity.isTaskRoot() ? " taskRoot" : ""));
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
    }
}
