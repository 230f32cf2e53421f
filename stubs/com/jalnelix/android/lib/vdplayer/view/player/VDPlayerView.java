// Stand-in for the host's video player: decodes nothing; keeps source, play/pause/seek state and a clock position, and tells its listeners;
// while a source plays it shows a plain dark frame.
package com.jalnelix.android.lib.vdplayer.view.player;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView.PlayStateParams;

import java.util.ArrayList;
import java.util.List;

public class VDPlayerView extends FrameLayout {
    private static final String TAG = "VDPlayerView";
    /** Length in ms the stand-in gives every source (setting wdb.video.duration; 0 = unknown, never completes). */
    private final long duration = Long.getLong("wdb.video.duration", 0L);
    private final List<VDVideoView.OnStateListener> listeners = new ArrayList<>();
    private final LogicController logicController = new LogicController();
    private final Runnable completeTask = this::onComplete;
    private PlayStateParams state = PlayStateParams.IDLE;
    private Uri videoUri;
    private Uri imageUri;
    private FrameLayout mediaPanel;
    private boolean looping;
    private boolean started;
    private long position;
    private long playingSince;

    public VDPlayerView(Context context) {
        super(context);
    }

    public VDPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataSource(Uri video, Uri image) {
        Log.i(TAG, "setDataSource " + video + " " + image);
        boolean changed = video == null ? videoUri != null : !video.equals(videoUri);
        videoUri = video;
        imageUri = image;
        if (mediaPanel instanceof IMediaPanel) {
            ((IMediaPanel) mediaPanel).setPlaceholderImage(image);
        }
        if (changed && state != PlayStateParams.PREPARING) {
            if (state != PlayStateParams.IDLE) {
                stop();
            }
            position = 0;
        }
        if (video != null && state == PlayStateParams.PREPARING) {
            begin();
        } else {
            autoStart();
        }
    }

    public void setMediaPanel(FrameLayout panel) {
        mediaPanel = panel;
        if (panel.getParent() == null) {
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (panel instanceof IMediaPanel) {
            ((IMediaPanel) panel).setPlayerView(this);
            ((IMediaPanel) panel).setPlaceholderImage(imageUri);
        }
    }

    public void addStateListener(VDVideoView.OnStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(VDVideoView.OnStateListener listener) {
        listeners.remove(listener);
    }

    public LogicController getDefaultLogicController() {
        return logicController;
    }

    public void start() {
        Log.i(TAG, "start " + videoUri + " at " + getCurrentPosition());
        started = true;
        if (state == PlayStateParams.PLAYING) {
            return;
        }
        if (state == PlayStateParams.COMPLETE) {
            position = 0;
        }
        if ((videoUri == null || state != PlayStateParams.PAUSE) && state != PlayStateParams.PREPARING) {
            changeState(PlayStateParams.PREPARING);
        }
        if (videoUri != null) {
            begin();
        }
    }

    private void begin() {
        if (mediaPanel instanceof IMediaPanel && duration > 0) {
            ((IMediaPanel) mediaPanel).setDefaultDuration(duration);
        }
        playingSince = SystemClock.uptimeMillis();
        changeState(PlayStateParams.PLAYING);
        scheduleComplete();
    }

    public void pause() {
        Log.i(TAG, "pause at " + getCurrentPosition());
        if (state == PlayStateParams.PLAYING) {
            position = getCurrentPosition();
            removeCallbacks(completeTask);
            changeState(PlayStateParams.PAUSE);
        } else if (state == PlayStateParams.PREPARING) {
            changeState(PlayStateParams.PAUSE);
        }
    }

    public void stop() {
        Log.i(TAG, "stop");
        removeCallbacks(completeTask);
        started = false;
        position = 0;
        if (state != PlayStateParams.IDLE) {
            changeState(PlayStateParams.IDLE);
        }
    }

    public void seekTo(long ms) {
        Log.i(TAG, "seekTo " + ms);
        long target = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        PlayStateParams back = state;
        if (back == PlayStateParams.PLAYING || back == PlayStateParams.PAUSE) {
            // Seeks finish at once in this stub: PREPARING_SEEK lasts only until the next line's
            // change back, whereas a player reading media stays in it until data at the target is
            // ready.
            changeState(PlayStateParams.PREPARING_SEEK);
            position = target;
            playingSince = SystemClock.uptimeMillis();
            changeState(back);
            if (back == PlayStateParams.PLAYING) {
                scheduleComplete();
            }
        } else {
            position = target;
            if (back == PlayStateParams.COMPLETE && target < duration) {
                changeState(PlayStateParams.PAUSE);
            }
        }
    }

    public int getCurrentPosition() {
        long now = position;
        if (state == PlayStateParams.PLAYING) {
            now += SystemClock.uptimeMillis() - playingSince;
        }
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public int getDuration() {
        return (int) duration;
    }

    public PlayStateParams getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayStateParams.PLAYING;
    }

    public boolean isComplete() {
        return state == PlayStateParams.COMPLETE;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Always false in this stub, which loads no data, so listeners never get onBufferingStart or
     * onBufferingEnd; a player that streams media reports true while it waits for data.
     */
    public boolean isBuffering() {
        return false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    private void scheduleComplete() {
        removeCallbacks(completeTask);
        if (duration > 0) {
            postDelayed(completeTask, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void onComplete() {
        if (state != PlayStateParams.PLAYING) {
            return;
        }
        if (looping) {
            position = 0;
            playingSince = SystemClock.uptimeMillis();
            scheduleComplete();
            return;
        }
        position = duration;
        changeState(PlayStateParams.COMPLETE);
    }

    private void changeState(PlayStateParams next) {
        PlayStateParams old = state;
        for (VDVideoView.OnStateListener l : new ArrayList<>(listeners)) {
            l.beforeStateChange(old, next);
        }
        state = next;
        setBackgroundColor(videoUri != null && started && next != PlayStateParams.COMPLETE ? 0xFF37474F : 0);
        for (VDVideoView.OnStateListener l : new ArrayList<>(listeners)) {
            l.onStateChange(old, next);
        }
    }

    /** Starts the source when auto play is on and the view is shown on screen; hiding it pauses, as the real player does. */
    private void autoStart() {
        if (logicController.autoPlay && videoUri != null && isAttachedToWindow() && isShown()
                && state != PlayStateParams.PLAYING && state != PlayStateParams.COMPLETE) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoStart();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isAttachedToWindow()) {
            return;
        }
        if (isShown()) {
            autoStart();
        } else {
            pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(completeTask);
        pause();
        super.onDetachedFromWindow();
    }

    public class LogicController {
        boolean autoPlay;
        boolean autoPrepare;
        boolean autoSeek;
        float autoPlayVisibleAreaRatio;

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            autoStart();
        }

        public void setAutoPrepare(boolean autoPrepare) {
            this.autoPrepare = autoPrepare;
        }

        public void setAutoSeek(boolean autoSeek) {
            this.autoSeek = autoSeek;
        }

        public void setAutoPlayVisibleAreaRatio(float ratio) {
            this.autoPlayVisibleAreaRatio = ratio;
        }
    }
}
