/*
 * Shows recommend items in a staggered list, with every row created and bound by
 * RecommendHolderFactory. The view type comes from converting each item's viewType, with no
 * placeholder rows. Data reaches it through the base adapter's own methods, since this adapter
 * does no loading of its own.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class StaggeredRecommendAdapter extends BaseQuickAdapter<RecommendItemModel> {

    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Holders are created with an empty source string, while GoodsRecommendAdapter passes
        // "item_detail".
        return holderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), "");
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendItemModel item, int position) {
        bindItem(holder, item, position);
    }

    protected void bindItem(BaseViewHolder viewHolder, RecommendItemModel data, int position) {
        holderFactory.setData((BaseRecommendViewHolder)viewHolder, data, true);
        // V1 staggered holders get an extra click parameter itemType "1", added after the factory
        // binds the row and built as a new map on each bind.
        if (viewHolder instanceof StaggeredRecommendV1ViewHolder) {
            Map<String, Object> map = new HashMap<>();
            map.put("itemType","1");
            ((StaggeredRecommendV1ViewHolder)viewHolder).addExtraClickParams(map);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every item goes through the converter, since this list has no placeholder card types.
        return RecommendHolderFactory.DEFAULT_TYPE_CONVERT.typeConvert(mData.get(position).viewType);
    }

}
