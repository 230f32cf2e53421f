// Replacement of the host's recommendation card holder base: binds one recommended item.
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.View;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public abstract class BaseRecommendViewHolder extends BaseViewHolder {

    public BaseRecommendViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(RecommendItemModel item, boolean staggered);
}
