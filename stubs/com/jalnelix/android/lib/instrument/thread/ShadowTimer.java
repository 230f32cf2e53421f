// Replacement of the host app's ShadowTimer: creates named java.util.Timers and records them.
package com.jalnelix.android.lib.instrument.thread;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShadowTimer {
    /** Every timer created, in order. */
    public static final List<Timer> TIMERS = new CopyOnWriteArrayList<>();

    public static Timer newTimer(String name) {
        Timer timer = new Timer(name, true);
        TIMERS.add(timer);
        return timer;
    }
}
