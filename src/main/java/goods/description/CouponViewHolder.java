/*
 * Shows one shop coupon in the goods description list and lets the user claim it. bindData keeps
 * the bean in the coupon field and bindCoupon fills every view from it. Claiming starts at
 * getButton's listener and goes through fetchCoupon, which sends the request. If the user is not
 * logged in, fetchCoupon sets pendingFetch instead, and onLoginSuccess later replays the click. A
 * successful reply updates coupon.status and, when the holder still shows that coupon, rebinds
 * through onFetchSuccess. The drop-down open state lives in coupon.dropDownShow, so it survives
 * rebinding.
 */
package goods.description;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionCouponBean;
import com.jalnelix.android.wdb.goods.bean.request.FetchShopCouponReqDTO;
import com.jalnelix.android.wdb.goods.bean.response.FetchShopCouponRespDTO;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.util.ItemTracker;
import goods.api.ThorGoodsApi;

public class CouponViewHolder extends DescriptionHolder<DescriptionCouponBean> implements GoodsDetailActivity.LoginSuccessListener {

    /**
     * Coupon from the last bind; the fetch callback compares against it to detect that the row was
     * rebound while the request was in flight.
     */
    private DescriptionCouponBean.Coupon coupon;
    /**
     * Set when a claim was blocked by a missing login; onLoginSuccess clears it and replays the
     * claim.
     */
    private boolean pendingFetch = false;
    private String shopId;
    private ItemTracker tracker;

    public TextView priceText;
    public RelativeLayout leftArea;
    private TextView couponTitle;
    public TextView fullAmount;
    public TextView leftPrice;
    public TextView rightPrice;
    public LinearLayout courtesyLayout;
    public TextView rank;
    public TextView appOnly;
    public TextView typeText;
    public TextView deadline;
    public LinearLayout dropDownLayout;
    public Space topSpace;
    public Space bottomSpace;
    public ImageView moreTipImg;
    public LinearLayout stateLayout;
    public TextView getButton;
    public TextView usefulGoodsButton;
    public TextView tipsText;
    public LinearLayout container;

    public CouponViewHolder(View itemView, String shopId, ItemTracker tracker) {
        super(itemView);
        this.shopId = shopId;
        this.tracker = tracker;
        priceText = (TextView)itemView.findViewById(R.id.courtesy_card_money);
        leftArea = (RelativeLayout)itemView.findViewById(R.id.left_area_rl);
        couponTitle = (TextView)itemView.findViewById(R.id.coupon_title_Tv);
        fullAmount = (TextView)itemView.findViewById(R.id.courtesy_card_full_amount);
        leftPrice = (TextView)itemView.findViewById(R.id.left_price_tv);
        rightPrice = (TextView)itemView.findViewById(R.id.right_price_tv);
        courtesyLayout = (LinearLayout)itemView.findViewById(R.id.courtesy_ll);
        rank = (TextView)itemView.findViewById(R.id.courtesy_card_rank);
        appOnly = (TextView)itemView.findViewById(R.id.courtesy_app_only);
        typeText = (TextView)itemView.findViewById(R.id.coupon_type_tv);
        deadline = (TextView)itemView.findViewById(R.id.courtesy_card_deadline);
        dropDownLayout = (LinearLayout)itemView.findViewById(R.id.drop_down_ll);
        topSpace = (Space)itemView.findViewById(R.id.top_space);
        bottomSpace = (Space)itemView.findViewById(R.id.bottom_space);
        moreTipImg = (ImageView)itemView.findViewById(R.id.more_tip_img);
        stateLayout = (LinearLayout)itemView.findViewById(R.id.ll_coupon_state);
        getButton = (TextView)itemView.findViewById(R.id.courtesy_card_get);
        usefulGoodsButton = (TextView)itemView.findViewById(R.id.useful_goods_get);
        tipsText = (TextView)itemView.findViewById(R.id.tips_tv);
        container = (LinearLayout)itemView.findViewById(R.id.coupon_container);

        // Gives every coupon card a 5dp top and bottom margin, converted to pixels for the device
        // density.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);
        params.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);
        container.setLayoutParams(params);
    }

    @Override
    public void bindData(int position, View itemView, DescriptionCouponBean data, int spacing) {
        if(data != null && data.coupon != null) {
            coupon = data.coupon;
            bindCoupon(data.coupon);
        }
    }

    private void bindCoupon(final DescriptionCouponBean.Coupon coupon) {

        // Resets the title's bottom margin, which the overflow check below may have raised to 20px
        // on an earlier bind of this recycled view.
        ViewGroup.MarginLayoutParams lpCoupon = (ViewGroup.MarginLayoutParams)couponTitle.getLayoutParams();
        lpCoupon.bottomMargin = 0;
        couponTitle.setLayoutParams(lpCoupon);
        if (!TextUtils.isEmpty(coupon.couponTypeText)) {
            couponTitle.setVisibility(View.VISIBLE);
            // Long type texts are cut to five characters plus "...", so an 8-character text shows
            // its first 5 characters followed by "...".
            if (coupon.couponTypeText.length() > 5) {
                couponTitle.setText(coupon.couponTypeText.substring(0, 5) + "...");
            } else {
                couponTitle.setText(coupon.couponTypeText);
            }
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            couponTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(coupon.leftPriceUnitText)) {
            leftPrice.setVisibility(View.VISIBLE);
            Typeface tf = AppUtil.getmPriceTypeface();
            leftPrice.setTypeface(tf);
            leftPrice.setText(coupon.leftPriceUnitText);
        } else {
            leftPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(coupon.rightPriceUnitText)) {
            rightPrice.setVisibility(View.VISIBLE);
            rightPrice.setText(coupon.rightPriceUnitText);
        } else {
            rightPrice.setVisibility(View.GONE);
        }
        // reduce is in cents and divided by 100, so 1500 is passed on as 15.0.
        priceText.setText(PriceUtil.getPriceString(coupon.reduce / 100d));

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightPrice.getLayoutParams();
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) leftPrice.getLayoutParams();
        // Font size and unit margins are reset on every bind because the posted check below can
        // shrink the price to 15sp.
        priceText.setTextSize(27);
        rightPrice.setTextSize(15);
        lp.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
        lp1.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 1);
        rightPrice.setLayoutParams(lp);
        leftPrice.setLayoutParams(lp1);
        //防止布局溢出容器
        if (AppUtil.px2sp(AppUtil.getAppContext(), priceText.getTextSize()) == 27) {
            priceText.post(new Runnable() {
                @Override
                public void run() {
                    if (priceText == null || priceText.getLayout() == null) {
                        return;
                    }
                    int line = priceText.getLineCount() - 1;
                    int ellipsisCount = priceText.getLayout().getEllipsisCount(line);
                    // A cut-off price drops to 15sp and the title gets a raw 20px bottom margin.
                    if (ellipsisCount > 0) {//判断是否被截断
                        priceText.setTextSize(15);
                        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) couponTitle.getLayoutParams();
                        lp3.bottomMargin = 20;
                        couponTitle.setLayoutParams(lp3);
                    }
                }
            });
        }

        fullAmount.setText(coupon.text);
        if (!TextUtils.isEmpty(coupon.couponTitleForBuyer)) {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(coupon.couponTitleForBuyer);
        } else {
            typeText.setVisibility(View.GONE);
        }

        courtesyLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(coupon.typeName)){
            courtesyLayout.setVisibility(View.VISIBLE);
            rank.setVisibility(View.VISIBLE);
            rank.setText(coupon.typeName);
        } else {
            rank.setVisibility(View.GONE);
        }

        if (coupon.features != null && coupon.features.isAppOnly){
            courtesyLayout.setVisibility(View.VISIBLE);
            appOnly.setVisibility(View.VISIBLE);
        } else {
            appOnly.setVisibility(View.GONE);
        }

        tipsText.setVisibility(View.GONE);

        // Builds the validity text: start and end give "start-end", only an end gives "-end", only
        // a start gives the start alone, neither gives an empty string.
        StringBuilder sDate;
        if(TextUtils.isEmpty(coupon.startTime)){
            sDate = new StringBuilder();
        }else{
            sDate = new StringBuilder(coupon.startTime);
        }
        if(!TextUtils.isEmpty(coupon.endTime)) {
            sDate.append("-");
            sDate.append(coupon.endTime);
        }
        deadline.setText(sDate);

        // Applies the open state kept in the bean, so a recycled row reopens the way the user left
        // it.
        setDropDownShown(coupon.dropDownShow);
        if(coupon.dropDownTextList != null && coupon.dropDownTextList.size() > 0) {//展开按钮扩大点击区域
            moreTipImg.setVisibility(View.VISIBLE);
            // Widens the arrow's tap area by 50px on each side through a TouchDelegate on its
            // grandparent.
            expandTouchArea(moreTipImg, 50);
            // The arrow, bottom space and list all flip the same flag in the bean, so any of them
            // opens or closes the panel.
            moreTipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    coupon.dropDownShow = !coupon.dropDownShow;
                    setDropDownShown(coupon.dropDownShow);
                }
            });
            bottomSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    coupon.dropDownShow = !coupon.dropDownShow;
                    setDropDownShown(coupon.dropDownShow);
                }
            });
            dropDownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    coupon.dropDownShow = !coupon.dropDownShow;
                    setDropDownShown(coupon.dropDownShow);
                }
            });
            if(coupon.dropDownShow) {
                dropDownLayout.setVisibility(View.VISIBLE);
            } else {
                dropDownLayout.setVisibility(View.GONE);
            }
            // Old tip rows are removed first so a recycled view does not stack tips from an
            // earlier coupon.
            dropDownLayout.removeAllViews();
            for (int i = 0; i < coupon.dropDownTextList.size(); i++){
                TextView tv = new TextView(moreTipImg.getContext());
                tv.setGravity(Gravity.LEFT);
                tv.setTextSize(10);
                tv.setTextColor(Color.parseColor("#999999"));
                tv.setText(coupon.dropDownTextList.get(i));
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3);
                tv.setLayoutParams(layoutParams);
                dropDownLayout.addView(tv);
            }
        } else {
            moreTipImg.setVisibility(View.GONE);
            moreTipImg.setOnClickListener(null);
            ((View) moreTipImg.getParent().getParent()).setTouchDelegate(null);
            bottomSpace.setOnClickListener(null);
            dropDownLayout.setOnClickListener(null);
            dropDownLayout.removeAllViews();
        }

        //优惠券状态 0：未领取 1：可继续领取优惠券 2：已领取不可继续领取
        if (coupon.status == 0){
            getButton.setVisibility(View.VISIBLE);
            getButton.setText("立即领取");
            container.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_unreceive);
        } else if (coupon.status == 1){
            getButton.setVisibility(View.VISIBLE);
            getButton.setText("继续领取");
            container.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_received);
        } else if (coupon.status == 2){
            getButton.setVisibility(View.GONE);
            getButton.setText("");
            container.setBackgroundResource(R.drawable.wdb_goods_coupon_bg_received);
        }

        if (TextUtils.isEmpty(coupon.detailUrl)){
            usefulGoodsButton.setVisibility(View.GONE);
        } else {
            usefulGoodsButton.setVisibility(View.VISIBLE);
        }

        // With both buttons visible the state column starts 14dp down, otherwise 29dp, so a single
        // button sits lower.
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) stateLayout.getLayoutParams();
        if (getButton.getVisibility() == View.VISIBLE && usefulGoodsButton.getVisibility() == View.VISIBLE){
            lp2.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 14);
        } else {
            lp2.topMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 29);
        }
        stateLayout.setLayoutParams(lp2);

        usefulGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HybridClient.request(AppUtil.getAppContext(), coupon.detailUrl);
                //commit ut
                WDUT.commitClickEvent("item_coupon_item");
            }
        });
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the coupon captured at bind time, which is also the one replayed by
                // onLoginSuccess.
                fetchCoupon(coupon);
            }
        });
    }

    /**
     * Opening records the spaces' measured heights into their layout params, but only while the
     * top space's height is still 0, so later openings keep those heights.
     */
    private void setDropDownShown(boolean shown) {
        if(!shown) {
            dropDownLayout.setVisibility(View.GONE);
            moreTipImg.setRotation(0);
        } else {
            dropDownLayout.setVisibility(View.VISIBLE);
            moreTipImg.setRotation(180);
            ViewGroup.LayoutParams layoutParams = topSpace.getLayoutParams();
            if(layoutParams.height == 0) {
                layoutParams.height = topSpace.getMeasuredHeight();
                topSpace.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = bottomSpace.getLayoutParams();
                layoutParams1.height = bottomSpace.getMeasuredHeight();
                bottomSpace.setLayoutParams(layoutParams1);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        if (pendingFetch){
            pendingFetch = false;
            getButton.performClick();
        }
    }

    private void onFetchSuccess(FetchShopCouponRespDTO dto) {
        // A reply allowing further claims sets status 1, otherwise 2; bindCoupon then redraws the
        // button and background for that status.
        if (dto.isCouldContinueFetch()){
            coupon.status = 1;
        } else {
            coupon.status = 2;
        }

        ToastManager.appDefaultToast(AppUtil.getAppContext(), "领取成功");
        bindCoupon(coupon);
    }

    private void fetchCoupon(DescriptionCouponBean.Coupon coupon) {
        if (coupon == null){
            return;
        }
        // Without a login, nothing is sent; the claim waits in pendingFetch and the tracker's tab
        // index is set to the coupon tab value.
        if (! LoginHelper.checkLogin(AppUtil.getAppContext(), null)) {
            pendingFetch = true;
            tracker.setTabIndex(GoodsUt.TO_INTRODUCE_COUPON);
            return;
        }

        FetchShopCouponReqDTO dto = new FetchShopCouponReqDTO();
        dto.setCouponId(String.valueOf(coupon.couponId));
        dto.setShopId(String.valueOf(coupon.shopId));
        // Only coupons of type "retail" carry the retail shop id in the request.
        if (!TextUtils.isEmpty(coupon.type)){
            if ("retail".equals(coupon.type)){
                dto.setRetailId(coupon.retailShopId);
            }
        }

        // Captured so the callback can tell whether the holder still shows this coupon when the
        // reply arrives.
        final DescriptionCouponBean.Coupon claimed = coupon;
        ThorCallback<FetchShopCouponRespDTO> callback = new ThorCallback<FetchShopCouponRespDTO>() {
            @Override
            public void onSuccess(ThorStatus status, FetchShopCouponRespDTO fetchShopCouponRespDTO) {
                if (claimed == CouponViewHolder.this.coupon) {
                    onFetchSuccess(fetchShopCouponRespDTO);
                } else {
                    // The row now shows another coupon, so only the claimed bean's status is
                    // updated; its views are not redrawn here.
                    claimed.status = fetchShopCouponRespDTO.isCouldContinueFetch() ? 1 : 2;
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "领取成功");
                }
                //commit ut
                WDUT.commitClickEvent("item_coupon_lingqu");
            }

            @Override
            public void onFailure(ThorException e) {
                // Shows the server's description when there is one, otherwise a generic retry
                // message.
                ToastManager.appDefaultToast(AppUtil.getAppContext(),
                        TextUtils.isEmpty(e.getDescription()) ? "领券失败，请重试" : e.getDescription());
            }
        };
        ThorManager.getInstance().getService(ThorGoodsApi.class).fetchShopCoupon(dto, callback);

    }

    /**
     * Posted so that it runs after layout, when the parent's hit rect is known. The rect used is
     * that of the view's parent in the grandparent's coordinates, grown by extraSpacePx on every
     * side, so touches there go to the view.
     */
    private void expandTouchArea(final View view, final int extraSpacePx){
        final View ancestor = (View)view.getParent().getParent();
        ancestor.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                View viewParent = (View)view.getParent();
                viewParent.getHitRect(bounds);
                bounds.top -= extraSpacePx;
                bounds.bottom += extraSpacePx;
                bounds.left -= extraSpacePx;
                bounds.right += extraSpacePx;

                ancestor.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

}
