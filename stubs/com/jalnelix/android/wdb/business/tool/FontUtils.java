// Replacement of the host app's FontUtils: applies a typeface style to a text view.
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
    /** style is a Typeface style (Typeface.BOLD = 1). */
    public static void changeViewFont(TextView textView, int style) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), style));
        }
    }
}
