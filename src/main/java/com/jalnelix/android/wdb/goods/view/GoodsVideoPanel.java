/*
 * Overlay for a video player that shows a play button, a spinning progress image and a placeholder
 * picture, switching among these as the attached VDPlayerView reports state changes through
 * stateListener. PREPARING states show loading, PLAYING hides the whole panel, PAUSE shows the
 * play button without the placeholder, and COMPLETE stops the player and shows the end state. When
 * a videoView is given, its flags and picture-in-picture or live checks force the end state before
 * any other handling. The play button checks the network first and then forwards the tap to
 * PlayBtnClickListener.
 */
package com.jalnelix.android.wdb.goods.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.LoadingDrawable;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.qualator.wdimage.imagelib.view.WdImageView;

/**
 * 视频播放面板，封装播放按钮/加载进度/占位图
 */
public class GoodsVideoPanel extends FrameLayout implements IMediaPanel {
    private static final float ALPHA_VISIBLE = 1.0f;

    private static final float ALPHA_INVISIBLE = 0.0f;


    /**
     * Duration in milliseconds given to progressAnimator.
     */
    private static final long DURATION_ABOUT3S = 300;

    /**
     * Also set through setOnPlayBtnClickListener; when null, taps on the play button do nothing
     * after the network checks.
     */
    public PlayBtnClickListener playBtnClickListener;

    private ImageView playImage;

    private ImageView progressImage;

    private Animation rotateAnimation;

    private ValueAnimator progressAnimator;

    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener;

    private WdImageView placeholderImage;

    private Uri placeholderImageUri;

    private VDPlayerView playerView;

    /**
     * Set only by the third constructor; otherwise null, and every videoView check in
     * stateListener is skipped.
     */
    private GoodsVideoView videoView;

    public GoodsVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GoodsVideoPanel(Context context, GoodsVideoView videoView) {
        super(context);
        this.videoView = videoView;
        initViews();
    }


    /**
     * The early returns come first: if the video has started or stopped, or picture-in-picture or
     * a live view is showing, only the end state is shown. onPanelTap fires only when PLAYING
     * follows a state other than COMPLETE or PAUSE, so PREPARING to PLAYING triggers it but PAUSE
     * to PLAYING does not.
     */
    private VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {
        @Override
        public void onStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
            Log.e("onStateChange", "oldState" + oldState + "-------------newState" + newState);
            if (videoView != null && (videoView.videoStarted || videoView.playStopped)) {
                showEndState();
                return;
            }
            if (videoView != null && videoView.isPicInPicShowing(getContext())) {
                showEndState();
                return;
            }
            if (videoView != null && videoView.isLivingShowing()) {
                showEndState();
                return;
            }

            if (videoView != null && oldState != VDVideoView.PlayStateParams.COMPLETE && oldState != VDVideoView.PlayStateParams.PAUSE && newState == VDVideoView.PlayStateParams.PLAYING) {
                videoView.onPanelTap();
            }
            if (newState == VDVideoView.PlayStateParams.COMPLETE) {
                // Auto-play and auto-prepare are turned off before stopping, and videoStarted is
                // set, so later state changes land in the first early return.
                showEndState();
                playerView.getDefaultLogicController().setAutoPlay(false);
                playerView.getDefaultLogicController().setAutoPrepare(false);
                playerView.stop();
                if (videoView != null) {
                    videoView.videoStarted = true;
                }
                Log.e("state_complete", playerView.getCurrentPosition() + "");
            } else if (newState == VDVideoView.PlayStateParams.PLAYING) {
                hidePanel();
            } else if (newState == VDVideoView.PlayStateParams.PAUSE) {
                showPauseState();
            } else if (newState == VDVideoView.PlayStateParams.PREPARING || newState == VDVideoView.PlayStateParams.PREPARING_SEEK) {
                showLoading();
            }
        }

        @Override
        public void beforeStateChange(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onError(int extra, int errno) {
            showErrorToast();
        }
    };

    private void showLoading() {
        setVisibility(View.VISIBLE);
        startProgressAnimation();
        hidePlayButton();
        showPlaceholderImage();
    }

    /**
     * While playing, the whole panel is GONE, and its children are reset too so a later state
     * starts from a known view set.
     */
    private void hidePanel() {
        setVisibility(View.GONE);
        hidePlayButton();
        stopProgressAnimation();
        hidePlaceholderImage();
    }


    /**
     * Inflates the layout into this panel, then draws the progress image with a white loading
     * drawable whose stroke width is 1 dp converted to pixels.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.wdb_goods_media_panel, this);
        playImage = (ImageView) findViewById(R.id.vd_play_img_play);
        placeholderImage = (WdImageView) findViewById(R.id.place_holder);
        progressImage = (ImageView) findViewById(R.id.vd_play_img_progress);
        progressImage.setImageDrawable(new LoadingDrawable(Color.WHITE, AppUtil.DensityUtil.dip2px(getContext(), 1)));
        setBackgroundColor(Color.parseColor("#00000000"));
        initListeners();
    }

    protected void initListeners() {
        // Setting a click listener makes the panel clickable, so taps on it are consumed here
        // instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkPlayHelper.checkNetwork(getContext())) {
                    return;
                }
                // When playback is not allowed on the current network, a warning is shown;
                // confirming calls performClick, which replays this handler from the top with both
                // checks again.
                if (!NetworkPlayHelper.canPlayVideo(getContext())) {
                    NetworkPlayHelper.showMobileDataWarning(getContext(), new NetworkPlayHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playImage.performClick();
                        }
                    });
                    return;
                }
                if (playBtnClickListener != null) {
                    playBtnClickListener.onPlayClick();
                }
            }
        });
        initAnimators();
    }


    /**
     * The spinner turns a full circle around its centre every 2200 ms, repeating without end at
     * constant speed.
     */
    private void initAnimators() {
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(DURATION_ABOUT3S);
        progressAnimator.addUpdateListener(alphaUpdateListener);

        alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is cast to Float, so the animator must be given float values.
                float alpha = (Float) animation.getAnimatedValue();
                setPlayImageAlpha(alpha);
            }
        };
    }

    protected void setPlayImageAlpha(float value) {
        playImage.setAlpha(value);
    }


    /**
     * Shows the same error toast as player errors; the arguments are not used.
     */
    public void error(String infoMinVersion, Throwable t) {
        showErrorToast();
    }

    /**
     * A null URI clears the placeholder image; the value is kept for getPlaceholderImageUri.
     */
    public void setPlaceholderImage(Uri imageUri) {
        this.placeholderImageUri = imageUri;
        if (imageUri == null) {
            placeholderImage.clear();
        } else {
            placeholderImage.load(imageUri.toString());
        }
    }

    public void showPlaceholderImage() {
        placeholderImage.setVisibility(View.VISIBLE);
    }

    public void hidePlaceholderImage() {
        placeholderImage.setVisibility(View.GONE);
    }


    /**
     * Null is ignored; the listener is removed from any previous player so only one player drives
     * this panel.
     */
    public void setPlayerView(VDPlayerView playerView) {
        if (playerView == null) {
            return;
        }
        if (this.playerView != null) {
            this.playerView.removeStateListener(stateListener);
        }
        this.playerView = playerView;
        this.playerView.addStateListener(stateListener);
    }

    public VDPlayerView getPlayerView() {
        return playerView;
    }

    public Uri getPlaceholderImageUri() {
        return placeholderImageUri;
    }

    /**
     * Hides the button and spinner but leaves the panel and placeholder as they were; the message
     * depends on whether AppUtil.hasNetWork reports a connection.
     */
    private void showErrorToast() {
        hidePlayButton();
        stopProgressAnimation();
        if (!AppUtil.hasNetWork(getContext())) {
            ToastManager.appDefaultToast(Globals.getApplication(), "网络异常，请稍后重试");
        } else {
            ToastManager.appDefaultToast(Globals.getApplication(), "视频错误");
        }
    }


    /**
     * Differs from showPauseState only in showing the placeholder image.
     */
    private void showEndState() {
        setVisibility(View.VISIBLE);
        showPlayButton();
        stopProgressAnimation();
        showPlaceholderImage();
    }

    private void showPauseState() {
        setVisibility(View.VISIBLE);
        showPlayButton();
        stopProgressAnimation();
        hidePlaceholderImage();
    }

    private void startProgressAnimation() {
        progressImage.setVisibility(View.VISIBLE);
        progressImage.setAlpha(ALPHA_VISIBLE);
        // A rotation already running is not restarted, so repeated PREPARING events do not reset
        // the spinner.
        if (progressImage.getAnimation() != null && !progressImage.getAnimation().hasEnded()) {
            return;
        }
        progressImage.startAnimation(rotateAnimation);
    }

    private void stopProgressAnimation() {
        // INVISIBLE keeps the spinner's layout space, unlike the GONE used for the play button.
        progressImage.setVisibility(INVISIBLE);
        progressImage.setAlpha(ALPHA_INVISIBLE);
        if (progressImage.getAnimation() != null && !progressImage.getAnimation().hasEnded()) {
            progressImage.clearAnimation();
        }
    }


    private void showPlayButton() {
        playImage.setVisibility(View.VISIBLE);
    }


    private void hidePlayButton() {
        playImage.setVisibility(View.GONE);
    }

    public void setOnPlayBtnClickListener(PlayBtnClickListener listener) {
        this.playBtnClickListener = listener;
    }

    @Override
    public View getControllerView() {
        return null;
    }

    @Override
    public void setDefaultDuration(long duration) {

    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface PlayBtnClickListener {
        void onPlayClick();
    }

}
