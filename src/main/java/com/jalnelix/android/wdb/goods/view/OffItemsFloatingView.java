/*
 * Shows a bottom panel with a three-column grid of items similar to one that is off the shelf or
 * sold out. setSource picks the title and adapter mode, and later the request source and report
 * tags, so it goes before loadSimilarItems. That call fetches up to 18 items and then either hides
 * the whole view or shows, fills and reports the grid. setExpanded slides the panel between two
 * bottom margins while rotating the arrow and toggling a dimmed backdrop. The title toggles the
 * panel, and after an animated expand a tap on the root collapses it.
 */
package com.jalnelix.android.wdb.goods.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.OffGoodsAdapter;
import com.jalnelix.android.wdb.goods.bean.request.PrimeItemsReq;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResp;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import goods.api.ThorGoodsApi;

import java.util.HashMap;

/**
 * 下架悬浮窗视图
 */
public class OffItemsFloatingView extends RelativeLayout {

    private View rootView;

    private LinearLayout titleLayout;

    private TextView titleText;

    private ImageView arrowIcon;

    private RelativeLayout dialogLayout;

    private WdRecyclerView goodsRecyclerView;

    private OffGoodsAdapter adapter;

    private ImageView loadProgress;

    private ValueAnimator slideAnimator = null;//动画

    /**
     * True while the panel is expanded, the state setExpanded(true) produces: dimmed background,
     * arrow at 180°, bottom margin 51dp. It starts true, so the first setExpanded(true) returns
     * without animating.
     */
    private boolean expanded = true;

    /**
     * 1 means off-shelf and 2 means sold-out; any other value sends no request source and no
     * exposure reports.
     */
    private int sourceType = 1;

    /**
     * All constructors run these three steps in this order, because the click and report setup use
     * views that initViews looks up.
     */
    public OffItemsFloatingView(Context context) {
        super(context);
        initViews();
        bindClickListeners();
        initReportListener();
    }

    public OffItemsFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindClickListeners();
        initReportListener();
    }

    public OffItemsFloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        bindClickListeners();
        initReportListener();
    }

    /**
     * 设定来源，影响显示文案
     * @param position 1.下架页 2.已售页
     */
    public void setSource(int position){
        sourceType = position;
        // adapter is created in initViews during construction. The title set below is replaced by
        // the server's itemListTitle when a non-empty one comes back.
        if (null != adapter) {
            adapter.setSourceType(sourceType);
        }
        switch (position){
            case 1:
                titleText.setText("商品已下架，快来看看其它相似商品吧");
                break;
            case 2:
                titleText.setText("商品已售罄，快来看看其它相似商品吧");
                break;
            default:
                titleText.setText("");
                break;
        }
    }

    private void initReportListener(){
        goodsRecyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int startPosition, int endPosition) {
                // The range is inclusive, so positions 3 to 5 report three items. loadSimilarItems
                // calls callReport right after setting new data.
                for (int i = startPosition; i <= endPosition; i++) {
                    PrimeItem model = adapter.getItem(i);
                    reportExposure(model);
                }
            }
        });
    }

    private void reportExposure(PrimeItem model) {
        HashMap eventMap = new HashMap();
        // pageItemId repeats itemId. The last argument of the commit separates sold-out exposures
        // from off-shelf ones.
        eventMap.put("itemId", model.itemId);
        eventMap.put("spoor", model.spoor);
        eventMap.put("adsk", model.adsk);
        eventMap.put("pageItemId", model.itemId);
        eventMap.put("shopId", model.shopId);

        if (sourceType == 2) {
            UTUtil.commitItemExposure(2201, eventMap, WDUT.getCurPage(), "sell_to_similar");
        } else if (sourceType == 1) {
            UTUtil.commitItemExposure(2201, eventMap, WDUT.getCurPage(), "shelf_to_similar");
        }
    }


    private void bindClickListeners(){
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    setExpanded(false);
                } else {
                    setExpanded(true);
                }
            }
        });

        // Even an empty listener makes the list panel clickable, so taps on it are consumed there
        // instead of passing to parent click handlers.
        dialogLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean targetExpanded) {
        // Calls made while a slide runs, or that match the current state, are ignored.
        // targetExpanded is unboxed in the comparison, so null throws. Over 200 ms the bottom
        // margin moves between 51dp (expanded) and 93dp minus 60% of screen height (collapsed). At
        // density 3 on a 2000px-high screen that is 153px versus 279 - 1200 = -921px.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }
        if (expanded == targetExpanded) {
            return;
        }
        if (targetExpanded) {
            // After the equality check, flipping the flag always yields targetExpanded.
            expanded = !expanded;
            slideAnimator = ValueAnimator.ofFloat(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 93.0F) - getListHeight(getContext()), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 51.0F));
            slideAnimator.setDuration(200);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The parent must give this view margin-based layout params for this cast;
                    // re-applying them on each frame triggers the relayout.
                    MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) ((float) animation.getAnimatedValue()));
                    setLayoutParams(layoutParams);
                }
            });
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180);//ObjectAnimator是ValueAnimator的子类
            animator.setDuration(200);
            animator.start();
            slideAnimator.start();
            // The whole view is dimmed with half-transparent black while expanded; collapsing sets
            // it transparent.
            setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            expanded = !expanded;
            slideAnimator = ValueAnimator.ofFloat(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 51.0F), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 93.0F) - getListHeight(getContext()));
            slideAnimator.setDuration(200);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) ((float) animation.getAnimatedValue()));
                    setLayoutParams(layoutParams);
                }
            });
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 0);//ObjectAnimator是ValueAnimator的子类
            animator.setDuration(200);
            animator.start();
            slideAnimator.start();
            setBackgroundColor(Color.TRANSPARENT);
        }

        // Only an animated expand gets here and makes the root tap-to-collapse. A panel shown by
        // loadSimilarItems therefore has no root listener until it has been collapsed and expanded
        // again.
        if (targetExpanded) {
            rootView.setClickable(true);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setExpanded(false);
                }
            });
        } else {
            rootView.setClickable(false);
        }
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_off_goods_layout, this);
        titleLayout = (LinearLayout) findViewById(R.id.ll_off_title);
        titleText = (TextView) findViewById(R.id.title_content_tv);
        arrowIcon = (ImageView) findViewById(R.id.img_off_title);
        goodsRecyclerView = (WdRecyclerView) findViewById(R.id.off_goods_content_rcy);
        // Pull-to-refresh is off. The 21dp bottom padding with clipToPadding false lets the last
        // row scroll up above that padding.
        goodsRecyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        ((ReportRecycleView) goodsRecyclerView.getContentView()).setClipToPadding(false);
        ((ReportRecycleView) goodsRecyclerView.getContentView()).setPadding(0, 0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 21.0F));
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(),3);
        goodsRecyclerView.setLayoutManager(layoutManager);
        adapter = new OffGoodsAdapter();
        goodsRecyclerView.setAdapter(adapter);
        loadProgress  = (ImageView) findViewById(R.id.load_progress);
        loadProgress.setVisibility(GONE);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_rl);
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        // The list panel is 60% of the screen height, the same figure setExpanded uses for the
        // collapsed margin, so the two must stay in step.
        layoutParams.height = getListHeight(getContext());
        dialogLayout.setLayoutParams(layoutParams);
        rootView = findViewById(R.id.root_view);
    }

    private int getListHeight(Context context){
        int height = AppUtil.getScreenHeight(context);
        // The cast truncates, so 1999 * 0.6 = 1199.4 gives 1199.
        return (int) ((height)*0.6);
    }

    public void loadSimilarItems(String itemId){
        PrimeItemsReq req = new PrimeItemsReq();
        req.itemId = itemId;
        // Any sourceType other than 1 or 2 leaves source unset.
        if (sourceType ==1) {
            req.source = "wd_item_off_shelf_sim";
        }else if (sourceType == 2) {
            req.source = "wd_item_sold_out_sim";
        }
        // 18 items fill six rows of the three-column grid.
        req.limit = 18;
        ThorManager.getInstance().getService(ThorGoodsApi.class).getSellOutSimItems(req, new ThorCallback<PrimeItemsResp>() {
            @Override
            public void onSuccess(ThorStatus status, PrimeItemsResp primeItemsResp) {
                handleResult(status, primeItemsResp);
            }

            @Override
            public void onFailure(ThorException e) {
                // A failure goes through the same path as an empty reply and hides the view.
                handleResult(null, null);
            }

            public void handleResult(ThorStatus status, PrimeItemsResp primeItemsResp) {
                // A null reply, null list or empty list hides the view and its title. Otherwise
                // the view asks to expand, which does nothing while expanded is still true.
                if (primeItemsResp == null || primeItemsResp.primeItemList == null || primeItemsResp.primeItemList.size() == 0) {
                    setVisibility(View.GONE);
                    setTitleShow(false);
                } else {
                    setTitleShow(true);
                    setVisibility(View.VISIBLE);
                    setExpanded(true);
                    goodsRecyclerView.setVisibility(View.VISIBLE);
                    loadProgress.setVisibility(View.GONE);
                    // Data is set before callReport so that exposure reporting reads the new
                    // items.
                    adapter.setNewData(primeItemsResp.primeItemList);
                    goodsRecyclerView.callReport();
                    if(!TextUtils.isEmpty(primeItemsResp.itemListTitle)){
                        titleText.setText(primeItemsResp.itemListTitle);
                    }
                }
            }
        });
    }

    private void setTitleShow(boolean isShow){
        if (isShow) {
            titleLayout.setVisibility(VISIBLE);
        } else {
            titleLayout.setVisibility(GONE);
        }
    }
}
