/*
 * Holds two lists of RecommendItemModel, one in shopItems and one in recItems, both null until
 * assigned.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;
import java.util.List;

public class LeftSlipItemsResp implements Serializable {
    public List<RecommendItemModel> shopItems;
    public List<RecommendItemModel> recItems;
}
