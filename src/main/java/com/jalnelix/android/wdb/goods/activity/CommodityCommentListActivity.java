/*
 * Shows the paged reviews of one item in a two-column list, with a header of filter tabs, an
 * optional SKU filter, a bottom purchase bar, and a recommendation feed that can follow the
 * reviews. onCreate reads the launch parameters and finishes at once when itemId is missing.
 * Otherwise it builds the views and calls loadComments, which requests 20 reviews per page and
 * builds the header tabs from the first successful response. When the reviews left to load are
 * only default good reviews, the tail of a page is held back in pendingComments behind a footer
 * card that the user taps to reveal. Once that split is reached, or no reviews exist,
 * shouldShowGuessLike can switch pull-up loading over to loadGuessYouLike. The state these paths
 * share is pageNum, isLoading, showingComments, scoreType, tagId and skuId, and login events
 * replay a bottom-bar action that was waiting on login.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.recommend.view.RecommendStaggeredGridItemDecoration;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.WDToolbar;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.GoodsCommentAdapter;
import com.jalnelix.android.wdb.goods.bean.request.CommodityCommentRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.comment.BaseCommentItem;
import com.jalnelix.android.wdb.goods.bean.response.comment.CommentRecommendItemModel;
import com.jalnelix.android.wdb.goods.bean.response.comment.CommentRecommendResp;
import com.jalnelix.android.wdb.goods.bean.response.comment.GoodsCommentDetailBean;
import com.jalnelix.android.wdb.goods.bean.response.comment.GoodsCommentFootBean;
import com.jalnelix.android.wdb.goods.bean.response.comment.NoCommentBean;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityCommentBean;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityCommentItemStatus;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityCommentTag;
import com.jalnelix.android.wdb.goods.util.ErrorViewHelper;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.ItemDetailHolder;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.jalnelix.android.wdb.goods.view.CommentHeadLayout;
import com.jalnelix.android.wdb.goods.view.GoodsBottomView;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.login.WdLogin;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.MiniSkuEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评论列表
 */
public class CommodityCommentListActivity extends DefaultActivity implements CommentHeadLayout.ChooseBtnClickListener, CommentHeadLayout.IconItemClickListener {
    /**
     * REFRESH restarts the recommendation feed at page 1 and adds a head card before the items;
     * LOAD_MORE asks for the next page and appends it.
     */
    enum GuessRequestType {
        REFRESH,
        LOAD_MORE,
    }

    private WdRecyclerView recyclerView;
    private GoodsCommentAdapter adapter;
    private WDLoadingLayout loadingLayout;
    private ItemTracker detailHelper;
    private GoodsBottomView bottomView;

    private CommentHeadLayout headLayout;
    private LinearLayout errorLayout;

    /**
     * Custom tags from the first response, in the order their tabs follow the seven fixed tabs, so
     * header position 7 maps to index 0.
     */
    private List<CommodityCommentTag> tagList;

    /**
     * One-based page counter; the request sends pageNum - 1, and each successful response
     * increments it.
     */
    private int pageNum;
    /**
     * 0 together with tagId 0 is the default filter; header positions 0 to 5 are used directly as
     * the score type, and the video tab sends 10.
     */
    private int scoreType;
    /**
     * Nonzero while a custom tag is selected; such loads send scoreType 0 with this id.
     */
    private int tagId;

    private WDToolbar toolbar;
    /**
     * True after a login event and on first creation, cleared by a successful load; when the first
     * page fails, it chooses the full-page error over the footer error.
     */
    private boolean loginChanged;

    private String itemId;
    private String shopId;
    private String tagName;
    /**
     * Review id passed in as "topId"; under the default filter it is requested as the top comment
     * on page one and excluded from every page.
     */
    private String topCommentId;
    private String skuId;

    private String skuTitle;
    private View statusView;

    /**
     * True while review pages are being fetched; a REFRESH of recommendations sets it false, which
     * routes later pull-ups to the recommendation feed.
     */
    private boolean showingComments;
    private ItemInfoResponse itemInfo;

    /**
     * Count of default good reviews reported by the server; it shrinks as hidden reviews are
     * revealed, and canLoadMore and the split indexes read it.
     */
    private int defaultGoodCount;

    /**
     * Set when the footer card is tapped; after that, each loaded page is shown whole and reduces
     * defaultGoodCount by its size.
     */
    private boolean isMoreClicked;
    /**
     * Tail of a page withheld behind the footer card until it is tapped.
     */
    private List<GoodsCommentDetailBean> pendingComments;
    private int goodCount;
    private int totalCount;

    /**
     * spoor and adsKey come from the launch parameters, and a non-empty value in either one makes
     * recommendations eligible.
     */
    private String spoor;
    private String adsKey;
    /**
     * One-based recommendation page, reset by REFRESH and incremented by LOAD_MORE.
     */
    private int guessPage;

    PluginPresenter pluginPresenter;
    /**
     * Guard that stops loadComments from running while a review request is already in flight.
     */
    boolean isLoading;

    {
        // Field defaults are set before the Activity is attached, so onCreate and
        // attachBaseContext can use pluginPresenter.
        try {
            pluginPresenter = new PluginPresenter(this);
            tagList = new ArrayList<>();
            pageNum = 1;
            scoreType = 0;
            tagId = 0;
            loginChanged = false;
            skuId = "";
            skuTitle = "";
            showingComments = true;
            isMoreClicked = false;
            guessPage = 1;
            pendingComments = new ArrayList<>();
            isLoading = false;
        } finally {
            // Registering in finally means the @WDSubscribe handlers receive the SKU events even
            // if an earlier step of the block throws.
            WDMessager.getInstance().register(this);
        }
    }


    /**
     * Records the login for the error-state choice, then replays the pending bottom-bar action
     * that detailHelper recorded before it asked for login.
     */
    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        if (LoginStatusNotificationCenter.STATUS.LOGIN_STATUS == status) {
            loginChanged = true;
        }
        // Replays the action that was waiting on login, but only when this screen's tab is
        // selected, which onResume sets to COMMENT_LIST.
        if (status != null && status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS && detailHelper != null) {
            int tabIndex = detailHelper.getTabIndex();
            int selectedTab = detailHelper.getSelectedTab();
            if (tabIndex == GoodsUt.TO_COLLECT && selectedTab == GoodsUt.COMMENT_LIST) {
                //点击收藏情况
                bottomView.toggleCollect();
            } else if (tabIndex == GoodsUt.TO_BUY && selectedTab == GoodsUt.COMMENT_LIST) {
                //点击购买情况
                bottomView.startBuy(true);
            } else if (tabIndex == GoodsUt.TO_ADD_CART && selectedTab == GoodsUt.COMMENT_LIST) {
                //点击加入购物车情况
                bottomView.startBuy(false);
            } else if (tabIndex == GoodsUt.TO_CART && selectedTab == GoodsUt.COMMENT_LIST) {
                openShoppingCart();
            }
        }
    }

    /**
     * The plugin presenter is started before super.onCreate, and readParams runs before any view
     * is built, because it may finish the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // Paired with release in onDestroy, which runs also when readParams finishes the page.
        ItemDetailHolder.getInstance().retain();
        if (readParams()) {
            return;
        }
        initViews();
        initRecyclerView();
        // Marks this as a first load, so a failure of the first request shows the full-page error
        // with retry instead of the footer message.
        loginChanged = true;
        loadComments(false, true, scoreType, tagId);
    }

    /**
     * Marks the comment list as the selected tab on each resume, so a login that completes while
     * this page is shown replays its action here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bottomView.resumePendingSubscribe();
        if (detailHelper != null) {
            detailHelper.setSelectedTab(GoodsUt.COMMENT_LIST);
        }
        // Adds itemId and shopId, when they are present, as page properties for tracking.
        appendPageProperties();
    }

    /**
     * Releases the ItemDetailHolder reference taken in onCreate, then stops the plugin presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ItemDetailHolder.getInstance().release();
        pluginPresenter.onDestroy();
    }

    /**
     * Keeps the adapter's filter fields in step with the ones sent in the last request; it does
     * nothing before initRecyclerView has created the adapter.
     */
    private void updateAdapterFilter(int scoreType, String skuId, int tagId) {
        if (adapter != null) {
            adapter.setScoreType(scoreType);
            adapter.setSkuId(skuId);
            adapter.setTagId(tagId);
        }
    }

    /**
     * Returns true when the page has been finished because itemId is missing or empty, and the
     * caller must then stop.
     */
    private boolean readParams() {
        if (mParams != null) {
            itemId = mParams.get("itemId");
            shopId = mParams.get("shopId");
            tagName = mParams.get("tagName");
            // An empty or absent tagId becomes 0; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            tagId = TextUtils.isEmpty(mParams.get("tagId")) ? 0 : Integer.parseInt(mParams.get("tagId"));
            topCommentId = mParams.get("topId");
            spoor = mParams.get("spoor");
            adsKey = mParams.get("adsk");
        }
        if (TextUtils.isEmpty(itemId)) {
            //参数错误
            finish();
            return true;
        }
        return false;
    }

    /**
     * Builds the views that onCreate needs before the first load; headLayout is only created here
     * and is added to the list after the first successful response.
     */
    private void initViews() {
        setContentView(R.layout.wdb_goods_comment_list);
        statusView = findViewById(R.id.status_view_nobg);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setDividerVisible(View.GONE);

        headLayout = new CommentHeadLayout(this);
        headLayout.setIconItemClick(this);
        headLayout.setChooseBtnClick(this);

        recyclerView = findViewById(R.id.recycler_view);
        // Only pulling from the end is enabled, so pull-up is the only gesture that triggers
        // loading.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        // The reporter hands over the visible range, and commitExposure reports the reviews and
        // recommendation items in it.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstPosition, int lastPosition) {
                commitExposure(2201, firstPosition, lastPosition);
            }
        }, 500);
        loadingLayout = findViewById(R.id.loading_layout);

        bottomView = findViewById(R.id.bottom_view);

        // The tracker and item info come from the shared ItemDetailHolder, so the bottom bar
        // reflects the goods page behind this one.
        detailHelper = ItemDetailHolder.getInstance().getTracker();

        itemInfo = ItemDetailHolder.getInstance().getItemInfo();
        bottomView.bindData(itemInfo, detailHelper);
        if (itemInfo != null && itemInfo.defaultModel != null && itemInfo.defaultModel.itemInfo != null) {
            bottomView.setFavoriteStatus(itemInfo.defaultModel.itemInfo.userItemCollected);
        }
        bottomView.setSkuEvent(ItemDetailHolder.getInstance().getSkuEvent());

        // Inflated without a parent so that showErrorFooter can attach it to the list as a footer
        // later.
        errorLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wdb_goods_comment_tag_error_loading_layout, null);
        ImageView tipImage = (ImageView) errorLayout.findViewById(R.id.ig_tip_view);
        tipImage.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_system_network_error);
        View retryButton = errorLayout.findViewById(R.id.reload_btn);
        // The retry reloads the current filter from page one, with the slim status view instead of
        // the full loading layout.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadComments(false, false, scoreType, tagId);
            }
        });
    }

    /**
     * Creates the adapter with the current filters, wires the footer card's load-more callback and
     * the pull-up listener, and sets a two-column staggered layout.
     */
    private void initRecyclerView() {
        adapter = new GoodsCommentAdapter(this, itemId, shopId, scoreType, skuId, tagId);
        // Runs when the footer card is tapped: it reveals the held-back reviews and then requests
        // the next page with the current filter.
        adapter.setOnLoadMoreListener(new GoodsCommentAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore() {
                isMoreClicked = true;
                Map<String,String> params = new HashMap<>();
                params.put("type","1");
                WDUT.commitClickEvent("comment_more",params);
                // Removes the footer card, which sits at the end of the comment rows, before the
                // pending reviews are inserted at that same index.
                adapter.remove(getDataCount() - 1);
                recyclerView.onRefreshComplete();
                if (pendingComments != null && pendingComments.size() > 0) {
                    // The compound assignment lowers the field and passes its new value, for
                    // example 15 - 5 = 10 when five pending reviews are revealed.
                    adapter.setGoodCommentCount(defaultGoodCount -= pendingComments.size());
                    adapter.insertData(getDataCount(), pendingComments, null);
                    pendingComments.clear();
                }
                // A custom tag is requested with scoreType 0, the same split that
                // onPullUpToRefresh uses.
                if (tagId == 0) {
                    loadComments(true, false, scoreType, 0);
                } else {
                    loadComments(true, false, 0, tagId);
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Pull-down does nothing; pull-up continues whichever feed is active according to
        // showingComments.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                if (showingComments) {
                    if (tagId == 0) {
                        loadComments(true, false, scoreType, 0);
                    } else {
                        loadComments(true, false, 0, tagId);
                    }
                } else {
                    // showingComments is false in this branch, so the ternary always picks
                    // LOAD_MORE, the next recommendation page.
                    loadGuessYouLike(itemId, shopId, showingComments ? GuessRequestType.REFRESH : GuessRequestType.LOAD_MORE);
                }
            }
        });
        recyclerView.removeDefaultItemDecoration();
        //recycleview以及及decoration和spaceNumber的设置
        RecommendStaggeredGridItemDecoration decoration = new RecommendStaggeredGridItemDecoration(this, 2);
        recyclerView.setItemDecoration(decoration);
    }

    /**
     * isLoadMore appends the next page, and otherwise the list is cleared and page one is loaded;
     * showLoadingLayout chooses the full loading layout over the slim status view for a fresh
     * load.
     */
    private void loadComments(final boolean isLoadMore, boolean showLoadingLayout, final int scoreType, final int tagId) {
        // A second call made while a request is pending is dropped, not queued, and every path of
        // the callback clears the flag.
        if (isLoading) {
            //防止同时加载数据
            return;
        }
        isLoading = true;
        // A fresh load resets paging, review mode and the reveal state, and clears the rows, so
        // the filter applies from page one.
        if (!isLoadMore) {
            showingComments = true;
            isMoreClicked = false;
            this.pageNum = 1;
            clearExposureFilter();
            adapter.clearData();
            if (!showLoadingLayout) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.showLoading();
            }
        }
        CommodityCommentRequest request = new CommodityCommentRequest();
        // The server pages from zero, so the first page sends 0.
        request.setPageNum(pageNum - 1);
        request.setPageSize(20);
        request.setvItemId(itemId);
        request.setScoreType(scoreType);
        request.setTagId(tagId);
        // The top review is asked for only on page one of the default filter, and it is excluded
        // on every page so it never appears twice.
        if (!TextUtils.isEmpty(topCommentId) && isDefaultFilter(scoreType, tagId)) {
            if (pageNum == 1) {
                request.topCommentId = topCommentId;
            }
            request.excludeIdList.clear();
            request.excludeIdList.add(topCommentId);
        }
        // Without a chosen SKU, the request carries no SKU id.
        if (!TextUtils.isEmpty(skuId)) {
            request.setSkuId(skuId);
        }
        ThorGoodsApi api = ThorManager.getInstance().getService(ThorGoodsApi.class);
        // The lifecycle-bound callback ties the response to this Activity's lifecycle.
        api.queryCommentList(request, new ThorLifecycleCallback<CommodityCommentBean>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, CommodityCommentBean result) {
                handleSuccess(status,result);
            }

            public void handleSuccess(ThorStatus status, final CommodityCommentBean result) {
                // The bar shows only with an item bound (a goods page behind this one).
                bottomView.setVisibility(bottomView.isDataReady() ? View.VISIBLE : View.GONE);
                // Branch for a fresh load: it hides the status view, resets the header, and shows
                // the SKU chooser only when the item has more than one SKU.
                if (!isLoadMore) {
                    statusView.setVisibility(View.GONE);
                    headLayout.setIconIsClicked(false);
                    if (itemInfo != null && itemInfo.defaultModel!= null && itemInfo.defaultModel.skuProperties != null && itemInfo.defaultModel.skuProperties.skuCount > 1) {
                        headLayout.setChooseSkuLlShow(true);
                    } else {
                        headLayout.setChooseSkuLlShow(false);
                    }
                    // An empty first page shows a single no-comment card, and then either starts
                    // recommendations or pauses auto loading.
                    if (result == null || result.commentList == null || result.commentList.isEmpty()) {
                        //去掉底部的正在加载
                        loadingLayout.showNormal();
                        NoCommentBean noCommentBean = new NoCommentBean();
                        noCommentBean.skuId = CommodityCommentListActivity.this.skuId;
                        List<NoCommentBean> commentDetailBeans = new ArrayList<>();
                        commentDetailBeans.add(noCommentBean);
                        adapter.appendData(commentDetailBeans);
                        if (shouldShowGuessLike()) {
                            loadGuessYouLike(itemId, shopId, GuessRequestType.REFRESH);
                            recyclerView.onRefreshComplete();
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                        isLoading = false;
                        return;
                    }
                    // The three counts drive canLoadMore and the split indexes below; missing
                    // stats give 0, which makes canLoadMore false.
                    defaultGoodCount = result.commentStats != null ? result.commentStats.defaultGoodNum : 0;
                    totalCount = result.commentStats != null ? result.commentStats.total : 0;
                    goodCount = result.commentStats != null ? result.commentStats.goodNum : 0;
                    adapter.setGoodCommentCount(defaultGoodCount);
                    CommodityCommentItemStatus commentItemStatus = result.commentStats;
                    List<CommodityCommentTag> tagList = result.tagList;

                    if (commentItemStatus != null) {
                        //头部未添加时才设置tag
                        if (recyclerView.getHeaderLayoutCount() <= 0) {
                            // Tab order is fixed: all, good, medium, bad, with images, follow-up,
                            // video, then one tab per custom tag, each with its count in brackets.
                            List<String> tags = new ArrayList<>();
                            String goodText = "好评(" + commentItemStatus.goodNum + ")";
                            String middleText = "中评(" + commentItemStatus.mediumNum + ")";
                            String badText = "差评(" + commentItemStatus.badNum + ")";
                            tags.add("全部");
                            tags.add(goodText);
                            tags.add(middleText);
                            tags.add(badText);
                            tags.add("晒图" + "(" + commentItemStatus.imgNum + ")");
                            tags.add("追评" + "(" + commentItemStatus.appendNum + ")");
                            tags.add("视频" + "(" + commentItemStatus.videoNum + ")");
                            if (tagList != null && tagList.size() > 0) {
                                for (CommodityCommentTag tag : tagList) {
                                    tags.add(tag.getTagName() + "(" + tag.getTagNum() + ")");
                                    CommodityCommentListActivity.this.tagList.add(tag);
                                }
                            }
                            headLayout.setTags(tags,tagName);
                            // Tabs 4, 5 and 6 are hidden when their counts are zero, so their
                            // positions stay the same as in getCommentTagName.
                            if (commentItemStatus.imgNum == 0) {
                                headLayout.hideTag(4);
                            }
                            if (commentItemStatus.appendNum == 0) {
                                headLayout.hideTag(5);
                            }
                            if (commentItemStatus.videoNum == 0) {
                                headLayout.hideTag(6);
                            }
                            // The header is added only once, because of the getHeaderLayoutCount
                            // check, so filter changes keep the existing tabs.
                            recyclerView.addHeaderView(headLayout);
                        }
                    }
                    // True when the reviews still unloaded are only default good ones: with
                    // totalCount 30, defaultGoodCount 15 and a first page of 20, the 10 left
                    // satisfy 10 <= 15.
                    if (canLoadMore(adapter.getCommentCount() + result.commentList.size())) {
                        if (isDefaultFilter(scoreType, tagId)) {
                            try {
                                // The split index is the number of reviews that are not default
                                // good: in the example, 30 - 0 - 15 = 15 are shown and items 15 to
                                // 19 go to pendingComments.
                                pendingComments = result.commentList.subList(totalCount - adapter.getCommentCount() - defaultGoodCount, result.commentList.size());
                                adapter.insertData(0, result.commentList.subList(0, totalCount - adapter.getCommentCount() - defaultGoodCount), result.time);
                                GoodsCommentFootBean footBean = new GoodsCommentFootBean();
                                footBean.setCardType(BaseCommentItem.TYPE_COMMENT_FOOT);
                                adapter.addFooter(footBean);
                            } catch (Exception e) {
                                //ignore
                            }
                        } else {
                            // The good filter splits the same way, using goodCount in place of
                            // totalCount.
                            pendingComments = result.commentList.subList(goodCount - adapter.getCommentCount() - defaultGoodCount, result.commentList.size());
                            adapter.insertData(0, result.commentList.subList(0, goodCount - adapter.getCommentCount() - defaultGoodCount), result.time);
                            GoodsCommentFootBean footBean = new GoodsCommentFootBean();
                            footBean.setCardType(BaseCommentItem.TYPE_COMMENT_FOOT);
                            adapter.addFooter(footBean);
                        }
                        // After the split, the rest of the list can become recommendations;
                        // otherwise auto loading pauses, so the footer card is the only way to
                        // continue.
                        if (shouldShowGuessLike()) {
                            loadGuessYouLike(itemId, shopId, GuessRequestType.REFRESH);
                            recyclerView.onRefreshComplete();
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                    } else {
                        // No split is needed, so the whole page is shown and pull-up stays active.
                        adapter.insertData(0, result.commentList, result.time);
                        recyclerView.onRefreshComplete();
                    }
                } else {
                    // An empty later page ends the reviews; a no-comment card is added only if the
                    // list has no items at all.
                    if (result == null || result.commentList == null || result.commentList.isEmpty()) {
                        if (adapter.getCount() == 0) {
                            NoCommentBean noCommentBean = new NoCommentBean();
                            noCommentBean.skuId = CommodityCommentListActivity.this.skuId;
                            adapter.add(adapter.getData().size(), noCommentBean);
                        }
                        if (shouldShowGuessLike()) {
                            loadGuessYouLike(itemId, shopId, showingComments ? GuessRequestType.REFRESH : GuessRequestType.LOAD_MORE);
                            recyclerView.onRefreshComplete();
                        } else {
                            recyclerView.pauseAutoLoading();
                        }
                        isLoading = false;
                        return;
                    }
                    // For later pages, the count already shown plus this page is checked against
                    // the same boundary.
                    if (canLoadMore(adapter.getCommentCount() + result.commentList.size())) {
                        //调整好评数量
                        if (isMoreClicked) {
                            // Once the footer has been tapped, each page counts as revealed
                            // default good reviews, so the count drops by the page size.
                            adapter.setGoodCommentCount(defaultGoodCount -= result.commentList.size());
                        }
                        try {
                            if (!isMoreClicked) {
                                if (isDefaultFilter(scoreType, tagId)) {
                                    // (pageNum - 1) * 20 counts the reviews requested on earlier
                                    // pages: with total 50, defaultGoodCount 15 and pageNum 2, 50
                                    // - 20 - 15 = 15 are shown and 5 are held back.
                                    adapter.insertData(getDataCount(), result.commentList.subList(0, totalCount - (pageNum - 1) * 20 - defaultGoodCount), result.time);
                                    pendingComments = result.commentList.subList(totalCount - (pageNum - 1) * 20 - defaultGoodCount, result.commentList.size());
                                } else {
                                    adapter.insertData(getDataCount(), result.commentList.subList(0, goodCount - (pageNum - 1) * 20 - defaultGoodCount), result.time);
                                    pendingComments = result.commentList.subList(goodCount - (pageNum - 1) * 20 - defaultGoodCount, result.commentList.size());
                                }
                            } else {
                                // After a tap there is nothing left to hold back, so the page is
                                // shown whole and any leftover pending list is emptied.
                                adapter.insertData(getDataCount(), result.commentList, result.time);
                                pendingComments.clear();
                            }
                            // The footer card goes after the last comment row, so the next tap
                            // removes it from the index that getDataCount reports.
                            GoodsCommentFootBean footBean = new GoodsCommentFootBean();
                            footBean.setCardType(BaseCommentItem.TYPE_COMMENT_FOOT);
                            adapter.insertFooter(getDataCount(), footBean);
                            if (shouldShowGuessLike()) {
                                loadGuessYouLike(itemId, shopId, showingComments ? GuessRequestType.REFRESH : GuessRequestType.LOAD_MORE);
                                recyclerView.onRefreshComplete();
                            } else {
                                recyclerView.pauseAutoLoading();
                            }

                        } catch (Exception e) {
                            // If the split throws, for example from a subList index outside the
                            // page, the page is shown unsplit.
                            adapter.insertData(getDataCount(), result.commentList, result.time);
                            recyclerView.onRefreshComplete();
                        }
                    } else {
                        adapter.insertData(getDataCount(), result.commentList, result.time);
                        recyclerView.onRefreshComplete();
                    }
                }
                // Reached only by non-empty responses, so every page that was rendered advances
                // the counter and releases the loading guard.
                pageNum++;
                loadingLayout.showNormal();
                loginChanged = false;
                isLoading = false;
                //首次加载数据较少时自动加载下一页
                if (!isLoadMore && result.commentList.size() <= 6) {
                    // A first page with six reviews or fewer triggers the next page at once;
                    // isLoading was cleared just above, so this call is not dropped.
                    loadComments(true, false, scoreType, tagId);
                }
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // Failure keeps the current rows; only a fresh load resets the header state and
                // hides the status view.
                if (!isLoadMore) {
                    headLayout.setIconIsClicked(false);
                    statusView.setVisibility(View.GONE);
                }
                // When no rows exist, loginChanged chooses between the full-page error with retry
                // and the footer message.
                if (adapter.getCount() == 0) {
                    //首次进来时网络请求失败
                    if (loginChanged) {
                        ErrorViewHelper.showErrorState(e, loadingLayout, new ErrorViewHelper.RetryListener() {
                            @Override
                            public void onRetry() {
                                loadingLayout.showLoading();
                                // A retry from the full-page error requests the same filter again.
                                loadComments(false, true, scoreType, tagId);
                            }
                        });
                    } else {
                        // The footer message keeps the header visible and has its own retry
                        // button.
                        showErrorFooter(e);
                    }
                } else {
                    //上拉加载更多失败
                    recyclerView.onAutoLoadingFinish();
                    // A failed later page keeps the rows already shown and reports the error as a
                    // toast.
                    ToastManager.appDefaultToast(CommodityCommentListActivity.this, e);
                }
                isLoading = false;
            }
        });
    }

    /**
     * 添加商品推荐头
     */
    private void addRecommendHeader(List<CommentRecommendItemModel> recommendItems, CommentRecommendResp resp) {
        // A head card is put at index 0 of the recommendation items, and the style's title
        // background is used when the response has one, or an empty string otherwise.
        CommentRecommendItemModel divider = new CommentRecommendItemModel();
        divider.setCardType(CommentRecommendItemModel.TYPE_GUESS_LIKE_LIST_HEAD);
        divider.titleBackgroudPicUrl = resp.styleInfo != null ? resp.styleInfo.titleBackground : "";
        recommendItems.add(0, divider);
    }

    private void clearExposureFilter() {
        // The casts reach the inner ReportRecycleView's scroll listener; this runs on every fresh
        // load.
        ReportRecycleView recyclerView = (ReportRecycleView) this.recyclerView.getContentView();
        RecycleViewOnScrollListener listener = (RecycleViewOnScrollListener) recyclerView.getOnScrollListener();
        listener.clearExposureFilter();
    }

    /**
     * 是否能加载更多
     *
     * @param loadNum 已加载的评论数
     */
    private boolean canLoadMore(int loadNum) {
        // Only the default and good filters can hold reviews back; every other filter returns
        // false and shows each page whole.
        if (isDefaultFilter(scoreType, tagId)) {
            //默认筛选情况
            return totalCount - loadNum <= defaultGoodCount
                    && defaultGoodCount > 0 && totalCount - defaultGoodCount > 0 && totalCount - loadNum > 0;
        } else if (scoreType == 1) {
            //好评筛选情况
            return goodCount - loadNum <= defaultGoodCount
                    && defaultGoodCount > 0 && goodCount - defaultGoodCount > 0 && goodCount - loadNum > 0;
        }
        return false;
    }

    /**
     * The adapter's comment count, used as the insert index for new pages, the footer card and
     * pending reviews.
     */
    private int getDataCount() {
        return adapter.getCommentCount();
    }

    /**
     * Empty ids are left out of the page properties.
     */
    private void appendPageProperties() {
        HashMap<String, String> ut = new HashMap<>();
        if (!TextUtils.isEmpty(itemId)) {
            ut.put("itemId", itemId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            ut.put("shopId", shopId);
        }
        WDUT.appendPageProperty(this, ut);
    }

    /**
     * Tab click: positions below 7 are fixed score tabs and higher ones are custom tags; any SKU
     * choice is cleared.
     */
    @Override
    public void onItemClick(int position) {
        pageNum = 1;
        Map<String,String> params = new HashMap<>();
        // The video tab sends score type 10, and the other fixed tabs send their own position,
        // with tagId reset to 0.
        if (position < 7) {
            if (getCommentTagName(position).equals("视频")) {
                loadComments(false, false, 10, 0);
                scoreType = 10;
            } else {
                loadComments(false, false, position, 0);
                scoreType = position;
            }
            tagId = 0;
        } else {
            // The fields are set here or just after the call; the request itself uses the explicit
            // arguments, while canLoadMore reads the fields when the response is handled.
            tagId = tagList.get(position - 7).getTagId();
            scoreType = 0;
            loadComments(false, false, 0, tagList.get(position - 7).getTagId());
        }
        // The clicked tab's label is reported as tagName in the click event.
        params.put("tagName",getCommentTagName(position));
        WDUT.commitClickEvent("item_comment_tag",params);
        skuId = "";
        skuTitle = "";
        updateAdapterFilter(scoreType, skuId, tagId);
    }


    /**
     * Maps a header position to its tab label, using the same order as the tags built in
     * handleSuccess; negative positions give "".
     */
    private String getCommentTagName(int position) {
        String tagName = "";
        switch (position) {
            case 0:
                tagName = "全部";
                break;
            case 1:
                tagName = "好评";
                break;
            case 2:
                tagName = "中评";
                break;
            case 3:
                tagName = "差评";
                break;
            case 4:
                tagName = "晒图";
                break;
            case 5:
                tagName = "追评";
                break;
            case 6:
                tagName = "视频";
                break;
            default:
                // Positions 7 and above index tagList at position - 7, the order in which the
                // custom tabs were added.
                if (position >= 7) {
                    tagName = tagList.get(position - 7).getTagName();
                }
                break;
        }
        return tagName;
    }

    /**
     * Requests one page of recommendations for this item and seller, and appends the results to
     * the same adapter that holds the reviews.
     */
    private void loadGuessYouLike(String itemId, String shopId, GuessRequestType requestType) {
        // REFRESH is also what takes the list out of review mode, so later pull-ups come back here
        // as LOAD_MORE.
        if (requestType == GuessRequestType.REFRESH) {
            showingComments = false;
            guessPage = 1;
        } else {
            guessPage += 1;
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        // Fixed source identifier sent with every recommendation request from this page.
        req.source = "wd_item_comment_glike";
        req.page = guessPage;
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("sellerId", shopId);
        req.params = map;
        WarLockTradeService warTradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
        warTradeService.guessYouLikeNewest(req, new ThorCallback<CommentRecommendResp>() {
            @Override
            public void onSuccess(ThorStatus s, CommentRecommendResp resp) {
                handleResponse(s,resp);
            }

            // Handles a recommendation page: the response's limits are stored on the view holder
            // class, unknown items are filtered out, and the rest are appended.
            public void handleResponse(ThorStatus s, CommentRecommendResp resp) {
                //先设置StaggeredV1相似商品限制时间
                StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = resp.showSimilarItemsTime;
                StaggeredRecommendV1ViewHolder.showSimilarRecommendMaxLimitTime = resp.showSimilarMaxTime;
                // Items that the holder factory cannot render are removed before the emptiness
                // check, so a page made only of such items pauses loading.
                resp.items = adapter.getRecommendHolderFactory().filterUnknownItem(resp.items);
                boolean isRefresh = (requestType == GuessRequestType.REFRESH);
                boolean dataNotEmpty = (resp.items != null && !CollectionUtil.isEmpty(resp.items));
                if (dataNotEmpty) {
                    // The head card is added only on REFRESH, so it appears once at the top of the
                    // recommendations.
                    recyclerView.onRefreshComplete();
                    if (isRefresh) {
                        addRecommendHeader(resp.items, resp);
                    }
                    adapter.appendData(resp.items);
                } else {
                    recyclerView.pauseAutoLoading();
                }
            }

            // Failure pauses auto loading and keeps any recommendations already shown.
            @Override
            public void onFailure(ThorException error) {
                recyclerView.pauseAutoLoading();
            }
        });
    }

    /**
     * 是否显示猜你想逛
     */
    private boolean shouldShowGuessLike() {
        // Recommendations show only when the viewer is not this shop's owner and at least one of
        // adsk or spoor came in the launch parameters.
        return (TextUtils.isEmpty(WdLogin.getInstance().getUserInfo().userId) || !WdLogin.getInstance().getUserInfo().userId.equals(shopId))
                && (!TextUtils.isEmpty(adsKey) || !TextUtils.isEmpty(spoor));
    }

    /**
     * Reports exposure for positions first up to last, bounded by the adapter's count.
     */
    private void commitExposure(int action, int first, int last) {

        NullMap params = new NullMap();
        // last is exclusive, and the bound on getCount keeps positions inside the adapter's data.
        for (int position = first; position < last && position < adapter.getCount(); ++position) {
            // Recommendation items are reported one by one with their position; every other row
            // reuses params, filled with itemId and the name "comment".
            if (adapter.getItem(position) instanceof RecommendItemModel
                    && RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType((RecommendItemModel) adapter.getItem(position))) {
                RecommendExposedUtil.commitGuessLike((RecommendItemModel) adapter.getItem(position), position);
            } else {
                params.clear();
                params.put("itemId", itemId);
                params.put("name", "comment");
                params.put("type", "");
                UTUtil.commitItemExposure(action, params);
            }
        }
        // One more report follows the loop with the current page; params holds the last row's
        // values, or nothing if every row was a recommendation.
        UTUtil.commitItemExposure(2201, params, WDUT.getCurPage());
    }

    /**
     * 在底部显示错误信息
     */
    private void showErrorFooter(ThorException e) {
        // Shows the failure description in the reusable error view and attaches it to the list as
        // a footer.
        TextView textView = (TextView) errorLayout.findViewById(R.id.tv_message);
        textView.setText(e.getDescription());
        // The view is detached first, because a View can have only one parent and a repeated
        // failure would otherwise add it a second time.
        View parentView = (View) errorLayout.getParent();
        if (parentView != null && parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(errorLayout);
        }
        // The status view is hidden once the error footer is shown.
        recyclerView.addFooterView(errorLayout);
        statusView.setVisibility(View.GONE);
    }

    /**
     * Opens the mini SKU dialog with the current SKU; the choice comes back through
     * onMiniSkuConfirm.
     */
    @Override
    public void onChooseSkuClick() {
        WdTransaction.getInstance().showMiniSkuDialog(itemId, skuId);
    }

    /**
     * Reports the cart click, then records TO_CART before checking login, so
     * changeLoginStatusNotify can reopen the cart after login.
     */
    private void openShoppingCart() {
        if (itemInfo != null && itemInfo.defaultModel != null && itemInfo.defaultModel.itemInfo != null) {
            //上报UT
            Map<String,String> params = new HashMap<>();
            params.put("itemid",itemInfo.defaultModel.itemInfo.itemId);
            WDUT.commitClickEvent("item_cart",params);
            detailHelper.setTabIndex(GoodsUt.TO_CART);
            // When checkLogin returns false, the cart is not opened here.
            if (!LoginHelper.checkLogin(this, null)) {
                return;
            }
            WdTransaction.getInstance().showShoppingCart();
        }
    }

    /**
     * A SKU selection event is forwarded to the bottom bar, so its buy actions use the selected
     * SKU.
     */
    @WDSubscribe(route = "sku_select")
    public void onSkuSelectEvent(WDMessage message) {
        Log.e("CommentList", "event_sku_select_in_goodsDetail");
        // The message value is cast to SkuEvent.
        SkuEvent skuEvent = (SkuEvent) message.getValue();
        if (bottomView != null) {
            bottomView.setSkuEvent(skuEvent);
        }
    }

    /**
     * skuDialog事件
     */
    @WDSubscribe(route = "mini_sku_select")
    public void onMiniSkuConfirm(WDMessage message) {
        // Applies the SKU chosen in the mini dialog as a filter and reloads from page one.
        MiniSkuEvent miniSkuEvent = (MiniSkuEvent) message.getValue();
        skuId = miniSkuEvent.skuId;
        skuTitle = miniSkuEvent.skuTitle;
        headLayout.setChooseSkuBtnContent(skuTitle);
        headLayout.setSelectedState(true);
        loadComments(false, false, scoreType, tagId);
        // An empty SKU id means the choice was cleared, so the button falls back to its default
        // label and unselected state.
        if (TextUtils.isEmpty(skuId)) {
            headLayout.setChooseSkuBtnContent("选择款式");
            headLayout.setSelectedState(false);
        }
        updateAdapterFilter(scoreType, skuId, tagId);
    }

    /**
     * The default filter is the one that uses totalCount and the topCommentId handling; any score
     * type or tag other than 0 leaves it.
     */
    private boolean isDefaultFilter(int scoreType, int tagId) {
        return scoreType == 0 && tagId == 0;
    }

    /**
     * The base context is replaced by the plugin presenter's context before the Activity uses it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }

    /**
     * After finishing, ActivityStore is told so it can check the app's task.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    /**
     * A 0 from the presenter means it has no theme for this resid, so the requested theme is used.
     */
    @Override
    public void setTheme(int resid) {
        int themeId = pluginPresenter.getTheme(resid);
        super.setTheme(themeId != 0 ? themeId : resid);
    }

    /**
     * Each way of starting another page records it with ActivityStore.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * The two-argument form delegates to the three-argument override below, which records the
     * start.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The presenter sees the intent before the start, and ActivityStore records it after.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * The start is recorded before the intent is launched.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
