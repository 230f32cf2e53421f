// Replacement of SmartRefreshHorizontal: dragging the content left past its end pulls in the footer; releasing past the trigger loads more.
package com.scwang.smartrefresh.horizontal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshHorizontal extends FrameLayout implements RefreshLayout {
    private boolean enableLoadMore = true;
    private boolean enableRefresh = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag;
    private boolean enableOverScrollBounce;
    private float dragRate = 0.5f;
    private float footerTriggerRate = 1f;
    private int reboundDuration = 300;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private int offset;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    /**
     * Only stored: this stub has no header and never refreshes, unlike the library, where pulling
     * right past the content's start refreshes.
     */
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /**
     * Only stored: here loading starts only from a released drag, while the library can also load
     * by itself once the content is scrolled to its end.
     */
    public void setEnableAutoLoadMore(boolean enable) {
        enableAutoLoadMore = enable;
    }

    /**
     * Overscroll drag and bounce are only stored and have no effect in this stub, unlike the
     * library, which lets the content be dragged or bounce past its ends.
     */
    public void setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
    }

    public void setEnableOverScrollBounce(boolean enable) {
        enableOverScrollBounce = enable;
    }

    public void setReboundDuration(int duration) {
        reboundDuration = Math.max(0, duration);
    }

    public void setDragRate(float rate) {
        dragRate = rate;
    }

    public void setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    setState(RefreshState.LoadFinish);
                    if (multiPurposeListener != null && footer() != null) {
                        multiPurposeListener.onFooterFinish(footer(), true);
                    }
                }
                rebound();
            }
        }, Math.max(0, delayed));
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshFooter)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private RefreshFooter footer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshFooter) {
                return (RefreshFooter) getChildAt(i);
            }
        }
        return null;
    }

    private int footerWidth() {
        RefreshFooter footer = footer();
        int w = footer == null ? 0 : ((View) footer).getMeasuredWidth();
        return w > 0 ? w : Math.round(60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RefreshFooter footer = footer();
        if (footer != null) {
            View v = (View) footer;
            int w = right - left;
            v.layout(w, 0, w + v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    private static boolean canScrollRight(View v) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollHorizontally(1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScrollRight(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (enableLoadMore && state == RefreshState.None && dx < -touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY) && !canScrollRight(content())) {
            dragging = true;
            downX = ev.getX();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return enableLoadMore || super.onTouchEvent(ev);
        }
        if (!dragging && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev))) {
            return super.onTouchEvent(ev);
        }
        int fw = footerWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, Math.min(fw * 2, Math.round((downX - ev.getX()) * dragRate))), true);
                setState(offset >= fw * footerTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                RefreshFooter footer = footer();
                if (multiPurposeListener != null && footer != null) {
                    multiPurposeListener.onFooterReleased(footer, fw, fw * 2);
                }
                if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // When loading starts, the library also reports onFooterStartAnimator to the
                    // multi-purpose listener; this stub never calls it.
                    setState(RefreshState.LoadReleased);
                    setState(RefreshState.Loading);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                    if (multiPurposeListener != null) {
                        multiPurposeListener.onLoadMore(this);
                    }
                } else {
                    setState(RefreshState.PullUpCanceled);
                    rebound();
                }
                return true;
            default:
                return true;
        }
    }

    private void setState(RefreshState newState) {
        if (newState != state) {
            RefreshState old = state;
            state = newState;
            if (multiPurposeListener != null) {
                multiPurposeListener.onStateChanged(this, old, newState);
            }
        }
    }

    private void setOffset(int value, boolean isDragging) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationX(-value);
        }
        RefreshFooter footer = footer();
        if (footer != null) {
            ((View) footer).setTranslationX(-value);
            if (multiPurposeListener != null) {
                int fw = footerWidth();
                multiPurposeListener.onFooterMoving(footer, isDragging, value / (float) fw, value, fw, fw * 2);
            }
        }
    }

    private void rebound() {
        ValueAnimator animator = ValueAnimator.ofInt(offset, 0);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), false);
                if (offset == 0) {
                    setState(RefreshState.None);
                }
            }
        });
        animator.start();
    }
}
