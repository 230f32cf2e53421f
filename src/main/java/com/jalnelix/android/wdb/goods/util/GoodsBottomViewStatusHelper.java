/*
 * Holds one process-wide copy of the item info, GoodsUt and SkuEvent that the bottom buy bar
 * reads, so separate components share the same values. Users call register when they start and
 * unregister when they finish, and the stored references are cleared once the count drops back to
 * zero.
 */
package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;
import com.jalnelix.transaction.event.SkuEvent;

/**
 * 后续 关于底部购买状态的处理全部在此 不要散落在其他类中或者其他地方
 */
public class GoodsBottomViewStatusHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static GoodsBottomViewStatusHelper instance=null;

    private ItemInfoResponse itemInfoResponse;
    private GoodsUt mGoodsUt;
    private SkuEvent skuEvent;
    private int count=0;

    public static GoodsBottomViewStatusHelper getInstance() {
        if (instance == null) {
            synchronized (GoodsBottomViewStatusHelper.class) {
                if (instance == null) {
                    instance = new GoodsBottomViewStatusHelper();
                }
            }
        }
        return instance;
    }

    public void register(){
        count++;
    }

    /**
     * Example: two screens register, so count is 2. When one unregisters, the data stays; when the
     * second unregisters, count is 0 and all three fields become null.
     */
    public void unregister(){
        count--;
        if (count==0){
            itemInfoResponse=null;
            mGoodsUt=null;
            skuEvent=null;
        }
    }

    public void setData(ItemInfoResponse itemInfoResponse,GoodsUt mGoodsUt){
        this.itemInfoResponse=itemInfoResponse;
        this.mGoodsUt=mGoodsUt;
    }

    public void setSkuEvent(SkuEvent skuEvent){
        this.skuEvent=skuEvent;
    }

    public ItemInfoResponse getItemInfoResponse() {
        return itemInfoResponse;
    }

    public GoodsUt getmGoodsUt(){
        return mGoodsUt;
    }

    public SkuEvent getSkuEvent() {
        return skuEvent;
    }

}
