/*
 * GoodsVideoView for the video at the top of the item page. Clicks are reported as
 * item_head_video, and panel taps as exposure 2201 with location 0. It subscribes through
 * WDMessager to two routes. When the head area is hidden, a visibility message pauses playback. A
 * picture-in-picture message either stops the player for good or resumes it at the small window's
 * position. Both handlers ignore messages whose sendMessageActivity is not this view's context.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.goods.bean.message.HeadViewStateMessage;
import com.jalnelix.android.wdb.goods.bean.message.PicInPicMessage;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.jalnelix.android.wdb.melrelor.floatwindow.LiveFloatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 商品视频View(商品详情顶部)
 */

public class GoodsHeadVideoView extends GoodsVideoView {

    public GoodsHeadVideoView(Context context) {
        this(context, null);
        WDMessager.getInstance().register(this);
    }

    public GoodsHeadVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        WDMessager.getInstance().register(this);
    }

    public GoodsHeadVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onVideoClicked() {
        Map<String, String> tags = new HashMap<>();
        tags.put("videoUrl", videoUrl);
        tags.put("clickType", "0");
        WDUT.commitClickEvent("item_head_video", tags);
    }

    @Override
    public void onPlayBtnClicked() {
        Map<String, String> tags = new HashMap<>();
        tags.put("videoUrl", videoUrl);
        tags.put("clickType", "1");
        WDUT.commitClickEvent("item_head_video", tags);
    }

    @Override
    public void onPanelTap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("videoUrl", videoUrl);
        params.put("location", "0");
        UTUtil.commitItemExposure(2201, params);
    }

    /**
     * 监控商品详情页是否可见
     *
     * @param message HeadViewStateMessage
     */
    @WDSubscribe(route = "wdb_goods_head_visiblity_state_change")
    public void onHeadViewStateChange(WDMessage message) {
        HeadViewStateMessage headViewState = (HeadViewStateMessage) message.getValue();
        // Messages from other pages are dropped by comparing the sending activity with this view's
        // context, by reference.
        if (getContext() != headViewState.sendMessageActivity) {
            return;
        }
        Log.e("NetworkState", "--------autoPlayView.getState" + playerView.getState());
        Log.e("GoodsHeadVideoView", "--------headViewComplete----" + videoStarted);
        // The handler continues if the network check allows playback or the player is already
        // playing. The message is ignored only when both fail.
        if (!NetworkPlayHelper.canPlayVideo(getContext()) && !playerView.isPlaying()) {
            return;
        }
        // Any of these three states from GoodsVideoView ends the handler before the pause logic.
        if (playStopped || videoStarted || isLivingShowing()) {
            return;
        }
        if (LiveFloatUtil.getInstance().isShowing()) {
            return;
        }
        if (isPicInPicShowing(getContext())) {
            return;
        }
        // Only hiding is handled: the player is paused and the state is sent as false. Becoming
        // visible again does not restart playback here.
        if (!headViewState.isVisible) {
            playerView.pause();
            sendPlayState(false);
        }
    }

    /**
     * 小窗播放播放器视频事件监控
     *
     * @param message PicInPicMessage
     */
    @WDSubscribe(route = "wdb_goods_pic_in_pic_message")
    public void onPicInPicChange(WDMessage message) {
        PicInPicMessage picInPicMessage = (PicInPicMessage) message.getValue();
        if (picInPicMessage.sendMessageActivity != getContext()) {
            return;
        }
        // The same two flags that stop the visibility handler also stop this one.
        if (playStopped || videoStarted) {
            return;
        }
        // A finished small-window video stops this player and turns off auto play and auto
        // prepare. Setting playStopped keeps both handlers from acting again.
        if (picInPicMessage.videoFinish) {
            playStopped = true;
            playerView.getDefaultLogicController().setAutoPlay(false);
            playerView.getDefaultLogicController().setAutoPrepare(false);
            playerView.stop();
        } else {
            // Otherwise this player resumes from the small window's position.
            playerView.seekTo(picInPicMessage.position);
            playerView.start();
        }
    }
}
