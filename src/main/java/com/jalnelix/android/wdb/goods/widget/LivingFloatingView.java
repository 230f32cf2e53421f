/*
 * Shows a floating live badge for a shop. bind chooses between a "live now" entry and a subscribe
 * entry using livesResp.living and the first entry of liveList, wires the matching click action,
 * and logs an exposure event with the chosen type. In subscribe mode, a Timer starts a
 * FlyingIconAnimator anchored to the logo every 200 ms. bind and detach cancel any running timer,
 * and attach restarts one only when an animator exists and no timer is running.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.instrument.thread.ShadowTimer;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.FluoroscopyShopLivesResp;
import com.jalnelix.android.wdb.goods.dialog.LivingSubscribeDialog;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.jalnelix.login.WdLogin;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LivingFloatingView extends FrameLayout {
    private WdImageView logoImage;
    private TextView descriptionText;

    /**
     * Non-null only after a bind in subscribe mode; onAttachedToWindow checks it to decide whether
     * to restart the timer.
     */
    private FlyingIconAnimator animator;
    private Timer animTimer;

    private LinearLayout livingView;
    private WdImageView livingLogo;
    private LinearLayout subscribeView;
    private String itemId;
    private String shopId;

    public LivingFloatingView(Context context) {
        super(context);
        initView();
    }

    public LivingFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivingFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_living_float_layout, this);
        logoImage = (WdImageView) findViewById(R.id.logo_img);
        descriptionText = (TextView) findViewById(R.id.tv_living_description);
        subscribeView = (LinearLayout) findViewById(R.id.subscribe_view_ll);
        livingView = (LinearLayout) findViewById(R.id.living_view_ll);
        livingLogo = (WdImageView) findViewById(R.id.living_logo);
    }

    private void startAnimTimer() {
        animTimer = ShadowTimer.newTimer("\u200bcom.jalnelix.android.wdb.goods.widget.LivingFloatingView");
        // The first tick fires with no delay, so the animation starts as soon as the timer is
        // scheduled.
        animTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (animator != null) animator.start();
                    }
                });
            }
        }, 0, 200);
    }

    /**
     * Setting the field to null after cancel is how the attach check and the next bind know that
     * no timer is running.
     */
    private void cancelAnimTimer() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a subscribe-mode animator exists and no timer is running, so repeated
        // attaches never stack timers.
        if (animator != null && animTimer == null) startAnimTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimTimer();
        super.onDetachedFromWindow();
    }

    public void bind(final FluoroscopyShopLivesResp livesResp, final String logoUrl, final ItemTracker tracker, String itemId, String shopId) {
        // Clearing both first means a later bind in live mode leaves no animation running from an
        // earlier subscribe bind.
        cancelAnimTimer();
        animator = null;
        this.shopId = shopId;
        this.itemId = itemId;
        final Map<String, String> argsMap = new HashMap<>();
        argsMap.put("shopId", this.shopId);
        argsMap.put("itemId", this.itemId);
        argsMap.put("arg1", "live_reserve");
        // The cast requires this view to sit in a RelativeLayout; the top margin becomes the
        // status bar height plus 109 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = AppUtil.getStatusHeight(AppUtil.getAppContext()) + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 109);
        setLayoutParams(layoutParams);
        // liveList must hold at least one entry; only the first is used for the click targets and
        // the subscribe state.
        final FluoroscopyShopLivesResp.LiveItem todayLivingItem = livesResp.liveList.get(0);
        logoImage.load(logoUrl);
        // living 1 or 3 shows the live entry (exposure type "3") and 2 shows the subscribe entry
        // (type "1" or "2"); any other value changes neither entry's visibility and leaves the
        // type unset.
        switch (livesResp.living) {
            case 1:
            case 3:
                subscribeView.setVisibility(GONE);
                livingView.setVisibility(VISIBLE);
                livingLogo.load(R.drawable.wdb_goods_living_icon);
                livingView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty liveUrl the click does nothing, not even the tracking
                        // event.
                        if (!TextUtils.isEmpty(todayLivingItem.liveUrl)) {
                            WDUT.commitClickEvent("live_broadcast");
                            HybridClient.request(getContext(), todayLivingItem.liveUrl);
                        }
                    }
                });
                argsMap.put("type", "3");
                break;
            case 2:
                //有预约直播
                subscribeView.setVisibility(VISIBLE);
                livingView.setVisibility(GONE);
                logoImage.load(logoUrl);
                // A subscribed value other than 0 or 1 leaves the text and background as they were
                // and adds no type.
                if (todayLivingItem.subscribed == 1) {
                    descriptionText.setText("已预约");
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.wdb_goods_bg_subscribed);
                    descriptionText.setBackground(drawableLeft);
                    argsMap.put("type", "2");
                } else if (todayLivingItem.subscribed == 0) {
                    descriptionText.setText("预约");
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.wdb_goods_bg_subscribe);
                    descriptionText.setBackground(drawableLeft);
                    argsMap.put("type", "1");
                }
                subscribeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> argsMap = new HashMap<>();
                        argsMap.put("itemId", itemId);
                        argsMap.put("shopId", shopId);
                        WDUT.commitClickEvent("live_reserve", argsMap);
                        // The tab index is set before the login check, so it is set even when the user
                        // is not logged in.
                        tracker.setTabIndex(0);
                        if (!WdLogin.getInstance().isLogin()) return;
                        // LivingSubscribeDialog is started as an Activity with request code 100,
                        // so the host Activity gets its result; getContext() must be an Activity.
                        Intent intent = new Intent(getContext(), LivingSubscribeDialog.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("liveId", todayLivingItem.id);
                        bundle.putLong("startTime", todayLivingItem.startTime);
                        bundle.putString("shopperLogo", logoUrl);
                        bundle.putBoolean("isSubscribe", todayLivingItem.subscribed == 1);
                        bundle.putString("itemId", LivingFloatingView.this.itemId);
                        bundle.putString("shopId", LivingFloatingView.this.shopId);
                        intent.putExtras(bundle);
                        ((Activity) getContext()).startActivityForResult(intent, 100);
                    }
                });

                // The icon is 17x17 dp. TimerTask runs off the main thread, so each tick is posted
                // to the main looper every 200 ms. Each bind replaces the previous timer.
                animator = FlyingIconAnimator.create((Activity) getContext()).anchorTo(logoImage).setSize(AppUtil.DensityUtil.dip2px(getContext(), 17), AppUtil.DensityUtil.dip2px(getContext(), 17));
                startAnimTimer();
                break;
        }
        // Sent on every bind with event id 2201, carrying the shop, item, arg1 and whatever type
        // was set above.
        UTUtil.commitItemExposure(2201, argsMap);
    }
}
