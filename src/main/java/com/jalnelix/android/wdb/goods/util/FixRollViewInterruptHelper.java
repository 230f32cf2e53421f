/*
 * Coordinates touch handling between a scrolling view and its ancestors, so the view keeps
 * gestures along its own axis and releases the rest. On the first touch it records the
 * RecyclerView ancestors once, and with none found every event returns false. The owner forwards
 * each MotionEvent to handleTouch and supplies the ViewGroup whose interception is toggled through
 * setInterceptParent. A gesture's state (start point, touching, axis lock) lives in fields, so
 * events must arrive in order from ACTION_DOWN.
 */
package com.jalnelix.android.wdb.goods.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FixRollViewInterruptHelper {
    private View view;
    private float downX, downY;
    private ScrollAxis scrollAxis;
    private boolean touching;

    /**
     * The platform's scaled touch slop: movement below it, in pixels, is not treated as a scroll.
     */
    private float touchSlop;
    /**
     * 横向与纵向位移的比例阈值
     */
    private float slopeRatio = .5F;
    private ViewGroup interceptParent;
    /**
     * Set during a horizontal-mode gesture once the motion is judged to belong to the view, and
     * cleared on DOWN, UP and CANCEL.
     */
    private boolean axisLocked = false;
    private List<ViewGroup> recyclerParents;
    private boolean parentsCollected;

    public FixRollViewInterruptHelper(View view, ScrollAxis axis, Context context) {
        this.view = view;
        scrollAxis = axis;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FixRollViewInterruptHelper(View view, Context context) {
        this(view, ScrollAxis.ROLL_HORIZONTAL, context);
    }

    public void collectRecyclerParents() {
        // parentsCollected blocks a second walk. If this first runs while the view is detached,
        // the list stays empty and handleTouch returns false for the rest of this helper's life.
        if (recyclerParents != null || parentsCollected) {
            return;
        }
        parentsCollected = true;
        recyclerParents = new ArrayList<>();
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                recyclerParents.add((ViewGroup) parent);
            }
            parent = parent.getParent();
        }
    }

    public void setInterceptParent(ViewGroup interceptParent) {
        this.interceptParent = interceptParent;
    }

    /**
     * Does nothing until setInterceptParent has been called. The RecyclerView ancestors serve only
     * as the gate in handleTouch and are never toggled here.
     */
    private void requestDisallow(boolean disallowIntercept) {
        if (interceptParent != null) {
            interceptParent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        if (!parentsCollected) {
            collectRecyclerParents();
        }
        if (recyclerParents == null || recyclerParents.size() == 0) {
            return false;
        }
        final int action = event.getAction();
        // Events are handled only from a DOWN onward. Moves without a preceding DOWN fall through
        // to false.
        if (action == MotionEvent.ACTION_DOWN || touching) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The parent is blocked from intercepting at the start of every gesture, and
                    // later MOVE events release it when the motion runs along the other axis.
                    requestDisallow(true);
                    axisLocked = false;

                    downX = event.getX();
                    downY = event.getY();

                    touching = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    downX = downY = 0;
                    touching = false;
                    axisLocked = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX() - downX;
                    float y = event.getY() - downY;

                    if (scrollAxis == ScrollAxis.ROLL_HORIZONTAL) {
                        // 控件为水平滚动：纵向位移为主且未锁定方向时，允许父布局拦截
                        if (Math.abs(y) >= touchSlop) {
                            // The gesture is released to the parent only while unlocked. With
                            // touchSlop 8, dx 3 and dy 10, 3 < 10 * 0.5 releases it, whereas dx 6
                            // and dy 10 locks the axis, so later vertical drift no longer releases
                            // it.
                            if (Math.abs(x) < Math.abs(y * slopeRatio) && !axisLocked) {
                                requestDisallow(false);
                                return false;
                            }
                            axisLocked = true;
                        }
                        return false;
                    } else {
                        // 控件为垂直滚动：横向位移为主时允许父布局拦截
                        if (Math.abs(x) > Math.abs(y * slopeRatio) && Math.abs(x) >= touchSlop) {
                            requestDisallow(false);
                            return false;
                        } else if (Math.abs(y) >= touchSlop) {
                            requestDisallow(true);
                            return true;
                        }
                        return false;
                    }
                default:
                    return false;
            }
            // Only ACTION_DOWN reaches this point, so consuming the DOWN is reported as true.
            return true;
        }
        return false;
    }

    public enum ScrollAxis {
        ROLL_HORIZONTAL, VERTICAL
    }
}
