/*
 * Shows a collapsible bar of similar items for an item that is off the shelf or sold out.
 * loadItems empties the list and asks ItemService for items. Its callback takes one of three
 * paths. It hides the whole bar when nothing comes back. It shows an error row with a retry action
 * on failure. Otherwise it fills the horizontal list and expands it. Expanding and collapsing
 * animate the view's bottom margin and rotate the arrow. The expanded flag is shared by the title
 * click, the callback and outside callers. setSource belongs before loadItems, because loadItems
 * reads sourceType to pick the request's source string.
 */
package com.jalnelix.android.wdb.goods.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.PrimeItemsReq;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResp;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;

import goods.adapter.PrimeItemAdapter;
import goods.service.ItemService;

public class OffItemBarView extends LinearLayout {

    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView arrowImage;
    private RecyclerView recyclerView;
    private PrimeItemAdapter adapter;
    /**
     * Flipped as soon as an animation starts, so it reports the target state while the margin is
     * still moving.
     */
    private boolean expanded = false;
    /**
     * The latest margin animation; while it is running, setExpanded ignores every call.
     */
    private ValueAnimator animator = null;

    private LinearLayout errorLayout; //网络异常
    private TextView retryText;
    private ImageView loadingView; //点击重新加载时的加载动画
    private String currentItemId; //当前请求下架商品item接口时的itemId
    private boolean retried = false; //记录用户是否点击重新加载了
    /**
     * Values other than 1 or 2 send the request with no source set.
     */
    private int sourceType = 1; //1为下架，2为售罄

    public OffItemBarView(Context context) {
        super(context);
        initView(null, 0);
    }

    public OffItemBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public OffItemBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Inflates the layout into this view and wires the title toggle, the horizontal list with its
     * divider, and the retry action; attrs and defStyle are not read. The error and loading views
     * start hidden.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_off_item_bar_ll, this);
        setOrientation(VERTICAL);
        titleLayout = findViewById(R.id.ll_off_title);
        // Tapping the title asks for the opposite state; a tap during a running animation is
        // dropped by setExpanded.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    setExpanded(true);
                } else {
                    setExpanded(false);
                }
            }
        });
        titleText = findViewById(R.id.title_content_tv);
        arrowImage = findViewById(R.id.img_off_title);
        recyclerView = findViewById(R.id.rv_off_content);
        adapter = new PrimeItemAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wdb_goods_off_item_bar_divider_bg));
        recyclerView.addItemDecoration(decoration);
        errorLayout = findViewById(R.id.ll_error_style);
        errorLayout.setVisibility(GONE);
        retryText = findViewById(R.id.tv_retry);
        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //用当前itemId重新请求
                loadItems(currentItemId);
                // The request is issued first and the loading state is shown after it. The
                // callback later hides loadingView and shows either the list or the error row.
                errorLayout.setVisibility(GONE);
                recyclerView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                // A new loading animation is bound to loadingView on each retry tap.
                final ILoadingAnimation animation = new DefaultLoadingAnimation(AppUtil.getAppContext());
                animation.bind(loadingView);
                animation.reset();
                animation.start();
                // Nothing here resets this flag, so after the first retry no later successful load
                // expands the bar automatically.
                retried = true;
            }
        });
        loadingView = findViewById(R.id.load_progress);
        loadingView.setVisibility(GONE);
    }


    /**
     * Animates to the requested state, where true expands and false collapses. A call that matches
     * the current state, or arrives mid-animation, returns with no effect.
     */
    public void setExpanded(Boolean before) {
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (expanded == before) {
            return;
        }
        if (before) {
            //展开
            expanded = !expanded;
            // The bottom margin runs linearly from -168dp to 51dp over 200ms; at 100ms it is -168
            // + 219 × 0.5 = -58.5dp.
            animator = ValueAnimator.ofFloat(-168, 51);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast needs the parent to supply MarginLayoutParams. Each frame converts
                    // the dp value to px and reapplies it with setLayoutParams, which requests a
                    // new layout pass.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    params.setMargins(0, 0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), (Float) animation.getAnimatedValue()));
                    setLayoutParams(params);
                }
            });
            // The arrow turns from 0° to 180° over the same 200ms, started alongside the margin
            // animation.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0f, 180f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            animator.start();
        } else {
            //折叠
            expanded = !expanded;
            // Collapsing mirrors expanding: the margin goes from 51dp back to -168dp and the arrow
            // from 180° back to 0°.
            animator = ValueAnimator.ofFloat(51, -168);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    params.setMargins(0, 0, 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), (Float) animation.getAnimatedValue()));
                    setLayoutParams(params);
                }
            });
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 180f, 0f);
            objectAnimator.setDuration(200);
            objectAnimator.start();
            animator.start();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Stores itemId for the retry action, empties the list, then requests similar items with a
     * source string chosen from sourceType.
     */
    public void loadItems(String itemId) {
        currentItemId = itemId;
        // Clearing first keeps the previous item's results from showing while the new request is
        // pending.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        PrimeItemsReq primeItemsReq = new PrimeItemsReq();
        primeItemsReq.itemId = itemId;

        // For example, sourceType 2 sends the sold-out source string, and sourceType 3 sends none.
        if (sourceType == 1) {
            primeItemsReq.source = "wd_item_off_shelf_sim";
        } else if (sourceType == 2) {
            primeItemsReq.source = "wd_item_sold_out_sim";
        }

        ItemService itemService = ThorManager.getInstance().getService(ItemService.class);
        itemService.getPrimeItems(primeItemsReq, new ThorCallback<PrimeItemsResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, PrimeItemsResp primeItemsResp) {
                handleResult(thorStatus, primeItemsResp);
            }

            @Override
            public void onFailure(ThorException thorException) {
                // On failure the bar stays visible with only the error row showing, and its retry
                // text reuses currentItemId.
                loadingView.setVisibility(GONE);
                recyclerView.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
            }

            public void handleResult(ThorStatus thorStatus, PrimeItemsResp primeItemsResp) {
                // A null response, a null list or an empty list each hide the whole bar, title
                // included.
                if (primeItemsResp == null || primeItemsResp.primeItemList == null || primeItemsResp.primeItemList.size() == 0) {
                    setVisibility(GONE);
                    setTitleShow(false);
                } else {
                    setVisibility(VISIBLE);
                    setTitleShow(true);
                    errorLayout.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                    loadingView.setVisibility(GONE);
                    adapter.setNewData(primeItemsResp.primeItemList);
                    // The bar expands by itself only while no retry has been tapped; after a retry
                    // the user expands it from the title.
                    if (!retried) {
                        setExpanded(true);
                    }
                    // A blank server title keeps the text that setSource wrote.
                    if (!TextUtils.isEmpty(primeItemsResp.itemListTitle)) {
                        titleText.setText(primeItemsResp.itemListTitle);
                    }
                }
            }
        });
    }

    public void setTitleShow(boolean show) {
        if (show) {
            titleLayout.setVisibility(VISIBLE);
        } else {
            titleLayout.setVisibility(GONE);
        }
    }

    /**
     * Stores the mode for the next loadItems and passes it to the adapter. It sets the default
     * title for off shelf (1) or sold out (2), and clears the title for any other value.
     */
    public void setSource(int type) {
        sourceType = type;
        // Every constructor runs initView, which creates adapter, so after construction this check
        // always passes.
        if (adapter != null) {
            adapter.setSource(type);
        }
        switch (type) {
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
}
