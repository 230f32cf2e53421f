/*
 * Computes points on a cubic Bezier curve for a ValueAnimator. The two control points are fixed at
 * construction, and the animator's start and end PointF values are the curve's ends.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线类型估值器
 */
public class BezierEvaluator implements TypeEvaluator {

    private PointF control1;
    private PointF control2;
    /**
     * Reused for every call, so each evaluate returns the same instance. Read it before the next
     * frame overwrites it.
     */
    private PointF result = new PointF();

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

    public PointF interpolate(float t, PointF startValue, PointF endValue) {

        float oneMinusT = 1 - t;

        // Cubic Bezier weights are (1-t)^3, 3(1-t)^2 t, 3(1-t)t^2 and t^3. At t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        result.x = oneMinusT * oneMinusT * oneMinusT * startValue.x +
                3f * oneMinusT * oneMinusT * t * control1.x +
                3f * oneMinusT * t * t * control2.x +
                t * t * t * endValue.x;

        result.y = oneMinusT * oneMinusT * oneMinusT * startValue.y +
                3f * oneMinusT * oneMinusT * t * control1.y +
                3f * oneMinusT * t * t * control2.y +
                t * t * t * endValue.y;
        return result;
    }

}
