// Replacement of the host app's DefaultActivity: the activities' FragmentActivity base with route parameters and a login-status hook.
package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;

public class DefaultActivity extends FragmentActivity {
    /** Route parameters: the query of the intent's data URI, then its plain extras (these win). */
    protected ArrayMap<String, String> mParams = new ArrayMap<>();

    protected LoginStatusNotificationCenter.STATUS mLoginStatus;

    private final LoginStatusNotificationCenter.Listener mLoginListener = this::changeLoginStatusNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        readParams(getIntent());
        super.onCreate(savedInstanceState);
        LoginStatusNotificationCenter.register(mLoginListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readParams(intent);
    }

    @Override
    protected void onDestroy() {
        LoginStatusNotificationCenter.unregister(mLoginListener);
        super.onDestroy();
    }

    /** Called on every live activity when the buyer's login status changes. */
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        mLoginStatus = status;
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
