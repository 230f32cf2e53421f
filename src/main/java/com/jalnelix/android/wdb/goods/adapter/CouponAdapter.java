/*
 * Shows a coupon dialog's list as one flat list of section headers and coupon cards. setData
 * builds that list, and each model's itemType selects both the view type and the holder. Binding a
 * card sets its texts, visibility flags and amount size. It also fills an expandable tip list
 * whose open state is kept in the model's dropDownShow, and it sets up fetch and use buttons from
 * buyerFetchStatus. A fetch sends a request through ThorGoodsApi. On success it sets the status to
 * 1 or 2, rebinds every row and asks the activity to lay out its window again; on failure it shows
 * a toast.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.request.FetchShopCouponReqDTO;
import com.jalnelix.android.wdb.goods.bean.response.FetchShopCouponRespDTO;
import com.jalnelix.android.wdb.goods.bean.response.ShopCouponModel;
import com.jalnelix.android.wdb.goods.dialog.CouponDetailDialogActivity;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import goods.api.ThorGoodsApi;

public class CouponAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Flat list of header models and coupon models. A header model has only itemType set, plus the
     * retailId from setData. The list is created in the constructor and afterwards only cleared
     * and refilled.
     */
    private List<ShopCouponModel> coupons;
    /**
     * Can be null; it is checked before layoutDialogWindow is called after a successful fetch.
     */
    private CouponDetailDialogActivity activity;

    public CouponAdapter(CouponDetailDialogActivity activity) {
        coupons = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        View view = null;
        // Any view type other than the two header types gets the coupon card layout.
        switch (viewType) {
            case ShopCouponModel.UNFETCHED_BUYER_COUPON_TITLE:
            case ShopCouponModel.ALREADY_FETCHED_BUYER_COUPON_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_coupon_title_layout, parent, false);
                baseViewHolder = new TitleViewHolder(view);
                break;
            case ShopCouponModel.COUPON_ITEM:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_coupon_layout, parent, false);
                baseViewHolder = new CouponViewHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return coupons.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The branch depends on the holder's class. Every holder that is not a TitleViewHolder is
        // cast to CouponViewHolder.
        if (holder instanceof TitleViewHolder) {
            final ShopCouponModel coupon = coupons.get(position);
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Header models of any other type keep whatever text the view already had.
            if (coupon.itemType == ShopCouponModel.UNFETCHED_BUYER_COUPON_TITLE) {
                viewHolder.contentView.setText("可领取优惠券");
            } else if (coupon.itemType == ShopCouponModel.ALREADY_FETCHED_BUYER_COUPON_TITLE) {
                viewHolder.contentView.setText("已领取优惠券");

            }
        } else {
            final ShopCouponModel coupon = coupons.get(position);
            final CouponViewHolder viewHolder = (CouponViewHolder) holder;
            // The bottom margin is reset to 0 because the shrink step below may have set it to 20
            // on a recycled holder.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) viewHolder.couponTitleView.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            viewHolder.couponTitleView.setLayoutParams(marginLayoutParams);
            if (!TextUtils.isEmpty(coupon.couponTypeText)) {
                viewHolder.couponTitleView.setVisibility(View.VISIBLE);
                // Text longer than 5 characters is cut. For example, a 7-character label becomes
                // its first 5 characters followed by "...".
                if (coupon.couponTypeText.length() > 5) {//显示的内容最多为5个汉字长度
                    viewHolder.couponTitleView.setText(coupon.couponTypeText.substring(0, 5) + "...");
                } else {
                    viewHolder.couponTitleView.setText(coupon.couponTypeText);
                }
            } else {
                // INVISIBLE keeps the title's space in the layout, whereas the price views below
                // use GONE.
                viewHolder.couponTitleView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(coupon.tailPriceText)) {
                viewHolder.tailPriceView.setVisibility(View.VISIBLE);
                viewHolder.tailPriceView.setText(coupon.tailPriceText);
            } else {
                viewHolder.tailPriceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(coupon.headPriceText)) {
                viewHolder.headPriceView.setVisibility(View.VISIBLE);
                viewHolder.headPriceView.setText(coupon.headPriceText);
            } else {
                viewHolder.headPriceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(coupon.leftPriceUnitText)) {
                viewHolder.leftPriceView.setVisibility(View.VISIBLE);
                Typeface typeface = AppUtil.getmPriceTypeface();
                viewHolder.leftPriceView.setTypeface(typeface);
                viewHolder.leftPriceView.setText(coupon.leftPriceUnitText);
            } else {
                viewHolder.leftPriceView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(coupon.rightPriceUnitText)) {
                viewHolder.rightPriceView.setVisibility(View.VISIBLE);
                viewHolder.rightPriceView.setText(coupon.rightPriceUnitText);
            } else {
                viewHolder.rightPriceView.setVisibility(View.GONE);
            }

            // The amount is set to 27sp before applyPriceSizes runs. When tail and head texts are
            // both empty, it stays at 27 and the ellipsis check below can run; otherwise it drops
            // to 15 and no check is posted.
            viewHolder.moneyView.setTextSize(27);
            viewHolder.moneyView.setText(coupon.reduceText);
            applyPriceSizes(viewHolder, TextUtils.isEmpty(coupon.tailPriceText) && TextUtils.isEmpty(coupon.headPriceText));
            if (AppUtil.px2sp(AppUtil.getAppContext(), viewHolder.moneyView.getTextSize()) == 27) {
                // The check is posted so that it runs after layout, when getLayout and ellipsis
                // counts exist. If the last line is ellipsized, the amount shrinks to 15sp and the
                // title gets a bottom margin of 20 raw pixels.
                viewHolder.moneyView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewHolder.moneyView != null && viewHolder.moneyView.getLayout() != null) {
                            int count = viewHolder.moneyView.getLayout().getEllipsisCount(viewHolder.moneyView.getLineCount() - 1);
                            if (count > 0) {
                                viewHolder.moneyView.setTextSize(15);
                                MarginLayoutParams params = (MarginLayoutParams) viewHolder.couponTitleView.getLayoutParams();
                                params.bottomMargin = 20;
                                viewHolder.couponTitleView.setLayoutParams(params);
                            }
                        }
                    }
                });
            }

            // Set on every bind, even when thresholdText is null, so a recycled view never keeps
            // an old value.
            viewHolder.fullAmountView.setText(coupon.thresholdText);

            if (!TextUtils.isEmpty(coupon.couponTitle4Buyer)) {
                viewHolder.couponTypeView.setVisibility(View.VISIBLE);
                viewHolder.couponTypeView.setText(coupon.couponTitle4Buyer);
            } else {
                viewHolder.couponTypeView.setVisibility(View.GONE);
            }

            // Hidden first, then shown when either scope text or the app-only flag calls for it.
            viewHolder.courtesyLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(coupon.scopeText)) {
                viewHolder.courtesyLayout.setVisibility(View.VISIBLE);
                viewHolder.rankView.setVisibility(View.VISIBLE);
                viewHolder.rankView.setText(coupon.scopeText);
            } else {
                viewHolder.rankView.setVisibility(View.GONE);
            }
            if (coupon.appOnly) {
                viewHolder.courtesyLayout.setVisibility(View.VISIBLE);
                viewHolder.appOnlyView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.appOnlyView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(coupon.tipsText)) {
                viewHolder.tipsView.setVisibility(View.VISIBLE);
                viewHolder.tipsView.setText(coupon.tipsText);
            } else {
                viewHolder.tipsView.setVisibility(View.GONE);
            }

            // Builds "start-end". With only an end time the result is "-end", and with neither it
            // is empty.
            StringBuilder sb;
            if (TextUtils.isEmpty(coupon.startTimeStr)) {
                sb = new StringBuilder();
            } else {
                sb = new StringBuilder(coupon.startTimeStr);
            }

            if (!TextUtils.isEmpty(coupon.endTimeStr)) {
                sb.append("-");
                sb.append(coupon.endTimeStr);
            }
            viewHolder.deadlineView.setText(sb);
            // The model's current state is applied first, so a recycled holder shows this coupon's
            // open or closed tip list.
            updateDropDown(viewHolder, coupon.dropDownShow);
            // The arrow, the bottom space and the tip list each toggle the same dropDownShow flag
            // on the captured model.
            if (coupon.dropDownTextList != null && coupon.dropDownTextList.size() > 0) {
                viewHolder.moreTipView.setVisibility(View.VISIBLE);
                // Widens the arrow's tap area by 50 pixels on each side.
                expandTouchArea(viewHolder.moreTipView, 50);
                viewHolder.moreTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coupon.dropDownShow = !coupon.dropDownShow;
                        updateDropDown(viewHolder, coupon.dropDownShow);
                    }
                });
                viewHolder.bottomSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coupon.dropDownShow = !coupon.dropDownShow;
                        updateDropDown(viewHolder, coupon.dropDownShow);
                    }
                });
                viewHolder.dropDownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        coupon.dropDownShow = !coupon.dropDownShow;
                        updateDropDown(viewHolder, coupon.dropDownShow);
                    }
                });
                if (coupon.dropDownShow) {
                    viewHolder.dropDownLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dropDownLayout.setVisibility(View.GONE);
                }
                // Children are rebuilt on every bind; without removeAllViews, each rebind would
                // add another copy of the tips.
                viewHolder.dropDownLayout.removeAllViews();
                for (int i = 0; i < coupon.dropDownTextList.size(); i++) {
                    TextView textView = new TextView(viewHolder.moreTipView.getContext());
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(10);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setText(coupon.dropDownTextList.get(i));
                    MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each tip line gets a 3dp gap below it.
                    layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3);
                    textView.setLayoutParams(layoutParams);
                    viewHolder.dropDownLayout.addView(textView);
                }
            } else {
                viewHolder.moreTipView.setVisibility(View.GONE);
                viewHolder.moreTipView.setOnClickListener(null);
                ((View) viewHolder.moreTipView.getParent().getParent()).setTouchDelegate(null);
                viewHolder.bottomSpace.setOnClickListener(null);
                viewHolder.dropDownLayout.setOnClickListener(null);
                viewHolder.dropDownLayout.removeAllViews();
            }

            // Status 0 shows "立即领取" and status 1 shows "继续领取"; statuses 2 and 3 hide the button
            // and differ only in background. Any other value changes neither the button nor the
            // background.
            if (coupon.buyerFetchStatus == 0) {//可领取
                viewHolder.fetchButton.setVisibility(View.VISIBLE);
                viewHolder.fetchButton.setText("立即领取");
                viewHolder.containerLayout.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_unreceive);
            } else if (coupon.buyerFetchStatus == 1) {//已领取，可继续领取
                viewHolder.fetchButton.setVisibility(View.VISIBLE);
                viewHolder.fetchButton.setText("继续领取");
                viewHolder.containerLayout.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_received);

            } else if (coupon.buyerFetchStatus == 2) {//已领取，不可继续领取
                viewHolder.fetchButton.setVisibility(View.GONE);
                viewHolder.fetchButton.setText("");
                viewHolder.containerLayout.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_received);

            } else if (coupon.buyerFetchStatus == 3) {
                viewHolder.fetchButton.setVisibility(View.GONE);
                viewHolder.fetchButton.setText("");
                viewHolder.containerLayout.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_buyed);
            }

            // The use button appears only after a coupon has left status 0 and only when it has a
            // jump URL.
            if (coupon.buyerFetchStatus != 0  && !TextUtils.isEmpty(coupon.jumpUrl)) {//非可领取状态且有跳转链接
                viewHolder.useButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.useButton.setVisibility(View.GONE);
            }

            // The state block sits 14dp down when both buttons are visible and 29dp down
            // otherwise.
            MarginLayoutParams layoutParams = (MarginLayoutParams) viewHolder.stateLayout.getLayoutParams();
            if (viewHolder.fetchButton.getVisibility() == View.VISIBLE && viewHolder.useButton.getVisibility() == View.VISIBLE) {
                layoutParams.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 14);
            } else {
                layoutParams.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 29);
            }
            viewHolder.stateLayout.setLayoutParams(layoutParams);

            // Listeners are set again on every bind so they capture this binding's coupon and
            // position.
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridClient.request(AppUtil.getAppContext(), coupon.jumpUrl);
                    WDUT.commitClickEvent("item_coupon_item");
                }
            });

            viewHolder.fetchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position captured at bind time; onFetchSuccess checks it
                    // against the list size.
                    fetchCoupon(coupon, position);
                }
            });
        }
    }

    /**
     * Closing hides the tip list and resets the arrow; opening shows the list and turns the arrow
     * 180 degrees. On the first open, while the top space's height parameter is still 0, both
     * spaces are fixed to their measured heights. Later opens leave those heights alone.
     */
    private void updateDropDown(CouponViewHolder viewHolder, boolean show) {
        if (!show) {
            viewHolder.dropDownLayout.setVisibility(View.GONE);
            viewHolder.moreTipView.setRotation(0);
        } else {
            viewHolder.dropDownLayout.setVisibility(View.VISIBLE);
            viewHolder.moreTipView.setRotation(180);
            ViewGroup.LayoutParams layoutParams = viewHolder.topSpace.getLayoutParams();
            if (layoutParams.height == 0) {
                layoutParams.height = viewHolder.topSpace.getMeasuredHeight();
                viewHolder.topSpace.setLayoutParams(layoutParams);
                layoutParams = viewHolder.bottomSpace.getLayoutParams();
                layoutParams.height = viewHolder.bottomSpace.getMeasuredHeight();
                viewHolder.bottomSpace.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Large mode uses 27sp for the amount, 15sp for the right unit and 1dp bottom margins on both
     * units. Small mode uses 15sp, 12sp and margins of 1dp on the right and 0dp on the left.
     */
    public void applyPriceSizes(CouponViewHolder viewHolder, boolean big) {
        MarginLayoutParams rightPriceViewLayoutParams = (MarginLayoutParams) viewHolder.rightPriceView.getLayoutParams();
        MarginLayoutParams leftPriceViewLayoutParams = (MarginLayoutParams) viewHolder.leftPriceView.getLayoutParams();
        if (big) {
            viewHolder.moneyView.setTextSize(27);
            viewHolder.rightPriceView.setTextSize(15);
            rightPriceViewLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
            leftPriceViewLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
        } else {
            viewHolder.moneyView.setTextSize(15);
            viewHolder.rightPriceView.setTextSize(12);
            rightPriceViewLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
            leftPriceViewLayoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0);
        }
        viewHolder.rightPriceView.setLayoutParams(rightPriceViewLayoutParams);
        viewHolder.leftPriceView.setLayoutParams(leftPriceViewLayoutParams);
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Assigns retailId to every model in the given list, including header models; a null list does
     * nothing.
     */
    public void setRetailId(String retailId, List<ShopCouponModel> coupons) {
        int i = 0;
        List<ShopCouponModel> items = coupons;
        while (items != null && i < items.size()) {
            ShopCouponModel model = items.get(i);
            model.retailId = retailId;
            i++;
        }
    }

    /**
     * The retail id is sent only when bizType is 2. The callback runs later, after the request
     * returns.
     */
    public void fetchCoupon(final ShopCouponModel shopCouponModel, final int position) {
        WDUT.commitClickEvent("item_coupon_lingqu");
        FetchShopCouponReqDTO reqDTO = new FetchShopCouponReqDTO();
        reqDTO.setCouponId(String.valueOf(shopCouponModel.couponId));
        reqDTO.setShopId(shopCouponModel.shopId);
        if (shopCouponModel.bizType == 2) {
            reqDTO.setRetailId(shopCouponModel.retailId);
        }

        ThorCallback<FetchShopCouponRespDTO> callback = new ThorCallback<FetchShopCouponRespDTO>() {

            @Override
            public void onSuccess(ThorStatus thorStatus, FetchShopCouponRespDTO fetchShopCouponRespDTO) {
                onFetchSuccess(fetchShopCouponRespDTO, position);
                if (activity != null) {
                    activity.layoutDialogWindow();
                }
            }

            @Override
            public void onFailure(ThorException thorException) {
                showFetchError(thorException);
            }
        };

        ThorGoodsApi thorGoodsApi = ThorManager.getInstance().getService(ThorGoodsApi.class);
        thorGoodsApi.fetchShopCoupon(reqDTO, callback);
    }


    /**
     * Returns without changes when position is no longer inside the list, for example position 5
     * when the list has 4 items.
     */
    public void onFetchSuccess(FetchShopCouponRespDTO fetchShopCouponRespDTO, int position) {
        if (coupons.size() <= position) {
            return;
        }
        ShopCouponModel couponModel = coupons.get(position);
        // Status 1 keeps a "继续领取" button and status 2 hides it. notifyDataSetChanged then rebinds
        // every row with the new status.
        if (fetchShopCouponRespDTO.isCouldContinueFetch()) {
            couponModel.buyerFetchStatus = 1;
        } else {
            couponModel.buyerFetchStatus = 2;
        }
        notifyDataSetChanged();
        ToastManager.appDefaultToast(AppUtil.getAppContext(), "领取成功");
    }

    /**
     * Shows the server's description when it has one, and a fixed retry message otherwise.
     */
    public void showFetchError(ThorException thorException) {
        String tips;
        if (!TextUtils.isEmpty(thorException.getDescription())) {
            tips = thorException.getDescription();
        } else {
            tips = "领券失败，请重试";
        }

        ToastManager.appDefaultToast(AppUtil.getAppContext(), tips);
    }

    /**
     * Builds one flat list: a type 0 header followed by unfetchedCoupons, then a type 1 header
     * followed by fetchedCoupons. A null or empty list adds neither its header nor any rows. Header
     * models also receive the retailId.
     */
    public void setData(List<ShopCouponModel> unfetchedCoupons, List<ShopCouponModel> fetchedCoupons, String retailId) {
        // setData does not notify the adapter, so callers must refresh the list after calling it.
        coupons.clear();
        ShopCouponModel model;

        if (unfetchedCoupons != null && unfetchedCoupons.size() > 0) {
            model = new ShopCouponModel();
            model.itemType = ShopCouponModel.UNFETCHED_BUYER_COUPON_TITLE;
            coupons.add(model);
            coupons.addAll(unfetchedCoupons);
        }

        if (fetchedCoupons != null && fetchedCoupons.size() > 0) {
            model = new ShopCouponModel();
            model.itemType = ShopCouponModel.ALREADY_FETCHED_BUYER_COUPON_TITLE;
            coupons.add(model);
            coupons.addAll(fetchedCoupons);
        }
        setRetailId(retailId, coupons);
    }

    /**
     * Posts to the grandparent so the parent's hit rectangle is read after layout. That rectangle
     * is grown by padding pixels on every side; for example, (0,0,100,40) with padding 50 becomes
     * (-50,-50,150,90). Touches in that area go to view. A view holds only one touch delegate, so
     * this replaces any earlier one.
     */
    private void expandTouchArea(final View view, final int padding) {
        View parentView = (View) view.getParent().getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bound = new Rect();
                ((View) view.getParent()).getHitRect(bound);
                bound.top -= padding;
                bound.bottom += padding;
                bound.left -= padding;
                bound.right += padding;
                parentView.setTouchDelegate(new TouchDelegate(bound, view));
            }
        });
    }

    /**
     * Holds the card's subviews, which are looked up once when the holder is created.
     */
    public static class CouponViewHolder extends BaseViewHolder {

        private TextView couponTitleView;
        public TextView moneyView;
        public RelativeLayout leftArea;
        public TextView fullAmountView;
        public TextView headPriceView;
        public TextView tailPriceView;
        public TextView leftPriceView;
        public TextView rightPriceView;
        public LinearLayout courtesyLayout;
        public TextView rankView;
        public TextView appOnlyView;
        public TextView couponTypeView;
        public TextView deadlineView;
        public LinearLayout dropDownLayout;
        public Space topSpace;
        public Space bottomSpace;
        public LinearLayout deadlineLayout;
        public ImageView moreTipView;
        public LinearLayout stateLayout;
        public TextView fetchButton;
        public TextView useButton;
        public TextView tipsView;
        public LinearLayout containerLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.courtesy_card_money);
            leftArea = (RelativeLayout) itemView.findViewById(R.id.left_area_rl);
            couponTitleView = itemView.findViewById(R.id.coupon_title_Tv);
            fullAmountView = (TextView) itemView.findViewById(R.id.courtesy_card_full_amount);
            headPriceView = itemView.findViewById(R.id.head_price_tv);
            tailPriceView = itemView.findViewById(R.id.tail_price_tv);
            leftPriceView = itemView.findViewById(R.id.left_price_tv);
            rightPriceView = itemView.findViewById(R.id.right_price_tv);
            courtesyLayout = (LinearLayout) itemView.findViewById(R.id.courtesy_ll);
            rankView = (TextView) itemView.findViewById(R.id.courtesy_card_rank);
            appOnlyView = (TextView) itemView.findViewById(R.id.courtesy_app_only);
            couponTypeView = itemView.findViewById(R.id.coupon_type_tv);
            deadlineView = (TextView) itemView.findViewById(R.id.courtesy_card_deadline);
            dropDownLayout = itemView.findViewById(R.id.drop_down_ll);
            topSpace = itemView.findViewById(R.id.top_space);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
            deadlineLayout = (LinearLayout) itemView.findViewById(R.id.courtesy_card_deadline_ll);
            moreTipView = itemView.findViewById(R.id.more_tip_img);
            stateLayout = itemView.findViewById(R.id.ll_coupon_state);
            fetchButton = (TextView) itemView.findViewById(R.id.courtesy_card_get);
            useButton = (TextView) itemView.findViewById(R.id.useful_goods_get);
            tipsView = itemView.findViewById(R.id.tips_tv);
            containerLayout = itemView.findViewById(R.id.coupon_container);
        }
    }

    /**
     * Holds the single text view of a section header.
     */
    public static class TitleViewHolder extends BaseViewHolder {

        public TextView contentView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
