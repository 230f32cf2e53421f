/*
 * Shows a product's header carousel: images and an optional leading video in a ViewPager2, with
 * dot and number indicators, a scrolling line of barrage messages below, and a horizontal footer
 * that opens a recommendation screen when the user drags past the last page. setData is the entry
 * point. It builds the item list from ItemInfo (at most 15 images, the video first, the chosen
 * picture moved to the front), wraps it in an AdvertiseAdapter, installs it through
 * setPagerAdapter, requests barrages and switches to the number indicator. The itemId, shopId and
 * shopInfo stored by setData are read later by the footer's load-more handler, and the adapter
 * reads the outer headVideoUrl. Every touch goes to FixRollViewInterruptHelper before normal
 * dispatch.
 */
package com.jalnelix.android.wdb.goods.widget.adwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsHeadRecommendActivity;
import com.jalnelix.android.wdb.goods.bean.request.ItemBarragesRequest;
import com.jalnelix.android.wdb.goods.bean.response.ItemBarragesResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.util.FixRollViewInterruptHelper;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.jalnelix.android.wdb.goods.view.GoodsHeadVideoView;
import com.jalnelix.android.wdb.goods.view.MarqueeItemView;
import com.jalnelix.android.wdb.goods.view.MarqueeView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import goods.model.BaseItem;
import goods.model.ItemTypeOne;
import goods.model.ItemTypeTwo;
import goods.api.ThorGoodsApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ViewPager.OnPageChangeListener methods below keep their own scroll state (direction,
 * currentPosition); the ViewPager2 itself reports page changes through the callback registered in
 * the constructor.
 */
public class GoodsAdvertiseViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "GoodsAdvertiseViewPager";
    public static final int LEFT = 1; // CircleViewPagerIndicatorInGoods位于左边
    public static final int RIGHT = 2; // CircleViewPagerIndicatorInGoods位于右边
    public static final int MIDDLE = 3; // CircleViewPagerIndicatorInGoods位于中间
    public static final int INNER_DETAIL = 3; // 详情大图
    private ViewPager2 mViewPager;
    private CircleViewPagerIndicatorInGoods mIndicatorView; // 轮播图焦点
    private NumberViewPagerIndicatorInGoods numberViewPagerIndicator; // 轮播图数字

    private MarqueeView marqueeView; // 轮播图下方滚动信息
    public int currentPosition = 0; // 当前页
    /**
     * Bounds that onBindViewHolder clamps every video and image ratio into. Both are 1.0, so any
     * ratio read from a URL ends up as 1.0. They are static and non-final, so changing them
     * affects all instances.
     */
    public static float MAX_RADIO = 1.0f; // 最大比例
    public static float MIN_RADIO = 1.0f; // 最小比例
    private boolean hasData; // 是否有轮播图数据
    private AdvertiseAdapter advertisePagerAdapter; // 轮播图Adapter
    private static final float thresholdOffset = 0.5f;
    /**
     * Set once the footer-moving event has been committed, so a single drag commits it once;
     * cleared when the footer offset returns to 0.
     */
    private boolean footerRelease = false; // 页脚脱离状态
    /**
     * -1 until a drag has been measured; then 0 when the first scroll offset was below
     * thresholdOffset, otherwise 1.
     */
    private int direction = -1;
    private boolean scrollStarted;
    /**
     * Raised at the start of a drag so that the next onPageScrolled samples the offset once to
     * pick a direction.
     */
    private boolean checkDirection; // 检查方向
    private String shopId; // 店铺Id
    private String itemId; // 商品Id
    /**
     * When non-empty, the adapter plays this URL instead of loading the video by its id.
     */
    private String headVideoUrl; // 轮播图视频URl
    /**
     * Kept from setData so that the load-more handler can pass the shop logo and name to the
     * recommendation screen.
     */
    private ItemInfoResponse.ItemInfo itemInfo; // 持有对象
    private ItemInfoResponse.ShopInfo shopInfo; // 持有对象

    private SmartRefreshHorizontal smartRefreshHorizontal; // 横向刷新加载布局
    private FixRollViewInterruptHelper rollViewInterruptHelper; // 横向滚动帮助类

    public GoodsAdvertiseViewPager(Context context) {
        this(context, null);
    }

    public GoodsAdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        rollViewInterruptHelper = new FixRollViewInterruptHelper(this, context);
        LayoutInflater.from(context).inflate(R.layout.wdb_goods_viewpager, this, true); // 加载布局
        mViewPager = findViewById(R.id.viewpager); // 获取控件id
        mIndicatorView = findViewById(R.id.indicator); // 获取控件id
        mViewPager.requestDisallowInterceptTouchEvent(true);

        numberViewPagerIndicator = findViewById(R.id.indicator_num); // 获取控件id
        marqueeView = findViewById(R.id.marquee_view);
        // Hides the pager and dots until an adapter with items arrives through setPagerAdapter.
        setHasData(false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager2 positions are 0-based; showPosition displays position + 1.
                numberViewPagerIndicator.showPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // RIGHT matches no case in setCircleViewPagerLayout, so the indicators keep the layout
        // params from the inflated XML.
        setCircleViewPagerLayout(RIGHT);  // 轮播图焦点接入布局
        initSmartRefreshParams(); // 轮播图刷新加载
    }

    /**
     * 初始化刷新加载组件，横向滚动loadmore
     */
    private void initSmartRefreshParams() {
        smartRefreshHorizontal = findViewById(R.id.refreshLayout);
        // Horizontal load-more is on only when this config value is true; a missing (null) or
        // false value turns it off.
        Boolean isSetEnableLoadMore = (Boolean) ConfigCenter.getInstance().getConfigSync("openLeftSlipItems", Boolean.class);
        if (isSetEnableLoadMore != null && isSetEnableLoadMore) { // 判断是需要设置是否需要加载更多
            smartRefreshHorizontal.setEnableLoadMore(true); // 设置是否启用上拉加载更多
        } else {
            smartRefreshHorizontal.setEnableLoadMore(false); // 设置是否启用上拉加载更多
        }
        smartRefreshHorizontal.setEnableRefresh(false); //设置是否启用下拉刷新功能
        smartRefreshHorizontal.setEnableAutoLoadMore(false); //设置是否自动加载更多
        smartRefreshHorizontal.setEnableOverScrollDrag(false); //设置是否启用越界拖动（仿苹果效果）
        smartRefreshHorizontal.setEnableOverScrollBounce(false); //设置是否开启越界回弹功能
        smartRefreshHorizontal.setReboundDuration(1); //设置回弹动画时长

        smartRefreshHorizontal.setDragRate(0.3f); //原本的高度x系数=真实拖动高度
        smartRefreshHorizontal.setFooterTriggerRate(0.5f); //原本的高度x系数 = 真实触发高度

        smartRefreshHorizontal.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            /**
             * 监控Footer滚动距离，初始上升距离前通过ut曝光推荐商品区
             *
             * @param footer 页脚指示器，控制刷新，加载触发
             * @param isDragging 页脚拖动，位移动画结束之前
             * @param percent 浮点类型 0-1 的百分比
             * @param offset 偏移类型 Footer真实偏移量
             * @param footerHeight 整型: 可拖动的高度原始高度
             * @param extendHeight 整型高度额外偏移量
             */
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Commits the "findMore" exposure event on the first footer movement of a drag,
                // then suppresses it until the footer settles back.
                if (!footerRelease){
                    TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(2201);
                    builder.setArg1("findMore");
                    WDUT.commitEvent(builder);
                    footerRelease = true;
                }
                // An offset of 0 means the footer has returned, so the next drag commits the event
                // again.
                if (offset == 0){
                    footerRelease = false;
                }
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshlayout, RefreshState oldState, RefreshState newState) {

            }
        });

        // Footer上滚加载触发事件
        smartRefreshHorizontal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends the load-more state after a 100 ms delay, so the footer springs back while
                // the recommendation screen opens.
                refreshlayout.finishLoadMore(100);

                /**跳转推荐页面*/
                Bundle bundle = new Bundle();
                // shopId and itemId are null until setData has run; shopLogo and shopName are
                // added only when shopInfo is present.
                bundle.putString("shopId",shopId);
                bundle.putString("itemId", itemId);
                if (shopInfo != null) {
                    bundle.putString("shopLogo",shopInfo.shopLogo);
                    bundle.putString("shopName", shopInfo.shopName);
                }
                Intent intent = new Intent(getContext(), GoodsHeadRecommendActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);

                // Click event for reaching the recommendation screen by sliding, committed after
                // the activity start is requested.
                WDUT.commitClickEvent("keepSliding");

            }
        });
    }

    /**
     * 加载走马灯数据
     * @param itemId
     * @param shopId
     * @param spoor
     * @param adsk
     */
    public void loadMarqueeData(final String itemId,final String shopId, final String spoor, final String adsk){ // 加载轮播图下信息
        // Without an item id no barrage request is sent and the marquee stays empty.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        final ItemBarragesRequest request = new ItemBarragesRequest();
        request.itemId = itemId;
        ThorManager.getInstance().getService(ThorGoodsApi.class) // 请求商品弹幕
                .getItemBarrages(request,new ThorCallback<ItemBarragesResponse>(){
                    @Override
                    public void onSuccess(ThorStatus thorStatus, ItemBarragesResponse response) { // 成功回调
                        handleResponse(thorStatus,response);
                    }
                    public void handleResponse(ThorStatus status, ItemBarragesResponse response){
                        // Barrages are added only on success with a non-null response; onFailure
                        // does nothing, so a failed request leaves the marquee as it was.
                        if (marqueeView != null && response != null) {
                            setMarqueeView(itemId,shopId, spoor, adsk,response.itemBarrageList);
                        }
                    }
                    @Override
                    public void onFailure(ThorException fail) {
                    }
                });
    }

    /**
     * Pager and dot indicator visibility follow hasData; the number indicator is handled
     * separately by changeNumIndicator and NumberViewPagerIndicatorInGoods.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        if (this.hasData) {
            mViewPager.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.GONE);
            mIndicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图下方文字信息，MarqueeView -> addItem
     * @param itemId
     * @param shopId
     * @param spoor
     * @param adsk
     * @param itemBarrageList List<ItemBarrage>
     */
    private void setMarqueeView(String itemId, String shopId, String spoor, String adsk,List<ItemBarragesResponse.ItemBarrage> itemBarrageList) { // 设置轮播图下方文字信息
        // A null list leaves the marquee untouched and the touch helper without an intercept
        // parent.
        if (itemBarrageList == null) {
            return;
        }
        // One MarqueeItemView per barrage, each bound with the same item, shop, spoor and adsk
        // values, appended in list order.
        for (int i = 0; i < itemBarrageList.size(); i++) {
            MarqueeItemView itemView = new MarqueeItemView(getContext());
            itemView.bindData(itemId,shopId, spoor, adsk,itemBarrageList.get(i));
            marqueeView.addItem(itemView);
        }
        // Reset and start run after all items are added, so scrolling begins over the full set.
        marqueeView.reset();
        marqueeView.start();
        // The helper gets its intercept parent only here, after barrage data has arrived, and the
        // value is null if this view is not inside a RecyclerView.
        rollViewInterruptHelper.setInterceptParent(getRecycleViewParent());
    }

    /**
     * Walks up from this view until the parent is a RecyclerView and returns that child. If this
     * view is itself the RecyclerView's child, it returns this. It returns null as soon as a
     * parent is not a ViewGroup, for example when the view is detached.
     */
    private ViewGroup getRecycleViewParent() { // 获取直接挂在RecyclerView下的祖先ViewGroup
        ViewGroup recycleViewParent = this;
        while (!(recycleViewParent.getParent() instanceof RecyclerView)) {
            if (!(recycleViewParent.getParent() instanceof ViewGroup)) {
                return null;
            }
            recycleViewParent = (ViewGroup) recycleViewParent.getParent();
        }
        return recycleViewParent;
    }

    /**
     * LEFT puts both indicators at the bottom left; MIDDLE puts them at the bottom centre. Any
     * other value, RIGHT included, changes nothing. Margins are raw pixels.
     */
    public void setCircleViewPagerLayout(int LAYOUT) { // 设置轮播图层
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (LAYOUT) {
            case LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(25, 0, 0, 10);
                mIndicatorView.setLayoutParams(layoutParams);
                numberViewPagerIndicator.setLayoutParams(layoutParams);
                break;
            case MIDDLE:
                layoutParams.setMargins(0, 0, 0, 10);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mIndicatorView.setLayoutParams(layoutParams);
                numberViewPagerIndicator.setLayoutParams(layoutParams);
                break;
        }
    }

    /**
     * Swaps the dot indicator for the number indicator, but only when the pager has items; with no
     * data the visibility stays unchanged.
     */
    public void changeNumIndicator() { // 展示ViewpagerIndicatorInGoods
        if (hasData) {
            numberViewPagerIndicator.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is set before setViewPager, so the number indicator reads the new adapter's item
     * count. A null or empty adapter hides the pager and dots.
     */
    public void setPagerAdapter(AdvertiseAdapter adapter) { // 设置GoodsAdvertiseViewPager Adapter
        mViewPager.setAdapter(adapter);
        numberViewPagerIndicator.setViewPager(mViewPager);
        if (adapter != null && adapter.getItemCount() > 0) {
            setHasData(true);
        } else {
            setHasData(false);
        }
    }

    /**
     * Returns the adapter's own item list rather than a copy, or null when no adapter has been
     * set.
     */
    public List<BaseItem> getData() { // 获取轮播图数据
        AdvertiseAdapter adapter = (AdvertiseAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) { // 先交给滚动冲突帮助类处理
        // The helper sees every event, including those headed for child views, before normal
        // dispatch; its result does not change the return value.
        rollViewInterruptHelper.handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int nextData, shouldLoadIndex;

        // Direction is sampled only on the first scroll after a drag starts. For example, an
        // offset of 0.2 gives direction 0 and an offset of 0.8 gives direction 1.
        if (checkDirection) {
            if (thresholdOffset > positionOffset) {
                direction = 0;
            } else {
                direction = 1;
            }
            checkDirection = false;
        }

        // Direction 0 treats position + 1 as the next page, and direction 1 treats position
        // itself; -1 (no drag measured yet) uses 0 for both.
        switch (direction) {
            case -1: // case direction = -1
                nextData = shouldLoadIndex = 0;
                break;
            case 0:
                nextData = position + 1;
                shouldLoadIndex = position;
                break;
            default: // case direction = 1
                nextData = position;
                shouldLoadIndex = position + 1;
                break;
        }

        if (nextData < 0) {
            nextData = 0;
        }
        if (nextData >= getData().size()) {
            nextData = getData().size();
        }

        if (shouldLoadIndex < 0) {
            shouldLoadIndex = 0;
        }
        if (shouldLoadIndex >= getData().size()) {
            shouldLoadIndex = getData().size();
        }
        // Records the page ViewPager reports as the left page of the current scroll.
        currentPosition = position;
    }

    @Override
    public void onPageSelected(int position) { // 轮播图选择事件
        WDUT.commitClickEvent("item_picture_slide");
    }

    @Override
    public void onPageScrollStateChanged(int state) { // 轮播图滑动状态
        // State 1 is SCROLL_STATE_DRAGGING. The first drag state raises scrollStarted and
        // checkDirection; any later state change, including a second drag report, clears
        // scrollStarted.
        if (!scrollStarted && state == 1) {
            scrollStarted = true;
            checkDirection = true;
        } else {
            scrollStarted = false;
        }
    }

    public MarqueeView getMarqueeView() {
        return marqueeView;
    }

    /**
     * 设置轮播图数据
     * @param response 详情页接口ItemInfoResponse
     * @param picUrl 需要移到首位的图片Url
     * @param headVideoUrl 视频Url
     * @param spoor 传给走马灯的参数
     * @param adsk 传给走马灯的参数
     */
    public void setData(ItemInfoResponse response, String picUrl, String headVideoUrl, String spoor, String adsk) { // 设置详情页轮播图
        // Returns without touching the pager when the response lacks a default model or item info,
        // so earlier data stays on screen.
        if (response == null || response.defaultModel == null || response.defaultModel.itemInfo == null) {
            return;
        }
        this.itemInfo = response.defaultModel.itemInfo; // 持有对象
        this.shopInfo = response.defaultModel.shopInfo; // 持有对象

        this.headVideoUrl = headVideoUrl;

        if(itemInfo != null){ itemId = itemInfo.itemId;}
        if(shopInfo != null){ shopId = shopInfo.shopId;}

        // Images first, then the video is inserted at index 0, then the chosen picture is moved.
        // movePicToHeadAccordUrl relies on this order to keep the video first.
        ArrayList<BaseItem> urlList = getBannerUrl(itemInfo); // 获取轮播图Url图片链接
        // Only the first head video is used, and only when it has a non-empty video id.
        if (itemInfo.headVideoInfo != null && // 判断是否有轮播图视频
                itemInfo.headVideoInfo.size() > 0 &&
                itemInfo.headVideoInfo.get(0) != null &&
                !TextUtils.isEmpty(itemInfo.headVideoInfo.get(0).videoId)) {
            // For the video item, description holds the cover URL and name holds the video id;
            // onBindViewHolder reads them that way.
            ItemTypeTwo itemTypeTwo = new ItemTypeTwo();
            itemTypeTwo.description = itemInfo.headVideoInfo.get(0).coverUrl;
            itemTypeTwo.name = itemInfo.headVideoInfo.get(0).videoId;
            urlList.add(0, itemTypeTwo);
        }
        movePicToHeadAccordUrl(urlList,picUrl);
        // A new adapter is built on every setData call, so the list is replaced, not merged.
        advertisePagerAdapter = new GoodsAdvertiseViewPager.AdvertiseAdapter(getContext(), INNER_DETAIL,urlList);
        advertisePagerAdapter.setItemId(itemId);
        advertisePagerAdapter.setShopId(shopId);
        setPagerAdapter(advertisePagerAdapter);

        // For a distribution item with is_fx true, the supplier id is passed to the marquee in
        // place of the shop id.
        if(response.defaultModel.fenXiaoInfo != null && response.defaultModel.fenXiaoInfo.is_fx){
            loadMarqueeData(itemId, response.defaultModel.fenXiaoInfo.supply_id, spoor, adsk);
        }else{
            loadMarqueeData(itemId, shopId, spoor, adsk);
        }

        // Runs after setPagerAdapter so hasData already reflects the new item count.
        changeNumIndicator();
    }

    /**
     * 获取Url图片链接，最多15张
     * @param itemInfo
     * @return
     */
    private ArrayList<BaseItem> getBannerUrl(ItemInfoResponse.ItemInfo itemInfo){
        // Always returns a list, empty when itemInfo or its images are missing, so setData can add
        // to it.
        ArrayList<BaseItem> baseItems = new ArrayList<>();
        if (itemInfo == null) {
            return baseItems;
        }

        if (itemInfo.imgs != null && itemInfo.imgs.size() > 0) {
            // Caps the carousel at 15 images; for 20 URLs, only the first 15 become items.
            int len = (itemInfo.imgs.size() > 15) ? 15 : itemInfo.imgs.size();
            for (int i = 0; i < len; i++) {
                ItemTypeOne itemTypeOne = new ItemTypeOne();
                // Description and name both hold the image URL; onBindViewHolder loads from name
                // and reads the ratio from it.
                itemTypeOne.description = itemInfo.imgs.get(i);
                itemTypeOne.name = itemInfo.imgs.get(i);
                // A negative ratio is replaced by 1.0 before binding.
                if (itemTypeOne.ratio < 0){
                    itemTypeOne.ratio = 1f;
                }
                baseItems.add(itemTypeOne);
            }
        }
        return baseItems;
    }


    /**
     * 把与picUrl相同的图片移到首位，首项是视频时移到视频之后
     */
    private void movePicToHeadAccordUrl(ArrayList<BaseItem> baseItems, String picUrl){
        // An empty picUrl leaves the order unchanged.
        if (!TextUtils.isEmpty(picUrl)) {
            BaseItem baseItem;
            int size = baseItems.size();

            for (int position = 0; position < size; position++) {
                baseItem = baseItems.get(position);
                // Only image items (type 1) are compared; the video item (type 2) is skipped.
                if (baseItem.type != 2 && baseItem.type == 1) { // 2：视频，1：图片
                    // The item URL has its query stripped, but picUrl is compared as given, so it
                    // must match the URL without a query part.
                    if (NetworkPlayHelper.stripUrlQuery(((ItemTypeOne)baseItem).name).equals(picUrl)) {
                        // The first match swaps places with index 1 when a video leads, otherwise
                        // with index 0. For example, [video, A, B, C] with C matching becomes
                        // [video, C, B, A].
                        if (baseItems.get(0).type == 2) {
                            Collections.swap(baseItems, 1, position);
                        } else {
                            Collections.swap(baseItems, 0, position);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static adapter: it reads the outer headVideoUrl and the static ratio bounds while
     * binding.
     */
    public class AdvertiseAdapter extends RecyclerView.Adapter<ContainerViewHolder> { // 轮播图Adapter类
        /**
         * Holds its own copy of the list passed to the constructor; getItems hands this copy out
         * directly.
         */
        private List<BaseItem> items = new ArrayList<>();
        private Context context;
        private boolean firstItemShown = false;
        private int displayMode;
        /**
         * One video view is shared by all bindings and moved into whichever holder shows the video
         * item.
         */
        private GoodsHeadVideoView headVideoView;
        private String itemId;
        private String shopId;

        public AdvertiseAdapter(Context context, int displayMode, List<BaseItem> baseItems) { // AdvertiseAdapter构造器
            this.context = context;
            this.displayMode = displayMode;
            // A null or empty list leaves items empty, giving an item count of 0.
            if (baseItems != null && baseItems.size() > 0) {
                this.items.clear();
                this.items.addAll(baseItems);
            }
        }

        public void setItemId(String itemId){ this.itemId = itemId; }
        public void setShopId(String shopId){
            this.shopId = shopId;
        }
        public List<BaseItem> getItems() {
            return this.items;
        }

        @Override
        public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 创建ViewHolder
            ContainerViewHolder holder = new ContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_head_advertise_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ContainerViewHolder viewHolder, final int position) { // 展示图片
            // Holders are recycled, so the container is cleared before the view for this position
            // is added.
            viewHolder.container.removeAllViews();
            if (position < this.items.size()) {
                if (this.items.get(position).type == 2) { // 视频Url播放逻辑
                    final ItemTypeTwo itemTypeTwo = (ItemTypeTwo) this.items.get(position);
                    // Created lazily on the first video bind and then reused.
                    if (headVideoView == null){
                        headVideoView = new GoodsHeadVideoView(context);
                    }
                    // The ratio comes from the cover URL path (default 1.0) and is clamped to
                    // MIN_RADIO..MAX_RADIO.
                    itemTypeTwo.ratio = WdImageUrl.from(itemTypeTwo.description).getRatioInPath(1.0f);
                    if (itemTypeTwo.ratio > MAX_RADIO){
                        itemTypeTwo.ratio = MAX_RADIO;
                    }
                    if (itemTypeTwo.ratio < MIN_RADIO){
                        itemTypeTwo.ratio = MIN_RADIO;
                    }
                    // With no headVideoUrl the video is loaded by its id and cover; otherwise the
                    // given URL is played with the same cover.
                    if (TextUtils.isEmpty(headVideoUrl)) {
                        headVideoView.loadVideoById(itemTypeTwo.name,itemTypeTwo.description,itemId);
                    }else{
                        headVideoView.loadVideoUrl(headVideoUrl,itemTypeTwo.description,itemId);
                    }
                    // A view can have only one parent, so the shared video view is detached from
                    // an old container before it is added here; if it is already in this
                    // container, nothing is added.
                    if (headVideoView.getParent() != null){
                        if (headVideoView.getParent() != viewHolder.container){
                            ((ViewGroup)(ViewGroup)headVideoView.getParent()).removeView(headVideoView);
                            viewHolder.container.addView(headVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }else{
                        viewHolder.container.addView(headVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else if (this.items.get(position).type == 1) { // Img类型
                    final ItemTypeOne itemTypeOne = (ItemTypeOne) this.items.get(position);
                    final WdImageView imageview = new WdImageView(context);
                    // The height is computed from the ratio stored before this bind recomputes it.
                    // On the first bind that is the value getBannerUrl left; with a width of 1080
                    // and a ratio of 1.0 it is 1080.
                    final int screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
                    final int height = Math.round(screenWidth * itemTypeOne.ratio);
                    imageview.load(Uri.parse(itemTypeOne.name));
                    imageview.setUseRegionDecode(2);
                    // The recomputed, clamped ratio is what the click handler later passes as
                    // "ratio".
                    itemTypeOne.ratio = WdImageUrl.from(itemTypeOne.name).getRatioInPath(1.0f);
                    if (itemTypeOne.ratio > MAX_RADIO){
                        itemTypeOne.ratio = MAX_RADIO;
                    }
                    if (itemTypeOne.ratio < MIN_RADIO){
                        itemTypeOne.ratio = MIN_RADIO;
                    }
                    if (position == 0) {
                        if (!firstItemShown) {
                            firstItemShown = true;
                        }
                    }
                    imageview.setOnClickListener(new OnClickListener() { // Img点击事件
                        @Override
                        public void onClick(View v) {
                            // Clicks open the image viewer only in INNER_DETAIL mode, which
                            // setData always uses.
                            if (displayMode == INNER_DETAIL) {
                                WDUT.commitClickEvent("item_picture");
                                // Only image URLs are collected, so the viewer's list excludes the
                                // video.
                                ArrayList<String> listUrl = new ArrayList<>();
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).type == 1) {
                                        listUrl.add(((ItemTypeOne) items.get(i)).name);
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("listUrl", listUrl);
                                // When a video leads, the adapter position is one ahead of the
                                // image list. For [video, img, img], clicking position 2 sends
                                // position 1.
                                if (items != null && items.size() > 0 && items.get(0) != null && items.get(0).type == 2) {
                                    bundle.putInt("position", position - 1);
                                } else {
                                    bundle.putInt("position", position);
                                }
                                bundle.putFloat("ratio", itemTypeOne.ratio);
                                bundle.putInt("width", screenWidth);
                                bundle.putInt("height", height);
                                bundle.putString("itemId", itemId);
                                bundle.putString("shopId", shopId);
                                bundle.putString("transparent", "1");
                                bundle.putString("transitionType", "3");
                                bundle.putBoolean("animated", false);
                                // oneRect is added only for a positive size, encoded by
                                // Rect.flattenToString.
                                if (screenWidth > 0 && height > 0) {
                                    bundle.putString("oneRect", new Rect(0, 0, screenWidth, height).flattenToString());
                                }
                                // Hands the bundle to WDBRoute.commentImage with the adapter's
                                // context.
                                WDBRoute.commentImage(context, bundle);
                            }
                        }
                    });
                    viewHolder.container.addView(imageview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The container is looked up once in the inflated item layout and refilled on each bind.
     */
    public static class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public ContainerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_layout);
        }
    }
}
