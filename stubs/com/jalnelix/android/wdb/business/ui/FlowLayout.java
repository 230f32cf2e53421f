// Replacement of the host UI library's wrapping layout: the module's own view.FlowLayout.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.jalnelix.android.wdb.goods.view.FlowLayout {
    public FlowLayout(Context context) {
        super(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
