// Replacement of the host's share-card base view: a frame filled with a colour, built by the subclass's init().
package com.jalnelix.android.wdb.business.common.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsShareView extends FrameLayout {

    public AbsShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract void init();

    /** Fills the card with a colour resource. */
    public void setForegroundColor(int color) {
        setBackgroundColor(getResources().getColor(color, getContext().getTheme()));
    }
}
