package com.jalnelix.android.wdb.goods.util;

import com.jalnelix.transaction.WdTransaction;
import com.jalnelix.transaction.event.SkuEvent;
import com.jalnelix.transaction.vap.cart.model.UnFetchedCoupon;

import java.util.ArrayList;

public class SkuDialogHelper {

  /**
   * Both entry points send source "goods_detail". In the call, deliveryType comes before
   * notReceivedCoupons, which is the reverse of this method's parameter order.
   */
  public static void showSkuDialogWithSource(String itemId, String shopId, boolean buyNow, SkuEvent event, boolean autoAddCart
    , boolean autoBuy, ArrayList<UnFetchedCoupon> notReceivedCoupons, String deliveryType, boolean fromCollect, boolean shopCloudContact) {
    WdTransaction.getInstance().showSkuDialog(itemId, shopId, buyNow, event, autoAddCart, autoBuy, "goods_detail", deliveryType, notReceivedCoupons, fromCollect
      , shopCloudContact);
  }

  /**
   * Passes "" as deliveryType.
   */
  public static void showSkuDialog2(String itemId, String shopId, boolean buyNow, SkuEvent event, boolean autoAddCart
    , boolean autoBuy, ArrayList<UnFetchedCoupon> notReceivedCoupons, boolean fromCollect, boolean shopCloudContact) {
    WdTransaction.getInstance().showSkuDialog(itemId, shopId, buyNow, event, autoAddCart, autoBuy, "goods_detail", "", notReceivedCoupons, fromCollect
      , shopCloudContact);
  }
}
