// Replacement of the host UI library's default loading animation: spins the bound ImageView.
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class DefaultLoadingAnimation implements ILoadingAnimation {
    private ImageView imageView;
    private ObjectAnimator animator;

    public DefaultLoadingAnimation(Context context) {
    }

    @Override
    public void bind(ImageView imageView) {
        reset();
        this.imageView = imageView;
    }

    @Override
    public void start() {
        if (imageView == null || (animator != null && animator.isRunning())) {
            return;
        }
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (imageView != null) {
            imageView.setRotation(0f);
        }
    }
}
