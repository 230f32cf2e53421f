package com.jalnelix.android.wdb.goods.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Pressed feedback for cards.
 */
public class ViewEffectUtil {

    /**
     * While the view is pressed, a white veil of the given opacity with rounded corners of
     * radiusDp covers it, so the card looks faded under the finger.
     */
    public static void applyTouchEffect(View view, int radiusDp, float pressedAlpha) {
        GradientDrawable veil = new GradientDrawable();
        veil.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        veil.setColor(Color.argb(Math.round(255 * pressedAlpha), 255, 255, 255));
        StateListDrawable foreground = new StateListDrawable();
        foreground.addState(new int[]{android.R.attr.state_pressed}, veil);
        view.setForeground(foreground);
    }
}
