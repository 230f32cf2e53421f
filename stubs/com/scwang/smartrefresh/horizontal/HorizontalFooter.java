// Replacement of SmartRefreshHorizontal's footer: a FrameLayout shown at the right end of the horizontal refresh layout.
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class HorizontalFooter extends FrameLayout implements RefreshFooter {
    public HorizontalFooter(Context context) {
        super(context);
    }

    public HorizontalFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
