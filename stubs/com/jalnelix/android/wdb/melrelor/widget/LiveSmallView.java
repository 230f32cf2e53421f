// Stand-in for the host's small live-stream player: decodes nothing; keeps the stream, mute and play state; a tap reports onClickJump.
package com.jalnelix.android.wdb.melrelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class LiveSmallView extends FrameLayout {
    private String url;
    private String streamId;
    private boolean muted;
    private boolean playing;
    private SmallViewListener listener;

    public LiveSmallView(Context context) {
        this(context, null);
    }

    public LiveSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (playing && listener != null) {
                listener.onClickJump();
            }
        });
    }

    public void startPlayLive(String url, String streamId, boolean muted, SmallViewListener listener) {
        Log.i("LiveSmallView", "startPlayLive " + url + " " + streamId + " muted=" + muted);
        this.url = url;
        this.streamId = streamId;
        this.muted = muted;
        this.listener = listener;
        playing = true;
    }

    /** Whether a stream was started and not stopped. */
    public boolean isPlaying() {
        return playing;
    }

    public void stopPlay() {
        Log.i("LiveSmallView", "stopPlay " + url);
        playing = false;
    }

    public interface SmallViewListener {
        void onLiveViewClose();

        void onErrorClose();

        void onClickJump();

        void onStreamBreak();

        void onStreamFinish();

        void onStreamPause();
    }
}
