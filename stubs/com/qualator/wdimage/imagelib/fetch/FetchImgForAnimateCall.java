// Stand-in for the host image library's animated-image behaviour: nothing animates, so the animation ends at once.
package com.qualator.wdimage.imagelib.fetch;

import android.graphics.drawable.Animatable;

public class FetchImgForAnimateCall {
    final BaseAnimationCall call;

    public FetchImgForAnimateCall(BaseAnimationCall call) {
        this.call = call;
    }

    public static class BaseAnimationCall {
        public void onAnimationStop(Animatable animatable) {
        }
    }
}
