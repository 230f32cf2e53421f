// Replacement of the host's recommendation card factory: creates and binds a card holder per known item view type (goods, coupon card).
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.CouponCardViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendHolderFactory {

    /** Item view type of a goods card (picture, title, price). */
    public static final int VIEW_TYPE_GOODS = 10001;

    /** Item view type of a coupon card (RecommendResp.ItemCouponCard). */
    public static final int VIEW_TYPE_COUPON_CARD = 10007;

    public static final TypeConvert DEFAULT_TYPE_CONVERT = new TypeConvert();

    public TypeConvert typeConvert = DEFAULT_TYPE_CONVERT;

    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, LayoutInflater inflater, String source) {
        int itemViewType = typeConvert.toItemViewType(viewType);
        if (itemViewType == VIEW_TYPE_COUPON_CARD) {
            return new CouponCardViewHolder(parent);
        }
        if (itemViewType != VIEW_TYPE_GOODS) {
            return null;
        }
        StaggeredRecommendV1ViewHolder holder = new StaggeredRecommendV1ViewHolder(parent, inflater);
        holder.source = source;
        return holder;
    }

    public void setData(BaseRecommendViewHolder holder, RecommendItemModel item, boolean staggered) {
        holder.bind(item, staggered);
    }

    /** Drops nulls and server items of a view type with no card; cards of the host list (view type 0) stay. */
    public <T> List<T> filterUnknownItem(List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> known = new ArrayList<>();
        for (T item : list) {
            if (item instanceof RecommendItemModel && ((RecommendItemModel) item).viewType != 0
                    && !typeConvert.isRecommendType((RecommendItemModel) item)) {
                continue;
            }
            if (item != null) {
                known.add(item);
            }
        }
        return known;
    }

    /**
     * Maps item view types into an adapter view type range clear of the lists' own types, and back. Kept small enough
     * that vlayout's DelegateAdapter, which pairs a view type with its adapter index into one int, does not overflow.
     */
    public static class TypeConvert {
        private static final int OFFSET = 20000;

        public boolean isRecommendType(RecommendItemModel item) {
            return item != null && isKnown(item.viewType);
        }

        public boolean isRecommendConvertType(int adapterViewType) {
            return isKnown(toItemViewType(adapterViewType));
        }

        public int typeConvert(int itemViewType) {
            return itemViewType + OFFSET;
        }

        public int toItemViewType(int adapterViewType) {
            return adapterViewType - OFFSET;
        }

        private boolean isKnown(int itemViewType) {
            return itemViewType == VIEW_TYPE_GOODS || itemViewType == VIEW_TYPE_COUPON_CARD;
        }
    }
}
