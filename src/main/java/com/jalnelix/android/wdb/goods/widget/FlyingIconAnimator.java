/*
 * Floats a randomly chosen icon upward from an anchor view along a randomized Bezier path while
 * fading it out. setSize must give a positive size before start, or adding the icon throws.
 * anchorTo posts a measurement that fills the shared start and end points. start then adds a new
 * ImageView to the window's decor view, animates it for three seconds with BezierEvaluator and
 * QuadraticInterpolator, and removes the view when the animation ends. Several start calls can
 * overlap, each with its own view and control points.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnelix.android.wdb.goods.R;

import java.util.Random;

import goods.interpolator.QuadraticInterpolator;

/**
 * 点赞飘出动画效果
 */
public class FlyingIconAnimator {

    /**
     * Shared by every start call and read by each animator as its start and end values, so
     * anchorTo must fill them before start.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private int startX;
    private int startY;
    private Activity activity;
    /**
     * Set only by setSize and reused across calls; every added icon view gets this same params
     * object.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Drawable[] icons = new Drawable[6];
    private Interpolator[] interpolators = new Interpolator[1];

    private Random random = new Random();

    private FlyingIconAnimator(Activity activity) {
        this.activity = activity;

        icons[0] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet1);
        icons[1] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet2);
        icons[2] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet3);
        icons[3] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet4);
        icons[4] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet5);
        icons[5] = activity.getResources().getDrawable(R.drawable.wdb_goods_icon_tweet6);
        interpolators[0] = new QuadraticInterpolator();
    }

    public static FlyingIconAnimator create(Activity activity) {
        if (activity == null)
            throw new NullPointerException("activity can not be null!");
        return new FlyingIconAnimator(activity);
    }

    /**
     * 需要动画显示的元素放置在activity的decorView中最顶层
     */
    private void addToDecor(View view) {
        if (view == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof FrameLayout))
            return;

        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            ((FrameLayout) decorView).addView(view, layoutParams);
        } else {
            throw new RuntimeException("you must set layoutParams!");
        }
    }

    private void removeFromDecor(View view) {
        if (view == null)
            return;
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof FrameLayout))
            return;
        ((FrameLayout) decorView).removeView(view);
    }

    public FlyingIconAnimator setSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            throw new IllegalArgumentException("width or height is illegal!");
        }

        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(w, h);
        } else {
            // reuse
            layoutParams.width = w;
            layoutParams.height = h;
        }
        return this;
    }

    public FlyingIconAnimator anchorTo(final View anchor) {
        if (anchor == null) {
            throw new IllegalArgumentException("anchor view can not be null!");
        }
        // Posting defers the measurement until the anchor has been laid out, so its screen
        // position and width are real. A start call made before this runs still uses the previous
        // or zero coordinates.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                // Centers the icon over the anchor and lifts it by one icon height, using the
                // first icon's intrinsic size for all six. For an anchor at (100, 900) that is 60
                // px wide and a 30 x 30 icon, the start is (115, 870) and the end is (155, 290).
                location[0] += (anchor.getWidth() / 2 - icons[0].getIntrinsicWidth() / 2);
                location[1] -= (icons[0].getIntrinsicHeight());
                startPoint.x = location[0];
                startPoint.y = location[1];
                startX = location[0];
                startY = location[1];
                endPoint.x = startX + 40;
                endPoint.y = startY / 3;
            }
        });
        return this;
    }

    private ImageView createIconView() {
        ImageView iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconView.setImageDrawable(icons[random.nextInt(icons.length)]);
        return iconView;
    }

    public void start() {
        final ImageView icon = createIconView();

        addToDecor(icon);
        icon.setX(startX);
        icon.setY(startY);

        PointF controlPoint1 = new PointF();
        // The first control point falls from 150 px left to 49 px right of the start and from 101
        // to 300 px above it, so the path bulges up and to a random side.
        controlPoint1.x = (random.nextInt(200) + startX - 150);
        controlPoint1.y = (random.nextInt(200) + startY - 300);

        PointF controlPoint2 = new PointF();
        // The second control point sits 50 to 99 px right of the start, at about three fifths of
        // the start height, which steers the last part of the path toward endPoint.
        controlPoint2.x = (random.nextInt(50) + startX + 50);
        controlPoint2.y = ((random.nextInt(50)) + (startY * 3 / 5));

        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2), startPoint, endPoint);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                PointF value = (PointF) animation.getAnimatedValue();

                icon.setX(value.x);
                icon.setY(value.y);
                // Opacity falls from 1 to 0 with the animated fraction, so the icon has faded out
                // when it reaches the end point.
                icon.setAlpha(1 - animation.getAnimatedFraction());
            }
        });

        valueAnimator.setInterpolator(interpolators[0]);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                removeFromDecor(icon);
            }
        });

        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }
}
