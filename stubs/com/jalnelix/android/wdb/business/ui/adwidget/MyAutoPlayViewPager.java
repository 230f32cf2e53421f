// Replacement of the host UI library's auto-play pager: pages on by itself, optionally wraps round, height = width x scale.
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.util.AttributeSet;

public class MyAutoPlayViewPager extends InterruptViewPager {
    private static final long INTERVAL = 3000;
    private boolean autoPlay = true;
    private boolean recycle = true;
    private float scale;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int item = getCurrentItem() + 1;
                if (item < count) {
                    setCurrentItem(item, true);
                } else if (recycle) {
                    setCurrentItem(0, false);
                } else {
                    return;
                }
            }
            schedule();
        }
    };

    public MyAutoPlayViewPager(Context context) {
        super(context);
    }

    public MyAutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedAutoLoad(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void actionDownHook() {
        removeCallbacks(next);
    }

    @Override
    protected void actionUpHook() {
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * scale);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
