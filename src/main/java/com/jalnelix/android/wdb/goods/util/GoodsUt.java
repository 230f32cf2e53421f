/*
 * Sends goods detail analytics through WDUT: click events for buying, the cart, contacting the
 * seller and tab switches, plus page properties built from the current item. setResponse and
 * setSpoor supply the state these methods read. They must run before traceBuyClick, traceCartClick
 * or updatePageProperties for those methods to include item data. The last clicked position and
 * page are only stored for callers to read back.
 */
package com.jalnelix.android.wdb.goods.util;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.goods.bean.response.ItemInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商详ut，各个点击事件如下：
 <p/>
 1、item_buy 点击“立即购买”按钮
 2、item_order 点击“加入购物车”按钮
 3、item_kefu 点击“与卖家聊天”按钮
 4、item_tab_item 点击“宝贝”TAB按钮
 5、item_tab_shop 点击“店铺”TAB按钮
 6、item_tab_comment 点击“评价”TAB按钮
 7、item_tab_detail 点击“详情”TAB按钮
 */

public class GoodsUt {

    /**
     * GOODSDETAIL and COMMENT_LIST form one numbering, and TO_BUY through TO_ADD_CART form
     * another. Both groups start at 1, so a value means something only within its group.
     */
    public static final int GOODSDETAIL = 1;

    public static final int COMMENT_LIST = 2;

    public static final int TO_BUY = 1;

    public static final int TO_CART = 2;

    public static final int TO_COLLECT = 3;

    public static final int TO_REPORT = 4;

    public static final int TO_IM = 5;

    public static final int TO_ADVISOR = 6;

    public static final int MODEL = 7;

    public static final int TO_COUPON = 8;

    public static final int TO_INTRODUCE_COUPON = 9;

    public static final int TO_ADD_CART = 10;

    private ItemInfoResponse mItemInfoResponse;
    /**
     * Starts as an empty string, so getSpoor returns a non-null value until setSpoor passes
     * something else.
     */
    private String mSpoor = "";
    //索引
    public int lastClickPosition = 0;
    //区别
    public int lastClickPage = 0;

    public void setResponse(ItemInfoResponse response) {
        mItemInfoResponse = response;
    }

    public void setSpoor(String spoor) {
        mSpoor = spoor;
    }

    public int getLastClickPage() {
        return lastClickPage;

    }

    public void setLastClickPage(int lastClickPage) {
        this.lastClickPage = lastClickPage;
    }


    public void traceContactSeller() {
        WDUT.commitClickEvent("item_kefu");
    }

    /**
     * Sends nothing unless checkNotNull passes, which needs both itemInfo and shopInfo present;
     * traceCartClick follows the same rule.
     */
    public void traceBuyClick() {
        //点击“立即购买”按钮
        if (GoodsJudgeUtil.checkNotNull(mItemInfoResponse)) {
            Map<String, String> params = new HashMap<>();
            params.put("itemId", mItemInfoResponse.defaultModel.itemInfo.itemId);
            params.put("spoor", getSpoor());
            WDUT.commitClickEvent("item_buy", params);
        }
    }

    public void traceCartClick() {
        //点击“加入购物车”按钮
        if (GoodsJudgeUtil.checkNotNull(mItemInfoResponse)) {
            Map<String, String> params = new HashMap<>();
            params.put("itemId", mItemInfoResponse.defaultModel.itemInfo.itemId);
            params.put("spoor", getSpoor());
            WDUT.commitClickEvent("item_order", params);
        }
    }

    public void updatePageProperties(String keyWord, String adsk, String cpcSpoor, String actionId, String sk) {
        String status = "4";
        HashMap<String, String> pageArgs = new HashMap<>(4);
        // itemId, fxType and status are sent only when defaultModel is present; shopId also needs
        // shopInfo.
        if (mItemInfoResponse != null && mItemInfoResponse.defaultModel != null) {
            ItemInfoResponse.ItemInfo itemInfo = mItemInfoResponse.defaultModel.itemInfo;
            ItemInfoResponse.ShopInfo shopInfo = mItemInfoResponse.defaultModel.shopInfo;
            pageArgs.put("itemId", itemInfo.itemId);
            if (shopInfo != null) {
                pageArgs.put("shopId", shopInfo.shopId);
            }

            if (itemInfo.isFx) {
                pageArgs.put("fxType", "1");
            } else {
                pageArgs.put("fxType", "0");
            }

            // The first matching check wins, and status stays "4" when none match. For example, a
            // valid item in a shop with status 2 still gets "0".
            if (itemInfo.flag != null && itemInfo.flag.isValidItem) {
                status = "0"; // 正常
            } else if (shopInfo != null && shopInfo.shopStatus == 2) {
                status = "3"; // 封店
            } else if (itemInfo.buyLimitInfo != null && itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.XIA_JIA) {
                status = "2"; // 下架
            } else if (itemInfo.buyLimitInfo != null && itemInfo.buyLimitInfo.limitStatus == ItemInfoResponse.DELETE) {
                status = "1"; // 删除
            }

            pageArgs.put("status", status);
        }

        // Each optional value is added only when non-empty, so missing values are left out of the
        // map rather than sent as empty strings.
        if (!TextUtils.isEmpty(mSpoor)) {
            pageArgs.put("spoor", mSpoor);
        }

        if (!TextUtils.isEmpty(keyWord)) {
            pageArgs.put("keyWord", keyWord);
        }

        if (!TextUtils.isEmpty(adsk)) {
            pageArgs.put("adsk", adsk);
        }

        if (!TextUtils.isEmpty(cpcSpoor)) {
            pageArgs.put("cpc", cpcSpoor);
        }
        if (!TextUtils.isEmpty(sk)) {
            pageArgs.put("sk", sk);
        }
        if (!TextUtils.isEmpty(actionId)) {
            pageArgs.put("actionId", actionId);
        }

        WDUT.updatePageProperties(pageArgs);
    }

    /**
     * Positions 0 to 4 each map to one tab event; any other position sends nothing.
     */
    public void navigationUt(int position) {
        switch (position) {
            case 0: {
                WDUT.commitClickEvent("item_tab_item");
                break;
            }
            case 1: {
                WDUT.commitClickEvent("item_tab_shop");
                break;
            }
            case 2: {
                WDUT.commitClickEvent("item_tab_comment");
                break;
            }
            case 3: {
                WDUT.commitClickEvent("item_tab_detail");
                break;
            }
            case 4: {
                WDUT.commitClickEvent("item_tab_sug");
                break;
            }
        }
    }


    public int getLastClickPosition() {
        return lastClickPosition;
    }

    public void setLastClickPosition(int lastClickPosition) {
        this.lastClickPosition = lastClickPosition;
    }

    public String getSpoor() {
        return mSpoor;
    }
}
