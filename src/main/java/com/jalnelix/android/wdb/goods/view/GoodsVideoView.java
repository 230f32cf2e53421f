/*
 * Abstract product-video frame that wraps a VDPlayerView with a GoodsVideoPanel overlay, decides
 * auto-play from live-window, picture-in-picture and network state, and posts play-state messages
 * through WDMessager. A video arrives either as a direct URL through loadVideoUrl or as an id
 * through loadVideoById, which shows only the cover and asks ThorGoodsApi for the real URL.
 * VideoUrlCallback applies the answer only if videoId has not changed since the request. While
 * attached, a network observer re-derives auto-play on each Wi-Fi change, and the stop-auto-play
 * route pauses the player.
 */
package com.jalnelix.android.wdb.goods.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.message.GoodsVideoMessage;
import com.jalnelix.android.wdb.goods.bean.request.QueryVideoUrlRequest;
import com.jalnelix.android.wdb.goods.bean.response.QueryVideoResultBean;
import com.jalnelix.android.wdb.goods.util.GoodsNavigator;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.jalnelix.android.wdb.melrelor.floatwindow.LiveFloatUtil;
import goods.api.ThorGoodsApi;

public abstract class GoodsVideoView extends FrameLayout {

    /**
     * Found in the inflated layout; every playback setting goes through its default logic
     * controller.
     */
    protected VDPlayerView playerView;
    /**
     * Set directly by loadVideoUrl or from the query result, and set to "" when the query fails;
     * passed on to full-screen playback and to play-state messages.
     */
    protected String videoUrl;
    protected String faceVideoUrl;
    /**
     * Id of the latest loadVideoById call; each callback compares the id it asked for against this
     * value and drops its answer if they differ.
     */
    private String videoId;
    /**
     * While true, network changes leave auto-play alone; startVideo resets it to false.
     */
    protected boolean playStopped;
    public boolean videoStarted;

    private GoodsVideoPanel videoPanel;
    private String itemId;
    /**
     * Last Wi-Fi state seen, taken on attach, so the observer acts only when the state actually
     * flips.
     */
    private boolean wifiConnected;

    public GoodsVideoView(Context context) {
        this(context, null);
        WDMessager.getInstance().register(this);
    }

    public GoodsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        WDMessager.getInstance().register(this);
    }

    /**
     * The try/finally registers with WDMessager even when initView throws.
     */
    public GoodsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		try {
			playStopped = false;
			videoStarted = false;
			initView(context);
		} finally {
			WDMessager.getInstance().register(this);
		}
	}

    /**
     * Inflates the layout, lays the panel over the whole view and hands it to the player as its
     * media panel. When a live view is showing, auto-play and auto-prepare are both off; otherwise
     * both follow shouldAutoPlay.
     */
    protected void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_video_layout, this);

        videoPanel = new GoodsVideoPanel(getContext(), this);
        videoPanel.setOnPlayBtnClickListener(new GoodsVideoPanel.PlayBtnClickListener() {
            @Override
            public void onPlayClick() {
                // The video starts first, and the subclass hook runs after it.
                startVideo();
                onPlayBtnClicked();
            }
        });
        addView(videoPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView = (VDPlayerView) findViewById(R.id.luc_player_view);
        playerView.setMediaPanel(videoPanel);
        playerView.getDefaultLogicController().setAutoPlay(isLivingShowing() ? false : shouldAutoPlay(context));
        playerView.getDefaultLogicController().setAutoPrepare(!isLivingShowing() && shouldAutoPlay(context));
        playerView.getDefaultLogicController().setAutoSeek(true);
        //设置自动播放的时候区域至少要超过多少才会触发自动播放.
        playerView.getDefaultLogicController().setAutoPlayVisibleAreaRatio(0.01f);

        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video opens full-screen playback with the current URL, cover and
                // item id, then runs the subclass hook.
                GoodsNavigator.openFullItemVideo(videoUrl,faceVideoUrl, itemId);
                onVideoClicked();
            }
        });
    }

    /**
     * 播放视频
     */
    public void startVideo() {
        Log.e("NetworkState", "startVideo");
        // The live float window is closed, because while it shows, isLivingShowing keeps later
        // network callbacks from turning auto-play on.
        if (LiveFloatUtil.getInstance().isShowing()) {
            LiveFloatUtil.getInstance().dismiss();
        }
        playStopped = false;
        videoStarted = false;
        playerView.start();
        // After an explicit start, auto-play and auto-prepare are switched on, undoing any earlier
        // stopAutoPlay.
        playerView.getDefaultLogicController().setAutoPlay(true);
        playerView.getDefaultLogicController().setAutoPrepare(true);
        sendPlayState(true);
    }

    public void setVideoSource(String url, String faceUrl) {
        // A null or empty string becomes a null Uri; loadVideoById relies on this to show only the
        // cover while the real URL is fetched.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        Uri imageUri = TextUtils.isEmpty(faceUrl) ? null : Uri.parse(faceUrl);
        playerView.setDataSource(uri, imageUri);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wifiConnected = NetWorkChangeUtil.isWifi();
        NetWorkChangeUtil.getInstance().addObserver(netWorkObserver, AppUtil.getAppContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetWorkChangeUtil.getInstance().removeObserver(netWorkObserver, AppUtil.getAppContext());
        // Released with the page: scrolled out of the list, the view still needs its messages.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            WDMessager.getInstance().unregister(this);
        }
    }

    protected boolean isLivingShowing(){
    	Log.e("GoodsVideoView", "------------------------" + "LiveFloatUtil.getInstance().isShowing()-----" + LiveFloatUtil.getInstance().isShowing());
    	// True when the hosting GoodsDetailActivity reports its living view as visible, or when
    	// the global live float window is showing.
    	return (getContext() instanceof GoodsDetailActivity && ((GoodsDetailActivity)getContext()).livingViewVisible()) || LiveFloatUtil.getInstance().isShowing();
    	
	}

    protected boolean isPicInPicShowing(Context context) {
        // Looks up pic_in_pic_view in the Activity and answers true only if that view exists and
        // is VISIBLE; a non-Activity context gives false.
        if (context != null && context instanceof Activity) {
            PicInPicView picInPicView = (PicInPicView) ((Activity) context).findViewById(R.id.pic_in_pic_view);
            if (picInPicView == null) {
                return false;
            }
            if (picInPicView.getVisibility() == View.VISIBLE){
                return true;
            }
        }
        return false;
    }

    public boolean shouldAutoPlay(Context context) {
        // Both conditions must hold: no picture-in-picture is visible, and NetworkPlayHelper
        // allows playback on the current network.
        return !isPicInPicShowing(context) && NetworkPlayHelper.canPlayVideo(getContext());
    }

    /**
     * 发送视频播放状态
     */
    public void sendPlayState(boolean isPlay) {
        // The message carries the play flag, both URLs, the player's current position and the
        // sending Activity, and is posted on the route wdb_goods_video_play_state_change.
        GoodsVideoMessage message = new GoodsVideoMessage();
        message.play = isPlay;
        message.videoUrl = videoUrl;
        message.faceVideoUrl = faceVideoUrl;
        message.position = playerView.getCurrentPosition();
        message.sendMessageActivity = (Activity) getContext();
        WDMessager.getInstance().post("wdb_goods_video_play_state_change", message);
    }

    /**
     * Called after the full-screen page has been opened from a video tap.
     */
    protected abstract void onVideoClicked();

    /**
     * Called after startVideo when the panel's play button is pressed.
     */
    protected abstract void onPlayBtnClicked();

    protected abstract void onPanelTap();

    private NetWorkChangeUtil.NetWorkChangeObserver netWorkObserver = new NetWorkChangeUtil.NetWorkChangeObserver() {
        @Override
        public void observe(NetWorkChangeUtil.NetStatus netStatus) {
        	Log.e("NetworkState", "------------" + "start");
            if(wifiConnected == NetWorkChangeUtil.isWifi()){
                return;//防止两次一样的网络回调
            }
            wifiConnected = NetWorkChangeUtil.isWifi();
            Log.e("NetworkState", "------------" + netStatus.name());
            // Exits early when there is no player or no controller.
            if (playerView == null || playerView.getDefaultLogicController() == null) {
                return;
            }
            // Once playback has been stopped, network changes no longer touch auto-play. Otherwise
            // auto-play is re-derived; for example, losing Wi-Fi turns it off if
            // NetworkPlayHelper.canPlayVideo then says no.
            if (!playStopped) {
                if(isLivingShowing()){
                    playerView.getDefaultLogicController().setAutoPlay(false);
                }else{
                    playerView.getDefaultLogicController().setAutoPlay(shouldAutoPlay(getContext()));
                }
            }
        }
    };
    
    /**
     * An empty id is ignored and leaves the current source in place. Otherwise the ids and cover
     * are stored, the cover is shown with no video URI, and the URL query starts.
     */
    public void loadVideoById(String videoId, String faceVideoUrl, String itemId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        this.videoId = videoId;
        this.itemId = itemId;
        this.faceVideoUrl = faceVideoUrl;
        setVideoSource("", this.faceVideoUrl);
        //需要获取下后台返回真正的播放视频地址
        getWdVideoUrl();
    }
    
    /**
     * An empty URL is ignored and the previous source stays.
     */
    public void loadVideoUrl(String videoUrl, String faceVideoUrl, String itemId) {
		if (TextUtils.isEmpty(videoUrl)) {
			return;
		}
		this.videoUrl = videoUrl;
		this.itemId = itemId;
		this.faceVideoUrl = faceVideoUrl;
		//这里只是赋值给播放器，但还没播放哦
		setVideoSource(videoUrl, this.faceVideoUrl);
	}

    /**
     * Returns silently when NetworkPlayHelper.checkNetwork fails. Otherwise it queries by videoId,
     * and the callback keeps a copy of the requested id.
     */
    public void getWdVideoUrl() {
        //检查网络
        if (!NetworkPlayHelper.checkNetwork(getContext())) {
            return;
        }

        QueryVideoUrlRequest request = new QueryVideoUrlRequest();
        request.id = videoId;
        VideoUrlCallback callback = new VideoUrlCallback(request.id);
        ThorManager.getInstance().getService(ThorGoodsApi.class).queryVideoUrl(request, callback);
    }

    /**
     * Turns off auto-play and auto-prepare and pauses the player; a later startVideo switches both
     * back on.
     */
    @WDSubscribe(route = "wdb_goods_video_stop_auto_play")
    public void stopAutoPlay(WDMessage message) {
        playerView.getDefaultLogicController().setAutoPlay(false);
        playerView.getDefaultLogicController().setAutoPrepare(false);
        playerView.pause();
    }

    /**
     * Holds the id it was created for, so an answer to a superseded request can be recognised.
     * Example: loadVideoById("a") and then loadVideoById("b") before "a" returns; the callback for
     * "a" sees videoId "b" and returns early.
     */
    private class VideoUrlCallback extends ThorCallback<QueryVideoResultBean> {
		String requestedVideoId;

		public VideoUrlCallback(String id) {
			super();
			this.requestedVideoId = id;
		}

		@Override
		public void onSuccess(ThorStatus thorStatus, QueryVideoResultBean resultBean) {
			handleResult(thorStatus, resultBean);
		}

		@Override
		public void onFailure(ThorException e) {
			// A failure for an outdated id is ignored; for the current id, the URL is cleared and
			// an error toast is shown.
			if (!TextUtils.equals(videoId, requestedVideoId)) {
				return;
			}
			videoUrl = "";
			ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
		}

		/**
		 * A null result or a missing videos field shows the error toast. After the id check,
		 * videos.f10 becomes videoUrl and is set on the player together with the cover.
		 */
		public void handleResult(ThorStatus thorStatus, QueryVideoResultBean queryVideoResultBean) {
			if (queryVideoResultBean == null || queryVideoResultBean.videos == null) {
				ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
				return;
			}

			// 检查视频id是否未变化
			if(!TextUtils.equals(videoId, requestedVideoId)){
				return;
			}
			videoUrl = queryVideoResultBean.videos.f10;
			setVideoSource(videoUrl, faceVideoUrl);
		}
	}
}
