/*
 * Fills the single goods-information block of a product detail page inside a vlayout RecyclerView.
 * getDataCount always reports one item, and GoodsViewHolder looks up every view of that block
 * once. setData copies the response's default model into fields, sets needsRefresh and notifies
 * the adapter. bindDataViewHolder then runs the bind steps in a fixed order over those fields and
 * the shared PriceInfo, and clicks on the block's sections reach onClick, which opens dialogs,
 * routes or hybrid pages. onSkuEventChanged rebinds only the SKU, price and discount sections on
 * the last bound holder, so a full bind must run first. The banner request and the cash coupon
 * dialog change data later, then set needsRefresh and notify again.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.text.span.WDBImageSpan;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.request.AutoFetchCashCouponRequest;
import com.jalnelix.android.wdb.goods.bean.request.BigSaleImgReq;
import com.jalnelix.android.wdb.goods.bean.response.AutoFetchCashCouponResponse;
import com.jalnelix.android.wdb.goods.bean.response.BigSaleImgResp;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.dialog.AutoFetchCouponDialog;
import com.jalnelix.android.wdb.goods.dialog.DeliveryAddressDialogActivity;
import com.jalnelix.android.wdb.goods.dialog.ServiceDetailDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.WeightDescDialogInGood;
import com.jalnelix.android.wdb.goods.util.CalendarUtils;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.jalnelix.android.wdb.goods.util.ItemNameUtils;
import com.jalnelix.android.wdb.goods.util.GoodsViewFactory;
import com.jalnelix.android.wdb.goods.util.SkuDialogHelper;
import com.jalnelix.android.wdb.goods.view.FlowLayout;
import com.jalnelix.android.wdb.goods.view.GoodsMemberGuidanceView;
import com.jalnelix.android.wdb.goods.view.GoodsWebView;
import com.jalnelix.android.wdb.goods.view.NewSpaceInstallmentView;
import com.jalnelix.android.wdb.goods.widget.CountDownTimeInPromotionTextView;
import com.jalnelix.android.wdb.goods.widget.ExposeRelativeLayout;
import com.jalnelix.android.wdb.goods.widget.FloatLayout;
import com.jalnelix.android.wdb.goods.widget.PriceTextView;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.vap.cart.model.SkuTag;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import goods.api.ThorGoodsApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for the goods section that fills the StickyHeaderAdapter data hooks. It also acts as the
 * shared click listener that GoodsViewHolder registers on its section layouts, so onClick tells
 * the sections apart by view id.
 */
public class GoodsDetailAdapter extends StickyHeaderAdapter implements View.OnClickListener {

    /**
     * Page type given to the SKU dialog as the string "0". openSkuDialog replaces it with "2" when
     * the item hides the cart, or with "1" when the item is flagged as future-sold.
     */
    private static final int DEFAULT_PAGE_TYPE = 0;
    /**
     * Later cast to Activity and FragmentActivity for calendar reminders, page properties,
     * fragment transactions and startActivityForResult. Those paths need the hosting activity
     * here, not an application context.
     */
    private Context context;
    /**
     * Receives a tab index before the coupon, share-coupon and SKU actions run.
     */
    private ItemTracker statsHelper;
    /**
     * This field and the data fields below it are copied from the response's default model by
     * applyDefaultModel. Every bind step reads these fields, not the response itself.
     */
    private ItemInfoResponse.ItemInfo itemInfo;
    /**
     * Last selection passed to onSkuEventChanged; it stays null until then. Its priceType "1" or
     * "2" decides the price text, the price tags, whether the limited-time layout is used, and
     * whether the point-price note applies.
     */
    private SkuEvent skuEvent;
    private ItemInfoResponse.ShopInfo shopInfo;
    private ItemInfoResponse.SkuProperties skuProperties;
    private ItemInfoResponse.PromotionInfo promotionInfo;
    private ItemInfoResponse.DeliveryInfo deliveryInfo;
    private ItemInfoResponse.ConsumerProtect consumerProtect;
    private ItemInfoResponse.ServicePromise servicePromise;
    /**
     * Taken from itemInfo rather than from the default model itself. bindRankInfo hides the rank
     * row when it is null.
     */
    private ItemInfoResponse.ItemRankInfo itemRankInfo;
    /**
     * Null when the default model has no category property. openParameterDialog passes it on as it
     * is.
     */
    private ArrayList<ItemInfoResponse.BgCategory> bgCategories;
    /**
     * Set by a successful banner response. Its material id and key are added to the banner click
     * and exposure events when present.
     */
    private BigSaleImgResp.ItemDetailPromotionBannerData bannerData;
    /**
     * Mutable price state shared by the full bind, which writes the item-level prices, and
     * onSkuEventChanged, which writes the SKU min and max values and the limit text. getPriceText
     * and getDisplayPrice derive the shown strings from it.
     */
    private PriceInfo priceInfo = new PriceInfo();
    /**
     * Used only by reportRectVisibility, which counts the discount area as shown only while the
     * first visible adapter position is 0 or 1.
     */
    private VirtualLayoutManager layoutManager;
    /**
     * Share-coupon clicks load into this view only when it has been set through setWebView.
     */
    private GoodsWebView webView;
    /**
     * Holder from the last full bind. onSkuEventChanged and reportRectVisibility act on it, so it
     * is null until bindDataViewHolder has bound a GoodsViewHolder once.
     */
    private GoodsViewHolder viewHolder;
    /**
     * Gate for bindDataViewHolder. setData, the banner response and the cash coupon dialog's
     * dismiss set it to true, and the bind clears it as it starts, so each data change produces
     * exactly one full bind.
     */
    private boolean needsRefresh = false;
    /**
     * Bundle passed to the service dialog route on a service_icons_ll click. bindProtectAndService
     * puts the protect info and the service list into it under ServiceDetailDialogInGood's keys.
     */
    private Bundle extras = new Bundle();
    /**
     * Once the user expands the sell point, it stays expanded for every later bind of this
     * adapter.
     */
    private boolean descExpanded = false;
    /**
     * Static, so adapter instances share it. The key is item name plus sale start time, and the
     * value tells whether a calendar reminder exists. With a max size of 10 and the default size
     * of one per entry, it keeps the 10 most recently used keys.
     */
    private static LruCache<String, Boolean> remindStateCache = new LruCache<>(10);

    /**
     * 监听数据曝光以及消失的接口
     */
    private ExposureListener listener;

    /**
     * Only stores its arguments. No data is bound until setData has supplied a default model.
     */
    public GoodsDetailAdapter(Context context, ItemTracker tracker, VirtualLayoutManager vLayoutManager) {
        this.context = context;
        this.statsHelper = tracker;
        this.layoutManager = vLayoutManager;
    }

    /**
     * The share-coupon path needs this view; without it that click does nothing beyond the tab
     * index and the event.
     */
    public void setWebView(GoodsWebView webView) {
        this.webView = webView;
    }

    /**
     * Dispatches on the clicked view's id. Several branches skip repeated taps through
     * ClickUtils.isFastClick, and the coupon and share branches also require
     * LoginHelper.checkLogin to pass before doing anything.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_commodity_name) {
            if (itemInfo != null) {
                showCopyPopup(view, itemInfo.itemName);
            }
        } else if (id == R.id.coupon_rl) {
            // The coupon dialog opens only for a logged-in user on a non-repeated tap, while the
            // click event below is committed in every case.
            statsHelper.setTabIndex(GoodsUt.TO_COUPON);

            if (LoginHelper.checkLogin(context, null) && !ClickUtils.isFastClick()) {
                openCouponDialog();
            }

            WDUT.commitClickEvent("item_coupon");
        } else if (id == R.id.show_coupon_rl) {
            // Share-coupon path: it makes the web view visible and loads the first share assist's
            // URL. bindDiscountInfo shows this row only when that first entry exists.
            statsHelper.setTabIndex(12);
            WDUT.commitClickEvent("item_coupon_share");

            if (LoginHelper.checkLogin(context, null) && webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(promotionInfo.shareAssists.get(0).shareUrl);
            }

        } else if (id == R.id.inflate_coupon_rl) {
            // Opens the inflate coupon's buy URL as a hybrid page with the application context.
            // There is no login or repeat-tap check on this branch.
            HybridClient.request(AppUtil.getAppContext(), promotionInfo.inflateCoupon.buyUrl);
        } else if (id == R.id.more_discount_rl) {
            openPromotionDialog();
            WDUT.commitClickEvent("item_coupon_discount");
        } else if (id == R.id.sku_rl) {
            if (!ClickUtils.isFastClick()) {
                WDUT.commitClickEvent("item_sku");
                openSkuDialog();
            }
        } else if (id == R.id.delivery_place_ll) {
            if (!ClickUtils.isFastClick()) {
                openDeliveryAddress();
                WDUT.commitClickEvent("address");
            }
        } else if (id == R.id.delivery_service_rl) {
            if (!ClickUtils.isFastClick()) {
                openDeliveryService();
                WDUT.commitClickEvent("address_tag");
            }
        } else if (id == R.id.delivery_fee_rl) {
            if (!ClickUtils.isFastClick()) {
                openFreightDialog();
                WDUT.commitClickEvent("freight");
            }
        } else if (id == R.id.service_icons_ll) {
            // Routes to the service dialog with extras, which bindProtectAndService has filled
            // during the last full bind.
            RouteUtils.route(context, RouteUtils.getRouteURL("goods_service_dialog"), extras);
            WDUT.commitClickEvent("item_service");
        } else if (id == R.id.rank_info_rl) {
            if (!ClickUtils.isFastClick()) {
                WDUT.commitClickEvent("list");
                // Opens the rank URL; bindRankInfo shows this row only when itemRankInfo is
                // non-null.
                HybridClient.request(AppUtil.getAppContext(), itemRankInfo.itemRankUrl);
            }
        } else if (id == R.id.parameter_rl) {
            if (!ClickUtils.isFastClick()) {
                openParameterDialog();
            }
        } else if (id == R.id.cross_board_tax_ll) {
            // No repeat-tap check here. bindCrossBorderInfo shows the tax row only when
            // crossBorderInfo has a price bar.
            openTaxDialog();
        }

    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, StickyHeaderAdapter adapter, int position) {
        // Binding runs only after setData, a banner response or the closed cash coupon dialog has
        // set needsRefresh, and only with item data present. Rebinds caused by scrolling or
        // recycling return at once, so views keep their last bound state.
        if (itemInfo == null || !needsRefresh) {
            return;
        }
        // Only a GoodsViewHolder triggers the bind. needsRefresh is cleared only inside this
        // branch, so a call with any other holder type leaves the flag set for the next call.
        if (viewHolder instanceof GoodsViewHolder) {
            needsRefresh = false;
            // Kept so that onSkuEventChanged and reportRectVisibility can reach the views after
            // this bind.
            this.viewHolder = (GoodsViewHolder) viewHolder;
            // 拦截整体区域的点击
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            // Runs on every full bind, but returns early unless the user is logged in,
            // cashCouponTips is present, t0Buyer is true and hasAppCommonCoupon is false.
            autoFetchCashCoupon();
            //价格
            priceInfo.originPrice = itemInfo.originPrice;
            // Item-level prices are copied into priceInfo on every full bind, while the SKU fields
            // keep whatever onSkuEventChanged last wrote. bindPriceSection must run before the
            // pre-sale delivery text, whose top margin depends on whether it made the limited-time
            // layout visible.
            priceInfo.itemPrice = itemInfo.itemPrice;
            priceInfo.crossedPrice = itemInfo.crossedPrice;
            //推品
            bindPreHeatPromotion((GoodsViewHolder) viewHolder);
            //底价
            bindPriceSection((GoodsViewHolder) viewHolder, null, itemInfo.pointPriceDesc);
            //预售
            setTextWithTopMargin(this.viewHolder.preSellDeliveryTimeText, itemInfo.fullAmountPreSaleDelivery, this.viewHolder.discountPriceInfoLayout.getVisibility() == View.VISIBLE);
            //跨境
            bindCrossBorderInfo((GoodsViewHolder) viewHolder, itemInfo.crossBorderInfo);

            // The weight row and the member guidance are refreshed from itemInfo on each full
            // bind.
            bindQuantifyInfo((GoodsViewHolder) viewHolder, itemInfo.itemQuantifyInfoValue);
            // 绑定会员引导信息
            ((GoodsViewHolder) viewHolder).memberGuidanceView.setData(itemInfo.memberGuidance);

            // bindActivityTags and bindTitle both read itemInfo.tag. A type 1 tag fills the row
            // above the title, while a first tag of any other type becomes the icon inside the
            // title.
            bindActivityTags((GoodsViewHolder) viewHolder, itemInfo.tag);
            //标题
            bindTitle(((GoodsViewHolder) viewHolder).commodityNameText);
            //简介
            bindSellPoint((GoodsViewHolder) viewHolder, itemInfo.sellPoint);
            //小票卡卷
            bindTicketAndCard((GoodsViewHolder) viewHolder);
            //优惠
            bindDiscountInfo((GoodsViewHolder) viewHolder, skuEvent);

            // 大促活动Banner
            bindBigSaleBanner((GoodsViewHolder) viewHolder);

            // 周期购
            setCyclePurchasingVisible((GoodsViewHolder) viewHolder, itemInfo.periodItem);

            //sku
            bindSkuInfo((GoodsViewHolder) viewHolder, skuEvent);
            //物流
            bindDeliveryInfo((GoodsViewHolder) viewHolder);
            //分期
            bindInstalment((GoodsViewHolder) viewHolder);
            //参数
            bindBgCategories((GoodsViewHolder) viewHolder);
            //服务
            bindProtectAndService((GoodsViewHolder) viewHolder);
            //排行
            bindRankInfo((GoodsViewHolder) viewHolder);
        }
    }

    /**
     * Shows the weight row only when quantify info exists. A tap opens WeightDescDialogInGood with
     * the info's desc under the argument key "content".
     */
    private void bindQuantifyInfo(final GoodsViewHolder viewHolder, final ItemInfoResponse.ItemQuantifyInfoValue itemQuantifyInfoValue) {
        if (itemQuantifyInfoValue != null) {
            viewHolder.weightRefundLayout.setVisibility(View.VISIBLE);
            viewHolder.weightRefundText.setText(itemQuantifyInfoValue.title);
            viewHolder.weightRefundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeightDescDialogInGood weightDescDialogInGood = new WeightDescDialogInGood();
                    Bundle bundleCache = new Bundle();
                    bundleCache.putString("content", itemQuantifyInfoValue.desc);
                    weightDescDialogInGood.setArguments(bundleCache);
                    WeightDescDialogInGood.showDialog(weightDescDialogInGood, v.getContext());
                }
            });
        } else {
            viewHolder.weightRefundLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A period item shows the cycle-purchase row; any other item hides it.
     */
    private void setCyclePurchasingVisible(GoodsViewHolder viewHolder, boolean periodItem) {
        viewHolder.cyclePurchasingLayout.setVisibility(periodItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty sell point text hides the whole row. Otherwise the text is bound and, unless already
     * expanded, cut to one line with an expand arrow.
     */
    private void bindSellPoint(final GoodsViewHolder viewHolder, String sellPoint) {
        if (TextUtils.isEmpty(sellPoint)) {
            viewHolder.sellPointLayout.setVisibility(View.GONE);
        } else {
            viewHolder.sellPointLayout.setVisibility(View.VISIBLE);
            viewHolder.sellPointText.setText(sellPoint);
            // The line cap is reset before measuring. Otherwise a one-line cap left by an earlier
            // bind would make getLineCount report one line and the arrow would never appear.
            viewHolder.sellPointText.setMaxLines(Integer.MAX_VALUE);
            // After the user has expanded once, the arrow stays hidden and no collapse check runs.
            if (descExpanded) {
                viewHolder.sellPointImage.setVisibility(View.GONE);
            } else {
                // Text longer than one line is cut to one line, and the arrow is shown to expand
                // it. The line count is read after layout, so the check is posted to the text view.
                viewHolder.sellPointText.post(new Runnable() {
                    @Override
                    public void run() {
                if (viewHolder.sellPointText.getLineCount() > 1) {
                    viewHolder.sellPointImage.setVisibility(View.VISIBLE);
                    viewHolder.sellPointText.setMaxLines(1);
                    // Expanding sets descExpanded, so later binds skip the collapse check;
                    // requestLayout makes the text re-measure at its full height.
                    viewHolder.sellPointImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            descExpanded = true;
                            viewHolder.sellPointText.setMaxLines(Integer.MAX_VALUE);
                            viewHolder.sellPointImage.setVisibility(View.GONE);
                            viewHolder.sellPointText.requestLayout();
                        }
                    });
                    // The tap area grows by 100 px on every side through a TouchDelegate on the
                    // image's parent. The work is posted to the parent so getHitRect reads
                    // laid-out bounds: a 40x40 hit rect at (10,10)-(50,50) becomes
                    // (-90,-90)-(150,150).
                    final View parent = (View) viewHolder.sellPointImage.getParent();
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();
                            viewHolder.sellPointImage.getHitRect(bounds);
                            bounds.top -= 100;
                            bounds.bottom += 100;
                            bounds.left -= 100;
                            bounds.right += 100;

                            TouchDelegate touchDelegate = new TouchDelegate(bounds, viewHolder.sellPointImage);
                            parent.setTouchDelegate(touchDelegate);
                        }
                    });
                } else {
                    viewHolder.sellPointImage.setVisibility(View.GONE);
                }
                    }
                });
            }
        }
    }

    /**
     * The tax row needs a non-empty price bar. The tag image is loaded only when tagUrl is set and
     * is hidden otherwise.
     */
    private void bindCrossBorderInfo(GoodsViewHolder viewHolder, ItemInfoResponse.CrossBorderInfo crossBorderInfo) {
        if (crossBorderInfo != null && !TextUtils.isEmpty(crossBorderInfo.priceBar)) {
            viewHolder.crossBoardTaxLayout.setVisibility(View.VISIBLE);
            viewHolder.crossBoardTaxText.setText(crossBorderInfo.priceBar);
            if (!TextUtils.isEmpty(crossBorderInfo.tagUrl)) {
                viewHolder.crossBoardTaxImage.setVisibility(View.VISIBLE);
                viewHolder.crossBoardTaxImage.load(crossBorderInfo.tagUrl);
            } else {
                viewHolder.crossBoardTaxImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.crossBoardTaxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides the view, but the margin and the text are still applied. The top margin is
     * 12dp when the condition holds and 6dp otherwise. The cast needs the parent to give
     * MarginLayoutParams, or it throws ClassCastException.
     */
    private void setTextWithTopMargin(TextView view, String text, boolean condition) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (condition) {
            params.topMargin = AppUtil.DensityUtil.dip2px(context, 12);
        } else {
            params.topMargin = AppUtil.DensityUtil.dip2px(context, 6);
        }
        view.setLayoutParams(params);
        view.setText(text);
    }

    /**
     * 绑定排行信息
     */
    private void bindRankInfo(GoodsViewHolder viewHolder) {
        // Without rank info the row is hidden and onClick cannot reach the rank URL.
        if (itemRankInfo == null) {
            viewHolder.rankInfoLayout.setVisibility(View.GONE);
            return;
        }
        viewHolder.rankInfoLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        if (itemRankInfo.rank != null) {
            // Builds "[title]第N名". The color span covers the digits of N just before the final
            // character: for "[ABC]第3名", length 8, indices 6 to 7 cover the "3".
            spanString.append("[").append(itemRankInfo.itemRankTitle).append("]").append("第").append(String.valueOf(itemRankInfo.rank)).append("名");
            spanString.setSpan(new ForegroundColorSpan(0xFFFF1F50), spanString.length() - 1 - String.valueOf(itemRankInfo.rank).length(), spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a rank number only the bracketed title is shown, with no colored span.
            spanString.append("[").append(itemRankInfo.itemRankTitle).append("]");
        }

        viewHolder.rankContentText.setText(spanString);
    }

    /**
     * 绑定服务保障图标
     */
    private View createServiceIcon(ItemInfoResponse.BaseService baseService) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the
        // container decides the icon's size. Every icon loads the same drawable, and only the
        // promise name differs.
        View iconLayout = LayoutInflater.from(context).inflate(R.layout.wdb_goods_service_icon_ll, null);
        ((TextView) iconLayout.findViewById(R.id.name_txt)).setText(baseService.promiseName);
        ((WdImageView) iconLayout.findViewById(R.id.img_icon_txt)).load(R.drawable.wdb_goods_common_service_icon);
        return iconLayout;
    }

    /**
     * 绑定预热信息
     */
    private void bindPreHeatPromotion(final GoodsViewHolder viewHolder) {
        // The pre-heat row needs a non-empty pre-heat list. Of that list only the first entry is
        // used, and only if it has time left and a positive price.
        if (promotionInfo == null || promotionInfo.preHeatPromotionList == null || promotionInfo.preHeatPromotionList.size() <= 0) {
            viewHolder.preDiscountLabel.setVisibility(View.GONE);
            return;
        }

        viewHolder.preDiscountLabel.setVisibility(View.VISIBLE);
        final ItemInfoResponse.AppPromotion preHeat = this.promotionInfo.preHeatPromotionList.get(0);
        //有开始时间,有预热价格才展示推品栏
        if (preHeat.startTimeLeft <= 0 || preHeat.promotionPrice <= 0) {
            viewHolder.preDiscountLabel.setVisibility(View.GONE);
            return;
        }
        //title
        viewHolder.preTitleText.setText(preHeat.title);

        //label_price_tv 展示promotionPrice，与promotionPriceHigh不同时加"起"
        if (preHeat.promotionPrice == preHeat.promotionPriceHigh) {
            // Prices are in cents and divided by 100 as a double: a promotionPrice of 1990 passes
            // 19.9 to PriceUtil.getPriceString. "起" is appended only when the high price differs
            // from the low one.
            viewHolder.labelPriceText.setText("¥" + PriceUtil.getPriceString((double) preHeat.promotionPrice / 100));
        } else {
            viewHolder.labelPriceText.setText("¥" + PriceUtil.getPriceString(((double) preHeat.promotionPrice / 100)) + "起");
        }

        // DateFormat.format(Object) accepts the long startTime as a number of epoch milliseconds
        // and formats it with a Chinese-locale month-day-time pattern.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        String remindText = format.format(preHeat.startTime);
        viewHolder.startTimeText.setText(remindText + "开抢");
        // The cache key joins the item name and the start time: name "Tea" with startTime 5000
        // gives "Tea5000". The same item with another start time is a separate entry.
        final String key = itemInfo.itemName + preHeat.startTime;

        //商品链接带 query:calendarWake=1
        String itemUrl;
        // The reminder URL prefers itemOriginalShareUrl over itemShareUrl. calendarWake=1 is
        // appended with "?" when the URL has no query parameters and with "&" when it does, for
        // example after "id=5".
        try {
            Uri uri;
            if (!TextUtils.isEmpty(itemInfo.itemOriginalShareUrl)) {
                uri = Uri.parse(itemInfo.itemOriginalShareUrl);
            } else {
                uri = Uri.parse(itemInfo.itemShareUrl);
            }
            if (uri.getQueryParameterNames().isEmpty()) {
                itemUrl = uri.toString() + "?calendarWake=1";
            } else {
                itemUrl = uri.toString() + "&calendarWake=1";
            }

        } catch (Exception e) {
            e.printStackTrace();
            itemUrl = "";
        }
        final String remindUrl = itemUrl;

        // The button's current label picks the action: the label "提醒我" adds a calendar event, and
        // any other label removes it. Both callbacks commit a remind_discount event with
        // remindType 0 or 1, then post to the text view so the toast, the label and the cache
        // change on the UI thread.
        viewHolder.promotionNotifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("提醒我".equals(viewHolder.promotionNotifyText.getText())) {
                    // Start and end time both equal the sale start time. The success toast
                    // promises a notice 5 minutes before the sale, which matches the 5 passed
                    // here.
                    CalendarUtils.addReminder((Activity) context, itemInfo.itemName, remindUrl, preHeat.startTime,
                            preHeat.startTime, 5, new CalendarUtils.onCalendarRemindListener() {
                                @Override
                                public void onError(CalendarUtils.onCalendarRemindListener.Status status) {
                                    if (viewHolder.promotionNotifyText == null)
                                        return;
                                    viewHolder.promotionNotifyText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastManager.appDefaultToast(context, "提醒设置失败");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("remindType", "0");
                                    WDUT.commitClickEvent("remind_discount", map);
                                    if (viewHolder.promotionNotifyText == null)
                                        return;
                                    viewHolder.promotionNotifyText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String message = "提醒设置成功，会在活动开始前5分钟通知您";
                                            ToastManager.appDefaultToast(context, message);
                                            viewHolder.promotionNotifyText.setText("取消提醒");

                                            // Caching the new state lets a later bind show the
                                            // right label without querying the calendar or
                                            // checking permissions again.
                                            remindStateCache.put(key, true);

                                        }
                                    });
                                }
                            });
                } else {
                    // Removal passes the same name, URL and times that addReminder used, so the
                    // same arguments identify the event.
                    CalendarUtils.removeReminder((Activity) context, itemInfo.itemName, remindUrl, preHeat.startTime,
                            preHeat.startTime, new CalendarUtils.onCalendarRemindListener() {
                                @Override
                                public void onError(CalendarUtils.onCalendarRemindListener.Status status) {
                                    if (viewHolder.promotionNotifyText == null)
                                        return;
                                    viewHolder.promotionNotifyText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastManager.appDefaultToast(context, "取消收藏失败");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("remindType", "1");
                                    WDUT.commitClickEvent("remind_discount", map);
                                    if (viewHolder.promotionNotifyText == null)
                                        return;
                                    viewHolder.promotionNotifyText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            String message;
                                            message = "您已取消提醒";
                                            ToastManager.appDefaultToast(context, message);
                                            viewHolder.promotionNotifyText.setText("提醒我");
                                            remindStateCache.put(key, false);

                                        }
                                    });
                                }
                            });
                }
            }
        });
        // The reminder button is offered only if the sale starts more than 5 minutes (300000 ms)
        // from now. Otherwise it is hidden and the method returns before resolving the label.
        if ((preHeat.startTime - System.currentTimeMillis()) > 5 * 60 * 1000) {
            viewHolder.promotionNotifyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.promotionNotifyText.setVisibility(View.GONE);
            return;
        }

        // A cache hit decides the label directly and skips the permission check and the calendar
        // query.
        if (remindStateCache.get(key) != null) {
            if (remindStateCache.get(key)) {
                viewHolder.promotionNotifyText.setText("取消提醒");
            } else
                viewHolder.promotionNotifyText.setText("提醒我");
        } else {
            // From API 23, if either calendar permission is denied, the state is taken as not
            // reminded and cached. Nothing here asks for the permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int calendarsPermission = AppUtil.getAppContext().getPackageManager().checkPermission(Manifest
                                .permission.WRITE_CALENDAR,
                        AppUtil.getAppContext().getPackageName());
                int readCalendarsPermission = AppUtil.getAppContext().getPackageManager().checkPermission(Manifest
                                .permission.READ_CALENDAR,
                        AppUtil.getAppContext().getPackageName());
                if (calendarsPermission == PackageManager.PERMISSION_DENIED ||
                        readCalendarsPermission == PackageManager.PERMISSION_DENIED) {
                    viewHolder.promotionNotifyText.setText("提醒我");
                    remindStateCache.put(key, false);
                    return;
                }
            }

            // A negative calendar id means no usable calendar, so the state is taken as not
            // reminded and cached.
            long calId = CalendarUtils.getOrCreateCalendarId((Activity) context);
            if (calId < 0) {
                viewHolder.promotionNotifyText.setText("提醒我");
                remindStateCache.put(key, false);
                return;
            }
            // Looks up an event with the same name, URL and times. An empty event id means not
            // reminded; a found id sets the cancel label and caches true.
            if (TextUtils.isEmpty(CalendarUtils.queryEventId((Activity) context, calId, itemInfo.itemName, itemUrl,
                    preHeat.startTime, preHeat.startTime))) {
                viewHolder.promotionNotifyText.setText("提醒我");
                remindStateCache.put(key, false);
                return;
            }
            viewHolder.promotionNotifyText.setText("取消提醒");
            remindStateCache.put(key, true);
        }
    }

    /**
     * Resets the normal price views, builds the tag list and reports tag exposure, then picks one
     * of two layouts. The limited-time layout is used when a limit discount has time left and
     * isPriceTypeMatched is false; otherwise the normal price line is used. instruction is the
     * point-price note added to the icon row.
     */
    private void bindPriceSection(final GoodsViewHolder viewHolder, List<SkuTag> skuTags, String instruction) {
        resetPriceViews(viewHolder);
        final List<ItemInfoResponse.PriceTag> priceTags = buildPriceTags(skuTags, itemInfo.priceTagList, itemInfo
                .pointPriceTagList);
        // Exposure is reported for the item's own price tags, not the built list. Each tag is
        // reported at most once, because of its localExposed flag.
        reportPriceTagExposure(itemInfo.priceTagList);
        if (promotionInfo != null
                && promotionInfo.limitDiscountInfo != null
                && promotionInfo.limitDiscountInfo.endTimeLeft > 0
                && !isPriceTypeMatched()) { // 限时抢购
            viewHolder.discountPriceInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.priceInfoLayout.setVisibility(View.GONE);
            // getPriceText returns either one value or "min-max". Splitting on "-" turns "10-20"
            // into a range for setPriceRange, and a single value goes to setPriceWithSuffix with
            // an empty suffix.
            String priceText = getPriceText(priceInfo);
            String[] prices = priceText.split("-");
            if (prices.length > 1) {
                viewHolder.discountPriceText.setPriceRange(prices[0], prices[1]);
            } else {
                viewHolder.discountPriceText.setPriceWithSuffix(priceText, "");
            }
            // The countdown starts from the promotion's endTimeLeft, the same value that chose
            // this layout.
            viewHolder.countDownTimeText.startCountDown(promotionInfo.limitDiscountInfo.endTimeLeft);
            // Deferred with a Handler, so leftAreaLayout has a laid-out width before the fit
            // check. The price views and the tags are built after that.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.discountOriginalPriceText.setVisibility(View.GONE);
                    viewHolder.discountOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.discountOriginalPriceText.setText(getDisplayPrice(priceInfo, itemInfo.specialPriceType != 0));
                    // measure(0, 0) passes UNSPECIFIED specs, so each text reports its natural
                    // single-line width.
                    viewHolder.discountOriginalPriceText.measure(0, 0);
                    int originalPriceWidth = viewHolder.discountOriginalPriceText.getMeasuredWidth();

                    viewHolder.discountPriceText.measure(0, 0);
                    int priceWidth = viewHolder.discountPriceText.getMeasuredWidth();

                    int allWidth = originalPriceWidth + priceWidth;
                    // The original price shows only if both texts fit into leftAreaLayout minus
                    // 12dp. With a 560 px area and 12dp as 36 px, widths of 300 and 200 give 500 <
                    // 524, so it shows.
                    if (allWidth < viewHolder.leftAreaLayout.getWidth() - AppUtil.DensityUtil.dip2px(AppUtil
                            .getAppContext(), 12)) {
                        viewHolder.discountOriginalPriceText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.discountOriginalPriceText.setVisibility(View.GONE);
                    }
                    // 只显示有限的标签地方
                    viewHolder.discountPriceTagLayout.removeAllViews();
                    // Only tags of tagType 2 go into the tag row. showType 0 makes a text view,
                    // showType 1 an image view, and any other showType is skipped.
                    for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                        if (priceTags.get(i).tagType == 2) {
                            if (priceTags.get(i).showType == 0) {
                                viewHolder.discountPriceTagLayout.addView(GoodsViewFactory.getInstance()
                                        .createPriceView(priceTags.get(i).tagText, true,
                                                context));
                            } else if (priceTags.get(i).showType == 1) {
                                viewHolder.discountPriceTagLayout.addView(GoodsViewFactory.getInstance()
                                        .createImageView(priceTags.get(i).tagLogo));
                            }
                        }

                    }


                    // 限时购处理限购数量与已售
                    StringBuilder limitNum = new StringBuilder();
                    // The SKU's limit text wins over the item's. The sold text follows after " | "
                    // when both are present, so "A" and "B" give "A | B".
                    if (!TextUtils.isEmpty(priceInfo.limitNumText)) {
                        limitNum.append(priceInfo.limitNumText);
                    } else if (!TextUtils.isEmpty(itemInfo.limitNumText)) {
                        limitNum.append(itemInfo.limitNumText);
                    }
                    if (!TextUtils.isEmpty(itemInfo.sold90Text)) {
                        if (limitNum.length() > 0) {
                            limitNum.append(" | ");
                        }
                        limitNum.append(itemInfo.sold90Text);
                    }
                    // This white text view is always appended after the tags, even when the
                    // builder is empty.
                    TextView extraText = new TextView(context);
                    extraText.setTextColor(Color.parseColor("#ffffff"));
                    extraText.setTextSize(11);
                    extraText.setText(limitNum);
                    viewHolder.discountPriceTagLayout.addView(extraText);

                    viewHolder.discountCommonPriceIconsLayout.removeAllViews();
                    //显示限时购不同展示类型的icon
                    for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                        // The icons row is made visible only when at least one tag with another
                        // tagType exists.
                        if (priceTags.get(i).tagType != 2) {
                            viewHolder.discountCommonPriceIconsLayout.setVisibility(View.VISIBLE);
                            if (priceTags.get(i).showType == 0) {
                                viewHolder.discountCommonPriceIconsLayout.addView(GoodsViewFactory
                                        .getInstance().createPriceView(priceTags.get(i).tagText,
                                                false,
                                                context));
                            } else if (priceTags.get(i).showType == 1) {
                                viewHolder.discountCommonPriceIconsLayout.addView(GoodsViewFactory
                                        .getInstance().createImageView(priceTags.get(i).tagLogo));
                            }
                        }
                    }
                }
            });

            // The limited-time layout has its own installment view, fed with the same instalment
            // info as the normal one.
            viewHolder.discountInstallmentView.setData(itemInfo.instalmentPayInfo);
        } else {
            // The available width starts at screen width minus 15dp on each side, and every
            // element placed on the price line is subtracted, with a 9dp gap for each. With a 1080
            // px screen and 15dp as 45 px, 990 remains; a 400 px price leaves 590.
            int priceWidth = AppUtil.getScreenWidth(context) - AppUtil.DensityUtil.dip2px(context, 15) * 2;
            viewHolder.discountPriceInfoLayout.setVisibility(View.GONE);
            viewHolder.priceInfoLayout.setVisibility(View.VISIBLE);
            String priceText = getPriceText(priceInfo);
            String[] prices = priceText.split("-");
            if (prices.length > 1) {
                viewHolder.priceText.setPriceRange(prices[0], prices[1]);
            } else {
                viewHolder.priceText.setPriceWithSuffix(priceText, "");
            }
            viewHolder.priceText.measure(0, 0);
            int priceTextWidth = viewHolder.priceText.getMeasuredWidth();
            priceWidth -= priceTextWidth;//剩余宽度
            // A strike-through price is shown when the special price type is set and
            // getDisplayPrice is non-empty, or when a crossed price exists.
            if ((itemInfo.specialPriceType != 0 && !TextUtils.isEmpty(getDisplayPrice(priceInfo, itemInfo.specialPriceType != 0)) || !TextUtils.isEmpty(priceInfo.crossedPrice))) {//有展示价格
                // This off-screen copy of the strike-through price is built only to measure its
                // width; it is never added to the layout.
                TextView originPriceTv = createStrikePriceView();
                originPriceTv.measure(0, 0);
                originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                int originPriceTextWidth = originPriceTv.getMeasuredWidth();
                priceWidth = priceWidth - originPriceTextWidth - AppUtil.DensityUtil.dip2px(context, 9);//剩余宽度
                if (priceWidth > 0) {//横向能容纳原价
                    viewHolder.priceLineOriginalPriceText.setVisibility(View.VISIBLE);
                    viewHolder.priceLineOriginalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.priceLineOriginalPriceText.getPaint().setAntiAlias(true);//设置抗锯齿
                    viewHolder.priceLineOriginalPriceText.setText(getDisplayPrice(priceInfo, itemInfo.specialPriceType != 0));
                    // With no tags and no limit text, the sold text tries the price line first and
                    // moves to the icon row when the width left would be zero or less.
                    if ((priceTags == null || priceTags.size() <= 0) && TextUtils.isEmpty(priceInfo.limitNumText) &&
                            TextUtils.isEmpty(itemInfo.limitNumText)) {//没有展示PriceTag
                        TextView priceTag = createPriceTextView(Color.parseColor("#989CAB"), 11, itemInfo.sold90Text);
                        priceTag.measure(0, 0);
                        int priceSoldWidth = priceTag.getMeasuredWidth();
                        priceWidth = priceWidth - priceSoldWidth - AppUtil.DensityUtil.dip2px(context, 9);
                        if (priceWidth > 0) {//有充足的位置放到priceLineSoldOutText
                            viewHolder.priceLineSoldOutText.setVisibility(View.VISIBLE);
                            viewHolder.priceLineSoldOutText.setText(itemInfo.sold90Text);
                        } else {//放到priceIconSoldOutText
                            viewHolder.priceIconsLayout.setVisibility(View.VISIBLE);
                            viewHolder.priceIconSoldOutText.setVisibility(View.VISIBLE);
                            viewHolder.priceIconSoldOutText.setText(itemInfo.sold90Text);
                        }
                    } else {//有其它标签展示
                        viewHolder.priceIconsLayout.setVisibility(View.VISIBLE);
                        viewHolder.priceIconSoldOutText.setVisibility(View.VISIBLE);
                        viewHolder.commonPriceIconsLayout.setVisibility(View.VISIBLE);
                        viewHolder.priceIconSoldOutText.setText(itemInfo.sold90Text);

                        //显示不同展示类型的icon
                        for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                            if (priceTags.get(i).showType == 0) {
                                viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance()
                                        .createPriceView(priceTags.get(i).tagText,
                                                false,
                                                context));
                            } else if (priceTags.get(i).showType == 1) {
                                viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance()
                                        .createImageView(priceTags.get(i).tagLogo));
                            }
                        }
                        // Only one limit text is added, the SKU's if set, else the item's,
                        // followed by the point note when there is one.
                        if (!TextUtils.isEmpty(priceInfo.limitNumText)) {
                            TextView priceTag = createPriceTextView(Color.parseColor("#989CAB"), 11, priceInfo
                                    .limitNumText);
                            viewHolder.commonPriceIconsLayout.addView(priceTag);
                        } else if (!TextUtils.isEmpty(itemInfo.limitNumText)) {
                            TextView priceTag = createPriceTextView(Color.parseColor("#989CAB"), 11, itemInfo
                                    .limitNumText);
                            viewHolder.commonPriceIconsLayout.addView(priceTag);
                        }
                        // 显示积分价格说明
                        if (!TextUtils.isEmpty(instruction)) {
                            TextView priceTag = createPriceTextView(Color.parseColor("#666666"), 11, instruction);
                            viewHolder.commonPriceIconsLayout.addView(priceTag);
                        }
                    }
                } else {//只展示价格和原价
                    // The original price did not fit beside the price, so it moves to its own
                    // line. The sold text and all tags then go to the icon row, whatever width
                    // remains.
                    viewHolder.originalPriceLineText.setVisibility(View.VISIBLE);
                    viewHolder.originalPriceLineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.originalPriceLineText.setText(getDisplayPrice(priceInfo, itemInfo.specialPriceType != 0));
                    viewHolder.priceIconsLayout.setVisibility(View.VISIBLE);
                    viewHolder.priceIconSoldOutText.setVisibility(View.VISIBLE);
                    viewHolder.commonPriceIconsLayout.setVisibility(View.VISIBLE);
                    viewHolder.priceIconSoldOutText.setText(itemInfo.sold90Text);
                    for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                        if (priceTags.get(i).showType == 0) {
                            viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance()
                                    .createPriceView(priceTags.get(i).tagText,
                                            false,
                                            context));
                        } else if (priceTags.get(i).showType == 1) {
                            viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance()
                                    .createImageView(priceTags.get(i).tagLogo));
                        }
                    }
                    if (!TextUtils.isEmpty(priceInfo.limitNumText)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#989CAB"), 11, priceInfo.limitNumText);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    } else if (!TextUtils.isEmpty(itemInfo.limitNumText)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#989CAB"), 11, itemInfo.limitNumText);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    }
                    // 显示积分价格说明
                    if (!TextUtils.isEmpty(instruction)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#666666"), 11, instruction);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    }
                }
            } else {//原价为空
                if ((priceTags == null || priceTags.size() <= 0) && TextUtils.isEmpty(priceInfo.limitNumText) &&
                        TextUtils.isEmpty(itemInfo.limitNumText)) {//没有展示PriceTag
                    TextView priceTag = createPriceTextView(Color.parseColor("#999999"), 11, itemInfo.sold90Text);
                    priceTag.measure(0, 0);
                    int priceSoldWidth = priceTag.getMeasuredWidth();
                    priceWidth = priceWidth - priceSoldWidth - AppUtil.DensityUtil.dip2px(context, 9);
                    if (priceWidth > 0) {
                        viewHolder.priceLineSoldOutText.setVisibility(View.VISIBLE);
                        viewHolder.priceLineSoldOutText.setText(itemInfo.sold90Text);
                    } else {
                        viewHolder.priceIconsLayout.setVisibility(View.VISIBLE);
                        viewHolder.priceIconSoldOutText.setVisibility(View.VISIBLE);
                        viewHolder.priceIconSoldOutText.setText(itemInfo.sold90Text);
                    }
                } else {//有其它标签展示
                    viewHolder.priceIconsLayout.setVisibility(View.VISIBLE);
                    viewHolder.priceIconSoldOutText.setVisibility(View.VISIBLE);
                    viewHolder.commonPriceIconsLayout.setVisibility(View.VISIBLE);
                    viewHolder.priceIconSoldOutText.setText(itemInfo.sold90Text);

                    //显示不同展示类型的icon
                    for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                        if (priceTags.get(i).showType == 0) {
                            viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance().createPriceView
                                    (priceTags.get(i).tagText,
                                            false,
                                            context));
                        } else if (priceTags.get(i).showType == 1) {
                            viewHolder.commonPriceIconsLayout.addView(GoodsViewFactory.getInstance().createImageView
                                    (priceTags.get(i).tagLogo));
                        }
                    }
                    if (!TextUtils.isEmpty(priceInfo.limitNumText)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#666666"), 11, priceInfo.limitNumText);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    } else if (!TextUtils.isEmpty(itemInfo.limitNumText)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#666666"), 11, itemInfo.limitNumText);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    }
                    // 显示积分价格说明
                    if (!TextUtils.isEmpty(instruction)) {
                        TextView priceTag = createPriceTextView(Color.parseColor("#666666"), 11, instruction);
                        viewHolder.commonPriceIconsLayout.addView(priceTag);
                    }
                }
            }

            // Installment info for the normal layout; the limited-time branch feeds
            // discountInstallmentView instead.
            viewHolder.newSpaceInstallmentView.setData(itemInfo.instalmentPayInfo);
        }
    }

    /**
     * Collects the activityId and toolCode of tags not yet marked localExposed, joined with "_",
     * so ids "a" and "b" give "a_b". It marks those tags and commits one priceLabel event only
     * when something was collected. A later bind of the same tag objects reports nothing.
     */
    private void reportPriceTagExposure(List<ItemInfoResponse.PriceTag> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder activityIds = new StringBuilder();
        StringBuilder toolCodes = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).localExposed) {
                if (!TextUtils.isEmpty(list.get(i).activityId)) {
                    if (activityIds.length() != 0) {
                        activityIds.append("_");
                    }
                    activityIds.append(list.get(i).activityId);
                }
                if (!TextUtils.isEmpty(list.get(i).toolCode)) {
                    if (toolCodes.length() != 0) {
                        toolCodes.append("_");
                    }
                    toolCodes.append(list.get(i).toolCode);
                }
                list.get(i).localExposed = true;
            }
        }
        if (activityIds.length() == 0 && toolCodes.length() == 0) {
            return;
        }

        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setArg1("priceLabel").setEventId(2201);
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("activityId", activityIds.toString());
        extraMap.put("activityName", toolCodes.toString());
        builder.setArgs(extraMap);
        WDUT.commitEvent(builder);
    }

    /**
     * Hides every optional view of the normal layout and clears its common icons, so
     * bindPriceSection starts from a clean state. The limited-time rows are cleared inside that
     * branch's posted block.
     */
    private void resetPriceViews(GoodsViewHolder viewHolder) {
        viewHolder.priceInfoLayout.setVisibility(View.GONE);
        viewHolder.priceLineOriginalPriceText.setVisibility(View.GONE);
        viewHolder.priceLineSoldOutText.setVisibility(View.GONE);
        viewHolder.originalPriceLineText.setVisibility(View.GONE);
        viewHolder.priceIconsLayout.setVisibility(View.GONE);
        viewHolder.commonPriceIconsLayout.setVisibility(View.GONE);
        viewHolder.commonPriceIconsLayout.removeAllViews();
        viewHolder.priceIconSoldOutText.setVisibility(View.GONE);
    }

    /**
     * The text matches priceLineOriginalPriceText, so its measured width predicts the width of the
     * real view.
     */
    private TextView createStrikePriceView() {
        TextView originPriceTv = new TextView(context);
        originPriceTv.setTextSize(12);
        originPriceTv.setTextColor(Color.parseColor("#333333"));
        originPriceTv.setText(getDisplayPrice(priceInfo, itemInfo.specialPriceType != 0));
        return originPriceTv;
    }

    /**
     * Shared helper for the gray limit, sold and note texts added to the price rows; size is in
     * sp, as setTextSize(float) uses.
     */
    private TextView createPriceTextView(int color, int size, String text) {
        TextView priceTag = new TextView(context);
        priceTag.setTextSize(size);
        priceTag.setTextColor(color);
        priceTag.setText(text);
        return priceTag;
    }

    /**
     * The time row uses the first case that applies: expireDate alone; start and end both, with a
     * divider; start only with "开始" appended; or end only with "结束" appended.
     */
    private void bindTicketAndCard(GoodsViewHolder viewHolder) {
        // 小票信息
        if (itemInfo.ticketItemInfo != null) {
            ItemInfoResponse.TicketItemInfo ticketItemInfo = this.itemInfo.ticketItemInfo;
            if (!TextUtils.isEmpty(ticketItemInfo.expireDate)) {
                viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setText(ticketItemInfo.expireDate);
            } else if (!TextUtils.isEmpty(ticketItemInfo.startTime) && !TextUtils.isEmpty(ticketItemInfo.endTime)) {
                viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setText(ticketItemInfo.startTime);
                viewHolder.ticketDivideLineText.setVisibility(View.VISIBLE);
                viewHolder.ticketSecondTimeText.setVisibility(View.VISIBLE);
                viewHolder.ticketSecondTimeText.setText(ticketItemInfo.endTime);
            } else if (!TextUtils.isEmpty(ticketItemInfo.startTime)) {
                viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setText(ticketItemInfo.startTime + "开始");
            } else if (!TextUtils.isEmpty(ticketItemInfo.endTime)) {
                viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setVisibility(View.VISIBLE);
                viewHolder.ticketFirstTimeText.setText(ticketItemInfo.endTime + "结束");
            }

            // A non-empty address shows the location row and also makes the ticket container
            // visible, even when no time case matched.
            if (!TextUtils.isEmpty(ticketItemInfo.address)) {
                viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketLocationLayout.setVisibility(View.VISIBLE);
                viewHolder.ticketLocationText.setText(ticketItemInfo.address);
            }
        }

        // 卡卷信息
        final ItemInfoResponse.CardItemInfo cardInfo = itemInfo.cardItemInfo;
        if (cardInfo != null && ((cardInfo.labels != null && cardInfo.labels.size() > 0) ||
                !TextUtils.isEmpty(cardInfo.shopName) || !TextUtils.isEmpty(cardInfo.shopAddress))) {
            viewHolder.ticketInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.cardInfoLayout.setVisibility(View.VISIBLE);

            // 处理标签
            if (cardInfo.labels != null && cardInfo.labels.size() > 0) {
                viewHolder.cardTagsLayout.setVisibility(View.VISIBLE);
                // Old label views are removed first, so a rebind replaces the tags instead of
                // adding to them.
                viewHolder.cardTagsLayout.removeAllViews();
                for (int i = 0; i < cardInfo.labels.size(); i++) {
                    TextView tagText = new TextView(viewHolder.itemView.getContext());
                    tagText.setText(cardInfo.labels.get(i));
                    tagText.setTextColor(Color.parseColor("#FF1F50"));
                    tagText.setTextSize(10);
                    tagText.setBackgroundResource(R.drawable.wdb_goods_bg_coupon_rank_icon);
                    tagText.setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3), 0,
                            AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3), 0);
                    viewHolder.cardTagsLayout.addView(tagText);
                }
            } else {
                viewHolder.cardTagsLayout.setVisibility(View.GONE);
            }

            // 处理商店信息
            viewHolder.cardShopInfoFrame.setVisibility(View.GONE);
            viewHolder.cardShopInfoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.copyToClipboard(cardInfo.shopName + cardInfo.shopAddress);
                    ToastManager.appDefaultToast(v.getContext(), "已复制到剪贴板");
                }
            });
            // The width is the screen width minus 12dp on each side. The minimum height keeps a
            // 60:351 ratio in integer math: a width of 1008 gives 60480 / 351 = 172.
            ViewGroup.LayoutParams params = viewHolder.cardShopInfoFrame.getLayoutParams();
            params.width = AppUtil.getScreenWidth(AppUtil.getAppContext()) - AppUtil.DensityUtil.dip2px
                    (AppUtil.getAppContext(), 12) * 2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.cardShopInfoFrame.setLayoutParams(params);
            viewHolder.cardShopInfoFrame.setMinimumHeight(params.width * 60 / 351);
            if (!TextUtils.isEmpty(cardInfo.shopName)) {
                viewHolder.cardShopInfoFrame.setVisibility(View.VISIBLE);
                viewHolder.cardShopNameText.setVisibility(View.VISIBLE);
                viewHolder.cardShopNameText.setText(cardInfo.shopName);
            } else {
                viewHolder.cardShopNameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardInfo.shopAddress)) {
                viewHolder.cardShopInfoFrame.setVisibility(View.VISIBLE);
                viewHolder.cardShopAddressText.setVisibility(View.VISIBLE);
                viewHolder.cardShopAddressText.setText(cardInfo.shopAddress);
            } else {
                viewHolder.cardShopAddressText.setVisibility(View.GONE);
            }

        } else {
            viewHolder.cardInfoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定配送信息
     */
    private void bindDeliveryInfo(GoodsViewHolder viewHolder) {
        // 配置配送信息
        if (!deliveryInfo.blockSuccess) {
            viewHolder.deliveryLayout.setVisibility(View.GONE);
        } else {
            // The place row starts hidden and shows when either the ship-from city or the chosen
            // address has text.
            viewHolder.deliveryPlaceLayout.setVisibility(View.GONE);
            if (deliveryInfo.deliveryAddress != null && !TextUtils.isEmpty(deliveryInfo.deliveryAddress.city)) {
                viewHolder.deliveryPlaceLayout.setVisibility(View.VISIBLE);
                viewHolder.postPlaceText.setText(deliveryInfo.deliveryAddress.city);
                viewHolder.postPlaceImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.postPlaceText.setText("");
                viewHolder.postPlaceImage.setVisibility(View.GONE);
            }
            if (deliveryInfo.chosedAddress != null && !TextUtils.isEmpty(deliveryInfo.chosedAddress.addressStr)) {
                viewHolder.deliveryPlaceLayout.setVisibility(View.VISIBLE);
                viewHolder.receivePlaceText.setText(deliveryInfo.chosedAddress.addressStr);
            } else {
                viewHolder.receivePlaceText.setText("");
            }

            // Area limit text takes priority over the time promise and uses a different color.
            // When both are empty the time line is hidden.
            if (TextUtils.isEmpty(deliveryInfo.deliveryTimePromise) && TextUtils.isEmpty(deliveryInfo.buyerAreaLimitText)) {
                viewHolder.deliveryTimeText.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(deliveryInfo.buyerAreaLimitText)) {
                viewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
                viewHolder.deliveryTimeText.setText(deliveryInfo.buyerAreaLimitText);
                viewHolder.deliveryTimeText.setTextColor(Color.parseColor("#FF1F50"));
            } else {
                viewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
                viewHolder.deliveryTimeText.setText(deliveryInfo.deliveryTimePromise);
                viewHolder.deliveryTimeText.setTextColor(Color.parseColor("#333333"));
            }
            // With a single service, type 1 with a non-empty list shows its first service, type 3
            // shows the pickup address count, and other types add nothing. With several services,
            // the first two descs become tags.
            if (deliveryInfo.deliveryServices != null && deliveryInfo.deliveryServices.size() > 0) {
                viewHolder.deliveryServiceLayout.setVisibility(View.VISIBLE);
                viewHolder.deliveryServiceContentLayout.removeAllViews();
                if (deliveryInfo.deliveryServices.size() == 1) {
                    if (deliveryInfo.deliveryServices.get(0).type == 1 && !deliveryInfo.deliveryServices.get(0)
                            .services.isEmpty()) {
                        viewHolder.deliveryServiceContentLayout.addView(createPromotionItem(deliveryInfo
                                .deliveryServices.get(0).desc, deliveryInfo
                                .deliveryServices.get(0).services.get(0)));
                    } else if (deliveryInfo.deliveryServices.get(0).type == 3) {
                        viewHolder.deliveryServiceContentLayout.addView(createPromotionItem(deliveryInfo
                                .deliveryServices.get(0).desc, "共" + deliveryInfo.deliveryServices.get(0).addressList
                                .size() + "个门店提货地址"));
                    }
                } else {
                    for (int i = 0; i < 2; i++) {
                        viewHolder.deliveryServiceContentLayout.addView(createPromotionTag(deliveryInfo
                                .deliveryServices.get(i).desc));
                    }
                }

            } else {
                viewHolder.deliveryServiceLayout.setVisibility(View.GONE);
            }
        }
        // 邮费
        if (!TextUtils.isEmpty(deliveryInfo.expressPostageDesc)) {
            viewHolder.deliveryFeeLayout.setVisibility(View.VISIBLE);
            viewHolder.deliveryFeeContentText.setText(deliveryInfo.expressPostageDesc);
            if ((deliveryInfo.postageInfosNew != null && deliveryInfo.postageInfosNew.size() > 0) || !TextUtils
                    .isEmpty(deliveryInfo.expressFeeDesc)) {
                viewHolder.deliveryFeeArrowImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deliveryFeeArrowImage.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.deliveryFeeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定分期信息
     */
    private void bindInstalment(GoodsViewHolder viewHolder) {
        // The row is hidden when the seller closed installments, the info or its title is missing,
        // or showSpace is not 0. When shown, the row sets its own click and exposure listeners and
        // appends page properties on each bind.
        final ItemInfoResponse.InstalmentPayInfo instalment = itemInfo.instalmentPayInfo;
        if (itemInfo.sellerCloseInstallment || instalment == null || TextUtils.isEmpty(instalment.title) ||
                instalment.showSpace != 0) {
            viewHolder.instalmentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.instalmentLayout.setVisibility(View.VISIBLE);
            viewHolder.instalmentTitleText.setText(instalment.title);
            viewHolder.instalmentContentText.setText(instalment.uniteMemo);
            viewHolder.instalmentButtonText.setText(instalment.uniteButtonName);
            if (!TextUtils.isEmpty(instalment.uniteUrl)) {
                viewHolder.instalmentArrowImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.instalmentArrowImage.setVisibility(View.INVISIBLE);
            }
            // This listener replaces the adapter listener that bindClickListeners set on the same
            // row.
            viewHolder.instalmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridClient.request(AppUtil.getAppContext(), instalment.uniteUrl);
                    Map<String, String> map = new HashMap<>();
                    map.put("url", instalment.uniteUrl);
                    map.put("content", instalment.uniteMemo);
                    map.put("position", "0");
                    WDUT.commitClickEvent("instalmentBanner", map);
                }
            });
            viewHolder.instalmentLayout.setOnExposeListener(new ExposeRelativeLayout.ExposeListener() {
                @Override
                public void onExpose() {
                    TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(2201).setArg1
                            ("instalmentBanner");
                    Map<String, String> map = new HashMap<>();
                    map.put("url", instalment.uniteUrl);
                    map.put("content", instalment.uniteMemo);
                    map.put("position", "0");
                    builder.setArgs(map);
                    WDUT.commitEvent(builder);
                }
            });
            Map<String, String> map = new HashMap<>();
            map.put("content", instalment.title);
            map.put("copywriting", instalment.uniteMemo);
            map.put("buyButtonText", instalment.uniteButtonName);
            WDUT.appendPageProperty((Activity) context, map);
        }
    }

    /**
     * 绑定参数信息
     */
    private void bindBgCategories(GoodsViewHolder viewHolder) {
        // Property names are joined with single spaces: "Color" and "Size" give "Color Size".
        if (bgCategories != null && bgCategories.size() > 0) {
            viewHolder.parameterLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bgCategories.size(); i++) {
                if (i != 0) {
                    builder.append(" ");
                }
                builder.append(bgCategories.get(i).propertyName);
            }
            viewHolder.parameterContentText.setText(builder);
        } else {
            viewHolder.parameterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定服务保证信息
     */
    private void bindProtectAndService(final GoodsViewHolder viewHolder) {
        // The service area shows if either consumer protections or support promises are non-empty.
        // Each half is shown or hidden on its own below.
        boolean hasProtect = consumerProtect != null && consumerProtect.protects != null && consumerProtect.protects
                .size() > 0;
        boolean hasCommonService = servicePromise != null && servicePromise.supportPromises != null && servicePromise
                .supportPromises.size() > 0;
        if (!hasProtect && !hasCommonService) {
            viewHolder.serviceIconsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.serviceIconsLayout.setVisibility(View.VISIBLE);
            // 处理消费者保障
            if (hasProtect) {
                viewHolder.protectContentLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(consumerProtect.logoUrl)) {
                    viewHolder.protectLogoImage.setVisibility(View.GONE);
                } else {
                    viewHolder.protectLogoImage.setVisibility(View.VISIBLE);
                    viewHolder.protectLogoImage.setResizeDownload(false);
                    viewHolder.protectLogoImage.setAspectRatio(WdImageUrl.from(consumerProtect.logoUrl).getRatioInPath
                            (4.769231f));
                    viewHolder.protectLogoImage.load(consumerProtect.logoUrl);
                }
                viewHolder.protectIconsLayout.removeAllViews();
                viewHolder.protectIconsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < consumerProtect.protects.size(); i++) {
                    viewHolder.protectIconsLayout.addView(createProtectIcon(consumerProtect.protects.get(i)));
                }
                // Stored for the service dialog route; when no protections exist, nothing is put
                // under this key.
                extras.putSerializable(ServiceDetailDialogInGood.wdGuaranteeKey, consumerProtect);
            } else {//没有消费者保障则隐藏
                viewHolder.protectContentLayout.setVisibility(View.GONE);
            }
            // 处理服务
            if (hasCommonService) {
                viewHolder.commonContentLayout.setVisibility(View.VISIBLE);
                // The common arrow shows only when the protect part is hidden.
                if (hasProtect) {
                    viewHolder.commonArrowImage.setVisibility(View.GONE);
                } else {
                    viewHolder.commonArrowImage.setVisibility(View.VISIBLE);
                }
                viewHolder.commonIconsLayout.removeAllViews();
                // Shows up to three service icons and skips partner_direct_sales entries. Each
                // skip raises the limit by one, so skipped entries use no slot: [A, partner, B, C,
                // D] shows A, B and C.
                int maxNum = 3;
                ArrayList<ItemInfoResponse.BaseService> supportPromises = servicePromise.supportPromises;
                for (int i = 0; i < maxNum && i < servicePromise.supportPromises.size(); i++) {
                    if ("partner_direct_sales".equals(servicePromise.supportPromises.get(i).promiseType)) {
                        maxNum++;
                        continue;
                    } else {
                        viewHolder.commonIconsLayout.addView(createServiceIcon(servicePromise.supportPromises.get(i)));
                    }
                }
                // The full list, including skipped entries, goes to the dialog extras.
                extras.putSerializable(ServiceDetailDialogInGood.serviceCertsKey, supportPromises);
            } else {//没有其他服务，也隐藏
                viewHolder.commonContentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Protection icons show only the promise name; inflated with a null parent like the service
     * icons.
     */
    private View createProtectIcon(ItemInfoResponse.BaseService baseService) {
        View iconLayout = LayoutInflater.from(context).inflate(R.layout.wdb_goods_protect_icon_ll, null);
        ((TextView) iconLayout.findViewById(R.id.name_txt)).setText(baseService.promiseName);
        return iconLayout;
    }

    /**
     * 绑定sku信息
     */
    private void bindSkuInfo(GoodsViewHolder viewHolder, SkuEvent skuEvent) {
        // A chosen SKU shows its title and count, for example "Red;2件", and hides the tags.
        // Otherwise the row is hidden when there is no SKU or the buy limit status equals
        // ItemInfoResponse.XIA_JIA.
        if (skuEvent != null && skuEvent.skuModel != null) {
            viewHolder.skuLayout.setVisibility(View.VISIBLE);
            viewHolder.skuTitleText.setText("已选");
            viewHolder.skuContentText.setText(skuEvent.skuModel.skuTitle + ";" + skuEvent.skuNum + "件");
            viewHolder.skuTagsLayout.setVisibility(View.GONE);
        } else {
            if (skuProperties == null || skuProperties.sku == null || skuProperties.sku.isEmpty() || (itemInfo.buyLimitInfo != null &&
                    itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.XIA_JIA)) {
                viewHolder.skuLayout.setVisibility(View.GONE);
            } else {
                viewHolder.skuLayout.setVisibility(View.VISIBLE);
                viewHolder.skuContentText.setText("请选择分类");
                viewHolder.skuTagsLayout.setVisibility(View.VISIBLE);
                viewHolder.skuCountTagText.setText("共" + skuProperties.skuCount + "个分类可选");
                viewHolder.firstSkuTagText.setText(skuProperties.skuShowName);
                // 单个商品也显示已选明细
                if (skuProperties.sku.size() == 1) {
                    ItemInfoResponse.Sku sku = skuProperties.sku.get(0);
                    viewHolder.skuTitleText.setText("已选");
                    viewHolder.skuContentText.setText(sku.title);
                    viewHolder.skuTagsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the discount section and records page properties: discountArea, and coupon from the
     * coupon check on, as "1" or "0". With neither promotion info nor a SKU selection the section
     * is hidden and only discountArea "0" is recorded.
     */
    private void bindDiscountInfo(GoodsViewHolder viewHolder, SkuEvent skuEvent) {
        Map<String, String> map = new HashMap<>();

        if (promotionInfo == null && skuEvent == null) {
            viewHolder.discountLayout.setVisibility(View.GONE);
            map.put("discountArea", "0");
            WDUT.appendPageProperty((Activity) context, map);
            return;
        }
        // 其他默认隐藏，若有数据则设置为显示
        viewHolder.discountLayout.setVisibility(View.GONE);
        // 优惠顶栏信息
        String title = null;
        Integer titlePrice = null;
        // A SKU selection's best discount replaces the promotion's; either may be null.
        if (skuEvent != null) {//有sku
            title = skuEvent.bestDiscountTip;
            titlePrice = skuEvent.bestDiscount;
        } else {//没有sku
            title = promotionInfo.bestDiscountTip;
            titlePrice = promotionInfo.bestDiscount;
        }

        if (titlePrice != null || !TextUtils.isEmpty(title)) {
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.discountTitleLayout.setVisibility(View.VISIBLE);
            // title
            if (!TextUtils.isEmpty(title)) {
                viewHolder.discountTitleText.setVisibility(View.VISIBLE);
                viewHolder.discountTitleText.setText(title);
            } else {
                viewHolder.discountTitleText.setVisibility(View.GONE);
            }
            // limitPrice
            if (titlePrice != null) {//如果选完了sku，就不再显示末尾的"起"
                viewHolder.discountTitlePriceText.setVisibility(View.VISIBLE);
                viewHolder.discountTitlePriceText.setText("¥" + PriceUtil.getPriceString((double) titlePrice / 100));
                // The "起" suffix is hidden once a SKU is chosen or when the item reports a SKU
                // count of zero.
                if (skuEvent != null || (skuProperties != null && skuProperties.skuCount == 0)) {
                    viewHolder.discountTitleQiText.setVisibility(View.GONE);
                } else {
                    viewHolder.discountTitleQiText.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.discountTitlePriceText.setVisibility(View.GONE);
                viewHolder.discountTitleQiText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.discountTitleLayout.setVisibility(View.GONE);
        }

        // Without promotion info only the header from the SKU selection can show. The coupon
        // property is "0", and discountArea follows the header's visibility.
        if (promotionInfo == null) {
            viewHolder.couponLayout.setVisibility(View.GONE);
            viewHolder.showCouponLayout.setVisibility(View.GONE);
            viewHolder.inflateCouponLayout.setVisibility(View.GONE);
            viewHolder.moreDiscountLayout.setVisibility(View.GONE);
            map.put("coupon", "0");
            map.put("discountArea", viewHolder.discountLayout.getVisibility() == View.VISIBLE ? "1" : "0");
            WDUT.appendPageProperty((Activity) context, map);
            return;
        }

        // 店铺优惠券
        if (promotionInfo.coupons != null && promotionInfo.coupons.size() > 0) {
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.couponLayout.setVisibility(View.VISIBLE);
            viewHolder.couponTitleText.setText(promotionInfo.promotionEntranceText);
            List<ItemInfoResponse.ForeShopCouponModel> coupons = this.promotionInfo.coupons;
            viewHolder.couponFloatLayout.removeAllViews();
            for (int i = 0; i < coupons.size(); i++) {
                TextView coupon = new TextView(context);
                coupon.setGravity(Gravity.CENTER);
                coupon.setTextColor(Color.parseColor("#FF1F50"));
                coupon.setTextSize(12);
                coupon.setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6), AppUtil.DensityUtil.dip2px
                        (AppUtil.getAppContext(), 0), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6),
                        AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0));
                coupon.setBackgroundResource(R.drawable.wdb_goods_common_coupon_bg);
                coupon.setText(coupons.get(i).text);
                viewHolder.couponFloatLayout.addView(coupon);
            }
            map.put("coupon", "1");
        } else {
            viewHolder.couponLayout.setVisibility(View.GONE);
            map.put("coupon", "0");
        }

        // 小卡分享领取
        if (promotionInfo.shareAssists == null || promotionInfo.shareAssists.isEmpty() || promotionInfo.shareAssists.get(0) == null || (promotionInfo
                .shareAssists.get(0).assistNum == null && promotionInfo.shareAssists.get(0).reduce == null)) {
            viewHolder.showCouponLayout.setVisibility(View.GONE);
        } else {
            ItemInfoResponse.ShareAssist shareAssist = promotionInfo.shareAssists.get(0);
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.showCouponLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (shareAssist.assistNum == null) {
                builder.append("邀请指定人数助力即可领取");
            } else {
                builder.append("分享");
                builder.append(shareAssist.assistNum + "人");
                builder.append("助力即可领取");
            }
            if (shareAssist.reduce == null) {
                builder.append("特定优惠券");
            } else {
                SpannableStringBuilder num = new SpannableStringBuilder(PriceUtil.getPriceString
                        ((double) shareAssist.reduce / 100) + "元");
                num.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F50")), 0, num.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(num);
                if (!TextUtils.isEmpty(shareAssist.assistType)) {
                    builder.append(shareAssist.assistType);
                }
            }
            viewHolder.showCouponContentText.setText(builder);
        }

        // 一键代付
        if (promotionInfo.inflateCoupon == null) {
            viewHolder.inflateCouponLayout.setVisibility(View.GONE);
        } else {
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.inflateCouponLayout.setVisibility(View.VISIBLE);
            // Coupon titles are joined with a full-width comma; a null list leaves the text empty.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; promotionInfo.inflateCoupon.couponTitleList != null && i < promotionInfo.inflateCoupon
                    .couponTitleList.size(); i++) {
                if (builder.length() > 0) {
                    builder.append("，");
                }
                builder.append(promotionInfo.inflateCoupon.couponTitleList.get(i));
            }
            viewHolder.inflateCouponContentText.setText(builder);
        }

        // app端其他优惠
        if (promotionInfo.appPromotionList == null || promotionInfo.appPromotionList.size() <= 0) {
            viewHolder.moreDiscountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.discountLayout.setVisibility(View.VISIBLE);
            viewHolder.moreDiscountLayout.setVisibility(View.VISIBLE);
            viewHolder.moreDiscountContentLayout.removeAllViews();
            if (promotionInfo.appPromotionList.get(0) != null) {
                viewHolder.moreDiscountContentLayout.addView(createPromotionItem(promotionInfo.appPromotionList.get
                        (0).title, promotionInfo.appPromotionList.get(0).content));
            }
            if (promotionInfo.appPromotionList.size() == 2) {
                if (promotionInfo.appPromotionList.get(1) != null) {
                    viewHolder.moreDiscountContentLayout.addView(createPromotionItem(promotionInfo.appPromotionList.get
                            (1).title, promotionInfo.appPromotionList.get(1).content));
                }
            } else if (promotionInfo.appPromotionList.size() != 1) {
                FlowLayout layout = new FlowLayout(context, null);
                layout.setSingleLine(true);
                layout.setHorSpace(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6));
                viewHolder.moreDiscountContentLayout.addView(layout);
                for (int i = 1; i < promotionInfo.appPromotionList.size(); i++) {
                    if (promotionInfo.appPromotionList.get(i) != null) {
                        layout.addView(createPromotionTag(promotionInfo.appPromotionList.get(i).title));
                    }
                }
            }
            // Promotion exposure is reported once per promotion object through its localExposed
            // flag.
            reportPromotionExposure(promotionInfo.appPromotionList);
        }

        // 优惠区域是否有值
        if (viewHolder.discountLayout.getVisibility() == View.VISIBLE) {
            map.put("discountArea", "1");
        } else {
            map.put("discountArea", "0");
        }

        WDUT.appendPageProperty((Activity) context, map);
    }

    /**
     * Same collection rules as reportPriceTagExposure, reported with arg1 "marketEntrance" instead
     * of "priceLabel".
     */
    private void reportPromotionExposure(ArrayList<ItemInfoResponse.AppPromotion> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder activityIds = new StringBuilder();
        StringBuilder toolCodes = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).localExposed) {
                if (!TextUtils.isEmpty(list.get(i).activityId)) {
                    if (activityIds.length() != 0) {
                        activityIds.append("_");
                    }
                    activityIds.append(list.get(i).activityId);
                }
                if (!TextUtils.isEmpty(list.get(i).toolCode)) {
                    if (toolCodes.length() != 0) {
                        toolCodes.append("_");
                    }
                    toolCodes.append(list.get(i).toolCode);
                }
                list.get(i).localExposed = true;
            }
        }
        if (activityIds.length() == 0 && toolCodes.length() == 0) {
            return;
        }

        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setArg1("marketEntrance").setEventId(2201);
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("activityId", activityIds.toString());
        extraMap.put("activityName", toolCodes.toString());
        builder.setArgs(extraMap);
        WDUT.commitEvent(builder);
    }

    /**
     * The banner shows only once bigSaleImgUrl is set. requestBigSaleBanner writes it into the
     * response's promotionInfo, the same object this field holds after setData. An exposure event
     * is committed on every full bind that shows it.
     */
    private void bindBigSaleBanner(final GoodsViewHolder viewHolder) {
        if (this.promotionInfo == null || TextUtils.isEmpty(promotionInfo.bigSaleImgUrl)) {
            viewHolder.bigSaleBanner.setVisibility(View.GONE);
            return;
        }
        viewHolder.bigSaleBanner.setVisibility(View.VISIBLE);
        viewHolder.bigSaleBanner.load(promotionInfo.bigSaleImgUrl);
        viewHolder.bigSaleBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a redirect URL the tap does nothing, and no event is committed.
                if (TextUtils.isEmpty(promotionInfo.bigSaleRedirectUrl)) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("url", promotionInfo.bigSaleRedirectUrl);
                map.put("actionName", "rs_banner");

                if (bannerData != null) {
                    map.put("materialId", bannerData.materialId);
                    map.put("materialKey", bannerData.materialKey);
                }
                WDUT.commitClickEvent("banner", map);
                HybridClient.request(v.getContext(), promotionInfo.bigSaleRedirectUrl);
            }
        });
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
        Map<String, String> map = new HashMap<>();
        map.put("url", promotionInfo.bigSaleRedirectUrl);
        map.put("actionName", "rs_banner");
        if (bannerData != null) {
            map.put("materialId", bannerData.materialId);
            map.put("materialKey", bannerData.materialKey);
        }
        builder.setEventId(2201);
        builder.setArgs(map);
        builder.setArg1("banner");
        WDUT.commitEvent(builder);
    }

    @Override
    public int getDataCount(StickyHeaderAdapter adapter) {
        // The goods section is always one item, and all content lives in that one holder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, StickyHeaderAdapter adapter, int viewType) {
        // Inflated against the parent with attach false, so the RecyclerView can attach it and the
        // root's layout params apply.
        return new GoodsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_module_goods_v2_view, parent,
                        false)
        );
    }

    /**
     * The single item is placed with a plain linear helper.
     */
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * The discount area counts as shown only when part of it is on screen and the first visible
     * position is 0 or 1. listener is used without a check, so setExposureListener must be called
     * before this runs.
     */
    public void reportRectVisibility() {
        if (viewHolder != null && viewHolder.discountLayout != null) {
            Rect rect = new Rect();
            if (viewHolder.discountLayout.getGlobalVisibleRect(rect) && layoutManager.findFirstVisibleItemPosition() <= 1) {//显示
                listener.onShow();
            } else {//隐藏
                listener.onHide();
            }


            Log.e("RECT", rect.toString());
        }
    }

    /**
     * itemInfo must be non-null, since itemRankInfo is read from it. All other fields are copied
     * as they are, nulls included.
     */
    private void applyDefaultModel(ItemInfoResponse.DefaultModel defaultModel) {
        this.itemInfo = defaultModel.itemInfo;
        this.shopInfo = defaultModel.shopInfo;
        this.skuProperties = defaultModel.skuProperties;
        this.promotionInfo = defaultModel.promotionInfo;
        this.deliveryInfo = defaultModel.deliveryInfo;
        this.consumerProtect = defaultModel.consumerProtect;
        this.servicePromise = defaultModel.servicePromise;
        this.itemRankInfo = this.itemInfo.itemRankInfo;
        this.bgCategories = defaultModel.bgCategoryProperty == null ? null : defaultModel.bgCategoryProperty
                .propertyList;
    }

    // 优惠券列表
    private void openCouponDialog() {
        // Without shop info the coupon route still opens, with an empty bundle.
        Bundle bundle = new Bundle();
        if (shopInfo != null) {
            bundle.putString("shopId", shopInfo.shopId);
            ArrayList<String> itemIdList = new ArrayList<>();
            itemIdList.add(this.itemInfo.itemId);
            bundle.putStringArrayList("itemIds", itemIdList);
            bundle.putString("source", "itemDetail");
        }
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_coupon_dialog"), bundle);
    }

    private void openPromotionDialog() {
        // Passes the app promotion list as it is; bindDiscountInfo shows this row only when that
        // list is non-empty.
        Bundle bundle = new Bundle();
        bundle.putSerializable("promotion", this.promotionInfo.appPromotionList);
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_promotion_dialog"), bundle);
    }

    /**
     * pageType is "2" when the cart is hidden, "1" when flag.isFutureSold is set, and "0"
     * otherwise, with the cart check first.
     */
    private void openSkuDialog() {
        if (itemInfo == null) {
            return;
        }
        String pageType = DEFAULT_PAGE_TYPE + "";
        if (!itemInfo.showCart) {
            pageType = "2";
        } else if (itemInfo.flag != null && itemInfo.flag.isFutureSold) {
            pageType = "1";
        }
        statsHelper.setTabIndex(GoodsUt.MODEL);

        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemInfo.itemId);
        WDUT.commitClickEvent("sku_into", map);

        // hasSku needs only a non-null SKU list, even an empty one.
        boolean hasSku = skuProperties != null && skuProperties.sku != null;

        // Unfetched coupons are passed only when the list is non-empty. The point flag is true
        // only for a point item with a point price description, and a missing flag object makes
        // both flags false.
        if (promotionInfo != null && promotionInfo.unFetchedCoupons != null && promotionInfo.unFetchedCoupons.size() > 0) {
            SkuDialogHelper.showSkuDialogWithSource(itemInfo.itemId, pageType, hasSku, skuEvent, ((itemInfo.flag != null && itemInfo.flag.isPointItem &&
                            !TextUtils.isEmpty(itemInfo.pointPriceDesc)) ? true : false), (itemInfo.flag == null ?
                            false : itemInfo.flag.isSupportWdInstalment), promotionInfo.unFetchedCoupons, this
                            .itemInfo.sourceWfr,
                    itemInfo.saleFloorLimit > 1, itemInfo.periodItem);
        } else {
            SkuDialogHelper.showSkuDialogWithSource(itemInfo.itemId, pageType, hasSku, skuEvent, ((itemInfo.flag != null && itemInfo.flag.isPointItem &&
                            !TextUtils.isEmpty(itemInfo.pointPriceDesc)) ? true : false), (itemInfo.flag == null ?
                            false : itemInfo.flag.isSupportWdInstalment), null, this.itemInfo.sourceWfr,
                    itemInfo.saleFloorLimit > 1, itemInfo.periodItem);
        }
    }

    /**
     * The chosen address goes to the address activity. The request code
     * GoodsDetailActivity.TO_ADDRESS_ACTIVITY identifies its result in the hosting activity.
     */
    public void openDeliveryAddress() {
        if (deliveryInfo == null) {
            return;
        }
        Intent intent = new Intent(context, DeliveryAddressDialogActivity.class);
        intent.putExtra("buyer_address", this.deliveryInfo.chosedAddress);
        ((Activity) context).startActivityForResult(intent, GoodsDetailActivity.TO_ADDRESS_ACTIVITY);
    }

    private void openDeliveryService() {
        // Returns without opening anything when there are no delivery services.
        if (deliveryInfo.deliveryServices == null || deliveryInfo.deliveryServices.size() == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliveryServices", deliveryInfo.deliveryServices);
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_delivery_service_dialog"), bundle);
    }

    /**
     * Opens only when there are postage rules or an express fee description, which matches when
     * bindDeliveryInfo shows the fee arrow.
     */
    private void openFreightDialog() {
        if (deliveryInfo == null || ((deliveryInfo.postageInfosNew == null || deliveryInfo.postageInfosNew.size() <=
                0) && TextUtils.isEmpty(deliveryInfo.expressFeeDesc))) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("post_info", deliveryInfo.postageInfosNew);
        args.putString("express_fee_desc", deliveryInfo.expressFeeDesc);
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_freight_dialog"), args);
    }

    private void openTaxDialog() {
        Bundle args = new Bundle();
        // Passes the cross-border value list to the tax dialog; the tax row that leads here shows
        // only with cross-border info.
        args.putSerializable("cross_board_info", itemInfo.crossBorderInfo.crossBorderInfoValues);
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_tax_dialog"), args);
    }

    private void openParameterDialog() {
        Bundle args = new Bundle();
        // The same category list that bindBgCategories joined for the summary text.
        args.putSerializable("parameter_info", bgCategories);
        RouteUtils.route(context, RouteUtils.getRouteURL("goods_parameter_dialog"), args);
    }

    //自动领取现金红包
    @Deprecated
    private void autoFetchCashCoupon() {
        // For a logged-in first-time buyer without an app coupon, asks the server to fetch a cash
        // coupon. On success with at least one entry it shows a dialog for the first entry.
        // Failures are ignored.
        final ItemInfoResponse.CashCouponTips cashCouponTips = this.itemInfo.cashCouponTips;
        if (!WdLogin.getInstance().isLogin() || cashCouponTips == null || !cashCouponTips.t0Buyer || cashCouponTips
                .hasAppCommonCoupon) {
            return;
        }

        AutoFetchCashCouponRequest request = new AutoFetchCashCouponRequest();
        request.channel = "native";
        request.page = "newBuyer";
        ThorGoodsApi goodService = ThorManager.getInstance().getService(ThorGoodsApi.class);
        goodService.autoFetchCashCoupon(request, new ThorCallback<AutoFetchCashCouponResponse>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, AutoFetchCashCouponResponse response) {
                if (response.cashCouponFetchList == null || response.cashCouponFetchList.size() <= 0) {
                    return;
                }
                // When the dialog closes, the fetched coupon is added as a promotion entry and the
                // goods block is bound again.
                AutoFetchCouponDialog dialog = new AutoFetchCouponDialog();
                dialog.setDismissListener(new AutoFetchCouponDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // The fetched coupon is added as a promotion entry, creating the list if
                        // needed, and the goods block is bound again.
                        if (promotionInfo.appPromotionList != null) {
                            ItemInfoResponse.AppPromotion promotion = new ItemInfoResponse.AppPromotion();
                            promotion.title = "现金红包";
                            promotion.content = response.cashCouponFetchList.get(0).tipsText;
                            promotionInfo.appPromotionList.add(promotion);
                        } else {
                            promotionInfo.appPromotionList = new ArrayList<>();
                            ItemInfoResponse.AppPromotion promotion = new ItemInfoResponse.AppPromotion();
                            promotion.title = "现金红包";
                            promotion.content = response.cashCouponFetchList.get(0).tipsText;
                            promotionInfo.appPromotionList.add(promotion);
                        }
                        needsRefresh = true;
                        notifyDataSetChanged();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putSerializable("coupon_info", response.cashCouponFetchList.get(0));
                dialog.setArguments(bundle);
                // Shown through showFragmentOnce, so a second bind while the dialog is still
                // attached does not add another.
                showFragmentOnce(dialog);
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * Starts hidden and shows for type 1 tags. If several match, each overwrites the row, so the
     * last type 1 tag wins.
     */
    private void bindActivityTags(GoodsViewHolder viewHolder, List<ItemInfoResponse.ActivityTag> tags) {
        viewHolder.easeChooseLayout.setVisibility(View.GONE);
        if (tags == null || tags.size() == 0) {
            return;
        }

        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).type == 1) {
                viewHolder.easeChooseLayout.setVisibility(View.VISIBLE);
                viewHolder.easeChooseImage.setAspectRatio(WdImageUrl.from(tags.get(i).smallIcon).getRatioInPath
                        (4.2222223f));
                viewHolder.easeChooseImage.load(tags.get(i).smallIcon);
                viewHolder.easeChooseText.setText(tags.get(i).tagDesc);
            }
        }
    }

    /**
     * Only a first tag whose type is not 1 gives an icon. With an icon, the text becomes "图 " plus
     * the title: an image span replaces the placeholder character and the space is stretched to
     * twice its width as a gap. install runs after setText.
     */
    private void bindTitle(TextView contentText) {
        String resource = null;
        if (itemInfo.tag != null && !itemInfo.tag.isEmpty() && itemInfo.tag.get(0) != null && itemInfo.tag.get(0).type != 1) {
            resource = itemInfo.tag.get(0).smallIcon;
        }
        if (itemInfo == null) {
            return;
        }
        String title = ItemNameUtils.trimItemName(itemInfo.itemName);
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(resource)) {
                contentText.setText(title);
            } else {
                WDBImageSpan span = WDBImageSpan.with(contentText).setVerticalAlignment(102).build();
                span.load(Uri.parse(resource));

                StringBuilder prefix = new StringBuilder();
                prefix.append("图 ").append(title);

                SpannableString spannableString = new SpannableString(prefix);
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ScaleXSpan(2f), 1, 2, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
                span.install();
            }
        } else {
            if (TextUtils.isEmpty(resource)) {
                contentText.setText("");
            } else {
                WDBImageSpan span = WDBImageSpan.with(contentText).setVerticalAlignment(102).build();
                span.load(Uri.parse(resource));

                StringBuilder prefix = new StringBuilder();
                prefix.append("图 ");

                SpannableString spannableString = new SpannableString(prefix);
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ScaleXSpan(2f), 1, 2, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
                span.install();
            }
        }
    }

    /**
     * Ignores a null response or default model. Fields are applied before notifying, so the bind
     * reads new data. The banner request goes out after the first bind is scheduled and triggers
     * another one if it finds a banner.
     */
    public void setData(ItemInfoResponse response) {
        if (response == null || response.defaultModel == null) {
            return;
        }
        applyDefaultModel(response.defaultModel);
        needsRefresh = true;
        notifyDataSetChanged();
        requestBigSaleBanner(itemInfo.itemId, response);
    }

    /**
     * Looks up every view of the goods layout once and registers the adapter as click listener for
     * the sections. The bind methods then only change content and visibility.
     */
    public final class GoodsViewHolder extends RecyclerView.ViewHolder {
        // 推品
        public LinearLayout preDiscountLabel;
        public TextView preTitleText;
        public TextView labelPriceText;
        public TextView startTimeText;
        public TextView promotionNotifyText;
        // 原价
        public TextView originalPriceLineText;
        // 现价
        public LinearLayout priceInfoLayout;//面价总布局
        public LinearLayout priceLayout;
        public PriceTextView priceText;
        public TextView priceLineOriginalPriceText;
        public TextView priceLineSoldOutText;
        public NewSpaceInstallmentView newSpaceInstallmentView;
        public RelativeLayout priceIconsLayout;
        public FlowLayout commonPriceIconsLayout;
        public TextView priceIconSoldOutText;
        public LinearLayout leftAreaLayout;
        public LinearLayout discountPriceInfoLayout;//限时购总布局
        public PriceTextView discountPriceText;
        public TextView discountOriginalPriceText;
        public FloatLayout discountPriceTagLayout;// 限时购的标签部分
        public CountDownTimeInPromotionTextView countDownTimeText;// 限时购的倒计时部分
        public FlowLayout discountCommonPriceIconsLayout;
        public NewSpaceInstallmentView discountInstallmentView;
        TextView preSellDeliveryTimeText;

        // 标题和简介
        LinearLayout easeChooseLayout;
        WDImageView easeChooseImage;
        TextView easeChooseText;
        public TextView commodityNameText;
        public LinearLayout sellPointLayout;
        public ImageView sellPointImage;
        public TextView sellPointText;
        // 跨境
        public LinearLayout crossBoardTaxLayout;
        public TextView crossBoardTaxText;
        public WDImageView crossBoardTaxImage;

        public LinearLayout weightRefundLayout;
        public TextView weightRefundText;
        // 小票
        public LinearLayout ticketInfoLayout;
        //小票时间
        public LinearLayout ticketTimeLayout;
        public TextView ticketFirstTimeText;
        public TextView ticketDivideLineText;
        public TextView ticketSecondTimeText;
        //小票地点
        public LinearLayout ticketLocationLayout;
        public TextView ticketLocationText;
        // 卡卷
        public LinearLayout cardInfoLayout;
        public LinearLayout cardTagsLayout;
        public FrameLayout cardShopInfoFrame;
        public LinearLayout cardShopInfoLayout;
        public TextView cardShopNameText;
        public TextView cardShopAddressText;
        // 优惠
        public LinearLayout discountLayout;
        public LinearLayout discountTitleLayout;
        public TextView discountTitleText;
        public TextView discountTitlePriceText;
        public TextView discountTitleQiText;

        public RelativeLayout couponLayout;
        public TextView couponTitleText;
        public FloatLayout couponFloatLayout;
        public RelativeLayout showCouponLayout;
        public TextView showCouponContentText;

        public RelativeLayout inflateCouponLayout;
        public TextView inflateCouponContentText;

        public RelativeLayout moreDiscountLayout;
        public LinearLayout moreDiscountContentLayout;

        //周期购
        public LinearLayout cyclePurchasingLayout;

        public WdImageView bigSaleBanner;
        // sku
        public RelativeLayout skuLayout;
        public TextView skuTitleText;
        public TextView skuContentText;
        public RelativeLayout skuTagsLayout;
        public TextView firstSkuTagText;
        public TextView skuCountTagText;
        // 物流
        public RelativeLayout deliveryLayout;
        public LinearLayout deliveryPlaceLayout;
        public ImageView postPlaceImage;
        public TextView postPlaceText;
        public TextView receivePlaceText;
        public TextView deliveryTimeText;

        public RelativeLayout deliveryServiceLayout;
        public LinearLayout deliveryServiceContentLayout;

        public RelativeLayout deliveryFeeLayout;
        public ImageView deliveryFeeArrowImage;
        public TextView deliveryFeeContentText;
        // 分期
        public ExposeRelativeLayout instalmentLayout;
        public TextView instalmentTitleText;
        public TextView instalmentContentText;
        public TextView instalmentButtonText;
        public ImageView instalmentArrowImage;
        // 参数
        public RelativeLayout parameterLayout;
        public TextView parameterContentText;
        // 售后
        public LinearLayout serviceIconsLayout;
        public LinearLayout protectContentLayout;
        public WdImageView protectLogoImage;
        public FlowLayout protectIconsLayout;

        public LinearLayout commonContentLayout;
        public ImageView commonArrowImage;
        public FlowLayout commonIconsLayout;

        // 排行
        public RelativeLayout rankInfoLayout;
        public TextView rankContentText;
        public GoodsMemberGuidanceView memberGuidanceView;

        /**
         * bindViews must run before bindClickListeners, which uses the fields it fills.
         */
        public GoodsViewHolder(View view) {
            super(view);
            bindViews(view);
            bindClickListeners();
        }

        /**
         * Each section routes to onClick by id. instalmentLayout's listener is replaced by
         * bindInstalment whenever that row is shown.
         */
        private void bindClickListeners() {
            commodityNameText.setOnClickListener(GoodsDetailAdapter.this);
            crossBoardTaxLayout.setOnClickListener(GoodsDetailAdapter.this);

            couponLayout.setOnClickListener(GoodsDetailAdapter.this);
            showCouponLayout.setOnClickListener(GoodsDetailAdapter.this);
            inflateCouponLayout.setOnClickListener(GoodsDetailAdapter.this);
            moreDiscountLayout.setOnClickListener(GoodsDetailAdapter.this);

            deliveryPlaceLayout.setOnClickListener(GoodsDetailAdapter.this);
            deliveryServiceLayout.setOnClickListener(GoodsDetailAdapter.this);
            deliveryFeeLayout.setOnClickListener(GoodsDetailAdapter.this);

            instalmentLayout.setOnClickListener(GoodsDetailAdapter.this);

            parameterLayout.setOnClickListener(GoodsDetailAdapter.this);

            skuLayout.setOnClickListener(GoodsDetailAdapter.this);

            serviceIconsLayout.setOnClickListener(GoodsDetailAdapter.this);

            rankInfoLayout.setOnClickListener(GoodsDetailAdapter.this);

        }

        /**
         * Plain id lookups. The one-line limits set on the tag and coupon rows and the single-line
         * icon rows here hold for every later bind.
         */
        private void bindViews(View view) {
            // 推品
            preDiscountLabel = view.findViewById(R.id.rl_pre_discount_label);
            preTitleText = view.findViewById(R.id.pre_title_tv);
            labelPriceText = view.findViewById(R.id.label_price_tv);
            startTimeText = view.findViewById(R.id.tv_start_time);
            promotionNotifyText = view.findViewById(R.id.tv_promotion_notify);
            // 价格
            priceInfoLayout = (LinearLayout) view.findViewById(R.id.price_info_ll);
            priceLayout = (LinearLayout) view.findViewById(R.id.price_ll);
            priceText = view.findViewById(R.id.price_tv);
            priceLineOriginalPriceText = (TextView) view.findViewById(R.id.price_line_original_price_tv);
            priceLineSoldOutText = (TextView) view.findViewById(R.id.price_line_sold_out_num);

            originalPriceLineText = (TextView) view.findViewById(R.id.original_price_line_tv);

            newSpaceInstallmentView = (NewSpaceInstallmentView) view.findViewById(R.id.new_space_installment_view);

            priceIconsLayout = (RelativeLayout) view.findViewById(R.id.price_icons_rl);
            commonPriceIconsLayout = view.findViewById(R.id.common_price_icons_rl);
            priceIconSoldOutText = (TextView) view.findViewById(R.id.price_icon_sold_out_num);

            // 限时抢购
            leftAreaLayout = view.findViewById(R.id.left_area_ll);
            discountPriceInfoLayout = (LinearLayout) view.findViewById(R.id.discount_price_info_ll);
            discountPriceText = (PriceTextView) view.findViewById(R.id.discount_price_tv);
            discountOriginalPriceText = (TextView) view.findViewById(R.id.discount_original_price_tv);
            discountPriceTagLayout = view.findViewById(R.id.discount_price_tag);
            discountPriceTagLayout.setMaxLines(1);
            countDownTimeText = (CountDownTimeInPromotionTextView) view.findViewById(R.id.cut_down_time);
            discountCommonPriceIconsLayout = view.findViewById(R.id.discount_common_price_icons_rl);
            discountInstallmentView = (NewSpaceInstallmentView) view.findViewById(R.id.discount_new_space_installment_view);

            preSellDeliveryTimeText = (TextView) view.findViewById(R.id.pre_sell_delivery_time_tv);

            // 标题&简介
            easeChooseLayout = (LinearLayout) view.findViewById(R.id.ease_choose_ll);
            easeChooseImage = (WDImageView) view.findViewById(R.id.ease_choose_img);
            easeChooseText = (TextView) view.findViewById(R.id.ease_choose_tv);
            commodityNameText = (TextView) view.findViewById(R.id.txt_commodity_name);
            sellPointLayout = (LinearLayout) view.findViewById(R.id.sell_point_ll);
            sellPointImage = (ImageView) view.findViewById(R.id.sell_point_img);
            sellPointText = (TextView) view.findViewById(R.id.sell_point_tv);

            // 跨境
            crossBoardTaxLayout = view.findViewById(R.id.cross_board_tax_ll);
            crossBoardTaxText = (TextView) view.findViewById(R.id.cross_board_tax_tv);
            crossBoardTaxImage = view.findViewById(R.id.cross_board_tax_img);
            // 计量
            weightRefundLayout = view.findViewById(R.id.weight_refund_ll);
            weightRefundText = view.findViewById(R.id.weight_refund_tv);
            // 绑定会员引导区域
            memberGuidanceView = view.findViewById(R.id.member_guidance_view);
            // 小票
            ticketInfoLayout = view.findViewById(R.id.ticket_info_ll);
            //小票时间
            ticketTimeLayout = view.findViewById(R.id.ticket_time_ll);
            ticketFirstTimeText = view.findViewById(R.id.ticket_first_time);
            ticketSecondTimeText = view.findViewById(R.id.ticket_second_time);
            ticketDivideLineText = view.findViewById(R.id.ticket_divide_line);
            //小票地点
            ticketLocationLayout = view.findViewById(R.id.ticket_location_ll);
            ticketLocationText = view.findViewById(R.id.ticket_location_tv);
            // 卡卷
            cardInfoLayout = view.findViewById(R.id.card_info_ll);
            cardTagsLayout = view.findViewById(R.id.card_tags_ll);
            cardShopInfoFrame = view.findViewById(R.id.card_shop_info_fl);
            cardShopInfoLayout = view.findViewById(R.id.card_shop_info_ll);
            cardShopNameText = view.findViewById(R.id.card_shop_name_tv);
            cardShopAddressText = view.findViewById(R.id.card_shop_address_tv);
            // 优惠
            discountLayout = view.findViewById(R.id.discount_ll);
            discountTitleLayout = view.findViewById(R.id.discount_title_ll);
            discountTitleText = view.findViewById(R.id.discount_title_tv);
            discountTitlePriceText = view.findViewById(R.id.discount_title_price_tv);
            discountTitleQiText = view.findViewById(R.id.discount_title_qi);

            couponLayout = view.findViewById(R.id.coupon_rl);
            couponTitleText = view.findViewById(R.id.coupon_title_tv);
            couponFloatLayout = view.findViewById(R.id.coupon_ll);
            couponFloatLayout.setMaxLines(1);//最多展示一行
            showCouponLayout = view.findViewById(R.id.show_coupon_rl);
            showCouponContentText = view.findViewById(R.id.show_coupon_content_tv);

            inflateCouponLayout = view.findViewById(R.id.inflate_coupon_rl);
            inflateCouponContentText = view.findViewById(R.id.inflate_coupon_content_tv);

            moreDiscountLayout = view.findViewById(R.id.more_discount_rl);
            moreDiscountContentLayout = view.findViewById(R.id.more_discount_content_ll);

            bigSaleBanner = view.findViewById(R.id.big_sale_banner);
            // 周期购
            cyclePurchasingLayout = view.findViewById(R.id.cycle_purchasing_ll);
            // sku
            skuLayout = (RelativeLayout) view.findViewById(R.id.sku_rl);
            skuTitleText = (TextView) view.findViewById(R.id.sku_title_tv);
            skuContentText = (TextView) view.findViewById(R.id.sku_content_tv);
            skuTagsLayout = (RelativeLayout) view.findViewById(R.id.sku_tags_rl);
            firstSkuTagText = (TextView) view.findViewById(R.id.first_sku_tag);
            skuCountTagText = (TextView) view.findViewById(R.id.sku_count_tag);

            // 物流
            deliveryLayout = view.findViewById(R.id.delivery_rl);
            deliveryPlaceLayout = (LinearLayout) view.findViewById(R.id.delivery_place_ll);
            postPlaceImage = (ImageView) view.findViewById(R.id.post_place_img);
            postPlaceText = (TextView) view.findViewById(R.id.post_place_tv);
            receivePlaceText = view.findViewById(R.id.receive_place_tv);
            deliveryTimeText = view.findViewById(R.id.delivery_time_tv);

            deliveryServiceLayout = (RelativeLayout) view.findViewById(R.id.delivery_service_rl);
            deliveryServiceContentLayout = (LinearLayout) view.findViewById(R.id.delivery_service_content);

            deliveryFeeLayout = (RelativeLayout) view.findViewById(R.id.delivery_fee_rl);
            deliveryFeeArrowImage = (ImageView) view.findViewById(R.id.delivery_fee_arrow_img);
            deliveryFeeContentText = (TextView) view.findViewById(R.id.delivery_fee_content_tv);
            // 分期
            instalmentLayout = (ExposeRelativeLayout) view.findViewById(R.id.instalment_rl);
            instalmentTitleText = (TextView) view.findViewById(R.id.instalment_title_tv);
            instalmentContentText = (TextView) view.findViewById(R.id.instalment_content_tv);
            instalmentButtonText = (TextView) view.findViewById(R.id.instalment_btn_tv);
            instalmentArrowImage = (ImageView) view.findViewById(R.id.instalment_arrow_img);
            // 参数
            parameterLayout = (RelativeLayout) view.findViewById(R.id.parameter_rl);
            parameterContentText = (TextView) view.findViewById(R.id.parameter_content_tv);
            // 服务与保障
            serviceIconsLayout = view.findViewById(R.id.service_icons_ll);
            protectContentLayout = view.findViewById(R.id.protect_content_ll);
            protectLogoImage = view.findViewById(R.id.protect_logo_img);
            protectIconsLayout = view.findViewById(R.id.protect_icons_fl);
            protectIconsLayout.setSingleLine(true);

            commonContentLayout = view.findViewById(R.id.common_content_ll);
            commonArrowImage = view.findViewById(R.id.common_arrow_img);
            commonIconsLayout = view.findViewById(R.id.common_icons_fl);
            commonIconsLayout.setSingleLine(true);
            // 排行
            rankInfoLayout = view.findViewById(R.id.rank_info_rl);
            rankContentText = view.findViewById(R.id.rank_content_tv);
        }
    } // end of GoodsViewHolder

    /**
     * Prices kept as formatted strings. The full bind sets the item-level ones; onSkuEventChanged
     * sets the SKU min and max values and the limit text, and an empty string there means no SKU
     * value.
     */
    private static class PriceInfo {
        String itemPrice;
        String originPrice;
        String pointPriceMin;//积分+钱
        String pointPriceMax;
        String skuPriceMin;//未打折
        String skuPriceMax;
        String discountPriceMin;//打折的
        String discountPriceMax;
        String limitNumText;
        String crossedPrice;
    }

    /**
     * Called by reportRectVisibility as the discount area enters or leaves view.
     */
    public interface ExposureListener {
        void onShow();

        void onHide();
    }

    public void setExposureListener(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the coupon route and prints any exception instead of throwing it to the caller.
     */
    public void openCouponDialogSafely() {
        try {
            openCouponDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sku选择变化后刷新
    public void onSkuEventChanged(SkuEvent skuEvent) {
        // Needs a prior full bind, since viewHolder is used directly, and a non-null event. Cent
        // strings become prices: "1990" gives 19.9 for PriceUtil. A non-numeric string makes
        // Double.valueOf throw NumberFormatException.
        this.skuEvent = skuEvent;
        if (skuEvent.skuModel != null) {// 已选明细
            //已选信息
            bindSkuInfo(viewHolder, skuEvent);
            //更新priceInfo
            String pointPrice = "";
            if (!TextUtils.isEmpty(skuEvent.skuModel.pointPrice)) {
                pointPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.pointPrice) / 100.0);
            }
            String skuPrice = "";
            if (!TextUtils.isEmpty(skuEvent.skuModel.getSkuPrice())) {
                skuPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.getSkuPrice()) / 100.0);
            }
            String discountPrice = "";
            if (!TextUtils.isEmpty(skuEvent.skuModel.getDiscountPrice())) {//打折的
                discountPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.getDiscountPrice()) /
                        100.0);
            }
            priceInfo.pointPriceMin = pointPrice;
            priceInfo.pointPriceMax = pointPrice;
            priceInfo.skuPriceMin = skuPrice;
            priceInfo.skuPriceMax = skuPrice;
            priceInfo.discountPriceMin = discountPrice;
            priceInfo.discountPriceMax = discountPrice;
            priceInfo.limitNumText = skuEvent.skuModel.limitNumText;

            // 更新价格
            if (!TextUtils.isEmpty(skuEvent.skuModel.pointDeductTitle) && isPointPriceItem()) {
                bindPriceSection(viewHolder, skuEvent.skuModel.skuTagList, skuEvent.skuModel.pointDeductTitle);
            } else {
                bindPriceSection(viewHolder, skuEvent.skuModel.skuTagList, "");
            }
            // 更新优惠信息
            bindDiscountInfo(viewHolder, this.skuEvent);
        } else {
            // A cleared selection empties every SKU price field, so getPriceText falls back to the
            // item price and getDisplayPrice to the item-level prices.
            bindSkuInfo(viewHolder, null);
            priceInfo.pointPriceMin = "";
            priceInfo.pointPriceMax = "";
            priceInfo.skuPriceMin = "";
            priceInfo.skuPriceMax = "";
            priceInfo.discountPriceMin = "";
            priceInfo.discountPriceMax = "";
            priceInfo.limitNumText = "";
            // 更新价格
            bindPriceSection(viewHolder, null, itemInfo.pointPriceDesc);
            // 更新优惠信息
            bindDiscountInfo(viewHolder, null);
        }
    }

    /**
     * Picks the tags in this order: point tags when SKU tags exist and priceType is "2", then the
     * SKU's own tags, then point tags when isPriceTypeMatched holds, and otherwise the item's
     * price tags. Only this last list is returned as it is; each other case builds a new list.
     */
    private List<ItemInfoResponse.PriceTag> buildPriceTags(List<SkuTag> allTags, List<ItemInfoResponse.PriceTag>
            priceTagList, List<ItemInfoResponse.PointPriceTag> pointPriceTagList) {
        if (allTags != null && skuEvent != null && "2".equals(skuEvent.priceType)) {//选择了积分价格才会展示
            List<ItemInfoResponse.PriceTag> list = new ArrayList<>();
            for (int i = 0; pointPriceTagList != null && i < pointPriceTagList.size(); i++) {
                ItemInfoResponse.PriceTag priceTag = new ItemInfoResponse.PriceTag();
                priceTag.showType = pointPriceTagList.get(i).showType;
                priceTag.tagLogo = pointPriceTagList.get(i).tagLogo;
                priceTag.tagText = pointPriceTagList.get(i).tagText;
                priceTag.tagType = pointPriceTagList.get(i).tagType;
                list.add(priceTag);
            }
            return list;
        }
        //展示sku里的
        if (allTags != null) {
            List<ItemInfoResponse.PriceTag> list = new ArrayList<>();
            for (int i = 0; i < allTags.size(); i++) {
                ItemInfoResponse.PriceTag priceTag = new ItemInfoResponse.PriceTag();
                priceTag.showType = allTags.get(i).showType;
                priceTag.tagLogo = allTags.get(i).tagIcon;
                priceTag.tagText = allTags.get(i).tagName;
                priceTag.tagType = allTags.get(i).tagType;
                list.add(priceTag);
            }
            return list;
        }
        //没有sku
        if (isPriceTypeMatched()) {
            List<ItemInfoResponse.PriceTag> list = new ArrayList<>();
            for (int i = 0; pointPriceTagList != null && i < pointPriceTagList.size(); i++) {
                ItemInfoResponse.PriceTag priceTag = new ItemInfoResponse.PriceTag();
                priceTag.showType = pointPriceTagList.get(i).showType;
                priceTag.tagLogo = pointPriceTagList.get(i).tagLogo;
                priceTag.tagText = pointPriceTagList.get(i).tagText;
                priceTag.tagType = pointPriceTagList.get(i).tagType;
                list.add(priceTag);
            }
            return list;
        }

        return priceTagList;

    }

    /**
     * False without a flag object. True for special price type 1 unless the selection has
     * priceType "1", and true for any selection with priceType "2". So type 1 with no selection
     * gives true, and type 1 with priceType "1" gives false.
     */
    private boolean isPriceTypeMatched() {
        if (itemInfo.flag == null) {
            return false;
        }
        return (itemInfo.specialPriceType == 1 && (skuEvent == null ||
                !"1".equals(skuEvent.priceType)))
                || (skuEvent != null && "2".equals(skuEvent.priceType));

    }

    private boolean isOriginPriceSpecial() {
        return itemInfo.specialPriceType == 1;
    }

    /**
     * Needs the point-item flag and no selection with priceType "1".
     */
    private boolean isPointPriceItem() {
        return itemInfo.flag != null && itemInfo.flag.isPointItem && (skuEvent == null || !"1".equals(skuEvent
                .priceType));
    }

    /**
     * The tag is the dialog class's toString, so only one fragment of that class is added at a
     * time. commitAllowingStateLoss lets the add go through even after the activity has saved its
     * state.
     */
    private void showFragmentOnce(DialogFragment fragment) {
        if (!fragment.isAdded()) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            if (fm.findFragmentByTag(fragment.getClass().toString()) == null) {
                final FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, fragment.getClass().toString());
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Without SKU point or discount values, priceType "1" gives the origin price when the special
     * price type is 1, else the item price. priceType "2" gives the item's point price, and any
     * other case the item price. With SKU values, a min of 10 and a max of 20 give "10-20", and
     * equal values give one.
     */
    private String getPriceText(PriceInfo priceInfo) {
        String itemPrice = priceInfo.itemPrice;
        String discountPriceMin = priceInfo.discountPriceMin;
        String discountPriceMax = priceInfo.discountPriceMax;
        String pointPriceMin = priceInfo.pointPriceMin;
        String pointPriceMax = priceInfo.pointPriceMax;

        String priceText;
        if (TextUtils.isEmpty(pointPriceMin) && TextUtils.isEmpty(discountPriceMin)) {
            if (this.skuEvent != null && "1".equals(this.skuEvent.priceType)) {
                if (isOriginPriceSpecial()) {
                    priceText = itemInfo.originPrice;
                } else {
                    priceText = itemPrice;
                }
            } else if (this.skuEvent != null && "2".equals(this.skuEvent.priceType)) {// 积分价格
                if (itemInfo.pointPrice != null) {
                    priceText = itemInfo.pointPrice.price;
                } else {
                    priceText = "";
                }
            } else {
                priceText = itemPrice;
            }
        } else if (this.skuEvent != null && "2".equals(this.skuEvent.priceType)) {// 积分价格
            if (!TextUtils.equals(pointPriceMin, pointPriceMax)) {
                priceText = pointPriceMin + "-" + pointPriceMax;
            } else {
                priceText = pointPriceMin;
            }
        } else {
            if (!TextUtils.equals(discountPriceMin, discountPriceMax)) {
                priceText = discountPriceMin + "-" + discountPriceMax;
            } else {
                priceText = discountPriceMin;
            }
        }
        return priceText;
    }

    /**
     * Asks for the promotion banner of this item. Only a first list entry with a non-empty render
     * image is used; its image and redirect URL are written into the response's promotion info
     * before the rebind. Failures are ignored.
     */
    private void requestBigSaleBanner(String itemId, final ItemInfoResponse response) {
        BigSaleImgReq req = new BigSaleImgReq();
        BigSaleImgReq.BehaviorExtend behaviorExtend = new BigSaleImgReq.BehaviorExtend();
        behaviorExtend.itemId = itemId;
        BigSaleImgReq.ExhibitBehaviorParam exhibitBehaviorParam = new BigSaleImgReq.ExhibitBehaviorParam();
        req.exhibitBehaviorParam = exhibitBehaviorParam;
        exhibitBehaviorParam.behaviorExtend = behaviorExtend;
        ThorGoodsApi service = ThorManager.getInstance().getService(ThorGoodsApi.class);
        service.getBigSaleImg(req, new ThorCallback<BigSaleImgResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, BigSaleImgResp bigSaleImgResp) {
                if (bigSaleImgResp == null || bigSaleImgResp.data == null || bigSaleImgResp
                        .data.itemDetailPromotionBanner == null || bigSaleImgResp.data.itemDetailPromotionBanner
                        .dataList == null || bigSaleImgResp.data.itemDetailPromotionBanner.dataList.size() < 1 ||
                        bigSaleImgResp.data.itemDetailPromotionBanner.dataList.get(0) == null || TextUtils.isEmpty
                        (bigSaleImgResp.data.itemDetailPromotionBanner.dataList.get(0).renderImage)) {
                    return;
                }

                bannerData = bigSaleImgResp.data.itemDetailPromotionBanner.dataList.get(0);
                response.defaultModel.promotionInfo.bigSaleImgUrl = bannerData.renderImage;
                response.defaultModel.promotionInfo.bigSaleRedirectUrl = bannerData.redirectUrl;

                needsRefresh = true;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(ThorException e) {

            }
        });
    }

    /**
     * When isOrigin is false, returns the crossed price. With SKU prices, "10-20" matching the
     * current price text also falls back to the crossed price; otherwise it returns the currency
     * symbol plus the range. Without SKU prices, an origin price that differs from the current
     * price text is shown with the symbol.
     */
    private String getDisplayPrice(PriceInfo priceInfo, boolean isOrigin) {
        String itemPrice = priceInfo.originPrice;
        String skuPriceMin = priceInfo.skuPriceMin;
        String skuPriceMax = priceInfo.skuPriceMax;
        if (!isOrigin) {
            return priceInfo.crossedPrice;//展示划线价
        } else if (!TextUtils.isEmpty(skuPriceMin)) {//展示sku里的价格
            if (!TextUtils.isEmpty(skuPriceMin) && !TextUtils.isEmpty(skuPriceMax)) {
                String skuPriceText = "";
                if (skuPriceMin.equals(skuPriceMax)) {
                    skuPriceText = skuPriceMin;
                } else {
                    skuPriceText = skuPriceMin + "-" + skuPriceMax;
                }
                String priceText = getPriceText(priceInfo);
                if (skuPriceText.equals(priceText)) {//跟现价的价格范围一致就不用再展示了
                    return priceInfo.crossedPrice;//展示划线价
                }
                StringBuilder displayBuilder = new StringBuilder();
                displayBuilder.append(context.getString(R.string.wdb_goods_rmb));
                displayBuilder.append(skuPriceMin);
                if (skuPriceMax != null && !TextUtils.equals(skuPriceMin, skuPriceMax)) {
                    displayBuilder.append("-");
                    displayBuilder.append(skuPriceMax);
                }
                return displayBuilder.toString();
            } else {
                return priceInfo.crossedPrice;//展示划线价
            }
        } else {
            if (!TextUtils.isEmpty(itemPrice) && !itemPrice.equals(getPriceText(priceInfo))) {//原价跟价格不一样就直接显示
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                spanBuilder.append(context.getString(R.string.wdb_goods_rmb)).append(itemPrice);
                return spanBuilder.toString();
            } else {
                return priceInfo.crossedPrice;//展示划线价
            }
        }
    }


    /**
     * Shows a copy bubble centered above the anchor. A 600 px anchor and a 120 px popup give an x
     * offset of 240. The y offset is minus the popup height minus the anchor height, which lifts
     * the bubble from below the anchor to above it.
     */
    private void showCopyPopup(View anchor, String text) {
        View popupContentView = LayoutInflater.from(context).inflate(R.layout.wdb_goods_copy_background, null, false);

        final PopupWindow popupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bubble copies the full item name and closes the popup.
                AppUtil.copyToClipboard(text);//复制文本
                popupWindow.dismiss();
            }
        });
        // 在控件上方显示
        int width = anchor.getWidth();
        popupContentView.measure(0, 0);
        int popWidth = popupContentView.getMeasuredWidth();

        popupWindow.showAsDropDown(anchor, (width / 2) - (popWidth / 2), -popupContentView.getMeasuredHeight() -
                anchor.getHeight());

    }

    /**
     * A two-column row with a name and content, shared by the delivery service and promotion
     * sections.
     */
    private View createPromotionItem(String first, String second) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wdb_goods_promotion_item,
                null);
        TextView text1 = (TextView) layout.findViewById(R.id.tv_promotion_name);
        TextView text2 = (TextView) layout.findViewById(R.id.tv_promotion_content);
        text1.setText(first);
        text2.setText(second);
        return layout;
    }

    /**
     * A highlighted text chip used for the titles of delivery services and extra promotions.
     */
    private View createPromotionTag(String promotion) {
        TextView button = new TextView(context);
        button.setBackgroundResource(R.drawable.wdb_goods_services_btn_bg);
        button.setTextColor(Color.parseColor("#FF1F50"));
        button.setTextSize(11);
        button.setText(promotion);
        return button;
    }
}
