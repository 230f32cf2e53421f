/*
 * Renders the single goods-summary row of an item detail page from an ItemInfoResponse and keeps
 * that row current as the user interacts with it. setData stores the response, resets the
 * promotion-finished flags, requests a rebind and, for a logged-in user, fetches CPS info that can
 * switch the share button to an image. onBindViewHolderImpl copies the sections of defaultModel
 * into fields and fills name, price, promotion, coupon, combo, delivery, postage and tax views. It
 * also keeps references to several views so that setSkuEvent, the countdown callbacks and the CPS
 * callback can update them after binding. Clicks from the holder all reach onClick, which opens
 * dialogs through showDialog or starts sharing; setSkuEvent and the share methods depend on a bind
 * having run first.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.text.span.WDBImageSpan;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.request.CPSInfoRequest;
import com.jalnelix.android.wdb.goods.bean.response.CPSInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.dialog.CouponDetialDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.DeliveryDetailDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.DetailPageDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.DiscountPackageDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.MailDetailDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.PromotionlDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.ServiceDetailDialogInGood;
import com.jalnelix.android.wdb.goods.dialog.ShopFeatureDialogInGood;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsDiscountHelper;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.TransactionHelper;
import com.jalnelix.android.wdb.goods.view.ScaleTextView;
import com.jalnelix.android.wdb.goods.widget.CountDownTimeInPromotionTextView;
import com.jalnelix.android.wdb.goods.widget.GoodsLimitTimeDiscount;
import com.jalnelix.android.wdb.im.share.JalneLixShare;
import com.jalnelix.android.wdb.im.share.JalneLixShareHelper;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.event.SkuEvent;
import com.qualator.share.ShareJump;
import com.qualator.share.WdShare;
import com.qualator.share.view.ShareDialog;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for exactly one row, which is also the click and share listener for that row. Most
 * methods read fields filled during the last bind, so itemInfo, shopInfo and the cached view
 * references are null until onBindViewHolderImpl has run with a response whose defaultModel and
 * itemInfo are present.
 */
public class GoodsModuleAdapter extends ParallaxRecyclerAdapter implements View.OnClickListener, ShareDialog.OnShareListener {

    /**
     * Promotion typeName values that get countdown or discount children; any other typeName falls
     * back to a plain title and content row.
     */
    public static final String TYPE_GROUP_DISCOUNT = "groupDiscount";

    public static final String TYPE_SEC_KILL = "secKill";
    public static final String TYPE_PROM = "limitDiscount";
    public static final String TYPE_FULL_SEND = "present";

    /**
     * Sections of defaultModel, copied from itemInfoResponse on every bind so the click handlers,
     * share methods and SKU updates use the data of the last bind.
     */
    ItemInfoResponse itemInfoResponse;
    ItemInfoResponse.ItemInfo itemInfo;
    ItemInfoResponse.ShopInfo shopInfo;
    ItemInfoResponse.SkuProperties skuProperties;
    ItemInfoResponse.HolidayMaterial holidayMaterial;
    ItemInfoResponse.PromotionInfo promotionInfo;
    ItemInfoResponse.DeliveryInfo deliveryInfo;
    /**
     * 商品名称
     */
    private TextView itemNameTv;
    /**
     * 商品价格
     */
    private ScaleTextView priceTv;
    /**
     * 商品分享
     */
    private TextView commodityShareTxt;
    private WdImageView commodityShareImg;
    /**
     * 套餐名字
     */
    private TextView modelTxt;
    private TextView modelTitleTxt;
    private ImageView taxFreeImg;
    private LinearLayout priceIconLl;
    private RelativeLayout commodityTopRl;
    private TextView originalPriceTv;
    private LinearLayout originalPriceLl;
    private LinearLayout taxFreeLl;
    private TextView taxFreeTv;

    /**
     * Price strings used by setPrice and setOriginalPrice; item-level values come from the bind,
     * SKU values from setSkuEvent, and blank SKU values mean the item-level price is shown.
     */
    private PriceInfo priceInfo = new PriceInfo();

    /**
     * Small icon of the first item tag, drawn before the item name by setItemName; it is only
     * overwritten when a first tag exists.
     */
    private String smallIconUrl = "";

    /**
     * taxLowFree keeps the item-level tax fee from the bind so that clearing the SKU choice can
     * show it again. isSkuPointPriceShow is switched by the SKU price type, and
     * isShowTaxExplanation tracks whether the tax tip is currently attached.
     */
    private String taxExplanation;
    private String taxLowFree;
    private boolean isSkuPointPriceShow = true;
    private boolean isShowTaxExplanation;

    /**
     * Lists handed to the combo and promotion dialogs on click; they hold whatever the last bind
     * collected.
     */
    private ArrayList<ItemInfoResponse.Combo> packagePreference = new ArrayList<>();
    private ArrayList<ItemInfoResponse.AppPromotion> mPromotionPreferences = new ArrayList<>();

    private Context mContext;
    private WDBImageSpan imageSpan;
    private Bundle serviceBundle = new Bundle();
    private SkuEvent mSkuEvent;
    private GoodsUt mGoodsUt;
    /**
     * Set once a countdown ends after the promotion's endTime, so later binds keep showing the row
     * with a zero countdown; setData clears both flags.
     */
    boolean isPromFinish = false;
    boolean isSecKillFinish = false;
    /**
     * Set by the CPS callback when the returned rate is above zero; it stops the bind from
     * resetting the share views, sends image-share clicks to the menu share and marks the shared
     * link.
     */
    private boolean isCPSGoods = false;

    /**
     * Prices arrive here as already formatted strings; low and high pairs are joined as "low-high"
     * only when they differ.
     */
    private static class PriceInfo {
        String originPrice;
        String skuOriginalLowPrice;
        String skuOriginalHighPrice;
        String itemPrice;
        String pointSpecialPrice;
        String skuLowPrice;
        String skuHighPrice;

        String skuPointLowPrice;
        String skuPointHighPrice;
    }

    /**
     * The context is later cast to FragmentActivity for dialogs and to GoodsDetailActivity for
     * poster and QR code sharing, so it must be such an activity.
     */
    public GoodsModuleAdapter(Context context, GoodsUt goodsUt) {
        mContext = context;
        mGoodsUt = goodsUt;
    }

    /**
     * A plain linear helper, because the adapter only ever supplies one row.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
    /**
     * Every row uses the same layout, so the view type is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter adapter, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_module_goods_view,
                parent, false);
        return new ViewHolder(view);
    }


    /**
     * Does nothing unless itemInfoResponse, its defaultModel and its itemInfo are all present.
     * Each bind reads defaultModel again, so a new response from setData fully replaces what was
     * shown. The later part runs inside one try block, which means an exception while building
     * sales, place, price, postage or price icons leaves the remaining views of that block as they
     * were.
     */
    @Override
    public void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter adapter, int position) {
        if (itemInfoResponse != null && itemInfoResponse.defaultModel != null && itemInfoResponse.defaultModel.itemInfo != null) {
            itemInfo = itemInfoResponse.defaultModel.itemInfo;
            shopInfo = itemInfoResponse.defaultModel.shopInfo;
            skuProperties = itemInfoResponse.defaultModel.skuProperties;
            holidayMaterial = itemInfoResponse.defaultModel.holidayMaterial;
            promotionInfo = itemInfoResponse.defaultModel.promotionInfo;
            deliveryInfo = itemInfoResponse.defaultModel.deliveryInfo;

            ViewHolder viewHolder = ((ViewHolder) holder);

            // The SKU selector row appears only when SKUs exist and the flag object is present and
            // not marked as off shelf.
            if (skuProperties != null && skuProperties.sku != null && !skuProperties.sku.isEmpty() && itemInfo.flag != null && !itemInfo.flag.isStatusOffShelve) {
                viewHolder.commodityModelRl.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commodityModelRl.setVisibility(View.GONE);
            }

            // Once the CPS image has been applied, the bind leaves the share views alone so it
            // does not replace the CPS image with the holiday icon or text.
            if (!isCPSGoods) {
                if (holidayMaterial == null || TextUtils.isEmpty(holidayMaterial.holidayIcon)) {
                    viewHolder.commodityShareImg.setVisibility(View.INVISIBLE);
                    viewHolder.commodityShareTxt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.commodityShareImg.setVisibility(View.VISIBLE);
                    viewHolder.commodityShareImg.load(holidayMaterial.holidayIcon);
                    viewHolder.commodityShareTxt.setVisibility(View.INVISIBLE);
                }
            }
            // Kept in fields so the asynchronous CPS callback can resize and reload the share
            // image after the bind.
            commodityShareImg = viewHolder.commodityShareImg;
            commodityShareTxt = viewHolder.commodityShareTxt;
            // With exactly one SKU the selector already shows that SKU with a quantity of one, as
            // no choice is left to make.
            if (skuProperties != null && skuProperties.sku != null && itemInfoResponse.defaultModel.skuProperties.sku.size() == 1) {
                ItemInfoResponse.Sku skuItem = itemInfoResponse.defaultModel.skuProperties.sku.get(0);
                modelTxt.setText("已选择");
                modelTitleTxt.setText(skuItem.title + ";" + "1" + "件");
            }

            // The full promise list is stored in serviceBundle for the service dialog, but only
            // the first three promises are drawn as icons.
            if (itemInfoResponse.defaultModel.servicePromise != null && itemInfoResponse.defaultModel.servicePromise.supportPromises != null && itemInfoResponse.defaultModel.servicePromise.supportPromises.size() > 0) {
                viewHolder.shopIconsRl.setVisibility(View.VISIBLE);
                viewHolder.serviceIconsLl.removeAllViews();
                ArrayList<ItemInfoResponse.SupportPromise> serviceCerts = itemInfoResponse.defaultModel.servicePromise.supportPromises;
                serviceBundle = new Bundle();
                serviceBundle.putSerializable("serviceCerts", serviceCerts);
                // Stops at three icons, or earlier when fewer promises exist; for example two
                // promises add indexes 0 and 1 and then break.
                for (int i = 0; i < 3; i++) {
                    if (i < itemInfoResponse.defaultModel.servicePromise.supportPromises.size()) {
                        viewHolder.serviceIconsLl.addView(addServiceIcon(i, itemInfoResponse.defaultModel.servicePromise.supportPromises.get(i)));
                    } else {
                        break;
                    }
                }
            } else {
                viewHolder.shopIconsRl.setVisibility(View.GONE);
            }
            // The feature icon needs a first feature with a non-empty brief image URL; its aspect
            // ratio is read from that URL, with 1f passed to getRatioInPath.
            if (shopInfo != null && shopInfo.shopFeatures != null && shopInfo.shopFeatures.size() > 0 && shopInfo.shopFeatures.get(0) != null && shopInfo.shopFeatures.get(0).common != null && !TextUtils.isEmpty(shopInfo.shopFeatures.get(0).common.brief)) {
                viewHolder.shopFeatureIconLl.setVisibility(View.VISIBLE);
                viewHolder.shopFeatureIconImg.setAspectRatio(WdImageUrl.from(shopInfo.shopFeatures.get(0).common.brief).getRatioInPath(1f));
                viewHolder.shopFeatureIconImg.load(shopInfo.shopFeatures.get(0).common.brief);
            } else {
                viewHolder.shopFeatureIconLl.setVisibility(View.GONE);
            }

            // Only the first tag is used: its bigIcon becomes a full-width banner and its
            // smallIcon is drawn before the item name.
            if (itemInfo.tag != null && !itemInfo.tag.isEmpty() && itemInfo.tag.get(0) != null) {
                if (!TextUtils.isEmpty(itemInfo.tag.get(0).bigIcon)) {
                    viewHolder.bigLabelLl.setVisibility(View.VISIBLE);
                    // The banner height keeps a 750:100 ratio to the screen width; a 1080 px wide
                    // screen gives 1080 * 100 / 750 = 144 px.
                    int height = (int) (AppUtil.getScreenWidth(GoodsShareUtil.getAppContext()) * 100f / 750f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.getScreenWidth(GoodsShareUtil.getAppContext()), height);
                    viewHolder.bigLabelImg.setLayoutParams(params);
                    viewHolder.bigLabelImg.load(itemInfo.tag.get(0).bigIcon);
                    viewHolder.bigLabelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HybridClient.request(mContext, itemInfo.tag.get(0).forwardUrl);
                        }
                    });
                } else {
                    viewHolder.bigLabelLl.setVisibility(View.GONE);
                }
                // Must be set before setItemName runs below, since the name span reads this URL.
                smallIconUrl = itemInfo.tag.get(0).smallIcon;
            } else {
                viewHolder.bigLabelLl.setVisibility(View.GONE);
            }

            // The name view is cached so setItemName can rebuild the text and image span.
            itemNameTv = viewHolder.commodityNameTxt;
            setItemName();

            // Children and the promotion list are cleared only when a new list has entries; with
            // an empty or missing list the previous children remain.
            if (promotionInfo != null && promotionInfo.appPromotionList != null && promotionInfo.appPromotionList.size() > 0) {
                viewHolder.promotionContainLl.removeAllViews();
                mPromotionPreferences.clear();
                for (int i = 0; i < promotionInfo.appPromotionList.size(); i++) {
                    // Switching on a String throws NullPointerException if a promotion has no
                    // typeName.
                    switch (promotionInfo.appPromotionList.get(i).typeName) {
                        case TYPE_SEC_KILL:
                            // A sec-kill is shown while endTime is in the future, or after its
                            // countdown has already marked it finished so it stays with a zero
                            // timer.
                            if (promotionInfo.appPromotionList.get(i).endTime > System.currentTimeMillis() || isSecKillFinish) {
                                viewHolder.promotionContainRl.setVisibility(View.VISIBLE);
                                viewHolder.promotionTopContainRl.setVisibility(View.VISIBLE);
                                View childView = createTimePromotionChild(promotionInfo.appPromotionList.get(i), viewHolder.promotionContainLl);
                                if (childView != null) {
                                    viewHolder.promotionContainLl.addView(childView);
                                }
                                mPromotionPreferences.add(promotionInfo.appPromotionList.get(i));
                            }
                            break;
                        case TYPE_PROM:
                            // Because && binds tighter than ||, the row is shown when the
                            // promotion is running (start past, end future), when it has not
                            // started yet, or when it was marked finished.
                            if (promotionInfo.appPromotionList.get(i).endTime - System.currentTimeMillis() > 0 && System.currentTimeMillis() - promotionInfo.appPromotionList.get(i).startTime > 0
                                    || promotionInfo.appPromotionList.get(i).startTime - System.currentTimeMillis() > 0 || isPromFinish) {
                                viewHolder.promotionContainRl.setVisibility(View.VISIBLE);
                                viewHolder.promotionTopContainRl.setVisibility(View.VISIBLE);
                                View childView = createTimePromotionChild(promotionInfo.appPromotionList.get(i), viewHolder.promotionContainLl);
                                if (childView != null) {
                                    viewHolder.promotionContainLl.addView(childView);
                                }
                            }
                            // Added to the dialog list even when its row is not shown, unlike the
                            // sec-kill case.
                            mPromotionPreferences.add(promotionInfo.appPromotionList.get(i));

                            // For a limit discount that starts later and has price text, a label
                            // shows that price and the start time; otherwise the label is hidden.
                            if (promotionInfo.appPromotionList.get(i).startTime - System.currentTimeMillis() > 0 && !TextUtils.isEmpty(promotionInfo.appPromotionList.get(i).promotionPriceText)) {
                                viewHolder.discountLabelRl.setVisibility(View.VISIBLE);
                                viewHolder.labelPriceTv.setText(promotionInfo.appPromotionList.get(i).promotionPriceText);
                                // A new formatter on each pass; the pattern gives month, day, hour
                                // and minute, for example "03月08日 20:00", followed by the on-sale
                                // suffix.
                                SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                                String formatTime = sdr.format(promotionInfo.appPromotionList.get(i).startTime);
                                viewHolder.discountStartTimeTv.setText(formatTime + " 开售");
                            } else {
                                viewHolder.discountLabelRl.setVisibility(View.GONE);
                            }
                            break;
                        case TYPE_GROUP_DISCOUNT:
                            viewHolder.promotionContainRl.setVisibility(View.VISIBLE);
                            viewHolder.promotionTopContainRl.setVisibility(View.VISIBLE);
                            View childView = createTimePromotionChild(promotionInfo.appPromotionList.get(i), viewHolder.promotionContainLl);
                            if (childView != null) {
                                viewHolder.promotionContainLl.addView(childView);
                            }
                            mPromotionPreferences.add(promotionInfo.appPromotionList.get(i));
                            break;
                        default:
                            viewHolder.promotionContainRl.setVisibility(View.VISIBLE);
                            viewHolder.promotionTopContainRl.setVisibility(View.VISIBLE);
                            View childViewNormal = createPromotionChild(promotionInfo.appPromotionList.get(i).title, promotionInfo.appPromotionList.get(i).content, viewHolder.promotionContainLl);
                            if (childViewNormal != null) {
                                viewHolder.promotionContainLl.addView(childViewNormal);
                            }
                            mPromotionPreferences.add(promotionInfo.appPromotionList.get(i));
                            break;
                    }
                }
            }
            // Finds the largest combo promotionPrice, treated as an amount in cents: combos of 500
            // and 1250 give 1250, passed on as 12.5 with the combo count before it.
            if (promotionInfo != null && promotionInfo.combos != null && promotionInfo.combos.size() > 0) {
                long mostSavedMoney = 0;
                for (int i = 0; i < promotionInfo.combos.size(); i++) {
                    if (promotionInfo.combos.get(i).promotionPrice > mostSavedMoney) {
                        mostSavedMoney = promotionInfo.combos.get(i).promotionPrice;
                    }
                }
                viewHolder.promotionContainRl.setVisibility(View.VISIBLE);
                viewHolder.discountPackageRl.setVisibility(View.VISIBLE);
                // The combo count and the largest saving form a single line of text.
                viewHolder.packageContentTv.setText(promotionInfo.combos.size() + "个套餐，最多立减¥" + PriceUtil.getPriceString(mostSavedMoney / 100.0));
                packagePreference = promotionInfo.combos;
            }

            // All coupons are joined into one line, each as a full and reduce pair divided by 100,
            // with a Chinese comma between entries and none after the last.
            if (promotionInfo != null && promotionInfo.coupons != null && promotionInfo.coupons.size() > 0) {
                viewHolder.couponContainRl.setVisibility(View.VISIBLE);
                List<ItemInfoResponse.Coupon> coupons = promotionInfo.coupons;
                StringBuilder content = new StringBuilder();
                // Example: full 10000 and reduce 1000 are passed on as 100.0 and 10.0 to
                // PriceUtil.getPriceString.
                for (int i = 0; i < coupons.size(); i++) {
                    if (i == coupons.size() - 1) {
                        String full = PriceUtil.getPriceString(Double.valueOf(coupons.get(i).full) / 100);
                        String reduce = PriceUtil.getPriceString(Double.valueOf(coupons.get(i).reduce) / 100);
                        content.append("满¥" + full + "减¥" + reduce);
                    } else {
                        String full = PriceUtil.getPriceString(Double.valueOf(coupons.get(i).full) / 100);
                        String reduce = PriceUtil.getPriceString(Double.valueOf(coupons.get(i).reduce) / 100);
                        content.append("满¥" + full + "减¥" + reduce + "，");
                    }
                }
                viewHolder.couponContentTv.setText(content.toString());
            } else {
                viewHolder.couponContainRl.setVisibility(View.GONE);
            }

            // The item-level tax values are stored in fields so that setSkuEvent can restore them
            // later.
            if (itemInfo.taxInfo != null && !TextUtils.isEmpty(itemInfo.taxInfo.taxFee)) {
                taxExplanation = itemInfo.taxInfo.taxDesc;
                taxLowFree = itemInfo.taxInfo.taxFee;
                showTaxExplanation(taxLowFree);
            }

            // The delivery section is hidden and emptied first, then shown only if at least one
            // service below adds a row.
            viewHolder.deliveryContainRl.setVisibility(View.GONE);
            viewHolder.deliveryContentLl.removeAllViews();
            // The loop condition also checks deliveryInfo and its list, so a missing section
            // simply skips the loop.
            for (int i = 0; deliveryInfo != null && deliveryInfo.deliveryServices != null && i < deliveryInfo.deliveryServices.size(); i++) {
                switch (deliveryInfo.deliveryServices.get(i).type) {
                    case 1:
                        ArrayList<String> cityWideServices = deliveryInfo.deliveryServices.get(i).services;
                        if (cityWideServices != null && !cityWideServices.isEmpty()) {
                            viewHolder.deliveryContainRl.setVisibility(View.VISIBLE);
                            LinearLayout sameCityLl = (LinearLayout) LayoutInflater.from(viewHolder.deliveryContainRl.getContext()).inflate(R.layout.wdb_goods_same_city_ll, viewHolder.deliveryContainRl, false);
                            ((TextView) sameCityLl.findViewById(R.id.tv_same_city_tag)).setText(deliveryInfo.deliveryServices.get(i).desc);
                            ((TextView) sameCityLl.findViewById(R.id.tv_same_city_content)).setText(cityWideServices.get(0));
                            viewHolder.deliveryContentLl.addView(sameCityLl);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(deliveryInfo.deliveryServices.get(i).areas)) {
                            viewHolder.deliveryContainRl.setVisibility(View.VISIBLE);
                            LinearLayout placeSoldLl = (LinearLayout) LayoutInflater.from(viewHolder.deliveryContainRl.getContext()).inflate(R.layout.wdb_goods_place_sold_ll, viewHolder.deliveryContainRl, false);
                            ((TextView) placeSoldLl.findViewById(R.id.tv_place_sold_tag)).setText(deliveryInfo.deliveryServices.get(i).desc);
                            ((TextView) placeSoldLl.findViewById(R.id.tv_place_sold_content)).setText("可购买地区：" + deliveryInfo.deliveryServices.get(i).areas);
                            viewHolder.deliveryContentLl.addView(placeSoldLl);
                        }
                        break;
                    case 3:
                        ArrayList<ItemInfoResponse.Address> shopAddresses = deliveryInfo.deliveryServices.get(i).addressList;
                        if (shopAddresses != null && shopAddresses.size() > 0) {
                            viewHolder.deliveryContainRl.setVisibility(View.VISIBLE);
                            LinearLayout shopAddressLl = (LinearLayout) LayoutInflater.from(viewHolder.deliveryContainRl.getContext()).inflate(R.layout.wdb_goods_shop_address_ll, viewHolder.deliveryContainRl, false);
                            ((TextView) shopAddressLl.findViewById(R.id.tv_shop_address_tag)).setText(deliveryInfo.deliveryServices.get(i).desc);
                            ((TextView) shopAddressLl.findViewById(R.id.tv_shop_address_count)).setText("共" + shopAddresses.size() + "个门店提货地址");
                            viewHolder.deliveryContentLl.addView(shopAddressLl);
                        }
                        break;
                }
            }

            // The listener reads deliveryInfo when clicked, not when set, so the dialog gets the
            // services from the latest bind.
            viewHolder.deliveryContainRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WDUT.commitClickEvent("item_distribution");
                    DeliveryDetailDialogInGood deliveryDialog = new DeliveryDetailDialogInGood();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deliveryServices", deliveryInfo.deliveryServices);
                    deliveryDialog.setArguments(bundle);
                    showDialog(deliveryDialog);
                }
            });

            // Sales, place, prices, postage and price icons are all built inside this try, so any
            // exception here stops the rest of this block.
            try {
                long soldOutCount = itemInfo.sold;
                // Zero is shown as is, larger counts go through StringUtil.getSoldNumRoundDown,
                // and a negative count leaves the previous text.
                if (soldOutCount >= 0) {
                    if (soldOutCount == 0) {
                        viewHolder.salesNumTxt.setText("销量 " + soldOutCount);
                    } else {
                        viewHolder.salesNumTxt.setText("销量 " + StringUtil.getSoldNumRoundDown(soldOutCount));
                    }
                }
                if (shopInfo != null && shopInfo.positionInfo != null) {
                    viewHolder.commodityPlaceView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(shopInfo.positionInfo.nationFlag)) {
                        viewHolder.flagIv.setVisibility(View.GONE);
                    } else {
                        viewHolder.flagIv.setVisibility(View.VISIBLE);
                        viewHolder.flagIv.load(shopInfo.positionInfo.nationFlag);
                    }
                    viewHolder.commodityPlaceTxt.setText(shopInfo.positionInfo.placeName);
                } else {
                    viewHolder.commodityPlaceView.setVisibility(View.GONE);
                }

                // Item-level prices are loaded into priceInfo; SKU entries are left as they are,
                // so an earlier setSkuEvent selection still counts.
                priceInfo.originPrice = itemInfo.originPrice;
                priceInfo.itemPrice = itemInfo.itemPrice;
                if (itemInfo.pointPrice != null) {
                    priceInfo.pointSpecialPrice = itemInfo.pointPrice.specialPrice;
                }
                // Cached for setSkuEvent and cleared first, so setOriginalPrice compares against
                // the price written by this bind.
                priceTv = viewHolder.commodityPriceTxt;
                originalPriceTv = viewHolder.originalPriceTxt;
                originalPriceLl = viewHolder.originalPriceLl;
                priceTv.setText("");
                originalPriceTv.setText("");
                showPrice(itemInfo.pointPriceDesc);

                // deliveryType 0 shows the fee and joins the postage titles; deliveryType 1 shows
                // only deliveryTitle, and other types leave the text unchanged.
                if (deliveryInfo != null) {
                    viewHolder.mailContainRl.setVisibility(View.VISIBLE);
                    String expressFee = PriceUtil.getPriceString(deliveryInfo.expressFee);
                    // The fee and titles are set only when the formatted fee string is non-empty.
                    if (deliveryInfo.deliveryType == 0) {
                        if(!TextUtils.isEmpty(expressFee)) {
                            viewHolder.mailPriceLeftTxt.setText(expressFee + "元");
                            String deliveryTitle = "";
                            // Titles are joined with the Chinese "or" character: "A" and "B"
                            // become "A或B", and null entries are skipped.
                            for (int i = 0; deliveryInfo.postageInfos != null && i < deliveryInfo.postageInfos.size(); i++) {
                                if (deliveryInfo.postageInfos.get(i) != null) {
                                    if (TextUtils.isEmpty(deliveryTitle)) {
                                        deliveryTitle = deliveryInfo.postageInfos.get(i).deliveryTitle;
                                    } else {
                                        deliveryTitle = deliveryTitle + "或" + deliveryInfo.postageInfos.get(i).deliveryTitle;
                                    }
                                }
                            }
                            viewHolder.mailContentTxt.setText(deliveryTitle);
                        }
                    } else if (deliveryInfo.deliveryType == 1) {
                        viewHolder.mailContentTxt.setText(deliveryInfo.deliveryTitle);
                    }
                } else {
                    viewHolder.mailContainRl.setVisibility(View.GONE);
                }

                // 价格前边的图标
                priceIconLl = viewHolder.priceIconsLl;
                showPriceIcons();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the badges in front of the price, using the point-price tag list in point-price mode
     * and the normal tag list otherwise. showType 0 gives a text badge and showType 1 gives an
     * image badge; any other showType adds nothing. The method is called again after each SKU
     * change.
     */
    private void showPriceIcons() {
        List<ItemInfoResponse.PriceTag> priceTags = itemInfo.priceTagList;
        List<ItemInfoResponse.PointPriceTag> pointPriceTags = itemInfo.pointPriceTagList;
        if (priceIconLl != null) {
            priceIconLl.removeAllViews();
            if (isGoodsShowPointPrice()) {
                for (int i = 0; pointPriceTags != null && i < pointPriceTags.size(); i++) {
                    if (pointPriceTags.get(i).showType == 0) {
                        TextView iconTv = createPriceRedBgIcon();
                        iconTv.setText(pointPriceTags.get(i).tagText);
                        priceIconLl.addView(iconTv);
                    } else if (pointPriceTags.get(i).showType == 1) {
                        WdImageView iconImg = createPriceImgIcon(pointPriceTags.get(i).tagLogo);
                        iconImg.load(pointPriceTags.get(i).tagLogo);
                        priceIconLl.addView(iconImg);
                    }
                }
            } else {
                for (int i = 0; priceTags != null && i < priceTags.size(); i++) {
                    if (priceTags.get(i).showType == 0) {
                        TextView iconTv = createPriceRedBgIcon();
                        iconTv.setText(priceTags.get(i).tagText);
                        priceIconLl.addView(iconTv);
                    } else if (priceTags.get(i).showType == 1) {
                        WdImageView iconImg = createPriceImgIcon(priceTags.get(i).tagLogo);
                        iconImg.load(priceTags.get(i).tagLogo);
                        priceIconLl.addView(iconImg);
                    }
                }
            }
        }
    }

    /**
     * Inflates a countdown-style row for sec-kill, limit-discount and group-discount promotions
     * and returns null for any other type, which callers check before adding it.
     */
    private View createTimePromotionChild(final ItemInfoResponse.AppPromotion itemPreference, ViewGroup parent) {
        RelativeLayout view;
        // The shared layout holds both a sec-kill block and a limit-time block; each branch shows
        // one and hides the other.
        if (TYPE_SEC_KILL.equals(itemPreference.typeName)) {
            view = (RelativeLayout) LayoutInflater.from(GoodsShareUtil.getAppContext()).inflate(R.layout.wdb_goods_promotion_time_item, parent, false);
            final LinearLayout promotionLimitLl = (LinearLayout) view.findViewById(R.id.ll_promotion_limit_time);
            promotionLimitLl.setVisibility(View.GONE);
            final LinearLayout secKillLl = (LinearLayout) view.findViewById(R.id.ll_sec_kill);
            secKillLl.setVisibility(View.VISIBLE);
            ((TextView) secKillLl.findViewById(R.id.tv_discount_name)).setText(itemPreference.title);
            showSecKillContent(itemPreference, secKillLl);
        } else if (TYPE_PROM.equals(itemPreference.typeName)) {
            view = (RelativeLayout) LayoutInflater.from(GoodsShareUtil.getAppContext()).inflate(R.layout.wdb_goods_promotion_time_item, parent, false);
            final LinearLayout promotionLimitLl = (LinearLayout) view.findViewById(R.id.ll_promotion_limit_time);
            promotionLimitLl.setVisibility(View.VISIBLE);
            final LinearLayout secKillLl = (LinearLayout) view.findViewById(R.id.ll_sec_kill);
            secKillLl.setVisibility(View.GONE);
            ((TextView) promotionLimitLl.findViewById(R.id.tv_promotion_name)).setText(itemPreference.title);

            showPromContent(itemPreference, promotionLimitLl);
        } else if (TYPE_GROUP_DISCOUNT.equals(itemPreference.typeName)) {
            view = (RelativeLayout) LayoutInflater.from(GoodsShareUtil.getAppContext()).inflate(R.layout.wdb_goods_promotion_time_item, parent, false);
            final LinearLayout promotionLimitLl = (LinearLayout) view.findViewById(R.id.ll_promotion_limit_time);
            promotionLimitLl.setVisibility(View.VISIBLE);
            final LinearLayout secKillLl = (LinearLayout) view.findViewById(R.id.ll_sec_kill);
            secKillLl.setVisibility(View.GONE);
            ((TextView) promotionLimitLl.findViewById(R.id.tv_promotion_name)).setText(itemPreference.title);
            TextView discountNum = (TextView) promotionLimitLl.findViewById(R.id.tv_discount_num);
            // A group discount shows only its discount figure; the time label and countdown are
            // hidden because it has no timer.
            discountNum.setText(GoodsDiscountHelper.parseDiscount(itemPreference.discount) + "折");
            TextView discountTypeTv = (TextView) promotionLimitLl.findViewById(R.id.tv_time_type);
            discountTypeTv.setVisibility(View.GONE);
            CountDownTimeInPromotionTextView limitTimeDiscount = (CountDownTimeInPromotionTextView) promotionLimitLl.findViewById(R.id.cut_down_time);
            limitTimeDiscount.setVisibility(View.GONE);
        } else {
            // Callers skip null results, so an unknown type adds no row.
            view = null;
        }

        return view;
    }

    /**
     * Counts down to the start of the sec-kill and, once started, to its end. When a countdown
     * finishes, the listener calls this method again while endTime is still ahead (switching from
     * the start timer to the end timer) and otherwise marks the sec-kill finished. A finished
     * sec-kill shows a zero countdown, and one that already ended before this call is hidden.
     */
    private void showSecKillContent(final ItemInfoResponse.AppPromotion itemPreference, final LinearLayout secKillLl) {
        TextView cutDownTypeTxt = (TextView) secKillLl.findViewById(R.id.tv_sec_kill_type);
        GoodsLimitTimeDiscount cutDownTxt = (GoodsLimitTimeDiscount) secKillLl.findViewById(R.id.time_view_group);
        if (isSecKillFinish) {
            cutDownTypeTxt.setText("距结束");
            cutDownTxt.startCountDown(0);
        } else {
            // The listener captures the promotion and block, so a re-run after a countdown uses
            // the same view and times.
            cutDownTxt.setFinish(new CountDownTimeInPromotionTextView.NotifyFinishListener() {
                @Override
                public void finish() {
                    if (itemPreference.endTime > System.currentTimeMillis()) {
                        showSecKillContent(itemPreference, secKillLl);
                    } else {
                        isSecKillFinish = true;
                    }
                }
            });

            // Start is checked before end, so a sec-kill that has not begun counts down to
            // startTime first.
            if (itemPreference.startTime > System.currentTimeMillis()) {
                cutDownTypeTxt.setText("距开始");
                long toEndTme = itemPreference.startTime - System.currentTimeMillis();
                cutDownTxt.startCountDown(toEndTme);
            } else if (itemPreference.endTime > System.currentTimeMillis()) {
                cutDownTypeTxt.setText("距结束");
                long toEndTme = itemPreference.endTime - System.currentTimeMillis();
                cutDownTxt.startCountDown(toEndTme);
            } else {
                secKillLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the limit-discount block with the discount figure and a countdown. A finished
     * promotion shows a zero countdown. An ongoing one shows the end countdown only when less than
     * three days remain, and otherwise shows just the figure. An upcoming one counts down to its
     * start, and a block past its end, or with no usable times, stays hidden or unchanged.
     */
    private void showPromContent(final ItemInfoResponse.AppPromotion itemPreference, final LinearLayout promotionLimitLl) {
        TextView discountTv = (TextView) promotionLimitLl.findViewById(R.id.tv_discount_num);
        final TextView discountTypeTv = (TextView) promotionLimitLl.findViewById(R.id.tv_time_type);
        final CountDownTimeInPromotionTextView limitTimeDiscount = (CountDownTimeInPromotionTextView) promotionLimitLl.findViewById(R.id.cut_down_time);
        discountTypeTv.setVisibility(View.VISIBLE);
        limitTimeDiscount.setVisibility(View.VISIBLE);
        // Colours are applied on each call, so a re-run after a countdown keeps the same look.
        limitTimeDiscount.setTimeColor(Color.WHITE);
        limitTimeDiscount.setPaintColor(Color.parseColor("#666666"));
        limitTimeDiscount.setBackgroudPaintColor(Color.parseColor("#666666"));

        // When a countdown ends, the method runs again while endTime is ahead; this moves an
        // upcoming promotion from its start countdown to its end countdown.
        limitTimeDiscount.setFinish(new CountDownTimeInPromotionTextView.NotifyFinishListener() {
            @Override
            public void finish() {
                if (itemPreference.endTime > System.currentTimeMillis()) {
                    showPromContent(itemPreference, promotionLimitLl);
                } else {

                    limitTimeDiscount.stopCountDownTime();
                    isPromFinish = true;
                }
            }
        });

        // Checked first so a finished promotion shows zero instead of evaluating its times again.
        if (isPromFinish) {
            discountTv.setText(GoodsDiscountHelper.parseDiscount(itemPreference.discount) + "折");
            discountTypeTv.setText("距结束");
            limitTimeDiscount.setVisibility(View.VISIBLE);
            discountTypeTv.setVisibility(View.VISIBLE);
            limitTimeDiscount.startCountDownTime(0);
        } else if (itemPreference.startTime > 0 || itemPreference.endTime > 0) {
            long startTime = itemPreference.startTime;
            long endTime = itemPreference.endTime;
            long systemTime = System.currentTimeMillis();
            // The limit is three days in milliseconds, 3 * 24 * 3600 * 1000 = 259,200,000, which
            // still fits in an int. For example, an end two days away gets a countdown, while an
            // end five days away falls through to the plain discount branch below.
            if (endTime - systemTime < 3 * 24 * 3600 * 1000 && endTime - systemTime > 0 && startTime - systemTime < 0) {
                discountTv.setText(GoodsDiscountHelper.parseDiscount(itemPreference.discount) + "折");
                discountTypeTv.setText("距结束");
                limitTimeDiscount.setVisibility(View.VISIBLE);
                discountTypeTv.setVisibility(View.VISIBLE);
                long toEndTme = endTime - systemTime;
                limitTimeDiscount.startCountDownTime(toEndTme);
            } else if (startTime - systemTime > 0) {
                discountTv.setText(GoodsDiscountHelper.parseDiscount(itemPreference.discount) + "折");
                discountTypeTv.setText("距开始");
                limitTimeDiscount.setVisibility(View.VISIBLE);
                discountTypeTv.setVisibility(View.VISIBLE);
                long toEndTme = startTime - systemTime;
                limitTimeDiscount.startCountDownTime(toEndTme);
            } else if (startTime - systemTime < 0 && endTime - systemTime > 0) {
                // Running but more than three days from its end: only the discount is shown,
                // without a timer.
                limitTimeDiscount.setVisibility(View.GONE);
                discountTypeTv.setVisibility(View.GONE);
                discountTv.setText(GoodsDiscountHelper.parseDiscount(itemPreference.discount) + "折");
            } else {
                promotionLimitLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter always provides exactly one row.
     */
    @Override
    public int getItemCountImpl(ParallaxRecyclerAdapter adapter) {
        return 1;
    }

    /**
     * Plain promotion row, used for any typeName without a countdown layout.
     */
    private View createPromotionChild(String name, String content, ViewGroup parent) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(GoodsShareUtil.getAppContext()).inflate(R.layout.wdb_goods_promotion_item, parent, false);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_promotion_name);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_promotion_content);
        nameTv.setText(name);
        contentTv.setText(content);
        return view;
    }

    /**
     * Builds one service promise icon; index 0 hides the leading circle, so the circle appears
     * only between icons.
     */
    private View addServiceIcon(int i, ItemInfoResponse.SupportPromise serviceCert) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wdb_goods_service_icon_ll, null);
        TextView circleTxt = (TextView) view.findViewById(R.id.circle_txt);
        TextView nameTxt = (TextView) view.findViewById(R.id.name_txt);
        WdImageView img_icon_txt = (WdImageView) view.findViewById(R.id.img_icon_txt);
        if (i == 0) {
            circleTxt.setVisibility(View.GONE);
        }
        nameTxt.setText(serviceCert.promiseName);
        img_icon_txt.load(serviceCert.promiseIcon);
        return view;
    }

    /**
     * Dispatches every click registered in ViewHolder.initClick by view id. The row itself and the
     * big label container are also registered, but no branch matches them, so their clicks do
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_commodity_share) {
            onMenuShare(mContext);
            WDUT.commitClickEvent("item_share");
        } else if (id == R.id.img_commodity_share) {
            // With CPS active the share image opens the menu share; otherwise it asks the hosting
            // activity for a poster share.
            if (isCPSGoods) {
                onMenuShare(mContext);
                WDUT.commitClickEvent("item_share");
            } else {
                ((GoodsDetailActivity) mContext).onPosterShare(itemInfo.itemId, shopInfo.shopName);
                WDUT.commitClickEvent("item_share_fes");
            }
        } else if (id == R.id.rl_shop_icons) {
            // Opens the service dialog with the bundle filled by the last bind; nothing happens
            // before shopInfo exists.
            if (shopInfo != null) {
                ServiceDetailDialogInGood serviceDialog = new ServiceDetailDialogInGood();
                serviceDialog.setArguments(serviceBundle);
                showDialog(serviceDialog);
                WDUT.commitClickEvent("item_service");
            }
        } else if (id == R.id.rl_mail_contain) {
            // The mail dialog gets the postage list when present. Type 1 also gets deliveryDes, or
            // the free-shipping text when that is empty. Type 0 with no postage list gets
            // deliveryDes.
            if (shopInfo != null) {
                MailDetailDialogInGood mailDialog = new MailDetailDialogInGood();
                Bundle bundle = new Bundle();
                // This line reads deliveryInfo.postageInfos before the null checks further down.
                if (deliveryInfo.postageInfos != null && deliveryInfo.postageInfos.size() > 0) {
                    bundle.putSerializable("mail_text", deliveryInfo.postageInfos);
                }
                if (deliveryInfo != null && deliveryInfo.deliveryType == 1) {
                    if (!TextUtils.isEmpty(deliveryInfo.deliveryDes)) {
                        bundle.putString("mail_text_single", deliveryInfo.deliveryDes);
                    } else {
                        bundle.putString("mail_text_single", "包邮");
                    }
                } else if (deliveryInfo != null && deliveryInfo.deliveryType == 0 && (deliveryInfo.postageInfos == null || deliveryInfo.postageInfos.size() == 0)) {
                    bundle.putString("mail_text_single", deliveryInfo.deliveryDes);
                }
                mailDialog.setArguments(bundle);
                showDialog(mailDialog);
                WDUT.commitClickEvent("item_freight");
            }
        } else if (id == R.id.rl_coupon_contain) {
            // Records the click position before the login check. The dialog opens only for a
            // logged-in user and not on a rapid repeated tap; after a later login,
            // setOnLoginSuccess opens it.
            mGoodsUt.setLastClickPosition(8);
            if (shopInfo != null) {
                // The empty branch drops a click that ClickUtils.isFastClick reports as too fast.
                if (LoginHelper.checkLogin(mContext, null)) {
                    if (ClickUtils.isFastClick()) {
                    } else {
                        showCouponDialog();
                    }
                }
                WDUT.commitClickEvent("item_coupon");
            }
        } else if (id == R.id.rl_promotion_top_contain) {
            // The dialog gets the promotions collected in the last bind and the item id.
            PromotionlDialogInGood promotionDialog = new PromotionlDialogInGood();
            Bundle bundle = new Bundle();
            bundle.putSerializable("promotion", mPromotionPreferences);
            bundle.putSerializable("commodityId", itemInfo.itemId);
            promotionDialog.setArguments(bundle);
            showDialog(promotionDialog);
        } else if (id == R.id.rl_discount_package) {
            DiscountPackageDialogInGood discountDialog = new DiscountPackageDialogInGood();
            Bundle bundle = new Bundle();
            bundle.putSerializable("package", packagePreference);
            discountDialog.setArguments(bundle);
            showDialog(discountDialog);
            WDUT.commitClickEvent("item_package");
        } else if (id == R.id.rl_commodity_model) {
            // A rapid repeated tap is ignored; showSkuDialog then sets the click position again,
            // to 1.
            if (!ClickUtils.isFastClick()) {
                WDUT.commitClickEvent("item_sku");
                mGoodsUt.setLastClickPosition(7);
                showSkuDialog("0");
            }
        } else if (id == R.id.ll_shop_feature_icon) {
            // The feature dialog opens only when the first feature's toast URL is non-empty.
            String shopFeaturePicUrl = "";
            if (shopInfo.shopFeatures != null && shopInfo.shopFeatures.size() > 0 && shopInfo.shopFeatures.get(0).common != null) {
                shopFeaturePicUrl = shopInfo.shopFeatures.get(0).common.toast;
            }
            if (!TextUtils.isEmpty(shopFeaturePicUrl)) {
                ShopFeatureDialogInGood shopFeatureDialogInGood = new ShopFeatureDialogInGood();
                Bundle bundleShopFeature = new Bundle();
                bundleShopFeature.putString("picUrl", shopFeaturePicUrl);
                shopFeatureDialogInGood.setArguments(bundleShopFeature);
                showDialog(shopFeatureDialogInGood);
            }
        }
    }

    /**
     * Logs the SKU entry event and opens the SKU dialog through TransactionHelper, passing the
     * last SkuEvent so the dialog can start from the current choice. It does nothing until a bind
     * has provided itemInfo and shopInfo.
     */
    private void showSkuDialog(String dialogType) {
        mGoodsUt.setLastClickPosition(1);
        if (checkNotNull()) {
            Map<String, String> properties = new HashMap<>();
            properties.put("itemId", itemInfo.itemId);
            WDUT.commitClickEvent("sku_into", properties);

            // True whenever the SKU list exists, even if it is empty.
            boolean hasSku = skuProperties != null && skuProperties.sku != null;

            // The last flag asks for point pricing only when the item is a point item and has a
            // non-empty point description.
            TransactionHelper.showSkuDialog(itemInfo.itemId, dialogType, hasSku, mSkuEvent,
                    itemInfo.flag != null && itemInfo.flag.isPointItem && !TextUtils.isEmpty(itemInfo.pointPriceDesc));
        }
    }

    /**
     * Applies a SKU choice from the SKU dialog: updates the selector text, the SKU price fields,
     * the point-price mode, the price, the price icons and the tax row. Prices in the event are in
     * cents and are divided by 100 before formatting. It writes to views cached by initViews and
     * reads itemInfo, so it must run after the row has been created and bound.
     */
    public void setSkuEvent(SkuEvent skuEvent) {
        mSkuEvent = skuEvent;
        if (skuEvent.skuModel != null) {
            modelTxt.setText("已选择");
            modelTitleTxt.setText(skuEvent.skuModel.getSkuTitle() + ";" + skuEvent.skuNum + "件");

            // Each price string stays empty when its source is empty, which tells setPrice and
            // setOriginalPrice to fall back to item-level prices.
            String skuPointPrice = "";
            String skuOriginalPrice = "";
            String skuPrice = "";
            if (!TextUtils.isEmpty(skuEvent.skuModel.pointPrice)) {
                skuPointPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.pointPrice) / 100);
            }
            if (!TextUtils.isEmpty(skuEvent.skuModel.getSkuPrice())) {
                skuOriginalPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.getSkuPrice()) / 100);
            }
            if (!TextUtils.isEmpty(skuEvent.skuModel.getDiscountPrice())) {
                skuPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.getDiscountPrice()) / 100);
            }
            // One SKU has a single price, so low and high get the same value and no range is
            // shown; for example a discount price of 1990 becomes the same formatted value for
            // both.
            priceInfo.skuPointLowPrice = skuPointPrice;
            priceInfo.skuPointHighPrice = skuPointPrice;
            priceInfo.skuOriginalLowPrice = skuOriginalPrice;
            priceInfo.skuOriginalHighPrice = skuOriginalPrice;
            priceInfo.skuLowPrice = skuPrice;
            priceInfo.skuHighPrice = skuPrice;

            // Price type "1" turns point-price display off and any other value turns it on, which
            // changes both the price and the badge lists.
            if ("1".equals(skuEvent.priceType)) {
                isSkuPointPriceShow = false;
            } else if ("2".equals(skuEvent.priceType)) {
                isSkuPointPriceShow = true;
            } else {
                isSkuPointPriceShow = true;
            }

            // The SKU's point deduct title replaces the item's point description in the
            // original-price line.
            showPrice(skuEvent.skuModel.pointDeductTitle);
            showPriceIcons();
            // Double.valueOf throws on a missing or non-numeric taxFee; the exception is swallowed
            // and the tax row keeps its previous state.
            try {
                String taxPrice = PriceUtil.getPriceString(Double.valueOf(skuEvent.skuModel.taxFee) / 100);
                showTaxExplanation(taxPrice);
            }catch (Exception e){
            }

        } else {
            // No SKU chosen: the selector prompts for a choice, all SKU prices are blanked so
            // item-level prices return, and the stored item tax fee is shown again.
            modelTitleTxt.setText("");
            modelTxt.setText("请选择型号");
            priceInfo.skuPointLowPrice = "";
            priceInfo.skuPointHighPrice = "";
            priceInfo.skuOriginalLowPrice = "";
            priceInfo.skuOriginalHighPrice = "";
            priceInfo.skuLowPrice = "";
            priceInfo.skuHighPrice = "";


            // The next branch always assigns the flag again, so only the price type decides the
            // final value.
            isSkuPointPriceShow = true;

            if ("1".equals(skuEvent.priceType)) {
                isSkuPointPriceShow = false;
            } else if ("2".equals(skuEvent.priceType)) {
                isSkuPointPriceShow = true;
            } else {
                isSkuPointPriceShow = true;
            }
            showPrice(itemInfo.pointPriceDesc);
            showPriceIcons();
            showTaxExplanation(taxLowFree);

        }
    }

    /**
     * setPrice must run first, because setOriginalPrice compares against the price text it writes.
     * The original price line is shown only when specialPriceType is not 0.
     */
    private void showPrice(String pointDeductTitle) {
        setPrice(priceInfo);
        setOriginalPrice(priceInfo, pointDeductTitle, itemInfo.specialPriceType != 0);
    }


    /**
     * Chooses the main price text. In point-price mode it uses the SKU point range, or itemPrice
     * when no SKU point price exists. Otherwise it uses the SKU price range, or falls back to
     * pointSpecialPrice when point display is off and to itemPrice when it is on. A differing pair
     * shows as a range, for example "9.90-19.90".
     */
    private void setPrice(PriceInfo priceInfo) {
        String itemPrice = priceInfo.itemPrice;
        String pointSpecialPrice = priceInfo.pointSpecialPrice;
        String skuPriceLow = priceInfo.skuLowPrice;
        String skuPriceHigh = priceInfo.skuHighPrice;

        String skuPointPriceLow = priceInfo.skuPointLowPrice;
        String skuPointPriceHigh = priceInfo.skuPointHighPrice;
        // Nothing happens before the bind has cached the price view.
        if (priceTv != null) {
            priceTv.setTextSize(24);
            // The text size is reset to 24 on each call before the chosen text is set.
            if (isGoodsShowPointPrice()) {
                if (TextUtils.isEmpty(skuPointPriceLow)) {
                    priceTv.setText(itemPrice);
                } else {
                    if (!TextUtils.equals(skuPointPriceLow, skuPointPriceHigh)) {
                        priceTv.setText(skuPointPriceLow + "-" + skuPointPriceHigh);
                    } else {
                        priceTv.setText(skuPointPriceLow);
                    }
                }
            } else {
                // With no SKU price, a point item with point display off shows pointSpecialPrice.
                if (TextUtils.isEmpty(skuPriceLow)) {
                    if (!isSkuPointPriceShow) {
                        priceTv.setText(pointSpecialPrice);
                    } else {
                        priceTv.setText(itemPrice);
                    }
                } else {
                    if (!TextUtils.equals(skuPriceLow, skuPriceHigh)) {
                        priceTv.setText(skuPriceLow + "-" + skuPriceHigh);
                    } else {
                        priceTv.setText(skuPriceLow);
                    }
                }
            }
        }
    }


    /**
     * Shows the struck original price, or a range for SKUs, unless display is off, no value
     * exists, or it matches the current price text. In point-price mode a non-empty deduct title
     * is added in full-width brackets. The text starts with the currency symbol from resources.
     */
    private void setOriginalPrice(PriceInfo priceInfo, String pointDeductTitle, boolean isShowOriginalPrice) {
        String originalPrice = priceInfo.originPrice;
        String skuOriginalPriceLow = priceInfo.skuOriginalLowPrice;
        String skuOriginalPriceHigh = priceInfo.skuOriginalHighPrice;
        String skuLowPrice = priceInfo.skuLowPrice;
        if (originalPriceLl != null) {
            // specialPriceType 0 hides the line, whatever prices are available.
            if (!isShowOriginalPrice) {
                originalPriceLl.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(skuOriginalPriceLow)) {
                // Item-level case, used when no SKU original price is set: it is hidden when empty
                // or equal to the shown price.
                if (TextUtils.isEmpty(originalPrice) || originalPrice.equals(priceTv.getText())) {
                    originalPriceLl.setVisibility(View.GONE);
                } else {
                    originalPriceLl.setVisibility(View.VISIBLE);
                    originalPriceTv.setText("");
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(mContext.getString(R.string.wdb_goods_rmb)).append(originalPrice);
                    if (!TextUtils.isEmpty(pointDeductTitle) && isGoodsShowPointPrice()) {
                        builder.append("（" + pointDeductTitle + "）");
                    }

                    originalPriceTv.setText(builder);
                }
            } else {
                // SKU case: both ends must be non-empty, and equal ends collapse to one value,
                // such as "20.00" rather than "20.00-20.00".
                if (!TextUtils.isEmpty(skuOriginalPriceLow) && !TextUtils.isEmpty(skuOriginalPriceHigh)) {
                    String skuOriginalPrice;
                    if (skuOriginalPriceLow.equals(skuOriginalPriceHigh)) {
                        skuOriginalPrice = skuOriginalPriceLow;
                    } else {
                        skuOriginalPrice = skuOriginalPriceLow + "-" + skuOriginalPriceHigh;
                    }

                    // Hidden when the combined original price equals the main price text, so the
                    // same number is not shown twice.
                    if (skuOriginalPrice.equals(priceTv.getText())) {
                        originalPriceLl.setVisibility(View.GONE);
                    } else {
                        originalPriceLl.setVisibility(View.VISIBLE);
                        originalPriceTv.setText("");
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(mContext.getString(R.string.wdb_goods_rmb)).append(skuOriginalPriceLow);

                        // The builder appends the high end only when it differs, which matches the
                        // collapsed string checked above.
                        if (skuOriginalPriceHigh != null && !TextUtils.equals(skuOriginalPriceLow, skuOriginalPriceHigh)) {
                            builder.append("-").append(skuOriginalPriceHigh);
                        }

                        if (!TextUtils.isEmpty(pointDeductTitle) && isGoodsShowPointPrice()) {
                            builder.append("（" + pointDeductTitle + "）");
                        }
                        originalPriceTv.setText(builder);
                    }
                } else {
                    originalPriceLl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds the dialog as a fragment tagged with its class name, and skips it when it is already
     * added or a fragment with that tag exists, so a second tap cannot open a second dialog of the
     * same class.
     */
    private void showDialog(DetailPageDialogInGood dialog) {
        if (!dialog.isAdded()) {
            final FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            // The tag is the class's toString, so each dialog class is limited to one visible
            // instance at a time.
            if (fragmentManager.findFragmentByTag(dialog.getClass().toString()) == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialog, dialog.getClass().toString());
                // Committing while allowing state loss avoids an exception when the click arrives
                // after the activity has saved its state, but the dialog may then not be restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The shop id and item id are only placed in the bundle when shopInfo exists; otherwise the
     * dialog gets an empty bundle.
     */
    private void showCouponDialog() {
        CouponDetialDialogInGood couponDialog = new CouponDetialDialogInGood();
        Bundle bundle = new Bundle();
        if (shopInfo != null) {
            bundle.putString("shop_id", shopInfo.shopId);
            bundle.putString("item_id", itemInfo.itemId);
        }
        couponDialog.setArguments(bundle);
        showDialog(couponDialog);
    }

    /**
     * Inner class, so initViews can also fill the adapter's own fields (modelTxt, tax views,
     * commodityTopRl) that setSkuEvent and showTaxExplanation use later; those fields always point
     * to the last holder created.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView commodityNameTxt;
        /**
         * 商家分享
         */
        public TextView commodityShareTxt;
        public WdImageView commodityShareImg;
        /**
         * 商品价格
         */
        public ScaleTextView commodityPriceTxt;
        public WdImageView bigLabelImg;
        /**
         * 原价
         */
        public TextView originalPriceTxt;
        /**
         * 标签
         */
        public LinearLayout priceIconsLl;
        public LinearLayout originalPriceLl;
        /**
         * 商品的所在的地区
         */
        public TextView commodityPlaceTxt;
        public WdImageView flagIv;
        /**
         * 商品所在地的布局
         */
        public View commodityPlaceView;
        /**
         * 商品的销量
         */
        public TextView salesNumTxt;
        /**
         * 服务的信息
         */
        public RelativeLayout shopIconsRl;
        public LinearLayout serviceIconsLl;
        public LinearLayout shopFeatureIconLl;
        public WdImageView shopFeatureIconImg;
        public LinearLayout bigLabelLl;
        public RelativeLayout promotionContainRl;
        public RelativeLayout promotionTopContainRl;
        public LinearLayout promotionContainLl;
        public TextView packageContentTv;
        public LinearLayout discountPackageRl;

        public RelativeLayout mailContainRl;

        public TextView mailPriceLeftTxt;
        public TextView mailContentTxt;

        public RelativeLayout couponContainRl;
        public TextView couponContentTv;

        public RelativeLayout commodityModelRl;

        public RelativeLayout deliveryContainRl;
        public LinearLayout deliveryContentLl;

        public RelativeLayout commodityPriceRl;

        /**
         * Private like the adapter fields, but the outer class still reads them during the bind.
         */
        private LinearLayout discountLabelRl;
        private TextView labelPriceTv;
        private TextView discountStartTimeTv;

        /**
         * Views must be found before the listeners are attached, because initClick uses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            initClick();
        }

        /**
         * Every clickable area sends its clicks to the adapter, which tells them apart by view id.
         */
        private void initClick() {
            shopIconsRl.setOnClickListener(GoodsModuleAdapter.this);
            mailContainRl.setOnClickListener(GoodsModuleAdapter.this);
            couponContainRl.setOnClickListener(GoodsModuleAdapter.this);
            promotionTopContainRl.setOnClickListener(GoodsModuleAdapter.this);
            discountPackageRl.setOnClickListener(GoodsModuleAdapter.this);
            commodityModelRl.setOnClickListener(GoodsModuleAdapter.this);
            commodityShareTxt.setOnClickListener(GoodsModuleAdapter.this);
            commodityShareImg.setOnClickListener(GoodsModuleAdapter.this);
            itemView.setOnClickListener(GoodsModuleAdapter.this);
            bigLabelLl.setOnClickListener(GoodsModuleAdapter.this);
            shopFeatureIconLl.setOnClickListener(GoodsModuleAdapter.this);
        }

        /**
         * Besides filling the holder's fields, this assigns the adapter's taxFree, model and
         * top-container fields, so those always belong to the most recently created holder.
         */
        private void initViews(View itemView) {
            commodityNameTxt = ((TextView) itemView.findViewById(R.id.txt_commodity_name));
            // A long press on the name shows a popup that copies the item name, and it is ignored
            // until itemInfo has been bound. Returning true consumes the press.
            commodityNameTxt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemInfo!=null) {
                        showCopyPup(commodityNameTxt, itemInfo.itemName);
                    }
                    return true;
                }
            });
            commodityShareTxt = ((TextView) itemView.findViewById(R.id.txt_commodity_share));
            commodityShareImg = ((WdImageView) itemView.findViewById(R.id.img_commodity_share));
            commodityPriceTxt = ((ScaleTextView) itemView.findViewById(R.id.wdb_commodity_price));
            commodityPriceRl = ((RelativeLayout) itemView.findViewById(R.id.ll_commodity_price));
            originalPriceLl = ((LinearLayout) itemView.findViewById(R.id.ll_original_price));
            originalPriceTxt = ((TextView) itemView.findViewById(R.id.wdb_commodity_original_price));
            priceIconsLl = ((LinearLayout) itemView.findViewById(R.id.ll_price_icons));
            commodityPlaceTxt = ((TextView) itemView.findViewById(R.id.txt_commodity_place));
            flagIv = ((WdImageView) itemView.findViewById(R.id.wdiv_flag));
            commodityPlaceView = itemView.findViewById(R.id.ll_commodity_place);
            salesNumTxt = ((TextView) itemView.findViewById(R.id.txt_sales_num));
            shopIconsRl = ((RelativeLayout) itemView.findViewById(R.id.rl_shop_icons));
            serviceIconsLl = ((LinearLayout) itemView.findViewById(R.id.ll_service_contain));
            shopFeatureIconLl = ((LinearLayout) itemView.findViewById(R.id.ll_shop_feature_icon));
            shopFeatureIconImg = ((WdImageView) itemView.findViewById(R.id.shop_feature_img));
            taxFreeLl = (LinearLayout) itemView.findViewById(R.id.ll_tax_fee);
            taxFreeTv = (TextView) itemView.findViewById(R.id.tv_tax_fee);
            taxFreeImg = (ImageView) itemView.findViewById(R.id.img_tax_icon);
            bigLabelLl = (LinearLayout) itemView.findViewById(R.id.ll_big_label);
            bigLabelImg = (WdImageView) itemView.findViewById(R.id.img_big_label);
            promotionContainRl = (RelativeLayout) itemView.findViewById(R.id.rl_promotion_contain);
            promotionTopContainRl = (RelativeLayout) itemView.findViewById(R.id.rl_promotion_top_contain);
            promotionContainLl = (LinearLayout) itemView.findViewById(R.id.ll_promotion_contain);
            packageContentTv = (TextView) itemView.findViewById(R.id.tv_package_content);
            discountPackageRl = (LinearLayout) itemView.findViewById(R.id.rl_discount_package);

            deliveryContainRl = (RelativeLayout) itemView.findViewById(R.id.rl_delivery_contain);
            deliveryContentLl = (LinearLayout) itemView.findViewById(R.id.ll_delivery_contain);
            mailContainRl = (RelativeLayout) itemView.findViewById(R.id.rl_mail_contain);

            mailPriceLeftTxt = (TextView) itemView.findViewById(R.id.txt_mail_price);
            mailContentTxt = (TextView) itemView.findViewById(R.id.txt_mail_content);
            couponContainRl = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_contain);
            couponContentTv = (TextView) itemView.findViewById(R.id.tv_coupon_content);
            commodityModelRl = (RelativeLayout) itemView.findViewById(R.id.rl_commodity_model);
            // Adapter fields, not holder fields; setSkuEvent writes to them directly.
            modelTxt = ((TextView) itemView.findViewById(R.id.tv_model));
            modelTitleTxt = ((TextView) itemView.findViewById(R.id.tv_model_title));
            commodityTopRl = (RelativeLayout) itemView.findViewById(R.id.rl_commodity_top);

            discountLabelRl = (LinearLayout) itemView.findViewById(R.id.rl_discount_label);
            labelPriceTv = (TextView) itemView.findViewById(R.id.label_price_tv);
            discountStartTimeTv = (TextView) itemView.findViewById(R.id.tv_start_time);
        }
    }

    /**
     * Shortcut for the share dialog callback, using the adapter's context.
     */
    public void onShare(int shareType) {
        onShare(shareType, mContext);
    }

    /**
     * Always resets the finished flags. A response without defaultModel is ignored and the old
     * data stays. The CPS request starts right after notifyDataSetChanged and may finish before or
     * after the rebind.
     */
    public void setData(ItemInfoResponse itemInfoResponse) {
        isPromFinish = false;
        isSecKillFinish = false;
        if (itemInfoResponse != null && itemInfoResponse.defaultModel != null) {
            this.itemInfoResponse = itemInfoResponse;
            // The rebind is posted, so the view fields are filled later, when onBindViewHolderImpl
            // runs.
            notifyDataSetChanged();
            // The CPS check is only made for a logged-in user.
            if (WdLogin.getInstance().isLogin()) {
                loadCpsData();
            }
        }
    }

    /**
     * Requests CPS info for the item's shop and, when the returned rate is above zero, switches
     * the share area to the CPS image. If itemInfo is missing, the request is sent without a
     * seller id.
     */
    private void loadCpsData() {
        CPSInfoRequest cpsInfoRequest = new CPSInfoRequest();
        if (itemInfoResponse != null && itemInfoResponse.defaultModel != null && itemInfoResponse.defaultModel.itemInfo != null) {
            cpsInfoRequest.setSellerId(itemInfoResponse.defaultModel.itemInfo.shopId);
        }
        ThorManager.getInstance().getService(GoodsDetailService.class).getCPSInfo(cpsInfoRequest, new ThorCallback<CPSInfoResponse>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable CPSInfoResponse result) {
                // A zero or negative rate, or a null result, turns CPS mode off; the views are not
                // changed back.
                if (result != null && result.rate > 0) {
                    // The share views exist only after a bind; if the response arrives earlier,
                    // CPS mode is not turned on.
                    if (commodityShareTxt != null && commodityShareImg != null) {
                        isCPSGoods = true;
                        commodityShareImg.setVisibility(View.VISIBLE);
                        commodityShareTxt.setVisibility(View.INVISIBLE);
                        // Size and margin are converted from dp to pixels for this device; 67.5 dp
                        // by 70 dp on a density of 2 is 135 by 140 px.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commodityShareImg.getLayoutParams();
                        layoutParams.width = AppUtil.DensityUtil.dip2px(mContext, 67.5f);
                        layoutParams.height = AppUtil.DensityUtil.dip2px(mContext, 70);
                        layoutParams.setMargins(AppUtil.DensityUtil.dip2px(mContext, 5f), 0, 0, 0);
                        commodityShareImg.setLayoutParams(layoutParams);
                        commodityShareImg.load(R.drawable.wdb_goods_cps_show_icon);
                    }

                } else {
                    isCPSGoods = false;
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                Log.e("", e.getDescription());
            }
        });
    }


    /**
     * Sends the item to the share channel chosen by shareType. Each listed code calls a different
     * share method with the item name, shop name, head image and share URL, and unknown codes use
     * the default ShareJump call. Nothing happens before itemInfo and shopInfo are bound.
     */
    public void onShare(int shareType, Context context) {
        if (checkNotNull()) {
            switch (shareType) {
                case 1:
                    ShareJump.share(GoodsShareUtil.getAppContext(), GoodsShareUtil.shareDesc(itemInfo.itemName, shopInfo.shopName, shareType, 2), "这个宝贝不错，分享给你",
                            itemInfo.itemHead, itemInfo.itemShareUrl, shareType, "item", null, itemInfo.itemId);
                    break;
                case 2:
                    ShareJump.share(GoodsShareUtil.getAppContext(), shopInfo.shopName, "这个宝贝不错：" + GoodsShareUtil.shareDesc(itemInfo.itemName, shopInfo.shopName, shareType, 2),
                            itemInfo.itemHead, itemInfo.itemShareUrl, shareType, "item", null, itemInfo.itemId);
                    break;
                case 7:
                    WdShare.getInstance().shareToCopyUrlLog(GoodsShareUtil.getAppContext(), itemInfo.itemShareUrl, "item", null, itemInfo.itemId, "copylink");
                    break;
                case 6:
                    WdShare.getInstance().savePicture(GoodsShareUtil.getAppContext(), itemInfo.itemHead, "微店", itemInfo.itemId, shopInfo.shopName);
                    break;
                case 12:
                    if (mContext != null) {
                        ((GoodsDetailActivity) mContext).onQRCodeShare(itemInfo.itemId, shopInfo.shopName);
                    }
                    break;
                case 16:
                    JalneLixShare.Builder builder = new JalneLixShare.Builder();
                    // itemLowPrice is divided by 100 through NumberParser and prefixed with the
                    // currency symbol to build the product tag.
                    JalneLixShare.FixTag tag = JalneLixShare.FixTag.getProductTag(context.getString(R.string.wdb_goods_rmb) + getPriceFormat(String.valueOf(itemInfo.itemLowPrice)));

                    builder.setContent(itemInfo.itemName).
                            setTag(tag).
                            setPicUrl(itemInfo.itemHead).
                            setJumpUrl(itemInfo.itemShareUrl);
                    JalneLixShareHelper.toShare(builder.build(), context);
                    break;
                // Any unlisted code uses the same call as code 2, but without the prefix before
                // the description.
                default:
                    ShareJump.share(GoodsShareUtil.getAppContext(), shopInfo.shopName, GoodsShareUtil.shareDesc(itemInfo.itemName, shopInfo.shopName, shareType, 2),
                            itemInfo.itemHead, itemInfo.itemShareUrl, shareType, "item", null, itemInfo.itemId);
                    break;
            }
        }

    }

    /**
     * Opens the share menu with this adapter as listener, so the chosen channel comes back through
     * onShare.
     */
    public void onMenuShare(Context context) {
        if (checkNotNull()) {
            Map<String, String> propertiesShare = new HashMap<>();
            propertiesShare.put("itemid", itemInfo.itemId);
            WDUT.commitClickEvent("item_menu_share", propertiesShare);

            if (itemInfo != null && shopInfo != null) {
                String jumpUrl = itemInfo.itemShareUrl;
                // Appends the CPS marker to the share URL; an item URL that already has a query
                // string keeps it valid, as the marker starts with "&".
                if (isCPSGoods) {
                    jumpUrl = jumpUrl + "&cps_share";
                }

                GoodsShareUtil.shareWithAll(context, this, jumpUrl);
            }
        }
    }

    /**
     * Called after a login started from the coupon row, so the coupon dialog opens without a
     * second tap; any exception is printed and dropped.
     */
    public void setOnLoginSuccess() {
        try {
            showCouponDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the response, shopInfo and itemInfo are all present, which requires at least
     * one bind.
     */
    public boolean checkNotNull() {
        return (itemInfoResponse == null || shopInfo == null || itemInfo == null) ? false : true;
    }

    /**
     * Converts a cent amount string to currency units through NumberParser, for example "1990" to
     * about 19.9.
     */
    private String getPriceFormat(String price) {
        return NumberParser.parseDivision(price, 100d);
    }

    /**
     * Shows the tax fee row for a non-zero fee, with an info icon when an explanation exists.
     * Tapping the icon toggles a tip attached inside the top container. A blank, zero or
     * unparsable fee hides the row. The listener is replaced on each call, while
     * isShowTaxExplanation stays shared between calls.
     */
    private void showTaxExplanation(String taxLowFree) {
        if (!TextUtils.isEmpty(taxLowFree)) {
            double taxFreeDouble = 0;
            try {
                // A non-numeric fee is printed and leaves the value at 0, which hides the row
                // below.
                taxFreeDouble = Double.parseDouble(taxLowFree);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exact zero hides the row, so a fee of "0" or "0.00" shows nothing.
            if (taxFreeDouble != 0) {
                taxFreeLl.setVisibility(View.VISIBLE);
                taxFreeTv.setText("¥" + PriceUtil.getPriceString(taxFreeDouble));
                // A one-element array lets the click listener keep the tip view it added, so the
                // next tap removes that same view.
                final FrameLayout[] contentView = new FrameLayout[1];
                if (TextUtils.isEmpty(taxExplanation)) {
                    taxFreeImg.setVisibility(View.GONE);
                } else {
                    taxFreeImg.setVisibility(View.VISIBLE);
                }

                taxFreeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag alternates the tip between added and removed; the close button
                        // inside the tip also clears it.
                        if (!isShowTaxExplanation) {
                            // Positions are read at click time from the icon's left edge and the
                            // tax row's top, both relative to their parents.
                            int marginLeft = v.getLeft();
                            int marginTop = taxFreeLl.getTop();

                            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            contentView[0] = (FrameLayout) layoutInflater.inflate(R.layout.wdb_goods_view_tax_tip, null);
                            final FrameLayout finalContentView = contentView[0];
                            ImageView triangleIconImg = (ImageView) contentView[0].findViewById(R.id.triangle_icon_img);
                            TextView contentTv = (TextView) contentView[0].findViewById(R.id.tv_content);
                            contentTv.setText(taxExplanation);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 13) + marginLeft, 0, 0, 0);
                            // The close button removes the tip and clears the flag so the next
                            // icon tap adds a new tip.
                            contentView[0].findViewById(R.id.cancel_btn_img).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commodityTopRl.removeView(finalContentView);
                                    isShowTaxExplanation = false;
                                }
                            });
                            // swallow clicks on the tip so they don't reach the views below
                            contentView[0].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            // The arrow is removed and added back with the new margins, so it sits
                            // 13 dp right of the icon's left edge.
                            contentView[0].removeView(triangleIconImg);
                            contentView[0].addView(triangleIconImg, params);
                            RelativeLayout.LayoutParams mTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // The tip is placed 18 dp below the top of the tax row, inside the top
                            // container.
                            mTopParams.setMargins(0, AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 18) + marginTop, 0, 0);
                            commodityTopRl.addView(contentView[0], mTopParams);
                            isShowTaxExplanation = true;
                        } else {
                            // Removes the tip added by the earlier tap; the same array element
                            // still holds it.
                            commodityTopRl.removeView(contentView[0]);
                            isShowTaxExplanation = false;
                        }
                    }
                });

            } else {
                taxFreeLl.setVisibility(View.GONE);
            }
        } else {
            taxFreeLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a small popup above the given view, and a tap on the popup copies the text and closes
     * it. The popup is focusable and closes on an outside touch.
     */
    private void showCopyPup(View view, final String data) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.wdb_goods_copy_background, null, false);
        final PopupWindow mCopyPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches close the popup.
        mCopyPopupWindow.setOutsideTouchable(true);
        mCopyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.copyToClipboard(data);
                mCopyPopupWindow.dismiss();
            }
        });
        // Measured with unspecified size, because the popup is not yet shown and its size is
        // needed for the offsets.
        popView.measure(0, 0);
        // The x offset centers the popup on the view: a 300 px view and a 100 px popup give 150 -
        // 50 = 100. The y offset of minus (popup height + view height) moves it from below the
        // view to above it.
        mCopyPopupWindow.showAsDropDown(view, view.getWidth() / 2 - popView.getMeasuredWidth() / 2,
                -popView.getMeasuredHeight() - view.getHeight());
    }


    /**
     * Text badge 15 dp high with 11 sp text, centered, on the discount background.
     */
    private TextView createPriceRedBgIcon() {
        TextView iconTv = new TextView(GoodsShareUtil.getAppContext());
        iconTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 15)));
        iconTv.setBackgroundResource(R.drawable.wdb_goods_bg_first_discount);
        iconTv.setTextColor(Color.parseColor("#FE5A4C"));
        iconTv.setTextSize(11);
        iconTv.setGravity(Gravity.CENTER);
        return iconTv;
    }

    /**
     * Image badge 15 dp high whose width follows the ratio encoded in the URL, passing 1f to
     * getRatioInPath, with auto ratio enabled.
     */
    private WdImageView createPriceImgIcon(String url) {
        WdImageView iconImg = new WDImageView(GoodsShareUtil.getAppContext());
        iconImg.setAspectRatio(WdImageUrl.from(url).getRatioInPath(1f));
        iconImg.setEnableAutoRatio(true);
        iconImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 15)));
        return iconImg;
    }

    /**
     * Sets the item name, with the small tag icon drawn before it when smallIconUrl is set. The
     * previous span is uninstalled first, so a rebind does not keep the old one active. Without an
     * item name, only the icon is shown, or the text is cleared.
     */
    private void setItemName() {
        // One span object is reused across binds: it is uninstalled here, loaded with the new URL
        // and installed again after setText.
        if (imageSpan != null) {
            imageSpan.unInstall();
        }

        if (itemInfo != null) {

            String description = itemInfo.itemName;
            if (!TextUtils.isEmpty(description)) {
                if (TextUtils.isEmpty(smallIconUrl)) {
                    itemNameTv.setText(description);
                } else {
                    // The span is built once for the cached name view.
                    if (imageSpan == null) {
                        imageSpan = WDBImageSpan.with(itemNameTv).setVerticalAlignment(1).build();
                    }
                    imageSpan.load(Uri.parse(smallIconUrl));

                    // the first character is a placeholder replaced by the tag icon
                    StringBuilder spanHtmlTxt = new StringBuilder();
                    spanHtmlTxt.append("图 ").append(description);
                    SpannableString spannableString = new SpannableString(spanHtmlTxt);
                    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The space after the placeholder is scaled to twice its width, leaving a
                    // wider gap between icon and name.
                    spannableString.setSpan(new ScaleXSpan(2), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemNameTv.setText(spannableString);
                    imageSpan.install();
                }
            } else {
                // Without a name, only the icon and its gap are shown, or the text is cleared when
                // there is no icon.
                if (TextUtils.isEmpty(smallIconUrl)) {
                    itemNameTv.setText("");
                } else {
                    if (imageSpan == null) {
                        imageSpan = WDBImageSpan.with(itemNameTv).setVerticalAlignment(1).build();
                    }
                    imageSpan.load(Uri.parse(smallIconUrl));

                    StringBuilder spanHtmlTxt = new StringBuilder();
                    spanHtmlTxt.append("图 ");
                    SpannableString spannableString = new SpannableString(spanHtmlTxt);
                    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ScaleXSpan(2), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemNameTv.setText(spannableString);
                    imageSpan.install();
                }
            }
        }
    }


    /**
     * Point-price mode requires the item flag to mark a point item and the SKU price type not to
     * have switched point display off.
     */
    private boolean isGoodsShowPointPrice() {
        return itemInfo.flag != null && itemInfo.flag.isPointItem && isSkuPointPriceShow;
    }

}
