// Replacement of the host UI library's pager that tells subclasses when a finger goes down and comes up.
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class InterruptViewPager extends ViewPager {
    public InterruptViewPager(Context context) {
        super(context);
    }

    public InterruptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void actionDownHook() {
    }

    protected void actionUpHook() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            actionDownHook();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            actionUpHook();
        }
        return super.dispatchTouchEvent(ev);
    }
}
