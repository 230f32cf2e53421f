// Replacement of the host app's ScrollUtils: a colour with its alpha set from a 0..1 fraction.
package com.jalnelix.android.wdb.business.tool;

public class ScrollUtils {
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) | (baseColor & 0x00ffffff);
    }
}
