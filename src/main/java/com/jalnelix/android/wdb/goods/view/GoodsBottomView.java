/*
 * Drives the bottom action bar of an item detail page: it shows the favourite toggle, chat and
 * shop entries, and the add-to-cart, buy and "cannot buy" buttons. bindData stores the item, shop,
 * SKU, promotion and rights parts of an ItemInfoResponse, then picks a button layout from the
 * item's buy-limit status. Clicks go through onClick to chat, favourite, shop, the SKU dialog or a
 * speed-order dialog that first claims coupons. Pre-sale items run a CountDownTimer that relabels
 * the buy button every tick. Sold-out and pre-sale items can subscribe to a notice, deferred
 * through resumePendingSubscribe when notifications are off. Callers should call bindData before
 * clicks arrive and cancelCountDown when the view is discarded.
 */
package com.jalnelix.android.wdb.goods.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.push.PushTipDialogActivity;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.bean.RightsInterests;
import com.jalnelix.android.wdb.business.common.group.collect.CommodityCollectControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.DateTextUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.message.SubscribeStateMessage;
import com.jalnelix.android.wdb.goods.bean.request.BatchFetchShopCouponReq;
import com.jalnelix.android.wdb.goods.bean.request.SubscribeReq;
import com.jalnelix.android.wdb.goods.bean.response.BatchFetchShopCouponResp;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse.BuyLimitInfo;
import com.jalnelix.android.wdb.goods.bean.response.SubscribeResp;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.ItemInfoValidator;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.jalnelix.android.wdb.goods.util.SkuDialogHelper;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;
import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页底部信息切换view
 *
 */
public class GoodsBottomView extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so every instance shares it; setBuyButtonText overwrites it, and updateBuyState
     * reuses it when an item has no buy limit.
     */
    public static String defaultBuyText = "立即购买";
    /**
     * Shared sub-label paired with defaultBuyText; when both are empty, updateBuyState writes the
     * plain default label instead.
     */
    public static String defaultBuySubText = "";
    private ImageView collectIcon;
    private TextView collectBtn;
    private LinearLayout collectLayout;
    private LinearLayout enterShopLayout;
    private TextView addToCartBtn;
    private TextView buyBtn;
    private TextView cannotBuyBtn;
    private View imBtn;

    private Context context;
    private ItemInfoResponse.ShopInfo shopInfo;
    private ItemInfoResponse.ItemInfo itemInfo;
    private ItemInfoResponse.SkuProperties skuProperties;
    private ItemInfoResponse.PromotionInfo promotionInfo;
    private RightsInterests rightsInterests;

    /**
     * Pre-sale countdown; only one is created per view, because updateSubscribeState builds a
     * timer only while this is null.
     */
    private CountDownTimer countDownTimer;
    private SimilarGoodsView similarView;
    private OnPreCountDownFinishListener preCountDownListener;

    /**
     * Coupons from the bound response; the speed-order path claims them before it opens its
     * dialog, unless a chosen SKU supplies its own list.
     */
    private ArrayList<UnFetchedCoupon> unFetchedCoupons;

    private SkuEvent skuEvent;
    private boolean canCart;
    /**
     * Set on the first showSpeedOrder call so the coupon fetch runs once; later calls open the
     * dialog directly.
     */
    private boolean speedOrderShown = false;
    /**
     * Raised when a subscribe click finds notifications disabled; resumePendingSubscribe consumes
     * it and always clears it.
     */
    private boolean pendingSubscribe; // 触发预约时未开启权限
    private ItemTracker goodsUt;

    /**
     * Called from the countdown's onFinish, after the buy button has been restored to its normal
     * state.
     */
    public void setOnPreCountDownFinishListener(OnPreCountDownFinishListener preCountDownListener) {
        this.preCountDownListener = preCountDownListener;
    }

    /**
     * 预约倒计时完成监听
     */
    public interface OnPreCountDownFinishListener {
        void onPreCountDownFinish();
    }

    public GoodsBottomView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout before findViews, because the lookups need the
     * inflated children; listeners are bound last.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_view_bottom, this);
        findViews();
        bindClickListeners();
    }

    /**
     * Entry point for data; it must run before clicks, since most click paths read itemInfo and
     * shopInfo without their own checks.
     */
    public void bindData(ItemInfoResponse rsp, ItemTracker goodsUt) {
        // On an invalid response nothing changes, so the fields keep whatever an earlier call
        // stored.
        if (!ItemInfoValidator.isValid(rsp)) return;

        this.goodsUt = goodsUt;
        itemInfo = rsp.defaultModel.itemInfo;
        shopInfo = rsp.defaultModel.shopInfo;
        skuProperties = rsp.defaultModel.skuProperties;
        promotionInfo = rsp.defaultModel.promotionInfo;
        rightsInterests = rsp.defaultModel.rightsInterests;
        // A missing flag object counts as cart-capable, so the cart button stays available unless
        // the flag says otherwise.
        canCart = itemInfo.flag == null ? true : itemInfo.flag.isCanCart;
        // Runs after all fields are stored, because the button logic reads itemInfo, for example
        // its collected state and allowBuy/showCart.
        updateBuyState(itemInfo.buyLimitInfo, canCart);

        // Stores the promotion's coupon list for the speed-order coupon claim.
        setUnFetchCouponList(promotionInfo.unFetchedCoupons);
    }

    /**
     * Lets a tracker be attached without rebinding data; every use of goodsUt checks for null
     * except the speed-order branch of onClick.
     */
    public void setGoodsUt(ItemTracker goodsUt) {
        this.goodsUt = goodsUt;
    }

    /**
     * Chooses the bar layout: no limit shows normal buy and cart buttons; otherwise limitStatus
     * selects sold-out, member-guidance, pre-sale, area-limited or a generic disabled label.
     */
    private void updateBuyState(ItemInfoResponse.BuyLimitInfo buyLimitInfo, boolean canCart) {
        setFavoriteStatus(itemInfo.userItemCollected);
        // No limit: the buy button is shown, and the cart also needs canCart; the label comes from
        // the shared static texts.
        if (buyLimitInfo == null) {
            updateBuyButton(true, "", canCart);
            // Both shared texts empty means nothing has customised the label, so the plain default
            // is written without spans.
            if (TextUtils.isEmpty(defaultBuyText) && TextUtils.isEmpty(defaultBuySubText)) {
                buyBtn.setText("立即购买");
            } else {
                setBuyButtonText(defaultBuyText, defaultBuySubText);
            }
            // Only this no-limit path applies allowBuy and showCart; the limited paths set
            // clickability themselves.
            updateButtonClickable();
            Map<String, String> properties = new HashMap<>();
            properties.put("buyButtonText", buyBtn.getText().toString());

            // Records the visible label as a page property; the view's context is cast to Activity
            // here.
            WDUT.appendPageProperty((Activity) context, properties);
        } else {
            switch (buyLimitInfo.limitStatus) {
                case ItemInfoResponse.SOLD_OUT:
                    updateBuyButton(false, "", canCart);
                    setSoldOutStatus(buyLimitInfo);
                    break;
                case ItemInfoResponse.MEMBER_BOOT://引导加入店铺会员
                    // updateBuyButton installs a no-op listener on the cannot-buy button, so
                    // setMemberBootStatus must run after it to replace that with the jump
                    // listener.
                    updateBuyButton(false, buyLimitInfo.buyButtonText, canCart);
                    setMemberBootStatus(buyLimitInfo);
                    break;
                case ItemInfoResponse.PRE_SELL:
                    updateBuyButton(true, "", canCart);
                    setPreSellStatus(buyLimitInfo);
                    break;
                // Skips updateBuyButton and styles the cannot-buy button as an entry to similar
                // goods, hiding both buy buttons.
                case ItemInfoResponse.AREA_LIMITED://展示同类商品
                    this.cannotBuyBtn.setVisibility(View.VISIBLE);
                    this.cannotBuyBtn.setText(buyLimitInfo.buyButtonText);
                    this.cannotBuyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_similar_goods_btn);
                    this.cannotBuyBtn.setTextSize(15);
                    this.cannotBuyBtn.setTextColor(Color.parseColor("#FF1F50"));
                    addToCartBtn.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.GONE);
                    // The similar view comes from setSimilarView; if none has been set, the click
                    // does nothing.
                    this.cannotBuyBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (similarView != null) {
                                similarView.setItemParams(itemInfo.itemId, itemInfo.shopId);
                                similarView.setExpanded(true);
                            }
                        }
                    });
                    break;
                default:
                    // Any other status shows the server-supplied label on a disabled button whose
                    // listener does nothing.
                    updateBuyButton(false, buyLimitInfo.buyButtonText, canCart);
                    break;
            }
        }


    }

    /**
     * A disabled button keeps its visibility but gets an "untouch" background and white text, so
     * it looks inactive while staying on screen.
     */
    private void updateButtonClickable() {
        if (!itemInfo.allowBuy) {
            buyBtn.setClickable(false);
            buyBtn.setTextColor(Color.parseColor("#ffffff"));
            buyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy_untouch);
        } else buyBtn.setClickable(true);

        if (!itemInfo.showCart) {
            addToCartBtn.setClickable(false);
            addToCartBtn.setTextColor(Color.parseColor("#ffffff"));
            addToCartBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_cart_untouch);
        } else addToCartBtn.setClickable(true);
    }

    /**
     * Pre-sale: the buy button is shown, and updateSubscribeState starts the countdown and sets
     * the subscribe behaviour.
     */
    private void setPreSellStatus(BuyLimitInfo buyLimitInfo) {
        updateSubscribeState(SubscribeReq.PRE_SELL, buyLimitInfo, false);
    }

    /**
     * Sold-out: runs after updateBuyButton(false, ...) so the subscribe listener replaces the
     * no-op one on the cannot-buy button.
     */
    private void setSoldOutStatus(BuyLimitInfo buyLimitInfo) {
        updateSubscribeState(SubscribeReq.SOLD_OUT, buyLimitInfo, false);
    }

    /**
     * Only the background and click target change; the label was already set by updateBuyButton
     * from buyButtonText.
     */
    private void setMemberBootStatus(final BuyLimitInfo buyLimitInfo) {
        this.cannotBuyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_member_guidance_btn);
        this.cannotBuyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(getContext(), buyLimitInfo.jumpUrl);
            }
        });
    }

    /**
     * 订阅
     */
    private void subscribeItem(String itemId, final int subscribeType, final BuyLimitInfo buyLimitInfo) {
        // This request object is only filled in and passed to subscribeItemNotice; the result
        // arrives asynchronously in the callback.
        SubscribeReq param = new SubscribeReq();
        param.itemId = itemId;
        // Callers pass the subscribe type, 1 or 3, and not the raw buy-limit status.
        param.subscribeType = subscribeType;
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        api.subscribeItemNotice(param, new ThorCallback<SubscribeResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, SubscribeResp resp) {
                handleSubscribeResponse(thorStatus, resp);
            }

            public void handleSubscribeResponse(ThorStatus status, SubscribeResp response) {
                // On success the shared BuyLimitInfo is updated in place, so the countdown's next
                // tick sees noticeSubScribed and disables the button.
                if (response.isSuccess()) {
                    buyLimitInfo.buyButtonText = response.getBuyButtonText();
                    buyLimitInfo.noticeSubScribed = true;
                    ToastManager.appDefaultToast(getContext(), response.getToastMessage());
                    // Redraws with isSubscribe true, which also broadcasts the new state when this
                    // view is not hosted by GoodsDetailActivity.
                    updateSubscribeState(subscribeType, buyLimitInfo, true);
                } else {
                    ToastManager.appDefaultToast(getContext(), response.getToastMessage());
                }
            }

            @Override
            public void onFailure(ThorException e) {
                // Network or protocol failures only show a toast; the button state is left as it
                // was.
                ToastManager.appDefaultToast(getContext(), e.getDescription());
            }
        });
    }

    /**
     * Applies a subscribe state to the buttons for pre-sale or sold-out; isSubscribe is true only
     * when called after a successful subscribe request.
     */
    private void updateSubscribeState(int subscribeType, BuyLimitInfo buyLimitInfo, boolean isSubscribe) {
        // Outside the detail activity, the change is posted on "wdb_goods_subscribe_change" so
        // other listeners can mirror the new noticeSubScribed, limitStatus and label.
        if (!(context instanceof GoodsDetailActivity) && isSubscribe) {
            SubscribeStateMessage subscribeStateMessage = new SubscribeStateMessage();
            subscribeStateMessage.noticeSubScribed = buyLimitInfo.noticeSubScribed;
            subscribeStateMessage.limitStatus = buyLimitInfo.limitStatus;
            subscribeStateMessage.buyButtonText = buyLimitInfo.buyButtonText;
            WDMessager.getInstance().post("wdb_goods_subscribe_change", subscribeStateMessage);
        }

        switch (subscribeType) {
            case SubscribeReq.PRE_SELL:
                //预售
                if (buyLimitInfo.noticeSubScribed) {
                    // Already subscribed: the buy button is shown as subscribed and made
                    // unclickable; attentionType 4 marks this, and 3 marks not yet subscribed.
                    buyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy_subscribed);
                    buyBtn.setClickable(false);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("attentionType", "4");
                    WDUT.appendPageProperty((Activity) context, properties);
                } else {
                    buyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy);
                    buyBtn.setClickable(true);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("attentionType", "3");
                    WDUT.appendPageProperty((Activity) context, properties);
                }

                // The colour is set for both branches; each tick then overrides it with white
                // spans.
                buyBtn.setTextColor(getResources().getColor(R.color.wdb_goods_detail_shoporbuy_color));
                // Guards against a second timer when this method runs again, for example after a
                // successful subscribe.
                if (countDownTimer == null) {
                    // noticeTime is in seconds and becomes milliseconds; a missing value means 0,
                    // so subscribing stays open until the countdown ends. Example: 600 gives
                    // 600000.
                    final long noticeMillis = (buyLimitInfo.noticeTime == null) ? 0 : buyLimitInfo.noticeTime * 1000L;
                    final BuyLimitInfo info = buyLimitInfo;
                    // Milliseconds left until sale; if this is already zero or negative,
                    // CountDownTimer calls onFinish straight away and the buy button is restored.
                    long futureSoldTime = itemInfo.futureSoldTime - System.currentTimeMillis();
                    // Ticks every 10 ms so the displayed time, formatted by DateTextUtil.mss2Time,
                    // updates smoothly.
                    countDownTimer = new CountDownTimer(futureSoldTime, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String buyBtnState = info.buyButtonText + "\n";
                            // More time left than the notice window means subscribing is still
                            // allowed. Example: with noticeMillis 600000, 900000 ms left takes
                            // this branch and 500000 ms left shows the coming-soon state.
                            if (noticeMillis < millisUntilFinished) {
                                // A new listener is set on every tick; it records the click,
                                // requires login, then either asks for notification permission and
                                // marks the subscribe pending, or subscribes at once.
                                buyBtn.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> properties = new HashMap<>();
                                        properties.put("itemId", itemInfo.itemId);
                                        properties.put("shopId", itemInfo.shopId);
                                        WDUT.commitClickEvent("sale_attention", properties);

                                        if (goodsUt != null) {
                                            goodsUt.setTabIndex(13);
                                        }

                                        if (!LoginHelper.checkLogin(getContext(), null)) {
                                            return;
                                        }

                                        SubscribeReq param = new SubscribeReq();
                                        param.itemId = itemInfo.itemId;
                                        param.subscribeType = SubscribeReq.PRE_SELL;
                                        if (!NotificationsUtils.isNotificationEnabled(getContext())) {
                                            showPushTipDialog(0);
                                            pendingSubscribe = true;
                                        } else {
                                            subscribeItem(itemInfo.itemId, subscribeType, buyLimitInfo);
                                        }
                                    }
                                });
                                // Read again on each tick, so a subscribe that succeeds makes the
                                // button unclickable by the next tick.
                                buyBtn.setClickable(!itemInfo.buyLimitInfo.noticeSubScribed);

                            } else {
                                // Inside the notice window, the click target goes back to this
                                // view's onClick and the button is disabled until the sale starts.
                                buyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy_subscribed);
                                buyBtn.setOnClickListener(GoodsBottomView.this);
                                buyBtn.setClickable(false);
                                buyBtnState = "即将开售\n";
                            }

                            // The label becomes two lines: the state text with its newline, then
                            // the remaining time.
                            String time = DateTextUtil.mss2Time(millisUntilFinished);
                            String spannable = buyBtnState + time;
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);
                            // The state part, newline included, is white at 15dp; the time part
                            // after it is white at 12dp.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, buyBtnState.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, buyBtnState.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), buyBtnState.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), buyBtnState.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buyBtn.setText(spannableStringBuilder);
                        }

                        @Override
                        public void onFinish() {
                            // Sale start: the normal buy and cart visibility is restored, then the
                            // buy button's look and label are reset by hand.
                            updateBuyButton(true, "", canCart);
                            buyBtn.setClickable(true);
                            buyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy);
                            addToCartBtn.setClickable(true);
                            buyBtn.setTextColor(Color.WHITE);
                            buyBtn.setTextSize(14f);
                            buyBtn.setText("立即购买");
                            // Replaces whichever listener the last tick set, so buy clicks go
                            // through onClick again.
                            buyBtn.setOnClickListener(GoodsBottomView.this);
                            // Notifies the host, for example so it can reload the item now that it
                            // is on sale.
                            if (preCountDownListener != null) {
                                preCountDownListener.onPreCountDownFinish();
                            }
                        }
                    };
                    countDownTimer.start();
                }
                break;
            case SubscribeReq.SOLD_OUT:
                //售罄
                if (buyLimitInfo.noticeSubScribed) {
                    // Sold-out and already subscribed: the button is disabled with attentionType
                    // 2; not subscribed is attentionType 1 with a clickable button.
                    cannotBuyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy_subscribed);
                    cannotBuyBtn.setClickable(false);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("attentionType", "2");
                    WDUT.appendPageProperty((Activity) context, properties);
                } else {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("attentionType", "1");
                    WDUT.appendPageProperty((Activity) context, properties);
                    cannotBuyBtn.setBackgroundResource(R.drawable.wdb_goods_bg_bottom_buy);
                    cannotBuyBtn.setClickable(true);
                    // Same gate as the pre-sale click: record, require login, then subscribe or
                    // defer until notifications are on (dialog type 1 here, 0 for pre-sale).
                    cannotBuyBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("itemId", itemInfo.itemId);
                            properties.put("shopId", itemInfo.shopId);
                            WDUT.commitClickEvent("arrive_attention", properties);
                            if (goodsUt != null) {
                                goodsUt.setTabIndex(14);
                            }
                            if (!LoginHelper.checkLogin(getContext(), null)) {
                                return;
                            }

                            SubscribeReq param = new SubscribeReq();
                            param.itemId = itemInfo.itemId;
                            param.subscribeType = SubscribeReq.SOLD_OUT;
                            if (!NotificationsUtils.isNotificationEnabled(getContext())) {
                                showPushTipDialog(1);
                                pendingSubscribe = true;
                            } else {
                                subscribeItem(itemInfo.itemId, subscribeType, buyLimitInfo);
                            }
                        }
                    });
                }
                // Text colour and label are set in both branches, using the possibly updated
                // buyButtonText.
                cannotBuyBtn.setTextColor(Color.parseColor("#ffffff"));
                cannotBuyBtn.setText(buyLimitInfo.buyButtonText);
                break;
        }
    }

    /**
     * canBuy chooses between the buy buttons and the single cannot-buy button; the cart also needs
     * canCart. Example: canBuy true with canCart false shows only the buy button.
     */
    private void updateBuyButton(boolean canBuy, String buyButtonText, boolean canCart) {
        int buyBtnVisibility = canBuy ? View.VISIBLE : View.GONE;
        int cartBtnVisibility = canBuy && canCart ? View.VISIBLE : View.GONE;
        this.cannotBuyBtn.setVisibility(canBuy ? View.GONE : View.VISIBLE);
        this.cannotBuyBtn.setText(buyButtonText);
        this.cannotBuyBtn.setTextSize(14);
        this.cannotBuyBtn.setTextColor(Color.parseColor("#ffffff"));
        // Resets the cannot-buy button to a no-op listener, removing any earlier similar-goods,
        // member or subscribe listener; callers that need one set it after this call.
        this.cannotBuyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addToCartBtn.setVisibility(cartBtnVisibility);
        buyBtn.setVisibility(buyBtnVisibility);
    }

    public void setSkuEvent(SkuEvent skuEvent) {
        this.skuEvent = skuEvent;
    }

    /**
     * Caches the child views from the inflated layout; must run after inflation and before
     * bindClickListeners.
     */
    private void findViews() {
        imBtn = findViewById(R.id.wdb_im_btn);
        collectBtn = (TextView) findViewById(R.id.wdb_collect_btn);
        collectIcon = (ImageView) findViewById(R.id.wdb_collect_icon);
        collectLayout = (LinearLayout) findViewById(R.id.wdb_collect_ll);
        enterShopLayout = (LinearLayout) findViewById(R.id.wdb_enter_shop_ll);
        addToCartBtn = (TextView) findViewById(R.id.wdb_add_shopping_cart_btn);
        buyBtn = (TextView) findViewById(R.id.wdb_buy_btn);
        cannotBuyBtn = (TextView) findViewById(R.id.wdb_cannot_buy_btn);
    }

    /**
     * The cannot-buy button is not bound here; its listener is set per state by updateBuyButton
     * and the status handlers.
     */
    private void bindClickListeners() {
        imBtn.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        enterShopLayout.setOnClickListener(this);
        addToCartBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id to chat, favourite, shop, cart or buy; the cart and buy branches
        // ignore rapid repeat taps through ClickUtils.isFastClick.
        final int viewId = v.getId();
        if (viewId == R.id.wdb_im_btn) {
            openIm();
            if (goodsUt != null) {
                goodsUt.commitKefuClick();
            }
        } else if (viewId == R.id.wdb_collect_ll) {
            toggleCollect();
        } else if (viewId == R.id.wdb_enter_shop_ll) {
            openShop();
        } else if (viewId == R.id.wdb_add_shopping_cart_btn) {
            if (ClickUtils.isFastClick()) return;
            else if (goodsUt != null) {
                goodsUt.setTabIndex(GoodsUt.TO_ADD_CART);
                goodsUt.commitOrderClick();
            }
            // Login is demanded only for a non-point item with no SKUs that does not support
            // instalments; otherwise the SKU dialog opens first.
            if (!itemInfo.flag.isPointItem) {
                if (skuProperties == null || skuProperties.sku == null || skuProperties.sku.size() <= 0) {
                    if (!itemInfo.flag.isSupportWdInstalment) {
                        if (!LoginHelper.checkLogin(getContext(), null)) return;
                    }
                }
            }
            startBuy(false);
        } else if (viewId == R.id.wdb_buy_btn) {
            if (ClickUtils.isFastClick()) return;
            else if (itemInfo.orderPopUp && getContext() instanceof GoodsDetailActivity) {
                // Inside the detail activity, an item with orderPopUp skips the SKU dialog and
                // opens the speed-order flow once the user is logged in.
                goodsUt.setTabIndex(15);
                if (LoginHelper.checkLogin(context, null)) {
                    showSpeedOrder(rightsInterests);
                }
            } else {
                if (goodsUt != null) {
                    goodsUt.setTabIndex(GoodsUt.TO_BUY);
                    goodsUt.commitBuyClick();
                }
                // The same login rule as the cart branch, written as one condition: any SKU or
                // instalment support lets startBuy run without a login check.
                if (!itemInfo.flag.isPointItem) {
                    if ((skuProperties != null && skuProperties.sku != null && skuProperties.sku.size() > 0)
                            || itemInfo.flag.isSupportWdInstalment
                            || LoginHelper.checkLogin(getContext(), null)) {
                        startBuy(true);
                    }
                } else {
                    startBuy(true);
                }
            }

            // Logged after either buy path, with the label as shown at click time.
            Map<String, String> buttonClick = new HashMap<>();
            buttonClick.put("buyButtonText", buyBtn.getText().toString());
            buttonClick.put("itemId", itemInfo.itemId);
            buttonClick.put("actionName", "go_buy");
            WDUT.commitClickEvent("buyButton", buttonClick);
        }
    }

    /**
     * First call claims available coupons and re-enters this method from the fetch callback; the
     * second pass opens the speed-order dialog with the current SKU event.
     */
    public void showSpeedOrder(final RightsInterests rightsInterests) {
        if (!speedOrderShown) {
            speedOrderShown = true;
            fetchShopCoupons(skuEvent == null ? null : skuEvent.skuModel, unFetchedCoupons, new OnFetchDoneCallback() {
                @Override
                public void onDone() {
                    showSpeedOrder(rightsInterests);
                }
            });
        } else {
            // skuEvent can be null here when no SKU has been chosen through setSkuEvent.
            WdTransaction.getInstance().showSpeedOrderDialog(itemInfo.itemId, skuEvent, itemInfo.sourceWfr, rightsInterests);
        }
    }


    /**
     * 开始购买流程，弹出SKU选择框
     *
     * @param isBuyClick 点击事件：true->立即购买；false->加入购物车
     */
    public void startBuy(boolean isBuyClick) {
        // The tab index is set here as well, so direct callers of startBuy are tracked too.
        if (goodsUt != null) {
            goodsUt.setTabIndex(GoodsUt.TO_BUY);
        }
        // 先判断数据是否初始化
        if (!isDataReady()) return;

        // Zero or negative stock shows a toast instead of the SKU dialog.
        if (itemInfo.stock < 1) {
            TransactionUtil.showToast("库存不足，请选择其他商品");
        } else showSkuPopup(isBuyClick);
    }

    /**
     * 弹出SKU框
     */
    private void showSkuPopup(boolean isBuyClick) {

        // Checked again because showSkuPopup reads itemInfo fields directly.
        if (!isDataReady()) return;

        Map<String, String> properties = new HashMap<>();
        properties.put("itemId", itemInfo.itemId);
        WDUT.commitClickEvent("sku_into", properties);

        // 打点
        TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder().setEventId(2201)
                .setArg1("selectSkuPop");

        Map<String,String> args = new HashMap<>();
        // Marks the trace as a buy click only inside the detail activity; cart clicks and other
        // hosts report 0.
        if(isBuyClick && getContext() instanceof GoodsDetailActivity){
            args.put("isBuyClick", "1");
        }else{
            args.put("isBuyClick", "0");
        }

        traceBuilder.setArgs(args);
        WDUT.commitEvent(traceBuilder);

        // hasSku, the point and instalment flags (false when flag is null) and whether more than
        // one unit is the minimum are passed to the dialog; "2" means buy and "1" means add to
        // cart.
        boolean hasSku = skuProperties != null && skuProperties.sku != null && skuProperties.sku.size() > 0;
        // A non-empty sourceWfr selects the dialog variant that carries this source value.
        if (TextUtils.isEmpty(itemInfo.sourceWfr)) {
            SkuDialogHelper.showSkuDialog(itemInfo.itemId, isBuyClick ? "2" : "1", hasSku, skuEvent, itemInfo.flag == null ? false : itemInfo.flag.isPointItem,
                    itemInfo.flag == null ? false : itemInfo.flag.isSupportWdInstalment, unFetchedCoupons, itemInfo.saleFloorLimit > 1, itemInfo.periodItem);
        } else {
            SkuDialogHelper.showSkuDialogWithSource(itemInfo.itemId, isBuyClick ? "2" : "1", hasSku, skuEvent, itemInfo.flag == null ? false : itemInfo.flag.isPointItem,
                    itemInfo.flag == null ? false : itemInfo.flag.isSupportWdInstalment, unFetchedCoupons, itemInfo.sourceWfr, itemInfo.saleFloorLimit > 1, itemInfo.periodItem);
        }
    }

    /**
     * 打开店铺
     */
    public void openShop() {
        // 先判断数据是否初始化
        if (!isDataReady()) {
            return;
        }

        // This local map shadows the shopInfo field, so the field is read through this.shopInfo.
        Map<String, String> shopInfo = new HashMap<>();
        shopInfo.put("shop_id", this.shopInfo.shopId);
        WDBRoute.shopDetail(getContext(), shopInfo);

        Map<String, String> properties = new HashMap<>();
        // The id logged is the one just placed in the route map.
        properties.put("shopId", shopInfo.get("shop_id"));
        WDUT.commitClickEvent("item_jindian", properties);
    }

    /**
     * 打开客服聊天界面
     */
    public void openIm() {

        // Tracking is recorded before the data check, so a click is counted even when the chat
        // cannot open yet.
        if (goodsUt != null) {
            goodsUt.setTabIndex(GoodsUt.TO_IM);
        }
        getIMAndJump();
    }

    private void getIMAndJump() {

        if (!isDataReady()) {
            return;
        }
        WDUT.commitClickEvent("item_kefu");
        jumpToIm();
    }

    /**
     * Both item and shop data are needed by the shop, chat and buy flows; before bindData this is
     * false.
     */
    public boolean isDataReady() {
        return itemInfo != null && shopInfo != null;
    }

    private void jumpToIm() {
        // Uses the application context rather than the view's context for the string lookup and
        // the route.
        Context context = AppUtil.getAppContext();
        Map<String, String> params = new HashMap<>();
        params.put("key_title", shopInfo.shopId);
        params.put("sid", shopInfo.shopId);
        params.put("productID", itemInfo.itemId);
        params.put("message_source_id", itemInfo.itemId);
        params.put("message_source_type", "2");
        params.put("productName", itemInfo.itemName);
        params.put("productLink", RouteUtils.encodeStr(itemInfo.itemShareUrl));
        // itemLowPrice is divided by 100.0 through NumberParser, then prefixed with the currency
        // string resource.
        params.put("productPrice", context.getString(R.string.wdb_goods_rmb) + NumberParser.parseDivision(itemInfo.itemLowPrice, 100.0));
        params.put("productUrl", RouteUtils.encodeStr(itemInfo.itemHead));
        WDBRoute.imChatDetail(context, params, null);
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollect() {
        // Login is required before anything else; the current state comes from the favourite
        // button's selected flag, which setFavoriteStatus keeps in sync.
        if (this.goodsUt != null) {
            goodsUt.setTabIndex(GoodsUt.TO_COLLECT);
        }
        if (!LoginHelper.checkLogin(getContext(), null)) {
            return;
        }
        // Read before the request, so this one tap decides whether to collect or cancel.
        final boolean collected = collectBtn.isSelected();
        if (itemInfo != null) {
            if (collected) {
                CommodityCollectControlCenter.CommodityCollectParam param = new CommodityCollectControlCenter.CommodityCollectParam();
                List<String> productIdList = new ArrayList<>();
                productIdList.add(itemInfo.itemId);
                param.productIds = productIdList;

                // The view and itemInfo.userItemCollected change only when the request succeeds;
                // on failure the error is shown as a toast and the state stays as it was.
                CommodityCollectControlCenter.getInstance().cancelCollectItem(param, new ThorCallback<CollectCommodityRecordBean>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, CollectCommodityRecordBean resp) {
                        handleCollectResponse(thorStatus, resp);
                    }

                    public void handleCollectResponse(ThorStatus status, CollectCommodityRecordBean response) {
                        setFavoriteStatus(false);
                        itemInfo.userItemCollected = false;
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        ToastManager.appDefaultToast(Globals.getApplication(), e);
                    }
                });

                Map<String, String> params = new HashMap<>();
                params.put("itemId", itemInfo.itemId);
                params.put("type", "normal");
                if (this.goodsUt != null) {
                    params.put("spoor", this.goodsUt.getSpoor());
                }
                WDUT.commitClickEvent("item_collect_cancel", params);
            } else {
                // Collect path, mirroring the cancel path; its click event also carries the shop
                // id.
                CommodityCollectControlCenter.CommodityCollectParam param = new CommodityCollectControlCenter.CommodityCollectParam();
                List<String> prodcutIdList = new ArrayList<>();
                prodcutIdList.add(itemInfo.itemId);
                param.productIds = prodcutIdList;
                CommodityCollectControlCenter.getInstance().collectCommodity(param, new ThorCallback<CollectCommodityRecordBean>() {
                    @Override
                    public void onSuccess(ThorStatus thorStatus, CollectCommodityRecordBean resp) {
                        handleCollectResponse(thorStatus, resp);
                    }

                    public void handleCollectResponse(ThorStatus status, CollectCommodityRecordBean response) {
                        setFavoriteStatus(true);
                        itemInfo.userItemCollected = true;
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        ToastManager.appDefaultToast(Globals.getApplication(), e);
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("itemId", itemInfo.itemId);
                params.put("shopId", shopInfo.shopId);
                if (this.goodsUt != null) {
                    params.put("spoor", this.goodsUt.getSpoor());
                }
                params.put("type", "normal");
                WDUT.commitClickEvent("item_collect", params);
            }
        }
    }

    /**
     * Keeps three things in step: the selected flag that toggleCollect reads, the label and the
     * heart icon.
     */
    public void setFavoriteStatus(boolean isFavorite) {
        if (isFavorite) {
            collectBtn.setSelected(true);
            collectBtn.setText("已收藏");
            collectIcon.setImageResource(R.drawable.wdb_goods_toolbar_like);
        } else {
            collectBtn.setSelected(false);
            collectBtn.setText("收藏");
            collectIcon.setImageResource(R.drawable.wdb_goods_toolbar_unlike);
        }
    }

    /**
     * Stops the pre-sale timer and clears the reference so a later pre-sale update can start a
     * fresh one.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setSimilarView(SimilarGoodsView similarView) {
        this.similarView = similarView;
    }

    /**
     * Writes the static defaults first, so later no-limit bindings in any instance reuse this
     * text.
     */
    public void setBuyButtonText(String buyText, String buySubText) {
        // Main text at 15dp, optional sub-text on a new line at 10dp, sub-text alone at 10dp, or
        // the plain default at 15dp when both are empty.
        defaultBuyText = buyText;
        GoodsBottomView.defaultBuySubText = buySubText;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(buyText)) {
            spannableStringBuilder.append(buyText);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(buySubText)) {
                spannableStringBuilder.append("\n" + buySubText);
                // The small span starts at the newline. Example: "ABC" with "xy" gives "ABC\nxy",
                // 15dp over 0–3 and 10dp over 3–6.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), buyText.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (!TextUtils.isEmpty(buySubText)) {
                spannableStringBuilder.append(buySubText);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append("立即购买");
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        buyBtn.setText(spannableStringBuilder);
    }

    /**
     * windowType tells the push-tip screen which prompt to show: 0 from the pre-sale click, 1 from
     * the sold-out click.
     */
    private void showPushTipDialog(int windowType) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("windowType", String.valueOf(windowType));
        PushTipDialogActivity.showFromItem(getContext(), properties);
    }

    /**
     * Replaces the stored list; bindData calls this with the promotion's coupons.
     */
    public void setUnFetchCouponList(ArrayList<UnFetchedCoupon> unFetchedCoupons) {
        this.unFetchedCoupons = unFetchedCoupons;
    }

    /**
     * Signalled once the coupon claim succeeds, fails or is skipped.
     */
    interface OnFetchDoneCallback {
        void onDone();
    }

    /**
     * Claims every coupon in the list through one batch request, then always calls back so the
     * speed order can continue.
     */
    private void fetchShopCoupons(SkuModel skuModel, List<UnFetchedCoupon> out, final OnFetchDoneCallback callback) {
        BatchFetchShopCouponReq req = new BatchFetchShopCouponReq();
        if (skuModel != null) {
            // A chosen SKU's coupon list replaces the passed one, even when that list is null.
            out = skuModel.unfetchedCoupons;
        }
        if (out != null && out.size() != 0) {
            List<BatchFetchShopCouponReq.Coupon> tempList = new ArrayList<>();
            for (int i = 0; out != null && i < out.size(); ++i) {
                BatchFetchShopCouponReq.Coupon coupon = new BatchFetchShopCouponReq.Coupon();
                UnFetchedCoupon unFetchedCoupon = out.get(i);
                coupon.couponId = unFetchedCoupon.couponId;
                coupon.shopId = unFetchedCoupon.shopId;
                // retailId is filled only when itemShopId is non-zero.
                if (unFetchedCoupon.itemShopId != 0) {
                    coupon.retailId = unFetchedCoupon.itemShopId;
                }
                tempList.add(coupon);
            }
            req.couponQueryList = tempList;

            ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
            api.batchFetchShopCoupon(req, new ThorCallback<BatchFetchShopCouponResp>() {
                @Override
                public void onSuccess(ThorStatus thorStatus, BatchFetchShopCouponResp resp) {
                    handleFetchResponse(thorStatus, resp);
                }

                public void handleFetchResponse(ThorStatus status, BatchFetchShopCouponResp response) {
                    // The success toast appears only when the response reports at least one
                    // claimed coupon; the callback runs either way.
                    if (response != null && response.resultVOList != null && response.resultVOList.size() > 0) {
                        ToastManager.appDefaultToast(AppUtil.getAppContext(), "已为您领取优惠券，下单更优惠");
                    }
                    if(callback != null){
                        callback.onDone();
                    }
                }

                @Override
                public void onFailure(ThorException e) {
                    // A failed claim does not block the order: the user is told to claim again
                    // from the detail page, and the flow continues.
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "领券失败，请在商详领券入口重新领取 ");
                    if(callback != null){
                        callback.onDone();
                    }
                }
            });
        } else {
            // Nothing to claim, so the callback runs at once.
            callback.onDone();
        }
    }

    /**
     * Meant to run when the user comes back from the notification prompt; it retries the deferred
     * subscribe for the item's current limit status.
     */
    public void resumePendingSubscribe() {
        if (pendingSubscribe) {
            if (NotificationsUtils.isNotificationEnabled(getContext())) {
                // The item's buy-limit status is mapped to the matching subscribe type; other
                // statuses send nothing.
                switch (itemInfo.buyLimitInfo.limitStatus) {
                    case ItemInfoResponse.SOLD_OUT:
                        subscribeItem(itemInfo.itemId, SubscribeReq.SOLD_OUT, itemInfo.buyLimitInfo);
                        break;
                    case ItemInfoResponse.PRE_SELL:
                        subscribeItem(itemInfo.itemId, SubscribeReq.PRE_SELL, itemInfo.buyLimitInfo);
                }
            } else {
                // Notifications are still off, so the user is told setup failed.
                ToastManager.appDefaultToast(getContext(), "设置失败");
            }
        }
        // Cleared whether or not a request was sent, so one prompt produces at most one retry.
        pendingSubscribe = false;
    }

}
