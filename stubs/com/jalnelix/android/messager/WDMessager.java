// Replacement of the host's event bus: delivers posted messages to registered objects as the bundles' MessagerBundleSubscriberCenter lists them.
package com.jalnelix.android.messager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WDMessager {
    /** The bundles' generated subscriber indexes (comma-separated class names), loaded by name as the host loads them. */
    private static final String CENTERS = "com.jalnelix.android.wdb.goods.MessagerBundleSubscriberCenter";
    private static final WDMessager INSTANCE = new WDMessager();

    private final List<WeakReference<Object>> registered = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Method> centerLookups;

    public static WDMessager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || indexOf(subscriber) >= 0) return;
        registered.add(new WeakReference<>(subscriber));
    }

    public synchronized void unregister(Object subscriber) {
        int i = indexOf(subscriber);
        if (i >= 0) registered.remove(i);
    }

    public void post(String route) {
        post(route, null);
    }

    public void post(String route, Object value) {
        WDMessage message = new WDMessage(value);
        List<Subscriber> subscribers = subscribersOf(route);
        if (subscribers.isEmpty()) return;
        for (Object target : registeredSnapshot()) {
            // A subclass listed under its own and its parent's entry still gets each method once.
            Set<String> delivered = new HashSet<>();
            for (Subscriber subscriber : subscribers) {
                if (!subscriber.getSubscriberClass().isInstance(target)) continue;
                for (Subscriber.MethodSubscriber m : subscriber.getMethods()) {
                    if (route.equals(m.route) && delivered.add(m.methodName + Arrays.toString(m.paramTypes))) {
                        deliver(target, m, message);
                    }
                }
            }
        }
    }

    private void deliver(final Object target, final Subscriber.MethodSubscriber m, final WDMessage message) {
        if (m.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> invoke(target, m, message));
        } else {
            invoke(target, m, message);
        }
    }

    private static void invoke(Object target, Subscriber.MethodSubscriber m, WDMessage message) {
        Method method = findMethod(target.getClass(), m.methodName, m.paramTypes);
        if (method == null) {
            Log.w("WDMessager", "no method " + m.methodName + " on " + target.getClass().getName());
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target, m.paramTypes.length == 0 ? new Object[0] : new Object[]{message});
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> c, String name, Class<?>[] types) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Subscriber> subscribersOf(String route) {
        List<Subscriber> result = new ArrayList<>();
        for (Method get : centerLookups()) {
            try {
                List<Subscriber> list = (List<Subscriber>) get.invoke(null, route);
                if (list != null) result.addAll(list);
            } catch (ReflectiveOperationException e) {
                Log.w("WDMessager", "subscriber center failed", e);
            }
        }
        return result;
    }

    private synchronized List<Method> centerLookups() {
        if (centerLookups == null) {
            centerLookups = new ArrayList<>();
            for (String name : System.getProperty("wdbgoods.messager.centers", CENTERS).split(",")) {
                try {
                    centerLookups.add(Class.forName(name).getMethod("get", String.class));
                } catch (ReflectiveOperationException e) {
                    Log.w("WDMessager", "no subscriber center " + name);
                }
            }
        }
        return centerLookups;
    }

    private synchronized List<Object> registeredSnapshot() {
        List<Object> result = new ArrayList<>();
        for (int i = registered.size() - 1; i >= 0; i--) {
            Object o = registered.get(i).get();
            if (o == null) registered.remove(i);
            else result.add(0, o);
        }
        return result;
    }

    private int indexOf(Object o) {
        for (int i = 0; i < registered.size(); i++) {
            if (registered.get(i).get() == o) return i;
        }
        return -1;
    }
}
