// Replacement of the host's guess-you-like coupon card (item view type 10007): amount, threshold and shop drawn from the card's data.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

public class CouponCardViewHolder extends BaseRecommendViewHolder {
    private final TextView amount;
    private final TextView threshold;
    private final TextView shop;

    public CouponCardViewHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout card = (LinearLayout) itemView;
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.rgb(255, 236, 236));
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density + 0.5f);
        card.setPadding(pad, pad, pad, pad);
        amount = line(card, 24, Color.rgb(230, 40, 40));
        threshold = line(card, 13, Color.rgb(34, 34, 34));
        shop = line(card, 12, Color.rgb(102, 102, 102));
    }

    private static TextView line(LinearLayout card, int sp, int color) {
        TextView text = new TextView(card.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        card.addView(text);
        return text;
    }

    @Override
    public void bind(RecommendItemModel item, boolean staggered) {
        RecommendResp.ItemCouponCard coupon = item.itemCouponCard;
        amount.setText(coupon == null || coupon.reduceText == null ? null : "¥" + coupon.reduceText);
        threshold.setText(coupon == null ? null : coupon.thresholdText);
        shop.setText(coupon == null ? null : coupon.shopName);
    }
}
