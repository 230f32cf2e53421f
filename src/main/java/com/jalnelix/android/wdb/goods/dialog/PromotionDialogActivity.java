/*
 * Shows a dialog-style activity that lists the promotions passed in the launching intent under the
 * extra "promotion". onCreate first inflates the layout and caches the container and the two close
 * controls. It then builds one row per promotion and finally wires the finish handlers. Gift
 * promotions get a row with a three-cell picture strip. Trade-in promotions get a row of priced
 * item cells, whose price layout is chosen by a text-width check. Any other type gets a plain
 * title and content row. Row taps open the promotion's url through HybridClient, and finish and
 * the activity-start overrides report to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营销信息弹窗
 */
public class PromotionDialogActivity extends BaseDialogActivity {

    /**
     * Filled from the intent in layoutDialogWindow and read only there. Each row's click listener
     * captures its own element rather than reading this list later.
     */
    private ArrayList<ItemInfoResponse.AppPromotion> promotions;
    /**
     * Parent that each promotion row is appended to, in list order. It must be set by initViews
     * before any row is built.
     */
    private LinearLayout contentContainer;
    private TextView finishView;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before layoutDialogWindow, which adds rows into contentContainer. In the
        // reverse order contentContainer would still be null.
        initViews();
        layoutDialogWindow();
        bindFinishListeners();
    }

    private void layoutDialogWindow() {
        // The extra is cast to the list type without a check, so it has to be the serializable
        // ArrayList of AppPromotion that the launcher put under this key.
        promotions = (ArrayList<ItemInfoResponse.AppPromotion>) getIntent().getSerializableExtra("promotion");
        for (int i = 0; i < promotions.size(); i++) {
            final ItemInfoResponse.AppPromotion promotion = promotions.get(i);
            // Entries with no type are skipped, because a switch on a null String throws a
            // NullPointerException.
            if (promotion== null || promotion.typeName == null) {
                continue;
            }
            switch (promotion.typeName) {
                // Both gift types share one row layout. The only difference is that fullMjPresent
                // clips the content text to two lines with a trailing ellipsis.
                case "fullMjPresent":     // 满减赠品
                case "present":       // 赠品
                {
                    // Inflated against the container for its layout params but not attached, so it
                    // can be filled first and added at the end of this case.
                    final LinearLayout fullDeliveryConent = inflateLayout(R.layout.wdb_goods_full_delivery_ll, contentContainer);
                    fullDeliveryConent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // promotion is a final local of this iteration, so each row's listener
                            // opens the url of its own promotion.
                            HybridClient.request(AppUtil.getAppContext(), promotion.url);
                        }
                    });
                    final LinearLayout fullDeliveryPicContainer = (LinearLayout) fullDeliveryConent.findViewById(R.id.ll_pic_content);
                    TextView fullDeliveryContent = (TextView) fullDeliveryConent.findViewById(R.id.tv_full_delivery_content);
                    if ("fullMjPresent".equals(promotion.typeName)) {
                        fullDeliveryContent.setMaxLines(2);
                        fullDeliveryContent.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    ((TextView) fullDeliveryConent.findViewById(R.id.tv_full_delivery_icon)).setText(promotion.title);
                    fullDeliveryContent.setText(promotion.content);
                    // With no gift items, the picture strip is hidden instead of left empty.
                    if (promotion.presentItemList == null || promotion.presentItemList.size() == 0) {
                        fullDeliveryPicContainer.setVisibility(View.GONE);
                    } else {
                        fullDeliveryPicContainer.setVisibility(View.VISIBLE);
                        final List<ItemInfoResponse.PresentItem> presentItemList = promotion.presentItemList;
                        // This branch adds exactly three cells. For example, with two gifts, cells
                        // 0 and 1 show gifts and cell 2 is an invisible spacer. Gifts past the
                        // third are not shown.
                        for (int j = 0; j < 3; j++) {
                            if (j < presentItemList.size()) {
                                View fullDeliveryPicItem = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_detail_dialog_full_delivery_pic_item, fullDeliveryConent, false);
                                // Side of each square image: screen width minus the row's left and
                                // right padding and two container dividers, split three ways with
                                // integer division. For example, a 1080 px screen, 30 px padding
                                // per side and a 15 px divider give (1080 - 60 - 30) / 3 = 330 px.
                                int fullDeliveryPicSize = (AppUtil.getScreenWidth(AppUtil.getAppContext()) - fullDeliveryConent.getPaddingLeft() - fullDeliveryConent.getPaddingRight() - 2 * fullDeliveryPicContainer.getDividerDrawable().getIntrinsicWidth()) / 3;
                                WdImageView picIv = (WdImageView) (fullDeliveryPicItem.findViewById(R.id.pic_img));
                                ViewGroup.LayoutParams lp = picIv.getLayoutParams();
                                lp.width = fullDeliveryPicSize;
                                lp.height = fullDeliveryPicSize;
                                picIv.setLayoutParams(lp);
                                picIv.load(presentItemList.get(j).imgUrl);
                                // Copied to a final local so the click listener keeps this cell's
                                // index instead of the loop variable.
                                final int presentIndex = j;
                                picIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> map = new HashMap<>();
                                        // Opens the goods detail page of the tapped gift, keyed by
                                        // its itemId under "product_id".
                                        map.put("product_id", presentItemList.get(presentIndex).itemId);
                                        WDBRoute.goodsDetail(AppUtil.getAppContext(), map);
                                    }
                                });

                                TextView tvPrice = (TextView) fullDeliveryPicItem.findViewById(R.id.original_price_tv);
                                tvPrice.setText("¥" + PriceUtil.getPriceString(presentItemList.get(j).originPrice));
                                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                fullDeliveryPicContainer.addView(fullDeliveryPicItem);
                            } else {
                                View fullDeliveryPicItem = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_view_detail_dialog_full_delivery_pic_item, fullDeliveryConent, false);
                                // INVISIBLE rather than GONE, so the spacer still takes its third
                                // of the width and the real images keep their computed size.
                                fullDeliveryPicItem.setVisibility(View.INVISIBLE);
                                fullDeliveryPicContainer.addView(fullDeliveryPicItem);
                            }
                        }
                    }
                    View detailIcon = fullDeliveryConent.findViewById(R.id.img_delivery_arrow);
                    // The arrow hint appears only when the promotion has a url. The row's click
                    // listener set above stays attached either way.
                    if (TextUtils.isEmpty(promotions.get(i).url)) {
                        detailIcon.setVisibility(View.GONE);
                    } else {
                        detailIcon.setVisibility(View.VISIBLE);
                    }
                    contentContainer.addView(fullDeliveryConent);
                    break;
                }
                // Trade-in promotions: one cell per item with no cap on count, and a null item
                // list adds no cells.
                case "changePurchase":    // 换购
                {
                    final LinearLayout ll = inflateLayout(R.layout.wdb_goods_change_purchase_ll, contentContainer);
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HybridClient.request(AppUtil.getAppContext(), promotion.url);
                        }
                    });
                    ((TextView) ll.findViewById(R.id.tv_change_purchase_icon)).setText(promotion.title);
                    ((TextView) ll.findViewById(R.id.tv_change_purchase_content)).setText(promotion.content);
                    View arrow = ll.findViewById(R.id.img_change_purchase_arrow);
                    if (TextUtils.isEmpty(promotions.get(i).url)) {
                        arrow.setVisibility(View.GONE);
                    } else {
                        arrow.setVisibility(View.VISIBLE);
                    }
                    LinearLayout pic = (LinearLayout) ll.findViewById(R.id.ll_change_purchase_pic);
                    List<ItemInfoResponse.ChangePurchaseItem> changePurchaseItems = promotions.get(i).changePurchaseItems;
                    for (int j = 0; changePurchaseItems != null && j < changePurchaseItems.size(); j++) {
                        // canFitChangePurchaseItems depends only on the whole list, so every cell
                        // in this row gets the same price layout, normal or limit.
                        View item = createChangePurchaseItemView(changePurchaseItems.get(j), pic, canFitChangePurchaseItems(changePurchaseItems));
                        pic.addView(item);
                    }
                    contentContainer.addView(ll);
                    break;
                }
                default:
                {
                    // Any other type shows only title and content. Here the row is clickable only
                    // when a url is present, and the arrow is set INVISIBLE, keeping its space,
                    // when there is none.
                    LinearLayout linearLayoutCommonContent = inflateLayout(R.layout.wdb_goods_promotion_common_layout, contentContainer);
                    ((TextView) linearLayoutCommonContent.findViewById(R.id.tv_title)).setText(promotion.title);
                    ((TextView) linearLayoutCommonContent.findViewById(R.id.tv_content)).setText(promotion.content);
                    ImageView imageView = (ImageView) linearLayoutCommonContent.findViewById(R.id.img_arrow);
                    if (!TextUtils.isEmpty(promotion.url)) {
                        imageView.setVisibility(View.VISIBLE);
                        linearLayoutCommonContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HybridClient.request(AppUtil.getAppContext(), promotion.url);
                            }
                        });
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    contentContainer.addView(linearLayoutCommonContent);
                }
            }
        }
    }

    /**
     * Decides whether every item's normal price line fits in a cell. For each item it takes a cell
     * width: the screen minus 15 dp margins and 10 dp gaps on both sides, divided by three, minus
     * 8 dp. From that it subtracts the measured widths of the ¥-prefixed promotion price at 15 sp
     * and the original price at 11 sp. Any negative remainder returns false, which selects the
     * limit layout for all items. An empty list returns true.
     */
    private boolean canFitChangePurchaseItems(List<ItemInfoResponse.ChangePurchaseItem> changePurchaseItems) {
        TextPaint promotionPaint = new TextPaint();
        promotionPaint.setTextSize(AppUtil.sp2px(AppUtil.getAppContext(), 15));
        TextPaint originPaint = new TextPaint();
        originPaint.setTextSize(AppUtil.sp2px(AppUtil.getAppContext(), 11));
        for (ItemInfoResponse.ChangePurchaseItem item : changePurchaseItems) {
            // For example, a 1080 px screen at 3x density gives (1080 - 90 - 60) / 3 - 72 = 238 px
            // left for both prices. This value is the same for every item.
            float currentWidth = (AppUtil.getScreenWidth(this) - AppUtil.DensityUtil.dip2px(this, 15) * 2 - AppUtil.DensityUtil.dip2px(this, 10) * 2) / 3 - AppUtil.DensityUtil.dip2px(this, 8);
            // An empty price string takes no width, so an item with no prices always fits.
            if (!TextUtils.isEmpty(item.promotionPrice)) {
                currentWidth -= promotionPaint.measureText("¥"+PriceUtil.getPriceString(item.promotionPrice));
            }
            if (!TextUtils.isEmpty(item.originPrice)) {
                currentWidth -= originPaint.measureText(PriceUtil.getPriceString(item.originPrice));
            }
            if (currentWidth < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one trade-in cell: a square image plus either the normal or the limit price block,
     * chosen by isNormalPriceFlag, with the other block GONE. Both blocks show the same ¥-prefixed
     * promotion price and a struck-through, anti-aliased original price. The caller adds the
     * returned view to parentView.
     */
    private View createChangePurchaseItemView(ItemInfoResponse.ChangePurchaseItem item, LinearLayout parentView, boolean isNormalPriceFlag) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.wdb_goods_change_purchase_item_layout, parentView, false);
        // Image side: the screen minus 15 dp margins and 9 dp gaps on each side, divided by three.
        // For example, 1080 px at 3x density gives (1080 - 90 - 54) / 3 = 312 px.
        int adjustImgSize = (AppUtil.getScreenWidth(AppUtil.getAppContext()) - 2 * AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15) - 2 * AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9)) / 3;
        ViewGroup.LayoutParams lp = itemView.findViewById(R.id.commodity_img).getLayoutParams();
        lp.width = adjustImgSize;
        lp.height = adjustImgSize;
        itemView.findViewById(R.id.commodity_img).setLayoutParams(lp);
        ((WDImageView) itemView.findViewById(R.id.commodity_img)).load(item.itemImg);
        LinearLayout normalLayout = (LinearLayout) itemView.findViewById(R.id.normal_layout);
        LinearLayout limitLayout = (LinearLayout) itemView.findViewById(R.id.limit_layout);
        // 设置价格字体
        ((TextView) normalLayout.findViewById(R.id.normal_promotion_price)).setTypeface(AppUtil.getmPriceTypeface());
        if (isNormalPriceFlag) {
            normalLayout.setVisibility(View.VISIBLE);
            limitLayout.setVisibility(View.GONE);
            ((TextView) normalLayout.findViewById(R.id.normal_promotion_price)).setText("¥"+PriceUtil.getPriceString(item.promotionPrice));
            ((TextView) normalLayout.findViewById(R.id.normal_origin_price)).setText(PriceUtil.getPriceString(item.originPrice));
            ((TextView) normalLayout.findViewById(R.id.normal_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            normalLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.VISIBLE);
            ((TextView) limitLayout.findViewById(R.id.limit_promotion_price)).setText("¥"+PriceUtil.getPriceString(item.promotionPrice));
            ((TextView) limitLayout.findViewById(R.id.limit_origin_price)).setText(PriceUtil.getPriceString(item.originPrice));
            ((TextView) limitLayout.findViewById(R.id.limit_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        return itemView;
    }

    /**
     * Both the done text and the close icon just finish the activity.
     */
    private void bindFinishListeners() {
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_promotion);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        finishView = (TextView) findViewById(R.id.finish_tv);
        closeButton = (ImageView) findViewById(R.id.close_btn);
    }

    /**
     * Inflates with the parent for layout params but without attaching, so callers add the view
     * themselves. The root of each layout passed in must be a LinearLayout or the cast throws.
     */
    private LinearLayout inflateLayout(int layoutRes, View parentView) {
        return (LinearLayout) LayoutInflater.from(AppUtil.getAppContext()).inflate(layoutRes, (ViewGroup) parentView, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Reports to ActivityStore once finishing has been requested from the superclass.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start path below records the launch with ActivityStore. Here and in
        // startActivityForResult it happens after the start. startActivityIfNeeded records first
        // because it must return the superclass result.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
