/*
 * Binds the shop section of the goods detail page as a single vlayout cell. setData stores the
 * shop info, item id and holiday material from an item response, refreshes the cell, and then
 * requests same-shop recommendations; their asynchronous result is stored and triggers another
 * refresh. onBindViewHolder redraws everything from these fields on each pass: follower count,
 * repurchase rate, last-login and delivery info, credit and feature badges, click handlers, an
 * optional map WebView and a recommendation pager. The follow callback edits the shared shopInfo
 * in place so the count stays consistent across rebinds, and the recommendation exposure event is
 * attempted at most once per adapter instance.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.adwidget.MyAutoPlayViewPager;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.activity.ShopLocationActivity;
import com.jalnelix.android.wdb.goods.bean.request.RecommendGoodsRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.RecommendGoodsResponse;
import com.jalnelix.android.wdb.goods.model.Recommendation.WeiShopCommodityBean;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.goods.view.GoodsViewPagerIndicator;
import com.jalnelix.android.wdb.goods.widget.FollowShopButton;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.lib.webview.WDWebView;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 宝贝详情页--商铺adapter
 */
public class ShopModuleAdapter extends DelegateAdapter.Adapter {

    /**
     * Holds the activity given to the constructor; the recommendation adapter is built with it.
     */
    private Context mContext;
    /**
     * Null until setData receives a response with a defaultModel; onBindViewHolder draws nothing
     * while it is null. The follow callback changes its follower count and collected flag in
     * place, so later binds show the updated values.
     */
    private ItemInfoResponse.ShopInfo shopInfo;     //页面商家数据
    /**
     * When present, its capLogo is drawn over the shop logo and the logo corner radius grows from
     * 4 dp to 10 dp.
     */
    private ItemInfoResponse.HolidayMaterial holidayMaterial;
    /**
     * Created once in the constructor and reused on every bind; each bind attaches it to the pager
     * again and replaces its data with the trimmed recommendation list.
     */
    private RecommendGoodsAdapter recommendGoodsAdapter;
    /**
     * Held per adapter instance, so each page keeps the response loaded for it.
     */
    private RecommendGoodsResponse mRecommendGoodsResponse; //推荐相关同店宝贝数据
    /**
     * Held per instance like the response. It is sent as pageItemId in the exposure event.
     */
    private String productId;
    /**
     * Set on the first bind that shows recommendations, before the list is checked, and never
     * reset, so the exposure event is attempted only once for this adapter.
     */
    private boolean isExposed = false; //同店宝贝是否曝光

    private static List<Integer> showViewPagePosition = new ArrayList<>();


    /**
     * The recommendation adapter is built here once, with the activity and the value 3, and is
     * kept for every later bind.
     */
    public ShopModuleAdapter(GoodsDetailActivity activity) {
        this.mContext = activity;
        recommendGoodsAdapter = new RecommendGoodsAdapter(mContext, 3);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
        final SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // The whole shop section is one cell, so there is only ever one view holder to bind.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same inflated view is bound again after each notifyDataSetChanged, so views added at
        // bind time must be cleared and listeners replaced in onBindViewHolder.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_module_shop_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        showViewPagePosition.clear();
        // Nothing is bound until setData has stored shop info; the holder keeps its inflated
        // defaults until then.
        if (shopInfo != null) {
            final ViewHolder viewholder = (ViewHolder) holder;
            double latitude = 0;
            double longitude = 0;
            // Coordinates stay 0 when positionInfo or its fields are missing or not numeric,
            // because the exception is swallowed; zero on both later hides the map.
            try {
                latitude = Double.valueOf(shopInfo.positionInfo.lat);
                longitude = Double.valueOf(shopInfo.positionInfo.lng);
            } catch (Exception e) {
            }

            // 关注数量
            viewholder.focusNumTv.setText(formatSyveVanNum(shopInfo.syveVanCount));

            // 复购率
            if (!TextUtils.isEmpty(shopInfo.repurchaseRate) && !"0".equals(shopInfo.repurchaseRate)) {
                viewholder.reBuyLl.setVisibility(View.VISIBLE);
                viewholder.reBuyTv.setText(shopInfo.repurchaseRate);
            } else {
                viewholder.reBuyLl.setVisibility(View.GONE);
            }

            // 收货时间
            if (TextUtils.isEmpty(shopInfo.shopAvgDeliveryTime)) {
                viewholder.shopperTimeLl.setVisibility(View.GONE);
                viewholder.lastLoginTimeVerticalLl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shopInfo.shopLastLoginTime)) {
                    String lastActiveTitle = shopInfo.shopLastLoginTime;
                    // Stripping every non-digit gives the digits to enlarge, e.g. "3小时前" gives
                    // "3"; the loop below finds the first character equal to the first digit, here
                    // index 0, and the span then covers as many characters as there are digits,
                    // here [0, 1).
                    String regEx = "[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(lastActiveTitle);
                    String lastActiveNum = m.replaceAll("").trim();
                    int fistNumPosition = -1;
                    for (int i = 0; i < lastActiveTitle.length(); i++) {
                        // An empty digit string leaves fistNumPosition at -1, so no size span is
                        // applied and the plain text is shown.
                        if (TextUtils.isEmpty(lastActiveNum)) {
                            break;
                        }
                        if (lastActiveNum.charAt(0) == lastActiveTitle.charAt(i)) {
                            fistNumPosition = i;
                            break;
                        }
                    }
                    SpannableStringBuilder style = new SpannableStringBuilder(lastActiveTitle);
                    // With a number found, the text gets an 18 dp span and a 10 dp bottom margin;
                    // without one, it gets 4 dp top and 14 dp bottom, the same spacing used when
                    // the login time is missing.
                    if (fistNumPosition >= 0) {
                        // Each dp value is multiplied by the system display density to get pixels
                        // for the span and the margins.
                        style.setSpan(new AbsoluteSizeSpan((int) (18 * Resources.getSystem().getDisplayMetrics().density)), fistNumPosition, fistNumPosition + lastActiveNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewholder.lastLoginTimeVerticalTv.getLayoutParams();
                        lp.setMargins(0, 0, 0, (int) (10 * Resources.getSystem().getDisplayMetrics().density));
                        viewholder.lastLoginTimeVerticalTv.setLayoutParams(lp);
                        viewholder.lastLoginTimeVerticalTv.setText(style);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewholder.lastLoginTimeVerticalTv.getLayoutParams();
                        lp.setMargins(0, (int) (4 * Resources.getSystem().getDisplayMetrics().density), 0, (int) (14 * Resources.getSystem().getDisplayMetrics().density));
                        viewholder.lastLoginTimeVerticalTv.setLayoutParams(lp);
                        viewholder.lastLoginTimeVerticalTv.setText(style);
                    }
                    // In the vertical layout the login icon is loaded only when a login time
                    // exists; the horizontal branch below loads it unconditionally.
                    viewholder.loginLightImgVertical.load(shopInfo.lastLoginIcon);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewholder.lastLoginTimeVerticalTv.getLayoutParams();
                    lp.setMargins(0, (int) (4 * Resources.getSystem().getDisplayMetrics().density), 0, (int) (14 * Resources.getSystem().getDisplayMetrics().density));
                    viewholder.lastLoginTimeVerticalTv.setLayoutParams(lp);
                    // Falls back to a fixed label when the shop has no last-login time.
                    viewholder.lastLoginTimeVerticalTv.setText("最近失联");
                }

            } else {
                viewholder.shopperTimeLl.setVisibility(View.VISIBLE);
                viewholder.lastLoginTimeVerticalLl.setVisibility(View.GONE);
                // Both rows are shown side by side here: the last-login time, or the fixed
                // fallback label, next to the average delivery time.
                viewholder.loginLightImg.load(shopInfo.lastLoginIcon);

                if (!TextUtils.isEmpty(shopInfo.shopLastLoginTime)) {
                    String lastActiveTitle = shopInfo.shopLastLoginTime;
                    viewholder.lastLoginTimeTv.setText(lastActiveTitle);
                } else {
                    viewholder.lastLoginTimeTv.setText("最近失联");
                }
                viewholder.deliveryTimeTv.setText(shopInfo.shopAvgDeliveryTime);
            }

            // logo
            viewholder.shopHeaderImg.load(shopInfo.shopLogo);
            // A holiday cap logo overlays the shop logo, and the larger corner radius goes with
            // it.
            if (holidayMaterial != null) {
                viewholder.shopHeaderHotImg.load(holidayMaterial.capLogo);
                viewholder.shopHeaderImg.setCornersRadius(AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 10));
            } else {
                viewholder.shopHeaderImg.setCornersRadius(AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 4));
            }
            // 店铺名称
            viewholder.shopNameTv.setText(shopInfo.shopName);
            // 店铺资质
            // 店铺等级
            FlexboxLayout qualificationsLayout = viewholder.shopQualificationsLayout;
            // Cleared first because each bind appends its badges again; setData and the
            // recommendation callback both cause rebinds, which would otherwise repeat every
            // badge.
            qualificationsLayout.removeAllViews();
            // Credit icons go into their own horizontal LinearLayout, so the flexbox wraps them as
            // one unit; the group is added only when creditNum is positive.
            LinearLayout linearLayout = new LinearLayout(GoodsShareUtil.getAppContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (15 * Resources.getSystem().getDisplayMetrics().density),
                    (int) (15 * Resources.getSystem().getDisplayMetrics().density));
            if (shopInfo.shopCredit != null) {
                int drawableCount = shopInfo.shopCredit.creditNum;

                if (drawableCount > 0) {
                    // An unknown creditType maps to resource 0, which sets no image on each icon
                    // while still giving it a 15 dp slot.
                    int drawableId = getShopGradeDrawable(shopInfo.shopCredit.creditType);
                    // The left margin is set in raw pixels, unlike the 15 dp icon size.
                    params.leftMargin = 4;

                    Context context = viewholder.itemView.getContext();
                    for (int i = 0; i < drawableCount; i++) {
                        ImageView grademImage = new ImageView(context);
                        grademImage.setImageResource(drawableId);
                        linearLayout.addView(grademImage, params);
                    }
                    qualificationsLayout.addView(linearLayout);
                }
            }

            // 经营标签
            for (int i = 0; shopInfo.shopFeatures != null && i < shopInfo.shopFeatures.size(); i++) {
                if (shopInfo.shopFeatures.get(i).common == null || TextUtils.isEmpty(shopInfo.shopFeatures.get(i).common.logo)) {
                    //非法图片
                } else {
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * Resources.getSystem().getDisplayMetrics().density));
                    WdImageView imageView = new WdImageView(viewholder.itemView.getContext());
                    WdImageUrl img = WdImageUrl.from(shopInfo.shopFeatures.get(i).common.logo);
                    float ratio = img.getRatioInPath(1.0f);
                    imageView.setAspectRatio(ratio);
                    imageView.load(shopInfo.shopFeatures.get(i).common.logo);
                    qualificationsLayout.addView(imageView, imageParams);
                }
            }
            // 大标签
            // ShopFlag
            List<ItemInfoResponse.ShopFlag> bigIcons = shopInfo.shopFlags;
            // A flag coded "talent_auth" becomes a text badge built from labelName and is dropped
            // when that name is empty; any other flag becomes an image from labelIcon and is
            // dropped when the icon URL is empty.
            for (int i = 0; bigIcons != null && i < bigIcons.size(); i++) {
                if ("talent_auth".equals(bigIcons.get(i).labelCode)) {
                    TextView textView = generateTalentTextView(viewholder.itemView.getContext(), bigIcons.get(i).labelName);
                    if (textView != null) {
                        qualificationsLayout.addView(textView);
                    }
                } else {
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (15 * Resources.getSystem().getDisplayMetrics().density));
                    WdImageView imageView = new WdImageView(viewholder.itemView.getContext());
                    if (TextUtils.isEmpty(bigIcons.get(i).labelIcon)) {
                        //非法图片
                    } else {
                        WdImageUrl img = WdImageUrl.from(bigIcons.get(i).labelIcon);
                        float ratio = img.getRatioInPath(1.0f);
                        imageView.setAspectRatio(ratio);
                        imageView.load(bigIcons.get(i).labelIcon);
                        qualificationsLayout.addView(imageView, imageParams);
                    }
                }
            }

            // 关注
            viewholder.followShopTv.setShopId(shopInfo.shopId);
            viewholder.followShopTv.setFollow(shopInfo.userShopCollected);
            viewholder.followShopTv.setCallback(new FollowShopButton.Callback() {
                @Override
                public void onClick(boolean follow) {
                    // The shown and stored count changes only when the collected flag actually
                    // flips, so a repeated follow or unfollow is not counted twice. Example: 99
                    // followers and not collected; follow shows and stores 100 and sets collected;
                    // another follow leaves 100.
                    if (follow) {
                        // 统计关注
                        Map<String, String> utItem = new HashMap<>();
                        // The event map is empty, so only the event name is reported.
                        WDUT.commitClickEvent("item_shop_follow", utItem);

                        viewholder.focusNumTv.setText(shopInfo.userShopCollected ? formatSyveVanNum(shopInfo.syveVanCount) : formatSyveVanNum(shopInfo.syveVanCount + 1));
                        if (!shopInfo.userShopCollected) {
                            shopInfo.syveVanCount = shopInfo.syveVanCount + 1;
                        }
                        shopInfo.userShopCollected = true;
                    } else {
                        // Unfollow mirrors follow: with 100 followers and collected it shows and
                        // stores 99; if the shop was not collected, the count is left alone.
                        viewholder.focusNumTv.setText(shopInfo.userShopCollected ? formatSyveVanNum(shopInfo.syveVanCount - 1) : formatSyveVanNum(shopInfo.syveVanCount));
                        if (shopInfo.userShopCollected) {
                            shopInfo.syveVanCount = shopInfo.syveVanCount - 1;
                        }
                        shopInfo.userShopCollected = false;
                    }
                }
            });

            viewholder.enterShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 去店铺
                    Map<String, String> params = new HashMap<>();
                    // The shop id is the only route parameter; the click event is sent after
                    // navigation starts.
                    params.put("shop_id", shopInfo.shopId);
                    WDBRoute.shopDetail(viewholder.itemView.getContext(), params);
                    WDUT.commitClickEvent("item_shop");
                }
            });

            // 店小二故事
            if (shopInfo.shopStory == null || TextUtils.isEmpty(shopInfo.shopStory.shopUrl)) {
                viewholder.shopperStoryLl.setVisibility(View.GONE);
            } else {
                viewholder.shopperStoryLl.setVisibility(View.VISIBLE);
                viewholder.shopperStoryLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HybridClient.request(GoodsShareUtil.getAppContext(), shopInfo.shopStory.shopUrl);
                        WDUT.commitClickEvent("item_story");
                    }
                });
            }

            // 是否展示店铺所在位置地图
            boolean showGlobalMap = false;
            // The map is hidden only when both coordinates are zero. A single non-zero
            // coordinate is enough to pass this check.
            showGlobalMap = !((latitude == 0 && longitude == 0));
            // The map needs non-zero coordinates, shop features that pass isShowGlobalMap, and the
            // remote config switch; failing any of them hides it.
            showGlobalMap = showGlobalMap && isShowGlobalMap() && isShowGlobalMapFromConfig();
            if (!showGlobalMap) {
                viewholder.shopLocationView.setVisibility(View.GONE);
            } else {
                viewholder.shopLocationView.setVisibility(View.VISIBLE);
                // 拦截点击，不做处理
                viewholder.shopLocationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Builds "city,nation", or whichever of the two is present; e.g. city "Tokyo" and
                // nation "Japan" give "Tokyo,Japan", and a missing city gives "Japan".
                StringBuilder placeString = new StringBuilder();
                if(shopInfo.positionInfo != null && !TextUtils.isEmpty(shopInfo.positionInfo.addressCity)){
                    placeString.append(shopInfo.positionInfo.addressCity);
                }
                if (!TextUtils.isEmpty(shopInfo.positionInfo.addressNation)) {
                    if (!TextUtils.isEmpty(placeString)) {
                        placeString.append(",").append(shopInfo.positionInfo.addressNation);
                    } else {
                        placeString.append(shopInfo.positionInfo.addressNation);
                    }
                }
                viewholder.mapLocationTv.setText(placeString);
                // The local map page reads its data through the JavaScript object registered as
                // "mapDAO", so the interface is added and JavaScript enabled before loadUrl.
                // MapDataDAO takes longitude before latitude.
                viewholder.shopLocationWebView.addJavascriptInterface(new ShopLocationActivity.MapDataDAO(longitude, latitude, shopInfo.shopLogo), "mapDAO");
                viewholder.shopLocationWebView.getSettings().setJavaScriptEnabled(true);
                viewholder.shopLocationWebView.loadUrl("file:///android_asset/DestGoogleMap.html");
            }

            // 店铺详情
            viewholder.shopContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("shop_id", shopInfo.shopId);
                    WDBRoute.shopDetail(viewholder.itemView.getContext(), params);

                    Map<String, String> utItem = new HashMap<>();
                    WDUT.commitClickEvent("item_shop", utItem);
                }
            });
            // Fewer than three recommendations hide the section, matching dealRecItemNum returning
            // an empty list for such sizes; a null response from the request also hides it.
            if (mRecommendGoodsResponse == null || mRecommendGoodsResponse.recItemList == null || mRecommendGoodsResponse.recItemList.size() < 3) {
                viewholder.goodsRecommendLl.setVisibility(View.GONE);
            } else {
                viewholder.goodsRecommendLl.setVisibility(View.VISIBLE);
                // The pager, its data and the indicator are set on every bind, not only the first,
                // since each rebind may bring a new response.
                viewholder.goodsRecommendViewPager.setAdapter(recommendGoodsAdapter);
                recommendGoodsAdapter.setData(dealRecItemNum(mRecommendGoodsResponse.recItemList));
                viewholder.goodsRecommendIndicator.setViewPager(viewholder.goodsRecommendViewPager);
                // Everything below runs only on the first bind that shows recommendations,
                // including the indicator visibility, which later binds leave as set here.
                if (!isExposed) {
                    // 统计同店主题宝贝
                    isExposed = true;
                    //处理推荐商品数据
                    List<WeiShopCommodityBean> weiShopCommodityBeanList = dealRecItemNum(mRecommendGoodsResponse.recItemList);

                    // 曝光统计
                    if (weiShopCommodityBeanList == null || weiShopCommodityBeanList.size() == 0) {
                        return;
                    }

                    // After trimming, the size is 3, 6, 9 or 12, so this check hides the indicator
                    // only when exactly three items remain.
                    if (weiShopCommodityBeanList.size() >= 3 && weiShopCommodityBeanList.size() < 6) {
                        viewholder.goodsRecommendIndicator.setVisibility(View.GONE);
                    } else {
                        viewholder.goodsRecommendIndicator.setVisibility(View.VISIBLE);
                    }
                    // Item ids are joined with "_" and spoor and adsk values with "~"; an empty
                    // adsk keeps its slot, e.g. adsk values "a", "" and "c" give "a~~c".
                    String itemId = "";//宝贝Id
                    String spoor = "";
                    String adsk = "";
                    HashMap<String, String> args = new HashMap<>();
                    args.clear();
                    for (int i = 0; i < weiShopCommodityBeanList.size(); i++) {
                        // A null entry ends the method with no event sent; since isExposed is
                        // already true, the exposure is not attempted again.
                        if (weiShopCommodityBeanList.get(i) == null) {
                            return;
                        }
                        if (i == 0) {
                            itemId += weiShopCommodityBeanList.get(i).itemId;
                            spoor += weiShopCommodityBeanList.get(i).spoor;
                            if (TextUtils.isEmpty(weiShopCommodityBeanList.get(i).adsk)) {
                                adsk += adsk;
                            } else {
                                adsk += weiShopCommodityBeanList.get(i).adsk;
                            }
                        } else {
                            itemId += "_" + weiShopCommodityBeanList.get(i).itemId;
                            spoor += "~" + weiShopCommodityBeanList.get(i).spoor;
                            if (TextUtils.isEmpty(weiShopCommodityBeanList.get(i).adsk)) {
                                adsk += "~";
                            } else {
                                adsk += "~" + weiShopCommodityBeanList.get(i).adsk;
                            }
                        }
                    }
                    args.put("itemId", itemId);//宝贝Id
                    args.put("spoor", spoor);
                    args.put("adsk", adsk);
                    args.put("pageItemId", productId);
                    UTUtil.commitItemExposure(2201, args);
                }
            }
        }
    }

    public void setData(ItemInfoResponse itemInfoResponse) {
        // A null response or a response without defaultModel leaves all stored data and the view
        // unchanged.
        if (itemInfoResponse == null || itemInfoResponse.defaultModel == null) {
            return;
        }
        shopInfo = itemInfoResponse.defaultModel.shopInfo;
        productId = itemInfoResponse.defaultModel.itemInfo.itemId;
        holidayMaterial = itemInfoResponse.defaultModel.holidayMaterial;
        notifyDataSetChanged();
        // notifyDataSetChanged runs before the request so the shop part renders at once; the
        // recommendations arrive later and cause a second bind.
        loadRecommendData(itemInfoResponse.defaultModel.itemInfo.itemId, itemInfoResponse.defaultModel.itemInfo.shopId);
    }

    /**
     * Trims the list to the largest multiple of three up to 12, returning an empty list below
     * three. Examples: 7 items give the first 6, 14 give the first 12. A returned subList is a
     * view backed by the given list, not a copy.
     */
    private List<WeiShopCommodityBean> dealRecItemNum(List<WeiShopCommodityBean> recItemList) {
        if (recItemList == null) {
            return recItemList;
        }
        if (recItemList.size() < 3 && recItemList.size() >= 0) {
            List<WeiShopCommodityBean> nullRecItemList = new ArrayList<>();
            return nullRecItemList;
        } else if (recItemList.size() < 6) {
            return recItemList.subList(0, 3);
        } else if (recItemList.size() < 9) {
            return recItemList.subList(0, 6);
        } else if (recItemList.size() < 12) {
            return recItemList.subList(0, 9);
        } else {
            return recItemList.subList(0, 12);
        }
    }

    @DrawableRes
    private int getShopGradeDrawable(int creditType) {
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

    /**
     * Returns null for an empty label, which the caller checks; otherwise builds a white 10 sp
     * badge 15 dp high with the talent star on its left, 6 px of drawable padding and a rounded
     * background.
     */
    private TextView generateTalentTextView(Context context, String labelName) {
        TextView textView = null;
        if (!TextUtils.isEmpty(labelName)) {
            textView = new TextView(context);
            textView.setText(labelName);
            textView.setTextSize(10);
            textView.setHeight(AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 15));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wdb_goods_icon_talent_star), null, null, null);
            textView.setCompoundDrawablePadding(6);
            textView.setBackgroundResource(R.drawable.wdb_goods_bg_circle_shop_talent);
        }

        return textView;
    }

    /**
     * Returns true when the feature list is null or empty, or when every feature is named
     * "global_shop"; a single feature with any other name returns false.
     */
    private boolean isShowGlobalMap() {
        if (shopInfo.shopFeatures != null) {
            for (int i = 0; i < shopInfo.shopFeatures.size(); i++) {
                if (!"global_shop".equals(shopInfo.shopFeatures.get(i).name)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Reads the "isShow" flag of the "ItemDetailGoogleMap" config; a missing config or a missing
     * flag both count as true.
     */
    private boolean isShowGlobalMapFromConfig() {
        JSONObject jsonObject = ConfigUtil.getConfig("ItemDetailGoogleMap");
        if (jsonObject != null) {
            return jsonObject.optBoolean("isShow", true);
        } else {
            return true;
        }
    }

    /**
     * Counts of 10000 or more are divided by 10000 and printed with one decimal plus 万, e.g.
     * 123456 gives "12.3万", 10000 gives "1.0万" and 99999 gives "10.0万"; smaller counts are printed
     * as they are.
     */
    private String formatSyveVanNum(long num) {
        if (num >= 10000) {
            DecimalFormat df = new DecimalFormat("###.0");

            String focusNumString = df.format((double) num / 10000) + "万";
            SpannableStringBuilder style = new SpannableStringBuilder(focusNumString);
            style.setSpan(new AbsoluteSizeSpan((int) (12 * Resources.getSystem().getDisplayMetrics().density)), focusNumString.length() - 1, focusNumString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return style.toString();
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 获取同店推荐宝贝
     */

    public void loadRecommendData(String itemId, String shopId) {

        // The service comes from the ThorManager singleton; success stores the response, which may
        // be null, and rebinds, while failure is ignored so any earlier response stays in place.
        RecommendGoodsRequest request = new RecommendGoodsRequest();
        request.itemId = itemId;
        request.shopId = shopId;
        GoodsDetailService thorService = (GoodsDetailService) ThorManager.getInstance().getService(GoodsDetailService.class);
        thorService.getRecommendGoods(request, new ThorCallback<RecommendGoodsResponse>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable RecommendGoodsResponse response) {
                mRecommendGoodsResponse = response;
                notifyDataSetChanged();

            }

            @Override
            public void onFailure(@NonNull ThorException error) {
            }
        });
    }

    /**
     * Looks up each view once when the holder is created and sets up the recommendation pager
     * before any bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        //店铺
        View shopContent;
        FollowShopButton followShopTv;
        TextView enterShopTv;
        WdImageView shopHeaderImg;
        WdImageView shopHeaderHotImg;
        TextView shopNameTv;
        FlexboxLayout shopQualificationsLayout;

        //店铺介绍
        LinearLayout focusNumLl;
        TextView focusNumTv;
        LinearLayout reBuyLl;
        TextView reBuyTv;
        LinearLayout shopperTimeLl;
        LinearLayout lastLoginTimeLl;
        TextView lastLoginTimeTv;
        LinearLayout deliveryTimeLl;
        TextView deliveryTimeTv;

        LinearLayout lastLoginTimeVerticalLl;
        TextView lastLoginTimeVerticalTv;

        View shopLocationView;
        WDWebView shopLocationWebView;
        TextView mapLocationTv;
        RelativeLayout shopperStoryLl;


        WdImageView loginLightImg, loginLightImgVertical;
        //同店推荐

        LinearLayout goodsRecommendLl;
        MyAutoPlayViewPager goodsRecommendViewPager;
        GoodsViewPagerIndicator goodsRecommendIndicator;


        public ViewHolder(View itemView) {
            super(itemView);
            shopContent = itemView.findViewById(R.id.content_shop);
            followShopTv = (FollowShopButton) itemView.findViewById(R.id.tv_collect_shop);
            enterShopTv = (TextView) itemView.findViewById(R.id.tv_go_shop);
            shopHeaderImg = (WdImageView) itemView.findViewById(R.id.img_header);
            shopHeaderHotImg = (WdImageView) itemView.findViewById(R.id.img_header_decoration);
            shopNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            shopQualificationsLayout = (FlexboxLayout) itemView.findViewById(R.id.layout_tag);

            focusNumLl = (LinearLayout) itemView.findViewById(R.id.ll_focus);
            focusNumTv = (TextView) itemView.findViewById(R.id.tv_focus_num);

            reBuyLl = (LinearLayout) itemView.findViewById(R.id.ll_reBuy);
            reBuyTv = (TextView) itemView.findViewById(R.id.tv_reBuy_num);

            shopperTimeLl = (LinearLayout) itemView.findViewById(R.id.ll_shopper_time);
            lastLoginTimeLl = (LinearLayout) itemView.findViewById(R.id.ll_login_time);
            lastLoginTimeTv = (TextView) itemView.findViewById(R.id.tv_login_time);
            deliveryTimeLl = (LinearLayout) itemView.findViewById(R.id.ll_delivery_time);
            deliveryTimeTv = (TextView) itemView.findViewById(R.id.tv_delivery_time);
            lastLoginTimeVerticalLl = (LinearLayout) itemView.findViewById(R.id.ll_login_time_vertical);
            lastLoginTimeVerticalTv = (TextView) itemView.findViewById(R.id.tv_login_time_vertical);
            shopLocationView = (View) itemView.findViewById(R.id.ll_shop_location);
            shopLocationWebView = (WDWebView) itemView.findViewById(R.id.web_view_shop_location);
            mapLocationTv = (TextView) itemView.findViewById(R.id.tv_map_location);
            shopperStoryLl = (RelativeLayout) itemView.findViewById(R.id.ll_shopper_story);

            loginLightImg = (WdImageView) itemView.findViewById(R.id.login_light_img);
            loginLightImgVertical = (WdImageView) itemView.findViewById(R.id.login_light_img_vertical);
            //同店推荐
            goodsRecommendLl = (LinearLayout) itemView.findViewById(R.id.ll_goods_recommend);
            goodsRecommendViewPager = (MyAutoPlayViewPager) itemView.findViewById(R.id.viewpager);
            // The pager asks its parents not to intercept touches, so horizontal swipes stay with
            // it inside the scrolling page.
            goodsRecommendViewPager.requestDisallowInterceptTouchEvent(true);
            goodsRecommendViewPager.setNeedAutoLoad(false);
            goodsRecommendViewPager.setOffscreenPageLimit(1);
            goodsRecommendViewPager.setRecycle(false);
            // The pager is sized from a height-to-width scale computed from the screen width, so
            // cards keep their proportions on any screen.
            goodsRecommendViewPager.setScale(calRecommendCardScale());
            goodsRecommendIndicator = (GoodsViewPagerIndicator) itemView.findViewById(R.id.indicator);

        }

        /**
         * 同店推荐比例
         */
        private float calRecommendCardScale() {
            //item间的间距
            int itemGap = 6;
            //父布局的margin
            int cardMargin = 12;
            //item的上下的margin
            int verticalGap = 35;
            //item的文本高度
            int textHeight = 54;
            //item的宽度
            float itemWidth = (AppUtil.getScreenWidth(AppUtil.getAppContext()) - (AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), itemGap) * 2) - (AppUtil.DensityUtil
                    .dip2px(AppUtil.getAppContext(), cardMargin) * 2)) / 3;
            //父布局的宽度
            float width = AppUtil.getScreenWidth(AppUtil.getAppContext()) - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), cardMargin) * 2;
            //父布局的高度
            float height = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), verticalGap) + itemWidth + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), textHeight);
            // Item width is the screen minus two gaps and two card margins, split into three
            // columns. With a 1080 px screen and dip2px giving 18, 36, 105 and 162 px for 6, 12,
            // 35 and 54 dp: itemWidth = (1080 - 36 - 72) / 3 = 324, width = 1008, height = 105 +
            // 324 + 162 = 591, so the scale is about 0.586.
            return height / width;
        }

    }
}
