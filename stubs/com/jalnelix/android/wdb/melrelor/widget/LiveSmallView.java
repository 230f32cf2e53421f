// Stand-in for the host's small live-stream player: decodes nothing; keeps the stream, mute and play state; while playing it shows a dark frame
// with the word 直播; a tap reports onClickJump.
package com.jalnelix.android.wdb.melrelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class LiveSmallView extends FrameLayout {
    private String url;
    private String streamId;
    private boolean muted;
    private boolean playing;
    private SmallViewListener listener;
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveSmallView(Context context) {
        this(context, null);
    }

    public LiveSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        label.setColor(0xFFFFFFFF);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().density);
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
        invalidate();
    }

    /** Whether a stream was started and not stopped. */
    public boolean isPlaying() {
        return playing;
    }

    public void stopPlay() {
        Log.i("LiveSmallView", "stopPlay " + url);
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (playing) {
            canvas.drawColor(0xFF37474F);
            canvas.drawText("直播", getWidth() / 2f, getHeight() / 2f - (label.descent() + label.ascent()) / 2f, label);
        }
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
