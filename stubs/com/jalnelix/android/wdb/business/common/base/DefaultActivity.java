// Replacement of the host app's DefaultActivity: the activities' FragmentActivity base with route parameters and a login-status hook.
package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DefaultActivity extends FragmentActivity {
    /** Created, not yet destroyed activities: the ones a login-status change reaches. Main thread only. */
    private static final Set<DefaultActivity> sLiveActivities = Collections.newSetFromMap(new WeakHashMap<>());

    /** Route parameters: the query of the intent's data URI, then its plain extras (these win). */
    protected ArrayMap<String, String> mParams = new ArrayMap<>();

    protected LoginStatusNotificationCenter.STATUS mLoginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readParams(getIntent());
        super.onCreate(savedInstanceState);
        sLiveActivities.add(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readParams(intent);
    }

    @Override
    protected void onDestroy() {
        sLiveActivities.remove(this);
        super.onDestroy();
    }

    /** Called on every live activity when the buyer's login status changes. */
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        mLoginStatus = status;
    }

    /** Entry for the sign-in service: hands the new status to each live activity on the main thread. */
    public static void notifyLoginStatus(final LoginStatusNotificationCenter.STATUS status) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> notifyLoginStatus(status));
            return;
        }
        for (DefaultActivity activity : new ArrayList<>(sLiveActivities)) {
            if (!activity.isFinishing() && activity.getApplication() == Globals.getApplication()) {
                activity.changeLoginStatusNotify(status);
            }
        }
    }

    private void readParams(Intent intent) {
        mParams.clear();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                mParams.put(name, data.getQueryParameter(name));
            }
        }
        intent.setExtrasClassLoader(getClassLoader());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    mParams.put(key, value.toString());
                }
            }
        }
    }
}
