// Stand-in for the host's common video view: a frame around the VDPlayerView stand-in; keeps video id, volume and looping; decodes nothing.
package com.jalnelix.android.wdb.business.common.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;

public class CommonVideoView extends FrameLayout {
    private final VDPlayerView player;
    private String videoId;
    private float volume = 1f;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = new VDPlayerView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The playable address of a video id, served from the host named by setting wdb.video.base (loopback by default). */
    public String getVideoUrl(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        return System.getProperty("wdb.video.base", "http://127.0.0.1:8080/video/") + Uri.encode(videoId);
    }

    public void setVideoId(String videoId, String coverUrl) {
        this.videoId = videoId;
        String url = getVideoUrl(videoId);
        player.setDataSource(url == null ? null : Uri.parse(url), TextUtils.isEmpty(coverUrl) ? null : Uri.parse(coverUrl));
    }

    public void setDataSource(Uri video, Uri image) {
        player.setDataSource(video, image);
    }

    public void setMediaPanel(FrameLayout panel) {
        player.setMediaPanel(panel);
    }

    public VDPlayerView.LogicController getDefaultLogicController() {
        return player.getDefaultLogicController();
    }

    public void setAutoPlay(boolean autoPlay) {
        player.getDefaultLogicController().setAutoPlay(autoPlay);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long ms) {
        player.seekTo(ms);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isComplete() {
        return player.isComplete();
    }
}
