/*
 * Binds coupon data into a DescriptionCouponView that is found once when the holder is built, and
 * exposes the login listener that view supplies. The constructor stores shopId and goodsUt before
 * prepareView runs, and inflateData later hands both to the view.
 */
package com.jalnelix.android.wdb.goods.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.activity.GoodsDetailActivity;
import com.jalnelix.android.wdb.goods.bean.description.DescriptionCouponBean;
import com.jalnelix.android.wdb.goods.util.GoodsUt;
import com.jalnelix.android.wdb.goods.view.commodity.detailchild.DescriptionCouponView;

public class DescriptionCouponVH extends DescriptionVH<DescriptionCouponBean>{

    private DescriptionCouponView couponView;
    private GoodsDetailActivity.onLoginSuccessListener mLoginListener;
    private String shopId;
    private GoodsUt goodsUt;

    public DescriptionCouponVH(View itemView, String shopId, GoodsUt goodsUt) {
        super(itemView);
        this.shopId = shopId;
        this.goodsUt = goodsUt;
        prepareView(itemView);
    }

    @Override
    public void prepareView(View contentView) {
        couponView = (DescriptionCouponView) contentView.findViewById(R.id.coupon_container);
        // Read once here, so getmLoginListener returns whatever the view held at construction, not
        // a later value.
        mLoginListener = couponView.getmLoginListener();
    }

    @Override
    public void inflateData(int position, View convertView, DescriptionCouponBean itemData, int marginTop) {
        if (itemData != null){
            couponView.setData(itemData);
            // Click handling is wired only when a shop id exists. A null item leaves the view as
            // it was.
            if (!TextUtils.isEmpty(shopId))
                couponView.setOnClickBySelf(shopId, goodsUt);
        }
    }

    public GoodsDetailActivity.onLoginSuccessListener getmLoginListener(){
        return mLoginListener;
    }
}
