// Stand-in for the host's analytics SDK: records events and page properties in memory and the log; the current page is the one a trace last set.
package com.jalnelix.android.lib.ut;

import android.app.Activity;
import android.util.Log;

import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WDUT {
    /** Every event committed, in order, as log text. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** Page properties set so far. */
    public static final Map<String, Object> PAGE_PROPERTIES = new ConcurrentHashMap<>();
    private static final PageObj PAGE = new PageObj();

    public static void commitClickEvent(String name) {
        record("click " + name);
    }

    public static void commitClickEvent(String name, Map<String, ?> args) {
        record("click " + name + " " + args);
    }

    public static void trackClickEvent(String name) {
        record("track " + name);
    }

    public static void trackClickEvent(String name, Map<String, ?> args) {
        record("track " + name + " " + args);
    }

    public static void commitEvent(TraceInfo.TraceBuilder builder) {
        TraceInfo info = builder.build();
        if (info.page != null && !info.page.equals(PAGE.page)) {
            PAGE.prePage = PAGE.page;
            PAGE.page = info.page;
        }
        record(info.toString());
    }

    public static void appendPageProperty(Activity activity, Map<?, ?> properties) {
        putAll(properties);
        record("page property " + (activity == null ? "" : activity.getClass().getSimpleName()) + " " + properties);
    }

    public static void updatePageProperties(Map<String, String> properties) {
        putAll(properties);
        record("page properties " + properties);
    }

    public static String getCurPage() {
        return PAGE.page;
    }

    public static PageObj getCurPageObj() {
        return PAGE;
    }

    public static void record(String event) {
        EVENTS.add(event);
        Log.i("WDUT", event);
    }

    private static void putAll(Map<?, ?> properties) {
        if (properties == null) return;
        for (Map.Entry<?, ?> e : properties.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) PAGE_PROPERTIES.put(String.valueOf(e.getKey()), e.getValue());
        }
    }

    public static class PageObj {
        volatile String page;
        volatile String prePage;

        public String getPrePage() {
            return prePage;
        }
    }
}
