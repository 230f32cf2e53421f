/*
 * Calls an expose listener once, the first time any part of the layout is visible on screen. While
 * the layout is attached, a pre-draw listener checks getLocalVisibleRect before every draw. The
 * first check that finds it visible with a listener set marks it exposed and calls onExpose.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 首次可见时回调曝光的RelativeLayout
 *
 */
public class ExposeRelativeLayout extends RelativeLayout {

    private boolean exposed = false;
    private ExposeListener exposeListener;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            Rect bounds = new Rect();
            boolean visible = ExposeRelativeLayout.this.getLocalVisibleRect(bounds);
            // exposed is never reset, so re-attaching does not fire again. If no listener is set
            // yet, exposed stays false, so a listener set later can still fire.
            if(visible && exposeListener != null && !exposed) {
                exposed = true;
                exposeListener.onExpose();
            }
            // Returning true lets the draw pass go on.
            return true;
        }
    };

    public ExposeRelativeLayout(Context context) {
        super(context);
    }

    public ExposeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed on detach so the tree observer does not keep calling this view.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public void setOnExposeListener(ExposeListener listener) {
        this.exposeListener = listener;
    }

    public interface ExposeListener {
        void onExpose();
    }
}
