// Replacement of the host app's title bar: a RelativeLayout with a bottom divider line.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class WDToolbar extends RelativeLayout {
    private final View divider;

    public WDToolbar(Context context) {
        this(context, null);
    }

    public WDToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);
    }

    public void setDividerVisible(int visibility) {
        divider.setVisibility(visibility);
    }
}
