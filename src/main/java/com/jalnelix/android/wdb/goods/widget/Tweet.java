/*
 * A like button for an experience item. Tapping it checks login, flips the liked state and count
 * at once, sends a praise or cancel request, and rolls the state back if the request fails or its
 * result is false. The requesting flag blocks further taps until a callback arrives, and animating
 * keeps the one-shot animated image from restarting while it plays. Every state change goes
 * through setPraised and setTweetState, which also update the count text and notify the click
 * listener.
 */
package com.jalnelix.android.wdb.goods.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.GoodsPraiseResponse;
import com.jalnelix.android.wdb.goods.util.GoodsPraiseService;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.qualator.wdimage.imagelib.fetch.FetchImgForAnimateCall;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞组件
 */

public class Tweet extends LinearLayout {
    private WdImageView icon;
    private TextView numText;

    /**
     * Current liked state. It changes before the server answers and is restored by the callbacks
     * on failure.
     */
    private boolean praised;
    /**
     * True from a tap until the praise or cancel callback clears it, or until sendPraise returns
     * early.
     */
    private boolean requesting;
    private boolean animating;
    /**
     * Changed by one on each setTweetState call and replaced by setTweetNum.
     */
    private long praiseCount;
    private String experienceId;
    private OnTweetClickListener clickListener;
    private ItemTracker goodsUt;

    public Tweet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tweet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_tweet_layout, this, true);
        setGravity(Gravity.CENTER);
        setMinimumHeight(AppUtil.DensityUtil.dip2px(getContext(), 20));
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(getResources().getDrawable(R.drawable.wdb_goods_bg_tweet));
        numText = (TextView) findViewById(R.id.wdb_feed_tweet_num);
        icon = (WdImageView) findViewById(R.id.wdb_tweet_btn);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsUt must be set through setGoodsUt before the first tap, since it is used
                // before the login check.
                goodsUt.setTabIndex(0);
                if (!LoginHelper.checkLogin(v.getContext(), null))
                    return;

                if (!requesting) {
                    // animation reset
                    requesting = true;
                    // Clearing animating lets the liked state set in sendPraise start the
                    // animation again, even if the last one never reported stopping.
                    animating = false;
                    sendPraise();
                }
            }
        });
    }

    /**
     * Marks the animation as running until its single loop stops, then clears the image so the
     * static icon shows again.
     */
    private void loadAnimation() {
        animating = true;
        // 展示点赞动画
        WdFetcherBuilder builder = WdFetcherBuilder.newBuilderWithString("https://img.example/hz_img_573d000001653c66ad450a02853e_90_90_unadjust.gif")
                .setAnimationLoopCount(1)
                .setFetchBehavior(new FetchImgForAnimateCall(new FetchImgForAnimateCall.BaseAnimationCall() {
                    @Override
                    public void onAnimationStop(Animatable animatable) {
                        super.onAnimationStop(animatable);
                        // animation is stop
                        animating = false;
                        icon.clear();
                    }
                }));
        icon.load(builder);
    }

    /**
     * 发送点赞请求
     */
    private void sendPraise() {
        // Each early return must clear requesting, or the button would ignore every later tap.
        if (TextUtils.isEmpty(experienceId)) {
            requesting = false;
            return;
        }

        if (!AppUtil.hasNetWork(getContext())) {
            ToastManager.appDefaultToast(getContext(), "网络不太顺畅，请稍后再试");
            requesting = false;
            return;
        }

        // 点赞
        if (!praised) {
            // The request is sent first and the state is flipped right after, while requesting is
            // still true, so setPraised(true) below starts the like animation.
            GoodsPraiseService.getInstance().praise(experienceId, new ThorCallback<GoodsPraiseResponse>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, GoodsPraiseResponse data) {
                    handleResponse(thorStatus, data);
                }

                @Override
                public void onFailure(ThorException e) {
                    setPraised(false);
                    requesting = false;
                }

                public void handleResponse(ThorStatus thorStatus, GoodsPraiseResponse data) {
                    // A false result undoes the optimistic like; a true one leaves the state as
                    // already shown.
                    if (!data.result) {
                        setPraised(false);
                    }
                    requesting = false;
                }
            });
            setPraised(true);
            // 点赞点击埋点
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("zanType", "1");
            dataMap.put("experienceId", experienceId);
            WDUT.commitClickEvent("experience_zan", dataMap);
        } else {
            // 取消点赞
            GoodsPraiseService.getInstance().cancelPraise(experienceId, new ThorCallback<GoodsPraiseResponse>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, GoodsPraiseResponse data) {
                    handleResponse(thorStatus, data);
                }

                @Override
                public void onFailure(ThorException e) {
                    // Restoring the like while requesting is still true also replays the like
                    // animation if none is playing.
                    setPraised(true);
                    requesting = false;
                }

                public void handleResponse(ThorStatus thorStatus, GoodsPraiseResponse data) {
                    if (!data.result) {
                        setPraised(true);
                    }
                    requesting = false;
                }
            });
            setPraised(false);
            // 取消点赞埋点
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("zanType", "0");
            dataMap.put("experienceId", experienceId);
            WDUT.commitClickEvent("experience_zan", dataMap);
        }
    }

    private void notifyClickListener(String experienceId, boolean isPraise) {
        if (clickListener != null) {
            clickListener.onTweetClick(experienceId, isPraise);
        }
    }

    /**
     * 设置点赞状态
     *
     * @param praised 是否点赞
     */
    public void setPraised(boolean praised) {
        this.praised = praised;
        setTweetState(this.praised);
        // The animation plays only for a like made by a tap, not for states set from outside while
        // no request runs.
        if (requesting && this.praised && !animating) {
            // 展示点赞动画
            loadAnimation();
        }
    }

    private String formatCount(long count) {
        // Zero gives an empty string, which setTweetNum replaces with the word 赞.
        if (count == 0)
            return "";
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Counts of 10,000 or more are shown in units of 万 with one truncated decimal. 20500
        // leaves 500, below 1000, so it shows 2万; 12345 gives 12345 / 1000 = 12, then 1.2万.
        if (count % 10000 < 1000) {
            return (count / 10000) + "万";
        }
        return (count / 1000 * 1.0 / 10) + "万";
    }

    /**
     * 设置点赞图标与点赞数目
     *
     * @param selected 是否点赞
     */
    public void setTweetState(boolean selected) {
        if (icon == null)
            return;

        icon.clear();
        icon.setSelected(selected);
        numText.setSelected(selected);

        if (selected) {
            // Because every call shifts the count, showing an initial liked state with
            // setPraised(true) after setTweetNum(5) displays 6. Set the count afterwards to
            // override it.
            praiseCount++;
            this.setSelected(true);
        } else {
            praiseCount--;
            this.setSelected(false);
        }
        // The listener hears every change, including rollbacks after a failed request.
        notifyClickListener(experienceId, selected);
        setTweetNum(praiseCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消正在播放的动画
        if (icon == null)
            return;

        // Replaces any animated image still playing with the static selector drawable and
        // reapplies the liked state.
        icon.load(R.drawable.wdb_goods_tweet_selector);
        icon.setSelected(praised);
    }

    /**
     * 设置点赞数目
     *
     * @param count 点赞数目
     */
    public void setTweetNum(long count) {
        praiseCount = count;
        String numStr = formatCount(count);
        if (TextUtils.isEmpty(numStr)) {
            numText.setText("赞");
        } else {
            numText.setText(numStr);
        }
    }

    public void setGoodsUt(ItemTracker goodsUt) {
        this.goodsUt = goodsUt;
    }

    public void setOnTweetClickListener(OnTweetClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTweetClickListener {
        void onTweetClick(String experienceId, boolean praised);
    }

}
