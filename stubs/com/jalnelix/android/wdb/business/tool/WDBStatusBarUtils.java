// Replacement of the host app's WDBStatusBarUtils: a see-through status bar with dark or light icons.
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WDBStatusBarUtils {
    /** Status bar over dark content: light icons, bar colour statusBarColor (0 = transparent). */
    public static void setDarkThemeTranslucent(Activity activity, int statusBarColor) {
        apply(activity, statusBarColor, false);
    }

    /** Status bar over light content: dark icons, bar colour statusBarColor (0 = transparent). */
    public static void setLightThemeTranslucent(Activity activity, int statusBarColor) {
        apply(activity, statusBarColor, true);
    }

    private static void apply(Activity activity, int statusBarColor, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
