// Stand-in for the host's exposure analytics: records each exposure through WDUT.
package com.jalnelix.android.wdb.business.common.util;

import com.jalnelix.android.lib.ut.WDUT;

import java.util.Map;

public class UTUtil {

    public static void commitItemExposure(int eventId, Map<String, ?> args) {
        commitItemExposure(eventId, args, null, null);
    }

    public static void commitItemExposure(int eventId, Map<String, ?> args, String page) {
        commitItemExposure(eventId, args, page, null);
    }

    public static void commitItemExposure(int eventId, Map<String, ?> args, String page, String arg1) {
        WDUT.record("exposure " + eventId + " page=" + page + " arg1=" + arg1 + " args=" + args);
    }
}
