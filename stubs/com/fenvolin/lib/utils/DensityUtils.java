// Replacement of the host app's DensityUtils: dp to px from the display metrics.
package com.fenvolin.lib.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
