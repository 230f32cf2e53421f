/*
 * Declares the remote calls the goods pages make through the Thor protocol layer, one method per
 * endpoint. Each method takes a request bean and a ThorCallback typed to the response bean,
 * returns nothing, and carries a ThorApi annotation giving the endpoint name, its scope and its
 * version. The interface holds no state and sets no order among its methods: callers build a
 * request, call the method, and receive the result through the callback. Scopes group the
 * endpoints by service, for example detailmjb, address, live and vmpcoupon.
 */
package goods.api;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.goods.bean.request.AddressRegionReqProxyDTO;
import com.jalnelix.android.wdb.goods.bean.request.AddressReqProxyDTO;
import com.jalnelix.android.wdb.goods.bean.request.AutoFetchCashCouponRequest;
import com.jalnelix.android.wdb.goods.bean.request.AutoRouteReq;
import com.jalnelix.android.wdb.goods.bean.request.BatchFetchShopCouponReq;
import com.jalnelix.android.wdb.goods.bean.request.BigSaleImgReq;
import com.jalnelix.android.wdb.goods.bean.request.CommodityCommentRequest;
import com.jalnelix.android.wdb.goods.bean.request.DetailDescRequest;
import com.jalnelix.android.wdb.goods.bean.request.DetailShadowDTO;
import com.jalnelix.android.wdb.goods.bean.request.DetailShadowRequest;
import com.jalnelix.android.wdb.goods.bean.request.FetchShopCouponReqDTO;
import com.jalnelix.android.wdb.goods.bean.request.FluoroscopyShopLivesReq;
import com.jalnelix.android.wdb.goods.bean.request.GetCouponListByShopReqDTO;
import com.jalnelix.android.wdb.goods.bean.request.GoodsCancelPraiseParam;
import com.jalnelix.android.wdb.goods.bean.request.GoodsPraiseParam;
import com.jalnelix.android.wdb.goods.bean.request.ItemBarragesRequest;
import com.jalnelix.android.wdb.goods.bean.request.ItemCommentsRequest;
import com.jalnelix.android.wdb.goods.bean.request.ItemInfoRequest;
import com.jalnelix.android.wdb.goods.bean.request.LeftSlipItemsReq;
import com.jalnelix.android.wdb.goods.bean.request.PreRouteReq;
import com.jalnelix.android.wdb.goods.bean.request.PrimeItemsReq;
import com.jalnelix.android.wdb.goods.bean.request.QueryVideoUrlRequest;
import com.jalnelix.android.wdb.goods.bean.request.RecommendGoodsRequest;
import com.jalnelix.android.wdb.goods.bean.request.RegularCustomerSayingRequest;
import com.jalnelix.android.wdb.goods.bean.request.SubscribeReq;
import com.jalnelix.android.wdb.goods.bean.request.SubscriptionReq;
import com.jalnelix.android.wdb.goods.bean.request.UpdateRecentAddressReq;
import com.jalnelix.android.wdb.goods.bean.response.AddressRegionRespProxyDTO;
import com.jalnelix.android.wdb.goods.bean.response.AddressRespProxyDTO;
import com.jalnelix.android.wdb.goods.bean.response.AutoFetchCashCouponResponse;
import com.jalnelix.android.wdb.goods.bean.response.BatchFetchShopCouponResp;
import com.jalnelix.android.wdb.goods.bean.response.BigSaleImgResp;
import com.jalnelix.android.wdb.goods.bean.response.FetchShopCouponRespDTO;
import com.jalnelix.android.wdb.goods.bean.response.FluoroscopyShopLivesResp;
import com.jalnelix.android.wdb.goods.bean.response.GetCouponListByShopRespDTO;
import com.jalnelix.android.wdb.goods.bean.response.GoodsDescriptionResponse;
import com.jalnelix.android.wdb.goods.bean.response.GoodsPraiseResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemBarragesResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemCommentsResponse;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.bean.response.LeftSlipItemsResp;
import com.jalnelix.android.wdb.goods.bean.response.PrimeItemsResp;
import com.jalnelix.android.wdb.goods.bean.response.QueryVideoResultBean;
import com.jalnelix.android.wdb.goods.bean.response.RecommendGoodsResponse;
import com.jalnelix.android.wdb.goods.bean.response.RegularCustomerSayingResponse;
import com.jalnelix.android.wdb.goods.bean.response.RouteResp;
import com.jalnelix.android.wdb.goods.bean.response.SubscribeResp;
import com.jalnelix.android.wdb.goods.bean.response.UpdateRecentAddressResp;
import com.jalnelix.android.wdb.goods.model.commodity.CommodityCommentBean;

import java.util.List;

/**
 * Because every method returns void, none of them can be chained or awaited directly; any work
 * that depends on one call's result, such as a second request, has to be started from inside the
 * earlier callback.
 */
public interface ThorGoodsApi {

    /**
     * PrimeItemsReq and PrimeItemsResp are shared with getSellOutSimItems, so changing either bean
     * affects both endpoints, even though they sit in different scopes.
     */
    @ThorApi(name = "getPrimeItems", scope = "detailmjb", version = "1.1")
    void getPrimeItems(PrimeItemsReq request, ThorCallback<PrimeItemsResp> callback);

    /**
     * Same request and response types as getPrimeItems, but a different endpoint name and the
     * warlock scope, so one PrimeItemsReq instance can be sent to either call.
     */
    @ThorApi(name = "getSellOutSimItems", scope = "warlock", version = "1.0")
    void getSellOutSimItems(PrimeItemsReq request, ThorCallback<PrimeItemsResp> callback);

    /**
     * Version 1.4 is the highest declared in this interface; if the endpoint's reply changes shape
     * with a new version, the version string and the ItemInfoResponse bean have to be updated
     * together.
     */
    @ThorApi(name = "getItemInfo", scope = "detailmjb", version = "1.4")
    void getItemInfo(ItemInfoRequest request, ThorCallback<ItemInfoResponse> callback);

    /**
     * The Java method name getItemComments differs from the annotation name getItemCommentCard, so
     * searching for the endpoint name will not find call sites that use the method name, and the
     * reverse.
     */
    @ThorApi(name = "getItemCommentCard", scope = "detailmjb", version = "1.0")
    void getItemComments(ItemCommentsRequest request, ThorCallback<ItemCommentsResponse> callback);

    /**
     * Barrage data arrives as a single ItemBarragesResponse object, unlike the address calls
     * further down, whose callbacks are typed to a List of response beans.
     */
    @ThorApi(name = "getItemBarrages", scope = "detailmjb", version = "1.0")
    void getItemBarrages(ItemBarragesRequest request, ThorCallback<ItemBarragesResponse> callback);

    //商品详情推荐
    @ThorApi(name = "getRecommendItems", scope = "detailmjb", version = "1.3")
    void getRecommendItems(RecommendGoodsRequest request, ThorCallback<RecommendGoodsResponse> callback);

    /**
     * The endpoint name is a dotted string, as are several later ones such as live.subscription,
     * which is why annotation names cannot simply mirror the Java method names.
     */
    @ThorApi(name = "recommend.leftSlipItems", scope = "warlock", version = "1.0")
    void getLeftSlipItems(LeftSlipItemsReq request, ThorCallback<LeftSlipItemsResp> callback);

    // 买家地址列表
    @ThorApi(name = "buyerGetAddressList", scope = "address", version = "1.0")
    void getAddressList(AddressReqProxyDTO request, ThorCallback<List<AddressRespProxyDTO>> callback);

    //更新最近使用的地址
    @ThorApi(name = "buyerUpdateRecentAddress", scope = "address", version = "1.0")
    void updateRecentAddress(UpdateRecentAddressReq request, ThorCallback<UpdateRecentAddressResp> callback);

    // 子地址
    @ThorApi(name = "baseGetSubAddress", scope = "address", version = "1.0")
    void getSubAddress(AddressRegionReqProxyDTO request, ThorCallback<List<AddressRegionRespProxyDTO>> callback);

    /**
     * The result type CommodityCommentBean comes from the model.commodity package rather than the
     * response package; subscribeLive, typed to Boolean, and getDetailShadow, whose
     * DetailShadowDTO sits in the request package, are other calls that step outside that package.
     */
    @ThorApi(name = "queryCommentList", scope = "wdcomment", version = "1.0")
    void queryCommentList(CommodityCommentRequest request, ThorCallback<CommodityCommentBean> callback);

    /**
     * 商品上新通知消息订阅
     */
    @ThorApi(name = "itemnotice.subscribe", scope = "itemtask", version = "1.0")
    void subscribeItemNotice(SubscribeReq request, ThorCallback<SubscribeResp> callback);

    /**
     * 顾客说列表
     */
    @ThorApi(name = "getRegularCustomerSaying", scope = "detailmjb", version = "1.0")
    void getRegularCustomerSaying(RegularCustomerSayingRequest request, ThorCallback<RegularCustomerSayingResponse> callback);

    /**
     * 顾客说点赞
     */
    @ThorApi(name = "buyerExperience.praise", scope = "community", version = "1.0")
    void praise(GoodsPraiseParam param, ThorCallback<GoodsPraiseResponse> callback);

    /**
     * 顾客说取消点赞
     */
    @ThorApi(name = "buyerExperience.cancelPraise", scope = "community", version = "1.0")
    void cancelPraise(GoodsCancelPraiseParam param, ThorCallback<GoodsPraiseResponse> callback);

    /**
     * 订阅直播
     */
    @ThorApi(name = "live.subscription", scope = "live", version = "1.0")
    void subscribeLive(SubscriptionReq request, ThorCallback<Boolean> callback);

    /**
     * 查询店铺直播
     */
    @ThorApi(name = "live.fluoroscopyShopLives", scope = "live", version = "1.0")
    void fluoroscopyShopLives(FluoroscopyShopLivesReq request, ThorCallback<FluoroscopyShopLivesResp> callback);

    /**
     * 大促图片
     */
    @ThorApi(name = "launch.materialJson", scope = "zhuge", version = "1.0")
    void getBigSaleImg(BigSaleImgReq request, ThorCallback<BigSaleImgResp> callback);

    /**
     * Get detail desc
     */
    @ThorApi(name = "getDetailDesc", scope = "detailmjb", version = "1.0")
    void getDetailDesc(DetailDescRequest request, ThorCallback<GoodsDescriptionResponse> callback);

    /**
     * 自动领取现金券
     */
    @ThorApi(name = "coupon.autoFetchCashCoupon", scope = "medusa", version = "1.0")
    void autoFetchCashCoupon(AutoFetchCashCouponRequest request, ThorCallback<AutoFetchCashCouponResponse> callback);

    /**
     * 详情文案服务
     */
    @ThorApi(name = "search.itemDetailShadowWord", scope = "faith", version = "1.0")
    void getDetailShadow(DetailShadowRequest req, ThorCallback<DetailShadowDTO> callback);

    /**
     * 批量领取店铺券
     */
    @ThorApi(name = "buyer.batchFetchShopCoupon", scope = "vmpcoupon", version = "1.0")
    void batchFetchShopCoupon(BatchFetchShopCouponReq request, ThorCallback<BatchFetchShopCouponResp> callback);

    /**
     * 领取店铺券
     */
    @ThorApi(name = "fetchShopCoupon", scope = "vmpcoupon", version = "1.0")
    void fetchShopCoupon(FetchShopCouponReqDTO request, ThorCallback<FetchShopCouponRespDTO> callback);

    /**
     * 可用优惠券
     */
    @ThorApi(name = "buyerShopCoupon.queryTheoreticallyAvailableCoupon", scope = "vmpcoupon", version = "1.0")
    void queryAvailableCoupon(GetCouponListByShopReqDTO request, ThorCallback<GetCouponListByShopRespDTO> callback);

    /**
     * 自动路由查询接口
     */
    @ThorApi(name = "route.autoroute", scope = "chainstore", version = "1.0")
    void autoRoute(AutoRouteReq param, ThorCallback<RouteResp> callback);

    /**
     * 路由预检查接口
     */
    @ThorApi(name = "route.precheck", scope = "chainstore", version = "1.0")
    void precheckRoute(PreRouteReq param, ThorCallback<RouteResp> callback);

    /**
     * The only endpoint in the vimg scope; its result type ends in Bean rather than Resp or
     * Response, so response types in this interface follow no single naming pattern and have to be
     * traced through the imports.
     */
    @ThorApi(name = "queryVideoPublicUrl", scope = "vimg", version = "1.0")
    void queryVideoUrl(QueryVideoUrlRequest request, ThorCallback<QueryVideoResultBean> callback);
}
