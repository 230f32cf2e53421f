/*
 * A horizontal list of similar goods, three to a screen width. Each cell shows the item's image,
 * name and price. A click opens the goods detail page and logs a "recitem_item" click event. Items
 * come from setItems.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;
import com.jalnelix.android.wdb.goods.widget.PriceTextView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarGoodsAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's own list, not a copy. It may stay null, and getItemCount then reports
     * 0.
     */
    private List<PrimeItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.wdb_goods_similar_goods_item_layout, parent, false);
        return new SimilarGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimilarGoodsViewHolder viewHolder = (SimilarGoodsViewHolder) holder;
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Refreshes all rows at once, with no diffing.
     */
    public void setItems(List<PrimeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<PrimeItem> getItems() {
        return items;
    }

    /**
     * Screen width minus two 9dp gaps, shared by three cells with integer division. On a 1080px
     * screen where 9dp is 27px, the width is (1080 - 54) / 3 = 342px.
     */
    private static int getItemWidth() {
        return (AppUtil.getScreenWidth(AppUtil.getAppContext()) - AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9f) * 2) / 3;
    }

    public static class SimilarGoodsViewHolder extends RecyclerView.ViewHolder {

        public WdImageView picView;
        public TextView nameView;
        public PriceTextView priceView;

        public SimilarGoodsViewHolder(View itemView) {
            super(itemView);
            picView = (WdImageView) itemView.findViewById(R.id.item_pic_img);
            nameView = (TextView) itemView.findViewById(R.id.item_name_tv);
            priceView = (PriceTextView) itemView.findViewById(R.id.price_tv);
        }

        public void bind(final PrimeItem item) {
            // A null item returns before any view is touched, so a recycled holder keeps the
            // previous item's content.
            if (item == null) {
                return;
            }
            // The width is set on every bind with fresh params, replacing any params from
            // inflation.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(SimilarGoodsAdapter.getItemWidth()
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            picView.setAspectRatio(1F);
            picView.load(item.itemMainPic);
            nameView.setText(item.itemName);
            // itemPrice is divided by 100.00 before formatting, so 1999 becomes 19.99.
            priceView.setPrice(PriceUtil.getPriceString(item.itemPrice / 100.00));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The route extras always carry adsk and spoor, even when they are null.
                    Map<String, String> extras = new HashMap<>();
                    extras.put("product_id", item.itemId);
                    extras.put("adsk", item.adsk);
                    extras.put("spoor", item.spoor);
                    WDBRoute.goodsDetail(v.getContext(),extras);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId", item.itemId);
                    map.put("spoor", item.spoor);
                    map.put("shopId", item.shopId);
                    // The tracking map, unlike the route extras, includes adsk only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(item.adsk)) {
                        map.put("adsk", item.adsk);
                    }
                    WDUT.commitClickEvent("recitem_item", map);
                }
            });
        }

    }

}
