/*
 * Shows a shop's coupons inside a goods-detail dialog and lets the user claim them. onCreateView
 * only looks up the views. onViewCreated reads shop_id and item_id from the arguments and builds a
 * CouponAdapter whose click handler asks the CouponPresenter to claim a coupon. It then binds the
 * presenter to a PagerCallback and the adapter and starts the first refresh. The callback switches
 * the dialog between three exclusive panels (loading, error and success) through showLoading,
 * showError and showSuccess.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.NetworkUtils;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.CouponInfoInGood;
import com.jalnelix.android.wdb.goods.util.ContextHolder;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.qualator.framework.annotation.Export;

import goods.adapter.CouponAdapter;
import goods.presenter.CouponPresenter;

/**
 * 商品详情弹窗-优惠券
 */
@Export
public class CouponDetialDialogInGood extends DetailPageDialogInGood {
    private String shopId;
    private String itemId;
    private WdRecyclerView mListView;
    private LinearLayout blankLayout;
    private LinearLayout loadingView;
    private TextView noCouponTxt;
    private Button cancelButton;
    private Button refreshButton;

    private CouponAdapter mAdapter;
    private CouponPresenter.PagerCallback pagerCallback;
    private CouponPresenter mPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the XML root are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.wdb_goods_view_detail_dialog_coupon, null);
        mListView = (WdRecyclerView) view.findViewById(R.id.coupon_recycler);
        blankLayout = (LinearLayout) view.findViewById(R.id.coupon_blank_listview);
        loadingView = (LinearLayout) view.findViewById(R.id.coupon_loading_listview);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        refreshButton = (Button) view.findViewById(R.id.refresh_button);
        noCouponTxt = (TextView) view.findViewById(R.id.no_coupon_txt);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments Bundle must be set before the dialog is shown, because a null Bundle
        // throws here. Missing keys only leave the IDs null, and the null IDs go to the presenter
        // unchanged.
        Bundle b = getArguments();
        shopId = b.getString("shop_id");
        itemId = b.getString("item_id");
        mAdapter = new CouponAdapter(getContext(), new CouponAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(CouponInfoInGood couponInfo) {
                if (!NetworkUtils.isNetworkAvalid(AppUtil.getAppContext())) {
                    // When offline, nothing is sent to the presenter. The toast shows index 5 of
                    // this string array, so the array needs at least six entries.
                    String[] wdb_goods_status = ContextHolder.getContext().getResources().getStringArray(R.array.wdb_goods_wei_shop_coupon_toast_status);
                    ToastManager.appDefaultToast(getActivity(), wdb_goods_status[5]);
                } else {
                    // mPresenter is assigned further down this method, and that assignment
                    // finishes before the adapter is attached and any coupon can be clicked.
                    mPresenter.receiveCoupon(couponInfo);
                }
            }
        });
        mPresenter = new CouponPresenter(shopId, itemId);
        pagerCallback = new CouponPresenter.PagerCallback() {
            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onShowList() {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideList() {
                mListView.setVisibility(View.GONE);
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onError(boolean loadMore) {
                mListView.onRefreshComplete();
                showError();
            }

            @Override
            public void onSuccess(boolean hasMore) {
                // With more pages available, auto-loading is only paused instead of ending the
                // refresh state. With no more pages, the refresh is marked complete.
                if (hasMore) {
                    mListView.pauseAutoLoading();
                } else {
                    mListView.onRefreshComplete();
                }
                showSuccess();
            }

            @Override
            public void onComplete() {

            }
        };
        // The callback and adapter are bound before any refresh, so the first results already have
        // views to update.
        mPresenter.onBindRelatedView(pagerCallback);
        mPresenter.bindAdapter(mAdapter);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPresenter.refresh();

            }

            @Override
            public void onPullUpToRefresh() {
                // 还没有数据时也可能触发加载更多，此时改为刷新
                if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    mPresenter.loadMore();
                } else {
                    mPresenter.refresh();
                    // When the list is still empty, a pull-up is treated as a fresh load, and the
                    // loading panel is shown just as on the retry button.
                    pagerCallback.onLoading();
                }
            }
        });
        mListView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(mAdapter);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();


            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading panel is shown before the request so the error panel is replaced at
                // once.
                showLoading();
                mPresenter.refresh();
            }
        });
        // The initial load does not call showLoading, so the visible panel until the first
        // callback depends on the layout's starting visibilities.
        mPresenter.refresh();
    }

    private void showError() {
        mListView.setVisibility(View.GONE);
        blankLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mListView.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty adapter list shows the no-coupon text instead of the list. showError and
     * showLoading never touch noCouponTxt, so it keeps whatever state this method last gave it.
     */
    private void showSuccess() {
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            noCouponTxt.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            noCouponTxt.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        blankLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
}
