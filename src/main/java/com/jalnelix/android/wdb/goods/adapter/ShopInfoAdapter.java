/*
 * Renders a shop card for a goods detail screen as a single-item vlayout adapter. setData copies
 * the shop, promotion and consumer-accumulate parts of an ItemInfoResponse into fields, triggers a
 * bind, then requests recommended goods and a regular-customer saying; each success callback
 * stores its response and rebinds on the main thread. onBindViewHolder rebuilds every section of
 * the card from these fields on each bind: header, guard icons, tags, figures or login time,
 * follow button, map, customer saying, recommendations, combos and WeChat contact. The follow
 * callback edits shopInfo's follower count and followed flag in place, so later rebinds keep the
 * new state. The adapter registers with WDMessager when constructed, and follow-state messages
 * update the button of the most recently created holder.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FontUtils;
import com.jalnelix.android.wdb.business.ui.ConsumerAccumulateView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.activity.ShopLocationActivity;
import com.jalnelix.android.wdb.goods.bean.message.ShopFollowStateMessage;
import com.jalnelix.android.wdb.goods.bean.request.RecommendGoodsRequest;
import com.jalnelix.android.wdb.goods.bean.request.RegularCustomerSayingRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.RecommendGoodsResponse;
import com.jalnelix.android.wdb.goods.bean.response.RegularCustomerSayingResponse;
import com.jalnelix.android.wdb.goods.view.ShopPacketView;
import com.jalnelix.android.wdb.goods.view.ShopRecommendView;
import com.jalnelix.android.wdb.goods.view.UntouchableWebView;
import com.jalnelix.android.wdb.goods.widget.FloatLayout;
import com.jalnelix.android.wdb.goods.widget.FollowShopButton;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.webview.util.WebViewHookUtil;
import com.qualator.lib.webview.WDWebView;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import goods.api.ThorGoodsApi;

/**
 * 商品详情页面店铺信息模块
 */
public class ShopInfoAdapter extends DelegateAdapter.Adapter {
    /**
     * Set by setData. Null until then, and onBindViewHolder draws nothing while it is null. The
     * two response fields below are filled later by the request callbacks.
     */
    private ItemInfoResponse.ShopInfo shopInfo;
    private ItemInfoResponse.PromotionInfo promotionInfo;
    private ItemInfoResponse.ConsumerAccumulate consumerAccumulate;
    private Context context;
    private RecommendGoodsResponse recommendGoodsResponse;
    private RegularCustomerSayingResponse customerSayingResponse;
    private FollowShopButton followButton;


    /**
     * The activity is kept as the context for views built during binding and for the
     * customer-saying route.
     */
    public ShopInfoAdapter(GoodsDetailActivity context) {
        try {
            this.context = context;
        } finally {
            // Registration lets onShopFocusStateChange receive messages on its subscribed route.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the inflated card itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wdb_goods_module_shop_view, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always one item, even before data arrives; the bind then returns early and leaves the
        // inflated layout as it is.
        return 1;
    }

    /**
     * This may run up to three times per setData: once from setData and once from each request
     * callback. Each section therefore resets its views (clearing child views, setting visibility
     * both ways) instead of appending to them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (shopInfo == null) {
            return;
        }

        final ShopViewHolder viewHolder = (ShopViewHolder) holder;
        double latitude = 0;
        double longitude = 0;
        // A null positionInfo, a null string or a non-numeric value makes Double.valueOf throw.
        // Both coordinates then stay 0, or only the latitude is set if the longitude fails, and
        // the map block uses 0,0 to mean "no position".
        try {
            latitude = Double.valueOf(shopInfo.positionInfo.lat);
            longitude = Double.valueOf(shopInfo.positionInfo.lng);
        } catch (Exception e) {
            //经纬度为空
        }
        //shop header image
        viewHolder.headerImage.load(shopInfo.shopLogo);

        viewHolder.headerImage.setCornersRadius(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 4));
        viewHolder.nameText.setText(shopInfo.shopName);

        if (shopInfo.shopBrandLogo != null && shopInfo.shopBrandLogo.size() > 0) {
            //显示护身符icons
            viewHolder.guardIconsLayout.setVisibility(View.VISIBLE);
            // Clearing is needed because rebinding would otherwise stack a second set of icons on
            // the same holder.
            viewHolder.guardIconsLayout.removeAllViews();
            for (int i = 0; i < shopInfo.shopBrandLogo.size(); i++) {
                WdImageView icon = new WdImageView(context);
                // Each icon is 16dp high, and its width follows the aspect ratio read from the
                // image URL, defaulting to 1 (square).
                icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(context, 16)));
                icon.setAspectRatio(WdImageUrl.from(shopInfo.shopBrandLogo.get(i)).getRatioInPath(1f));
                icon.load(shopInfo.shopBrandLogo.get(i));
                viewHolder.guardIconsLayout.addView(icon);
            }
        } else {
            //没有护身符的情况
            viewHolder.guardIconsLayout.setVisibility(View.GONE);
        }

        // Must run before the check below, because that check counts the children this call has
        // just put into tagLayout.
        renderShopTags(viewHolder);

        String numFocus = shopInfo.syveVanCount;
        String reBuyRatio = shopInfo.repurchaseRate;
        String loginTime = shopInfo.shopLastLoginTime;
        String deliveryTime = shopInfo.shopAvgDeliveryTime;

        // The login-time-only row is used only when follower count, repurchase rate and delivery
        // time are all empty and no tag was added. For example, a shop with an empty count, rate
        // and delivery time and no credit, feature or flag tags shows just the icon and login
        // time.
        if (filterNonEmpty(numFocus, reBuyRatio, deliveryTime).size() == 0 && viewHolder.tagLayout.getChildCount() == 0) {
            //当没有其他数字且tag没有符号和等级时显示登录时间
            viewHolder.iconInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.iconInfoLayout.removeAllViews();
            viewHolder.numInfoLayout.setVisibility(View.GONE);
            // The row is created anew on each bind, after the clear above.
            viewHolder.iconInfoLayout.addView(createIconWithText(shopInfo.lastLoginIcon, loginTime, context));
        } else {
            viewHolder.iconInfoLayout.setVisibility(View.GONE);
            viewHolder.numInfoLayout.setVisibility(View.VISIBLE);

            // In the figures layout, login time is always shown next to whichever figures are
            // present.
            viewHolder.loginTimeText.setText(loginTime);
            viewHolder.loginTimeIcon.load(shopInfo.lastLoginIcon);

            if (TextUtils.isEmpty(numFocus)) {
                viewHolder.focusNumLayout.setVisibility(View.GONE);
            } else {
                viewHolder.focusNumLayout.setVisibility(View.VISIBLE);
                // numFocus must be a decimal integer string here, since Long.valueOf throws on
                // anything else.
                viewHolder.focusNumText.setText(formatFollowerCount(Long.valueOf(numFocus)));
            }

            // A rate of exactly "0" is treated like a missing one and hides the repurchase block.
            if (TextUtils.isEmpty(reBuyRatio) || "0".equals(reBuyRatio)) {//为空或者为0
                viewHolder.reBuyLayout.setVisibility(View.GONE);
            } else {
                viewHolder.reBuyLayout.setVisibility(View.VISIBLE);
                // Tapping the repurchase block opens the shop with rebuyTag "1"; the other two
                // shop entry points send "0".
                viewHolder.reBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("shop_id", shopInfo.shopId);
                        WDBRoute.shopDetail(viewHolder.itemView.getContext(), params);
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("rebuyTag", "1");
                        WDUT.commitClickEvent("item_shop", args);
                    }
                });
                // A rate of "35" shows as "35%".
                viewHolder.reBuyRatioText.setText(reBuyRatio + "%");
            }

            if (!TextUtils.isEmpty(deliveryTime)) {
                viewHolder.deliveryTimeLayout.setVisibility(View.VISIBLE);
                viewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
                viewHolder.deliveryTimeText.setText(deliveryTime);
            } else {
                viewHolder.deliveryTimeLayout.setVisibility(View.GONE);
            }
        }
        // The button gets the shop id and the current followed flag before its callback is set.
        // The callback keeps the follower text and shopInfo in step with the button.
        viewHolder.shopFollowButton.setShopId(shopInfo.shopId);
        viewHolder.shopFollowButton.setFollow(shopInfo.userShopCollected);

        viewHolder.shopFollowButton.setCallback(new FollowShopButton.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollow) {
                //点击关注或者取消关注
                HashMap<String, String> argsMap = new HashMap<>();
                argsMap.put("actionName", "go_follow");
                if (isFollow) {//添加follow
                    argsMap.put("followType", "1");
                    if (!TextUtils.isEmpty(shopInfo.syveVanCount)) {
                        // The shown and stored counts are raised by one only if the shop was not
                        // already recorded as followed. For example, a count of "99" that was not
                        // followed shows 100 and stores "100". Long.valueOf throws on a
                        // non-numeric count.
                        viewHolder.focusNumText.setText(formatFollowerCount(shopInfo.userShopCollected ?
                            Long.valueOf(shopInfo.syveVanCount) : Long.valueOf(shopInfo.syveVanCount) + 1));
                        if (!shopInfo.userShopCollected) {
                            shopInfo.syveVanCount = String.valueOf(Long.valueOf(shopInfo.syveVanCount) + 1);
                        }
                    }
                    // The flag must be written after the count update, because that update reads
                    // the old flag to decide whether to add one. Writing it first would skip the
                    // increment.
                    shopInfo.userShopCollected = true;
                } else {
                    argsMap.put("followType", "0");
                    if (!TextUtils.isEmpty(shopInfo.syveVanCount)) {
                        // Mirror of the follow case: the shown and stored counts drop by one only
                        // if the shop was recorded as followed.
                        viewHolder.focusNumText.setText(formatFollowerCount(shopInfo.userShopCollected ?
                            Long.valueOf(shopInfo.syveVanCount) - 1 : Long.valueOf(shopInfo.syveVanCount)));
                        if (shopInfo.userShopCollected) {
                            shopInfo.syveVanCount = String.valueOf(Long.valueOf(shopInfo.syveVanCount) - 1);
                        }
                    }
                    // Same ordering as the follow case: the decrement reads the flag before it is
                    // cleared.
                    shopInfo.userShopCollected = false;
                }
                WDUT.commitClickEvent("item_shop_follow", argsMap);
            }
        });

        // Tapping the "go shop" text opens shop detail with rebuyTag "0".
        viewHolder.goShopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("shop_id", shopInfo.shopId);
                WDBRoute.shopDetail(viewHolder.itemView.getContext(), params);
                Map<String, String> args = new HashMap<String, String>();
                args.put("rebuyTag", "0");
                WDUT.commitClickEvent("item_shop", args);
            }
        });

        //店铺地址
        boolean showMapLocation = (latitude != 0 || longitude != 0) && isAllGlobalShop() && isGoogleMapEnabled();
        if (showMapLocation) {
            viewHolder.locationLayout.setVisibility(View.VISIBLE);
            viewHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击地图模块
                }
            });

            StringBuilder builder = new StringBuilder();
            // Starts the label with the city, if present.
            if (shopInfo.positionInfo != null && !TextUtils.isEmpty(shopInfo.positionInfo.addressCity)) {
                builder.append(shopInfo.positionInfo.addressCity);
            }

            // positionInfo is non-null here, because a non-zero coordinate could only come from
            // parsing it. City and nation are joined as "city,nation", or either one alone.
            if (!TextUtils.isEmpty(shopInfo.positionInfo.addressNation)) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(",");
                    builder.append(shopInfo.positionInfo.addressNation);
                } else {
                    builder.append(shopInfo.positionInfo.addressNation);
                }
            }

            // With only a nation the label is just the nation; with neither it is empty.
            viewHolder.mapLocationText.setText(builder);
            // mapWebView stays null when the holder could not create the web view, and then only
            // the text label shows.
            if (viewHolder.mapWebView != null) {
                // The page's JavaScript reaches the longitude, latitude and shop logo through the
                // object named "mapDAO". JavaScript is enabled before loadUrl, so the bundled
                // asset page can run its scripts on this load.
                viewHolder.mapWebView.addJavascriptInterface(new ShopLocationActivity.MapDataDAO(longitude, latitude, shopInfo.shopLogo), "mapDAO");
                viewHolder.mapWebView.getSettings().setJavaScriptEnabled(true);
                viewHolder.mapWebView.loadUrl("file:///android_asset/DestGoogleMap.html");
            }
        } else {
            viewHolder.locationLayout.setVisibility(View.GONE);
        }

        //点击店铺信息进入店铺详情
        viewHolder.shopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("shop_id", shopInfo.shopId);
                WDBRoute.shopDetail(viewHolder.itemView.getContext(), params);
                Map<String, String> args = new HashMap<String, String>();
                args.put("rebuyTag", "0");
                WDUT.commitClickEvent("item_shop", args);
            }
        });

        //顾客说模块
        if (customerSayingResponse != null && customerSayingResponse.sayingNum > 0) {
            viewHolder.tellBackLayout.setVisibility(View.VISIBLE);
            // The count shows even when the saying itself or its author is missing; those cases
            // clear the content and name texts below.
            viewHolder.tellNumText.setText(String.valueOf(customerSayingResponse.sayingNum));
            if (customerSayingResponse != null && customerSayingResponse.saying != null) {
                viewHolder.tellContentText.setText(customerSayingResponse.saying.content);

                if (customerSayingResponse.saying.sayingAuthor != null) {
                    viewHolder.tellerNameText.setText(customerSayingResponse.saying.sayingAuthor.nickName);

                    // An empty author description hides the repeat-purchase line.
                    if (!TextUtils.isEmpty(customerSayingResponse.saying.sayingAuthor.userDesc)) {
                        viewHolder.reBuyNumText.setVisibility(View.VISIBLE);
                        viewHolder.reBuyNumText.setText(customerSayingResponse.saying.sayingAuthor.userDesc);
                    } else {
                        viewHolder.reBuyNumText.setVisibility(View.GONE);
                    }

                    viewHolder.speakerHeadImage.load(customerSayingResponse.saying.sayingAuthor.headUrl);
                    // The click handler is set only when an author is present. It opens the
                    // customer list for this shop with the shown saying placed first.
                    viewHolder.tellBackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a shop id a tap does nothing.
                            if (!TextUtils.isEmpty(shopInfo.shopId)) {
                                //点击顾客说模块
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("shopId", shopInfo.shopId);
                                params.put("topSayingId", customerSayingResponse.saying.sayingId);
                                WDBRoute.backUserList(context, params);
                                WDUT.commitClickEvent("item_back");
                            }
                        }
                    });
                } else {
                    // Clearing the texts stops values from an earlier bind of this holder from
                    // remaining on screen.
                    viewHolder.tellContentText.setText("");
                    viewHolder.tellerNameText.setText("");
                    viewHolder.reBuyNumText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tellContentText.setText("");
                viewHolder.tellerNameText.setText("");
                viewHolder.reBuyNumText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tellBackLayout.setVisibility(View.GONE);
        }

        //店铺推荐模块
        viewHolder.recommendView.bindData(recommendGoodsResponse, shopInfo.shopId);

        // The package view is fed only when combos are present; otherwise it keeps whatever state
        // it already had.
        if (promotionInfo != null && promotionInfo.combos != null && promotionInfo.combos.size() > 0) {
            //套餐信息
            viewHolder.packageView.setData(promotionInfo.combos);
        }

        // The WeChat contact view shows only when the consumer-accumulate part carries WeChat
        // info.
        if (consumerAccumulate != null && consumerAccumulate.weChatInfo != null) {
            viewHolder.contactWechatView.setVisibility(View.VISIBLE);
            viewHolder.contactWechatView.setData(consumerAccumulate.weChatInfo);
        } else {
            viewHolder.contactWechatView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a centered horizontal row: a 6dp square icon, then 11sp text with a 5dp left margin.
     * Used for the layout that shows only the login time.
     */
    private LinearLayout createIconWithText(String loginTimeIcon, String loginTime, Context context) {
        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setGravity(Gravity.CENTER);

        WdImageView icon = new WdImageView(context);
        icon.setLayoutParams(new ViewGroup.LayoutParams(AppUtil.DensityUtil.dip2px(context, 6), AppUtil.DensityUtil.dip2px(context, 6)));
        icon.load(loginTimeIcon);

        iconLayout.addView(icon);

        TextView text = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = AppUtil.DensityUtil.dip2px(context, 5);
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.CENTER);
        text.setText(loginTime);
        text.setTextSize(11);

        iconLayout.addView(text);

        return iconLayout;
    }

    /**
     * Collects the non-empty values in argument order. The caller uses only the size, as a count
     * of figures worth showing.
     */
    private List<String> filterNonEmpty(String numFocus, String reBuyRatio, String deliveryTime) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(numFocus)) {
            list.add(numFocus);
        }

        if (!TextUtils.isEmpty(reBuyRatio)) {
            list.add(reBuyRatio);
        }

        if (!TextUtils.isEmpty(deliveryTime)) {
            list.add(deliveryTime);
        }

        return list;
    }

    /**
     * Fills the tag row with credit icons, feature logos and flag labels. It starts hidden and
     * empty, and becomes visible only when something is added, so an empty shop leaves the row
     * GONE with no children.
     */
    private void renderShopTags(ShopViewHolder viewHolder) {
        FloatLayout mLayoutTag = viewHolder.tagLayout;
        mLayoutTag.removeAllViews();
        mLayoutTag.setVisibility(View.GONE);

        LinearLayout iconTag = new LinearLayout(AppUtil.getAppContext());
        iconTag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Credit icons are 15dp squares, converted with the system display density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (15 * Resources.getSystem().getDisplayMetrics().density),
                (int) (15 * Resources.getSystem().getDisplayMetrics().density));
        if (shopInfo.shopCredit != null && shopInfo.shopCredit.creditNum > 0) {
            int drawableId = getCreditIconRes(shopInfo.shopCredit.creditType);
            // This margin is 4 raw pixels, not dp.
            params.leftMargin = 4;
            Context context = viewHolder.itemView.getContext();
            final int creditCnt = shopInfo.shopCredit.creditNum;
            // One icon is added per credit unit, for example creditNum 3 gives three identical
            // icons. All of them sit in one horizontal group that counts as a single child of the
            // tag row.
            for (int j = 0; j < creditCnt; ++j) {
                ImageView imgView = new ImageView(context);
                imgView.setImageResource(drawableId);
                iconTag.addView(imgView, params);
            }
            mLayoutTag.setVisibility(View.VISIBLE);
            mLayoutTag.addView(iconTag);
        }
        for (int i = 0; shopInfo.shopFeatures != null && i < shopInfo.shopFeatures.size(); i++) {
            // Features without a common part or a logo are skipped.
            if (shopInfo.shopFeatures.get(i).common != null && !TextUtils.isEmpty(shopInfo.shopFeatures.get(i).common.logo)) {

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        (int) (15 * Resources.getSystem().getDisplayMetrics().density));
                WdImageView imageTag = new WdImageView(viewHolder.itemView.getContext());
                imageTag.setAspectRatio(WdImageUrl.from(shopInfo.shopFeatures.get(i).common.logo).getRatioInPath(1f));
                imageTag.load(shopInfo.shopFeatures.get(i).common.logo);
                mLayoutTag.setVisibility(View.VISIBLE);
                mLayoutTag.addView(imageTag, params1);
            }
        }

        List<ItemInfoResponse.ShopFlag> shopFlags = shopInfo.shopFlags;
        for (int i = 0; shopFlags != null && i < shopFlags.size(); i++) {
            // A "talent_auth" flag is drawn as a text label with its label name. Any other flag
            // needs a label icon, otherwise it adds nothing.
            if ("talent_auth".equals(shopFlags.get(i).labelCode)) {
                TextView talentTag = createTalentTag(viewHolder.itemView.getContext(), shopFlags.get(i).labelName);
                if (talentTag != null) {
                    mLayoutTag.setVisibility(View.VISIBLE);
                    mLayoutTag.addView(talentTag);
                }
            } else {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        (int) (15 * Resources.getSystem().getDisplayMetrics().density));
                WdImageView imageTag = new WdImageView(viewHolder.itemView.getContext());
                if (!TextUtils.isEmpty(shopFlags.get(i).labelIcon)) {
                    imageTag.setAspectRatio(WdImageUrl.from(shopFlags.get(i).labelIcon).getRatioInPath(1f));
                    imageTag.load(shopFlags.get(i).labelIcon);
                    mLayoutTag.setVisibility(View.VISIBLE);
                    mLayoutTag.addView(imageTag, params1);
                }
            }
        }
    }

    /**
     * Returns without changes when the response or its default model is null. Otherwise
     * defaultModel.itemInfo must be non-null, since its item and shop ids are read for both
     * requests. adsk and spoor are passed only to the recommendation request.
     */
    public void setData(ItemInfoResponse itemInfo, String adsk, String spoor) {
        if (itemInfo == null || itemInfo.defaultModel == null) {
            return;
        }

        shopInfo = itemInfo.defaultModel.shopInfo;
        promotionInfo = itemInfo.defaultModel.promotionInfo;
        consumerAccumulate = itemInfo.defaultModel.consumerAccumulate;

        // This first bind shows the shop part at once; the two requests below trigger later
        // rebinds when they succeed.
        notifyDataSetChanged();

        loadRecommendGoods(itemInfo.defaultModel.itemInfo.itemId, itemInfo.defaultModel.itemInfo.shopId, spoor, adsk);
        loadRegularCustomerSaying(itemInfo.defaultModel.itemInfo.itemId, itemInfo.defaultModel.itemInfo.shopId);

    }

    /**
     * Returns null for an empty label, and the caller then skips the tag. Otherwise it builds a
     * 15dp-high white 10sp label with a star drawable on the left, 6px drawable padding and a
     * rounded background.
     */
    private TextView createTalentTag(Context context, String label) {

        if (TextUtils.isEmpty(label)) {
            return null;
        }

        TextView tag = new TextView(context);
        tag.setText(label);
        tag.setTextSize(10);
        tag.setHeight(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15));
        tag.setTextColor(Color.WHITE);
        tag.setGravity(Gravity.CENTER);
        tag.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wdb_goods_icon_talent_star), null, null, null);
        tag.setCompoundDrawablePadding(6);
        tag.setBackgroundResource(R.drawable.wdb_goods_bg_circle_shop_talent);

        return tag;
    }

    /**
     * True when shopFeatures is null or empty, or when every feature is named "global_shop". A
     * single other name makes it false.
     */
    private boolean isAllGlobalShop() {

        if (shopInfo.shopFeatures == null) {
            return true;
        }

        for (int i = 0; i < shopInfo.shopFeatures.size(); i++) {
            if (!"global_shop".equals(shopInfo.shopFeatures.get(i).name)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Missing config, or config without "isShow", counts as enabled; only an explicit false hides
     * the map.
     */
    private boolean isGoogleMapEnabled() {

        JSONObject obj = ConfigUtil.getConfig("ItemDetailGoogleMap");
        if (obj == null) {
            return true;
        } else {
            return obj.optBoolean("isShow", true);
        }

    }

    /**
     * Counts of 10000 and above are divided by 10000 and shown with one decimal place plus the 万
     * unit. For example 12345 becomes 1.2345, formatted as "1.2万人", and 15000 gives "1.5万人".
     * Smaller counts are printed whole, for example 9999 gives "9999人".
     */
    private String formatFollowerCount(long num) {
        String result;
        if (num >= 10000) {
            DecimalFormat format = new DecimalFormat("###.0");
            double tempNum = (double) num;
            result = format.format(tempNum / 10000) + "万";
            return result + "人";
        } else {
            result = String.valueOf(num);
            return result + "人";
        }
    }

    /**
     * sellerId is sent as the request's shopId.
     */
    private void loadRecommendGoods(final String itemId, final String sellerId, String spoor, String adsk) {

        RecommendGoodsRequest req = new RecommendGoodsRequest();
        req.itemId = itemId;
        req.shopId = sellerId;
        req.spoor = spoor;
        req.adsk = adsk;

        ThorManager.getInstance().getService(ThorGoodsApi.class).getRecommendItems(req, new ThorCallback<RecommendGoodsResponse>() {

            @Override
            public void onSuccess(ThorStatus status, final RecommendGoodsResponse response) {
                // Held per adapter instance. On failure the previous value is kept.
                recommendGoodsResponse = response;
                // notifyDataSetChanged must run on the main thread; posting to the main looper
                // ensures that whichever thread delivers the callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onFailure(ThorException e) {

            }
        });

    }

    /**
     * The result is used only in the customer-saying block of onBindViewHolder. A failure leaves
     * that block as it was.
     */
    private void loadRegularCustomerSaying(final String itemId, final String shopId) {

        RegularCustomerSayingRequest req = new RegularCustomerSayingRequest();
        req.itemId = itemId;
        req.shopId = shopId;

        ThorManager.getInstance().getService(ThorGoodsApi.class).getRegularCustomerSaying(req, new ThorCallback<RegularCustomerSayingResponse>() {

            @Override
            public void onSuccess(ThorStatus status, final RegularCustomerSayingResponse response) {
                // Stored and rebound on the UI thread, so the customer-saying block reflects it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        customerSayingResponse = response;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(ThorException e) {

            }
        });

    }

    /**
     * followButton is the button of the most recently created holder, null until the card is first
     * laid out. The message value must be a ShopFollowStateMessage.
     */
    @WDSubscribe(route = "wdb_goods_shop_focus_state_change")
    public void onShopFocusStateChange(WDMessage message) {
        // Only the button changes; shopInfo's followed flag and the stored follower count keep
        // their earlier values.
        ShopFollowStateMessage focusStateMessage = (ShopFollowStateMessage) message.getValue();
        if (followButton != null) {
            followButton.setFollow(focusStateMessage.isFollow);
        }
    }

    /**
     * Looks up every view of the card once, when the holder is created. It also builds the map web
     * view in code and points the adapter's followButton at this holder's follow button.
     */
    public final class ShopViewHolder extends RecyclerView.ViewHolder {
        View locationLayout;
        WDWebView mapWebView;
        TextView mapLocationText;

        View shopContent;
        WdImageView headerImage;
        TextView nameText;
        LinearLayout guardIconsLayout;
        TextView loginTimeText;
        WdImageView loginTimeIcon;
        FloatLayout tagLayout;

        LinearLayout iconInfoLayout;
        LinearLayout numInfoLayout;
        LinearLayout focusNumLayout;
        TextView focusNumText;
        LinearLayout reBuyLayout;
        TextView reBuyRatioText;
        LinearLayout deliveryTimeLayout;
        TextView deliveryTimeText;
        FollowShopButton shopFollowButton;
        TextView goShopText;

        ShopRecommendView recommendView;
        ShopPacketView packageView;

        ConsumerAccumulateView contactWechatView;

        public LinearLayout tellBackLayout;
        public TextView tellNumText;
        public TextView tellContentText;
        public TextView tellerNameText;
        public TextView reBuyNumText;
        public WdImageView speakerHeadImage;

        public ShopViewHolder(View itemView) {
            super(itemView);

            locationLayout = itemView.findViewById(R.id.ll_shop_location);
            // Creating the web view can throw. The error is then printed and reported, mapWebView
            // stays null, and the card is built without a map view.
            try {
                FrameLayout parent = (FrameLayout) itemView.findViewById(R.id.web_view_shop_location);
                mapWebView = new UntouchableWebView(itemView.getContext());
                // Full width and 125dp high.
                parent.addView(mapWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.DensityUtil.dip2px(itemView.getContext(), 125)));
            } catch (Exception e) {
                e.printStackTrace();
                WebViewHookUtil.reportWebViewIssue("WebViewCrash", new Object[]{"exception", e.getMessage()});
            }
            mapLocationText = (TextView) itemView.findViewById(R.id.tv_map_location);

            shopContent = itemView.findViewById(R.id.content_shop);
            headerImage = (WdImageView) itemView.findViewById(R.id.img_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            guardIconsLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_guard_icons);
            loginTimeText = (TextView) itemView.findViewById(R.id.tv_login_time);
            loginTimeIcon = (WdImageView) itemView.findViewById(R.id.img_login_time);
            tagLayout = (FloatLayout) itemView.findViewById(R.id.layout_tag);

            // Tags are kept to a single line, with 5dp between them.
            tagLayout.setMaxLines(1);
            tagLayout.setChildHorizontalSpacing(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5));

            iconInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_icon_info);
            numInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_num_info);
            focusNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_focus_num);
            focusNumText = (TextView) itemView.findViewById(R.id.tv_focus_num);
            reBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reBuy);
            reBuyRatioText = (TextView) itemView.findViewById(R.id.tv_reBuy_ratio);
            deliveryTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_delivery_time);
            deliveryTimeText = (TextView) itemView.findViewById(R.id.tv_delivery_time_num);
            shopFollowButton = (FollowShopButton) itemView.findViewById(R.id.tv_collect_shop);
            // Writes the adapter's field, so follow-state messages reach the button of whichever
            // holder was created last.
            followButton = shopFollowButton;
            FontUtils.changeViewFont(shopFollowButton, 1);
            goShopText = (TextView) itemView.findViewById(R.id.tv_go_shop);
            FontUtils.changeViewFont(goShopText, 1);

            recommendView = (ShopRecommendView) itemView.findViewById(R.id.shop_recommend_view);
            packageView = (ShopPacketView) itemView.findViewById(R.id.shop_package_view);
            contactWechatView = (ConsumerAccumulateView) itemView.findViewById(R.id.contact_wechat_view);

            tellBackLayout = (LinearLayout) itemView.findViewById(R.id.ll_back_tell);
            tellNumText = (TextView) itemView.findViewById(R.id.tv_tell_num);
            tellContentText = (TextView) itemView.findViewById(R.id.tv_tell_content);
            tellerNameText = (TextView) itemView.findViewById(R.id.tv_teller_name);
            reBuyNumText = (TextView) itemView.findViewById(R.id.tv_reBuy_num);
            speakerHeadImage = (WdImageView) itemView.findViewById(R.id.img_speaker_head);
        }
    }

    /**
     * Credit types 1 to 4 map to red, blue, cap and crown icons; any other type returns 0.
     */
    private int getCreditIconRes(int creditType) {
        switch (creditType) {
            case 1:
                return R.drawable.wdb_goods_common_shop_icon_red;
            case 2:
                return R.drawable.wdb_goods_common_shop_icon_blue;
            case 3:
                return R.drawable.wdb_goods_common_shop_icon_cap;
            case 4:
                return R.drawable.wdb_goods_common_shop_icon_crown;
            default:
                return 0;
        }
    }
}
