/*
 * Bottom panel that lists goods related to one item in a three-column grid and slides in and out
 * by animating its own bottom margin. Callers store the item and shop ids with setItemParams, then
 * call setExpanded(true); an expansion with an empty adapter calls loadData, which moves the panel
 * through loading, content, empty or error states as the ThorGoodsApi callback arrives. The close
 * icon, taps on the panel outside the dialog, and setExpanded(false) collapse it, and the retry
 * link in the error state reloads with the stored ids. The animator field blocks any toggle while
 * a slide is running.
 */
package com.jalnelix.android.wdb.goods.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.adapter.SimilarGoodsAdapter;
import com.jalnelix.android.wdb.goods.bean.request.PrimeItemsReq;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResp;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;

import goods.api.ThorGoodsApi;

public class SimilarGoodsView extends FrameLayout {

    private ImageView closeImg;
    private RecyclerView contentRcy;

    private SimilarGoodsAdapter adapter;
    private LinearLayout errorLl;
    private ImageView noDataImg;
    private TextView retryTv;
    private ImageView loadProgress;
    private TextView noDataTv;
    private RelativeLayout dialogRl;

    /**
     * Panel state, changed only in setExpanded; it lets a call with the current value return
     * early.
     */
    private boolean expanded;

    /**
     * Ids kept from setItemParams and reused by setExpanded and the retry link, so they must be
     * set before the first expansion.
     */
    private String itemId;
    private String shopId;

    public SimilarGoodsView(Context context) {
        super(context);
        initViews();
        initListeners();
    }

    public SimilarGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    public SimilarGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }


    private void initListeners() {
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
            }
        });

        // Taps on the outer panel area collapse it; dialogRl gets its own empty listener below, so
        // taps inside the dialog are consumed there and never reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
            }
        });

        retryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the ids from setItemParams; the callbacks in loadData later replace
                // this loading state with content, empty or error.
                loadData(itemId, shopId);

                errorLl.setVisibility(GONE);
                contentRcy.setVisibility(GONE);
                loadProgress.setVisibility(VISIBLE);

                ILoadingAnimation loadingAnimation = new DefaultLoadingAnimation(AppUtil.getAppContext());
                loadingAnimation.bind(loadProgress);
                loadingAnimation.reset();
                loadingAnimation.start();
            }
        });

        dialogRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //用于保护dialogRl不会响应父title关闭事件
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_similar_goods_layout, this);

        closeImg = (ImageView) findViewById(R.id.close_img);
        contentRcy = (RecyclerView) findViewById(R.id.content_rcy);
        // Three columns, so the 24 items asked for in loadData fill 8 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        contentRcy.setLayoutManager(layoutManager);
        adapter = new SimilarGoodsAdapter();
        contentRcy.setAdapter(adapter);

        errorLl = (LinearLayout) findViewById(R.id.error_ll);
        noDataImg = (ImageView) findViewById(R.id.no_data_img);
        noDataImg.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_system_error);
        retryTv = (TextView) findViewById(R.id.retry_tv);


        // The spinner starts hidden; showLoading and the retry link reveal it and bind a new
        // DefaultLoadingAnimation each time.
        loadProgress = (ImageView) findViewById(R.id.load_progress);
        loadProgress.setVisibility(GONE);

        noDataTv = (TextView) findViewById(R.id.no_data_tv);

        dialogRl = (RelativeLayout) findViewById(R.id.dialog_rl);

    }

    /**
     * The three show methods and the failure callback each set all four of contentRcy, errorLl,
     * loadProgress and noDataTv, so exactly one of them is visible afterwards.
     */
    private void showContent() {
        contentRcy.setVisibility(VISIBLE);
        errorLl.setVisibility(GONE);
        loadProgress.setVisibility(GONE);
        noDataTv.setVisibility(GONE);
    }

    private void showLoading() {
        contentRcy.setVisibility(GONE);
        errorLl.setVisibility(GONE);
        loadProgress.setVisibility(VISIBLE);

        ILoadingAnimation loadingAnimation = new DefaultLoadingAnimation(AppUtil.getAppContext());
        loadingAnimation.bind(loadProgress);
        loadingAnimation.reset();
        loadingAnimation.start();
        noDataTv.setVisibility(GONE);
    }

    private void showEmpty() {
        contentRcy.setVisibility(GONE);
        errorLl.setVisibility(GONE);
        loadProgress.setVisibility(GONE);
        noDataTv.setVisibility(VISIBLE);
    }


    /**
     * Last slide animation; setExpanded ignores calls while it runs, so a toggle during the 200 ms
     * slide is dropped rather than queued.
     */
    private ValueAnimator animator = null;

    /**
     * The Boolean argument is unboxed when compared with the field, so null throws
     * NullPointerException. The parent must give this view MarginLayoutParams, because every
     * animation frame casts its layout params to that type.
     */
    public void setExpanded(Boolean expanded) {
        if (animator != null && animator.isRunning()) {
            return;
        }

        if (this.expanded == expanded) {
            return;
        }

        if (expanded) {
            this.setVisibility(VISIBLE);

            // Data is fetched only while the adapter is empty, so later expansions reuse the
            // loaded list instead of requesting it again.
            if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                loadData(itemId, shopId);
            }

            this.expanded = true;



            // With integer division -412/8 is -51, so the bottom margin runs linearly from -412 to
            // 51, each value passed through dip2px, over 200 ms.
            final int animHeight = -412;
            animator = ValueAnimator.ofFloat(animHeight, -(animHeight/8));
            animator.setDuration(200);
            final LinearInterpolator interpolator = new LinearInterpolator();
            animator.setInterpolator(interpolator);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame rewrites only the bottom margin and sets the params back so the
                    // new margin takes effect in the next layout.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) SimilarGoodsView.this.getLayoutParams();
                    lp.setMargins(0, 0,0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), (float) animation.getAnimatedValue()));
                    SimilarGoodsView.this.setLayoutParams(lp);
                }
            });
            animator.start();

        } else {
            this.setVisibility(GONE);

            this.expanded = false;


            final int animHeight = -412;
            // Reverse of the expand range: from 51 back to -412 over the same 200 ms.
            animator = ValueAnimator.ofFloat(-(animHeight/8), animHeight);
            animator.setDuration(200);
            final LinearInterpolator interpolator = new LinearInterpolator();
            animator.setInterpolator(interpolator);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) SimilarGoodsView.this.getLayoutParams();
                    lp.setMargins(0, 0,0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), (float) animation.getAnimatedValue()));
                    SimilarGoodsView.this.setLayoutParams(lp);
                }
            });
            animator.start();
        }

    }


    //加载数据
    public void loadData(String itemId, String shopId) {
        //loading状态
        showLoading();

        // Asks for page 1 with a limit of 24; this view never requests a later page.
        PrimeItemsReq request = new PrimeItemsReq();
        request.itemId = itemId;
        request.shopId = shopId;
        request.limit = 24;
        request.page = 1;
        ThorGoodsApi goodsApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        goodsApi.getPrimeItems(request, new ThorCallback<PrimeItemsResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, PrimeItemsResp primeItemsResp) {
                // A null response, a null list and an empty list all count as empty; otherwise the
                // list goes to the adapter, which setExpanded later checks to skip reloading.
                if (primeItemsResp == null || primeItemsResp.primeItemList == null || primeItemsResp.primeItemList.size() == 0) {
                    //空提示
                    showEmpty();
                } else {
                    showContent();
                    adapter.setItems(primeItemsResp.primeItemList);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                // Failure shows the error panel, whose retry link calls loadData again.
                contentRcy.setVisibility(GONE);
                loadProgress.setVisibility(GONE);
                noDataTv.setVisibility(GONE);
                errorLl.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Only stores the ids; nothing is fetched until setExpanded(true) or a retry.
     */
    public void setItemParams(String itemId, String shopId) {
        this.itemId = itemId;
        this.shopId = shopId;
    }
}
