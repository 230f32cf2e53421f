/*
 * Inflates a coupon card layout into itself and exposes the card's child views as public fields
 * for a caller to fill. It holds no coupon data and sets no listeners of its own.
 */
package com.jalnelix.android.wdb.goods.view.commodity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.goods.R;

public class DescriptionCouponViewInGood extends LinearLayout {
    public TextView money;
    public TextView currencySign;
    public TextView fullAmount;
    public TextView deadline;
    public TextView get;
    public TextView rank;
    public LinearLayout couponState;
    public TextView lookCommodity;

    private Context context;

    /**
     * This is the only constructor, and it is the one layout inflation calls when the view is
     * declared in XML.
     */
    public DescriptionCouponViewInGood(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Attaching to this makes the inflated children children of this LinearLayout, which is
        // why findViewById on this view finds them straight after.
        layoutInflater.inflate(R.layout.wdb_goods_courtesy_item_in_good, this, true);
        money = (TextView) findViewById(R.id.courtesy_card_money);
        currencySign = (TextView) findViewById(R.id.courtesy_card_currency_sign);
        fullAmount = (TextView) findViewById(R.id.courtesy_card_full_amount);
        deadline = (TextView) findViewById(R.id.courtesy_card_deadline);
        get = (TextView) findViewById(R.id.courtesy_card_get);
        rank = (TextView) findViewById(R.id.courtesy_card_rank);
        couponState = (LinearLayout) findViewById(R.id.ll_coupon_state);
        lookCommodity = (TextView)findViewById(R.id.tv_look_commodity);
    }

}
