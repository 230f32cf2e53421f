// Replacement of the host app's NetWorkChangeUtil: watches connectivity changes and tells its observers.
package com.jalnelix.android.wdb.business.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.fenvolin.Globals;

import java.util.ArrayList;
import java.util.List;

public class NetWorkChangeUtil {
    public enum NetStatus { WIFI, MOBILE, NONE }

    public interface NetWorkChangeObserver {
        void observe(NetStatus netStatus);
    }

    private static final NetWorkChangeUtil INSTANCE = new NetWorkChangeUtil();
    private final List<NetWorkChangeObserver> observers = new ArrayList<>();
    private BroadcastReceiver receiver;
    private Context receiverContext;

    public static NetWorkChangeUtil getInstance() {
        return INSTANCE;
    }

    public static boolean isWifi() {
        return currentStatus(Globals.getApplication()) == NetStatus.WIFI;
    }

    static NetStatus currentStatus(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetStatus.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetStatus.WIFI : NetStatus.MOBILE;
    }

    /** Adds the observer; the first one starts listening to connectivity broadcasts. */
    public synchronized void addObserver(NetWorkChangeObserver observer, Context context) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (context != null && receiver != null && receiverContext != context.getApplicationContext()) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // that application is gone
            }
            receiver = null;
        }
        if (receiver == null && context != null) {
            receiverContext = context.getApplicationContext();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyObservers(currentStatus(c));
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                receiverContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                receiverContext.registerReceiver(receiver, filter);
            }
        }
    }

    /** Removes the observer; the last one stops the listening. */
    public synchronized void removeObserver(NetWorkChangeObserver observer, Context context) {
        observers.remove(observer);
        if (observers.isEmpty() && receiver != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // registered with an application that is gone
            }
            receiver = null;
            receiverContext = null;
        }
    }

    private void notifyObservers(NetStatus status) {
        List<NetWorkChangeObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (NetWorkChangeObserver observer : copy) {
            observer.observe(status);
        }
    }
}
