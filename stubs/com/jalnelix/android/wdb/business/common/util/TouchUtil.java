// Replacement of the host app's TouchUtil: widens a view's touch area through its parent's TouchDelegate.
package com.jalnelix.android.wdb.business.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {
    /** Grows the view's hit rect by `expand` px on each side, once the parent is laid out. */
    public static void expendTouchArea(final View view, final int expand) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.inset(-expand, -expand);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
