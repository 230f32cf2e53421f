/*
 * Shows recommended goods as cards, each a third of the screen wide, with picture, name and price.
 * Tapping a card opens that item's detail page and commits a click event whose name depends on
 * sourceType. BaseQuickAdapter calls convert for each item, which hands off to bindItem and then
 * ItemViewHolder.bind.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.model.Recommendation.PrimeItem;
import com.jalnelix.android.wdb.goods.widget.PriceTextView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class OffGoodsAdapter extends BaseQuickAdapter<PrimeItem> {

    //1-同款商品，2-卖光推荐
    private int sourceType = 1;

    @Override
    protected void convert(com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder helper, PrimeItem item, int position) {
        // bindItem is protected, so a subclass can override the binding step.
        bindItem(helper, item, position);
    }

    /**
     * The cast relies on onCreateDefViewHolder creating ItemViewHolder rows.
     */
    protected void bindItem(BaseViewHolder holder, PrimeItem item, int position) {
        ((ItemViewHolder) holder).bind(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_goods_off_goods_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Picks the click event a card reports: 2 sends sell_to_similar, 1 sends shelf_to_similar, and
     * any other value sends none.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public class ItemViewHolder extends BaseViewHolder {
        public WdImageView picImg;
        public TextView nameText;
        public PriceTextView priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            picImg = (WdImageView) itemView.findViewById(R.id.item_pic_img);
            nameText = (TextView) itemView.findViewById(R.id.item_name_tv);
            priceText = (PriceTextView) itemView.findViewById(R.id.price_tv);
        }

        public void bind(final PrimeItem item) {
            if (item == null) {
                return;
            }
            // Layout params are replaced on each bind, fixing the width at computeItemWidth and
            // letting the height follow the content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(computeItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            // Keeps the picture square.
            picImg.setAspectRatio(1);
            picImg.load(item.itemMainPic);
            nameText.setText(item.itemName);
            // itemPrice is in hundredths, so 1999 becomes 19.99 before PriceUtil formats it.
            priceText.setPrice(PriceUtil.getPriceString(item.itemPrice / 100d));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route always receives adsk and spoor, even when they are null; the
                    // tracking args add adsk only when it is non-empty.
                    Map<String, String> params = new HashMap<>();
                    params.put("product_id", item.itemId);
                    params.put("adsk", item.adsk);
                    params.put("spoor", item.spoor);
                    WDBRoute.goodsDetail(view.getContext(), params);
                    //打点
                    Map<String, String> args = new HashMap<>();
                    args.put("itemId", item.itemId);
                    args.put("spoor", item.spoor);
                    args.put("shopId", item.shopId);
                    if (!TextUtils.isEmpty(item.adsk)) {
                        args.put("adsk", item.adsk);
                    }
                    if (sourceType == 2) {
                        WDUT.commitClickEvent("sell_to_similar", args);
                    } else if (sourceType == 1) {
                        WDUT.commitClickEvent("shelf_to_similar", args);
                    }
                }
            });
        }

        /**
         * Splits the screen width, less 9 dp of padding on each side, into three equal columns
         * using integer division. On a 1080 px screen where 9 dp is 27 px, that gives (1080 - 54)
         * / 3 = 342 px.
         */
        private int computeItemWidth() {
            int padding = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9);
            return (AppUtil.getScreenWidth(AppUtil.getAppContext()) - padding * 2) / 3;
        }
    }
}
