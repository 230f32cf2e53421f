// Stand-in for the host's video player view: decodes nothing; holds the player's state and listener types.
package com.jalnelix.android.lib.vdplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VDVideoView extends FrameLayout {

    public VDVideoView(Context context) {
        super(context);
    }

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum PlayStateParams {
        IDLE, PREPARING, PREPARING_SEEK, PLAYING, PAUSE, COMPLETE
    }

    public interface OnStateListener {
        void beforeStateChange(PlayStateParams oldState, PlayStateParams newState);

        void onStateChange(PlayStateParams oldState, PlayStateParams newState);

        void onBufferingStart();

        void onBufferingEnd();

        void onError(int what, int extra);
    }
}
