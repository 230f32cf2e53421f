/*
 * Shows a floating, draggable video window with rounded corners that works in one of two modes
 * held in displayType. In mode 1 it plays the main-image video muted and, on tap, opens the full
 * video page. In mode 2 it loops a video and, on tap, writes the playback position into the
 * activity's result intent and finishes the activity. setVideoSource stores the URLs, sizes the
 * layout from the ratio in the cover URL, binds the player and refreshes its play state. Bus
 * messages from the same activity hide, show or reposition the window, and hiding for the head
 * view posts the current position back.
 */
package com.jalnelix.android.wdb.goods.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;
import com.jalnelix.android.wdb.goods.bean.message.HeadViewStateMessage;
import com.jalnelix.android.wdb.goods.bean.message.PicInPicMessage;
import com.jalnelix.android.wdb.goods.bean.request.QueryVideoUrlRequest;
import com.jalnelix.android.wdb.goods.bean.response.QueryVideoResultBean;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;
import goods.api.ThorGoodsApi;

import java.util.HashMap;

/**
 * The context must be an Activity for postPicInPicMessage's cast, and a GoodsDetailActivity when a
 * non-play video state message arrives.
 */
public class PicInPicView extends FrameLayout {

    private AutoPlayVideoView videoView;
    private FrameLayout playerLayout;
    private ImageView playButton;
    private ImageView pauseButton;
    // 1: 主图视频, 2: 视频播放页回到详情页
    public int displayType = 1;
    /**
     * Mode 1 keeps its cover and stream URLs in faceVideoUrl and videoSourceUrl, while mode 2
     * keeps them in faceUrl and videoUrl, so setting one mode never overwrites the other pair.
     */
    private String faceVideoUrl; // 画中画视频上下文相关
    private String videoSourceUrl;
    private String itemId;
    private String shopId;
    /**
     * Gates show() so exposure is reported at most once per setVideoSource call, which resets it
     * to false.
     */
    private boolean exposureReported;
    /**
     * Starts true because the constructor has already registered this view with the messager.
     */
    private boolean messagerRegistered = true;
    private String faceUrl;
    private String videoUrl;

    /**
     * Runs when the media panel dismisses the player: the window is hidden and a finished message
     * with position -1 is posted.
     */
    LoopDisplayVideoPanel.DismissViewListener dismissListener = new LoopDisplayVideoPanel.DismissViewListener(){
        @Override
        public void onDismiss() {
            PicInPicView.this.setVisibility(GONE);
            postPicInPicMessage(true,-1);
        }
    };

    public PicInPicView(Context context) {
        this(context, null);
    }

    public PicInPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicInPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initViews();
            bindListeners();
        } finally {
            // Registration sits in finally, so it happens even if view setup throws; the exception
            // still propagates.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only after a detach has cleared the flag, so the first attach does not
        // register a second time on top of the constructor's registration.
        if (!messagerRegistered) {
            WDMessager.getInstance().register(this);
            messagerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WDMessager.getInstance().unregister(this);
        messagerRegistered = false;
    }

    private void initViews() {
        // Inflates into this view, so the later findViewById calls for the buttons and player
        // layout search that inflated tree.
        inflate(getContext(), R.layout.wdb_goods_vh_float_video, this);

        // The panel becomes the player's media panel below, and its dismiss callback is routed to
        // dismissListener.
        LoopDisplayVideoPanel panel = new LoopDisplayVideoPanel(getContext(),this);
        panel.setDismissViewListener(dismissListener);

        // 设置圆角
        setupOutline();

        playerLayout = findViewById(R.id.float_player_layout);
        View itemView =
                LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_view_video_fill_parent, null, false);
        playerLayout.addView(itemView);
        videoView = itemView.findViewById(R.id.dync_top_player_view);
        videoView.setAutoPlay(true);
        videoView.getDefaultLogicController().setAutoSeek(true);
        videoView.getDefaultLogicController().setAutoPlayVisibleAreaRatio(0.01f);
        videoView.setMediaPanel(panel);
        playButton = findViewById(R.id.play_btn);
        pauseButton = findViewById(R.id.pause_btn);
    }

    /**
     * Shows the button for the opposite action: while playing only pause is visible, and while
     * stopped only play is visible.
     */
    private void updatePlayPauseIcon(boolean isPlaying) {
        if (isPlaying) {
            pauseButton.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
        } else {
            pauseButton.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        }
    }

    private void setupOutline() {
        // 设置圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is rebuilt from the current size with a 6dp corner radius, and
            // setClipToOutline also clips the video to it; below API 21 the corners stay square.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, width, height,
                                         AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6));
                }
            });
            setClipToOutline(true);
        }
    }

    private void bindListeners() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayPauseIcon(true);
                videoView.start();
            }
        });
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayPauseIcon(false);
                videoView.pause();
            }
        });
        // 点击跳转
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayType == 1) {
                    // 视频流，走视频播放页
                    if (!TextUtils.isEmpty(videoSourceUrl)) {
                        GoodsNavigator.openFullItemVideo(videoSourceUrl, faceVideoUrl, itemId);
                    }
                } else if (displayType == 2) {
                    // 回到详情页的视频模块
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;

                        //发送画中画消息
                        postPicInPicMessage(true,-1);
                        //传递给详情页数据事件
                        activity.getIntent().putExtra("community_video_position",String.valueOf(getVideoPosition()));
                        Log.i("data_position","-----------picInpic"+activity.getIntent().getStringExtra("community_video_position"));
                        activity.setResult(Activity.RESULT_OK,activity.getIntent());

                        activity.finish();
                    }
                    // The click event is committed in mode 2 even when the context is not an
                    // Activity.
                    WDUT.commitClickEvent("video_pic");
                }
            }
        });

        // 关闭画中画
        findViewById(R.id.float_player_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (displayType == 2) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                } else {
                    PicInPicView.this.setVisibility(GONE);
                }
            }
        });

        // The listener's return value decides whether a touch is consumed as a drag or passed on
        // to the click listener.
        setOnTouchListener(dragListener);
    }

    /**
     * Holds drag state across events; parent size and margins are cached on the first touch and
     * are not refreshed later.
     */
    private final OnTouchListener dragListener = new OnTouchListener() {
        private boolean dragged; // 是否被拖拽过
        private int touchSlop;
        private int lastX;
        private int lastY;
        private int parentHeight;
        private int parentWidth;
        private int leftMargin;
        private int topMargin;
        private int rightMargin;
        private int bottomMargin; // 右边和底边的margin(不像View.getRight和View.getBottom，并不包含MarginLayoutParams中定义的值)

        private final Rect globalVisibleRect = new Rect(); // 画中画只能在该区域内拖动

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A zero touchSlop marks the first touch, when the slop, parent geometry and margins
            // are read once.
            if (touchSlop == 0) {
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // parentHeight and parentWidth are the parent's size, not the device screen, and
                // bound all drag and snap limits.
                parentHeight = ((View) view.getParent()).getHeight();
                parentWidth = ((View) view.getParent()).getWidth();
                ((View) view.getParent()).getGlobalVisibleRect(globalVisibleRect);
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // With non-margin layout params all four margins stay 0, so dragging and snapping
                // use the parent's bare edges.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams =
                            (ViewGroup.MarginLayoutParams) layoutParams;
                    leftMargin = marginParams.leftMargin;
                    topMargin = marginParams.topMargin;
                    rightMargin = marginParams.rightMargin;
                    bottomMargin = marginParams.bottomMargin;
                }
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    view.getParent().requestDisallowInterceptTouchEvent(true); // 禁止父View拦截触摸事件
                    // Down coordinates are view-relative and serve only the slop and tap tests;
                    // movement itself follows raw screen coordinates.
                    lastX = (int) motionEvent.getX();
                    lastY = (int) motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once set, dragged stays true until the next ACTION_DOWN, so later small
                    // moves keep following the finger.
                    if (Math.abs(motionEvent.getX() - lastX) > touchSlop || Math.abs(motionEvent.getY() - lastY) > touchSlop) {
                        dragged = true;
                    }
                    if (dragged) {
                        final int fingerX = (int) motionEvent.getRawX();
                        final int fingerY = (int) motionEvent.getRawY();
                        // The finger's raw position is made relative to the parent's visible
                        // top-left, then the view is centred on it. Example: rect.left 0, rawX
                        // 500, width 200, left 20 gives translationX 500 - 100 - 20 = 380.
                        final int translationX = fingerX - globalVisibleRect.left;
                        final int translationY = fingerY - globalVisibleRect.top;
                        final int viewWidth = view.getWidth();
                        final int viewHeight = view.getHeight();
                        final int translationCenterY = translationY - viewHeight / 2; // 中心对齐

                        // Horizontal position is not bounded while moving; snapToEdge brings the
                        // view back inside on release.
                        view.setTranslationX(translationX - viewWidth / 2 - view.getLeft()); // 中心对齐

                        // 禁止拖拽出顶部和底部
                        int finalTranslationY = translationCenterY - view.getTop();
                        // Keeps the bottom edge above parentHeight minus bottomMargin. Example:
                        // parentHeight 1000, top 600, height 200 and bottomMargin 20 cap
                        // translationY at 180.
                        if (finalTranslationY + view.getHeight() + view.getTop() + bottomMargin > parentHeight) {
                            finalTranslationY = parentHeight - view.getHeight() - view.getTop() - bottomMargin;
                        }
                        // Runs after the bottom clamp, so when the view cannot fit both limits the
                        // top margin wins.
                        if (finalTranslationY + view.getTop() - topMargin < 0) {
                            finalTranslationY = -view.getTop() + topMargin;
                        }

                        view.setTranslationY(finalTranslationY);
                    }
                    break;
                // A release without a drag and within 10 raw pixels of the down point counts as a tap and skips the
                // snap; this threshold is not density-scaled, unlike touchSlop. Any other release
                // falls through to the CANCEL handling.
                case MotionEvent.ACTION_UP:
                    // 松手时按下与释放位置相近则视为点击，否则按拖拽结束处理
                    if (!dragged && Math.abs(motionEvent.getX() - lastX) < 10 && Math.abs(motionEvent.getY() - lastY) < 10) {
                        // 单击
                        view.setPressed(true);
                        break;
                    }
                    // 拖拽，与CANCEL相同处理
                case MotionEvent.ACTION_CANCEL:
                    // Reached by a drag release, by a release that moved 10 or more pixels, or by
                    // a cancel. Each of these snaps the view, lets the parent intercept again and
                    // logs the drag event.
                    snapToEdge(view);
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    view.setPressed(false);

                    // 拖动浮窗打点
                    WDUT.trackClickEvent("dragFloatingWindow");
                    break;
            }

            return dragged; // 未拖拽时让点击事件交给onClickListener
        }

        // Moves the view only horizontally, over 200ms, and only when an edge lies past a margin.
        // Example: left 20, leftMargin 16 and translationX -50 put the left edge at -30, so it
        // animates to -4.
        private void snapToEdge(View view) { // 靠边
            ObjectAnimator animator = null;
            if (view.getTranslationX() + view.getLeft() < leftMargin) {
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), -view.getLeft() + leftMargin);
            } else if (view.getTranslationX() + view.getLeft() + view.getWidth() > parentWidth - rightMargin) {
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), parentWidth - view.getWidth() - view.getLeft() - rightMargin);
            }
            if (animator != null) {
                animator.setDuration(200);
                animator.start();
            }
        }
    };

    /** 设置data source */
    public void setVideoSource(String faceVideoUrl, String videoSourceUrl, String itemId, String shopId, int displayType) {

        // Mode 1 stores into the main-image pair and every other mode into the second pair; the
        // sizing below still reads the passed cover URL.
        if (displayType == 1) {
            this.faceVideoUrl = faceVideoUrl;
            this.videoSourceUrl = videoSourceUrl;
        } else {
            this.faceUrl = faceVideoUrl;
            this.videoUrl = videoSourceUrl;
        }
        this.displayType = displayType;
        this.itemId = itemId;
        this.shopId = shopId;
        // The steps run in a set order: size, bind the source, toggle play state, then re-arm the
        // exposure report for the next show().
        updateLayoutSize(faceVideoUrl);
        applyDataSource();
        refreshPlayState();
        exposureReported = false;
    }

    /** 查询视频URL */
    private void queryVideoUrl(String videoId) {
        // Without a network the query is skipped with no callback, so videoSourceUrl stays empty
        // and a later setVideoId will try again.
        if (!com.jalnelix.android.wdb.goods.util.NetworkPlayHelper.checkNetwork(getContext())) {
            return;
        }

        QueryVideoUrlRequest request = new QueryVideoUrlRequest();
        request.id = videoId;
        VideoUrlCallback callback = new VideoUrlCallback(videoId);

        ThorGoodsApi videoService =
                ThorManager.getInstance().getService(ThorGoodsApi.class);
        // The request runs asynchronously, and its result reaches VideoUrlCallback.
        videoService.queryVideoUrl(request, callback);
    }

    /** 切换播放状态 */
    private void refreshPlayState() {
        if (displayType == 1) {
            playButton.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
        } else if (!videoView.isPlaying()) {
            updatePlayPauseIcon(true);
            videoView.start();
        } else {
            updatePlayPauseIcon(false);
            videoView.pause();
        }
    }

    private class VideoUrlCallback extends ThorCallback<QueryVideoResultBean> {

        String videoId;

        public VideoUrlCallback(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void onSuccess(ThorStatus responseStatus, QueryVideoResultBean resultBean) {
            onVideoUrlLoaded(responseStatus, resultBean);
        }

        public void onVideoUrlLoaded(ThorStatus responseStatus, QueryVideoResultBean response) {
            // A null response or null videos leaves the source untouched.
            if (response == null || response.videos == null) {
                return;
            }
            videoSourceUrl = response.videos.f10;
            // Once set, videoSourceUrl makes later setVideoId calls return without querying; the
            // cover stays the mode 1 faceVideoUrl.
            videoView.setDataSource(Uri.parse(videoSourceUrl), Uri.parse(faceVideoUrl));
        }

        /**
         * Failures are dropped, so the source stays empty and a later setVideoId queries again.
         */
        @Override
        public void onFailure(ThorException e) {
            // 什么也不做
        }
    }

    /**
     * 更新显示的布局
     */
    private void updateLayoutSize(String imageUrlSuffix) {
        float displayRatio;
        // The base side is 123dp in mode 1 and for unknown modes, and 93dp in mode 2.
        int videoHeight = AppUtil.DensityUtil.dip2px(getContext(), 123); // 基准尺寸
        if (displayType == 1) {
            videoHeight = AppUtil.DensityUtil.dip2px(getContext(), 123);
        } else if (displayType == 2) {
            videoHeight = AppUtil.DensityUtil.dip2px(getContext(), 93);
        }

        int finalVideoWidth = videoHeight;
        int finalVideoHeight = videoHeight;

        displayRatio = WdImageUrl.from(imageUrlSuffix).getRatioInPath(1);

        // Portrait ratios fix the width and stretch the height, with the ratio floored at 0.5625;
        // landscape ratios fix the height and widen, capped at 1.3333. Example: a 369px base with
        // ratio 0.5 becomes 0.5625 and a height of 656; with ratio 2 it becomes a width of 491.
        if (displayRatio < 1) {
            // 竖屏比例限制在 0.5625 以上，宽度固定
            if (displayRatio < 0.5625f) {
                displayRatio = 0.5625f;
            }
            finalVideoHeight = (int) (videoHeight / displayRatio);
        } else {
            // 宽屏比例限制在 1.3333 以下，高度固定
            if (displayRatio > 1.3333f) {
                displayRatio = 1.3333f;
            }
            finalVideoWidth = (int) (videoHeight * displayRatio);
        }

        // The view must already have layout params, because they are written in place here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = finalVideoHeight;
        params.width = finalVideoWidth;
        setLayoutParams(params);
    }

    /** 绑定VideoView数据源 */
    private void applyDataSource() {
        // Mode 1 is muted, plays once and binds without checking its URLs; mode 2 loops and binds
        // only when both of its URLs are non-empty.
        if (displayType == 1) {
            videoView.setVolume(0f);
            videoView.setLooping(false);
            videoView.setDataSource(Uri.parse(videoSourceUrl), Uri.parse(faceVideoUrl));
        } else {
            videoView.setLooping(true);
            if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(faceUrl)) {
                videoView.setDataSource(Uri.parse(videoUrl), Uri.parse(faceUrl));
            }
        }
    }

    /**
     * Enables auto play, makes the window visible and reports exposure event 2201 once, tagged
     * main_pic or video_pic by mode.
     */
    private void show() {
        videoView.getDefaultLogicController().setAutoPlay(true);
        setVisibility(VISIBLE);
        if (!exposureReported) {
            HashMap<String, String> params = new HashMap<>();
            params.put("itemId", itemId);
            params.put("shopId", shopId);
            if (displayType == 1) {
                params.put("arg1", "main_pic");
            } else if (displayType == 2) {
                params.put("arg1", "video_pic");
            }
            UTUtil.commitItemExposure(2201, params);
            exposureReported = true;
        }
    }



    /**
     * Turns auto play off before hiding, so the player's auto logic does not restart it while
     * gone.
     */
    private void hide() {
        videoView.getDefaultLogicController().setAutoPlay(false);
        setVisibility(GONE);
    }

    /**
     * Switches the window to mode 1 with the message's URLs while keeping itemId and shopId; if
     * either URL is empty, the mode and source stay unchanged.
     */
    private void updateFromVideoMessage(GoodsVideoMessage stateMessage) {
        if (!TextUtils.isEmpty(stateMessage.videoUrl) && !TextUtils.isEmpty(stateMessage.faceVideoUrl)) {
            setVideoSource(stateMessage.faceVideoUrl, stateMessage.videoUrl, itemId, shopId,
                           1);
        }
    }

    /** 跳转到指定位置播放 */
    public void seekAndPlay(long position) {
        // Does nothing when playing is not allowed. A completed video is only rewound to 0 without
        // starting; otherwise it seeks to the position and starts.
        if (!com.jalnelix.android.wdb.goods.util.NetworkPlayHelper.canPlayVideo(getContext())) {
            return;
        }
        if (videoView.isComplete()) {
            videoView.seekTo(0);
        } else {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    /** 设置VideoId */
    public void setVideoId(String videoId) {
        // 如果有数据源，不再查询
        if (!TextUtils.isEmpty(videoSourceUrl)) {
            // An existing source stops any query; the network lookup runs only while
            // videoSourceUrl is empty.
            return;
        }
        queryVideoUrl(videoId);
    }

    /** 获取视频当前播放时间点 */
    public long getVideoPosition() {
        return videoView.getCurrentPosition();
    }

    /** 发消息 */
    public void postPicInPicMessage(boolean videoFinish,long position){
        PicInPicMessage picInPicMessage = new PicInPicMessage();
        picInPicMessage.videoFinish = videoFinish;
        picInPicMessage.position = position;
        picInPicMessage. sendMessageActivity = (Activity)getContext();
        WDMessager.getInstance().post("wdb_goods_pic_in_pic_message", picInPicMessage);
        Log.e("PicInPicView","---------position"+position);
    }

    // 触发暂停按钮点击
    public void clickPauseButton(){
        // Goes through the pause listener, so the icon and the player change together.
        pauseButton.performClick();
    }

    @WDSubscribe(route = "wdb_goods_video_play_state_change")
    public void onPicInPicChange(WDMessage stateWDMessage) {
        GoodsVideoMessage stateMessage = (GoodsVideoMessage) stateWDMessage.getValue();
        // Messages sent by another activity are ignored, so several detail pages can coexist.
        if(getContext() != stateMessage.sendMessageActivity){
            return;
        }
        Log.e("PicInPicView","--------------picInPicStateMessage.play"+stateMessage.play);
        // A play state hides the window. Otherwise, a window outside mode 1 is switched back to
        // mode 1 and muted, shown only if the activity's head view is not visible, and always
        // seeked to the message position.
        if (stateMessage.play) {
            // 全屏播放
            Log.e("PicInPicView","---------------hidePicInPicView");
            hide();
        } else {
            // 画中画播放
            if (displayType != 1) {
                updateFromVideoMessage(stateMessage); // 恢复为主图视频的displayType
                videoView.setVolume(0f);
            }
            boolean isHeadVisible = ((GoodsDetailActivity) getContext()).livingViewVisible();
            if (!isHeadVisible) {
                show();
            }
            seekAndPlay(stateMessage.position);
        }
    }

    @WDSubscribe(route = "wdb_goods_head_visiblity_state_change")
    public void onHeadViewStateChange(WDMessage wdMessageHeadState) {
        HeadViewStateMessage headViewStateMessage = (HeadViewStateMessage) wdMessageHeadState.getValue();
        if(getContext() != headViewStateMessage.sendMessageActivity){
            return;
        }
        // Mode 2 and an already hidden window ignore head changes. When the head becomes visible,
        // the window hides and posts its current position with videoFinish false; a head being
        // hidden does not show it here.
        if (displayType == 2) {
            Log.e("PicInPicView","---------positionsource" );
            return;
        }
        if (getVisibility() != VISIBLE) {
            Log.e("PicInPicView","---------positiongetVisibility" );
            return;
        }
        if (headViewStateMessage.isVisible) {
            Log.e("PicInPicView","---------positionisVisible" );
            //关闭画中画，并保存视频当前的播放时间点
            hide();
            //发消息通知当前播放时间点
            postPicInPicMessage(false,videoView.getCurrentPosition());

        }
    }

}
