/*
 * Carries recommended goods and prime items, with recommendType distinguishing plain, ad-marked
 * and returning-customer recommendations by the three constants.
 */
package com.jalnelix.android.wdb.goods.bean.response;

import com.jalnelix.android.wdb.goods.model.Recommendation.WeiShopCommodityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsResponse implements Serializable {
    public static final int COMMON = 1;//普通的商品推荐
    public static final int CPC = 2;//带有广告图标的商品推荐
    public static final int RETURN_CUSTOMER = 3;//回头客商品推荐
    public int recommendType;
    /**
     * Both lists start empty rather than null when the object is constructed.
     */
    public List<WeiShopCommodityBean> recItemList = new ArrayList<>();
    public List<WeiShopCommodityBean> primeItemList = new ArrayList<>();

}
