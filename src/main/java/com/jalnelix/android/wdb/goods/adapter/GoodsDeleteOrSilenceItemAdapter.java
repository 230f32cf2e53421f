/*
 * Shows, in a two-column list, either the delisted goods or the silenced goods of a shop, loading
 * them from the network page by page. loadDeleteItemData or loadSilenceItemData sends a
 * GetPrimeItemsRequest through ThorManager for currentPage. The callback turns the reply into
 * beans tagged with view type codes, puts a header (and a title when goods came back) in front of
 * page one, and hands the list to setNewData or addData. getDefItemViewType and
 * onCreateDefViewHolder map those codes to holders, and convert binds goods cards, union cards and
 * the go-to-shop header. Both load methods share currentPage, wdRecyclerView and onLoadListener,
 * so a first load of either resets paging for the whole adapter.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberUtils;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.tool.WDBImageRadioUtils;
import com.jalnelix.android.wdb.business.ui.text.AdaptiveTextView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.GetPrimeItemsRequest;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResponse;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;
import com.jalnelix.android.wdb.goods.model.Recommendation.RecommendationBaseBean;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下架宝贝和沉默宝贝公用adapter
 */
public class GoodsDeleteOrSilenceItemAdapter extends BaseQuickAdapter<RecommendationBaseBean> {
    /**
     * Next page to ask the server for. A first load resets it to 1, and each successful reply
     * advances it by one, even an empty reply. A failure does not advance it, so the next load
     * asks for the same page again.
     */
    private int currentPage = 1;
    private String shopId;
    /**
     * The list this adapter feeds. The load callbacks call pauseAutoLoading on it when there is
     * nothing more to fetch, and onAutoLoadingFinish when another page may follow.
     */
    private WdRecyclerView wdRecyclerView;
    /**
     * Optional. It is told once page one has arrived or failed, and never for later pages.
     */
    private OnLoadListener onLoadListener;

    /**
     * The list is taken here rather than later because both load callbacks drive its auto loading
     * state.
     */
    public GoodsDeleteOrSilenceItemAdapter(WdRecyclerView deleteGoodsRv) {//此构造方法传入Rv
        wdRecyclerView = deleteGoodsRv;
    }

    /**
     * Read only when the header's go-to-shop link is clicked. The load methods take their own shop
     * id and ignore this one, so it has to be set before that link is used.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Maps each code from getDefItemViewType to its layout and holder: 130/131 are the delisted
     * header and title, 140/141 the silenced header and title, 132 a goods card and 106 a union
     * card. Any other code would return null, but getDefItemViewType only ever yields these six.
     */
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        switch (viewType) {
            case 130:
                vh = new HeadViewHolder(getItemView(R.layout.wdb_goods_delete_item_head, parent));
                break;
            case 131:
                vh = new TitleViewHolder(getItemView(R.layout.wdb_goods_delete_item_title, parent));
                break;
            case 132:
                vh = new ContentViewHolder(getItemView(R.layout.wdb_goods_recommend_item, parent));
                break;
            case 106:
                vh = new UnionItemViewHolder(getItemView(R.layout.wdb_goods_union_item, parent));
                break;
            case 140:
                vh = new SilenceHeadViewHolder(getItemView(R.layout.wdb_goods_silence_item_head, parent));
                break;
            case 141:
                vh = new SilenceTitleViewHolder(getItemView(R.layout.wdb_goods_silence_item_title, parent));
                break;
        }
        return vh;
    }


    /**
     * Only goods cards, union cards and the delisted header get bindings. The title rows and both
     * silenced rows are static layouts and are left as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendationBaseBean item, int position) {
        if (helper instanceof ContentViewHolder) {//商品item
            createPrimeItem(helper, position);
        } else if (helper instanceof HeadViewHolder) {//跳转商铺item
            createHeadItem(helper, position);
        } else if (helper instanceof UnionItemViewHolder) {//联盟商品item
            createUnionItem(helper, position);
        }
    }

    /**
     * Uses the type stored on the bean when it is one of the six known codes, and falls back to
     * 132 otherwise; for example, a bean with type 0 is drawn as a goods card.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return 130 == getData().get(position).getType()
                ? 130 : 131 == getData().get(position).getType()
                ? 131 : 132 == getData().get(position).getType()
                ? 132 : 106 == getData().get(position).getType()
                ? 106 : 140 == getData().get(position).getType()
                ? 140 : 141 == getData().get(position).getType()
                ? 141 : 132;
    }

    /**
     * 跳转店铺部分
     *
     * @param helper
     * @param position
     */
    private void createHeadItem(BaseViewHolder helper, int position) {
        ((HeadViewHolder) helper).goShopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopId is read from the field at click time, so a later setShopId changes where
                // an already bound header leads.
                Map<String, String> params = new HashMap<String, String>();
                params.put("shop_id", shopId);
                WDBRoute.shopDetail(Globals.getApplication(), params);
            }
        });
    }

    /**
     * 联盟商品部分
     *
     * @param holder
     * @param currentPosition
     */
    private void createUnionItem(final BaseViewHolder holder, int currentPosition) {
        // Cover height is half the screen width after an 8 px gap, e.g. (1080 - 8) / 2 = 536 px on
        // a 1080 px wide screen, matching the goods cards.
        final UnionItemViewHolder unionItemViewHolder = (UnionItemViewHolder) holder;
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (AppUtil.getScreenWidth(AppUtil.getAppContext()) - 8) / 2);
        unionItemViewHolder.mainPicImg.setLayoutParams(params);
        final PrimeItem bean = (PrimeItem) mData.get(currentPosition);
        // A click opens unionUrl through HybridClient and then logs a recitem_more event with the
        // card's cluster name, spoor, item id and shop id.
        unionItemViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(AppUtil.getAppContext(), bean.unionUrl);
                Map<String, String> utItem = new HashMap<String, String>();
                utItem.put("clusterName", bean.unionType);
                utItem.put("spoor", bean.spoor);
                utItem.put("itemId", bean.itemId);
                utItem.put("shopId", bean.shopId);
                WDUT.commitClickEvent("recitem_more", utItem);
            }
        });
        unionItemViewHolder.mainPicImg.load(bean.itemMainPic);
        unionItemViewHolder.unionTypeTv.setText(bean.unionType);
        unionItemViewHolder.unionRecReasonTv.setText(bean.unionRecReason);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) unionItemViewHolder.contentView.getLayoutParams();//get布局参数
        // Parity of the adapter position picks the side. An even position gets an 8 px right gap
        // and an odd one gets none; both get 8 px below. Header and title rows count toward the
        // position, so when both are present on page one the first card sits at position 2.
        if (currentPosition % 2 == 0) {
            lp.setMargins(0, 0, 8, 8);
        } else {
            lp.setMargins(0, 0, 0, 8);
        }
        unionItemViewHolder.contentView.setLayoutParams(lp);//参数赋值
    }

    /**
     * 普通商品部分
     *
     * @param holder
     * @param position
     */
    private void createPrimeItem(RecyclerView.ViewHolder holder, int position) {
        // Each view of the card is set on every bind, because holders are reused for other beans
        // and anything left unset would show the previous item's state.
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (AppUtil.getScreenWidth(AppUtil.getAppContext()) - 8) / 2);
        viewHolder.mCoverImgShell.setLayoutParams(params);
        final PrimeItem bean = (PrimeItem) mData.get(position);
        viewHolder.mCoverImg.load(String.valueOf(bean.itemMainPic));
        // A null itemStock leaves the sold-out cover hidden. A value that parses to zero or less,
        // e.g. "0", shows it.
        if (bean.itemStock != null && NumberUtils.toLong(bean.itemStock) <= 0) {
            viewHolder.mSoldoutView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSoldoutView.setVisibility(View.GONE);
        }
        viewHolder.mNameTv.setText(bean.itemName);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        // Prices are kept in hundredths and divided by 100 before formatting. A point item with
        // itemPointPrice 1990 and itemPoint 50 reads ¥, then PriceUtil's string for 19.9, then
        // +50分. Other items show ¥ followed by getItemPriceFormat, or just ¥ when that is empty.
        if (bean.isPointItem) {
            builder.append(PriceUtil.getPriceString(((double) bean.itemPointPrice) / 100));
            builder.append("+");
            builder.append(String.valueOf(bean.itemPoint));
            builder.append("分 ");
            viewHolder.mPriceTv.setPriceText(builder.toString(), true, true);
        } else {
            if (!TextUtils.isEmpty(bean.getItemPriceFormat())) {
                builder.append(bean.getItemPriceFormat());
            }
            viewHolder.mPriceTv.setPriceText(builder.toString(), false, true);
        }

        // The sales line shows only for a positive count. Visibility is compared first so that an
        // unchanged view is not set again.
        if (bean.itemSoldout > 0) {
            viewHolder.mSoldOut.setText("销量" + StringUtil.getSoldNumRoundDown(bean.itemSoldout));
            if (viewHolder.mSoldOut.getVisibility() != View.VISIBLE) {
                viewHolder.mSoldOut.setVisibility(View.VISIBLE);
            }
        } else if (viewHolder.mSoldOut.getVisibility() != View.GONE) {
            viewHolder.mSoldOut.setVisibility(View.GONE);
        }

        // The original price is hidden when it equals the current price, except for point items,
        // which always show it. INVISIBLE rather than GONE keeps the row height the same in both
        // cases.
        if (bean.itemPrice == bean.itemOriginalPrice && !bean.isPointItem) {
            viewHolder.mOldPriceTv.setText("");
            viewHolder.mOldPriceTv.setVisibility(View.INVISIBLE);
            viewHolder.mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.mOldPriceTv.setText("¥" + PriceUtil.getPriceString(((double) bean.itemOriginalPrice) / 100));
            viewHolder.mOldPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A click opens goods detail with product_id, adsk and spoor, then logs
        // item_other_more_item. adsk goes into the log only when it is not empty, while the route
        // always gets it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", bean.itemId);
                params.put("adsk", bean.adsk);
                params.put("spoor", bean.spoor);
                WDBRoute.goodsDetail(v.getContext(), params);

                Map<String, String> utItem = new HashMap<>();
                utItem.put("itemId", bean.itemId);//宝贝id
                utItem.put("spoor", bean.spoor);
                if (!TextUtils.isEmpty(bean.adsk)) {
                    utItem.put("adsk", bean.adsk);
                }
                WDUT.commitClickEvent("item_other_more_item", utItem);
            }
        });


        // When tags are present, the name is cut to one line to make room for the tag row; without
        // tags it may take two lines.
        if (bean.commonTagList != null && bean.commonTagList.size() > 0) {
            viewHolder.mNameTv.setMaxLines(1);
            viewHolder.mDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNameTv.setMaxLines(2);
            viewHolder.mDiscountLayout.setVisibility(View.GONE);
        }
        // Tags from the holder's previous item are cleared before new ones are added, or they
        // would pile up on recycled cards.
        viewHolder.mDiscountLayout.removeAllViews();
        int dis = AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 5);
        int h = -1;
        int w = -2;
        // The tag row budget is half the screen width less 16 dp. loadedW starts at one 5 dp gap,
        // and each tag adds its width plus another gap.
        int parentVisibleW = Resources.getSystem().getDisplayMetrics().widthPixels / 2 - AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16);
        int loadedW = dis;
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                w, h
        );
        p.leftMargin = dis;
        if (bean.commonTagList != null) {
            // Tags are added in order until the first one that would overflow, and then the loop
            // stops, so a narrow tag after a wide one is never tried. For example, at density 3 on
            // a 1080 px screen the budget is 540 - 48 = 492 px and the gap is 15 px. With 120 px
            // tags, loadedW goes 15, 150, 285, 420, then reaches 555 and stops, so three tags fit.
            for (int j = 0; j < bean.commonTagList.size(); j++) {
                if (bean.commonTagList.get(j) != null) {
                    // Show type "0" means a text tag; any other non-null tag is drawn from its
                    // logo image. Null entries are skipped without using any width.
                    if ("0".equals(bean.commonTagList.get(j).getShowType())) {
                        TextView tv = generateDiscountTag(holder.itemView.getContext(), bean.commonTagList.get(j).getTitle());
                        // measure(0, 0) passes an unspecified spec in both directions, so the text
                        // view reports its natural size before it is attached.
                        tv.measure(0, 0);
                        loadedW += tv.getMeasuredWidth() + dis;
                        if (loadedW <= parentVisibleW) {
                            viewHolder.mDiscountLayout.addView(tv, p);
                        } else {
                            break;
                        }
                    } else {
                        WdImageView ig = generateDiscountImgTag(holder.itemView.getContext(), bean.commonTagList.get(j).getLogo());
                        ig.measure(0, 0);
                        // An image tag's width cannot be measured before the image loads, so it is
                        // estimated as 16 dp divided by the ratio WDBImageRadioUtils gives for the
                        // logo URL, with 3.6666667f passed in.
                        float ratio = (float) AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16) / WDBImageRadioUtils.getImageRatio(bean.commonTagList.get(j).getLogo(), 3.6666667f);
                        loadedW += (int) ratio + dis;
                        if (loadedW <= parentVisibleW) {
                            viewHolder.mDiscountLayout.addView(ig);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        //设置ad显隐
        if (bean.adIcon == 1) {
            viewHolder.mAdTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAdTv.setVisibility(View.GONE);
        }

        // Same parity rule as for union cards: even positions get the right gap.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.mItemView.getLayoutParams();//get布局参数
        if (position % 2 == 0) {
            lp.setMargins(0, 0, 8, 8);
        } else {
            lp.setMargins(0, 0, 0, 8);
        }
        viewHolder.mItemView.setLayoutParams(lp);//参数赋值
    }

    /**
     * Builds a text tag with 11 sp text and 8 px side padding on the discount background. The
     * caller measures it before adding it.
     */
    private TextView generateDiscountTag(Context context, String tag) {
        TextView tv = new TextView(context);
        tv.setText(tag);
        tv.setTextSize(11f);
        tv.setTextColor(0xFFFE5A4C);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 0, 8, 0);
        tv.setBackgroundResource(R.drawable.wdb_goods_discount_tag);
        return tv;
    }

    /**
     * Builds an image tag 16 dp tall with wrap_content width and a 5 dp left margin. Its aspect
     * ratio comes from WdImageUrl.getRatioInPath for the URL, with 0.27272728f passed in. It
     * carries its own layout params, unlike text tags.
     */
    private WdImageView generateDiscountImgTag(Context context, String url) {
        WdImageView ig = new WdImageView(context);
        ig.setAspectRatio(WdImageUrl.from(url).getRatioInPath(0.27272728f));
        LinearLayout.LayoutParams igParams = new LinearLayout.LayoutParams(
                -2, AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16)
        );
        igParams.leftMargin = AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 5);
        ig.setLayoutParams(igParams);
        ig.load(url);
        return ig;
    }

    /**
     * 对外获取商品页数据的接口
     *
     * @param productId
     * @param shopId
     * @param isFirstLoad
     */
    public void loadDeleteItemData(final String productId, final String shopId, final boolean isFirstLoad) {
        // A first load resets to page one and empties the list at once, so old rows vanish before
        // the reply arrives.
        if (isFirstLoad) {
            currentPage = 1;
            getData().clear();
            notifyDataSetChanged();
        }

        GetPrimeItemsRequest request = new GetPrimeItemsRequest();
        request.setItemId(productId);
        request.setShopId(shopId);
        request.setFlag(2);//flag为2时是获取下架商品
        request.setPage(currentPage);
        // Records which page this request was for, so the callback can tell whether a first load
        // has reset paging since. For example, if page 2 is in flight when a first load sets
        // currentPage to 1, the page-2 reply sees 2 != 1 and returns without touching the list.
        final int requestPage = currentPage;
        ThorManager.getInstance().getService(GoodsDetailService.class).getPrimeItems(request, new ThorCallback<PrimeItemsResponse>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable PrimeItemsResponse result) {
                // A response to a page asked for before a first load again is dropped.
                if (requestPage != currentPage) {
                    return;
                }
                // Page one replaces the whole list. Header 130 is always added; title 131 is added
                // only when at least one item came back; then come the items. Null entries are
                // skipped, viewType 0 becomes a goods card (132), and any other value becomes a
                // union card (106).
                if (currentPage == 1) {
                    List<RecommendationBaseBean> firstPageData = new ArrayList<>();
                    //下面进行添加头部，下架数据展示部分
                    RecommendationBaseBean baseHeadBean = new RecommendationBaseBean();
                    baseHeadBean.setType(130);
                    firstPageData.add(baseHeadBean);
                    if (result != null && result.primeItemList != null && result.primeItemList.size() > 0) {
                        RecommendationBaseBean baseTitleBean = new RecommendationBaseBean();
                        baseTitleBean.setType(131);
                        firstPageData.add(baseTitleBean);
                        for (int i = 0; i < result.primeItemList.size(); i++) {
                            if (result.primeItemList.get(i) == null) {
                                continue;
                            }
                            if (result.primeItemList.get(i).viewType == 0) {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(132);
                                firstPageData.add(data);
                            } else {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(106);
                                firstPageData.add(data);
                            }
                        }
                    }
                    // The listener is told before setNewData, so it runs while the list still
                    // holds the cleared or previous data.
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinish();
                    }
                    setNewData(firstPageData);
                } else {
                    // Later pages are appended only when non-empty. An empty page adds nothing but
                    // still advances currentPage below.
                    if (result != null && result.primeItemList != null && result.primeItemList.size() > 0) {
                        List<RecommendationBaseBean> PageData = new ArrayList<>();
                        for (int i = 0; i < result.primeItemList.size(); i++) {
                            if (result.primeItemList.get(i) == null) {
                                continue;
                            }
                            if (result.primeItemList.get(i).viewType == 0) {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(132);
                                PageData.add(data);
                            } else {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(106);
                                PageData.add(data);
                            }
                        }
                        addData(PageData);
                    }
                }
                // A null result is treated like a last page and stops auto loading. Otherwise
                // lastPage decides whether the list may ask for more.
                if (result != null) {
                    if (result.lastPage) {
                        wdRecyclerView.pauseAutoLoading();
                    } else {
                        wdRecyclerView.onAutoLoadingFinish();
                    }
                } else {
                    wdRecyclerView.pauseAutoLoading();
                }
                currentPage++;
            }

            // A failure on page one leaves just the header row; on later pages the loaded data
            // stays. Auto loading is paused either way, and currentPage is not advanced.
            public void onFailure(@NonNull ThorException e) {
                if (requestPage != currentPage) {
                    return;
                }
                if (currentPage == 1) {
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinish();
                    }
                    List<RecommendationBaseBean> firstPageData = new ArrayList<>();
                    //下面进行添加头部，下架数据展示部分
                    RecommendationBaseBean baseHeadBean = new RecommendationBaseBean();
                    baseHeadBean.setType(130);
                    firstPageData.add(baseHeadBean);
                    setNewData(firstPageData);
                }
                wdRecyclerView.pauseAutoLoading();
            }
        });
    }

    /**
     * 对外获取商品页冷宫数据的接口
     *
     * @param productId
     * @param shopId
     * @param isFirstLoad
     */
    public void loadSilenceItemData(final String productId, final String shopId, final boolean isFirstLoad) {
        // Same flow as loadDeleteItemData, but with flag 0 and the silenced header and title codes
        // 140 and 141. It shares currentPage with loadDeleteItemData, so starting this section
        // without a first load continues from that one's page count.
        if (isFirstLoad) {
            currentPage = 1;
            getData().clear();
            notifyDataSetChanged();
        }

        GetPrimeItemsRequest request = new GetPrimeItemsRequest();
        request.setItemId(productId);
        request.setShopId(shopId);
        request.setFlag(0);//flag为0时是获取冷宫商品
        request.setPage(currentPage);
        // Recorded as in loadDeleteItemData, so replies sent before a later first load are
        // dropped.
        final int requestPage = currentPage;
        ThorManager.getInstance().getService(GoodsDetailService.class).getPrimeItems(request, new ThorCallback<PrimeItemsResponse>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable PrimeItemsResponse result) {
                // A response to a page asked for before a first load again is dropped.
                if (requestPage != currentPage) {
                    return;
                }
                // Items map to 132 and 106 exactly as for delisted goods; only the header and
                // title codes differ.
                if (currentPage == 1) {
                    List<RecommendationBaseBean> firstPageData = new ArrayList<>();
                    //下面进行添加头部，冷宫数据展示部分
                    RecommendationBaseBean baseHeadBean = new RecommendationBaseBean();
                    baseHeadBean.setType(140);
                    firstPageData.add(baseHeadBean);
                    if (result != null && result.primeItemList != null && result.primeItemList.size() > 0) {
                        RecommendationBaseBean baseTitleBean = new RecommendationBaseBean();
                        baseTitleBean.setType(141);
                        firstPageData.add(baseTitleBean);
                        for (int i = 0; i < result.primeItemList.size(); i++) {
                            if (result.primeItemList.get(i) == null) {
                                continue;
                            }
                            if (result.primeItemList.get(i).viewType == 0) {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(132);
                                firstPageData.add(data);
                            } else {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(106);
                                firstPageData.add(data);
                            }
                        }
                    }
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinish();
                    }
                    setNewData(firstPageData);
                } else {
                    if (result != null && result.primeItemList != null && result.primeItemList.size() > 0) {
                        List<RecommendationBaseBean> PageData = new ArrayList<>();
                        for (int i = 0; i < result.primeItemList.size(); i++) {
                            if (result.primeItemList.get(i) == null) {
                                continue;
                            }
                            if (result.primeItemList.get(i).viewType == 0) {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(132);
                                PageData.add(data);
                            } else {
                                PrimeItem data = result.primeItemList.get(i);
                                data.setType(106);
                                PageData.add(data);
                            }
                        }
                        addData(PageData);
                    }
                }
                if (result != null) {
                    if (result.lastPage) {
                        wdRecyclerView.pauseAutoLoading();
                    } else {
                        wdRecyclerView.onAutoLoadingFinish();
                    }
                } else {
                    wdRecyclerView.pauseAutoLoading();
                }
                currentPage++;
            }

            // On page one the silenced header is shown alone. Auto loading pauses on any failure,
            // and currentPage stays put.
            public void onFailure(@NonNull ThorException e) {
                if (requestPage != currentPage) {
                    return;
                }
                if (currentPage == 1) {
                    if (onLoadListener != null) {
                        onLoadListener.onLoadFinish();
                    }
                    List<RecommendationBaseBean> firstPageData = new ArrayList<>();
                    //下面进行添加头部，冷宫数据展示部分
                    RecommendationBaseBean baseHeadBean = new RecommendationBaseBean();
                    baseHeadBean.setType(140);
                    firstPageData.add(baseHeadBean);
                    setNewData(firstPageData);
                }
                wdRecyclerView.pauseAutoLoading();
            }
        });
    }

    /**
     * set自定义接口
     *
     * @param onLoadListener
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        // Only one listener is kept: a new one replaces the old, and null turns the callback off.
        this.onLoadListener = onLoadListener;
    }

    /**
     * Callback for the end of a page-one load, whether it succeeded or failed.
     */
    public interface OnLoadListener {
        void onLoadFinish();
    }

    /**
     * 判断是否跨列
     *
     * @param layoutPosition
     * @return
     */
    protected boolean isFullSpan(int layoutPosition) {
        // Header and title rows of both sections span the full width; goods and union cards return
        // false. The lookup indexes getData directly, so layoutPosition must be within the data
        // list.
        return getData().get(layoutPosition).getType() == 130 ||
                getData().get(layoutPosition).getType() == 131 ||
                getData().get(layoutPosition).getType() == 140 ||
                getData().get(layoutPosition).getType() == 141;
    }

    /**
     * 下架部分的ViewHolder
     */
    public static final class HeadViewHolder extends BaseViewHolder {
        /**
         * Link that opens the shop's page; it is bound in createHeadItem.
         */
        public TextView goShopTv;

        public HeadViewHolder(View itemView) {
            super(itemView);
            goShopTv = (TextView) itemView.findViewById(R.id.tv_go_shop);

        }
    }

    /**
     * Title row of the delisted section; it binds no data.
     */
    public static final class TitleViewHolder extends BaseViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of one goods card. mItemView is the root view, whose margin params carry the column
     * gap.
     */
    public static final class ContentViewHolder extends BaseViewHolder {
        public WdImageView mCoverImg;
        public TextView mAdTv;
        public TextView mNameTv;
        public TextView mOldPriceTv;
        public TextView mSoldOut;
        public LinearLayout mDiscountLayout;
        public AdaptiveTextView mPriceTv;
        public View mSoldoutView;
        public View mItemView;
        public RelativeLayout mCoverImgShell;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mCoverImg = (WdImageView) itemView.findViewById(R.id.img_cover);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mPriceTv = (AdaptiveTextView) itemView.findViewById(R.id.tv_price);
            mOldPriceTv = (TextView) itemView.findViewById(R.id.tv_old_price);
            mSoldoutView = itemView.findViewById(R.id.soldout_view);
            mDiscountLayout = (LinearLayout) itemView.findViewById(R.id.layout_discount);
            mSoldOut = (TextView) itemView.findViewById(R.id.sold_count);
            mCoverImgShell = (RelativeLayout) itemView.findViewById(R.id.rl_main_pic);
            mAdTv = (TextView) itemView.findViewById(R.id.tv_ad);
            mItemView = itemView;
        }
    }

    /**
     * Views of one union card. contentView is the root, used both for clicks and for the column
     * gap.
     */
    public static final class UnionItemViewHolder extends BaseViewHolder {

        public TextView unionTypeTv;
        public TextView unionRecReasonTv;
        public WdImageView mainPicImg;
        public View contentView;

        public UnionItemViewHolder(View itemView) {
            super(itemView);
            unionTypeTv = (TextView) itemView.findViewById(R.id.tv_union_type);
            unionRecReasonTv = (TextView) itemView.findViewById(R.id.tv_union_reason);
            mainPicImg = (WdImageView) itemView.findViewById(R.id.img_main_pic);
            contentView = itemView;
        }
    }

    /**
     * 冷宫部分的ViewHolder
     */
    public static final class SilenceHeadViewHolder extends BaseViewHolder {
        /**
         * Header of the silenced section; it is static and has no bindings.
         */
        public SilenceHeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Title of the silenced section; it is static and has no bindings.
     */
    public static final class SilenceTitleViewHolder extends BaseViewHolder {
        public SilenceTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
