// Replacement of the host app's Globals: static access to the running Application.
package com.fenvolin;

import android.app.Application;

public class Globals {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /** The Application set by BaseApplication, else the one the framework runs. */
    public static Application getApplication() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no framework application yet
            }
        }
        return sApplication;
    }
}
