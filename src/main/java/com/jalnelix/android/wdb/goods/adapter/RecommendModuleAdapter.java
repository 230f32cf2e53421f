/*
 * Shows a two-column grid of recommended products for a goods detail page, fetching it page by
 * page from the prime-items service. loadData requests the page in currentPage. On success,
 * addRecommendDataType gives every item a view type, puts a title before the first page and
 * appends either a loading row or an end-of-list row, and setData appends the result to mData.
 * Within the adapter, the next page is requested from three places: binding a row one page's
 * length before the end, binding the loading row, and an upward fling while the last row is
 * current. Each of these requires showAutoLoad, which loadData clears and its callbacks set again,
 * except after a first-page failure reported to a callback. The span lookup and onBindViewHolder
 * both write currentPosition, which the fling check then reads.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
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
import com.jalnelix.android.wdb.goods.model.Recommendation.RecommendationTitleBean;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;
import com.jalnelix.android.wdb.goods.util.GoodsShareUtil;
import com.jalnelix.android.wdb.goods.widget.ReportRecycleView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a vlayout DelegateAdapter sub-adapter it supplies its own LayoutHelper, and the layout
 * manager passes it absolute positions that must be shifted by getStartPosition before they index
 * mData.
 */
public class RecommendModuleAdapter extends DelegateAdapter.Adapter {
    // 商品详情页推荐的type
    private static final int ITEM_TYPE_PRIME_RECOMMEND_TITLE = 101;
    /**
     * These values double as RecyclerView view types, because getItemViewType returns the bean's
     * type unchanged; title, loading and bottom-text rows take both grid spans.
     */
    private static final int ITEM_TYPE_PRIME_RECOMMEND_ITEM = 103;
    private static final int ITEM_TYPE_LOADING = 104;
    private static final int ITEM_TYPE_BOTTOM_TEXT = 105;
    private static final int ITEM_TYPE_UNION_RECOMMEND_ITEM = 106;

    /**
     * Every row in display order: an optional title, products and union items, then one trailing
     * loading or bottom-text row; bind positions index into it directly.
     */
    private List<RecommendationBaseBean> mData = new ArrayList<>();
    /**
     * Items of the most recent successful page, or an empty list when the response had none; its
     * size sets how far from the end onBindViewHolder prefetches.
     */
    private List<PrimeItem> mCurrentPageData = new ArrayList<>();
    // 请求第几页
    private int currentPage = 1;
    // 商品详情页推荐参数
    private String productId = "";
    /**
     * Both ids are overwritten by each loadData call and reused by the automatic next-page
     * requests, which pass them back in.
     */
    private String shopId = "";
    // 是否是最后一页
    private boolean isLast = false;

    /**
     * Index into mData, not an absolute RecyclerView position: the last one bound or looked up in
     * getSpanSize. The fling check compares it with the last index.
     */
    private int currentPosition;

    /**
     * False from the start of each loadData call until a response is handled, so the automatic
     * triggers, which all check it, cannot start a second request while one is pending.
     */
    private boolean showAutoLoad = false;
    /**
     * Set when a loading row is bound; onFailure removes a trailing loading row only while this is
     * true.
     */
    private boolean isLoadingVisible = false;
    RecyclerView mRecycleView;


    /**
     * Sets a touch listener on the given list so its gestures reach the fling detector; any touch
     * listener the view already had is replaced.
     */
    public RecommendModuleAdapter(ReportRecycleView recycleView) {
        mRecycleView =  recycleView;

        gestureDetector =
                new GestureDetectorCompat(
                        AppUtil.getAppContext(),
                        new GestureDetector.OnGestureListener() {
                            @Override
                            public boolean onDown(MotionEvent motionEvent) {
                                return false;
                            }

                            @Override
                            public void onShowPress(MotionEvent motionEvent) {

                            }

                            @Override
                            public boolean onSingleTapUp(MotionEvent motionEvent) {
                                return false;
                            }

                            @Override
                            public boolean onScroll(
                                    MotionEvent motionEvent,
                                    MotionEvent motionEvent1,
                                    float distanceX,
                                    float distanceY) {
                                return false;
                            }

                            @Override
                            public void onLongPress(MotionEvent motionEvent) {

                            }

                            // A negative velocityY is an upward fling, in pixels per second.
                            // Beyond 400, with the last row current, more pages left and no
                            // request pending, a loading row is appended and notified before the
                            // request, so onSuccess finds it at the end and removes it.
                            @Override
                            public boolean onFling(
                                    MotionEvent motionEvent,
                                    MotionEvent motionEvent1,
                                    float velocityX,
                                    float velocityY) {
                                // 上拉
                                if (velocityY < -400) {
                                    // 已滑到列表最后一项
                                    if (currentPosition == mData.size() - 1
                                            && !isLast
                                            && showAutoLoad) {
                                        RecommendationBaseBean recommendationBaseBean =
                                                new RecommendationBaseBean();
                                        recommendationBaseBean.setType(ITEM_TYPE_LOADING);
                                        mData.add(recommendationBaseBean);
                                        if (mData.size() > 0) {
                                            notifyItemInserted(mData.size() - 1);
                                        }
                                        loadData(productId, shopId, null);
                                    }
                                }
                                return false;
                            }
                        });

        // 手势转发
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every callback above returns false, so this returns false and the RecyclerView's
                // own touch handling still scrolls and flings the list.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        };
        mRecycleView.setOnTouchListener(listener);
    }

    private GestureDetectorCompat gestureDetector;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two spans per row: products and union items fill one each, while full-width rows take
        // both.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setSpanSizeLookup(
                new GridLayoutHelper.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // position is absolute within the VirtualLayoutManager, so subtracting
                        // this adapter's start gives the mData index; for example, start 5 and
                        // position 7 give index 2.
                        currentPosition = position - getStartPosition();
                        // An index past the end of mData gets a full row instead of a lookup that
                        // would throw.
                        if (currentPosition >= mData.size()) {
                            return 2;
                        } else {
                            // Title, loading and bottom-text rows cover both columns; every other
                            // type takes one span, giving two items per row.
                            if (ITEM_TYPE_PRIME_RECOMMEND_TITLE
                                            == mData.get(currentPosition).getType()
                                    || ITEM_TYPE_LOADING == mData.get(currentPosition).getType()
                                    || ITEM_TYPE_BOTTOM_TEXT == mData.get(currentPosition).getType()) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    }
                });
        // With auto-expand off, a lone product at the end keeps its single span and does not
        // stretch across the row.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is the view type, so onCreateViewHolder switches on the same constants.
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_LOADING:
                // loading
                holder =
                        new LoadingViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(
                                                R.layout.wdb_goods_autoloading_view,
                                                parent,
                                                false));
                break;
            case ITEM_TYPE_BOTTOM_TEXT:
                // 底部文字
                holder =
                        new BottomTextViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(
                                                R.layout.wdb_goods_bottom_text,
                                                parent,
                                                false));
                break;
            case ITEM_TYPE_PRIME_RECOMMEND_TITLE:
                // title
                holder =
                        new TitleViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(
                                                R.layout.wdb_goods_module_recommend_title,
                                                parent,
                                                false));
                break;
            case ITEM_TYPE_PRIME_RECOMMEND_ITEM:
                holder =
                        new ContentViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.wdb_goods_recommend_item, parent,
                                                false));
                break;
            case ITEM_TYPE_UNION_RECOMMEND_ITEM:
                // 联合推荐item
                holder =
                        new UnionItemViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.wdb_goods_union_item, parent, false));
                break; 
            // Unknown types get a product holder; onBindViewHolder leaves such rows unbound.
            default:
                holder =
                        new ContentViewHolder(
                                LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.wdb_goods_recommend_item, parent,
                                                false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position given here is already an mData index, unlike the absolute one in
        // getSpanSize.
        currentPosition = position;
        // Prefetch point: the row one page's length before the end. For example, a first page of
        // 10 products gives title, 10 items and a loading row, 12 rows, so binding index 2 asks
        // for page two.
        if (!isLast && currentPosition == mData.size() - mCurrentPageData.size() && showAutoLoad) {
            loadData(productId, shopId, null);
        }
        // The bottom-text row needs no binding because its holder has no views to fill.
        switch (mData.get(currentPosition).getType()) {
            case ITEM_TYPE_LOADING:
                isLoadingVisible = true;
                createLoadingItem(holder);
                break;
            case ITEM_TYPE_PRIME_RECOMMEND_TITLE:
                createTitleItem(holder, currentPosition);
                break;
            case ITEM_TYPE_PRIME_RECOMMEND_ITEM:
                createPrimeItem(holder, currentPosition);
                break;
            case ITEM_TYPE_UNION_RECOMMEND_ITEM:
                createUnionItem(holder, currentPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a union row: a cover image sized like the product covers, the union type and reason
     * texts, a click that opens the union link, and column margins.
     */
    private void createUnionItem(RecyclerView.ViewHolder holder, int currentPosition) {
        final UnionItemViewHolder unionItemViewHolder = (UnionItemViewHolder) holder;
        // Height -1 in width means MATCH_PARENT; the height is half of the screen width less an 8
        // px gap, e.g. (1080 - 8) / 2 = 536 px.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(-1, (AppUtil.getScreenWidth(AppUtil.getAppContext()) - 8) / 2);
        unionItemViewHolder.mainPicImg.setLayoutParams(lp);
        final PrimeItem bean = (PrimeItem) mData.get(currentPosition);
        unionItemViewHolder.contentView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens unionUrl through the hybrid client, then records a click event
                        // with the union type, spoor, item id and shop id.
                        HybridClient.request(AppUtil.getAppContext(), bean.unionUrl);
                        //  ut
                        Map<String, String> utItem = new HashMap<>();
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

        //动态设置margin
        VirtualLayoutManager.InflateLayoutParams lp2 = (VirtualLayoutManager.InflateLayoutParams) unionItemViewHolder.contentView.getLayoutParams();

        // Odd and even indices get different right margins (8 raw pixels, not dp) so the two
        // columns have a gap; both get an 8 px bottom gap.
        if (currentPosition % 2 == 1) {
            lp2.setMargins(0, 0, 8, 8);
        } else {
            lp2.setMargins(0, 0, 0, 8);
        }
        unionItemViewHolder.contentView.setLayoutParams(lp2);
    }

    /**
     * Starts a fresh default loading animation on the holder's image each time the loading row is
     * bound.
     */
    private void createLoadingItem(RecyclerView.ViewHolder holder) {
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        viewHolder.loadProcess = ((LoadingViewHolder) holder).loadProcess;
        ILoadingAnimation animation = new DefaultLoadingAnimation(AppUtil.getAppContext());
        animation.bind(viewHolder.loadProcess);
        viewHolder.loadProcess.setVisibility(View.VISIBLE);
        animation.reset();
        animation.start();
        // 展示 loading 时加载下一页
        if (!isLast && showAutoLoad) {
            // Binding the loading row also requests the next page when none is pending, so paging
            // continues even without a fling.
            loadData(productId, shopId, null);
        }
    }

    /**
     * Fills the title text and gives the title row a height of 50 dp.
     */
    private void createTitleItem(RecyclerView.ViewHolder holder, int currentPosition) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.mNameTv = ((TitleViewHolder) holder).mNameTv;
        viewHolder.mNameTv.setText(((RecommendationTitleBean) mData.get(currentPosition)).getTitle());

        // Only a title at index 0, the top of this adapter, gets an extra 8 dp top margin; any
        // other title uses the same height with no margin.
        if (currentPosition != 0) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(-1, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 50));
            ((TitleViewHolder) holder).mContentLl.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(-1, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 50));
            lp.setMargins(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 8), 0, 0);
            ((TitleViewHolder) holder).mContentLl.setLayoutParams(lp);
        }
    }

    /**
     * Binds one product cell: cover, sold-out overlay, name, price, sales count, struck-through
     * original price, discount tags, ad label and column margins, plus a click that opens that
     * product's detail page.
     */
    private void createPrimeItem(RecyclerView.ViewHolder holder, int currentPosition) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // Cover shell height equals a half-screen cell width, (screen width - 8) / 2 px, so the
        // cover keeps the same height as the union covers.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(-1, (AppUtil.getScreenWidth(AppUtil.getAppContext()) - 8) / 2);
        viewHolder.mCoverImgShell.setLayoutParams(lp);
        final PrimeItem bean = (PrimeItem) mData.get(currentPosition);

        viewHolder.mCoverImg.load(String.valueOf(bean.itemMainPic));

        // The sold-out overlay shows only when a stock value is present and parses to zero or
        // less; a null stock keeps it hidden.
        if (bean.itemStock != null && NumberUtils.toLong(bean.itemStock) <= 0) {
            viewHolder.mSoldoutView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSoldoutView.setVisibility(View.GONE);
        }
        viewHolder.mNameTv.setText(bean.itemName);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        // Point items show cash plus points. itemPointPrice is in hundredths, so 1250 becomes 12.5
        // before PriceUtil formats it, followed by "+", the points and the 分 unit.
        if (bean.isPointItem) {
            builder.append(
                    PriceUtil.getPriceString(
                            ((double) bean.itemPointPrice) / 100.0));
            builder.append("+");
            builder.append(String.valueOf(bean.itemPoint));
            builder.append("分 ");
            viewHolder.mPriceTv.setPriceText(builder.toString(), true, true);
        } else {
            // Other items use the preformatted price; when it is empty the text is just the
            // currency sign.
            if (!TextUtils.isEmpty(bean.getItemPriceFormat())) {
                builder.append(bean.getItemPriceFormat());
            }
            viewHolder.mPriceTv.setPriceText(builder.toString(), false, true);
        }

        // Sales count appears only when positive; visibility is changed only if it differs from
        // what the recycled view already has.
        if (bean.itemSoldout > 0) {
            viewHolder.mSoldOut.setText("销量" + StringUtil.getSoldNumRoundDown(bean.itemSoldout));
            if (viewHolder.mSoldOut.getVisibility() != View.VISIBLE) {
                viewHolder.mSoldOut.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewHolder.mSoldOut.getVisibility() != View.GONE) {
                viewHolder.mSoldOut.setVisibility(View.GONE);
            }
        }

        // The original price is hidden only for non-point items whose price equals it; INVISIBLE
        // keeps the row height stable, and the strike-through flag is set in both branches.
        if (bean.itemPrice == bean.itemOriginalPrice && !bean.isPointItem) {
            viewHolder.mOldPriceTv.setText("");
            viewHolder.mOldPriceTv.setVisibility(View.INVISIBLE);
            viewHolder.mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("¥")
                    .append(handlePrice(bean.itemOriginalPrice));
            viewHolder.mOldPriceTv.setText(sb.toString());
            viewHolder.mOldPriceTv.setVisibility(View.VISIBLE);
            viewHolder.mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Opens the product's detail page with its id, adsk and spoor, then records a click event.
        viewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("product_id", bean.itemId);
                        params.put("adsk", bean.adsk);
                        params.put("spoor", bean.spoor);
                        WDBRoute.goodsDetail(v.getContext(), params);
                        Map<String, String> utItem = new HashMap<>();
                        utItem.put("itemId", bean.itemId);
                        utItem.put("spoor", bean.spoor);
                        // adsk is added to the click event only when it is non-empty, although the
                        // route params always carry it.
                        if (!TextUtils.isEmpty(bean.adsk)) {
                            utItem.put("adsk", bean.adsk);
                        }
                        WDUT.commitClickEvent("item_other_more_item", utItem);
                    }
                });

        // With tags, the name is cut to one line so the tag row fits; without tags it gets two
        // lines and the tag row is hidden.
        if (bean.commonTagList == null || bean.commonTagList.size() <= 0) {
            viewHolder.mNameTv.setMaxLines(2);
            viewHolder.mDiscountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mNameTv.setMaxLines(1);
            viewHolder.mDiscountLayout.setVisibility(View.VISIBLE);
        }
        // Clears tags left by the previous bean when this holder is recycled, before new ones are
        // added.
        viewHolder.mDiscountLayout.removeAllViews();

        int mTagSpace = AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 5);
        //间距初始值
        int baseX = mTagSpace;
        // Tag row budget: half of the screen width less 16 dp. At density 3 on a 1080 px screen
        // this is 540 - 48 = 492 px.
        int mMaxWdith = Resources.getSystem().getDisplayMetrics().widthPixels / 2 - AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16);

        // One params object, with a 5 dp left margin, is shared by every text tag.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.leftMargin = mTagSpace;
        if (bean.commonTagList != null) {
            for (int j = 0; j < bean.commonTagList.size(); j++) {
                // Null tag entries are skipped without taking any width.
                if (bean.commonTagList.get(j) == null)
                    continue;
                // showType "0" means a text tag; any other value, including null, makes an image
                // tag from the logo URL.
                if ("0".equals(bean.commonTagList.get(j).getShowType())) {
                    TextView tv = generateDiscountTag(holder.itemView.getContext(), bean.commonTagList.get(j).getTitle());
                    // measure(0, 0) is an UNSPECIFIED measure, so the tag reports its natural
                    // width before it is added.
                    tv.measure(0, 0);
                    // Running width adds each tag plus a 5 dp gap. With 15 px gaps and 100 px
                    // tags: 15, 130, 245, 360, 475 stay within 492, and the fifth tag reaches 590
                    // and stops the loop, so four tags show.
                    baseX += tv.getMeasuredWidth() + mTagSpace;
                    if (baseX > mMaxWdith) {
                        // The loop stops at the first tag that overflows, so shorter tags after it
                        // are never tried.
                        break;
                    }
                    viewHolder.mDiscountLayout.addView(tv, textParams);
                } else {
                    WdImageView ig = generateDiscountImgTag(holder.itemView.getContext(), bean.commonTagList.get(j).getLogo());
                    ig.measure(0, 0);
                    // An image tag's width is estimated from the 16 dp tag height and the ratio
                    // read from the logo URL, with 11/3 as the default, because the image has not
                    // loaded yet.
                    baseX = (int) (AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16) / WDBImageRadioUtils.getImageRatio(bean.commonTagList.get(j).getLogo(), 11f / 3f) + mTagSpace + baseX);
                    if (baseX > mMaxWdith) {
                        break;
                    }
                    // Added without params, so it keeps the 16 dp height and 5 dp margin set in
                    // generateDiscountImgTag.
                    viewHolder.mDiscountLayout.addView(ig);
                }

            }
        }

        // Only an adIcon value of 1 shows the ad label.
        if ( bean.adIcon == 1) {
            viewHolder.mAdTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAdTv.setVisibility(View.GONE);
        }

        //动态设置margin
        VirtualLayoutManager.InflateLayoutParams lp2 = (VirtualLayoutManager.InflateLayoutParams) viewHolder.mItemView.getLayoutParams();

        // Same column-gap rule as the union rows, so both item kinds line up in the grid.
        if (currentPosition % 2 == 1) {
            lp2.setMargins(0, 0, 8, 8);
        } else {
            lp2.setMargins(0, 0, 0, 8);
        }
        viewHolder.mItemView.setLayoutParams(lp2);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Indexes mData directly, so an out-of-range position throws like List.get.
     */
    public RecommendationBaseBean getItem(int position) {
        return mData.get(position);
    }

    /**
     * Appends without clearing; a null or empty list changes nothing and sends no notification.
     */
    public <T extends RecommendationBaseBean> void setData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mData.addAll(list);
        // The inserted range starts at the old size. For example, 11 rows plus 11 new ones notify
        // 11 items from index 11.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    /**
     * Requests page currentPage for the given product and shop. The callback, when given, hears
     * only about the first page; responses update mData, the page counter and the end-of-list
     * state.
     */
    public void loadData(String productId, String shopId, final Callback callback) {
        // A first-page request starts from an empty list, so the title and rows are rebuilt.
        if (currentPage == 1) {
            mData.clear();
        }
        // Blocks the automatic triggers until this request's response has been handled.
        showAutoLoad = false;
        // 商品详情页推荐
        this.productId = productId;
        this.shopId = shopId;
        GetPrimeItemsRequest request = new GetPrimeItemsRequest();
        request.setItemId(productId);
        request.setShopId(shopId);
        request.setPage(currentPage);
        GoodsDetailService service =
                (GoodsDetailService) ThorManager.getInstance().getService(GoodsDetailService.class);
        service.getPrimeItems(
                request,
                new ThorCallback<PrimeItemsResponse>() {
                    @Override
                    public void onSuccess(
                            @NonNull ThorStatus status, @Nullable PrimeItemsResponse result) {
                        // 加载成功
                        currentPage++;
                        // An empty list stands in for a missing primeItemList, so the prefetch
                        // threshold still works.
                        mCurrentPageData = result.primeItemList != null ? result.primeItemList : new ArrayList<PrimeItem>();
                        // currentPage moves from 1 to 2 on the first success, so the callback is
                        // told only about the first page.
                        if (callback != null && currentPage == 2) {
                            callback.onLoadSuccess(result);
                        }
                        // isLast must be set before addRecommendDataType, which reads it to choose
                        // the trailing row.
                        isLast = result.lastPage;
                        // The old trailing loading row is removed first, so the new page continues
                        // directly after the last product.
                        if (mData.size() > 0
                                && ITEM_TYPE_LOADING
                                        == mData.get(mData.size() - 1).getType()) {
                            mData.remove(mData.size() - 1);
                            // After the removal, mData.size() is the index the loading row had.
                            notifyItemRemoved(mData.size());
                            isLoadingVisible = false;
                        }
                        setData(addRecommendDataType(result));
                        showAutoLoad = true;
                    }

                    @Override
                    public void onFailure(@NonNull ThorException e) {
                        // 加载失败
                        if (callback != null && currentPage == 1) {
                            // A first-page failure with a callback leaves showAutoLoad false, so
                            // no automatic retry follows; the caller has to call loadData again.
                            callback.onLoadFail();
                        } else {
                            // A later failure removes a visible loading row and allows a new
                            // trigger. currentPage is unchanged, so that trigger requests the same
                            // page again.
                            if (isLoadingVisible
                                    && mData.size() > 0
                                    && ITEM_TYPE_LOADING
                                            == mData.get(mData.size() - 1).getType()) {
                                mData.remove(mData.size() - 1);
                                notifyItemRemoved(mData.size());
                                isLoadingVisible = false;
                            }
                            showAutoLoad = true;
                        }
                    }
                });
    }

    /**
     * 添加推荐内容数据类型
     */
    private List<RecommendationBaseBean> addRecommendDataType(
            PrimeItemsResponse primeItemsResponse) {
        // Builds the rows for one response in display order. Because the page counter has already
        // been incremented, currentPage == 2 identifies the first page.
        List<RecommendationBaseBean> copyRecommendationBaseBeans = new ArrayList<>();
        List<PrimeItem> primeItemList = primeItemsResponse.primeItemList;
        // 添加商品详情推荐数据
        for (int j = 0; primeItemList != null && j < primeItemList.size(); j++) {
            // The title goes in only before the first item of the first page, so an empty first
            // page shows no title.
            if (j == 0 && currentPage == 2) {
                RecommendationTitleBean recommendationTitleItem = new RecommendationTitleBean();
                recommendationTitleItem.setType(ITEM_TYPE_PRIME_RECOMMEND_TITLE);
                recommendationTitleItem.setTitle("邻家好货");
                copyRecommendationBaseBeans.add(recommendationTitleItem);
            }
            // viewType 0 becomes a product row and 1 a union row; any other value leaves the
            // bean's type as it was.
            PrimeItem primeItem = primeItemList.get(j);
            // 添加内容数据类型
            if (primeItem.viewType == 0) {
                primeItem.setType(ITEM_TYPE_PRIME_RECOMMEND_ITEM);
            } else if (primeItem.viewType == 1) {
                primeItem.setType(ITEM_TYPE_UNION_RECOMMEND_ITEM);
            }
            copyRecommendationBaseBeans.add(primeItem);
        }
        // Exactly one trailing row follows the items: a loading row while pages remain, otherwise
        // the end-of-list text.
        if (!isLast) {
            RecommendationBaseBean recommendationLoadingItem = new RecommendationBaseBean();
            recommendationLoadingItem.setType(ITEM_TYPE_LOADING);
            copyRecommendationBaseBeans.add(recommendationLoadingItem);
        } else {
            // 最后一页，在底部添加结尾项
            RecommendationBaseBean bottomTextItem = new RecommendationBaseBean();
            bottomTextItem.setType(ITEM_TYPE_BOTTOM_TEXT);
            copyRecommendationBaseBeans.add(bottomTextItem);
        }
        return copyRecommendationBaseBeans;
    }

    /**
     * Lets the host react to the first page: success with the response, or failure.
     */
    public interface Callback {
        void onLoadSuccess(PrimeItemsResponse primeItemsResponse);

        void onLoadFail();
    }

    /**
     * Turns a price in hundredths into a display string, for example 1999 becoming 19.99.
     */
    public static String handlePrice(long price) {
        double tmpPrice = ((double) price) / 100.0;
        Log.e("price_debug","price:" + tmpPrice);

        String result = "";
        // Double.toString uses exponent notation from 10^7 upward, so large values are formatted
        // by NumberFormat without grouping. For example, 2000000000 gives "20000000".
        if (String.valueOf(tmpPrice).contains("E")) {
            // 大数字
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            result = instance.format(tmpPrice);
        } else {
            // Rounds to two decimals by formatting and parsing back; if parsing fails, the catch
            // keeps the value unrounded.
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            try {
                tmpPrice = Double.parseDouble(decimalFormat.format(tmpPrice));
            } catch (Exception e) {
            }
            result = String.valueOf(tmpPrice);
        }

        Log.e("price_debug", "price2:" + tmpPrice);
        // 以“.00”结尾的需要去除
        if (result.endsWith(".00")) {
            result = result.substring(0, result.indexOf(".") - 1);
        } else if (result.contains(".") && result.endsWith("0")) {
            result = result.substring(0, result.lastIndexOf("0") - 1);
        }

        return result;
    }

    /**
     * 生成优惠标签
     */
    private TextView generateDiscountTag(Context context, String tag) {
        TextView tv = new TextView(context);
        tv.setText(tag);
        tv.setTextSize(11);
        tv.setTextColor(-107956);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 0, 8, 0);
        tv.setBackgroundResource(R.drawable.wdb_goods_discount_tag);
        return tv;
    }

    /**
     * 生成图片优惠标签
     */
    private WdImageView generateDiscountImgTag(Context context, String url) {
        // Builds an image tag 16 dp tall with a 5 dp left margin, using the aspect ratio read from
        // the URL (3/11 by default) and loading the logo.
        final WdImageView ig = new WdImageView(context);
        ig.setAspectRatio(WdImageUrl.from(url).getRatioInPath(3f / 11f));
        final LinearLayout.LayoutParams igParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 16));
        igParams.leftMargin = AppUtil.DensityUtil.dip2px(GoodsShareUtil.getAppContext(), 5);
        ig.setLayoutParams(igParams);
        ig.load(url);
        return ig;
    }

    /**
     * The layout's root view must be a LinearLayout, since it is cast and its params are replaced
     * in createTitleItem.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public LinearLayout mContentLl;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_title_name);

            mContentLl = (LinearLayout) itemView;
        }
    }

    /**
     * mItemView is the root view whose InflateLayoutParams get the column margins.
     */
    public static final class ContentViewHolder extends RecyclerView.ViewHolder {

        public WdImageView mCoverImg ;
        public TextView mNameTv ;
        public AdaptiveTextView mPriceTv;
        public TextView mOldPriceTv;
        public View mSoldoutView;
        public LinearLayout mDiscountLayout;
        public TextView mSoldOut;
        public RelativeLayout mCoverImgShell;
        public TextView mAdTv;
        public View mItemView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mCoverImg = (WdImageView) itemView.findViewById(R.id.img_cover);
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mPriceTv = itemView.findViewById(R.id.tv_price);
            mOldPriceTv = (TextView) itemView.findViewById(R.id.tv_old_price);
            mSoldoutView = itemView.findViewById(R.id.soldout_view);
            mDiscountLayout = (LinearLayout)itemView.findViewById(R.id.layout_discount);
            mSoldOut = (TextView)itemView.findViewById(R.id.sold_count);
            mCoverImgShell = (RelativeLayout)itemView.findViewById(R.id.rl_main_pic);
            mAdTv = (TextView)itemView.findViewById(R.id.tv_ad);

            mItemView = itemView;

        }
    }

    /**
     * Holds the image that createLoadingItem animates.
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView loadProcess;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadProcess = (ImageView) itemView.findViewById(R.id.load_progress);
        }
    }

    /**
     * The bottom text is fixed in its layout, so the holder keeps no views.
     */
    public static final class BottomTextViewHolder extends RecyclerView.ViewHolder {
        public BottomTextViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * contentView is the root view; it takes the click listener and the column margins.
     */
    public static final class UnionItemViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public TextView unionTypeTv;
        public TextView unionRecReasonTv;
        public WdImageView mainPicImg;

        public UnionItemViewHolder(View itemView) {
            super(itemView);
            unionTypeTv = (TextView) itemView.findViewById(R.id.tv_union_type);
            unionRecReasonTv = (TextView) itemView.findViewById(R.id.tv_union_reason);
            mainPicImg = (WdImageView) itemView.findViewById(R.id.img_main_pic);

            contentView = itemView;
        }
    }


}
