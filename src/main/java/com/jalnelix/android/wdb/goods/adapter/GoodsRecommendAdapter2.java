/*
 * Pager adapter whose pages are GoodsRecommendItemView instances. Each page is filled with that
 * page's slice of items from GenericPagerAdapter, which caps the slice at maxCountPerPage.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.content.Context;
import android.view.View;

import com.jalnelix.android.wdb.goods.view.GoodsRecommendItemView;

public class GoodsRecommendAdapter2 extends GenericPagerAdapter {

    private Context context;

    public GoodsRecommendAdapter2(Context context, int maxCountPerPage) {
        super(maxCountPerPage);
        this.context = context;
    }

    /**
     * This rebinds the clicked page on the view it is given, so that view must be a
     * GoodsRecommendItemView.
     */
    public void onItemClick(View v, int position) {
        bindPage(v, position);
    }

    @Override
    public View createPage(int index) {
        return createItemView(index);
    }

    /**
     * index is ignored; every page gets a fresh view built from the stored context.
     */
    public GoodsRecommendItemView createItemView(int index) {
        return new GoodsRecommendItemView(context);
    }

    @Override
    public void bindPage(View itemView, int index) {
        ((GoodsRecommendItemView) itemView).bindItems(getPageItems(index), 0);
    }
}
