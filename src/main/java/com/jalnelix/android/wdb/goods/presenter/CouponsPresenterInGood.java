/*
 * Loads a shop's coupons for one item page by page, and claims single coupons from the goods
 * detail screen. loadData and requestNextPage both go through request. request sends the shop id,
 * a one-entry itemIds list, the page and PAGE_SIZE to GoodsDetailService.getShopCoupons. Replies
 * fill the CourtesyCardAdapterInGood and report to the IPagerCallback view. receiveCoupon goes
 * through CouponReceiveCenter and updates the matching adapter item. setCouponAdapter must be
 * called before a non-empty reply arrives, because the success callbacks use mCouponAdapter.
 */
package com.jalnelix.android.wdb.goods.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.SimpleDefaultPresenter;
import com.jalnelix.android.wdb.business.common.group.coupon.CouponReceiveCenter;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;
import com.jalnelix.android.wdb.goods.adapter.CourtesyCardAdapterInGood;
import com.jalnelix.android.wdb.goods.bean.request.CouponShopRequestInGood;
import com.jalnelix.android.wdb.goods.model.CouponInfoInGood;
import com.jalnelix.android.wdb.goods.model.PagerListBean;
import com.jalnelix.android.wdb.goods.thor.GoodsDetailService;

import java.util.ArrayList;
import java.util.List;

public class CouponsPresenterInGood extends SimpleDefaultPresenter<CouponsPresenterInGood.IPagerCallback, CouponInfoInGood> {

    /**
     * 当前页码
     */
    private int mCurrentPage = 1;
    /**
     * 请求页码
     */
    private int mRequestPage = 1;

    /**
     * Both are fixed at construction and sent on every request: mShopID as the shop id, and
     * mItemId as the only entry of itemIds.
     */
    private String mShopID;
    private String mItemId;

    private String couponType = "";
    private String supplyShopId = "";
    private static final int PAGE_SIZE = 10;
    /**
     * request replaces this adapter's list on page 1 and appends to it on later pages;
     * receiveCoupon changes one item in it.
     */
    private CourtesyCardAdapterInGood mCouponAdapter;

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getSupplyShopId() {
        return supplyShopId;
    }

    public void setSupplyShopId(String supplyShopId) {
        this.supplyShopId = supplyShopId;
    }

    public CouponsPresenterInGood(String shopId, String itemId) {
        super();
        mShopID = shopId;
        mItemId = itemId;
    }

    public void setCouponAdapter(CourtesyCardAdapterInGood mCouponAdapter) {
        this.mCouponAdapter = mCouponAdapter;
    }

    public void loadData() {
        request(1);
    }

    /**
     * Counts from the last page that loaded, not from the last page requested. For example, if
     * page 3 failed while mCurrentPage stayed 2, the next call asks for page 3 again.
     */
    public void requestNextPage() {
        request(mCurrentPage + 1);
    }


    /**
     * The request counter moves to the new page before the request is sent; the current page
     * advances only when that page loads. A response for a page that is no longer the most recent
     * request is ignored.
     */
    private void request(int page) {
        mRequestPage = page;
        final int requestPage = page;

        CouponShopRequestInGood paramInput = new CouponShopRequestInGood();
        paramInput.setShopId(mShopID);
        paramInput.setLimit(String.valueOf(PAGE_SIZE));
        paramInput.setPage(String.valueOf(page));
        List<String> itemIds = new ArrayList<>();
        itemIds.add(mItemId);
        paramInput.setItemIds(itemIds);

        ThorManager.getInstance().getService(GoodsDetailService.class).getShopCoupons(paramInput, new ThorCallback<List<CouponInfoInGood>>() {
            @Override
            public void onSuccess(@NonNull ThorStatus status, @Nullable List<CouponInfoInGood> couponMineResponse) {
                // Example: page 3 is in flight when loadData sets mRequestPage to 1. The page 3
                // reply then fails this check and leaves the adapter and mCurrentPage untouched.
                if (requestPage != mRequestPage) return;
                mCurrentPage = requestPage;
                // An empty or null first page ends loading, shows the no-data view and reports
                // successLoad(true) without touching the adapter, so its previous list stays.
                if (mRequestPage == 1) {
                    view.finishLoadingProxy();
                    if (couponMineResponse == null || couponMineResponse.size() <= 0) {
                        view.showNoDataProxy();
                        view.successLoad(true);
                        return;
                    }
                }

                // Here requestPage equals mRequestPage. A later page with no items is still
                // appended and then reports isEmpty as true.
                if (mRequestPage == 1) {
                    mCouponAdapter.setList(couponMineResponse);
                } else {
                    mCouponAdapter.appendList(couponMineResponse);
                }

                if (couponMineResponse != null && couponMineResponse.size() > 0) {
                    view.successLoad(false);
                } else {
                    view.successLoad(true);
                }
            }

            @Override
            public void onFailure(@NonNull ThorException e) {
                // Stale failures are dropped like stale successes. mCurrentPage is not advanced,
                // so the failed page is requested again next time.
                if (view == null || requestPage != mRequestPage) return;
                // A first-page failure shows the error view; a later-page failure keeps the list
                // shown and only reports failLoad(false).
                if (mRequestPage == 1) {
                    view.showErrorProxy();
                    view.failLoad(true);
                } else {
                    view.failLoad(false);
                }
            }
        });

    }

    @Override
    public void onInitializer() {
        super.onInitializer();
    }


    public interface IPagerCallback<T> {

        void showLoadingProxy();

        void finishLoadingProxy();

        void updateUI(PagerListBean<T> dataModel);

        void getCouponFinish();

        void showNoDataProxy();

        void showErrorProxy();

        void successLoad(boolean isEmpty);

        void failLoad(boolean isFirstPage);

    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon(CouponInfoInGood couponInfo) {
        // getCouponFinish is called exactly once on each path: null input, success or failure.
        if (couponInfo == null) {
            view.getCouponFinish();
            return;
        }
        final long mcouponid = couponInfo.id;
        CouponReceiveCenter.getInstance().receiveCoupon(String.valueOf(couponInfo.id), couponInfo.getCouponType(), couponInfo.getRetailShopId(), couponInfo.getSupplyShopId(), new CouponReceiveCenter.onReceiveCouponListener() {
            @Override
            public void onReceiveSuccess(ReceiveCouponInfo couponResponse) {
                view.getCouponFinish();
                // The adapter item changes only when CouponReceiveCenter calls the returned state
                // normal, but the click event is logged on every success.
                if (CouponReceiveCenter.getInstance().isInNomalStatues(couponResponse.getCouponState())) {
                    mCouponAdapter.changeItemsStatus(couponResponse, mcouponid);
                }
                WDUT.commitClickEvent("item_coupon_lingqu");
            }

            @Override
            public void onReceiveFail(ThorException e) {
                view.getCouponFinish();
            }
        });

    }
}
