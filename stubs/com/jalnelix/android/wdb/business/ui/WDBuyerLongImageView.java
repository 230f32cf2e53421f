// Stand-in for the host app's long-image view: a WdImageView that keeps the long image's Uri.
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.qualator.wdimage.imagelib.view.WdImageView;

public class WDBuyerLongImageView extends WdImageView {
    private boolean autoFitSize;

    public WDBuyerLongImageView(Context context) {
        super(context);
    }

    public WDBuyerLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDBuyerLongImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadLongImg(Uri uri) {
        load(uri);
    }

    /** Fit the view to the loaded image's own size; nothing is decoded here, so the aspect ratio stays. */
    public void setAutoFitSize(boolean autoFitSize) {
        this.autoFitSize = autoFitSize;
    }
}
