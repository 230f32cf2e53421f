// Stand-in for the host's task bookkeeping (ActivityStore): records page starts and task checks.
package com.vidan.android.navtomain;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityStore {
    private static final String TAG = "ActivityStore";
    private static final int MAX_RECORDS = 100;
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());

    /** Records that the activity starts another page. */
    public static void recordStartNext(Activity activity) {
        record("startNext " + name(activity));
    }

    /** Records whether the activity is the root of its task (the host would open its home page then). */
    public static void detectAppTask(Activity activity) {
        record("detectAppTask " + name(activity) + (activity != null && activity.isTaskRoot() ? " taskRoot" : ""));
    }

    /** The records, oldest first. */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
        synchronized (RECORDS) {
            RECORDS.add(entry);
            if (RECORDS.size() > MAX_RECORDS) {
                RECORDS.remove(0);
            }
        }
    }
}
