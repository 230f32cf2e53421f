// Stand-in for the host's live-stream floating window: keeps whether it shows; this module never opens it.
package com.jalnelix.android.wdb.melrelor.floatwindow;

public class LiveFloatUtil {
    private static final LiveFloatUtil INSTANCE = new LiveFloatUtil();
    private boolean showing;

    public static LiveFloatUtil getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }
}
