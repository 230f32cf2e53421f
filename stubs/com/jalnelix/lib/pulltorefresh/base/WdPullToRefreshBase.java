// Replacement of the host UI library's pull-to-refresh container: a pull past the top refreshes, past the end loads more.
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;

public abstract class WdPullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    protected T mRefreshableView;
    protected OnRefreshListener mOnRefreshListener;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private int mPullDirection;

    public WdPullToRefreshBase(Context context) {
        this(context, null);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Calls the listener for a pull from the start (down) or from the end (up, load more). */
    protected boolean dispatchRefresh(boolean fromStart) {
        if (mRefreshing || mOnRefreshListener == null || !(fromStart ? mMode.permitsStart() : mMode.permitsEnd())) {
            return false;
        }
        mRefreshing = true;
        if (fromStart) {
            mOnRefreshListener.onPullDownToRefresh();
        } else {
            mOnRefreshListener.onPullUpToRefresh();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mMode.permitsStart() && isReadyForPullStart()) {
                    mPullDirection = 1;
                } else if (dy < -mTouchSlop && mMode.permitsEnd() && isReadyForPullEnd()) {
                    mPullDirection = -1;
                }
                return mPullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mRefreshableView.setTranslationY(mPullDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRefreshableView.setTranslationY(0);
                boolean pulled = Math.abs(offset) >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP;
                int direction = mPullDirection;
                mPullDirection = 0;
                if (pulled) {
                    dispatchRefresh(direction > 0);
                }
                return true;
            default:
                return true;
        }
    }
}
