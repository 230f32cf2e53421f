/*
 * Media panel for a VDPlayerView that draws a progress bar and a placeholder image over the video.
 * setPlayerView moves a state listener from the old player to the new one. Playing,
 * buffering-start and buffering-end events call refreshProgress, which reposts itself while the
 * player is playing, so the bar keeps updating until playback stops. When a non-looping video
 * completes while the host view is visible, the dismiss listener is called instead. Touches reach
 * child views unless touchPassThrough has been cleared.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.goods.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class LoopDisplayVideoPanel extends FrameLayout implements IMediaPanel {
    private ProgressBar progressBar;
    /**
     * Set only by the (Context, View) constructor; while it is null, completion never triggers a
     * dismissal.
     */
    private View hostView;
    private VDPlayerView playerView;
    private DismissViewListener dismissListener;

    private WdImageView placeholderImage;

    public LoopDisplayVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoopDisplayVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoopDisplayVideoPanel(Context context, View v) {
        super(context);
        initView();
        hostView = v;

    }

    private void initView() {
        inflate(getContext(), R.layout.wdb_goods_loop_display_panel, this);
        progressBar = (ProgressBar) findViewById(R.id.dync_top_progressbar);
        placeholderImage = (WdImageView) findViewById(R.id.place_holder);
    }

    public void setDismissViewListener(DismissViewListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDefaultDuration(long duration) {
        refreshProgress();
    }

    public void showPlaceholderImage() {
        if (placeholderImage.getVisibility() != View.VISIBLE)
            placeholderImage.setVisibility(VISIBLE);
    }

    /**
     * 延迟 200ms 隐藏缩略图。
     */
    private void hidePlaceholderDelayed() {
        if (placeholderImage.getVisibility() != View.GONE) {
            // Each call made while the image is still not GONE posts another runnable; extra
            // runnables only set GONE again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeholderImage.setVisibility(GONE);
                }
            }, 200);
        }
    }

    public VDPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Detaching from the previous player stops its events from refreshing this panel; passing null
     * only detaches.
     */
    public void setPlayerView(VDPlayerView playerView) {
        if (this.playerView != null)
            this.playerView.removeStateListener(stateListener);

        this.playerView = playerView;
        if (this.playerView != null) {
            this.playerView.addStateListener(stateListener);
            refreshProgress();
        }
    }

    private void refreshProgress() {
        VDPlayerView player = playerView;
        if (player == null)
            return;
        // Completion of a non-looping video while the host is visible calls the dismiss listener
        // and skips the progress update.
        if (playerView.isComplete() && hostView != null && hostView.getVisibility() == VISIBLE && !playerView.isLooping()) {
            if (dismissListener != null)
                dismissListener.onDismiss();
            return;
        }
        // A position of 0 is not stored, so a momentary zero reading leaves the last known
        // position on the bar.
        if (player.getCurrentPosition() != 0) {
            lastPosition = player.getCurrentPosition();
        }
        long duration = player.getDuration();
        long currentPosition = player.isComplete() ? duration : lastPosition;
        if (duration != 0) {
            long padding = currentPosition * 100 / duration;
        }
        // Percentage in long arithmetic before the int cast, e.g. 45000 ms of 60000 ms gives
        // 45000*100/60000 = 75. A completed player shows 100, and a zero duration shows 0 instead
        // of dividing.
        progressBar.setProgress(duration == 0 ? 0 : (int) (currentPosition * 100 / duration));
        // Playing hides the cover after a delay and posts progressUpdater, which calls this method
        // again, forming a loop that ends once the player stops playing. A started player that is
        // not buffering leaves the cover as it is; any other state shows it.
        if (player.isPlaying()) {
            hidePlaceholderDelayed();
            post(progressUpdater);
        } else if (player.isStarted() && !player.isBuffering()) {

        } else {
            showPlaceholderImage();
        }
    }

    /**
     * While true, onInterceptTouchEvent returns false, so touches go to the children.
     */
    private boolean touchPassThrough = true;
    private boolean playbackLocked = false;
    private long lastPosition = 0;
    private final int stateRunning = 1, stateEnded = 2;
    private int loopState = -1;

    /**
     * Only a change to PLAYING and the two buffering edges refresh the panel; other transitions
     * are ignored.
     */
    private VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {
        @Override
        public void beforeStateChange(VDVideoView.PlayStateParams before, VDVideoView.PlayStateParams now) {
        }

        @Override
        public void onStateChange(VDVideoView.PlayStateParams before, VDVideoView.PlayStateParams now) {
            Log.e("LoopDisplayVideoPanel", before.name() + "--------" + now.name() + "-------" + this.toString());
            if (now == VDVideoView.PlayStateParams.PLAYING) {
                refreshProgress();
            }
        }


        @Override
        public void onBufferingStart() {
            refreshProgress();
        }

        @Override
        public void onBufferingEnd() {
            refreshProgress();
        }

        @Override
        public void onError(int what, int extra) {

        }
    };

    private Runnable progressUpdater = new Runnable() {
        public void run() {
            refreshProgress();
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("touch", "onInterceptTouchEvent:" + ev.getAction() + "  return:" + !touchPassThrough);
        return !touchPassThrough;
    }

    private Runnable loopEndTask = new Runnable() {
        @Override
        public void run() {
            markLoopEnded();
        }
    };

    /**
     * Does nothing while playbackLocked is set or once the loop has ended; otherwise it marks the
     * loop as ended and turns off pass-through, so this panel intercepts touches.
     */
    private void markLoopEnded() {
        if (playbackLocked)
            return;
        if (loopState == stateEnded)
            return;
        loopState = stateEnded;
        touchPassThrough = false;
    }

    @Override
    public void error(String s, Throwable e) {

    }

    /**
     * The panel itself serves as the controller view.
     */
    @Override
    public View getControllerView() {
        return this;
    }

    /**
     * Called from refreshProgress when a non-looping video completes while the host view is
     * visible.
     */
    public interface DismissViewListener {
        public void onDismiss();
    }

    @Override
    public void setPlaceholderImage(Uri uri) {

    }

    @Override
    public Uri getPlaceholderImageUri() {
        return null;
    }

    @Override
    public void hidePlaceholderImage() {

    }
}
