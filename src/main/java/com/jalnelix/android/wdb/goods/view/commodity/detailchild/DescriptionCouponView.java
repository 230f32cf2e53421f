/*
 * Renders one coupon card on the goods detail page and lets the user claim it. setData copies a
 * DescriptionCouponBean into the text views and picks a usable or greyed style from statusType.
 * setReceiveClickListener installs the claim handler, which asks CouponReceiveCenter to issue the
 * coupon and then toasts the outcome. A tap made while logged out is remembered and replayed by
 * onLoginSuccess; the view serves as its own LoginListener, handed out by getmLoginListener.
 */
package com.jalnelix.android.wdb.goods.view.commodity.detailchild;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.group.coupon.CouponReceiveCenter;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionCouponBean;
import com.jalnelix.android.wdb.goods.util.ActionHandler;

public class DescriptionCouponView extends LinearLayout implements GoodsDetailActivity.LoginListener{
    public TextView money;
    public TextView currencySign;
    public TextView fullAmount;
    public TextView deadline;
    public TextView get;
    public TextView rank;
    /**
     * Last bean given to setData with a non-null coupon; claim taps are ignored while it is still
     * null.
     */
    private DescriptionCouponBean couponBean;
    private Context context;
    /**
     * Status labels indexed directly by coupon.statusType, so statusType must stay within this
     * array's bounds.
     */
    private String[] statusTexts;
    private LinearLayout rightLayout;
    private TextView lookCommodity;
    private GoodsDetailActivity.LoginListener loginListener;
    /**
     * Set by a claim tap made while logged out, then cleared in onLoginSuccess so the tap is
     * replayed at most once.
     */
    private boolean pendingClick = false;

    public DescriptionCouponView(Context context) {
        super(context);
        initViews(context);
    }

    public DescriptionCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        statusTexts = context.getResources().getStringArray(R.array.wdb_goods_coupon_status);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        layoutInflater.inflate(R.layout.wdb_goods_courtesy_item, this, true);
        money = (TextView) findViewById(R.id.courtesy_card_money);
        currencySign = (TextView) findViewById(R.id.courtesy_card_currency_sign);
        fullAmount = (TextView) findViewById(R.id.courtesy_card_full_amount);
        deadline = (TextView) findViewById(R.id.courtesy_card_deadline);
        get = (TextView) findViewById(R.id.courtesy_card_get);
        rank = (TextView) findViewById(R.id.courtesy_card_rank);
        lookCommodity = (TextView) findViewById(R.id.tv_look_commodity);
        rightLayout = (LinearLayout) findViewById(R.id.coupon_right_ll);
        loginListener = this;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.wdb_goods_dialog_coupon_in_good_bg);
    }

    public void setData(DescriptionCouponBean couponBean) {
        // A null bean or null coupon is ignored, and the previously shown data and couponBean stay
        // as they were.
        if (couponBean == null || couponBean.coupon == null) {
            return;
        }
        this.couponBean = couponBean;
        // reduce is in cents: a reduce of 1500 passes 15.0 to PriceUtil for display.
        money.setText(PriceUtil.getPriceString(couponBean.coupon.reduce / 100.0));
        fullAmount.setText(this.couponBean.coupon.text);
        deadline.setText(this.couponBean.coupon.startTime + "-" + this.couponBean.coupon.endTime);
        get.setText(statusTexts[this.couponBean.coupon.statusType]);

        int useless = Color.parseColor("#9E9E9E");
        int useful = Color.parseColor("#F2263F");
        int white = Color.parseColor("#ffffff");
        // Only statusType 0 counts as claimable, giving a red amount, white status text and a
        // clickable, enabled card. Any other value greys the card and disables it, so taps on it
        // are not delivered.
        if (this.couponBean.coupon.statusType != 0) {
            rightLayout.setBackgroundResource(R.drawable.wdb_goods_mine_coupon_useless_right_bg);
            this.money.setTextColor(useless);
            this.currencySign.setTextColor(useless);
            this.get.setTextColor(useless);
            setClickable(false);
            setEnabled(false);
        } else {
            rightLayout.setBackgroundResource(R.drawable.wdb_goods_mine_coupon_userful_right_bg);
            this.money.setTextColor(useful);
            this.currencySign.setTextColor(useful);
            this.get.setTextColor(white);
            setClickable(true);
            setEnabled(true);
        }
        rank.setText(couponBean.coupon.typeName);
        // The link is hidden when detailUrl is null or empty; otherwise a tap opens the URL
        // through HybridClient and records a click event.
        if (TextUtils.isEmpty(this.couponBean.coupon.detailUrl)) {
            lookCommodity.setVisibility(GONE);
        } else {
            lookCommodity.setVisibility(VISIBLE);
            lookCommodity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridClient.request(AppUtil.getAppContext(), couponBean.coupon.detailUrl);
                    WDUT.commitClickEvent("item_coupon_item");
                }
            });
        }
    }

    /**
     * itemId and actionHandler are captured for every later tap, including one replayed after
     * login.
     */
    public void setReceiveClickListener(final String itemId, final ActionHandler actionHandler) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponBean == null) {
                    return;
                }
                if (!LoginHelper.checkLogin(context, null)) {
                    // not logged in: remember the click and replay it in onLoginSuccess()
                    pendingClick = true;
                    actionHandler.handleAction(9);
                    return;
                }

                // Coupon and shop ids are sent as strings, and the result arrives in one of the
                // two callbacks below.
                CouponReceiveCenter.getInstance().receiveCoupon(String.valueOf(couponBean.coupon.couponId), couponBean.coupon.type, itemId, String.valueOf(couponBean.coupon.shopId), new CouponReceiveCenter.onReceiveCouponListener() {
                    @Override
                    public void onReceiveSuccess(ReceiveCouponInfo receiveCouponInfo) {
                        // The bean is rewritten only when CouponReceiveCenter reports the returned
                        // state as normal; otherwise the card keeps its old state, but a toast is
                        // still shown.
                        if (CouponReceiveCenter.getInstance().isInNomalStatues(receiveCouponInfo.getCouponState())) {
                            updateCoupon(receiveCouponInfo);
                        }
                        WDUT.commitClickEvent("item_coupon_lingqu");
                        String[] messages = AppUtil.getAppContext().getResources().getStringArray(R.array.wdb_goods_wei_shop_coupon_toast_status);
                        // The receive status picks the toast: 0 shows a fixed success text, and 1
                        // and 2 use messages at the same index. 3 uses messages[4], 4 uses
                        // messages[0], and any other value uses messages[3], so the array needs at
                        // least five entries.
                        if (receiveCouponInfo.getReceiveStatus() == 0) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), "领取成功");
                        } else if (receiveCouponInfo.getReceiveStatus() == 1) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), messages[1]);
                        } else if (receiveCouponInfo.getReceiveStatus() == 2) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), messages[2]);
                        } else if (receiveCouponInfo.getReceiveStatus() == 3) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), messages[4]);
                        } else if (receiveCouponInfo.getReceiveStatus() == 4) {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), messages[0]);
                        } else {
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), messages[3]);
                        }
                    }

                    @Override
                    public void onReceiveFail(ThorException receiveCouponError) {
                        // On failure, the exception's message becomes the toast text.
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), receiveCouponError.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Writes the returned state and fetch count into the current bean and re-renders, which
     * recomputes the label, colours and clickability. couponBean must already be set, as it is
     * when this is called from the claim callback.
     */
    public void updateCoupon(ReceiveCouponInfo receiveCouponInfo) {
        couponBean.coupon.statusType = receiveCouponInfo.getCouponState();
        couponBean.coupon.fetchCount = receiveCouponInfo.fetchCount;
        setData(couponBean);
    }

    @Override
    public void onLoginSuccess() {
        // Only a tap remembered while logged out is replayed; performClick runs the claim listener
        // again, login check included.
        if (pendingClick) {
            pendingClick = false;
            performClick();
        }
    }

    /**
     * Returns this view itself, as registered in initViews.
     */
    public GoodsDetailActivity.LoginListener getmLoginListener() {
        return loginListener;
    }
}
