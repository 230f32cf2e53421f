// Replacement of the host app's plugin-bundle PluginPresenter: here the module runs in the app itself, so its own context, resources and theme are the plugin's.
package com.qualator.framework.bundle;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class PluginPresenter {
    public static final int CREATED = 1, PAUSED = 2, DESTROYED = 3;

    private final FragmentActivity activity;
    private int state;

    public PluginPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The context the activity attaches: the app's own, which holds the module's resources. */
    public Context createContext(Context base) {
        return base;
    }

    /** The theme to apply: the module's own ids need no mapping. */
    public int getTheme(int resid) {
        return resid;
    }

    /** Before the activity's onCreate: its extras are read with the module's class loader. */
    public void onCreate() {
        state = CREATED;
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
        }
    }

    public void onPause() {
        state = PAUSED;
    }

    public void onDestroy() {
        state = DESTROYED;
    }

    public int getState() {
        return state;
    }

    /** An intent the activity starts carries its extras for the module's class loader. */
    public void startActivityForResult(Intent intent) {
        if (intent != null) {
            intent.setExtrasClassLoader(activity.getClassLoader());
        }
    }
}
