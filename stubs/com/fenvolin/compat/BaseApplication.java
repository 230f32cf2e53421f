// Replacement of the host app's BaseApplication: an Application that tracks its top (resumed) activity.
package com.fenvolin.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenvolin.Globals;

import java.lang.ref.WeakReference;

public class BaseApplication extends Application {
    private WeakReference<Activity> mTopActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setApplication(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mTopActivity = new WeakReference<>(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (getTopicActivity() == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    /** The activity resumed (or created) last, or null once it is destroyed. */
    public Activity getTopicActivity() {
        return mTopActivity == null ? null : mTopActivity.get();
    }
}
