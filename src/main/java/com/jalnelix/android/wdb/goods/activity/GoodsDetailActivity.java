/*
 * Shows one product's detail page, from loading through its error, redirect, deleted, silenced and
 * normal states. The item id and tracking values come from the launching intent, with the params
 * map as fallback, and loadData then fetches the item info and a search-box hint. A successful
 * response fills a DelegateAdapter list in a fixed order: goods, evaluation, shop and description
 * blocks, with recommendation blocks appended once they load. Scroll callbacks drive the title-bar
 * fade, the navigator tab selection and exposure reports. Message-bus subscriptions and the login
 * callback update the collect, SKU, subscription and share state. A pending action saved in the
 * ItemTracker before a login check is replayed once the login succeeds.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONArray;
import com.fenvolin.Globals;
import com.fenvolin.compat.BaseApplication;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CommodityCollectEvent;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.recommend.message.ItemFeedBack;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.business.common.util.GpsManager;
import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.tool.ReportUtil;
import com.jalnelix.android.wdb.business.tool.ScrollUtils;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.DescriptionAdapter;
import com.jalnelix.android.wdb.goods.adapter.EvaluationDelegateAdapter;
import com.jalnelix.android.wdb.goods.adapter.FooterRecommendAdapter;
import com.jalnelix.android.wdb.goods.adapter.GoodsRecommendAdapter;
import com.jalnelix.android.wdb.goods.adapter.GoodsDetailAdapter;
import com.jalnelix.android.wdb.goods.adapter.RecommendDelegateAdapter;
import com.jalnelix.android.wdb.goods.adapter.ShopInfoAdapter;
import com.jalnelix.android.wdb.goods.adapter.StickyHeaderAdapter;
import com.jalnelix.android.wdb.goods.bean.message.HeadViewStateMessage;
import com.jalnelix.android.wdb.goods.bean.message.SubscribeStateMessage;
import com.jalnelix.android.wdb.goods.bean.request.AutoRouteReq;
import com.jalnelix.android.wdb.goods.bean.request.DetailShadowDTO;
import com.jalnelix.android.wdb.goods.bean.request.DetailShadowRequest;
import com.jalnelix.android.wdb.goods.bean.request.FluoroscopyShopLivesReq;
import com.jalnelix.android.wdb.goods.bean.request.ItemInfoRequest;
import com.jalnelix.android.wdb.goods.bean.request.PreRouteReq;
import com.jalnelix.android.wdb.goods.bean.request.UpdateRecentAddressReq;
import com.jalnelix.android.wdb.goods.bean.response.FluoroscopyShopLivesResp;
import com.jalnelix.android.wdb.goods.bean.response.ItemCommentsResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.RouteResp;
import com.jalnelix.android.wdb.goods.bean.response.UpdateRecentAddressResp;
import com.jalnelix.android.wdb.goods.model.ItemExtras;
import com.jalnelix.android.wdb.goods.util.ErrorViewHelper;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.GoodsViewFactory;
import com.jalnelix.android.wdb.goods.util.ItemDetailHolder;
import com.jalnelix.android.wdb.goods.util.ItemInfoValidator;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import com.jalnelix.android.wdb.goods.util.NetworkPlayHelper;
import com.jalnelix.android.wdb.goods.util.NoticeShopCache;
import com.jalnelix.android.wdb.goods.util.ReportHelper;
import com.jalnelix.android.wdb.goods.view.ConsultShopperView;
import com.jalnelix.android.wdb.goods.view.FocusShopView;
import com.jalnelix.android.wdb.goods.view.GoodsBottomView;
import com.jalnelix.android.wdb.goods.view.GoodsDetailNavigator;
import com.jalnelix.android.wdb.goods.view.GoodsNoSoldInPlaceBar;
import com.jalnelix.android.wdb.goods.view.GoodsPromotionTipBar;
import com.jalnelix.android.wdb.goods.view.GoodsWebView;
import com.jalnelix.android.wdb.goods.view.MarqueeView;
import com.jalnelix.android.wdb.goods.view.OffItemsFloatingView;
import com.jalnelix.android.wdb.goods.view.PicInPicView;
import com.jalnelix.android.wdb.goods.view.ProtocolsTipView;
import com.jalnelix.android.wdb.goods.view.ShopSwitchView;
import com.jalnelix.android.wdb.goods.view.SimilarGoodsView;
import com.jalnelix.android.wdb.goods.view.skeleton.SkeletonGoodsDetailView;
import com.jalnelix.android.wdb.goods.widget.FloatingVideoView;
import com.jalnelix.android.wdb.goods.widget.LivingFloatingView;
import com.jalnelix.android.wdb.goods.widget.ReportRecycleView;
import com.jalnelix.android.wdb.goods.widget.adwidget.GoodsAdvertiseViewPager;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.android.wdb.share.bean.panel.ShareLinkPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.SharePosterPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.ShareTextPanelBean;
import com.jalnelix.android.wdb.share.bean.poster.SharePosterTemplateOne;
import com.jalnelix.android.wdb.melrelor.floatwindow.LiveFloatUtil;
import com.jalnelix.android.wdb.webview.util.WebViewHookUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.RecycleViewOnScrollListener;
import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.lib.webview.WDWebX5;

import goods.api.ThorGoodsApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin hosting goes through mPluginPresenter: it is built with the activity as a field
 * initializer, so it already exists when attachBaseContext and setTheme run, before onCreate. It
 * is told of onCreate, onPause and onDestroy. ActivityStore is informed around finish and each
 * start of another activity.
 */
public class GoodsDetailActivity extends DefaultActivity {
    /**
     * The anchor is this fraction of screen height. On a 2000px screen it sits at 660px. The
     * scroll listener picks the selected tab from the row crossing that line, and moveToPosition
     * places its target just above it.
     */
    private static final float ANCHOR = 0.33f;
    private static final int COMMENT_BLOCK_POSITION = 2;
    private static final int COMMODITY_BLOCK_POSITION = 1;
    private static final int HEAD_BLOCK_POSITION = 0;
    public static final String HEAD_VIDEO_URL = "head_video_url";
    /**
     * If the wfr parameter contains this marker, the live video starts unmuted.
     */
    private static final String LIVE_PAGE_FLAG = "wd_s_live";
    private static final int NAVIGATOR_HEIGHT = 37;
    public static final String PRODUCT_ID = "product_id";
    public static final int RQT_FOR_ORDER = 1;
    private static final int SHOP_BLOCK_POSITION = 3;
    public static final String SKELETON_URL_KEY = "skeleton_url";
    /**
     * An item-info failure with this code shows the shop-violation error view instead of the
     * generic error state.
     */
    private static final int STATUS_SHOP_SHIELD = 10000;
    private static final int TITLE_BAR_HEIGHT = 45;
    public static final String TOP_PIC_URL = "top_pic_url";
    /**
     * Request code whose result carries a serialized "address" extra. onActivityResult then
     * reloads the item for that address and reports the address as recently used.
     */
    public static final int TO_ADDRESS_ACTIVITY = 1000;
    /**
     * Request code whose result, if its "subscribe" extra is true, marks the first live item as
     * subscribed and rebinds the live entrance.
     */
    private static final int TO_SUBSCRIBE_DIALOG = 100;
    public String actionId;
    public String adData;
    public String adsk;
    private View blackBg;
    public String communityVideoFaceUrl;
    public String communityVideoPosition;
    public String communityVideoUrl;
    /**
     * The handler is created lazily by the first addConsultCountDown. It runs consultRunnable,
     * which removeConsultCountDown can cancel.
     */
    private Handler consultHandler;
    private Runnable consultRunnable;
    public String cpcSpoor;
    /**
     * True from the moment a consult countdown is posted until its runnable fires. While it is
     * true, later countdown requests are ignored.
     */
    private boolean dealCountDown;
    private WdRecyclerView deleteOrSilenceGoodsRv;
    private GoodsRecommendAdapter deleteOrSilenceItemAdapter;
    private DetailShadowDTO detailShadowDTO;
    public String headVideoUrl;
    /**
     * Set to true in onResume and to false in onPause. When the consult countdown fires, it shows
     * the view right away only if the page is in front.
     */
    private boolean isFront;
    /**
     * Marks a reload caused by login or an address change. Such a reload keeps the current title
     * bar, skips reloading the description and recommendations, and passes the flag to
     * loadComments. Every response, success or failure, clears it.
     */
    private boolean isLoginSuccessLoadData;
    @Deprecated
    public String isOfficialRec;
    private OffItemsFloatingView itemOfflineLl;
    public String keyWord;
    private View line;
    private FluoroscopyShopLivesResp livingInfoResp;
    private FloatingVideoView livingVideoView;
    /**
     * Holds the list that the description adapter returns as its coupon holders. After login they
     * are notified when the pending action is TO_INTRODUCE_COUPON.
     */
    private List<LoginSuccessListener> loginSuccessListeners;
    private DelegateAdapter mAdapter;
    /**
     * Stays null until an address is picked. From then on every item-info request carries it.
     */
    private ItemInfoResponse.BuyerAddress mAddress;
    private GoodsNoSoldInPlaceBar mAreaLimitBar;
    private ImageView mBackImg;
    private ImageView mCartImg;
    private ConsultShopperView mConsultShopperView;
    /**
     * Raw screen point of the last down event while the offline view is expanded. It is used to
     * tell a tap from a drag.
     */
    private float mDownPositionX;
    private float mDownPositionY;
    private EvaluationDelegateAdapter mEvaluateModuleAdapter;
    private FocusShopView mFocusShopView;
    private GoodsBottomView mGoodsBottomView;
    private GoodsAdvertiseViewPager mGoodsDetailHeaderView;
    private GoodsDetailNavigator mGoodsDetailNavigator;
    private GoodsDetailAdapter mGoodsModuleAdapter;
    private GoodsPromotionTipBar mGoodsPromotionTipBar;
    private ItemTracker mGoodsUt;
    private DescriptionAdapter mIntroduceModuleAdapter;
    /**
     * Set from every item-info response before validation, so it can hold an invalid or null
     * response. Callers such as toShopCart and onMenuShare guard against that, while the subscribe
     * and SKU handlers dereference defaultModel directly.
     */
    private ItemInfoResponse mItemInfoResponse;
    private VirtualLayoutManager mLayoutManager;
    private TextView mLimitBuyExplainBar;
    private LivingFloatingView mLivingFloatingView;
    private WDLoadingLayout mLoadingInfoView;
    private WDBMoreMenu mMoreMenu;
    /**
     * Raw point of the previous intercepted event. Comparing the next event against it gives the
     * direction of each step, independent of the down point.
     */
    private float mPreviewX;
    private float mPreviewY;
    private ProtocolsTipView mProtocolsTipView;
    private RecommendDelegateAdapter mRecommendModuleAdapter;
    private FooterRecommendAdapter mRecommendModuleBottomAdapter;
    private FooterRecommendAdapter mRecommendModuleHeadAdapter;
    private ReportRecycleView mRecyclerView;
    private int mScreenHeight;
    private EditText mSearcherEditText;
    private ImageView mShareImg;
    private ShopInfoAdapter mShopModuleAdapter;
    private ShopSwitchView mShopSwitchView;
    private SimilarGoodsView mSimilarGoodsView;
    private SkeletonGoodsDetailView mSkeletonView;
    /**
     * Latest SKU selection for this product. It is handed to ItemDetailHolder on pause.
     */
    private SkuEvent mSkuEvent;
    private View mStatus;
    private TextView mTitleTv;
    private View mToolbar;
    private GoodsWebView mWebView;
    /**
     * networkStartTime is taken at the start of onCreate. networkEndTime is taken when the first
     * response or failure arrives, and their difference is reported once as the show time.
     */
    private long networkEndTime;
    private long networkStartTime;
    private RecycleViewOnScrollListener onScrollListener;
    private PicInPicView picInPicView;
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    public String productId;
    public String shopId;
    /**
     * Scroll distance over which the title bar fades in. It is the header height minus
     * titleHeight, recomputed on each offset change and in scrollHead.
     */
    private int showHeight;
    public String sk;
    public String skeletonUrl;
    public String spoor;
    public String tabIndex;
    private LinearLayout titleBar;
    /**
     * Status-bar height plus 82dp, measured after the first idle layout. It stays 0 until then,
     * which makes showHeight equal to the full header height.
     */
    private int titleHeight;
    public String topPicUrl;
    /**
     * Only the params map supplies this value, and only while it is still empty. A value from the
     * first launch is therefore kept across onNewIntent.
     */
    private String wfr;

    /**
     * Parsed from the "community_video_play_state" param. When it is false, the picture-in-picture
     * video is paused right after it is prepared.
     */
    private boolean communityVideoPlayState = true;
    public boolean mute = true;
    /**
     * Set by a navigator tap so the scroll listener does not override the tapped tab while the
     * list is moving. It is cleared when scrolling goes idle.
     */
    private boolean isNavigationClick = false;
    /**
     * Starts at -1 so that the first tap on any tab, including tab 0, counts as a change.
     */
    private int mCurrentSelectedIndex = -1;
    /**
     * Edge detector for the title fade. A head-visibility message is posted only when alpha
     * crosses 1 in either direction, not on every offset callback.
     */
    boolean lastAlphaLess1 = true;

    public GoodsDetailActivity() {
        WDMessager.getInstance().register(this);
    }

    /**
     * Callback run after a login whose pending action was TO_INTRODUCE_COUPON.
     */
    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    /**
     * The context this activity runs on is the one the plugin presenter builds from newBase, not
     * newBase itself.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(this.mPluginPresenter.createContext(newBase));
    }

    protected boolean isFullScreen() {
        return true;
    }

    /**
     * A 0 from the presenter means it has no mapping for resid, and the requested theme is used
     * unchanged.
     */
    @Override
    public void setTheme(int resid) {
        int resource = this.mPluginPresenter.getTheme(resid);
        if (resource == 0) {
            resource = resid;
        }
        super.setTheme(resource);
    }

    /**
     * ActivityStore is consulted only after super.finish() has marked the activity as finishing.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * This routes to the three-argument form, where the plugin presenter sees the intent before it
     * starts, and ActivityStore records the next activity after it starts.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Both start forms end here. The presenter gets the intent before it starts, and ActivityStore
     * is updated after it starts.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        this.mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Unlike the other start overrides, this one records the next activity before the start call,
     * and whether it is recorded does not depend on the returned result.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Order matters here. The presenter starts first, and the timer for the first-response show
     * time starts before any layout work. Views must be looked up before initUt and setupView use
     * them. setupView builds mLayoutManager and mAdapter, which setupModule and the adapter
     * additions below need. initUt must run before setupModule because the adapters take mGoodsUt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mPluginPresenter.onCreate();
        this.networkStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The screen stays on while this page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.wdb_goods_activity_goods_detail);
        WDBStatusBarUtils.setDarkThemeTranslucent(this, 0);
        // finish() does not end onCreate, so setup continues and loadData still runs for an intent
        // without an item id.
        if (!initIntent(getIntent(), this.mParams)) {
            finish();
        }
        initView();
        initStatusBar();
        initUt();
        setupView();
        setupModule();
        this.mScreenHeight = AppUtil.getScreenHeight(this);
        WDMessager.getInstance().register(this);
        // The first response after creation, whether success or failure, reports the time measured
        // since onCreate began.
        this.isFirstLoadData = true;
        loadData();
        // These four blocks fix the positions that the tab and exposure arithmetic relies on.
        // Goods rows sit at 0 and 1, the comment row at 2, the shop row at 3, and the D
        // description rows at 4 to D+3. The recommendation blocks are appended later, starting at
        // D+4.
        this.mAdapter.addAdapter(this.mGoodsModuleAdapter);
        this.mAdapter.addAdapter(this.mEvaluateModuleAdapter);
        this.mAdapter.addAdapter(this.mShopModuleAdapter);
        this.mAdapter.addAdapter(this.mIntroduceModuleAdapter);
        this.mGoodsBottomView.setVisibility(View.VISIBLE);
        this.mGoodsBottomView.setSimilarView(this.mSimilarGoodsView);
        // Returning false removes this handler after its first run, so the title bar is revealed
        // and the web view created once, when the main queue first goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                GoodsDetailActivity.this.titleBar.setVisibility(View.VISIBLE);
                // Posting waits for the next layout pass, so mStatus already has its status-bar
                // height. For example, 72px plus 82dp at density 3 gives a titleHeight of 318.
                GoodsDetailActivity.this.titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        GoodsDetailActivity.this.titleHeight = GoodsDetailActivity.this.mStatus.getHeight() + AppUtil.DensityUtil.dip2px(GoodsDetailActivity.this, 82.0f);
                    }
                });
                GoodsDetailActivity.this.createWebView();
                return false;
            }
        });
        // Balanced by the release in onDestroy. In between, onPause stores the current item state
        // in the same holder.
        ItemDetailHolder.getInstance().retain();
    }

    /**
     * The web view fills the root layout but stays hidden until a share-assist login flow shows
     * it. If creation throws, the issue is reported and mWebView stays null, which the login
     * replay checks before use.
     */
    private void createWebView() {
        try {
            this.mWebView = new GoodsWebView(this);
            ((RelativeLayout) findViewById(R.id.wdb_activity_goods_detail)).addView(this.mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.mWebView.setVisibility(View.GONE);
            this.mGoodsModuleAdapter.setWebView(this.mWebView);
        } catch (Exception e) {
            e.printStackTrace();
            WebViewHookUtil.reportWebViewIssue("WebViewCrash", new Object[]{"exception", e.getMessage()});
        }
    }

    /**
     * liveShopId must be numeric, because Long.parseLong throws otherwise. Living states 1 to 3 with
     * a non-empty live list show the entrance. States 1 and 3 also play the first live, hide the
     * picture-in-picture view and stop head-video autoplay; state 2 hides the live video. Failures
     * leave the page unchanged.
     */
    private void loadLivingData(final String liveShopId) {
        FluoroscopyShopLivesReq req = new FluoroscopyShopLivesReq();
        req.shopId = Long.valueOf(Long.parseLong(liveShopId));
        ThorManager.getInstance().getService(ThorGoodsApi.class).fluoroscopyShopLives(req, new ThorCallback<FluoroscopyShopLivesResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FluoroscopyShopLivesResp fluoroscopyShopLivesResp) {
                handleResponse(thorStatus, fluoroscopyShopLivesResp);
            }

            public void handleResponse(ThorStatus thorStatus, FluoroscopyShopLivesResp resp) {
                // The response is stored even when nothing is shown, because onActivityResult
                // later edits its first live item and rebinds the entrance with it.
                GoodsDetailActivity.this.livingInfoResp = resp;
                if (resp != null && (resp.living == 1 || resp.living == 2 || resp.living == 3)) {
                    if (resp.liveList != null && resp.liveList.size() > 0) {
                        GoodsDetailActivity.this.mLivingFloatingView.setVisibility(View.VISIBLE);
                        // The seller logo comes from the item response, which is always set before
                        // this request: loadLivingData is only called from the item-info success
                        // path.
                        GoodsDetailActivity.this.mLivingFloatingView.bind(resp, GoodsDetailActivity.this.mItemInfoResponse.defaultModel.shopInfo.sellerLogo, GoodsDetailActivity.this.mGoodsUt, GoodsDetailActivity.this.productId, liveShopId);
                        if (resp.living == 1 || resp.living == 3) {
                            FluoroscopyShopLivesResp.LiveItem liveItem = resp.liveList.get(0);
                            GoodsDetailActivity.this.livingVideoView.setVisibility(View.VISIBLE);
                            GoodsDetailActivity.this.picInPicView.setVisibility(View.GONE);
                            GoodsDetailActivity.this.livingVideoView.startPlay(String.valueOf(liveItem.id), "", GoodsDetailActivity.this.mute);
                            Map<String, String> args = new HashMap<>();
                            args.put("shopId", liveShopId);
                            args.put("itemId", GoodsDetailActivity.this.productId);
                            args.put("liveName", liveItem.liveTitle);
                            args.put("arg1", "live_pic");
                            UTUtil.commitItemExposure(2201, args);
                            // Tells the header's video to stop autoplaying while the live video
                            // plays.
                            WDMessager.getInstance().post("wdb_goods_video_stop_auto_play");
                            return;
                        }
                        // Living state 2 keeps the entrance visible but hides the live video.
                        GoodsDetailActivity.this.livingVideoView.setVisibility(View.GONE);
                    }
                }
            }

            // A failed live lookup leaves the entrance and video in their layout state.
            @Override
            public void onFailure(ThorException thorException) {
            }
        });
    }

    /**
     * The tracker is created here, before setupModule, so that every module adapter and the bottom
     * view share this same instance.
     */
    private void initUt() {
        this.mGoodsUt = new ItemTracker();
        this.mGoodsUt.setSpoor(this.spoor);
        this.mGoodsBottomView.setGoodsUt(this.mGoodsUt);
    }

    /**
     * On API 21 and up, the status placeholder is resized to the real status-bar height. Below
     * that, its layout height is kept.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = this.mStatus.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(this);
            this.mStatus.setLayoutParams(layoutParams);
        }
    }

    /**
     * A new intent reparses against the same params map and reloads the item. If the new intent
     * has no item id, the page closes instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (initIntent(intent, this.mParams)) {
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);
        // Only a transition to the logged-in state triggers a reload and a replay. The pending
        // action was stored with setTabIndex just before a login check sent the user away.
        if (status != null && status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS && this.mGoodsUt != null) {
            this.isLoginSuccessLoadData = true;
            loadData();
            // resume the action that required the login
            int pendingAction = this.mGoodsUt.getTabIndex();
            int selectedTab = this.mGoodsUt.getSelectedTab();
            // Most replays also require that the selected tab is GOODSDETAIL, which onResume sets
            // each time this page comes back to front.
            if (pendingAction == GoodsUt.TO_COLLECT && selectedTab == GoodsUt.GOODSDETAIL) {
                this.mGoodsBottomView.toggleCollect();
            } else if (pendingAction == GoodsUt.TO_CART && selectedTab == GoodsUt.GOODSDETAIL) {
                toShopCart();
            } else if (pendingAction == GoodsUt.TO_BUY && selectedTab == GoodsUt.GOODSDETAIL) {
                this.mGoodsBottomView.startBuy(true);
            } else if (pendingAction == GoodsUt.TO_ADD_CART && selectedTab == GoodsUt.GOODSDETAIL) {
                this.mGoodsBottomView.startBuy(false);
            } else if (pendingAction == GoodsUt.TO_COUPON && selectedTab == GoodsUt.GOODSDETAIL) {
                if (this.mGoodsModuleAdapter != null) {
                    this.mGoodsModuleAdapter.openCouponDialogSafely();
                }
            } else if (pendingAction == 12) {
                if (this.mWebView != null) {
                    this.mWebView.setVisibility(View.VISIBLE);
                    // Loads the first share-assist URL, so this path needs a response whose
                    // shareAssists list has at least one entry.
                    this.mWebView.loadUrl(this.mItemInfoResponse.defaultModel.promotionInfo.shareAssists.get(0).shareUrl);
                }
            } else if (pendingAction == GoodsUt.TO_INTRODUCE_COUPON) {
                if (!(this.mIntroduceModuleAdapter == null || this.loginSuccessListeners == null)) {
                    for (int i = 0; i < this.loginSuccessListeners.size(); i++) {
                        if (this.loginSuccessListeners.get(i) != null) {
                            this.loginSuccessListeners.get(i).onLoginSuccess();
                        }
                    }
                }
            } else if (pendingAction == 15) {
                this.mGoodsBottomView.showSpeedOrder(this.mItemInfoResponse.defaultModel.rightsInterests);
            }
        }
    }

    /**
     * Intent extras take priority, and each params entry is used only when the matching intent
     * value is empty. The result is true only when an item id was found. For example, with no
     * intent id and params {id:"5", product_id:"7"}, the id goes from "5" to "7", because a
     * non-null product_id param overrides the itemId, id and itemID lookups.
     */
    private boolean initIntent(Intent intent, ArrayMap<String, String> extras) {
        this.productId = intent.getStringExtra(PRODUCT_ID);
        this.adData = intent.getStringExtra("adData");
        this.adsk = intent.getStringExtra("adsk");
        this.spoor = intent.getStringExtra("spoor");
        this.cpcSpoor = intent.getStringExtra("cpc");
        this.keyWord = intent.getStringExtra("keyWord");
        this.isOfficialRec = intent.getStringExtra("isOfficialRec");
        this.shopId = intent.getStringExtra("shopId");
        this.sk = intent.getStringExtra("sk");
        this.actionId = intent.getStringExtra("actionId");
        this.tabIndex = intent.getStringExtra("tabIndex");
        this.topPicUrl = intent.getStringExtra(TOP_PIC_URL);
        this.communityVideoUrl = intent.getStringExtra("community_video_url");
        this.communityVideoFaceUrl = intent.getStringExtra("community_video_face_url");
        this.communityVideoPosition = intent.getStringExtra("community_video_position");
        this.headVideoUrl = intent.getStringExtra(HEAD_VIDEO_URL);
        this.skeletonUrl = intent.getStringExtra(SKELETON_URL_KEY);
        Log.e("GoodsDetail", "shopId1:" + this.shopId);
        if (extras != null) {
            if (TextUtils.isEmpty(this.productId)) {
                this.productId = extras.get("itemId");
                if (TextUtils.isEmpty(this.productId)) {
                    this.productId = extras.get("id");
                }
                if (TextUtils.isEmpty(this.productId)) {
                    this.productId = extras.get("itemID");
                }
                if (extras.get(PRODUCT_ID) != null) {
                    this.productId = extras.get(PRODUCT_ID);
                }
            }
            if (TextUtils.isEmpty(this.adData) && extras.get("adData") != null) {
                this.adData = extras.get("adData");
            }
            if (TextUtils.isEmpty(this.cpcSpoor) && extras.get("cpc") != null) {
                this.cpcSpoor = extras.get("cpc");
            }
            if (TextUtils.isEmpty(this.sk) && extras.get("sk") != null) {
                this.sk = extras.get("sk");
            }
            if (TextUtils.isEmpty(this.actionId) && extras.get("actionId") != null) {
                this.actionId = extras.get("actionId");
            }
            if (TextUtils.isEmpty(this.adsk) && extras.get("adsk") != null) {
                this.adsk = extras.get("adsk");
            }
            if (TextUtils.isEmpty(this.isOfficialRec) && extras.get("isOfficialRec") != null) {
                this.isOfficialRec = extras.get("isOfficialRec");
            }
            if (TextUtils.isEmpty(this.spoor) && extras.get("spoor") != null) {
                this.spoor = extras.get("spoor");
            }
            if (TextUtils.isEmpty(this.keyWord) && extras.get("keyWord") != null) {
                this.keyWord = extras.get("keyWord");
            }
            if (TextUtils.isEmpty(this.tabIndex) && extras.get("tabIndex") != null) {
                this.tabIndex = extras.get("tabIndex");
            }
            // wfr has no intent source, so it is read only from params.
            if (TextUtils.isEmpty(this.wfr) && extras.get("wfr") != null) {
                this.wfr = extras.get("wfr");
                if (!TextUtils.isEmpty(this.wfr) && this.wfr.contains(LIVE_PAGE_FLAG)) {
                    this.mute = false;
                }
            }
            if (TextUtils.isEmpty(this.topPicUrl) && extras.get(TOP_PIC_URL) != null) {
                this.topPicUrl = extras.get(TOP_PIC_URL);
            }
            if (TextUtils.isEmpty(this.communityVideoUrl) && extras.get("community_video_url") != null) {
                this.communityVideoUrl = extras.get("community_video_url");
            }
            if (TextUtils.isEmpty(this.communityVideoFaceUrl) && extras.get("community_video_face_url") != null) {
                this.communityVideoFaceUrl = extras.get("community_video_face_url");
            }
            if (TextUtils.isEmpty(this.communityVideoPosition) && extras.get("community_video_position") != null) {
                this.communityVideoPosition = extras.get("community_video_position");
            }
            if (TextUtils.isEmpty(this.headVideoUrl) && extras.get(HEAD_VIDEO_URL) != null) {
                this.headVideoUrl = extras.get(HEAD_VIDEO_URL);
            }
            // Boolean.valueOf yields true only for "true", ignoring case. A value such as "1"
            // therefore pauses the video.
            if (extras.get("community_video_play_state") != null) {
                this.communityVideoPlayState = Boolean.valueOf(extras.get("community_video_play_state")).booleanValue();
            }
            if (TextUtils.isEmpty(this.skeletonUrl) && extras.get(SKELETON_URL_KEY) != null) {
                this.skeletonUrl = extras.get(SKELETON_URL_KEY);
            }
        }
        // shopId may still be empty after this. The item response fills it in later in
        // handleSuccess.
        if (extras != null && TextUtils.isEmpty(this.shopId)) {
            this.shopId = extras.get("shopId");
        }
        Log.e("GoodsDetail", "shopId2:" + this.shopId);
        return !TextUtils.isEmpty(this.productId);
    }

    @Override
    protected void onDestroy() {
        WDWebX5.getInstance().clearWebView(this.mWebView);
        super.onDestroy();
        this.mGoodsUt.setTabIndex(0);
        this.mGoodsBottomView.cancelCountDown();
        WDMessager.getInstance().unregister(this);
        ItemDetailHolder.getInstance().release();
        this.mGoodsDetailHeaderView.getMarqueeView().stop();
        this.mPluginPresenter.onDestroy();
    }

    private void initView() {
        this.mToolbar = findViewById(R.id.toolbar);
        this.titleBar = (LinearLayout) findViewById(R.id.title_bar);
        this.mStatus = findViewById(R.id.status);
        this.line = findViewById(R.id.divide_line);
        this.mRecyclerView = (ReportRecycleView) findViewById(R.id.recycler_view);
        this.mRecyclerView.setClipToPadding(false);
        this.itemOfflineLl = (OffItemsFloatingView) findViewById(R.id.view_item_offline);
        // The offline panel starts collapsed. The touch listener in setupView intercepts list
        // gestures only while the panel is expanded.
        this.itemOfflineLl.setExpanded(Boolean.valueOf(false));
        this.mBackImg = (ImageView) findViewById(R.id.img_back);
        this.mCartImg = (ImageView) findViewById(R.id.img_cart);
        this.mShareImg = (ImageView) findViewById(R.id.share_btn);
        this.mMoreMenu = (WDBMoreMenu) findViewById(R.id.btn_menu);
        ViewGroup.LayoutParams layoutParams = this.mMoreMenu.getImageView().getLayoutParams();
        layoutParams.width = AppUtil.DensityUtil.dip2px(this, 30.0f);
        this.mMoreMenu.getImageView().setLayoutParams(layoutParams);
        this.mTitleTv = (TextView) findViewById(R.id.tv_goods_title);
        this.mSearcherEditText = (EditText) findViewById(R.id.search_keyword_edit);
        this.mGoodsBottomView = (GoodsBottomView) findViewById(R.id.bottom_view);
        this.mGoodsPromotionTipBar = (GoodsPromotionTipBar) findViewById(R.id.promotion_tip_bar);
        this.mAreaLimitBar = (GoodsNoSoldInPlaceBar) findViewById(R.id.area_limit_bar);
        this.mLimitBuyExplainBar = (TextView) findViewById(R.id.limit_buy_explain_bar);
        // An empty click listener still makes the bar clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        this.mLimitBuyExplainBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.mSimilarGoodsView = (SimilarGoodsView) findViewById(R.id.similar_goods_view);
        this.mShopSwitchView = (ShopSwitchView) findViewById(R.id.switch_shop_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.mShopSwitchView.getLayoutParams();
        // The status bar is translucent, so the shop switcher is pushed down by the status-bar
        // height to clear it.
        lp.topMargin += AppUtil.getStatusHeight(this);
        this.mShopSwitchView.setLayoutParams(lp);
        this.mLoadingInfoView = (WDLoadingLayout) findViewById(R.id.loading_info_view);
        this.mLoadingInfoView.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object tag) {
                GoodsDetailActivity.this.loadData();
            }
        });
        this.blackBg = findViewById(R.id.black_bg);
        this.mGoodsDetailNavigator = (GoodsDetailNavigator) findViewById(R.id.tab_nav);
        this.deleteOrSilenceGoodsRv = (WdRecyclerView) findViewById(R.id.rv_delete_goods);
        this.mFocusShopView = (FocusShopView) findViewById(R.id.shop_focus_view);
        this.mProtocolsTipView = (ProtocolsTipView) findViewById(R.id.protocols_tip_view);
        this.mLivingFloatingView = (LivingFloatingView) findViewById(R.id.living_entrance_view);
        this.livingVideoView = (FloatingVideoView) findViewById(R.id.living_video_view);
        this.livingVideoView.setLivingView(this.mLivingFloatingView);
        this.picInPicView = (PicInPicView) findViewById(R.id.pic_in_pic_view);
        this.mConsultShopperView = (ConsultShopperView) findViewById(R.id.consult_shopper_view);
        // The skeleton is bound to skeletonUrl, which initIntent must already have filled, so
        // initView has to run after it.
        this.mSkeletonView = (SkeletonGoodsDetailView) findViewById(R.id.recycler_skeleton_view);
        this.mSkeletonView.setData(this.skeletonUrl);
    }

    /**
     * Wires the title-bar buttons, then builds the main list's layout manager and delegate
     * adapter, the deleted-or-silenced fallback list, the navigator taps, and the scroll and touch
     * listeners.
     */
    private void setupView() {
        this.mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.finish();
            }
        });
        this.mCartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.toShopCart();
            }
        });
        this.mMoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.moreFunctionClick(v);
            }
        });
        this.mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share types {1, 2} give a link panel and then a poster panel, followed by
                // the text panel that jumpToSharePanel always adds last.
                if (GoodsDetailActivity.this.mGoodsModuleAdapter != null) {
                    WDUT.commitClickEvent("item_share");
                    GoodsDetailActivity.this.onMenuShare(GoodsDetailActivity.this.mEvaluateModuleAdapter.getCommentsResponse(), new int[]{1, 2});
                }
            }
        });
        this.mLayoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mAdapter = new DelegateAdapter(this.mLayoutManager);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.deleteOrSilenceItemAdapter = new GoodsRecommendAdapter(this.deleteOrSilenceGoodsRv);
        this.deleteOrSilenceItemAdapter.setNeedFullSpanInStaggeredGrid(true);
        // The fallback list replaces the main list only when its first page arrives. Until then
        // the skeleton or loading view stays up.
        this.deleteOrSilenceItemAdapter.setListener(new GoodsRecommendAdapter.DataListener() {
            @Override
            public void onFirstPageLoaded() {
                GoodsDetailActivity.this.setErrorTitle("商品已删除");
                GoodsDetailActivity.this.mLoadingInfoView.setVisibility(View.GONE);
                GoodsDetailActivity.this.mSkeletonView.setVisibility(View.GONE);
                GoodsDetailActivity.this.mGoodsBottomView.setVisibility(View.GONE);
                GoodsDetailActivity.this.mRecyclerView.setVisibility(View.GONE);
                GoodsDetailActivity.this.deleteOrSilenceGoodsRv.setVisibility(View.VISIBLE);
            }
        });
        this.deleteOrSilenceGoodsRv.setAdapter(this.deleteOrSilenceItemAdapter);
        // Only pulling at the end triggers a load, which asks the adapter for the next page.
        this.deleteOrSilenceGoodsRv.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        this.deleteOrSilenceGoodsRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.deleteOrSilenceGoodsRv.removeDefaultItemDecoration();
        // The first row of the two-column grid has no gap below it. Every later row gets 9dp
        // below.
        this.deleteOrSilenceGoodsRv.addItemDecoration(new LinearLayoutItemDecoration(this) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, AppUtil.DensityUtil.dip2px(GoodsDetailActivity.this, 9.0f));
                }
            }
        });
        this.deleteOrSilenceGoodsRv.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                // Positions first to last are checked only when the adapter holds more than last
                // items. With 10 items and a range of 2 to 5, four positions are checked. With 5
                // items and last at 5, none are.
                while (GoodsDetailActivity.this.deleteOrSilenceItemAdapter.getCount() > lastVisibleItem && firstVisibleItem <= lastVisibleItem) {
                    RecommendItemModel itemModel = GoodsDetailActivity.this.deleteOrSilenceItemAdapter.getItem(firstVisibleItem);
                    if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                        RecommendExposedUtil.commitGuessLike(itemModel, firstVisibleItem);
                    }
                    firstVisibleItem++;
                }
            }
        }, 500);
        this.mGoodsDetailNavigator.setOnTabSelectListener(new GoodsDetailNavigator.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Tab 0 scrolls to position 0, tabs 1 to 3 to index+1 (comment, shop, description
                // start), and tab 4 to D+4, the first recommendation row. For example, with 3
                // description rows, tab 4 goes to position 7.
                if (GoodsDetailActivity.this.mCurrentSelectedIndex != index) {
                    GoodsDetailActivity.this.mGoodsUt.commitTabClick(index);
                    if (index == 0) {
                        GoodsDetailActivity.this.mCurrentSelectedIndex = 0;
                        GoodsDetailActivity.this.moveToPosition(0);
                    } else if (index == 4) {
                        GoodsDetailActivity.this.mCurrentSelectedIndex = 4;
                        GoodsDetailActivity.this.moveToPosition(GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() + 3 + 1);
                    } else {
                        GoodsDetailActivity.this.mCurrentSelectedIndex = index;
                        GoodsDetailActivity.this.moveToPosition(index + 1);
                    }
                    GoodsDetailActivity.this.isNavigationClick = true;
                }
            }
        });
        this.onScrollListener = new RecycleViewOnScrollListener(this.mRecyclerView);
        this.onScrollListener.closeExposureFilter();
        this.onScrollListener.setTriggerRecycleToReport(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisibleItem, int lastVisibleItem) {
                Log.i("TriggerListToReport", "onReport:firstVisibleItem:" + firstVisibleItem + "————————lastVisibleItem" + lastVisibleItem);
                // Exposure is reported only once the recommendation area is visible. List
                // positions are shifted down by D+4, and the start is clamped at 0. With D=3 and
                // visible positions 6 to 12, reportRecommend receives 0 to 5.
                if (lastVisibleItem > GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() + 3) {
                    // translate list positions into positions of the recommend block
                    int start = (firstVisibleItem - 3) - GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() - 1;
                    if (start < 0) {
                        start = 0;
                    }
                    GoodsDetailActivity.this.reportRecommend(start, (lastVisibleItem - 3) - GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() - 1);
                }
                // Position 2 is the comment row. Its exposure is sent once per comments response,
                // guarded by the response's exposed flag; none before the comments have loaded.
                if (firstVisibleItem <= 2 && lastVisibleItem >= 2) {
                    ItemCommentsResponse content = GoodsDetailActivity.this.mEvaluateModuleAdapter.getCommentsResponse();
                    if (content != null && !content.exposed) {
                        Map<String, String> params = new HashMap<>();
                        params.put("commentType", content.commentCardType == 1 ? "0" : "1");
                        if (!CollectionUtil.isEmpty(content.itemCommentList)) {
                            params.put("type", "" + content.itemCommentList.get(0).sourceType);
                        }
                        params.put("name", "comment");
                        UTUtil.commitItemExposure(2201, params);
                        content.exposed = true;
                    }
                }
            }
        }, 500);
        this.mRecyclerView.addOnScrollListener(this.onScrollListener);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll step above 10px collapses the offline panel.
                if (Math.abs(dy) > 10) {
                    GoodsDetailActivity.this.itemOfflineLl.setExpanded(Boolean.valueOf(false));
                }
            }
        });
        this.mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Interception applies only while the offline view is expanded. A down event is
                // taken and its point recorded. A gesture that moved under 1px on both axes
                // collapses the view. A move whose vertical step is under half its horizontal
                // step, for example dy 8 against dx 20, is also taken. Anything more vertical is
                // left to the list.
                if (!GoodsDetailActivity.this.itemOfflineLl.isExpanded()) {
                    return false;
                }
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    GoodsDetailActivity.this.mPreviewY = e.getRawY();
                    GoodsDetailActivity.this.mPreviewX = e.getRawX();
                    GoodsDetailActivity.this.mDownPositionX = e.getRawX();
                    GoodsDetailActivity.this.mDownPositionY = e.getRawY();
                    return true;
                } else if (Math.abs(e.getRawY() - GoodsDetailActivity.this.mDownPositionY) < 1.0f && Math.abs(e.getRawX() - GoodsDetailActivity.this.mDownPositionX) < 1.0f) {
                    GoodsDetailActivity.this.mPreviewY = e.getRawY();
                    GoodsDetailActivity.this.mPreviewX = e.getRawX();
                    GoodsDetailActivity.this.itemOfflineLl.setExpanded(Boolean.valueOf(false));
                    return true;
                } else if (Math.abs(e.getRawY() - GoodsDetailActivity.this.mPreviewY) < Math.abs(e.getRawX() - GoodsDetailActivity.this.mPreviewX) / 2.0f) {
                    GoodsDetailActivity.this.mPreviewY = e.getRawY();
                    GoodsDetailActivity.this.mPreviewX = e.getRawX();
                    return true;
                } else {
                    GoodsDetailActivity.this.mPreviewY = e.getRawY();
                    GoodsDetailActivity.this.mPreviewX = e.getRawX();
                    return false;
                }
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Source 2 marks a community video with a resume position, and source 1 a head-video cover. A
     * position of -1 means no resume point.
     */
    private void prepareFloatingVideo(String faceUrl, String videoUrl, int source, long position) {
        this.picInPicView.setVideoSource(faceUrl, videoUrl, this.productId, this.shopId, source);
        this.picInPicView.seekAndPlay(position);
    }

    /**
     * Nothing happens until a valid item response exists. The menu lists message, main and
     * feedback entries. Report is added when reporting is active and the item is not isFx, and
     * share is always added last. The pending login action is cleared so that opening the menu
     * does not replay an earlier one.
     */
    public void moreFunctionClick(View view) {
        if (ItemInfoValidator.isValid(this.mItemInfoResponse)) {
            ArrayList<WDBPopMenuHelper.WDBMenu> menus = WDBPopMenuHelper.buildMenus(new WDBPopMenuHelper.WDBMenu.MenuType[]{WDBPopMenuHelper.WDBMenu.MenuType.MSG, WDBPopMenuHelper.WDBMenu.MenuType.MAIN, WDBPopMenuHelper.WDBMenu.MenuType.FEEDBACK});
            if (ReportUtil.isReportItemActive() && !this.mItemInfoResponse.defaultModel.itemInfo.isFx) {
                WDBPopMenuHelper.appendMenus(menus, new WDBPopMenuHelper.WDBMenu.MenuType[]{WDBPopMenuHelper.WDBMenu.MenuType.REPORT});
            }
            this.mGoodsUt.setTabIndex(0);
            WDBPopMenuHelper.appendMenus(menus, new WDBPopMenuHelper.WDBMenu.MenuType[]{WDBPopMenuHelper.WDBMenu.MenuType.SHARE});
            WDBPopMenuHelper.showPopMenu(this, (WDBMoreMenu) view, menus, new WDBPopMenuHelper.OnWDBMenuClickListener() {
                @Override
                public void onMenuClick(WDBPopMenuHelper.WDBMenu menu) {
                    Map<String, String> args = new HashMap<>();
                    args.put("itemid", GoodsDetailActivity.this.mItemInfoResponse.defaultModel.itemInfo.itemId);
                    // Only report and share are handled here. Other menu types end in the default
                    // branch with nothing further done in this listener.
                    switch (menu.mMenuType) {
                        case REPORT:
                            WDUT.commitClickEvent("item_menu_jubao", args);
                            GoodsDetailActivity.this.reportCommodity();
                            return;
                        case SHARE:
                            if (GoodsDetailActivity.this.mGoodsModuleAdapter != null) {
                                GoodsDetailActivity.this.onMenuShare(GoodsDetailActivity.this.mEvaluateModuleAdapter.getCommentsResponse(), new int[]{1, 2});
                                Map<String, String> msgParams = new HashMap<>();
                                msgParams.put("itemid", GoodsDetailActivity.this.mItemInfoResponse.defaultModel.itemInfo.itemId);
                                WDUT.commitClickEvent("item_menu_share", msgParams);
                            }
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    /**
     * The pending action is recorded before the login check. The report page opens only when
     * checkLogin reports an existing login.
     */
    public void reportCommodity() {
        this.mGoodsUt.setTabIndex(GoodsUt.TO_REPORT);
        if (LoginHelper.checkLogin(this, null)) {
            ReportHelper.openItemReport(this, 1, this.productId, this.mItemInfoResponse.defaultModel.shopInfo.shopId);
        }
    }

    /**
     * Builds every module adapter around the shared tracker and layout manager. It also ties the
     * header, promotion bar and countdown bar to those adapters, then installs the offset listener
     * that drives the title-bar fade and the scroll listener that drives tab selection.
     */
    private void setupModule() {
        this.mGoodsModuleAdapter = new GoodsDetailAdapter(this, this.mGoodsUt, this.mLayoutManager);
        this.mGoodsModuleAdapter.setExposureListener(new GoodsDetailAdapter.ExposureListener() {
            @Override
            public void onHide() {
                GoodsDetailActivity.this.mGoodsPromotionTipBar.updateVisibility(false);
            }

            @Override
            public void onShow() {
                GoodsDetailActivity.this.mGoodsPromotionTipBar.updateVisibility(true);
            }
        });
        this.mShopModuleAdapter = new ShopInfoAdapter(this);
        this.mEvaluateModuleAdapter = new EvaluationDelegateAdapter();
        this.mIntroduceModuleAdapter = new DescriptionAdapter(this.mGoodsUt);
        // The coupon holders are taken once, right after the description adapter is built.
        this.loginSuccessListeners = this.mIntroduceModuleAdapter.getCouponHolders();
        this.mRecommendModuleAdapter = new RecommendDelegateAdapter(this.mRecyclerView, this);
        // Two footer adapters wrap the same recommendation adapter: one carries the title card
        // above it, the other the footer below.
        this.mRecommendModuleHeadAdapter = new FooterRecommendAdapter(this.mRecommendModuleAdapter);
        this.mRecommendModuleBottomAdapter = new FooterRecommendAdapter(this.mRecommendModuleAdapter);
        this.mRecommendModuleAdapter.setFooterAdapter(this.mRecommendModuleBottomAdapter);
        this.mGoodsDetailHeaderView = new GoodsAdvertiseViewPager(this);
        this.mGoodsBottomView.setOnPreCountDownFinishListener(new GoodsBottomView.OnPreCountDownFinishListener() {
            @Override
            public void onPreCountDownFinish() {
                GoodsDetailActivity.this.mLimitBuyExplainBar.setVisibility(View.GONE);
            }
        });
        this.mGoodsModuleAdapter.attachHeader(this.mGoodsDetailHeaderView, this.mRecyclerView);
        // Alpha is the scrolled distance divided by showHeight. Take a 900px header with
        // titleHeight 318, so showHeight is 582. At 291px scrolled, alpha is 0.5: white icons fade
        // to 0 and the black gradient to 0. At 436px, alpha is about 0.75: black icons at 0.5 and
        // a white bar at half opacity. From 582px on, the bar is solid.
        this.mGoodsModuleAdapter.setOffsetListener(new StickyHeaderAdapter.OffsetListener() {
            @Override
            public void onOffsetChanged(float offset, float scrolled, View view) {
                // Offsets arriving before the first item response are ignored, so the loading
                // title bar is left alone.
                if (GoodsDetailActivity.this.mItemInfoResponse != null) {
                    // the title bar fades in while the header scrolls out
                    int headerHeight = GoodsDetailActivity.this.mGoodsDetailHeaderView.getHeight();
                    GoodsDetailActivity.this.showHeight = headerHeight - GoodsDetailActivity.this.titleHeight;
                    float viewAlpha = scrolled / (GoodsDetailActivity.this.showHeight * 1.0f);
                    Log.d("alpha", "" + viewAlpha + GoodsDetailActivity.this.lastAlphaLess1);
                    if (viewAlpha < 1.0f) {
                        // The header becomes visible again when alpha drops below 1. The message
                        // is posted only if the header pager is on its first page.
                        if (!GoodsDetailActivity.this.lastAlphaLess1) {
                            if (GoodsDetailActivity.this.mGoodsDetailHeaderView.currentPosition == 0) {
                                HeadViewStateMessage headViewStateMessage = new HeadViewStateMessage();
                                headViewStateMessage.isVisible = true;
                                headViewStateMessage.sendMessageActivity = GoodsDetailActivity.this;
                                WDMessager.getInstance().post("wdb_goods_head_visiblity_state_change", headViewStateMessage);
                            }
                            GoodsDetailActivity.this.lastAlphaLess1 = true;
                            Log.d("alpha", "send <0" + viewAlpha + GoodsDetailActivity.this.lastAlphaLess1);
                        }
                        if (((double) viewAlpha) <= 0.5d) {
                            WDBStatusBarUtils.setDarkThemeTranslucent(GoodsDetailActivity.this, 0);
                            GoodsDetailActivity.this.setAlpha(viewAlpha, 0);
                            GoodsDetailActivity.this.mStatus.setBackgroundColor(Color.TRANSPARENT);
                            GoodsDetailActivity.this.titleBar.setBackgroundColor(Color.TRANSPARENT);
                            GoodsDetailActivity.this.mToolbar.setBackgroundColor(Color.TRANSPARENT);
                            GoodsDetailActivity.this.line.setBackgroundColor(Color.TRANSPARENT);
                            GoodsDetailActivity.this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_white);
                            GoodsDetailActivity.this.mMoreMenu.setImageResource(R.drawable.wdb_goods_title_more_white);
                            GoodsDetailActivity.this.mCartImg.setImageResource(R.drawable.wdb_goods_shopping_cart_white);
                            GoodsDetailActivity.this.mShareImg.setImageResource(R.drawable.wdb_goods_share_white);
                            GoodsDetailActivity.this.blackBg.setAlpha(1.0f - (viewAlpha * 2.0f));
                            GoodsDetailActivity.this.mGoodsDetailNavigator.setVisibility(View.GONE);
                            // The marquee restarts only at exactly zero scroll, that is, with the
                            // header fully shown.
                            if (viewAlpha == 0.0f) {
                                GoodsDetailActivity.this.changeMarqueeVisibleState(true);
                            }
                        } else {
                            WDBStatusBarUtils.setLightThemeTranslucent(GoodsDetailActivity.this, 0);
                            GoodsDetailActivity.this.setAlpha(viewAlpha, 1);
                            GoodsDetailActivity.this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_black);
                            GoodsDetailActivity.this.mMoreMenu.setImageResource(R.drawable.wdb_goods_title_more_black);
                            GoodsDetailActivity.this.mCartImg.setImageResource(R.drawable.wdb_goods_shopping_cart_black);
                            GoodsDetailActivity.this.mShareImg.setImageResource(R.drawable.wdb_goods_share_black);
                            GoodsDetailActivity.this.mStatus.setBackgroundColor(ScrollUtils.getColorWithAlpha((viewAlpha - 0.5f) * 2.0f, GoodsDetailActivity.this.getStatusBarColor()));
                            GoodsDetailActivity.this.mToolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha((viewAlpha - 0.5f) * 2.0f, Color.parseColor("#FFFFFF")));
                            GoodsDetailActivity.this.line.setBackgroundColor(ScrollUtils.getColorWithAlpha((viewAlpha - 0.5f) * 2.0f, Color.parseColor("#EEEEEE")));
                            GoodsDetailActivity.this.mGoodsDetailNavigator.setVisibility(View.VISIBLE);
                        }
                    } else {
                        WDBStatusBarUtils.setLightThemeTranslucent(GoodsDetailActivity.this, 0);
                        GoodsDetailActivity.this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_black);
                        GoodsDetailActivity.this.mMoreMenu.setImageResource(R.drawable.wdb_goods_title_more_black);
                        GoodsDetailActivity.this.mCartImg.setImageResource(R.drawable.wdb_goods_shopping_cart_black);
                        GoodsDetailActivity.this.blackBg.setAlpha(0.0f);
                        GoodsDetailActivity.this.mShareImg.setImageResource(R.drawable.wdb_goods_share_black);
                        GoodsDetailActivity.this.setAlpha(1.0f, 1);
                        GoodsDetailActivity.this.mStatus.setBackgroundColor(GoodsDetailActivity.this.getStatusBarColor());
                        GoodsDetailActivity.this.mToolbar.setBackgroundColor(Color.WHITE);
                        GoodsDetailActivity.this.mGoodsDetailNavigator.setVisibility(View.VISIBLE);
                        GoodsDetailActivity.this.mGoodsDetailNavigator.setBackgroundColor(Color.WHITE);
                        GoodsDetailActivity.this.line.setBackgroundColor(-1118482);
                        // The header counts as hidden once the bar is fully opaque. The message is
                        // sent once per crossing, again only when the pager is on its first page.
                        if (GoodsDetailActivity.this.lastAlphaLess1) {
                            if (GoodsDetailActivity.this.mGoodsDetailHeaderView.currentPosition == 0) {
                                HeadViewStateMessage headViewStateMessage = new HeadViewStateMessage();
                                headViewStateMessage.isVisible = false;
                                headViewStateMessage.sendMessageActivity = GoodsDetailActivity.this;
                                WDMessager.getInstance().post("wdb_goods_head_visiblity_state_change", headViewStateMessage);
                            }
                            GoodsDetailActivity.this.lastAlphaLess1 = false;
                            Log.d("alpha", "send >0" + viewAlpha + GoodsDetailActivity.this.lastAlphaLess1);
                        }
                        GoodsDetailActivity.this.changeMarqueeVisibleState(false);
                    }
                }
            }
        });
        // On each scroll, the selected tab is derived from the row that crosses the anchor line,
        // unless a tab tap started this scroll.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (GoodsDetailActivity.this.mItemInfoResponse != null) {
                    GoodsDetailActivity.this.mGoodsModuleAdapter.reportRectVisibility();
                    int firstVisibleItemPosition = GoodsDetailActivity.this.mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = GoodsDetailActivity.this.mLayoutManager.findLastVisibleItemPosition();
                    if (!GoodsDetailActivity.this.isNavigationClick) {
                        // the selected tab is the block crossing the anchor line
                        int itemCount = recyclerView.getChildCount();
                        // Starting from the second child, each child whose top lies above the
                        // anchor moves the candidate position one row down. For example, if
                        // position 2 is first and the next child's top is 400px against a 660px
                        // anchor, the candidate becomes 3, which selects the shop tab.
                        for (int i = 1; i < itemCount; i++) {
                            View itemChild = recyclerView.getChildAt(i);
                            if (itemChild == null || ((float) itemChild.getTop()) > ANCHOR * ((float) GoodsDetailActivity.this.mScreenHeight)) {
                                break;
                            }
                            firstVisibleItemPosition++;
                        }
                        // Whenever any recommendation row is visible, tab 4 wins. Any position
                        // inside the description range collapses to 4, which is tab 3.
                        if (lastVisibleItemPosition > GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() + 3) {
                            firstVisibleItemPosition = 5;
                        } else if (firstVisibleItemPosition > 3 && firstVisibleItemPosition <= GoodsDetailActivity.this.mIntroduceModuleAdapter.getItemCount() + 3) {
                            firstVisibleItemPosition = 4;
                        }
                        if (!(firstVisibleItemPosition == 0 || firstVisibleItemPosition == 1)) {
                            if (firstVisibleItemPosition == 2) {
                                GoodsDetailActivity.this.mCurrentSelectedIndex = 1;
                                GoodsDetailActivity.this.mGoodsDetailNavigator.setSelect(1);
                            } else if (firstVisibleItemPosition == 3) {
                                GoodsDetailActivity.this.mCurrentSelectedIndex = 2;
                                GoodsDetailActivity.this.mGoodsDetailNavigator.setSelect(2);
                            } else if (firstVisibleItemPosition == 4) {
                                GoodsDetailActivity.this.mCurrentSelectedIndex = 3;
                                GoodsDetailActivity.this.mGoodsDetailNavigator.setSelect(3);
                            } else if (firstVisibleItemPosition == 5) {
                                GoodsDetailActivity.this.mCurrentSelectedIndex = 4;
                                GoodsDetailActivity.this.mGoodsDetailNavigator.setSelect(4);
                            }
                        } else {
                            GoodsDetailActivity.this.mCurrentSelectedIndex = 0;
                            GoodsDetailActivity.this.mGoodsDetailNavigator.setSelect(0);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, tab taps stop suppressing scroll selection. If the header
                // row is still first, the list snaps either fully open or under the title bar.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GoodsDetailActivity.this.isNavigationClick = false;
                    if (GoodsDetailActivity.this.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                        GoodsDetailActivity.this.scrollHead(recyclerView);
                    }
                }
            }
        });
    }

    /**
     * Below API 23 the status area is painted black. From API 23 it is white.
     */
    private int getStatusBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Color.BLACK;
        }
        return Color.WHITE;
    }

    /**
     * Child 1 is the row right after the header. If its top lies below the title bar by more than
     * 66% of showHeight, the list snaps back to the top. Otherwise it scrolls up by that gap. With
     * showHeight 582, a 500px gap returns to the top, while a 200px gap scrolls by 200.
     */
    private void scrollHead(RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(1);
        if (view != null) {
            this.showHeight = this.mGoodsDetailHeaderView.getHeight() - this.titleHeight;
            if (view.getTop() > this.titleHeight) {
                if (((double) ((float) (view.getTop() - this.titleHeight))) > ((double) this.showHeight) * 0.66d) {
                    this.mRecyclerView.stopScroll();
                    this.mRecyclerView.smoothScrollToPosition(0);
                    return;
                }
                int distance = view.getTop() - this.titleHeight;
                this.mRecyclerView.stopScroll();
                this.mRecyclerView.smoothScrollBy(0, distance);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The consult countdown is cancelled when the page stops, unless the activity now on top
        // is one of the comment image or comment list pages.
        dealConsultViewTimer();
        // A visible live video is stopped while the page is hidden and resumed in onRestart with
        // the current mute state.
        if (this.livingVideoView != null && this.livingVideoView.getVisibility() == View.VISIBLE) {
            this.livingVideoView.stopPlay();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.livingVideoView != null && this.livingVideoView.getVisibility() == View.VISIBLE) {
            this.livingVideoView.replay(this.mute);
        }
    }

    /**
     * Asks the application for its top activity and matches its local class name against the two
     * comment screens. A null top activity also cancels the countdown.
     */
    private void dealConsultViewTimer() {
        Activity activity = ((BaseApplication) Globals.getApplication()).getTopicActivity();
        if (activity == null || !(activity.getLocalClassName().contains("CommentImageActivity") || activity.getLocalClassName().contains("CommodityCommentListActivity"))) {
            removeConsultCountDown();
        }
    }

    /**
     * The target row is placed 30px above the anchor line. On a 2000px screen that is 630px from
     * the top. Jumping to the top also switches the status bar back to the dark, translucent
     * style.
     */
    private void moveToPosition(int n) {
        if (n == 0) {
            WDBStatusBarUtils.setDarkThemeTranslucent(this, 0);
        }
        this.mRecyclerView.stopScroll();
        this.mLayoutManager.scrollToPositionWithOffset(n, (int) ((ANCHOR * ((float) this.mScreenHeight)) - 30.0f));
    }

    private boolean isFirstLoadData = false;

    /**
     * Two requests are issued. One loads the item info, whose callback is bound to this activity's
     * lifecycle. The other loads the search hint. Loading shows the skeleton and blocks all
     * touches until a content, error or custom view replaces it.
     */
    private void loadData() {
        showLoading();
        ItemInfoRequest request = new ItemInfoRequest();
        request.setItemId(this.productId);
        Log.e("GoodsDetailLoad", "productId:" + this.productId);
        // A missing adsk and the literal text "null" are both sent as an empty value.
        if (TextUtils.isEmpty(this.adsk) || "null".equals(this.adsk)) {
            request.setAdsk("");
        } else {
            request.setAdsk(this.adsk);
        }
        if (!TextUtils.isEmpty(this.wfr)) {
            request.setWfr(this.wfr);
        }
        if (this.mAddress != null) {
            request.setBuyerAddress(this.mAddress);
        }
        ThorManager.getInstance().getService(ThorGoodsApi.class).getItemInfo(request, new ThorLifecycleCallback<ItemInfoResponse>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus thorStatus, ItemInfoResponse itemInfoResponse) {
                handleSuccess(thorStatus, itemInfoResponse);
            }

            // The branches run in order and each returns early. A degrade URL comes first, ahead
            // of even the validity check, then invalid data, a block failure, a deleted item, an
            // activity redirect, a silenced shop and a risk message. Only a response that passes
            // all of them is rendered as a normal page.
            public void handleSuccess(ThorStatus thorStatus, ItemInfoResponse response) {
                GoodsDetailActivity.this.statisticalShowTime(thorStatus.getTraceId());
                GoodsDetailActivity.this.mItemInfoResponse = response;
                Map<String, String> properties = new HashMap<>(2);
                if (ItemInfoValidator.isValid(response)) {
                    properties.put("itemId", GoodsDetailActivity.this.mItemInfoResponse.defaultModel.itemInfo.itemId);
                    properties.put("shopId", GoodsDetailActivity.this.mItemInfoResponse.defaultModel.shopInfo.shopId);
                }
                WDUT.appendPageProperty(GoodsDetailActivity.this, properties);
                // A degrade URL replaces this page with the hybrid page at that URL, with
                // urlIntercept=0 appended, and closes this activity.
                if (response != null && !TextUtils.isEmpty(response.degradeH5Url)) {
                    Intent intent = new Intent();
                    intent.addCategory("com.weidianbuyer.category.HUBRID_UI");
                    Uri.Builder degradeUriBuilder = Uri.parse(response.degradeH5Url).buildUpon();
                    degradeUriBuilder.appendQueryParameter("urlIntercept", "0");
                    intent.setData(degradeUriBuilder.build());
                    GoodsDetailActivity.this.startActivity(intent);
                    GoodsDetailActivity.this.finish();
                    return;
                }
                if (!ItemInfoValidator.isValid(response)) {
                    GoodsDetailActivity.this.setErrorTitle("");
                    GoodsDetailActivity.this.showLoadingCustomView(ErrorViewHelper.buildErrorView(new ItemExtras.Builder().setType(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data).setTitle("没有相关数据").setSubtitle("重新加载").build(), new ErrorViewHelper.RetryListener() {
                        @Override
                        public void onRetry() {
                            GoodsDetailActivity.this.loadData();
                        }
                    }));
                    return;
                }
                // A failed block load shows a system-error view with no retry listener.
                if (!response.defaultModel.itemInfo.blockSuccess) {
                    GoodsDetailActivity.this.setErrorTitle("");
                    GoodsDetailActivity.this.showLoadingCustomView(ErrorViewHelper.buildErrorView(new ItemExtras.Builder().setType(com.fenvolin.qualator.buyer.R.drawable.wdb_system_error).setTitle("系统有点累啦").build(), null));
                    return;
                }
                if (response.defaultModel.itemInfo.buyLimitInfo != null && response.defaultModel.itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.DELETE) {
                    GoodsDetailActivity.this.blackBg.setVisibility(View.GONE);
                    GoodsDetailActivity.this.showGoodsDelete(response);
                    return;
                }
                if (response.defaultModel.promotionInfo != null && !TextUtils.isEmpty(response.defaultModel.promotionInfo.activityRedirectUrl)) {
                    Uri.Builder activityUri = Uri.parse(response.defaultModel.promotionInfo.activityRedirectUrl).buildUpon();
                    activityUri.appendQueryParameter("urlIntercept", "0");
                    HybridClient.request(GoodsDetailActivity.this, activityUri.build().toString());
                    GoodsDetailActivity.this.finish();
                    return;
                }
                // For a silenced shop, the goods adapter still receives the data while the
                // fallback list loads the shop's normal items.
                if (response.defaultModel.shopInfo.shopStatus == 2) {
                    GoodsDetailActivity.this.blackBg.setVisibility(View.GONE);
                    GoodsDetailActivity.this.showGoodsSilence(response);
                    GoodsDetailActivity.this.mGoodsModuleAdapter.setData(response);
                    return;
                }
                if (response.defaultModel.itemInfo.riskInfo != null && response.defaultModel.itemInfo.riskInfo.riskCode != 0) {
                    GoodsDetailActivity.this.setErrorTitle("");
                    GoodsDetailActivity.this.showLoadingCustomView(ErrorViewHelper.buildErrorView(new ItemExtras.Builder().setType(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data).setTitle(response.defaultModel.itemInfo.riskInfo.riskMsg).build(), null));
                    return;
                }
                // The limit bar shows only when buy-limit info exists, its status is not XIA_JIA
                // and its bar text is non-empty.
                if (response.defaultModel.itemInfo.buyLimitInfo == null || response.defaultModel.itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.XIA_JIA || TextUtils.isEmpty(response.defaultModel.itemInfo.buyLimitInfo.limitBarText)) {
                    GoodsDetailActivity.this.mLimitBuyExplainBar.setVisibility(View.GONE);
                } else {
                    GoodsDetailActivity.this.mLimitBuyExplainBar.setVisibility(View.VISIBLE);
                    GoodsDetailActivity.this.mLimitBuyExplainBar.setText(response.defaultModel.itemInfo.buyLimitInfo.limitBarText);
                }
                if (response.defaultModel.itemInfo.buyLimitInfo != null && response.defaultModel.itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.XIA_JIA) {
                    GoodsDetailActivity.this.itemOfflineLl.setSource(1);
                    GoodsDetailActivity.this.itemOfflineLl.loadSimilarItems(response.defaultModel.itemInfo.itemId);
                }
                // For a sold-out item reached from one of the listed shop pages, the offline panel
                // is hidden and the limit bar is shown. From anywhere else, similar items load
                // into the panel with source 2.
                if (response.defaultModel.itemInfo.buyLimitInfo != null && response.defaultModel.itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.SOLD_OUT) {
                    List<String> shopPages = Arrays.asList("shop_all", "shop_cate", "shop_search", "shop", "seller_profile_page", "message_detail");
                    String prePage = WDUT.getCurPageObj().getPrePage();
                    if (!TextUtils.isEmpty(prePage) && shopPages.contains(prePage)) {
                        GoodsDetailActivity.this.itemOfflineLl.setVisibility(View.GONE);
                        GoodsDetailActivity.this.mLimitBuyExplainBar.setVisibility(View.VISIBLE);
                    } else {
                        GoodsDetailActivity.this.mLimitBuyExplainBar.setVisibility(View.GONE);
                        GoodsDetailActivity.this.itemOfflineLl.setSource(2);
                        GoodsDetailActivity.this.itemOfflineLl.loadSimilarItems(response.defaultModel.itemInfo.itemId);
                    }
                }
                if (response.defaultModel.userProtocols != null && response.defaultModel.userProtocols.minorProtocol != null && !TextUtils.isEmpty(response.defaultModel.userProtocols.minorProtocol.desc) && !TextUtils.isEmpty(response.defaultModel.userProtocols.minorProtocol.url)) {
                    GoodsDetailActivity.this.mProtocolsTipView.setVisibility(View.VISIBLE);
                    GoodsDetailActivity.this.mProtocolsTipView.setContent(response.defaultModel.userProtocols.minorProtocol.desc, response.defaultModel.userProtocols.minorProtocol.url);
                }
                if (TextUtils.isEmpty(GoodsDetailActivity.this.shopId)) {
                    GoodsDetailActivity.this.shopId = response.defaultModel.shopInfo.shopId;
                }
                // Live info is requested only without a community video and while no live float
                // window is showing. loadLivingData parses shopId as a long.
                if (TextUtils.isEmpty(GoodsDetailActivity.this.communityVideoUrl) && !LiveFloatUtil.getInstance().isShowing()) {
                    GoodsDetailActivity.this.loadLivingData(GoodsDetailActivity.this.shopId);
                }
                if (response.defaultModel.shopInfo.hesitateInfo != null && response.defaultModel.shopInfo.hesitateInfo.activeSeller) {
                    // residenceTime is in seconds, so a value of 5 schedules the consult prompt
                    // after 5000ms.
                    GoodsDetailActivity.this.addConsultCountDown(response.defaultModel.shopInfo.hesitateInfo.residenceTime * 1000L);
                }
                if (response.defaultModel.deliveryInfo == null || !response.defaultModel.deliveryInfo.buyerAreaLimit) {
                    GoodsDetailActivity.this.mAreaLimitBar.setVisibility(View.GONE);
                } else {
                    GoodsDetailActivity.this.mAreaLimitBar.setVisibility(View.VISIBLE);
                    GoodsDetailActivity.this.mAreaLimitBar.setGoodsModule(GoodsDetailActivity.this.mGoodsModuleAdapter);
                }
                // A login or address reload keeps the title bar as it was scrolled. Any other load
                // resets it to the transparent top state.
                if (!GoodsDetailActivity.this.isLoginSuccessLoadData) {
                    GoodsDetailActivity.this.showNormalTitle();
                }
                response.defaultModel.itemInfo.sourceWfr = GoodsDetailActivity.this.wfr;
                GoodsDetailActivity.this.onLoadDataSuccess(response);
                // Master-shop items ask the server for a route. A shop id that Long.valueOf cannot
                // parse throws, and the catch skips routing.
                if (GoodsDetailActivity.this.isMasterShop(response.defaultModel.shopInfo)) {
                    try {
                        GoodsDetailActivity.this.loadPreRoute(Long.valueOf(response.defaultModel.itemInfo.shopId), response.defaultModel.itemInfo.itemId);
                    } catch (Exception e) {
                    }
                }
                if (response.defaultModel.promotionInfo != null) {
                    GoodsDetailActivity.this.mGoodsPromotionTipBar.updateContent(response.defaultModel.promotionInfo.slideUpPromotionTip, response.defaultModel.promotionInfo.slideUpPromotion);
                    // With both button texts empty, the buy button gets a fixed default label and
                    // an empty second line.
                    if (TextUtils.isEmpty(response.defaultModel.promotionInfo.buyButtonUpText) && TextUtils.isEmpty(response.defaultModel.promotionInfo.buyButtonDownText)) {
                        GoodsDetailActivity.this.mGoodsBottomView.setBuyButtonText("立即购买", "");
                    } else {
                        GoodsDetailActivity.this.mGoodsBottomView.setBuyButtonText(response.defaultModel.promotionInfo.buyButtonUpText, response.defaultModel.promotionInfo.buyButtonDownText);
                    }
                }
                GoodsDetailActivity.this.mEvaluateModuleAdapter.loadComments(GoodsDetailActivity.this.productId, GoodsDetailActivity.this.shopId, GoodsDetailActivity.this, GoodsDetailActivity.this.isLoginSuccessLoadData, GoodsDetailActivity.this.spoor, GoodsDetailActivity.this.adsk);
                // Description and recommendations load only on a normal load. Login and address
                // reloads keep the blocks already in the list.
                if (!GoodsDetailActivity.this.isLoginSuccessLoadData) {
                    GoodsDetailActivity.this.mIntroduceModuleAdapter.loadDescription(response.defaultModel.itemInfo.itemId, response.defaultModel.shopInfo.shopId, GoodsDetailActivity.this.mItemInfoResponse.defaultModel.itemInfo.isFx);
                    GoodsDetailActivity.this.mRecommendModuleAdapter.loadPage(GoodsDetailActivity.this.productId, GoodsDetailActivity.this.shopId, GoodsDetailActivity.this.keyWord, new RecommendDelegateAdapter.LoadCallback() {
                        @Override
                        public void onLoadSucceeded(RecommendResp resp) {
                            // No recommendation items, or a failed load, hides the recommendation
                            // tab.
                            if (resp == null || resp.items == null || resp.items.size() == 0) {
                                GoodsDetailActivity.this.mGoodsDetailNavigator.hideRecommend();
                                return;
                            }
                            GoodsDetailActivity.this.mRecommendModuleHeadAdapter.addTitleCard(resp.styleInfo != null ? resp.styleInfo.titleBackground : "");
                            GoodsDetailActivity.this.mRecommendModuleBottomAdapter.addFooter();
                            GoodsDetailActivity.this.mAdapter.addAdapter(GoodsDetailActivity.this.mRecommendModuleHeadAdapter);
                            GoodsDetailActivity.this.mAdapter.addAdapter(GoodsDetailActivity.this.mRecommendModuleAdapter);
                            GoodsDetailActivity.this.mAdapter.addAdapter(GoodsDetailActivity.this.mRecommendModuleBottomAdapter);
                            // A tabIndex of "1" clicks the navigator's tv_2 view once the adapters
                            // are added. Resetting the value to "0" makes that happen at most once
                            // per launch value.
                            if (!TextUtils.isEmpty(GoodsDetailActivity.this.tabIndex) && "1".equals(GoodsDetailActivity.this.tabIndex)) {
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GoodsDetailActivity.this.mGoodsDetailNavigator.findViewById(R.id.tv_2).performClick();
                                        GoodsDetailActivity.this.tabIndex = "0";
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            GoodsDetailActivity.this.mGoodsDetailNavigator.hideRecommend();
                        }
                    });
                }
                // Clears the reload flag and re-enables touches, then reattaches the page tracking
                // properties.
                GoodsDetailActivity.this.isLoginSuccessLoadData = false;
                GoodsDetailActivity.this.disableAllClick = false;
                GoodsDetailActivity.this.mGoodsUt.appendPageProperties(GoodsDetailActivity.this.keyWord, GoodsDetailActivity.this.adsk, GoodsDetailActivity.this.cpcSpoor, GoodsDetailActivity.this.actionId, GoodsDetailActivity.this.sk, GoodsDetailActivity.this);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // A failure also counts as the first response for the show-time report.
                GoodsDetailActivity.this.statisticalShowTime(e.getTraceId());
                GoodsDetailActivity.this.showError();
                GoodsDetailActivity.this.isLoginSuccessLoadData = false;
                // The shield code shows a custom violation view, titled with the server
                // description when there is one. Its retry reloads and shows the black gradient
                // again.
                if (e.getCode() == STATUS_SHOP_SHIELD) {
                    GoodsDetailActivity.this.setErrorTitle("店铺已违规");
                    GoodsDetailActivity.this.showLoadingCustomView(ErrorViewHelper.buildErrorView(new ItemExtras.Builder().setType(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data).setTitle(!TextUtils.isEmpty(e.getDescription()) ? e.getDescription() : "店铺已违规").build(), new ErrorViewHelper.RetryListener() {
                        @Override
                        public void onRetry() {
                            GoodsDetailActivity.this.loadData();
                            GoodsDetailActivity.this.blackBg.setVisibility(View.VISIBLE);
                        }
                    }));
                    GoodsDetailActivity.this.blackBg.setVisibility(View.GONE);
                    GoodsDetailActivity.this.line.setBackgroundColor(-1118482);
                    return;
                }
                GoodsDetailActivity.this.setErrorTitle("");
                GoodsDetailActivity.this.mSkeletonView.setVisibility(View.GONE);
                ErrorViewHelper.showErrorState(e, GoodsDetailActivity.this.mLoadingInfoView, new ErrorViewHelper.RetryListener() {
                    @Override
                    public void onRetry() {
                        GoodsDetailActivity.this.loadData();
                        GoodsDetailActivity.this.blackBg.setVisibility(View.VISIBLE);
                    }
                });
                GoodsDetailActivity.this.blackBg.setVisibility(View.GONE);
                GoodsDetailActivity.this.line.setBackgroundColor(-1118482);
            }
        });
        DetailShadowRequest shadowRequest = new DetailShadowRequest();
        shadowRequest.setItemId(this.productId);
        ThorManager.getInstance().getService(ThorGoodsApi.class).getDetailShadow(shadowRequest, new ThorCallback<DetailShadowDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, DetailShadowDTO detailShadowDTO) {
                handleResponse(thorStatus, detailShadowDTO);
            }

            public void handleResponse(ThorStatus thorStatus, DetailShadowDTO dto) {
                String hint;
                // Any non-zero status leaves the search box as it is.
                if (thorStatus.getCode() != 0) {
                    return;
                }
                GoodsDetailActivity.this.detailShadowDTO = dto;
                if (dto.getShowSearchBoxFlag() == DetailShadowDTO.SHOW_SEARCH_EDIT) {
                    String keyword = dto.getKeyword();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Keywords longer than 9 characters become their first 8 plus "...". A
                        // 12-character keyword gives 8 characters and the ellipsis, while a
                        // 9-character one is kept whole.
                        if (keyword.length() > 9) {
                            hint = new StringBuilder(keyword.substring(0, 8)).append("...").toString();
                        } else {
                            hint = keyword;
                        }
                        GoodsDetailActivity.this.mSearcherEditText.setHint(hint);
                    }
                    GoodsDetailActivity.this.changeSearchEdit(true);
                    return;
                }
                GoodsDetailActivity.this.changeSearchEdit(false);
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * Shows or hides the search box. An exposure is reported only when it is shown with a hint
     * loaded. The click listener is reset on every call.
     */
    private void changeSearchEdit(boolean show) {
        findViewById(R.id.search_keyword_parent).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && this.detailShadowDTO != null) {
            UTUtil.commitItemExposure(2201, new HashMap<String, String>() {
                {
                    put("shadowWord", GoodsDetailActivity.this.detailShadowDTO.getShowKeyword() == null ? GoodsDetailActivity.this.detailShadowDTO.getKeyword() : GoodsDetailActivity.this.detailShadowDTO.getShowKeyword());
                }
            }, WDUT.getCurPage(), "searchInputFrame");
        }
        this.mSearcherEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String contentWord;
                Map<String, String> params = new HashMap<>();
                params.put("from", "goodsDetail");
                // Without a hint DTO, the search page opens with only the from=goodsDetail
                // parameter. With one, the shown keyword is used, falling back to the plain
                // keyword, and is passed on only if the DTO asks for it.
                if (GoodsDetailActivity.this.detailShadowDTO != null) {
                    if (GoodsDetailActivity.this.detailShadowDTO.getShowKeyword() == null) {
                        contentWord = GoodsDetailActivity.this.detailShadowDTO.getKeyword();
                    } else {
                        contentWord = GoodsDetailActivity.this.detailShadowDTO.getShowKeyword();
                    }
                    if (GoodsDetailActivity.this.detailShadowDTO.isNeedShowKeywordInNext()) {
                        params.put("shadowWord", contentWord);
                    }
                    params.put("materialKey", GoodsDetailActivity.this.detailShadowDTO.getMaterialKey());
                    params.put("materialId", String.valueOf(GoodsDetailActivity.this.detailShadowDTO.getMaterialId()));
                    params.put("jumpUrl", GoodsDetailActivity.this.detailShadowDTO.getJumpUrl());
                    WDUT.trackClickEvent("searchInputFrame", new HashMap<String, String>() {
                        {
                            put("shadowWord", contentWord);
                        }
                    });
                    WDUT.commitClickEvent("searchInputFrames", new HashMap<String, String>() {
                        {
                            put("shadowWord", "shadowWord");
                        }
                    });
                }
                WDBRoute.searchNew(GoodsDetailActivity.this, params);
            }
        });
    }

    /**
     * These four methods switch between skeleton, content, error and custom views. Only
     * showLoading sets disableAllClick, and each of the other three clears it.
     */
    private void showLoading() {
        this.mLoadingInfoView.setVisibility(View.GONE);
        this.mSkeletonView.setVisibility(View.VISIBLE);
        this.disableAllClick = true;
    }

    private void showContent() {
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mSkeletonView.setVisibility(View.GONE);
        this.mLoadingInfoView.setVisibility(View.GONE);
        this.disableAllClick = false;
    }

    private void showError() {
        this.mLoadingInfoView.setVisibility(View.VISIBLE);
        this.mSkeletonView.setVisibility(View.GONE);
        this.disableAllClick = false;
    }

    private void showLoadingCustomView(View view) {
        this.mSkeletonView.setVisibility(View.GONE);
        this.mLoadingInfoView.setVisibility(View.VISIBLE);
        this.mLoadingInfoView.showCustomView(view);
        this.disableAllClick = false;
    }

    /**
     * Only the exact shop type "master_shop" counts as a master shop.
     */
    private boolean isMasterShop(ItemInfoResponse.ShopInfo shopInfo) {
        return !TextUtils.isEmpty(shopInfo.shopType) && "master_shop".equals(shopInfo.shopType);
    }

    /**
     * Asks the server whether this master-shop item should go elsewhere. The answer is handled by
     * dealRouteResp, and a failure leaves the page as it is.
     */
    private void loadPreRoute(final long masterShopId, final String itemId) {
        PreRouteReq request = new PreRouteReq();
        request.itemId = itemId;
        request.masterShopId = masterShopId;
        ThorManager.getInstance().getService(ThorGoodsApi.class).precheckRoute(request, new ThorCallback<RouteResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RouteResp routeResp) {
                handleResponse(thorStatus, routeResp);
            }

            public void handleResponse(ThorStatus thorStatus, RouteResp resp) {
                GoodsDetailActivity.this.dealRouteResp(resp, itemId, masterShopId);
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * The last known location is attached when there is one. Otherwise the request keeps the
     * latitude and longitude fields' defaults.
     */
    private void autoRoute(GpsManager.LastKnownLocation lastKnownLocation, final String itemId, final long masterShopId) {
        AutoRouteReq request = new AutoRouteReq();
        request.itemId = itemId;
        request.masterShopId = masterShopId;
        if (lastKnownLocation != null) {
            request.lat = lastKnownLocation.latitude;
            request.lng = lastKnownLocation.longitude;
        }
        ThorManager.getInstance().getService(ThorGoodsApi.class).autoRoute(request, new ThorCallback<RouteResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RouteResp routeResp) {
                handleResponse(thorStatus, routeResp);
            }

            public void handleResponse(ThorStatus thorStatus, RouteResp resp) {
                GoodsDetailActivity.this.dealRouteResp(resp, itemId, masterShopId);
            }

            @Override
            public void onFailure(ThorException e) {
            }
        });
    }

    /**
     * TO_GOODS opens the recommended item's detail page and closes this one. TO_SHOP_LIST opens
     * the target hybrid page and closes this one. GET_LOCATION repeats the routing with the device
     * location, and its answer comes back through this same method. Any other type keeps the page.
     */
    private void dealRouteResp(RouteResp resp, String itemId, long masterShopId) {
        switch (resp.recommendType) {
            case RouteResp.TO_GOODS:
                Nav.from(this).toUri("http://wdb/goods_detail?itemId=" + resp.recommendItemId);
                finish();
                return;
            case RouteResp.TO_SHOP_LIST:
                HybridClient.request(this, resp.targetUrl);
                finish();
                return;
            case RouteResp.GET_LOCATION:
                autoRoute(GpsManager.getLastKnownLocation(), itemId, masterShopId);
                return;
            default:
                return;
        }
    }

    /**
     * Runs only for the first response after onCreate. A later reload, including one from
     * onNewIntent, does not report again. A non-positive period is dropped.
     */
    private void statisticalShowTime(String traceId) {
        if (this.isFirstLoadData) {
            this.networkEndTime = System.currentTimeMillis();
            long period = this.networkEndTime - this.networkStartTime;
            if (period > 0) {
                ItemTracker.reportItemShowTime(period, this.productId, traceId);
            }
            this.isFirstLoadData = false;
        }
    }

    /**
     * Restores the top-of-page look: transparent bars, white icons and a fully opaque black
     * gradient. This is the same state the fade shows at alpha 0.
     */
    private void showNormalTitle() {
        this.mMoreMenu.setVisibility(View.VISIBLE);
        this.mCartImg.setVisibility(View.VISIBLE);
        this.mTitleTv.setText("");
        this.mTitleTv.setVisibility(View.VISIBLE);
        this.mStatus.setBackgroundColor(Color.TRANSPARENT);
        this.titleBar.setBackgroundColor(Color.TRANSPARENT);
        this.mToolbar.setBackgroundColor(Color.TRANSPARENT);
        this.line.setBackgroundColor(Color.TRANSPARENT);
        this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_white);
        this.mMoreMenu.setImageResource(R.drawable.wdb_goods_title_more_white);
        this.mCartImg.setImageResource(R.drawable.wdb_goods_shopping_cart_white);
        this.mShareImg.setImageResource(R.drawable.wdb_goods_share_white);
        this.blackBg.setAlpha(1.0f);
    }

    /**
     * Loads the first page of alternative items with true and each later pull-up page with false.
     * The fallback list becomes visible only through onFirstPageLoaded.
     */
    private void showGoodsDelete(final ItemInfoResponse response) {
        this.disableAllClick = false;
        this.deleteOrSilenceGoodsRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                GoodsDetailActivity.this.deleteOrSilenceItemAdapter.loadDeletedItems(response.defaultModel.itemInfo.itemId, response.defaultModel.itemInfo.shopId, false);
            }
        });
        this.deleteOrSilenceItemAdapter.setShopId(response.defaultModel.itemInfo.shopId);
        this.deleteOrSilenceItemAdapter.loadDeletedItems(response.defaultModel.itemInfo.itemId, response.defaultModel.itemInfo.shopId, true);
    }

    /**
     * Gives the error screens a solid white bar with a visible black back button, and hides the
     * menu, cart, share and search views.
     */
    private void setErrorTitle(String title) {
        this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_black);
        this.mBackImg.setAlpha(1.0f);
        this.mMoreMenu.setVisibility(View.INVISIBLE);
        this.mCartImg.setVisibility(View.INVISIBLE);
        this.mShareImg.setVisibility(View.INVISIBLE);
        this.mTitleTv.setText(title);
        this.mTitleTv.setVisibility(View.VISIBLE);
        changeSearchEdit(false);
        this.mStatus.setBackgroundColor(getStatusBarColor());
        this.mToolbar.setBackgroundColor(Color.WHITE);
    }

    /**
     * Shows the bar fully faded in, but without the navigator, and loads the shop's normal items
     * into the fallback list page by page.
     */
    private void showGoodsSilence(final ItemInfoResponse response) {
        this.disableAllClick = false;
        this.mBackImg.setImageResource(R.drawable.wdb_goods_title_back_black);
        this.mMoreMenu.setImageResource(R.drawable.wdb_goods_title_more_black);
        this.mCartImg.setImageResource(R.drawable.wdb_goods_shopping_cart_black);
        setAlpha(1.0f, 1);
        this.mStatus.setBackgroundColor(getStatusBarColor());
        this.mToolbar.setBackgroundColor(Color.WHITE);
        this.mGoodsDetailNavigator.setVisibility(View.GONE);
        this.mGoodsDetailNavigator.setBackgroundColor(Color.WHITE);
        this.line.setBackgroundColor(-1118482);
        this.deleteOrSilenceGoodsRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                GoodsDetailActivity.this.deleteOrSilenceItemAdapter.loadNormalItems(response.defaultModel.itemInfo.itemId, response.defaultModel.itemInfo.shopId, false);
            }
        });
        this.deleteOrSilenceItemAdapter.setShopId(response.defaultModel.itemInfo.shopId);
        this.deleteOrSilenceItemAdapter.loadNormalItems(response.defaultModel.itemInfo.itemId, response.defaultModel.itemInfo.shopId, true);
    }

    private void onLoadDataSuccess(ItemInfoResponse response) {
        // A community video takes priority over the item's head video. Its position string must
        // parse as a long, and a null position means -1.
        if (!TextUtils.isEmpty(this.communityVideoUrl)) {
            this.picInPicView.setVisibility(View.VISIBLE);
            String position = this.communityVideoPosition;
            prepareFloatingVideo(this.communityVideoFaceUrl, this.communityVideoUrl, 2, position == null ? -1 : Long.valueOf(position).longValue());
            if (!this.communityVideoPlayState) {
                this.picInPicView.clickPauseButton();
            }
        } else {
            List<ItemInfoResponse.HeadVideoInfo> headVideoInfos = response.defaultModel.itemInfo.headVideoInfo;
            if (headVideoInfos != null && headVideoInfos.size() > 0 && headVideoInfos.get(0) != null) {
                prepareFloatingVideo(headVideoInfos.get(0).coverUrl, "", 1, -1);
                this.picInPicView.setVideoId(headVideoInfos.get(0).videoId);
            }
        }
        // The top picture URL is passed without its query string.
        this.mGoodsDetailHeaderView.setData(response, NetworkPlayHelper.stripUrlQuery(this.topPicUrl), this.headVideoUrl, this.spoor, this.adsk);
        ItemInfoResponse.ShopInfo shopInfo = response.defaultModel.shopInfo;
        if (!TextUtils.isEmpty(shopInfo.chainStoreChangeUrl)) {
            this.mShopSwitchView.setVisibility(View.VISIBLE);
            this.mShopSwitchView.bind(shopInfo.shopLogo, shopInfo.shopName, shopInfo.chainStoreChangeUrl);
            this.mShopSwitchView.setBindRecycleView(this.mRecyclerView);
        }
        this.mGoodsModuleAdapter.setData(response);
        this.mShopModuleAdapter.setData(response, this.adsk, this.spoor);
        this.mGoodsUt.setItemInfo(response);
        this.mGoodsBottomView.bindData(response, this.mGoodsUt);
        // The visit is recorded first, so the follow prompt appears from the third recorded visit
        // to a shop the cache treats as new and the user has not collected. The shop is then added
        // to the cache's notice list.
        int shopVisitCount = NoticeShopCache.getInstance().recordVisit(this.shopId);
        if (!response.defaultModel.shopInfo.userShopCollected && NoticeShopCache.getInstance().isNewShop(this.shopId) && shopVisitCount >= 3) {
            this.mFocusShopView.setVisibility(View.VISIBLE);
            this.mFocusShopView.setData(response.defaultModel.shopInfo);
            NoticeShopCache.getInstance().addNoticeShop(this.shopId);
        }
        long delay = 0;
        // With a skeleton URL, the content is revealed 500ms later than it would be otherwise.
        if (!TextUtils.isEmpty(this.skeletonUrl)) {
            delay = 500;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GoodsDetailActivity.this.showContent();
            }
        }, delay);
    }

    /**
     * The cart action is recorded as pending before the login check, so a successful login replays
     * it through changeLoginStatusNotify.
     */
    public void toShopCart() {
        if (this.mItemInfoResponse != null) {
            Map<String, String> args = new HashMap<>();
            args.put("itemid", this.mItemInfoResponse.defaultModel.itemInfo.itemId);
            WDUT.commitClickEvent("item_cart", args);
            this.mGoodsUt.setTabIndex(GoodsUt.TO_CART);
            if (LoginHelper.checkLogin(this, null)) {
                WdTransaction.getInstance().showShoppingCart();
            }
        }
    }

    /**
     * Style 0 fades the icons out as 1 - 2a, and style 1 fades them in as 2(a - 0.5). Both give
     * 0.5 at a=0.25 and a=0.75 respectively, and 0 at the midpoint a=0.5.
     */
    private void setAlpha(float alpha, int style) {
        if (style == 0) {
            float fadeOutAlpha = 1.0f - (2.0f * alpha);
            this.mBackImg.setAlpha(fadeOutAlpha);
            this.mMoreMenu.setAlpha(fadeOutAlpha);
            this.mCartImg.setAlpha(fadeOutAlpha);
            this.mShareImg.setAlpha(fadeOutAlpha);
            this.mGoodsDetailNavigator.setAlpha(fadeOutAlpha);
            return;
        }
        float fadeInAlpha = (alpha - 0.5f) * 2.0f;
        this.mBackImg.setAlpha(fadeInAlpha);
        this.mMoreMenu.setAlpha(fadeInAlpha);
        this.mCartImg.setAlpha(fadeInAlpha);
        this.mShareImg.setAlpha(fadeInAlpha);
        this.mGoodsDetailNavigator.setAlpha(fadeInAlpha);
    }

    /**
     * Every registered detail page receives the screenshot event. Only one showing the same
     * product id as the top detail activity opens the share panel, with the poster first and then
     * the link.
     */
    @WDSubscribe(route = "event_screenshot_happened")
    public void onShot() {
        Activity topActivity = ScreenAdaptUtil.getTopActivity();
        if (topActivity instanceof GoodsDetailActivity) {
            String itemId = ((GoodsDetailActivity) topActivity).productId;
            if (!TextUtils.isEmpty(itemId) && itemId.contentEquals(this.productId)) {
                onScreenShotShare(this, getEvaluateModuleAdapter().getCommentsResponse(), new int[]{2, 1});
            }
        }
    }

    /**
     * Menu shares use invokeType 0 and screenshot shares use 1. That value is passed on as the
     * share invoke type.
     */
    public void onMenuShare(ItemCommentsResponse response, int[] shareType) {
        if (!(this.mItemInfoResponse == null || this.mItemInfoResponse.defaultModel == null || this.mItemInfoResponse.defaultModel.itemInfo == null)) {
            jumpToSharePanel(this.mItemInfoResponse.defaultModel.itemInfo.itemShareUrl, response, shareType, 0);
        }
    }

    public void onScreenShotShare(Context context, ItemCommentsResponse response, int[] shareType) {
        if (ItemInfoValidator.isValid(this.mItemInfoResponse)) {
            Map<String, String> params = new HashMap<>();
            params.put("itemid", this.mItemInfoResponse.defaultModel.itemInfo.itemId);
            WDUT.commitClickEvent("item_menu_share", params);
            jumpToSharePanel(this.mItemInfoResponse.defaultModel.itemInfo.itemShareUrl, response, shareType, 1);
        }
    }

    /**
     * Prices are in cents, and NumberParser divides them by 100, so 1990 gives the value 19.9. The
     * panel list follows shareType in order, skips unknown types and always ends with the text
     * panel. For example, {2, 1} gives poster, link and then text, and a null array gives the text
     * panel alone.
     */
    private void jumpToSharePanel(String shareUrl, ItemCommentsResponse response, int[] shareType, int type) {
        ItemInfoResponse.ItemInfo itemInfo = this.mItemInfoResponse.defaultModel.itemInfo;
        ItemInfoResponse.ShopInfo shopInfo = this.mItemInfoResponse.defaultModel.shopInfo;
        ShareDO shareDO = new ShareDO();
        shareDO.panelStyle = 1;
        ShareDO.ShareUserInfo userInfo = new ShareDO.ShareUserInfo();
        userInfo.from = "item";
        userInfo.wdFriendTitle = itemInfo.itemName;
        userInfo.wdFriendSubTitle = "¥" + NumberParser.parseDivision(String.valueOf(itemInfo.itemLowPrice), 100.0d);
        ShareDO.ShareUtInfo shareUtInfo = new ShareDO.ShareUtInfo();
        shareUtInfo.from = "item";
        shareUtInfo.id = itemInfo.itemId;
        userInfo.utInfo = shareUtInfo;
        shareDO.userInfo = userInfo;
        ShareLinkPanelBean linkPanelBean = new ShareLinkPanelBean();
        ShareLinkPanelBean.LinkPanel linkPanel = new ShareLinkPanelBean.LinkPanel();
        linkPanel.content = itemInfo.itemName;
        linkPanel.url = shareUrl;
        linkPanel.originalUrl = itemInfo.itemOriginalShareUrl;
        linkPanel.title = itemInfo.itemShareDesc;
        linkPanel.scene = "1_2_3_4_5_15_18_102_6";
        linkPanel.imageUrl = itemInfo.itemHead;
        // The configured share path is used as a format string with the item id as its single
        // argument, and only when it is non-empty.
        linkPanel.path = ConfigAgent.getConfigParams("WDBItemDetailShare", "sharePath");
        if (!TextUtils.isEmpty(linkPanel.path)) {
            linkPanel.path = String.format(linkPanel.path, itemInfo.itemId);
        }
        linkPanelBean.content = linkPanel;
        linkPanelBean.panelType = 1;
        SharePosterPanelBean posterPanelBean = new SharePosterPanelBean();
        SharePosterPanelBean.PosterPanel posterPanel = new SharePosterPanelBean.PosterPanel();
        JSONArray posterArray = new JSONArray();
        SharePosterTemplateOne.TemplateOneBean templateOneBean = new SharePosterTemplateOne.TemplateOneBean();
        templateOneBean.img = itemInfo.itemHead;
        templateOneBean.smallText = itemInfo.itemName;
        templateOneBean.redText = "¥" + NumberParser.parseDivision(itemInfo.itemLowPrice, 100.0d);
        // A price of 0 becomes null, so the poster template receives no value for it.
        templateOneBean.itemLowPrice = itemInfo.itemLowPrice == 0 ? null : Long.valueOf(itemInfo.itemLowPrice);
        templateOneBean.itemHighPrice = itemInfo.itemHighPrice == 0 ? null : Long.valueOf(itemInfo.itemHighPrice);
        templateOneBean.deleteText = GoodsViewFactory.getInstance().formatPrice(itemInfo);
        SharePosterTemplateOne templateOne = new SharePosterTemplateOne();
        templateOne.content = templateOneBean;
        templateOne.postType = 4;
        posterArray.add(templateOne);
        posterPanel.postList = posterArray;
        posterPanel.scene = "1_2_5_7";
        posterPanel.url = shareUrl;
        posterPanelBean.content = posterPanel;
        posterPanelBean.panelType = 2;
        ShareTextPanelBean textPanelBean = new ShareTextPanelBean();
        ShareTextPanelBean.TextPanel textPanel = new ShareTextPanelBean.TextPanel();
        textPanel.scene = "1_2_3_5";
        textPanelBean.content = textPanel;
        textPanelBean.panelType = 4;
        JSONArray panelList = new JSONArray();
        int i = 0;
        while (shareType != null && i < shareType.length) {
            switch (shareType[i]) {
                case 1:
                    panelList.add(linkPanelBean);
                    break;
                case 2:
                    panelList.add(posterPanelBean);
                    break;
                default:
                    break;
            }
            i++;
        }
        panelList.add(textPanelBean);
        shareDO.panelList = panelList;
        shareDO.invokeType = type;
        Map<String, Object> passPhase = new HashMap<>();
        passPhase.put("share_content_id", itemInfo.itemId);
        passPhase.put("type", "passphase_item");
        Map<String, Object> spaceGroup = new HashMap<>();
        spaceGroup.put("msgType", 102);
        spaceGroup.put("image", itemInfo.itemHead);
        spaceGroup.put("jumpUrl", itemInfo.itemOriginalShareUrl);
        // This subtitle uses itemPrice as stored, with no division by 100.
        spaceGroup.put("subTitle", "¥" + itemInfo.itemPrice);
        spaceGroup.put("title", itemInfo.itemName);
        Map<String, Object> extensionInfo = new HashMap<>();
        extensionInfo.put("passPhase", passPhase);
        extensionInfo.put("spaceGroup", spaceGroup);
        shareDO.extensionInfo = extensionInfo;
        WDBShareManager.jumpToSharePanel(this, shareDO);
    }

    /**
     * Each recommendation item is reported once, guarded by its exposed flag. The whole range is
     * skipped when last is not below the item count: with 6 items and last at 6, nothing is
     * reported.
     */
    private void reportRecommend(int firstVisibleItem, int lastVisibleItem) {
        while (this.mRecommendModuleAdapter.getItemCount() > lastVisibleItem && firstVisibleItem <= lastVisibleItem) {
            RecommendItemModel itemModel = this.mRecommendModuleAdapter.getItem(firstVisibleItem);
            if (!itemModel.exposed && RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(itemModel)) {
                RecommendExposedUtil.commitGuessLike(itemModel, firstVisibleItem);
                itemModel.exposed = true;
            }
            firstVisibleItem++;
        }
    }

    /**
     * Stops a running marquee when the header is hidden. When it is shown again, the marquee
     * restarts only if it is stopped and has not reached its end.
     */
    private void changeMarqueeVisibleState(boolean visible) {
        MarqueeView marqueeView;
        if (this.mGoodsDetailHeaderView != null && this.mGoodsDetailHeaderView.getMarqueeView() != null && (marqueeView = this.mGoodsDetailHeaderView.getMarqueeView()) != null) {
            if (!visible) {
                if (marqueeView.running) {
                    marqueeView.stop();
                }
            } else if (!marqueeView.running && !marqueeView.isAtEnd()) {
                marqueeView.start();
            }
        }
    }

    /**
     * Only one countdown can be pending, and none starts once the consult view has been shown.
     * When it fires, it sets showConsultView, so a page that is in the background shows the view
     * on its next onResume.
     */
    private void addConsultCountDown(long timeCountDown) {
        if (!this.dealCountDown && !this.consultViewShown) {
            this.dealCountDown = true;
            this.consultRunnable = new Runnable() {
                @Override
                public void run() {
                    GoodsDetailActivity.this.showConsultView = true;
                    GoodsDetailActivity.this.dealCountDown = false;
                    if (GoodsDetailActivity.this.isFront && !GoodsDetailActivity.this.consultViewShown) {
                        GoodsDetailActivity.this.showConsultView();
                    }
                }
            };
            if (this.consultHandler == null) {
                this.consultHandler = new Handler();
            }
            this.consultHandler.postDelayed(this.consultRunnable, timeCountDown);
        }
    }

    private void removeConsultCountDown() {
        if (this.consultHandler != null) {
            this.consultHandler.removeCallbacks(this.consultRunnable);
        }
    }

    /**
     * showConsultView records that the countdown has fired. consultViewShown keeps the view to one
     * showing per activity.
     */
    private boolean showConsultView = false;
    private boolean consultViewShown = false;

    /**
     * Shows the view only with a valid item response, and commits its exposure event with the item
     * id.
     */
    private void showConsultView() {
        if (ItemInfoValidator.isValid(this.mItemInfoResponse)) {
            this.consultViewShown = true;
            this.mConsultShopperView.setVisibility(View.VISIBLE);
            this.mConsultShopperView.bindData(this.mItemInfoResponse.defaultModel.shopInfo, this.mItemInfoResponse.defaultModel.itemInfo);
            TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
            Map<String, String> args = new HashMap<>();
            args.put("itemID", this.mItemInfoResponse.defaultModel.itemInfo.itemId);
            builder.setEventId(2201);
            builder.setPage("goods");
            builder.setArgs(args);
            WDUT.commitEvent(builder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Setting the reload flag keeps the title bar and the loaded description and
        // recommendations while the item reloads for the chosen address.
        if (requestCode == TO_ADDRESS_ACTIVITY && data != null) {
            this.isLoginSuccessLoadData = true;
            this.mAddress = (ItemInfoResponse.BuyerAddress) data.getExtras().getSerializable("address");
            loadData();
            buyerUpdateRecentAddress(this.mAddress);
        }
        // Marks the first live item as subscribed and rebinds the entrance with the item's own id
        // and shop id.
        if (requestCode == TO_SUBSCRIBE_DIALOG && data != null && data.getExtras().getBoolean("subscribe")) {
            this.livingInfoResp.liveList.get(0).subscribed = 1;
            this.mLivingFloatingView.bind(this.livingInfoResp, this.mItemInfoResponse.defaultModel.shopInfo.sellerLogo, this.mGoodsUt, this.mItemInfoResponse.defaultModel.itemInfo.itemId, this.mItemInfoResponse.defaultModel.itemInfo.shopId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the chosen address as recently used. The result and any failure are ignored.
     */
    private void buyerUpdateRecentAddress(ItemInfoResponse.BuyerAddress address) {
        if (address != null) {
            UpdateRecentAddressReq req = new UpdateRecentAddressReq();
            req.buyerAddressId = address.id;
            req.province = address.province;
            req.city = address.city;
            req.area = address.area;
            req.town = address.town;
            ThorCallback<UpdateRecentAddressResp> thorCallback = new ThorCallback<UpdateRecentAddressResp>() {
                @Override
                public void onFailure(ThorException e) {
                }

                @Override
                public void onSuccess(ThorStatus thorStatus, UpdateRecentAddressResp updateRecentAddressResp) {
                    handleResponse(thorStatus, updateRecentAddressResp);
                }

                public void handleResponse(ThorStatus thorStatus, UpdateRecentAddressResp response) {
                }
            };
            ThorManager.getInstance().getService(ThorGoodsApi.class).updateRecentAddress(req, thorCallback);
        }
    }

    /**
     * Marking the selected tab as GOODSDETAIL is what lets a login replay run. A consult prompt
     * whose countdown fired while the page was away is shown now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mGoodsUt.appendPageProperties(this.keyWord, this.adsk, this.cpcSpoor, this.actionId, this.sk, this);
        this.mGoodsUt.setSelectedTab(GoodsUt.GOODSDETAIL);
        Map<String, String> properties = new HashMap<>();
        properties.put("itemId", this.productId);
        properties.put("shopId", this.shopId);
        WDUT.appendPageProperty(this, properties);
        this.mGoodsDetailHeaderView.getMarqueeView().start();
        ItemFeedBack feedBack = new ItemFeedBack();
        // The activity is passed through a weak reference, so the message does not keep the page
        // alive.
        feedBack.activityRef = new WeakReference<>(this);
        feedBack.source = "item_detail";
        WDMessager.getInstance().post("notify_recommend_item_change", feedBack);
        this.mGoodsBottomView.resumePendingSubscribe();
        this.isFront = true;
        if (this.showConsultView && !this.consultViewShown) {
            showConsultView();
        }
    }

    /**
     * The current item, tracker and SKU selection are handed to the holder retained in onCreate,
     * so that they stay available while another page is on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ItemDetailHolder.getInstance().setItemState(this.mItemInfoResponse, this.mGoodsUt);
        ItemDetailHolder.getInstance().setSkuEvent(this.mSkuEvent);
        this.mGoodsDetailHeaderView.getMarqueeView().stop();
        this.isFront = false;
        this.mPluginPresenter.onPause();
    }

    @WDSubscribe(route = "goods_collect")
    public void onGoodsCollect(WDMessage message) {
        // The favorite state follows the collected flag of the posted collect event.
        if (((CommodityCollectEvent) message.getValue()).collected) {
            this.mGoodsBottomView.setFavoriteStatus(true);
        } else {
            this.mGoodsBottomView.setFavoriteStatus(false);
        }
    }

    @WDSubscribe(route = "sku_select")
    public void onSkuSelectEvent(WDMessage message) {
        Log.e("GoodsDetail", "event_sku_select_in_goodsDetail");
        SkuEvent skuEvent = (SkuEvent) message.getValue();
        // Only SKU events for this page's product are applied. A SKU with a model uses its own
        // promotion and button texts. Without one, the item-level promotion texts are restored,
        // with a default buy label when both are empty.
        if (!TextUtils.isEmpty(skuEvent.skuItemId) && skuEvent.skuItemId.equals(this.productId)) {
            this.mSkuEvent = skuEvent;
            if (this.mGoodsModuleAdapter != null) {
                this.mGoodsModuleAdapter.onSkuEventChanged(this.mSkuEvent);
            }
            if (this.mGoodsBottomView != null) {
                this.mGoodsBottomView.setSkuEvent(this.mSkuEvent);
            }
            if (this.mSkuEvent.skuModel != null) {
                this.mGoodsPromotionTipBar.updateContent(this.mSkuEvent.skuPromotionTip, this.mSkuEvent.skuPromotion);
                this.mGoodsBottomView.setBuyButtonText(this.mSkuEvent.itemBuyButonUpText, this.mSkuEvent.itemBuyButtonDownText);
            } else if (this.mItemInfoResponse.defaultModel.promotionInfo != null) {
                this.mGoodsPromotionTipBar.updateContent(this.mItemInfoResponse.defaultModel.promotionInfo.slideUpPromotionTip, this.mItemInfoResponse.defaultModel.promotionInfo.slideUpPromotion);
                if (TextUtils.isEmpty(this.mItemInfoResponse.defaultModel.promotionInfo.buyButtonUpText) && TextUtils.isEmpty(this.mItemInfoResponse.defaultModel.promotionInfo.buyButtonDownText)) {
                    this.mGoodsBottomView.setBuyButtonText("立即购买", "");
                    return;
                }
                this.mGoodsBottomView.setBuyButtonText(this.mItemInfoResponse.defaultModel.promotionInfo.buyButtonUpText, this.mItemInfoResponse.defaultModel.promotionInfo.buyButtonDownText);
            }
        }
    }

    /**
     * Only limit statuses 2 and 6 update the stored subscription state and rebind the bottom bar,
     * and only on a page whose item has buy-limit info.
     */
    @WDSubscribe(route = "wdb_goods_subscribe_change")
    public void onGoodsSubscribeEvent(WDMessage message) {
        SubscribeStateMessage subscribeStateMessage = (SubscribeStateMessage) message.getValue();
        if ((subscribeStateMessage.limitStatus == ItemInfoResponse.SOLD_OUT || subscribeStateMessage.limitStatus == ItemInfoResponse.PRE_SELL) && this.mItemInfoResponse.defaultModel.itemInfo.buyLimitInfo != null) {
            this.mItemInfoResponse.defaultModel.itemInfo.buyLimitInfo.noticeSubScribed = subscribeStateMessage.noticeSubScribed;
            this.mItemInfoResponse.defaultModel.itemInfo.buyLimitInfo.buyButtonText = subscribeStateMessage.buyButtonText;
            this.mGoodsBottomView.bindData(this.mItemInfoResponse, this.mGoodsUt);
        }
    }

    public EvaluationDelegateAdapter getEvaluateModuleAdapter() {
        return this.mEvaluateModuleAdapter;
    }

    /**
     * True only while the live video view exists and is visible.
     */
    public boolean livingViewVisible() {
        return this.livingVideoView != null && this.livingVideoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks the list's exposure listener to report the visible rows right away.
     */
    public void callReport() {
        if (this.onScrollListener != null) {
            this.onScrollListener.callReportForce();
        }
    }

    /**
     * Set while loading, so that taps cannot act on a page with no data yet.
     */
    private boolean disableAllClick = false;

    /**
     * While loading, every touch is consumed here without reaching any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!this.disableAllClick) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }
}
