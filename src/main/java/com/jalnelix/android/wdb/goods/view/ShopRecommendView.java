/*
 * Shows a shop's recommended goods in one of three modes chosen by recommendType: a paged
 * ViewPager (1), up to two rows of three items (2), or a single row fed the whole list (3). Any
 * other type hides the view. bindData fills the chosen widgets and records the shown items and an
 * exposure type in recItems and exposureType. While the view is attached, a pre-draw listener
 * sends one exposure report the first time part of the view is visible, and in mode 1 a pager
 * listener also reports each later page's three items.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.exposure.listener.ExposureReportListener;
import com.jalnelix.android.lib.exposure.listener.ExposureViewpagerListener;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.adwidget.MyAutoPlayViewPager;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.GoodsRecommendAdapter2;
import com.jalnelix.android.wdb.goods.bean.response.RecommendGoodsResponse;
import com.jalnelix.android.wdb.goods.model.Recommendation.WeiShopCommodityBean;
import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopRecommendView extends LinearLayout {
    LinearLayout localRecommendLl;
    LinearLayout guessLikeLl;
    TextView titleTv;
    TextView moreTv;
    MyAutoPlayViewPager viewPager;
    GoodsViewPagerIndicator indicator;
    ImageView arrowIv;
    private GoodsRecommendAdapter2 adapter;
    /**
     * Set true on the first visible pre-draw and never reset, so the whole-view report goes out at
     * most once per instance; it also stops the pager listener from being attached after that
     * point.
     */
    private boolean exposed = false;
    private List<WeiShopCommodityBean> recItems;
    /**
     * 0, 1 or 2 for recommend types 1, 2 and 3; reportExposure sends it as the itemType value.
     */
    private int exposureType;
    /**
     * The full, unlimited type-1 list, sliced by page index when later pager pages are reported.
     */
    private List<WeiShopCommodityBean> pagerItems;
    private ExposureViewpagerListener exposureViewpagerListener;

    public ShopRecommendView(Context context) {
        this(context, null);
    }

    public ShopRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_shop_recommend_view, this);
        titleTv = findViewById(R.id.recommend_title_tv);
        moreTv = findViewById(R.id.more_tv);
        arrowIv = findViewById(R.id.recommend_title_arrow);
        guessLikeLl = findViewById(R.id.guess_you_like_ll);
        localRecommendLl = findViewById(R.id.local_recommendation_ll);
        viewPager = findViewById(R.id.viewpager);
        viewPager.requestDisallowInterceptTouchEvent(true);
        viewPager.setNeedAutoLoad(false);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setRecycle(false);
        viewPager.setScale(computeScale());
        indicator = findViewById(R.id.indicator);
        adapter = new GoodsRecommendAdapter2(context, 3);
    }

    /**
     * transformer viewpager item scale
     */
    private float computeScale() {
        // 控件宽度
        float sumW = (AppUtil.getScreenWidth(AppUtil.getAppContext()) - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6) * 2 - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2) / 3;
        // 父容器的宽度
        float parentWidth = AppUtil.getScreenWidth(AppUtil.getAppContext()) - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12) * 2;
        // Example at density 3 on a 1080px screen: item width (1080-36-72)/3 = 324, parent width
        // 1080-72 = 1008, so the scale is (324+105+162)/1008 ≈ 0.586.
        return (sumW + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 35) + AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 54)) / parentWidth;
    }

    /**
     * Rounds the list size down to a multiple of three, capped at twelve: 0–2 items give an empty
     * list, 3–5 give 3, 6–8 give 6, 9–11 give 9, and 12 or more give 12. A null input is returned
     * as null. Non-empty results are subList views of the input.
     */
    private List<WeiShopCommodityBean> limitItems(List<WeiShopCommodityBean> results) {
        if (results == null) {
            return results;
        }
        if (results.size() < 3 && results.size() >= 0) {
            return new ArrayList<>();
        }
        if (results.size() < 6) {
            return results.subList(0, 3);
        }
        if (results.size() < 9) {
            return results.subList(0, 6);
        }
        if (results.size() < 12) {
            return results.subList(0, 9);
        }
        return results.subList(0, 12);
    }

    /**
     * Joins the items into a single commitItemExposure call with event id 2201 and the name
     * "recitem". Item ids are joined with "_", and spoor and adsk values with "~".
     */
    private void reportExposure(List<WeiShopCommodityBean> results, int recommendType) {
        if (results == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.clear();
        String itemId = "";
        String spoor = "";
        String adsk = "";
        // Example: items A (adsk empty) and B (adsk "x") give itemId "A_B", spoor "sA~sB" and adsk
        // "~x"; an empty adsk keeps its slot as an empty field.
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i) == null) {
                // A null entry anywhere ends the method before commit, so the whole batch goes
                // unreported.
                return;
            }
            if (i == 0) {
                itemId += results.get(i).itemId;
                spoor += results.get(i).spoor;
                if (TextUtils.isEmpty(results.get(i).adsk)) {
                    adsk = "" + adsk;
                } else {
                    adsk += results.get(i).adsk;
                }
            } else {
                itemId = itemId + "_" + results.get(i).itemId;
                spoor = spoor + "~" + results.get(i).spoor;
                if (TextUtils.isEmpty(results.get(i).adsk)) {
                    adsk += "~";
                } else {
                    adsk += "~" + results.get(i).adsk;
                }
            }
        }
        params.put("itemId", itemId);
        params.put("spoor", spoor);
        params.put("adsk", adsk);
        // Any other recommendType leaves itemType out of the parameters.
        if (recommendType == 0) {
            params.put("itemType", "0");
        } else if (recommendType == 1) {
            params.put("itemType", "1");
        } else if (recommendType == 2) {
            params.put("itemType", "2");
        }
        params.put("name", "recitem");
        UTUtil.commitItemExposure(2201, params);
    }

    public void bindData(RecommendGoodsResponse recommendData, final String shopId) {
        // Lists with fewer than three items return early without changing visibility, so the view
        // keeps whatever state it already had.
        if (recommendData == null || recommendData.recItemList == null || (recommendData.recItemList != null && recommendData.recItemList.size() < 3)) {
            return;
        }
        final List<WeiShopCommodityBean> results = recommendData.recItemList;
        this.setVisibility(VISIBLE);
        switch (recommendData.recommendType) {
            case 1:
                titleTv.setText("本店推荐");
                moreTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("shop_id", shopId);
                        WDBRoute.shopDetail(getContext(), params);
                        WDUT.commitClickEvent("view_all");
                    }
                });
                localRecommendLl.setVisibility(VISIBLE);
                guessLikeLl.setVisibility(GONE);
                viewPager.setAdapter(adapter);
                // The pager shows the list trimmed to whole rows of three by limitItems, so 7
                // items display as 6.
                adapter.setItems(limitItems(results));
                indicator.bindViewPager(viewPager);
                List<WeiShopCommodityBean> result = limitItems(results);
                if (result != null || result.size() != 0) {
                    // 3–5 items fit on a single page, so the indicator is hidden; larger lists
                    // show it.
                    if (result.size() >= 3 && result.size() < 6) {
                        indicator.setVisibility(GONE);
                    } else {
                        indicator.setVisibility(VISIBLE);
                    }
                    if (recommendData.recItemList != null && recommendData.recItemList.size() >= 3) {
                        // Only the first page's three items go to the one-time pre-draw report;
                        // later pages are reported through the pager listener.
                        this.recItems = results.subList(0, 3);
                        exposureType = 0;
                        this.pagerItems = results;
                        // The pager listener is attached once, and only while the first exposure
                        // has not yet been sent.
                        if (!exposed && exposureViewpagerListener == null) {
                            ExposureViewpagerListener mExposureViewPagerListener = new ExposureViewpagerListener(viewPager);
                            exposureViewpagerListener = mExposureViewPagerListener;
                            mExposureViewPagerListener.setTriggerListToReport(new ExposureReportListener() {
                                @Override
                                public void triggerReport(int currentPosition, int nextPosition) {
                                    // Page 0 is skipped here because the pre-draw report already
                                    // covers it.
                                    if (currentPosition == 0) {
                                        return;
                                    }
                                    // Page n covers items 3n to 3n+2 of the full list; for
                                    // example, page 2 reports items 6, 7 and 8.
                                    reportExposure(pagerItems.subList(currentPosition * 3, currentPosition * 3 + 3), exposureType);
                                }
                            }, 500);
                            viewPager.addOnPageChangeListener(mExposureViewPagerListener);
                        }
                    }
                }
                break;
            case 2:
                titleTv.setText("大家都喜欢");
                moreTv.setVisibility(GONE);
                arrowIv.setVisibility(View.GONE);
                localRecommendLl.setVisibility(GONE);
                guessLikeLl.setVisibility(VISIBLE);
                guessLikeLl.removeAllViews();

                int coumt = 0;
                // 3–5 items fill one row and 6 or more fill two; any items past the sixth are not
                // shown.
                if (results.size() >= 3 && results.size() < 6) {
                    GoodsRecommendItemView rec1 = new GoodsRecommendItemView(getContext());
                    rec1.bindItems(results.subList(0, 3),1);
                    guessLikeLl.addView(rec1);
                    coumt = 3;
                } else if (results.size() >= 6) {
                    GoodsRecommendItemView rec1 = new GoodsRecommendItemView(getContext());
                    rec1.bindItems(results.subList(0, 3),1);
                    guessLikeLl.addView(rec1);
                    GoodsRecommendItemView rec2 = new GoodsRecommendItemView(getContext());
                    rec2.bindItems(results.subList(3, 6),1);
                    guessLikeLl.addView(rec2);
                    coumt = 6;
                }
                // The exposure list matches exactly the items placed in the rows above.
                this.recItems = results.subList(0, coumt);
                exposureType = 1;
                break;
            case 3:
                titleTv.setText("本店回头客都在买");
                moreTv.setVisibility(VISIBLE);
                arrowIv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("shopId", shopId);
                        params.put("businessIndex", "2");
                        WDBRoute.backUserList(v.getContext(), params);
                        WDUT.commitClickEvent("item_back_more");
                    }
                });
                localRecommendLl.setVisibility(GONE);
                guessLikeLl.setVisibility(VISIBLE);
                guessLikeLl.removeAllViews();
                GoodsRecommendItemView rec1 = new GoodsRecommendItemView(getContext());
                // Unlike type 2, the whole list goes to a single item view, and all of it is
                // reported.
                rec1.bindItems(recommendData.recItemList,2);
                guessLikeLl.addView(rec1);
                this.recItems = recommendData.recItemList;
                exposureType = 2;
                break;
            default:
                // Unknown types hide the view even though the list passed the size check.
                setVisibility(GONE);
                break;
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            Rect rect = new Rect();
            // Returns true when any part of the view is on screen, which counts as the exposure
            // moment.
            boolean visibleLocal = getLocalVisibleRect(rect);
            if (visibleLocal) {
                if (!exposed) {
                    exposed = true;
                    reportExposure(recItems, exposureType);
                }
            }
            // Returning true lets the current draw go ahead, so this listener only observes.
            return true;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and removed on detach, so no exposure is
        // checked while the view is off the window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
}
