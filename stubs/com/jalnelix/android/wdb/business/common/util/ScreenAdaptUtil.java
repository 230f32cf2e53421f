// Replacement of the host app's ScreenAdaptUtil: the app's current top activity.
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.app.Application;

import com.fenvolin.Globals;
import com.fenvolin.compat.BaseApplication;

public class ScreenAdaptUtil {
    public static Activity getTopActivity() {
        Application app = Globals.getApplication();
        return app instanceof BaseApplication ? ((BaseApplication) app).getTopicActivity() : null;
    }
}
