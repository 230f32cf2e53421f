/*
 * Pages recommended commodities through BaseViewPagerAdapter. It creates a fresh
 * GoodsRecommendItemView for each page and binds it with what getData returns for that position.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;

import com.jalnelix.android.wdb.goods.model.Recommendation.WeiShopCommodityBean;
import com.jalnelix.android.wdb.goods.view.GoodsRecommendItemView;

public class RecommendGoodsAdapter extends BaseViewPagerAdapter<WeiShopCommodityBean,GoodsRecommendItemView> {

    private Context mContext;

    public RecommendGoodsAdapter(Context context,int pageSize) {
        // pageSize is only forwarded to the base class.
        super(pageSize);
        mContext = context;
    }

    @Override
    public GoodsRecommendItemView inflateView(int position) {
        return new GoodsRecommendItemView(mContext);
    }

    @Override
    public void updateView(GoodsRecommendItemView view, int position) {
        view.bindItems(getData(position), 0);
    }
}
