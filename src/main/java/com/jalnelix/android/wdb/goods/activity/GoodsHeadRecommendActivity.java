/*
 * Shows the recommended items for the itemId and shopId in the launching intent as a two-column
 * staggered grid, loaded page by page. onCreate reads the extras, builds the views and requests
 * page 1. Pulling up at the list end requests the page held in the shared page field, which each
 * successful response advances. The first page uses a full-screen loader and can fall back to an
 * empty-state layout, while an empty later page adds an end-of-list footer. Items shown on screen
 * are reported as exposure events, and lifecycle, theme and activity-start calls go to a
 * PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.StaggeredRecommendAdapter;
import com.jalnelix.android.wdb.goods.bean.request.LeftSlipItemsReq;
import com.jalnelix.android.wdb.goods.bean.response.LeftSlipItemsResp;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import goods.api.ThorGoodsApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsHeadRecommendActivity extends AppCompatActivity {

    PluginPresenter pluginPresenter = new PluginPresenter(this);

    private WdRecyclerView recyclerView;
    private WDLoadingLayout loadingLayout;
    private LinearLayout noDataLayout;

    /**
     * Next page to request; it starts at 1 and rises by one on every successful response, even one
     * with no items.
     */
    private int page = 1;
    private View statusBarView;

    private String itemId;
    private String shopId;
    private StaggeredRecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_goods_head_recommend_layout);
        readIntentExtras();
        initViews();
        // Reset before the first request so it takes the page-1 path that shows the loader and the
        // empty state.
        page = 1;
        loadRecommendItems(itemId, shopId, page);
    }

    /*
     * 加载推荐商品数据
     * @param itemId
     * @param sellerId
     */
    private void loadRecommendItems(String itemId, String sellerId, final int pageNum) {
        // Only the first page shows the full-screen loader; later pages rely on the list's own
        // pull-up indicator.
        if(pageNum == 1){
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }
        LeftSlipItemsReq request = new LeftSlipItemsReq();
        request.itemId = itemId;
        request.sellerId = sellerId;
        request.page = pageNum;
        final ThorGoodsApi itemApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        itemApi.getLeftSlipItems(request, new ThorLifecycleCallback<LeftSlipItemsResp>(this){
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, LeftSlipItemsResp data) {
                handleItemsResult(status, data);
            }

            @Override
            public void onFailureWithLifecycle(ThorException e) {
                // The loader is hidden. If nothing has been loaded yet, the empty-state layout
                // replaces the list; otherwise only the refresh indicator stops, so loaded items
                // stay on screen.
                loadingLayout.setVisibility(View.GONE);
                if (recommendAdapter.getData() == null || recommendAdapter.getData().size() == 0) {
                    loadingLayout.setVisibility(View.GONE);
                    showNoData();
                } else {
                    recyclerView.onRefreshComplete();
                }
            }

            public void handleItemsResult(ThorStatus status, LeftSlipItemsResp response){
                // The field advances before the items are checked, while the branch below uses the
                // captured pageNum. After page 1 succeeds, the next pull-up asks for page 2, and
                // each response is handled as the page it was requested for.
                page++;
                if(pageNum == 1){
                    loadingLayout.setVisibility(View.GONE);
                    // On page 1, an empty or null result hides the list and shows the empty state.
                    // Otherwise the items are added, the refresh ends and callReport is called,
                    // which happens for the first page only.
                    if (isListEmpty(response.recItems)) {
                        showNoData();
                    } else {
                        recommendAdapter.addData(response.recItems);
                        recyclerView.onRefreshComplete();
                        recyclerView.callReport();
                    }
                } else{
                    if (!isListEmpty(response.recItems)) {
                        recommendAdapter.addData(response.recItems);
                        recyclerView.onRefreshComplete();
                    }else {
                        // An empty later page is taken as the end of data, so no items are added
                        // and the refresh indicator is not completed here.
                        showEndFooter();
                    }
                }
            }
        });
    }

    private void showNoData(){
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private boolean isListEmpty(List list){
        // Null and empty lists are treated the same.
        return list == null || list.size() <= 0;
    }

    private void readIntentExtras() {
        itemId = getIntent().getStringExtra("itemId");
        shopId = getIntent().getStringExtra("shopId");
    }

    private void initViews() {
        WDBStatusBarUtils.setLightThemeTranslucent(this, Color.parseColor("#f8f8f8"));
        statusBarView = findViewById(R.id.status);
        // Must run after statusBarView is found, because it resizes that view.
        adjustStatusBarHeight();

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        loadingLayout = (WDLoadingLayout) findViewById(R.id.loading_view);
        recyclerView = (WdRecyclerView) findViewById(R.id.content_rcv);
        // Only pull-up loading is enabled, so the pull-down handler below stays empty. The content
        // view then gets 65 dp of top padding with clipping off, so the first rows start below
        // that offset but can scroll through it.
        recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
        ((ReportRecycleView) recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(this, 65), 0, 0);
        ((ReportRecycleView) recyclerView.getContentView()).setClipToPadding(false);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullUpToRefresh() {
                // Uses the page field, not a fixed number, so each pull-up continues from the last
                // page that succeeded.
                loadRecommendItems(itemId, shopId, page);
            }

            @Override
            public void onPullDownToRefresh() {

            }
        });

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recommendAdapter = new StaggeredRecommendAdapter();
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.removeDefaultItemDecoration();

        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int firstVisableItemPosition, int lastVisableItemPosition) {
                // Sends one exposure event (id 2201, arg1 "adItem") for each position from first
                // to last, both ends included. Items with viewType 20001 are not reported.
                int start = firstVisableItemPosition;
                int end = lastVisableItemPosition;
                int pos = start;
                while (pos <= end) {
                    // Each position in the visible range is read straight from the adapter.
                    RecommendItemModel modelItem = recommendAdapter.getItem(pos);
                    if(modelItem.viewType != 20001) {
                        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder();
                        Map<String, String> args = new HashMap<>();
                        args.put("itemID", modelItem.itemId);
                        args.put("shopId", modelItem.sellerId);
                        args.put("spoor", modelItem.spoor);
                        args.put("adsk", modelItem.adsk);
                        builder.setEventId(2201);
                        builder.setArg1("adItem");
                        builder.setArgs(args);
                        WDUT.commitEvent(builder);
                    }
                    pos = pos + 1;
                }
            }
        });
    }

    private void adjustStatusBarHeight(){
        // Only on Lollipop and later is the placeholder set to the status bar height; on older
        // versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams statusParam = statusBarView.getLayoutParams();
            statusParam.height = AppUtil.getStatusHeight(this);
            statusBarView.setLayoutParams(statusParam);
        }
    }

    private void showEndFooter(){
        // Auto loading is paused first, then a centered 12 sp grey text with 15 dp of vertical
        // padding is added as a footer.
        recyclerView.pauseAutoLoading();

        TextView textView = new TextView(this);
        textView.setText("已经划到底咯 ~");
        // RecyclerView layout params are used because the footer sits inside the recycler list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        int paddingVertical = DensityUtils.dip2px(this, 15);
        textView.setPadding(0, paddingVertical, 0, paddingVertical);
        textView.setTextColor(Color.parseColor("#FFC0C0C0"));
        recyclerView.addFooterView(textView);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(this.pluginPresenter.createContext(newBase));
    }


    @Override
    public void finish() {
        super.finish();
        // ActivityStore is told about this activity after the finish call.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int theme = this.pluginPresenter.getTheme(resid);
        // A zero from the presenter means it has no replacement, so the requested resid is
        // applied.
        super.setTheme(theme != 0 ? theme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Each start is recorded with ActivityStore after it is made; in startActivityIfNeeded the
        // record comes before the start.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        this.pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
