// Stand-in for the host's cart and order module: records each request; the SKU dialogs answer as a user picking the item's first in-stock SKU.
package com.jalnelix.transaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.transaction.event.MiniSkuEvent;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.vap.cart.model.SkuModel;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WdTransaction {

    /** Each request as {kind, itemId, mode ("2" buy, "1" add to cart), quantity}. */
    public static final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    private static final WdTransaction INSTANCE = new WdTransaction();

    /** The SKU dialog loads the item, with its SKUs, from the goods server. */
    interface ItemApi {
        @ThorApi(name = "getItemInfo", scope = "detailmjb", version = "1.4")
        void getItemInfo(JSONObject request, ThorCallback<JSONObject> callback);
    }

    public static WdTransaction getInstance() {
        return INSTANCE;
    }

    public void showSkuDialog(String itemId, String mode, boolean hasSku, SkuEvent current, boolean pointItem) {
        chooseSku(itemId, mode, current, false);
    }

    public void showSkuDialog(String itemId, String mode, boolean hasSku, SkuEvent current, boolean pointItem,
                              boolean instalment, String source, String wfr, ArrayList<UnFetchedCoupon> coupons,
                              boolean saleFloorLimit, boolean periodItem) {
        chooseSku(itemId, mode, current, false);
    }

    public void showMiniSkuDialog(String itemId, String skuId) {
        chooseSku(itemId, "", null, true);
    }

    public void showSpeedOrderDialog(String itemId, SkuEvent skuEvent, String wfr, Object rightsInterests) {
        record("speedOrder", itemId, "2", quantity(skuEvent));
    }

    public void showShoppingCart() {
        record("shoppingCart", "", "", 0);
    }

    private static int quantity(SkuEvent event) {
        return event != null && event.skuNum > 0 ? event.skuNum : 1;
    }

    private static void record(String kind, String itemId, String mode, int quantity) {
        requests.add(new String[]{kind, itemId, mode, String.valueOf(quantity)});
    }

    private void chooseSku(final String itemId, final String mode, SkuEvent current, final boolean mini) {
        final int quantity = quantity(current);
        record(mini ? "miniSku" : "sku", itemId, mode, quantity);
        JSONObject request = new JSONObject();
        request.put("itemId", itemId);
        ThorManager.getInstance().getService(ItemApi.class).getItemInfo(request, new ThorCallback<JSONObject>() {
            @Override
            public void onSuccess(ThorStatus status, JSONObject response) {
                JSONObject model = response == null ? null : response.getJSONObject("defaultModel");
                if (model != null) {
                    answer(itemId, model, quantity, mini);
                }
            }

            @Override
            public void onFailure(ThorException e) {
                record("skuLoadFailed", itemId, mode, quantity);
            }
        });
    }

    /** Picks the first SKU with stock left (a SKU without a stock figure counts as in stock). */
    private static void answer(String itemId, JSONObject model, int quantity, boolean mini) {
        JSONObject itemInfo = model.getJSONObject("itemInfo");
        if (itemInfo != null && itemInfo.containsKey("stock") && itemInfo.getLongValue("stock") < 1) {
            return;
        }
        JSONObject props = model.getJSONObject("skuProperties");
        JSONArray skus = props == null ? null : props.getJSONArray("sku");
        JSONObject chosen = null;
        for (int i = 0; skus != null && i < skus.size() && chosen == null; i++) {
            JSONObject sku = skus.getJSONObject(i);
            if (sku != null && (!sku.containsKey("stock") || sku.getLongValue("stock") > 0)) {
                chosen = sku;
            }
        }
        if (mini) {
            if (chosen != null) {
                MiniSkuEvent event = new MiniSkuEvent();
                event.skuId = chosen.getString("id");
                event.skuTitle = chosen.getString("title");
                WDMessager.getInstance().post("mini_sku_select", event);
            }
            return;
        }
        if (skus != null && !skus.isEmpty() && chosen == null) {
            return;
        }
        SkuEvent event = new SkuEvent();
        event.skuItemId = itemId;
        event.skuNum = quantity;
        if (chosen != null) {
            SkuModel sku = chosen.toJavaObject(SkuModel.class);
            sku.skuId = chosen.getString("id");
            if (sku.skuTitle == null) {
                sku.skuTitle = chosen.getString("title");
            }
            if (sku.skuPrice == null && itemInfo != null && itemInfo.getLongValue("itemLowPrice") > 0) {
                // itemLowPrice and SKU prices are both in cents.
                sku.skuPrice = String.valueOf(itemInfo.getLongValue("itemLowPrice"));
            }
            event.skuModel = sku;
        }
        WDMessager.getInstance().post("sku_select", event);
    }
}
