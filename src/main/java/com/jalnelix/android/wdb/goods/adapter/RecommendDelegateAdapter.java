/*
 * Feeds a two-column staggered vlayout section with recommendation cards, loaded page by page
 * through WarLockTradeService.guessYouLikeNewest. loadPage sends one request. On success it
 * advances page, keeps the response items in lastPageItems, sets noMoreData and appends the items.
 * loaded is false while a request is pending, and all three automatic triggers check it before
 * asking for the next page: binding the first item of the last page, binding the loading card, and
 * an upward fling on the last bound item. A FooterRecommendAdapter, set with setFooterAdapter,
 * shows loading or end text and is refreshed from the response handlers. Two WDMessager
 * subscriptions insert coupon cards and remove items, but only for events that belong to this
 * adapter's activity.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.message.CouponCardUpdateEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.model.Recommendation.RecommendationBaseBean;
import com.jalnelix.android.wdb.goods.widget.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendDelegateAdapter extends DelegateAdapter.Adapter {
    RecyclerView recyclerView;
    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();
    private List<RecommendItemModel> items = new ArrayList<>();
    /**
     * Items of the most recent response. Its size locates where the last page starts in items,
     * which decides when the next page is requested.
     */
    private List<RecommendItemModel> lastPageItems = new ArrayList<>();
    /**
     * The position bound most recently. The fling handler uses it as a sign that the user has
     * reached the end of the list.
     */
    private int currentPosition;
    /**
     * The 1-based page number of the next request. It advances only when a request succeeds.
     */
    private int page = 1;
    private String itemId = "";
    private String sellerId = "";
    private String query;
    private GestureDetectorCompat gestureDetector;
    private FooterRecommendAdapter footerAdapter;
    /**
     * False from the start of loadPage until a response is handled, and false before any load.
     * Every automatic trigger checks it.
     */
    private boolean loaded;
    private GoodsDetailActivity activity;

    /**
     * Used by subclasses such as FooterRecommendAdapter. Because the recycler view is null, no
     * gesture detector or touch listener is set up.
     */
    public RecommendDelegateAdapter() {
        this(null,null);
        WDMessager.getInstance().register(this);
    }

    /**
     * 猜你喜欢
     */
    public RecommendDelegateAdapter(ReportRecycleView recyclerView, GoodsDetailActivity activity) {
        // The finally block registers this instance for its @WDSubscribe routes even if the
        // gesture setup throws.
        try {
            if (recyclerView != null) {
                this.recyclerView = recyclerView;
                this.activity = activity;
                gestureDetector = new GestureDetectorCompat(AppUtil.getAppContext(), new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // velocityY below -400 is a fast upward fling, that is, scrolling toward
                        // the end. The load also needs the last item to be the last one bound,
                        // more data possible and no request pending. The footer is refreshed
                        // before the request so its loading card shows.
                        if (velocityY < -400 && currentPosition == items.size() - 1 && !noMoreData && loaded) {
                            footerAdapter.addFooter();
                            loadPage(itemId, sellerId, query, null);
                        }
                        return false;
                    }
                });
                // The detector sees every touch. The fling callback returns false, so it does not
                // claim the fling it reacts to.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
        } finally {
            WDMessager.getInstance().register(this);
        }

    }

    public void setFooterAdapter(FooterRecommendAdapter adapter) {
        this.footerAdapter = adapter;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns. The title and footer cards live in FooterRecommendAdapter's single-column
        // section instead.
        return new StaggeredGridLayoutHelper(2);
    }

    @Override
    public int getItemViewType(int position) {
        // Recommendation models get a converted view type from holderFactory. Any other model uses
        // its cardType (TITLE, BOTTOM_LOADING or BOTTOM_TEXT) directly.
        if (items.get(position) instanceof RecommendItemModel && holderFactory.typeConvert.isRecommendType(items.get(position))) {
            return holderFactory.typeConvert.typeConvert(items.get(position).viewType);
        }
        return items.get(position).cardType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (holderFactory.typeConvert.isRecommendConvertType(viewType)) {
            return holderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), "item_detail");
        } else {
            switch (viewType) {
                case RecommendationBaseBean.TITLE:
                    return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_module_recommend_title, parent, false));
                case RecommendationBaseBean.BOTTOM_LOADING:
                    return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_autoloading_view, parent, false));
                case RecommendationBaseBean.BOTTOM_TEXT:
                    return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_bottom_text, parent, false));
                default:
                    break;
            }
        }
        // Any viewType that is neither a converted recommendation type nor one of the three card
        // types falls back to the V1 staggered holder.
        return new StaggeredRecommendV1ViewHolder(parent, LayoutInflater.from(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentPosition = position;
        // Prefetch. If items has 40 entries and the last page had 20, binding position 20 (the
        // first item of that page) requests the next page before the user reaches the end.
        if (!noMoreData && position == items.size() - lastPageItems.size() && loaded) {
            loadPage(itemId, sellerId, query, null);
        }
        if (holderFactory.typeConvert.isRecommendConvertType(getItemViewType(position))) {
            holderFactory.setData((BaseRecommendViewHolder) holder, items.get(position), true);
        } else {
            int viewType = items.get(position).cardType;
            switch (viewType) {
                case RecommendationBaseBean.TITLE:
                    bindTitleView(holder, position, items.get(position));
                    break;
                case RecommendationBaseBean.BOTTOM_LOADING:
                    // Records that the loading card was bound. A failed request only refreshes the
                    // footer after this has happened.
                    endCardShown = true;
                    showLoading(holder);
                    break;
            }
        }
    }

    private boolean endCardShown;

    private void showLoading(RecyclerView.ViewHolder holder) {
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;

        ImageView progressView = viewHolder.progressView;

        // A new animation is built on every bind and started on the holder's progress view.
        ILoadingAnimation loadAnimation = new DefaultLoadingAnimation(AppUtil.getAppContext());
        loadAnimation.bind(progressView);
        progressView.setVisibility(View.VISIBLE);
        loadAnimation.reset();
        loadAnimation.start();
        // Binding the loading card means the user reached the bottom, so a page is requested
        // unless one is already pending or none remain.
        if (!noMoreData && loaded) {
            loadPage(itemId, sellerId, query, null);
        }
    }


    private void bindTitleView(RecyclerView.ViewHolder holder, int position, RecommendItemModel model) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        WDImageView titleView = viewHolder.titleImage;
        // An empty URL hides the card but keeps its slot in the list.
        if (TextUtils.isEmpty(model.titleBackgroudPicUrl)) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
            titleView.setAspectRatio(WdImageUrl.from(model.titleBackgroudPicUrl).getRatioInPath(5.0F));
            titleView.load(model.titleBackgroudPicUrl);
            // Only a title at position 0 gets 8dp top and 6dp bottom margins. At other positions
            // the margins from the layout file are replaced by none.
            if (position != 0) {
                LinearLayout.LayoutParams importantFor = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.titleContainer.setLayoutParams(importantFor);
            } else {
                LinearLayout.LayoutParams importantFor = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                importantFor.setMargins(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 8f), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 6f));
                viewHolder.titleContainer.setLayoutParams(importantFor);
            }
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView progressView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progressView = (ImageView) itemView.findViewById(R.id.load_progress);
        }
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public WDImageView titleImage;
        public LinearLayout titleContainer;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleImage = (WDImageView) itemView.findViewById(R.id.iv_recommend_tilte);
            // The cast works only because the title layout's root view is a LinearLayout.
            this.titleContainer = (LinearLayout) itemView;
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecommendItemModel getItem(int position) {
        return items.get(position);
    }

    public <T extends RecommendItemModel> void appendItems(List<T> list) {
        if (list == null || list.isEmpty()) return;
        RecommendUtil.preFetchImages(list);
        // Unknown models are filtered out before insertion, so the inserted count is the kept
        // count. For example, with 10 existing items and 20 incoming of which 18 are kept, the
        // call is notifyItemRangeInserted(10, 18).
        int start = items.size();
        items.addAll(holderFactory.filterUnknownItem(list));
        notifyItemRangeInserted(start, items.size() - start);
    }

    public <T extends RecommendItemModel> void setItems(List<T> list) {
        // A null or empty list leaves the current content as it is; it does not clear it.
        if (list == null || list.isEmpty()) return;
        items.clear();
        items.addAll(holderFactory.filterUnknownItem(list));
        notifyDataSetChanged();
    }

    public boolean noMoreData;

    public void loadPage(String itemId, String sellerId, String query, final LoadCallback callback) {
        // The first page starts from an empty list. No notify is sent here; appendItems notifies
        // the insert when the response arrives.
        if (page == 1) {
            items.clear();
        }
        loaded = false;
        // The arguments are stored so the automatic triggers can repeat the same query for later
        // pages.
        this.itemId = itemId;
        this.sellerId = sellerId;
        this.query = query;
        GuessYouLikeReq guessYouLikeRequest = new GuessYouLikeReq();
        guessYouLikeRequest.source = "item_detail";
        guessYouLikeRequest.page = page;
        Map<String, Object> params = new HashMap<>();
        params.put("isDeleted", false);
        params.put("itemId", itemId);
        params.put("sellerId", sellerId);
        // The query key is sent only when it is non-empty.
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }

        guessYouLikeRequest.params = params;
        ThorManager.getInstance().getService(WarLockTradeService.class).guessYouLikeNewest(guessYouLikeRequest, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp response) {

                // These are static fields, so every StaggeredRecommendV1ViewHolder in the process
                // uses the limits from the latest response.
                StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = response.showSimilarItemsTime;
                StaggeredRecommendV1ViewHolder.showSimilarRecommendMaxLimitTime = response.showSimilarMaxTime;

                // page is increased before the check, so page == 2 means the first page has just
                // loaded. The caller's callback therefore fires for the first page only.
                page++;
                lastPageItems = response.items;
                if (callback != null && page == 2) {
                    callback.onLoadSucceeded(response);
                }

                // A null or empty page ends paging. After that, every trigger stops, and addFooter
                // shows the end-text card.
                noMoreData = response.items == null || response.items.size() == 0;
                // The footer is refreshed only while it shows the loading card, so it can switch
                // to end text. footerAdapter must be set before a response arrives while items is
                // non-empty.
                if (items.size() > 0 && footerAdapter.getItemViewType(0) == RecommendationBaseBean.BOTTOM_LOADING) {
                    endCardShown = false;
                    footerAdapter.addFooter();
                }
                // Appended after the footer update. The empty-list guard in appendItems covers a
                // final empty page.
                appendItems(response.items);
                loaded = true;
            }

            @Override
            public void onFailure(ThorException e) {
                // A first-page failure with a callback reports the error and returns early. loaded
                // stays false, so the automatic triggers do not fire afterwards.
                if (callback != null && page == 1) {
                    callback.onLoadFailed();
                    return;
                } else {
                    // Otherwise the footer is refreshed only if its loading card has been bound,
                    // and endCardShown is cleared.
                    if (endCardShown && items.size() > 0 && footerAdapter.getItemViewType(0) == RecommendationBaseBean.BOTTOM_LOADING) {
                        endCardShown = false;
                        footerAdapter.addFooter();
                    }
                }
                loaded = true;
            }
        });
    }

    @WDSubscribe(route = "coupon_card_update")
    public void updateCouponCard(WDMessage message) {
        CouponCardUpdateEvent event = (CouponCardUpdateEvent) message.getValue();
        // The event's weak reference is compared by identity, so coupon events from other
        // activities are ignored.
        if (event.activityRef.get() != activity) {
            return;
        }
        RecommendItemModel recommendItemClicked = event.recommendItemClicked;
        RecommendResp.ItemCouponCard itemCouponCard = event.itemCouponCard;
        int index = 0;
        boolean hasItemInserted = false;
        RecommendItemModel model = new RecommendItemModel();
        model.viewType = RecommendHolderFactory.VIEW_TYPE_COUPON_CARD;
        model.itemCouponCard = itemCouponCard;
        // Matched by reference. The coupon card goes directly after the first occurrence of the
        // clicked model.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == recommendItemClicked) {
                index = i + 1;
                items.add(index, model);
                hasItemInserted = true;
                break;
            }
        }
        // When the clicked model is the first item of the last page, the card is added to
        // lastPageItems too. That keeps items.size() - lastPageItems.size() pointing at the same
        // item for the prefetch check.
        if (lastPageItems != null && lastPageItems.size() > 0 && lastPageItems.get(0) == recommendItemClicked) {
            lastPageItems.add(1, model);
        }
        // The insert is notified and the activity reports only when the clicked model was found.
        if (hasItemInserted) {
            notifyItemInserted(index);
            if (activity != null) {
                activity.callReport();
            }
        }
    }

    @WDSubscribe(route = "event_commodity_negative")
    public void removeNegativeCommodity(WDMessage message) {
        CommodityNegativeEvent event = (CommodityNegativeEvent) message.getValue();
        String activityString = event.activityString;
        String itemId = event.itemId;
        // The activity is matched by its toString() value. An empty string or a null activity
        // skips the event.
        if (!TextUtils.isEmpty(activityString) && activity != null && activityString.equals(activity.toString())) {
            for (Iterator<RecommendItemModel> iterator = items.iterator(); iterator.hasNext(); ) {
                RecommendItemModel itemModel = iterator.next();
                if (!TextUtils.isEmpty(itemModel.itemId) && itemModel.itemId.equals(itemId)) {
                    // Only the first item with a matching itemId is removed, and the loop ends
                    // right after notifying.
                    iterator.remove();
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Used only when a caller passes a callback to loadPage; the automatic triggers pass null.
     * Success fires for the first page only, and failure only when the first page fails.
     */
    public interface LoadCallback {
        void onLoadSucceeded(RecommendResp resp);

        void onLoadFailed();
    }
}
