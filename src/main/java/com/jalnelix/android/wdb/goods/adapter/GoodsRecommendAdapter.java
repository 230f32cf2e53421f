/*
 * Fills a recycler list with recommended goods for an item detail screen, in one of two modes:
 * recommendations for a deleted item, or for a normal item. Each load method asks
 * WarLockTradeService.guessYouLikeNewest for one page. The first page replaces the list with
 * locally built placeholder rows (a head, then a title when items came back) followed by the
 * items, and later pages append items. The shared page counter both picks the next page and lets
 * callbacks drop responses that a clearing load has made stale. After each response the recycler
 * view's auto loading is either finished or paused, and the view type of a row comes either from
 * the recommend type converter or from the placeholder's cardType.
 */
package com.jalnelix.android.wdb.goods.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsRecommendAdapter extends BaseQuickAdapter<RecommendItemModel> {

    /**
     * Card types for the placeholder rows built in the load callbacks; they are stored in cardType
     * and returned as view types. onCreateDefViewHolder checks the converter first, so a converted
     * type equal to one of these would get a recommend holder instead of a placeholder.
     */
    private static final int TYPE_DELETE_HEAD = 130;
    private static final int TYPE_DELETE_TITLE = 131;
    private static final int TYPE_SILENCE_HEAD = 140;
    private static final int TYPE_SILENCE_TITLE = 141;

    /**
     * Builds and binds the holders for recommend rows, and filters each list before it is set or
     * appended.
     */
    private RecommendHolderFactory holderFactory = new RecommendHolderFactory();
    /**
     * Shop opened by the delete head's button; it is read when the button is tapped, not when the
     * row is bound, so it may be set after the list is shown.
     */
    private String shopId;
    /**
     * Told after each page response whether auto loading may go on or must pause.
     */
    private WdRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1; it is reset to 1 by a clearing load and moved on only
     * by a successful response for the current page.
     */
    private int page = 1;

    public GoodsRecommendAdapter(WdRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Recommend types get a holder from the factory with source "item_detail"; only the four
        // placeholder types fall through to the switch, and any other type leaves the holder null.
        if (holderFactory.typeConvert.isRecommendConvertType(viewType)) {
            return holderFactory.getViewHolder(viewType, parent, LayoutInflater.from(parent.getContext()), "item_detail");
        }
        BaseViewHolder defViewHolder = null;
        switch (viewType) {
            case TYPE_DELETE_HEAD:
                defViewHolder = new DeleteHeadHolder(getItemView(R.layout.wdb_goods_delete_item_head, parent));
                break;
            case TYPE_DELETE_TITLE:
                defViewHolder = new DeleteTitleHolder(getItemView(R.layout.wdb_goods_delete_item_title, parent));
                break;
            case TYPE_SILENCE_HEAD:
                defViewHolder = new SilenceHeadHolder(getItemView(R.layout.wdb_goods_silence_item_head, parent));
                break;
            case TYPE_SILENCE_TITLE:
                defViewHolder = new SilenceTitleHolder(getItemView(R.layout.wdb_goods_silence_item_title, parent));
                break;
        }
        return defViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendItemModel item, int position) {
        bindItem(holder, item, position);
    }

    /**
     * Recommend rows are bound by the factory, the delete head gets its image and shop button, and
     * the delete title gets its background image; silence rows need no binding.
     */
    protected void bindItem(BaseViewHolder viewHolder, RecommendItemModel data, int position) {
        if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendConvertType(getDefItemViewType(position))) {
            holderFactory.setData((BaseRecommendViewHolder)viewHolder, mData.get(position), true);
        }
        else if (viewHolder instanceof DeleteHeadHolder) {
            bindDeleteHead(viewHolder, position);
        } else if (viewHolder instanceof DeleteTitleHolder) {
            ((DeleteTitleHolder) viewHolder).bindTitleImage(data.titleBackgroudPicUrl);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // An item the converter recognises uses its converted viewType; the placeholder rows made
        // in the load callbacks fall to cardType, so a delete head row returns 130.
        if (mData.get(position) instanceof RecommendItemModel
                && RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(mData.get(position))) {
            return RecommendHolderFactory.DEFAULT_TYPE_CONVERT.typeConvert(mData.get(position).viewType);
        } else {
            return mData.get(position).cardType;
        }
    }

    /**
     * True only for the four placeholder card types; every recommend row returns false.
     */
    protected boolean isFullSpan(int position) {
        return (getData().get(position)).cardType == TYPE_DELETE_HEAD
                || (getData().get(position)).cardType == TYPE_DELETE_TITLE
                || (getData().get(position)).cardType == TYPE_SILENCE_HEAD
                || (getData().get(position)).cardType == TYPE_SILENCE_TITLE;
    }

    /*****************************************
     * 以下四个都是占位的view，start
     *****************************************/

    public static final class DeleteHeadHolder extends BaseViewHolder {
        public TextView shopButton;
        public ImageView noDataImage;

        /**
         * Views are looked up once here, while bindDeleteHead sets the image and click action on
         * every bind.
         */
        public DeleteHeadHolder(View itemView) {
            super(itemView);
            shopButton = (TextView) itemView.findViewById(R.id.tv_go_shop);
            noDataImage = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    public static final class DeleteTitleHolder extends BaseViewHolder {
        public WdImageView titleImage;
        /**
         * Kept so that the whole row, not just the image, can be hidden when there is no title
         * image.
         */
        public View itemView;

        public DeleteTitleHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleImage = (WdImageView) itemView.findViewById(R.id.recommend_title);
        }

        /**
         * A null or empty URL hides the row with GONE, so it takes no space; otherwise the row is
         * shown, the aspect ratio is taken from the URL path, and the image is loaded.
         */
        public void bindTitleImage(String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Holders are recycled, so a holder hidden for an earlier empty URL would stay hidden
            // without this.
            itemView.setVisibility(View.VISIBLE);
            titleImage.setAspectRatio(WdImageUrl.from(imageUrl).getRatioInPath(5));
            titleImage.load(imageUrl);
        }
    }

    public static final class SilenceTitleHolder extends BaseViewHolder {
        public SilenceTitleHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class SilenceHeadHolder extends BaseViewHolder {
        public SilenceHeadHolder(View itemView) {
            super(itemView);
        }
    }
    /*****************************************
     * 以下四个都是占位的view，end
     *****************************************/

    private void bindDeleteHead(BaseViewHolder viewHolder, int position) {
        // The cast holds because bindItem calls this only for a DeleteHeadHolder.
        DeleteHeadHolder holder = (DeleteHeadHolder) viewHolder;
        holder.noDataImage.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data);
        holder.shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopId is read at tap time, so a later setShopId is used by rows already bound.
                Map<String, Object> params = new HashMap<>();
                params.put("shop_id", shopId);
                WDBRoute.shopDetail(Globals.getApplication(), params);
            }
        });
    }

    /**
     * 加载已删除商品的推荐商品
     *
     * @param itemId  商品id
     * @param sellerId 卖家Id
     * @param isPullToRefresh 是否下拉刷新，还是加载更多
     */
    public void loadDeletedItems(String itemId, String sellerId, boolean isPullToRefresh) {

        // A refresh resets paging and empties the list at once, so old rows are gone before the
        // response comes back.
        if (isPullToRefresh) {
            page = 1;
            getData().clear();
            notifyDataSetChanged();
        }

        // The request is captured by both callbacks, and its page is compared with the current
        // page to spot stale responses.
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.page = page;

        Map<String, Object> params = new HashMap<>();
        // isDeleted true asks for recommendations for a deleted item; loadNormalItems sends false.
        params.put("isDeleted", true);
        params.put("itemId", itemId);
        params.put("sellerId", sellerId);

        req.source = "item_detail";
        req.params = params;
        WarLockTradeService tradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
        tradeService.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp resp) {
                // A response to a page asked for before a refresh is dropped.
                if (req.page != page) return;
                // The head row is always added; the title row and the non-null items follow only
                // when items came back. With 3 items of which one is null, the list is head, title
                // and 2 items before filtering. With no styleInfo the title URL stays null, which
                // later hides the title row.
                if (page == 1) {
                    List<RecommendItemModel> dataList = new ArrayList<>();
                    RecommendItemModel dataTemp = new RecommendItemModel();
                    dataTemp.cardType = GoodsRecommendAdapter.TYPE_DELETE_HEAD;
                    dataList.add(dataTemp);
                    if (resp != null && resp.items != null && resp.items.size() > 0) {
                        dataTemp = new RecommendItemModel();
                        dataTemp.cardType = GoodsRecommendAdapter.TYPE_DELETE_TITLE;
                        if(resp.styleInfo != null){
                            dataTemp.titleBackgroudPicUrl = resp.styleInfo.titleBackground;
                        }
                        dataList.add(dataTemp);
                        for (int i = 0; i < resp.items.size(); i++) {
                            if (resp.items.get(i) == null) continue;
                            dataList.add(resp.items.get(i));
                        }
                    }
                    // The listener is told before the first page's rows are set.
                    if (listener != null) listener.onFirstPageLoaded();
                    // setNewData replaces every row, including any left from earlier loads.
                    setNewData(holderFactory.filterUnknownItem(dataList));
                } else {
                    // Later pages append only non-null items; an empty or null response adds
                    // nothing.
                    if (resp != null && resp.items != null && resp.items.size() > 0) {
                        List<RecommendItemModel> dataList = new ArrayList<>();
                        for (int i = 0; i < resp.items.size(); i++) {
                            if (resp.items.get(i) == null) continue;
                            dataList.add(resp.items.get(i));
                        }
                        addData(holderFactory.filterUnknownItem(dataList));
                    }
                }

                // In this mode the list goes on only while items keep coming: a non-empty page
                // finishes loading, and an empty or null response pauses it.
                if (resp != null) {
                    if (resp.items != null && resp.items.size() > 0) {
                        recyclerView.onAutoLoadingFinish();
                    } else {
                        recyclerView.pauseAutoLoading();
                    }
                } else {
                    recyclerView.pauseAutoLoading();
                }

                // page advances even after an empty or null response, so the next call asks for
                // the following page.
                page++;
            }

            @Override
            public void onFailure(ThorException e) {
                if (req.page != page) return;
                // A failed first page still shows the delete head alone, with no title or items,
                // so the shop button stays reachable.
                if (page == 1) {
                    if (listener != null) listener.onFirstPageLoaded();
                    List<RecommendItemModel> dataList = new ArrayList<>();
                    RecommendItemModel dataTemp = new RecommendItemModel();
                    dataTemp.cardType = GoodsRecommendAdapter.TYPE_DELETE_HEAD;
                    dataList.add(dataTemp);
                    setNewData(dataList);
                }
                // Every failure of the page still asked for pauses auto loading, and page is left
                // unchanged.
                recyclerView.pauseAutoLoading();
            }
        });
    }

    /**
     * 加载正常非删除商品的推荐数据
     *
     * @param currentItemId       当前商品id
     * @param currentSellerId     当前商品sellerId
     * @param isNeedToClearOldData 是否清除原来数据
     */
    public void loadNormalItems(String currentItemId, String currentSellerId, boolean isNeedToClearOldData) {

        // Same reset as a refresh in loadDeletedItems: page back to 1 and the list emptied before
        // the request.
        if (isNeedToClearOldData) {
            page = 1;
            getData().clear();
            notifyDataSetChanged();
        }
        GuessYouLikeReq req = new GuessYouLikeReq();
        req.page = page;

        Map<String, Object> params = new HashMap<>();
        // isDeleted false asks for recommendations for a normal item.
        params.put("isDeleted", false);
        params.put("itemId", currentItemId);
        params.put("sellerId", currentSellerId);

        req.params = params;
        req.source = "item_detail";
        WarLockTradeService tradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
        tradeService.guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, RecommendResp resp) {
                // Drops a response to a page asked for before the list was cleared.
                if (req.page != page) return;
                // Same shape as in deleted mode, but with silence placeholders; the title row
                // carries no image URL, and its holder has no binding.
                if (page == 1) {
                    List<RecommendItemModel> dataList = new ArrayList<>();
                    RecommendItemModel dataTemp = new RecommendItemModel();
                    dataTemp.cardType = GoodsRecommendAdapter.TYPE_SILENCE_HEAD;
                    dataList.add(dataTemp);
                    if (resp != null && resp.items != null && resp.items.size() > 0) {
                        dataTemp = new RecommendItemModel();
                        dataTemp.cardType = GoodsRecommendAdapter.TYPE_SILENCE_TITLE;
                        dataList.add(dataTemp);
                        for (int i = 0; i < resp.items.size(); i++) {
                            if (resp.items.get(i) == null) continue;
                            dataList.add(resp.items.get(i));
                        }
                    }
                    if (listener != null) listener.onFirstPageLoaded();
                    setNewData(holderFactory.filterUnknownItem(dataList));
                } else {
                    if (resp != null && resp.items != null && resp.items.size() > 0) {
                        List<RecommendItemModel> dataList = new ArrayList<>();
                        for (int i = 0; i < resp.items.size(); i++) {
                            if (resp.items.get(i) == null) continue;
                            dataList.add(resp.items.get(i));
                        }
                        addData(holderFactory.filterUnknownItem(dataList));
                    }
                }

                // In this mode the end is decided by resp.lastPage rather than by the item count,
                // so a page that is not the last but has no items still finishes loading.
                if (resp != null) {
                    if (resp.lastPage) {
                        recyclerView.pauseAutoLoading();
                    } else {
                        recyclerView.onAutoLoadingFinish();
                    }
                } else {
                    recyclerView.pauseAutoLoading();
                }
                // Advanced after every successful response for the current page, whatever it held.
                page++;
            }

            @Override
            public void onFailure(ThorException e) {
                // A failure for a page asked for before a clear is ignored, leaving page and
                // loading state alone.
                if (req.page != page) return;
                // A failed first page still shows the silence head alone.
                if (page == 1) {
                    if (listener != null) listener.onFirstPageLoaded();
                    List<RecommendItemModel> dataList = new ArrayList<>();
                    RecommendItemModel dataTemp = new RecommendItemModel();
                    dataTemp.cardType = GoodsRecommendAdapter.TYPE_SILENCE_HEAD;
                    dataList.add(dataTemp);
                    setNewData(dataList);
                }
                // page is not advanced on failure, so the next load asks for the same page again.
                recyclerView.pauseAutoLoading();
            }
        });
    }

    /**
     * Called once per first-page response, on success or failure, before the first page's rows are
     * set.
     */
    public interface DataListener {
        void onFirstPageLoaded();
    }

    /**
     * When null, nobody is told that the first page has loaded.
     */
    private DataListener listener;

    public void setListener(DataListener listener) {
        this.listener = listener;
    }
}
