// Replacement of the host app's login-status broadcaster: tells registered listeners (the module's activities) of a sign-in.
package com.fenvolin.qualator.buyer.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginStatusNotificationCenter {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public enum STATUS {
        LOGIN_STATUS
    }

    public interface Listener {
        void onLoginStatusChanged(STATUS status);
    }

    public static void register(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyStatus(STATUS status) {
        for (Listener listener : LISTENERS) listener.onLoginStatusChanged(status);
    }
}
