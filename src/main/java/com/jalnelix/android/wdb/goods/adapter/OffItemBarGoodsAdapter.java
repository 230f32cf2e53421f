/*
 * Binds recommended goods into bar-style rows and handles taps on them. onCreateDefViewHolder
 * inflates the row layout into a ContentViewHolder. convert casts the holder back to that type and
 * hands the item to bindData, which fills the image, ad label, name and price and installs a click
 * listener. A tap opens the goods detail route, then sends a click event with the item's id and
 * tracking values.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class OffItemBarGoodsAdapter extends BaseQuickAdapter<PrimeItem> {

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View layout = getItemView(R.layout.wdb_goods_off_bar_item, parent);
        // The cast in convert depends on every holder being created here as a ContentViewHolder.
        return new OffItemBarGoodsAdapter.ContentViewHolder(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrimeItem item, int position) {
        OffItemBarGoodsAdapter.ContentViewHolder contentViewHolder = (OffItemBarGoodsAdapter.ContentViewHolder) helper;
        contentViewHolder.bindData(item);
    }

    public static final class ContentViewHolder extends BaseViewHolder {

        public WdImageView mPic;
        public TextView mAdTv;
        public TextView mItemNameTv;
        public TextView mPriceTv;
        public View mItemView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mPic = itemView.findViewById(R.id.img_item_pic);
            mAdTv = itemView.findViewById(R.id.tv_ad);
            mItemNameTv = itemView.findViewById(R.id.tv_item_name);
            mPriceTv = itemView.findViewById(R.id.tv_item_price);
            mItemView = itemView;
        }

        public void bindData(final PrimeItem item) {
            // A null item returns before any view is touched, so a recycled row keeps whatever the
            // previous item put there.
            if (item == null) {
                return;
            }
            mPic.load(item.itemMainPic);
            if (item.adIcon == 1) {
                mAdTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift between ad and non-ad items.
                mAdTv.setVisibility(View.INVISIBLE);
            }
            mItemNameTv.setText(item.itemName);
            // The stored price is divided by 100 as a double before formatting, so 1999 is passed
            // to PriceUtil as 19.99.
            mPriceTv.setText(PriceUtil.getPriceString(item.itemPrice / 100D));
            //跳转
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route map always carries adsk and spoor, even when they are empty or
                    // null. The tracking map below adds adsk only when it is non-empty, and it
                    // names the id itemId instead of product_id.
                    Map<String, String> pMap = new HashMap<>();
                    pMap.put("product_id", item.itemId);
                    pMap.put("adsk", item.adsk);
                    pMap.put("spoor", item.spoor);
                    WDBRoute.goodsDetail(v.getContext(), pMap);

                    Map<String, String> params = new HashMap<>();
                    params.put("itemId", item.itemId);
                    params.put("spoor", item.spoor);
                    if (!TextUtils.isEmpty(item.adsk)) {
                        params.put("adsk", item.adsk);
                    }
                    WDUT.commitClickEvent("item_other_more_item", params);
                }
            });
        }
    }

}
