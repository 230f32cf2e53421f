/*
 * Runs as a dialog-styled activity that lists a shop's buyer coupons. onCreate reads shopId,
 * itemIds and source from the intent, binds the views and adapter, wires the close actions, then
 * calls layoutDialogWindow, which shows the loading state and queries available coupons through
 * ThorGoodsApi. The callback then shows the coupon list filled into CouponAdapter, a no-coupon
 * message, or a blank failure view whose refresh button repeats the query. The cancel, close and
 * background taps all call the overridden finish, which returns RESULT_OK with the launching
 * intent.
 */
package com.jalnelix.android.wdb.goods.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.BaseDialogActivity;
import com.jalnelix.android.wdb.goods.adapter.CouponAdapter;
import com.jalnelix.android.wdb.goods.bean.request.GetCouponListByShopReqDTO;
import com.jalnelix.android.wdb.goods.bean.response.GetCouponListByShopRespDTO;
import com.vidan.android.navtomain.ActivityStore;

import goods.api.ThorGoodsApi;

import java.util.List;

/**
 * @description 券详情
 */
public class CouponDetailDialogActivity extends BaseDialogActivity {
    private LinearLayout blankLayout;
    private LinearLayout loadingLayout;
    private TextView cancelButton;
    private RecyclerView couponRecycler;
    private CouponAdapter couponAdapter;
    private Button refreshButton;
    private String shopId;
    private List<String> itemIds;
    private TextView noCouponText;
    private ImageView closeButton;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: extras feed the request, and the views and adapter must exist before
        // layoutDialogWindow switches visibility and the callback fills the adapter.
        readIntentExtras();
        initViews();
        setupRecycler();
        bindListeners();
        // This call loads the coupons; the refresh button calls it again.
        layoutDialogWindow();
    }

    private void readIntentExtras() {
        this.shopId = getIntent().getStringExtra("shopId");
        this.itemIds = getIntent().getStringArrayListExtra("itemIds");
        this.source = getIntent().getStringExtra("source");
        // An empty source ends the activity via super.finish, which skips the overridden finish so
        // no result is set; onCreate still continues, building the views and sending the request.
        if (TextUtils.isEmpty(source)) {
            super.finish();
        }
    }

    private void initViews() {
        setContentView(R.layout.wdb_goods_view_detail_dialog_coupon);
        couponRecycler = (RecyclerView) findViewById(R.id.coupon_recycler);
        blankLayout = (LinearLayout) findViewById(R.id.coupon_blank_listview);
        loadingLayout = (LinearLayout) findViewById(R.id.coupon_loading_listview);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        noCouponText = (TextView) findViewById(R.id.no_coupon_txt);
        closeButton = (ImageView) findViewById(R.id.close_btn);
    }

    /**
     * 设置recyclerView
     */
    private void setupRecycler() {
        couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new CouponAdapter(this);
        couponRecycler.setAdapter(couponAdapter);
    }
    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Refresh reruns the whole query, passing back through the loading state.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutDialogWindow();
            }
        });
        // Taps that reach the content root close the activity; child views that handle their own
        // clicks do not pass them up.
        findViewById(android.R.id.content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The launching intent is returned as the result, so a caller using startActivityForResult
        // gets RESULT_OK with its own extras from any of the close controls.
        setResult(RESULT_OK, getIntent());
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * Shown on request failure; the blank layout holds the refresh button.
     */
    private void showBlankState() {
        couponRecycler.setVisibility(View.GONE);
        blankLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        couponRecycler.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showCouponList() {
        noCouponText.setVisibility(View.GONE);
        couponRecycler.setVisibility(View.VISIBLE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void showNoCouponState() {
        noCouponText.setVisibility(View.VISIBLE);
        couponRecycler.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void layoutDialogWindow() {
        showLoadingState();
        GetCouponListByShopReqDTO couponListByShopReqDTO = new GetCouponListByShopReqDTO();
        // The item filter is set only for a non-empty list, so null and empty both leave the
        // request's item list unset.
        if (itemIds != null && itemIds.size() > 0) {
            couponListByShopReqDTO.setItemIdList(itemIds);
        }
        couponListByShopReqDTO.setQuerySource(source);
        couponListByShopReqDTO.setShopId(shopId);
        ThorGoodsApi thorGoodsApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        thorGoodsApi.queryAvailableCoupon(couponListByShopReqDTO, new ThorCallback<GetCouponListByShopRespDTO>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, GetCouponListByShopRespDTO getCouponListByShopRespDTO) {
                // Any non-empty list shows the adapter; a null response or two null or empty lists
                // show the no-coupon message.
                if (hasCoupons(getCouponListByShopRespDTO)) {
                    showCouponList();
                    // Unfetched coupons are passed before fetched ones, together with shopId for
                    // the adapter.
                    couponAdapter.setData(getCouponListByShopRespDTO.getUnFetchedBuyerCouponList(),
                            getCouponListByShopRespDTO.getAlreadyFetchedBuyerCouponList(), shopId);
                } else {
                    showNoCouponState();
                }
            }

            @Override
            public void onFailure(ThorException e) {
                showBlankState();
            }
        });
    }

    /**
     * && binds tighter than ||, so this reads: response present and (fetched list non-empty or
     * unfetched list non-empty). For example, an empty fetched list and one unfetched coupon give
     * true.
     */
    private boolean hasCoupons(GetCouponListByShopRespDTO getCouponListByShopRespDTO){
        return getCouponListByShopRespDTO != null
                && (getCouponListByShopRespDTO.getAlreadyFetchedBuyerCouponList() != null
                && getCouponListByShopRespDTO.getAlreadyFetchedBuyerCouponList().size() > 0
                || getCouponListByShopRespDTO.getUnFetchedBuyerCouponList() != null
                && getCouponListByShopRespDTO.getUnFetchedBuyerCouponList().size() > 0
        );
    }

     @interface SourceType {}

    /**
     * Each way of starting another activity reports to ActivityStore.recordStartNext, after the
     * start here and in startActivityForResult.
     */
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Recorded before the call so the boolean result can be returned directly.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
