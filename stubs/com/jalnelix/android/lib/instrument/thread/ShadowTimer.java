// Replacement of the host app's ShadowTimer: creates named java.util.Timers.
package com.jalnelix.android.lib.instrument.thread;

import java.util.Timer;

public class ShadowTimer {
    public static Timer newTimer(String name) {
        return new Timer(name, true);
    }
}
