/*
 * Declares the remote calls behind the goods detail screen, one method per endpoint. Each @ThorApi
 * annotation gives the endpoint name, scope and version. Callers get an implementation from
 * ThorManager.getInstance().getService(GoodsDetailService.class), as CouponsPresenterInGood does.
 * The methods return nothing, so the parsed result or a ThorException arrives only through the
 * ThorCallback's onSuccess or onFailure. Editing an annotation value changes which endpoint a
 * method reaches.
 */
package com.jalnelix.android.wdb.goods.thor;

import android.support.annotation.RestrictTo;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.goods.bean.request.BuyerExperienceRequestInGood;
import com.jalnelix.android.wdb.goods.bean.request.CPSInfoRequest;
import com.jalnelix.android.wdb.goods.bean.request.CommodityCommentRequest;
import com.jalnelix.android.wdb.goods.bean.request.CouponShopRequestInGood;
import com.jalnelix.android.wdb.goods.bean.request.DetailDescRequest;
import com.jalnelix.android.wdb.goods.bean.request.GetIMIDRequest;
import com.jalnelix.android.wdb.goods.bean.request.GetPrimeItemsRequest;
import com.jalnelix.android.wdb.goods.bean.request.ItemExtendRequest;
import com.jalnelix.android.wdb.goods.bean.request.ItemInfoRequest;
import com.jalnelix.android.wdb.goods.bean.request.RecommendGoodsRequest;
import com.jalnelix.android.wdb.goods.bean.response.BuyerExperienceResponse;
import com.jalnelix.android.wdb.goods.bean.response.CPSInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.GoodsDescriptionResponse;
import com.jalnelix.android.wdb.goods.bean.response.GoodsDetailVPointResponse;
import com.jalnelix.android.wdb.goods.bean.response.IMResult;
import com.jalnelix.android.wdb.goods.bean.response.ItemExtendInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResponse;
import com.jalnelix.android.wdb.goods.bean.response.RecommendGoodsResponse;
import com.jalnelix.android.wdb.goods.model.CouponInfoInGood;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityCommentBean;

import java.util.List;

/**
 * RestrictTo with LIBRARY scope marks this interface for use only inside its own library, and lint
 * flags callers from elsewhere.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface GoodsDetailService {

    /**
     * 获取评论列表
     */
    @ThorApi(name = "item.getItemComments", scope = "ares", version = "1.1")
    void getItemCommentList(CommodityCommentRequest commodityCommentRequest, ThorCallback<CommodityCommentBean> thorCallback);

    /**
     * 获取商品描述
     */
    @ThorApi(name = "getDetailDesc", scope = "detailmjb", version = "1.0")
    void getDetailDesc(DetailDescRequest descRequest, ThorCallback<GoodsDescriptionResponse> thorCallback);

    /**
     * 获取cps信息
     */
    @ThorApi(name = "seller.getSellerRate", scope = "adcps", version = "1.0")
    void getCPSInfo(CPSInfoRequest request, ThorCallback<CPSInfoResponse> thorCallback);


    /**
     * Yields the ItemInfoResponse whose defaultModel, itemInfo and shopInfo GoodsJudgeUtil checks
     * and GoodsUt reads.
     */
    @ThorApi(name = "getItemInfo", scope = "detailmjb", version = "1.0")
    void getItemInfo(ItemInfoRequest itemInfoRequest, ThorCallback<ItemInfoResponse> thorCallback);

    /**
     * This is the only method here without a request object; the callback is its sole argument.
     */
    @ThorApi(name = "my.vpointSafe", scope = "ares", version = "1.0")
    void getMyVPoint(ThorCallback<GoodsDetailVPointResponse> goodsDetailVPointResponseThorCallback);


    /**
     * Calls version 1.1 of getRecommendItems and answers with a RecommendGoodsResponse.
     */
    @ThorApi(name = "getRecommendItems", scope = "detailmjb", version = "1.1")
    void getRecommendGoods(RecommendGoodsRequest recommendGoodsRequest, ThorCallback<RecommendGoodsResponse> goodsDetailVPointResponseThorCallback);

    /**
     * Uses the community scope, unlike the detailmjb and ares calls around it.
     */
    @ThorApi(name = "buyerExperience.listByItem", scope = "community", version = "1.0")
    void getBuyerExperience(BuyerExperienceRequestInGood request, ThorCallback<BuyerExperienceResponse> thorCallback);

    @ThorApi(name = "getPrimeItems", scope = "detailmjb", version = "1.0")
    void getPrimeItems(GetPrimeItemsRequest primeItemsRequest, ThorCallback<PrimeItemsResponse> primeItemsResponseThorCallback);

    /**
     * Uses the detailmjb scope at version 1.0, the same as getItemInfo and getPrimeItems.
     */
    @ThorApi(name = "getItemExtendInfo", scope = "detailmjb", version = "1.0")
    void getItemExtendInfo(ItemExtendRequest itemExtendRequest, ThorCallback<ItemExtendInfoResponse> thorCallback);

    @ThorApi(name = "shop.getSellerIMId", scope = "ares", version = "1.1")
    void getSellerIMId(GetIMIDRequest getIMIDRequest, ThorCallback<IMResult> thorCallback);

    /**
     * 获取店铺的优惠券
     */
    @ThorApi(name = "coupon.getShopCoupons", scope = "ares", version = "1.1")
    void getShopCoupons(CouponShopRequestInGood paramInput, ThorCallback<List<CouponInfoInGood>> thorCallback);
}
