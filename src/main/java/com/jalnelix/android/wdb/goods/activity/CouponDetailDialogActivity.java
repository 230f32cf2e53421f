/*
 * Shows a shop's coupons in a dialog-styled activity. onCreate reads the shop id, the optional
 * item ids and a required source from the launching intent, builds the views and the list, then
 * requests the coupon list through the service that ThorManager returns. The callback switches
 * among four view states (loading, coupon list, no-coupon text, blank failure view) and hands a
 * non-empty list to the adapter. The cancel button and a tap on the background both go through
 * finish, which returns RESULT_OK with the launching intent. finish and the start-activity
 * overrides also report to ActivityStore.
 */
package com.jalnelix.android.wdb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.GetCouponListByShopReqDTO;
import com.jalnelix.android.wdb.goods.bean.response.GetCouponListByShopRespDTO;
import com.vidan.android.navtomain.ActivityStore;

import goods.adapter.CouponAdapter;
import goods.service.CouponService;

import java.util.List;

/**
 * 店铺优惠券列表弹窗
 */
public class CouponDetailDialogActivity extends BaseDialogActivity {

    private List<String> itemIds;
    private String      shopId;
    private String      source;

    private RecyclerView  recyclerView;
    private LinearLayout  blankLayout;
    private LinearLayout  loadingLayout;
    private TextView      noCouponText;
    private Button        cancelButton;
    private Button        refreshButton;

    private CouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: initData fills the fields the request reads, initViews must run
        // before the recycler and listener setup use the views it finds, and loadCoupons comes
        // last because it first switches those views to the loading state.
        initData();
        initViews();
        initRecyclerView();
        initListeners();
        loadCoupons();
    }

    /**
     * A missing or empty source throws here, so onCreate stops before any view is set. itemIds may
     * be null, and shopId is passed on exactly as read.
     */
    private void initData() {
        shopId = getIntent().getStringExtra("shopId");
        itemIds = getIntent().getStringArrayListExtra("itemIds");

        source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            throw new IllegalStateException("CouponDialog should has a source");
        }
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_coupon);
        recyclerView = (RecyclerView) findViewById(R.id.coupon_recycler);
        blankLayout = (LinearLayout) findViewById(R.id.coupon_blank_listview);
        loadingLayout = (LinearLayout) findViewById(R.id.coupon_loading_listview);
        cancelButton = ((Button) findViewById(R.id.cancel_button));
        refreshButton = (Button) findViewById(R.id.refresh_button);
        noCouponText = (TextView) findViewById(R.id.no_coupon_txt);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter();
        recyclerView.setAdapter(couponAdapter);
    }

    private void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadCoupons();
            }
        });

        // 背景点击关闭弹窗
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The launching intent is sent back as the result data, so the caller receives the same
        // extras it passed in. ActivityStore is called only after super.finish has run.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Each of the four show methods sets the same three views, so exactly one of list, blank and
     * loading is visible; only showCoupons and showNoCoupons also set noCouponText.
     */
    private void showBlankView() {
        recyclerView.setVisibility(View.GONE);
        blankLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showCoupons() {
        noCouponText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showNoCoupons() {
        noCouponText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Public so it can be called again to reload, and each call shows the loading view first. Item
     * ids are attached only when the list has at least one entry, so a null or empty list sends
     * the request without item ids.
     */
    public void loadCoupons() {
        showLoading();
        GetCouponListByShopReqDTO request = new GetCouponListByShopReqDTO();
        request.setShopId(shopId);
        if (itemIds != null && itemIds.size() > 0) {
            request.setItemId(itemIds);
        }
        request.setQuerySource(source);

        ((CouponService) ThorManager.getInstance().getService(CouponService.class))
                .getCouponListByShop(request, new ThorCallback<GetCouponListByShopRespDTO>() {
                    @Override
                    public void onSuccess(ThorStatus status, GetCouponListByShopRespDTO response) {
                        // A null response, a null list and an empty list all count as no coupons.
                        // For example, a list of 3 shows the recycler and gives all 3 to the
                        // adapter, while a list of 0 shows the no-coupon text.
                        if (response != null && response.getCouponList() != null && response.getCouponList()
                                .size() > 0) {
                            showCoupons();
                            couponAdapter.setData(response.getCouponList());
                        }
                        else {
                            // 没有可用优惠券，给提示
                            showNoCoupons();
                        }
                    }

                    @Override
                    public void onFailure(ThorException e) {
                        // Any failure switches to the blank view; the refresh button reruns
                        // loadCoupons.
                        showBlankView();
                    }
                });
    }

    @interface SourceType {

    }

    /**
     * Each of these start overrides reports to ActivityStore. startActivityIfNeeded does so before
     * calling super, and the other two do so after.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        super.startActivities(intents, bundle);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        super.startActivityForResult(intent, i, bundle);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int i, Bundle bundle) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, i, bundle);
    }
}
