// Stand-in for the host app's image view: the image library's WdImageView under the app's name.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.qualator.wdimage.imagelib.view.WdImageView;

public class WDImageView extends WdImageView {
    public WDImageView(Context context) {
        super(context);
    }

    public WDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
