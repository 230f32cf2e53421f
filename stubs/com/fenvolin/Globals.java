// Replacement of the host app's Globals: static access to the running Application.
package com.fenvolin;

import android.app.Application;

public class Globals {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /** The Application the framework runs now, else the one BaseApplication set. */
    public static Application getApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // no framework thread here
        }
        return sApplication;
    }
}
