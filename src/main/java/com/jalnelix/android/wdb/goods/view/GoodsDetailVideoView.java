/*
 * GoodsVideoView for the video in the item detail content; it reports taps as analytics. Video
 * clicks and play-button clicks commit item_detail_video with clickType 0 or 1. Panel taps commit
 * exposure 2201 with location 1, where GoodsHeadVideoView sends location 0.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.util.UTUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 商品视频View(商品详情)
 */

public class GoodsDetailVideoView extends GoodsVideoView {

    public GoodsDetailVideoView(Context context) {
        this(context, null);
        WDMessager.getInstance().register(this);
    }

    public GoodsDetailVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        WDMessager.getInstance().register(this);
    }

    public GoodsDetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onVideoClicked() {
        Map<String, String> tags = new HashMap<>();
        tags.put("videoUrl", videoUrl);
        tags.put("clickType", "0");
        // The tags carry videoUrl from the parent class, and clickType 0 separates a tap on the
        // video from a play-button tap.
        WDUT.commitClickEvent("item_detail_video", tags);
    }

    @Override
    public void onPlayBtnClicked() {
        Map<String, String> tags = new HashMap<>();
        tags.put("videoUrl", videoUrl);
        tags.put("clickType", "1");
        WDUT.commitClickEvent("item_detail_video", tags);
    }


    @Override
    public void onPanelTap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("videoUrl", videoUrl);
        params.put("location", "1");
        // The event id is the same as the head video's, and only the location value differs.
        UTUtil.commitItemExposure(2201, params);
    }
}
