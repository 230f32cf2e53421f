/*
 * Shows the goods detail header as a swipeable pager of one optional video followed by up to 15
 * product images. initView runs from every constructor; it inflates the layout and sets up the
 * pager before any data arrives. bindData fills the pager: it reads item and shop info, builds the
 * media list, moves the image matching the given url forward, and attaches a new adapter. The
 * itemId and shopId fields hold the last bound values and are passed to the adapter and the
 * marquee load.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.goods.R;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.android.wdb.goods.util.ImageUtils;
import com.jalnelix.android.wdb.goods.widget.adwidget.GoodsAdvertiseViewPager;

import goods.model.GoodsItem;
import goods.model.ImageItem;
import goods.model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Goods Detail 头部
 *
 */
public class GoodsDetailHeaderView extends FrameLayout {

    /**
     * Set only when the bound response has shop info, so a later response without it keeps the
     * previous shop id.
     */
    private String shopId;

    private GoodsAdvertiseViewPager imagePlay;
    private ItemInfoResponse.ShopInfo shopInfo;
    private ItemInfoResponse.ItemInfo itemInfo;

    private String itemId;

    GoodsAdvertiseViewPager.Adapter pagerAdapter;

    public GoodsDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_header, this, true);
        imagePlay = (GoodsAdvertiseViewPager) findViewById(R.id.detailpage_imageplay);
        imagePlay.setCircleViewPagerLayout(2);
        // Looping and automatic paging are turned off here, once, before bindData attaches any
        // adapter.
        imagePlay.setRecyclePlay(false);
        imagePlay.setAutoPlay(false);
    }

    /**
     * Returns an empty list when itemInfo or its imgs is null or empty; for 20 image urls only
     * indexes 0 to 14 become ImageItems, each using the same url for thumbnail and full image.
     */
    public ArrayList<GoodsItem> buildImageList(ItemInfoResponse.ItemInfo itemInfo) {
        ArrayList<GoodsItem> itemList = new ArrayList<GoodsItem>();
        if (itemInfo != null && itemInfo.imgs != null && itemInfo.imgs.size() > 0) {
            // 商品最多图片15张
            int size = itemInfo.imgs.size() > 15 ? 15 : itemInfo.imgs.size();
            for (int index = 0; index < size; index ++) {
                //商品图片按照 1:1 显示
                ImageItem imageItem = new ImageItem();
                imageItem.thumbUrl = itemInfo.imgs.get(index);
                imageItem.url = itemInfo.imgs.get(index);
                // A negative ratio is replaced by 1, giving the square display the comment above
                // asks for.
                if (imageItem.ratio < 0) {
                    imageItem.ratio = 1;
                }
                itemList.add(imageItem);
            }
        }
        return itemList;
    }

    /**
     * Does nothing when the response, its defaultModel or its itemInfo is null, so the pager keeps
     * whatever adapter it had; url is compared with normalized image urls to choose the leading
     * image.
     */
    public void bindData(ItemInfoResponse itemInfoResponse, String url) {
        if (itemInfoResponse != null && itemInfoResponse.defaultModel != null
                && itemInfoResponse.defaultModel.itemInfo != null) {
            itemInfo = itemInfoResponse.defaultModel.itemInfo;
            shopInfo = itemInfoResponse.defaultModel.shopInfo;

            if(itemInfo != null) {
                itemId = itemInfo.itemId;
            }

            if(shopInfo != null) {
                shopId = shopInfo.shopId;
            }

            ArrayList<GoodsItem> itemList = buildImageList(itemInfo);
            // Only the first head video is used, and only if its videoId is non-empty; inserting
            // it at index 0 shifts every image one slot right.
            if( (itemInfo.headVideoInfo != null) && (itemInfo.headVideoInfo.size() > 0)
                && (itemInfo.headVideoInfo.get(0) != null)
                && (!TextUtils.isEmpty(itemInfo.headVideoInfo.get(0).videoId))) {

                VideoItem videoItem = new VideoItem();
                videoItem.coverUrl = itemInfo.headVideoInfo.get(0).coverUrl;
                videoItem.videoId = itemInfo.headVideoInfo.get(0).videoId;

                itemList.add(0, videoItem);
            }
            placeSelectedFirst(itemList, url);
            pagerAdapter = new GoodsAdvertiseViewPager.Adapter(getContext(), imagePlay, 3, itemList);
            pagerAdapter.setItemId(itemId);
            pagerAdapter.setShopId(shopId);

            imagePlay.setPagerAdapter(pagerAdapter);
            // The marquee is loaded with the supply id when the fenXiao flag is set, otherwise
            // with the shop id.
            if (itemInfoResponse.defaultModel.fenXiaoInfo != null && itemInfoResponse.defaultModel.fenXiaoInfo.is_fx) {
                imagePlay.loadMarqueeData(itemId, itemInfoResponse.defaultModel.fenXiaoInfo.supply_id);
            } else {
                imagePlay.loadMarqueeData(itemId, shopId);
            }
            imagePlay.changeNumIndicator();
        }
    }

    /**
     * Swaps rather than moves: with [video, A, B, C] and url matching C at index 3, slots 1 and 3
     * swap to give [video, C, B, A]; without a video, [A, B, C] becomes [C, B, A]. Only the first
     * match is handled.
     */
    private void placeSelectedFirst(ArrayList<GoodsItem> itemList, String url) {
        if(!TextUtils.isEmpty(url)) {
            for(int i = 0; i < itemList.size(); ++i){
                GoodsItem item = itemList.get(i);
                // Only items of type 1 pass this check, which makes the ImageItem cast below
                // depend on type 1 meaning an image.
                if((item.itemType == 2)
                        || (item.itemType != 1)) {
                    continue;
                }
                ImageItem imageItem = (ImageItem) item;
                String tmpUrl = ImageUtils.normalizeUrl(imageItem.url);
                if (tmpUrl.equals(url)) {
                    // 有视频时视频保持在首位，选中图片放在其后
                    if(itemList.get(0).itemType == 2) {
                        Collections.swap(itemList, 1, i);
                    }else {
                        Collections.swap(itemList, 0, i);
                    }
                    return;
                }
            }
        }
    }

    public GoodsAdvertiseViewPager getImagePlay() {
        return imagePlay;
    }
}
