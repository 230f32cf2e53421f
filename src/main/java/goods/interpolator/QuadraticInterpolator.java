/*
 * Interpolator returning 8 times input squared, so input 0.5 gives 2, overshooting 1.
 */
package goods.interpolator;

import android.view.animation.Interpolator;

public class QuadraticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 8 * input * input;
    }
}
